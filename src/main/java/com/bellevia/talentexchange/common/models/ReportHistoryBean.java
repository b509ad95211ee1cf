/*
 * Holds one page of expense change history mapped with Gson. The top level carries paging and sort
 * values, a list of history entries, and user and exception context objects. Entries nest from
 * ExpenseHistoriesBean to HistoryBean to ChangesBean, which keeps an old and a new value for
 * amount and for wbsCode. Gson binds fields directly, so the accessor names play no part in the
 * JSON mapping. Nothing here checks or derives any value: each getter returns exactly what was
 * last set or parsed.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportHistoryBean {


    private String currentBuildVersion;
    /**
     * The annotation fixes the JSON key to exceptionContext. Gson binds by field, so this key
     * stays the same even though the accessors carry an X suffix.
     */
    @SerializedName("exceptionContext")
    private ExceptionContextBean exceptionContext;
    /**
     * Null until set or parsed. An empty JSON array gives an empty list rather than null.
     */
    private List<ExpenseHistoriesBean> expenseHistories;
    /**
     * The paging fields (fromRecord, toRecord, pageIndex, pageSize and totalNumberOfRecords) are
     * stored as received. Nothing here checks that they agree with each other or with the size of
     * expenseHistories. A missing key leaves 0.
     */
    private int fromRecord;
    /**
     * A missing key leaves this false, which cannot be told apart from an explicit false. The
     * accessors are isIsSortAscending and setIsSortAscending.
     */
    private boolean isSortAscending;
    private int pageIndex;
    private int pageSize;
    /**
     * Elements have no declared type, so Gson builds them as generic JSON values: maps, lists,
     * Strings or Doubles. Check each element's runtime type before casting.
     */
    @SerializedName("ruleViolations")
    private List<?> ruleViolations;
    /**
     * sort and sortColumnId are raw ints with no mapping to meanings in this class. An absent key
     * reads as 0.
     */
    private int sort;
    private int sortColumnId;
    private int toRecord;
    private int totalNumberOfRecords;
    @SerializedName("userContext")
    private UserContextBean userContext;

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    /**
     * Returns the object bound to the exceptionContext key. It is null when the JSON omits that
     * key or sends null.
     */
    public ExceptionContextBean getExceptionContextX() {
        return exceptionContext;
    }

    public List<ExpenseHistoriesBean> getExpenseHistories() {
        return expenseHistories;
    }

    public int getFromRecord() {
        return fromRecord;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<?> getRuleViolationsX() {
        return ruleViolations;
    }

    public int getSort() {
        return sort;
    }

    public int getSortColumnId() {
        return sortColumnId;
    }

    public int getToRecord() {
        return toRecord;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public UserContextBean getUserContextX() {
        return userContext;
    }

    public boolean isIsSortAscending() {
        return isSortAscending;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public void setExceptionContextX(ExceptionContextBean exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public void setExpenseHistories(List<ExpenseHistoriesBean> expenseHistories) {
        this.expenseHistories = expenseHistories;
    }

    public void setFromRecord(int fromRecord) {
        this.fromRecord = fromRecord;
    }

    public void setIsSortAscending(boolean isSortAscending) {
        this.isSortAscending = isSortAscending;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRuleViolationsX(List<?> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortColumnId(int sortColumnId) {
        this.sortColumnId = sortColumnId;
    }

    public void setToRecord(int toRecord) {
        this.toRecord = toRecord;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

    public void setUserContextX(UserContextBean userContext) {
        this.userContext = userContext;
    }


    /**
     * Wraps a single history entry. Every element of expenseHistories has this extra layer, so
     * reach the entry through getHistory(), which is null if the key was missing.
     */
    public static class ExpenseHistoriesBean {

        private HistoryBean history;

        public HistoryBean getHistory() {
            return history;
        }

        public void setHistory(HistoryBean history) {
            this.history = history;
        }

        public static class HistoryBean {

            /**
             * Only amount and wbsCode are modelled. Any other changed field in the JSON has no
             * matching field, and Gson drops it.
             */
            private ChangesBean changes;
            /**
             * comment and updatedByEmail are typed Object, so Gson fills them with whatever the
             * JSON holds. That is null, a String, a Double for any number, or a map or list for
             * nested values.
             */
            private Object comment;
            private String name;
            private String updatedBy;
            private Object updatedByEmail;
            /**
             * Kept as the raw string from the payload. No parsing or time-zone handling happens in
             * this class.
             */
            private String updatedDateTime;

            public ChangesBean getChanges() {
                return changes;
            }

            public Object getComment() {
                return comment;
            }

            public String getName() {
                return name;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            public Object getUpdatedByEmail() {
                return updatedByEmail;
            }

            public String getUpdatedDateTime() {
                return updatedDateTime;
            }

            public void setChanges(ChangesBean changes) {
                this.changes = changes;
            }

            public void setComment(Object comment) {
                this.comment = comment;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setUpdatedByEmail(Object updatedByEmail) {
                this.updatedByEmail = updatedByEmail;
            }

            public void setUpdatedDateTime(String updatedDateTime) {
                this.updatedDateTime = updatedDateTime;
            }

            public static class ChangesBean {

                private AmountBean amount;
                private WbsCodeBean wbsCode;

                public AmountBean getAmount() {
                    return amount;
                }

                public WbsCodeBean getWbsCode() {
                    return wbsCode;
                }

                public void setAmount(AmountBean amount) {
                    this.amount = amount;
                }

                public void setWbsCode(WbsCodeBean wbsCode) {
                    this.wbsCode = wbsCode;
                }

                public static class AmountBean {

                    /**
                     * Both values are primitive doubles, so a missing key leaves 0.0, which cannot
                     * be told apart from a real zero amount. Binary doubles also cannot hold every
                     * decimal exactly: 0.1 + 0.2 gives 0.30000000000000004.
                     */
                    private double newValue;
                    private double oldValue;

                    public double getNewValue() {
                        return newValue;
                    }

                    public double getOldValue() {
                        return oldValue;
                    }

                    public void setNewValue(double newValue) {
                        this.newValue = newValue;
                    }

                    public void setOldValue(double oldValue) {
                        this.oldValue = oldValue;
                    }
                }

                public static class WbsCodeBean {

                    /**
                     * Unlike AmountBean, a missing value stays null here because these fields are
                     * Strings.
                     */
                    private String newValue;
                    private String oldValue;

                    public String getNewValue() {
                        return newValue;
                    }

                    public String getOldValue() {
                        return oldValue;
                    }

                    public void setNewValue(String newValue) {
                        this.newValue = newValue;
                    }

                    public void setOldValue(String oldValue) {
                        this.oldValue = oldValue;
                    }
                }
            }
        }
    }

    public static class UserContextBean {

        /**
         * Both role-type fields are plain ints, so an absent key reads as 0.
         */
        private int stakeHolderType;
        /**
         * Typed Object, so it holds whatever JSON type arrives, or null.
         */
        private Object userLogin;
        private int userRoleType;

        public int getStakeHolderType() {
            return stakeHolderType;
        }

        public Object getUserLogin() {
            return userLogin;
        }

        public int getUserRoleType() {
            return userRoleType;
        }

        public void setStakeHolderType(int stakeHolderType) {
            this.stakeHolderType = stakeHolderType;
        }

        public void setUserLogin(Object userLogin) {
            this.userLogin = userLogin;
        }

        public void setUserRoleType(int userRoleType) {
            this.userRoleType = userRoleType;
        }
    }

    public static class ExceptionContextBean {

        /**
         * Both fields are Object. Gson stores a string as String, a number as Double and a nested
         * object as a map. Absent or null keys leave them null.
         */
        private Object exceptionDescription;
        private Object exceptionType;

        public Object getExceptionDescription() {
            return exceptionDescription;
        }

        public Object getExceptionType() {
            return exceptionType;
        }

        public void setExceptionDescription(Object exceptionDescription) {
            this.exceptionDescription = exceptionDescription;
        }

        public void setExceptionType(Object exceptionType) {
            this.exceptionType = exceptionType;
        }
    }
}
