package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

/**
 * A reason the user picked, sent back to the server by id and text.
 */
public class SelectedReasonBean implements Serializable {

    private int id;
    private String value;

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
