/*
 * Models lists of expense sheets and time sheets, each with its period, status, engagement number,
 * totals and a comment thread. Expense entries and time sheet entries are kept in separate lists,
 * and both sheet types use the top-level CommentsBean for their comments. Nearly everything is a
 * plain field with a getter and setter. The one exception is CommentsBean.getCreatedDateTime,
 * which reformats its stored timestamp through DateUtils on every read and falls back to the raw
 * string on any failure. All other dates stay as the strings that were set.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class TEReturnedBean extends BaseBean {
    /**
     * Both lists are null until set. The setters keep the caller's list object, so later edits to
     * that list are visible through this bean.
     */
    private List<ExpensesBean> expenses;
    private List<TimeSheetsBean> timeSheets;

    public List<ExpensesBean> getExpenses() {
        return expenses;
    }

    public List<TimeSheetsBean> getTimeSheets() {
        return timeSheets;
    }

    public void setExpenses(List<ExpensesBean> expenses) {
        this.expenses = expenses;
    }

    public void setTimeSheets(List<TimeSheetsBean> timeSheets) {
        this.timeSheets = timeSheets;
    }

    public static class ExpensesBean {
        private ExpenseSheetBean expenseSheet;

        public ExpenseSheetBean getExpenseSheet() {
            return expenseSheet;
        }

        public void setExpenseSheet(ExpenseSheetBean expenseSheet) {
            this.expenseSheet = expenseSheet;
        }

        /**
         * Dates are stored as strings exactly as set. engagementID, statusId and totalExpenses are
         * primitives that default to 0 when never set, so a 0 cannot be told apart from a missing
         * value.
         */
        public static class ExpenseSheetBean {
            private List<CommentsBean> comments;
            /**
             * The three status fields are set independently, and no code here keeps status,
             * displayStatus and statusId in agreement.
             */
            private String displayStatus;
            private String endDate;
            private int engagementID;
            private String startDate;
            private String status;
            private int statusId;
            private String taskName;
            /**
             * A float keeps only about seven significant digits. For example, setting 123456.78
             * and reading it back gives 123456.78125.
             */
            private float totalExpenses;
            private String transactionId;
            /**
             * The code sits inside its own one-field bean, so reading it takes
             * getWbsCode().getWbsCode(), and the outer call returns null if no bean was set.
             */
            private WbsCodeBean wbsCode;

            public List<CommentsBean> getComments() {
                return comments;
            }

            public String getDisplayStatus() {
                return displayStatus;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getEngagementID() {
                return engagementID;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getStatus() {
                return status;
            }

            public int getStatusId() {
                return statusId;
            }

            public String getTaskName() {
                return taskName;
            }

            public float getTotalExpenses() {
                return totalExpenses;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public WbsCodeBean getWbsCode() {
                return wbsCode;
            }

            public void setComments(List<CommentsBean> comments) {
                this.comments = comments;
            }

            public void setDisplayStatus(String displayStatus) {
                this.displayStatus = displayStatus;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setEngagementID(int engagementID) {
                this.engagementID = engagementID;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusId(int statusId) {
                this.statusId = statusId;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public void setTotalExpenses(float totalExpenses) {
                this.totalExpenses = totalExpenses;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public void setWbsCode(WbsCodeBean wbsCode) {
                this.wbsCode = wbsCode;
            }

            public static class WbsCodeBean {
                private String wbsCode;

                public String getWbsCode() {
                    return wbsCode;
                }

                public void setWbsCode(String wbsCode) {
                    this.wbsCode = wbsCode;
                }
            }
        }
    }

    /**
     * Pairs a sheet's header (TimeSheetBean) with its per-WBS line items. The two are set
     * separately, and nothing ties the line totals to the header's totalHours.
     */
    public static class TimeSheetsBean {
        private List<TimeLineItemBean> timeLineItem;
        private TimeSheetBean timeSheet;

        public List<TimeLineItemBean> getTimeLineItem() {
            return timeLineItem;
        }

        public TimeSheetBean getTimeSheet() {
            return timeSheet;
        }

        public void setTimeLineItem(List<TimeLineItemBean> timeLineItem) {
            this.timeLineItem = timeLineItem;
        }

        public void setTimeSheet(TimeSheetBean timeSheet) {
            this.timeSheet = timeSheet;
        }

        public static class TimeLineItemBean {
            /**
             * Hours for one line item; like the sheet's totalHours, this is a float that defaults
             * to 0 when unset.
             */
            private float totalHour;
            private WbsCodeDetailBean wbsCodeDetail;

            public float getTotalHour() {
                return totalHour;
            }

            public WbsCodeDetailBean getWbsCodeDetail() {
                return wbsCodeDetail;
            }

            public void setTotalHour(float totalHour) {
                this.totalHour = totalHour;
            }

            public void setWbsCodeDetail(WbsCodeDetailBean wbsCodeDetail) {
                this.wbsCodeDetail = wbsCodeDetail;
            }

            /**
             * Same shape as the expense sheet's WbsCodeBean but a distinct type, so a value cannot
             * be passed from one to the other without copying the string across.
             */
            public static class WbsCodeDetailBean {
                private String wbsCode;

                public String getWbsCode() {
                    return wbsCode;
                }

                public void setWbsCode(String wbsCode) {
                    this.wbsCode = wbsCode;
                }
            }
        }

        /**
         * Mirrors ExpenseSheetBean without taskName or a WBS code, with totalHours in place of
         * totalExpenses. The same zero defaults apply to its int and float fields.
         */
        public static class TimeSheetBean {
            private List<CommentsBean> comments;
            private String displayStatus;
            private String endDate;
            private int engagementID;
            private String startDate;
            private String status;
            private int statusId;
            private float totalHours;
            private String transactionId;

            public List<CommentsBean> getComments() {
                return comments;
            }

            public String getDisplayStatus() {
                return displayStatus;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getEngagementID() {
                return engagementID;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getStatus() {
                return status;
            }

            public int getStatusId() {
                return statusId;
            }

            public float getTotalHours() {
                return totalHours;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setComments(List<CommentsBean> comments) {
                this.comments = comments;
            }

            public void setDisplayStatus(String displayStatus) {
                this.displayStatus = displayStatus;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setEngagementID(int engagementID) {
                this.engagementID = engagementID;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusId(int statusId) {
                this.statusId = statusId;
            }

            public void setTotalHours(float totalHours) {
                this.totalHours = totalHours;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }
        }
    }

    /**
     * Shared comment record for both expense sheets and time sheets.
     */
    public static class CommentsBean {
        private String comments;
        /**
         * Stored as received, and only the getter reformats it. Setting a value and reading it
         * back can therefore return a different string.
         */
        private String createdDateTime;
        private String createrEmailId;
        private String createrFullName;

        public String getComments() {
            return comments;
        }

        /**
         * Parses the stored string with DateUtils.parseTime and formats the result with the
         * MM/dd/yyyy HH:mm:ss pattern. It then passes that text and the same formatter to
         * DateUtils.convertToLocalZone. The whole chain runs again on every call.
         */
        public String getCreatedDateTime() {
            String date;
            try {
                // SimpleDateFormat keeps mutable parsing state, so building a new one per call
                // means concurrent reads never share an instance.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                date = DateUtils.convertToLocalZone(
                        DateUtils.formatDateWithFormatter(DateUtils.parseTime(createdDateTime), format), format);
            } catch (Exception ex) {
                // If any of the three DateUtils steps throws, the stored string is returned
                // unchanged. Callers may therefore get either the reformatted timestamp or the
                // original text.
                date = createdDateTime;
            }
            return date;
        }

        public String getCreaterEmailId() {
            return createrEmailId;
        }

        public String getCreaterFullName() {
            return createrFullName;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCreatedDateTime(String createdDateTime) {
            this.createdDateTime = createdDateTime;
        }

        public void setCreaterEmailId(String createrEmailId) {
            this.createrEmailId = createrEmailId;
        }

        public void setCreaterFullName(String createrFullName) {
            this.createrFullName = createrFullName;
        }
    }
}
