package com.bellevia.talentexchange.common.wrappers;

/**
 * Bus event posted when the work authorization flag changes.
 */
public class BooleanHolder {

    private boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
