/*
 * Carries one excuse submission: free-text comments, the matching event it refers to, the profile
 * and role identifiers as strings, and a list of SelectedReasonBean entries; it only stores and
 * returns these values, with no checks.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ExcuseReasonBean implements Serializable {

    private String comments;
    private int matchingEventID;
    private String profileID;
    private String roleId;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter; it stays null until set.
     */
    private ArrayList<SelectedReasonBean> selectedReasons;

    public String getComments() {
        return comments;
    }

    public int getMatchingEventID() {
        return matchingEventID;
    }

    public String getProfileID() {
        return profileID;
    }

    public String getRoleId() {
        return roleId;
    }

    public ArrayList<SelectedReasonBean> getSelectedReasons() {
        return selectedReasons;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setMatchingEventID(int matchingEventID) {
        this.matchingEventID = matchingEventID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSelectedReasons(ArrayList<SelectedReasonBean> selectedReasons) {
        this.selectedReasons = selectedReasons;
    }
}
