/*
 * Holds a response message and an integer response status, with plain getters and setters that
 * check neither value.
 */
package com.bellevia.talentexchange.common.models;

public class InviteBean {
    private String responseMessage;
    private int responseStatus;

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public int getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }
}
