/*
 * Bundles one Expense with the integer profile and role IDs and a single selected WbsCodes entry,
 * holding each by reference with no checks.
 */
package com.bellevia.talentexchange.common.models;

public class ExpenseBean {

    private Expense expense;
    /**
     * profileID and roleId are ints here, while ExcuseReasonBean keeps the same names as Strings.
     */
    private int profileID;
    private int roleId;
    /**
     * Holds one WbsCodes entry, not a list; null until set.
     */
    private ExpenseResultBean.WbsCodes selectedWbsCodes;

    public Expense getExpense() {
        return expense;
    }

    public int getProfileID() {
        return profileID;
    }

    public int getRoleId() {
        return roleId;
    }

    public ExpenseResultBean.WbsCodes getSelectedWbsCodes() {
        return selectedWbsCodes;
    }

    public void setExpense(Expense expense) {
        this.expense = expense;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setSelectedWbsCodes(ExpenseResultBean.WbsCodes selectedWbsCodes) {
        this.selectedWbsCodes = selectedWbsCodes;
    }
}
