/*
 * Holds an expense sheet as a tree of beans: the sheet's own fields, one engagement, one WBS code,
 * and lists of comments, expense line items (each with attachment beans and attachment ID strings)
 * and expense cards. The sheet's clone walks this tree and calls each nested bean's clone, so the
 * copy gets new lists and new nested beans, while strings and Object-typed values are shared. The
 * sheet and the line items define equals and hashCode from their Gson JSON text, so every
 * non-transient field takes part, nested ones included. Getters return the stored lists, so edits
 * made through them change the bean itself.
 */
package com.bellevia.talentexchange.common.models.te;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the expense sheet tree. clone is overridden below with a hand-written copy built through
 * setters, not through Object.clone. A field added here must also get a matching copy step in
 * clone, or the copy will hold that field's default value.
 */
public class TEReportBean implements Serializable, Cloneable {

    private int expenseSheetId;
    /**
     * Declared as Object, so it accepts any value. clone copies the reference, and Gson serialises
     * it by its runtime type when equals builds the JSON.
     */
    private Object timeAndExpenseStatusID;
    private int freelancerRoleWBSMappingID;
    /**
     * Never holds the string "0", because setTransactionId stores null in its place.
     */
    private String transactionId;
    private Object taskName;
    private Object timeAndExpenseStatus;
    /**
     * Dates are kept as strings in whatever form the caller supplies. No parsing or ordering check
     * is made, so nothing here stops endDate from being earlier than startDate.
     */
    private String startDate;
    private Object location;
    /**
     * Stored on its own. Nothing in this class recomputes it from the line item amounts, so it
     * changes only through setTotalExpenses.
     */
    private double totalExpenses;
    private String endDate;
    private String purpose;
    /**
     * This field can be null even though getWbsCode never returns null. Gson reads the field
     * directly, so a null here is left out of the JSON that equals compares, while the getter
     * reports an empty bean.
     */
    private WbsCodeBean wbsCode;
    private EngagementBean engagement;
    /**
     * The field and its setter use ArrayList, but getComments returns it as a List.
     */
    private ArrayList<CommentsBean> comments;
    private ArrayList<ExpenseLineItemsBean> expenseLineItems;
    /**
     * statusId, status and displayStatus are stored apart from each other and from
     * timeAndExpenseStatusID, and no code here keeps them consistent.
     */
    private int statusId;
    private String status;
    private String displayStatus;
    private String lastUpdatedDateTime;
    private String operatedBy;
    private String operatedByEmailId;
    private String operatedDateTime;
    /**
     * Read through isIncentiveFeeExist and written through setIncentiveFeeExist. Gson names the
     * JSON key after the field, not after the accessors.
     */
    private boolean isIncentiveFeeExist;
    /**
     * The only list field of the sheet typed as List rather than ArrayList. clone copies it
     * element by element using ExpenseCardsBean's shallow clone.
     */
    private List<ExpenseCardsBean> expenseCards;

    /**
     * Returns a fresh empty WbsCodeBean when none is set, so callers can read its three strings
     * without a null check. This placeholder is not stored: each call builds a new one, and values
     * set on it are lost unless it is passed to setWbsCode.
     */
    public WbsCodeBean getWbsCode() {
        return wbsCode == null ? new WbsCodeBean() : wbsCode;
    }

    public void setWbsCode(WbsCodeBean wbsCode) {
        this.wbsCode = wbsCode;
    }

    /**
     * Plain values, strings and Object-typed fields are copied by value or by reference.
     * engagement, wbsCode and each element of comments, expenseLineItems and expenseCards are
     * cloned into new instances, which are held in new lists. CloneNotSupportedException is
     * declared because the line item and card clones called here declare it.
     */
    @Override
    public TEReportBean clone() throws CloneNotSupportedException {
        TEReportBean clone = new TEReportBean();
        clone.setExpenseSheetId(this.getExpenseSheetId());
        clone.setFreelancerRoleWBSMappingID(this.getFreelancerRoleWBSMappingID());
        clone.setPurpose(this.getPurpose());
        clone.setTaskName(this.getTaskName());
        clone.setTimeAndExpenseStatusID(this.getTimeAndExpenseStatusID());
        clone.setTimeAndExpenseStatus(this.getTimeAndExpenseStatus());
        clone.setStartDate(this.getStartDate());
        clone.setEndDate(this.getEndDate());
        clone.setLocation(this.getLocation());
        clone.setTotalExpenses(this.getTotalExpenses());
        // Because this goes through setTransactionId, the copy gets the same value, since a stored
        // value is never "0".
        clone.setTransactionId(this.getTransactionId());
        clone.setStatusId(this.getStatusId());
        clone.setStatus(this.getStatus());
        clone.setDisplayStatus(this.getDisplayStatus());
        clone.setLastUpdatedDateTime(this.getLastUpdatedDateTime());
        clone.setOperatedBy(this.getOperatedBy());
        clone.setOperatedByEmailId(this.getOperatedByEmailId());
        clone.setOperatedDateTime(this.getOperatedDateTime());
        clone.setIncentiveFeeExist(this.isIncentiveFeeExist());
        // The engagement is cloned only when one is present; otherwise the copy keeps its default
        // null.
        if (getEngagement() != null)
            clone.setEngagement(this.getEngagement().clone());
        // A null comments list stays null in the copy, and an empty list becomes a new empty list.
        // Each element is cloned, so a null element in the list makes this loop throw
        // NullPointerException.
        if (comments != null) {
            ArrayList<CommentsBean> dupCommentsBeen = new ArrayList<>();
            for (CommentsBean commentsBean : comments) {
                dupCommentsBeen.add(commentsBean.clone());
            }
            clone.setComments(dupCommentsBeen);
        }
        // Each ExpenseLineItemsBean.clone also copies that item's attachments and attachment IDs,
        // so the whole line-item subtree is separate from the source.
        if (expenseLineItems != null) {
            ArrayList<ExpenseLineItemsBean> dupExpenseLineItemsBeen = new ArrayList<>();
            for (ExpenseLineItemsBean expenseLineItemsBean : expenseLineItems) {
                dupExpenseLineItemsBeen.add(expenseLineItemsBean.clone());
            }
            clone.setExpenseLineItems(dupExpenseLineItemsBeen);
        }
        // Unlike the two lists above, the card list is always passed to the setter, as null when
        // the source has none. The result is the same either way, since a new bean's field already
        // starts as null.
        List<ExpenseCardsBean> dupExpenseCards = null;
        if (expenseCards != null) {
            dupExpenseCards = new ArrayList<>();
            for (ExpenseCardsBean expenseCardsBean : expenseCards) {
                dupExpenseCards.add(expenseCardsBean.clone());
            }
        }
        clone.setExpenseCards(dupExpenseCards);
        // getWbsCode never returns null, so this branch always runs. A sheet with no WBS code
        // therefore gives a copy holding a new empty WbsCodeBean, and the copy's Gson JSON
        // includes an empty wbsCode object that the source's JSON omits.
        if (getWbsCode() != null)
            clone.setWbsCode(this.getWbsCode().clone());
        return clone;
    }

    /**
     * Serialises both objects with a new Gson instance and compares the two JSON strings. Gson
     * reads fields, not getters, skips transient fields and omits null fields, so a null wbsCode
     * field and an empty WbsCodeBean serialise differently. A null argument becomes the text null,
     * which never matches an object's JSON. Any exception thrown during serialisation is caught
     * and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        Gson gson = new Gson();
        try {
            return gson.toJson(this).equals(gson.toJson(obj));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hashes the same Gson JSON text that equals compares, so equal sheets share a hash code.
     */
    @Override
    public int hashCode() {
        // The value follows the current field values and is not cached. A bean changed after being
        // put into a hash-based set or map therefore hashes differently from when it was inserted.
        return new Gson().toJson(this).hashCode();
    }

    public int getExpenseSheetId() {
        return expenseSheetId;
    }

    public void setExpenseSheetId(int expenseSheetId) {
        this.expenseSheetId = expenseSheetId;
    }

    public Object getTimeAndExpenseStatusID() {
        return timeAndExpenseStatusID;
    }

    public void setTimeAndExpenseStatusID(Object timeAndExpenseStatusID) {
        this.timeAndExpenseStatusID = timeAndExpenseStatusID;
    }

    public int getFreelancerRoleWBSMappingID() {
        return freelancerRoleWBSMappingID;
    }

    public void setFreelancerRoleWBSMappingID(int freelancerRoleWBSMappingID) {
        this.freelancerRoleWBSMappingID = freelancerRoleWBSMappingID;
    }

    @SuppressWarnings("unused")
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Stores null in place of "0", so the getter returns either null or a string other than "0".
     * For example, "0" becomes null, "125" is stored as is, and null stays null.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = "0".equals(transactionId) ? null : transactionId;
    }

    public Object getTaskName() {
        return taskName;
    }

    public void setTaskName(Object taskName) {
        this.taskName = taskName;
    }

    public Object getTimeAndExpenseStatus() {
        return timeAndExpenseStatus;
    }

    public void setTimeAndExpenseStatus(Object timeAndExpenseStatus) {
        this.timeAndExpenseStatus = timeAndExpenseStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public double getTotalExpenses() {
        return totalExpenses;
    }

    public void setTotalExpenses(double totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public EngagementBean getEngagement() {
        return engagement;
    }

    public void setEngagement(EngagementBean engagement) {
        this.engagement = engagement;
    }

    /**
     * Returns the stored list itself, or null when none was set, so adding to the returned list
     * changes this bean.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list show up in
     * this bean.
     */
    public void setComments(ArrayList<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * Returns the live list, or null when unset. No empty default is put in its place, unlike
     * getWbsCode.
     */
    public ArrayList<ExpenseLineItemsBean> getExpenseLineItems() {
        return expenseLineItems;
    }

    public void setExpenseLineItems(ArrayList<ExpenseLineItemsBean> expenseLineItems) {
        this.expenseLineItems = expenseLineItems;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SuppressWarnings("unused")
    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getLastUpdatedDateTime() {
        return lastUpdatedDateTime;
    }

    public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
        this.lastUpdatedDateTime = lastUpdatedDateTime;
    }

    @SuppressWarnings("unused")
    public String getOperatedBy() {
        return operatedBy;
    }

    public void setOperatedBy(String operatedBy) {
        this.operatedBy = operatedBy;
    }

    @SuppressWarnings("WeakerAccess")
    public String getOperatedByEmailId() {
        return operatedByEmailId;
    }

    public void setOperatedByEmailId(String operatedByEmailId) {
        this.operatedByEmailId = operatedByEmailId;
    }

    @SuppressWarnings("unused")
    public String getOperatedDateTime() {
        return operatedDateTime;
    }

    public void setOperatedDateTime(String operatedDateTime) {
        this.operatedDateTime = operatedDateTime;
    }

    public boolean isIncentiveFeeExist() {
        return isIncentiveFeeExist;
    }

    public void setIncentiveFeeExist(boolean incentiveFeeExist) {
        isIncentiveFeeExist = incentiveFeeExist;
    }

    public List<ExpenseCardsBean> getExpenseCards() {
        return expenseCards;
    }

    /**
     * clone passes null here when the source sheet has no cards.
     */
    public void setExpenseCards(List<ExpenseCardsBean> expenseCards) {
        this.expenseCards = expenseCards;
    }

    /**
     * Engagement data attached to a sheet: flags, IDs, manager and talent details, workflow values
     * and dates. It does not override equals or hashCode, so it takes part in equality only
     * through the sheet's Gson JSON.
     */
    public static class EngagementBean implements Serializable, Cloneable {

        private boolean isBookmarked;
        private int talentId;
        private int roleId;
        private boolean hasAmendment;
        private boolean hasPendingTimesheet;
        private boolean hasPendingExpenses;
        private boolean hasBackgroundChecks;
        private boolean hasPendingDeliveryScore;
        private String engagementManager;
        private String engagementManagerEmail;
        private int engagementId;
        /**
         * The Object-typed fields of this bean (userId, managerGUID, task dates, workflow values,
         * talent details, location, summary and roleName) are shared by reference between a bean
         * and its clone.
         */
        private Object userId;
        private Object managerGUID;
        private int workflowTaskId;
        private boolean isTerminated;
        private Object taskAssignedDate;
        private Object taskCompletionDate;
        private Object taskQueueID;
        private Object wfInstanceId;
        private Object wfStatus;
        private Object engStatus;
        private String clientName;
        private String wbsCodeDescription;
        /**
         * A plain string, unlike the sheet's WbsCodeBean field of the same name. No code in this
         * class links the two.
         */
        private String wbsCode;
        private String startDate;
        private String endDate;
        private String status;
        private int statusID;
        private Object talentEmail;
        private Object talentName;
        private Object location;
        private String taskOwnerEmail;
        private Object summary;
        private Object roleName;

        /**
         * Copies every field through its setter into a new bean, and Object-typed fields keep the
         * same referenced values. The method is protected and throws no checked exception.
         * TEReportBean.clone can still call it because both classes are in the same package.
         */
        @Override
        protected EngagementBean clone() {
            EngagementBean clone = new EngagementBean();
            clone.setClientName(getClientName());
            clone.setEngagementManager(getEngagementManager());
            clone.setEngagementManagerEmail(getEngagementManagerEmail());
            clone.setWbsCode(getWbsCode());
            clone.setIsBookmarked(isIsBookmarked());
            clone.setHasAmendment(isHasAmendment());
            clone.setHasPendingTimesheet(isHasPendingTimesheet());
            clone.setHasPendingExpenses(isHasPendingExpenses());
            clone.setHasBackgroundChecks(isHasBackgroundChecks());
            clone.setHasPendingDeliveryScore(isHasPendingDeliveryScore());
            clone.setTalentEmail(getTalentEmail());
            clone.setRoleName(getRoleName());
            clone.setWbsCodeDescription(getWbsCodeDescription());
            clone.setEngagementId(getEngagementId());
            clone.setUserId(getUserId());
            clone.setTalentName(getTalentName());
            clone.setStartDate(getStartDate());
            clone.setEndDate(getEndDate());
            clone.setTaskAssignedDate(getTaskAssignedDate());
            clone.setTaskCompletionDate(getTaskCompletionDate());
            clone.setStatus(getStatus());
            clone.setWfStatus(getWfStatus());
            clone.setEngStatus(getEngStatus());
            clone.setWfInstanceId(getWfInstanceId());
            clone.setLocation(getLocation());
            clone.setTalentId(getTalentId());
            clone.setRoleId(getRoleId());
            clone.setSummary(getSummary());
            clone.setTaskQueueID(getTaskQueueID());
            clone.setWorkflowTaskId(getWorkflowTaskId());
            // taskMasterId is declared lower down, between the accessors, but it is copied here
            // like the other fields.
            clone.setTaskMasterId(getTaskMasterId());
            clone.setManagerGUID(getManagerGUID());
            clone.setStatusID(getStatusID());
            clone.setIsTerminated(isIsTerminated());
            clone.setTaskOwnerEmail(getTaskOwnerEmail());
            return clone;
        }

        public boolean isIsBookmarked() {
            return isBookmarked;
        }

        public void setIsBookmarked(boolean isBookmarked) {
            this.isBookmarked = isBookmarked;
        }

        public int getTalentId() {
            return talentId;
        }

        public void setTalentId(int talentId) {
            this.talentId = talentId;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public boolean isHasAmendment() {
            return hasAmendment;
        }

        public void setHasAmendment(boolean hasAmendment) {
            this.hasAmendment = hasAmendment;
        }

        public boolean isHasPendingTimesheet() {
            return hasPendingTimesheet;
        }

        public void setHasPendingTimesheet(boolean hasPendingTimesheet) {
            this.hasPendingTimesheet = hasPendingTimesheet;
        }

        public boolean isHasPendingExpenses() {
            return hasPendingExpenses;
        }

        public void setHasPendingExpenses(boolean hasPendingExpenses) {
            this.hasPendingExpenses = hasPendingExpenses;
        }

        public boolean isHasBackgroundChecks() {
            return hasBackgroundChecks;
        }

        public void setHasBackgroundChecks(boolean hasBackgroundChecks) {
            this.hasBackgroundChecks = hasBackgroundChecks;
        }

        public boolean isHasPendingDeliveryScore() {
            return hasPendingDeliveryScore;
        }

        public void setHasPendingDeliveryScore(boolean hasPendingDeliveryScore) {
            this.hasPendingDeliveryScore = hasPendingDeliveryScore;
        }

        public String getEngagementManager() {
            return engagementManager;
        }

        public void setEngagementManager(String engagementManager) {
            this.engagementManager = engagementManager;
        }

        public String getEngagementManagerEmail() {
            return engagementManagerEmail;
        }

        public void setEngagementManagerEmail(String engagementManagerEmail) {
            this.engagementManagerEmail = engagementManagerEmail;
        }

        public int getEngagementId() {
            return engagementId;
        }

        public void setEngagementId(int engagementId) {
            this.engagementId = engagementId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getManagerGUID() {
            return managerGUID;
        }

        public void setManagerGUID(Object managerGUID) {
            this.managerGUID = managerGUID;
        }

        public int getWorkflowTaskId() {
            return workflowTaskId;
        }

        public void setWorkflowTaskId(int workflowTaskId) {
            this.workflowTaskId = workflowTaskId;
        }

        /**
         * Declared among the accessors instead of with the other fields. clone still copies it and
         * Gson still serialises it like the rest.
         */
        private int taskMasterId;

        public int getTaskMasterId() {
            return taskMasterId;
        }

        public void setTaskMasterId(int taskMasterId) {
            this.taskMasterId = taskMasterId;
        }

        public boolean isIsTerminated() {
            return isTerminated;
        }

        public void setIsTerminated(boolean isTerminated) {
            this.isTerminated = isTerminated;
        }

        public Object getTaskAssignedDate() {
            return taskAssignedDate;
        }

        public void setTaskAssignedDate(Object taskAssignedDate) {
            this.taskAssignedDate = taskAssignedDate;
        }

        public Object getTaskCompletionDate() {
            return taskCompletionDate;
        }

        public void setTaskCompletionDate(Object taskCompletionDate) {
            this.taskCompletionDate = taskCompletionDate;
        }

        public Object getTaskQueueID() {
            return taskQueueID;
        }

        public void setTaskQueueID(Object taskQueueID) {
            this.taskQueueID = taskQueueID;
        }

        public Object getWfInstanceId() {
            return wfInstanceId;
        }

        public void setWfInstanceId(Object wfInstanceId) {
            this.wfInstanceId = wfInstanceId;
        }

        public Object getWfStatus() {
            return wfStatus;
        }

        public void setWfStatus(Object wfStatus) {
            this.wfStatus = wfStatus;
        }

        public Object getEngStatus() {
            return engStatus;
        }

        public void setEngStatus(Object engStatus) {
            this.engStatus = engStatus;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getWbsCodeDescription() {
            return wbsCodeDescription;
        }

        public void setWbsCodeDescription(String wbsCodeDescription) {
            this.wbsCodeDescription = wbsCodeDescription;
        }

        public String getWbsCode() {
            return wbsCode;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getStatusID() {
            return statusID;
        }

        public void setStatusID(int statusID) {
            this.statusID = statusID;
        }

        public Object getTalentEmail() {
            return talentEmail;
        }

        public void setTalentEmail(Object talentEmail) {
            this.talentEmail = talentEmail;
        }

        public Object getTalentName() {
            return talentName;
        }

        public void setTalentName(Object talentName) {
            this.talentName = talentName;
        }

        public String getTaskOwnerEmail() {
            return taskOwnerEmail;
        }

        public void setTaskOwnerEmail(String taskOwnerEmail) {
            this.taskOwnerEmail = taskOwnerEmail;
        }

        public Object getSummary() {
            return summary;
        }

        public void setSummary(Object summary) {
            this.summary = summary;
        }

        public Object getRoleName() {
            return roleName;
        }

        public void setRoleName(Object roleName) {
            this.roleName = roleName;
        }

        public Object getLocation() {
            return location;
        }

        public void setLocation(Object location) {
            this.location = location;
        }
    }

    /**
     * One expense entry on a sheet. amount and duration are strings, while expenseTypeId,
     * countryId and stateId are ints, and all are stored as given with no parsing or range checks.
     * This bean has its own JSON-based equals, so list methods such as contains and indexOf
     * compare line items by their full serialised content, attachments included.
     */
    public static class ExpenseLineItemsBean implements Serializable, Cloneable {

        private int freelancerExpenseID;
        private int expenseTypeId;
        private String transactionId;
        private String expenseType;
        private String expenseDate;
        private String amount;
        private Object currencyID;
        private Object currency;
        private String description;
        private String additionalInformation;
        /**
         * Spelled vender in the field and its accessors, so vender is also the JSON key that Gson
         * writes.
         */
        private String vender;
        private Object roomRate;
        private String startDate;
        private String endDate;
        private String duration;
        private String fromLocation;
        private String toLocation;
        private Object documentNumber;
        /**
         * Not transient here, unlike the attachment's rowState, so it does take part in this
         * bean's JSON-based equals and hashCode.
         */
        private int rowState;
        private Object ticketNumber;
        private String city;
        private int countryId;
        private int stateId;
        private boolean isIncentiveFee;
        /**
         * clone clones each element. Attachment rowState and localState are transient, so line
         * items whose attachments differ only in those two values serialise alike and compare
         * equal.
         */
        private ArrayList<ExpenseAttachmentsBean> expenseAttachments;
        /**
         * A separate list of strings. No code here keeps it in step with expenseAttachments.
         */
        private ArrayList<String> expenseAttachmentIDs;
        private boolean isNewOne;
        private Object state;

        /**
         * Copies each plain and Object-typed field through its setter, then rebuilds both lists. A
         * null list stays null in the copy, and an empty list becomes a new empty list.
         */
        @Override
        public ExpenseLineItemsBean clone() throws CloneNotSupportedException {
            ExpenseLineItemsBean clone = new ExpenseLineItemsBean();
            clone.setFreelancerExpenseID(this.getFreelancerExpenseID());
            clone.setExpenseTypeId(this.getExpenseTypeId());
            clone.setTransactionId(this.getTransactionId());
            clone.setExpenseType(this.getExpenseType());
            clone.setExpenseDate(this.getExpenseDate());
            clone.setAmount(this.getAmount());
            clone.setCurrencyID(this.getCurrencyID());
            clone.setCurrency(this.getCurrency());
            clone.setDescription(this.getDescription());
            clone.setAdditionalInformation(this.getAdditionalInformation());
            clone.setVender(this.getVender());
            clone.setRoomRate(this.getRoomRate());
            clone.setStartDate(this.getStartDate());
            clone.setEndDate(this.getEndDate());
            clone.setDuration(this.getDuration());
            clone.setFromLocation(this.getFromLocation());
            clone.setToLocation(this.getToLocation());
            clone.setDocumentNumber(this.getDocumentNumber());
            clone.setRowState(this.getRowState());
            clone.setTicketNumber(this.getTicketNumber());
            clone.setCity(this.getCity());
            clone.setState(this.getState());
            clone.setCountryId(this.getCountryId());
            clone.setStateId(this.getStateId());
            clone.setIncentiveFee(this.isIncentiveFee());
            clone.setNewOne(this.isNewOne());
            // Each attachment clone also fills in expenseDocumentId from documentId when it is
            // null, so a copied attachment can differ from its source in that one field.
            if (expenseAttachments != null) {
                ArrayList<ExpenseAttachmentsBean> dupExpenseAttachmentsBeen = new ArrayList<>();
                for (ExpenseAttachmentsBean expenseAttachmentsBean : expenseAttachments) {
                    dupExpenseAttachmentsBeen.add(expenseAttachmentsBean.clone());
                }
                clone.setExpenseAttachments(dupExpenseAttachmentsBeen);
            }

            // Strings are immutable, so a new list holding the same references is enough to make
            // an independent copy.
            if (expenseAttachmentIDs != null) {
                ArrayList<String> dupExpenseAttachmentIDsBeen = new ArrayList<>();
                for (String id : expenseAttachmentIDs) {
                    dupExpenseAttachmentIDsBeen.add(id);
                }
                clone.setExpenseAttachmentIDs(dupExpenseAttachmentIDsBeen);
            }

            return clone;
        }

        /**
         * Uses the same scheme as the sheet's equals: the two Gson JSON strings must match
         * exactly, and any serialisation exception gives false. Values are compared as text, so an
         * amount of "10" and an amount of "10.00" are not equal.
         */
        @Override
        public boolean equals(Object obj) {
            Gson gson = new Gson();
            try {
                return gson.toJson(this).equals(gson.toJson(obj));
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Hashes the same Gson JSON text that equals compares, so equal line items share a hash
         * code.
         */
        @Override
        public int hashCode() {
            // Serialises the whole line item, attachments included, on every call. Nothing is
            // cached, so the cost grows with the number of attachments.
            return new Gson().toJson(this).hashCode();
        }

        public int getFreelancerExpenseID() {
            return freelancerExpenseID;
        }

        public void setFreelancerExpenseID(int freelancerExpenseID) {
            this.freelancerExpenseID = freelancerExpenseID;
        }

        public int getExpenseTypeId() {
            return expenseTypeId;
        }

        public void setExpenseTypeId(int expenseTypeId) {
            this.expenseTypeId = expenseTypeId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public String getExpenseType() {
            return expenseType;
        }

        public void setExpenseType(String expenseType) {
            this.expenseType = expenseType;
        }

        public String getExpenseDate() {
            return expenseDate;
        }

        public void setExpenseDate(String expenseDate) {
            this.expenseDate = expenseDate;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * Stored as given. No numeric check is made, so any string or null is accepted.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public Object getCurrencyID() {
            return currencyID;
        }

        public void setCurrencyID(Object currencyID) {
            this.currencyID = currencyID;
        }

        public Object getCurrency() {
            return currency;
        }

        public void setCurrency(Object currency) {
            this.currency = currency;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAdditionalInformation() {
            return additionalInformation;
        }

        public void setAdditionalInformation(String additionalInformation) {
            this.additionalInformation = additionalInformation;
        }

        public String getVender() {
            return vender;
        }

        public void setVender(String vender) {
            this.vender = vender;
        }

        public Object getRoomRate() {
            return roomRate;
        }

        public void setRoomRate(Object roomRate) {
            this.roomRate = roomRate;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getFromLocation() {
            return fromLocation;
        }

        public void setFromLocation(String fromLocation) {
            this.fromLocation = fromLocation;
        }

        public String getToLocation() {
            return toLocation;
        }

        public void setToLocation(String toLocation) {
            this.toLocation = toLocation;
        }

        public Object getDocumentNumber() {
            return documentNumber;
        }

        public void setDocumentNumber(Object documentNumber) {
            this.documentNumber = documentNumber;
        }

        public int getRowState() {
            return rowState;
        }

        public void setRowState(int rowState) {
            this.rowState = rowState;
        }

        public Object getTicketNumber() {
            return ticketNumber;
        }

        public void setTicketNumber(Object ticketNumber) {
            this.ticketNumber = ticketNumber;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public boolean isIncentiveFee() {
            return isIncentiveFee;
        }

        public void setIncentiveFee(boolean incentiveFee) {
            isIncentiveFee = incentiveFee;
        }

        public ArrayList<ExpenseAttachmentsBean> getExpenseAttachments() {
            return expenseAttachments;
        }

        public void setExpenseAttachments(ArrayList<ExpenseAttachmentsBean> expenseAttachments) {
            this.expenseAttachments = expenseAttachments;
        }

        public ArrayList<String> getExpenseAttachmentIDs() {
            return expenseAttachmentIDs;
        }

        public void setExpenseAttachmentIDs(ArrayList<String> expenseAttachmentIDs) {
            this.expenseAttachmentIDs = expenseAttachmentIDs;
        }

        public int getStateId() {
            return stateId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public boolean isNewOne() {
            return isNewOne;
        }

        public void setNewOne(boolean newOne) {
            isNewOne = newOne;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        /**
         * A file attached to an expense line. It implements Serializable and Cloneable.
         * rowState and localState are transient, so Gson leaves them out of its JSON.
         */
        public static class ExpenseAttachmentsBean implements Serializable, Cloneable {

            private int id;
            private String lineItemId;
            private String expenseDocumentId;
            /**
             * Spelled doucumentsAsFile in the field and its accessors, so that is also the JSON
             * key that Gson writes.
             */
            private String doucumentsAsFile;
            /**
             * Being transient also drops this field from Java serialisation, so a deserialised
             * attachment has rowState 0. clone does copy it.
             */
            private transient int rowState;
            private String transactionId;
            private String expenseDocument;
            private String documentId;
            private String fileName;
            private String fileType;
            private String tsAsFile;
            private String fileLink;
            private String path;
            /**
             * Starts at 0 in a new bean. Java deserialisation also yields 0, because transient
             * fields skip their initialisers and keep the type's default.
             */
            private transient int localState = 0;

            /**
             * Copies each field through its setter, including the two transient ones.
             */
            @Override
            public ExpenseAttachmentsBean clone() throws CloneNotSupportedException {
                ExpenseAttachmentsBean clone = new ExpenseAttachmentsBean();
                clone.setId(this.getId());
                clone.setDoucumentsAsFile(this.getDoucumentsAsFile());
                clone.setLineItemId(this.getLineItemId());
                clone.setTransactionId(this.getTransactionId());
                clone.setExpenseDocument(this.getExpenseDocument());
                clone.setDocumentId(this.getDocumentId());
                clone.setFileName(this.getFileName());
                clone.setFileType(this.getFileType());
                // rowState and localState are copied here even though both are transient, so the
                // copy keeps in-memory state that Java serialisation and Gson would drop.
                clone.setRowState(this.getRowState());
                clone.setPath(this.getPath());
                clone.setFileLink(this.getFileLink());
                clone.setTsAsFile(this.getTsAsFile());
                // When expenseDocumentId is null, the copy takes documentId instead. For example,
                // a source with expenseDocumentId null and documentId "42" gives a clone whose
                // expenseDocumentId and documentId are both "42". A non-null expenseDocumentId is
                // copied unchanged.
                clone.setExpenseDocumentId(this.getExpenseDocumentId() == null ? this.getDocumentId() : this.getExpenseDocumentId());
                clone.setLocalState(this.getLocalState());
                return clone;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLineItemId() {
                return lineItemId;
            }

            public void setLineItemId(String lineItemId) {
                this.lineItemId = lineItemId;
            }

            public String getDoucumentsAsFile() {
                return doucumentsAsFile;
            }

            public void setDoucumentsAsFile(String doucumentsAsFile) {
                this.doucumentsAsFile = doucumentsAsFile;
            }

            public int getRowState() {
                return rowState;
            }

            public void setRowState(int rowState) {
                this.rowState = rowState;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public String getExpenseDocument() {
                return expenseDocument;
            }

            public void setExpenseDocument(String expenseDocument) {
                this.expenseDocument = expenseDocument;
            }

            public String getDocumentId() {
                return documentId;
            }

            public void setDocumentId(String documentId) {
                this.documentId = documentId;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getTsAsFile() {
                return tsAsFile;
            }

            public void setTsAsFile(String tsAsFile) {
                this.tsAsFile = tsAsFile;
            }

            public String getFileLink() {
                return fileLink;
            }

            public void setFileLink(String fileLink) {
                this.fileLink = fileLink;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getExpenseDocumentId() {
                return expenseDocumentId;
            }

            public void setExpenseDocumentId(String expenseDocumentId) {
                this.expenseDocumentId = expenseDocumentId;
            }

            public int getLocalState() {
                return localState;
            }

            public void setLocalState(int localState) {
                this.localState = localState;
            }
        }

        /**
         * Uses the same field names as ExpenseAttachmentsBean but has no expenseDocument,
         * documentId or tsAsFile, and it does not implement Serializable. lineItemId, rowState,
         * transactionId and localState are transient, so Gson's JSON for it can hold only id,
         * expenseDocumentId, doucumentsAsFile, fileName, fileType, fileLink and path.
         */
        public static class ExpenseAttachmentsDraftBean implements Cloneable {

            private int id;
            private transient String lineItemId;
            private String expenseDocumentId;
            private String doucumentsAsFile;
            private transient int rowState;
            private transient String transactionId;
            private String fileName;
            private String fileType;
            private String fileLink;
            private String path;
            private transient int localState = 0;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDoucumentsAsFile() {
                return doucumentsAsFile;
            }

            public void setDoucumentsAsFile(String doucumentsAsFile) {
                this.doucumentsAsFile = doucumentsAsFile;
            }

            public int getRowState() {
                return rowState;
            }

            public void setRowState(int rowState) {
                this.rowState = rowState;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public String getFileLink() {
                return fileLink;
            }

            public void setFileLink(String fileLink) {
                this.fileLink = fileLink;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getLineItemId() {
                return lineItemId;
            }

            public void setLineItemId(String lineItemId) {
                this.lineItemId = lineItemId;
            }

            public String getExpenseDocumentId() {
                return expenseDocumentId;
            }

            public void setExpenseDocumentId(String expenseDocumentId) {
                this.expenseDocumentId = expenseDocumentId;
            }

            public int getLocalState() {
                return localState;
            }

            public void setLocalState(int localState) {
                this.localState = localState;
            }
        }
    }

    /**
     * Three strings describing a WBS code. The sheet's getWbsCode hands out a new empty instance
     * when the sheet has none.
     */
    public static class WbsCodeBean implements Serializable, Cloneable {

        private String wbsCode;
        private String description;
        private String clientName;

        /**
         * Strings are immutable, so copying the three references gives a copy that is fully
         * independent of the source.
         */
        @SuppressWarnings("CopyConstructorMissesField")
        @Override
        protected WbsCodeBean clone() {
            WbsCodeBean clone = new WbsCodeBean();
            clone.setWbsCode(this.getWbsCode());
            clone.setDescription(this.getDescription());
            clone.setClientName(this.getClientName());
            return clone;
        }

        public String getWbsCode() {
            return wbsCode;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }
    }

    /**
     * Wraps a single comment string. The field shares its name with the sheet's list, so each
     * element of the sheet's comments array in the JSON carries its own comments key.
     */
    public static class CommentsBean implements Serializable, Cloneable {

        private String comments;

        @SuppressWarnings("CopyConstructorMissesField")
        @Override
        protected CommentsBean clone() {
            CommentsBean clone = new CommentsBean();
            clone.setComments(this.getComments());
            return clone;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

    }


    /**
     * Summary card for an expense. Its amount is a double, unlike the line item's string amount,
     * and it has no equals override of its own.
     */
    public static class ExpenseCardsBean implements Serializable, Cloneable {

        private String transactionId;
        private String description;
        private double amount;
        private String status;
        private String startDate;
        private String endDate;
        /**
         * Typed as Object, so super.clone shares the same referenced value between a card and its
         * copy.
         */
        private Object formatedDate;
        private boolean isIncentiveFee;

        /**
         * Uses Object.clone, a field-by-field shallow copy that picks up newly added fields
         * without any change here. The class implements Cloneable, so Object.clone does not throw
         * for it. The throws clause only makes callers such as TEReportBean.clone declare the
         * exception.
         */
        @Override
        protected ExpenseCardsBean clone() throws CloneNotSupportedException {
            return (ExpenseCardsBean) super.clone();
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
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

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public Object getFormatedDate() {
            return formatedDate;
        }

        public void setFormatedDate(Object formatedDate) {
            this.formatedDate = formatedDate;
        }

        public boolean isIncentiveFee() {
            return isIncentiveFee;
        }

        public void setIncentiveFee(boolean incentiveFee) {
            isIncentiveFee = incentiveFee;
        }
    }
}
