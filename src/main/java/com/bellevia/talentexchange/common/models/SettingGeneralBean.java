/*
 * Holds a general-settings record: the user's first, last and user names together with a response
 * status, a response message and a list of rule violations, each violation carrying only an error
 * message. Fields are plain values with accessor pairs and no checks.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * This class is used as model for API communication and parse the JSON
 */
public class SettingGeneralBean {
    private String firstName;
    private String lastName;
    private String responseMessage;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int responseStatus;
    private ArrayList<RuleViolations> ruleViolations;
    private String userName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public ArrayList<RuleViolations> getRuleViolations() {
        return ruleViolations;
    }

    public String getUserName() {
        return userName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setRuleViolations(ArrayList<RuleViolations> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Non-static inner class, so each instance needs and keeps a reference to an enclosing
     * SettingGeneralBean.
     */
    public class RuleViolations {
        private String errorMessage ;

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
