/*
 * Models one week of timesheet data for a single profile and role. It holds a list of task rows,
 * each with seven day entries carrying billed hours, plus header fields that Gson reads and writes
 * through @Expose. Constructors snap the given calendar to a Monday through CalendarWeekInfo, and
 * that Monday seeds the days of rows added by addEmptyItemToFirst and of cloned rows. Index-based
 * accessors forward to the TaskBean at a row, and from there to its DayBean at a day offset.
 * Before sending, preparePost recomputes totalHours and fills in missing start and end dates,
 * while getState turns the server status string into the STATUS enum on each call.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.annotations.Expose;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * Timesheet structure: 
 * timeDetails<TaskBean> -> times<DayBean> -> billedHours
 */
@SuppressWarnings("serial")
public class TETimesheetsBean extends BaseBean implements Cloneable {
	private final String TAG = "TETimesheetsBean";
	/**
	 * Client-side view of the sheet's state, which getState derives from the status string.
	 */
	public enum STATUS {
		NORMAL, DRAFT, SUBMITTED, APPROVED, APPROVED_LOCKED, RETURNED, ERROR
	};

	@Expose
	private String comments = "";
	@Expose
	private String weekName = "";
	@Expose
	private int weekNumber = 0;
	@Expose
	private String approvedBy = "";
	/**
	 * Stored total sent with the sheet; only setTotalHours (and so preparePost) and clone write
	 * it, while getTotalHours() recomputes from the rows instead of reading this field.
	 */
	@Expose
	private float totalHours = 0f;
	/**
	 * Raw server status string such as "Draft" or "AwaitingApproval"; getState maps it, and any
	 * unmatched value, including null, reads as NORMAL.
	 */
	@Expose
	private String status;

	@Expose
	private int timeAndExpenseStatusID = 1;
	/**
	 * Sheet-level header id; getTimeHeaderId(int) and isLocal read the per-row value in TaskBean,
	 * not this one.
	 */
	@Expose
	private int timeHeaderId = 0;

	/**
	 * Null until preparePost fills it as "MM-dd-yyyy" text with dashes, unlike the slashed
	 * billingDate of each day.
	 */
	@Expose
	private String startDate;
	@Expose
	private String endDate;
	@Expose
	private int profileId;
	@Expose
	private int roleId;

	/**
	 * Task rows; null until addEmptyItemToFirst or deserialization sets it. Index-based accessors
	 * other than setLocation and setLocationId throw on a null list or bad index, and remove
	 * catches only the bad index.
	 */
	@Expose
	private LinkedList<TaskBean> timeDetails;

	/**
	 * Cached result of the last getState call, or ERROR from the failure constructor; getState
	 * overwrites it each time.
	 */
	private STATUS mStatus;
	/**
	 * Week anchor; constructors normalise it through getMondayCalendar, but setDate stores its
	 * argument unchanged.
	 */
	private Calendar mMonday;

	/**
	 * Leaves timeDetails null and status unset, so getState reports NORMAL until a status string
	 * arrives.
	 */
	public TETimesheetsBean(Calendar cal) {
		mMonday = CalendarWeekInfo.getMondayCalendar(cal);
	}

	/**
	 * With isFail true, status becomes "error" so later getState calls keep returning ERROR; with
	 * false this behaves like the one-argument constructor.
	 */
	public TETimesheetsBean(Calendar cal, boolean isFail) {
		mMonday = CalendarWeekInfo.getMondayCalendar(cal);
		if (isFail) {
			this.mStatus = STATUS.ERROR;
			this.status = "error";
		}
	}
	
	/**
	 * Deep-copies the rows through TaskBean.clone on this bean's mMonday, and returns an empty
	 * list, not null, when timeDetails is null or empty, so a clone of a row-less sheet gets a
	 * non-null list.
	 */
	private LinkedList<TaskBean> cloneTimeDetails() {
		LinkedList<TaskBean> cloneTimeDetails = new LinkedList<TaskBean>();
		if (timeDetails != null && timeDetails.size() > 0) {
			for (TaskBean bean :timeDetails) {
				cloneTimeDetails.add(bean.clone(mMonday));
			}
		}
		return cloneTimeDetails;
	}

	/**
	 * Add TaskBean with empty Days to the front of timeDetails.
	 */
	public void addEmptyItemToFirst() {
		// The new row keeps this bean's mMonday Calendar by reference; its seven zero-hour days
		// come from initEmptyDay, and the list is created on first use.
		TaskBean item = new TaskBean(mMonday);
		if (timeDetails == null)
			timeDetails = new LinkedList<TaskBean>();
		timeDetails.add(0, item);
	}

	@Override
	public TETimesheetsBean clone() {
		// The constructor runs getMondayCalendar on the current Monday; the copy's mMonday is then
		// replaced by a Calendar.clone, so the two beans do not share that Calendar.
		TETimesheetsBean cloneBean = new TETimesheetsBean(mMonday);
		//first clone timeDetails with saved date, before change mModay.
		cloneBean.timeDetails = cloneTimeDetails();
		cloneBean.mMonday = (Calendar) mMonday.clone();
		cloneBean.mStatus = mStatus;
		
		cloneBean.comments = comments;
		cloneBean.weekName = weekName;
		cloneBean.weekNumber = weekNumber;
		cloneBean.approvedBy = approvedBy;
		cloneBean.totalHours = totalHours;
		cloneBean.status = status;
		cloneBean.endDate = endDate;
		
		cloneBean.profileId = profileId;
		cloneBean.roleId = roleId;
		cloneBean.startDate = startDate;
		
		cloneBean.timeAndExpenseStatusID = timeAndExpenseStatusID;
		cloneBean.timeHeaderId = timeHeaderId;
		return cloneBean;
	}

	public String getComments() {
		return comments;
	}
	
	/**
	 * @return mMonday
	 */
	public Calendar getDate() {
		return mMonday;
	}

	/**
	 * day is the offset into the row's times list, where 0 is the first day built by initEmptyDay.
	 * The logged null branch runs only when the list holds a null element; a bad index throws from
	 * get.
	 */
	public DayBean getDayBean(int index, int day) {
		TaskBean item = timeDetails.get(index);
		DayBean dayBean = null;
		if (item != null) {
			dayBean = item.getDayBean(day);
		}
		else {
			LogUtils.logError(TAG, "null = item while getHours index:" + index);
		}
		return dayBean;
	}

	/**
	 * @return TaskBean.times
	 */
	public LinkedList<DayBean> getDayBeans(int index) {
		// Returns the row's own list rather than a copy, so edits through it change the sheet; the
		// freshly built empty list survives only when the slot holds null.
		TaskBean item = timeDetails.get(index);
		LinkedList<DayBean> days = new LinkedList<DayBean>();
		if (item != null) {
			days = item.getDayBeans();
		}
		else {
			LogUtils.logError(TAG, "null = item while getHours index:" + index);
		}
		return days;
	}

	/**
	 * Reads the client-only mDescription, which may still be null if it was never set.
	 */
	public String getDescription(int index) {
		TaskBean item = timeDetails.get(index);
		String des = "";
		if (item != null) {
			des = item.getDescription();
		}
		else {
			LogUtils.logError(TAG, "null = item while getDescription index:" + index);
		}
		return des;
	}

	/**
	 * Returns the row's profileJobWbscodeMappingId, with no null guard.
	 */
	public int getDetailId(int index) {
		return timeDetails.get(index).getDetailsId();
	}

	public String getLocation(int index) {
		TaskBean item = timeDetails.get(index);
		String location = "";
		if (item != null) {
			location = item.getLocation();
		}
		else {
			LogUtils.logError(TAG, "null = item while getLocation index:" + index);
		}
		return location;

	}

	public int getSize() {
		return timeDetails == null ? 0 : timeDetails.size();
	}

	/**
	 * Comparison is exact and case-sensitive, so "draft" falls through to NORMAL;
	 * "AwaitingApproval" maps to SUBMITTED. Each call also refreshes mStatus.
	 */
	public STATUS getState() {
		mStatus = "Draft".equals(status) ? STATUS.DRAFT
				: "AwaitingApproval".equals(status) ? STATUS.SUBMITTED
						: "Returned".equals(status) ? STATUS.RETURNED
								: "Approved".equals(status) ? STATUS.APPROVED
										: "error".equals(status) ? STATUS.ERROR
												: STATUS.NORMAL;
		return mStatus;
	}

	public int[] getTimeDetailIds(int index) {
		return timeDetails.get(index).getTimeDetailIds();
	}

	public LinkedList<TaskBean> getTimeDetails() {
		return timeDetails;
	}

	public int getTimeHeaderId(int index) {
		return timeDetails.get(index).getTimeHeaderId();
	}

	/**
	 * Recomputes on every call, last row first; for example, rows of 8 and 7.5 hours give 15.5.
	 * Returns 0 for a null list and neither reads nor updates the totalHours field.
	 */
	public float getTotalHours() {
		if (timeDetails == null)
			return 0f;
		float total = 0f;
		int i = timeDetails.size();
		while (i-- > 0) {
			total += getTotalHours(i);
		}
		return total;
	}
	/**
	 * @return TaskBean.getHours()
	 */
	public float getTotalHours(int index) {
		return timeDetails.get(index).getHours();
	}

	public String getWBSCode(int index) {
		TaskBean item = timeDetails.get(index);
		String wbscode = "";
		if (item != null) {
			wbscode = item.getWbsCode();
		}
		else {
			LogUtils.logError(TAG, "null = item while getWBSCode index:" + index);
		}
		return wbscode;
	}

	/**
	 * True for DRAFT, SUBMITTED, RETURNED and APPROVED, that is, whenever status matched a known
	 * server state other than "error".
	 */
	public boolean hasHistory() {
		STATUS status = getState();
		return !(status == STATUS.NORMAL || status == STATUS.ERROR);
	}

	public boolean isDraftStatus() {
		return getState() == STATUS.DRAFT;
	}

	public boolean isEmpty() {
		return getSize() <= 0;
	}

	/**
	 * A row counts as local while its timeHeaderId is 0, the value each TaskBean gets in its
	 * constructor.
	 */
	public boolean isLocal(int pos) {
		return timeDetails.get(pos).getTimeHeaderId() == 0;
	}

	public boolean isNormalStatus() {
		return getState() == STATUS.NORMAL;
	}

	/**
	 * Call before serializing: it refreshes totalHours, stamps the role and profile, and fills
	 * only missing dates, so dates already present are kept. Start and end are the first and last
	 * day of mMonday's week per CalendarWeekInfo, formatted in the default time zone.
	 */
	public void preparePost(int roleId, int profileId) {
		setTotalHours();
		this.roleId = roleId;
		this.profileId = profileId;
		if (startDate == null) {
			Calendar cal = new CalendarWeekInfo(mMonday).getFisrtDayOfWeek(mMonday);
			Date tmpDate = cal.getTime();
			startDate = new SimpleDateFormat("MM-dd-yyyy").format(tmpDate);
		}
		if (endDate == null) {
			Calendar cal = new CalendarWeekInfo(mMonday).getLastDayOfWeek(mMonday);
			Date tmpDate = cal.getTime();
			endDate = new SimpleDateFormat("MM-dd-yyyy").format(tmpDate);
		}
	}

	/**
	 * Out-of-range positions are logged and ignored, but a null list still throws
	 * NullPointerException.
	 */
	public void remove(int pos) {
		try {
			timeDetails.remove(pos);
		} catch (IndexOutOfBoundsException e) {
			LogUtils.logError(TAG, "IndexOutOfBoundsException while remove index:" + pos);
		}
	}

	/**
	 * Sets the billed hours of a DayBean from a string value.
	 */
	public void resetDayBeanHours(int index, int day, String value) {
		TaskBean item = timeDetails.get(index);
		if (item != null) {
			item.resetDayBeanHours(day, value);
		}
		else {
			LogUtils.logError(TAG, "null = item while setHours index:" + index);
		}
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDate(Calendar date) {
		mMonday = date;
	}

	public void setDescription(int index, String desc) {
		TaskBean item = timeDetails.get(index);
		if (item != null) {
			item.setDescription(desc);
		}
		else {
			LogUtils.logError(TAG, "null = item while setDescription index:" + index);
		}
	}

	/**
	 * Any exception from get, including a null list or bad index, is logged and leaves item null,
	 * so the call ends in a second log line instead of throwing.
	 */
	public void setLocation(int index, String location) {
		TaskBean item = null;
		try {
			item = timeDetails.get(index);
		}
		catch (Exception e) {
			LogUtils.logException(TAG, e);
		}
		
		if (item != null) {
			item.setLocation(location);
		}
		else {
			LogUtils.logError(TAG, "null = item while setLocation index:" + index);
		}

	}
	/**
	 * Same guarded lookup as setLocation, applied to the numeric location id.
	 */
	public void setLocationId(int index, int locationId) {
        TaskBean item = null;
        try {
            item = timeDetails.get(index);
        }
        catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
        
        if (item != null) {
            item.setLocationId(locationId);
        }
        else {
            LogUtils.logError(TAG, "null = item while setLocation index:" + index);
        }

    }
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Recalculates totalHours from all tasks.
	 */
	public void setTotalHours() {
		if (timeDetails == null)
			return;
		float total = 0f;
		int i = timeDetails.size();
		while (i-- > 0) {
			total += getTotalHours(i);
		}
		totalHours = total;
	}

	public void setWBSCode(int index, String wbsCode) {
		TaskBean item = timeDetails.get(index);
		if (item != null) {
			item.setWbsCode(wbsCode);
		}
		else {
			LogUtils.logError(TAG, "null = item while setWBSCode index:" + index);
		}
	}

	/**
	 * Basically for mapping to an object that is in JSON
	 */
	public class TaskBean implements Cloneable {
		@Expose
		private int timeHeaderId;

		/**
		 * Returned by getDetailsId and carried over by clone.
		 */
		@Expose
		private int profileJobWbscodeMappingId = 0;
		@Expose
		private String wbsCode = "";
		@Expose
		private String location = "";
		@Expose
		private String clientName;
		@Expose
		private String projectName;
		@Expose
		private int locationId;
		/**
		 * Day entries built by initEmptyDay; a position in this list is the day argument used by
		 * the outer accessors.
		 */
		@Expose
		
		private LinkedList<DayBean> times;

		private String mDescription;
		private Calendar mMonday;

		public TaskBean(Calendar cal) {
			mMonday = cal;
			times = initEmptyDay(cal);
			timeHeaderId = 0;
		}
		/**
		 * Copies each DayBean, and yields an empty list when times is absent or empty.
		 */
		private LinkedList<DayBean> cloneTimes() {
			LinkedList<DayBean> cloneTimes = new LinkedList<DayBean>();
			if (times != null && times.size() > 0) {
				for (DayBean bean :times) {
					cloneTimes.add(bean.clone());
				}
			}
			return cloneTimes;
		}
		/**
		 * Builds the seven days of the week starting at its first day.
		 * dateHeader is for display, e.g. "M 1"; billingDate is "MM/dd/yyyy".
		 */
		private LinkedList<DayBean> initEmptyDay(Calendar cal) {
			LinkedList<DayBean> jTimes = new LinkedList<DayBean>();
			CalendarWeekInfo weekModel = new CalendarWeekInfo(cal);
			// Days start from whatever CalendarWeekInfo reports as the first day of cal's week,
			// and the loop then advances this calendar in place.
			Calendar calendar = weekModel.getFisrtDayOfWeek(cal);
			SimpleDateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy");
			for (int i = 0; i < 7; i++) {
				int tempWeek = calendar.get(Calendar.DAY_OF_WEEK);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String dayStr = "";
				// Each header is one letter plus the day of month, so Tuesday and Thursday both
				// read "T" and Saturday and Sunday both read "S"; a Wednesday on the 15th gives "W
				// 15".
				if (tempWeek == Calendar.SUNDAY) {
					dayStr = "S " + day;
				}
				else if (tempWeek == Calendar.MONDAY) {
					dayStr = "M " + day;
				}
				else if (tempWeek == Calendar.TUESDAY) {
					dayStr = "T " + day;
				}
				else if (tempWeek == Calendar.WEDNESDAY) {
					dayStr = "W " + day;
				}
				else if (tempWeek == Calendar.THURSDAY) {
					dayStr = "T " + day;
				}
				else if (tempWeek == Calendar.FRIDAY) {
					dayStr = "F " + day;
				}
				else if (tempWeek == Calendar.SATURDAY) {
					dayStr = "S " + day;
				}
				final DayBean time = new DayBean(formatDate.format(calendar.getTime()), dayStr);
				int week = calendar.get(Calendar.DAY_OF_WEEK);
				// Only Saturday and Sunday are flagged as weekend; isHoliday stays false here.
				if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
					time.setIsWeekend(true);
				}
				jTimes.add(i, time);
				// Setting the date to DATE + 1 relies on the Calendar being lenient, its default,
				// to roll over: day 31 of a 31-day month plus one becomes day 1 of the next month,
				// and the year's last day moves into the next year.
				calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE) + 1);
			}
			return jTimes;
		}

		/**
		 * The constructor's seven fresh days are replaced with copies of this row's days, so the
		 * copy keeps the source dates even if cal differs. Because TaskBean is an inner class, the
		 * copy's enclosing bean is the same one as this row's.
		 */
		protected TaskBean clone(Calendar cal) {
			TaskBean cloneTask = new TaskBean(cal);
			
			cloneTask.wbsCode = wbsCode;
			cloneTask.location = location;
			cloneTask.locationId = locationId;
			
			cloneTask.times = cloneTimes();
			cloneTask.profileJobWbscodeMappingId = profileJobWbscodeMappingId;
			cloneTask.timeHeaderId = timeHeaderId;
			return cloneTask;
		}
		
		/**
		 * @param pos
		 * @return times.get(pos)
		 */
		public DayBean getDayBean(int pos) {
			return times.get(pos);
		}

		/**
		 * @return times
		 */
		public LinkedList<DayBean> getDayBeans() {
			return times;
		}

		public String getDescription() {
			return mDescription;
		}

		public int getDetailsId() {
			return profileJobWbscodeMappingId;
		}

		/**
		 * Sums billedHours over all days; for example, 8, 8, 0 and 4 give 20.
		 */
		public float getHours() {
			float sum = 0;
			for (DayBean time : times) {
				sum += time.getBilledHours();
			}
			return sum;
		}

		public String getLocation() {
			return location;
		}
		 public int getLocationId() {
            return locationId;
       }
		/**
		 * @return the timeDetailId of each day of the week
		 */
		public int[] getTimeDetailIds() {
			// The array length is fixed at seven: fewer days leave trailing zeros, and more than
			// seven would overflow the array.
			int[] ids = new int[7];
			for (int i = 0; i < times.size(); i++) {
				ids[i] = times.get(i).getTimeDetailId();
			}
			return ids;
		}
		public int getTimeHeaderId() {
			return timeHeaderId;
		}
		public String getWbsCode() {
			return wbsCode;
		}

		public void resetDayBeanHours(int day, String hours) {
			DayBean timeDetail = times.get(day);
			// Float.valueOf accepts text such as "7.5", trimming surrounding whitespace, throws
			// NumberFormatException on non-numeric text and NullPointerException on null; day must
			// be a valid index into times.
			timeDetail.setBilledHours(Float.valueOf(hours));
		}
		public void setDescription(String desc) {
			mDescription = desc;
		}
		public void setLocation(String locationName) {
			this.location = locationName;
		}
		public void setLocationId(int locationId) {
            this.locationId = locationId;
       }
		public void setWbsCode(String wbsCode) {
			this.wbsCode = wbsCode;
		}
	}

	/**
	 * One day of a task row: billingDate is "MM/dd/yyyy" text and dateHeader the short label, both
	 * given at construction.
	 */
	public class DayBean implements Cloneable {
		@Expose
		private int timeDetailId;
		@Expose
		private String billingDate;
		@Expose
		private float billedHours;
		@Expose
		private boolean isHoliday = false;
		@Expose
		private String comments = "";
		@Expose
		private String dateHeader = "";
		@Expose
		private boolean isWeekend = false;

		public DayBean(String billingDate, String dateHeader) {
			this.billingDate = billingDate;
			this.dateHeader = dateHeader;
			billedHours = 0;
			isHoliday = false;
			isWeekend = false;
		}
		@Override
		protected DayBean clone() {
			DayBean cloneDay = new DayBean(billingDate, dateHeader);
			cloneDay.billedHours = billedHours;
			cloneDay.isHoliday = isHoliday;
			cloneDay.isWeekend = isWeekend;
			cloneDay.comments = comments;
			cloneDay.dateHeader = dateHeader;
			return cloneDay;
		}
		public float getBilledHours() {
			return billedHours;
		}
		public String getBillingDate() {
			return billingDate;
		}
		public int getTimeDetailId() {
			return timeDetailId;
		}

		public boolean isHoliday() {
			return isHoliday;
		}

		public boolean isWeekend() {
			return isWeekend;
		}

		public void setBilledHours(float newBillHours) {
			this.billedHours = newBillHours;
		}
		public void setBillingDate(String billingDate) {
			this.billingDate = billingDate;
		}
		public void setIsHoliday(boolean isHoliday) {
			this.isHoliday = isHoliday;
		}
		public void setIsWeekend(boolean isW) {
			this.isWeekend = isW;
		}
	}
}
