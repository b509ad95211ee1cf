/*
 * Lists saved searches by name with one text row per entry, showing the name trimmed, with a null
 * name shown as empty via StringUtils.trimOrEmpty. A null list gives zero rows, and getSearch
 * returns null for it.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.SavedSearchBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.List;

/**
 * Recent Search History List
 */

public class SavedSearchAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<SavedSearchBean.SavedSearchSub> searches;
    /**
     * Overwritten on every getView, so it refers to whichever row was bound last.
     */
    TextView titleView;

    public SavedSearchAdapter(Context context, List<SavedSearchBean.SavedSearchSub> searches) {
        this.context = context;
        this.searches = searches;
        this.inflater = LayoutInflater.from(context);
    }

    public SavedSearchBean.SavedSearchSub getSearch(int position) {
        // Returns null only when there is no list; with a list, an out-of-range position throws.
        return searches != null ? searches.get(position) : null;
    }

    @Override
    public int getCount() {
        return searches != null ? searches.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSearch(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        if (convertView == null) {
            // No holder is used, so the text view is looked up by id on every bind.
            v = inflater.inflate(R.layout.recent_search_item, null);
        } else {
            v = convertView;
        }
        titleView = (TextView) v.findViewById(R.id.search_history_item);
        titleView.setText(StringUtils.trimOrEmpty(searches.get(position).getName()));

        return v;
    }
}
