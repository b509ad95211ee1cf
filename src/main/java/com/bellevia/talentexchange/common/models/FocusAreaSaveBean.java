/*
 * Builds a request that saves focus area changes. Each FocusAreasBean pairs a focus area id with a
 * row state, and a flag sets whether the focus area digest is enabled.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean for saving focus areas
 */
public class FocusAreaSaveBean extends BaseBean {

    /**
     * Row state values for FocusAreasBean; setRowState accepts any int and does not check it
     * against these.
     */
    public static final int ROW_STATE_ADD = 1;
    public static final int ROW_STATE_DELETE = 3;
    /**
     * Starts as an empty list, so entries can be added without a null check until setFocusAreas
     * replaces it, possibly with null.
     */
    private List<FocusAreasBean> FocusAreas = new ArrayList<>();
    /**
     * Defaults to true unless set otherwise.
     */
    private boolean isFocusAreaDigestEnabled = true;

    /**
     * Sub bean for focus area
     */
    public static class FocusAreasBean {


        private int id;
        private int rowState;

        public int getId() {
            return this.id;
        }

        public int getRowState() {
            return this.rowState;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRowState(int rowState) {
            this.rowState = rowState;
        }
    }

    public List<FocusAreasBean> getFocusAreas() {
        return this.FocusAreas;
    }

    public boolean isIsFocusAreaDigestEnabled() {
        return this.isFocusAreaDigestEnabled;
    }

    public void setFocusAreas(List<FocusAreasBean> list) {
        this.FocusAreas = list;
    }

    public void setIsFocusAreaDigestEnabled(boolean isFocusAreaDigestEnabled) {
        this.isFocusAreaDigestEnabled = isFocusAreaDigestEnabled;
    }
}
