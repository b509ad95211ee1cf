/*
 * Lets the user pick a duration in half-hour steps. One picker shows whole hours from 0 to the
 * integer part of the maximum, and the other shows ".0" or ".5". The constructor builds both
 * lists, inflates the layout, presets the pickers from the earlier selection or a default, and
 * adds OK and Cancel, both handled by onClick. OK joins the two parts into a string such as "3.5",
 * passes it with the caller's position to the callback, then closes the dialog.
 */
package com.bellevia.talentexchange.common.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.calendarView.TextColorNumberPicker;

/**
 * Time period dialog
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private String[] mDecimalTimeList;                                          //时间数据源小数点（0.0,0.5）
    private String[] mIntegerTimeList;                                          //时间数据源整数
    private TextColorNumberPicker mIntegerPicker;                               //整数选择
    private TextColorNumberPicker mDecimalPicker;                               //小数选择
    private String mIntegerSelectTime;                                          //选中整数时间
    private String mDecimalSelectTime;                                          //选中小数时间
    private OnTimePickCallback mCallback;                                       //时间选择回调
    private float mMaxHours;                                                    //最大时长
    /**
     * The caller's index, handed back unchanged with the picked time.
     */
    private int mHoursPosition;                                                 //当前hours所在list位置
    private Context mContext;

    public TimePickerDialog(Context context, OnTimePickCallback onTimePickCallback, float maxHours, float selectHours, int hoursPosition) {
        super(context);
        this.mContext = context;
        this.mDecimalTimeList = initDecimalTimeList();
        this.mCallback = onTimePickCallback;
        this.mMaxHours = maxHours;
        // Must follow the mMaxHours assignment, because the list length is derived from it.
        this.mIntegerTimeList = initIntegerTimeList();
        this.mHoursPosition = hoursPosition;

        View view = LayoutInflater.from(context).inflate(R.layout.dailog_time_pick, null);
        setView(view);

        mIntegerPicker = (TextColorNumberPicker) view.findViewById(R.id.integer_picker);
        mIntegerPicker.setDisplayedValues(mIntegerTimeList);
        mIntegerPicker.setMinValue(0);
        // Each list index equals the hour it shows, so picker values can be set directly as hours.
        // E.g. a maximum of 7.5 gives "0" to "7" and a top value of 7.
        mIntegerPicker.setMaxValue(mIntegerTimeList.length - 1);

        mDecimalPicker = (TextColorNumberPicker) view.findViewById(R.id.decimal_picker);
        mDecimalPicker.setDisplayedValues(mDecimalTimeList);
        mDecimalPicker.setMinValue(0);
        mDecimalPicker.setMaxValue(1);

        // Values under 0.3 count as no earlier selection. With a maximum over 8 the default is
        // 8.0, otherwise it is the maximum itself: a maximum of 40 gives 8.0, and 6.5 gives 6 and
        // ".5".
        if (selectHours < 0.3) {  //hours < 0.3 的情况，历史选中值和刷新列表的最大值进行比较
            if (maxHours > 8) {
                mIntegerPicker.setValue(8);
                mDecimalPicker.setValue(0);
            } else {
                setPickerValues(mMaxHours);
            }
        } else {
            setPickerValues(selectHours);
        }

        mIntegerPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDecimalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.te_cancel), this);
    }

    /**
     * Splits the value through its decimal text. 6.5 becomes "6.5", giving the integer 6 and "5"
     * once "6." is removed, so the half picker goes to 1. 6.0 leaves "0" and selects ".0". Any
     * nonzero fraction selects ".5".
     */
    private void setPickerValues(float selectHours) {
        String hour = String.valueOf(selectHours);
        int integer = (int) selectHours;
        int decimals = Integer.valueOf(hour.replace(integer + ".", ""));

        mIntegerPicker.setValue(integer);
        if (decimals == 0) {
            mDecimalPicker.setValue(0);
        } else {
            mDecimalPicker.setValue(1);
        }
    }

    //初始化小时显示数据
    private String[] initDecimalTimeList() {
        String[] hoursList = new String[2];
        hoursList[0] = ".0";
        hoursList[1] = ".5";
        return hoursList;
    }

    //初始化小时显示数据
    private String[] initIntegerTimeList() {
        // The size is the integer part plus one, and the loop compares against the float maximum.
        // So a maximum of 7.5 fills indices 0 to 7 and stops at 8.
        int maxHours = (int) mMaxHours;
        String[] hoursList = new String[maxHours + 1];
        for (int i = 0; i <= mMaxHours; i++) {
            hoursList[i] = String.valueOf(i);
        }
        return hoursList;
    }

    /**
     * The half picker's value indexes straight into mDecimalTimeList, so 3 and 1 give "3.5". When
     * the hour reaches the maximum the half is dropped: with a maximum of 8, picking 8 and ".5"
     * returns "8".
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                int integerValue = mIntegerPicker.getValue();
                int decimalValue = mDecimalPicker.getValue();
                String time = integerValue + mDecimalTimeList[decimalValue];
                if (Float.valueOf(integerValue) >= mMaxHours) {
                    time = String.valueOf(integerValue);
                }
                mCallback.onTimePick(time, mHoursPosition);
                // falls through: the dialog is cancelled after a pick as well

            case BUTTON_NEGATIVE:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog's buttons exist only after the parent show, so their colors are set afterwards.
     */
    @Override
    public void show() {
        super.show();
        Button cancel = getButton(BUTTON_NEGATIVE);
        cancel.setTextColor(mContext.getResources().getColor(R.color.orange));
        Button ok = getButton(BUTTON_POSITIVE);
        ok.setTextColor(mContext.getResources().getColor(R.color.orange));
    }

    /**
     * Time strings that callers may compare against the picked value.
     */
    public interface OnTimePickCallback {
        String DEFAULT = "0";
        String DAY = "8";          //全天
        String WEEK = "40";        //全周

        void onTimePick(String time, int position);
    }

    /**
     * Stores the latest string from a selection listener; the decimal listener below works the
     * same way.
     */
    PickerView.onSelectListener mIntegerSelectListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String time) {
            mIntegerSelectTime = time;
        }
    };

    PickerView.onSelectListener mDecimalSelectListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String time) {
            mDecimalSelectTime = time;
        }
    };

}
