package com.bellevia.talentexchange.common.widgets.calendarView;

/**
 * DISABLE_TYPE modes that RexCalendarDetailAdapter uses to decide which grid days are selectable;
 * "today" means the adapter's current calendar.
 */
public class CanlendarConstants {
    public enum  DISABLE_TYPE{
        NONE,   //Every day can be selected
        DISABLE_BEFORE, //Days before today disabled
        DISABLE_AFTER,  //Days after today disabled
        DISABLE_BEFORE_TODAY,   //Days before today and today can not be chosen
        DISABLE_AFTER_TODAY,    //Days after today and today can not be chosen
    }
}
