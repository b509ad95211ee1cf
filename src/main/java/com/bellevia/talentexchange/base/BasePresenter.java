/*
 * Holds the one attached view between attachView and detachView; view is null before the first
 * attach and after detach, and isViewAttached checks exactly that.
 */
package com.bellevia.talentexchange.base;

public class BasePresenter<V extends MvpView> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void detachView() {
        if (isViewAttached()) {
            view = null;
        }
    }
}
