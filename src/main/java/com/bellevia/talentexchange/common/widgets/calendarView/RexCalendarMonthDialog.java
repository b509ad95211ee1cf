/*
 * Lets the user pick a month and year with two NumberPickers. The pickers are set up once from a
 * private copy of the starting calendar. On OK their values are written into that copy, which is
 * then passed to the callback.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.bellevia.talentexchange.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Month and year picker dialog, the month-only counterpart of RexCalendarDailog, and its own
 * click listener. OK hands the callback the 1st of the picked month.
 */
public class RexCalendarMonthDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /** Years offered before and after the starting year, as in RexCalendarView. */
    private static final int YEAR_RANGE = 100;

    private OnDateSelectedCallback mOnDateSelectedCallback;
    private Calendar mSelectedCalendar;
    private NumberPicker mMonthPicker;
    private NumberPicker mYearPicker;

    public RexCalendarMonthDialog(Context context,OnDateSelectedCallback OnDateSelectedCallback) {
        this(context, OnDateSelectedCallback, Calendar.getInstance(TimeZone.getDefault()));
    }

    /**
     * The pickers start at the month and year of selectedCalendar, which is not changed.
     */
    public RexCalendarMonthDialog(Context context, OnDateSelectedCallback OnDateSelectedCallback, Calendar selectedCalendar) {
        super(context);
        mOnDateSelectedCallback = OnDateSelectedCallback;
        mSelectedCalendar = (Calendar) selectedCalendar.clone();

        View view = LayoutInflater.from(context).inflate(R.layout.dailog_rex_calendar_month, null);
        setView(view);

        mMonthPicker = (NumberPicker) view.findViewById(R.id.rex_calendar_month_picker);
        mMonthPicker.setMinValue(0);
        mMonthPicker.setMaxValue(11);
        // Index 0 to 11 matches Calendar.MONTH; labels are the default locale's short month names.
        mMonthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        mMonthPicker.setValue(mSelectedCalendar.get(Calendar.MONTH));
        // Keeps focus out of the picker's text field, so values change only by scrolling.
        mMonthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        int year = mSelectedCalendar.get(Calendar.YEAR);
        mYearPicker = (NumberPicker) view.findViewById(R.id.rex_calendar_year_picker);
        // A starting year Y offers Y-100 through Y+100.
        mYearPicker.setMinValue(year - YEAR_RANGE);
        mYearPicker.setMaxValue(year + YEAR_RANGE);
        mYearPicker.setValue(year);
        // Scrolling stops at the range ends instead of wrapping around.
        mYearPicker.setWrapSelectorWheel(false);
        mYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.te_cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel does nothing here beyond the dialog's default close.
        if (which == BUTTON_POSITIVE) {
            mSelectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mSelectedCalendar.set(Calendar.YEAR, mYearPicker.getValue());
            mSelectedCalendar.set(Calendar.MONTH, mMonthPicker.getValue());
            // The same calendar instance is passed on every OK press.
            mOnDateSelectedCallback.OnDateSelected(mSelectedCalendar);
        }
    }
}
