/*
 * Models one expense claim as a serializable tree: an Expense header holds its dates, purpose,
 * task, location, a stored total and status and mapping IDs, plus a list of ExpenseDetails line
 * items and a list of ExpenseAttachments. Each ExpenseDetails row can carry its own attachments as
 * well, and each detail and attachment records a freelancerExpenseID next to its own id. No method
 * parses dates, sums amounts or links IDs, so callers fill and read each level themselves. Lists
 * are kept by reference, so whoever passes one in shares it with the bean.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both nested classes are static, so details and attachments can be built on their own and only
 * belong to an Expense once placed in its lists.
 */
public class Expense implements Serializable {

    /**
     * Line items of this claim; null until setExpenseDetails is called, and the getter returns the
     * stored list itself rather than a copy.
     */
    private ArrayList<ExpenseDetails> expenseDetails;

    /**
     * Start and end dates are plain strings; nothing here parses them or checks that the start
     * comes before the end, so their format is whatever the producer writes.
     */
    private String endDate;
    private String startDate;
    /**
     * Defaults to 0 on a fresh object, so a 0 id cannot be told apart from one never set.
     */
    private int id;
    /**
     * purpose and purpuse are two separate fields with their own getters and setters; writing one
     * leaves the other unchanged, so a caller must fill the one its reader uses.
     */
    private String purpose;
    private String taskName;
    private String location;
    private String purpuse;
    /**
     * Stored as given by setTotalExpenses; it is not derived from the detail amounts, so adding or
     * editing a line item does not change it.
     */
    private double totalExpenses;
    /**
     * Status and mapping IDs are raw ints with default 0; this class attaches no meaning to
     * particular values.
     */
    private int timeAndExpenseStatusID;
    private int freelancerRoleWBSMappingID;
    /**
     * Attachments held at claim level, separate from the per-line lists inside each
     * ExpenseDetails; a file in one list does not appear in the other.
     */
    private ArrayList<ExpenseAttachments> expenseAttachments;


    public String getEndDate() {
        return endDate;
    }

    public ArrayList<ExpenseAttachments> getExpenseAttachments() {
        return expenseAttachments;
    }

    public ArrayList<ExpenseDetails> getExpenseDetails() {
        return expenseDetails;
    }

    public int getFreelancerRoleWBSMappingID() {
        return freelancerRoleWBSMappingID;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getPurpuse() {
        return purpuse;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTimeAndExpenseStatusID() {
        return timeAndExpenseStatusID;
    }

    public double getTotalExpenses() {
        return totalExpenses;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores the caller's list reference, so items added to that list later are visible through
     * getExpenseAttachments.
     */
    public void setExpenseAttachments(ArrayList<ExpenseAttachments> expenseAttachments) {
        this.expenseAttachments = expenseAttachments;
    }

    public void setExpenseDetails(ArrayList<ExpenseDetails> expenseDetails) {
        this.expenseDetails = expenseDetails;
    }

    public void setFreelancerRoleWBSMappingID(int freelancerRoleWBSMappingID) {
        this.freelancerRoleWBSMappingID = freelancerRoleWBSMappingID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setPurpuse(String purpuse) {
        this.purpuse = purpuse;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTimeAndExpenseStatusID(int timeAndExpenseStatusID) {
        this.timeAndExpenseStatusID = timeAndExpenseStatusID;
    }

    public void setTotalExpenses(double totalExpenses) {
        this.totalExpenses = totalExpenses;
    }


    /**
     * One line item of a claim. The fields cover several kinds of expense at once (room rate and
     * duration, from and to locations, ticket and document numbers, city and state), and nothing
     * enforces which are filled for a given expense type; unused ones keep their defaults.
     */
    public static class ExpenseDetails implements Serializable {

        private int id;
        private int freelancerExpenseID;
        private int expenseTypeID;
        private String expenseType;
        private String expenseDate;
        /**
         * amount is a double and currencyID and currency are separate strings; the class keeps all
         * three side by side without checking that the ID matches the currency text.
         */
        private double amount;
        private String currencyID;
        private String currency;


        private String description;
        private String additionalInformation;
        private String vender;
        private double roomRate;
        private String startDate;
        private String endDate;
        private int duration;
        private String fromLocation;
        private String toLocation;

        private String documentNumber;
        /**
         * Integer row state kept per line; this class reads and writes it but gives no values
         * special meaning.
         */
        private int rowState;
        private String ticketNumber;
        private String city;
        private String state;


        /**
         * Attachments for this line alone, passed in last in the full constructor and kept by
         * reference.
         */
        private ArrayList<ExpenseAttachments> expenseAttachments;

        /**
         * Leaves every field at its Java default (ints 0, doubles 0.0, strings and the attachment
         * list null), for callers that fill the row through setters.
         */
        public ExpenseDetails() {
        }

        /**
         * Takes every field positionally, and the order differs from the field order: duration
         * comes before fromLocation, and startDate and endDate come after documentNumber. For
         * example a call passing roomRate, 3, "A", "B", "D-1", start, end in that stretch sets
         * duration to 3, fromLocation to A, toLocation to B and documentNumber to D-1; since many
         * neighbouring parameters are Strings, a swapped argument still compiles.
         */
        public ExpenseDetails(int id, int freelancerExpenseID, int expenseTypeID, String expenseType, String expenseDate,
                              double amount, String currencyID, String currency, String description,
                              String additionalInformation, String vender, double roomRate, int duration,
                              String fromLocation, String toLocation, String documentNumber, String startDate, String endDate, int rowState,
                              String ticketNumber, String city, String state, ArrayList<ExpenseAttachments> expenseAttachments) {

            this.id = id;
            this.freelancerExpenseID = freelancerExpenseID;
            this.expenseTypeID = expenseTypeID;
            this.expenseType = expenseType;
            this.expenseDate = expenseDate;
            this.amount = amount;
            this.currencyID = currencyID;
            this.currency = currency;
            this.description = description;
            this.additionalInformation = additionalInformation;
            this.vender = vender;
            this.roomRate = roomRate;
            this.startDate = startDate;
            this.endDate = endDate;
            this.duration = duration;
            this.fromLocation = fromLocation;
            this.toLocation = toLocation;
            this.documentNumber = documentNumber;
            this.rowState = rowState;
            this.ticketNumber = ticketNumber;
            this.city = city;
            this.state = state;
            this.expenseAttachments = expenseAttachments;
        }

        public String getAdditionalInformation() {
            return additionalInformation;
        }

        public double getAmount() {
            return amount;
        }

        public String getCity() {
            return city;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencyID() {
            return currencyID;
        }

        public String getDescription() {
            return description;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public int getDuration() {
            return duration;
        }

        public String getEndDate() {
            return endDate;
        }

        public ArrayList<ExpenseAttachments> getExpenseAttachments() {
            return expenseAttachments;
        }

        public String getExpenseDate() {
            return expenseDate;
        }

        public String getExpenseType() {
            return expenseType;
        }

        public int getExpenseTypeID() {
            return expenseTypeID;
        }

        public int getFreelancerExpenseID() {
            return freelancerExpenseID;
        }

        public String getFromLocation() {
            return fromLocation;
        }

        public int getId() {
            return id;
        }

        public double getRoomRate() {
            return roomRate;
        }

        public int getRowState() {
            return rowState;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getState() {
            return state;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getToLocation() {
            return toLocation;
        }

        public String getVender() {
            return vender;
        }

        public void setAdditionalInformation(String additionalInformation) {
            this.additionalInformation = additionalInformation;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyID(String currencyID) {
            this.currencyID = currencyID;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setExpenseAttachments(ArrayList<ExpenseAttachments> expenseAttachments) {
            this.expenseAttachments = expenseAttachments;
        }

        public void setExpenseDate(String expenseDate) {
            this.expenseDate = expenseDate;
        }

        public void setExpenseType(String expenseType) {
            this.expenseType = expenseType;
        }

        public void setExpenseTypeID(int expenseTypeID) {
            this.expenseTypeID = expenseTypeID;
        }

        public void setFreelancerExpenseID(int freelancerExpenseID) {
            this.freelancerExpenseID = freelancerExpenseID;
        }

        public void setFromLocation(String fromLocation) {
            this.fromLocation = fromLocation;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRoomRate(double roomRate) {
            this.roomRate = roomRate;
        }

        public void setRowState(int rowState) {
            this.rowState = rowState;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTicketNumber(String ticketNumber) {
            this.ticketNumber = ticketNumber;
        }

        public void setToLocation(String toLocation) {
            this.toLocation = toLocation;
        }

        public void setVender(String vender) {
            this.vender = vender;
        }

    }

    /**
     * One attached file. The only constructor takes all six values, so Java adds no no-argument
     * constructor and every attachment must be built with them.
     */
    public static class ExpenseAttachments implements Serializable {
        private int id;
        private int freelancerExpenseID;
        private String fileName;
        private String fileType;
        private int rowState;
        /**
         * expenseDocument is a String; this class does not encode, decode or check it.
         */
        private String expenseDocument;

        /**
         * expenseDocument is the third argument even though it is the last field, so with new
         * ExpenseAttachments(5, 12, doc, "receipt.pdf", "pdf", 0) the id is 5, freelancerExpenseID
         * 12 and fileName receipt.pdf; the three adjacent String arguments can be swapped without
         * a compile error.
         */
        public ExpenseAttachments(int id, int freelancerExpenseID, String expenseDocument, String fileName, String fileType, int rowState) {
            this.id = id;
            this.freelancerExpenseID = freelancerExpenseID;
            this.fileName = fileName;
            this.fileType = fileType;
            this.rowState = rowState;
            this.expenseDocument = expenseDocument;
        }

        public String getExpenseDocument() {
            return expenseDocument;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public int getFreelancerExpenseID() {
            return freelancerExpenseID;
        }

        public int getId() {
            return id;
        }

        public int getRowState() {
            return rowState;
        }

        public void setExpenseDocument(String expenseDocument) {
            this.expenseDocument = expenseDocument;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setFreelancerExpenseID(int freelancerExpenseID) {
            this.freelancerExpenseID = freelancerExpenseID;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRowState(int rowState) {
            this.rowState = rowState;
        }
    }

}
