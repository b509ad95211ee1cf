/*
 * Shows a Monday-to-Sunday week label with backward and forward arrows and a timesheet status
 * line. The constructor inflates the layout, sends clicks from the three clickable views to
 * onClick, and draws the week that contains the current time. setCalendarRange and
 * setCurrentCalendar store the bounds or the displayed day, then redraw through setCalendarView.
 * Arrow clicks move the displayed day by seven days, stop at the bounds, notify the registered
 * callback, then redraw. setStatus maps fixed status strings to localized text and colour.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.common.R;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.Calendar;
import java.util.Locale;

public class TimeSheetsWeekLabelView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "TimeSheetsWeekLabelView";

    private ImageButton mForward;
    private OnCalendarChangeCallback mOnCalendarChangeCallback;
    private ImageButton mBackward;
    /**
     * Navigation bounds, stored exactly as passed to setCalendarRange; while one is null, the
     * arrow for that direction does nothing.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    private TextView mOverview;
    /**
     * Rebuilt on every redraw and always in the full form with both month names, unlike the
     * shorter overview text.
     */
    private StringBuffer mDisplayWeekContent;
    private TextView mState;
    private LinearLayout mOverviewLayout;

    /**
     * Any day inside the displayed week; setCalendarView works out that week's Monday and Sunday
     * from it.
     */
    private Calendar mDisplayCalendar;

    private Context mContext;

    public TimeSheetsWeekLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout view = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.widget_time_sheet_week_label, this);
        mForward = (ImageButton) view.findViewById(R.id.rex_forward);
        mBackward = (ImageButton) view.findViewById(R.id.rex_backward);
        mOverviewLayout = (LinearLayout) view.findViewById(R.id.overview_layout);
        mOverview = (TextView) view.findViewById(R.id.rex_calender_overview);
        mState = (TextView) view.findViewById(R.id.rex_state);
        mForward.setOnClickListener(this);
        mBackward.setOnClickListener(this);
        mOverviewLayout.setOnClickListener(this);
        mDisplayCalendar = Calendar.getInstance();
        // Fills the label and mDisplayWeekContent right away, so getDisplayContent is usable once
        // construction finishes.
        setCalendarView();
    }

    private void setCalendarView() {
        // The displayed week runs from Monday to Sunday
        Calendar calendarStart = (Calendar) this.mDisplayCalendar.clone();
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Sunday counts as the last day of the week,
        // so its Monday is six days earlier. For other days, day - DAY_OF_WEEK + 2 gives Monday:
        // Wednesday (4) the 10th gives 10-4+2=8. A result below 1 rolls back into the previous
        // month because Calendar is lenient by default.
        if (calendarStart.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendarStart.set(calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH),
                    calendarStart.get(Calendar.DAY_OF_MONTH) - 6);
        } else {
            calendarStart.set(calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH),
                    calendarStart.get(Calendar.DAY_OF_MONTH) - calendarStart.get(Calendar.DAY_OF_WEEK) + 2);
        }
        String monthName = calendarStart.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        String overview = monthName + " " + String.valueOf(calendarStart.get(Calendar.DAY_OF_MONTH));
        Calendar calendarEnd = (Calendar) this.mDisplayCalendar.clone();
        // Sunday is day - DAY_OF_WEEK + 8: Wednesday the 10th gives 10-4+8=14. A displayed Sunday
        // is already the end of its week.
        if (calendarEnd.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendarEnd.set(calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH)
                    - calendarEnd.get(Calendar.DAY_OF_WEEK) + 8);
        }
        String monthNameEnd = calendarEnd.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        // If CalendarWeekInfo.compareTo reports the two ends as equal, only the start date is
        // shown, and the end month is set to the start month.
        if (CalendarWeekInfo.compareTo(calendarEnd, calendarStart) == 0) {
            overview = monthName + " " + String.valueOf(calendarStart.get(Calendar.DAY_OF_MONTH));
            monthNameEnd = monthName;
        } else if (calendarEnd.get(Calendar.MONTH) != calendarStart.get(Calendar.MONTH)) {
            overview += "-" + monthNameEnd + " " + String.valueOf(calendarEnd.get(Calendar.DAY_OF_MONTH));
        } else {
            overview += "-" + String.valueOf(calendarEnd.get(Calendar.DAY_OF_MONTH));
        }
        setDisplayContent(monthName, String.valueOf(calendarStart.get(Calendar.DAY_OF_MONTH)),
                monthNameEnd, String.valueOf(calendarEnd.get(Calendar.DAY_OF_MONTH)));
        mOverview.setText(overview);
    }

    /**
     * Produces text such as "Mar 8 - Mar 14", which getDisplayContent returns.
     */
    private void setDisplayContent(String monthName, String dayStart, String monthNameEnd, String dayEnd) {
        mDisplayWeekContent = new StringBuffer();
        mDisplayWeekContent.append(monthName);
        mDisplayWeekContent.append(" ");
        mDisplayWeekContent.append(dayStart);
        mDisplayWeekContent.append(" - ");
        mDisplayWeekContent.append(monthNameEnd);
        mDisplayWeekContent.append(" ");
        mDisplayWeekContent.append(dayEnd);
    }

    /**
     * Returns early when no start bound is set or when the displayed day already compares at or
     * before it. Otherwise it subtracts seven days. If that falls before the start, a clone of the
     * start is used instead, so the view never moves past the bound. A callback must already be
     * registered, because it is called here without a check.
     */
    private void showBackwardWeek() {
        if (mStartCalendar == null) {
            return;
        }
        Calendar calendar = (Calendar) mDisplayCalendar.clone();
        if (CalendarWeekInfo.compareTo(calendar, mStartCalendar) <= 0) {
            LogUtils.logDebug(TAG, "it's first week now");
            return;
        } else {
            calendar.set(mDisplayCalendar.get(Calendar.YEAR), mDisplayCalendar.get(Calendar.MONTH),
                    mDisplayCalendar.get(Calendar.DAY_OF_MONTH) - 7);
            if (CalendarWeekInfo.compareTo(calendar, mStartCalendar) < 0) {
                // Cloned so that later steps do not change the caller's bound object.
                mDisplayCalendar = (Calendar) mStartCalendar.clone();
            } else {
                mDisplayCalendar = calendar;
            }
        }
        // The callback receives the field itself, not a copy.
        mOnCalendarChangeCallback.onCalendarChange(mDisplayCalendar);
        setCalendarView();
    }

    /**
     * Mirror of showBackwardWeek: steps seven days forward and stops at a clone of the end bound.
     */
    private void showForwardWeek() {
        if (mEndCalendar == null) {
            return;
        }
        Calendar calendar = (Calendar) mDisplayCalendar.clone();
        if (CalendarWeekInfo.compareTo(calendar, mEndCalendar) >= 0) {
            LogUtils.logDebug(TAG, "it's last week now");
            return;
        } else {
            calendar.set(mDisplayCalendar.get(Calendar.YEAR), mDisplayCalendar.get(Calendar.MONTH),
                    mDisplayCalendar.get(Calendar.DAY_OF_MONTH) + 7);
            if (CalendarWeekInfo.compareTo(calendar, mEndCalendar) > 0) {
                mDisplayCalendar = (Calendar) mEndCalendar.clone();
            } else {
                mDisplayCalendar = calendar;
            }
        }
        mOnCalendarChangeCallback.onCalendarChange(mDisplayCalendar);
        setCalendarView();
    }

    public String getDisplayContent() {
        return mDisplayWeekContent.toString();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The constructor registers this listener on exactly these three
        // views.
        if (v.getId() == R.id.rex_forward) {
            LogUtils.logDebug(TAG, "click forward");
            showForwardWeek();
        } else if (v.getId() == R.id.rex_backward) {
            LogUtils.logDebug(TAG, "click backward");
            showBackwardWeek();
        } else if (v.getId() == R.id.overview_layout) {
            LogUtils.logDebug(TAG, "click overview layout");
            // A tap on the overview is ignored until setOnWeekClickListener has been called.
            if (mOnCalendarChangeCallback != null) {
                mOnCalendarChangeCallback.selectWeek();
            }
        }
    }

    /**
     * Stores the bounds but does not move the displayed day into the range. They only take effect
     * on the next arrow click.
     */
    public void setCalendarRange(Calendar start, Calendar end) {
        this.mStartCalendar = start;
        this.mEndCalendar = end;
        setCalendarView();
    }

    public void setCurrentCalendar(Calendar calendar) {
        // Copied, so later changes to the caller's Calendar do not shift the displayed week.
        this.mDisplayCalendar = (Calendar) calendar.clone();
        setCalendarView();
    }

    public void setOnWeekClickListener(OnCalendarChangeCallback onCalendarChangeCallback) {
        // Holds a single callback; a new call replaces the previous one.
        this.mOnCalendarChangeCallback = onCalendarChangeCallback;
    }

    /**
     * onCalendarChange fires after each arrow step with the new displayed day. selectWeek fires
     * when the overview is tapped.
     */
    public interface OnCalendarChangeCallback {
        void onCalendarChange(Calendar calendarDisplay);

        void selectWeek();
    }
    /**
     * Matches exact English status strings. Null or unknown values clear the text and set it to
     * grey.
     */
    public void setStatus(String status) {
        String showText = "";
        if ("Draft".equals(status)) {
            showText = mContext.getString(R.string.te_timesheet_draft);
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        } else if ("Not Submitted".equals(status)) {
            showText = mContext.getString(R.string.te_timesheet_not_submit);
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        } else if ("Approved".equals(status)) {
            showText = mContext.getString(R.string.te_timesheet_approved);
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else if ("Approved (Locked)".equals(status)) {
            // The text is written first and read back, so the spans apply to the actual displayed
            // string.
            showText = mContext.getString(R.string.te_timesheet_approved) + " (" + mContext.getString(R.string.te_timesheet_locked) + ")";
            mState.setText(showText);
            SpannableStringBuilder builder = new SpannableStringBuilder(mState.getText().toString());
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.green));
            ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.grey));
            // The spans use fixed character positions, 0-9 green and 9-17 grey, whatever the
            // length of the localized strings.
            builder.setSpan(greenSpan, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(greySpan, 9, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mState.setText(builder);
            // Returns early so the plain setText at the end does not replace the spanned text.
            return;
        } else if ("Returned".equals(status)) {
            showText = mContext.getString(R.string.te_timesheet_returned);
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.deepOrange));
        } else if ("Submitted".equals(status)) {
            showText = mContext.getString(R.string.te_timesheet_submitted);
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        } else if ("Re-submitted".equals(status)) {
            showText = mContext.getString(R.string.te_timesheet_resubmitted);
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        } else {
            mState.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        }
        mState.setText(showText);
    }
}
