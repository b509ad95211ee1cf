/*
 * A clickable layout that shows availability as "Available Now" or "Available After <date>", with
 * the date part coloured orange, and keeps the chosen date in mDataPickerTime. setDatePickerTime
 * fills the text and the stored value from a caller's string. A click opens RexCalendarDailog
 * preset to that stored date with days before today disabled, and the selection callback rewrites
 * both the text and the stored value. Dates move between Calendar and text in MM/dd/yyyy form,
 * while setDate writes a separate month-and-year label into the same TextView.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.calendarView.CanlendarConstants;
import com.bellevia.talentexchange.common.widgets.calendarView.OnDateSelectedCallback;
import com.bellevia.talentexchange.common.widgets.calendarView.RexCalendarDailog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class AvailabilityDatePicker
        extends RelativeLayout
{
    private static final String TAG = "AvailabilityDatePicker";

    private Context context;

    private RexCalendarDailog mDatePickerDialog;

    private String mDataPickerTime;

    /**
     * Indexed by setDate's position, so valid positions are 0 to 11; for example, position 2 with
     * year y shows "March y".
     */
    private String[] months = {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November",
            "December"
    };

    private TextView tvMonth;



    public AvailabilityDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // The click listener is set on the whole view, so a tap anywhere on it opens the calendar.
        setAttributes();
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and tv_month can be found right after.
        LayoutInflater.from(context).inflate(R.layout.availability_datepicker,
                this, true);
        tvMonth = (TextView) findViewById(R.id.tv_month);
    }

    private String getDataPickerTimeString(Calendar calendar)
    {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        return mSimpleDateFormat.format(calendar.getTime());
    }

    /**
     * Falls back to the current moment in the default time zone when the text is empty or fails to
     * parse as MM/dd/yyyy; a parse failure is only logged.
     */
    private Calendar paraseDate(String startTime)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        if (!TextUtils.isEmpty(startTime))
        {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            try
            {
                calendar.setTime(dateFormat.parse(startTime));
            }
            catch (ParseException e)
            {
                LogUtils.logException(TAG, e);
            }
        }
        return calendar;
    }

    private void setAttributes()
    {
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDateDialog();
            }
        });
    }

    private void showDateDialog()
    {
        // The dialog opens on the last stored date, or on today if nothing parsable is stored, and
        // a new dialog is built on every click.
        Calendar mCalendar = paraseDate(mDataPickerTime);
        mDatePickerDialog = new RexCalendarDailog(context, mOnDateSelectedCallback, mCalendar,
                CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE_TODAY);
        mDatePickerDialog.show();
    }

    public String getAvaliability()
    {
        return StringUtils.nullToEmpty(tvMonth.getText());
    }

    public SpannableString getColorString(String dateTime)
    {
        SpannableString spannableString = new SpannableString(dateTime);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.orange));
        // The span covers the whole string, so " Now" is coloured in full, including its leading
        // space.
        spannableString.setSpan(colorSpan, 0, dateTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

	public void setDatePickerTime(String time) {
		// "0", null, empty and "Available Now" all mean available now, and the stored value then
		// becomes today's date in MM/dd/yyyy form. The checks are ordered so that time.equals is
		// reached only after the null check.
		if ("0".equals(time) || null == time
				|| "".equals(time)
				|| time.equals("Available Now")) {
			Calendar instance = Calendar.getInstance();
			tvMonth.setText("Available");
			tvMonth.append(getColorString(" Now"));
			time = getDataPickerTimeString(instance);
		}else {
			// Any other string is parsed: a date equal to today still shows Now, and any other
			// date shows "Available After " followed by the caller's own text. If parsing fails
			// the fallback is today, so Now is shown while the unparsed text is kept as the stored
			// value.
			Calendar paraseDate = paraseDate(time);
			if (isCurrentDate(paraseDate)) {
				tvMonth.setText("Available");
				tvMonth.append(getColorString(" Now"));
			}else {
				tvMonth.setText("Available After ");
				tvMonth.append(getColorString(time));
			}
		}
		this.mDataPickerTime = time;
	}


    private int calendarYear;

    private int calendarDay;

    public boolean isCurrentDate(Calendar cal)
    {
        // Compares year and day of year, so the same calendar day in a different year is not
        // current. As a side effect, the calendarYear and calendarDay fields are refreshed with
        // today's values.
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        Calendar instance = Calendar.getInstance();
        calendarYear = instance.get(Calendar.YEAR);
        calendarDay = instance.get(Calendar.DAY_OF_YEAR);
        if (year == calendarYear && day == calendarDay)
        {
            return true;
        }
        return false;
    }

    OnDateSelectedCallback mOnDateSelectedCallback = new OnDateSelectedCallback()
    {
        @Override
        public void OnDateSelected(Calendar calendar)
        {
            if (isCurrentDate(calendar))
            {
                tvMonth.setText("Available");
                tvMonth.append(getColorString(" Now"));
                // A selection of today stores FormatUtils.getCurrentDateTime() rather than the
                // MM/dd/yyyy form used for other dates.
                mDataPickerTime = FormatUtils.getCurrentDateTime();
            }
            else
            {
                String mCalendarDate = getDataPickerTimeString(calendar);
                tvMonth.setText("Available After ");
                tvMonth.append(getColorString(mCalendarDate));
                mDataPickerTime = mCalendarDate;
            }
        }
    };

    public void setDate(int year, int position)
    {
        tvMonth.setText(months[position] + " " + year);
    }

    /**
     * Returns null until setDatePickerTime or a calendar selection has run.
     */
    public String getDatePickerTime()
    {
        return mDataPickerTime;
    }
}
