package com.bellevia.talentexchange.common.widgets.calendarView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Takes the same arguments as RexCalendarDailog's two-argument constructor and is its own click
 * listener.
 */
public class RexCalendarMonthDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public RexCalendarMonthDialog(Context context,OnDateSelectedCallback OnDateSelectedCallback) {
        super(context);
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
