/*
 * Lists WBS beans, drawn by WbsSearchViewHolder, and narrows them by a search term. wbsList holds
 * the latest full list, and filteredWbsList is a separate list that the adapter displays.
 * applyWbsList and the filter's publishResults both refill filteredWbsList by clearing it and
 * adding items.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.bellevia.talentexchange.common.holders.WbsSearchViewHolder;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;

import java.util.LinkedList;
import java.util.List;

public class WbsAdapter extends BaseAdapter implements Filterable {

    List<TEWbsBean> wbsList;
    List<TEWbsBean> filteredWbsList;
    Context context;

    public WbsAdapter(Context context) {
        wbsList = new LinkedList<>();
        filteredWbsList = new LinkedList<>();
        this.context = context;
    }

    public void setWbsList(List<TEWbsBean> wbsList) {
        applyWbsList(wbsList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the source without notifying; setWbsList adds the notify. The source is copied into
     * filteredWbsList rather than shared, because publishResults clears filteredWbsList before
     * adding the results and would empty a shared list.
     */
    public void applyWbsList(List<TEWbsBean> wbsList) {
        this.wbsList = wbsList;

        if (filteredWbsList == null) {
            filteredWbsList = new LinkedList<>();
        }
        filteredWbsList.clear();
        filteredWbsList.addAll(this.wbsList);
    }

    @Override
    public int getCount() {
        return filteredWbsList != null ? filteredWbsList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new WbsFilter();
    }

    @Override
    public Object getItem(int position) {
        return filteredWbsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private final int position = -1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WbsSearchViewHolder item = null;
        if (convertView == null) {
            item = new WbsSearchViewHolder();
            View view = item.createView(context, parent);
            view.setTag(item);
            convertView = view;
        } else {
            item = (WbsSearchViewHolder) convertView.getTag();
        }

        TEWbsBean wbsDetails = (TEWbsBean) getItem(position);
        // The holder also receives the current row count.
        item.bind(position, wbsDetails.getWbsCode(), wbsDetails.getDescription(), wbsDetails.getClientName(), getCount());

        return convertView;
    }

    private class WbsFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            List<TEWbsBean> filteredItems = new LinkedList<>();

            // An empty term passes back the whole source and marks the count as -1 instead of the
            // size.
            if(TextUtils.isEmpty(constraint)) {
                filteredItems = wbsList;
                result.count = -1;
            }else {
                if (wbsList != null) {
                    for (TEWbsBean wbs:wbsList) {
                        String wbsCode = wbs.getWbsCode();
                        String wbsDescription = wbs.getDescription();
                        // A bean matches when its code or description contains the term,
                        // case-sensitively; empty or null fields never match.
                        if ((!TextUtils.isEmpty(wbsCode) && wbsCode.contains(constraint))
                                || (!TextUtils.isEmpty(wbsDescription) && wbsDescription.contains(constraint))) {
                            filteredItems.add(wbs);
                        }
                    }
                }
                result.count = filteredItems.size();
            }

            result.values = filteredItems;
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredWbsList.clear();

            List<TEWbsBean> values = (List<TEWbsBean>) results.values;
            // A null or empty result leaves the displayed list empty.
            if (values != null && values.size() > 0) {
                filteredWbsList.addAll((List<TEWbsBean>) results.values);
            }

            WbsAdapter.this.notifyDataSetChanged();
        }
    }
}
