/*
 * Holds the filter inputs of a history query: keyword strings, date ranges, selected activity
 * types, paging and record bounds, a profile and user id, and four role flags. It is a plain
 * Serializable holder with getters and setters and no logic, so instances can go through Java
 * serialization as long as their contents are serializable. Every value stays at its Java default
 * until set: numbers at 0, flags false, and strings and the activity type list null.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterHistoryBean implements Serializable {
    /**
     * keywordSerachString and keywords are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private String keywordSerachString,fromDate,toDate,activityStartDate,activityEndDate,keywords;
    private ArrayList<RoleHistoryBean.TalentHistoryTypes> selectedActivityTypes;
    /**
     * fromRecoed and toRecord are stored as given, with no ordering or range check between them.
     */
    private int pageIndex,pageSize,fromRecoed,toRecord,profileID;

    public boolean isIsRoleIhaveCreated() {
        return isRoleIhaveCreated;
    }

    public void setIsRoleIhaveCreated(boolean isRoleIhaveCreated) {
        this.isRoleIhaveCreated = isRoleIhaveCreated;
    }

    /**
     * All four flags start false. Only isRoleIamEngagementLeader has the explicit initializer; the
     * others get the boolean default.
     */
    private boolean isRoleIamEngagementManager,isRoleIamAdditionalEM,isRoleIhaveCreated,isRoleIamEngagementLeader=false;
    private String userID;


    /**
     * Declared to return Object although the field is a String, so callers must cast to use it as
     * text. The same holds for getActivityStartDate and getKeywordSerachString.
     */
    public Object getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public Object getActivityStartDate() {
        return activityStartDate;
    }

    public int getProfileID() {
        return profileID;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    public void setActivityStartDate(String activityStartDate) {
        this.activityStartDate = activityStartDate;
    }
    public void setToDate(String date) {
        this.toDate = date;
    }

    public int getFromRecoed() {
        return fromRecoed;
    }

    public void setFromRecoed(int fromRecoed) {
        this.fromRecoed = fromRecoed;
    }

    public void setToRecord(int toRecord) {
        this.toRecord = toRecord;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }
    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public int getToRecord() {
        return toRecord;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here, and null is
     * kept as null.
     */
    public void setSelectedActivityTypes(ArrayList<RoleHistoryBean.TalentHistoryTypes> selectedActivityTypes) {
        this.selectedActivityTypes = selectedActivityTypes;
    }

    public ArrayList<RoleHistoryBean.TalentHistoryTypes> getSelectedActivityTypes() {

        return selectedActivityTypes;
    }
    public Object getKeywordSerachString() {
        return keywordSerachString;
    }

    public void setKeywordSerachString(String keywordSerachString) {
        this.keywordSerachString = keywordSerachString;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setIsRoleIamEngagementManager(boolean isEngagementManager) {
        this.isRoleIamEngagementManager = isEngagementManager;

    }

    public void setIsRoleIamEngagementLeader(boolean isEngagementLeader) {
        this.isRoleIamEngagementLeader = isEngagementLeader;

    }


    public void setIsRoleIamAdditionalEM(boolean isAdditionalEM) {
        this.isRoleIamAdditionalEM = isAdditionalEM;

    }
    public boolean isIsRoleIamEngagementManager() {
        return isRoleIamEngagementManager;

    }
    public boolean isIsRoleIamEngagementLeader() {
        return isRoleIamEngagementLeader;

    }

    public boolean isIsRoleIamAdditionalEM() {
        return isRoleIamAdditionalEM;

    }
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
