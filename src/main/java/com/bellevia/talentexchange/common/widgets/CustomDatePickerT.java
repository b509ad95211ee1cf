/*
 * Month-and-year field built on the platform DatePickerDialog, with the day spinner hidden when
 * the platform exposes one and the latest selectable date set at construction. The view listens
 * for the dialog's result and writes a "Month d,yyyy" label plus a midnight timestamp string.
 * setmDataPickerTimeT seeds the label, both strings and the dialog from a date-time string or from
 * today. setDate and setDuring change only the label.
 */
package com.bellevia.talentexchange.common.widgets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CustomDatePickerT extends RelativeLayout implements
		DatePickerDialog.OnDateSetListener {
	private static final String TAG = "CustomDatePickerT";
	private Context context;
	private TextView tvMonth;
	private TextView tvYear;
	/**
	 * Indexed by the zero-based month used by both DatePickerDialog and Calendar.MONTH.
	 */
	private String[] months = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };
	/**
	 * Copy of the label text, refreshed by onDateSet and setmDataPickerTimeT.
	 */
	private String mDataPickerTime;
	/**
	 * Year, one-based month and day, unpadded, plus "T00:00:00", e.g. month index 2 and day 7 give
	 * the year followed by "-3-7T00:00:00".
	 */
	private String mDataPickerRealTime;
	private DatePickerDialog mDatePickerDialog;

	public CustomDatePickerT(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDatePickerT(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAttributes();
		LayoutInflater.from(context).inflate(R.layout.costom_datepicker, this,
				true);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		final Calendar c = Calendar.getInstance();

		// 调用DatePickerDialog
		mDatePickerDialog = new DatePickerDialog(context, this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE)) {
			// Runs when the dialog builds its views, which is when the platform's date picker
			// children exist to be found.
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// The platform day-picker id is looked up by name, and getIdentifier returns 0
				// when no such id exists. findViewById may also return null, so both checks are
				// needed before hiding it.
				int dayId = getContext().getResources().getIdentifier("android:id/day", null, null);
				if(0 != dayId){
					View dayPicker = findViewById(dayId);
					if (null != dayPicker) {
						// remove day field from date picker
						dayPicker.setVisibility(View.GONE);
					}
				}
			}
		};
		// Future dates cannot be picked; the limit is the construction moment and is not refreshed
		// on later shows.
		mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
	}

	private void setAttributes() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
	}

	private void showDateDialog() {
		mDatePickerDialog.show();
	}

	public String getmDataPickerRealTime() {
		return mDataPickerRealTime;
	}

	public String getmDataPickerTime() {
		return mDataPickerTime;
	}

	public DatePickerDialog getmDatePickerDialog() {
		return mDatePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		// Example: month 0 and day 5 show "January 5," followed by the year.
		tvMonth.setText(months[month] + " " + day + "," + year);
		mDataPickerRealTime = year + "-" + (month + 1) + "-" + day
				+ "T00:00:00";
		mDataPickerTime = tvMonth.getText().toString();
	}

	/**
	 * month is zero-based here; only the label changes, not the stored strings or the dialog.
	 */
	public void setDate(int year, int month) {
		tvMonth.setText(months[month] + " " + year);
	}

	/**
	 * Label only; the stored strings and dialog keep their previous values.
	 */
	public void setDuring(int startYear, int endYear) {
		tvMonth.setText(startYear + " - " + endYear);
	}
	/**
	 * Accepts a yyyy-MM-dd'T'hh:mm:ss string, while "0", null or "" fall back to today. Both paths
	 * set the label, dialog date and mDataPickerRealTime together. On a parse failure only the log
	 * runs, and mDataPickerTime is then recopied from the unchanged label.
	 */
	public void setmDataPickerTimeT(String time) {
		if(!"0".equals(time) && time!=null && !"".equals(time)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM yyyy");
			Date date;
			try {
				date = sdf.parse(time);
				String str=sdf2.format(date);
				Calendar mCalendar = Calendar.getInstance() ;
				mCalendar.setTime(date);
				int year = mCalendar.get(Calendar.YEAR) ;
				int month = mCalendar.get(Calendar.MONTH);
				int day = mCalendar.get(Calendar.DAY_OF_MONTH);
				tvMonth.setText(months[month] + " " + day + "," + year);
				mDatePickerDialog.updateDate(year, month, day);
				mDatePickerDialog.setTitle("");
				mDataPickerRealTime = year + "-" + (month + 1) + "-" + day
						+ "T00:00:00";
				
			} catch (ParseException e) {
                LogUtils.logException(TAG, e);
			}
		}else{
			Calendar c = Calendar.getInstance();

			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			tvMonth.setText(months[month] + " " + day + "," + year);
			mDatePickerDialog.updateDate(year, month, day);
			mDatePickerDialog.setTitle("");
			mDataPickerRealTime = year + "-" + (month + 1) + "-" + day
					+ "T00:00:00";
		}
		mDataPickerTime=tvMonth.getText().toString();
	}
}
