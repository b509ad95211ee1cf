/*
 * Shows the canceled expense reports of one engagement and opens a chosen one in the
 * single-expense screen. onCreateView finds the ListView and calls setupList, which reads the
 * engagement id, wires the adapter and click handler, and starts loadCanceledReports. A response
 * with status 1 replaces expenseCards, which both the adapter and the click handler read, and
 * every parsed response is cached in ExpenseMessage.canceledReport. onFragmentResult closes this
 * list when a report coming back from an opened screen is no longer in the canceled state.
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

public class CanceledExpenseFragment extends ToolbarFragment {

    private int engagementId;
    CanceledExpenseAdapter adapter;
    /**
     * Empty until the first successful response; a new list reference is assigned on each success
     * rather than this one being changed.
     */
    List<TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean> expenseCards = new ArrayList<>();
    private int fromRecord = 1;
    private int sortColumnId = 1;
    private int pageSize = 5;
    /**
     * Paired with fromRecord of 1, this bound leaves the client asking for records up to
     * Integer.MAX_VALUE in one request.
     */
    private int toRecord = Integer.MAX_VALUE;
    ListView listView;
    /**
     * Static, so one instance serves every fragment of this class; it only defers the back-stack
     * pop.
     */
    static Handler handler = new Handler();

    /**
     * Every card opens ExpenseFragment2 here; this list has no separate incentive-fee path.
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
     * Needs listView already found, so it is called from onCreateView after findViewById. A
     * missing engagementID argument leaves engagementId at 0.
     */
    private void setupList() {
        setToolbarTitle(activity.getResources().getString(R.string.expenses_canceled_report_title));
        if (getArguments() != null) {
            engagementId = getArguments().getInt("engagementID");
        }
        adapter = new CanceledExpenseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status id becomes a state, the state a view mode, and both the mode and the raw
                // status id are handed to the opened screen.
                TEReportState.State state = TEReportState.getStateByCode(expenseCards.get(position).getStatusId());
                int reportMode = TEReportState.getViewModeByState(state);
                openExpenseFragment(expenseCards.get(position).getTransactionId(), reportMode, expenseCards.get(position).getStatusId());
            }
        });
        loadCanceledReports();
    }

    private void showEmptyState() {
        // TODO: add empty state

    }

    /**
     * Without a network no request goes out; showEmptyState is called only if no canceled report
     * has been cached yet, otherwise the list is left as it is.
     */
    private void loadCanceledReports() {
        if (!InputValidator.checkNetwork(activity)) {
            if (ExpenseMessage.canceledReport == null) {
                showEmptyState();
            }
            return;
        }
        showLoading();
        JSONObject params = new JSONObject();
        // A failure while building the body is only printed, and the post below still runs with
        // the fields already set.
        try {
            params.put("fromRecord", fromRecord);
            params.put("toRecord", toRecord);
            params.put("isSortAscending", false);
            params.put("sortColumnId", sortColumnId);
            // Unlike the approved list's request, this one sends view 5 and no isIncentiveFee
            // field; the other fields match.
            params.put("view", 5);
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
                // Drops a response that arrives once the fragment is no longer added, without
                // parsing or caching it.
                if (!isAdded()) {
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }
                try {
                    // Cached in the shared ExpenseMessage.canceledReport before the status is
                    // checked, so even a failed response counts as cached for the offline check.
                    ExpenseMessage.canceledReport = new Gson().fromJson(response, TEReportBriefBean.class);
                    // Only status 1 replaces the cards; any other status keeps the old rows and
                    // shows a toast.
                    if (1 == ExpenseMessage.canceledReport.getResponseStatus()) {
                        expenseCards = ExpenseMessage.canceledReport.getExpenseSheet().getExpenseCards();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Get data error!", Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                } catch (Exception e) {
                    LogUtils.logError("TEExpenseFragment", "getCanceledReportsFromNetWork exception:" + e.getMessage());
                    hideLoading();
                }
            }

        }
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_te_canceled_report, container, false);
        listView = (ListView) v.findViewById(R.id.lv_te_expense);
        setupList();
        return v;
    }

    @Override
    public void onFragmentResult(Bundle arguments) {
        if (arguments != null) {
            // Reads the serialized TEExpenseMessage from "message"; without one, or without
            // reports, only the superclass call runs.
            TEExpenseMessage message = (TEExpenseMessage) arguments.getSerializable("message");
            if (message != null && message.hasReportsMessage()) {
                Iterator<Map.Entry<String, TEExpenseMessage.Report>> it = message.getReports().entrySet().iterator();
                while (it.hasNext()) {
                    TEExpenseMessage.Report report = it.next().getValue();
                    // a report whose last state is no longer canceled closes this list
                    if (report != null && report.getLastState() != null
                            && !TEReportState.State.Canceled.equals(report.getLastState())) {
                        // Hands the same bundle on as this fragment's result so it is not lost
                        // when the list closes.
                        setResult(arguments);
                        // The pop is posted so it runs after this method and
                        // super.onFragmentResult have returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                popBackStack();
                            }
                        });
                        // Stops at the first report found outside the canceled state, so several
                        // such reports still close the list once.
                        break;
                    }
                }
            }
        }
        super.onFragmentResult(arguments);

    }

    /**
     * Row source for the list; it reads expenseCards whenever asked, so a swapped reference plus
     * notifyDataSetChanged shows the new cards.
     */
    class CanceledExpenseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows when the card list is null.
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
            // Position is used as the id, which changes when the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is always a TEReportItem, since this adapter creates no other kind.
            if (convertView == null) {
                convertView = new TEReportItem(activity);
            }
            ((TEReportItem) convertView).setReportTitle(expenseCards.get(position).getDescription());
            ((TEReportItem) convertView).setDates(expenseCards.get(position).getStartDate(), expenseCards.get(position).getEndDate());
            ((TEReportItem) convertView).setCost((float) expenseCards.get(position).getAmount());
            ((TEReportItem) convertView).setStateVisibility(View.GONE);
            // Every row but the last shows a divider; setting it in both branches clears the value
            // a recycled row carries.
            if (position == expenseCards.size() - 1) {
                ((TEReportItem) convertView).setDividerVisibility(false);
            } else {
                ((TEReportItem) convertView).setDividerVisibility(true);
            }
            return convertView;
        }
    }
}
