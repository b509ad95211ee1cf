/*
 * Row view for one expense entry that shows a title, a formatted date and a currency-formatted
 * cost, and can mark the entry as in error. The constructor inflates te_expense_item_layout into
 * itself, looks up the child views and binds the stored strings, which are still unset at that
 * point. The setters then store each value and update its view at once. updateErrorState chooses
 * between the highlighted error look in edit mode and an icon-only marker otherwise.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class ExpenseItemView extends FrameLayout {
    private boolean itemError = false;
    private Context context;
    /**
     * Kept as the raw strings that were set, so the getters return them rather than the formatted
     * text shown.
     */
    String titleStr, dateStr, costStr, transactionId;

    TextView titleView, dateView, costView, dividerView;
    ImageView errorIcon;
    LinearLayout itemDividerLayout;



    public ExpenseItemView(Context context)
    {
        super(context);
        this.context = context;
        // Inflated without attaching and then added, so the layout becomes a child of this
        // FrameLayout and the lookups in initViews can reach its views.
        View view = LayoutInflater.from(context).inflate(R.layout.te_expense_item_layout, this, false);
        addView(view);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.expense_title);
        dateView = (TextView) findViewById(R.id.expense_date);
        costView = (TextView) findViewById(R.id.expense_cost);
        errorIcon = (ImageView) findViewById(R.id.expense_error);
        dividerView = (TextView) findViewById(R.id.expense_report_divider);
        itemDividerLayout = (LinearLayout) findViewById(R.id.expense_item_divider_layout);

        bindValues();
    }

    private void bindValues() {
        titleView.setText(titleStr);
        dateView.setText(DateUtils.formatDateOrEmpty(dateStr));
        // Guarded so a null or empty cost leaves the cost view untouched; at construction costStr
        // is still null.
        if (!TextUtils.isEmpty(costStr)) {
            costView.setText(StringUtils.formatCurrency(Double.parseDouble(costStr)));
        }
    }

    /**
     * Records the flag in every mode. In EDIT the row gets the orange look through
     * setItemErrorStage; in any other mode the background is forced white and only the icon shows
     * the error.
     */
    public void updateErrorState(boolean isVisible, ExpenseFragment2.ViewMode mode) {
        itemError = isVisible;
        if (mode == ExpenseFragment2.ViewMode.EDIT) {
            setItemErrorStage(isVisible);
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.white));
            errorIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public String getCost() {
        return costStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Unlike bindValues this has no empty check: Double.parseDouble throws for null, empty or
     * non-numeric text, so callers must pass a number such as "12.5".
     */
    public void setCost(String costStr) {
        this.costStr = costStr;
        costView.setText(StringUtils.formatCurrency(Double.parseDouble(costStr)));
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
        dateView.setText(DateUtils.formatDateOrEmpty(dateStr));
    }

    public void setDividerVisibility(boolean isVisibility) {
        dividerView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * True shows the icon, tints the row light orange and sets the inner divider layout white;
     * false hides the icon and sets the row white.
     */
    public void setItemErrorStage(boolean itemError) {
        this.itemError = itemError;
        if (itemError) {
            errorIcon.setVisibility(View.VISIBLE);
            this.setBackgroundColor(getResources().getColor(R.color.light_orange));
            itemDividerLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            errorIcon.setVisibility(View.GONE);
            this.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        titleView.setText(titleStr);
    }

    /**
     * Only stored for getTransactionId; nothing on screen shows it.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
