/*
 * Serializable data holder for one activity entry, with text fields plus a role ID and role name.
 * Equality and hashing look only at roleID, so two beans for different activities with the same
 * role, or both with no role, count as equal, and a HashSet or HashMap keeps just one of them.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    private String activityDate;
    private String activityHeader;
    private String activityID;
    private String activityText;
    private String activityType;
    private String destinationTypeID;

    /**
     * Boxed so that a missing role can be null; equals and hashCode treat null as a value of its
     * own.
     */
    private Integer roleID;
    private String roleName;


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ActivityBean)){
            return false;
        }
        ActivityBean that = (ActivityBean) o;
        // Two null roleIDs are equal, and Integer.equals compares values, so separate Integer
        // objects holding 7 still match. An instance of any subclass also passes the instanceof
        // test.
        return this.getRoleID() == null ? that.getRoleID() == null : this.getRoleID().equals(that.getRoleID());

    }
    @Override
    public int hashCode() {
        // The class hash varies from one process to the next, so this value must not be stored or
        // sent. A null roleID contributes zero.
        int result = ActivityBean.class.hashCode();
        // Only roleID feeds the hash, which keeps it consistent with equals. With roleID 7 the
        // result is 31 times the class hash plus 7, wrapping silently under int arithmetic.
        result = 31 * result + (this.getRoleID() == null ? 0 : this.getRoleID().hashCode());
        return result;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public String getActivityHeader() {
        return activityHeader;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getDestinationTypeID() {
        return destinationTypeID;
    }

    public Integer getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setActivityHeader(String activityHeader) {
        this.activityHeader = activityHeader;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setDestinationTypeID(String destinationTypeID) {
        this.destinationTypeID = destinationTypeID;
    }

    public void setRoleID(Integer roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
