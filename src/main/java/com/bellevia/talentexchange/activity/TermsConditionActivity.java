/*
 * Shows the terms and conditions as a scrolling list under a toolbar. onCreate sets the layout,
 * prepares the toolbar, and then attaches a PolicyAdapter over fifteen heading-and-content pairs
 * read from string resources. The order matters: configureToolbar works on the toolbar field that
 * initToolbar fills in, and both need the layout to be set first.
 */
package com.bellevia.talentexchange.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.PolicyAdapter;
import com.bellevia.talentexchange.common.models.Policy;

import java.util.ArrayList;

public class TermsConditionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView listView;
    private PolicyAdapter adapter;
    private ArrayList<Policy> policies;

    /**
     * Titles the toolbar, installs it as the support action bar and removes its overflow and
     * navigation icons.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.terms_condition));
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(null);
        toolbar.setNavigationIcon(null);

    }

    public void configureToolbar() {
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setVisibility(View.VISIBLE);
        final TermsConditionActivity activity = this;
        // A navigation press closes the screen through the captured activity reference.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the screen
                activity.finish();
            }
        });

    }

    public void initListView() {
        listView = (ListView) findViewById(R.id.terms_conditions_list);
        policies = new ArrayList<>();
        // The adapter shows the list that buildPolicies returns, one row per terms section.
        policies = buildPolicies();
        adapter = new PolicyAdapter(this, policies);
        listView.setAdapter(adapter);
    }

    /**
     * Builds a new list on every call with fifteen Policy entries, each pairing the heading string
     * terms_conditionN with its body terms_condition_contentN, for N from 1 to 15.
     */
    public ArrayList<Policy> buildPolicies(){
        ArrayList<Policy> policies = new ArrayList<>();
        Policy policy1 = new Policy(getResources().getString(R.string.terms_condition1), getResources().getString(R.string.terms_condition_content1));
        Policy policy2 = new Policy(getResources().getString(R.string.terms_condition2), getResources().getString(R.string.terms_condition_content2));
        Policy policy3 = new Policy(getResources().getString(R.string.terms_condition3), getResources().getString(R.string.terms_condition_content3));
        Policy policy4 = new Policy(getResources().getString(R.string.terms_condition4), getResources().getString(R.string.terms_condition_content4));
        Policy policy5 = new Policy(getResources().getString(R.string.terms_condition5), getResources().getString(R.string.terms_condition_content5));
        Policy policy6 = new Policy(getResources().getString(R.string.terms_condition6), getResources().getString(R.string.terms_condition_content6));
        Policy policy7 = new Policy(getResources().getString(R.string.terms_condition7), getResources().getString(R.string.terms_condition_content7));
        Policy policy8 = new Policy(getResources().getString(R.string.terms_condition8), getResources().getString(R.string.terms_condition_content8));
        Policy policy9 = new Policy(getResources().getString(R.string.terms_condition9), getResources().getString(R.string.terms_condition_content9));
        Policy policy10 = new Policy(getResources().getString(R.string.terms_condition10), getResources().getString(R.string.terms_condition_content10));
        Policy policy11 = new Policy(getResources().getString(R.string.terms_condition11), getResources().getString(R.string.terms_condition_content11));
        Policy policy12 = new Policy(getResources().getString(R.string.terms_condition12), getResources().getString(R.string.terms_condition_content12));
        Policy policy13 = new Policy(getResources().getString(R.string.terms_condition13), getResources().getString(R.string.terms_condition_content13));
        Policy policy14 = new Policy(getResources().getString(R.string.terms_condition14), getResources().getString(R.string.terms_condition_content14));
        Policy policy15 = new Policy(getResources().getString(R.string.terms_condition15), getResources().getString(R.string.terms_condition_content15));
        // Entries are added in numeric order, which is the order the list displays them in.
        policies.add(policy1);policies.add(policy2);policies.add(policy3);
        policies.add(policy4);policies.add(policy5);policies.add(policy6);
        policies.add(policy7);policies.add(policy8);policies.add(policy9);
        policies.add(policy10);policies.add(policy11);policies.add(policy12);
        policies.add(policy13);policies.add(policy14);policies.add(policy15);
        return policies;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        initToolbar();
        configureToolbar();
        initListView();
    }

}
