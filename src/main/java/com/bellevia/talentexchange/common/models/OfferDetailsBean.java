/*
 * Holds the details of one offer, and keeps no logic beyond storing values. The outer object
 * carries status fields, one nested Offer record and a list of ProcessOverview entries. Every
 * value is reached through its own getter and setter, with no checks and no derived values. Both
 * nested types are non-static inner classes, so building one needs an enclosing OfferDetailsBean,
 * as in bean.new Offer(). The setters store the references they are given, so the nested offer and
 * the lists are shared with the caller rather than copied.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.models.contractual.Milestone;

import java.util.ArrayList;

/**
 * <OfferDetailsBean>
 * <purpose>pojo class for Offer details.</purpose>
 */

public class OfferDetailsBean extends BaseBean {
    /**
     * A plain string kept as supplied; nothing here parses or compares it.
     */
    private String currentBuildVersion;
    /**
     * This is null until setOffer runs. getOffer returns this same object, so edits made through
     * it change this bean.
     */
    private Offer offer;
    /**
     * These dates are held as strings, so this class checks neither their format nor their order
     * against each other.
     */
    private String offerDeclinedDate;
    private String offerExpiredDate;
    /**
     * A bare int status code that starts at 0 and is not interpreted here.
     */
    private int offerStatusType;
    /**
     * Declared with the qualified name OfferDetailsBean.ProcessOverview, which is the same type
     * the getter and setter name without qualification. It is null until set, and an ArrayList
     * keeps entries in the order they were added.
     */
    private ArrayList<OfferDetailsBean.ProcessOverview> processOverview;

    /**
     * Each instance of this inner class keeps a hidden reference to the OfferDetailsBean that
     * created it. String fields start null and int fields start 0.
     */
    public class Offer {
        private String clientName;
        private String contactPhone;
        private String endDate;
        private String freelanceFirstName;
        private String freelanceLastName;
        private int freelancerId;
        private String jobEndDate;
        private String jobStartDate;
        private String jobStartTime;
        private String jobStartTimeZone;
        private String lastUpdatedDateTime;
        private String location;
        private String managerEmail;
        private String managerFirstName;
        private String managerLastName;
        private String managerRole;
        private String managerTelephoneNumber;
        /**
         * This is null until set. The setter keeps the caller's list, so milestones the caller
         * later adds to that list also appear here.
         */
        private ArrayList<Milestone> milestoneDeliverables;
        private String offerAcceptedDate;
        private String offerByFirstName;
        private String offerByGuid;
        private String offerByLastName;
        private String offerSentDate;
        private String paymentSubtype;
        private int paymentSubtypeId;
        private String paymentType;
        private int paymentTypeId;
        private String pickupLocation;
        private String pointOfContactEmail;
        private String pointOfContactName;
        private String pointOfContactTelephoneNumber;
        /**
         * rate and totalOfferPrice hold whole numbers only, and nothing here checks one against
         * the other.
         */
        private int rate;
        private String reportingAt;
        private int roleId;
        private String roleName;
        private String sectorName;
        private String specialNotes;
        private String startDate;
        private int surveyStatusId;
        private String token;
        private int totalOfferPrice;
        private int versionNumber;
        private String workLocation;

        /**
         * The constructor is empty, so an Offer starts with every field at its default until each
         * setter is called.
         */
        public Offer() {
        }

        public String getClientName() {
            return this.clientName;
        }

        public String getContactPhone() {
            return this.contactPhone;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public String getFreelanceFirstName() {
            return this.freelanceFirstName;
        }

        public String getFreelanceLastName() {
            return this.freelanceLastName;
        }

        public int getFreelancerId() {
            return this.freelancerId;
        }

        public String getJobEndDate() {
            return this.jobEndDate;
        }

        public String getJobStartDate() {
            return this.jobStartDate;
        }

        public String getJobStartTime() {
            return this.jobStartTime;
        }

        public String getJobStartTimeZone() {
            return this.jobStartTimeZone;
        }

        public String getLastUpdatedDateTime() {
            return this.lastUpdatedDateTime;
        }

        public String getLocation() {
            return this.location;
        }

        public String getManagerEmail() {
            return this.managerEmail;
        }

        public String getManagerFirstName() {
            return this.managerFirstName;
        }

        public String getManagerLastName() {
            return this.managerLastName;
        }

        public String getManagerRole() {
            return this.managerRole;
        }

        public String getManagerTelephoneNumber() {
            return this.managerTelephoneNumber;
        }

        /**
         * Returns the stored list itself, which is null if it was never set, so callers that
         * iterate milestones must check for null first.
         */
        public ArrayList<Milestone> getMilestoneDeliverables() {
            return this.milestoneDeliverables;
        }

        public String getOfferAcceptedDate() {
            return this.offerAcceptedDate;
        }

        public String getOfferByFirstName() {
            return this.offerByFirstName;
        }

        public String getOfferByGuid() {
            return this.offerByGuid;
        }

        public String getOfferByLastName() {
            return this.offerByLastName;
        }

        public String getOfferSentDate() {
            return this.offerSentDate;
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

        public String getPickupLocation() {
            return this.pickupLocation;
        }

        public String getPointOfContactEmail() {
            return this.pointOfContactEmail;
        }

        public String getPointOfContactName() {
            return this.pointOfContactName;
        }

        public String getPointOfContactTelephoneNumber() {
            return this.pointOfContactTelephoneNumber;
        }

        public int getRate() {
            return this.rate;
        }

        public String getReportingAt() {
            return this.reportingAt;
        }

        public int getRoleId() {
            return this.roleId;
        }

        public String getRoleName() {
            return this.roleName;
        }

        public String getSectorName() {
            return this.sectorName;
        }

        public String getSpecialNotes() {
            return this.specialNotes;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public int getSurveyStatusId() {
            return this.surveyStatusId;
        }

        public String getToken() {
            return this.token;
        }

        public int getTotalOfferPrice() {
            return this.totalOfferPrice;
        }

        public int getVersionNumber() {
            return this.versionNumber;
        }

        public String getWorkLocation() {
            return this.workLocation;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFreelanceFirstName(String freelanceFirstName) {
            this.freelanceFirstName = freelanceFirstName;
        }

        public void setFreelanceLastName(String freelanceLastName) {
            this.freelanceLastName = freelanceLastName;
        }

        public void setFreelancerId(int freelancerId) {
            this.freelancerId = freelancerId;
        }

        public void setJobEndDate(String jobEndDate) {
            this.jobEndDate = jobEndDate;
        }

        public void setJobStartDate(String jobStartDate) {
            this.jobStartDate = jobStartDate;
        }

        public void setJobStartTime(String jobStartTime) {
            this.jobStartTime = jobStartTime;
        }

        public void setJobStartTimeZone(String jobStartTimeZone) {
            this.jobStartTimeZone = jobStartTimeZone;
        }

        public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
            this.lastUpdatedDateTime = lastUpdatedDateTime;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setManagerEmail(String managerEmail) {
            this.managerEmail = managerEmail;
        }

        public void setManagerFirstName(String managerFirstName) {
            this.managerFirstName = managerFirstName;
        }

        public void setManagerLastName(String managerLastName) {
            this.managerLastName = managerLastName;
        }

        public void setManagerRole(String managerRole) {
            this.managerRole = managerRole;
        }

        public void setManagerTelephoneNumber(String managerTelephoneNumber) {
            this.managerTelephoneNumber = managerTelephoneNumber;
        }

        /**
         * Stores the caller's list reference without copying it.
         */
        public void setMilestoneDeliverables(ArrayList<Milestone> milestoneDeliverables) {
            this.milestoneDeliverables = milestoneDeliverables;
        }

        public void setOfferAcceptedDate(String offerAcceptedDate) {
            this.offerAcceptedDate = offerAcceptedDate;
        }

        public void setOfferByFirstName(String offerByFirstName) {
            this.offerByFirstName = offerByFirstName;
        }

        public void setOfferByGuid(String offerByGuid) {
            this.offerByGuid = offerByGuid;
        }

        public void setOfferByLastName(String offerByLastName) {
            this.offerByLastName = offerByLastName;
        }

        public void setOfferSentDate(String offerSentDate) {
            this.offerSentDate = offerSentDate;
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

        public void setPickupLocation(String pickupLocation) {
            this.pickupLocation = pickupLocation;
        }

        public void setPointOfContactEmail(String pointOfContactEmail) {
            this.pointOfContactEmail = pointOfContactEmail;
        }

        public void setPointOfContactName(String pointOfContactName) {
            this.pointOfContactName = pointOfContactName;
        }

        public void setPointOfContactTelephoneNumber(String pointOfContactTelephoneNumber) {
            this.pointOfContactTelephoneNumber = pointOfContactTelephoneNumber;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setReportingAt(String reportingAt) {
            this.reportingAt = reportingAt;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setSpecialNotes(String specialNotes) {
            this.specialNotes = specialNotes;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTotalOfferPrice(int totalOfferPrice) {
            this.totalOfferPrice = totalOfferPrice;
        }

        public void setWorkLocation(String workLocation) {
            this.workLocation = workLocation;
        }
    }

    /**
     * One entry of the process list with an ID, a name and a current-status flag. Nothing here
     * stops several entries in one list from having the flag set at once, or all of them from
     * having it clear.
     */
    public class ProcessOverview {
        private int id;
        /**
         * Unlike its sibling fields this one has no private modifier, so other classes in this
         * package can read or write it directly as well as through the accessors.
         */
        boolean isCurrentStatus;
        private String name;

        public ProcessOverview() {
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * The isCurrentStatus/setCurrentStatus pair follows the bean naming pattern for boolean
         * fields. The flag starts false.
         */
        public boolean isCurrentStatus() {
            return this.isCurrentStatus;
        }

        public void setCurrentStatus(boolean isCurrentStatus) {
            this.isCurrentStatus = isCurrentStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getCurrentBuildVersion() {
        return this.currentBuildVersion;
    }

    /**
     * Returns the stored Offer, or null if setOffer was never called.
     */
    public Offer getOffer() {
        return this.offer;
    }

    public String getOfferDeclinedDate() {
        return this.offerDeclinedDate;
    }

    public String getOfferExpiredDate() {
        return this.offerExpiredDate;
    }

    public int getOfferStatusType() {
        return this.offerStatusType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean. It is null until
     * setProcessOverview runs.
     */
    public ArrayList<ProcessOverview> getProcessOverview() {
        return this.processOverview;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    /**
     * Keeps the given reference, so later edits the caller makes to that Offer are visible through
     * getOffer.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public void setOfferDeclinedDate(String offerDeclinedDate) {
        this.offerDeclinedDate = offerDeclinedDate;
    }

    public void setOfferExpiredDate(String offerExpiredDate) {
        this.offerExpiredDate = offerExpiredDate;
    }

    public void setOfferStatusType(int offerStatusType) {
        this.offerStatusType = offerStatusType;
    }

    /**
     * Stores the caller's list reference as is, with no copy and no null check.
     */
    public void setProcessOverview(ArrayList<ProcessOverview> processOverview) {
        this.processOverview = processOverview;
    }
}
