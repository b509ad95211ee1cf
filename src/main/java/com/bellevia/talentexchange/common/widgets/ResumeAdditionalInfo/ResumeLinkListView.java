/*
 * Shows a titled list of link entries through ResumeLinkAdapter and passes each row's arrow or
 * title tap on to an ActionListener. As in the other resume list, the adapter gets row text maps
 * and deleted states from a RowDelegate keyed by the view type set in setCallback. setContentData
 * passes isPreview as the adapter's import flag, and the cap is 1 row. So a preview list shows
 * every live link, while an edit list shows only the first live one. Title styling then switches
 * between preview and edit looks.
 */
package com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.ActionListener;
import com.bellevia.talentexchange.common.listeners.RowDelegate;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.ResumeListText.ResumeListTextView;
import com.bellevia.talentexchange.common.widgets.ResumeWorkExperience.ResumeListEditViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.bellevia.talentexchange.common.utils.Utility;

public class ResumeLinkListView extends LinearLayout {

    public static final int INVALID_POSITION = -1;
    public static final String KEY_STRING_TITLE = "KEY_STRING_TITLE";
    public static final String KEY_STRING_CONTENT = "KEY_STRING_CONTENT";
    public static final String KEY_STRING_DATE = "KEY_STRING_DATE";
    private final Context mContext;
    LinearLayout mLayout;
    TextView mTitleView;
    TextView mTvDivider;
    List mDataList;
    ListViewForScrollView mListView;
    ResumeLinkAdapter mAdapter;
    private String mDefaultTitle;
    private String mFailedTitle;
    private boolean isPreview;
    private int mViewType;
    RowDelegate mResumeListEditCallback;
    /**
     * Receives arrow and title taps; when it is null, those taps are ignored.
     */
    ActionListener mILinkActionCallback;
    private boolean mIsEdit;
    private boolean mIsContentVerificationFailed;
    private boolean mIsTitleVerificationFailed;
    /**
     * Passed to the adapter as its row cap: when isPreview is false, its count stops at the first
     * live row.
     */
    private final int SHOW_LINE = 1;

    public ResumeLinkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mLayout = (LinearLayout) inflater.inflate(R.layout.widget_list_additional_info, this);

        mTvDivider = (TextView) mLayout.findViewById(R.id.tv_divider);
        mTitleView = (TextView) mLayout.findViewById(R.id.tv_title);

        // No item click listener is attached here, so the only row interaction is the arrow and
        // title callbacks.
        mListView = (ListViewForScrollView) mLayout.findViewById(R.id.resume_edit_list);
    }

    private void setVerificationState() {
    }

    public List getData() {
        if (mDataList == null) {
            mDataList = new ArrayList();
        }
        return mDataList;
    }

    public void setCallback(int viewType, RowDelegate callback, ActionListener imgCallback) {
        mViewType = viewType;
        mResumeListEditCallback = callback;
        mILinkActionCallback = imgCallback;
    }

    public void setContentData(List listData, boolean isPreview) {
        setContentData(listData, isPreview, false);
    }

    public void setContentData(List listData, boolean isPreview, boolean IsAnimition) {
        setContentData(listData, isPreview, IsAnimition, ResumeLinkAdapter.TYPE_NORMAL);
    }

    /**
     * The list reference is kept as given, and the adapter is created once and later only given
     * new data.
     */
    public void setContentData(List listData, boolean isPreview, boolean IsAnimition, int type) {
        mDataList = listData;
        if (mAdapter == null) {
            mAdapter = new ResumeLinkAdapter(mContext, listData, SHOW_LINE,
                    mGetStringCallback, mLinkCallback, isPreview);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(listData, isPreview, type);
        }
        mAdapter.setData(listData, isPreview, type);

        // Preview titles are white when the animation flag is set and otherwise use the bordered
        // headline background. In both cases they are bold, all-caps and dark grey, with the
        // divider hidden.
        if (isPreview) {
            if (IsAnimition) {
                mTitleView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mTitleView.setBackgroundResource(R.drawable.headline_border);
            }
            mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
            mTitleView.setAllCaps(true);
            mTitleView.setTextColor(getResources().getColor(R.color.darkGrey));
            mTvDivider.setVisibility(View.GONE);
        } else {
            mTitleView.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
            // mLayout is this view itself, so its own layout params become wrap-content with a 2dp
            // bottom margin.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, Utility.dpToPx(2));
            mLayout.setLayoutParams(layoutParams);
            mTvDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting the content flag clears the title flag; setTitleVerificationFailed does the reverse.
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
     * Passing false does not undo all-caps already applied by preview styling.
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
            // This calls the delegate without a null check, so setCallback must come before rows
            // are drawn.
            return mResumeListEditCallback.getContent(mViewType, object);
        }

        @Override
        public boolean isItemDeleted(int position) {
            // Without a delegate, every row counts as live.
            if (mResumeListEditCallback != null) {
                int state = mResumeListEditCallback.getRowState(mViewType, position);
                if (ResumeListTextView.ROW_STATE_DELETE == state) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The positions passed on are adapter positions that count only live rows, not indexes into
     * the stored list.
     */
    ResumeLinkAdapter.LinkCallback mLinkCallback = new ResumeLinkAdapter.LinkCallback() {
        @Override
        public void imgOnClick(int position) {
            if (mILinkActionCallback != null) {
                mILinkActionCallback.imgAction(position);
            }

        }

        @Override
        public void textOnClick(int position) {
            if (mILinkActionCallback != null) {
                mILinkActionCallback.textAction(position);
            }
        }
    };
}
