/*
 * Shows a titled list of resume entries: a header view, a ListView fed by
 * ResumeListEditViewAdapter, and a more/less toggle. A host calls setCallback so the RowDelegate
 * and a view-type code are known. It then calls setContentData to create or refresh the adapter,
 * and setEditMode or the verification setters to switch the header between its default and failed
 * look. Taps on the header icon or on a row go to the delegate's jumpToNextFragment along with the
 * view-type code. The adapter asks the same delegate for each row's text and deleted state.
 */
package com.bellevia.talentexchange.common.widgets.ResumeWorkExperience;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.bellevia.talentexchange.common.widgets.RightImgTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResumeListEditView extends LinearLayout {

        public static final String KEY_STRING_TITLE = "KEY_STRING_TITLE";
        public static final String KEY_STRING_CONTENT = "KEY_STRING_CONTENT";
        public static final String KEY_STRING_DATE = "KEY_STRING_DATE";

        /**
         * Row limit handed to the adapter; the more/less toggle appears only when the list holds
         * more rows than this.
         */
        private final int SHOW_LINE = 3;
        private final Context mContext;
        RightImgTextView mTitleView;
        ListViewForScrollView mListView;
        List mDataList;
        ResumeListEditViewAdapter mAdapter;
        RowDelegate mResumeListEditCallback;

        private boolean mIsEdit;
        private boolean mIsTitleVerificationFailed;
        private boolean mIsContentVerificationFailed;
        private String mFailedTitle;
        private String mDefaultTitle;

        private int mViewType;
        private TextView mTvMore;
        private boolean isPreview;

        public static final int INVALID_POSITION = -1;

        /**
         * A header icon tap passes -1 in place of a row index, unlike row taps, which pass the
         * index of an existing item.
         */
        private RightImgTextView.OnRightImageClick mOnRightImageClick = new RightImgTextView.OnRightImageClick() {
            @Override
            public void onRightImageClick() {
                if (mResumeListEditCallback != null) {
                    mResumeListEditCallback.jumpToNextFragment(mViewType, INVALID_POSITION);
                }
            }
        };

        private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mResumeListEditCallback != null) {
                    Object object = mAdapter.getItem(position);
                    // Maps the adapter position back to the item's index in mDataList by equality,
                    // so the delegate gets the list index even if adapter positions differ; with
                    // equal duplicates, indexOf yields the first.
                    int realIndex = mDataList.indexOf(object);
                    mResumeListEditCallback.jumpToNextFragment(mViewType, realIndex);
                }
            }
        };

        ResumeListEditViewAdapter.GetStringCallback mGetStringCallback = new ResumeListEditViewAdapter.GetStringCallback() {
            @Override
            public Map<String, String> getContent(Object object) {
                // Calls the delegate directly, so setCallback must run before setContentData lets
                // the adapter draw rows.
                return mResumeListEditCallback.getContent(mViewType, object);
            }

            @Override
            public boolean isItemDeleted(int position) {
                // A row counts as deleted only when a delegate is set and it reports
                // ROW_STATE_DELETE for that position.
                return (mResumeListEditCallback != null && ResumeListTextView.ROW_STATE_DELETE == mResumeListEditCallback.getRowState(mViewType, position));
            }
        };

        public ResumeListEditView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            // Inflating with this as root adds the layout's children to this LinearLayout, so the
            // lookups below find them.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_list_edit_view, this);
            mTitleView = (RightImgTextView) linearLayout.findViewById(R.id.resume_edit_title);
            mListView = (ListViewForScrollView) linearLayout.findViewById(R.id.resume_edit_list);
            mTvMore = (TextView) linearLayout.findViewById(R.id.tv_more);

            mTitleView.setOnRightImageClickListener(mOnRightImageClick);
            mListView.setOnItemClickListener(mOnItemClickListener);
            mTvMore.setOnClickListener(new OnMoreClickAction());
        }

        /**
         * The failed look applies only in edit mode with either flag set: failed title, orange
         * header, and the adapter told verification is false. Every other case restores the
         * default title and background.
         */
        private void setVerificationState() {
            if (mIsEdit) {
                if (mIsContentVerificationFailed || mIsTitleVerificationFailed) {
                    // Reads mFailedTitle at this moment, so setVerificationFailedTitle must be
                    // called before a failure flag is set.
                    mTitleView.setContentText(mFailedTitle);
                    mTitleView.setBackground(ContextCompat.getColor(mContext, R.color.orange), 20);
                    if (mAdapter != null) {
                        mAdapter.setVerification(false);
                    }
                } else {
                    mTitleView.setDefaultBackground();
                    if (mAdapter != null) {
                        mAdapter.setVerification(true);
                    }
                    mTitleView.setContentText(mDefaultTitle);
                }
            } else {
                mTitleView.setDefaultBackground();
                if (mAdapter != null) {
                    mAdapter.setVerification(true);
                }
                mTitleView.setContentText(mDefaultTitle);
            }
        }

        /**
         * Creates an empty list only while none is held; after setContentData it returns the list
         * passed there.
         */
        public List getData() {
            if (null == mDataList) {
                mDataList = new ArrayList();
            }
            return mDataList;
        }

        /**
         * The view-type code goes with every delegate call, letting one delegate serve several of
         * these views.
         */
        public void setCallback(int viewType, RowDelegate rowDelegate) {
            mViewType = viewType;
            mResumeListEditCallback = rowDelegate;
        }

        /**
         * The first call builds the adapter and attaches it to the list; later calls hand the new
         * list to the same adapter.
         */
        public void setContentData(List list, boolean isImport) {
            mDataList = list;
            if (null == mAdapter) {
                mAdapter = new ResumeListEditViewAdapter(mContext, mDataList, SHOW_LINE, mGetStringCallback, isImport, false);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mDataList, isImport, false);
            }
            // Example: five items, not imported, gives 5 > 3, so the toggle shows; three items or
            // any imported list hides it.
            if (mDataList != null && mDataList.size() > SHOW_LINE && !isImport) {
                mTvMore.setVisibility(VISIBLE);
            } else {
                mTvMore.setVisibility(GONE);
            }
        }

        public void setContentVerificationFailed(boolean flag) {
            // Setting either failure flag clears the other, so the most recent setter alone
            // decides the failed state.
            mIsContentVerificationFailed = flag;
            mIsTitleVerificationFailed = false;
            setVerificationState();
        }

        public void setEditMode(boolean isEdit) {
            mIsEdit = isEdit;
            if (isEdit) {
                mTitleView.setRightIconVisible(true);
            } else {
                mTitleView.setRightIconVisible(false);
            }
            setVerificationState();
        }

        /**
         * Stores the title shown whenever verification has not failed; it does not rerun
         * setVerificationState.
         */
        public void setTitleData(String title) {
            mDefaultTitle = title;
            mTitleView.setContentText(title);
        }

        public void setTitleVerificationFailed(boolean flag) {
            mIsTitleVerificationFailed = flag;
            mIsContentVerificationFailed = false;
            setVerificationState();
        }

        public void setVerificationFailedTitle(String title) {
            mFailedTitle = title;
        }

        private class OnMoreClickAction implements OnClickListener {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    // isPreview starts false, so the first tap passes true to the adapter and
                    // switches the label to View Less.
                    isPreview = !isPreview;
                    mAdapter.setPreview(isPreview);
                    mTvMore.setText(isPreview ? "View Less" : "View More");
                }
            }
        }
}
