/*
 * Carries the fields of a save-draft exchange as a mutable bean: one top-level holder with two
 * nested holders, one for the exception context and one for the user context. Callers fill it
 * through setters and read it back through getters. Nothing is validated or converted on the way
 * in or out. Int fields start at 0 and reference fields start at null until they are set.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.List;

public class TESaveDraftBean {

    /**
     * Several fields are typed Object, so any value, including null, can be stored, and callers
     * must cast what they read back.
     */
    private Object comments;
    private String currentBuildVersion;
    /**
     * engagementID, freelancerId and workflowId are plain ints, so an unset value reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int engagementID;
    private ExceptionContextBean exceptionContext;
    private int freelancerId;
    private Object freelancerName;
    private String responseMessage;
    private int responseStatus;
    /**
     * The wildcard list accepts a list of any element type, and readers get its elements only as
     * Object.
     */
    private List<?> ruleViolations;
    private Object task;
    private Object taskAndStatusList;
    private String transactionId;
    private String url;
    private UserContextBean userContext;
    private String webAPIName;
    private Object weekStartDate;
    private Object wfInstanceId;
    private int workflowId;

    public Object getComments() {
        return comments;
    }

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public int getEngagementID() {
        return engagementID;
    }

    public ExceptionContextBean getExceptionContext() {
        return exceptionContext;
    }

    public int getFreelancerId() {
        return freelancerId;
    }

    public Object getFreelancerName() {
        return freelancerName;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * bean.
     */
    public List<?> getRuleViolations() {
        return ruleViolations;
    }

    public Object getTask() {
        return task;
    }

    public Object getTaskAndStatusList() {
        return taskAndStatusList;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUrl() {
        return url;
    }

    public UserContextBean getUserContext() {
        return userContext;
    }

    public String getWebAPIName() {
        return webAPIName;
    }

    public Object getWeekStartDate() {
        return weekStartDate;
    }

    public Object getWfInstanceId() {
        return wfInstanceId;
    }

    public int getWorkflowId() {
        return workflowId;
    }

    /**
     * Each setter keeps the given reference as it is, so a later change to a mutable argument is
     * seen through the matching getter.
     */
    public void setComments(Object comments) {
        this.comments = comments;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public void setEngagementID(int engagementID) {
        this.engagementID = engagementID;
    }

    public void setExceptionContext(ExceptionContextBean exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public void setFreelancerId(int freelancerId) {
        this.freelancerId = freelancerId;
    }

    public void setFreelancerName(Object freelancerName) {
        this.freelancerName = freelancerName;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    /**
     * Passing null drops the list reference, and getRuleViolations then returns null.
     */
    public void setRuleViolations(List<?> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setTask(Object task) {
        this.task = task;
    }

    public void setTaskAndStatusList(Object taskAndStatusList) {
        this.taskAndStatusList = taskAndStatusList;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserContext(UserContextBean userContext) {
        this.userContext = userContext;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    public void setWeekStartDate(Object weekStartDate) {
        this.weekStartDate = weekStartDate;
    }

    public void setWfInstanceId(Object wfInstanceId) {
        this.wfInstanceId = wfInstanceId;
    }

    public void setWorkflowId(int workflowId) {
        this.workflowId = workflowId;
    }

    /**
     * Holds the exception details nested in the bean; exceptionType is an int that defaults to 0,
     * while the description can be any object.
     */
    public static class ExceptionContextBean {

        private Object exceptionDescription;
        private int exceptionType;

        public Object getExceptionDescription() {
            return exceptionDescription;
        }

        public int getExceptionType() {
            return exceptionType;
        }

        public void setExceptionDescription(Object exceptionDescription) {
            this.exceptionDescription = exceptionDescription;
        }

        public void setExceptionType(int exceptionType) {
            this.exceptionType = exceptionType;
        }
    }

    /**
     * Holds the caller identity nested in the bean: a login string and two int codes that default
     * to 0 when they are not set.
     */
    public static class UserContextBean {

        private int stakeHolderType;
        private String userLogin;
        private int userRoleType;

        public int getStakeHolderType() {
            return stakeHolderType;
        }

        public String getUserLogin() {
            return userLogin;
        }

        public int getUserRoleType() {
            return userRoleType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            this.stakeHolderType = stakeHolderType;
        }

        public void setUserLogin(String userLogin) {
            this.userLogin = userLogin;
        }

        public void setUserRoleType(int userRoleType) {
            this.userRoleType = userRoleType;
        }
    }
}
