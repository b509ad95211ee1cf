/*
 * Wraps a calendar view in an alert dialog with one OK button. The inflated view receives the
 * starting date and disable rule through fillData, and reports each new date and whether OK should
 * be offered through the dialog's OnTimeChangedCallback. When OK is pressed, the dialog asks the
 * view whether it may close. Only then does it pass the last reported date to the caller's
 * OnDateSelectedCallback, and it uses reflection to stop the default close otherwise.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

public class RexCalendarDailog extends AlertDialog implements DialogInterface.OnClickListener  {
    private static final String TAG = "RexCalendarDailog";

    OnDateSelectedCallback mOnDateSelectedCallback;
    private Context mContext;
    RexCalendarView mRexCalendarView;
    /**
     * Holds the last date the view reported through OnTimeChanged; this is what OK hands to the
     * caller.
     */
    Calendar mSelectedCalendar;

    RexCalendarView.OnTimeChangedCallback mOnTimeChangedCallback = new RexCalendarView.OnTimeChangedCallback() {
        @Override
        public void OnTimeChanged(Calendar seletedCalendar) {
            mSelectedCalendar = seletedCalendar;
        }
        @Override
        public void setButtonVisible(boolean ableForClick){
            if (ableForClick){
                setButton(AlertDialog.BUTTON_POSITIVE,mContext.getString(R.string.ok),RexCalendarDailog.this);
            }else {
                setButton(AlertDialog.BUTTON_POSITIVE,null,RexCalendarDailog.this);
            }
            Button positiveButton = getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setText(ableForClick ? mContext.getString(R.string.ok) : null);
                positiveButton.setVisibility(ableForClick ? View.VISIBLE : View.GONE);
            }
        }
    };

    public RexCalendarDailog(Context context,OnDateSelectedCallback OnDateSelectedCallback) {
        super(context);
        // Starts on the current moment in the default time zone, with no disabled days.
        init(context,OnDateSelectedCallback, Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID())), CanlendarConstants.DISABLE_TYPE.NONE);
    }
    public RexCalendarDailog(Context context,OnDateSelectedCallback OnDateSelectedCallback, Calendar selectedCalendar) {
        super(context);
        init(context,OnDateSelectedCallback, selectedCalendar, CanlendarConstants.DISABLE_TYPE.NONE);
    }

    public RexCalendarDailog(Context context,OnDateSelectedCallback OnDateSelectedCallback, Calendar selectedCalendar,
                             CanlendarConstants.DISABLE_TYPE disableDaysBeforeCurrDay) {
        super(context);
        init(context,OnDateSelectedCallback, selectedCalendar, disableDaysBeforeCurrDay);
    }

    private void init(Context context,OnDateSelectedCallback OnDateSelectedCallback,
                      Calendar selectedCalendar, CanlendarConstants.DISABLE_TYPE disableType){

        mContext = context;
        mRexCalendarView = (RexCalendarView)
                LayoutInflater.from(context).inflate(R.layout.dailog_rex_calendar,null);
        setView(mRexCalendarView);

        mOnDateSelectedCallback = OnDateSelectedCallback;

        // Registered before fillData so any report the view makes while filling already reaches
        // this dialog.
        mRexCalendarView.setOnTimeChangedCallback(mOnTimeChangedCallback);
        mRexCalendarView.fillData(selectedCalendar,disableType);
        setButton(AlertDialog.BUTTON_POSITIVE,context.getString(R.string.ok),this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // If the positive button is clicked, the dialog would be closed
            // This is used to cancel default close
            Class dialogType = dialog.getClass().getSuperclass().getSuperclass();
            Field showingField = dialogType.getDeclaredField("mShowing");
            showingField.setAccessible(true);
            // If the view allows closing, the date is reported and mShowing is set to true so the
            // default close goes ahead. Otherwise it is set to false, which keeps the dialog open
            // after the click.
            if(mRexCalendarView.clickToClose()) {
                mOnDateSelectedCallback.OnDateSelected(mSelectedCalendar);
                showingField.set(dialog, true);
            }else{
                showingField.set(dialog, false);
            }
        }catch (Exception e){
            // Only the message is logged; if the field lookup throws, the callback is never
            // reached.
            LogUtils.logError(TAG,e.getMessage());
        }
    }
    @Override
    public void show() {
        super.show();
        // Done after super.show because the window layout and the buttons are only in place then;
        // getButton would return null earlier.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) mContext.getResources().getDimension(R.dimen.size_350);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);
        Button okButton =getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTextColor(mContext.getResources().getColor(R.color.orange));
    }
}
