/*
 * A fixed time-sheet cell that inflates the hours layout and sets its week, day and hour texts.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

public class TimeSheetHourView extends LinearLayout {
    TextView mWeekView;
    TextView mDayView;
    TextView mHoursView;

    public TimeSheetHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_time_sheet_hours_view, this);
        mWeekView = (TextView) view.findViewById(R.id.hours_week);
        mDayView = (TextView) view.findViewById(R.id.hours_day);
        mHoursView = (TextView) view.findViewById(R.id.hours_hour);
    }

    public void setDay(String day) {
        mDayView.setText(day);
    }

    /**
     * The absolute difference is zero only for whole values, which are shown without a fraction.
     * 3.0 is written as "3" rather than the "3.0" that String.valueOf gives for a double, while
     * 3.5 stays "3.5".
     */
    public void setHours(double hours) {
        int integer = (int) hours;
        if (Math.abs(integer - hours) <= 0) {
            mHoursView.setText(String.valueOf(integer));
        } else {
            mHoursView.setText(String.valueOf(hours));
        }
    }

    public void setWeek(String week) {
        mWeekView.setText(week);
    }
}
