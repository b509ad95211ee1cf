/*
 * Holds the child views of one list row so an adapter can fill them without repeated lookups. One
 * of the inflate methods must run first. It picks the detailed item layout or the single-title
 * center layout and binds the matching fields. The fillData overloads then write text only into
 * the fields that layout provided, and the typed variant also sets edit-icon visibility.
 */
package com.bellevia.talentexchange.common.widgets.ResumeWorkExperience;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

public class ResumeListEditViewHolder {
    TextView mTitleView;
    TextView mContentView;
    TextView mDotView;
    TextView mDateView;
    TextView mTvDivider;
    ImageView mImgEdit;
    ImageView mImgArrow;

    private Context mContext;

    /**
     * The dot between content and date shows only when both are non-empty; for example, content
     * "Engineer" with an empty date hides it.
     */
    public void fillData(String title, String content, String date) {
        mTitleView.setText(title);
        mContentView.setText(content);
        mDateView.setText(date);
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(date)) {
            mDotView.setVisibility(View.GONE);
        } else {
            mDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Center types write only the title, since their layout binds no content or date views; the
     * edit icon's visibility is set for every type.
     */
    public void fillData(String title, String content, String date, int type, boolean isEdit) {
        if (type == ResumeListEditViewAdapter.TYPE_NORMAL) {
            fillData(title, content, date);
        } else if (type == ResumeListEditViewAdapter.TYPE_CENTER_ORANGE || type == ResumeListEditViewAdapter.TYPE_CENTER_BLACK) {
            mTitleView.setText(title);
        }
        mImgEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs with the isImport inflate method, where imported rows get the center layout, which
     * binds only the title.
     */
    public void fillData(String title, String content, String date, boolean isImport) {
        if (isImport) {
            mTitleView.setText(title);
        } else {
            fillData(title, content, date);
        }
    }

    public View getConvertView(Context context, ViewGroup parent) {
        mContext = context;
        // Passing parent with attachToRoot false lets the row take layout params from parent
        // without being added to it.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_experience_item, parent, false);
        mTitleView = (TextView) view.findViewById(R.id.experience_title);
        mContentView = (TextView) view.findViewById(R.id.experience_content);
        mDotView = (TextView) view.findViewById(R.id.experience_dot);
        mDateView = (TextView) view.findViewById(R.id.experience_date);
        mTvDivider = (TextView) view.findViewById(R.id.tv_divider);
        mImgEdit = (ImageView) view.findViewById(R.id.experience_edit);
        return view;
    }

    /**
     * Any type other than the three constants leaves view null and binds nothing.
     */
    public View getIsCenterConvertView(Context context, ViewGroup parent, int type) {
        mContext = context;
        View view = null;
        if (type == ResumeListEditViewAdapter.TYPE_NORMAL) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_experience_item, parent, false);
            mTitleView = (TextView) view.findViewById(R.id.experience_title);
            mContentView = (TextView) view.findViewById(R.id.experience_content);
            mDotView = (TextView) view.findViewById(R.id.experience_dot);
            mDateView = (TextView) view.findViewById(R.id.experience_date);
            mTvDivider = (TextView) view.findViewById(R.id.tv_divider);
            mImgEdit = (ImageView) view.findViewById(R.id.experience_edit);
        } else if (type == ResumeListEditViewAdapter.TYPE_CENTER_ORANGE || type == ResumeListEditViewAdapter.TYPE_CENTER_BLACK) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_center_item, parent, false);
            mImgArrow = (ImageView) view.findViewById(R.id.center_arrow);
            mTitleView = (TextView) view.findViewById(R.id.center_title);
            mTvDivider = (TextView) view.findViewById(R.id.tv_divider);
            mImgEdit = (ImageView) view.findViewById(R.id.experience_edit);

            // 设置小标题字体颜色 和 大小
            if (type == ResumeListEditViewAdapter.TYPE_CENTER_BLACK) {
                // Black titles use size 14 and orange titles size 16; setTextSize with a single
                // float is in scale-independent pixels.
                mTitleView.setTextColor(mContext.getResources().getColor(R.color.black));
                mTitleView.setTextSize(14);
            } else {
                mTitleView.setTextColor(mContext.getResources().getColor(R.color.orange));
                mTitleView.setTextSize(16);
            }
        }
        return view;
    }

    public View getIsCenterConvertView(Context context, ViewGroup parent, boolean isImport) {
        mContext = context;
        View view;
        if (isImport) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_center_item, parent, false);
            mImgArrow = (ImageView) view.findViewById(R.id.center_arrow);
            mTitleView = (TextView) view.findViewById(R.id.center_title);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.widget_experience_item, parent, false);
            mTitleView = (TextView) view.findViewById(R.id.experience_title);
            mContentView = (TextView) view.findViewById(R.id.experience_content);
            mDotView = (TextView) view.findViewById(R.id.experience_dot);
            mDateView = (TextView) view.findViewById(R.id.experience_date);
        }
        // Divider and edit icon are looked up after either branch, so they are bound whichever
        // layout was inflated; content, dot and date are bound only for non-imported rows.
        mTvDivider = (TextView) view.findViewById(R.id.tv_divider);
        mImgEdit = (ImageView) view.findViewById(R.id.experience_edit);
        return view;
    }
}
