/*
 * Holds per-user personalization state: active and payroll flags, deactivation and reactivation
 * dates, location fields, an API key string and an EligibilityBean whose answers are exposed
 * through null-safe wrapper methods. When no eligibility data is set, the wrappers return false,
 * except isAuthorized, which returns true.
 */
package com.bellevia.talentexchange.common.models;

public class PersonalizationBean extends BaseBean {
    /**
     * Fields without the private keyword are package-private; cityMBO, countryMBO, postalMBO and
     * stateMBO have getters but no setters, so only code in this package can assign them.
     */
    String cityMBO;
    String countryMBO;
    private String deactivationDate;
    EligibilityBean eligibilityData;
    private boolean forceFillContactNo;
    /**
     * Defaults to true, so isForceMBOSurvey reports false on a fresh bean.
     */
    private boolean forceMBOSurvey = true;
    String googleAPIKeyAndroid;
    private boolean isActive;
    private boolean isPayroll;
    /**
     * No setter exists in this class, so it reads false unless assigned by other means.
     */
    private boolean isUserDeactivatedProfile;
    String postalMBO;
    private String reactivationDate;
    String stateMBO;
    String uscitizenMBO;

    public PersonalizationBean() {
    }

    public boolean isUserDeactivatedProfile() {
        return this.isUserDeactivatedProfile;
    }

    public void setGoogleAPIKeyAndroid(String googleAPIKeyAndroid) {
        this.googleAPIKeyAndroid = googleAPIKeyAndroid;
    }

    public String getGoogleAPIKeyAndroid() {
        return this.googleAPIKeyAndroid;
    }

    public void setReactivationDate(String reactivationDate) {
        this.reactivationDate = reactivationDate;
    }

    public String getReactivationDate() {
        return this.reactivationDate;
    }

    public void setDeactivationDate(String deactivationDate) {
        this.deactivationDate = deactivationDate;
    }

    public String getDeactivationDate() {
        return this.deactivationDate;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public void setUscitizenMBO(String uscitizenMBO) {
        this.uscitizenMBO = uscitizenMBO;
    }

    public String getUscitizenMBO() {
        return this.uscitizenMBO;
    }

    public String getPostalMBO() {
        return this.postalMBO;
    }

    public String getStateMBO() {
        return this.stateMBO;
    }

    public String getCityMBO() {
        return this.cityMBO;
    }

    public void setPayroll(boolean isPayroll) {
        this.isPayroll = isPayroll;
    }

    public boolean isPayroll() {
        return this.isPayroll;
    }

    public String getCountryMBO() {
        return this.countryMBO;
    }

    public EligibilityBean getEligibilityData() {
        return this.eligibilityData;
    }

    public boolean isNewUser() {
        // With no eligibility data this reports false rather than throwing.
        if (this.eligibilityData == null || !this.eligibilityData.isNewUser()) {
            return false;
        }
        return true;
    }

    public boolean isProfileComplete() {
        // isProfileComplete, isSurveyComplete and isGracePeriodExpired all fall back to false when
        // eligibilityData is null.
        if (this.eligibilityData != null) {
            return this.eligibilityData.isProfileComplete();
        }
        return false;
    }

    public boolean isSurveyComplete() {
        if (this.eligibilityData != null) {
            return this.eligibilityData.isSurveyComplete();
        }
        return false;
    }

    public boolean isGracePeriodExpired() {
        if (this.eligibilityData != null) {
            return this.eligibilityData.isGracePeriodExpired();
        }
        return false;
    }

    public void setEligibilityData(EligibilityBean eligibilityData) {
        this.eligibilityData = eligibilityData;
    }

    // Missing eligibility data or authorize flag counts as authorized
    public boolean isAuthorized() {
        // The null checks come first, so booleanValue is never called on null. Example: no
        // eligibility data gives true, a null authorize gives true, and only an explicit false
        // gives false.
        if (this.eligibilityData == null || this.eligibilityData.getAuthorize() == null || this.eligibilityData.getAuthorize().booleanValue()) {
            return true;
        }
        return false;
    }

    public boolean isForceFillContactNo() {
        return this.forceFillContactNo;
    }

    public void setForceFillContactNo(boolean forceFillContactNo) {
        this.forceFillContactNo = forceFillContactNo;
    }

    public void setForceMBOSurvey(boolean forceMBOSurvey) {
        this.forceMBOSurvey = forceMBOSurvey;
    }

    // Returns the inverse of the stored flag
    public boolean isForceMBOSurvey() {
        // Example: the field starts true, so this returns false; after setForceMBOSurvey(false) it
        // returns true.
        return !this.forceMBOSurvey;
    }
}
