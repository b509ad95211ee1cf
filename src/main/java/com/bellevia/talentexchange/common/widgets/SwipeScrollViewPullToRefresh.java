/*
 * Gives a list nested inside a scroll view the same load-more trigger as SwipePullToRefresh. The
 * list is looked up as the first ListViewForScrollView tagged "loadmore" in the LinearLayout that
 * is the first child of the scroll view, and the scroll view is this layout's second child. The
 * upward travel needed is the touch slop plus loadmoreDist pixels. setLoading uses the list
 * without a null check, so it requires that the search has already found one.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class SwipeScrollViewPullToRefresh extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView mListView;

    private OnLoadListener mOnLoadListener;
    private View mListViewFooter;// 加载更多视图
    private int lastY;// 触屏后最后一次的Y坐标
    private int downY;// 触屏后的Y坐标
    private int mTouchClip;// 最小滑动距离
    private float pullUpY;// 上拉的距离
    private int radio = 1;// 上拉的阻尼系数
    private boolean isLoading = false;// 判断是否正在加载
    private View loadmoreView;
    /**
     * Extra pixels of upward travel, on top of the touch slop, that isPullUp demands.
     */
    private float loadmoreDist = 300;
    public SwipeScrollViewPullToRefresh(Context context) {
        this(context, null);
    }

    public SwipeScrollViewPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchClip = ViewConfiguration.get(context).getScaledTouchSlop();

        // 加载更多视图
        mListViewFooter = LayoutInflater.from(context).inflate(
                R.layout.scrollview_load_more, null, false);
    }

    private void findListView() {
        int childs = getChildCount();
        if (childs > 0) {

            // Requires a ScrollView at child index 1 whose first child is a LinearLayout.
            ScrollView scrollView = (ScrollView) getChildAt(1);
            if (scrollView.getChildCount() >0){
                LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
                if (linearLayout.getChildCount() >0){
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View childView = linearLayout.getChildAt(i);
                        // The field is assigned before the tag test. If no candidate is tagged, it
                        // keeps the last ListViewForScrollView without this scroll listener, and
                        // onLayout stops searching because the field is no longer null.
                        if (childView instanceof ListViewForScrollView) {
                            mListView = (ListViewForScrollView) childView;
                            if (StringUtils.nullToEmpty(mListView.getTag()).equals("loadmore")){
                                // 设置滚动监听器给ListView, 使得滚动的情况下也可以自动加载
                                mListView.setOnScrollListener(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isBottom() {
        return (mListView != null && mListView.getAdapter() != null && mListView
                .getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1));
    }

    private boolean canLoadMore() {
        return (!isRefreshing() && isBottom() && !isLoading && isPullUp());
    }

    private boolean isPullUp() {
        // E.g. a down Y of 900 with a slop of 24 needs the finger at 576 or higher, a travel of
        // 324. A last Y of 860 gives only 40 and fails.
        return (downY - lastY) >= mTouchClip + loadmoreDist ;
    }

    /**
     * Records positions for isPullUp and may start a load on finger-up; the event always continues
     * to the parent class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = (int) ev.getRawY();// 手指不断下滑
                break;
            case MotionEvent.ACTION_UP:
                pullUpY += (ev.getRawY() - lastY) / radio;
                if (canLoadMore()) {
                    loadData();// 加载数据
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs on each layout until the field is set.
        if (mListView == null) {
            findListView();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // After setLoading(false) both positions are zero, so scrolling alone cannot start another
        // load until a new touch is recorded.
        if (canLoadMore()) {
            loadData();// 加载数据
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Adding a footer wraps the adapter, hence the wrapper check before removal. Zeroing the
     * positions keeps isPullUp false until the next touch.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            mListView.addFooterView(mListViewFooter);
        } else {

            if (mListView.getAdapter() instanceof HeaderViewListAdapter) {
                mListView.removeFooterView(mListViewFooter);

            }

            downY = 0;
            lastY = 0;

        }
    }

    // 开始加载数据
    private void loadData() {

        // With no listener, nothing happens and the loading flag stays false.
        if (mOnLoadListener != null) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }


    public interface OnLoadListener {
        public void onLoad();
    }

}
