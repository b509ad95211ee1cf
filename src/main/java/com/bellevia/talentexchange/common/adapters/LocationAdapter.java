/*
 * Feeds a list view of location beans, where each row shows the location's value text and the
 * first row of each starting letter also shows a letter header. The adapter keeps the full list
 * and a filtered list, and rows, counts and section lookups all read the filtered list, which
 * LocationFilter replaces when a search term is published. A tap on a row's description text
 * reports that row's position in the filtered list to the LocationClickListener given at
 * construction, so the receiver must resolve it through getLocation before the list is filtered
 * again.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.te.TECommonBean;

import java.util.LinkedList;
import java.util.List;

public class LocationAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    LocationClickListener listener;

    private Context context;
    private List<TECommonBean.LocationsBean> allLocations = null;
    private List<TECommonBean.LocationsBean> filteredLocations = null;

    /**
     * Reads the position that getView stores on the description view; the tag is an Integer, so
     * the cast unboxes it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onLocationClick((int)v.getTag());
        }
    };

    public LocationAdapter(Context context, List<TECommonBean.LocationsBean> locationsBeans, LocationClickListener listener) {
        this.context = context;
        allLocations = locationsBeans;
        // Both fields start as the same list, so an unfiltered adapter shows every location in its
        // given order.
        filteredLocations = locationsBeans;
        this.listener = listener;
    }

    public TECommonBean.LocationsBean getLocation(int position) {
        return filteredLocations.get(position);
    }

    @Override
    public int getCount(){
        return filteredLocations.size();
    }

    @Override
    public Filter getFilter() {
        return new LocationFilter();
    }

    @Override
    public Object getItem(int position) {
        return getLocation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A section is the character code of a value's uppercased first letter, and this returns the
     * first filtered row whose value starts with that letter, or -1 when no row does.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i=0; i < getCount(); i++ ) {
            if (filteredLocations.get(i).getValue().toUpperCase().charAt(0) == sectionIndex) {
               return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // For a value starting with "b" this returns the code of 'B', which getPositionForSection
        // maps back to the first row starting with B.
        return filteredLocations.get(position).getValue().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TECommonBean.LocationsBean location = filteredLocations.get(position);
        View rowView = convertView;

        LocationViewHolder holder;
        if (rowView == null) {
            holder = new LocationViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_search_location, null);
            holder.descriptionView = (TextView) rowView.findViewById(R.id.location_description);
            holder.letterView = (TextView) rowView.findViewById(R.id.location_letter);
            holder.descriptionView.setOnClickListener(clickListener);
            rowView.setTag(holder);
        } else {
            holder = (LocationViewHolder) rowView.getTag();
        }

        // The letter header shows only on the first row of its letter: in rows whose values start
        // A, A, B, rows 0 and 2 show A and B and row 1 hides its header. Both branches set
        // visibility because a recycled row may carry the previous row's state.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(location.getValue().substring(0, 1).toUpperCase());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.descriptionView.setText(filteredLocations.get(position).getValue());
        // Set again on every bind so that a recycled row reports its current position to
        // clickListener.
        holder.descriptionView.setTag(position);

        return rowView;
    }

    static final class LocationViewHolder {
        TextView descriptionView;
        TextView letterView;
    }

    private class LocationFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            List<TECommonBean.LocationsBean> filteredItems = new LinkedList<>();

            // An empty or null term hands back the full list itself rather than a copy.
            if(TextUtils.isEmpty(constraint)) {
                filteredItems = allLocations;
            }else {
                for (TECommonBean.LocationsBean location:allLocations) {
                    // Matching is a case-insensitive substring test on the value.
                    if (location.getValue().toLowerCase().contains(((String) constraint).toLowerCase())) filteredItems.add(location);
                }
            }

            result.values = filteredItems;
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredLocations = (List<TECommonBean.LocationsBean>) results.values;
            LocationAdapter.this.notifyDataSetChanged();
        }
    }

    public interface LocationClickListener {
        void onLocationClick(int position);
    }
}
