package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list SwipePullToRefresh takes as its child. Pull to refresh and load-more are handled by
 * that layout; this view scrolls its rows like a plain ListView.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
