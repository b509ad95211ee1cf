/*
 * Carries a profile's delete request, with the reply fields inherited from BaseBean: the selected
 * reasons, an other-reason id, free comments, an email id and an ignore-authorization flag.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DeleteReasonBean extends BaseBean implements Serializable {

	private String comments;
    private String emailId;
    /**
     * Starts true, since Boolean.TRUE unboxes on assignment, so a new bean reports true from
     * isIgnoreAuthorization until setIgnoreAuthorization(false) is called.
     */
    private boolean isIgnoreAuthorization = Boolean.TRUE;
    private int otherReasonId;
    private String profileID;
    /**
     * Public as well as behind the getter and setter, so code may replace or edit the list
     * directly.
     */
    public ArrayList<SelectedReasonBean> selectedReasons;

    public String getComments() {
        return comments;
    }

    public String getEmailId() {
        return emailId;
    }

    public int getOtherReasonId() {
        return otherReasonId;
    }

    public String getProfileID() {
        return profileID;
    }

    public ArrayList<SelectedReasonBean> getSelectedReasons() {
        return selectedReasons;
    }

    public boolean isIgnoreAuthorization() {
        return isIgnoreAuthorization;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setIgnoreAuthorization(boolean isIgnoreAuthorization) {
        this.isIgnoreAuthorization = isIgnoreAuthorization;
    }

    public void setOtherReasonId(int otherReasonId) {
        this.otherReasonId = otherReasonId;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public void setSelectedReasons(ArrayList<SelectedReasonBean> selectedReasons) {
        this.selectedReasons = selectedReasons;
    }
}
