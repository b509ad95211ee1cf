/*
 * Shows a read-only list of expense history entries passed in through the fragment arguments, and
 * reports a result with an action type of -1 when its view is torn down. onCreateView inflates the
 * layout, reads the list stored under "expenseHistory", finds the list view and sets the toolbar
 * title. onActivityCreated runs later in the fragment lifecycle and binds that list to an adapter.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.ExpenseHistoryAdapter;
import com.bellevia.talentexchange.common.models.ExpenseResultBean;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

/**
 * This screen is expense report history.
 */
@SuppressLint("ValidFragment")
public class ExpenseHistoryFragment extends ToolbarFragment {


    private ListView historyListView;


    private ArrayList<ExpenseResultBean.ExpenseHistory> expenseHistories;


    public ExpenseHistoryFragment(AppCompatActivity activity) {
    }

    private void setupToolbar() {
        setToolbarTitle("Expenses History");
        setDirty(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no history list, the list view gets no adapter and only the base class setup runs.
        if (expenseHistories == null) {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        ExpenseHistoryAdapter adapter = new ExpenseHistoryAdapter(activity, expenseHistories);
        historyListView.setAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_te_expense_history,
                container, false);
        // The cast expects the argument to have been stored as an ArrayList of ExpenseHistory. The
        // list view is looked up here so that onActivityCreated can attach the adapter to it.
        expenseHistories = (ArrayList<ExpenseResultBean.ExpenseHistory>) getArguments().getSerializable("expenseHistory");
        historyListView = (ListView) view.findViewById(R.id.lv_expense_history);
        setupToolbar();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle bundle = new Bundle();
        // Each time the view is torn down the caller receives action_type -1, whether or not any
        // rows were shown.
        bundle.putInt("action_type", -1);
        setResult(bundle);
    }
}
