/*
 * Shows, edits, submits and deletes one expense report: a header with the report name and WBS
 * code, a list of line items with a running total, and a bottom button whose role depends on the
 * report state and the view mode. onCreateView runs setupFragment. A new report (transactionId
 * "0") gets empty views in the Create state. An existing report is fetched from the Display
 * endpoint, stored in the static ExpenseMessage.reportBean, mapped to a TEReportState by
 * resolveState and drawn by showReport. The toolbar action switches between EDIT and SAVED, and
 * saves a draft when leaving EDIT; submit and delete go through applyStateAction. State
 * transitions are recorded in expenseMessage, which publishResult passes back in a result bundle
 * when the view is destroyed.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.common.models.TEReturnedBean;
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
import com.bellevia.talentexchange.common.network.FormatUtils;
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
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.SearchWbsCodeFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.SearchWbsCodeFragmentWithViews;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimesheetHistoryFragment;
import com.bellevia.talentexchange.dashboard.FragmentFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseFragment2 extends ToolbarFragment {
    /**
     * Static, so every instance of this fragment shares it; the only use is the delayed task that
     * re-enables isClickAllowed after a toolbar save.
     */
    static Handler uiHandler = new Handler();
    /**
     * Request body for the Draft and User/Action endpoints. syncReportFromUi and
     * ReportHeader.collectForm fill it from the loaded report and the current inputs just before
     * it is serialized.
     */
    TESendReportDetailBean reportDetail;
    ReportHeader header;
    ExpenseSection expenseSection;
    /**
     * Header values that ReportHeader.bindForm pushes into the views. They are filled from the
     * loaded report by fillFromReport, or from a WBS search result in onFragmentResult.
     */
    ReportFormData formData;
    /**
     * Line items, total and history flag that ExpenseSection renders. loadFromReport refreshes
     * them from ExpenseMessage.reportBean.
     */
    ExpenseData expenseData;
    /**
     * Assigned in setupFragment for a new report, or in applyReport once a fetch succeeds. Many
     * methods call getState() on it, so for an existing report nothing that reads it may run
     * before the first fetch returns; publishResult checks it for null for this reason.
     */
    TEReportState reportState;
    private View rootView;
    private ViewGroup titleLayout;
    private ViewGroup reportLayout;
    private ViewGroup expenseLayout;
    private Button submitButton;
    /**
     * "0" marks a report the server has not stored yet. It is replaced from the fragment
     * arguments, or by the id returned from the first draft save, and it keys every expenseMessage
     * record.
     */
    private String transactionId = "0";
    private int engagementId, stateCode;
    /**
     * Starts in EDIT; setupFragment may change it through the modeCode argument, and applyReport
     * forces VIEW for approved, locked or canceled reports.
     */
    private ViewMode mode = ViewMode.EDIT;
    private boolean isPending = false;
    /**
     * Set once the header and expense views are in their layouts. showReport uses it to choose
     * between building views and rebinding them, and refreshIfReady and refreshAfterSave skip
     * redraws until it is set.
     */
    private boolean isViewReady = false;
    /**
     * Holds a record per transaction with its first and last state and summary fields. It is
     * serialized into the result bundle by publishResult so the previous screen can react to the
     * change.
     */
    TEExpenseMessage expenseMessage = new TEExpenseMessage();
    /**
     * Debounce flag for the toolbar Save action: onRightTvClick clears it when a save starts and
     * uiHandler sets it back 1500 ms later, so a second tap inside that window does nothing.
     */
    boolean isClickAllowed = true;

    /**
     * Attached to the prompt view in bindForm. The email link first checks that the address
     * belongs to an active user; the detail link opens the history screen for the transaction of
     * ExpenseMessage.reportBean.
     */
    TimeSheetPromptView.OnClickCallback promptCallback = new TimeSheetPromptView.OnClickCallback() {
        @Override
        public void onEmailClicked(String emailAddress) {
            LogUtils.logInfo("TEReportsDetailFragment", "onEmailClicked");
            // The loading indicator stays up while the async email check runs; emailCallback hides
            // it in both onResult and onFailure.
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, emailAddress,
                    BaseApplication.getInstance().getUserId2(), emailCallback);
        }

        @Override
        public void onViewDetailClicked() {
            LogUtils.logInfo("TEReportsDetailFragment", "onViewDetailClicked");
            ToolbarFragment fragment = new TimesheetHistoryFragment();
            Bundle bundle = new Bundle();
            // The same type value that ExpenseSection.openReportHistory sends, so both entry
            // points open the history screen the same way.
            bundle.putInt("EXTRA_FROM_TYPE", 2);
            bundle.putString("EXTRA_TRANSACTION_ID", ExpenseMessage.reportBean.getTransactionId());
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
    };

    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {

        @Override
        public void onResult(boolean emailUser, String emailAddress) {
            // send the mail only when the address belongs to an active user
            hideLoading();
            // The result can arrive after the fragment has been detached, and startActivity and
            // the dialog both need an attached fragment and a live activity.
            if (isAdded()) {
                if (emailUser) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    String sendTo[] = {emailAddress};
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
                    // If no activity can take the chooser intent, the ActivityNotFoundException is
                    // only logged and the screen stays as it is.
                    try {
                        startActivity(Intent.createChooser(emailIntent, "send mail"));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logError("TEReportsDetailFragment", "send mail failed");
                    }
                } else {
                    // An address that does not belong to an active user gets an informational
                    // dialog instead of an email intent.
                    DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
                }
            }
        }

        @Override
        public void onFailure() {
            hideLoading();
        }
    };

    /**
     * With more than one back stack entry, the pop is done asynchronously. Otherwise the stack is
     * popped at once and the fragment that FragmentFactory.createFragment returns for 1 is shown,
     * so the screen is always replaced by something.
     */
    private void goBack() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment timeSheetFragment = FragmentFactory.createFragment(activity, 1);
            pageTransition(activity, timeSheetFragment, true);
        }
    }

    /**
     * Always returns true, so the back press is consumed while the dialog is open. On confirm, a
     * report that already has a transaction id drops back to SAVED mode. That redraws through
     * showReport, which rebinds the inputs from the loaded values in formData. A new report
     * instead leaves the screen with goBack.
     */
    private boolean confirmLeave() {
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation), getResources().getString(R.string.leave_page), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            if (!transactionId.equals("0")) {
                setMode(ViewMode.SAVED);
            } else {
                goBack();
            }
            }
        });
        return true;
    }

    /**
     * For a new report (reportBean null), the screen counts as changed when either the name or the
     * WBS code input has text. For a loaded report, the name is compared with getPurpose() and the
     * WBS code with reportBean.getWbsCode().getWbsCode(). For example, a loaded purpose "Trip"
     * edited to "Trip 2" returns true.
     */
    private boolean hasUnsavedChanges() {
        if (ExpenseMessage.reportBean == null) {
            String reportName = header.nameInput.getText().toString();
            String wbsCode = header.wbsInput.getText().toString();
            return !(StringUtils.isEmptyString(reportName) && StringUtils.isEmptyString(wbsCode));
        } else {
            String reportName = header.nameInput.getText().toString();
            String wbsCode = header.wbsInput.getText().toString();
            boolean nameEqual = reportName.equals(ExpenseMessage.reportBean.getPurpose());
            if (!nameEqual || !wbsCode.equals(ExpenseMessage.reportBean.getWbsCode().getWbsCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Submitting is not allowed when a line item is past its deadline, when the report
     * is returned, or when the line item list is empty.
     */
    private boolean canSubmit() {
        // One line item flagged by isPastDeadline is enough to block submission, whatever the
        // state.
        if (expenseData.expenseLineItems != null) {
            for (int i = 0; i < expenseData.expenseLineItems.size(); i++) {
                if (expenseSection.isPastDeadline(expenseData.expenseLineItems.get(i))) {
                    return false;
                }
            }
        }

        if (reportState.getState() == TEReportState.State.Returned) {
            return false;
        }

        // A null list passes this check and an empty list fails it. SubmitClickListener checks the
        // count again in validateExpenses at click time, because canSubmit runs only when the
        // button is configured.
        return expenseData.expenseLineItems == null || expenseData.expenseLineItems.size() != 0;
    }

    /**
     * Syncs the UI into reportDetail first, so the check sees the same data that submitReport will
     * send. After syncReportFromUi, ensureLineItems has replaced a null list with an empty one, so
     * in practice an empty list is what stops submission here.
     */
    private boolean validateExpenses() {
        syncReportFromUi();
        ArrayList<TEReportBean.ExpenseLineItemsBean> items = reportDetail.getExpense().getExpenseLineItems();
        if(items == null || items.size() == 0) {
            if(isAdded()) {
                Toast.makeText(activity, "Expenses are required for submitting an expense report.", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View target = activity.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token; the content view supplies one when no view
        // has focus.
        if (target == null) {
            target = activity.findViewById(android.R.id.content);
        }
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Only a Returned report gives false. openExpenseEdit passes the result to
     * ExpenseDetailFragment as "edit_able".
     */
    private boolean isEditable() {
        TEReportState.State state = reportState.getState();
        switch (state) {
            case Returned:
                return false;
            default:
                // other case return true
                return true;
        }
    }

    /**
     * Approved, ApprovedLock and Canceled give false; openExpenseEdit passes the result as
     * "viewModeAble".
     */
    private boolean isViewable() {
        TEReportState.State state = reportState.getState();
        switch (state) {
            case Approved:
            case ApprovedLock:
            case Canceled:
                return false;
            default:
                // other case return true
                return true;
        }
    }

    /**
     * Starts at Create, and the checks run in order, so a later match overrides an earlier one.
     * "Draft" splits into Draft or DraftApproved by statusId. The statusId checks for ApprovedLock
     * and Canceled come last, so they win over any display text. For example, displayStatus
     * "Approved" with the ApprovedLock status code gives ApprovedLock. A null bean or a null
     * displayStatus gives Create, and unknown display text also gives Create unless a statusId
     * matches.
     */
    private TEReportState.State resolveState(TEReportBean reportBean) {
        TEReportState.State state = TEReportState.State.Create;
        if (reportBean != null && reportBean.getDisplayStatus() != null) {
            if (reportBean.getDisplayStatus().equals("Draft")) {
                state = reportBean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.Draft) ? TEReportState.State.Draft : TEReportState.State.DraftApproved;
            }
            if (reportBean.getDisplayStatus().equals("Returned")) state = TEReportState.State.Returned;
            if (reportBean.getDisplayStatus().equals("Submitted")) state = TEReportState.State.Submitted;
            if (reportBean.getDisplayStatus().equals("Re-Submitted")) state = TEReportState.State.ReSubmitted;
            if (reportBean.getDisplayStatus().equals("Approved")) state = TEReportState.State.Approved;
            if (reportBean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.ApprovedLock))
                state = TEReportState.State.ApprovedLock;
            if (reportBean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.Canceled))
                state = TEReportState.State.Canceled;
        }
        return state;
    }

    /**
     * Any touch on the window hides the soft keyboard. The listener returns false so the decor
     * view still handles the event. onDestroyView removes the listener again, because it is set on
     * the activity's window and would otherwise outlive this fragment.
     */
    private void setHideKeyboardOnTouch(final Activity activity) {
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View target = activity.getCurrentFocus();
                if (target == null) {
                    target = activity.findViewById(android.R.id.content);
                }
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Create, Canceled, Approved, ApprovedLock and Returned throw ErrorStateException. Submitted
     * and ReSubmitted call submitReport, the draft states call saveDraft(false), and Delete asks
     * for confirmation first. The button listeners pass only Delete and Submitted.
     */
    private void applyStateAction(TEReportState.State state) {
        switch (state) {
            case Create:
            case Canceled:
            case Approved:
            case ApprovedLock:
            case Returned:
                // cant do anything
                throw new TEReportState.ErrorStateException("we do not have permission to change state to" + state);
            case Submitted:
            case ReSubmitted:
                submitReport();
                break;
            case Draft:
            case DraftSubmitted:
            case DraftReturned:
            case DraftApproved:
                saveDraft(false);
                break;
            case Delete:
                DialogUtils.showConfirmDialog("", getString(R.string.te_expense_report_delete_dialog_msg), activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReport();
                    }
                });
        }
    }

    /**
     * The inverse of setModeFromCode, used to pass the mode to ExpenseDetailFragment as an int
     * argument.
     */
    private int modeToCode(ViewMode newMode) {
        int code = 0;
        switch (newMode) {
            case EDIT:
                code = ExpenseMessage.MODE_EDIT_CODE;
                break;
            case SAVED:
                code = ExpenseMessage.MODE_SAVE_CODE;
                break;
            case VIEW:
                code = ExpenseMessage.MODE_VIEW_CODE;
                break;
        }
        return code;
    }

    /**
     * Redraws only once the views exist; before that, showReport will draw the current data when
     * it first runs.
     */
    private void refreshAfterSave(TEReportState.State state) {
        if (isViewReady) {
            showReport();
        }
    }

    /*
     * Save Draft .
     * */
    private void saveDraft(final boolean isCreateAPI) {
        // Posts the whole reportDetail, converted to JSON by Gson. isCreateAPI selects between the
        // first save of a new report and a save of an existing one.
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Draft";
        JSONObject request = null;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(reportDetail);
            request = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        ApiClient.post(activity, url, request, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) hideLoading();
            }

            @Override
            public void onResponse(String response) {
                // The response may come after the fragment has been detached; returning first
                // avoids touching views or the activity.
                if (!isAdded()) return;
                hideLoading();
                try {
                    Gson gson = new Gson();
                    TESaveDraftBean draftBean = gson.fromJson(response, TESaveDraftBean.class);
                    if (draftBean.getResponseStatus() == 1) {
                        // First save: the sent expense becomes reportBean and the server's
                        // transaction id replaces "0". The report is then fetched again so the
                        // screen shows server data, and a Create to Draft transition is recorded.
                        // obtainReport runs after the id changes, so the record is keyed by the
                        // new id.
                        if (isCreateAPI) {
                            ExpenseMessage.reportBean = reportDetail.getExpense();
                            transactionId = draftBean.getTransactionId();
                            fetchReport();
                            // tell message center;
                            TEExpenseMessage.Report message = expenseMessage.obtainReport(transactionId);
                            message.setTransactionId(transactionId);
                            message.setEngagementID(engagementId);
                            message.setFirstState(TEReportState.State.Create);
                            message.setLastState(TEReportState.State.Draft);
                        } else {
                            // If the user left EDIT while the request was in flight, the result is
                            // not applied, so the newer mode is kept.
                            if (mode != ViewMode.EDIT) return;
                            ExpenseMessage.reportBean = reportDetail.getExpense();
                            // reportState.saveDraft() advances the state object; the fields are
                            // then unfocused so no cursor stays in inputs that bindForm is about
                            // to disable.
                            reportState.saveDraft();
                            header.nameInput.clearFocus();
                            header.wbsInput.clearFocus();
                        }
                        // setMode(SAVED) redraws through refreshIfReady, which turns the toolbar
                        // action into Edit and picks the SAVED button layout.
                        setMode(ViewMode.SAVED);
                    } else {
                        if (isAdded())
                            Toast.makeText(activity, draftBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("TEReportsDetailFragment", "server error.");
                }
            }
        });
    }

    /**
     * The codes come from updateSubmitButton: 1 Submit, 2 Re-submit, 3 Delete Draft, 4 Delete
     * Report, and 0 or 5 hide the button. The submit variants are enabled only when canSubmit
     * passes.
     */
    private void configureSubmitButton(int code) {
        switch (code) {
            case 1:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("Submit");
                // canSubmit is evaluated only here, so the enabled state reflects the line items
                // at the time the button was last configured.
                submitButton.setEnabled(canSubmit());
                submitButton.setBackgroundResource(R.drawable.orange_bg_clicked_darkorange_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.white));
                submitButton.setOnClickListener(new SubmitClickListener());
                break;
            case 2:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("Re-submit");
                submitButton.setEnabled(canSubmit());
                submitButton.setBackgroundResource(R.drawable.orange_bg_clicked_darkorange_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.white));
                submitButton.setOnClickListener(new SubmitClickListener());
                break;
            case 3:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                submitButton.setText("Delete Draft");
                submitButton.setBackgroundResource(R.drawable.white_bg_clicked_whitegrey_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.orange));
                submitButton.setOnClickListener(new DeleteClickListener());
                break;
            case 4:
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                submitButton.setText("Delete Report");
                submitButton.setBackgroundResource(R.drawable.white_bg_clicked_whitegrey_bg);
                submitButton.setTextColor(activity.getResources().getColor(R.color.orange));
                submitButton.setOnClickListener(new DeleteClickListener());
                break;
            // Code 0 is also the default from updateSubmitButton for any state and mode pair that
            // maps to no button.
            case 0:
            case 5:
                submitButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /*
    * Init Acation .
    * */
    private void setupFragment() {
        // Argument keys read here: transactionId (default "0"), engagementID (default 0),
        // stateCode, modeCode and the deep link flag. A missing bundle keeps the field defaults,
        // which means a new report in EDIT mode.
        boolean isFromDeeplink = false;
        if (getArguments() != null) {
            transactionId = getArguments().getString("transactionId", "0");
            engagementId = getArguments().getInt("engagementID", 0);
            stateCode = getArguments().getInt("stateCode");
            setModeFromCode(getArguments().getInt("modeCode"));
            isFromDeeplink = getArguments().getBoolean("EXTRA_FROM_DEEP_LINK", false);
        }
        // Registers the hide-keyboard touch listener on the window; onDestroyView removes it.
        setHideKeyboardOnTouch(activity);

        // The helper objects are created before either branch, because both the new and the
        // existing report paths render through header and expenseSection.
        reportDetail = new TESendReportDetailBean();
        formData = new ReportFormData();
        expenseData = new ExpenseData();
        header = new ReportHeader(activity, formData);
        expenseSection = new ExpenseSection(activity, expenseData);
        // New report: reportBean is cleared so hasUnsavedChanges and syncReportFromUi treat the
        // screen as new. The views are added at once, with the expense section hidden until
        // showReport runs after the first save.
        if (transactionId.equals("0")) {
            ExpenseMessage.reportBean = null;
            setToolbarTitle(activity.getResources().getString(R.string.expenses_report_details_title));
            reportState = new ReportStateHandler(TEReportState.State.Create);
            reportLayout.addView(header.createView());
            expenseLayout.addView(expenseSection.createView());
            expenseLayout.setVisibility(View.GONE);
            isViewReady = true;
            setupToolbar();
        } else {
            //only needs to check engagement when open the fragment from deep link, no need when create new.
            if (isFromDeeplink) {
                checkEngagementActive();
            }
            // The report is loaded even while the engagement check runs; an inactive engagement
            // hides the view and shows a dialog regardless of the load result.
            loadReport();
        }
        // Runs in both branches, so the common data is looked up whether the report is new or
        // existing.
        loadCommonData();
    }

    /**
     * Lists the user's engagements and looks for engagementId among the active ones. The
     * engagement counts as inactive when the request fails, the response is not a success, parsing
     * fails or the id is absent. For example, engagementId 42 with active ids 10 and 17 shows the
     * inactive dialog.
     */
    private void checkEngagementActive() {
        String url = ApiConfig.BASE_URL + "api/Engagement/Talent/" + BaseApplication.getInstance().getUserId2() + "/Engagements";
        LogUtils.logInfo("TEReportsDetailFragment", "getRoleList");
        showLoading();

        ApiClient.get(activity, url, new ResponseCallback() {
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("TEReportsDetailFragment", "get role list onErrorResponse:" + error);
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError("TEReportsDetailFragment", "Fragment is not added");
                    return;
                }
                showEngagementInactive();
            }

            public void onResponse(String response) {
                LogUtils.logInfo("TEReportsDetailFragment", "get role list onResponse");
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError("TEReportsDetailFragment", "Fragment is not added");
                    return;
                }

                boolean isActiveEngagement = false;
                try {
                    Gson gson = new Gson();
                    TEEngagementsBean engagementsBean = gson.fromJson(response, TEEngagementsBean.class);
                    if (engagementsBean.isResponseSuccess()) {
                        List<TEEngagementsBean.ActiveEngagementsBean> activeEngagements = engagementsBean.getActiveEngagements();
                        for (TEEngagementsBean.ActiveEngagementsBean ae : activeEngagements) {
                            if (ae.getEngagementId() == engagementId) {
                                isActiveEngagement = true;
                                break;
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.logError("TEReportsDetailFragment", "parse get role list Exception:" + e);
                }

                if (!isActiveEngagement) {
                    showEngagementInactive();
                }
            }
        });
    }

    /**
     * The fragment's view is made invisible so the report never shows behind the dialog; the
     * dialog's button leaves with goBack.
     */
    private void showEngagementInactive() {
        getView().setVisibility(View.INVISIBLE);
        DialogUtils.showPersistentDialog("", activity.getString(R.string.te_engagement_not_active), activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goBack();
                    }
                });
    }

    /**
     * For a loaded report, reportDetail's expense is replaced by a clone of reportBean, so later
     * edits go to the copy. If clone throws, the expense becomes null and collectForm then starts
     * from a new TEReportBean. The order matters: the clone comes first, then collectForm writes
     * the current inputs over it, then ensureLineItems makes sure the list exists.
     */
    private void syncReportFromUi() {
        if (ExpenseMessage.reportBean != null) {
            TEReportBean copy = null;
            try {
                copy = ExpenseMessage.reportBean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            reportDetail.setExpense(copy);
        }
        // do any final ui sync
        header.collectForm();
        expenseSection.ensureLineItems();

    }

    /**
     * Wraps ReportHeader.validate, which shows a toast for each empty required field.
     */
    private boolean validateHeader() {
        return header.validate();

    }

    /**
     * Sends only the transaction id, wrapped in a TESendReportDeleteBean with action type 7. On
     * responseStatus 1 the state object records the deletion and the fragment pops itself; any
     * other status shows the server message.
     */
    private void deleteReport() {

        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Delete";
        Gson gson = new Gson();
        TESendReportDeleteBean deleteBeen = new TESendReportDeleteBean();
        deleteBeen.setActionType(7);
        TESendReportDeleteBean.ExpenseBean expenseBeen = new TESendReportDeleteBean.ExpenseBean();
        expenseBeen.setTransactionId(transactionId);
        deleteBeen.setExpense(expenseBeen);
        String json = gson.toJson(deleteBeen);
        showLoading();
        Log.e("HLA", "delete:" + json);

        JSONObject object = null;

        try {
            object = new JSONObject(json);
            ApiClient.post(activity, url,
                    object, new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (isAdded()) hideLoading();
                        }

                        public void onResponse(String response) {
                            try {
                                // The loading indicator is hidden before parsing, so it also goes
                                // away when the response cannot be parsed.
                                if (isAdded()) hideLoading();
                                Gson gson = new Gson();
                                ReceiveReportActionBean acceptReportActionBean = gson.fromJson(response, ReceiveReportActionBean.class);
                                if (acceptReportActionBean.getResponseStatus() == 1) {
                                    // change state after delete request
                                    reportState.deleteReport();
                                    popBackStack();
                                } else {
                                    if (isAdded())
                                        Toast.makeText(activity, acceptReportActionBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JsonSyntaxException e) {
                                LogUtils.logError("TEReportsDetailFragment", "sendChangeStateToServer error:" + e);
                            }
                        }
                    });

        } catch (JSONException e1) {
            // Hides the loader shown above when the JSON conversion fails, because no callback
            // will ever run to hide it.
            if (isAdded()) hideLoading();
            e1.printStackTrace();
        }
    }

    /**
     * Sets action type 1 on reportDetail just before serializing. validateExpenses has already run
     * syncReportFromUi, whose collectForm set the type to 6, so this order is what makes the
     * request a submit rather than a draft save.
     */
    private void submitReport() {

        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/User/Action";
        Gson gson = new Gson();
        reportDetail.setActionType(1);
        String json = gson.toJson(reportDetail);
        Log.e("HLA", "submit:" + json);
        showLoading();
        try {
            JSONObject object = new JSONObject(json);
            ApiClient.post(activity, url,
                    object, new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            hideLoading();
                        }

                        public void onResponse(String response) {
                            if (isAdded()) hideLoading();
                            try {
                                Gson gson = new Gson();
                                ReceiveReportActionBean acceptReportActionBean = gson.fromJson(response, ReceiveReportActionBean.class);
                                // Only responseStatus 1 moves the state and closes the screen;
                                // otherwise the server's message is shown and the report stays
                                // open.
                                if (acceptReportActionBean.getResponseStatus() == 1) {
                                    // change state after submit request
                                    reportState.submit();
                                    popBackStack();
                                } else {
                                    if (isAdded())
                                        Toast.makeText(activity, acceptReportActionBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JsonSyntaxException e) {
                                LogUtils.logError("TEReportsDetailFragment", "sendChangeStateToServer error:" + e);
                            }
                        }
                    });

        } catch (JSONException e1) {
            hideLoading();
            e1.printStackTrace();
        }
    }

    private void loadReport() {
        fetchReport();
    }


    /*
    *
    * Fetch report data.
    *
    * */
    private void fetchReport() {
        // Offline, the request is never sent and only showLoadError runs. Otherwise a fixed sort
        // and view selection is posted together with the transaction and engagement ids.
        if (InputValidator.checkNetwork(activity)) {
            JSONObject object = new JSONObject();
            try {
                object.put("isSortAscending", false);
                object.put("sortColumnId", 1);
                object.put("view", 3);
                object.put("transactionID", transactionId);
                object.put("engagementID", engagementId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";
            showLoading();
            ApiClient.post(activity, url,
                    object, new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (isAdded()) {
                                hideLoading();
                                showLoadError();
                            }
                        }

                        @Override
                        public void onResponse(String result) {
                            if (!isAdded()){
                                LogUtils.logError("TEReportsDetailFragment", "Fragment is not added");
                                return;
                            }
                            try {
                                hideLoading();
                                Gson gson = new Gson();
                                TEReceiveReportDetailBean reportDetailBean = gson.fromJson(result, TEReceiveReportDetailBean.class);
                                if (1 == reportDetailBean.getResponseStatus()) {
                                    // The static ExpenseMessage.reportBean is the shared source
                                    // for the header, the expense section, hasUnsavedChanges,
                                    // syncReportFromUi and publishResult, so it is replaced before
                                    // anything is redrawn.
                                    ExpenseMessage.reportBean = reportDetailBean.getExpenseSheet();
                                    // A response without an engagement is treated as a failure,
                                    // because fillFromReport reads the WBS and client fields from
                                    // the engagement.
                                    if (ExpenseMessage.reportBean.getEngagement() != null) {
                                        applyReport();
                                        showReport();
                                        return;
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                LogUtils.logError("TEReportsDetailFragment", "loadDataFromNetWork exception:" + e.getMessage());
                                showLoadError();
                            }
                            // Reached for a status other than 1, a missing engagement or a parse
                            // failure; only the success path returns before this line.
                            Toast.makeText(activity, "Get data error!", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            showLoadError();
        }
    }

    /**
     * Rebuilds reportState from the fetched bean, replacing any earlier handler. Approved, locked
     * and canceled reports are forced into VIEW mode with their own titles. Because setMode can
     * already redraw when the views are ready, formData and expenseData are then refilled so the
     * following showReport renders the new data.
     */
    private void applyReport() {
        if (ExpenseMessage.reportBean != null) {
            TEReportState.State state = resolveState(ExpenseMessage.reportBean);
            reportState = new ReportStateHandler(state);
            if(reportState.getState() == TEReportState.State.ApprovedLock || reportState.getState() == TEReportState.State.Approved) {
                setToolbarTitle(activity.getResources().getString(R.string.expenses_approved_report_title));
                setMode(ViewMode.VIEW);
                setupToolbar();
            } else if(reportState.getState() == TEReportState.State.Canceled) {
                setToolbarTitle(activity.getResources().getString(R.string.expenses_canceled_report_title));
                setMode(ViewMode.VIEW);
                setupToolbar();
            } else {
                setToolbarTitle(activity.getResources().getString(R.string.expenses_report_details_title));
            }
            header.fillFromReport();
            expenseSection.loadFromReport();
        }
    }

    /**
     * The first call builds the views; createView binds from the formData that applyReport has
     * just filled. Later calls refill and rebind the existing views. isViewReady is set last so
     * the first call takes the build branch; a new report sets it in setupFragment, so after its
     * first save the existing views are rebound.
     */
    private void showReport() {
        if (isViewReady) {
            header.fillFromReport();
            header.bindForm();
            expenseSection.loadFromReport();
            expenseSection.refreshItems();
        } else {
            reportLayout.addView(header.createView());
            expenseLayout.addView(expenseSection.createView());
        }
        setupToolbar();
        reportLayout.setVisibility(View.VISIBLE);
        expenseLayout.setVisibility(View.VISIBLE);
        showEmptyState();
        updateSubmitButton();
        isViewReady = true;
    }


    private void showLoadError() {

    }

    private void refreshIfReady() {
        if (isViewReady) {
            showReport();
        }
    }

    /**
     * A code that matches none of the three ExpenseMessage mode codes leaves the mode as it is.
     */
    public void setModeFromCode(int code) {
        ViewMode newMode = null;
        switch (code) {
            case ExpenseMessage.MODE_EDIT_CODE:
                newMode = ViewMode.EDIT;
                break;
            case ExpenseMessage.MODE_SAVE_CODE:
                newMode = ViewMode.SAVED;
                break;
            case ExpenseMessage.MODE_VIEW_CODE:
                newMode = ViewMode.VIEW;
                break;
            default:
                return;
        }
        setMode(newMode);
    }

    /**
     * Setting the same mode again does nothing, so no redraw is triggered.
     */
    public void setMode(ViewMode newMode) {
        if (newMode == mode) {
            return;
        }
        mode = newMode;
        refreshIfReady();
    }

    /**
     * EDIT shows "Save" and SAVED shows "Edit", both with setDirty(true). VIEW calls
     * setDirty(false) and returns before setActionText, so the earlier action text is not changed
     * here.
     */
    void setupToolbar() {
        String actionText;

        switch (mode) {
            case EDIT:
                setDirty(true);
                actionText = "Save";
                break;
            case SAVED:
                setDirty(true);
                actionText = "Edit";
                break;
            case VIEW:
                setDirty(false);
                return;
            default:
                return;
        }

        setActionText(actionText);
    }

    public void showEmptyState() {
    }

    /**
     * Maps mode and state to a configureSubmitButton code. For example, SAVED with DraftReturned
     * gives 2 (Re-submit), EDIT with Draft gives 3 (Delete Draft), EDIT with Returned gives 4, and
     * VIEW with ApprovedLock stays 0, hiding the button.
     */
    public void updateSubmitButton() {
        int code = 0;
        switch (mode) {
            case EDIT:
                switch (reportState.getState()) {
                    // other case hide button
                    case Create:
                    case Submitted:
                    case ReSubmitted:
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        break;
                    // show delete draft button
                    case Draft:
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                        code = 3;
                        break;
                    // show delete report button
                    case Returned:
                        code = 4;
                        break;
                }
                break;
            case SAVED:
                switch (reportState.getState()) {
                    // other case hide button
                    case Create:
                    case Submitted:
                    case ReSubmitted:
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        break;
                    case Draft:
                        code = 1;
                        break;
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                    case Returned:
                        code = 2;
                        break;
                }
                break;
            // In VIEW only Canceled and Approved set 5; every other state keeps 0. Both codes hide
            // the button.
            case VIEW:
                switch (reportState.getState()) {
                    // other case hide button
                    case Canceled:
                    case Approved:
                        code = 5;
                        break;
                }
        }
        configureSubmitButton(code);
    }

    /**
     * Fills the record for the current transactionId: the first state only if none was recorded,
     * the last state always, and the summary fields from reportBean when one is loaded.
     * onDestroyView calls it, so a report that was never saved is recorded under "0".
     */
    public void publishResult() {
        Bundle result = new Bundle();
        TEExpenseMessage.Report expenseMessageReport = expenseMessage.obtainReport(transactionId);
        if (expenseMessageReport != null && reportState != null) {
            if (expenseMessageReport.getFirstState() == null) {
                expenseMessageReport.setFirstState(reportState.getState());
            }
            expenseMessageReport.setLastState(reportState.getState());
            if (ExpenseMessage.reportBean != null) {
                TEReportBean expReportBean = ExpenseMessage.reportBean;
                expenseMessageReport.setTransactionId(expReportBean.getTransactionId());
                expenseMessageReport.setCost(expReportBean.getTotalExpenses());
                expenseMessageReport.setDescription(expReportBean.getPurpose());
                expenseMessageReport.setStartDate(expReportBean.getStartDate());
                expenseMessageReport.setEndDate(expReportBean.getEndDate());
            }
        }
        // The whole message object goes into the result bundle under "message", so the receiver
        // sees every transaction recorded during this visit.
        result.putSerializable("message", expenseMessage);
        super.setResult(result);
    }

    /**
     * Reads the memory cache first and parses it into the static ExpenseMessage.commonBean. The
     * network is used only when that is still null, which also covers a value kept from an earlier
     * load. Request errors are ignored, and only responseStatus 1 is stored.
     */
    public void loadCommonData() {
        TECommonBean commonBean = null;
        String commonData = ACacheHelper.getMemoryCache(activity, "CACHE_TAG_COMMON_DATA");
        if (commonData != null) {
            Gson gson = new Gson();
            try {
                commonBean = gson.fromJson(commonData, TECommonBean.class);
                ExpenseMessage.commonBean = commonBean;
            } catch (JsonSyntaxException e) {
                LogUtils.logInfo("TEReportsDetailFragment", "common data get from cache error.");
            }
        }

        if (ExpenseMessage.commonBean != null) {
            return;
        } else {
            String url = ApiConfig.BASE_URL + "api/Engagement/Common/Data";
            ApiClient.get(activity, url,
                    new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }

                        public void onResponse(String response) {
                            TECommonBean commonBean = new Gson().fromJson(response, TECommonBean.class);
                            if (commonBean.getResponseStatus() == 1) {
                                ExpenseMessage.commonBean = commonBean;
                            }
                        }
                    });
        }
    }

    /**
     * In EDIT, unsaved input asks for confirmation. A new report with no input returns false,
     * leaving the back press to the caller. A loaded report with no changes drops to SAVED and
     * consumes the press. In SAVED and VIEW the screen is left with goBack.
     */
    @Override
    public boolean onBackPress() {
        switch (mode) {
            case EDIT:
                if (hasUnsavedChanges()) {
                    return confirmLeave();
                } else if (transactionId.equals("0")) {
                    return false;
                } else {
                    setMode(ViewMode.SAVED);
                }
                return true;
        }
        goBack();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layouts are looked up before setupFragment, because setupFragment adds the header
        // and expense views into reportLayout and expenseLayout.
        rootView = inflater.inflate(R.layout.fragment_te_detail_report, container, false);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.title_layout);
        reportLayout = (ViewGroup) rootView.findViewById(R.id.report_layout);
        expenseLayout = (ViewGroup) rootView.findViewById(R.id.expense_layout);
        submitButton = (Button) rootView.findViewById(R.id.submit_report);
        setupFragment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super: the keyboard is hidden, the window touch listener from
        // setupFragment is removed, and the result is published while reportState and reportBean
        // are still set.
        hideKeyboard();
        activity.getWindow().getDecorView().setOnTouchListener(null);
        publishResult();
        hideLoading();
        super.onDestroyView();
    }

    /**
     * A WBS pick from the search screen arrives as EXTRA_WBS_CODE and is written into formData,
     * then rebound. An expense message that reports a line item change triggers a fresh fetch so
     * the items and the total match the server.
     */
    @Override
    public void onFragmentResult(Bundle result) {
        if (result != null) {
            TEWbsBean wbs = (TEWbsBean) result.getSerializable("EXTRA_WBS_CODE");
            if (wbs != null) {
                header.formData.wbsCode = wbs.getWbsCode();
                header.formData.wbsDescription = wbs.getDescription();
                header.formData.clientName = wbs.getClientName();
                header.bindForm();
            }
            TEExpenseMessage em = (TEExpenseMessage) result.getSerializable("message");
            if (em != null && em.isHasExpenseChange()) {
                fetchReport();
            }
        }
        super.onFragmentResult(result);
    }

    /**
     * In EDIT, a tap is ignored inside the 1500 ms debounce window or when validation fails. A
     * Create report then makes its first draft, and the other editable states save the existing
     * draft. States that cannot be in EDIT throw. In SAVED, a tap returns to EDIT for the editable
     * states, and VIEW has no action, so reaching it throws.
     */
    @Override
    public void onRightTvClick() {
        Utility.hideKeyboard(rootView);
        switch (mode) {
            case EDIT:
                if (!isClickAllowed) {
                    return;
                }
                if (!validateHeader()) {
                    isClickAllowed = true;
                    return;
                }
                // The flag is cleared only after validation passes, so a tap that fails validation
                // can be retried at once.
                isClickAllowed = false;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickAllowed = true;
                    }
                }, 1500);
                // edit -> save
                switch (reportState.getState()) {
                    case Create:
                        syncReportFromUi();
                        saveDraft(true);
                        break;
                    case Draft:
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                    case Submitted:
                    case ReSubmitted:
                    case Returned:
                        syncReportFromUi();
                        saveDraft(false);
                        break;
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        throw new TEReportState.ErrorStateException("do not have " + reportState.getState() + " state in edit mode");
                }
                break;

            case SAVED:
                // save -> edit
                switch (reportState.getState()) {
                    case Draft:
                    case DraftSubmitted:
                    case DraftReturned:
                    case DraftApproved:
                    case Submitted:
                    case ReSubmitted:
                    case Returned:
                        setMode(ViewMode.EDIT);
                        break;
                    case Create:
                    case Canceled:
                    case Approved:
                    case ApprovedLock:
                    case Delete:
                        throw new TEReportState.ErrorStateException("do not have " + reportState.getState() + " state in save mode.");
                }
                break;

            case VIEW:
                throw new TEReportState.ErrorStateException("in View state ,do not have right button. ");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * EDIT has enabled inputs and a Save action; SAVED shows read-only inputs with an Edit action;
     * VIEW is read-only with no action.
     */
    public static enum ViewMode {
        EDIT, SAVED, VIEW,
    }

    /**
     * Each override records the transition into expenseMessage under the current transactionId.
     * The first state is kept from the earliest transition and the last state is overwritten. All
     * but onDelete also redraw through refreshAfterSave.
     */
    class ReportStateHandler extends TEReportState {

        ReportStateHandler(TEReportState.State state) {
            super(state);
        }

        @Override
        public void onDelete(State from, State to) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) record.setFirstState(from);
            record.setLastState(to);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);

        }

        @Override
        public void onSaveDraft(State from, State to) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) record.setFirstState(from);
            record.setLastState(to);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
            refreshAfterSave(to);
        }

        @Override
        public void onSubmit(State from, State to) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) record.setFirstState(from);
            record.setLastState(to);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
            refreshAfterSave(to);
        }

        @Override
        public void onWithdraw(State from, State to) {
            TEExpenseMessage.Report record = expenseMessage.obtainReport(transactionId);
            if (record.getFirstState() == null) record.setFirstState(from);
            record.setLastState(to);
            record.setTransactionId(transactionId);
            record.setEngagementID(engagementId);
            refreshAfterSave(to);
        }
    }

    /**
     * Plain holder for the header values shown by bindForm; null fields leave the matching views
     * unchanged.
     */
    class ReportFormData {
        String wbsCode;
        String wbsDescription;
        String clientName;
        String purpose;
    }

    /**
     * Owns the header views and copies values between them, formData and reportDetail. It reads
     * the enclosing fragment's mode, reportState and transactionId, so it is only meaningful
     * inside this fragment.
     */
    class ReportHeader {
        Context context;
        ReportFormData formData;

        // ui
        TextView titleView;
        EditText nameInput;
        ViewGroup wbsLayout;
        EditText wbsInput;
        TextView wbsDescriptionView;
        TextView clientNameView;
        TimeSheetPromptView promptView;

        ReportHeader(Context context, ReportFormData formData) {
            this.context = context;
            this.formData = formData;
        }

        /**
         * The prompt is hidden first and shown only for Returned, Approved, ApprovedLock or
         * Canceled reports. A Returned report without a cached comment logs an error and leaves it
         * hidden.
         */
        private void updatePrompt(TEReportState.State state) {

            promptView.setVisibility(View.GONE);
            if (TEReportState.State.Returned.equals(state)) {
                TEReturnedBean.CommentsBean recentComment = getReturnedComment();

                if (recentComment == null) {
                    LogUtils.logError("TEReportsDetailFragment", "getReturnedComment but comments is empty");
                    return;
                }

                String userName = recentComment.getCreaterFullName();
                String comment = recentComment.getComments();
                String date = recentComment.getCreatedDateTime();
                String userMail = recentComment.getCreaterEmailId();
                // The message has three lines (reviewer, date, comment), and setMaxLines(4) leaves
                // room for a comment that wraps once.
                String msg = "Returned By " + userName + "\n" + date + "\n" + comment;
                promptView.setMaxLines(4);
                promptView.setText(msg, userName, userMail);
            } else if (TEReportState.State.ApprovedLock.equals(state) || TEReportState.State.Approved.equals(state) || TEReportState.State.Canceled.equals(state)) {
                // This branch reads the engagement of reportBean, so it relies on fetchReport
                // having accepted only reports with an engagement.
                String managerName = ExpenseMessage.reportBean.getEngagement()
                        .getEngagementManager();

                String emailId = ExpenseMessage.reportBean.getEngagement()
                        .getEngagementManagerEmail();

                String msg = "This report is being processed. Please contact "
                        + managerName + " if you need to make a change.";

                promptView.setMaxLines(2);
                promptView.setText(msg, managerName, emailId);

            } else {
                return;
            }

            promptView.setVisibility(View.VISIBLE);
        }

        /**
         * Parses the cached returned-reports JSON and finds the entry whose transaction id matches
         * reportBean. It returns comments.get(0) from that entry. It returns null when the cache
         * yields no object, no entry matches or the entry has no comments.
         */
        private TEReturnedBean.CommentsBean getReturnedComment() {
            TEReturnedBean.CommentsBean recentComment = null;
            List<TEReturnedBean.ExpensesBean> expReports = new ArrayList<>();
            String rsp = ACacheHelper.getJsonFromCache(activity, "CACHE_TAG_RETURN_DATA", true);
            Gson gson = new Gson();
            TEReturnedBean objRet = gson.fromJson(rsp, TEReturnedBean.class);
            if (objRet != null) {
                expReports = objRet.getExpenses();
            }

            for (TEReturnedBean.ExpensesBean r : expReports) {
                if (r.getExpenseSheet().getTransactionId().equals(ExpenseMessage.reportBean.getTransactionId())) {
                    List<TEReturnedBean.CommentsBean> comments = r.getExpenseSheet().getComments();
                    if (comments != null && comments.size() >= 1) {
                        recentComment = comments.get(0);
                    }
                    break;
                }
            }
            return recentComment;
        }

        /**
         * Inflates the header into reportLayout without attaching it; the caller adds it. The WBS
         * layout and input both get EngagementTouchListener, so a touch on either opens the WBS
         * search. bindForm runs last, once every view field is set.
         */
        public View createView() {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_te_detail_report_view, reportLayout, false);
            titleView = (TextView) view.findViewById(R.id.report_title);
            nameInput = (EditText) view.findViewById(R.id.report_name);
            wbsLayout = (ViewGroup) view.findViewById(R.id.wbs_code_layout);
            wbsLayout.setOnTouchListener(new EngagementTouchListener());
            wbsInput = (EditText) view.findViewById(R.id.wbs_code);
            wbsInput.setOnTouchListener(new EngagementTouchListener());
            wbsDescriptionView = (TextView) view.findViewById(R.id.wbs_code_description);
            clientNameView = (TextView) view.findViewById(R.id.wbs_code_client_name);
            promptView = (TimeSheetPromptView) view.findViewById(R.id.prompt_view);
            // ui setting.
            bindForm();
            return view;
        }

        // update reportDetail from UI.
        void collectForm() {
            if (reportDetail == null) {
                reportDetail = new TESendReportDetailBean();
            }
            if (reportDetail.getExpense() == null) {
                reportDetail.setExpense(new TEReportBean());
            }
            reportDetail.setActionType(6);
            reportDetail.getExpense().setTransactionId(transactionId);
            reportDetail.getExpense().setPurpose(nameInput.getText().toString());
            if (reportDetail.getExpense().getEngagement() == null) {
                reportDetail.getExpense().setEngagement(new TEReportBean.EngagementBean());
            }

            // engagement part
            reportDetail.getExpense().getEngagement().setEngagementId(engagementId);
            reportDetail.getExpense().getEngagement().setWbsCode(wbsInput.getText().toString());
            reportDetail.getExpense().getEngagement().setWbsCodeDescription(wbsDescriptionView.getText().toString());
            reportDetail.getExpense().getEngagement().setClientName(clientNameView.getText().toString());
            TEReportBean.WbsCodeBean wbsCodeBean = new TEReportBean.WbsCodeBean();
            wbsCodeBean.setWbsCode(wbsInput.getText().toString());
            wbsCodeBean.setDescription(wbsDescriptionView.getText().toString());
            wbsCodeBean.setClientName(clientNameView.getText().toString());
            reportDetail.getExpense().setWbsCode(wbsCodeBean);

        }

        // update formData from the loaded report.
        void fillFromReport() {
            formData.purpose = ExpenseMessage.reportBean.getPurpose();
            formData.wbsCode = ExpenseMessage.reportBean.getEngagement().getWbsCode();
            formData.wbsDescription = ExpenseMessage.reportBean.getEngagement().getWbsCodeDescription();
            formData.clientName = ExpenseMessage.reportBean.getEngagement().getClientName();
        }

        /**
         * Both checks always run, so with both fields empty two toasts are queued and false is
         * returned.
         */
        boolean validate() {
            boolean valid = true;
            if (StringUtils.isEmpty(nameInput.getText())) {
                valid = false;
                Toast.makeText(activity, "Report name is required.", Toast.LENGTH_SHORT).show();
            }
            if (StringUtils.isEmpty(wbsInput.getText())) {
                valid = false;
                Toast.makeText(activity, "WBS code is required.", Toast.LENGTH_SHORT).show();
            }
            return valid;
        }

        /**
         * Null formData fields leave the inputs as they are, and a null WBS code hides the
         * description and client lines. The mode then decides whether the inputs are enabled and
         * whether the title is shown. The prompt is refreshed last from the current state.
         */
        void bindForm() {
            boolean editable = false;
            nameInput.setVisibility(View.VISIBLE);

            if (formData.purpose != null) {
                nameInput.setText(formData.purpose);
            }
            if (formData.wbsCode != null) {
                wbsInput.setText(formData.wbsCode);
                wbsDescriptionView.setText(formData.wbsDescription);
                wbsDescriptionView.setVisibility(View.VISIBLE);
                clientNameView.setText(formData.clientName);
                clientNameView.setTypeface(FormatUtils.getFontTypeface(activity));
                clientNameView.setVisibility(View.VISIBLE);
            } else {
                wbsDescriptionView.setVisibility(View.GONE);
                clientNameView.setVisibility(View.GONE);
            }
            switch (mode) {
                case EDIT:
                    editable = true;
                    titleView.setVisibility(View.VISIBLE);
                    nameInput.setEnabled(editable);
                    wbsInput.setEnabled(editable);
                    break;
                case SAVED:
                    editable = false;
                    titleView.setVisibility(View.GONE);
                    nameInput.setEnabled(editable);
                    wbsInput.setEnabled(editable);
                    break;
                case VIEW:
                    editable = false;
                    titleView.setVisibility(View.GONE);
                    nameInput.setEnabled(editable);
                    wbsInput.setEnabled(editable);
                    break;
            }

            promptView.setCallback(promptCallback);
            updatePrompt(reportState.getState());
        }
    }

    /**
     * Renders the line items, the total and the history link from ExpenseData, and opens the line
     * item and history screens. Like ReportHeader, it reads the enclosing fragment's mode and
     * reportState.
     */
    class ExpenseSection {
        Context context;
        ExpenseData data;


        // ui
        ViewGroup rootContainer;
        RightImgTextView addButton;
        ViewGroup itemContainer;
        ViewGroup totalContainer;
        DividerView divider;
        TextView totalText;
        RightImgTextView historyButton;

        ExpenseSection(Context context, ExpenseData data) {
            this.context = context;
            this.data = data;
            // Zero insets make the grey middle segment of the divider span its full width.
            divider = new DividerView(activity);
            divider.setLeftL(0);
            divider.setRightL(0);
        }

        /**
         * Binds one line item and a click that opens its detail with the current mode code and the
         * item's position. The error state is computed again on every bind, so it follows the
         * current mode.
         */
        private ExpenseItemView bindItem(ExpenseItemView view, final TEReportBean.ExpenseLineItemsBean item, final int position) {
            view.setCost(item.getAmount());
            view.setTitleStr(item.getExpenseType());
            view.setDateStr(item.getExpenseDate());
            view.setTransactionId(item.getTransactionId());
            view.updateErrorState(isPastDeadline(item), mode);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpenseEdit(getOuter().transactionId, item.getTransactionId(), modeToCode(mode), position);
                }
            });

            return view;
        }


        /**
         * Passes the report and line item ids, the engagement, the mode code, the list position
         * and the isViewable and isEditable flags. A lineItemId of "0" with NO_LINE_ITEM_POSITION
         * means a new line item.
         */
        private void openExpenseEdit(String transactionId, String lineItemId, int viewMod, int position) {
            BaseFragment nextFragment = new ExpenseDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("transactionId", transactionId);
            bundle.putString("lineItemId", lineItemId);
            bundle.putInt("engagementID", engagementId);
            bundle.putInt("modeCode", viewMod);
            bundle.putInt("line_item_position", position);
            bundle.putBoolean("viewModeAble", isViewable());
            bundle.putBoolean("edit_able", isEditable());
            nextFragment.setArguments(bundle);
            pageTransitionHide(nextFragment);
        }

        /**
         * Styles the total row; the text itself comes from buildTotalText, which refreshItems also
         * uses to update the amount later.
         */
        private void bindTotal() {
            ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int textPadding = getResources().getDimensionPixelSize(R.dimen.size_16);
            totalText.setPadding(textPadding, textPadding, textPadding, textPadding);
            totalText.setLayoutParams(params);
            totalText.setBackgroundColor(getResources().getColor(R.color.white));
            totalText.setGravity(Gravity.RIGHT);

            SpannableString content = buildTotalText();
            totalText.setText(content);
        }

        /**
         * Builds "Total " plus the formatted amount and bolds from index 6 ("Total".length() + 1)
         * to the end, so only the amount is bold. For example, with the text "Total 12.50" the
         * span covers "12.50".
         */
        private SpannableString buildTotalText() {
            SpannableString content;
            double totalCash = data.totalCost;

            String text = "Total " + StringUtils.formatCurrency(totalCash);
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            int textLen = sb.length();
            content = new SpannableString(sb.toString());
            int boldTextIndex = "Total".length() + 1;
            content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), boldTextIndex, textLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return content;
        }

        private void openReportHistory() {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_FROM_TYPE", 2);
            bundle.putString("EXTRA_TRANSACTION_ID", transactionId);
            BaseFragment fragment = new TimesheetHistoryFragment();
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
            LogUtils.logInfo("TEReportsDetailFragment", "startReportHistoryFragment");
        }

        public View createView() {
            rootContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_te_detail_expense_view, expenseLayout, false);
            addButton = (RightImgTextView) rootContainer.findViewById(R.id.rtv_add_expense);
            itemContainer = (ViewGroup) rootContainer.findViewById(R.id.expense_item_container);
            totalContainer = (ViewGroup) rootContainer.findViewById(R.id.expense_total);
            historyButton = (RightImgTextView) rootContainer.findViewById(R.id.rtv_report_expense);
            historyButton.setTextColor(activity.getResources().getColor(R.color.orange));
            historyButton.setBackGroundColor(activity.getResources().getColor(R.color.white));

            // New items can be added unless the report is approved, locked or canceled; in those
            // states the add icon and its click are removed.
            if (reportState.getState() != TEReportState.State.ApprovedLock
                    && reportState.getState() != TEReportState.State.Approved
                    && reportState.getState() != TEReportState.State.Canceled) {
                expenseSection.addButton.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                addButton.setOnRightImageClickListener(new RightImgTextView.OnRightImageClick() {
                    @Override
                    public void onRightImageClick() {
                        openExpenseEdit(getOuter().transactionId, "0", modeToCode(ViewMode.EDIT), ExpenseMessage.NO_LINE_ITEM_POSITION);
                    }
                });
            } else {
                expenseSection.addButton.setRightImage(null);
                addButton.setOnRightImageClickListener(null);
            }

            if (data.expenseLineItems != null) {
                for (int i = 0; i < data.expenseLineItems.size(); i++) {
                    TEReportBean.ExpenseLineItemsBean item = data.expenseLineItems.get(i);
                    ExpenseItemView view = bindItem(new ExpenseItemView(activity), item, i);
                    view.setTag(R.id.expense_item, itemContainer.getChildCount() - 1);
                    itemContainer.addView(view);
                    // Every row shows a divider except the last one, which sits above the total
                    // section's own divider.
                    if (i == data.expenseLineItems.size() - 1) {
                        view.setDividerVisibility(false);
                    } else {
                        view.setDividerVisibility(true);
                    }
                }
            }

            // handle divider and total
            totalContainer.addView(divider);
            totalText = new TextView(activity);
            bindTotal();
            totalContainer.addView(totalText);

            // The divider and total appear only when there is at least one line item.
            if (data.expenseLineItems != null && data.expenseLineItems.size() > 0) {
                divider.setVisibility(View.VISIBLE);
                totalText.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
            }


            if (data.reportHistoryVisible) {
                historyButton.setVisibility(View.VISIBLE);
                historyButton.setContentText("Report History");
                historyButton.setTvContentCaps(false);
                historyButton.setTvContentBold(false);
                historyButton.setRightImage(context.getResources().getDrawable(R.drawable.edit_profile_icon_more2));
                historyButton.setOnItemClickListener(new RightImgTextView.OnRightImageClick() {
                    @Override
                    public void onRightImageClick() {
                        openReportHistory();
                    }
                });
            } else {
                if (historyButton != null) {
                    historyButton.setVisibility(View.GONE);
                }
            }

            return rootContainer;
        }

        /**
         * A line item is flagged when its amount is over 25 with no attachment and its type is not
         * "Per Diem", whatever its date. Otherwise it is flagged when its date is more than 120
         * days old (120 × 86,400,000 ms = 10,368,000,000 ms). For example, "30.00" of type "Meals"
         * with no attachment is flagged, and "10" dated 200 days ago is flagged too.
         * Double.parseDouble throws on a null or non-numeric amount.
         */
        boolean isPastDeadline(TEReportBean.ExpenseLineItemsBean item) {
            boolean isPastDeadline;

            boolean hasAttachment = item.getExpenseAttachments() != null
                    && item.getExpenseAttachments().size() > 0;

            boolean isPerDiem = !TextUtils.isEmpty(item.getExpenseType()) && "Per Diem".equals(item.getExpenseType());

            if ((Double.parseDouble(item.getAmount()) > 25) && (!hasAttachment) && (!isPerDiem)) {
                isPastDeadline = true;
            } else {
                String dateStr = DateUtils.formatDateOrEmpty(item.getExpenseDate());
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
                long expenseTime;
                try {
                    Date date = sdf.parse(dateStr);
                    expenseTime = date.getTime();
                    // 120 days
                    if (expenseTime + 10368000000L < System.currentTimeMillis()) {
                        isPastDeadline = true;
                    } else {
                        isPastDeadline = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    isPastDeadline = false;
                }

            }
            return isPastDeadline;
        }

        /**
         * Reuses the existing rows, adds rows for extra items and hides the rest. For example,
         * with 3 rows and 5 items, 3 are rebound and 2 added; with 5 rows and 2 items, 2 are
         * rebound and 3 hidden. childCount is raised as rows are added so the later loops see the
         * real count.
         */
        public void refreshItems() {
            int childCount = itemContainer.getChildCount();
            int i;
            if (data != null && data.expenseLineItems != null) {
                for (i = 0; i < data.expenseLineItems.size(); i++) {
                    if (i >= childCount) {
                        TEReportBean.ExpenseLineItemsBean item = data.expenseLineItems.get(i);
                        ExpenseItemView view = bindItem(new ExpenseItemView(activity), item, i);
                        view.setTag(R.id.expense_item, itemContainer.getChildCount() - 1);
                        itemContainer.addView(view);
                        childCount++;
                    } else {
                        TEReportBean.ExpenseLineItemsBean item = data.expenseLineItems.get(i);
                        ExpenseItemView view = (ExpenseItemView) itemContainer.getChildAt(i);
                        view.setVisibility(View.VISIBLE);
                        bindItem(view, item, i);
                        view.setDividerVisibility(true);
                    }
                }
                // i is 0 only for an empty list; otherwise the last visible row loses its divider,
                // as in createView.
                if (i != 0 && childCount > 0) {
                    ExpenseItemView view = (ExpenseItemView) itemContainer.getChildAt(i - 1);
                    view.setDividerVisibility(false);
                }
                for (int j = i; j < childCount; j++) {
                    itemContainer.getChildAt(j).setVisibility(View.GONE);
                }
            }

            // handle divider and total
            if (data != null && data.expenseLineItems != null && data.expenseLineItems.size() > 0) {
                divider.setVisibility(View.VISIBLE);
                totalText.setVisibility(View.VISIBLE);
                totalText.setText(buildTotalText());
            } else {
                divider.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
            }

            // Repeated here because a refetch can change the state, and with it whether new items
            // may be added.
            if (reportState.getState() != TEReportState.State.ApprovedLock
                    && reportState.getState() != TEReportState.State.Approved
                    && reportState.getState() != TEReportState.State.Canceled) {
                expenseSection.addButton.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                addButton.setOnRightImageClickListener(new RightImgTextView.OnRightImageClick() {
                    @Override
                    public void onRightImageClick() {
                        openExpenseEdit(getOuter().transactionId, "0", modeToCode(ViewMode.EDIT), ExpenseMessage.NO_LINE_ITEM_POSITION);
                    }
                });
            } else {
                expenseSection.addButton.setRightImage(null);
                addButton.setOnRightImageClickListener(null);
            }

            // history
            if (data.reportHistoryVisible) {
                historyButton.setVisibility(View.VISIBLE);
                historyButton.setContentText("Report History");
                historyButton.setTvContentCaps(false);
                historyButton.setTvContentBold(false);
                historyButton.setRightImage(context.getResources().getDrawable(R.drawable.edit_profile_icon_more2));
                historyButton.setOnItemClickListener(new RightImgTextView.OnRightImageClick() {
                    @Override
                    public void onRightImageClick() {
                        openReportHistory();
                    }
                });
            } else {
                if (historyButton != null) {
                    historyButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Error if reportBean is null.
         */
        public void ensureLineItems() {
            if (reportDetail.getExpense().getExpenseLineItems() == null) {
                reportDetail.getExpense().setExpenseLineItems(new ArrayList<TEReportBean.ExpenseLineItemsBean>());
            }
        }

        /**
         * The history link is hidden only for a report in the plain Draft state.
         */
        public void loadFromReport() {
            data.expenseLineItems = ExpenseMessage.reportBean.getExpenseLineItems();
            data.totalCost = ExpenseMessage.reportBean.getTotalExpenses();
            data.reportHistoryVisible = !(reportState.getState().equals(TEReportState.State.Draft));
        }

        /**
         * Gives the listener classes inside ExpenseSection an explicit path to the fragment's
         * transactionId.
         */
        final ExpenseFragment2 getOuter() {
            return ExpenseFragment2.this;
        }
    }

    /**
     * Its reportHistoryVisible flag starts true, so the history link shows until loadFromReport
     * sees a Draft.
     */
    class ExpenseData {
        List<TEReportBean.ExpenseLineItemsBean> expenseLineItems;
        boolean reportHistoryVisible = true;
        double totalCost;
    }

    /**
     * Delete is confirmed in applyStateAction before deleteReport runs.
     */
    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            applyStateAction(TEReportState.State.Delete);
        }
    }

    /**
     * Submission proceeds only if the synced request has at least one line item.
     */
    class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (validateExpenses()) applyStateAction(TEReportState.State.Submitted);
        }
    }

    /**
     * Draws one horizontal line across the view with a stroke as thick as the view's height, split
     * into a left inset colour, a grey middle and a right inset colour. For example, with a width
     * of 300 and insets of 10, x 0–10 and 290–300 are white and 10–290 are grey.
     */
    public class DividerView extends View {
        private int height = Utility.dpToPx(2);
        private int leftL = Utility.dpToPx(10);
        private int rightL = Utility.dpToPx(10);
        private int leftColor = Color.WHITE;
        private int rightColor = Color.WHITE;
        private int midColor = getContext().getResources().getColor(R.color.lightGrey);
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DividerView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStrokeWidth(getHeight());
            paint.setColor(leftColor);
            canvas.drawLine(0, 0, leftL, 0, paint);

            paint.setColor(midColor);
            canvas.drawLine(leftL, 0, getWidth() - rightL, 0, paint);

            paint.setColor(rightColor);
            canvas.drawLine(getWidth() - rightL, 0, getWidth(), 0, paint);
        }

        /**
         * The width follows the parent's spec size, and the height is fixed to the height field (2
         * dp unless setHeight changes it).
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeftL(int left) {
            this.leftL = left;
        }

        public void setRightL(int right) {
            this.rightL = right;
        }
    }

    /**
     * Only a press in EDIT opens the WBS search; the result comes back through onFragmentResult.
     * Every touch is consumed by returning true, so the WBS input never handles its own touches.
     */
    class EngagementTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (mode == ViewMode.EDIT && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                SearchWbsCodeFragment fragment = new SearchWbsCodeFragmentWithViews();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
                fragment.setArguments(bundle);
                pageTransitionHide(fragment);
            }
            return true;
        }
    }

}
