/*
 * Shows a list of strings, one text row each, and reports long presses on a row to the listener
 * along with the row's position. The list arrives through setItems, which refreshes the view;
 * before that the adapter reports no rows. Each holder stores its row's position as a tag on its
 * text view, which the single shared long-click listener reads back.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.common.R;

import java.util.ArrayList;

/**
 * Edit Focus Area adapter
 *
 * This adapter shows a list of texts
 */

public class FocusAreaAdapter2 extends BaseAdapter {

    private OnItemLongClickListener listener;

    private Context context;
    private ArrayList<String> items;
    /**
     * One instance serves every row; it reads the position tag written in bind.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag();
            listener.onItemLongClick(v, position);
            // Returning false leaves the long press unconsumed, so other long-press handling on
            // the view can still run.
            return false;
        }
    };

    public FocusAreaAdapter2(Context context, OnItemLongClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        FocusAreaViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new FocusAreaViewHolder();
            view = holder.createView(context, parent);
            view.setTag(holder);
        } else {
            holder = (FocusAreaViewHolder) view.getTag();
        }

        // The holder is rebound on every call so a recycled view gets the new text and position.
        holder.bind(items.get(position), position);

        return view;
    }

    private class FocusAreaViewHolder {
        TextView textView;

        public View createView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_edit_focus_area, parent, false);
            this.textView = view.findViewById(R.id.text_view);
            textView.setOnLongClickListener(longClickListener);
            return view;
        }

        public void bind(String name, int position) {
            textView.setText(name);
            // Stored boxed so the listener's cast to int unboxes it.
            textView.setTag(Integer.valueOf(position));
        }
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(View view, int position);
    }

}
