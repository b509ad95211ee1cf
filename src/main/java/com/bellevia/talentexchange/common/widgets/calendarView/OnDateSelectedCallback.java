/*
 * Declares the one-method callback through which the calendar dialogs report a picked date.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import java.util.Calendar;

public interface OnDateSelectedCallback {
    void OnDateSelected(Calendar seletedDate);
}
