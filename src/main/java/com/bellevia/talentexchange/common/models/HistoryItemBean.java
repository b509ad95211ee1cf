/*
 * Stores six string fields for a history entry, including a day number, start and end dates, and
 * ids, with plain getters and setters. Numbers and dates stay as text and are never parsed or
 * checked.
 */
package com.bellevia.talentexchange.common.models;

/**
 * Bean holding the data of a history item.
 */
public class HistoryItemBean {
    private String dayNum;
    private String endDate;
    private String nID;
    private String processID;
    private String purpose;
    private String startDate;

    public String getDayNum() {
        return this.dayNum;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getProcessID() {
        return this.processID;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getStartDate() {
        return this.startDate;
    }

    /**
     * The nID accessors are named getnID and setnID with a lowercase n, following the field name
     * rather than the usual capitalisation.
     */
    public String getnID() {
        return this.nID;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setnID(String nID) {
        this.nID = nID;
    }
}
