/*
 * Shows one expense report row: title, date period, formatted cost and a status label with icon.
 * The constructor inflates te_report_item_layout into this frame and caches its children, so each
 * setter can store its value and update the matching child right away. The state field starts as
 * Draft, but no child reflects it until setState is called, so the status views show the layout's
 * own content until then. setStateVisibility and setDividerVisibility only toggle parts of the
 * row.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class TEReportItem extends FrameLayout {

    private String expenseTitle;
    private String startDate;
    private String endDate;
    private double cost;
    private TEReportState.State state = TEReportState.State.Draft;

    TextView titleView;
    TextView periodView;
    TextView costView;
    ImageView stateIconView;
    TextView stateTextView;
    ViewGroup stateLayout;
    TextView dividerView;

    public TEReportItem(Context context) {
        this(context, null);
    }

    public TEReportItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with this frame as parent for its layout parameters but not
        // attached, then added explicitly, so it becomes the child whose views initViews finds.
        addView(LayoutInflater.from(context).inflate(R.layout.te_report_item_layout, this, false));
        initViews();
    }

    private void initViews() {
        // Sets a white background on the whole row, then caches the inflated children so the
        // setters do not search the tree each time.
        setBackgroundColor(getResources().getColor(R.color.white));

        titleView = (TextView) findViewById(R.id.expense_title);
        periodView = (TextView) findViewById(R.id.expense_period);
        costView = (TextView) findViewById(R.id.expense_cost);
        stateIconView = (ImageView) findViewById(R.id.expense_state_icon);
        stateTextView = (TextView) findViewById(R.id.expense_state_text);
        stateLayout = (ViewGroup) findViewById(R.id.expense_state_layout);
        dividerView = (TextView) findViewById(R.id.expense_report_divider);
    }

    private void updatePeriodText() {
        // Each side stays empty when its date is null or formats to an empty string, and the
        // period is blank only when both are empty. With a start date and no end date, the text is
        // the formatted start followed by the dash with nothing after it.
        String start = "";
        if (startDate != null) {
            start = DateUtils.formatDateOrEmpty(startDate);
        }

        String end = "";
        if (endDate != null) {
            end = DateUtils.formatDateOrEmpty(endDate);
        }

        if (StringUtils.isEmptyString(start) && StringUtils.isEmptyString(end)) {
            periodView.setText("");
        } else {
            periodView.setText(start + "—" + end);
        }
    }

    private void updateStateView() {
        // Every Draft variant shows grey "Draft" text with the icon INVISIBLE, which keeps its
        // space so the text does not shift. Submitted and ReSubmitted show the same icon visible,
        // and Returned shows the return icon with dark red text. Create, ApprovedLock and Approved
        // are only logged, so the status views keep whatever they showed before.
        switch (state) {
            case Create:
                LogUtils.logError("TEReportItem", "report in error state." + state);
                break;
            case Draft:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_resubmitted));
                stateIconView.setVisibility(INVISIBLE);
                stateTextView.setText("Draft");
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.grey));
                break;
            case DraftSubmitted:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_resubmitted));
                stateIconView.setVisibility(INVISIBLE);
                stateTextView.setText("Draft");
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.grey));
                break;
            case DraftReturned:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_resubmitted));
                stateIconView.setVisibility(INVISIBLE);
                stateTextView.setText("Draft");
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.grey));
                break;
            case DraftApproved:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_resubmitted));
                stateIconView.setVisibility(INVISIBLE);
                stateTextView.setText("Draft");
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.grey));
                break;
            case Submitted:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_resubmitted));
                stateTextView.setText("Submitted");
                stateIconView.setVisibility(VISIBLE);
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.grey));
                break;
            case ReSubmitted:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_resubmitted));
                stateTextView.setText("Re-submitted");
                stateIconView.setVisibility(VISIBLE);
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.grey));
                break;
            case Returned:
                stateIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_return));
                stateTextView.setText("Returned");
                stateIconView.setVisibility(VISIBLE);
                stateTextView.setTextColor(getContext().getResources().getColor(R.color.dark_red));
                break;
            case ApprovedLock:
                LogUtils.logError("TEReportItem", "report in error state." + state);
                break;
            case Approved:
                LogUtils.logError("TEReportItem", "report in error state." + state);
                break;
        }
    }


    /**
     * Both dates are replaced together and the period text is rebuilt from them at once.
     */
    public void setDates(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        updatePeriodText();
    }

    public double getCost() {
        return cost;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpenseTitle() {
        return expenseTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public TEReportState.State getState() {
        return state;
    }

    /**
     * The raw amount is kept for getCost while the view shows it formatted by
     * StringUtils.formatCurrency.
     */
    public void setCost(double cost) {
        this.cost = cost;
        costView.setText(StringUtils.formatCurrency(cost));
    }

    public void setDividerVisibility(boolean show) {
        // GONE removes the divider's space from the layout, unlike the INVISIBLE used for the
        // state icon.
        dividerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setReportTitle(String expenseTitle) {
        this.expenseTitle = expenseTitle;
        titleView.setText(expenseTitle);
    }

    /**
     * Converts a numeric state code through TEReportState.getStateByCode and renders the result
     * the same way as the enum overload.
     */
    public void setState(int state) {
        setState(TEReportState.getStateByCode(state));
    }

    public void setState(TEReportState.State state) {
        this.state = state;
        updateStateView();
    }

    public void setStateVisibility(int visibility) {
        stateLayout.setVisibility(visibility);
    }
}
