/*
 * Holds a request whose actionType is always 3, together with a nested TimesheetBean that carries
 * the data being sent. One constructor copies startDate and engagement from a
 * TimeSheetResponseBean.TimeSheetBean. The other records a time-sheet transaction id and one
 * line-item transaction id through addOneItem. The setters for actionType and timesheet do
 * nothing, so neither can be replaced after construction. The nested bean returned by getTimesheet
 * can still be changed through its working setters.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetDeleteBean {

    private int actionType = 3;
    private TimesheetBean timesheet = new TimesheetBean();

    /**
     * This path leaves transactionId at "" and timeLineItems empty. The engagement reference is
     * stored as is, so later edits to it are seen through this bean too.
     */
    public TimeSheetDeleteBean(TimeSheetResponseBean.TimeSheetBean timeSheetBean) {
        this.timesheet.setStartDate(timeSheetBean.getStartDate());
        this.timesheet.setEngagement(timeSheetBean.getEngagement());
    }

    /**
     * On this path startDate and engagement stay null, and there is exactly one line item.
     */
    public TimeSheetDeleteBean(String timeSheetTransactionId, String timeLineItemTransactionId) {
        this.timesheet.addOneItem(timeSheetTransactionId, timeLineItemTransactionId);
    }

    public int getActionType() {
        return actionType;
    }

    // Ignored: the value stays as initialised.
    public void setActionType(int actionType) {
    }

    public TimesheetBean getTimesheet() {
        return timesheet;
    }

    // Ignored: the value stays as initialised.
    public void setTimesheet(TimesheetBean timesheet) {
    }

    public static class TimesheetBean {

        private TimeSheetResponseBean.EngagementBean engagement;
        private String startDate;
        /**
         * Starts as "", so it is non-null unless addOneItem is passed null.
         */
        private String transactionId = "";
        private List<TimeLineItemsBean> timeLineItems = new ArrayList<>();

        public void setEngagement(TimeSheetResponseBean.EngagementBean engagement) {
            this.engagement = engagement;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        // Ignored: the value stays as initialised.
        public void setTransactionId(String transactionId) {
        }

        // Ignored: the value stays as initialised.
        public void setTimeLineItems(List<TimeLineItemsBean> timeLineItems) {
        }

        /**
         * Replaces any earlier list instead of appending, so exactly one item remains after the
         * call. Example: addOneItem("A", "B") leaves transactionId "A" and a single item whose
         * transactionId is "B".
         */
        public void addOneItem(String timeSheetTransactionId, String timeLineItemTransactionId) {
            this.transactionId = timeSheetTransactionId;
            this.timeLineItems = new ArrayList<>();
            TimeLineItemsBean item = new TimeLineItemsBean();
            item.setTransactionId(timeLineItemTransactionId);
            this.timeLineItems.add(item);
        }

        public String getTransactionId() {
            return transactionId;
        }

        public List<TimeLineItemsBean> getTimeLineItems() {
            return timeLineItems;
        }

        public static class TimeLineItemsBean {

            private String transactionId;

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }
        }
    }
}
