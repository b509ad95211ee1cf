/*
 * Holds a short response: untyped comments, transaction ID and message strings, and int engagement
 * ID and status that read 0 until set. It uses plain getters and setters with no checks.
 */
package com.bellevia.talentexchange.common.models.te;

public class TEResponseBean {

    /**
     * Kept as Object, so callers must cast to whatever type was stored; null until set.
     */
    private Object comments;
    private String transactionId;
    private String responseMessage;
    private int engagementID;
    private int responseStatus;

    public Object getComments() {
        return comments;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getEngagementID() {
        return engagementID;
    }

    public void setEngagementID(int engagementID) {
        this.engagementID = engagementID;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }
}
