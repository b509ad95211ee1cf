/*
 * Supplies link rows to a list view and leaves out items that the string callback reports as
 * deleted. getCount and getItem both walk the data list and skip deleted entries, so adapter
 * positions count only live rows. Each row's title, content and date come from a map the callback
 * builds for its item. Outside preview and import, the count is capped at showCount. Row
 * backgrounds follow the verification flag, and taps on the arrow area or the title are reported
 * to LinkCallback with the row's adapter position.
 */
package com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ResumeWorkExperience.ResumeListEditViewAdapter;

import java.util.List;
import java.util.Map;

public class ResumeLinkAdapter extends BaseAdapter {

    List mDataList;
    private final Context mContext;
    private int showCount;
    private boolean isPreview;
    private boolean isImport;
    private int mType = TYPE_NORMAL;

    LinkCallback mLinkCallback;
    ResumeListEditViewAdapter.GetStringCallback mGetStringCallback;
    /**
     * Background of the first inflated row, captured so rows can go back to it after verification
     * turns off the orange tint.
     */
    private Drawable mDefaultDrawable;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CENTER_ORANGE = 1;
    public static final int TYPE_CENTER_BLACK = 2;
    boolean mIsVerification = true;

    public interface LinkCallback {
        void imgOnClick(int position);

        void textOnClick(int position);
    }

    public ResumeLinkAdapter(Context context, List dataList, int showCount, ResumeListEditViewAdapter.GetStringCallback callback, LinkCallback linkCallback, boolean isImport) {
        mContext = context;
        mDataList = dataList;
        this.showCount = showCount;
        mLinkCallback = linkCallback;
        mGetStringCallback = callback;
        this.isImport = isImport;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            int cnt = 0;
            // Example: with showCount 1, three live items, and neither preview nor import, the
            // loop returns 1 at the first live item. In preview or import it counts all three.
            // Deleted items never count.
            for (int index = 0; index < mDataList.size(); index++) {
                if (!mGetStringCallback.isItemDeleted(index)) {
                    cnt++;
                    if (isPreview) {
                        continue;
                    }

                    if (cnt >= showCount && !isImport) {
                        return cnt;
                    }
                }
            }
            return cnt;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position is decremented at each live item until it goes negative, and index - 1 is then
        // the matching item. Example: A deleted, B and C live, position 1. A leaves the position
        // at 1, B drops it to 0, C drops it to -1, so C is returned.
        int index = 0;
        while (index < mDataList.size()) {
            if (position < 0) {
                break;
            }
            if (!mGetStringCallback.isItemDeleted(index)) {
                --position;
            }
            index++;
        }
        return mDataList.get(index - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just live-row positions, so an item's id shifts when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResumeLinkViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ResumeLinkViewHolder();
            convertView = mHolder.getConvertView(mContext, parent);
            convertView.setTag(mHolder);
            if (mDefaultDrawable == null) {
                mDefaultDrawable = convertView.getBackground();
            }
        } else {
            mHolder = (ResumeLinkViewHolder) convertView.getTag();
        }
        Map contentMap = mGetStringCallback.getContent(getItem(position));
        mHolder.fillData((String) contentMap.get("KEY_STRING_TITLE"), (String) contentMap.get("KEY_STRING_CONTENT")
                , (String) contentMap.get("KEY_STRING_DATE"), mType);

        if (mIsVerification) {
            // A fresh drawable from the constant state gives each row its own instance rather than
            // sharing mDefaultDrawable. The shared drawable is used only when no constant state
            // exists.
            Drawable.ConstantState state = mDefaultDrawable == null ? null : mDefaultDrawable.getConstantState();
            convertView.setBackground(state == null ? mDefaultDrawable : state.newDrawable());
        } else {
            // Failed verification paints the row orange at alpha 20 out of 255, giving a faint
            // tint.
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
            convertView.getBackground().setAlpha(20);
        }

        // The last live row hides its divider; getCount is called again here, so the cap and
        // deleted checks apply.
        if (position == (getCount() - 1)) {
            mHolder.mTvDivider.setVisibility(View.GONE);
        } else {
            mHolder.mTvDivider.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, so recycled views report the position of the row
        // they currently show.
        mHolder.mLinArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinkCallback != null) {
                    mLinkCallback.imgOnClick(position);
                }
            }
        });

        mHolder.mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinkCallback != null) {
                    mLinkCallback.textOnClick(position);
                }
            }
        });
        return convertView;
    }

    public void setData(List dataList, boolean isloader) {
        setData(dataList, isloader, TYPE_NORMAL);
    }

    /**
     * The second argument becomes the import flag, so passing true lifts the showCount cap in
     * getCount.
     */
    public void setData(List dataList, boolean isloader, int type) {
        mDataList = dataList;
        isImport = isloader;
        mType = type;
        this.notifyDataSetChanged();
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
        this.notifyDataSetChanged();

    }

    /**
     * An unchanged flag returns early to avoid a needless redraw.
     */
    public void setVerification(boolean isVerification) {
        if (mIsVerification == isVerification) {
            return;
        }
        mIsVerification = isVerification;
        this.notifyDataSetChanged();
    }
}
