/*
 * Shows the approved expense reports of one engagement as a list and opens a chosen report for
 * viewing. onCreateView inflates the layout and finds the ListView, then setupList reads the
 * engagement id, attaches the adapter and click handler, and starts loadApprovedReports. That
 * method posts one request and, when the response status is 1, swaps the parsed cards into
 * expenseCards and refreshes the adapter. The adapter and the click handler both read
 * expenseCards, so a row position always refers to the list last stored there. onFragmentResult
 * watches results coming back from the screens opened here and closes this list once a report has
 * left the approved states.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportBriefBean;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedExpenseFragment extends ToolbarFragment {

    private int engagementId;
    ApprovedExpenseAdapter adapter;
    /**
     * Starts empty, so the adapter reports zero rows until the first successful response replaces
     * this reference; the list is replaced, never filled in place.
     */
    List<TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean> expenseCards = new ArrayList<>();
    private int fromRecord = 1;
    private int sortColumnId = 1;
    private int pageSize = 5;
    /**
     * With fromRecord at 1, this upper bound of Integer.MAX_VALUE sets no client-side limit on how
     * many records one request asks for.
     */
    private int toRecord = Integer.MAX_VALUE;
    ListView listView;
    /**
     * Shared by all instances; used only to post the back-stack pop so that it runs after
     * onFragmentResult has returned.
     */
    static Handler handler = new Handler();

    /**
     * Opens ExpenseFragment2 for a card that is not an incentive fee, passing the engagement,
     * transaction, view mode and raw status code under these keys.
     */
    private void openExpenseFragment(String transactionId, int mode, int stateCode) {
        Bundle args = new Bundle();
        args.putInt("engagementID", engagementId);
        args.putString("transactionId", transactionId);
        args.putInt("modeCode", mode);
        args.putInt("stateCode", stateCode);
        ToolbarFragment fragment = new ExpenseFragment2();
        fragment.setArguments(args);
        pageTransitionHide(fragment);
    }

    /**
     * Opens ExpenseReportDetailFragment for incentive-fee cards; the click handler in this class
     * always passes false for incentiveFirstCreated.
     */
    private void openReportDetail(String transactionId, int mode, int stateCode, boolean incentiveFirstCreated) {
        Bundle args = new Bundle();
        args.putInt("engagementID", engagementId);
        args.putString("transactionId", transactionId);
        args.putInt("modeCode", mode);
        args.putInt("stateCode", stateCode);
        args.putBoolean("incentiveFirstCreated", incentiveFirstCreated);
        ToolbarFragment fragment = new ExpenseReportDetailFragment();
        fragment.setArguments(args);
        pageTransitionHide(fragment);
    }

    /**
     * Must run after listView is assigned, as onCreateView does, because it sets the adapter and
     * listener on it. Without an engagementID argument, engagementId keeps its default of 0 and
     * that value is sent in the request.
     */
    private void setupList() {
        setToolbarTitle(activity.getResources().getString(R.string.expenses_approved_report_title));
        if (getArguments() != null) {
            engagementId = getArguments().getInt("engagementID");
        }
        adapter = new ApprovedExpenseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The card's status id is mapped to a state and the state to a view mode; both the
                // mode and the raw status id travel to the opened screen.
                TEReportState.State state = TEReportState.getStateByCode(expenseCards.get(position).getStatusId());
                int reportMode = TEReportState.getViewModeByState(state);
                // Incentive-fee cards go to the report detail screen, every other card to the
                // single-expense screen.
                if (expenseCards.get(position).isIncentiveFee()) {
                    openReportDetail(expenseCards.get(position).getTransactionId(), reportMode, expenseCards.get(position).getStatusId(), false);
                } else {
                    openExpenseFragment(expenseCards.get(position).getTransactionId(), reportMode, expenseCards.get(position).getStatusId());
                }
            }
        });
        loadApprovedReports();
    }

    private void showEmptyState() {
        // TODO: add empty state

    }

    /**
     * Offline, no request is sent and the list keeps what it already shows; showEmptyState is
     * reached only when no approved report has yet been cached in ExpenseMessage.
     */
    private void loadApprovedReports() {
        if (!InputValidator.checkNetwork(activity)) {
            if (ExpenseMessage.approvedReport == null) {
                showEmptyState();
            }
            return;
        }
        // Paired with hideLoading in the error callback and in both the success and exception
        // paths of the response handler.
        showLoading();
        JSONObject params = new JSONObject();
        // A JSONException is only printed; the request is still posted with whichever fields were
        // put before it.
        try {
            params.put("fromRecord", fromRecord);
            params.put("toRecord", toRecord);
            params.put("isSortAscending", false);
            params.put("sortColumnId", sortColumnId);
            params.put("view", 2);
            params.put("isIncentiveFee", true);
            params.put("engagementID", engagementId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";
        ApiClient.post(activity, url, params, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(final String response) {
                // A response can arrive after the fragment has been removed; it is then dropped
                // without parsing or caching.
                if (!isAdded()) {
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }
                try {
                    // The parsed report is cached in the shared ExpenseMessage.approvedReport
                    // whatever its status, so the offline check above finds it on later calls.
                    ExpenseMessage.approvedReport = new Gson().fromJson(response, TEReportBriefBean.class);
                    // Status 1 counts as success; any other value leaves the current cards in
                    // place and shows a short toast.
                    if (1 == ExpenseMessage.approvedReport.getResponseStatus()) {
                        expenseCards = ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Get data error!", Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                } catch (Exception e) {
                    LogUtils.logError("TEExpenseFragment", "getApprovedReportsFromNetWork exception:" + e.getMessage());
                    hideLoading();
                }
            }

        }
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_te_approved_report, container, false);
        listView = (ListView) v.findViewById(R.id.lv_te_expense);
        setupList();
        return v;
    }

    @Override
    public void onFragmentResult(Bundle arguments) {
        if (arguments != null) {
            // The result bundle carries a serialized TEExpenseMessage under "message"; an absent,
            // null or report-less message goes straight to the superclass call.
            TEExpenseMessage message = (TEExpenseMessage) arguments.getSerializable("message");
            if (message != null && message.hasReportsMessage()) {
                Iterator<Map.Entry<String, TEExpenseMessage.Report>> it = message.getReports().entrySet().iterator();
                while (it.hasNext()) {
                    TEExpenseMessage.Report report = it.next().getValue();
                    // a report whose last state is no longer approved closes this list
                    if (report != null && report.getLastState() != null
                            && !TEReportState.State.Approved.equals(report.getLastState())
                            && !TEReportState.State.ApprovedLock.equals(report.getLastState())) {
                        // The incoming bundle is passed on unchanged as this fragment's own result
                        // before it closes.
                        setResult(arguments);
                        // Posting defers popBackStack until this method, including
                        // super.onFragmentResult, has finished, so the pop does not happen in the
                        // middle of result delivery.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                popBackStack();
                            }
                        });
                        // Only the first matching report acts: two reports that both left the
                        // approved states still cause one setResult and one pop.
                        break;
                    }
                }
            }
        }
        super.onFragmentResult(arguments);
    }

    /**
     * Reads the outer expenseCards field at call time, so replacing that reference and calling
     * notifyDataSetChanged is all a refresh needs.
     */
    class ApprovedExpenseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null card list counts as zero rows.
            if (expenseCards != null) {
                return expenseCards.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (expenseCards != null) {
                return expenseCards.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every row this adapter creates is a TEReportItem, which
            // the casts below rely on.
            if (convertView == null) {
                convertView = new TEReportItem(activity);
            }
            // Incentive-fee cards get a fixed title in place of their description.
            if (expenseCards.get(position).isIncentiveFee()) {
                ((TEReportItem) convertView).setReportTitle("Incentive Fee Expense Report");
            } else {
                ((TEReportItem) convertView).setReportTitle(expenseCards.get(position).getDescription());
            }
            ((TEReportItem) convertView).setDates(expenseCards.get(position).getStartDate(), expenseCards.get(position).getEndDate());
            ((TEReportItem) convertView).setCost((float) expenseCards.get(position).getAmount());
            ((TEReportItem) convertView).setStateVisibility(View.GONE);
            // Only the last row hides its divider: with three cards, rows 0 and 1 show it and row
            // 2 does not. Both branches set it because a recycled row keeps its previous setting.
            if (position == expenseCards.size() - 1) {
                ((TEReportItem) convertView).setDividerVisibility(false);
            } else {
                ((TEReportItem) convertView).setDividerVisibility(true);
            }
            return convertView;
        }
    }
}
