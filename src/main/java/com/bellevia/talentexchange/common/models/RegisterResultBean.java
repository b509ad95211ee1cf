/*
 * Holds the server's reply to a request: a status and message, the web API name and a URL, a user
 * context, an exception context and any rule violations. Each rule violation names a property and
 * its error text. PreCheckBean extends this class, so every field here is also part of that reply.
 * The nested types are non-static inner classes that implement Serializable. Serializing one of
 * them also writes the enclosing RegisterResultBean, which every inner instance references.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * register result info
 */
public class RegisterResultBean implements Serializable {

    private ExceptionContext exceptionContextBean;
    private String responseMessage;
    /**
     * Status and message are free text; the bean derives no success or failure flag from them.
     */
    private String responseStatus;
    /**
     * Null until set, so an unset list differs from an empty one; the getter returns the stored
     * list itself, not a copy.
     */
    private ArrayList<RuleViolations> ruleViolations;
    private String url;
    private UserContext userContextBean;
    private String webAPIName;

    public RegisterResultBean() {
    }

    public ExceptionContext getExceptionContextBean() {
        return this.exceptionContextBean;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public ArrayList<RuleViolations> getRuleViolations() {
        return this.ruleViolations;
    }

    public String getUrl() {
        return this.url;
    }

    public UserContext getUserContextBean() {
        return this.userContextBean;
    }

    public String getWebAPIName() {
        return this.webAPIName;
    }

    public void setExceptionContextBean(ExceptionContext exceptionContextBean) {
        this.exceptionContextBean = exceptionContextBean;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setRuleViolations(ArrayList<RuleViolations> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserContextBean(UserContext userContextBean) {
        this.userContextBean = userContextBean;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    /**
     * A non-static inner class, so it can only be created through an existing RegisterResultBean,
     * as in result.new UserContext().
     */
    public class UserContext implements Serializable {
        private String userLogin;
        private String userRoleType;

        public UserContext() {
        }

        public String getUserLogin() {
            return this.userLogin;
        }

        public String getUserRoleType() {
            return this.userRoleType;
        }

        public void setUserLogin(String userLogin) {
            this.userLogin = userLogin;
        }

        public void setUserRoleType(String userRoleType) {
            this.userRoleType = userRoleType;
        }
    }

    /**
     * Each entry pairs a property name with its error message; the list does not reject
     * duplicates, so several entries may name the same property.
     */
    public class RuleViolations implements Serializable {
        private String errorMessage;
        private String propertyName;

        public RuleViolations() {
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public String getPropertyName() {
            return this.propertyName;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }
    }

    public class ExceptionContext implements Serializable {
        private String exceptionDescription;
        private String exceptionType;

        public ExceptionContext() {
        }

        public String getExceptionDescription() {
            return this.exceptionDescription;
        }

        public String getExceptionType() {
            return this.exceptionType;
        }

        public void setExceptionDescription(String exceptionDescription) {
            this.exceptionDescription = exceptionDescription;
        }

        public void setExceptionType(String exceptionType) {
            this.exceptionType = exceptionType;
        }
    }
}
