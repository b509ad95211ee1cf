/*
 * Builds and manages the header of an expense report screen: the report name, the WBS code with
 * its description and client name, and a banner explaining why the report can't be changed.
 * fillHeader fills the shared ReportHeader from the engagement in ExpenseMessage.reportBean.
 * createView inflates the layout and calls bindData, which shows the header and chooses the
 * banner. collectData later copies what the views hold back into the report detail bean. Touches
 * on the WBS code area go to the listener passed in by the caller.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.incentive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TEReturnedBean;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportBean;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.models.te.TESendReportDetailBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseReportDetailFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReportDetailView {

    WeakReference<Context> contextRef;
    /**
     * Values shown in the header; bindData reads them, so they must be filled before createView.
     */
    ReportHeader headerData;
    TESendReportDetailBean reportDetail;
    ViewGroup parent;
    /**
     * Attached to both the WBS layout and the WBS field, so the caller decides what a touch there
     * does.
     */
    View.OnTouchListener touchListener;

    TEReportState reportState;
    String transactionId;
    int engagementId;

    // Header views
    ViewGroup wbsCodeLayout;
    public EditText wbsCodeField;
    public EditText reportNameField;
    TextView wbsDescriptionView;
    TextView clientNameView;
    TextView titleView;
    TimeSheetPromptView promptView;

    public ReportDetailView(Context context, ViewGroup parent, String transactionId, int engagementId, ReportHeader headerData,
                            TESendReportDetailBean reportDetailBean, View.OnTouchListener touchListener) {
        this.contextRef = new WeakReference<>(context);
        this.headerData = headerData;
        this.reportDetail = reportDetailBean;
        this.parent = parent;
        this.touchListener = touchListener;
        this.transactionId = transactionId;
        this.engagementId = engagementId;
    }

    /**
     * Hides the banner first, so any state other than Returned, Approved, ApprovedLock or Canceled
     * leaves it hidden. Returned shows who returned the report, when, and their comment, in up to
     * four lines; the banner stays hidden if no comment is found. The approved and canceled states
     * point to the engagement manager in two lines.
     */
    private void updatePrompt(TEReportState.State reportState) {
        promptView.setVisibility(View.GONE);
        String description = "";
        String name = "";
        String email = "";
        int maxLines = 4;
        if (TEReportState.State.Returned.equals(reportState)) {
            TEReturnedBean.CommentsBean commentsBean = findReturnedComment();
            if (commentsBean == null) {
                LogUtils.logError("", "getReturnedComment but comments is empty");
                return;
            }
            name = commentsBean.getCreaterFullName();
            String comments = commentsBean.getComments();
            String commentDate = commentsBean.getCreatedDateTime();
            email = commentsBean.getCreaterEmailId();
            description = "Returned By " + name + "\n" + commentDate + "\n"
                    + comments;
        } else {
            if (TEReportState.State.ApprovedLock.equals(reportState)
                    || TEReportState.State.Approved.equals(reportState)
                    || TEReportState.State.Canceled.equals(reportState)) {
                name = ExpenseMessage.reportBean.getEngagement().getEngagementManager();
                email = ExpenseMessage.reportBean.getEngagement().getEngagementManagerEmail();
                maxLines = 2;
                description = "This report is being processed. Please contact "
                        + name + " if you need to make a change.";
            } else {
                return;
            }
        }

        promptView.setMaxLines(maxLines);
        promptView.setText(description, name, email);
        promptView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the cached returned-reports JSON and looks for the entry whose transaction id matches
     * that of ExpenseMessage.reportBean, not this view's transactionId. The first match ends the
     * search, and its first comment is returned. No cache, no match or no comments give null.
     */
    private TEReturnedBean.CommentsBean findReturnedComment() {
        List<TEReturnedBean.ExpensesBean> returnedExpenses = new ArrayList<>();
        String returnData = ACacheHelper.getJsonFromCache(contextRef.get(), "CACHE_TAG_RETURN_DATA", true);
        Gson responseGson = new Gson();
        TEReturnedBean returnedBean = responseGson.fromJson(returnData, TEReturnedBean.class);
        if (returnedBean != null) {
            returnedExpenses = returnedBean.getExpenses();
        }
        TEReturnedBean.CommentsBean commentsBean = null;
        for (TEReturnedBean.ExpensesBean returnItem : returnedExpenses) {
            if (returnItem.getExpenseSheet().getTransactionId().equals(ExpenseMessage.reportBean.getTransactionId())) {
                List<TEReturnedBean.CommentsBean> items = returnItem.getExpenseSheet().getComments();
                if (items != null && items.size() >= 1) {
                    commentsBean = items.get(0);
                }
                break;
            }
        }
        return commentsBean;
    }

    /**
     * reportState must be set before bindData, which reads it to choose the banner.
     */
    public View createView(ExpenseReportDetailFragment.ViewMode viewMode, TEReportState reportState, TimeSheetPromptView.OnClickCallback clickCallback) {
        View view = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.fragment_te_detail_report_view, parent, false);
        titleView = (TextView) view.findViewById(R.id.report_title);
        reportNameField = (EditText) view.findViewById(R.id.report_name);
        wbsCodeLayout = (ViewGroup) view.findViewById(R.id.wbs_code_layout);
        wbsCodeLayout.setOnTouchListener(touchListener);
        wbsCodeField = (EditText) view.findViewById(R.id.wbs_code);
        wbsCodeField.setOnTouchListener(touchListener);
        wbsDescriptionView = (TextView) view.findViewById(R.id.wbs_code_description);
        clientNameView = (TextView) view.findViewById(R.id.wbs_code_client_name);

        promptView = (TimeSheetPromptView) view.findViewById(R.id.prompt_view);
        promptView.setCallback(clickCallback);
        this.reportState = reportState;
        bindData(viewMode);
        return view;
    }

    /**
     * Copies the name and WBS fields into reportDetail, creating the bean, expense, engagement and
     * WBS objects when they are missing, so it also works when no report detail was passed in. The
     * WBS values go both to the engagement and to the expense's own WBS bean.
     */
    public void collectData() {
        if (reportDetail == null) {
            reportDetail = new TESendReportDetailBean();
        }
        if (reportDetail.getExpense() == null) {
            reportDetail.setExpense(new TEReportBean());
        }

        reportDetail.setActionType(6);
        reportDetail.getExpense().setTransactionId(transactionId);
        reportDetail.getExpense().setPurpose(reportNameField.getText().toString());
        if (reportDetail.getExpense().getEngagement() == null) {
            reportDetail.getExpense().setEngagement(new TEReportBean.EngagementBean());
        }
        reportDetail.getExpense().getEngagement().setEngagementId(engagementId);
        reportDetail.getExpense().getEngagement().setWbsCode(wbsCodeField.getText().toString());
        reportDetail.getExpense().getEngagement().setWbsCodeDescription(wbsDescriptionView.getText().toString());
        reportDetail.getExpense().getEngagement().setClientName(clientNameView.getText().toString());
        if (reportDetail.getExpense().getWbsCode() == null) {
            reportDetail.getExpense().setWbsCode(new TEReportBean.WbsCodeBean());
        }
        reportDetail.getExpense().getWbsCode().setWbsCode(wbsCodeField.getText().toString());
        reportDetail.getExpense().getWbsCode().setDescription(wbsDescriptionView.getText().toString());
        reportDetail.getExpense().getWbsCode().setClientName(clientNameView.getText().toString());
    }

    /**
     * Fills the views from headerData; a null title keeps whatever the field already shows. When a
     * WBS code is present, its values are also mirrored into reportDetail's WBS bean, which must
     * already exist at that point. EDIT lets only the WBS code change, while SAVED and VIEW lock
     * both fields; all three hide the title view.
     */
    public void bindData(ExpenseReportDetailFragment.ViewMode viewMode) {
        reportNameField.setVisibility(View.VISIBLE);

        if (headerData.title != null) {
            reportNameField.setText(headerData.title);
        }

        if (headerData.wbsCode != null) {
            wbsCodeField.setText(headerData.wbsCode);
            wbsDescriptionView.setText(headerData.wbsCodeDescription);
            wbsDescriptionView.setVisibility(View.VISIBLE);
            clientNameView.setText(headerData.clientName);
            clientNameView.setTypeface(FormatUtils.getFontTypeface(contextRef.get()));
            clientNameView.setVisibility(View.VISIBLE);

            reportDetail.getExpense().getWbsCode().setWbsCode(wbsCodeField.getText().toString());
            reportDetail.getExpense().getWbsCode().setDescription(wbsDescriptionView.getText().toString());
            reportDetail.getExpense().getWbsCode().setClientName(clientNameView.getText().toString());
        } else {
            wbsDescriptionView.setVisibility(View.GONE);
            clientNameView.setVisibility(View.GONE);
        }

        switch (viewMode) {
            case EDIT:
                titleView.setVisibility(View.GONE);
                reportNameField.setEnabled(false);
                wbsCodeField.setEnabled(true);
                break;
            case SAVED:
            case VIEW:
                titleView.setVisibility(View.GONE);
                reportNameField.setEnabled(false);
                wbsCodeField.setEnabled(false);
                break;
        }
        updatePrompt(reportState.getState());
    }

    /**
     * Sets the fixed title and, when the shared report and its engagement are loaded, copies in
     * the engagement's WBS code, description and client name; otherwise the WBS values stay as
     * they were.
     */
    public void fillHeader() { // incentive fee
        headerData.title = "Incentive Fee Expense Report";
        if (ExpenseMessage.reportBean != null && ExpenseMessage.reportBean.getEngagement() != null) {
            headerData.wbsCode = ExpenseMessage.reportBean.getEngagement().getWbsCode();
            headerData.wbsCodeDescription = ExpenseMessage.reportBean.getEngagement().getWbsCodeDescription();
            headerData.clientName = ExpenseMessage.reportBean.getEngagement().getClientName();
        }
    }

    /**
     * Shows a toast and returns false when the WBS field is empty.
     */
    public boolean validateWbsCode() {
        if (StringUtils.isEmpty(wbsCodeField.getText())) {
            Toast.makeText(contextRef.get(), "WBS code is required.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public ReportHeader getHeaderData() {
        return headerData;
    }
}
