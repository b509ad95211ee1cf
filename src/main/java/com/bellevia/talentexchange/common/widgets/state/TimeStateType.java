/*
 * Holds string codes for time-related states: HOUR, DAY and WEEK use "1" to "3", and ENABLE,
 * DISABLE and SELECTED use "4" to "6".
 */
package com.bellevia.talentexchange.common.widgets.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TimeStateType {
    @Retention(RetentionPolicy.SOURCE)
    @interface Title{}

    public static final String HOUR = "1";
    public static final String DAY  = "2";
    public static final String WEEK = "3";

    /**
     * These codes start at "4", so they never share a value with the unit codes above.
     */
    public static final String ENABLE   = "4";
    public static final String DISABLE  = "5";
    public static final String SELECTED = "6";
}
