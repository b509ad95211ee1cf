package com.bellevia.talentexchange.common.widgets.flowview.adapter;

import android.content.Context;
import android.view.View;

import com.bellevia.talentexchange.common.widgets.flowview.FlowView;

/**
 * Supplies the items of a FlowView. FlowView.setAdapter asks for every item once, in order.
 */
public abstract class FlowBaseAdapter {

    protected Context mContext;

    public FlowBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getCount();

    /**
     * The item at position i. FlowView's getCheckList and isCheck expect a FlowItem.
     */
    public abstract View getView(int i, FlowView flowLayout);
}
