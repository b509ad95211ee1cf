/*
 * Shows the signed-in user's activity history for one role. After the activity is created, it
 * posts the profile and role ids to the history details endpoint, parses the reply with Gson and
 * fills a list. Rows can open a record through a headless router fragment, or start a mail flow
 * once the contact's email is confirmed active. The fetch is repeated when the fragment is shown
 * again after a login flag was set in the application, and clearing that flag makes the refresh
 * happen once. Network callbacks check isAdded before touching views.
 */
package com.bellevia.talentexchange.fragments.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.ActivityHistoryAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.holders.DefaultActivityHolder;
import com.bellevia.talentexchange.common.models.ActivityHistoryBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityHistoryFragment extends ToolbarFragment {

    private View rootView;
    private ListView listView;
    private int roleId;
    private ActivityHistoryBean history;
    private ScreenRouterFragment workFragment;

    /**
     * Called by list rows; emUserName and shareFlag go straight into the mail intent. The loading
     * indicator is hidden on both outcomes of the email check.
     */
    DefaultActivityHolder.ActivityActionCallback emailListener =
            new DefaultActivityHolder.ActivityActionCallback() {
                @Override
                public void onActionClick(final String emUserName, final int shareFlag) {

                    showLoading();

                    EmailActiveUtil.checkEmailUser(activity, emUserName, BaseApplication.getInstance().getUserId2(), new EmailActiveUtil.EmailCheckCallback() {
                        @Override
                        public void onFailure() {
                            hideLoading();
                        }

                        @Override
                        public void onResult(boolean isActive, String email) {

                            hideLoading();

                            if (isAdded()) {
                                // Only open the mail screen when the user's email is enabled.
                                if (isActive) {

                                    Intent intent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
                                    // The activity is started from the application context, which
                                    // needs FLAG_ACTIVITY_NEW_TASK; the mail screen is also kept
                                    // out of recents.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.putExtra("EXTRA_EM_NAME", emUserName);
                                    intent.putExtra("EXTRA_SHARE_FLAG", shareFlag);
                                    BaseApplication.getContext().startActivity(intent);

                                } else {
                                    DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
                                }

                            }

                        }
                    });
                }

            };

    private void bindViews() {

        listView = rootView.findViewById(R.id.list_view_activity_detail);

    }

    /**
     * Sends profileID and roleID as a JSON body. getUserId2() must parse as a decimal integer, or
     * Integer.valueOf throws before any request is sent. Each call builds a new adapter, so a
     * reload replaces the whole list.
     */
    private void loadHistory() {

        showLoading();

        String url = ApiConfig.BASE_URL + "api/Search/Profile/History/Details";
        Map<String, Object> map = new HashMap<>();
        map.put("profileID", Integer.valueOf(BaseApplication.getInstance().getUserId2()));
        map.put("roleID", roleId);

        ApiClient.post(activity, url, new JSONObject(map), new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // An error only hides the loading indicator; the list keeps whatever adapter it
                // already had.
                hideLoading();

            }

            @Override
            public void onResponse(String jsonString) {

                hideLoading();

                if (isAdded()) {

                    // history keeps the last parsed reply; if parsing yields null, the list is
                    // left unchanged.
                    history = new Gson().fromJson(jsonString, ActivityHistoryBean.class);

                    if (history != null) {

                        ActivityHistoryAdapter adapter = new ActivityHistoryAdapter(history.getTalentHistoryDetailses(), emailListener);

                        listView.setAdapter(adapter);

                        adapter.setClickListener(new ActivityHistoryAdapter.ActivityItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // workFragment is assigned in setupWorkFragment, which runs right
                                // after the request is sent.
                                workFragment.openRecord(position);
                            }
                        });
                    }

                }

            }

        });

    }

    private void setupWorkFragment() {
        FragmentManager fm = getFragmentManager();

        // Reuses a router already registered under the "work" tag, so recreating this fragment
        // does not add a second one.
        workFragment = (ScreenRouterFragment) fm.findFragmentByTag("work");

        if (workFragment == null) {
            workFragment = new ScreenRouterFragment();

            // commitAllowingStateLoss lets the add go through even when the host's state has
            // already been saved.
            fm.beginTransaction()
                    .add(workFragment, "work")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle("Activity");

        // Defaults to 0 when "roleId" is absent. It must be read before loadHistory sends it.
        roleId = getArguments().getInt("roleId");

        // bindViews needs rootView, which onCreateView set earlier in the lifecycle.
        bindViews();

        loadHistory();

        setupWorkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated once and kept, so later onCreateView calls return the same view with its list
        // and adapter intact.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_activity, null);
        }

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (!hidden) {

            LogUtils.logDebug("ActivityFragment", "bundle" + BaseApplication.getInstance().isLoginState());

            // The login flag is reset right after the reload, so showing the fragment again does
            // not fetch a second time.
            if (BaseApplication.getInstance().isLoginState()) {

                loadHistory();

                BaseApplication.getInstance().setLoginState(false);
            }

        }
    }



}
