/*
 * Presents another spinner adapter with an extra placeholder row at position 0, shifting every
 * real item down by one. Each data method answers position 0 itself and forwards any other
 * position to the wrapped adapter as position - 1. Observer registration, isEmpty and hasStableIds
 * go straight to the wrapped adapter, so its change notices reach the spinner directly.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a SpinnerAdapter and shows a "nothing selected" item at position 0.
 */
public class HeaderSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    protected Context context;
    protected SpinnerAdapter wrappedAdapter;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropDownLayout;
    protected LayoutInflater inflater;

    public HeaderSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context) {
        // Passing -1 makes the drop-down show a blank view for the placeholder instead of
        // inflating a layout.
        this(spinnerAdapter, nothingSelectedLayout, -1, context);
    }

    /**
     * @param spinnerAdapter                 adapter with the real items
     * @param nothingSelectedLayout          layout of the placeholder item
     * @param nothingSelectedDropDownLayout  layout of the placeholder drop-down item, or -1 for an empty view
     * @param context
     */
    public HeaderSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout,
                                int nothingSelectedDropDownLayout, Context context) {

        this.wrappedAdapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropDownLayout = nothingSelectedDropDownLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reported as false because the placeholder at position 0 is disabled; see isEnabled.
        return false;
    }

    protected View createNothingSelectedView(ViewGroup parent) {
        return inflater.inflate(nothingSelectedLayout, parent, false);
    }

    protected View createNothingSelectedDropDownView(ViewGroup parent) {
        return inflater.inflate(nothingSelectedDropDownLayout, parent, false);
    }

    @Override
    public int getCount() {
        // The placeholder is added only when there are real items: 3 wrapped items give 4, 0 give
        // 0, and a null wrapped adapter also gives 0.
        return wrappedAdapter == null ? 0 : (wrappedAdapter.getCount() == 0 ? 0 : wrappedAdapter.getCount() + 1);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return (nothingSelectedDropDownLayout == -1) ? new View(context) : createNothingSelectedDropDownView(parent);
        }

        // Passes null instead of convertView because a recycled view may be the placeholder, which
        // the wrapped adapter could not reuse as one of its own rows.
        return wrappedAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : wrappedAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 yields id -1 (0 - 1); any other position takes the wrapped item's id.
        return position >= 1 ? wrappedAdapter.getItemId(position - 1) : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return createNothingSelectedView(parent);
        }

        return wrappedAdapter.getView(position - 1, null, parent);
    }

    @Override
    public int getViewTypeCount() {
        // A single view type is safe here because the placeholder is always inflated fresh and the
        // wrapped adapter always gets null instead of a recycled view.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        // Keeps the placeholder from being chosen in the drop-down.
        return (position == 0) ? false : true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        wrappedAdapter.unregisterDataSetObserver(dataSetObserver);
    }

}
