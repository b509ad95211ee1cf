/*
 * Lists the privacy statement as ten sections, each made of a title string and a content string
 * from resources. onCreate sets the layout and toolbar first, then initPolicyList finds the list
 * view and hands the built sections to a PolicyAdapter for display. The order of the sections
 * follows the numbered resource names, 1 to 10.
 */
package com.bellevia.talentexchange.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.PolicyAdapter;
import com.bellevia.talentexchange.common.models.Policy;

import java.util.ArrayList;

public class PrivacyPolicyActivity extends BaseAppCompatActivity {


    private ListView listView;
    private PolicyAdapter adapter;
    private ArrayList<Policy> policies ;

    /**
     * Must run after setContentView, because the list view is looked up in the inflated layout.
     */
    public void initPolicyList() {
        listView = (ListView) findViewById(R.id.privacy_policy_list);
        policies = new ArrayList<>();
        policies = buildPolicies();
        adapter = new PolicyAdapter(this, policies);
        listView.setAdapter(adapter);

    }

    /**
     * Builds a fresh list on each call, pairing privacy_policyN with privacy_policy_contentN so
     * each title stays with its own text.
     */
    public ArrayList<Policy> buildPolicies(){
        ArrayList<Policy> policies  = new ArrayList<>();

        Policy p1 = new Policy(getResources().getString(R.string.privacy_policy1),
                getResources().getString(R.string.privacy_policy_content1));

        Policy p2 = new Policy(getResources().getString(R.string.privacy_policy2),
                getResources().getString(R.string.privacy_policy_content2));

        Policy p3 = new Policy(getResources().getString(R.string.privacy_policy3),
                getResources().getString(R.string.privacy_policy_content3));

        Policy p4 = new Policy(getResources().getString(R.string.privacy_policy4),
                getResources().getString(R.string.privacy_policy_content4));

        Policy p5 = new Policy(getResources().getString(R.string.privacy_policy5),
                getResources().getString(R.string.privacy_policy_content5));

        Policy p6 = new Policy(getResources().getString(R.string.privacy_policy6),
                getResources().getString(R.string.privacy_policy_content6));

        Policy p7 = new Policy(getResources().getString(R.string.privacy_policy7),
                getResources().getString(R.string.privacy_policy_content7));

        Policy p8 = new Policy(getResources().getString(R.string.privacy_policy8),
                getResources().getString(R.string.privacy_policy_content8));

        Policy p9 = new Policy(getResources().getString(R.string.privacy_policy9),
                getResources().getString(R.string.privacy_policy_content9));

        Policy p10 = new Policy(getResources().getString(R.string.privacy_policy10),
                getResources().getString(R.string.privacy_policy_content10));

        // The order in which the sections are added here is the order the list shows them.
        policies.add(p1);
        policies.add(p2);
        policies.add(p3);
        policies.add(p4);
        policies.add(p5);
        policies.add(p6);
        policies.add(p7);
        policies.add(p8);
        policies.add(p9);
        policies.add(p10);

        return  policies;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initToolbar(getResources().getString(R.string.privacy_statement));
        setupNavigation();
        initPolicyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
