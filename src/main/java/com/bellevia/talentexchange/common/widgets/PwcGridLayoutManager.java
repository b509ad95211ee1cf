package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a month of days: it never scrolls, so the RecyclerView measures to show all weeks and
 * a drag inside a dialog or scrolling parent is left to that parent.
 */
public class PwcGridLayoutManager extends GridLayoutManager {

    public PwcGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
