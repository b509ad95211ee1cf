/*
 * Shows the essential-communication settings: push and email switches, a fixed list of message
 * types and a text with an "Account Status" link. Settings come from the "roleActivity" argument
 * or, without arguments, from a GET on the digest subscription URL, and bindSwitches copies them
 * onto the switches. Toggling push writes into the loaded settings and updates hasPushChanged.
 * Leaving by back press or drawer click then either posts the whole settings object to the same
 * URL or just navigates away. A bundle delivered to onFragmentResult stores the reactivation
 * fields and marks this screen as changed for its own caller.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.ReasonAdapter;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleActivityFragment extends ToolbarFragment {

    private View rootView;
    private ListViewForScrollView roleActivityList;

    private SwitchButton pushSwitch;
    private SwitchButton emailSwitch;
    /**
     * Null until the argument is read or the GET response is parsed. saveSettings and pushListener
     * both check for that.
     */
    private SettingCommunicationBean settings;
    /**
     * The push state as loaded, used as the baseline that hasPushChanged compares against.
     */
    private boolean isPushSelected;

    private TextView emailDescription;

    private ReasonAdapter roleActivityAdapter;

    private String reactiveDate;
    private boolean isUserDeactive = false;

    /**
     * Starts true, so leaving before any toggle still calls saveSettings. That call only navigates
     * back while settings is null.
     */
    private boolean hasPushChanged = true;


    private CompoundButton.OnCheckedChangeListener pushListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Compares with the value captured in bindSwitches. Toggling back to the original
            // clears the flag, so leaving skips the save.
            hasPushChanged = isPushSelected != isChecked;
            // Written into settings so saveSettings sends it; skipped while settings are not loaded.
            if (settings != null) {
                settings.getRoleActivity().setPushNotificationSelected(isChecked);
            }
        }
    };

    private void loadSettings(){
        Bundle bundle = this.getArguments();

        // Without arguments the settings load asynchronously, so the switches keep their layout
        // state until the response arrives.
        if(bundle == null){
            fetchSettings();
        }else{
            // The argument must hold a SettingCommunicationBean whose getRoleActivity is non-null,
            // because bindSwitches reads it at once.
            settings = (SettingCommunicationBean)bundle.getSerializable("roleActivity");
            bindSwitches();
        }


    }


    private void bindSwitches() {
        // isPushSelected is assigned before setChecked. If setChecked fires pushListener, the
        // comparison sees equal values and clears hasPushChanged.
        isPushSelected = settings.getRoleActivity().isPushNotificationSelected();
        pushSwitch.setChecked(isPushSelected);
        emailSwitch.setChecked(settings.getRoleActivity().isEmailSelected());
    }

    /**
     * Binds the switches and registers pushListener. It must run before loadSettings, whose
     * bindSwitches sets the switches. The email switch is display-only.
     */
    private void bindViews() {
        emailSwitch = (SwitchButton)rootView.findViewById(R.id.sbtn_email);
        emailSwitch.setEnabled(false);
        pushSwitch = (SwitchButton)rootView.findViewById(R.id.sbtn_notification);
        pushSwitch.setOnCheckedChangeListener(pushListener);
        emailDescription = (TextView)rootView.findViewById(R.id.email_description);

        roleActivityList = (ListViewForScrollView)rootView.findViewById(R.id.lv_about_role_activity);
        roleActivityAdapter = new ReasonAdapter(activity,buildRoleActivities());
        roleActivityList.setAdapter(roleActivityAdapter);


    }

    private void fetchSettings() {
        showLoading();

        ApiClient.get(activity, ApiUrls.digestSubscriptionUrl,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("RoleActivityFragment","onErrorResponse:"+error);
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();

                        // An empty body leaves settings null, so leaving later navigates back
                        // without posting.
                        if(StringUtils.isNotEmpty(response)){
                            settings = new Gson().fromJson(response,SettingCommunicationBean.class);
                            bindSwitches();
                        }


                    }
                });
    }

    private void setupEmailDescription() {
        // The span covers only the "Account Status" words through StringUtils.highlightName.
        // LinkMovementMethod is what lets taps on a ClickableSpan reach onClick.
        NoLineClickableSpan clickableSpan = new NoLineClickableSpan() {
            @Override
            public void onClick(View view) {
                openReactivateDate();
            }
        };

        emailDescription.setMovementMethod(LinkMovementMethod.getInstance());
        emailDescription.setText(StringUtils.highlightName("These emails can only be turned off (with the exception of password reset emails) by setting your profile to invisible or deleting your account. For more information see your Account Status.","Account Status",clickableSpan));
    }



    /**
     * Forwards the last reactivation fields received in onFragmentResult. Before any result
     * arrives they are null and false.
     */
    private void openReactivateDate() {
        Bundle bundle = new Bundle();
        bundle.putString("reActiveDate", reactiveDate);
        bundle.putBoolean("isUserDeactiveDate", isUserDeactive);
        AccountStatusFragment accountStatusFragment = new AccountStatusFragment();
        accountStatusFragment.setArguments(bundle);
        pageTransitionHide(accountStatusFragment);
    }

    private ArrayList<String> buildRoleActivities() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Password reset");
        list.add("You have been selected for a role");
        list.add("Start the off-boarding process");
        list.add("Invites to pricing events");
        list.add("Pricing event starts in 24 hours");
        list.add("Pricing event has begun");
        list.add("Pricing event ends in 24 hours");
        list.add("Helpful updates and tips");
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_role_activity, container, false);
        setToolbarTitle("Essential Communications");
        bindViews();
        loadSettings();
        setupEmailDescription();
        return rootView;
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Any non-null bundle counts as a change, whatever it holds. Missing keys fall back to an
        // empty date and false.
        if (bundle != null) {

             reactiveDate = bundle.getString("reactiveDate", "");
             isUserDeactive = bundle.getBoolean("isUserDeactive", false);

            setResultChanged();
        }
    }

    private void goBackIfAdded() {
        if (!isAdded()) {
            return;
        }
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * Signals this fragment's caller that something changed. The same bundle is sent after a save
     * whose status is not 2.
     */
    private void setResultChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("hasChange", "hasChange");
        bundle.putBoolean("change", true);
        setResult(bundle);
    }

    private void navigateBack() {
        // With more than one back-stack entry, an asynchronous pop is enough. Otherwise the pop
        // runs immediately and the fragment FragmentFactory builds for 1 is shown in its place.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
            pageTransition(activity, fragment, true);
        }
    }

    private void saveSettings() {
        if (settings == null) {
            navigateBack();
            return;
        }
        showLoading();

        // Both removed-id lists are emptied before serializing, so this post never carries
        // removals for saved searches or focus areas. getSavedSearch and getFocusArea must be
        // non-null.
        settings.getSavedSearch().setRemovedSubscriptionIds(new ArrayList<>());
        settings.getFocusArea().setRemovedSubscriptionIds(new ArrayList<>());
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(settings));
        } catch (JSONException e) {
            LogUtils.logDebug("RoleActivityFragment",e.toString());
        }

        ApiClient.post(activity, ApiUrls.digestSubscriptionUrl, jsonObject,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed post still navigates back, so the push change is dropped rather
                        // than retried.
                        hideLoading();
                        navigateBack();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        BaseBean responseBean = new Gson().fromJson(response, BaseBean.class);
                        int responseStatus = responseBean.getResponseStatus();
                        String responseMessage = responseBean.getResponseMessage();
                        // Status 2 shows the server message and navigates back only after OK is
                        // pressed. Any other status publishes the change flag and leaves at once.
                        if(responseStatus == 2) {
                            DialogUtils.showOkOnlyDialog("",responseMessage, activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateBack();

                                }
                            });

                        } else {
                            setResultChanged();
                           navigateBack();

                        }


                    }
                });
    }


    @Override
    public boolean onBackPress() {
        // Returning true reports the back press as handled, since both branches leave through
        // navigateBack.
        if(hasPushChanged){
            saveSettings();
        }else{
            navigateBack();
        }
        return true;
    }

    @Override
    public boolean onNavigationDrawerClickEvent(int position)
    {
        // Unlike onBackPress, the unchanged branch only pops this fragment, and only while it is
        // still added. FragmentFactory is not used there.
        if(hasPushChanged){
            saveSettings();
        }else{
            goBackIfAdded();
        }
        return true;
    }
}
