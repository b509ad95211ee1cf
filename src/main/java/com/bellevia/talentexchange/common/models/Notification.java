/*
 * Holds one page of notification data plus two unread counts, with paging and sort values, and
 * keeps no logic beyond storing values. Every outer field and every field of the nested activity
 * type is read and written only through its own getter and setter, with no checks and no derived
 * values. The outer object owns the list of activities. Each activity is a non-static inner class,
 * so building one needs an enclosing Notification, as in notification.new UserActivity().
 * Activities compare and hash by their numeric ID alone, so list lookups and hash-based sets treat
 * two entries with the same ID as one activity.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * <Notification>
 * <purpose> pojo class for all the notification screen models.</purpose>
 */

public class Notification extends BaseBean {
    /**
     * Unread counts are stored as given and both start at 0; nothing here compares them with the
     * number of entries in userActivities, so they can differ from what the list holds.
     */
    private int nonOfferNotificationUnReadCount;
    private int offerNotificationUnReadCount;
    /**
     * Paging values are kept exactly as set, with no check that either is positive, so both read 0
     * until their setters run.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Sort is a bare int that this class does not interpret; it starts at 0.
     */
    private int sort;
    private String sourceLink;
    /**
     * The total is supplied from outside and not derived from userActivities, so it can read 37
     * while the list holds 10 entries.
     */
    private int totalNumberOfRecords;
    /**
     * This is null until setUserActivities runs, so code that iterates the list must check for
     * null first.
     */
    private ArrayList<UserActivity> userActivities;

    /**
     * Each instance of this inner class keeps a hidden reference to the Notification that created
     * it. String fields start null, int fields 0 and boolean fields false.
     */
    public class UserActivity {
        private String acceptButtonLink;
        private String acceptButtonText;
        private String activityDate;
        private String activityHeader;
        /**
         * This is the only field used by equals and hashCode. Changing it after the activity is
         * placed in a HashSet or used as a HashMap key leaves the entry in the wrong bucket, so
         * set it before storing.
         */
        private int activityID;
        private int activityTemplateID;
        private String activityText;
        private String activityTime;
        private String activityType;
        private String buttonLink;
        private String buttonText;
        private int destinationTypeID;
        private int engagementId;
        private String expenseTransactionID;
        private String invoiceId;
        /**
         * Both flags start false; their accessors are the bean-style isClicked/setClicked and
         * isRead/setRead pairs.
         */
        private boolean isClicked;
        private boolean isRead;
        private int managerID;
        private int matchingEventID;
        private int offerStatusType;
        private int profileID;
        private String rejectButtonLink;
        private String rejectButtonText;
        private int roleID;
        private String roleName;
        private String screenerEmail;
        private String screenerName;
        private String title;

        public UserActivity() {
        }

        // Activities are considered equal when their activity IDs match.
        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null, so equals(null) returns false without a separate null
            // check; it also rejects every object that is not a UserActivity.
            if (!(obj instanceof UserActivity)) {
                return false;
            }
            UserActivity other = (UserActivity) obj;
            // Only IDs are compared, so two activities with ID 42 but different titles or read
            // flags are equal, and ArrayList.contains or indexOf finds either one by the other.
            return this.activityID == (other.getActivityID());
        }

        @Override
        public int hashCode() {
            // Returning the ID keeps the equals contract: equal IDs give equal hash codes, so ID
            // 42 hashes to 42 whatever the other fields hold.
            return this.activityID;
        }

        public String getAcceptButtonLink() {
            return this.acceptButtonLink;
        }

        public String getAcceptButtonText() {
            return this.acceptButtonText;
        }

        public String getActivityDate() {
            return this.activityDate;
        }

        public String getActivityHeader() {
            return this.activityHeader;
        }

        public int getActivityID() {
            return this.activityID;
        }

        public int getActivityTemplateID() {
            return this.activityTemplateID;
        }

        public String getActivityText() {
            return this.activityText;
        }

        public String getActivityTime() {
            return this.activityTime;
        }

        public String getActivityType() {
            return this.activityType;
        }

        public String getButtonLink() {
            return this.buttonLink;
        }

        public String getButtonText() {
            return this.buttonText;
        }

        public int getDestinationTypeID() {
            return this.destinationTypeID;
        }

        public int getEngagementId() {
            return this.engagementId;
        }

        public String getExpenseTransactionId() {
            return this.expenseTransactionID;
        }

        public String getInvoiceId() {
            return this.invoiceId;
        }

        public int getManagerID() {
            return this.managerID;
        }

        public int getMatchingEventID() {
            return this.matchingEventID;
        }

        public int getOfferStatusType() {
            return this.offerStatusType;
        }

        public int getProfileID() {
            return this.profileID;
        }

        public String getRejectButtonLink() {
            return this.rejectButtonLink;
        }

        public String getRejectButtonText() {
            return this.rejectButtonText;
        }

        public int getRoleID() {
            return this.roleID;
        }

        public String getRoleName() {
            return this.roleName;
        }

        public String getScreenerEmail() {
            return this.screenerEmail;
        }

        public String getScreenerName() {
            return this.screenerName;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isClicked() {
            return this.isClicked;
        }

        public boolean isRead() {
            return this.isRead;
        }

        public void setAcceptButtonLink(String acceptButtonLink) {
            this.acceptButtonLink = acceptButtonLink;
        }

        public void setAcceptButtonText(String acceptButtonText) {
            this.acceptButtonText = acceptButtonText;
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }

        public void setActivityHeader(String activityHeader) {
            this.activityHeader = activityHeader;
        }

        public void setActivityID(int activityID) {
            this.activityID = activityID;
        }

        public void setActivityTemplateID(int activityTemplateID) {
            this.activityTemplateID = activityTemplateID;
        }

        public void setActivityText(String activityText) {
            this.activityText = activityText;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setButtonLink(String buttonLink) {
            this.buttonLink = buttonLink;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setClicked(boolean isClicked) {
            this.isClicked = isClicked;
        }

        public void setDestinationTypeID(int destinationTypeID) {
            this.destinationTypeID = destinationTypeID;
        }

        public void setEngagementID(int engagementId) {
            this.engagementId = engagementId;
        }

        public void setExpenseTransactionId(String expenseTransactionID) {
            this.expenseTransactionID = expenseTransactionID;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public void setManagerID(int managerID) {
            this.managerID = managerID;
        }

        public void setMatchingEventID(int matchingEventID) {
            this.matchingEventID = matchingEventID;
        }

        public void setOfferStatusType(int offerStatusType) {
            this.offerStatusType = offerStatusType;
        }

        public void setProfileID(int profileID) {
            this.profileID = profileID;
        }

        public void setRead(boolean isRead) {
            this.isRead = isRead;
        }

        public void setRejectButtonLink(String rejectButtonLink) {
            this.rejectButtonLink = rejectButtonLink;
        }

        public void setRejectButtonText(String rejectButtonText) {
            this.rejectButtonText = rejectButtonText;
        }

        public void setRoleID(int roleID) {
            this.roleID = roleID;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setScreenerEmail(String screenerEmail) {
            this.screenerEmail = screenerEmail;
        }

        public void setScreenerName(String screenerName) {
            this.screenerName = screenerName;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public int getNonOfferNotificationUnReadCount() {
        return this.nonOfferNotificationUnReadCount;
    }

    public int getOfferNotificationUnReadCount() {
        return this.offerNotificationUnReadCount;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getSort() {
        return this.sort;
    }

    public String getSourceLink() {
        return this.sourceLink;
    }

    public int getTotalNumberOfRecords() {
        return this.totalNumberOfRecords;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this Notification.
     */
    public ArrayList<UserActivity> getUserActivities() {
        return this.userActivities;
    }

    public void setNonOfferNotificationUnReadCount(int nonOfferNotificationUnReadCount) {
        this.nonOfferNotificationUnReadCount = nonOfferNotificationUnReadCount;
    }

    public void setOfferNotificationUnReadCount(int offerNotificationUnReadCount) {
        this.offerNotificationUnReadCount = offerNotificationUnReadCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getUserActivities.
     */
    public void setUserActivities(ArrayList<UserActivity> userActivities) {
        this.userActivities = userActivities;
    }
}
