/*
 * Month-and-year field view that keeps one RexCalendarDailog, created in the constructor with
 * today and DISABLE_AFTER, and shows it on each tap. A date picked there comes back through
 * OnDateSelected, which shows it as MM/yyyy, stores a display string and a year-month-day string,
 * and calls the optional listener with a one-based month. setmDataPickerTime replaces the dialog
 * with a new one seeded from the given MM/dd/yyyy value or from today, and updates the text and
 * stored strings to match.
 */
package com.bellevia.talentexchange.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.calendarView.CanlendarConstants;
import com.bellevia.talentexchange.common.widgets.calendarView.OnDateSelectedCallback;
import com.bellevia.talentexchange.common.widgets.calendarView.RexCalendarDailog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class CustomDatePickerM extends RelativeLayout implements
		OnDateSelectedCallback {
	private static final String TAG = "CustomDatePickerM";
	private Context context;
	private TextView tvMonth;
	private String[] months = { "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12" };
	private String mDataPickerTime;
	private String mDataPickerRealTime;
	OnTimeChangeCallBack mOnTimeChangeCallBack;
	/**
	 * Replaced by each setmDataPickerTime call; showDateDialog shows whichever instance is
	 * current.
	 */
	private RexCalendarDailog mDatePickerDialog;

	public CustomDatePickerM(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDatePickerM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAttributes();
		LayoutInflater.from(context).inflate(R.layout.costom_datepicker, this,
				true);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
		initDateDialog(c);
	}

	private void initDateDialog(Calendar c){
		 mDatePickerDialog = new RexCalendarDailog(context, this, c, CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER);
	}

	private void setAttributes() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
	}
	
	private void showDateDialog(){
		mDatePickerDialog.show();
	}

	@Override
	public void OnDateSelected(Calendar date) {
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		
		// The display and mDataPickerTime share the MM/yyyy form, e.g. MONTH 2 gives "03/"
		// followed by the year.
		tvMonth.setText(months[month] + "/" + year);
		mDataPickerTime = months[month] + "/" + year;
		// The day is not zero-padded, so day 5 ends the string with "-5" while the month keeps two
		// digits.
		mDataPickerRealTime = year + "-" + months[month] +  "-" + day ;
		if (mOnTimeChangeCallBack != null) {
			mOnTimeChangeCallBack.OnTimeChange(year, Integer.valueOf(months[month]), day);
		}
	}


	public String getmDataPickerRealTime() {
		return mDataPickerRealTime;
	}

	public String getmDataPickerTime() {
		return mDataPickerTime;
	}

	
	
	
	public void setOnTimeChangeCallBack(
			OnTimeChangeCallBack mOnTimeChangeCallBack) {
		this.mOnTimeChangeCallBack = mOnTimeChangeCallBack;
	}

	public interface OnTimeChangeCallBack {
		public boolean OnTimeChange(int year, int month, int day);
	}
	
	public void setTvMonthHintText(CharSequence text){
		tvMonth.setHint(text);
	}
	
	/**
	 * Three cases: "0" means today, any other non-empty string is parsed as MM/dd/yyyy, and null
	 * or "" means today's date in the dialog with a blank field.
	 */
	public void setmDataPickerTime(String time) {
		// "".equals(null) is false, so a null time passes the first test and then fails
		// time!=null, landing in the blank-field branch without an exception.
		if(!"".equals(time) && time!=null){
			if ("0".equals(time)) {
                Calendar c = Calendar.getInstance();

				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				tvMonth.setText(months[month] + "/" + year);
				initDateDialog(c);
				mDataPickerTime = year + "-" + months[month] + "-" + day ;
				mDataPickerRealTime = year + "-" + months[month]  + "-" + day ;
				mDatePickerDialog.setTitle("");
			}else{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				Date date;
				try {
					date = formatter.parse(time);
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTime(date);
					int year = mCalendar.get(Calendar.YEAR);
					int month = mCalendar.get(Calendar.MONTH);
					int day = mCalendar.get(Calendar.DAY_OF_MONTH);
					tvMonth.setText(months[month] + "/" + year);
					initDateDialog(mCalendar);
					mDatePickerDialog.setTitle("");
					mDataPickerRealTime = year + "-" + months[month]  + "-" + day ;
				} catch (ParseException e) {
                    LogUtils.logException(TAG, e);
				}
			}
		}else{
			Calendar c = Calendar.getInstance();

			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			tvMonth.setText("");
			initDateDialog(c);
			mDataPickerTime = year + "-" + months[month] + "-" + day ;
			mDataPickerRealTime = year + "-" + months[month]  + "-" + day ;
			mDatePickerDialog.setTitle("");
		}
		// Runs after every branch, so mDataPickerTime always ends as the displayed text: MM/yyyy
		// for "0" or a parsed date, "" for null or empty, replacing the year-month-day strings
		// assigned above.
		mDataPickerTime=tvMonth.getText().toString();
	}
}
