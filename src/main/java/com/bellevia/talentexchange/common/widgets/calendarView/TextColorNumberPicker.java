package com.bellevia.talentexchange.common.widgets.calendarView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bellevia.talentexchange.R;

/**
 * NumberPicker that shows its selected value in the app's orange.
 */
public class TextColorNumberPicker extends NumberPicker {

    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NumberPicker adds its value field while it is being constructed, so the colour is set as
     * the field comes in.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        }
    }
}
