/*
 * Plain response model holding platform version strings, a build version, a response status and
 * message, an API name, a URL and a list of rule violations, each with a title, message and
 * property name. Every field is null until its setter runs. toString prints all fields, including
 * each violation, in a readable form for logging.
 */
package com.bellevia.talentexchange.common.models;

import java.util.List;

public class AppInfo {
    private String iOSVersion;
    private String andriodVersion;
    private String currentBuildVersion;
    private String responseStatus;
    private String responseMessage;
    private String webAPIName;
    private String url;
    /**
     * Null until set; each element is an instance of the inner RuleViolations class.
     */
    private List<RuleViolations> ruleViolations;

    /**
     * Getter and field both use the spelling andriodVersion, so callers must match it.
     */
    public String getAndriodVersion() {
        return andriodVersion;
    }

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public List<RuleViolations> getRuleViolations() {
        return ruleViolations;
    }

    public String getUrl() {
        return url;
    }

    public String getWebAPIName() {
        return webAPIName;
    }

    public String getiOSVersion() {
        return iOSVersion;
    }

    public void setAndriodVersion(String andriodVersion) {
        this.andriodVersion = andriodVersion;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setRuleViolations(List<RuleViolations> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    public void setiOSVersion(String iOSVersion) {
        this.iOSVersion = iOSVersion;
    }

    @Override
    public String toString() {
        // Null fields print as the text null. The violations list prints through its own toString,
        // which for standard List implementations calls RuleViolations.toString on each element.
        return "AppInfo{" +
                "iOSVersion='" + iOSVersion + '\'' +
                ", andriodVersion='" + andriodVersion + '\'' +
                ", currentBuildVersion='" + currentBuildVersion + '\'' +
                ", responseStatus='" + responseStatus + '\'' +
                ", responseMessage='" + responseMessage + '\'' +
                ", webAPIName='" + webAPIName + '\'' +
                ", url='" + url + '\'' +
                ", ruleViolations=" + ruleViolations +
                '}';
    }

    /**
     * Package-private and non-static, so code outside this package cannot name it, and creating
     * one in Java needs an enclosing AppInfo instance.
     */
    class RuleViolations {
      private String errorMessage;
      private String propertyName;
      private String errorTitle;

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorTitle() {
            return errorTitle;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setErrorTitle(String errorTitle) {
            this.errorTitle = errorTitle;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        @Override
        public String toString() {
            // Gives each list entry readable output inside AppInfo.toString.
            return "RuleViolations{" +
                    "errorMessage='" + errorMessage + '\'' +
                    ", propertyName='" + propertyName + '\'' +
                    ", errorTitle='" + errorTitle + '\'' +
                    '}';
        }
    }
}
