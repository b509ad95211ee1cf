/*
 * Shows the text of delete reasons as list rows, binding each row's label from the reason at the
 * same position. The row count leaves out the last two reasons in the list, so those entries are
 * never shown. The adapter returns no items or distinct ids of its own.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.common.R;
import com.bellevia.talentexchange.common.models.DeleteReasonsBean;

import java.util.ArrayList;

public class DeleteReasonsAdapter extends BaseAdapter {

    private ArrayList<DeleteReasonsBean.DeleteReasons> reasons;
    private Context context;
    public boolean selected = false;
    public int selectedPosition = -1;

    public DeleteReasonsAdapter(Context context, ArrayList<DeleteReasonsBean.DeleteReasons> reasons) {
        this.context = context;
        this.reasons = reasons;

    }

    @Override
    public int getCount() {
        // Two fewer than the list size: with five reasons, count is 3 and only positions 0 to 2
        // are drawn.
        return reasons.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final DeleteReasonViewHolder holder;
        View convertView = view;

        // Row views are inflated and looked up once; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new DeleteReasonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_reason, null);

            holder.reasonText = (TextView) convertView.findViewById(R.id.delete_reason_text);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.checked_delete_reason);


            convertView.setTag(holder);
        } else {
            holder = (DeleteReasonViewHolder) convertView.getTag();

        }


        // Only the reason text is rebound per row.
        holder.reasonText.setText(reasons.get(position).getValue());


        return convertView;
    }

    public class DeleteReasonViewHolder {
        public TextView reasonText;
        public ImageView checkedIcon;
    }


}
