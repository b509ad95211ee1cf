/*
 * Carries a report-detail exchange: an action code, a TEReportBean expense, status fields, and
 * nested exception and user contexts. Its clone builds a copy for separate editing. The copy takes
 * the results of clone() on the expense, exception and user objects where the source has them. The
 * rule-violation list and the Object-typed fields stay shared with the source.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.List;

public class TESendReportDetailBean implements Cloneable {

    private int actionType;
    private String CurrentBuildVersion;
    private TEReportBean expense;
    private ExceptionContextBean ExceptionContext;
    private Object ResponseMessage;
    private int ResponseStatus;
    private List<?> RuleViolations;
    private Object Url;
    private UserContextBean UserContext;
    private Object WebAPIName;

    @Override
    public TESendReportDetailBean clone() throws CloneNotSupportedException {

        super.clone();

        // The copy is a new instance filled through the setters, and each of the ten fields is
        // copied below.
        TESendReportDetailBean clonedBean = new TESendReportDetailBean();

        clonedBean.setActionType(this.getActionType());
        clonedBean.setCurrentBuildVersion(this.getCurrentBuildVersion());
        clonedBean.setResponseStatus(this.getResponseStatus());
        // ResponseMessage is an Object, so the copy shares the same object reference rather than
        // getting a duplicate.
        clonedBean.setResponseMessage(this.getResponseMessage());

        // A null expense is skipped and stays null in the copy; otherwise TEReportBean's own
        // clone() supplies the value, so how deep that copy goes depends on that class.
        if (this.getExpense() != null) {
            clonedBean.setExpense(this.getExpense().clone());
        }

        if (this.getExceptionContext() != null) {
            // ExceptionContextBean.clone() is a field-by-field Object.clone(), so the copy is a
            // new holder whose description and type still point to the same objects.
            clonedBean.setExceptionContext(this.getExceptionContext().clone());
        }

        // WebAPIName and Url are Object references, so they are shared with the original.
        clonedBean.setWebAPIName(this.getWebAPIName());
        clonedBean.setUrl(this.getUrl());

        if (this.getUserContext() != null) {
            // UserContextBean.clone() copies the two ints by value and shares the UserLogin
            // reference.
            clonedBean.setUserContext(this.getUserContext().clone());
        }
        // RuleViolations is a list reference shared with the original.
        clonedBean.setRuleViolations(this.getRuleViolations());
        return clonedBean;
    }

    public int getActionType() {
        return actionType;
    }

    public String getCurrentBuildVersion() {
        return CurrentBuildVersion;
    }

    public ExceptionContextBean getExceptionContext() {
        return ExceptionContext;
    }

    public TEReportBean getExpense() {
        return expense;
    }

    public Object getResponseMessage() {
        return ResponseMessage;
    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public List<?> getRuleViolations() {
        return RuleViolations;
    }

    public Object getUrl() {
        return Url;
    }

    public UserContextBean getUserContext() {
        return UserContext;
    }

    public Object getWebAPIName() {
        return WebAPIName;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        CurrentBuildVersion = currentBuildVersion;
    }

    public void setExceptionContext(ExceptionContextBean exceptionContext) {
        ExceptionContext = exceptionContext;
    }

    public void setExpense(TEReportBean expense) {
        this.expense = expense;
    }

    public void setResponseMessage(Object responseMessage) {
        ResponseMessage = responseMessage;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }

    public void setRuleViolations(List<?> ruleViolations) {
        RuleViolations = ruleViolations;
    }

    public void setUrl(Object url) {
        Url = url;
    }

    public void setUserContext(UserContextBean userContext) {
        UserContext = userContext;
    }

    public void setWebAPIName(Object webAPIName) {
        WebAPIName = webAPIName;
    }

    /**
     * Nested user holder; its protected clone() can be called from the enclosing class's clone()
     * because both sit in the same top-level class.
     */
    public static class UserContextBean implements Cloneable {

        private int StakeHolderType;
        private Object UserLogin;
        private int UserRoleType;

        @Override
        protected UserContextBean clone() throws CloneNotSupportedException {
            return (UserContextBean) super.clone();
        }

        public int getStakeHolderType() {
            return StakeHolderType;
        }

        public Object getUserLogin() {
            return UserLogin;
        }

        public int getUserRoleType() {
            return UserRoleType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            StakeHolderType = stakeHolderType;
        }

        public void setUserLogin(Object userLogin) {
            UserLogin = userLogin;
        }

        public void setUserRoleType(int userRoleType) {
            UserRoleType = userRoleType;
        }
    }

    public static class ExceptionContextBean implements Cloneable {

        private Object ExceptionDescription;
        /**
         * ExceptionType is an Object here, so Object.clone() in this holder shares it with the
         * copy.
         */
        private Object ExceptionType;

        @Override
        protected ExceptionContextBean clone() throws CloneNotSupportedException {
            return (ExceptionContextBean) super.clone();
        }

        public Object getExceptionDescription() {
            return ExceptionDescription;
        }

        public Object getExceptionType() {
            return ExceptionType;
        }

        public void setExceptionDescription(Object exceptionDescription) {
            ExceptionDescription = exceptionDescription;
        }

        public void setExceptionType(Object exceptionType) {
            ExceptionType = exceptionType;
        }
    }
}
