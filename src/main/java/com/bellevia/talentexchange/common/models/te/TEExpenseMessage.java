/*
 * Collects what changed during expense editing so it can be passed on as one Serializable object.
 * It holds per-report snapshots keyed by transaction id, per-attachment actions keyed by expense
 * document id, a separate changed flag, and a bit set recording which of the two maps was touched.
 * obtainReport and obtainAttachment create their map on first use, return the existing entry or a
 * new one, and set the matching bit. setFlag replaces those bits and drops the report map when the
 * report bit is absent. generateId draws numbers from one static counter shared by every instance.
 */
package com.bellevia.talentexchange.common.models.te;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TEExpenseMessage implements Serializable {

    /**
     * Flag bits: 0x10 for attachments and 0x04 for reports. Both sit inside ACTION_MASK, so they
     * survive the masking in setFlag and in the has...Message checks.
     */
    public static final int MESSAGE_ATTACHMENT_CHANGE = 0x10;
    public static final int MESSAGE_REPORT_CHANGE = 0x04;
    /**
     * Passing 0 to setFlag clears every bit and drops mReports.
     */
    public static final int CLEAR_ALL_DATA = 0x0;
    /**
     * Keeps the low 16 bits; for example 0x10014 & 0xFFFF gives 0x0014.
     */
    public static final int ACTION_MASK = 0xFFFF;
    /**
     * Attachment.action starts at 0, which equals ATTACHMENT_ACTION_NO_CHANGE.
     */
    public static int ATTACHMENT_ACTION_NO_CHANGE = 0;
    public static int ATTACHMENT_ACTION_ADD = 1;
    public static int ATTACHMENT_ACTION_DELETE = 2;

    /**
     * Static, so one counter serves all instances; it starts at 0.
     */
    private static int id;
    //数据状态变化
    private boolean hasExpenseChange = false;
    //能够知道该变化是那部分变化了  通过mask 把标志位 放到一个int 中
    private int flag;
    private Map<String, Report> mReports;
    //附件的变化用一个Map来装
    private Map<String, Attachment> mAttachments;

    /**
     * Synchronized on the class, so concurrent callers never receive the same number. It returns
     * the value before incrementing: the first call gives 0 and the next gives 1. Past
     * Integer.MAX_VALUE it wraps to negative values.
     */
    public static synchronized int generateId() {
        return id++;
    }

    public Map<String, Report> getReports() {
        return mReports;
    }

    public boolean hasAttachmentsMessage() {
        // Masks flag in place before testing; with flag 0x14 both this and hasReportsMessage
        // return true.
        flag &= ACTION_MASK;
        return (flag & MESSAGE_ATTACHMENT_CHANGE) == MESSAGE_ATTACHMENT_CHANGE;
    }

    public boolean hasReportsMessage() {
        flag &= ACTION_MASK;
        return (flag & MESSAGE_REPORT_CHANGE) == MESSAGE_REPORT_CHANGE;
    }

    public boolean isHasExpenseChange() {
        return hasExpenseChange;
    }

    /**
     * Lazily creates the map, then returns the existing entry for the key or a fresh one, putting
     * it back either way; HashMap also accepts a null key. The attachment bit is set even when the
     * entry already existed. A new Attachment's own expenseDocumentId stays null, because the key
     * is not copied into it.
     */
    public Attachment obtainAttachment(String expenseDocumentId) {
        if (mAttachments == null) {
            mAttachments = new HashMap<>();
        }
        Attachment attachment = mAttachments.get(expenseDocumentId);
        if (attachment == null) {
            attachment = new Attachment();
        }
        mAttachments.put(expenseDocumentId, attachment);
        flag |= MESSAGE_ATTACHMENT_CHANGE;
        return attachment;
    }

    /**
     * Same get-or-create pattern keyed by transactionId, setting the report bit. The key is not
     * copied into the new Report's transactionId field.
     */
    public Report obtainReport(String transactionId) {
        if (mReports == null) {
            mReports = new HashMap<>();
        }
        Report report = mReports.get(transactionId);
        if (report == null) {
            report = new Report();
        }
        mReports.put(transactionId, report);
        flag |= MESSAGE_REPORT_CHANGE;
        return report;
    }

    public void setExpenseChange(boolean changed) {
        this.hasExpenseChange = changed;
    }

    /**
     * Replaces flag rather than OR-ing into it, so bits set earlier by obtainReport or
     * obtainAttachment are lost unless passed again. setFlag(0x10) nulls mReports and leaves flag
     * at 0x10; setFlag(0x14) keeps both maps. mAttachments is never dropped here, whatever bits
     * are passed.
     */
    public void setFlag(int flag) {
        int actionMask = flag & ACTION_MASK;
        if ((actionMask & MESSAGE_REPORT_CHANGE) != MESSAGE_REPORT_CHANGE) {
            mReports = null;
        }
        this.flag = actionMask;
    }

    /**
     * A non-static inner class: each Report holds a reference to its enclosing message, so
     * serializing a Report also writes that message. Its constructor is package-private, so
     * outside this package obtainReport is the way to get one.
     */
    public class Report implements Serializable {

        /**
         * transactionId : null
         * engagementID : 25551
         * firstState : {"code":1,"value":"Open"}
         * lastState : {"code":1,"value":"Rejected"}
         * cost : 0
         * description : null
         * startDate : 2017-08-01T00:00:00
         * endDate : 2017-12-01T00:00:00
         */
        private String startDate;
        private String description;
        private String endDate;
        private TEReportState.State firstState;
        private TEReportState.State lastState;
        /**
         * Primitive double, 0 until set.
         */
        private double cost;
        private int engagementID;
        private int viewModeCode;
        private String transactionId;
        /**
         * Boolean.FALSE is unboxed here, so the field starts as false.
         */
        private boolean isIncentiveFee = Boolean.FALSE;

        Report() {

        }


        public double getCost() {
            return cost;
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getEngagementID() {
            return engagementID;
        }

        public TEReportState.State getFirstState() {
            return firstState;
        }

        public TEReportState.State getLastState() {
            return lastState;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public int getViewModeCode() {
            return viewModeCode;
        }

        public boolean isIncentiveFee() {
            return isIncentiveFee;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEngagementID(int engagementID) {
            this.engagementID = engagementID;
        }

        public void setFirstState(TEReportState.State firstState) {
            this.firstState = firstState;
        }

        public void setIncentiveFee(boolean incentiveFee) {
            isIncentiveFee = incentiveFee;
        }

        public void setLastState(TEReportState.State lastState) {
            this.lastState = lastState;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setViewModeCode(int viewModeCode) {
            this.viewModeCode = viewModeCode;
        }
    }

    /**
     * Inner class with the same enclosing-instance link as Report; action starts at 0 and
     * expenseDocumentId starts at null.
     */
    public class Attachment implements Serializable, Cloneable {

        private int action;
        private String expenseDocumentId;

        public int getAction() {
            return action;
        }

        public String getExpenseDocumentId() {
            return expenseDocumentId;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setExpenseDocumentId(String expenseDocumentId) {
            this.expenseDocumentId = expenseDocumentId;
        }
    }

    public class Expense implements Serializable {

        private boolean isErrorState = true;
        private int id;
        private String lineItemId;
        private String date;
        private double totalAmount;
        private String title;

    }

    /**
     * Its fields are package-visible and its constructor is package-private, and as an inner class
     * it needs an enclosing TEExpenseMessage to be created.
     */
    public class DisplayRole implements Serializable {

        String projectName;
        String roleName;
        int engagementID;

        DisplayRole() {

        }

        public int getEngagementID() {
            return engagementID;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setEngagementID(int engagementID) {
            this.engagementID = engagementID;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
