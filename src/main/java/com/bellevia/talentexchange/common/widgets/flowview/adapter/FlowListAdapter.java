/*
 * Builds a new FlowItem in SHOW_STATUS mode on each getView call, with its text taken from the
 * string list at that position.
 */
package com.bellevia.talentexchange.common.widgets.flowview.adapter;

import android.content.Context;
import android.view.View;

import com.bellevia.talentexchange.common.widgets.flowview.FlowItem;
import com.bellevia.talentexchange.common.widgets.flowview.FlowView;

import java.util.ArrayList;

/**
 * Shows a list of strings as read-only FlowItems, as for the focus areas on a resume.
 */
public class FlowListAdapter extends FlowBaseAdapter {

    /**
     * Held by reference, not copied; a null list makes getCount throw.
     */
    private ArrayList<String> mItems;

    public FlowListAdapter(Context context, ArrayList<String> items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int i, FlowView flowLayout) {
        FlowItem item = new FlowItem(mContext, FlowItem.SHOW_STATUS);
        item.setText(mItems.get(i));
        return item;
    }
}
