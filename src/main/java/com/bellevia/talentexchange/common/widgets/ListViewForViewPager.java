package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView for a ViewPager page. While a drag is mostly vertical, the pager and other ancestors
 * are asked not to take it, so a slightly slanted scroll moves the list instead of turning the
 * page. A mostly horizontal drag is left to the pager.
 */
public class ListViewForViewPager extends ListView {

    private float mDownX;
    private float mDownY;

    public ListViewForViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Equal distances count as horizontal, so a 45 degree drag turns the page.
                boolean vertical = Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX);
                getParent().requestDisallowInterceptTouchEvent(vertical);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
