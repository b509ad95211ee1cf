/*
 * Holds one role listing as a serializable bean, with a static helper for reformatting dates. Most
 * values, including rates, dates and scores, are kept as strings exactly as they are set. There
 * are three int ids, two boolean flags and a nested ProjectFit of four boolean flags. Every field
 * is reached through a plain getter and setter pair, and no accessor validates, converts or trims
 * anything. parseData uses no fields. It turns a hyphen-separated year-month-day string into
 * month/day/year text.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

/**
 * Fields have no initialisers, so a fresh instance returns null for every String and for
 * projectFit, false for both booleans and 0 for every int until a setter runs.
 */
public class RoleBean extends BaseBean implements Serializable {

    /**
     * Kept as text rather than a number, so any arithmetic or comparison must parse it first, and
     * whatever string was set comes back unchanged.
     */
    private String billRate;
    private boolean favourite;
    private String clientName;
    private String createdDate;
    private String distance;
    private String documentId;
    private String duration;
    private String durationType;
    private String fitScore;
    private String industry;
    /**
     * The accessors keep the "Is" in their names, getIsOffersPending and setIsOffersPending,
     * instead of the usual isOffersPending.
     */
    private boolean isOffersPending;
    private String jobDescription;
    private String jobEndDate;
    private String jobGuid;
    private String jobLocation;
    private String jobOwnerGuid;
    private String jobPostedTime;
    private String jobStartDate;
    private String match;
    private String paymentType;
    /**
     * paymentTypeId, profileId and roleId default to 0, so a 0 read back cannot be told apart from
     * a value that was never set.
     */
    private int paymentTypeId;
    private int profileId;
    /**
     * ProjectFit is a private inner class, so only code inside RoleBean can create one. Each
     * ProjectFit instance is tied to an enclosing RoleBean instance.
     */
    private ProjectFit projectFit;
    private String relevanceScore;
    private String roleDetailUrl;
    private int roleId;
    private String roleName;
    private String roleStatus;
    private String sector;
    private String supervisorName;
    private String supervisorTitle;
    private String talentDesignaiton;
    private String talentName;
    private String title;
    private String travelPercentage;
    private String travelRequired;
    private String wasEvent;
    private String wbsCode;

    /**
     * Four independent yes/no flags grouped under projectFit. Each flag is false until its setter
     * is called, and nothing combines them into a score.
     */
    private class ProjectFit {
        private boolean billRateRange;
        private boolean experience;
        private boolean location;
        private boolean skills;

        public boolean getBillRateRange() {
            return billRateRange;
        }

        public boolean getExperience() {
            return experience;
        }

        public boolean getLocation() {
            return location;
        }

        public boolean getSkills() {
            return skills;
        }

        public void setBillRateRange(boolean billRateRange) {
            this.billRateRange = billRateRange;
        }

        public void setExperience(boolean experience) {
            this.experience = experience;
        }

        public void setLocation(boolean location) {
            this.location = location;
        }

        public void setSkills(boolean skills) {
            this.skills = skills;
        }
    }

    /**
     * Getters return the stored reference itself, or null when the setter was never called.
     */
    public String getBillRate() {
        return billRate;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDistance() {
        return distance;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public boolean getFavourite() {
        return favourite;
    }

    public String getFitScore() {
        return fitScore;
    }

    public String getIndustry() {
        return industry;
    }

    public boolean getIsOffersPending() {
        return isOffersPending;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobEndDate() {
        return jobEndDate;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public String getJobLocation() {
        return jobLocation;
    }

    public String getJobOwnerGuid() {
        return jobOwnerGuid;
    }

    public String getJobPostedTime() {
        return jobPostedTime;
    }

    public String getJobStartDate() {
        return jobStartDate;
    }

    public String getMatch() {
        return match;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public int getProfileId() {
        return profileId;
    }

    /**
     * Returns null until setProjectFit has been given a ProjectFit. Callers outside RoleBean
     * cannot declare a variable of this private type, but they can chain calls on the result.
     */
    public ProjectFit getProjectFit() {
        return projectFit;
    }

    public String getRelevanceScore() {
        return relevanceScore;
    }

    public String getRoleDetailUrl() {
        return roleDetailUrl;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public String getSector() {
        return sector;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public String getSupervisorTitle() {
        return supervisorTitle;
    }

    public String getTalentDesignaiton() {
        return talentDesignaiton;
    }

    public String getTalentName() {
        return talentName;
    }

    public String getTitle() {
        return title;
    }

    public String getTravelPercentage() {
        return travelPercentage;
    }

    public String getTravelRequired() {
        return travelRequired;
    }

    public String getWasEvent() {
        return wasEvent;
    }

    public String getWbsCode() {
        return wbsCode;
    }


    /**
     * Setters store their argument as given, including null or an empty string, with no checks.
     */
    public void setBillRate(String billRate) {
        this.billRate = billRate;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setFitScore(String fitScore) {
        this.fitScore = fitScore;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIsOffersPending(boolean isOffersPending) {
        this.isOffersPending = isOffersPending;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobEndDate(String jobEndDate) {
        this.jobEndDate = jobEndDate;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    public void setJobLocation(String jobLocation) {
        this.jobLocation = jobLocation;
    }

    public void setJobOwnerGuid(String jobOwnerGuid) {
        this.jobOwnerGuid = jobOwnerGuid;
    }

    public void setJobPostedTime(String jobPostedTime) {
        this.jobPostedTime = jobPostedTime;
    }

    public void setJobStartDate(String jobStartDate) {
        this.jobStartDate = jobStartDate;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * The parameter type is private, so callers outside RoleBean can only pass null or a value
     * obtained from getProjectFit.
     */
    public void setProjectFit(ProjectFit projectFit) {
        this.projectFit = projectFit;
    }

    public void setRelevanceScore(String relevanceScore) {
        this.relevanceScore = relevanceScore;
    }

    public void setRoleDetailUrl(String roleDetailUrl) {
        this.roleDetailUrl = roleDetailUrl;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public void setSupervisorTitle(String supervisorTitle) {
        this.supervisorTitle = supervisorTitle;
    }

    public void setTalentDesignaiton(String talentDesignaiton) {
        this.talentDesignaiton = talentDesignaiton;
    }

    public void setTalentName(String talentName) {
        this.talentName = talentName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelPercentage(String travelPercentage) {
        this.travelPercentage = travelPercentage;
    }

    public void setTravelRequired(String travelRequired) {
        this.travelRequired = travelRequired;
    }

    public void setWasEvent(String wasEvent) {
        this.wasEvent = wasEvent;
    }

    public void setWbsCode(String wbsCode) {
        this.wbsCode = wbsCode;
    }

    /**
     * Static and free of instance state. An input shaped like A-B-C is read as year A, month B and
     * day C, and comes back as "B/C/A".
     */
    public static String parseData(String date){
        // A null input gives the placeholder "0/0/0" instead of throwing.
        if (date == null)
            return "0/0/0";
        String year = "";
        String month = "";
        String day = "";

        // split treats "-" as a regex and drops trailing empty parts, so "A-B-" yields two parts.
        // Any count other than three leaves all three parts empty, and the method then returns
        // "//".
        String[] dtm = date.split("-");
        if (dtm.length == 3) {
           year = dtm[0];
           month = dtm[1];
           day = dtm[2];
        }

        // Parts are not padded or checked. A day part that carries a time suffix, such as "CT10",
        // comes out as "B/CT10/A".
        return month+"/"+day+"/"+year;
    }

}
