/*
 * Carries one page of freelancer activity items together with the paging and sort values for that
 * page, on top of whatever BaseBean adds. Each FreelancerActivities entry bundles the following: a
 * title, header and body text, a time string, a clicked flag, and several numeric IDs. It also has
 * three link-and-label pairs: a general button, accept and reject. The class only stores and
 * returns values; it does no paging arithmetic, sorting or validation.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

public class RexActivityBean extends BaseBean {


    /**
     * Declared as the concrete ArrayList type, so the setter accepts only an ArrayList. It is null
     * until set or parsed.
     */
    private ArrayList<FreelancerActivities> freelancerActivities;
    /**
     * Paging values are kept as given. Nothing here checks that the list size matches pageSize or
     * totalNumberOfRecords. Unset values read as 0.
     */
    private int pageIndex;
    private int pageSize;
    private int sort;
    private int totalNumberOfRecords;

    public ArrayList<FreelancerActivities> getFreelancerActivities() {
        return freelancerActivities;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSort() {
        return sort;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public void setFreelancerActivities(ArrayList<FreelancerActivities> freelancerActivities) {
        this.freelancerActivities = freelancerActivities;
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

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

    /**
     * A non-static inner class, so every instance is bound to an enclosing RexActivityBean. Java
     * code outside the bean must create one as outer.new FreelancerActivities().
     */
    public class FreelancerActivities {

        /**
         * Each action's link and text are stored in separate fields and nothing ties them
         * together. Either may be null while the other is set.
         */
        private String acceptButtonLink;
        private String acceptButtonText;
        private String activityHeader;
        private String activityText;
        /**
         * Stored as a raw string. This class neither parses nor formats it.
         */
        private String activityTime;
        private String buttonLink;
        private String buttonText;
        /**
         * The ID fields are primitive ints, so an absent value reads as 0 rather than null.
         */
        private int freeLancerActivityID;
        /**
         * Two setters, setClicked and setIsClicked, write this one field, and isClicked() reads it
         * back.
         */
        private boolean isClicked;
        private int matchingEventId;
        private int profileID;
        private String rejectButtonLink;
        private String rejectButtonText;
        private int roleID;
        private int templateID;
        private String title;

        public String getAcceptButtonLink() {
            return acceptButtonLink;
        }

        public String getAcceptButtonText() {
            return acceptButtonText;
        }

        public String getActivityHeader() {
            return activityHeader;
        }

        public String getActivityText() {
            return activityText;
        }

        public String getActivityTime() {
            return activityTime;
        }

        public String getButtonLink() {
            return buttonLink;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getFreeLancerActivityID() {
            return freeLancerActivityID;
        }

        public int getMatchingEventId() {
            return matchingEventId;
        }

        public int getProfileID() {
            return profileID;
        }

        public String getRejectButtonLink() {
            return rejectButtonLink;
        }

        public String getRejectButtonText() {
            return rejectButtonText;
        }

        public int getRoleID() {
            return roleID;
        }

        public int getTemplateID() {
            return templateID;
        }

        public String getTitle() {
            return title;
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setAcceptButtonLink(String acceptButtonLink) {
            this.acceptButtonLink = acceptButtonLink;
        }

        public void setAcceptButtonText(String acceptButtonText) {
            this.acceptButtonText = acceptButtonText;
        }

        public void setActivityHeader(String activityHeader) {
            this.activityHeader = activityHeader;
        }

        public void setActivityText(String activityText) {
            this.activityText = activityText;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public void setButtonLink(String buttonLink) {
            this.buttonLink = buttonLink;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        /**
         * Same effect as setIsClicked; both assign the same field.
         */
        public void setClicked(boolean clicked) {
            isClicked = clicked;
        }

        public void setFreeLancerActivityID(int freeLancerActivityID) {
            this.freeLancerActivityID = freeLancerActivityID;
        }

        public void setIsClicked(boolean isClicked) {
            this.isClicked = isClicked;
        }

        public void setMatchingEventId(int matchingEventId) {
            this.matchingEventId = matchingEventId;
        }

        public void setProfileID(int profileID) {
            this.profileID = profileID;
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

        public void setTemplateID(int templateID) {
            this.templateID = templateID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
