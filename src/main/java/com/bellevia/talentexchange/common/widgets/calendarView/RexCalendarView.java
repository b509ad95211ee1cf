/*
 * Shows a month calendar with a title, previous and next month buttons and a year picker, and
 * reports the chosen date to a host through OnTimeChangedCallback. Three Calendar instances hold
 * the state: today, the month being shown, and the selected date. The month buttons and closing
 * the year picker all follow the same path. They move the shown month, let setSelectCalendar
 * decide whether the selection follows, rewrite the title and hand both calendars to
 * RexCalendarDetailAdapter to redraw the day grid. Tapping a day in the grid makes that day both
 * shown and selected. The host must call setOnTimeChangedCallback before fillData or any tap,
 * because the callback is used without a null check.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.PickerView;
import com.bellevia.talentexchange.common.widgets.PwcGridLayoutManager;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RexCalendarView extends LinearLayout {

    private final String TAG = RexCalendarView.class.getSimpleName();
    Context mContext;
    /**
     * Today's date, taken once when the view is built; the adapter also receives it.
     */
    private Calendar mCurrentCalendar;
    /**
     * Month currently drawn; it keeps its day and time of day, and only setSelectCalendar works on
     * a first-of-month copy.
     */
    private Calendar mDisplayCalendar;
    /**
     * Date reported to the host; each assignment uses a clone, so it is never the same instance as
     * mDisplayCalendar and moving the shown month cannot move it.
     */
    private Calendar mSelectCalendar;

    OnTimeChangedCallback mOnTimeChangedCallback;
    RexCalendarDetailAdapter mRexCalendarDetailAdapter;

    /**
     * Null until fillData runs, and in that case setSelectCalendar always moves the selection.
     */
    CanlendarConstants.DISABLE_TYPE mDisableType;

    RelativeLayout mTitleLayout;
    ImageButton mIBForward;
    ImageButton mIBBackward;
    TextView mBTOverview;
    PickerView mYearView;

    private RecyclerView mMonthDetailView;
    /**
     * Year picked in the picker; it is applied to the shown month only when the picker closes.
     */
    int mSelectedYear;

    PickerView.onSelectListener mYearSelectListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            // Entries come from showYearSelectView as decimal year strings.
            mSelectedYear = Integer.valueOf(text);
        }
    };

    private RexCalendarDetailAdapter.OnTimeSelectedCallback mOnTimeSelectedCallback = new RexCalendarDetailAdapter.OnTimeSelectedCallback() {
        @Override
        public void OnTimeSelected(Calendar selectedCalendar) {
            mDisplayCalendar = selectedCalendar;
            // The selection is a clone, so later add or set calls on mDisplayCalendar leave it
            // untouched.
            mSelectCalendar = (Calendar) mDisplayCalendar.clone();

            mRexCalendarDetailAdapter.refreshData(mDisplayCalendar, mSelectCalendar);
            mOnTimeChangedCallback.OnTimeChanged(mSelectCalendar);
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calendar.add carries the MONTH into the YEAR. Going forward from
            // December gives January of the next year, and going back from January gives December
            // of the previous year.
            if (v.getId() == R.id.rex_calender_forward) {
                mDisplayCalendar.add(Calendar.MONTH, 1);
                // The host hears of this step only if setSelectCalendar moves the selection.
                setSelectCalendar();
                refreshCalendarOverview();
                mRexCalendarDetailAdapter.refreshData(mDisplayCalendar, mSelectCalendar);
                return;
            }
            if (v.getId() == R.id.rex_calender_backward) {
                mDisplayCalendar.add(Calendar.MONTH, -1);
                setSelectCalendar();
                refreshCalendarOverview();
                mRexCalendarDetailAdapter.refreshData(mDisplayCalendar, mSelectCalendar);
                mOnTimeChangedCallback.OnTimeChanged(mSelectCalendar);
                return;
            }
            if (v.getId() == R.id.rex_calender_overview) {
                // With the grid visible, the title opens the year picker and hides the host's
                // buttons; otherwise it closes the picker and applies the picked year.
                if (isMonthDetailShow()) {
                    showYearSelectView();
                    mOnTimeChangedCallback.setButtonVisible(false);
                } else {
                    hideYearSelectView();
                    mOnTimeChangedCallback.setButtonVisible(true);
                }
            }
        }
    };

    /**
     * Applies mSelectedYear to the shown month but keeps its month and day; because Calendar is
     * lenient by default, 29 February moved into a non-leap year reads as 1 March. Then the
     * selection rule runs, the title and grid redraw, the host is notified, and the grid replaces
     * the picker.
     */
    private void hideYearSelectView() {
        mIBForward.setVisibility(View.VISIBLE);
        mIBBackward.setVisibility(View.VISIBLE);

        mDisplayCalendar.set(Calendar.YEAR, mSelectedYear);
        setSelectCalendar();
        refreshCalendarOverview();
        mRexCalendarDetailAdapter.refreshData(mDisplayCalendar, mSelectCalendar);
        mOnTimeChangedCallback.OnTimeChanged(mSelectCalendar);

        mYearView.setVisibility(View.GONE);
        mMonthDetailView.setVisibility(View.VISIBLE);
    }

    public RexCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Inflating with this as root attaches the layout here, so the returned view is this
        // LinearLayout and every child is looked up from it.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_rex_calendar_selecter, this);
        mTitleLayout = (RelativeLayout)rootView.findViewById(R.id.calender_title_layout);
        mIBForward = (ImageButton) rootView.findViewById(R.id.rex_calender_forward);
        mIBBackward = (ImageButton) rootView.findViewById(R.id.rex_calender_backward);
        mBTOverview = (TextView) rootView.findViewById(R.id.rex_calender_overview);
        mYearView = (PickerView) rootView.findViewById(R.id.rex_calender_year);
        mMonthDetailView = (RecyclerView) rootView.findViewById(R.id.rex_calender_detail);

        mIBForward.setOnClickListener(mOnClickListener);
        mIBBackward.setOnClickListener(mOnClickListener);
        mBTOverview.setOnClickListener(mOnClickListener);

        // initData must run after the lookups above, since it wires the grid and sets the title
        // text.
        initData();
    }

    private void initData()
    {
        // Built in the default time zone; it is taken once, so a view left open past midnight
        // keeps the old today.
        mCurrentCalendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID())); //Today
        mDisplayCalendar = (Calendar) mCurrentCalendar.clone(); //Show
        mSelectCalendar = (Calendar) mDisplayCalendar.clone(); //Selected

        mRexCalendarDetailAdapter = new RexCalendarDetailAdapter(mContext, mCurrentCalendar, mOnTimeSelectedCallback);
        mRexCalendarDetailAdapter.fillData(mDisplayCalendar, mSelectCalendar);

        // Seven columns, one per weekday.
        mMonthDetailView.setLayoutManager(new PwcGridLayoutManager(mContext, 7));
        mMonthDetailView.setAdapter(mRexCalendarDetailAdapter);
        mMonthDetailView.setClickable(false);

        refreshCalendarOverview();
    }

    private boolean isMonthDetailShow() {
        return mMonthDetailView.getVisibility() == View.VISIBLE;
    }

    /**
     * Compares year and day-of-year only, so times of day are ignored; the same day at 09:00 and
     * at 18:00 counts as a match.
     */
    private boolean isSameDay(Calendar firstDay, Calendar secondDay) {
        int firstDayOfYear = firstDay.get(Calendar.DAY_OF_YEAR);
        int firstYear = firstDay.get(Calendar.YEAR);
        int secondDayOfYear = secondDay.get(Calendar.DAY_OF_YEAR);
        int secondYear = secondDay.get(Calendar.YEAR);
        return firstDayOfYear == secondDayOfYear && secondYear == firstYear;
    }

    private void refreshCalendarOverview() {
        // The long month name in the default locale, a comma with no space, then the year digits,
        // as in "March," followed by the year.
        String currentDateString = mDisplayCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                + "," + String.valueOf(mDisplayCalendar.get(Calendar.YEAR));

        mBTOverview.setText(currentDateString);
    }

    /**
     * Tries to move the selection to the first day of the shown month, depending on mDisableType.
     * Say today is the 15th and the user steps forward one month. The first of the next month is
     * not before today, so DISABLE_BEFORE moves the selection there and DISABLE_AFTER leaves it.
     * Stepping back instead lands on a first that is before today, which gives the opposite
     * result.
     */
    private void setSelectCalendar() {
        boolean shouldUpdatedSelectCalendar = false;
        Calendar processingCalendar = (Calendar) mDisplayCalendar.clone();
        // The clone keeps mDisplayCalendar's time of day, and after() compares to the millisecond.
        processingCalendar.set(Calendar.DAY_OF_MONTH, 1);

        boolean isSameDay = isSameDay(mCurrentCalendar, processingCalendar);
        if (mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE) {
            shouldUpdatedSelectCalendar = isSameDay;
            shouldUpdatedSelectCalendar |= !mCurrentCalendar.after(processingCalendar);
        } else if (mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER) {
            shouldUpdatedSelectCalendar = isSameDay;
            shouldUpdatedSelectCalendar |= mCurrentCalendar.after(processingCalendar);
        } else if (mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE_TODAY) {
            // Unlike DISABLE_BEFORE, the first of the month must not be today itself.
            shouldUpdatedSelectCalendar = !isSameDay;
            shouldUpdatedSelectCalendar &= !mCurrentCalendar.after(processingCalendar);
        } else if(mDisableType == CanlendarConstants.DISABLE_TYPE.DISABLE_AFTER_TODAY){
            // Unlike DISABLE_AFTER, the first of the month must not be today itself.
            shouldUpdatedSelectCalendar = !isSameDay && mCurrentCalendar.after(processingCalendar);
        } else {
            // No restriction set: always move the selection
            shouldUpdatedSelectCalendar = true;
        }

        // If no case applies, the previous selection stays, even when it lies in a month other
        // than the one shown.
        if (shouldUpdatedSelectCalendar) {
            mSelectCalendar = processingCalendar;
            mOnTimeChangedCallback.OnTimeChanged(mSelectCalendar);
        }
    }

    private void showYearSelectView() {
        mIBForward.setVisibility(View.INVISIBLE);
        mIBBackward.setVisibility(View.INVISIBLE);

        mMonthDetailView.setVisibility(View.GONE);
        mYearView.setVisibility(View.VISIBLE);

        int currentYear = mDisplayCalendar.get(Calendar.YEAR);
        // Reset so that closing the picker without scrolling keeps the shown year.
        mSelectedYear = currentYear;
        // Lists 200 years because the upper bound is exclusive: a shown year Y gives Y-100 through
        // Y+99, so index 100 is Y itself.
        int initYear = currentYear - 100;
        int lastYear = currentYear + 100;
        List<String> yearList = new LinkedList<>();
        for (int currentIndex = initYear; currentIndex < lastYear; currentIndex++)
        {
            yearList.add(String.valueOf(currentIndex));
        }
        mYearView.setData(yearList);
        mYearView.setSelected(100);
        mYearView.setOnSelectListener(mYearSelectListener);
    }

    /**
     * If the year picker is open, it closes, the picked year is applied, the host's buttons show
     * again, and this returns false. Returns true when the day grid is already showing.
     */
    public boolean clickToClose() {
        if (!isMonthDetailShow())
        {
            hideYearSelectView();
            mOnTimeChangedCallback.setButtonVisible(true);
            return false;
        }
        return true;
    }

    /**
     * Entry point for the host. It stores the restriction here and in the adapter. It copies data
     * into both the selection and the shown month, so later navigation never changes the caller's
     * Calendar. It then redraws and reports the date back.
     */
    public void fillData(Calendar data, CanlendarConstants.DISABLE_TYPE disableType)
    {
        mDisableType = disableType;
        mRexCalendarDetailAdapter.setDisableType(disableType);
        mSelectCalendar = (Calendar) data.clone();
        mDisplayCalendar = (Calendar) data.clone();
        refreshCalendarOverview();
        mRexCalendarDetailAdapter.refreshData(mDisplayCalendar, mSelectCalendar);

        mOnTimeChangedCallback.OnTimeChanged(mSelectCalendar);
    }

    public Calendar getDate() {
        // Returns the held selection itself, not a copy, so changes made by the caller reach this
        // view's state.
        return mSelectCalendar;
    }

    public void setOnTimeChangedCallback(OnTimeChangedCallback onTimeChangedCallback)
    {
        mOnTimeChangedCallback = onTimeChangedCallback;
    }

    /**
     * setButtonVisible receives false when the year picker opens and true when it closes.
     */
    public interface OnTimeChangedCallback {
        void OnTimeChanged(Calendar calendar);

        void setButtonVisible(boolean isVisible);
    }
}
