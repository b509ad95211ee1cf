/*
 * Shows focus areas as text labels and reports label taps to an OnItemClickListener with the
 * item's position. bindItem stores each label's position in its tag, and the one shared
 * itemClickListener reads it back, so recycled rows report their current position. Items with code
 * "1" are greyed out and made unclickable on each bind.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.FocusItemBean;

import java.util.ArrayList;

public class FocusAreaAdapter extends BaseAdapter {

    Context context;
    ArrayList<FocusItemBean> items;
    OnItemClickListener listener;

    public FocusAreaAdapter(Context context, ArrayList<FocusItemBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        FocusAreaHolder holder = null;
        View v = null;

        if (convertView == null) {
            holder = new FocusAreaHolder();
            v = holder.createView(context, parent);
            // The listener is attached only when a row is created; the same itemClickListener
            // instance serves every row.
            holder.setClickListener(itemClickListener);
            v.setTag(holder);

        } else {
            v = convertView;
            holder = (FocusAreaHolder) v.getTag();
        }
        FocusItemBean itemBean = items.get(position);
        // Items with code "1" are shown greyed out and cannot be clicked
        holder.setSelectable(!itemBean.getCode().equals("1"));
        // bindItem must run on every bind so the tag read by the click handler matches the item
        // now shown.
        holder.bindItem(itemBean.getValue(), position);

        return v;
    }

    /**
     * Shared by every label; it casts the label's Integer tag, which bindItem set, back to the
     * position.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            listener.onItemClick(v, position);
        }
    };

    /**
     * Holds the row's only label; the color and clickability it sets come from the outer adapter's
     * context.
     */
    private class FocusAreaHolder {
        TextView label;

        View createView(Context con, ViewGroup parent) {
            View v = LayoutInflater
                    .from(con)
                    .inflate(
                            R.layout.item_profile_add_focus_area,
                            parent,
                            false);

            label = (TextView) v.findViewById(R.id.item);
            return v;
        }


        void setClickListener(View.OnClickListener listener) {
            label.setOnClickListener(listener);
        }

        void bindItem(String item, int position) {
            label.setText(item);
            // The position tag is what itemClickListener reads when the label is tapped.
            label.setTag(position);
        }

        /**
         * Both clickability and color are set on every bind, so a recycled label always follows
         * the item it now shows.
         */
        void setSelectable(boolean selectable) {
            if (selectable) {
                label.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                label.setClickable(true);
            } else {
                label.setClickable(false);
                label.setTextColor(ContextCompat.getColor(context, R.color.grey));
            }
        }
    }

    /**
     * Receives the tapped label and the position taken from its tag.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
