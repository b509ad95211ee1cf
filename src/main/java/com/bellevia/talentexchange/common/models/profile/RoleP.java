/*
 * Describes one role with its client, dates, location, scores, travel terms and supervisor, plus a
 * nested recommendation that may be null. All members are plain getters and setters with no
 * checks; most values, dates and numbers included, are held as Strings, and RecommendedStrength is
 * a non-static inner class tied to an enclosing RoleP.
 */
package com.bellevia.talentexchange.common.models.profile;

/**
 * This class provides info about role.
 */
public class RoleP {
    /**
     * Bill rate is kept as text; nothing here parses it, so any arithmetic or sorting must convert
     * it first and cope with null or non-numeric values.
     */
    private String billRate;
    private String clientName;
    /**
     * Created, start and end dates are plain strings with no format enforced here, so comparing
     * them as strings orders them correctly only if every value uses a sortable format.
     */
    private String createdDate;
    private String distance;
    private String documentId;
    /**
     * Duration and durationType are separate strings; reading one without the other gives no unit.
     */
    private String duration;
    private String durationType;
    /**
     * fitScore, match, projectFit and relevanceScore are all strings, so under plain string
     * comparison a score of "10" sorts before "9".
     */
    private String fitScore;
    private String industry;
    private String jobDescription;
    private String jobEndDate;
    private String jobGuid;
    private String jobLocation;
    private String jobOwnerGuid;
    private String jobStartDate;
    private String match;
    private String projectFit;
    private String relevanceScore;
    private String roleDetail;
    private String roleDetailUrl;
    /**
     * roleId is the only int identifier and defaults to 0 until set; the job and owner ids are
     * strings.
     */
    private int roleId;
    private String roleName;
    private String roleStatus;
    private String roleType;
    private String sector;
    private String supervisorName;
    private String supervisorTitle;
    private String title;
    private String travelPercentage;
    /**
     * travelRequired is a String rather than a boolean, so a flag must be compared as text.
     */
    private String travelRequired;
    private String wasEvent;
    private String wbsCode;
    /**
     * The three boolean flags default to false until set.
     */
    private boolean isYourRole;
    private boolean favourite;
    private boolean hasRating;
    /**
     * Stays null until setRecommendedStrength is called, so callers must check before reading its
     * fields.
     */
    private RecommendedStrength recommendedStrength;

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

    public String getJobGuid() {
        return jobGuid;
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

    public String getProjectFit() {
        return projectFit;
    }

    public RecommendedStrength getRecommendedStrength() {
        return recommendedStrength;
    }

    public String getRelevanceScore() {
        return relevanceScore;
    }

    public String getRoleDetail() {
        return roleDetail;
    }

    /**
     * roleDetailUrl is returned exactly as stored, with no check of its form.
     */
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

    public String getRoleType() {
        return roleType;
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

    /**
     * wbsCode is a plain string; nothing in this class checks it against any list of codes.
     */
    public String getWbsCode() {
        return wbsCode;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isHasRating() {
        return hasRating;
    }

    /**
     * Getter and setter names differ here (isYourRole versus setIsYourRole), so a search for one
     * will not find the other.
     */
    public boolean isYourRole() {
        return isYourRole;
    }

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

    public void setHasRating(boolean hasRating) {
        this.hasRating = hasRating;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIsYourRole(boolean isYourRole) {
        this.isYourRole = isYourRole;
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

    public void setJobStartDate(String jobStartDate) {
        this.jobStartDate = jobStartDate;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setProjectFit(String projectFit) {
        this.projectFit = projectFit;
    }

    /**
     * Any RecommendedStrength passed here was created through some RoleP instance, since the type
     * is an inner class; nothing checks that it was this one, and the stored object keeps its own
     * outer reference.
     */
    public void setRecommendedStrength(RecommendedStrength recommendedStrength) {
        this.recommendedStrength = recommendedStrength;
    }

    public void setRelevanceScore(String relevanceScore) {
        this.relevanceScore = relevanceScore;
    }

    public void setRoleDetail(String roleDetail) {
        this.roleDetail = roleDetail;
    }

    public void setRoleDetailUrl(String roleDetailUrl) {
        this.roleDetailUrl = roleDetailUrl;
    }

    /**
     * No check for zero or negative ids; 0 is also the value before any call.
     */
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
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
     * Being a non-static inner class, each instance carries a hidden reference to a RoleP and is
     * created as role.new RecommendedStrength(); it cannot be built on its own.
     */
    public class RecommendedStrength {
        /**
         * Read by isRecommended() and written by setIsRecommended(), defaulting to false.
         */
        private boolean isRecommended;
        /**
         * An int with no range check, 0 until set.
         */
        private int overAllRecommendationStrengthRate;
        /**
         * profileId and roleId are stored independently; nothing keeps roleId equal to the
         * enclosing RoleP's roleId.
         */
        private int profileId;
        private String reviewComments;
        /**
         * Reviewer and comments are free text and may be null.
         */
        private String reviewedBy;
        private int roleId;

        public int getOverAllRecommendationStrengthRate() {
            return overAllRecommendationStrengthRate;
        }

        public int getProfileId() {
            return profileId;
        }

        public String getReviewComments() {
            return reviewComments;
        }

        public String getReviewedBy() {
            return reviewedBy;
        }

        public int getRoleId() {
            return roleId;
        }

        public boolean isRecommended() {
            return isRecommended;
        }

        public void setIsRecommended(boolean isRecommended) {
            this.isRecommended = isRecommended;
        }

        public void setOverAllRecommendationStrengthRate(int overAllRecommendationStrengthRate) {
            this.overAllRecommendationStrengthRate = overAllRecommendationStrengthRate;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public void setReviewComments(String reviewComments) {
            this.reviewComments = reviewComments;
        }

        public void setReviewedBy(String reviewedBy) {
            this.reviewedBy = reviewedBy;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }
    }
}
