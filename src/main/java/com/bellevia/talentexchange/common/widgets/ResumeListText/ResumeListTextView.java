package com.bellevia.talentexchange.common.widgets.ResumeListText;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.ResumeListTextViewType;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled list of resume entries with a "View More" / "View Less" toggle
 * and an optional verification failed state.
 * The title's right image jumps to the next fragment through the callback.
 */
public class ResumeListTextView extends LinearLayout {

    public static final int TYPE_SKILL = 2; // Skill

    /**
     * Row states are consecutive: NORMAL 0, ADD 1, UPDATE 2, DELETE 3. They are stored and read
     * through the callback, not in this view.
     */
    public static final int ROW_STATE_NORMAL = 0;
    public static final int ROW_STATE_ADD = ROW_STATE_NORMAL + 1;
    public static final int ROW_STATE_UPDATE = ROW_STATE_ADD + 1;
    public static final int ROW_STATE_DELETE = ROW_STATE_UPDATE + 1;
    /**
     * The toggle's label text is its state. The click handler compares against these exact
     * strings, so changing the text in one place only breaks the toggle.
     */
    private static final String VIEW_LESS = "View Less";
    private static final String VIEW_MORE = "View More";
    private final Context mContext;
    private final ListViewForScrollView mListView;
    private final RightImgTextView mTitleView;
    ResumeListTextCallback mResumeListTextCallback;
    private String mFailedTitle;
    private String mDefaultTitle;

    private ResumeListTextViewAdapter mAdapter;
    private List mDataList;
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled, never
     * reassigned.
     */
    private List mShowList = new ArrayList();
    private boolean mIsEdit;
    private TextView mViewMoreOrLess;

    private boolean mIsFromServer = false;
    private boolean mIsModifiedLocal = false;
    private boolean mIsVerificationFailed = false;
    private boolean mIsVerification = false;
    private boolean mIsPreview;
    private int mViewType;

    private RightImgTextView.OnRightImageClick mOnRightImageClick = new RightImgTextView.OnRightImageClick() {
        @Override
        public void onRightImageClick() {
            if (mResumeListTextCallback != null) {
                mResumeListTextCallback.jumpToNextFragment(mViewType);
            }
        }
    };

    public ResumeListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.widget_list_edit_view, this);

        mTitleView = (RightImgTextView)linearLayout.findViewById(R.id.resume_edit_title);
        mListView = (ListViewForScrollView)linearLayout.findViewById(R.id.resume_edit_list);
        mViewMoreOrLess = (TextView)linearLayout.findViewById(R.id.tv_more);
        mListView.setDivider(null);

        mTitleView.setRightImage(getResources().getDrawable(R.drawable.ic_create));
        mTitleView.setOnRightImageClickListener(mOnRightImageClick);

        mViewMoreOrLess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewMoreOrLess.getText().equals(VIEW_MORE)) {
                    mViewMoreOrLess.setText(VIEW_LESS);
                    mShowList.clear();
                    mShowList.addAll(mDataList);
                } else if (mViewMoreOrLess.getText().equals(VIEW_LESS)) {
                    mViewMoreOrLess.setText(VIEW_MORE);
                    mShowList.clear();
                    // Collapsing shows the first three items. The label only becomes visible when
                    // there are more than three, so subList(0, 3) stays in range.
                    mShowList.addAll(mDataList.subList(0, 3));
                } else {
                    // Any other label text leaves the list unchanged and skips the redraw.
                    return;
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Check whether show all data or show less data
     */
    private void checkShowState() {
        // Expects the adapter to exist and mShowList to hold every item, as setContentData leaves
        // it. With 5 items the first 3 show and the label reads "View More". With 3 or fewer
        // items, or in preview, every item shows and the label is hidden.
        if (!mIsPreview) {
            mViewMoreOrLess.setText(VIEW_MORE);
            if (mAdapter.getCount() > 3) {
                mViewMoreOrLess.setVisibility(View.VISIBLE);
                mShowList.clear();
                mShowList.addAll(mDataList.subList(0, 3));
            } else {
                mViewMoreOrLess.setVisibility(View.GONE);
            }
        } else {
            mViewMoreOrLess.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Check whether is verification failed state
     */
    private void setVerificationState() {
        // Does nothing until setVerificationFailedTitle has been called.
        if (!mIsVerification) {
            return;
        }

        // The failed look appears only in edit mode. Otherwise the default title and background
        // are restored.
        if (mIsEdit && mIsVerificationFailed) {
            mTitleView.setContentText(mFailedTitle);
            mTitleView.setBackground(mContext.getResources().getColor(R.color.orange), 20);
            // Can run from setEditMode before any data is set, when there is no adapter yet. The
            // title still changes.
            if (mAdapter == null) {
                return;
            }
            mAdapter.setVerification(false);
        } else {
            mTitleView.setContentText(mDefaultTitle);
            mTitleView.setDefaultBackground();
            if (mAdapter == null) {
                return;
            }
            mAdapter.setVerification(true);
        }
    }

    /**
     * Get data, marking rows in normal state as updated
     *
     * @return resume data
     */
    public List getData() {
        // A null list is replaced by an empty one that is kept for later calls.
        if (mDataList == null) {
            mDataList = new ArrayList();
        }
        // Every row still in NORMAL state is marked UPDATE through the callback, so the callback
        // must be set when the list is not empty. Returns the list given to setContentData, not a
        // copy.
        for (Object object : mDataList) {
            int state = mResumeListTextCallback.getRowState(mViewType, object);
            if (state == ROW_STATE_NORMAL) {
                mResumeListTextCallback.setRowState(mViewType, object, ROW_STATE_UPDATE);
            }
        }
        return mDataList;
    }

    /**
     * Check If the data changed
     *
     * @return if data change return true, else return false
     */
    public boolean isModified() {
        // True unless the last data came from the server and no local change is flagged.
        if (!mIsFromServer || mIsModifiedLocal) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Add view callback
     *
     * @param type     view type
     * @param callback callback
     */
    public void setCallback(int type, ResumeListTextCallback callback) {
        mViewType = type;
        mResumeListTextCallback = callback;
    }

    /**
     * Add data to this view
     *
     * @param dataList   data list
     * @param isServer   whether the data from server
     * @param isPreview  whether in preview mode
     * @param viewerType view type
     */
    public void setContentData(List dataList, boolean isServer, boolean isPreview, ResumeListTextViewType viewerType) {
        mIsFromServer = isServer;
        mIsPreview = isPreview;
        // Server data resets the local-change flag; local data keeps it.
        if (isServer) {
            mIsModifiedLocal = false;
        }
        // dataList must not be null. It is kept by reference, while the adapter shows a copy of
        // its items in mShowList.
        mDataList = dataList;
        mShowList.clear();
        mShowList.addAll(dataList);
        // The adapter is built only once, so the viewerType from later calls is ignored.
        if (mAdapter == null) {
            mAdapter = new ResumeListTextViewAdapter(mContext, mShowList, mGetStringCallback, viewerType);
            mListView.setAdapter(mAdapter);
        }

        // Counted on the full list before collapsing: 2 items fail, 3 or more pass.
        if (mIsVerification) {
            if (mAdapter.getCount() < 3) {
                mIsVerificationFailed = true;
            } else {
                mIsVerificationFailed = false;
            }
        }
        setVerificationState();

        // Must run after the list is filled and the adapter exists, since it trims mShowList by
        // the adapter count.
        checkShowState();
    }

    /**
     * Change state to Edit mode to Non-Edit mode
     *
     * @param isEdit true:Edit   false:Non-Edit
     */
    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        if (mIsEdit) {
            mTitleView.setRightIconVisible(true);
        } else {
            mTitleView.setRightIconVisible(false);
        }

        // Rows re-read their enable flag, which is the inverse of edit mode.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Reapplied because the failed look depends on edit mode.
        setVerificationState();
    }

    public void setRightTextVisible(boolean show) {
        mTitleView.setRightTextVisible(show);
    }

    public void setTitleData(String title) {
        this.mDefaultTitle = title;
        mTitleView.setContentText(title);
    }

    public void setVerificationFailedTitle(String failed) {
        this.mFailedTitle = failed;
        // Turns on verification. Call it before setContentData so the item count check runs.
        mIsVerification = true;
    }

    public void showRightTextEdit(boolean flag) {
        mTitleView.showRightText(flag);
    }

    private ResumeListTextViewAdapter.GetStringCallback mGetStringCallback = new ResumeListTextViewAdapter.GetStringCallback() {

        @Override
        public Pair<String, Boolean> getContent(Object object) {
            // The callback is not null-checked here, so it must be set before rows are drawn.
            String content = mResumeListTextCallback.getContent(mViewType, object);
            boolean enable = !mIsEdit;
            return new Pair<String, Boolean>(content, enable);
        }

        @Override
        public boolean isItemDeleted(int position) {
            // Uses the index overload of getRowState. With no callback, no row counts as deleted.
            return mResumeListTextCallback != null && ROW_STATE_DELETE == mResumeListTextCallback.getRowState(mViewType, position);
        }
    };

    /**
     * Supplies content and per-row state. Each call carries the view type given to setCallback.
     */
    public interface ResumeListTextCallback {
        /**
         * Get item content
         *
         * @param viewType view type
         * @param object   content
         * @return content
         */
        public String getContent(int viewType, Object object);

        /**
         * Get item state
         *
         * @param viewType view type
         * @param index    item index
         * @return item state
         */
        public int getRowState(int viewType, int index);

        /**
         * Get item state
         *
         * @param type view type
         * @param data content
         * @return item state
         */
        public int getRowState(int type, Object data);

        /**
         * Set item state
         *
         * @param viewType view type
         * @param data     content
         * @param state    item state
         */
        public void setRowState(int viewType, Object data, int state);

        /**
         * Jump to next fragment
         *
         * @param viewType view type
         */
        public void jumpToNextFragment(int viewType);
    }
}
