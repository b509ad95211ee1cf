/*
 * Carries a server reply to a report action: a numeric status and message, an exception
 * sub-object, a user sub-object, and a few fields left loosely typed. Each field is written and
 * read only through its plain accessor pair, with no validation. A field absent from the reply
 * keeps its Java default, null or 0. The two nested static classes give the exceptionContext and
 * userContext sub-objects their own shape.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.List;

/**
 * 从服务器收到修改后报告或者提交报告 所返回的结果
 */
public class ReceiveReportActionBean
{

    /**
     * currentBuildVersion : 1
     * exceptionContext : {"exceptionDescription":null,"exceptionType":null}
     * responseMessage : success
     * responseStatus : 0
     * ruleViolations : null
     * url : null
     * userContext : {"stakeHolderType":4,"userLogin":null,"userRoleType":4}
     * webAPIName : null
     */

    private String currentBuildVersion;
    /**
     * Null until set; callers reading exception details must check it first.
     */
    private ExceptionContextBean exceptionContext;
    private String responseMessage;
    /**
     * A primitive int, so a reply that omits it reads as 0, the same value the sample shows
     * alongside "success".
     */
    private int responseStatus;
    /**
     * Typed Object, so it holds whatever object is passed to the setter, with no conversion to a
     * string.
     */
    private Object url;
    /**
     * Element type left open as List<?>: readers must cast each element, and nothing but null can
     * be added through this type.
     */
    private List<?> ruleViolations;
    private UserContextBean userContext;
    /**
     * Also typed Object; only null appears in the sample.
     */
    private Object webAPIName;

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public ExceptionContextBean getExceptionContext() {
        return exceptionContext;
    }

    public void setExceptionContext(
            ExceptionContextBean exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public List<?> getRuleViolations() {
        return ruleViolations;
    }

    public void setRuleViolations(List<?> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public UserContextBean getUserContext() {
        return userContext;
    }

    public void setUserContext(UserContextBean userContext) {
        this.userContext = userContext;
    }

    public Object getWebAPIName() {
        return webAPIName;
    }

    public void setWebAPIName(Object webAPIName) {
        this.webAPIName = webAPIName;
    }

    /**
     * Shape of exceptionContext: both fields are untyped Objects, null in the sample.
     */
    public static class ExceptionContextBean {
        /**
         * exceptionDescription : null
         * exceptionType : null
         */

        private Object exceptionDescription;
        private Object exceptionType;

        public Object getExceptionDescription() {
            return exceptionDescription;
        }

        public void setExceptionDescription(Object exceptionDescription) {
            this.exceptionDescription = exceptionDescription;
        }

        public Object getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(Object exceptionType) {
            this.exceptionType = exceptionType;
        }
    }

    /**
     * Shape of userContext: the two role numbers are primitive ints that default to 0 when absent,
     * while userLogin is an untyped Object.
     */
    public static class UserContextBean {
        /**
         * stakeHolderType : 4
         * userLogin : null
         * userRoleType : 4
         */

        private int stakeHolderType;
        private Object userLogin;
        private int userRoleType;

        public int getStakeHolderType() {
            return stakeHolderType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            this.stakeHolderType = stakeHolderType;
        }

        public Object getUserLogin() {
            return userLogin;
        }

        public void setUserLogin(Object userLogin) {
            this.userLogin = userLogin;
        }

        public int getUserRoleType() {
            return userRoleType;
        }

        public void setUserRoleType(int userRoleType) {
            this.userRoleType = userRoleType;
        }
    }
}
