/*
 * Models a paged time-sheet response: top-level paging and sort values plus one TimeSheetBean. The
 * TimeSheetBean nests an EngagementBean, comments, last submitted WBS codes and TimeLineItemsBean
 * rows, and each row holds a LocationDetailBean and a list of daily TimesBean entries. Every
 * nested type builds its clone by hand, field by field. TimeSheetBean.clone walks the whole tree
 * into new lists, so adding or removing rows on a copy leaves the source untouched.
 * TimeLineItemsBean.contentEquals and isContentEmpty compare or test rows, relying on the
 * overloaded equals methods of TimesBean and LocationDetailBean.
 */
package com.bellevia.talentexchange.common.models;

import android.text.TextUtils;

import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.models.te.TEReportState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The top-level accessors only store and return values, with no checks. displayWeekDuration and
 * engagement are typed Object and timeCards is List<?>, so callers must cast whatever comes back.
 */
public class TimeSheetResponseBean extends BaseBean {

    private String currentBuildVersion;
    private Object displayWeekDuration;
    private Object engagement;
    private int fromRecord;
    private boolean isSortAscending;
    private int pageIndex;
    private int pageSize;
    private int sort;
    private int sortColumnId;
    /**
     * This is the only typed time sheet in the response, and it is null until setTimeSheet runs.
     */
    private TimeSheetBean timeSheet;
    private int toRecord;
    private int totalNumberOfRecords;
    /**
     * This field is separate from TimeSheetBean.weekNumber; setting one does not update the other.
     */
    private int weekNumber;
    /**
     * This field is separate from TimeSheetBean.timeCards, and nothing here keeps the two in step.
     */
    private List<?> timeCards;

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public Object getDisplayWeekDuration() {
        return displayWeekDuration;
    }

    public Object getEngagement() {
        return engagement;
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

    public int getSort() {
        return sort;
    }

    public int getSortColumnId() {
        return sortColumnId;
    }

    public List<?> getTimeCards() {
        return timeCards;
    }

    public TimeSheetBean getTimeSheet() {
        return timeSheet;
    }

    public int getToRecord() {
        return toRecord;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public boolean isIsSortAscending() {
        return isSortAscending;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public void setDisplayWeekDuration(Object displayWeekDuration) {
        this.displayWeekDuration = displayWeekDuration;
    }

    public void setEngagement(Object engagement) {
        this.engagement = engagement;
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortColumnId(int sortColumnId) {
        this.sortColumnId = sortColumnId;
    }

    public void setTimeCards(List<?> timeCards) {
        this.timeCards = timeCards;
    }

    public void setTimeSheet(TimeSheetBean timeSheet) {
        this.timeSheet = timeSheet;
    }

    public void setToRecord(int toRecord) {
        this.toRecord = toRecord;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    /**
     * Represents one time sheet with its rows and metadata. timeLineItems may be null until
     * addItem or setTimeLineItems runs; isEmpty treats null and empty alike, while clone needs all
     * four nested references non-null.
     */
    public static class TimeSheetBean extends BaseBean implements Serializable {

        private String approvedBy;
        private String approvedDate;
        private String displayStatus;
        private String endDate;
        private EngagementBean engagement;
        private String lastUpdatedDateTime;
        private String operatedBy;
        private String operatedByEmailId;
        private String operatedDateTime;
        private String operationType;
        private String startDate;
        private String status;
        private int statusId;
        private double totalHours;
        private String transactionId;
        private String updatedBy;
        private String weekName;
        private int weekNumber;
        private String wfInstanceId;
        private List<CommentsBean> comments;
        private List<LastSubmittedWbscodesBean> lastSubmittedWbscodes;
        private List<?> timeCards;
        private List<TimeLineItemsBean> timeLineItems;
        /**
         * Package-private and only written through setActionType, so it is read only from within
         * this package.
         */
        int actionType;
        private int timeSheetId;

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        /**
         * Appends in call order and keeps duplicates. The lazy creation below lets a sheet that
         * arrived with no rows take new ones.
         */
        public void addItem(TimeSheetResponseBean.TimeLineItemsBean timeLineItemsBean) {
            if (timeLineItems == null) {
                timeLineItems = new ArrayList<>();
            }
            timeLineItems.add(timeLineItemsBean);
        }

        /**
         * Builds a deep copy whose rows, WBS codes and comments live in new lists of cloned beans.
         * Only the fields assigned here are carried over. status, totalHours, operatedBy,
         * operatedByEmailId, operatedDateTime, operationType, timeCards and actionType keep their
         * defaults in the copy. A null engagement, timeLineItems, lastSubmittedWbscodes or
         * comments throws NullPointerException.
         */
        public TimeSheetBean clone() {
            TimeSheetBean newObj = new TimeSheetBean();
            newObj.approvedBy = this.approvedBy;
            newObj.lastUpdatedDateTime = this.lastUpdatedDateTime;
            newObj.approvedDate = this.approvedDate;
            newObj.updatedBy = this.updatedBy;
            // The engagement is cloned rather than shared, so edits to the copy's engagement do
            // not reach this sheet.
            newObj.engagement = this.engagement.clone();
            newObj.timeSheetId = this.timeSheetId;
            newObj.weekName = this.weekName;
            newObj.weekNumber = this.weekNumber;
            newObj.startDate = this.startDate;
            newObj.endDate = this.endDate;
            newObj.statusId = this.statusId;
            newObj.displayStatus = this.displayStatus;
            newObj.wfInstanceId = this.wfInstanceId;
            newObj.transactionId = this.transactionId;
            // Each row is cloned through TimeLineItemsBean.clone, which in turn needs the row's
            // wbsCodeDetail, locationDetail and times to be non-null.
            newObj.timeLineItems = new ArrayList<>();
            for (TimeLineItemsBean bean : this.timeLineItems) {
                newObj.timeLineItems.add(bean.clone());
            }
            newObj.lastSubmittedWbscodes = new ArrayList<>();
            for (LastSubmittedWbscodesBean bean : this.lastSubmittedWbscodes) {
                newObj.lastSubmittedWbscodes.add(bean.clone());
            }
            newObj.comments = new ArrayList<>();
            for (CommentsBean bean : this.comments) {
                newObj.comments.add(bean.clone());
            }
            return newObj;
        }

        public int getTimeSheetId() {
            return timeSheetId;
        }

        public void setTimeSheetId(int timeSheetId) {
            this.timeSheetId = timeSheetId;
        }

        public String getApprovedBy() {
            return approvedBy;
        }

        public String getApprovedDate() {
            return approvedDate;
        }

        public String getDisplayStatus() {
            return displayStatus;
        }

        public String getEndDate() {
            return endDate;
        }

        public EngagementBean getEngagement() {
            return engagement;
        }

        public String getLastUpdatedDateTime() {
            return lastUpdatedDateTime;
        }

        public String getOperatedBy() {
            return operatedBy;
        }

        public String getOperatedByEmailId() {
            return operatedByEmailId;
        }

        public String getOperatedDateTime() {
            return operatedDateTime;
        }

        public String getOperationType() {
            return operationType;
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

        public double getTotalHours() {
            return totalHours;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public String getWeekName() {
            return weekName;
        }

        public int getWeekNumber() {
            return weekNumber;
        }

        public String getWfInstanceId() {
            return wfInstanceId;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public List<LastSubmittedWbscodesBean> getLastSubmittedWbscodes() {
            return lastSubmittedWbscodes;
        }

        public List<?> getTimeCards() {
            return timeCards;
        }

        public void setApprovedBy(String approvedBy) {
            this.approvedBy = approvedBy;
        }

        public void setApprovedDate(String approvedDate) {
            this.approvedDate = approvedDate;
        }

        public void setDisplayStatus(String displayStatus) {
            this.displayStatus = displayStatus;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEngagement(EngagementBean engagement) {
            this.engagement = engagement;
        }

        public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
            this.lastUpdatedDateTime = lastUpdatedDateTime;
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

        public void setTotalHours(double totalHours) {
            this.totalHours = totalHours;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public void setWeekName(String weekName) {
            this.weekName = weekName;
        }

        public void setWeekNumber(int weekNumber) {
            this.weekNumber = weekNumber;
        }

        public void setWfInstanceId(String wfInstanceId) {
            this.wfInstanceId = wfInstanceId;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public void setLastSubmittedWbscodes(List<LastSubmittedWbscodesBean> lastSubmittedWbscodes) {
            this.lastSubmittedWbscodes = lastSubmittedWbscodes;
        }

        public void setTimeCards(List<?> timeCards) {
            this.timeCards = timeCards;
        }

        public List<TimeLineItemsBean> getTimeLineItems() {
            return timeLineItems;
        }

        public void setTimeLineItems(List<TimeLineItemsBean> timeLineItems) {
            this.timeLineItems = timeLineItems;
        }

        /**
         * Returns true for a null list or an empty list and false once any row exists, even a row
         * for which isContentEmpty is true. size() is never negative, so "<= 0" only matches 0.
         */
        public boolean isEmpty() {
            return this.timeLineItems == null || this.timeLineItems.size() <= 0;
        }

        /**
         * Decides from statusId alone, compared with TEReportState's not-submitted server code;
         * status and displayStatus are not consulted.
         */
        public boolean isNotSubmitted() {
            return this.statusId == TEReportState.REPORT_STATE_SERVER_CODE_NOT_SUBMITTED;
        }
    }

    /**
     * Describes the engagement a sheet belongs to. Apart from engagementManager and
     * engagementManagerEmail, every field has a getter and a setter.
     */
    public static class EngagementBean implements Serializable {

        private int id;
        private String wbsCode;
        private String wbsCodeDescription;
        private String clientName;
        private int engagementId;
        /**
         * Has a getter but no setter, so it can be set only from within this class.
         */
        private String engagementManager;
        private String engagementManagerEmail;
        private String talentName;
        private String startDate;
        private String endDate;
        private String status;
        private int talentId;
        private int roleId;
        private String roleName;
        private int paymentSubTypeID;
        private String paymentType;
        private String paymentSubType;

        public int getId() {
            return id;
        }

        public String getWbsCode() {
            return wbsCode;
        }

        public String getWbsCodeDescription() {
            return wbsCodeDescription;
        }

        public String getClientName() {
            return clientName;
        }

        public int getEngagementId() {
            return engagementId;
        }

        public String getTalentName() {
            return talentName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStatus() {
            return status;
        }

        public int getTalentId() {
            return talentId;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getPaymentSubTypeID() {
            return paymentSubTypeID;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getPaymentSubType() {
            return paymentSubType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }

        public void setWbsCodeDescription(String wbsCodeDescription) {
            this.wbsCodeDescription = wbsCodeDescription;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setEngagementId(int engagementId) {
            this.engagementId = engagementId;
        }

        public void setTalentName(String talentName) {
            this.talentName = talentName;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTalentId(int talentId) {
            this.talentId = talentId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setPaymentSubTypeID(int paymentSubTypeID) {
            this.paymentSubTypeID = paymentSubTypeID;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setPaymentSubType(String paymentSubType) {
            this.paymentSubType = paymentSubType;
        }


        /**
         * Copies every field except engagementManager and engagementManagerEmail, which stay null
         * in the copy. All copied values are primitives or immutable Strings, so the copy shares
         * no mutable state with the source.
         */
        public EngagementBean clone() {
            EngagementBean bean = new EngagementBean();
            bean.id = this.id;
            bean.wbsCode = this.wbsCode;
            bean.wbsCodeDescription = this.wbsCodeDescription;
            bean.clientName = this.clientName;
            bean.engagementId = this.engagementId;
            bean.talentName = this.talentName;
            bean.startDate = this.startDate;
            bean.endDate = this.endDate;
            bean.status = this.status;
            bean.talentId = this.talentId;
            bean.roleId = this.roleId;
            bean.roleName = this.roleName;
            bean.paymentSubTypeID = this.paymentSubTypeID;
            bean.paymentType = this.paymentType;
            bean.paymentSubType = this.paymentSubType;
            return bean;
        }

        public String getEngagementManager() {
            return engagementManager;
        }

        public String getEngagementManagerEmail() {
            return engagementManagerEmail;
        }
    }

    /**
     * Holds one comment on a sheet. commentID has no accessor, yet clone still carries it over.
     */
    public static class CommentsBean implements Serializable {

        private int commentID;
        private String comments;
        private boolean isCreater;
        private String createrFullName;
        private String createrEmailId;
        private String createdDateTime;

        public String getComments() {
            return comments;
        }

        public boolean isCreater() {
            return isCreater;
        }

        public String getCreaterFullName() {
            return createrFullName;
        }

        public String getCreaterEmailId() {
            return createrEmailId;
        }

        public String getCreatedDateTime() {
            return createdDateTime;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        /**
         * The setter name drops the "is" prefix but writes the isCreater field.
         */
        public void setCreater(boolean creater) {
            isCreater = creater;
        }

        public void setCreaterFullName(String createrFullName) {
            this.createrFullName = createrFullName;
        }

        public void setCreaterEmailId(String createrEmailId) {
            this.createrEmailId = createrEmailId;
        }

        public void setCreatedDateTime(String createdDateTime) {
            this.createdDateTime = createdDateTime;
        }

        /**
         * Copies all six fields, including commentID, which cannot be reached any other way.
         */
        public CommentsBean clone() {
            CommentsBean bean = new CommentsBean();
            bean.commentID = this.commentID;
            bean.comments = this.comments;
            bean.isCreater = this.isCreater;
            bean.createrFullName = this.createrFullName;
            bean.createrEmailId = this.createrEmailId;
            bean.createdDateTime = this.createdDateTime;
            return bean;
        }
    }

    /**
     * Records a WBS code from an earlier submission with its location and total hours. Unlike the
     * sibling nested types, it extends BaseBean instead of implementing Serializable directly.
     */
    public static class LastSubmittedWbscodesBean extends BaseBean {

        private int locationID;
        private double totalHour;
        private String location;
        private String wbsCode;
        private String description;
        private String clientName;

        public int getLocationID() {
            return locationID;
        }

        public double getTotalHour() {
            return totalHour;
        }

        public String getLocation() {
            return location;
        }

        public String getWbsCode() {
            return wbsCode;
        }

        public String getDescription() {
            return description;
        }

        public String getClientName() {
            return clientName;
        }

        public void setLocationID(int locationID) {
            this.locationID = locationID;
        }

        public void setTotalHour(double totalHour) {
            this.totalHour = totalHour;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        /**
         * Overrides the inherited clone with a covariant return type. Because it builds the copy
         * with new and never calls super.clone, it cannot throw CloneNotSupportedException.
         */
        @Override
        public LastSubmittedWbscodesBean clone() {
            LastSubmittedWbscodesBean bean = new LastSubmittedWbscodesBean();
            bean.locationID = this.locationID;
            bean.totalHour = this.totalHour;
            bean.location = this.location;
            bean.wbsCode = this.wbsCode;
            bean.description = this.description;
            bean.clientName = this.clientName;
            return bean;
        }
    }

    /**
     * Represents one row of a sheet: a WBS code, a location, a total and a list of per-day
     * TimesBean entries.
     */
    public static class TimeLineItemsBean implements Serializable {

        private int timeHeaderId;
        private int lineItemId;
        private String transactionId;
        /**
         * Its type comes from the profile package; clone and contentEquals call its clone and
         * equals methods.
         */
        private TEWbsBean wbsCodeDetail;
        private LocationDetailBean locationDetail;
        private double totalHours;
        private List<TimesBean> times;

        public int getTimeHeaderId() {
            return timeHeaderId;
        }

        public int getLineItemId() {
            return lineItemId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public TEWbsBean getWbsCodeDetail() {
            return wbsCodeDetail;
        }

        public LocationDetailBean getLocationDetail() {
            return locationDetail;
        }

        public double getTotalHours() {
            return totalHours;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public void setTimeHeaderId(int timeHeaderId) {
            this.timeHeaderId = timeHeaderId;
        }

        public void setLineItemId(int lineItemId) {
            this.lineItemId = lineItemId;
        }

        public void setTotalHours(double totalHours) {
            this.totalHours = totalHours;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setWbsCodeDetail(TEWbsBean wbsCodeDetail) {
            this.wbsCodeDetail = wbsCodeDetail;
        }

        public void setLocationDetail(LocationDetailBean locationDetail) {
            this.locationDetail = locationDetail;
        }

        public void setTimes(List<TimesBean> times) {
            this.times = times;
        }

        /**
         * Deep copy of the row. wbsCodeDetail, locationDetail and times must all be non-null or
         * this throws NullPointerException. totalHours is not assigned, so it is 0.0 in the copy.
         */
        public TimeLineItemsBean clone() {
            TimeLineItemsBean bean = new TimeLineItemsBean();
            bean.timeHeaderId = this.timeHeaderId;
            bean.lineItemId = this.lineItemId;
            bean.transactionId = this.transactionId;
            bean.wbsCodeDetail = this.wbsCodeDetail.clone();
            // LocationDetailBean.clone is declared to return Object, which is why the cast is
            // needed.
            bean.locationDetail = (LocationDetailBean) this.locationDetail.clone();
            // The list starts with capacity 7 but still grows if times holds more entries.
            bean.times = new ArrayList<>(7);
            for (TimesBean timesBean : this.times) {
                bean.times.add((TimesBean) timesBean.clone());
            }
            return bean;
        }

        /**
         * Returns true when WBS code, location and per-day billed hours all match. Days are
         * compared by index over this row's times, so bean.times must have at least as many
         * entries or get(i) throws, and any extra entries in bean.times are never read. Example:
         * billed hours [8, 0] against [8, 0] gives true even if dates or comments differ.
         */
        public boolean contentEquals(TimeLineItemsBean bean) {
            // Because bean.locationDetail is typed LocationDetailBean, Java picks the overload
            // equals(LocationDetailBean), which compares name and id. Null details on either side
            // throw NullPointerException.
            if (this.wbsCodeDetail.equals(bean.wbsCodeDetail) && this.locationDetail.equals(bean.locationDetail)) {
                for (int i = 0; i < this.times.size(); i++) {
                    // get(i) is typed TimesBean, so the overload equals(TimesBean) runs and
                    // compares billedHours only.
                    if (!this.times.get(i).equals(bean.times.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * A row counts as empty when totalHours is not positive, the WBS code is null or empty,
         * and the location name is null or empty. "!(x > 0.0)" is also true for NaN and negative
         * totals. Example: totalHours 0.0, wbsCodeDetail null and a LocationDetailBean with its
         * default "" name gives true; setting totalHours to 1.5 gives false.
         */
        public boolean isContentEmpty() {
            return !(this.totalHours > 0.0) && (this.wbsCodeDetail == null || TextUtils.isEmpty(this.wbsCodeDetail.getWbsCode())) && (this.locationDetail == null || TextUtils.isEmpty(this.locationDetail.getLocationName()));
        }

    }

    /**
     * Holds one day of a row: date strings, billed and max hours, comments and weekend, holiday,
     * billed and beyond flags.
     */
    public static class TimesBean implements Serializable {

        private int timeDetailId;
        private String billingDate;
        private String dateHeader;
        private double billedHours;
        private double maxHours;
        private String comments;
        private boolean isWeekend;
        private boolean isHoliday;
        private boolean isBilled;
        private boolean mIsBeyond;

        public int getTimeDetailId() {
            return timeDetailId;
        }

        public String getBillingDate() {
            return billingDate;
        }

        public String getDateHeader() {
            return dateHeader;
        }

        public double getBilledHours() {
            return billedHours;
        }

        public String getComments() {
            return comments;
        }

        public boolean isIsWeekend() {
            return isWeekend;
        }

        public boolean isIsHoliday() {
            return isHoliday;
        }

        public boolean isBilled() {
            return isBilled;
        }

        public void setTimeDetailId(int timeDetailId) {
            this.timeDetailId = timeDetailId;
        }

        public void setBillingDate(String billingDate) {
            this.billingDate = billingDate;
        }

        public void setDateHeader(String dateHeader) {
            this.dateHeader = dateHeader;
        }

        public void setBilledHours(double billedHours) {
            this.billedHours = billedHours;
        }

        public double getMaxHours() {
            return maxHours;
        }

        public void setMaxHours(double maxHours) {
            this.maxHours = maxHours;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setIsWeekend(boolean isWeekend) {
            this.isWeekend = isWeekend;
        }

        public void setIsHoliday(boolean isHoliday) {
            this.isHoliday = isHoliday;
        }

        public void setBilled(boolean billed) {
            isBilled = billed;
        }

        /**
         * Copies every field except maxHours, which is 0.0 in the copy. The method is protected
         * and returns Object, so TimeLineItemsBean, as a sibling nested class, can call it and
         * casts the result.
         */
        protected Object clone() {
            TimesBean bean = new TimesBean();
            bean.dateHeader = this.dateHeader;
            bean.billingDate = this.billingDate;
            bean.billedHours = this.billedHours;
            bean.comments = this.comments;
            bean.isHoliday = this.isHoliday;
            bean.isWeekend = this.isWeekend;
            bean.isBilled = this.isBilled;
            bean.timeDetailId = this.timeDetailId;
            bean.mIsBeyond = this.mIsBeyond;
            return bean;
        }


        /**
         * This overloads rather than overrides Object.equals, so it runs only when the argument's
         * static type is TimesBean. It compares billedHours with ==, so 8.0 against 8.0 is equal
         * whatever the dates, comments or flags, and a null argument throws NullPointerException.
         */
        public boolean equals(TimesBean bean) {
            return this.billedHours == bean.billedHours;
        }

        public boolean isBeyond() {
            return mIsBeyond;
        }

        public void setIsBeyond(boolean mIsBeyond) {
            this.mIsBeyond = mIsBeyond;
        }
    }

    /**
     * Identifies a row's location by id and name.
     */
    public static class LocationDetailBean implements Serializable {

        private int locationId;
        /**
         * Starts as "" so equals and isContentEmpty work on a fresh bean. setLocationName(null)
         * would make equals throw NullPointerException.
         */
        private String locationName = "";

        public int getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        /**
         * Copies both fields; the Object return type means callers must cast.
         */
        protected Object clone() {
            LocationDetailBean bean = new LocationDetailBean();
            bean.locationName = this.locationName;
            bean.locationId = this.locationId;
            return bean;
        }

        /**
         * Like TimesBean.equals, this is an overload and not an override. It requires both name
         * and id to match, so id 4 "Home" against id 4 "home" is false.
         */
        public boolean equals(LocationDetailBean bean) {
            return this.locationName.equals(bean.locationName) && this.locationId == bean.locationId;
        }
    }

}
