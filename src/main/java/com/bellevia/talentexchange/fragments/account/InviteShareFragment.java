/*
 * Shows two switches for the invites-and-shares email and push settings, filled from a
 * SettingCommunicationBean passed in the arguments, and saves only when either switch differs from
 * its starting value. setupToolbar runs once the views exist: it reads the bean, sets both
 * switches, and only then attaches the listeners, so seeding the switches does not fire them. Each
 * toggle writes into the shared bean and updates a changed flag. On back or drawer click those
 * flags decide between posting the whole bean to the subscription endpoint off the main thread and
 * simply popping the back stack.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_setting_commu_type)
public class InviteShareFragment extends ToolbarFragment {

    /**
     * Assigned by the view-binding subclass once the view exists, and set back to null when the
     * view is destroyed.
     */
    @ViewById(R.id.sbtn_push) SwitchButton pushSwitch;
    @ViewById(R.id.sbtn_email) SwitchButton emailSwitch;

    /**
     * True while the email switch differs from initialEmailSelected; onBackPress and
     * onNavigationDrawerClickEvent read it to decide whether to save.
     */
    private boolean emailChanged = false;
    private boolean pushChanged = false;
    /**
     * Switch states as received, fixed at bind time; they are the baseline the changed flags
     * compare against.
     */
    private boolean initialEmailSelected;
    private boolean initialPushSelected;

    /**
     * The whole settings bean. Only its invite-and-share part is edited here, but saveSettings
     * posts all of it.
     */
    private SettingCommunicationBean communicationBean;

    private void bindSettings() {
        // Expects the bean under "inviteShare", as SettingCommunicationFragment.openInviteShare
        // puts it; with the key missing this is null and the next line fails.
        communicationBean = (SettingCommunicationBean) getArguments().getSerializable("inviteShare");
        initialEmailSelected = communicationBean.getInviteAndShares().isEmailSelected();
        initialPushSelected = communicationBean.getInviteAndShares().isPushNotificationSelected();

        // These run before attachSwitchListeners, so setting the starting state does not mark
        // anything as changed.
        emailSwitch.setChecked(initialEmailSelected);
        pushSwitch.setChecked(initialPushSelected);
    }

    /**
     * Each flag is recomputed on every toggle, so toggling back clears it. The new state goes into
     * the bean that saveSettings sends.
     */
    private void attachSwitchListeners() {
        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (initialEmailSelected!=isChecked) {
                    emailChanged = true;
                } else {
                    emailChanged = false;
                }
                communicationBean.getInviteAndShares().setEmailSelected(isChecked);
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (initialPushSelected!=isChecked) {
                    pushChanged = true;
                } else {
                    pushChanged = false;
                }
                communicationBean.getInviteAndShares().setPushNotificationSelected(isChecked);
            }
        });
    }

    /**
     * The "hasChange" key makes SettingCommunicationFragment.onFragmentResult reload its settings;
     * it lacks "change", so that fragment does not forward a result further up.
     */
    private void setResultChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("hasChange", "hasChange");
        setResult(bundle);
    }

    private void goBack() {
        // isAdded guards against popping after the fragment is detached, for example when a
        // response arrives late.
        if (isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    @AfterViews
    void setupToolbar() {
        setToolbarTitle("Invites & Shares");
        bindSettings();
        attachSwitchListeners();
    }

    /**
     * The subclass runs this on a background executor; the response callbacks then show the dialog
     * and drive navigation.
     */
    @Background
    void saveSettings() {

        showLoading();

        // blank removal lists for the other sections.
        communicationBean.getSavedSearch().setRemovedSubscriptionIds(new ArrayList<Integer>());
        communicationBean.getFocusArea().setRemovedSubscriptionIds(new ArrayList<Integer>());

        // convert the bean to json.
        Gson gson = new Gson();
        try {
            new JSONObject(gson.toJson(communicationBean));
        } catch (JSONException e) {
            LogUtils.logDebug("SettingCommunicationTypeFragment", e.toString());
        }

        // setting update api.
        ApiClient.post(activity, ApiUrls.digestSubscriptionUrl, communicationBean,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the spinner is hidden; the fragment stays open
                        // with its flags still set, so another back press sends the save again.
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        int statusCode = baseBean.getResponseStatus();
                        String message = baseBean.getResponseMessage();
                        // A status of 2 shows the server message and leaves only once OK is
                        // tapped, without setting the changed result; any other status sets the
                        // result and leaves at once.
                        if (statusCode == 2) {
                            DialogUtils.showOkOnlyDialog("", message, activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goBack();
                                }
                            });

                            return;
                        }

                        setResultChanged();
                        goBack();
                    }
                });
    }

    @Override
    public boolean onBackPress() {
        if (emailChanged || pushChanged) {
            saveSettings();
        } else {
            goBack();
        }

        // Returns true in both branches, so the host treats the press as handled; leaving happens
        // through goBack, either now or after the save responds.
        return true;
    }

    @Override
    public boolean onNavigationDrawerClickEvent(int position) {
        // Same decision as onBackPress; position is not used.
        if (emailChanged || pushChanged) {
            saveSettings();
        } else {
            goBack();
        }

        return true;
    }

}
