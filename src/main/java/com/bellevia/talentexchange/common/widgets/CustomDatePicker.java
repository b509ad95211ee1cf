/*
 * Date field view that shows a chosen date in its text view and opens a calendar dialog when
 * tapped. A tap parses the displayed text back into a Calendar, maps the integer disable code to a
 * CanlendarConstants type, and opens either a month-only or a day calendar with this view as the
 * callback. When a date comes back through OnDateSelected, the view stores it as MM/dd/yyyy and
 * yyyy-MM-dd strings, shows the full date or just MM/yyyy depending on the hide-day flag, and
 * notifies the optional OnTimeChangeCallBack. setmDataPickerTime seeds the same state from outside
 * without notifying the listener or marking the time as changed.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.calendarView.CanlendarConstants;
import com.bellevia.talentexchange.common.widgets.calendarView.OnDateSelectedCallback;
import com.bellevia.talentexchange.common.widgets.calendarView.RexCalendarDailog;
import com.bellevia.talentexchange.common.widgets.calendarView.RexCalendarMonthDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CustomDatePicker extends RelativeLayout implements
		OnDateSelectedCallback {
	private static final String TAG = "CustomDatePicker";
	private Context context;
	private TextView tvMonth;
	/**
	 * Turns Calendar.MONTH's zero-based index into a two-digit month; Integer.valueOf on an entry
	 * gives the one-based month, e.g. index 0 -> "01" -> 1.
	 */
	private String[] months = { "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12" };
	/**
	 * Selected date as MM/dd/yyyy, or "" after setmDataPickerTime is given an empty value.
	 */
	private String mDataPickerTime;
	/**
	 * Selected date as yyyy-MM-dd, written together with mDataPickerTime.
	 */
	private String mDataPickerRealTime;
	OnTimeChangeCallBack mOnTimeChangeCallBack;
	/**
	 * Set to true by each OnDateSelected; only setIsTimeChanged resets it.
	 */
	private boolean isTimeChanged;
	private boolean isHideDay;
	/**
	 * Integer code from the disableType attribute (default -1) or setDisableType; showDateDialog
	 * maps 0 to 3 to specific types and any other value to DISABLE_AFTER.
	 */
	private int mDisableType;
	private boolean mJustShowMonth;

	/**
	 * Rewrites a yyyy-MM-dd string as MM/dd/yyyy; a parse failure is logged and "" is returned.
	 */
	public static String formatHideDay(String src) {
		String result = "";
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date srcDate;
		DateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
		try {
			srcDate = sdf.parse(src);
			result = sdf2.format(srcDate);
		} catch (ParseException e) {
            LogUtils.logException(TAG, e);
		}
		return result;
	}

	private String getDataPickerRealTimeString(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(c.getTime());
	}
	private String getDataPickerTimeString(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		return format.format(c.getTime());
	}

	/**
	 * The format is chosen from the string's shape, tested in this order: a 'T' means date-time, a
	 * '-' means yyyy-MM-dd, exactly 7 characters means MM/yyyy (the shape string2HideDay
	 * produces), a '/' means MM/dd/yyyy, and anything else falls back to MM/dd/yyyy. Empty input
	 * or a parse failure leaves the returned calendar at the current time.
	 */
	private Calendar paraseDate(String datestr) {
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		if (!TextUtils.isEmpty(datestr)) {
			DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			if (datestr.contains("T")) {
				sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
			} else if (datestr.contains("-")) {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			} else if (datestr.length() == 7) {
				sdf = new SimpleDateFormat("MM/yyyy");
			} else if (datestr.contains("/")) {
				sdf = new SimpleDateFormat("MM/dd/yyyy");
			} 
			Date date;
			try {
				if (isHideDay() && TextUtils.isEmpty(datestr)) {
					datestr = formatHideDay(datestr);
				}
				date = sdf.parse(datestr);
				c.setTime(date);
			} catch (ParseException e) {
                LogUtils.logException(TAG, e);
			}
		}
		return c;
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAttributes();
		// The layout is attached to this view, and this must happen before findViewById, which
		// looks for tv_month among the inflated children.
		LayoutInflater.from(context).inflate(R.layout.costom_datepicker, this,
				true);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.rexCalendar);
		// An absent attribute yields -1, which showDateDialog treats as DISABLE_AFTER.
		mDisableType = a.getInteger(R.styleable.rexCalendar_disableType, -1);
		// True opens RexCalendarMonthDialog instead of the day calendar.
		mJustShowMonth = a.getBoolean(R.styleable.rexCalendar_dialogType, false);
		a.recycle();
	}

	private void setAttributes() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
	}
	
	/**
	 * The starting date is read back from the displayed text, so whatever setmDataPickerTime or
	 * OnDateSelected last showed becomes the dialog's start. In hide-day mode that text is
	 * MM/yyyy, parsed by the 7-character branch to the first day of that month.
	 */
	private void showDateDialog(){
		Calendar c = paraseDate(tvMonth.getText().toString());
		Calendar today = Calendar.getInstance(TimeZone.getDefault());
		CanlendarConstants.DISABLE_TYPE type = CanlendarConstants.DISABLE_TYPE.NONE;
		switch(mDisableType) {
		case 0: 
			type = CanlendarConstants.DISABLE_TYPE.NONE;
			break;
		case 1:
			type = CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE;
			break;
		case 2:
			type = CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE_TODAY;
			// Only when the parsed calendar equals the fresh "today" instance is the starting day
			// moved one day later. Case 3 does the same but moves it one day earlier.
			if(today.equals(c)) {
				c.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR)+1);
			}
			break;
		case 3:
			type = CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER_TODAY;
			if(today.equals(c)) {
				c.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR)-1);
			}
			break;
		default: 
			type = CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER;
			break;
		}
		// The month dialog receives no disable type, so the mapping above only affects the day
		// calendar.
		if(mJustShowMonth) {
			RexCalendarMonthDialog monthDialog = new RexCalendarMonthDialog(context, this, c);
			monthDialog.show();
		} else {
			RexCalendarDailog dialog = new RexCalendarDailog(context, this, c, type);
			dialog.show();
		}
	}
	/**
	 * Reduces MM/dd/yyyy to MM/yyyy and logs and returns "" on a parse failure. This 7-character
	 * output is what paraseDate recognises when the dialog reopens.
	 */
	public static String string2HideDay(String src) {
		String result = "";
		DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date srcDate;
		DateFormat sdf2 = new SimpleDateFormat("MM/yyyy");
		try {
			srcDate = sdf.parse(src);
			result = sdf2.format(srcDate);
		} catch (ParseException e) {
            LogUtils.logException(TAG, e);
		}

		return result;
	}

	@Override
	public void OnDateSelected(Calendar date) {
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		mDataPickerTime = getDataPickerTimeString(date);
		if (isHideDay()) {
			String str = string2HideDay(mDataPickerTime);
			tvMonth.setText(str);
		} else {
			tvMonth.setText(mDataPickerTime);
		}
		mDataPickerRealTime = getDataPickerRealTimeString(date);
		if (mOnTimeChangeCallBack != null) {
			mOnTimeChangeCallBack.OnTimeChange(year, Integer.valueOf(months[month]), day);
		}
		setIsTimeChanged(true);
	}
	
	public void setHideDay(boolean isHideDay) {
		this.isHideDay = isHideDay;
	}

	
	/**
	 * The text is cleared first because a TextView shows its hint only while its text is empty.
	 */
	public void setTvMonthHintText(CharSequence text){
	    tvMonth.setText("");
		tvMonth.setHint(text);
	}
	public String getmDataPickerRealTime() {
		return mDataPickerRealTime;
	}

	public String getmDataPickerTime() {
		return mDataPickerTime;
	}

	/**
	 * Parses mDataPickerTime as MM/dd/yyyy and sets the day to 1, so it relies on a date having
	 * been stored in that form. The output format is whatever DateUtils.formatDate produces.
	 */
	public String getmDataPickerFirstMonthTime() {
		// change date to first day of month
        Calendar dataCalendar = Calendar.getInstance();
        dataCalendar.setTime(DateUtils.parseDateSafe(mDataPickerTime, "MM/dd/yyyy"));
        dataCalendar.set(Calendar.DATE, 1);
		return DateUtils.formatDate(dataCalendar.getTime());
	}

	/**
	 * Null, "" and "0" all start from the current date, but only null or "" clear the display and
	 * mDataPickerTime, while "0" shows today. mDataPickerRealTime is always assigned, so after an
	 * empty input it still holds today's yyyy-MM-dd.
	 */
	public void setmDataPickerTime(String date) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(date) && !"0".equals(date)) {
			c = paraseDate(date);
		}

		mDataPickerRealTime = getDataPickerRealTimeString(c);
		mDataPickerTime = getDataPickerTimeString(c);
		if (TextUtils.isEmpty(date)) {
			tvMonth.setText("");
			mDataPickerTime = "";
		} else if (isHideDay()) {
			String str = string2HideDay(mDataPickerTime);
			tvMonth.setText(str);
		} else {
			tvMonth.setText(mDataPickerTime);
		}
	}

	public boolean isHideDay() {
		return isHideDay;
	}

	public boolean isTimeChanged() {
		return isTimeChanged;
	}

	public void setIsTimeChanged(boolean isTimeChanged) {
		this.isTimeChanged = isTimeChanged;
	}

	public void setOnTimeChangeCallBack(
			OnTimeChangeCallBack mOnTimeChangeCallBack) {
		this.mOnTimeChangeCallBack = mOnTimeChangeCallBack;
	}

	public interface OnTimeChangeCallBack {
		public boolean OnTimeChange(int year, int month, int day);
	}
	
	/** 设置禁用日期的起始点
	 * @param type see  CanlendarConstants.DISABLE_TYPE
	 */
	public void setDisableType(int type) {
		// Read on each tap by showDateDialog, so a change applies to the next dialog opened.
		mDisableType = type;
	}
	public void setDialogType(boolean justShowMonth) {
		mJustShowMonth = justShowMonth;
	}
}
