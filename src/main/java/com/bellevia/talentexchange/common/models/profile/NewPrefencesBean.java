/*
 * Holds a freelancer's working preferences: a usual bill rate, a min and max bill rate with an
 * isRangeBillRate flag, the chosen overtime and travel options by id with display text, and the
 * lists of available options. It extends BaseBean and is a plain holder with no parceling. Items
 * in the option lists return StringUtils.trimOrEmpty applied to their value from toString, so code
 * that shows them through toString shows that result.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class NewPrefencesBean extends BaseBean {

    private boolean isRangeBillRate;
    /**
     * The three rate fields are Integer and may be null, unlike the two id fields below, which are
     * int and default to 0.
     */
    private Integer maxBillRate;
    private Integer minBillRate;
    private String overtimePreferenceDisplay;
    /**
     * Stored as int although its getter returns Integer and its setter takes Integer. The getter
     * boxes the value and never returns null; the setter unboxes, so passing null throws
     * NullPointerException.
     */
    private int overtimePreferenceID;
    private ArrayList<OvertimePreferences> overtimePreferences;
    private String travelInfo;
    /**
     * Uses the same int-behind-Integer pattern as overtimePreferenceID: reads are never null, and
     * writing null throws NullPointerException.
     */
    private int travelPercentageId;
    private ArrayList<TravelPercentages> travelPercentages;
    private Integer usualBillrate;

    public Integer getMaxBillRate() {
        return maxBillRate;
    }

    public Integer getMinBillRate() {
        return minBillRate;
    }

    public String getOvertimePreferenceDisplay() {
        return overtimePreferenceDisplay;
    }

    public Integer getOvertimePreferenceID() {
        return overtimePreferenceID;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean;
     * getTravelPercentages works the same way.
     */
    public ArrayList<OvertimePreferences> getOvertimePreferences() {
        return overtimePreferences;
    }

    public String getTravelInfo() {
        return travelInfo;
    }

    public Integer getTravelPercentageId() {
        return travelPercentageId;
    }

    public ArrayList<TravelPercentages> getTravelPercentages() {
        return travelPercentages;
    }

    public Integer getUsualBillrate() {
        return usualBillrate;
    }

    public boolean isRangeBillRate() {
        return isRangeBillRate;
    }

    public void setMaxBillRate(Integer maxBillRate) {
        this.maxBillRate = maxBillRate;
    }

    public void setMinBillRate(Integer minBillRate) {
        this.minBillRate = minBillRate;
    }

    public void setOvertimePreferenceDisplay(String overtimePreferenceDisplay) {
        this.overtimePreferenceDisplay = overtimePreferenceDisplay;
    }

    public void setOvertimePreferenceID(Integer overtimePreferenceID) {
        this.overtimePreferenceID = overtimePreferenceID;
    }

    public void setOvertimePreferences(ArrayList<OvertimePreferences> overtimePreferences) {
        this.overtimePreferences = overtimePreferences;
    }

    public void setRangeBillRate(boolean rangeBillRate) {
        isRangeBillRate = rangeBillRate;
    }

    public void setTravelInfo(String travelInfo) {
        this.travelInfo = travelInfo;
    }

    public void setTravelPercentageId(Integer travelPercentageId) {
        this.travelPercentageId = travelPercentageId;
    }

    public void setTravelPercentages(ArrayList<TravelPercentages> travelPercentages) {
        this.travelPercentages = travelPercentages;
    }

    public void setUsualBillrate(Integer usualBillrate) {
        this.usualBillrate = usualBillrate;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing NewPrefencesBean, and code
     * outside must create it as outer.new OvertimePreferences().
     */
    public class OvertimePreferences {
        private int id;
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Passes value to StringUtils.trimOrEmpty, so anything that shows this object through
         * toString shows that helper's result, not the id.
         */
        @Override
        public String toString() {
            return StringUtils.trimOrEmpty(value);
        }
    }

    /**
     * Non-static inner class like OvertimePreferences, with the same id and value fields and the
     * same toString.
     */
    public class TravelPercentages {

        private int id;
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return StringUtils.trimOrEmpty(value);
        }
    }

}
