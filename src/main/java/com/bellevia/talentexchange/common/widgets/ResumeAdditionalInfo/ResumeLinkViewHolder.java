/*
 * Holds the views of one link row. getConvertView inflates the row and finds its views, then one
 * of three fillData variants fills it on each bind. The full fill sets title, content and date,
 * and shows the dot separator only when both content and date are non-empty. The other two
 * variants can set only the title.
 */
package com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

public class ResumeLinkViewHolder {
    /**
     * Set only by getConvertView, so every fillData call needs getConvertView to have run first.
     */
    private Context mContext;
    TextView mTitleView;
    TextView mContentView;
    TextView mDateView;
    TextView mDotView;
    ImageView mImgArrow;
    LinearLayout mLinArrow;
    TextView mTvDivider;


    public void fillData(String title, String content, String date) {
        mTitleView.setText(title);
        mContentView.setText(content);
        mDateView.setText(date);

        // Example: content "Portfolio" with date "" hides the dot, since one side is empty.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(date)) {
            mDotView.setVisibility(View.GONE);
        } else {
            mDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type uses ResumeLinkAdapter's values: TYPE_NORMAL fills every field, TYPE_CENTER_ORANGE and
     * TYPE_CENTER_BLACK set only the title, and any other value changes nothing.
     */
    public void fillData(String title, String content, String date, int type) {
        if (type == ResumeLinkAdapter.TYPE_NORMAL) {
            fillData(title, content, date);
        } else if (type == ResumeLinkAdapter.TYPE_CENTER_ORANGE || type == ResumeLinkAdapter.TYPE_CENTER_BLACK) {
            mTitleView.setText(title);
        }
    }

    /**
     * When isOneLine is true only the title is set, so a recycled row keeps the content and date
     * text from its earlier binding.
     */
    public void fillData(String title, String content, String date, boolean isOneLine) {
        if (isOneLine) {
            mTitleView.setText(title);
        } else {
            fillData(title, content, date);
        }
    }

    public View getConvertView(Context context, ViewGroup parent) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params, while the list view adds the row itself.
        View view = inflater.inflate(R.layout.widget_links_item, parent, false);
        mTitleView = (TextView) view.findViewById(R.id.experience_title);
        mContentView = (TextView) view.findViewById(R.id.experience_content);
        mDotView = (TextView) view.findViewById(R.id.experience_dot);
        mDateView = (TextView) view.findViewById(R.id.experience_date);
        mTvDivider = (TextView) view.findViewById(R.id.tv_divider);
        mLinArrow = (LinearLayout) view.findViewById(R.id.lin_arrow);
        return view;
    }
}
