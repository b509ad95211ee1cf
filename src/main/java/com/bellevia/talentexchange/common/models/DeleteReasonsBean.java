package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * The reasons offered for deleting the account, and the other platforms the user may be moving
 * to.
 */
public class DeleteReasonsBean extends BaseBean {

    private ArrayList<DeleteReasons> deleteReasons;
    private ArrayList<OtherDeleteReasons> otherDeleteReasons;

    public ArrayList<DeleteReasons> getDeleteReasons() {
        return deleteReasons;
    }

    public ArrayList<OtherDeleteReasons> getOtherDeleteReasons() {
        return otherDeleteReasons;
    }

    public static class DeleteReasons {
        private int id;
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * An other platform; isSelected marks the one chosen in the list.
     */
    public static class OtherDeleteReasons {
        private int id;
        private boolean isSelected;
        private String value;

        public int getId() {
            return id;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public String getValue() {
            return value;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
