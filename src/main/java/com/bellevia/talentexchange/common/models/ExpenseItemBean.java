/*
 * Holds one expense entry's name, number, sub-number, location and an integer state, with plain
 * getters and setters and no validation.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

public class ExpenseItemBean implements Serializable {

    /**
     * state defaults to 0 and has no fixed set of values in this class.
     */
    private int state;
    private String expenseName;
    /**
     * The number and sub-number are Strings, so values such as leading zeros are kept as given;
     * nothing here combines them.
     */
    private String expenseNo;
    private String expenseSubNo;
    private String location;

    public String getExpenseName() {
        return expenseName;
    }

    public String getExpenseNo() {
        return expenseNo;
    }

    public String getExpenseSubNo() {
        return expenseSubNo;
    }

    public String getLocation() {
        return location;
    }

    public int getState() {
        return state;
    }

    public void setExpenseName(String expenseName) {
        this.expenseName = expenseName;
    }

    public void setExpenseNo(String expenseNo) {
        this.expenseNo = expenseNo;
    }

    public void setExpenseSubNo(String expenseSubNo) {
        this.expenseSubNo = expenseSubNo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setState(int state) {
        this.state = state;
    }
}
