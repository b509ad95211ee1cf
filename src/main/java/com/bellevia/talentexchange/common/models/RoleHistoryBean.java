/*
 * Holds one page of talent history together with the list of history types used to filter it. The
 * outer bean carries paging values and two lists. TalentHistories is one history entry, with a
 * nested ProfileStatus for visibility details. TalentHistoryTypes is a serializable filter option
 * whose equality and hash depend only on its value text, so its isChecked flag can change without
 * affecting set membership.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * pageIndex, pageSize, sort and totalNumberOfRecords default to 0, and both lists are null until
 * set. Nothing here relates totalNumberOfRecords to the size of talentHistories.
 */
public class RoleHistoryBean {

    private int pageIndex;
    private int pageSize;
    private int sort;
    private ArrayList<TalentHistories> talentHistories;
    private ArrayList<TalentHistoryTypes> talentHistoryTypes;
    private int totalNumberOfRecords;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Returns the stored ArrayList itself, so callers that add to or remove from it change this
     * bean's contents.
     */
    public ArrayList<TalentHistories> getTalentHistories() {
        return talentHistories;
    }

    public ArrayList<TalentHistoryTypes> getTalentHistoryTypes() {
        return talentHistoryTypes;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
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

    public void setTalentHistories(ArrayList<TalentHistories> talentHistories) {
        this.talentHistories = talentHistories;
    }

    public void setTalentHistoryTypes(ArrayList<TalentHistoryTypes> talentHistoryTypes) {
        this.talentHistoryTypes = talentHistoryTypes;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

    /**
     * One history entry. Most values are text, several are typed Object or List<?>, and none of
     * them are checked or converted.
     */
    public static class TalentHistories {

        /**
         * Element type is unknown, so callers must check each element's type before casting it.
         */
        private List<?> additionalManagers;
        private String billRate;
        private String clientName;
        private int commentType;
        private String duration;
        /**
         * emguid, engagementPartner, screeningComments and screeningSummary are typed Object.
         * Whatever value was assigned comes back as is, and callers must test its type before
         * using it.
         */
        private Object emguid;
        private Object engagementPartner;
        /**
         * The getter is named isIsRangeBillRate, which doubles the "is" prefix.
         */
        private boolean isRangeBillRate;
        private String jobEndDate;
        private String jobLocation;
        private String jobStartDate;
        private String lastActivityDate;
        private String maxBillRate;
        private String minBillRate;
        /**
         * Spelled with capital ID, so its accessors are getProfileID and setProfileID.
         */
        private int profileID;
        /**
         * Held as a String here, whereas RoleBean keeps roleId as an int, so moving a value
         * between the two needs a conversion.
         */
        private String roleId;
        private String roleName;
        private String screenedBy;
        private String screenedDate;
        private String screenerEmail;
        private Object screeningComments;
        private Object screeningSummary;
        private String sector;
        private String title;
        private String travelPercentage;
        private String firstName;
        private String lastName;
        private String projectDescription;
        private String historyStatus;
        /**
         * Null until setProfileStatus is called, so callers must check it before reading the date
         * or visibility.
         */
        private ProfileStatus profileStatus;

        public List<?> getAdditionalManagers() {
            return additionalManagers;
        }

        public String getBillRate() {
            return billRate;
        }

        public String getClientName() {
            return clientName;
        }

        public int getCommentType() {
            return commentType;
        }

        public String getDuration() {
            return duration;
        }

        public Object getEmguid() {
            return emguid;
        }

        public Object getEngagementPartner() {
            return engagementPartner;
        }

        public boolean isIsRangeBillRate() {
            return isRangeBillRate;
        }

        public String getJobEndDate() {
            return jobEndDate;
        }

        public String getJobLocation() {
            return jobLocation;
        }

        public String getJobStartDate() {
            return jobStartDate;
        }

        public String getLastActivityDate() {
            return lastActivityDate;
        }

        public String getMaxBillRate() {
            return maxBillRate;
        }

        public String getMinBillRate() {
            return minBillRate;
        }

        public int getProfileID() {
            return profileID;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getScreenedBy() {
            return screenedBy;
        }

        public String getScreenedDate() {
            return screenedDate;
        }

        public String getScreenerEmail() {
            return screenerEmail;
        }

        public Object getScreeningComments() {
            return screeningComments;
        }

        public Object getScreeningSummary() {
            return screeningSummary;
        }

        public String getSector() {
            return sector;
        }

        public String getTitle() {
            return title;
        }

        public String getTravelPercentage() {
            return travelPercentage;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getProjectDescription() {
            return projectDescription;
        }

        public String getHistoryStatus() {
            return historyStatus;
        }

        public ProfileStatus getProfileStatus() {
            return profileStatus;
        }

        public void setAdditionalManagers(List<?> additionalManagers) {
            this.additionalManagers = additionalManagers;
        }

        public void setBillRate(String billRate) {
            this.billRate = billRate;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEmguid(Object emguid) {
            this.emguid = emguid;
        }

        public void setEngagementPartner(Object engagementPartner) {
            this.engagementPartner = engagementPartner;
        }

        public void setIsRangeBillRate(boolean isRangeBillRate) {
            this.isRangeBillRate = isRangeBillRate;
        }

        public void setJobEndDate(String jobEndDate) {
            this.jobEndDate = jobEndDate;
        }

        public void setJobLocation(String jobLocation) {
            this.jobLocation = jobLocation;
        }

        public void setJobStartDate(String jobStartDate) {
            this.jobStartDate = jobStartDate;
        }

        public void setLastActivityDate(String lastActivityDate) {
            this.lastActivityDate = lastActivityDate;
        }

        public void setMaxBillRate(String maxBillRate) {
            this.maxBillRate = maxBillRate;
        }

        public void setMinBillRate(String minBillRate) {
            this.minBillRate = minBillRate;
        }

        public void setProfileID(int profileID) {
            this.profileID = profileID;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setScreenedBy(String screenedBy) {
            this.screenedBy = screenedBy;
        }

        public void setScreenedDate(String screenedDate) {
            this.screenedDate = screenedDate;
        }

        public void setScreenerEmail(String screenerEmail) {
            this.screenerEmail = screenerEmail;
        }

        public void setScreeningComments(Object screeningComments) {
            this.screeningComments = screeningComments;
        }

        public void setScreeningSummary(Object screeningSummary) {
            this.screeningSummary = screeningSummary;
        }

        public void setSector(String sector) {
            this.sector = sector;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTravelPercentage(String travelPercentage) {
            this.travelPercentage = travelPercentage;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setProjectDescription(String projectDescription) {
            this.projectDescription = projectDescription;
        }

        public void setHistoryStatus(String historyStatus) {
            this.historyStatus = historyStatus;
        }

        public void setProfileStatus(ProfileStatus profileStatus) {
            this.profileStatus = profileStatus;
        }

        /**
         * Visibility details for the profile in a history entry.
         */
        public static class ProfileStatus {
            private String date;
            /**
             * Stored as a primitive, while its accessors use Boolean.
             */
            private boolean isInvisibleProfile;
            private String visibilityStatusChangedBy;

            public String getDate() {
                return date;
            }

            /**
             * The primitive is boxed on return, so this never returns null, and an unset flag
             * reads as false.
             */
            public Boolean getIsInvisibleProfile() {
                return isInvisibleProfile;
            }

            public String getVisibilityStatusChangedBy() {
                return visibilityStatusChangedBy;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * The Boolean argument is unboxed on assignment, so passing null throws
             * NullPointerException.
             */
            public void setIsInvisibleProfile(Boolean isInvisibleProfile) {
                this.isInvisibleProfile = isInvisibleProfile;
            }

            public void setVisibilityStatusChangedBy(String visibilityStatusChangedBy) {
                this.visibilityStatusChangedBy = visibilityStatusChangedBy;
            }

        }
    }

    /**
     * One history-type filter option. Two options with the same value are treated as the same
     * option, whatever their ids or checked state.
     */
    public static class TalentHistoryTypes implements Serializable{

        // The id computed before hashCode was added, so history filters cached by ACache still load.
        private static final long serialVersionUID = 3146033666397200483L;

        /**
         * Neither the id nor isChecked takes part in equals or hashCode.
         */
        private int talentHistoryTypeID;
        private String value;

        private boolean isChecked;  // whether the user checked it.

        /**
         * Compares only value, so options with ids 1 and 2 that both have value "x" are equal. The
         * cast runs first, so another type throws ClassCastException, and a null obj or a null
         * target value throws NullPointerException.
         */
        @Override
        public boolean equals(Object obj) {
            TalentHistoryTypes target = (TalentHistoryTypes) obj;
            return target.getValue().equals(this.getValue());
        }

        /**
         * Matches equals by hashing value only, with null giving 0. In a HashSet, options sharing
         * a value collapse to one entry.
         */
        @Override
        public int hashCode() {
            return value == null ? 0 : value.hashCode();
        }

        public int getTalentHistoryTypeID() {
            return talentHistoryTypeID;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Does not affect equals or hashCode, so an option can be checked or unchecked while it
         * sits in a hash-based collection.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setTalentHistoryTypeID(int talentHistoryTypeID) {
            this.talentHistoryTypeID = talentHistoryTypeID;
        }

        /**
         * Changes both equality and hash, so changing it on an element already in a HashSet leaves
         * that element in its old hash bucket.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

}
