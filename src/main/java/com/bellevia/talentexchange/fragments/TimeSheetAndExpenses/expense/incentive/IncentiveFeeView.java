/*
 * Builds the incentive fee section of an expense report as a form whose fields are disabled in
 * every mode, and shows the first line item of the shared report detail. createView inflates the
 * layout and binds the fields, then applyMode fills them. When the report has no line items,
 * fillDefaultExpense creates a single one, prefilled from the first expense card of
 * ExpenseMessage.reportBean. fillDefaultExpense writes to the fields, so it must run after
 * createView.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.incentive;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportBean;
import com.bellevia.talentexchange.common.models.te.TESendReportDetailBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseReportDetailFragment;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IncentiveFeeView {

    /**
     * Held weakly so that this helper does not keep the context alive.
     */
    WeakReference<Context> contextRef;
    ViewGroup parent;
    TESendReportDetailBean reportDetail;

    // Incentive fee fields
    EditText feeTypeField;
    EditText descriptionField;
    CustomDatePicker feeDatePicker;
    EditText amountField;

    public IncentiveFeeView(Context context, ViewGroup parent, TESendReportDetailBean reportDetail) {
        this.contextRef = new WeakReference<>(context);
        this.parent = parent;
        this.reportDetail = reportDetail;
    }

    public View createView(ExpenseReportDetailFragment.ViewMode viewMode) {
        View view = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.fragment_incentive_report_view, parent, false);
        feeTypeField = (EditText) view.findViewById(R.id.incentive_fee_type);
        // The fee type is a fixed label, so this field is disabled and can't take focus in any
        // mode.
        feeTypeField.setEnabled(false);
        feeTypeField.setFocusable(false);
        feeTypeField.setFocusableInTouchMode(false);
        descriptionField = (EditText) view.findViewById(R.id.description);
        feeDatePicker = (CustomDatePicker) view.findViewById(R.id.fee_date);
        amountField = (EditText)view.findViewById(R.id.fee_amount);
        feeDatePicker.setTvMonthHintText("MM/dd/yyyy");

        applyMode(viewMode);
        return view;
    }

    /**
     * Acts only when the report has no line items, so existing items are never replaced, although
     * the purpose is always overwritten. Without any expense card, the item gets today's date and
     * no description or amount, and the fields keep what they showed.
     */
    public void fillDefaultExpense() { // incentive fee
        reportDetail.getExpense().setPurpose("Incentive Fee Expense Report");
        if (reportDetail.getExpense().getExpenseLineItems() == null
                || reportDetail.getExpense().getExpenseLineItems().size() == 0) {
            TEReportBean.ExpenseLineItemsBean lineItem = new TEReportBean.ExpenseLineItemsBean();

            lineItem.setExpenseDate(DateUtils.currentDateString());
            // Prefill the line item from the first expense card
            if (ExpenseMessage.reportBean.getExpenseCards() != null
                    && !ExpenseMessage.reportBean.getExpenseCards().isEmpty()) {
                TEReportBean.ExpenseCardsBean expenseCardsBean = ExpenseMessage.reportBean.getExpenseCards().get(0);
                lineItem.setDescription(expenseCardsBean.getDescription());
                // The amount is converted to its string form through BigDecimal.
                lineItem.setAmount(new BigDecimal(expenseCardsBean.getAmount()).toString());

                descriptionField.setText(lineItem.getDescription());
                amountField.setText(lineItem.getAmount());
                // The picker falls back to today when the card has no start date; the line item's
                // own date stays today either way.
                if (TextUtils.isEmpty(expenseCardsBean.getStartDate())) {
                    feeDatePicker.setmDataPickerTime(DateUtils.currentDateString());
                } else {
                    feeDatePicker.setmDataPickerTime(expenseCardsBean.getStartDate());
                }
            }
            // Marks the item as a new incentive fee row, with a fixed type id and the type name
            // "Other".
            lineItem.setIncentiveFee(true);
            lineItem.setNewOne(true);
            lineItem.setRowState(1);
            lineItem.setExpenseTypeId(5);
            lineItem.setExpenseType("Other");
            ArrayList<TEReportBean.ExpenseLineItemsBean> lineItems = new ArrayList<>();
            lineItems.add(lineItem);

            reportDetail.getExpense().setExpenseLineItems(lineItems);
        }
    }

    /**
     * Every mode disables all four fields; VIEW and SAVED also give the date picker a bordered
     * background. The fields are then filled from the first line item, using today's date when it
     * has none. With no line items, the fields keep what they had.
     */
    public void applyMode(ExpenseReportDetailFragment.ViewMode viewMode) {
        switch (viewMode) {
            case EDIT:
                feeTypeField.setEnabled(false);
                descriptionField.setEnabled(false);
                feeDatePicker.setEnabled(false);
                amountField.setEnabled(false);
                break;
            case SAVED:
            case VIEW:
                feeTypeField.setEnabled(false);
                descriptionField.setEnabled(false);
                feeDatePicker.setEnabled(false);
                amountField.setEnabled(false);
                feeDatePicker.setBackgroundResource(R.drawable.edittext_border);
                break;
        }

        feeTypeField.setText("Incentive Fee");
        if (reportDetail != null && reportDetail.getExpense().getExpenseLineItems() != null
                && reportDetail.getExpense().getExpenseLineItems().size() > 0) {
            TEReportBean.ExpenseLineItemsBean lineItem = reportDetail.getExpense().getExpenseLineItems().get(0);

            if (TextUtils.isEmpty(lineItem.getExpenseDate())) {
                feeDatePicker.setmDataPickerTime(DateUtils.currentDateString());
            } else {
                feeDatePicker.setmDataPickerTime(lineItem.getExpenseDate());
            }

            descriptionField.setText(lineItem.getDescription());
            amountField.setText(lineItem.getAmount());
        }
    }
}
