/*
 * Carries expense data on top of what RegisterResultBean holds: the current Expense, a list of
 * ExpenseWeeks summaries, an ExpenseHistory list, the profile and role IDs, and four lookup lists.
 * All four lookups (WBS codes, expense status types, expense types and currency types) reuse the
 * WbsCodes id/value/code shape, and WbsCodes renders as its value text. Apart from
 * WbsCodes.toString, every member only stores and returns what it is given; no list is built,
 * sorted or filtered here.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpenseResultBean extends RegisterResultBean {

    private Expense expense;
    private ArrayList<ExpenseWeeks> expenseWeeks;
    private ArrayList<WbsCodes> wbsCodes;
    /**
     * Status, expense and currency type lookups reuse WbsCodes, so each entry in these lists has
     * an id, value and code and prints as its value.
     */
    private ArrayList<WbsCodes> expenseStatusTypes;
    private ArrayList<WbsCodes> expenseTypes;
    private ArrayList<WbsCodes> currencyTypes;
    private ArrayList<ExpenseHistory> expenseHistory;
    /**
     * Plain int IDs defaulting to 0, kept apart from any IDs inside expense.
     */
    private int profileID;
    private int roleID;

    public ArrayList<WbsCodes> getCurrencyTypes() {
        return currencyTypes;
    }

    public Expense getExpense() {
        return expense;
    }

    public ArrayList<ExpenseHistory> getExpenseHistory() {
        return expenseHistory;
    }

    public ArrayList<WbsCodes> getExpenseStatusTypes() {
        return expenseStatusTypes;
    }

    public ArrayList<WbsCodes> getExpenseTypes() {
        return expenseTypes;
    }

    public ArrayList<ExpenseWeeks> getExpenseWeeks() {
        return expenseWeeks;
    }

    public int getProfileID() {
        return profileID;
    }

    public int getRoleID() {
        return roleID;
    }

    public ArrayList<WbsCodes> getWbsCodes() {
        return wbsCodes;
    }

    /**
     * Each list setter keeps the caller's reference; a null argument leaves the getter returning
     * null.
     */
    public void setCurrencyTypes(ArrayList<WbsCodes> currencyTypes) {
        this.currencyTypes = currencyTypes;
    }

    public void setExpense(Expense expense) {
        this.expense = expense;
    }

    public void setExpenseHistory(ArrayList<ExpenseHistory> expenseHistory) {
        this.expenseHistory = expenseHistory;
    }

    public void setExpenseStatusTypes(ArrayList<WbsCodes> expenseStatusTypes) {
        this.expenseStatusTypes = expenseStatusTypes;
    }

    public void setExpenseTypes(ArrayList<WbsCodes> expenseTypes) {
        this.expenseTypes = expenseTypes;
    }

    public void setExpenseWeeks(ArrayList<ExpenseWeeks> expenseWeeks) {
        this.expenseWeeks = expenseWeeks;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public void setWbsCodes(ArrayList<WbsCodes> wbsCodes) {
        this.wbsCodes = wbsCodes;
    }

    /**
     * A summary row for one expense: its id, description, amount, start and end dates, status and
     * type as text, plus formatedDate.
     */
    public static class ExpenseWeeks implements Serializable {

        private int expenseId;
        private String description;
        /**
         * amount is a double, so sums over many rows carry binary rounding; for example 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        private double amount;
        private String endDate;
        private String startDate;
        private String status;
        private String expenseType;
        /**
         * formatedDate is a separate string set by callers; nothing here derives it from startDate
         * or endDate, so the three can disagree if only some are updated.
         */
        private String formatedDate;

        public double getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getExpenseId() {
            return expenseId;
        }

        public String getExpenseType() {
            return expenseType;
        }

        public String getFormatedDate() {
            return formatedDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setExpenseId(int expenseId) {
            this.expenseId = expenseId;
        }

        public void setExpenseType(String expenseType) {
            this.expenseType = expenseType;
        }

        public void setFormatedDate(String formatedDate) {
            this.formatedDate = formatedDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * One history entry for an expense; duration and timeStamp are kept as text, so no time
     * arithmetic happens here.
     */
    public static class ExpenseHistory implements Serializable {

        private int expenseId;
        private String description;
        private String duration;
        private String timeStamp;
        private String status;

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public int getExpenseId() {
            return expenseId;
        }

        public String getStatus() {
            return status;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setExpenseId(int expenseId) {
            this.expenseId = expenseId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }

    /**
     * Generic id/value/code lookup entry used for WBS codes and the other lookup lists above.
     */
    public static class WbsCodes implements Serializable {
        private int id;
        private String value;
        private String code;

        /**
         * Returns value passed through StringUtils.trimOrEmpty rather than code or id, so string
         * concatenation or String.valueOf on an entry yields its display value; changing this
         * changes how every lookup list prints.
         */
        @Override
        public String toString() {
            return StringUtils.trimOrEmpty(value);
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
