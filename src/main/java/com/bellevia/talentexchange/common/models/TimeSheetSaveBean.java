/*
 * Turns a timesheet read from a response into the body for saving it. The nested TimesheetBean
 * copies the dates, transaction id, comments and timeline items, and cuts the engagement down to
 * an EngagementBean that holds only the id as a string. The outer constructor then drops an empty
 * leading comment and records the action code passed in.
 */
package com.bellevia.talentexchange.common.models;

import android.text.TextUtils;

import java.util.List;

public class TimeSheetSaveBean extends BaseBean {


    private int actionType = 2;
    private TimesheetBean timesheet;

    public TimeSheetSaveBean(int action,TimeSheetResponseBean.TimeSheetBean timeSheetBean) {

        timesheet = new TimesheetBean(timeSheetBean);
        // Only the first comment is checked: [empty, "late"] becomes ["late"], while ["late",
        // empty] is left as it is. Empty here means null or zero-length text. The null and size
        // checks let a timesheet with no comments pass through.
        if(timesheet.comments!=null && timesheet.comments.size()>0 && TextUtils.isEmpty(timesheet.comments.get(0).getComments())){

            timesheet.comments.remove(0);
        }
        actionType=action;

    }

    public static class TimesheetBean {

        /**
         * Created up front so the constructor can set the id on it straight away.
         */
        private EngagementBean engagement = new EngagementBean();

        private List<TimeSheetResponseBean.TimeLineItemsBean> timeLineItems;
        private String startDate;
        private String endDate;
        private String transactionId;
        private List<TimeSheetResponseBean.CommentsBean> comments;

        public  TimesheetBean(TimeSheetResponseBean.TimeSheetBean timeSheetBean){
            // The engagement is reduced to its id, sent as a string. timeSheetBean must have a non-null
            // engagement.
            this.engagement.setEngagementId(String.valueOf(timeSheetBean.getEngagement().getEngagementId()));
            this.startDate = timeSheetBean.getStartDate();
            this.endDate = timeSheetBean.getEndDate();
            this.transactionId = timeSheetBean.getTransactionId();
            this.comments = timeSheetBean.getComments();
            this.timeLineItems = timeSheetBean.getTimeLineItems();
        }

    }

    public static class EngagementBean {

        private String engagementId;

        public String getEngagementId() {
            return engagementId;
        }

        public void setEngagementId(String engagementId) {
            this.engagementId = engagementId;
        }

    }


    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public TimesheetBean getTimesheet() {
        return timesheet;
    }

    public void setTimesheet(TimesheetBean timesheet) {
        this.timesheet = timesheet;
    }
}
