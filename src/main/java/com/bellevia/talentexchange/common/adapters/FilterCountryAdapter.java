/*
 * Shows country filter values as a plain list with one text row per FiltersBean, showing its
 * value. Rows are recycled through a FiltersHolder stored as the view tag, so the text view is
 * looked up only once per inflated row.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.FilterCountryBean;

import java.util.ArrayList;

/**
 * Filter Country Adapter
 */

public class FilterCountryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FilterCountryBean.FiltersBean> filters;

    public FilterCountryAdapter(Context context, ArrayList<FilterCountryBean.FiltersBean> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public int getCount() {
        // Both branches return the size, so an empty list simply gives zero rows.
        if (filters.size() == 0)
            return 0;
        else
            return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FiltersHolder holder = null;
        View v = null;
        if (convertView == null) {
            holder = new FiltersHolder();
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params; the list attaches it itself.
            v = LayoutInflater.from(context).inflate(R.layout.recent_search_item, parent, false);
            holder.valueView = (TextView) v.findViewById(R.id.search_history_item);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (FiltersHolder) v.getTag();
        }
        FilterCountryBean.FiltersBean bean = filters.get(position);
        holder.valueView.setText(bean.getValue());
        return v;
    }

    /**
     * Caches the row's single text view so recycled rows skip findViewById.
     */
    class FiltersHolder {
        private TextView valueView;

    }
}
