/*
 * Request body for deleting expense line items: an int actionType plus an expense wrapper holding
 * a list of line items that carry only a transactionId. The nesting actionType → expense →
 * expenseLineItems → transactionId reproduces the JSON shape in the sample. Callers must build
 * each level themselves.
 */
package com.bellevia.talentexchange.common.models.te;

import java.util.List;

/**
 * 当删除一个cost 的时候我们需要向服务器发送一个请求，
 * 用来说明服务器需要干什么  并给出一个数据当作携带的参数
 *
 * 向服务器提交时只需要提交 transaction Id
 */

public class TEDeleteExpenseSendBean {

    /**
     * actionType : 1
     * expense : {"expenseLineItems":[{"transactionId":"HIF7013"}]}
     */

    private int actionType;
    /**
     * Null until set; this class never creates the wrapper or its list.
     */
    private ExpenseBean expense;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public ExpenseBean getExpense() {
        return expense;
    }

    public void setExpense(ExpenseBean expense) {
        this.expense = expense;
    }

    public static class ExpenseBean {
        /**
         * May hold any number of entries; nothing here limits the count or removes duplicate
         * transaction ids.
         */
        private List<ExpenseLineItemsBean> expenseLineItems;

        public List<ExpenseLineItemsBean> getExpenseLineItems() {
            return expenseLineItems;
        }

        public void setExpenseLineItems(
                List<ExpenseLineItemsBean> expenseLineItems) {
            this.expenseLineItems = expenseLineItems;
        }

        public static class ExpenseLineItemsBean {
            /**
             * transactionId : HIF7013
             */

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
