/*
 * Carries the pricing data for one role as received from the server: role details, payment type
 * and subtype, fit score and current rate. It also links a nested MatchingEvent that describes the
 * event's time window, rate range, status and participant count. Both classes are plain
 * Serializable beans with accessors and no logic. MatchingEvent is a static nested class, so it
 * can be built and serialized without an enclosing PricingEventRoleData. The outer bean reaches it
 * only through its matchingEvent field.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

/**
 * get pricing role event data from server
 */
public class PricingEventRoleData implements Serializable {
    /**
     * The outer rate and fit score are strings while MatchingEvent.highRate is an int, so
     * comparing the current rate with the event's range requires parsing first.
     */
    private String currentRate;
    private String duration;
    private String fitScore;
    private String industry;
    /**
     * Null until setMatchingEvent is called, so callers must check it before reading the event's
     * times, rates or status.
     */
    private MatchingEvent matchingEvent;
    /**
     * Payment type and subtype each come as a display string plus a separate int id. The bean does
     * not keep each pair in step, so setting one half leaves the other unchanged.
     */
    private String paymentSubtype;
    private int paymentSubtypeId;
    private String paymentType;
    private int paymentTypeId;
    private String projectStartDate;
    /**
     * A primitive int, so an unset role id reads as 0.
     */
    private int roleId;
    private String roleLocation;
    private String roleStatus;
    private String roleTitle;

    public PricingEventRoleData() {
    }

    public String getCurrentRate() {
        return this.currentRate;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFitScore() {
        return this.fitScore;
    }

    public String getIndustry() {
        return this.industry;
    }

    public MatchingEvent getMatchingEvent() {
        return this.matchingEvent;
    }

    public String getPaymentSubtype() {
        return this.paymentSubtype;
    }

    public int getPaymentSubtypeId() {
        return this.paymentSubtypeId;
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public int getPaymentTypeId() {
        return this.paymentTypeId;
    }

    public String getProjectStartDate() {
        return this.projectStartDate;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public String getRoleLocation() {
        return this.roleLocation;
    }

    public String getRoleStatus() {
        return this.roleStatus;
    }

    public String getRoleTitle() {
        return this.roleTitle;
    }

    public void setCurrentRate(String currentRate) {
        this.currentRate = currentRate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFitScore(String fitScore) {
        this.fitScore = fitScore;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setMatchingEvent(MatchingEvent matchingEvent) {
        this.matchingEvent = matchingEvent;
    }

    public void setPaymentSubtype(String paymentSubtype) {
        this.paymentSubtype = paymentSubtype;
    }

    public void setPaymentSubtypeId(int paymentSubtypeId) {
        this.paymentSubtypeId = paymentSubtypeId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setProjectStartDate(String projectStartDate) {
        this.projectStartDate = projectStartDate;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleLocation(String roleLocation) {
        this.roleLocation = roleLocation;
    }

    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }
    /**
     * Static nested class, so it holds no reference to an outer PricingEventRoleData and is
     * serialized on its own terms.
     */
    public static class MatchingEvent implements Serializable {
        private String currency;
        /**
         * A String, although the other id fields in this class are ints, so it is compared as text
         * rather than by number.
         */
        private String currencyId;
        private String currentRate;
        /**
         * Start and end each come as a date string, a time string and a time id, with one shared
         * time zone id and name. The bean does not check that these agree or that the end falls
         * after the start.
         */
        private String endDate;
        private String endTime;
        private int endTimeId;
        /**
         * highRate is an int while lowRate is a String, so a range check must parse lowRate first.
         * For example, lowRate "40" becomes 40 before a test such as 40 <= rate <= 60 with
         * highRate 60.
         */
        private int highRate;
        private String lowRate;
        private int matchingEventId;
        /**
         * Status is held twice, as an int code and a description string; the two are set
         * separately and the bean never checks that they match.
         */
        private int matchingEventStatus;
        private String matchingEventStatusDescription;
        /**
         * A primitive int, so an unset count reads as 0, the same as an event with no
         * participants.
         */
        private int numberOfParticipants;
        /**
         * Repeats the role id that the outer bean also holds; nothing here keeps the two equal.
         */
        private int roleId;
        private String startDate;
        private String startTime;
        private int startTimeId;
        private int timeZoneId;
        private String timeZoneName;

        public MatchingEvent() {
        }

        public String getCurrency() {
            return this.currency;
        }

        public String getCurrencyId() {
            return this.currencyId;
        }

        public String getCurrentRate() {
            return this.currentRate;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public int getEndTimeId() {
            return this.endTimeId;
        }

        public int getHighRate() {
            return this.highRate;
        }

        public String getLowRate() {
            return this.lowRate;
        }

        public int getMatchingEventId() {
            return this.matchingEventId;
        }

        public int getMatchingEventStatus() {
            return this.matchingEventStatus;
        }

        public String getMatchingEventStatusDescription() {
            return this.matchingEventStatusDescription;
        }

        public int getNumberOfParticipants() {
            return this.numberOfParticipants;
        }

        public int getRoleId() {
            return this.roleId;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public int getStartTimeId() {
            return this.startTimeId;
        }

        public int getTimeZoneId() {
            return this.timeZoneId;
        }

        public String getTimeZoneName() {
            return this.timeZoneName;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyId(String currencyId) {
            this.currencyId = currencyId;
        }

        public void setCurrentRate(String currentRate) {
            this.currentRate = currentRate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setEndTimeId(int endTimeId) {
            this.endTimeId = endTimeId;
        }

        public void setHighRate(int highRate) {
            this.highRate = highRate;
        }

        public void setLowRate(String lowRate) {
            this.lowRate = lowRate;
        }

        public void setMatchingEventId(int matchingEventId) {
            this.matchingEventId = matchingEventId;
        }

        public void setMatchingEventStatus(int matchingEventStatus) {
            this.matchingEventStatus = matchingEventStatus;
        }

        public void setMatchingEventStatusDescription(String matchingEventStatusDescription) {
            this.matchingEventStatusDescription = matchingEventStatusDescription;
        }

        public void setNumberOfParticipants(int numberOfParticipants) {
            this.numberOfParticipants = numberOfParticipants;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeId(int startTimeId) {
            this.startTimeId = startTimeId;
        }

        public void setTimeZoneId(int timeZoneId) {
            this.timeZoneId = timeZoneId;
        }

        public void setTimeZoneName(String timeZoneName) {
            this.timeZoneName = timeZoneName;
        }
    }
}
