/*
 * Lists countries for a searchable picker, showing each country's name and, on the first row of
 * each initial letter, that letter as a header. The constructor takes the full list. The filter
 * narrows it by case-insensitive substring match into the list that every row, count and lookup
 * reads. Taps on a name reach the listener with the row's position in the narrowed list, so
 * callers resolve it through getCountry rather than against their own full list.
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

import com.bellevia.talentexchange.common.R;
import com.bellevia.talentexchange.common.models.te.TECommonBean;

import java.util.LinkedList;
import java.util.List;

/**
 * Country search adapter
 */
public class CountrySearchAdapter extends BaseAdapter implements Filterable,
        SectionIndexer {

    /**
     * Receives the filtered-list position of a tapped country name.
     */
    OnCountrySelectedListener listener;
    private Context context;
    private List<TECommonBean.CountriesBean> allCountries = null;
    private List<TECommonBean.CountriesBean> filteredCountries = null;
    /**
     * One instance serves every row; the position comes from the tag that getView writes on the
     * name view each time it binds a row.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onCountrySelected((int) v.getTag());
        }
    };

    /**
     * Both lists start as the same list object, so until a filter runs the adapter shows every
     * country passed in.
     */
    public CountrySearchAdapter(Context context, List<TECommonBean.CountriesBean> countries,
                                OnCountrySelectedListener listener) {
        this.context = context;
        this.allCountries = countries;
        this.filteredCountries = countries;
        this.listener = listener;
    }

    public TECommonBean.CountriesBean getCountry(int position) {
        return filteredCountries.get(position);
    }

    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    @Override
    public Filter getFilter() {
        return new CountryFilter();
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans from the top and returns the first row whose uppercased initial equals the section
     * character, or -1 when none does; for rows "Austria", "Australia", "Belgium", section 'B'
     * gives 2.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (filteredCountries.get(i).getValue().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section is the raw first character of the name as an int, e.g. 'A' is 65; getView
     * compares this position with getPositionForSection of that value to find header rows.
     */
    @Override
    public int getSectionForPosition(int position) {
        return filteredCountries.get(position).getValue().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CountryViewHolder holder;
        View convertView = view;

        final TECommonBean.CountriesBean country = filteredCountries.get(position);

        if (convertView == null) {
            holder = new CountryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_location, null);

            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.location_description);
            holder.letterView = (TextView) convertView
                    .findViewById(R.id.location_letter);
            holder.descriptionView.setOnClickListener(itemClickListener);

            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        // A row shows its letter only when it is the first row of its section: with "Austria",
        // "Australia", position 0 finds itself and shows "A", while position 1 finds 0 and hides
        // the letter. Both branches set visibility because the row view may be recycled.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(country.getValue().substring(0, 1).toUpperCase());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }


        holder.descriptionView.setText(filteredCountries.get(position).getValue());
        // The tag is reset on every bind since a recycled view still carries the previous row's
        // position.
        holder.descriptionView.setTag(position);


        return convertView;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(int index);
    }

    /**
     * Search countries
     */
    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            List<TECommonBean.CountriesBean> retLocations = new LinkedList<>();
            // An empty query returns the full list itself rather than a copy, so clearing the
            // search box restores every country.
            if (TextUtils.isEmpty(constraint)) {
                retLocations = allCountries;
            } else {
                // Both sides are lowercased, so the query "an" keeps "France" and "JAPAN".
                for (TECommonBean.CountriesBean country : allCountries) {
                    if (country.getValue().toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        retLocations.add(country);
                    }
                }
            }
            results.values = retLocations;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing the list and notifying makes the view re-read the count and rows from the
            // new matches.
            filteredCountries = (List<TECommonBean.CountriesBean>) results.values;
            notifyDataSetChanged();
        }
    }

    static final class CountryViewHolder {
        TextView descriptionView;
        TextView letterView;
    }
}
