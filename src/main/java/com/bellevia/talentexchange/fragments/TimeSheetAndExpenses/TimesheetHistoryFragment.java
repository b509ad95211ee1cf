/*
 * Fetches and lists the history of a timesheet, an expense or a report for one transaction, and
 * lets a row start an email once the address has been checked. onCreateView reads the from-type,
 * engagement id, transaction id and payment sub-type from the arguments, sets the title, inflates
 * the view once, and calls loadHistory when the transaction id is not empty. loadHistory picks an
 * endpoint by from-type and puts the transaction id into its URL. On a successful, non-empty reply
 * it stores the parsed data, and showHistoryList passes both data fields to one HistoryAdapter.
 * Email clicks go through historyItemCallback to EmailActiveUtil, and emailCallback turns the
 * answer into a mail chooser or a dialog.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.HistoryAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.TEReportHistoryBean;
import com.bellevia.talentexchange.common.models.TETimesheetsHistoryBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

public class TimesheetHistoryFragment extends ToolbarFragment {


    private View rootView;

    private ListView historyListView;

    /**
     * Filled only by the type 1 request. For other types it stays null and is passed to the
     * adapter as null.
     */
    private TETimesheetsHistoryBean timesheetHistory;

    /**
     * Filled by the type 3 request and by the default expense request. For type 1 it stays null.
     */
    private ArrayList<TEReportHistoryBean.ExpenseHistoriesBean> expenseHistories;

    private int fromType = 0;

    private int engagementId;

    /**
     * Copied into the parsed timesheet history before that history is shown.
     */
    private int paymentSubTypeId;

    private String transactionId;

    /**
     * Receives the outcome of the check started in historyItemCallback. Both methods hide the
     * loading indicator, and the isAdded check skips the UI if the fragment is no longer attached.
     */
    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onResult(boolean result, String email) {
            hideLoading();
            if (isAdded()) {
                if (result) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type narrows the chooser to email apps. EXTRA_EMAIL expects a
                    // String array, so the single address is wrapped in one.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    try {
                        activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        // If no app can handle the chooser, the exception becomes a short toast
                        // instead of a crash.
                        Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled)
                            , activity);
                }
            }
        }

        @Override
        public void onFailure() {
            hideLoading();
        }
    };

    /**
     * Given to the adapter. An email click shows loading and checks the address with the
     * application's user id, and the answer comes back through emailCallback.
     */
    HistoryAdapter.EmailClickListener historyItemCallback = new HistoryAdapter.EmailClickListener() {
        @Override
        public void onEmailClick(String email) {
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, email, BaseApplication.getInstance().getUserId2(),
                    emailCallback);
        }
    };

    private void loadHistory(int type) {
        // Loading is shown before the type is checked. Each of the three branches hides it in both
        // its success and its error callback.
        showLoading();
        if (type == 1) {
            // Type 1 fetches timesheet history. String.replace substitutes every "{transactionID}"
            // in the URL template; for example, an id of "42" puts 42 in each such place.
            ApiClient.get(activity, ApiConfig.TIMESHEET_HISTORY_URL.replace("{transactionID}", transactionId), new ResponseCallback() {
                @Override
                public void onResponse(String s) {
                    hideLoading();
                    if (s != null) {
                        timesheetHistory = new Gson().fromJson(s, TETimesheetsHistoryBean.class);
                        // A null parse result stops here, before paymentSubTypeId is copied, and
                        // leaves the list as it was.
                        if (timesheetHistory == null) {
                            return;
                        }
                        // The sub-type comes from the arguments, not from the reply, and is set
                        // before the success check.
                        timesheetHistory.setPaymentSubTypeId(paymentSubTypeId);
                        if (timesheetHistory.isResponseSuccess()) {
                            // Rows are shown only for a successful reply with at least one time
                            // entry.
                            if (timesheetHistory.getTimeHistories() != null && timesheetHistory.getTimeHistories().size() > 0) {
                                showHistoryList();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                }
            });
        } else if (type == 3) {
            // Type 3 reads report history. Its reply is parsed into the same bean as the expense
            // history and fills expenseHistories.
            ApiClient.get(activity, ApiConfig.REPORT_HISTORY_URL.replace("{transactionID}", transactionId), new ResponseCallback() {
                @Override
                public void onResponse(String s) {
                    hideLoading();
                    if (s != null) {
                        TEReportHistoryBean expenseHistory = new Gson().fromJson(s, TEReportHistoryBean.class);
                        if (expenseHistory != null && expenseHistory.isResponseSuccess()) {
                            expenseHistories = expenseHistory.getExpenseHistories();
                            if (expenseHistories != null && expenseHistories.size() > 0) {
                                showHistoryList();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                }
            });
        } else {
            // Any other type, including 0 and 2, uses the expense history endpoint. With from-type
            // 0, however, showHistoryList sets no adapter, so nothing is displayed.
            ApiClient.get(activity, ApiConfig.EXPENSE_HISTORY_URL.replace("{transactionID}", transactionId), new ResponseCallback() {
                @Override
                public void onResponse(String s) {
                    hideLoading();
                    if (s != null) {
                        TEReportHistoryBean expenseHistory = new Gson().fromJson(s, TEReportHistoryBean.class);
                        if (expenseHistory != null && expenseHistory.isResponseSuccess()) {
                            expenseHistories = expenseHistory.getExpenseHistories();
                            if (expenseHistories != null && expenseHistories.size() > 0) {
                                showHistoryList();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoading();
                }
            });
        }
    }

    private void showHistoryList() {
        // From-type 0 sets no adapter. Otherwise both data fields are passed, and one of them is
        // null depending on which request filled the other.
        if (fromType != 0) {
            HistoryAdapter adapter = new HistoryAdapter(activity, timesheetHistory,
                    expenseHistories, fromType, historyItemCallback);
            historyListView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing int keys read as 0. getString gives null for a missing transaction id.
            fromType = bundle.getInt("EXTRA_FROM_TYPE");
            engagementId = bundle.getInt("EXTRA_ENGAGEMENT_ID");
            transactionId = bundle.getString("EXTRA_TRANSACTION_ID");
            paymentSubTypeId = bundle.getInt("EXTRA_PAYMENT_SUB_TYPE_ID");
        }

        // Only from-type 1 is titled "Timesheet History"; every other value, including 0, gets
        // "Report History".
        setToolbarTitle(fromType == 1 ? "Timesheet History" : "Report History");

        // rootView is kept between view creations, so the layout is inflated once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_te_view_history, container, false);
        }
        historyListView = (ListView) rootView.findViewById(R.id.view_history_listview);
        // A request, and with it the loading indicator, happens only when StringUtils.isNotEmpty
        // accepts the transaction id.
        if (StringUtils.isNotEmpty(transactionId)) {
            loadHistory(fromType);
        }
        return rootView;
    }
}
