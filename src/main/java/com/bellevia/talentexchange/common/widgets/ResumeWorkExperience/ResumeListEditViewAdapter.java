package com.bellevia.talentexchange.common.widgets.ResumeWorkExperience;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;

import java.util.List;
import java.util.Map;

/**
 * Lists the rows the callback does not report as deleted, capped at showCount unless preview or
 * import mode is on.
 */
public class ResumeListEditViewAdapter extends BaseAdapter {
    private final Context mContext;
    List mDataList;
    GetStringCallback mGetStringCallback;

    private int showCount;
    private boolean isPreview;

    private Drawable mDefaultDrawable;

    public static final int TYPE_NORMAL = 0x0000;//描述一个人文本
    public static final int TYPE_CENTER_ORANGE = 0x0001;//纯文本居中描述--橙色
    public static final int TYPE_CENTER_BLACK = 0x0002;//纯文本居中描述--黑色
    private int mType = TYPE_NORMAL;

    boolean mIsVerification = true;
    private boolean isImport;

    private boolean mIsAdditional;

    public ResumeListEditViewAdapter(Context context, List dataList, int showCount, GetStringCallback getStringCallback, boolean isImport, boolean isAdditional) {
        mContext = context;
        mDataList = dataList;
        this.showCount = showCount;
        mGetStringCallback = getStringCallback;
        this.isImport = isImport;
        mIsAdditional = isAdditional;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mGetStringCallback.isItemDeleted(i)) continue;
                count++;
                if (!isPreview && count >= showCount && !isImport) {
                    return count;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int index = 0;
        int currentPosition = position;
        for (int i = 0; i < mDataList.size(); i++) {
            if (currentPosition < 0) break;
            index = i;
            if (mGetStringCallback.isItemDeleted(i)) {
                continue;
            }
            currentPosition--;
        }
        return mDataList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView;
        ResumeListEditViewHolder holder;
        if (null == convertView) {
            holder = new ResumeListEditViewHolder();
            retView = holder.getIsCenterConvertView(mContext, parent, mType);
            retView.setTag(holder);
            // Captured from the first inflated row, so recycled rows can get their normal
            // background back after the orange highlight.
            if (mDefaultDrawable == null) {
                mDefaultDrawable = retView.getBackground();
            }
        } else {
            holder = (ResumeListEditViewHolder) convertView.getTag();
            retView = convertView;
        }

        Map<String, String> map = mGetStringCallback.getContent(getItem(position));
        holder.fillData(map.get(ResumeListEditView.KEY_STRING_TITLE), map.get(ResumeListEditView.KEY_STRING_CONTENT),
                map.get(ResumeListEditView.KEY_STRING_DATE), mType, mIsAdditional);
        if (mIsVerification) {
            Drawable.ConstantState state = mDefaultDrawable == null ? null : mDefaultDrawable.getConstantState();
            retView.setBackground(state == null ? mDefaultDrawable : state.newDrawable());
        } else {
            retView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
            // Alpha runs from 0 to 255, so 20 gives about 8% opacity.
            retView.getBackground().setAlpha(20);
        }

        // The last visible row, as getCount counts it, has no divider.
        if (position == getCount() - 1) {
            holder.mTvDivider.setVisibility(View.GONE);
        } else {
            holder.mTvDivider.setVisibility(View.VISIBLE);
        }

        return retView;
    }

    public void setData(List dataList, boolean isImport, boolean isAdditional) {
        setData(dataList, isImport, isAdditional, TYPE_NORMAL);
    }

    /**
     * mType decides the layout only when a row is first inflated; recycled rows keep the layout
     * they were built with.
     */
    public void setData(List list, boolean isImport, boolean isAdditional, int type) {
        mDataList = list;
        this.isImport = isImport;
        mType = type;
        mIsAdditional = isAdditional;
        notifyDataSetChanged();
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
        notifyDataSetChanged();
    }

    public void setVerification(boolean isVerification) {
        // Notifies only on a change, so repeated calls don't rebind every row.
        if (mIsVerification != isVerification) {
            mIsVerification = isVerification;
            notifyDataSetChanged();
        }
    }

    public interface GetStringCallback {
        Map<String, String> getContent(Object object);
        /**
         * The index is into the full data list, not a visible position.
         */
        boolean isItemDeleted(int index);
    }
}
