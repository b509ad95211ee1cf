package com.bellevia.talentexchange.common.widgets.ResumeListText;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ResumeListTextViewType;

/**
 * Holder of ResumeListTextViewAdapter
 */
public class ResumeListTextViewHolder{

    ImageView mDotView;
    TextView mContentView;

    /**
     * Bind data to the holder
     *
     * @param content            content
     * @param enable             whether not in edit mode (unused)
     * @param type               data type
     */
    public void fillData(String content, boolean enable, ResumeListTextViewType type) {
        mContentView.setText(content);

        // Only SKILL and LANGUAGE set the dot. Other types keep whatever visibility a recycled row
        // had.
        if (type == ResumeListTextViewType.SKILL) {
            mDotView.setVisibility(View.GONE);
        } else if (type == ResumeListTextViewType.LANGUAGE) {
            mDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get ConvertView of ResumeListTextViewAdapter inflate
     *
     * @param context context
     * @param parent  the group that holds this view
     * @return this convert view
     */
    public View getConvertView(Context context, ViewGroup parent) {
        // Not attached to parent: the ListView adds the row itself, and parent only supplies
        // layout params. The view fields are set only here, so fillData needs this call first.
        View convertView = LayoutInflater.from(context).inflate(R.layout.widget_list_text_item,parent, false);
        mDotView = (ImageView)convertView.findViewById(R.id.resume_text_dot);
        mContentView = (TextView)convertView.findViewById(R.id.resume_text_content);
        return convertView;
    }
}
