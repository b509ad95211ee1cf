package com.bellevia.talentexchange.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.fragments.ToolbarFragment;

public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends ToolbarFragment {

    protected View rootView;

    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout returned by getLayoutResId becomes the root. It is not attached to container
        // here because the fragment manager adds it.
        rootView = inflater.inflate(getLayoutResId(), container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only once the activity exists, so initViews runs with it
        // already attached. createPresenter may return null, and then attach and detach are both
        // skipped.
        presenter = createPresenter();

        if (hasPresenter()) {
            // This is an unchecked cast, so subclasses must implement V themselves.
            presenter.attachView((V) this);
        }

        initViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detach before super so the presenter drops its view reference while the views are torn
        // down.
        if (hasPresenter()) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public boolean hasPresenter() {
        return presenter != null;
    }

    public abstract P createPresenter();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * @return the layout resource inflated as the fragment's root view
     */
    public abstract int getLayoutResId();
}
