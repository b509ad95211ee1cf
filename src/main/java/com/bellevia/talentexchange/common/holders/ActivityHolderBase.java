/*
 * Base for holders that build one item view and fill it from a data object, either through
 * bindData or through bindDataWithExtra with an extra argument.
 */
package com.bellevia.talentexchange.common.holders;

import android.view.View;

/**
 * Base holder that creates its view and binds data to it
 */
public abstract class ActivityHolderBase<Data> {

    private Data data;
    private View itemView;

    public abstract View createView();
    public abstract void bindData(Data data);

    /**
     * Calls the subclass createView before the subclass's own field initializers run, so view
     * fields assigned there must have no initializers or they would be reset.
     */
    public ActivityHolderBase() {
        itemView = createView();
        itemView.setTag(this);
    }

    public View getView() {
        return itemView;
    }

    public void setData(Data data) {
        this.data = data;
        bindData(data);
    }

    public void bindDataWithExtra(Data data, Object extra) {
    }

    public void setDataWithExtra(Data data, Object extra) {
        this.data = data;
        bindDataWithExtra(data, extra);
    }
}
