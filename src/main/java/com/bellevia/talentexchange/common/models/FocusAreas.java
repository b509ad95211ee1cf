/*
 * Wraps a list of FocusItemBean entries, held by reference, plus string constants named for the
 * followed and not-followed states.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusAreas extends BaseBean implements Serializable{

    private ArrayList<FocusItemBean> focusArea;
    public static final String FOCUS_AREA_FOLLOWED = "1";
    public static final String FOCUS_AREA_NOT_FOLLOWED = "0";

    public ArrayList<FocusItemBean> getFocusArea() {
        return focusArea;
    }

    public void setFocusArea(ArrayList<FocusItemBean> focusArea) {
        this.focusArea = focusArea;
    }
}
