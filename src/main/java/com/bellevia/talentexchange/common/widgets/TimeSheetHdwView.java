package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.common.AppResources;

import java.lang.ref.WeakReference;

/**
 * Timesheet cell whose layout depends on the hdw attribute: "1" hours, "2" day, "3" week. Each
 * layout fills only some fields, so each setter works only for matching types.
 */
public class TimeSheetHdwView extends LinearLayout {
    private TextView mWeekView;
    private TextView mDayView;
    private TextView mHoursView;
    private WeakReference<Context> mContext;
    private String mSelectType;
    private View mLayoutWeek;
    private View mRootView;


    public TimeSheetHdwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<>(context);

        TypedArray t = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.hourDayWeekType);
        mSelectType = t.getString(AppResources.StyleableIds.hourDayWeekType_hdw);
        t.recycle();

        // The hdw attribute is required, since switching on a null String throws
        // NullPointerException. Any other value inflates nothing and leaves every view null.
        switch (mSelectType) {
            case "1":
                View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.widget_time_sheet_hours_view, this);
                mWeekView = (TextView) view.findViewById(AppResources.ViewIds.hours_week);
                mDayView = (TextView) view.findViewById(AppResources.ViewIds.hours_day);
                mHoursView = (TextView) view.findViewById(AppResources.ViewIds.hours_hour);
                break;
            case "2":
                View viewDay = LayoutInflater.from(context).inflate(AppResources.LayoutIds.widget_time_sheet_day_view, this);
                mWeekView = (TextView) viewDay.findViewById(AppResources.ViewIds.hours_week);
                mDayView = (TextView) viewDay.findViewById(AppResources.ViewIds.hours_day);
                mHoursView = (TextView) viewDay.findViewById(AppResources.ViewIds.hours_hour);
                mRootView = viewDay.findViewById(AppResources.ViewIds.time_section_layout);
                break;
            case "3":
                View viewWeek = LayoutInflater.from(context).inflate(AppResources.LayoutIds.widget_time_sheet_week_view, this);
                mWeekView = (TextView) viewWeek.findViewById(AppResources.ViewIds.hours_week);
                mLayoutWeek = (View) viewWeek.findViewById(AppResources.ViewIds.ll_week);
                break;
        }

    }

    /**
     * Only types "1" and "2" set mDayView.
     */
    public void setDay(String day) {
        mDayView.setText(day);
    }

    /**
     * Needs type "2", the only one that sets mRootView. Positive hours get orange highlighting;
     * zero or negative hours get greys.
     */
    public void setHours(double hours) {
        if (hours > 0) {
            mRootView.setBackgroundColor(ContextCompat.getColor(mContext.get(), AppResources.ColorIds.lightOrange));
            mWeekView.setTextColor(ContextCompat.getColor(mContext.get(), AppResources.ColorIds.orange));
            mDayView.setTextColor(ContextCompat.getColor(mContext.get(), AppResources.ColorIds.orange));
        } else {
            mRootView.setBackgroundColor(ContextCompat.getColor(mContext.get(), AppResources.ColorIds.whiteGrey1));
            mWeekView.setTextColor(ContextCompat.getColor(mContext.get(), AppResources.ColorIds.darkGrey));
            mDayView.setTextColor(ContextCompat.getColor(mContext.get(), AppResources.ColorIds.darkGrey2));
        }
    }

    /**
     * mWeekView is set for all three types.
     */
    public void setWeek(String week) {
        mWeekView.setText(week);
    }

    public void setWeekTextColor(int color){
        mWeekView.setTextColor(color);
    }

    /**
     * Only type "3" sets mLayoutWeek.
     */
    public void setWeekBackground(int color){
        mLayoutWeek.setBackgroundColor(color);
    }
}
