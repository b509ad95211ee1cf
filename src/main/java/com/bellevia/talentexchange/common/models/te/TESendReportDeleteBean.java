/*
 * Wraps an action code and a nested expense that holds only a transaction id, as a mutable bean
 * whose setters store values unchanged and whose unset fields read as 0 or null.
 */
package com.bellevia.talentexchange.common.models.te;

public class TESendReportDeleteBean {

    private int actionType;
    private ExpenseBean expense;

    public int getActionType() {
        return actionType;
    }

    public ExpenseBean getExpense() {
        return expense;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setExpense(ExpenseBean expense) {
        this.expense = expense;
    }

    public static class ExpenseBean {

        private String transactionId;

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }
    }
}
