/*
 * A time-sheet cell that inflates one of three layouts into itself according to the hdw attribute
 * (HOUR, DAY or WEEK) and binds only that layout's views. Each setter works only for the types
 * that bind the views it uses. setDay works for HOUR and DAY, setHours only for DAY since it needs
 * the section root, and setWeekBackground only for WEEK. setHours changes colors, not text.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.state.TimeStateType;

import java.lang.ref.WeakReference;

public class TimeSheetHdwView extends LinearLayout {
    private TextView mWeekView;
    private TextView mDayView;
    private TextView mHoursView;
    /**
     * Held weakly; setHours reads the context through it for color lookups.
     */
    private WeakReference<Context> mContext;
    private String mSelectType;
    private View mLayoutWeek;
    private View mRootView;


    public TimeSheetHdwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<>(context);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.hourDayWeekType);
        // The attribute must be set in XML, since switching on a null string throws a
        // NullPointerException. An unmatched value inflates nothing and leaves every view null.
        mSelectType = t.getString(R.styleable.hourDayWeekType_hdw);
        t.recycle();

        switch (mSelectType) {
            case TimeStateType.HOUR:
                View view = LayoutInflater.from(context).inflate(R.layout.widget_time_sheet_hours_view, this);
                mWeekView = (TextView) view.findViewById(R.id.hours_week);
                mDayView = (TextView) view.findViewById(R.id.hours_day);
                mHoursView = (TextView) view.findViewById(R.id.hours_hour);
                break;
            case TimeStateType.DAY:
                View viewDay = LayoutInflater.from(context).inflate(R.layout.widget_time_sheet_day_view, this);
                mWeekView = (TextView) viewDay.findViewById(R.id.hours_week);
                mDayView = (TextView) viewDay.findViewById(R.id.hours_day);
                mHoursView = (TextView) viewDay.findViewById(R.id.hours_hour);
                // Only the DAY layout binds this root, whose background setHours recolors.
                mRootView = viewDay.findViewById(R.id.time_section_layout);
                break;
            case TimeStateType.WEEK:
                View viewWeek = LayoutInflater.from(context).inflate(R.layout.widget_time_sheet_week_view, this);
                mWeekView = (TextView) viewWeek.findViewById(R.id.hours_week);
                // WEEK binds only the week text and its container, so the day and hour setters
                // cannot be used with it.
                mLayoutWeek = viewWeek.findViewById(R.id.ll_week);
                break;
        }

    }

    public void setDay(String day) {
        mDayView.setText(day);
    }

    /**
     * Any positive value gives the orange highlight; zero or a negative value gives the grey
     * scheme.
     */
    public void setHours(double hours) {
        if (hours > 0) {
            mRootView.setBackgroundColor(ContextCompat.getColor(mContext.get(), R.color.lightOrange));
            mWeekView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.orange));
            mDayView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.orange));
        } else {
            mRootView.setBackgroundColor(ContextCompat.getColor(mContext.get(), R.color.whiteGrey1));
            mWeekView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.darkGrey));
            mDayView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.darkGrey2));
        }
    }

    public void setWeek(String week) {
        mWeekView.setText(week);
    }

    public void setWeekTextColor(int color){
        mWeekView.setTextColor(color);
    }

    public void setWeekBackground(int color){
        mLayoutWeek.setBackgroundColor(color);
    }
}
