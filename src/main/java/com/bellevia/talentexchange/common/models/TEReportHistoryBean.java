/*
 * Holds an expense report's change history as a tree of plain getter/setter beans with no logic of
 * their own. The outer bean keeps a list of ExpenseHistoriesBean entries. Each entry wraps one
 * HistoryBean that records who made a change, when it was made and with what comment. It also
 * holds a ChangesBean giving old and new values for the amount and the WBS code. Every setter
 * stores the reference it is given and every getter hands back that same reference, so nothing is
 * copied or validated on the way in or out.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

public class TEReportHistoryBean extends BaseBean {

    /**
     * Null until setExpenseHistories is called, so readers should expect null as well as an empty
     * list. Edits made through the returned list show up in this bean because the same list object
     * is returned.
     */
    private ArrayList<ExpenseHistoriesBean> expenseHistories;

    public ArrayList<ExpenseHistoriesBean> getExpenseHistories() {
        return expenseHistories;
    }

    public void setExpenseHistories(ArrayList<ExpenseHistoriesBean> expenseHistories) {
        this.expenseHistories = expenseHistories;
    }

    /**
     * Pairs an email id with a login string. The field is named UserLogin with a capital U, while
     * its accessors are getUserLogin and setUserLogin.
     */
    public static class UserContextBean {
        private String emailId;
        private String UserLogin;

        public String getEmailId() {
            return emailId;
        }

        public String getUserLogin() {
            return UserLogin;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public void setUserLogin(String UserLogin) {
            this.UserLogin = UserLogin;
        }
    }

    public static class ExpenseHistoriesBean {
        private HistoryBean history;

        public HistoryBean getHistory() {
            return history;
        }

        public void setHistory(HistoryBean history) {
            this.history = history;
        }

        public static class HistoryBean {
            private ChangesBean changes;
            private String comment;
            private String name;
            private String updatedBy;
            private String updatedByEmail;
            /**
             * Kept as the raw string it was set with. Unlike CommentsBean.getCreatedDateTime in
             * the returned-sheet beans, no parsing or time zone conversion is applied here.
             */
            private String updatedDateTime;

            public ChangesBean getChanges() {
                return changes;
            }

            public String getComment() {
                return comment;
            }

            public String getName() {
                return name;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            public String getUpdatedByEmail() {
                return updatedByEmail;
            }

            public String getUpdatedDateTime() {
                return updatedDateTime;
            }

            public void setChanges(ChangesBean changes) {
                this.changes = changes;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setUpdatedByEmail(String updatedByEmail) {
                this.updatedByEmail = updatedByEmail;
            }

            public void setUpdatedDateTime(String updatedDateTime) {
                this.updatedDateTime = updatedDateTime;
            }

            /**
             * Either field stays null until its setter runs, so readers should check each one
             * before asking it for old or new values.
             */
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
                     * Boxed Double, so a missing old or new amount stays null rather than reading
                     * as 0.0. Unboxing a null into a primitive double throws NullPointerException.
                     */
                    private Double newValue;
                    private Double oldValue;

                    public Double getNewValue() {
                        return newValue;
                    }

                    public Double getOldValue() {
                        return oldValue;
                    }

                    public void setNewValue(Double newValue) {
                        this.newValue = newValue;
                    }

                    public void setOldValue(Double oldValue) {
                        this.oldValue = oldValue;
                    }
                }

                /**
                 * Same old/new pairing as AmountBean, but held as strings, so WBS codes are kept
                 * as text with no numeric conversion.
                 */
                public static class WbsCodeBean {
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
}
