/*
 * Supplies string rows drawn by FilterItemHolder in one of two modes. In show-all mode
 * displayedItems is the full items list, and in filtered mode it is a separate list passed to
 * setFilteredItems. Each bind tells the holder whether the row's string is in items and which mode
 * is active, and a delete from a row removes that position from items and redraws.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.holders.FilterItemHolder;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
    Context context;
    List<String> items;
    private boolean showAll = true;
    List<String> displayedItems;

    private FilterItemHolder.FilterDeleteListener removeListener = new FilterItemHolder.FilterDeleteListener() {
        @Override
        public void onDelete(int position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    };

    public SelectableListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.displayedItems = items;
    }

    public String getItemAt(int position) {
        // With no displayed list this yields an empty string, which matches getCount returning
        // zero.
        return displayedItems != null ? displayedItems.get(position): "";
    }

    public void setItems(List<String> items) {
        // A new list always returns the adapter to show-all mode.
        showAll = true;
        this.items = items;
        displayedItems = this.items;
        notifyDataSetChanged();
    }

    public void setShowAll(boolean showAll) {
        // The body runs unless show-all is both already on and requested. Switching to filtered
        // keeps displayedItems as it is, and switching back restores the full list.
        if (!(this.showAll & showAll)) {
            this.showAll = showAll;
            if (this.showAll) {
                this.displayedItems = this.items;
            }
            notifyDataSetChanged();
        }
    }

    public void setFilteredItems(boolean showAll, List<String> items) {
        this.displayedItems = items;
        this.showAll = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedItems != null ? displayedItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            FilterItemHolder item = new FilterItemHolder(removeListener);
            View view = item.createView(context, parent);
            view.setTag(item);
            convertView = view;
        }

        FilterItemHolder holder = (FilterItemHolder)convertView.getTag();
        String value = getItemAt(position);
        // The third argument is false when items is null.
        holder.bind(position, value, items != null ? items.contains(value) : false, showAll);

        return convertView;
    }
}
