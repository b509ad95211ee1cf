/*
 * Shows the timeline items of a timesheet response, choosing one of three row holders by the view
 * type fixed at construction. Each holder builds its row once with the shared ItemActionListener
 * and is rebound for each position with the item and the editable flag. Week-style rows also
 * receive the current filter text as their label.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.adapters.listeners.ItemActionListener;
import com.bellevia.talentexchange.common.holders.DaySheetDetailHolder;
import com.bellevia.talentexchange.common.holders.TimeSheetDetailHolder;
import com.bellevia.talentexchange.common.holders.WeekSheetDetailHolder;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

    /**
     * 2 selects day-sheet rows, 3 selects week-sheet rows and anything else selects timesheet
     * rows. There is no setter, so views created by this adapter always carry the holder type the
     * matching method expects.
     */
    private int viewType;
    private Context context;
    private boolean editable = true;
    private String currentFilter;
    private ItemActionListener callback;
    private View.OnTouchListener touchListener;

    private List<TimeSheetResponseBean.TimeLineItemsBean> items;

    public TimeLineAdapter(Context context, int viewType, ItemActionListener callback, View.OnTouchListener listener) {
        this.context = context;
        this.callback = callback;
        this.touchListener = listener;
        this.viewType = viewType;
    }

    /**
     * Does not refresh the list; the new label reaches rows only when they are next drawn, for
     * example after setItems or setEditable.
     */
    public void setFilter(String filter) {
        this.currentFilter = filter;
    }

    /**
     * Keeps the caller's list and refreshes; a null list gives zero rows.
     */
    public void setItems(List<TimeSheetResponseBean.TimeLineItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Holders take items directly from the list by position, so no item object is returned here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on viewType. Each branch reuses convertView only when one is given, and casts its
     * tag to that branch's holder class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (this.viewType) {
            case 2:
                view = getStatusView(position, convertView, parent);
                break;
            case 3:
                view = getNoteView(position, convertView, parent);
                break;
            default:
                view = getDefaultView(position, convertView, parent);
        }

        return view;
    }

    public View getDefaultView(int position, View convertView, ViewGroup parent) {
        TimeSheetDetailHolder holder;
        View view;
        if (convertView == null) {
            holder = new TimeSheetDetailHolder();
            view = holder.createView(context, parent, callback);
            view.setTag(holder);
        } else {
            holder = (TimeSheetDetailHolder) convertView.getTag();
            view = convertView;
        }
        holder.bindData(position, items.get(position), editable);
        return view;
    }

    public View getStatusView(int position, View convertView, ViewGroup parent) {
        DaySheetDetailHolder holder;
        View view;
        if (convertView == null) {
            holder = new DaySheetDetailHolder();
            view = holder.createView(context, parent, callback);
            view.setTag(holder);
        } else {
            holder = (DaySheetDetailHolder) convertView.getTag();
            view = convertView;
        }
        holder.bind(position, items.get(position), editable);
        return view;
    }

    public View getNoteView(int position, View convertView, ViewGroup parent) {
        WeekSheetDetailHolder holder;
        View view;
        if (convertView == null) {
            holder = new WeekSheetDetailHolder();
            view = holder.createView(context, parent, callback);
            view.setTag(holder);
        } else {
            holder = (WeekSheetDetailHolder) convertView.getTag();
            view = convertView;
        }
        // Set on every bind, since a recycled holder may still carry an older filter.
        holder.setWeekLabel(currentFilter);
        holder.bindData(position, items.get(position), editable);
        return view;
    }

    public void onHeaderChanged(int sectionIndex) {
    }
}
