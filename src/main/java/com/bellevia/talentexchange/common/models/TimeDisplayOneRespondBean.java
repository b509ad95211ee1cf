/*
 * Carries a time display response for one engagement: its date range and payment type ids, plus a
 * list of time cards. Each card has its own date range, status fields and total hours. Gson fills
 * the fields by name, except TimeCardBean.totalHours, which is read from totalTimeValue. No method
 * does more than get or set a field.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Time display response holding a single engagement and its time cards.
 */
public class TimeDisplayOneRespondBean extends BaseBean{
	/**
	 * Null if the response omits engagement.
	 */
	private EngagementBean engagement;
	/**
	 * Null if the response omits the time card array; the order is as received.
	 */
	private ArrayList<TimeCardBean> timeCards;

    public EngagementBean getEngagement() {
        return engagement;
    }

    public ArrayList<TimeCardBean> getTimeCards() {
        return timeCards;
    }

    public void setEngagement(EngagementBean engagement) {
        this.engagement = engagement;
    }

    public void setTimeCards(ArrayList<TimeCardBean> timeCards) {
        this.timeCards = timeCards;
    }


    /**
     * Static, so it can be built without an enclosing response; its dates stay as raw strings.
     */
    public static class EngagementBean {

        private String endDate;
        private int paymentSubTypeID;
        private int paymentTypeID;
        private String startDate;

        public String getEndDate() {
            return endDate;
        }

        public int getPaymentSubTypeID() {
            return paymentSubTypeID;
        }

        public int getPaymentTypeID() {
            return paymentTypeID;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPaymentSubTypeID(int paymentSubTypeID) {
            this.paymentSubTypeID = paymentSubTypeID;
        }

        public void setPaymentTypeID(int paymentTypeID) {
            this.paymentTypeID = paymentTypeID;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }


    /**
     * status, statusId and displayStatus are separate values from the response, and nothing here
     * maps one to another.
     */
    public static class TimeCardBean {
        private String displayStatus;
        private String endDate;
        private String startDate;
        private String status;
        private int statusId;
        /**
         * Filled from the JSON key totalTimeValue; a non-numeric value there makes Gson fail the
         * parse.
         */
        @SerializedName("totalTimeValue")
        private float totalHours;

        public String getDisplayStatus() {
            return displayStatus;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public int getStatusId() {
            return statusId;
        }

        public float getTotalHours() {
            return totalHours;
        }

        public void setDisplayStatus(String displayStatus) {
            this.displayStatus = displayStatus;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public void setTotalHours(float totalHours) {
            this.totalHours = totalHours;
        }
    }
}
