/*
 * Builds a month grid for a RecyclerView. It has seven header cells, then every day from the
 * Sunday on or before the 1st to the Saturday on or after the last day. Cells live in an
 * insertion-ordered map from day key to selectability, so adapter position equals iteration order.
 * setDisableType must come before fillData or refreshData, because availability is computed while
 * filling. Clicks come back from the view holders as positions, are turned into dates of the
 * displayed month, and are passed on to OnTimeSelectedCallback.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RexCalendarDetailAdapter extends RecyclerView.Adapter<RexCalendarDetailViewHolder> {
    /**
     * Added to the keys of days outside the displayed month so they cannot collide with in-month
     * days or header codes. The view holder draws any key above 1000 as a blank cell.
     */
    public static final int MONTH_HALVING_LINE = 1000;

    private Context mContext;
    private Calendar mCurrentCalendar;
    private Calendar mFirstDayOfMonth;
    private Calendar mLastSaturday;
    /**
     * Day-of-month of the selection in the displayed month, or -1 when it lies in another month;
     * -1 never equals a cell key.
     */
    private int mSelectDay;
    private int mDisplayYear;
    private int mDisplayMonth;
    /**
     * Iteration order is the grid order: the header entries first, then each day. The value says
     * whether the cell can be selected.
     */
    Map<Integer,Boolean> mDaysOfMonth = new LinkedHashMap<>();
    private CanlendarConstants.DISABLE_TYPE mDisableType = CanlendarConstants.DISABLE_TYPE.NONE;

    OnTimeSelectedCallback mOnTimeSelectedCallback;
    /**
     * Turns a clicked position into a date in the displayed month and forwards it to the outer
     * callback.
     */
    RexCalendarDetailViewHolder.OnTimeSelectCallback mOnTimeSelectCallback = new RexCalendarDetailViewHolder.OnTimeSelectCallback() {
        @Override
        public void OnTimeSelect(int position) {
            Calendar selectCalendar = getSelectedCalendar(position);
            mOnTimeSelectedCallback.OnTimeSelected(selectCalendar);
        }
    };

    public RexCalendarDetailAdapter(Context context, Calendar currentCalendar,
                                    OnTimeSelectedCallback onTimeSelectedCallback) {
        super();
        mContext = context;
        mCurrentCalendar = currentCalendar;
        mOnTimeSelectedCallback = onTimeSelectedCallback;

    }
    /**
     * Steps through the keys position times, so each lookup costs O(position); a position past the
     * end makes the iterator throw.
     */
    private Integer getDay(int position){
        Iterator<Integer> it = mDaysOfMonth.keySet().iterator();
        Integer dayOfMonth ;
        while (position-->0) {
            dayOfMonth = it.next();
        }
        dayOfMonth = it.next();
        return dayOfMonth;
    }
    private Calendar getFirstSunday(Calendar day){
        Calendar firstSunday = (Calendar)day.clone();
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        int dayofWeek = day.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK is 1 for Sunday, so this steps back to that week's Sunday. A Wednesday (4)
        // on the 1st gives 1 + (1 - 4) = -2, which the calendar's lenient mode resolves to the
        // third-to-last day of the previous month.
        dayOfMonth = dayOfMonth + (1 - dayofWeek);

        firstSunday.set(year,month,dayOfMonth);
        return firstSunday;
    }
    private Map.Entry<Integer,Boolean> getItem(int position){
        Iterator<Map.Entry<Integer,Boolean>> it = mDaysOfMonth.entrySet().iterator();
        Map.Entry<Integer,Boolean> dayEntry;
        while (position-->0) {
            dayEntry = it.next();
        }
        dayEntry = it.next();
        return dayEntry;
    }
    private Calendar getLastSaturday(Calendar day){
        Calendar lastSaturday = (Calendar)day.clone();
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        int dayofWeek = day.get(Calendar.DAY_OF_WEEK);

        // Moves forward to Saturday (7). A last day of the 30th falling on a Tuesday (3) gives 30
        // + 4 = 34, resolved to the 4th of the next month.
        dayOfMonth = dayOfMonth + (7 - dayofWeek);

        lastSaturday.set(year,month,dayOfMonth);
        return lastSaturday;
    }
    /**
     * Needs mFirstDayOfMonth, mLastSaturday and mDisableType already set.
     */
    private void initDaysOfMonth(Calendar monthStart){

        int dayOfMonth;
        Calendar tmp = (Calendar)monthStart.clone();
        mDaysOfMonth.clear();
        initTitleData();

        // Runs until tmp passes mLastSaturday. Both come from clones of the same calendar, so they
        // share a time of day and the Saturday itself is still included.
        do {
            dayOfMonth = tmp.get(Calendar.DAY_OF_MONTH);
            boolean isAvailable = false;
            boolean isCurrentDay = isSameDay(mCurrentCalendar,tmp);
            // DISABLE_BEFORE keeps today and the days not before mCurrentCalendar, and
            // DISABLE_AFTER keeps today and the earlier days. The two TODAY variants invert those
            // tests, so today itself is excluded. NONE makes every cell selectable.
            if (mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE){
                isAvailable =isCurrentDay || !mCurrentCalendar.after(tmp) ? true : false;
            }else if(mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER){
                isAvailable = isCurrentDay || mCurrentCalendar.after(tmp) ? true:false;
            }else if(mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE_TODAY){
                isAvailable = isCurrentDay || mCurrentCalendar.after(tmp) ? false : true;
            }else if(mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER_TODAY){
                isAvailable = isCurrentDay || !mCurrentCalendar.after(tmp) ? false : true;
            }else
                isAvailable = true;

            // Padding days keep their availability but are shifted; the 30th of the previous month
            // becomes 1030.
            if (tmp.get(Calendar.MONTH) != mFirstDayOfMonth.get(Calendar.MONTH)){
                dayOfMonth += MONTH_HALVING_LINE;
            }
            mDaysOfMonth.put(dayOfMonth, isAvailable);
            // Adding one to the day lets lenient normalisation carry over into the next month or
            // year.
            tmp.set(tmp.get(Calendar.YEAR),tmp.get(Calendar.MONTH),tmp.get(Calendar.DAY_OF_MONTH) + 1);
        } while (!mLastSaturday.before(tmp));
    }

    /**
     * The keys are character codes in the grid's column order, starting on Sunday. Lowercase codes
     * keep the repeated letters distinct as map keys. false marks the two weekend headers, which
     * the view holder colours dark orange.
     */
    private void initTitleData(){
        mDaysOfMonth.put(83, false);    //U+0053
        mDaysOfMonth.put(77, true);     //U+004D
        mDaysOfMonth.put(84, true);     //U+0054
        mDaysOfMonth.put(87, true);     //U+0057
        mDaysOfMonth.put(116, true);    //U+0074
        mDaysOfMonth.put(70, true);     //U+0046
        mDaysOfMonth.put(115, false);    //U+0073
    }

    /**
     * Compares year and day-of-year only, so the time of day is ignored.
     */
    private boolean isSameDay(Calendar cal1, Calendar cal2) {

        int doy1 = cal1.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);

        int doy2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        return (doy1 == doy2 && year2 == year1);
    }
    /**
     * Matches a key against today's day-of-month only when the displayed month is today's month.
     * Header and padding keys never fall in 1 to 31. Under the TODAY disable types no today marker
     * is drawn.
     */
    private boolean isToday(int day){

        if (mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE_TODAY ||
                mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER_TODAY){
            return false;
        }
        int today = mCurrentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = mCurrentCalendar.get(Calendar.MONTH);
        int currentYear = mCurrentCalendar.get(Calendar.YEAR);
        if (currentYear == mDisplayYear && currentMonth == mDisplayMonth && day == today){
            return true;
        }
        return false;
    }
    private int getSelectedDayOfMonth(Calendar selectedDay){
        int selectYear = selectedDay.get(Calendar.YEAR);
        int selectMonth = selectedDay.get(Calendar.MONTH);
        if (selectYear == mDisplayYear && selectMonth == mDisplayMonth){
            return selectedDay.get(Calendar.DAY_OF_MONTH);
        }else
            return -1;
    }

    public void fillData(Calendar currentCalendar, Calendar selectCalendar){
        mDisplayYear = currentCalendar.get(Calendar.YEAR);
        mDisplayMonth = currentCalendar.get(Calendar.MONTH);

        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        mFirstDayOfMonth = (Calendar)currentCalendar.clone();
        Calendar lastDayOfMonth = (Calendar)currentCalendar.clone();
        // roll changes only the day without carrying into the month: from the 15th, rolling by -14
        // gives the 1st.
        mFirstDayOfMonth.roll(Calendar.DAY_OF_MONTH,(1-day));
        // Rolling by -day lands on day 0, which wraps to the month's last day; from the 15th of a
        // 31-day month this gives the 31st.
        lastDayOfMonth.roll(Calendar.DAY_OF_MONTH,-day);

        Calendar firstSunday = getFirstSunday(mFirstDayOfMonth);
        mLastSaturday = getLastSaturday(lastDayOfMonth);
        // Runs after mFirstDayOfMonth and mLastSaturday are set, because initDaysOfMonth reads
        // both.
        initDaysOfMonth(firstSunday);

        // Depends on mDisplayYear and mDisplayMonth set above.
        mSelectDay = getSelectedDayOfMonth(selectCalendar);
    }

    @Override
    public int getItemCount() {
        // Seven headers plus 28, 35 or 42 days.
        return mDaysOfMonth.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Calendar getSelectedCalendar(int position){
        // The clone keeps the time of day and time zone; only the date is replaced. Only in-month
        // cells are clickable, so the key is a real day.
        Calendar selectedCalendar = (Calendar) mFirstDayOfMonth.clone();
        int dayOfMonth = getDay(position);
        selectedCalendar.set(mFirstDayOfMonth.get(Calendar.YEAR),
                mFirstDayOfMonth.get(Calendar.MONTH), dayOfMonth);
        return selectedCalendar;
    }

    @Override
    public void onBindViewHolder(RexCalendarDetailViewHolder viewHolder, int position) {
        int day = getDay( position);
        boolean isSelect = mSelectDay == day ? true : false;
        boolean isTodayFlag =  isToday(day);
        viewHolder.fillData(position,getItem(position),isSelect,isTodayFlag);
    }

    @Override
    public RexCalendarDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.widget_rex_calendar_detail_item
                ,viewGroup ,false);
        return new RexCalendarDetailViewHolder(mContext,v,mOnTimeSelectCallback);
    }

    public void refreshData(Calendar currentCalendar, Calendar selectCalendar) {
        fillData(currentCalendar,selectCalendar);
        // Rebinds everything, since any cell may have changed.
        notifyDataSetChanged();
    }

    public void setDisableType(CanlendarConstants.DISABLE_TYPE disableType) {
        // Takes effect at the next fillData or refreshData.
        mDisableType = disableType;
    }

    public interface OnTimeSelectedCallback{
        void OnTimeSelected(Calendar seletedCalendar);
    }
}
