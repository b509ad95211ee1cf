package com.bellevia.talentexchange.common.widgets.ResumeListText;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ResumeListTextViewType;

import java.util.List;

/**
 * List adapter of ResumeListTextView
 */
public class ResumeListTextViewAdapter extends BaseAdapter {

    /**
     * Starts in the normal state, so rows get a white background until setVerification(false).
     */
    boolean mIsVerification = true;
    List mDataList;
    GetStringCallback mGetStringCallback;
    private final Context mContext;
    private ResumeListTextViewType mType;

    public ResumeListTextViewAdapter(Context context, List dataList, GetStringCallback callback, ResumeListTextViewType type) {
        mContext = context;
        mDataList = dataList;
        mGetStringCallback = callback;
        mType = type;
    }

    @Override
    public int getCount() {
        return (mDataList == null ? 0 : mDataList.size());
    }

    @Override
    public Object getItem(int position) {
        // Maps a visible position to a data index by skipping deleted rows. With [A, B deleted,
        // C], position 1 maps to C and position 0 to A. The loop stops one index past the match,
        // hence datePos - 1.
        int datePos;
        // Skip deleted items when mapping the position to a data index
        for (datePos = 0; datePos < mDataList.size(); datePos++) {
            if (position >= 0) {
                if (!mGetStringCallback.isItemDeleted(datePos)) {
                    position--;
                }
            } else {
                break;
            }
        }
        return mDataList.get(datePos - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResumeListTextViewHolder viewHolder;
        // Recycled rows keep their holder in the tag.
        if (convertView == null) {
            viewHolder = new ResumeListTextViewHolder();
            convertView = viewHolder.getConvertView(mContext, parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResumeListTextViewHolder)convertView.getTag();
        }

        // Set on every bind, since a recycled row keeps its last background. Alpha 20 out of 255
        // leaves the orange at about 8% opacity.
        if (mIsVerification) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
            convertView.getBackground().setAlpha(20);
        }

        Pair<String, Boolean> pair = mGetStringCallback.getContent(getItem(position));
        String content = pair.first;

        if (mType == ResumeListTextViewType.SKILL)
        {
            // Numbering follows the visible position: position 0 reads "1. ".
            content = (position+1) + ". " + content;
        }

        viewHolder.fillData(content, pair.second, mType);

        return convertView;
    }

    /**
     * Replace the adapter's list
     *
     * @param dataList new data list
     */
    public void setData(List dataList) {
        // The list is held by reference, not copied.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Set the resume verification state
     *
     * @param isVerification true for the normal state, false for the failed state
     */
    public void setVerification(boolean isVerification) {
        // Redraws only when the state actually changes.
        if (mIsVerification != isVerification) {
            mIsVerification = isVerification;
            notifyDataSetChanged();
        }
    }

    public interface GetStringCallback {

        /**
         * Get item content
         *
         * @param object content data
         * @return content of ResumeListTextView
         */
        public Pair<String, Boolean> getContent(Object object);

        /**
         * Check if the item is deleted
         *
         * @param position index in data list
         * @return boolean
         */
        public boolean isItemDeleted(int position);
    }
}
