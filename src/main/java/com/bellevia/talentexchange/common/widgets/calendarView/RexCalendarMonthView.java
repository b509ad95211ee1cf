/*
 * An empty LinearLayout subclass, usable from XML through its attribute-set constructor.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RexCalendarMonthView extends LinearLayout {

    public RexCalendarMonthView(Context context,AttributeSet attrs){
        super(context,attrs);
    }
}
