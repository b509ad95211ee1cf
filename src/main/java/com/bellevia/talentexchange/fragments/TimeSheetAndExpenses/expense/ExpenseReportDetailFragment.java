/*
 * Shows one incentive-fee expense report in one of three modes (EDIT, SAVED, VIEW) and sends its
 * save, submit and delete requests to the Engagement Expense API. After onActivityCreated reads
 * the arguments, either loadIncentiveFee or loadReportFromServer stores the report in the static
 * ExpenseMessage.reportBean. initReportState, buildViews and refreshUi then derive a
 * TEReportState, create the header and fee views, and set up the toolbar action and the bottom
 * button. The toolbar action saves a draft or switches to edit mode, and the bottom button submits
 * or deletes, each posting expenseRequest, which copyExpenseToRequest fills with a clone of the
 * shared bean. State transitions are recorded in expenseMessage by transaction id, and
 * publishResult returns that message to the caller when the view is destroyed.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.ReceiveReportActionBean;
import com.bellevia.talentexchange.common.models.te.TECommonBean;
import com.bellevia.talentexchange.common.models.te.TEExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReceiveReportDetailBean;
import com.bellevia.talentexchange.common.models.te.TEReportBean;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.models.te.TESaveDraftBean;
import com.bellevia.talentexchange.common.models.te.TESendReportDeleteBean;
import com.bellevia.talentexchange.common.models.te.TESendReportDetailBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.SearchWbsCodeFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.SearchWbsCodeFragmentWithViews;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimesheetHistoryFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.incentive.IncentiveFeeView;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.incentive.ReportDetailView;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.incentive.ReportHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host toolbar's right text (Save or Edit) arrives in onRightTvClick and the back key arrives
 * in onBackPress. Both branch on viewMode first and on reportState second, so the two must agree
 * with what refreshSubmitButton and setupToolbar display.
 */
public class ExpenseReportDetailFragment extends ToolbarFragment {
    /**
     * In EDIT the header can be changed and the toolbar offers Save. SAVED is read-only and offers
     * Edit. VIEW has no toolbar action; initReportState sets it for Approved and ApprovedLock
     * reports.
     */
    public enum ViewMode {
        EDIT,
        SAVED,
        VIEW
    }

    /**
     * Shared by all instances. Its only use here is to set clickAllowed back to true 1500 ms after
     * a save starts.
     */
    static Handler mainHandler = new Handler();
    private View rootView;
    private ViewGroup titleLayout;
    private ViewGroup reportLayout;
    private ViewGroup expenseLayout;
    private ViewGroup historyLayout;
    private Button submitButton;
    /**
     * "0" marks a report that has no server id yet. saveExpenseDraft replaces it with the id the
     * server returns. The history link, the back key, the leave dialog and buildViews all branch
     * on this value.
     */
    private String transactionId = "0";
    private int engagementId, stateCode;
    /**
     * Read from the arguments. When true, the report comes from loadIncentiveFee and the history
     * area is hidden; when false, it comes from loadReportFromServer.
     */
    private boolean incentiveFirstCreated;
    private ViewMode viewMode = ViewMode.EDIT;
    private boolean saveInProgress = false;
    /**
     * False until the report and fee views have been added. While false, setViewMode and
     * onStateChanged only store the new value, and refreshUi creates the views instead of
     * rebinding them.
     */
    private boolean uiShown = false;
    /**
     * When set, buildViews also asks the server whether the engagement is still active for the
     * current user.
     */
    private boolean fromDeepLink = false;
    ReportHeader reportHeader;
    IncentiveFeeView incentiveFeeView;
    ReportDetailView reportDetailView;
    ExpenseHeaderView expenseHeader;
    TEReportState reportState;
    ExpenseLineState expenseState;
    /**
     * Holds one record per transaction id with its first and last state. It is handed back as the
     * fragment result in onDestroyView.
     */
    TEExpenseMessage expenseMessage = new TEExpenseMessage();
    /**
     * Request body for the save and submit calls. Its expense is a clone of
     * ExpenseMessage.reportBean made by copyExpenseToRequest, and this same object is passed to
     * ReportDetailView and IncentiveFeeView.
     */
    TESendReportDetailBean expenseRequest;

    /**
     * With more than one back-stack entry, a normal pop returns to the previous page. With one or
     * none, the pop runs immediately and the page FragmentFactory builds for code 1 is opened in
     * its place.
     */
    private void navigateBack() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
            pageTransition(activity, fragment, true);
        }
    }

    /**
     * Returns true at once, so the back press counts as handled while the dialog is open. On
     * confirm, a saved report stays on the page and drops back to SAVED, and a new report (id "0")
     * leaves the page.
     */
    private boolean showLeaveConfirmation() {
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation), getResources().getString(R.string.leave_page),
                activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!transactionId.equals("0")) {
                            setViewMode(ViewMode.SAVED);
                        } else {
                            navigateBack();
                        }
                    }
                });
        return true;
    }

    /**
     * A change counts only if the WBS field is non-empty and differs from the shared bean's code;
     * an empty field counts as unchanged. Example: saved code A1 with field A2 gives true, and an
     * empty field gives false. ExpenseMessage.reportBean and its WBS code must be set before this
     * runs.
     */
    private boolean isWbsChanged() {
        String wbsCode = reportDetailView.wbsCodeField.getText().toString();
        if (!StringUtils.isEmptyString(wbsCode)) {
            if (!wbsCode.equals(ExpenseMessage.reportBean.getWbsCode().getWbsCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read by canSubmit and by the history link in ExpenseHeaderView. buildViews creates a new
     * instance on every run, so showHistoryLink starts at true again each time.
     */
    class ExpenseLineState {
        List<TEReportBean.ExpenseLineItemsBean> lineItems;
        boolean showHistoryLink = true;
    }

    /**
     * Receives the transition callbacks of TEReportState and copies each one into expenseMessage.
     * Each record keeps the first from-state it sees and overwrites the last state. Example: a
     * save from Draft to Draft, then a submit from Draft to Submitted, leaves first Draft and last
     * Submitted. The id and engagement are written again each time, so the record follows the
     * current transactionId.
     */
    class ReportStateTracker extends TEReportState {

        ReportStateTracker(State defaultState) {
            super(defaultState);
        }

        @Override
        public void onSaveDraft(State fromState, State toState) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) {
                record.setFirstState(fromState);
            }
            record.setLastState(toState);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
            // Redraws only if the screen is already shown, so the bottom button and toolbar action
            // follow the new state.
            onStateChanged(toState);
        }

        @Override
        public void onSubmit(State fromState, State toState) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) {
                record.setFirstState(fromState);
            }
            record.setLastState(toState);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
            onStateChanged(toState);
        }

        @Override
        public void onWithdraw(State fromState, State toState) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) {
                record.setFirstState(fromState);
            }
            record.setLastState(toState);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
            onStateChanged(toState);
        }

        @Override
        public void onDelete(State fromState, State toState) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) {
                record.setFirstState(fromState);
            }
            // A deleted report is no longer marked as an incentive fee in the published record.
            // Unlike the other callbacks, this one does not call onStateChanged; sendDeleteRequest
            // navigates back right after deleteReport.
            record.setIncentiveFee(false);
            record.setLastState(toState);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
        }
    }

    /**
     * Submission is refused when any line is flagged by isLineItemBlocked (true means blocked), when
     * the report is Returned, or when the line list is present but empty. A null list does not
     * block.
     */
    private boolean canSubmit() {
        if (expenseState.lineItems != null) {
            for (int i = 0; i < expenseState.lineItems.size(); i++) {
                if (expenseHeader.isLineItemBlocked(expenseState.lineItems.get(i))) {
                    return false;
                }
            }
        }
        if (reportState.getState() == TEReportState.State.Returned) {
            return false;
        }
        // Reached only when no line is blocked and the state is not Returned. Example: two recent
        // lines of 10 each in Draft give true, a null list gives true, and an empty list gives
        // false.
        return expenseState.lineItems == null || expenseState.lineItems.size() != 0;
    }

    /**
     * Copies the shared bean into expenseRequest first, so this check and the submitReport call
     * after it both see the current lines. A missing or empty line list stops the submit and shows
     * a toast, but only while the fragment is attached.
     */
    private boolean validateHasExpenses() {
        copyExpenseToRequest();
        ArrayList<TEReportBean.ExpenseLineItemsBean> expenseLineItems = expenseRequest.getExpense().getExpenseLineItems();
        if (expenseLineItems == null || expenseLineItems.size() == 0) {
            if (isAdded()) {
                Toast.makeText(activity, "Expenses are required for submitting an expense report.", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * hideSoftInputFromWindow needs a window token. When nothing has focus, the content view
     * supplies it.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.findViewById(android.R.id.content);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Starts from Create and runs every check in order, so a later match replaces an earlier one.
     * A Draft display status becomes Draft only when the status id equals Draft's code, and
     * DraftApproved otherwise. The ApprovedLock and Canceled checks use the status id and run
     * last, so they win over any display status. A null bean or null display status leaves Create.
     */
    private TEReportState.State resolveReportState(TEReportBean bean) {
        TEReportState.State state = TEReportState.State.Create;
        if (bean != null && bean.getDisplayStatus() != null) {
            if (bean.getDisplayStatus().equals("Draft")) {
                state = bean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.Draft)
                        ? TEReportState.State.Draft : TEReportState.State.DraftApproved;
            }
            if (bean.getDisplayStatus().equals("Returned")) {
                state = TEReportState.State.Returned;
            }
            if (bean.getDisplayStatus().equals("Submitted")) {
                state = TEReportState.State.Submitted;
            }
            if (bean.getDisplayStatus().equals("Re-Submitted")) {
                state = TEReportState.State.ReSubmitted;
            }
            if (bean.getDisplayStatus().equals("Approved")) {
                state = TEReportState.State.Approved;
            }
            if (bean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.ApprovedLock)) {
                state = TEReportState.State.ApprovedLock;
            }
            if (bean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.Canceled)) {
                state = TEReportState.State.Canceled;
            }
        }
        return state;
    }

    /**
     * Builds the header area, which on this page carries only the Report History link. The add
     * button, item list and total of the shared layout are hidden. It also holds the per-line rule
     * that canSubmit applies.
     */
    class ExpenseHeaderView {
        Context context;
        ViewGroup headerView;
        RightImgTextView historyLink;
        ExpenseLineState expenseState;

        ExpenseHeaderView(Context context, ExpenseLineState state) {
            this.context = context;
            expenseState = state;
        }

        private void openReportHistory() {
            Bundle args = new Bundle();
            args.putInt("EXTRA_FROM_TYPE", 3);
            args.putString("EXTRA_TRANSACTION_ID", transactionId);
            BaseFragment fragment = new TimesheetHistoryFragment();
            fragment.setArguments(args);
            pageTransitionHide(fragment);
            LogUtils.logInfo("TEReportsDetailFragment", "startReportHistoryFragment");
        }

        public View buildView() {
            headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_te_detail_expense_view, expenseLayout, false);
            headerView.findViewById(R.id.rtv_add_expense).setVisibility(View.GONE);
            headerView.findViewById(R.id.expense_item_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.expense_total).setVisibility(View.GONE);
            // For a new report (id "0") the link is not configured at all and keeps whatever state
            // the layout gives it.
            if (!"0".equals(transactionId)) {
                historyLink = (RightImgTextView) headerView.findViewById(R.id.rtv_report_expense);
                historyLink.setTextColor(activity.getResources().getColor(R.color.orange));
                historyLink.setBackGroundColor(activity.getResources().getColor(R.color.white));
                if (expenseState.showHistoryLink) {
                    historyLink.setVisibility(View.VISIBLE);
                    historyLink.setContentText("Report History");
                    historyLink.setTvContentCaps(false);
                    historyLink.setTvContentBold(false);
                    historyLink.setRightImage(context.getResources().getDrawable(R.drawable.edit_profile_icon_more2));
                    historyLink.setOnItemClickListener(new RightImgTextView.OnRightImageClick() {
                        @Override
                        public void onRightImageClick() {
                            openReportHistory();
                        }
                    });
                } else {
                    if (historyLink != null) {
                        historyLink.setVisibility(View.GONE);
                    }
                }
            }
            return headerView;
        }

        /**
         * A line is allowed when it is dated no more than 120 days ago and also has an amount of
         * at most 25, an attachment, or the type Per Diem; every other line is blocked. Example:
         * amount 40, no attachment, type Meals gives true without reading the date. Amount 40 with
         * an attachment dated 30 days ago gives false. getAmount must be a number string, because
         * Double.parseDouble throws otherwise.
         */
        boolean isLineItemBlocked(TEReportBean.ExpenseLineItemsBean item) {
            boolean hasExpenseAttachment = false;
            boolean isPerDiemLine = false;
            if (item.getExpenseAttachments() != null && item.getExpenseAttachments().size() > 0) {
                hasExpenseAttachment = true;
            }
            if (!TextUtils.isEmpty(item.getExpenseType()) && "Per Diem".equals(item.getExpenseType())) {
                isPerDiemLine = true;
            }
            if (!(Double.parseDouble(item.getAmount()) > 25) || hasExpenseAttachment || isPerDiemLine) {
                // The parser expects DateUtils.formatDateOrEmpty to return MM/dd/yyyy text. An
                // empty result fails to parse, and the catch below then lets the line pass.
                String date = DateUtils.formatDateOrEmpty(item.getExpenseDate());

                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
                try {
                    // 120 * 24 * 3600 is 10,368,000, which still fits in an int. Multiplying by
                    // the long 1000L gives 10,368,000,000 ms without int overflow.
                    long longDate = dateFormat.parse(date).getTime();
                    // items dated within the last 120 days
                    if (longDate + 120 * 24 * 3600 * 1000L >= System.currentTimeMillis()) {
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        /**
         * Must run before buildView for the link to be shown. buildViews calls it right after it
         * creates the header.
         */
        public void enableHistoryLink() {
            expenseState.showHistoryLink = true;
        }

    }

    /**
     * Loads the user's engagements and checks that engagementId is among the active ones. A failed
     * request, a JSON syntax error, an unsuccessful response or an id missing from the list all
     * lead to showEngagementInactive, provided the fragment is still attached.
     */
    private void verifyEngagementActive() {
        String url = ApiConfig.BASE_URL + "api/Engagement/Talent/" + BaseApplication.getInstance().getUserId2()
                + "/Engagements";
        LogUtils.logInfo("TEReportsDetailFragment", "getRoleList");
        showLoading();
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("TEReportsDetailFragment", "get role list onErrorResponse:" + error);

                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError("TEReportsDetailFragment", "Fragment is not added");
                    return;
                }
                showEngagementInactive();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.logInfo("TEReportsDetailFragment", "get role list onResponse");
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError("TEReportsDetailFragment", "Fragment is not added");
                    return;
                }
                boolean activeEngagement = false;
                try {
                    Gson gson = new Gson();
                    TEEngagementsBean bean = gson.fromJson(response, TEEngagementsBean.class);
                    // When the response is unsuccessful, the loop never runs and activeEngagement
                    // stays false.
                    if (bean.isResponseSuccess()) {
                        List<TEEngagementsBean.ActiveEngagementsBean> list = bean.getActiveEngagements();
                        for (TEEngagementsBean.ActiveEngagementsBean ebean : list) {
                            if (ebean.getEngagementId() == engagementId) {
                                activeEngagement = true;
                                break;
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.logError("TEReportsDetailFragment", "parse get role list Exception:" + e);
                }
                if (!activeEngagement) {
                    showEngagementInactive();
                }
            }
        });
    }

    /**
     * Hides the page content and shows a persistent dialog whose button leaves the page, so an
     * inactive engagement cannot be edited from here.
     */
    private void showEngagementInactive() {
        getView().setVisibility(View.INVISIBLE);
        DialogUtils.showPersistentDialog("", activity.getString(R.string.te_engagement_not_active), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                navigateBack();
            }
        });
    }

    /**
     * Passed to ReportDetailView's constructor. In EDIT a finger-down opens the WBS code search
     * for this engagement, and onFragmentResult later reads the chosen TEWbsBean. It returns true
     * in every mode, so the touched view never handles the event itself.
     */
    class EngagementTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (viewMode == ViewMode.EDIT) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SearchWbsCodeFragment fragment = new SearchWbsCodeFragmentWithViews();
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
                    fragment.setArguments(bundle);
                    pageTransitionHide(fragment);
                }
            }
            return true;
        }
    }

    /**
     * Creates the request on first use. Each call replaces its expense with a fresh clone of the
     * shared bean, so edits to the request do not go to ExpenseMessage.reportBean itself. A null
     * shared bean leaves the request's expense as it was. A failed clone sets the expense to null.
     */
    private void copyExpenseToRequest() {
        if (expenseRequest == null) {
            expenseRequest = new TESendReportDetailBean();
        }
        if (ExpenseMessage.reportBean != null) {
            TEReportBean reportBean = null;
            try {
                reportBean = ExpenseMessage.reportBean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            expenseRequest.setExpense(reportBean);
        }
    }

    private boolean validateWbsCode() {
        return reportDetailView.validateWbsCode();
    }

    /**
     * Posts action type 7 with only the transaction id to the incentive fee delete endpoint. On
     * response status 1, reportState.deleteReport runs and the page is left. Any other status
     * shows the server's message if the fragment is attached.
     */
    private void sendDeleteRequest() {
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/IncentiveFee/Delete";
        Gson gson = new Gson();
        TESendReportDeleteBean delete = new TESendReportDeleteBean();
        delete.setActionType(7);
        TESendReportDeleteBean.ExpenseBean eBean = new TESendReportDeleteBean.ExpenseBean();
        eBean.setTransactionId(transactionId);
        delete.setExpense(eBean);
        String json = gson.toJson(delete);
        showLoading();
        Log.e("HLA", "delete:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            ApiClient.post(activity, url, jsonObject, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isAdded()) {
                        hideLoading();
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        if (isAdded()) {
                            hideLoading();
                        }

                        Gson gson = new Gson();
                        ReceiveReportActionBean bean = gson.fromJson(response, ReceiveReportActionBean.class);
                        if (bean.getResponseStatus() == 1) {
                            reportState.deleteReport();
                            navigateBack();
                        } else {
                            if (isAdded()) {
                                Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        LogUtils.logError("TEReportsDetailFragment", "sendChangeStateToServer error:" + e);
                    }
                }
            });
        } catch (JSONException e) {
            if (isAdded()) {
                hideLoading();
            }
            e.printStackTrace();
        }
    }

    /**
     * Expects expenseRequest to be filled already. SubmitClickListener does this by calling
     * validateHasExpenses, which copies the shared bean, before changeState runs this method.
     * Action type 1 marks a submit. On status 1, reportState.submit runs and the page is popped
     * off the back stack.
     */
    private void submitReport() {
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/User/Action";
        Gson gson = new Gson();
        expenseRequest.setActionType(1);
        String json = gson.toJson(expenseRequest);
        Log.e("HLA", "submit:" + json);
        showLoading();
        try {
            // The Gson string is parsed again into a JSONObject because ApiClient.post takes one.
            // A JSONException here hides the loader and sends nothing.
            JSONObject jsonObject = new JSONObject(json);
            ApiClient.post(activity, url, jsonObject, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    if (isAdded()) {
                        hideLoading();
                    }

                    try {
                        Gson gson = new Gson();
                        ReceiveReportActionBean bean = gson.fromJson(response, ReceiveReportActionBean.class);
                        if (bean.getResponseStatus() == 1) {
                            reportState.submit();
                            popBackStack();
                        } else {
                            if (isAdded()) {
                                Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.logError("TEReportsDetailFragment", "sendChangeStateToServer error:" + e);
                    }
                }
            });
        } catch (JSONException e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Without a network connection it returns before any request. The body asks the Display
     * endpoint for this transaction and engagement, with fixed sort and view values and the
     * incentive fee flag set. A response counts as loaded only with status 1 and a non-null line
     * list. Then the sheet becomes the shared bean, and initReportState, buildViews and refreshUi
     * run in that order, because refreshUi reads the reportState that initReportState sets.
     */
    private void loadReportFromServer() {
        if (!InputValidator.checkNetwork(activity)) {
            onLoadFailed();
            return;
        }
        JSONObject js = new JSONObject();
        try {
            js.put("isSortAscending", false);
            js.put("sortColumnId", 1);
            js.put("view", 3);
            js.put("transactionID", transactionId);
            js.put("engagementID", engagementId);
            js.put("isPwCUserEdit", false);
            js.put("isIncentiveFee", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";
        showLoading();
        ApiClient.post(activity, url, js, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                onLoadFailed();
                if (isAdded()) {
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError("TEReportsDetailFragment", "Fragment is not added");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    TEReceiveReportDetailBean bean = gson.fromJson(response, TEReceiveReportDetailBean.class);
                    if (1 == bean.getResponseStatus()) {
                        // Set before initReportState, which may change it to VIEW. In the reverse
                        // order, approved reports would end up in SAVED.
                        setViewMode(ViewMode.SAVED);
                        ExpenseMessage.reportBean = bean.getExpenseSheet();
                        if (ExpenseMessage.reportBean.getExpenseLineItems() != null) {
                            initReportState();
                            buildViews();
                            refreshUi();
                            return;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.logError("TEReportsDetailFragment", "loadDataFromNetWork exception:" + e.getMessage());
                    onLoadFailed();
                }
                // Reached for every other outcome: a status other than 1, a null line list, or a
                // JSON syntax error.
                Toast.makeText(activity, "Get data error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing while the shared bean is null. Approved and ApprovedLock reports get the
     * approved title and VIEW mode; every other state keeps the current mode and gets the details
     * title. It ends by copying the bean into expenseRequest, so later saves start from the loaded
     * data.
     */
    private void initReportState() {
        if (ExpenseMessage.reportBean != null) {
            TEReportState.State state = resolveReportState(ExpenseMessage.reportBean);
            reportState = new ReportStateTracker(state);
            if (reportState.getState() == TEReportState.State.ApprovedLock ||
                    reportState.getState() == TEReportState.State.Approved) {
                setToolbarTitle(activity.getResources().getString(R.string.expenses_approved_report_title));
                setViewMode(ViewMode.VIEW);
                setupToolbar();
            } else {
                setToolbarTitle(activity.getResources().getString(R.string.expenses_report_details_title));
            }
            copyExpenseToRequest();
        }
    }

    /**
     * On the first call (uiShown false), the report and fee containers are filled with newly
     * created views. Later calls rebind those views to the current mode and data. The history
     * header, toolbar action and bottom button are rebuilt on every call. reportState,
     * reportDetailView, incentiveFeeView and expenseHeader must already exist, so this runs after
     * buildViews.
     */
    private void refreshUi() {
        Log.e("Robin", "updateUI...." + uiShown);
        if (uiShown) {
            reportDetailView.fillHeader();
            incentiveFeeView.fillDefaultExpense();
            reportDetailView.bindData(viewMode);
            incentiveFeeView.applyMode(viewMode);
        } else {
            // Clearing first means a second creation does not stack a duplicate view in the
            // container.
            reportLayout.removeAllViews();
            reportLayout.addView(reportDetailView.createView(viewMode, reportState, promptCallback));
            expenseLayout.removeAllViews();
            expenseLayout.addView(incentiveFeeView.createView(viewMode));
        }
        historyLayout.removeAllViews();
        historyLayout.addView(expenseHeader.buildView());
        setupToolbar();
        reportLayout.setVisibility(View.VISIBLE);
        showEmptyState();
        refreshSubmitButton();
        uiShown = true;
    }

    private void onLoadFailed() {

    }

    private void refreshUiIfShown() {
        if (uiShown)
            refreshUi();
    }

    /**
     * Maps the three ExpenseMessage mode codes to ViewMode. Any other code returns early and
     * leaves the current mode unchanged.
     */
    public void setModeByCode(int mode) {
        ViewMode viewMode;
        switch (mode) {
            case ExpenseMessage.MODE_EDIT_CODE:
                viewMode = ViewMode.EDIT;
                break;
            case ExpenseMessage.MODE_SAVE_CODE:
                viewMode = ViewMode.SAVED;
                break;
            case ExpenseMessage.MODE_VIEW_CODE:
                viewMode = ViewMode.VIEW;
                break;
            default:
                return;
        }
        setViewMode(viewMode);
    }

    /**
     * Setting the mode it already has does nothing. A new mode redraws at once only if the UI is
     * shown; otherwise the first refreshUi applies it.
     */
    public void setViewMode(ViewMode viewMode) {
        if (viewMode != this.viewMode) {
            this.viewMode = viewMode;
            refreshUiIfShown();
        }
    }

    /**
     * The argument itself is not used; refreshUi reads the current state back from reportState.
     */
    private void onStateChanged(TEReportState.State newState) {
        if (uiShown) {
            refreshUi();
        }
    }

    /**
     * Serves both the Submit and the Re-submit button and always requests Submitted, which
     * changeState turns into submitReport. validateHasExpenses runs first and fills
     * expenseRequest.
     */
    class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (validateHasExpenses()) {
                changeState(TEReportState.State.Submitted);
            }
        }
    }

    /**
     * Serves both Delete Draft and Delete Report. changeState shows a confirm dialog before any
     * request is sent.
     */
    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeState(TEReportState.State.Delete);
        }
    }

    /**
     * Posts expenseRequest to the Draft endpoint; isCreate tells a first save of a new report
     * apart from an update. Responses that arrive after the fragment is detached are ignored. A
     * status other than 1 shows the server's message.
     */
    private void saveExpenseDraft(final boolean isCreate) {
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Draft";
        Gson gson = new Gson();
        JSONObject jsObj = null;
        try {
            String json = gson.toJson(expenseRequest);
            jsObj = new JSONObject(json);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        showLoading();
        ApiClient.post(activity, url, jsObj, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                try {
                    Gson gson = new Gson();
                    TESaveDraftBean bean = gson.fromJson(response, TESaveDraftBean.class);
                    if (bean.getResponseStatus() == 1) {
                        // The server's transaction id is stored before the reload and before
                        // obtainReport. That way the reload fetches the new report, and the
                        // Create-to-Draft record is filed under the real id instead of "0".
                        if (isCreate) {
                            ExpenseMessage.reportBean = expenseRequest.getExpense();
                            transactionId = bean.getTransactionId();
                            loadReportFromServer();
                            TEExpenseMessage.Report eReportBean = expenseMessage.obtainReport(transactionId);
                            eReportBean.setTransactionId(transactionId);
                            eReportBean.setEngagementID(engagementId);
                            eReportBean.setIncentiveFee(true);
                            eReportBean.setFirstState(TEReportState.State.Create);
                            eReportBean.setLastState(TEReportState.State.Draft);
                            setViewMode(ViewMode.SAVED);
                        } else {
                            // A response that comes back after the user has left edit mode is
                            // dropped, so it does not switch modes again.
                            if (viewMode != ViewMode.EDIT) {
                                return;
                            }
                            // The shared bean takes the saved expense before the state and mode
                            // change, so the redraw that follows shows what was sent.
                            ExpenseMessage.reportBean = expenseRequest.getExpense();
                            reportState.saveDraft();
                            reportDetailView.reportNameField.clearFocus();
                            reportDetailView.wbsCodeField.clearFocus();
                            setViewMode(ViewMode.SAVED);
                        }
                    } else {
                        if (isAdded()) {
                            Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("TEReportsDetailFragment", "server error.");
                }
            }
        });
    }

    /**
     * Codes come from refreshSubmitButton. Codes 1 and 2 are enabled only when canSubmit allows.
     * Codes 3 and 4 are always-enabled delete buttons. Codes 0 and 5 hide the button, and any
     * other code leaves it as it is. Each call sets a new click listener, which replaces the old
     * one.
     */
    private void updateSubmitButton(int type) {
        switch (type) {
            //set Submit button
            case 1:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("Submit");
                submitButton.setEnabled(canSubmit());
                submitButton.setBackgroundResource(R.drawable.orange_bg_clicked_darkorange_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.white));
                submitButton.setOnClickListener(new SubmitClickListener());
                break;
            //set re-submit button
            case 2:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("Re-submit");
                submitButton.setEnabled(canSubmit());
                submitButton.setBackgroundResource(R.drawable.orange_bg_clicked_darkorange_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.white));
                submitButton.setOnClickListener(new SubmitClickListener());
                break;
            //set delete draft button
            case 3:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                submitButton.setText("Delete Draft");
                submitButton.setBackgroundResource(R.drawable.white_bg_clicked_whitegrey_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.orange));
                submitButton.setOnClickListener(new DeleteClickListener());
                break;
            //set delete report button
            case 4:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                submitButton.setText("Delete Report");
                submitButton.setBackgroundResource(R.drawable.white_bg_clicked_whitegrey_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.orange));
                submitButton.setOnClickListener(new DeleteClickListener());
                break;
            //hide button
            case 5:
                submitButton.setVisibility(View.GONE);
                break;
            case 0:
                submitButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every successful load. It installs the keyboard-dismiss touch, creates fresh
     * header and fee helpers bound to expenseRequest, and either draws a new report at once or
     * leaves drawing to refreshUi.
     */
    private void buildViews() {
        installKeyboardDismissOnTouch(activity);
        reportHeader = new ReportHeader();
        expenseState = new ExpenseLineState();
        // Created only once and reused on later loads. The other helpers are created again on
        // every call.
        if (reportDetailView == null) {
            reportDetailView = new ReportDetailView(activity, reportLayout, transactionId, engagementId, reportHeader, expenseRequest, new EngagementTouchListener());
        }
        reportDetailView.fillHeader();
        expenseHeader = new ExpenseHeaderView(activity, expenseState);
        expenseHeader.enableHistoryLink();
        incentiveFeeView = new IncentiveFeeView(activity, expenseLayout, expenseRequest);
        // A new report has nothing to load, so its views are drawn here directly with a Create
        // state and uiShown set.
        if (transactionId.equals("0")) {
            setToolbarTitle(activity.getResources().getString(R.string.expenses_report_details_title));
            reportState = new ReportStateTracker(TEReportState.State.Create);
            reportLayout.addView(reportDetailView.createView(viewMode, reportState, promptCallback));
            expenseLayout.addView(incentiveFeeView.createView(viewMode));
            uiShown = true;
            setupToolbar();
        } else {
            // A loaded report's views are drawn by the refreshUi call that follows, with the
            // reportState initReportState set.
            uiShown = false;
        }
        if (fromDeepLink) {
            verifyEngagementActive();
        }
        // Fetches common data only when neither the memory cache nor an earlier load has supplied
        // it.
        loadCommonData();
    }

    /**
     * EDIT offers Save and SAVED offers Edit, both through setActionText. VIEW returns before any
     * text is set and calls setDirty(false) instead.
     */
    void setupToolbar() {
        String title;
        switch (viewMode) {
            case EDIT:
                title = "Save";
                setDirty(true);
                break;
            case SAVED:
                title = "Edit";
                setDirty(true);
                break;
            default:
                setDirty(false);
                return;
        }
        setActionText(title);
    }

    public void showEmptyState() {
    }

    /**
     * Passed to ReportDetailView.createView. The email action checks the address against the
     * current user before any mail app opens, and the answer arrives in emailCallback.
     */
    TimeSheetPromptView.OnClickCallback promptCallback = new TimeSheetPromptView.OnClickCallback() {
        @Override
        public void onEmailClicked(String email) {
            LogUtils.logInfo("TEReportsDetailFragment", "onEmailClicked");
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, email, BaseApplication.getInstance().getUserId2(), emailCallback);
        }

        // Opens the same history page as the Report History link, but takes the transaction id
        // from the shared bean instead of the transactionId field.
        @Override
        public void onViewDetailClicked() {
            LogUtils.logInfo("TEReportsDetailFragment", "onViewDetailClicked");

            ToolbarFragment fragment = new TimesheetHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_FROM_TYPE", 3);
            bundle.putString("EXTRA_TRANSACTION_ID", ExpenseMessage.reportBean.getTransactionId());
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
    };

    /**
     * The loader is hidden on both outcomes, and nothing else happens once the fragment is
     * detached. An active address opens a chooser with a plain-text send intent addressed to it;
     * if no app can handle it, the error is only logged. An inactive address shows a dismiss
     * dialog.
     */
    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onFailure() {
            hideLoading();
        }

        @Override
        public void onResult(boolean emailActive, String email) {
            hideLoading();
            if (isAdded()) {
                if (emailActive) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    try {
                        startActivity(Intent.createChooser(intent, "send mail"));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logError("TEReportsDetailFragment", "send mail failed");
                    }
                } else {
                    DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
                }
            }
        }
    };

    /**
     * Picks a button code from viewMode and reportState. Example: SAVED with Draft gives 1
     * (Submit), SAVED with Returned gives 2 (Re-submit), EDIT with a Draft state gives 3 (Delete
     * Draft), and EDIT with Returned gives 4 (Delete Report). Create, the submitted, approved and
     * canceled states, and Delete hide the button.
     */
    public void refreshSubmitButton() {
        int buttonCode;
        switch (viewMode) {
            case EDIT:
                switch (reportState.getState()) {
                    case Draft:
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                        buttonCode = 3;
                        break;
                    case Returned:
                        buttonCode = 4;
                        break;
                    case Create:
                    case Submitted:
                    case ReSubmitted:
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        updateSubmitButton(0);
                        return;
                    // A state not listed above returns without touching the button.
                    default:
                        return;
                }
                break;
            case SAVED:
                switch (reportState.getState()) {
                    case Draft:
                        buttonCode = 1;
                        break;
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                    case Returned:
                        buttonCode = 2;
                        break;
                    case Create:
                    case Submitted:
                    case ReSubmitted:
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        updateSubmitButton(0);
                        return;
                    default:
                        return;
                }
                break;
            case VIEW:
                // In VIEW every state ends with the button hidden: Canceled and Approved through
                // code 5, all others through code 0.
                switch (reportState.getState()) {
                    case Canceled:
                    case Approved:
                        buttonCode = 5;
                        break;
                    default:
                        updateSubmitButton(0);
                        return;
                }
                break;
            default:
                return;
        }
        updateSubmitButton(buttonCode);
    }

    /**
     * Completes the record for the current transaction id before the result is sent: the first
     * state only if none was recorded yet, then the current state as last. If the shared bean is
     * set, it adds the first line's description, the total, the dates and the bean's transaction
     * id. With no reportState yet, the record is left as it is. expenseMessage is put in the
     * result bundle under "message" either way.
     */
    public void publishResult() {
        Bundle bundle = new Bundle();
        TEExpenseMessage.Report eReportBean = expenseMessage.obtainReport(transactionId);
        if (eReportBean != null) {
            if (reportState != null) {
                if (eReportBean.getFirstState() == null) {
                    eReportBean.setFirstState(reportState.getState());
                }
                eReportBean.setLastState(reportState.getState());
                TEReportBean reportBean = ExpenseMessage.reportBean;
                if (reportBean != null) {
                    if (reportBean.getExpenseLineItems() != null) {
                        if (reportBean.getExpenseLineItems().size() > 0) {
                            eReportBean.setDescription(reportBean.getExpenseLineItems().get(0).getDescription());
                        }
                    }
                    eReportBean.setTransactionId(reportBean.getTransactionId());
                    eReportBean.setCost(reportBean.getTotalExpenses());
                    eReportBean.setStartDate(reportBean.getStartDate());
                    eReportBean.setEndDate(reportBean.getEndDate());
                }
            }
        }
        bundle.putSerializable("message", expenseMessage);
        super.setResult(bundle);
    }

    /**
     * Fetches the incentive fee sheet for this engagement; the id is put into the
     * INCENTIVE_FEE_URL format string. Success requires status 1 and a non-null expense card list,
     * unlike loadReportFromServer, which checks the line list. The same initReportState,
     * buildViews and refreshUi sequence then runs, and the mode stays as the arguments set it. A
     * failed or unreadable response only hides the loader.
     */
    public void loadIncentiveFee() {
        showLoading();
        Log.e("Robin", "loadIncentiveFee>>>>" + engagementId);
        String url = String.format(ApiConfig.INCENTIVE_FEE_URL, engagementId);
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                try {
                    Gson gson = new Gson();
                    TEReceiveReportDetailBean bean = gson.fromJson(response, TEReceiveReportDetailBean.class);
                    if (1 == bean.getResponseStatus()) {
                        ExpenseMessage.reportBean = bean.getExpenseSheet();
                        if (ExpenseMessage.reportBean.getExpenseCards() != null) {
                            initReportState();
                            buildViews();
                            refreshUi();
                            return;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.logError("TEReportsDetailFragment", "loadDataFromNetWork exception:" + e.getMessage());
                    onLoadFailed();
                }
            }
        });
    }

    /**
     * Reads the memory cache first, and if the cached JSON parses, stores it in the static
     * ExpenseMessage.commonBean.
     */
    public void loadCommonData() {
        String json = ACacheHelper.getMemoryCache(activity, "CACHE_TAG_COMMON_DATA");
        if (json != null) {
            Gson gson = new Gson();
            try {
                TECommonBean bean = gson.fromJson(json, TECommonBean.class);
                ExpenseMessage.commonBean = bean;
            } catch (JsonSyntaxException e) {
                LogUtils.logInfo("TEReportsDetailFragment", "common data get from cache error.");
            }
        }
        // A bean from the cache or from an earlier load stops the request here. commonBean is
        // static, so one successful load also serves later pages.
        if (ExpenseMessage.commonBean != null)
            return;
        String url = ApiConfig.BASE_URL
                + "api/Engagement/Common/Data";
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                TECommonBean bean = gson.fromJson(response, TECommonBean.class);
                // Only a response with status 1 replaces commonBean; an error response leaves it
                // as it was.
                if (bean.getResponseStatus() == 1) {
                    ExpenseMessage.commonBean = bean;
                }
            }
        });
    }

    /**
     * Runs after onCreateView has set rootView. The arguments supply the id, engagement, flags and
     * starting mode. Without arguments the report is treated as new (id "0") and stays in EDIT.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            transactionId = getArguments().getString("transactionId", "0");
            engagementId = getArguments().getInt("engagementID", 0);
            stateCode = getArguments().getInt("stateCode");
            incentiveFirstCreated = getArguments().getBoolean("incentiveFirstCreated");
            fromDeepLink = getArguments().getBoolean("EXTRA_FROM_DEEP_LINK", false);
            setModeByCode(getArguments().getInt("modeCode"));
        }

        titleLayout = (ViewGroup) rootView.findViewById(R.id.title_layout);
        reportLayout = (ViewGroup) rootView.findViewById(R.id.report_layout);
        expenseLayout = (ViewGroup) rootView.findViewById(R.id.expense_layout);
        historyLayout = (ViewGroup) rootView.findViewById(R.id.history_layout);
        submitButton = (Button) rootView.findViewById(R.id.submit_report);
        expenseLayout.setBackgroundColor(getResources().getColor(R.color.white));
        ((LinearLayout.LayoutParams) expenseLayout.getLayoutParams()).setMargins(0, Utility.dpToPx(8), 0, 0);
        ((LinearLayout.LayoutParams) reportLayout.getLayoutParams()).setMargins(0, Utility.dpToPx(8), 0, 0);

        // For a first-created incentive fee, the history area is hidden and the fee sheet is
        // fetched. Otherwise the existing report is loaded and the history area shown.
        if (incentiveFirstCreated) {
            historyLayout.setVisibility(View.GONE);
            loadIncentiveFee();
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            loadReportFromServer();
        }
    }

    /**
     * Returning false lets the host handle the back key. In EDIT, a changed WBS code asks for
     * confirmation first. A new report with no change returns false, and a saved report drops back
     * to SAVED and stays on the page. Every other mode leaves the page.
     */
    @Override
    public boolean onBackPress() {
        switch (viewMode) {
            case EDIT:
                if (isWbsChanged()) {
                    return showLeaveConfirmation();
                } else {
                    if (transactionId.equals("0")) {
                        return false;
                    } else {
                        setViewMode(ViewMode.SAVED);
                    }
                }
                return true;
            default:
                break;
        }
        navigateBack();
        return true;
    }

    /**
     * rootView is kept for onActivityCreated, which looks up the containers inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_te_detail_report, container, false);
        return rootView;
    }

    /**
     * publishResult runs here, so the caller gets the state record however the view goes away:
     * back key, delete or submit.
     */
    @Override
    public void onDestroyView() {
        hideKeyboard();
        publishResult();
        hideLoading();
        super.onDestroyView();
    }

    /**
     * A TEWbsBean from the WBS search is written into the header data and rebound in the current
     * mode. A returned message that reports an expense change reloads the whole report from the
     * server.
     */
    @Override
    public void onFragmentResult(Bundle bundle) {
        if (bundle != null) {
            TEWbsBean bean = (TEWbsBean) bundle.getSerializable("EXTRA_WBS_CODE");
            if (bean != null) {
                ReportHeader reportHeaderData = reportDetailView.getHeaderData();
                reportHeaderData.wbsCode = bean.getWbsCode();
                reportHeaderData.wbsCodeDescription = bean.getDescription();
                reportHeaderData.clientName = bean.getClientName();
                reportDetailView.bindData(viewMode);
            }
            TEExpenseMessage emsg = (TEExpenseMessage) bundle.getSerializable("message");
            if (emsg != null) {
                if (emsg.isHasExpenseChange()) {
                    loadReportFromServer();
                }
            }
        }
        super.onFragmentResult(bundle);
    }

    /**
     * Debounce flag for the Save action. It goes false when a save starts and mainHandler sets it
     * true again 1500 ms later, so repeated taps inside that window are ignored.
     */
    boolean clickAllowed = true;

    /**
     * In EDIT, Save validates the WBS code and then saves by state. In SAVED, Edit switches to
     * EDIT for the editable states and does nothing for the others. VIEW shows no action text, so
     * a tap there is treated as an error.
     */
    @Override
    public void onRightTvClick() {
        Utility.hideKeyboard(rootView);
        switch (viewMode) {
            case EDIT:
                if (!clickAllowed) {
                    return;
                }
                // Saving continues only when reportDetailView.validateWbsCode() returns true. Returning
                // here leaves clickAllowed true, so no lock is taken.
                if (!validateWbsCode()) {
                    clickAllowed = true;
                    return;
                }
                clickAllowed = false;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickAllowed = true;
                    }
                }, 1500);
                // Create is the only path that calls collectData before saving and the only one
                // that saves with isCreate true. Canceled, Approved, ApprovedLock and Delete
                // throw, because they are never expected in EDIT.
                switch (reportState.getState()) {
                    case Create:
                        reportDetailView.collectData();
                        incentiveFeeView.fillDefaultExpense();
                        saveExpenseDraft(true);
                        break;
                    case Draft:
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                    case Submitted:
                    case ReSubmitted:
                        incentiveFeeView.fillDefaultExpense();
                        saveExpenseDraft(false);
                        break;
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        throw new TEReportState.ErrorStateException("do not have "
                                + reportState.getState() + " state in edit mode");
                }
                break;
            case SAVED:
                // only these states switch to edit mode
                switch (reportState.getState()) {
                    case Draft:
                    case DraftApproved:
                    case DraftReturned:
                    case DraftSubmitted:
                    case Returned:
                    case Submitted:
                    case ReSubmitted:
                        setViewMode(ViewMode.EDIT);
                        break;
                    default:
                        return;
                }
                break;
            case VIEW:
                throw new TEReportState.ErrorStateException("in View state ,do not have right button. ");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint((isVisibleToUser));
    }

    /**
     * Sorts a requested state into a save, a submit or a confirmed delete. Create, Canceled,
     * Approved, ApprovedLock and Returned cannot be requested from here and throw.
     */
    private void changeState(TEReportState.State state) {
        switch (state) {
            case Create:
            case Canceled:
            case Approved:
            case ApprovedLock:
            case Returned:
                throw new TEReportState.ErrorStateException(
                        "we do not have permission to change state to" + state);
            case Draft:
            case DraftSubmitted:
            case DraftReturned:
            case DraftApproved:
                saveExpenseDraft(false);
                break;
            case Submitted:
            case ReSubmitted:
                submitReport();
                break;
            case Delete:
                DialogUtils.showConfirmDialog("", getString(R.string.te_expense_report_delete_dialog_msg), activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDeleteRequest();
                    }
                });
                break;
        }
    }

    /**
     * Any touch that reaches the window's decor view hides the soft keyboard, using the same
     * fallback to the content view as hideKeyboard. Returning false lets the touch carry on.
     * setOnTouchListener replaces any listener already set on the decor view.
     */
    private void installKeyboardDismissOnTouch(final Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view == null) {
                    view = activity.findViewById(android.R.id.content);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
    }
}
