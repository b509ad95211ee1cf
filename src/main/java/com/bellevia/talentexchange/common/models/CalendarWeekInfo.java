package com.bellevia.talentexchange.common.models;

import android.content.Context;

import com.bellevia.talentexchange.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Week data shown on the calendar view.
 */
public class CalendarWeekInfo {


	// monday used for monday start of the week.
	boolean mIsMondayBegin = true;
	/**
	 * This always holds a Monday, because both constructors pass through getMondayCalendar.
	 */
	Calendar mCurrentMonday;

	public CalendarWeekInfo() {
		mCurrentMonday = initCurrentCalendar(Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID())));
	}

	public CalendarWeekInfo(Calendar cal) {
		mCurrentMonday = initCurrentCalendar(cal);
	}

	
	/**
	 * Compare two different dates by year, month and day.
	 * @param formerDate
	 * @param laterDate
	 * @return 1 if formerDate is after laterDate, -1 if before, 0 if the same day
	 */
	public static int compareTo(Calendar formerDate, Calendar laterDate) {
		// Only year, month and date are compared, so time of day is ignored. Two calendars on the
		// same date at different hours give 0.
		int beforeYear = formerDate.get(Calendar.YEAR);
		int beforeMonth = formerDate.get(Calendar.MONTH);
		int beforeDay = formerDate.get(Calendar.DATE);
		int laterYear = laterDate.get(Calendar.YEAR);
		int laterMonth = laterDate.get(Calendar.MONTH);
		int laterDay = laterDate.get(Calendar.DATE);
		if (beforeYear > laterYear) {
			return 1;
		} else if (beforeYear < laterYear) {
			return -1;
		} else {
			if (beforeMonth > laterMonth) {
				return 1;
			} else if (beforeMonth < laterMonth) {
				return -1;
			} else {
				if (beforeDay > laterDay) {
					return 1;
				} else if (beforeDay < laterDay) {
					return -1;
				} else {
					return 0;
				}
			}
		}

	}

	/**
	 * get today's last day of week
	 * @param currentDate
	 * @return
	 */
	public static Calendar getLastDayOfThisWeek(Calendar currentDate) {
		Calendar newDate = (Calendar) currentDate.clone();
		int day;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A Sunday is already the last day, so
		// it is kept as is.
		if (currentDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			day = newDate.get(Calendar.DATE);
		} else {
			// This is the date minus the weekday plus 8, which lands on the next Sunday. For
			// example, Wednesday the 10th (4) gives 10 - 4 + 8 = 14. With a lenient calendar, a
			// day past month end rolls into the next month.
			day = newDate.get(Calendar.DATE) - currentDate.get(Calendar.DAY_OF_WEEK) + 8;
		}
		newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH),day);
		return newDate;
	}

	/**
	 * Gets the monday of the week containing the given date
	 * @param currentDate
	 * @return
	 */
	public static Calendar getMondayCalendar(Calendar currentDate) {
		// The input is cloned so the caller's calendar is left unchanged. set(year, month, day)
		// keeps the time-of-day fields.
		Calendar newDate = (Calendar) currentDate.clone();
		int currentDay = newDate.get(Calendar.DAY_OF_WEEK);
		// Sunday counts as the end of the week, so it steps back 6 days to that week's Monday
		// rather than forward.
		if(currentDay == Calendar.SUNDAY) {
			newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE) - 6);

		} else {
			// For example, Thursday the 16th (5) gives 16 - 5 + 2 = 13, a Monday. A result below 1
			// rolls back into the previous month under leniency.
			newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE) - currentDay + 2);
		}
		return newDate;
	}

	/**
	 * Initial the current calendar instance
	 * @param calendar
	 * @return
	 */
	private Calendar initCurrentCalendar(Calendar calendar) {
		return getMondayCalendar(calendar);
	}

	/**
	 * get the backward month calendar
	 * @return
	 */
	public CalendarWeekInfo getBackwardMonthCalendar() {
		Calendar newDate = (Calendar) mCurrentMonday.clone();
		// The month steps back on the Monday's date. A day that does not exist in the target month
		// becomes its last day, and January wraps to December of the prior year. The constructor
		// then snaps the result to that week's Monday.
		newDate.add(Calendar.MONTH, -1);
		return new CalendarWeekInfo(newDate);
	}

	/**
	 * Get the previous week info
	 *
	 * @return
	 */
	public CalendarWeekInfo getBackwardWeekCalendar() {
		Calendar newDate = (Calendar) mCurrentMonday.clone();
		
		// Seven days before a Monday is a Monday, so the constructor's re-snap leaves it
		// unchanged.
		newDate.set(mCurrentMonday.get(Calendar.YEAR),
				mCurrentMonday.get(Calendar.MONTH), mCurrentMonday.get(Calendar.DATE) - 7);
		return new CalendarWeekInfo(newDate);
	}

	/**
	 * @return  Calendar
	 */
	public Calendar getDisplayCalendar() {
		// This returns the stored instance itself, so changes made by the caller alter this week.
		return mCurrentMonday;
	}

	public Calendar getFisrtDayOfWeek(Calendar calendar) {
		Calendar newDate = (Calendar) calendar.clone();
		int day;
		if (mIsMondayBegin) {
			// This is the date minus the weekday plus 2. For example, Monday the 13th (2) gives
			// 13. Within this class it is only given mCurrentMonday.
			day = newDate.get(Calendar.DATE) - calendar.get(Calendar.DAY_OF_WEEK) + 2;
		} else {
			day = newDate.get(Calendar.DATE) - calendar.get(Calendar.DAY_OF_WEEK) + 1;
		}
		newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), day);
		return newDate;
	}

	/**
	 * Gets the forward month info
	 * @return
	 */
	public CalendarWeekInfo getForwardMonthCalendar() {
		Calendar newDate = (Calendar) mCurrentMonday.clone();
		// The month steps forward on the Monday's date, and December wraps to January of the next
		// year. The constructor then re-snaps to a Monday.
		newDate.set(mCurrentMonday.get(Calendar.YEAR), mCurrentMonday.get(Calendar.MONTH) + 1,
				mCurrentMonday.get(Calendar.DATE));
		return new CalendarWeekInfo(newDate);
	}

	/**
	 * Get next week info
	 *
	 * @return
	 */
	public CalendarWeekInfo getForwardWeekCalendar() {
		Calendar newDate = (Calendar) mCurrentMonday.clone();
		newDate.set(mCurrentMonday.get(Calendar.YEAR),
				mCurrentMonday.get(Calendar.MONTH), mCurrentMonday.get(Calendar.DATE) + 7);
		return new CalendarWeekInfo(newDate);
	}

	/**
	 * get the calendar last of the week
	 *
	 * @param calendar
	 * @return
	 */
	public Calendar getLastDayOfWeek(Calendar calendar) {
		Calendar newDate = (Calendar) calendar.clone();
		int day;
		if (mIsMondayBegin) {
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				day = newDate.get(Calendar.DATE);
			} else {
				day = newDate.get(Calendar.DATE) - calendar.get(Calendar.DAY_OF_WEEK) + 8;
			}
		} else {
			// For a Sunday-first week, the date minus the weekday plus 7 is Saturday. For example,
			// Tuesday the 5th (3) gives 9.
			day = newDate.get(Calendar.DATE) - calendar.get(Calendar.DAY_OF_WEEK) + 7;
		}
		newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH),day);
		return newDate;
	}

	/**
	 * get current year and month
	 *
	 * @param context
	 * @return
	 */
	public String getMonthString(Context context) {
		// Calendar.MONTH is 0 to 11 and indexes the array directly, so the resource needs at least
		// 12 entries in calendar order.
		String month = context.getResources().getStringArray(R.array.mounth_selector)[mCurrentMonday
				.get(Calendar.MONTH)];
		int year = mCurrentMonday.get(Calendar.YEAR);
		return month + " " + year;
	}

	/**
	 * Get the current days
	 *
	 * @param context
	 * @return
	 */
	public String getWeekDayString(Context context) {
		// This is indexed by Calendar.MONTH as well, so it needs 12 entries in calendar order.
		String[] monthString = context.getResources().getStringArray(R.array.mounth_short_selector);
		Calendar fisrtDate = getFisrtDayOfWeek(mCurrentMonday);
		Calendar lastDate = getLastDayOfWeek(mCurrentMonday);
		StringBuffer weekString = null;

		int firstMonth = fisrtDate.get(Calendar.MONTH);
		int lastMonth = lastDate.get(Calendar.MONTH);
		int firstYear = fisrtDate.get(Calendar.YEAR);
		int lastYear = lastDate.get(Calendar.YEAR);
		int firstDay = fisrtDate.get(Calendar.DATE);
		int lastDay = lastDate.get(Calendar.DATE);
		// The year is printed once when the week stays within one year. A week crossing the year
		// boundary prints both years.
		if(firstYear == lastYear) {
			weekString = new StringBuffer();
			weekString.append(firstDay).append(" ").append(monthString[firstMonth]).append(" - ")
					.append(lastDay).append(" ").append(monthString[lastMonth]).append(", ").append(firstYear);
		} else {
			weekString = new StringBuffer();
			weekString.append(firstDay).append(" ").append(monthString[firstMonth]).append(", ").append(firstYear)
					.append(" - ").append(lastDay).append(" ").append(monthString[lastMonth]).append(", ").append(lastYear);
		}
		return weekString.toString();
	}
	
	
}
