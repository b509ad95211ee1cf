/*
 * Data holder for an activity history: one list of TalentHistoryDetails entries, each a flat
 * record of strings plus one list of offer decline reasons. Accessors store and return the given
 * references directly, with no copying, checking or parsing, so a caller that edits a returned
 * list edits the bean. Accessor names follow the field spelling, as in getActicityStatus, and
 * getTalentHistoryDetailses differs from its field talentHistoryDetails.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

public class ActivityHistoryBean {


    /**
     * Null until the setter runs, so check for null before iterating.
     */
    private ArrayList<TalentHistoryDetails> talentHistoryDetails;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<TalentHistoryDetails> getTalentHistoryDetailses() {
        return talentHistoryDetails;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean.
     */
    public void setTalentHistoryDetailses(ArrayList<TalentHistoryDetails> talentHistoryDetailses) {
        this.talentHistoryDetails = talentHistoryDetailses;
    }

    /**
     * Static nested, so instances can be created without an enclosing ActivityHistoryBean.
     */
    public static class TalentHistoryDetails {

        /**
         * activityDate here and date further down are separate strings; nothing in this class
         * links or formats them.
         */
        private String activityDate;
        private String activityname;
        private String roleID;
        private String engManager;
        private String engManagerEmail;
        private String showInterestComments;
        /**
         * Rates are held as strings, so any numeric comparison of minRate, maxRate and bidRate
         * needs parsing by the caller.
         */
        private String maxRate;
        private String bidRate;
        private String acticityStatus;
        private String screenedBy;
        private String screeningSummary;
        private String createdBy;
        private String activityDisplayName;
        private String screeningNote;
        private String activityID;
        private String withdrawnReason;
        private String firstName;
        private String lastName;
        private String profileID;
        private String screenerEmail;
        private String createrFullName;
        private String date;
        private String minRate;
        /**
         * The only non-string field; it stays null until its setter runs.
         */
        private ArrayList<String> offerDeclineReasons;
        private String timeDuration;

        /**
         * The name matches the field spelling acticityStatus exactly, so callers must use the same
         * spelling.
         */
        public String getActicityStatus() {
            return acticityStatus;
        }

        public String getActivityDate() {
            return activityDate;
        }

        public String getActivityDisplayName() {
            return activityDisplayName;
        }

        public String getActivityID() {
            return activityID;
        }

        public String getActivityname() {
            return activityname;
        }

        public String getBidRate() {
            return bidRate;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreaterFullName() {
            return createrFullName;
        }

        public String getDate() {
            return date;
        }

        public String getEngManager() {
            return engManager;
        }

        public String getEngManagerEmail() {
            return engManagerEmail;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMaxRate() {
            return maxRate;
        }

        public String getMinRate() {
            return minRate;
        }

        /**
         * Returns the stored list, so edits by the caller change this record.
         */
        public ArrayList<String> getOfferDeclineReasons() {
            return offerDeclineReasons;
        }

        public String getProfileID() {
            return profileID;
        }

        public String getRoleID() {
            return roleID;
        }

        public String getScreenedBy() {
            return screenedBy;
        }

        public String getScreenerEmail() {
            return screenerEmail;
        }

        public String getScreeningNote() {
            return screeningNote;
        }

        public String getScreeningSummary() {
            return screeningSummary;
        }

        public String getShowInterestComments() {
            return showInterestComments;
        }

        public String getTimeDuration() {
            return timeDuration;
        }

        public String getWithdrawnReason() {
            return withdrawnReason;
        }

        public void setActicityStatus(String acticityStatus) {
            this.acticityStatus = acticityStatus;
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }

        public void setActivityDisplayName(String activityDisplayName) {
            this.activityDisplayName = activityDisplayName;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public void setBidRate(String bidRate) {
            this.bidRate = bidRate;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setCreaterFullName(String createrFullName) {
            this.createrFullName = createrFullName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEngManager(String engManager) {
            this.engManager = engManager;
        }

        public void setEngManagerEmail(String engManagerEmail) {
            this.engManagerEmail = engManagerEmail;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMaxRate(String maxRate) {
            this.maxRate = maxRate;
        }

        public void setMinRate(String minRate) {
            this.minRate = minRate;
        }

        /**
         * Stores the reference as given, null included.
         */
        public void setOfferDeclineReasons(ArrayList<String> offerDeclineReasons) {
            this.offerDeclineReasons = offerDeclineReasons;
        }

        public void setProfileID(String profileID) {
            this.profileID = profileID;
        }

        public void setRoleID(String roleID) {
            this.roleID = roleID;
        }

        public void setScreenedBy(String screenedBy) {
            this.screenedBy = screenedBy;
        }

        public void setScreenerEmail(String screenerEmail) {
            this.screenerEmail = screenerEmail;
        }

        public void setScreeningNote(String screeningNote) {
            this.screeningNote = screeningNote;
        }

        public void setScreeningSummary(String screeningSummary) {
            this.screeningSummary = screeningSummary;
        }

        public void setShowInterestComments(String showInterestComments) {
            this.showInterestComments = showInterestComments;
        }

        public void setTimeDuration(String timeDuration) {
            this.timeDuration = timeDuration;
        }

        public void setWithdrawnReason(String withdrawnReason) {
            this.withdrawnReason = withdrawnReason;
        }
    }
}
