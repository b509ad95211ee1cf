/*
 * Holds a profile's rate, travel, overtime and contact preferences as plain fields with getters
 * and setters and no validation. Bill rates are boxed Integers, so an unset rate reads back as
 * null, and unboxing it into an int throws NullPointerException.
 */
package com.bellevia.talentexchange.common.models.profile;

public class PreferenceBean {

    private Integer billRate;
    private Integer maxBillRate;
    private Integer minBillRate;
    private String rateDuration;
    private String travelPreference;
    /**
     * Kept as text; nothing here checks that it holds a number or lies in a percentage range.
     */
    private String travelPercentage;


    private String overtime;

    /**
     * The accessors are isRangeBillRate() and setRangeBillRate(), so under JavaBeans naming the
     * property is rangeBillRate, not the field name. It defaults to false.
     */
    private boolean isRangeBillRate;
    private String contactPreferred;

    public Integer getBillRate() {
        return billRate;
    }

    /**
     * Accepts null, which clears the rate rather than setting it to zero.
     */
    public void setBillRate(Integer billRate) {
        this.billRate = billRate;
    }

    public String getContactPreferred() {
        return contactPreferred;
    }

    public void setContactPreferred(String contactPreferred) {
        this.contactPreferred = contactPreferred;
    }

    public Integer getMaxBillRate() {
        return maxBillRate;
    }

    public void setMaxBillRate(Integer maxBillRate) {
        this.maxBillRate = maxBillRate;
    }

    public Integer getMinBillRate() {
        return minBillRate;
    }

    public void setMinBillRate(Integer minBillRate) {
        this.minBillRate = minBillRate;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    /**
     * Reports the stored flag only; it is not computed from the min and max fields.
     */
    public boolean isRangeBillRate() {
        return isRangeBillRate;
    }

    public void setRangeBillRate(boolean rangeBillRate) {
        isRangeBillRate = rangeBillRate;
    }

    public String getRateDuration() {
        return rateDuration;
    }

    public void setRateDuration(String rateDuration) {
        this.rateDuration = rateDuration;
    }

    public String getTravelPercentage() {
        return travelPercentage;
    }

    public void setTravelPercentage(String travelPercentage) {
        this.travelPercentage = travelPercentage;
    }

    public String getTravelPreference() {
        return travelPreference;
    }

    public void setTravelPreference(String travelPreference) {
        this.travelPreference = travelPreference;
    }
}
