/*
 * A compound widget that shows one week as a text button between forward and back arrows, and can
 * open a month grid list below it. Three CalendarWeekInfo cursors are kept: the week set at
 * construction, the displayed week that the host learns of through onWeekChangeCallback, and the
 * month being browsed while the grid is open. With the grid collapsed, the arrows step the
 * displayed week and notify the host. With it expanded, they step only the browsed month, and
 * tapping a grid row commits that date as the displayed week and collapses the grid.
 * setOnWeekChangeCallback must be called before any arrow or row tap, because those paths call the
 * callback without a null check.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.CalendarAdapter;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.models.TETimesheetsBean;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.Calendar;

public class CalendarWeekView extends LinearLayout {
    private final  String TAG = "CalendarWeekView";

    Context mContext;

    ImageButton mIBForward;
    ImageButton mIBBackward;
    private Button mCalendarOverview;
    ImageView mState;

    onWeekChangeCallback mOnWeekChangeCallback;
    /**
     * NORMAL has no case in setCalenderState, so the status icon stays empty until fillData
     * supplies another status.
     */
    TETimesheetsBean.STATUS mTimesheetSTATUS = TETimesheetsBean.STATUS.NORMAL;
    private ListViewForScrollView mCalenderDetailView;

    CalendarAdapter mCalendarDetailAdapter;
    private CalendarWeekInfo mCurrentCalendarWeekInfo;
    /**
     * The week reported to the host; it changes only through collapsed arrow steps, grid row taps
     * and fillData.
     */
    private CalendarWeekInfo mDisplayCalendarWeekInfo;
    /**
     * The month cursor for the grid; every path that changes the displayed week resets it to that
     * week, so reopening the grid starts from the displayed week's month.
     */
    private CalendarWeekInfo mMonthCalendarWeekInfo;
    private boolean mIsEditMode;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expansion is read from the list's visibility rather than from a flag; only GONE
            // counts as collapsed.
            boolean isExpand = mCalenderDetailView.getVisibility() != View.GONE;
            if (v.getId() ==  R.id.calender_forward) {
                if (!isExpand) {
                    mDisplayCalendarWeekInfo = mDisplayCalendarWeekInfo.getForwardWeekCalendar();
                    // Keeps the month cursor in step, so a later expand opens on this week's
                    // month.
                    mMonthCalendarWeekInfo = mDisplayCalendarWeekInfo;
                    mOnWeekChangeCallback.onWeekChange(mDisplayCalendarWeekInfo.getDisplayCalendar());
                } else {
                    mMonthCalendarWeekInfo = mMonthCalendarWeekInfo.getForwardMonthCalendar();
                    showCalendarDetailView(mMonthCalendarWeekInfo);
                }
                // Runs for both branches: the label shows the week form when collapsed and the
                // month form when expanded, because showCalendarOverview checks the same
                // visibility.
                showCalendarOverview(mMonthCalendarWeekInfo);
            } else if (v.getId() ==  R.id.calender_backward) {
                if (!isExpand) {
                    mDisplayCalendarWeekInfo = mDisplayCalendarWeekInfo.getBackwardWeekCalendar();
                    mMonthCalendarWeekInfo = mDisplayCalendarWeekInfo;
                    showCalendarOverview(mMonthCalendarWeekInfo);
                    mOnWeekChangeCallback.onWeekChange(mDisplayCalendarWeekInfo.getDisplayCalendar());
                }else {
                    mMonthCalendarWeekInfo = mMonthCalendarWeekInfo.getBackwardMonthCalendar();
                    showCalendarDetailView(mMonthCalendarWeekInfo);
                    showCalendarOverview(mMonthCalendarWeekInfo);
                }
            }
            else if(v.getId() ==  R.id.calender_simple_time){
                // When closing, the status icon comes back. When opening, the icon is hidden and
                // the month cursor resets to the displayed week, which drops any month browsing
                // done before.
                if(isExpand){
                    hideMonthCalendar();
                    mState.setVisibility(View.VISIBLE);
                }else{
                    mState.setVisibility(View.GONE);
                    mMonthCalendarWeekInfo = mDisplayCalendarWeekInfo;
                    showCalendarDetailView(mDisplayCalendarWeekInfo);
                }
                // Runs after the visibility change, so the label switches between week form and
                // month form.
                showCalendarOverview();
            }
        }
    };

    private void hideMonthCalendar() {
        mCalenderDetailView.setVisibility(View.GONE);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //offset for the header view
            Calendar cal = mCalendarDetailAdapter.getDate(position-1);
            // The tapped day becomes a new displayed week, and the month cursor follows it.
            mDisplayCalendarWeekInfo = new CalendarWeekInfo(cal);
            mMonthCalendarWeekInfo = mDisplayCalendarWeekInfo;
            mState.setVisibility(View.VISIBLE);
            hideMonthCalendar();
            showCalendarOverview();
            mOnWeekChangeCallback.onWeekChange(mDisplayCalendarWeekInfo.getDisplayCalendar());
            // Calendar.MONTH is zero-based, so a January selection logs month 0.
            LogUtils.logInfo(TAG, "select "+cal.get(Calendar.YEAR)+"-"+cal.get(Calendar.MONTH)+" the "+cal.get(Calendar.WEEK_OF_MONTH)+"th week");
        }
    };

    /**
     * An icon is chosen only outside edit mode; in edit mode, or for a status with no case, the
     * null drawable clears the image.
     */
    private void setCalenderState() {
        Drawable state = null;
        if (!mIsEditMode) {
            switch (mTimesheetSTATUS) {
                case DRAFT:
                    state = mContext.getResources().getDrawable(R.drawable.te_icon_saved);
                    break;
                case SUBMITTED:
                    state = mContext.getResources().getDrawable(R.drawable.te_icon_applied);
                    break;
                case APPROVED:
                    state = mContext.getResources().getDrawable(R.drawable.te_icon_approved);
                    break;
                case RETURNED:
                    state = mContext.getResources().getDrawable(R.drawable.te_icon_declined);
                    break;
                default:
                   break;
            }
        }
        mState.setImageDrawable(state);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root attaches the layout's children directly into this
        // LinearLayout.
        LinearLayout ll = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.widget_calendar_selecter, this);
        mIBForward = (ImageButton) ll.findViewById(R.id.calender_forward);
        mIBBackward = (ImageButton) ll.findViewById(R.id.calender_backward);
        mState = (ImageView) ll.findViewById(R.id.timesheet_state);
        mCalendarOverview = (Button) ll.findViewById(R.id.calender_simple_time);
        mCalenderDetailView = (ListViewForScrollView)ll.findViewById(R.id.calender_detail);

        // All three cursors start as the same instance; later steps assign new references to them.
        mCurrentCalendarWeekInfo = new CalendarWeekInfo();
        mDisplayCalendarWeekInfo = mCurrentCalendarWeekInfo;
        mMonthCalendarWeekInfo = mDisplayCalendarWeekInfo;

        mIBForward.setOnClickListener(listener);
        mIBBackward.setOnClickListener(listener);
        mCalendarOverview.setOnClickListener(listener);

        showCalendarOverview();
        mCalendarDetailAdapter = new CalendarAdapter(context);
        // The header is added with isSelectable false and before setAdapter, as ListView requires
        // on older platform levels. It also takes position 0, which is why row taps subtract one.
        mCalenderDetailView.addHeaderView(mCalendarDetailAdapter.createHeaderView(mCalenderDetailView), null, false);
        mCalenderDetailView.setAdapter(mCalendarDetailAdapter);
        mCalenderDetailView.setOnItemClickListener(mOnItemClickListener);
    }

    private void showCalendarDetailView(CalendarWeekInfo calendarWeekInfo) {
        mCalenderDetailView.setVisibility(View.VISIBLE);
        // The adapter gets the browsed month to draw, along with the displayed week's calendar.
        mCalendarDetailAdapter.setMonth(calendarWeekInfo.getDisplayCalendar(), mDisplayCalendarWeekInfo.getDisplayCalendar());
    }

    private void showCalendarOverview() {
        showCalendarOverview(mDisplayCalendarWeekInfo);
    }

    private void showCalendarOverview(CalendarWeekInfo calendarWeekInfo) {
        String monthString;
        // The month label is used only while the grid is not GONE and edit mode is off; every
        // other case shows the week-day string.
        if( mCalenderDetailView.getVisibility() != GONE && !mIsEditMode){
            monthString = calendarWeekInfo.getMonthString(mContext);
        }else{
            monthString = calendarWeekInfo.getWeekDayString(mContext);;
        }
        mCalendarOverview.setText(monthString);
        setCalenderState();
    }

    /**
     * Only the edit flag is cleared; arrow visibility and clickability change only through
     * setIsEditMode. The host is not notified of the new week.
     */
    public void fillData(TETimesheetsBean timesheetsBean) {
        mIsEditMode = false;
        mDisplayCalendarWeekInfo = new CalendarWeekInfo(timesheetsBean.getDate());
        mMonthCalendarWeekInfo = mDisplayCalendarWeekInfo;
        mTimesheetSTATUS = timesheetsBean.getState();
        showCalendarOverview();
    }

    public void setIsEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // The grid is hidden before showCalendarOverview, so the label takes the week form and the
        // arrows cannot move the week.
        if (isEditMode){
            mCalenderDetailView.setVisibility(GONE);
            mIBForward.setVisibility(GONE);
            mIBBackward.setVisibility(GONE);
            mCalendarOverview.setClickable(false);
            showCalendarOverview();
            mState.setVisibility(View.GONE);
        }else {
            mIBForward.setVisibility(VISIBLE);
            mIBBackward.setVisibility(VISIBLE);
            mCalendarOverview.setClickable(true);
            mState.setVisibility(View.VISIBLE);
            // Leaving edit mode restores the arrows and the status icon, but the grid stays
            // collapsed until the label is tapped.
            setCalenderState();
        }
    }

    public void setOnWeekChangeCallback(onWeekChangeCallback onWeekChangeCallback) {
        mOnWeekChangeCallback = onWeekChangeCallback;
    }

    /**
     * onWeekChange receives the displayed week's calendar after each committed change.
     */
    public static interface onWeekChangeCallback {
        public void onWeekChange(Calendar weekDay);
    }
}
