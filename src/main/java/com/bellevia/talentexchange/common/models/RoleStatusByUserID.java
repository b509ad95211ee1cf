/*
 * Holds a user's role statuses as plain data: three lists of RolesStatus records (invited, pending
 * decision, pricing event), plus response fields such as status, message, rule violations, URL and
 * API name, and exception and user context objects typed from RegisterResultBean. Every field is
 * public, and each getter and setter just reads or assigns it with no checks, copying or defaults.
 * Anything never assigned stays null, and RolesStatus.favorite stays false. Code may use the
 * fields directly or through the accessors, since both reach the same storage.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Doesn't implement Serializable, unlike its nested RolesStatus, so Java object serialization
 * accepts a single RolesStatus record but not this holder as a whole.
 */
public class RoleStatusByUserID {
    /**
     * Uses RegisterResultBean's nested context type, so this class depends on RegisterResultBean
     * without extending it, unlike RolesMatchesBean.
     */
    public RegisterResultBean.ExceptionContext exceptionContext;
    /**
     * All three lists share the RolesStatus element type. Nothing here stops one record from
     * sitting in several lists, or checks a record's list against its own roleStatus string.
     */
    public ArrayList<RolesStatus> inviteds;
    public ArrayList<RolesStatus> pendingDecisions;
    public ArrayList<RolesStatus> pricingEvents;
    public String responseMessage;
    /**
     * Kept as text, so any numeric comparison of the status needs the reader to convert it first.
     */
    public String responseStatus;
    /**
     * Null until assigned, so an empty list and a missing one are different states for callers to
     * handle.
     */
    public ArrayList<String> ruleViolations;
    public String url;
    public RegisterResultBean.UserContext userContext;
    public String webAPIName;

    /**
     * Getters hand back the stored reference, so a caller that changes a returned list changes
     * this object's list too.
     */
    public RegisterResultBean.ExceptionContext getExceptionContext() {
        return exceptionContext;
    }

    public ArrayList<RolesStatus> getInviteds() {
        return inviteds;
    }

    public ArrayList<RolesStatus> getPendingDecisions() {
        return pendingDecisions;
    }

    public ArrayList<RolesStatus> getPricingEvents() {
        return pricingEvents;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public ArrayList<String> getRuleViolations() {
        return ruleViolations;
    }

    public String getUrl() {
        return url;
    }

    public RegisterResultBean.UserContext getUserContext() {
        return userContext;
    }

    public String getWebAPIName() {
        return webAPIName;
    }

    public void setExceptionContext(RegisterResultBean.ExceptionContext exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    /**
     * Setters keep the caller's list as given rather than a copy. Later changes through either
     * reference are seen by both, and passing null clears the field.
     */
    public void setInviteds(ArrayList<RolesStatus> inviteds) {
        this.inviteds = inviteds;
    }

    public void setPendingDecisions(ArrayList<RolesStatus> pendingDecisions) {
        this.pendingDecisions = pendingDecisions;
    }

    public void setPricingEvents(ArrayList<RolesStatus> pricingEvents) {
        this.pricingEvents = pricingEvents;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setRuleViolations(ArrayList<String> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserContext(RegisterResultBean.UserContext userContext) {
        this.userContext = userContext;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    /**
     * Per-role record in which every value but favorite is a String, including numeric-looking
     * ones such as billRate, distance, fitScore, relevanceScore and travelPercentage, so parsing
     * and formatting are left to whoever reads them. It parallels RolesMatchesBean.Roles, but that
     * class keeps roleId and profileId as int, keeps projectFit as an object and names some fields
     * differently (createdDate, favourite), so values don't carry across by field name alone.
     */
    public static class RolesStatus implements Serializable {
        public String billRate;
        public String clientName;
        /**
         * Raw date text; nothing here parses it or checks its format.
         */
        public String createDate;
        public String distance;
        public String documentId;
        public String duration;
        public String durationType;
        /**
         * The only primitive field, so it defaults to false rather than null, and a value never
         * set can't be told apart from a non-favourite.
         */
        public boolean favorite;
        public String fitScore;
        public String industry;
        public String jobDescription;
        /**
         * Start and end dates both stay raw strings, and their order relative to each other isn't
         * checked.
         */
        public String jobEndDate;
        public String jobGUID;
        public String jobLocation;
        public String jobOwnerGuid;
        public String jobStartDate;
        public String match;
        /**
         * Held as text here, while RolesMatchesBean.Roles stores profileId and roleId as int.
         */
        public String profileId;
        /**
         * A single String here, whereas RolesMatchesBean.Roles models project fit as four boolean
         * flags.
         */
        public String projectFit;
        public String relevanceScore;
        public String roleDetailUrl;
        public String roleId;
        public String roleName;
        public String roleStatus;
        public String sector;
        public String supervisorName;
        public String supervisorTitle;
        public String talentDesignation;
        public String talentName;
        public String title;
        public String travelPercentage;
        public String travelRequired;
        public String wasEvent;
        public String wbsCode;

        /**
         * Getters in this record return the stored value as is, so any field never set comes back
         * null.
         */
        public String getBillRate() {
            return billRate;
        }

        public String getClientName() {
            return clientName;
        }

        public String getCreateDate() {
            return createDate;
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

        public String getFitScore() {
            return fitScore;
        }

        public String getIndustry() {
            return industry;
        }

        public String getJobDescription() {
            return jobDescription;
        }

        public String getJobEndDate() {
            return jobEndDate;
        }

        public String getJobGUID() {
            return jobGUID;
        }

        public String getJobLocation() {
            return jobLocation;
        }

        public String getJobOwnerGuid() {
            return jobOwnerGuid;
        }

        public String getJobStartDate() {
            return jobStartDate;
        }

        public String getMatch() {
            return match;
        }

        public String getProfileId() {
            return profileId;
        }

        public String getProjectFit() {
            return projectFit;
        }

        public String getRelevanceScore() {
            return relevanceScore;
        }

        public String getRoleDetailUrl() {
            return roleDetailUrl;
        }

        public String getRoleId() {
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

        public String getTalentDesignation() {
            return talentDesignation;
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
         * This boolean getter uses the is- prefix, whereas RolesMatchesBean.Roles exposes its flag
         * as getFavourite.
         */
        public boolean isFavorite() {
            return favorite;
        }

        /**
         * Setters accept any text, including null or an empty string, and store it unchanged.
         */
        public void setBillRate(String billRate) {
            this.billRate = billRate;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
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

        /**
         * Assigns the flag directly, with no check, like every setter in this record.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setFitScore(String fitScore) {
            this.fitScore = fitScore;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setJobDescription(String jobDescription) {
            this.jobDescription = jobDescription;
        }

        public void setJobEndDate(String jobEndDate) {
            this.jobEndDate = jobEndDate;
        }

        public void setJobGUID(String jobGUID) {
            this.jobGUID = jobGUID;
        }

        public void setJobLocation(String jobLocation) {
            this.jobLocation = jobLocation;
        }

        public void setJobOwnerGuid(String jobOwnerGuid) {
            this.jobOwnerGuid = jobOwnerGuid;
        }

        public void setJobStartDate(String jobStartDate) {
            this.jobStartDate = jobStartDate;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

        public void setProjectFit(String projectFit) {
            this.projectFit = projectFit;
        }

        public void setRelevanceScore(String relevanceScore) {
            this.relevanceScore = relevanceScore;
        }

        public void setRoleDetailUrl(String roleDetailUrl) {
            this.roleDetailUrl = roleDetailUrl;
        }

        public void setRoleId(String roleId) {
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

        public void setTalentDesignation(String talentDesignation) {
            this.talentDesignation = talentDesignation;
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
    }
}
