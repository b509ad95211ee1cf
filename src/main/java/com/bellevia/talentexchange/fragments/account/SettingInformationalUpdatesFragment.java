/*
 * Shows one switch for informational (nurturing) emails, initialised from a bean passed in the
 * arguments. SettingInformationalUpdatesFragmentViews binds emailSwitch and then calls
 * setupToolbar. On back press, a switch state that differs from its start is copied into the bean.
 * The whole bean is then posted, a "change" result is set, and the back stack is popped.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述： 管理邮件
 */
@EFragment(R.layout.fragment_setting_informational_updates)
public class SettingInformationalUpdatesFragment extends ToolbarFragment {

    /**
     * Looked up by SettingInformationalUpdatesFragmentViews; it is null before the views are bound
     * and after onDestroyView.
     */
    @ViewById(R.id.email_switch)
    SwitchButton emailSwitch;
    SettingCommunicationBean communicationBean;
    /**
     * Baseline switch state that onBackPress compares against; it stays false when the bean is
     * missing.
     */
    boolean initialEmailSelected = false;

    /**
     * Runs after emailSwitch is bound, and again each time the view is recreated.
     */
    @AfterViews
    void setupToolbar() {
        setToolbarTitle("Informational Updates");
        if (getArguments() != null) {
            communicationBean = (SettingCommunicationBean) getArguments().getSerializable("EXTRA_COMMUNICATION_BEAN");
        }
        if (communicationBean != null && communicationBean.getNurturingEmails() != null) {
            if (communicationBean.getNurturingEmails().isEmailSelected()) {
                emailSwitch.setChecked(true);
                initialEmailSelected = true;
            } else {
                emailSwitch.setChecked(false);
            }
        } else {
            // Both the bean and its nurturing-emails part must be present, because saveSettings
            // writes into them.
            emailSwitch.setEnabled(false); // disable it because either the settings data or the nurturing options are missing
        }
    }

    /**
     * Copies the switch into the bean and empties both removal lists, so this save never
     * unsubscribes anything. A response of any kind sets the result and pops; a network error only
     * hides the loading indicator and stays.
     */
    private void saveSettings() {
        showLoading();
        // onBackPress reaches this only while the switch is enabled, which setupToolbar allows
        // only when the bean and its nurturing part exist.
        communicationBean.getNurturingEmails().setEmailSelected(emailSwitch.isChecked());
        communicationBean.getSavedSearch().setRemovedSubscriptionIds(new ArrayList<Integer>());
        communicationBean.getFocusArea().setRemovedSubscriptionIds(new ArrayList<Integer>());
        Gson gson = new Gson();
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject(gson.toJson(communicationBean));
        } catch (JSONException e) {
            LogUtils.logDebug("SettingInformationalUpdatesFragment", e.toString());
        }
        ApiClient.post(activity, ApiUrls.digestSubscriptionUrl, jsonBody, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Bundle bundle = new Bundle();
                bundle.putBoolean("change", true);
                setResult(bundle);
                popBackStack();
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // Saves only on a real change; for example, a switch that started on and is now off
        // triggers a save. Returning false otherwise leaves the back press to the default
        // handling.
        if (emailSwitch.isEnabled() && emailSwitch.isChecked() != initialEmailSelected) {
            saveSettings();
            return true;
        }
        return false;
    }
}
