package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Root bean for finance preferences
 */
public class FinancesPreference extends RegisterResultBean {

    /**
     * Rates here are boxed Longs left null until set, unlike Finances.FinancialPreference, whose
     * primitive rates read 0.
     */
    private boolean isRangeBillRate;
    private Long maxBillRate;
    private Long minBillRate;
    /**
     * The IDs are primitives and read 0 until set; the same holds for profileId and
     * travelPercentageId.
     */
    private int overtimePreferenceID;
    private ArrayList<OvertimePreferences> overtimePreferences;
    private int profileId;
    private String travelInfo;
    private int travelPercentageId;
    private ArrayList<TravelPercentages> travelPercentages;
    private Long usualBillrate;

    /**
     * Overtime Preference bean
     */
    public class OvertimePreferences {

        /**
         * Inner non-static class, so instances hold a reference to the enclosing
         * FinancesPreference. Besides id and value it carries a code, which
         * Finances.OvertimePreferences lacks.
         */
        private int code;
        private int id;
        private String value;

        /**
         * @return code value
         */
        public int getCode() {
            return code;
        }

        /**
         * @return id value
         */
        public int getId() {
            return id;
        }

        /**
         * @return string value
         */
        public String getValue() {
            return value;
        }

        /**
         * @param Code value
         */
        public void setCode(int Code) {
            this.code = Code;
        }

        /**
         * @param id value
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * @param value string value
         */
        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the value through StringUtils.trimOrEmpty, so the text of an item is its
            // value rather than the default object description.
            return StringUtils.trimOrEmpty(value);
        }

    }

    /**
     * Travel preference Bean
     */
    public class TravelPercentages {

        /**
         * Same layout as OvertimePreferences: code, id and value, with an explicit empty
         * constructor.
         */
        private int code;
        private int id;
        private String value;

        public TravelPercentages() {
        }

        /**
         * @return code value
         */
        public int getCode() {
            return code;
        }

        /**
         * @return id value
         */
        public int getId() {
            return id;
        }

        /**
         * @return string value
         */
        public String getValue() {
            return value;
        }

        /**
         * @param Code value
         */
        public void setCode(int Code) {
            this.code = Code;
        }

        /**
         * @param id value
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * @param value string value
         */
        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return StringUtils.trimOrEmpty(value);
        }
    }


    /**
     * @return Max Bill rate
     */
    public Long getMaxBillRate() {
        // May return null when the rate was never set; unboxing the result into a long then throws
        // NullPointerException. The same holds for getMinBillRate and getUsualBillrate.
        return maxBillRate;
    }

    /**
     * @return Min Bill rate
     */
    public Long getMinBillRate() {
        return minBillRate;
    }

    /**
     * @return Overtime Preference ID
     */
    public int getOvertimePreferenceID() {
        return overtimePreferenceID;
    }

    /**
     * @return Array of Overtime Preferences
     */
    public ArrayList<OvertimePreferences> getOvertimePreferences() {
        return overtimePreferences;
    }

    /**
     * @return Profile ID
     */
    public int getProfileId() {
        return profileId;
    }

    /**
     * @return Travel Info string
     */
    public String getTravelInfo() {
        return travelInfo;
    }

    /**
     * @return Travel Precentage ID
     */
    public int getTravelPercentageId() {
        return travelPercentageId;
    }

    /**
     * @return List of Travel Percentages
     */
    public ArrayList<TravelPercentages> getTravelPercentages() {
        return travelPercentages;
    }

    /**
     * @return Usual bill rate
     */
    public Long getUsualBillrate() {
        return usualBillrate;
    }

    /**
     * @return true or false based on flag
     */
    public boolean isRangeBillRate() {
        return isRangeBillRate;
    }

    /**
     * @param flag
     */
    public void setIsRangeBillRate(boolean flag) {
        this.isRangeBillRate = flag;
    }

    /**
     * @param maxBillRate
     */
    public void setMaxBillRate(Long maxBillRate) {
        this.maxBillRate = maxBillRate;
    }

    /**
     * @param minBillRate
     */
    public void setMinBillRate(Long minBillRate) {
        this.minBillRate = minBillRate;
    }

    /**
     * @param overtimePreferenceID
     */
    public void setOvertimePreferenceID(int overtimePreferenceID) {
        this.overtimePreferenceID = overtimePreferenceID;
    }

    /**
     * @param overtimePreferences
     */
    public void setOvertimePreferences(ArrayList<OvertimePreferences> overtimePreferences) {
        // Stores the caller's list itself, so later changes to that list show through
        // getOvertimePreferences.
        this.overtimePreferences = overtimePreferences;
    }

    /**
     * @param profileId
     */
    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * @param travelInfo
     */
    public void setTravelInfo(String travelInfo) {
        this.travelInfo = travelInfo;
    }

    /**
     * @param travelPercentageId
     */
    public void setTravelPercentageId(int travelPercentageId) {
        this.travelPercentageId = travelPercentageId;
    }

    /**
     * @param travelPercentages
     */
    public void setTravelPercentages(ArrayList<TravelPercentages> travelPercentages) {
        // As with setOvertimePreferences, the list is kept by reference, not copied.
        this.travelPercentages = travelPercentages;
    }

    /**
     * @param usualBillrate
     */
    public void setUsualBillrate(Long usualBillrate) {
        this.usualBillrate = usualBillrate;
    }
}
