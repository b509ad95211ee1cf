/*
 * Shows delete-account reasons as rows of text, with a check icon marking the selected ones. The
 * list is held in a public field and can be swapped through setReasons, which refreshes the list
 * view.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.DeleteReasonsBean;

import java.util.ArrayList;

/**
 * Adapter to display the reasons for deleting account
 *
 */
public class DeleteReasonAdapter extends BaseAdapter {

    /**
     * Must be non-null, since getCount and getView use it without a check; each item's selection
     * flag decides whether its row shows the check icon.
     */
    public ArrayList<DeleteReasonsBean.OtherDeleteReasons> reasons;

    private Context context;

    public DeleteReasonAdapter(Context context, ArrayList<DeleteReasonsBean.OtherDeleteReasons> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    /**
     * Replaces the list and notifies observers so visible rows are rebound with the new texts and
     * selection state.
     */
    public void setReasons(ArrayList<DeleteReasonsBean.OtherDeleteReasons> reasons) {
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row inflates the layout once and caches its two views in the tag, so recycled rows
        // skip the lookups.
        if (view == null) {
            ReasonViewHolder viewHolder = new ReasonViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_delete_reason, null);
            viewHolder.reasonText = (TextView) view.findViewById(R.id.delete_reason_text);
            viewHolder.checkedIcon = (ImageView) view.findViewById(R.id.checked_delete_reason);
            view.setTag(viewHolder);
        }
        ReasonViewHolder tag = (ReasonViewHolder) view.getTag();
        tag.reasonText.setText(reasons.get(position).getValue());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection changes.
        tag.checkedIcon.setVisibility(reasons.get(position).getIsSelected() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public class ReasonViewHolder {
        public TextView reasonText;
        public ImageView checkedIcon;
    }
}
