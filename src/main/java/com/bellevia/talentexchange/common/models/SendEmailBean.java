/*
 * Holds the fields of one outgoing email as plain mutable state: recipients, sender details,
 * subject, body, a share link and related ids, each read and written through its own accessor pair
 * with no checks, defaults or links between fields.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;
import java.util.List;

public class SendEmailBean {

    private String body;
    /**
     * Typed as ArrayList rather than List, unlike the two recipient lists, so setCcAddress accepts
     * only an ArrayList.
     */
    private ArrayList<String> ccAddress;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean emailCopyRequiredForSender;
    private String fromAddress;
    private String message;
    private String profileId;
    /**
     * Primitive int, so it reads 0 until set, and a 0 from a caller can't be told apart from an
     * unset value.
     */
    private int roleId;
    /**
     * These three sender strings and fromAddress are independent; none is derived from another,
     * and setting one leaves the others as they were.
     */
    private String senderAddress, senderEmail, senderName;
    private String shareLink;
    private String staffGuid;
    private String subject;
    /**
     * toAddress and toAddresses are separate lists with nothing linking them, so filling one
     * leaves the other null or unchanged.
     */
    private List<String> toAddress;
    private List<String> toAddresses;

    public String getBody() {
        return body;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public ArrayList<String> getCcAddress() {
        return ccAddress;
    }

    public boolean getEmailCopyRequiredForSender() {
        return emailCopyRequiredForSender;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getMessage() {
        return message;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getStaffGuid() {
        return staffGuid;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getToAddress() {
        return toAddress;
    }

    public List<String> getToAddresses() {
        return toAddresses;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCcAddress(ArrayList<String> ccAddress) {
        this.ccAddress = ccAddress;
    }

    public void setEmailCopyRequiredForSender(boolean emailCopyRequiredForSender) {
        this.emailCopyRequiredForSender = emailCopyRequiredForSender;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStaffGuid(String staffGuid) {
        this.staffGuid = staffGuid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToAddress(List<String> toAddress) {
        this.toAddress = toAddress;
    }

    public void setToAddresses(List<String> toAddresses) {
        this.toAddresses = toAddresses;
    }
}
