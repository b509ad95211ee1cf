/*
 * Holds one profile's project lifecycle data as a mutable object tree: six status records of the
 * shared DespBean shape, plus lists of offboarding, current-project and onboarding entries, each
 * pointing to a Role with its own nested review and technical-requirement objects. Apart from the
 * two getPaymentSubContent methods, which map payment ids to a display suffix through Utility,
 * every method only reads or writes one field. Every nested type is a non-static inner class, so
 * each instance is tied to an enclosing object and must be created through one, as in bean.new
 * Role().
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.contractual.vo.ContractualVO;

import java.util.ArrayList;

/**
 * None of the methods below call into BaseBean; all state shown here lives in this class and its
 * inner classes.
 */
public class OnProjectsBean extends BaseBean {
    /**
     * This field, the next four and workArrangement are the six top-level status items sharing the
     * DespBean shape; each is null until its setter is called.
     */
    private DespBean backgroundCheck;
    private DespBean compliance;
    private DespBean ethics;
    private DespBean independence;
    private DespBean laptopAndSupplies;
    /**
     * The three lists start null, not empty, so callers that iterate them must check for null
     * first.
     */
    private ArrayList<Offboardings> offboardings;
    private ArrayList<OnProjects> onProjects;
    private ArrayList<Onboardings> onboardings;
    /**
     * profileId is a primitive int, so an unset id reads as 0 rather than null.
     */
    private int profileId;
    private DespBean workArrangement;

    public DespBean getBackgroundCheck() {
        return this.backgroundCheck;
    }

    public DespBean getCompliance() {
        return this.compliance;
    }

    public DespBean getEthics() {
        return this.ethics;
    }

    public DespBean getIndependence() {
        return this.independence;
    }

    public DespBean getLaptopAndSupplies() {
        return this.laptopAndSupplies;
    }

    /**
     * Returns the stored list itself with no copy, so changes made through the result show up in
     * this bean; the other two list getters behave the same way.
     */
    public ArrayList<Offboardings> getOffboardings() {
        return this.offboardings;
    }

    public ArrayList<OnProjects> getOnProjects() {
        return this.onProjects;
    }

    public ArrayList<Onboardings> getOnboardings() {
        return this.onboardings;
    }

    public int getProfileId() {
        return this.profileId;
    }

    public DespBean getWorkArrangement() {
        return this.workArrangement;
    }

    public void setBackgroundCheck(DespBean backgroundCheck) {
        this.backgroundCheck = backgroundCheck;
    }

    public void setCompliance(DespBean compliance) {
        this.compliance = compliance;
    }

    public void setEthics(DespBean ethics) {
        this.ethics = ethics;
    }

    public void setIndependence(DespBean independence) {
        this.independence = independence;
    }

    public void setLaptopAndSupplies(DespBean laptopAndSupplies) {
        this.laptopAndSupplies = laptopAndSupplies;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list also
     * appear here.
     */
    public void setOffboardings(ArrayList<Offboardings> offboardings) {
        this.offboardings = offboardings;
    }

    public void setOnProjects(ArrayList<OnProjects> onProjects) {
        this.onProjects = onProjects;
    }

    public void setOnboardings(ArrayList<Onboardings> onboardings) {
        this.onboardings = onboardings;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setWorkArrangement(DespBean workArrangement) {
        this.workArrangement = workArrangement;
    }

    /**
     * Ratings has no fields and a private constructor, so only code inside OnProjectsBean can
     * create one; here it appears only as the element type of RecommendedStrength's ratings list.
     */
    private class Ratings {
        private Ratings() {
        }
    }

    /**
     * Offboardings carries the same five fields as OnProjects, but the two are distinct types, so
     * a list of one cannot hold the other.
     */
    public class Offboardings {
        /**
         * engagementId has a getter but no setter in this class, so entries filled only through
         * these setters report 0.
         */
        private int engagementId;
        private String projectCountDateTime;
        private String projectEndDate;
        private Role role;
        private String timeAndExpenseDescription;

        public Offboardings() {
        }

        public int getEngagementId() {
            return this.engagementId;
        }

        public String getProjectCountDateTime() {
            return this.projectCountDateTime;
        }

        public String getProjectEndDate() {
            return this.projectEndDate;
        }

        /**
         * Returns the Role reference itself, so editing it changes this entry.
         */
        public Role getRole() {
            return this.role;
        }

        public String getTimeAndExpenseDescription() {
            return this.timeAndExpenseDescription;
        }

        public void setProjectCountDateTime(String projectCountDateTime) {
            this.projectCountDateTime = projectCountDateTime;
        }

        public void setProjectEndDate(String projectEndDate) {
            this.projectEndDate = projectEndDate;
        }

        public void setRole(Role role) {
            this.role = role;
        }

        public void setTimeAndExpenseDescription(String timeAndExpenseDescription) {
            this.timeAndExpenseDescription = timeAndExpenseDescription;
        }
    }

    /**
     * ReportingDetail is reached through Onboardings and holds reporting, payment and competency
     * details for one onboarding entry; as an inner class, creating one needs an OnProjectsBean
     * instance.
     */
    public class ReportingDetail {
        private int competencyId;
        private String competencyName;
        /**
         * The flag keeps the spelling isLabtopRequired; it is written by both setIsLabtopRequired
         * and setLabtopRequired and read by isLabtopRequired().
         */
        private boolean isLabtopRequired;
        private String message;
        /**
         * offerRate is kept as a String here, while Role keeps its billRate as an int.
         */
        private String offerRate;
        private String paymentSubType;
        /**
         * The two id fields drive getPaymentSubContent; the String paymentType and paymentSubType
         * fields are stored separately and are not consulted there.
         */
        private int paymentSubTypeId;
        private String paymentType;
        private int paymentTypeId;
        private String pickupLocation;
        private String reportingAdditionalNotes;
        private String reportingDate;
        private String reportingLocation;
        private String reportingTime;
        private String reportingTo;
        private String wbsCode;

        public ReportingDetail() {
        }

        public int getCompetencyId() {
            return this.competencyId;
        }

        public String getCompetencyName() {
            return this.competencyName;
        }

        public String getMessage() {
            return this.message;
        }

        public String getOfferRate() {
            return this.offerRate;
        }

        // A fixed-price payment type shows no sub-type suffix
        public String getPaymentSubContent() {
            // A switch on an int needs ContractualVO.FIXED_PRICE to be a compile-time int
            // constant. Example: if paymentTypeId equals FIXED_PRICE the result is an empty string
            // whatever paymentSubTypeId holds; any other id, including the default 0 when that
            // differs from FIXED_PRICE, passes paymentSubTypeId to Utility.getUnitSuffix and
            // returns what it gives.
            switch (this.paymentTypeId) {
                case ContractualVO.FIXED_PRICE:
                    return "";
                default:
                    return Utility.getUnitSuffix(this.paymentSubTypeId);
            }
        }

        public String getPaymentSubType() {
            return this.paymentSubType;
        }

        public int getPaymentSubTypeId() {
            return this.paymentSubTypeId;
        }

        public String getPaymentType() {
            return this.paymentType;
        }

        public int getPaymentTypeId() {
            return this.paymentTypeId;
        }

        public String getPickupLocation() {
            return this.pickupLocation;
        }

        public String getReportingAdditionalNotes() {
            return this.reportingAdditionalNotes;
        }

        public String getReportingDate() {
            return this.reportingDate;
        }

        public String getReportingLocation() {
            return this.reportingLocation;
        }

        public String getReportingTime() {
            return this.reportingTime;
        }

        public String getReportingTo() {
            return this.reportingTo;
        }

        public String getWbsCode() {
            return this.wbsCode;
        }

        public boolean isLabtopRequired() {
            return this.isLabtopRequired;
        }

        public void setCompetencyId(int competencyId) {
            this.competencyId = competencyId;
        }

        public void setCompetencyName(String competencyName) {
            this.competencyName = competencyName;
        }

        /**
         * Two setters write the same flag, so either name works and the last call wins.
         */
        public void setIsLabtopRequired(boolean isLabtopRequired) {
            this.isLabtopRequired = isLabtopRequired;
        }

        public void setLabtopRequired(boolean isLabtopRequired) {
            this.isLabtopRequired = isLabtopRequired;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOfferRate(String offerRate) {
            this.offerRate = offerRate;
        }

        public void setPaymentSubType(String paymentSubType) {
            this.paymentSubType = paymentSubType;
        }

        /**
         * This setter is spelled setPaymentSubtypeId with a lowercase t, unlike its getter
         * getPaymentSubTypeId; callers must use this exact spelling.
         */
        public void setPaymentSubtypeId(int paymentSubTypeId) {
            this.paymentSubTypeId = paymentSubTypeId;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setPaymentTypeId(int paymentTypeId) {
            this.paymentTypeId = paymentTypeId;
        }

        public void setPickupLocation(String pickupLocation) {
            this.pickupLocation = pickupLocation;
        }

        public void setReportingAdditionalNotes(String reportingAdditionalNotes) {
            this.reportingAdditionalNotes = reportingAdditionalNotes;
        }

        public void setReportingDate(String reportingDate) {
            this.reportingDate = reportingDate;
        }

        public void setReportingLocation(String reportingLocation) {
            this.reportingLocation = reportingLocation;
        }

        public void setReportingTime(String reportingTime) {
            this.reportingTime = reportingTime;
        }

        public void setReportingTo(String reportingTo) {
            this.reportingTo = reportingTo;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }
    }

    /**
     * OnProjects mirrors Offboardings field for field, including the getter-only engagementId.
     */
    public class OnProjects {
        private int engagementId;
        private String projectCountDateTime;
        private String projectEndDate;
        private Role role;
        private String timeAndExpenseDescription;

        public OnProjects() {
        }

        public int getEngagementId() {
            return this.engagementId;
        }

        public String getProjectCountDateTime() {
            return this.projectCountDateTime;
        }

        public String getProjectEndDate() {
            return this.projectEndDate;
        }

        public Role getRole() {
            return this.role;
        }

        public String getTimeAndExpenseDescription() {
            return this.timeAndExpenseDescription;
        }

        public void setProjectCountDateTime(String projectCountDateTime) {
            this.projectCountDateTime = projectCountDateTime;
        }

        public void setProjectEndDate(String projectEndDate) {
            this.projectEndDate = projectEndDate;
        }

        public void setRole(Role role) {
            this.role = role;
        }

        public void setTimeAndExpenseDescription(String timeAndExpenseDescription) {
            this.timeAndExpenseDescription = timeAndExpenseDescription;
        }
    }

    /**
     * Onboardings groups a compliance item, a ReportingDetail and a Role; all three start null, so
     * reading nested values needs a null check at each step.
     */
    public class Onboardings {
        /**
         * A per-onboarding compliance item, separate from the top-level compliance field of
         * OnProjectsBean.
         */
        private DespBean compliance;
        private ReportingDetail reportingDetail;
        private Role role;

        public Onboardings() {
        }

        public DespBean getCompliance() {
            return this.compliance;
        }

        public ReportingDetail getReportingDetail() {
            return this.reportingDetail;
        }

        public Role getRole() {
            return this.role;
        }

        public void setCompliance(DespBean compliance) {
            this.compliance = compliance;
        }

        public void setReportingDetail(ReportingDetail reportingDetail) {
            this.reportingDetail = reportingDetail;
        }

        public void setRole(Role role) {
            this.role = role;
        }
    }

    /**
     * Role describes one engagement role and is used by Offboardings, OnProjects and Onboardings;
     * most of its values, dates and scores included, are raw Strings stored without parsing or
     * checks.
     */
    public class Role {
        /**
         * billRate is an int, so an unset rate reads 0.
         */
        private int billRate;
        private String clientName;
        private String createdDate;
        private String distance;
        private String documentId;
        private String duration;
        private String durationType;
        private String endDate;
        private String engagementManagerMail;
        private String engagementManagerName;
        private String fitScore;
        /**
         * hasRating is read through isHasRating, while isFavourite and isMine are read through
         * isFavourite() and isMine().
         */
        private boolean hasRating;
        private String industry;
        private boolean isFavourite;
        private boolean isMine;
        private String jobDescription;
        private String jobEndDate;
        private String jobGuid;
        private String jobLocation;
        private String jobOwnerGuid;
        private String jobStartDate;
        private String location;
        private String match;
        /**
         * As in ReportingDetail, the id pair feeds getPaymentSubContent while the String names are
         * stored separately.
         */
        private String paymentSubType;
        private int paymentSubTypeId;
        private String paymentType;
        private int paymentTypeId;
        private String projectFit;
        /**
         * recommendedStrength and technicalRequirement are nested objects that stay null until
         * their setters are called.
         */
        private RecommendedStrength recommendedStrength;
        private String relevanceScore;
        private String roleDetail;
        private String roleDetailUrl;
        private int roleId;
        private String roleName;
        private String roleStatus;
        private String sector;
        private String selectionType;
        private String startDate;
        private String supervisorName;
        private String supervisorTitle;
        private TechnicalRequirement technicalRequirement;
        private String title;
        private String travelPrecentage;
        private String travelRequired;
        private String wasEvent;
        private String wbsCode;

        /**
         * TechnicalRequirement is an inner class of Role, itself an inner class, so building one
         * takes a Role created from an OnProjectsBean, as in role.new TechnicalRequirement().
         */
        public class TechnicalRequirement {
            /**
             * Read by isTechnicalRequirement() and written by setTechnicalRequirement(boolean).
             */
            private boolean isTechnicalRequirement;
            private String pwcTechnicalRequirement;

            public TechnicalRequirement() {
            }

            public String getPwcTechnicalRequirement() {
                return this.pwcTechnicalRequirement;
            }

            public boolean isTechnicalRequirement() {
                return this.isTechnicalRequirement;
            }

            public void setPwcTechnicalRequirement(String pwcTechnicalRequirement) {
                this.pwcTechnicalRequirement = pwcTechnicalRequirement;
            }

            public void setTechnicalRequirement(boolean isTechnicalRequirement) {
                this.isTechnicalRequirement = isTechnicalRequirement;
            }
        }

        /**
         * The no-arg constructor leaves every field at its default: null Strings and objects, 0
         * ints and false booleans.
         */
        public Role() {
        }

        public int getBillRate() {
            return this.billRate;
        }

        public String getClientName() {
            return this.clientName;
        }

        public String getCreatedDate() {
            return this.createdDate;
        }

        public String getDistance() {
            return this.distance;
        }

        public String getDocumentId() {
            return this.documentId;
        }

        public String getDuration() {
            return this.duration;
        }

        public String getDurationType() {
            return this.durationType;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public String getEngagementManagerMail() {
            return this.engagementManagerMail;
        }

        public String getEngagementManagerName() {
            return this.engagementManagerName;
        }

        public String getFitScore() {
            return this.fitScore;
        }

        public String getIndustry() {
            return this.industry;
        }

        public String getJobDescription() {
            return this.jobDescription;
        }

        public String getJobEndDate() {
            return this.jobEndDate;
        }

        public String getJobGuid() {
            return this.jobGuid;
        }

        public String getJobLocation() {
            return this.jobLocation;
        }

        public String getJobOwnerGuid() {
            return this.jobOwnerGuid;
        }

        public String getJobStartDate() {
            return this.jobStartDate;
        }

        public String getLocation() {
            return this.location;
        }

        public String getMatch() {
            return this.match;
        }

        // A fixed-price payment type shows no sub-type suffix
        public String getPaymentSubContent() {
            // Same mapping as ReportingDetail.getPaymentSubContent, computed from this Role's own
            // ids; the two copies must be changed together to stay consistent.
            switch (this.paymentTypeId) {
                case ContractualVO.FIXED_PRICE:
                    return "";
                default:
                    return Utility.getUnitSuffix(this.paymentSubTypeId);
            }
        }

        public String getPaymentSubType() {
            return this.paymentSubType;
        }

        /**
         * The getter is spelled getPaymentSubtypeId while the setter is setPaymentSubTypeId, the
         * reverse of ReportingDetail's casing.
         */
        public int getPaymentSubtypeId() {
            return this.paymentSubTypeId;
        }

        public String getPaymentType() {
            return this.paymentType;
        }

        public int getPaymentTypeId() {
            return this.paymentTypeId;
        }

        public String getProjectFit() {
            return this.projectFit;
        }

        public RecommendedStrength getRecommendedStrength() {
            return this.recommendedStrength;
        }

        public String getRelevanceScore() {
            return this.relevanceScore;
        }

        public String getRoleDetail() {
            return this.roleDetail;
        }

        public String getRoleDetailUrl() {
            return this.roleDetailUrl;
        }

        public int getRoleId() {
            return this.roleId;
        }

        public String getRoleName() {
            return this.roleName;
        }

        public String getRoleStatus() {
            return this.roleStatus;
        }

        public String getSector() {
            return this.sector;
        }

        public String getSelectionType() {
            return this.selectionType;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public String getSupervisorName() {
            return this.supervisorName;
        }

        public String getSupervisorTitle() {
            return this.supervisorTitle;
        }

        public TechnicalRequirement getTechnicalRequirement() {
            return this.technicalRequirement;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTravelPrecentage() {
            return this.travelPrecentage;
        }

        public String getTravelRequired() {
            return this.travelRequired;
        }

        public String getWasEvent() {
            return this.wasEvent;
        }

        public String getWbsCode() {
            return this.wbsCode;
        }

        public boolean isFavourite() {
            return this.isFavourite;
        }

        public boolean isHasRating() {
            return this.hasRating;
        }

        public boolean isMine() {
            return this.isMine;
        }

        public void setBillRate(int billRate) {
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

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEngagementManagerMail(String engagementManagerMail) {
            this.engagementManagerMail = engagementManagerMail;
        }

        public void setEngagementManagerName(String engagementManagerName) {
            this.engagementManagerName = engagementManagerName;
        }

        /**
         * setFavourite writes isFavourite; there is no setIsFavourite.
         */
        public void setFavourite(boolean isFavourite) {
            this.isFavourite = isFavourite;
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

        /**
         * setIsMine and setMine both write isMine, so the last call wins.
         */
        public void setIsMine(boolean isMine) {
            this.isMine = isMine;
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

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public void setMine(boolean isMine) {
            this.isMine = isMine;
        }

        public void setPaymentSubTypeId(int paymentSubTypeId) {
            this.paymentSubTypeId = paymentSubTypeId;
        }

        /**
         * Spelled setPaymentSubtype with a lowercase t, while the getter is getPaymentSubType.
         */
        public void setPaymentSubtype(String paymentSubType) {
            this.paymentSubType = paymentSubType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setPaymentTypeId(int paymentTypeId) {
            this.paymentTypeId = paymentTypeId;
        }

        public void setProjectFit(String projectFit) {
            this.projectFit = projectFit;
        }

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

        public void setSelectionType(String selectionType) {
            this.selectionType = selectionType;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setSupervisorName(String supervisorName) {
            this.supervisorName = supervisorName;
        }

        public void setSupervisorTitle(String supervisorTitle) {
            this.supervisorTitle = supervisorTitle;
        }

        public void setTechnicalRequirement(TechnicalRequirement technicalRequirement) {
            this.technicalRequirement = technicalRequirement;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTravelPrecentage(String travelPrecentage) {
            this.travelPrecentage = travelPrecentage;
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

    /**
     * RecommendedStrength holds one review entry: an overall rate, a recommended flag, comments,
     * reviewer, the profile and role ids, and a list of Ratings.
     */
    public class RecommendedStrength {
        private boolean isRecommended;
        /**
         * Stored as given; no range check is applied to the rate.
         */
        private int overAllRecommendationStrengthRate;
        private int profileId;
        /**
         * Ratings is private to OnProjectsBean, so code outside this class can hold this list but
         * cannot name its element type; the list starts null.
         */
        private ArrayList<Ratings> ratings;
        private String reviewComments;
        private String reviewedBy;
        private int roleId;

        public RecommendedStrength() {
        }

        public int getOverAllRecommendationStrengthRate() {
            return this.overAllRecommendationStrengthRate;
        }

        public int getProfileId() {
            return this.profileId;
        }

        public ArrayList<Ratings> getRatings() {
            return this.ratings;
        }

        public String getReviewComments() {
            return this.reviewComments;
        }

        public String getReviewedBy() {
            return this.reviewedBy;
        }

        public int getRoleId() {
            return this.roleId;
        }

        public boolean isRecommended() {
            return this.isRecommended;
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

        public void setRatings(ArrayList<Ratings> ratings) {
            this.ratings = ratings;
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

    /**
     * DespBean is the common status-item shape used for the six top-level checks and for
     * Onboardings.compliance: a completion flag, descriptive Strings and a verification type id.
     */
    public class DespBean {
        /**
         * complete is a primitive boolean, so an item never set reads as not complete.
         */
        private boolean complete;
        private String date;
        private String description;
        private String expiration;
        /**
         * expiration and expirationDate are two independent Strings; nothing here keeps them in
         * step.
         */
        private String expirationDate;
        private String status;
        /**
         * surveyStatusId is kept as a String, while verificationTypeId is an int.
         */
        private String surveyStatusId;
        private String url;
        private int verificationTypeId;

        public DespBean() {
        }

        public String getDate() {
            return this.date;
        }

        public String getDescription() {
            return this.description;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getExpirationDate() {
            return this.expirationDate;
        }

        public String getStatus() {
            return this.status;
        }

        public String getSurveyStatusId() {
            return this.surveyStatusId;
        }

        public String getUrl() {
            return this.url;
        }

        public int getVerificationTypeId() {
            return this.verificationTypeId;
        }

        public boolean isComplete() {
            return this.complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSurveyStatusId(String surveyStatusId) {
            this.surveyStatusId = surveyStatusId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationTypeId(int verificationTypeId) {
            this.verificationTypeId = verificationTypeId;
        }
    }
}
