/*
 * Adds a load-more trigger to the swipe-to-refresh layout for a list that is a direct child. After
 * the first layout it finds that list and becomes its scroll listener. Touch dispatch records the
 * finger's down and latest raw Y. On finger-up and on each scroll callback, a load starts only
 * when no refresh or load is running, the last row is visible and the finger has moved up by at
 * least the touch slop. A load shows a footer and calls the listener, and the caller must then
 * call setLoading(false) before another load can start.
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
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class SwipePullToRefresh extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private View mListViewFooter;// 加载更多视图
    private int lastY;// 触屏后最后一次的Y坐标
    private int downY;// 触屏后的Y坐标
    private int mTouchClip;// 最小滑动距离
    private float pullUpY;// 上拉的距离
    private int radio = 1;// 上拉的阻尼系数
    /**
     * Set by setLoading. While it is true, canLoadMore stays false, so repeated scroll callbacks
     * cannot call the listener again.
     */
    private boolean isLoading = false;// 判断是否正在加载
    private View loadmoreView;
    private float loadmoreDist = 300;

    public SwipePullToRefresh(Context context) {
        this(context, null);
    }

    public SwipePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchClip = ViewConfiguration.get(context).getScaledTouchSlop();

        // 加载更多视图
        mListViewFooter = LayoutInflater.from(context).inflate(
                R.layout.scrollview_load_more, null, false);

    }

    /**
     * Takes the first ListView among the direct children. If there is none, the field stays null
     * and the next onLayout searches again.
     */
    private void findListView() {
        int childs = getChildCount();
        if (childs > 0) {
            for (int i = 0; i < childs; i++) {
                View childView = getChildAt(i);
                if (childView instanceof ListView) {
                    mListView = (PullableListView) childView;
                    // 设置滚动监听器给ListView, 使得滚动的情况下也可以自动加载
                    mListView.setOnScrollListener(this);
                    return;
                }
            }
        }
    }

    /**
     * True when the adapter's last position is on screen, e.g. with 20 items once position 19 is
     * visible. False when there is no list or no adapter.
     */
    private boolean isBottom() {
        return (mListView != null && mListView.getAdapter() != null && mListView
                .getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1));
    }

    private boolean canLoadMore() {
        return (!isRefreshing() && isBottom() && !isLoading && isPullUp());
    }

    /**
     * Screen Y grows downward, so a positive difference means the finger moved up. E.g. a down Y
     * of 900 and a last Y of 860 with a slop of 24 gives 40, which passes.
     */
    private boolean isPullUp() {
        return (downY - lastY) >= mTouchClip;
    }

    /**
     * Only records positions and may start a load; the event always continues to the parent class,
     * so the refresh gesture still works.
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

    /**
     * Children are not attached yet when the constructor runs, so the search waits for layout and
     * stops once a list is found.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            findListView();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses the positions of the most recent gesture. After setLoading(false) both are zero, so
        // scrolling alone cannot start a load until a new touch is recorded.
        if (canLoadMore()) {
            loadData();// 加载数据
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Adding a footer makes the list wrap its adapter, which is why removal checks for the wrapper
     * first. Zeroing both positions keeps isPullUp false until the next touch. Errors from the
     * list are logged and not rethrown.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        try {
            if (mListView != null) {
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
        } catch (Exception ex) {
            LogUtils.logException("SwipePullToRefresh", ex);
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
