/*
 * Holds one role's summary within a pricing event: title, location, status, industry, fit score,
 * current and submitted rate, project start, duration, time left and whether the event ended. It
 * is a flat Serializable bean with one getter and setter per field, no logic and no validation.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

/**
 * get the details of role in pricing event
 */
public class PricingEventRole implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read or write them directly and
     * bypass the setters. Rates and fit score are strings, so any arithmetic or comparison needs
     * the caller to parse them first.
     */
    String currentRate;
    String duration;
    /**
     * A String rather than a boolean; the bean keeps whatever text it is given, so a check for an
     * ended event must compare that text.
     */
    String eventEnded;
    String fitScore;
    String industry;
    String projectStart;
    /**
     * The only numeric field; an unset role id reads as 0.
     */
    int roleId;
    String roleLocation;
    String roleStatus;
    String roleTitle;
    String submittedRate;
    String timeLeft;

    public String getCurrentRate() {
        return currentRate;
    }

    public String getDuration() {
        return duration;
    }

    public String getEventEnded() {
        return eventEnded;
    }

    public String getFitScore() {
        return fitScore;
    }

    public String getIndustry() {
        return industry;
    }

    public String getProjectStart() {
        return projectStart;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleLocation() {
        return roleLocation;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public String getSubmittedRate() {
        return submittedRate;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setCurrentRate(String currentRate) {
        this.currentRate = currentRate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEventEnded(String eventEnded) {
        this.eventEnded = eventEnded;
    }

    public void setFitScore(String fitScore) {
        this.fitScore = fitScore;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setProjectStart(String projectStart) {
        this.projectStart = projectStart;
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

    public void setSubmittedRate(String submittedRate) {
        this.submittedRate = submittedRate;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
}
