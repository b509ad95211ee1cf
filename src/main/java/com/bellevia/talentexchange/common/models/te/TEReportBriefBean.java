/*
 * Holds a brief report response as a mutable bean. It has the same response metadata, paging,
 * sort, user-context and rule-violation fields as the detail bean, plus untyped engagement and
 * expense-history values. The expense sheet here is a nested bean holding a list of expense cards.
 * The one piece of logic is that getExpenseCards returns an empty list rather than null.
 * Everything else is a plain getter or setter, with unset ints at 0, booleans false and references
 * null.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.ArrayList;
import java.util.List;

public class TEReportBriefBean {

    private String currentBuildVersion;
    private String responseMessage;
    private String webAPIName;
    private int responseStatus;
    /**
     * This nested ExceptionContextBean is a separate type from the same-named class inside
     * TEReceiveReportDetailBean. Values cannot be assigned across the two beans; fields must be
     * copied one by one.
     */
    private ExceptionContextBean exceptionContext;
    /**
     * Kept as Object with no conversion, so readers must cast to whatever type was stored.
     */
    private Object engagement;
    private boolean isIncentiveFeeExist;
    private int totalNumberOfRecords;
    private int pageIndex;
    private int pageSize;
    private int sortColumnId;
    /**
     * Accessed through isIsSortAscending/setIsSortAscending, so introspection names this property
     * isSortAscending, while isIncentiveFeeExist above is exposed as incentiveFeeExist.
     */
    private boolean isSortAscending;
    private int sort;
    private int fromRecord;
    private int toRecord;
    /**
     * Untyped like engagement; null until set.
     */
    private Object expenseHistory;
    private UserContextBean userContext;
    private String url;
    private List<?> ruleViolations;
    /**
     * Unlike the detail bean, whose sheet is a TEReportBean, this holds the nested
     * ExpenseSheetBean, which carries only the card list.
     */
    private ExpenseSheetBean expenseSheet;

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

    public Object getEngagement() {
        return engagement;
    }

    public void setEngagement(Object engagement) {
        this.engagement = engagement;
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

    public Object getExpenseHistory() {
        return expenseHistory;
    }

    public void setExpenseHistory(Object expenseHistory) {
        this.expenseHistory = expenseHistory;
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

    public List<?> getRuleViolations() {
        return ruleViolations;
    }

    public void setRuleViolations(List<?> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    /**
     * Can return null; only the card list inside the sheet has a null fallback, so callers must
     * check this before calling getExpenseCards.
     */
    public ExpenseSheetBean getExpenseSheet() {
        return expenseSheet;
    }

    public void setExpenseSheet(ExpenseSheetBean expenseSheet) {
        this.expenseSheet = expenseSheet;
    }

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
     * Separate type from the UserContextBean nested in TEReceiveReportDetailBean, though it has
     * the same three fields.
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

    /**
     * Wraps only the list of cards; no totals or summary fields are kept here.
     */
    public static class ExpenseSheetBean {
        private List<ExpenseCardsBean> expenseCards;

        /**
         * When no list was set, a fresh empty ArrayList is built on each call and never stored.
         * For example, with no cards set, getExpenseCards().add(card) followed by
         * getExpenseCards().size() gives 0. To keep cards, build a list and pass it to
         * setExpenseCards.
         */
        public List<ExpenseCardsBean> getExpenseCards() {
            return expenseCards == null ? new ArrayList<>() : expenseCards;
        }

        /**
         * Stores the given reference directly; passing null brings back the empty-list fallback in
         * the getter.
         */
        public void setExpenseCards(List<ExpenseCardsBean> expenseCards) {
            this.expenseCards = expenseCards;
        }

        /**
         * One card per expense entry, with amount, date range, text status fields, a numeric
         * status and a transaction ID.
         */
        public static class ExpenseCardsBean {
            /**
             * A binary double, so decimal sums can carry rounding error, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double amount;
            /**
             * Dates are stored as unparsed Strings; no format is checked or converted here.
             */
            private String endDate;
            private String description;
            private String status;
            private String startDate;
            /**
             * Kept apart from status; nothing here keeps the two strings consistent with each
             * other or with statusId.
             */
            private String displayStatus;
            private Object formatedDate;
            /**
             * Reads 0 when never set.
             */
            private int statusId;
            /**
             * Exposed as isIncentiveFee/setIncentiveFee, so introspection names the property
             * incentiveFee.
             */
            private boolean isIncentiveFee;
            private String transactionId;

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getDisplayStatus() {
                return displayStatus;
            }

            public void setDisplayStatus(String displayStatus) {
                this.displayStatus = displayStatus;
            }

            public Object getFormatedDate() {
                return formatedDate;
            }

            public void setFormatedDate(Object formatedDate) {
                this.formatedDate = formatedDate;
            }

            public int getStatusId() {
                return statusId;
            }

            public void setStatusId(int statusId) {
                this.statusId = statusId;
            }

            public boolean isIncentiveFee() {
                return isIncentiveFee;
            }

            public void setIncentiveFee(boolean incentiveFee) {
                isIncentiveFee = incentiveFee;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }
        }
    }
}
