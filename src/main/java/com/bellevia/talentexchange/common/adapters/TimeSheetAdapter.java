/*
 * Shows timesheet entries with one of three row holders, chosen by the viewType set at
 * construction or later through setViewType. The value 2 uses EditDaySheetHolder, 3 uses
 * EditWeekSheetHolder, and any other value uses EditTimeSheetHolder. Each holder builds its own
 * row view with the shared time-pick callback and is kept in the view's tag for reuse. Every row
 * binds the entry at its position from the same list.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.holders.EditDaySheetHolder;
import com.bellevia.talentexchange.common.holders.EditTimeSheetHolder;
import com.bellevia.talentexchange.common.holders.EditWeekSheetHolder;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.widgets.TimePickerDialog;

import java.util.List;

public class TimeSheetAdapter extends BaseAdapter {

    private Context context;
    List<TimeSheetResponseBean.TimesBean> times;
    TimePickerDialog.OnTimePickCallback callback;
    /**
     * Only 2 and 3 have their own holders; every other value falls to the default row.
     */
    private int viewType;

    public TimeSheetAdapter(Context context, List<TimeSheetResponseBean.TimesBean> times, int viewType, TimePickerDialog.OnTimePickCallback callback) {
        this.context = context;
        this.times = times;
        setViewType(viewType);
        this.callback = callback;
    }

    /**
     * A recycled view's tag is cast to EditDaySheetHolder, so any view passed in must have been
     * built by this method.
     */
    public View getSheetView(int position, View convertView, ViewGroup parent) {
        final EditDaySheetHolder daySheetHolder;

        View view = convertView;
        if (view == null) {
            daySheetHolder = new EditDaySheetHolder();
            view = daySheetHolder.createView(context, parent, callback);
            view.setTag(daySheetHolder);
        } else {
            daySheetHolder = (EditDaySheetHolder) view.getTag();
        }

        // The holder receives the position along with the entry it shows.
        daySheetHolder.bind(position, times.get(position));

        return view;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public View getDefaultView(int position, View convertView, ViewGroup parent) {
        final EditTimeSheetHolder timeSheetHolder;

        View view = convertView;
        if (view == null) {
            timeSheetHolder = new EditTimeSheetHolder();
            view = timeSheetHolder.createView(context, parent, callback);
            view.setTag(timeSheetHolder);
        } else {
            timeSheetHolder = (EditTimeSheetHolder) view.getTag();
        }

        timeSheetHolder.bindData(position, times.get(position));

        return view;
    }

    public View getTotalView(int position, View convertView, ViewGroup parent) {
        final EditWeekSheetHolder weekSheetHolder;

        View view = convertView;
        if (view == null) {
            weekSheetHolder = new EditWeekSheetHolder();
            view = weekSheetHolder.createView(context, parent, callback);
            view.setTag(weekSheetHolder);
        } else {
            weekSheetHolder = (EditWeekSheetHolder) view.getTag();
        }

        weekSheetHolder.bindData(position, times.get(position));

        return view;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return times != null ? times.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The switch runs for each row, so after setViewType later rows use the new holder. Because
     * recycled views are cast to the current mode's holder, every view passed back must have been
     * built under that same mode.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        switch (viewType) {
            case 2:
                view = getSheetView(position, convertView, parent);
                break;
            case 3:
                view = getTotalView(position, convertView, parent);
                break;
            default:
                view = getDefaultView(position, convertView, parent);
        }

        return view;
    }

}
