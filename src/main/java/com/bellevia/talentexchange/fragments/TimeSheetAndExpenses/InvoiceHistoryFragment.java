/*
 * Loads an engagement's invoice history from the server, lists it, and lets a row's action start
 * an email once the address has been checked. onCreateView reads the from-type and transaction id
 * from the arguments, inflates the view once and keeps it, and requests history when the id is
 * positive. Only from-type 1 sends the POST. A successful, non-empty reply is stored in
 * invoiceHistories, and showHistoryList binds it to an adapter unless the from-type is 0. Row
 * action clicks go through historyItemCallback to EmailActiveUtil, and emailCallback turns the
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
import com.bellevia.talentexchange.common.adapters.InvoiceHistoryAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.TeInvoiceHistoryBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceHistoryFragment extends ToolbarFragment {

    private View rootView;
    private ListView historyListView;
    private ArrayList<TeInvoiceHistoryBean.InvoceHistoriesBean> invoiceHistories;
    private int fromType = 0;
    private int transactionId;

    /**
     * Receives the outcome of the check started in historyItemCallback. Whichever of the two
     * methods runs hides the loading indicator shown there. The isAdded check skips all UI work if
     * the fragment has been detached by the time the answer arrives.
     */
    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onResult(boolean result, String email) {
            hideLoading();
            if (isAdded()) {
                if (result) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages. The address goes in a one-element array because EXTRA_EMAIL takes
                    // a String array.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    try {
                        activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        // With no app able to take the intent, the ActivityNotFoundException is
                        // turned into a short toast instead of a crash.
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
     * Passed to the adapter so that a row's action shows loading and asks EmailActiveUtil whether
     * the given address may be mailed, using the application's user id. The answer arrives in
     * emailCallback.
     */
    InvoiceHistoryAdapter.InvoiceActionListener historyItemCallback = new InvoiceHistoryAdapter.InvoiceActionListener() {
        @Override
        public void onActionClicked(String email) {
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, email, BaseApplication.getInstance().getUserId2(),
                    emailCallback);
        }
    };


    /**
     * Only type 1 issues a request and shows loading until it is answered.
     */
    private void loadHistory(int type) {
        if (type == 1) {
            showLoading();
            JSONObject params = new JSONObject();
            try {
                // The transaction id is sent under the engagementId key. A JSONException from put
                // is only printed, and the request is still sent with whatever params holds.
                params.put("engagementId", transactionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.post(activity, ApiConfig.INVOICE_HISTORY_URL, params, new ResponseCallback() {
                @Override
                public void onResponse(String s) {
                    hideLoading();
                    // A null body, an unsuccessful reply, or a null or empty list leaves the list
                    // view as it was, with the loading indicator already hidden.
                    if (s != null) {
                        TeInvoiceHistoryBean invoiceHistory = new Gson().fromJson(s, TeInvoiceHistoryBean.class);
                        if (invoiceHistory != null && invoiceHistory.isResponseSuccess()) {
                            invoiceHistories = invoiceHistory.getHistories();
                            if (invoiceHistories != null && invoiceHistories.size() > 0) {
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
        // From-type 0 sets no adapter. Any other value is passed on to the adapter together with
        // the list.
        if (fromType != 0) {
            InvoiceHistoryAdapter adapter = new InvoiceHistoryAdapter(activity, invoiceHistories,
                    fromType, historyItemCallback);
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
            // Bundle.getInt returns 0 for a missing key. Without EXTRA_FROM_TYPE, loadHistory
            // therefore sends nothing, and without EXTRA_TRANSACTION_ID the id check below skips
            // the request.
            fromType = bundle.getInt("EXTRA_FROM_TYPE");
            transactionId = bundle.getInt("EXTRA_TRANSACTION_ID");
        }
        // Only from-type 1 sets a title here.
        if (fromType == 1) {
            setToolbarTitle("Report History");
        }
        // The inflated view is kept in rootView, so a later view creation reuses the same layout
        // instead of inflating again. The list view lookup and the load still run every time.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_te_view_history, container, false);
        }
        historyListView = (ListView) rootView.findViewById(R.id.view_history_listview);
        // A request is attempted only for a positive id; for example, the 0 read from missing
        // arguments loads nothing.
        if (transactionId > 0) {
            loadHistory(fromType);
        }
        return rootView;
    }
}
