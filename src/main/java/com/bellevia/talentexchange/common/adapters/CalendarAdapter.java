/*
 * Builds a month calendar laid out as one row per week, plus a header row of weekday labels.
 * setMonth works out the first displayed day (the start of the week holding the 1st) and the last
 * displayed day (the end of the week holding the month's last day). It then fills weeks and finds
 * the 1-based row holding the selected date. A mondayStart flag moves both the row boundaries and
 * the label order. getView draws each row through a CalendarDetailHolder and gives the selected
 * row its own background.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.CalendarDetailHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter
{

    /**
     * Each row maps a day-of-month to whether that day lies in the displayed month. A
     * LinkedHashMap keeps the days in display order. Seven consecutive days always have distinct
     * day numbers, so no key in a row collides.
     */
    private ArrayList<Map<Integer, Boolean>> weeks = new ArrayList<>();

    private Calendar currentMonth;

    /**
     * 结束日期
     */
    private Calendar endDate;

    /**
     * 是否周一开始。
     */
    boolean mondayStart = true;

    /**
     * This is 1-based, so getView compares it with position + 1. It is -1 when the selected date
     * lies outside the displayed month, which then matches no row.
     */
    private int selectedRow;

    private int year, month;

    private Context context;

    public CalendarAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * 判断当前行是否拥有选择的日期
     */
    private int getWeekRow(Calendar currentWeek)
    {
        int currentYear = currentWeek.get(Calendar.YEAR);
        int currentMonth = currentWeek.get(Calendar.MONTH);
        int dayOfWeekCal = this.currentMonth.get(Calendar.DAY_OF_WEEK);
        // Count weeks from Sunday regardless of locale; with a Monday start a Sunday closes the
        // previous row.
        Calendar weekCal = (Calendar) currentWeek.clone();
        // Counting Sunday-first with a one-day minimum first week makes the 1st always fall in
        // week 1, whatever the default locale. For example, in a month starting on a Wednesday,
        // the 10th (a Friday) is week 2.
        weekCal.setFirstDayOfWeek(Calendar.SUNDAY);
        weekCal.setMinimalDaysInFirstWeek(1);
        int weekOfMonth = weekCal.get(Calendar.WEEK_OF_MONTH);
        if (mondayStart && weekCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        {
            weekOfMonth--;
        }
        // The +1 covers months whose 1st is a Sunday under a Monday start. That Sunday closes row
        // 1 on its own, so every later week shifts down one row. For example, the 1st gives 1 - 1
        // + 1 = 1, and Monday the 2nd gives 1 + 1 = 2.
        if (currentYear == this.year && currentMonth == this.month)
        {
            //一号手动添加一行
            if (mondayStart && dayOfWeekCal == Calendar.SUNDAY)
            {
                return weekOfMonth + 1;
            } else
            {
                return weekOfMonth;
            }
        }
        return -1;
    }


    // keys are the character codes of the weekday initials
    private Map<Integer, Boolean> createDayLabels()
    {
        Map<Integer, Boolean> dayLabels = new LinkedHashMap<>();
        if (mondayStart)
        {
            dayLabels.put((int) 'M', true);
            dayLabels.put((int) 'T', true);
            dayLabels.put((int) 'W', true);
            dayLabels.put((int) 't', true);
            dayLabels.put((int) 'F', true);
            dayLabels.put((int) 'S', false);
            dayLabels.put((int) 's', false);
        } else
        {
            dayLabels.put((int) 'S', false);
            dayLabels.put((int) 'M', true);
            dayLabels.put((int) 'T', true);
            dayLabels.put((int) 'W', true);
            dayLabels.put((int) 't', true);
            dayLabels.put((int) 'F', true);
            dayLabels.put((int) 's', false);
        }
        return dayLabels;
    }


    private void buildWeeks(Calendar startDate)
    {
        int count = 0;
        // Clones the input so that stepping through days does not move the caller's calendar.
        startDate = (Calendar) startDate.clone();
        weeks.clear();

        int dayToFind;

        if (mondayStart)
        {
            dayToFind = Calendar.MONDAY;
        } else
        {
            dayToFind = Calendar.SUNDAY;
        }

        while (true)
        {
            Map<Integer, Boolean> week = new LinkedHashMap<>();
            // The loop adds days until the next row's first weekday is reached. Because startDate
            // always begins on that weekday, each row gets exactly seven days. Setting the day to
            // +1 relies on Calendar's lenient rollover into the next month or year.
            do
            {
                boolean isInCurrentMonth = startDate.get(Calendar.MONTH) == this.currentMonth.get(Calendar.MONTH);
                week.put(startDate.get(Calendar.DAY_OF_MONTH), isInCurrentMonth);
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH) + 1);
            }
            while (startDate.get(Calendar.DAY_OF_WEEK) != dayToFind);
            weeks.add(count++, week);
            // startDate now points at the day after the row just added. Once it passes endDate
            // (the end of the week holding the month's last day), every needed row exists.
            if (!endDate.after(startDate))
            {
                break;
            }
        }
    }


    /**
     * 获取周的起始日期
     */
    private Calendar getStartOfWeek(Calendar week)
    {
        Calendar newWeek = (Calendar) week.clone();

        // 1为星期日
        if (mondayStart)
        {
            if (week.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            {
                // With a Monday start, a Sunday (DAY_OF_WEEK 1) goes back 1 + 5 = 6 days to the
                // Monday before it. Any other day goes back DAY_OF_WEEK - 2 days, so a Wednesday
                // (4) goes back 2. Out-of-range days roll into the previous month.
                newWeek.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH) - week.get(Calendar.DAY_OF_WEEK) - 5);
            } else
            {
                newWeek.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH) + 2 - week.get(Calendar.DAY_OF_WEEK));
            }
        } else
        {
            // With a Sunday start, the calendar moves back DAY_OF_WEEK - 1 days, so a Wednesday
            // (4) goes back 3 days to the Sunday.
            newWeek.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH) + 1 - week.get(Calendar.DAY_OF_WEEK));
        }
        return newWeek;
    }

    /**
     * 获取周的结束日期
     */
    private Calendar getEndOfWeek(Calendar week)
    {
        Calendar newWeek = (Calendar) week.clone();

        if (mondayStart)
        {
            // With a Monday start, a Sunday already ends its row. Any other day moves forward 8 -
            // DAY_OF_WEEK days, so a Wednesday (4) moves 4 days to the next Sunday.
            if (week.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            {
                newWeek.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
            } else
            {
                newWeek.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH) + 8 - week.get(Calendar.DAY_OF_WEEK));
            }
        } else
        {
            newWeek.set(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH) + 7 - week.get(Calendar.DAY_OF_WEEK));
        }
        return newWeek;
    }

    /**
     * 创建表头，显示一周分别对应日期。
     */
    public View createHeaderView(ViewGroup parent)
    {
        CalendarDetailHolder calendarDetailHolder = new CalendarDetailHolder();
        View convertView = calendarDetailHolder.createView(context, parent);
        calendarDetailHolder.updateDetails(createDayLabels());
        return convertView;
    }

    /**
     * Returns the first date shown in the given row.
     */
    public Calendar getDate(int row)
    {
        Calendar date = (Calendar) currentMonth.clone();
        Integer day = weeks.get(row).keySet().iterator().next();
        // Only row 0 can begin in the previous month, which shows up as a first day above 7, such
        // as the 28th. In that case the date is rebuilt from the week start. Every later row
        // starts within the displayed month, so its first day number can be set on the month
        // directly.
        if (row == 0 && day > 7)
        {
            //找到周的起始日期
            date = getStartOfWeek(currentMonth);
        } else
        {
            date.set(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), day);
        }
        return date;
    }


    public void setMonth(Calendar currentMonth, Calendar selectedDate)
    {
        this.year = currentMonth.get(Calendar.YEAR);
        this.month = currentMonth.get(Calendar.MONTH);
        int currentDay = currentMonth.get(Calendar.DATE);
        this.currentMonth = (Calendar) currentMonth.clone();
        Calendar nextMonth = (Calendar) currentMonth.clone();
        // roll changes the day without carrying into the month. Rolling by 1 - day lands on the
        // 1st. Rolling by -day wraps past day 0 to the month's last day, so for April 15 nextMonth
        // becomes April 30 rather than a date in May.
        this.currentMonth.roll(Calendar.DATE, 1 - currentDay);
        nextMonth.roll(Calendar.DATE, -currentDay);
        Calendar startDay = getStartOfWeek(this.currentMonth);
        endDate = getEndOfWeek(nextMonth);
        buildWeeks(startDay);
        // This must run after currentMonth, year and month are set, because getWeekRow reads all
        // three. selectedDate must not be null.
        this.selectedRow = getWeekRow(selectedDate);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        return weeks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return weeks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CalendarDetailHolder calendarDetailHolder = null;
        if (convertView == null)
        {
            calendarDetailHolder = new CalendarDetailHolder();
            convertView = calendarDetailHolder.createView(context, parent);
            convertView.setTag(calendarDetailHolder);
        } else
        {
            calendarDetailHolder = (CalendarDetailHolder) convertView.getTag();
        }
        calendarDetailHolder.updateDetails((Map<Integer, Boolean>) getItem(position));
        // selectedRow is 1-based while position is 0-based. A value of -1 gives -2 here, so no row
        // is highlighted.
        if (selectedRow - 1 == position)
        {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.te_icon_selection));
        } else
        {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.bg_te_calendar_item));
        }
        return convertView;
    }
}
