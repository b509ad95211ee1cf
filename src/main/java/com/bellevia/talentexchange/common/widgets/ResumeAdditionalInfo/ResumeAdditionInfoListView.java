/*
 * Shows a titled list of resume entries in a scroll-friendly list view whose rows are drawn by a
 * shared list-edit adapter. The adapter asks this view for each row's text map and deleted state,
 * and both requests are forwarded to the RowDelegate along with the view type given to
 * setCallback. setContentData builds the adapter on first use and afterwards only pushes new data,
 * then styles the title for preview or edit mode. When a row is tapped, its adapter position is
 * turned back into the item's index in the stored list before the delegate is asked to open the
 * next screen.
 */
package com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.RowDelegate;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.ResumeListText.ResumeListTextView;
import com.bellevia.talentexchange.common.widgets.ResumeWorkExperience.ResumeListEditViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.bellevia.talentexchange.common.utils.Utility;

public class ResumeAdditionInfoListView extends LinearLayout {

    public static final int INVALID_POSITION = -1;
    public static final String KEY_STRING_TITLE = "KEY_STRING_TITLE";
    public static final String KEY_STRING_CONTENT = "KEY_STRING_CONTENT";
    public static final String KEY_STRING_DATE = "KEY_STRING_DATE";
    private final Context mContext;
    LinearLayout mLayout;
    TextView mTitleView;
    TextView mTvDivider;
    /**
     * Holds the caller's list reference as passed to setContentData, so changes the caller makes
     * to that list show up here too.
     */
    List mDataList;
    ListViewForScrollView mListView;
    ResumeListEditViewAdapter mAdapter;
    private String mDefaultTitle;
    private String mFailedTitle;
    private boolean isPreview;
    private int mViewType;
    RowDelegate mResumeListEditCallback;
    private boolean mIsEdit;
    private boolean mIsContentVerificationFailed;
    private boolean mIsTitleVerificationFailed;
    private final int SHOW_LINE = 1;

    public ResumeAdditionInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mLayout = (LinearLayout) inflater.inflate(R.layout.widget_list_additional_info, this);

        mTvDivider = (TextView) mLayout.findViewById(R.id.tv_divider);
        mTitleView = (TextView) mLayout.findViewById(R.id.tv_title);

        mListView = (ListViewForScrollView) mLayout.findViewById(R.id.resume_edit_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }


    /**
     * Only set up once in the constructor; taps do nothing until setCallback has supplied a
     * delegate.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long viewId) {
            if (mResumeListEditCallback != null) {
                // The item itself is looked up in mDataList, so the delegate gets its stored index
                // even where adapter positions differ from it. Because indexOf uses equals,
                // duplicate items report the first match.
                int realPosition = mDataList.indexOf(mAdapter.getItem(position));
                mResumeListEditCallback.jumpToNextFragment(mViewType, realPosition);
            }
        }
    };

    private void setVerificationState() {
    }

    /**
     * Creates an empty list lazily, so callers never get null; a later setContentData replaces it
     * with the caller's list.
     */
    public List getData() {
        if (mDataList == null) {
            mDataList = new ArrayList();
        }
        return mDataList;
    }

    public void setCallback(int viewType, RowDelegate callback) {
        mViewType = viewType;
        mResumeListEditCallback = callback;
    }

    /**
     * Defaults to no animation flag and, through the next overload, the adapter's normal row type.
     */
    public void setContentData(List listData, boolean isPreview) {
        setContentData(listData, isPreview, false);
    }

    public void setContentData(List listData, boolean isPreview, boolean IsAnimition) {
        setContentData(listData, isPreview, IsAnimition, ResumeListEditViewAdapter.TYPE_NORMAL);
    }

    /**
     * The adapter is built only once and later calls reuse it through setData, so the list view
     * keeps the same adapter instance.
     */
    public void setContentData(List listData, boolean isPreview, boolean IsAnimition, int type) {
        mDataList = listData;
        if (mAdapter == null) {
            mAdapter = new ResumeListEditViewAdapter(mContext, listData, SHOW_LINE, mGetStringCallback, isPreview, IsAnimition);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(listData, isPreview, IsAnimition, type);
        }
        mAdapter.setData(listData, isPreview, IsAnimition, type);

        // Preview shows a bold, all-caps, brown-grey title and no divider. Edit mode shows a white
        // title and the divider.
        if (isPreview) {
            mTitleView.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
            mTitleView.setAllCaps(true);
            mTitleView.setTextColor(getResources().getColor(R.color.brownGrey));
            mTvDivider.setVisibility(View.GONE);
        } else {
            mTitleView.setBackgroundColor(getResources().getColor(R.color.white));
            // mLayout is this view itself, because inflate with a root returns that root. So this
            // replaces the view's own layout params with wrap-content in both directions and a 2dp
            // bottom margin.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, Utility.dpToPx(2));
            mLayout.setLayoutParams(layoutParams);
            mTvDivider.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The two verification flags exclude each other: setting the content flag clears the title
     * flag, and setTitleVerificationFailed does the reverse.
     */
    public void setContentVerificationFailed(boolean verificationContentFailed) {
        mIsContentVerificationFailed = verificationContentFailed;
        mIsTitleVerificationFailed = false;
        setVerificationState();
    }

    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        setVerificationState();
    }

    /**
     * The flag can only turn all-caps on; passing false leaves whatever all-caps state preview
     * styling already set.
     */
    public void setTitleData(String title, boolean IsAnimition) {
        mDefaultTitle = title;
        mTitleView.setText(title);
        if (IsAnimition) {
            mTitleView.setAllCaps(true);
        }

    }

    public void setTitleVerificationFailed(boolean verificationTitleFailed) {
        mIsTitleVerificationFailed = verificationTitleFailed;
        mIsContentVerificationFailed = false;
        setVerificationState();
    }

    public void setVerificationFailedTitle(String title) {
        mFailedTitle = title;
    }

    ResumeListEditViewAdapter.GetStringCallback mGetStringCallback = new ResumeListEditViewAdapter.GetStringCallback() {
        @Override
        public Map<String, String> getContent(Object object) {
            // Unlike isItemDeleted, this calls the delegate without a null check, so setCallback
            // has to run before any row is drawn.
            return mResumeListEditCallback.getContent(mViewType, object);
        }

        @Override
        public boolean isItemDeleted(int position) {
            // With no delegate set, no row counts as deleted.
            if (mResumeListEditCallback != null) {
                int state = mResumeListEditCallback.getRowState(mViewType, position);
                if (ResumeListTextView.ROW_STATE_DELETE == state) {
                    return true;
                }
            }
            return false;
        }
    };

}
