/*
 * Holds a user's eligibility flags for grace period, profile, resume, survey and authorization,
 * plus a status code read by isNewUser.
 */
package com.bellevia.talentexchange.common.models;

public class EligibilityBean {

    private static final int NEW_USER = 1;
    private static final int EXISTING_USER = 2;
    boolean isGracePeriodExpired;
    boolean isProfileComplete;

    boolean isResumeUploaded;
    boolean isSurveyComplete;
    Boolean isAuthorize;
    int userStatus;
    public Boolean getAuthorize() {
        return isAuthorize;
    }

    public int getUserStatus() {
        return userStatus;
    }

    /**
     * A null isAuthorize, as when it was never set, counts as authorized here, while getAuthorize
     * returns the raw value, which may be null.
     */
    public boolean isAuthorize() {
        return this.isAuthorize == null ? true : this.isAuthorize;
    }

    public boolean isGracePeriodExpired() {
        return isGracePeriodExpired;
    }

    /**
     * Only userStatus 1 counts as new; the default 0 and any other value give false.
     */
    public boolean isNewUser() {
        return userStatus == NEW_USER;
    }

    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    public boolean isResumeUploaded() {
        return isResumeUploaded;
    }

    public boolean isSurveyComplete() {
        return isSurveyComplete;
    }

    public void setAuthorize(boolean isAuthorize) {
        this.isAuthorize = isAuthorize;
    }

}
