/*
 * Holds a report-detail response as a mutable bean. It groups response metadata (build version,
 * message, API name, status code), an exception context, the expense sheet as a TEReportBean,
 * paging and sort values, a user context, a URL and a list of rule violations. Every method is a
 * plain getter or setter with no checks. Unset ints read as 0, booleans as false and references as
 * null. Two nested static beans carry the exception and user details.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.List;

public class TEReceiveReportDetailBean {

    private String currentBuildVersion;
    private String responseMessage;
    private String webAPIName;
    private int responseStatus;
    /**
     * Null until set; its nested type stores both values as Object, so whatever the setter
     * receives is kept unconverted.
     */
    private ExceptionContextBean exceptionContext;
    private TEReportBean expenseSheet;
    /**
     * Paired with isIncentiveFeeExist/setIncentiveFeeExist, so JavaBeans introspection names this
     * property incentiveFeeExist, not isIncentiveFeeExist.
     */
    private boolean isIncentiveFeeExist;
    /**
     * The paging and sorting ints below are independent: nothing ties fromRecord and toRecord to
     * pageIndex and pageSize or keeps fromRecord <= toRecord.
     */
    private int totalNumberOfRecords;
    private int pageIndex;
    private int pageSize;
    private int sortColumnId;
    /**
     * Paired with isIsSortAscending/setIsSortAscending, so introspection names this property
     * isSortAscending, unlike incentiveFeeExist above.
     */
    private boolean isSortAscending;
    private int sort;
    private int fromRecord;
    private int toRecord;
    private UserContextBean userContext;
    private String url;
    /**
     * The wildcard element type means callers can only read elements as Object through this
     * field's type.
     */
    private List<?> ruleViolations;

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getWebAPIName() {
        return webAPIName;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public ExceptionContextBean getExceptionContext() {
        return exceptionContext;
    }

    public void setExceptionContext(ExceptionContextBean exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public TEReportBean getExpenseSheet() {
        return expenseSheet;
    }

    public void setExpenseSheet(TEReportBean expenseSheet) {
        this.expenseSheet = expenseSheet;
    }

    public boolean isIncentiveFeeExist() {
        return isIncentiveFeeExist;
    }

    public void setIncentiveFeeExist(boolean incentiveFeeExist) {
        isIncentiveFeeExist = incentiveFeeExist;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSortColumnId() {
        return sortColumnId;
    }

    public void setSortColumnId(int sortColumnId) {
        this.sortColumnId = sortColumnId;
    }

    public boolean isIsSortAscending() {
        return isSortAscending;
    }

    public void setIsSortAscending(boolean isSortAscending) {
        this.isSortAscending = isSortAscending;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFromRecord() {
        return fromRecord;
    }

    public void setFromRecord(int fromRecord) {
        this.fromRecord = fromRecord;
    }

    public int getToRecord() {
        return toRecord;
    }

    public void setToRecord(int toRecord) {
        this.toRecord = toRecord;
    }

    public UserContextBean getUserContext() {
        return userContext;
    }

    public void setUserContext(UserContextBean userContext) {
        this.userContext = userContext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made to the list show up in this
     * bean; it is null until set.
     */
    public List<?> getRuleViolations() {
        return ruleViolations;
    }

    public void setRuleViolations(List<?> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    /**
     * Static nested, so it can be built without an outer instance; both fields are Object and
     * carry no type conversion.
     */
    public static class ExceptionContextBean {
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
     * Role and stakeholder types are bare ints with no mapping in this class, defaulting to 0;
     * userLogin is an untyped Object.
     */
    public static class UserContextBean {
        private Object userLogin;
        private int userRoleType;
        private int stakeHolderType;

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

        public int getStakeHolderType() {
            return stakeHolderType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            this.stakeHolderType = stakeHolderType;
        }
    }
}
