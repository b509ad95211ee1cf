/*
 * Lets a contractor hide or show their profile with a switch, lists what hiding means, and shows
 * the date on which a hidden profile becomes visible again. On creation the state comes from the
 * fragment arguments or, without them, from the personalization request, and refreshViews copies
 * it onto the switch and the date row. A user toggle first asks the server whether the status may
 * change. On status 1, turning the switch on opens ReactiveDateFragment to pick a date, and
 * turning it off posts a reactivation. Returned state arrives through onFragmentResult and is
 * passed on with sendResult. The isFirstIn flag is shared between the listener and the code that
 * sets the switch, so that marked programmatic changes return early instead of calling the server.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.ReasonAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * use this change to the visible of contractor's account
 */
public class AccountStatusFragment extends ToolbarFragment {
    private View rootView;
    private SwitchButton profileVisibleSwitch;
    private ListViewForScrollView reasonList;
    private ReasonAdapter reasonAdapter;
    private LinearLayout reactivateDateLayout;
    private EditText reactivateDateInput;
    private TextView editTextView;
    /**
     * One-shot flag read by switchListener: when true, the next check change only clears it and
     * returns, with no request. It is set before each programmatic setChecked that must not count
     * as a user toggle.
     */
    private boolean isFirstIn = false;
    /**
     * Reactivation date as a string; showReactivateDate shows a fixed text instead when it is
     * empty.
     */
    private String reactivationDate;
    /**
     * True while the profile is hidden; it drives the switch (checked means hidden) and whether
     * the date row is shown.
     */
    private boolean isUserDeactivated;
    /**
     * Set once a result has come back through onFragmentResult and never cleared; after that
     * refreshViews no longer arms isFirstIn.
     */
    private boolean fromResult = false;
    private boolean isActive;
    private String deactivationDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews must run first, because every later step uses the views it looks up.
        rootView = inflater.inflate(R.layout.fragment_account_status, container, false);
        bindViews();
        setToolbarTitle("Account Status");
        buildConsequences();
        // loadState runs after bindViews has attached switchListener, so the setChecked calls made
        // by refreshViews reach the listener; isFirstIn keeps the first load from sending a
        // request.
        loadState();
        return rootView;
    }

    /**
     * A non-null bundle carries the new hidden flag and date under the keys "isUserDeactiveDate"
     * and "reActiveDate"; the views are redrawn and the state is forwarded to this fragment's own
     * caller with sendResult. A null bundle puts the switch back: on for a hidden profile,
     * otherwise off with isFirstIn armed so the revert sends no request.
     */
    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
            fromResult = true;
            isUserDeactivated = bundle.getBoolean("isUserDeactiveDate");
            reactivationDate = bundle.getString("reActiveDate");
            refreshViews();
            sendResult();
        } else {
            if (isUserDeactivated) {
                profileVisibleSwitch.setChecked(true);
            } else {
                isFirstIn = true;
                profileVisibleSwitch.setChecked(false);
            }
        }
    }

    /**
     * Handles each check change of the switch; isChecked true means the user is hiding the
     * profile. Unless isFirstIn absorbs the change, it asks checkAccountStatusUrl whether the
     * change is allowed. Status 1 opens the date screen when hiding or posts the reactivation when
     * showing, status 2 reverts the switch and shows the reasons, and any other status changes
     * nothing.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            Log.e("account", "mIsFirstIn " + isFirstIn);
            if (isFirstIn) {
                isFirstIn = false;
                return;
            }
            ApiClient.get(activity, ApiConfig.checkAccountStatusUrl,
                    new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoading();
                            // On a network error the toggle is undone, with isFirstIn armed so the
                            // undo itself is not sent.
                            isFirstIn = true;
                            profileVisibleSwitch.setChecked(!isChecked);
                        }

                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            // Any exception from parsing or from the branches below is only
                            // printed, and the switch keeps the user's new position.
                            try {
                                Gson gson = new Gson();
                                BaseBean statusBean = gson.fromJson(response, BaseBean.class);
                                int responseStatus = statusBean.getResponseStatus();
                                String responseMessage = statusBean.getResponseMessage();
                                if (responseStatus == 1) {
                                    if (isChecked) {
                                        openReactivate();
                                    } else {
                                        reactivateProfile();
                                    }
                                } else if (responseStatus == 2) {
                                    // Puts the switch back to its previous state without the
                                    // listener firing again.
                                    isFirstIn = true;
                                    profileVisibleSwitch.setChecked(!isChecked);
                                    ArrayList<BaseBean.RuleViolations> ruleViolationses = statusBean.getRuleViolations();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Builds one message from the violations: all but the last
                                    // become bullet lines, then a blank line and the last one
                                    // without a bullet. For violations A and B the text is "•
                                    // A\n\nB"; a single violation A gives "\nA".
                                    if (ruleViolationses.size() != 0) {
                                        for (int i = 0; i < ruleViolationses.size() - 1; i++) {
                                            stringBuilder.append("• " + ruleViolationses.get(i).getErrorMessage() + "\n");
                                        }
                                        stringBuilder.append("\n" + ruleViolationses.get(ruleViolationses.size() - 1).getErrorMessage());
                                        DialogUtils.showOkOnlyDialog("", stringBuilder.toString(), activity, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                    } else {
                                        // With no violations listed, the server's message is shown
                                        // as a toast instead.
                                        Toast.makeText(activity, responseMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };

    /**
     * Opens the date screen directly, with no status check and no change to the switch.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openReactivate();
        }
    };

    /**
     * Looks up each view and attaches the adapter and both listeners; the switch listener is in
     * place before any state is loaded.
     */
    private void bindViews() {
        profileVisibleSwitch = (SwitchButton) rootView.findViewById(R.id.btn_profile_visible);
        reasonList = (ListViewForScrollView) rootView.findViewById(R.id.list_reason);
        // The adapter lists the three consequences returned by buildConsequences.
        reasonAdapter = new ReasonAdapter(activity, buildConsequences());
        reasonList.setAdapter(reasonAdapter);
        profileVisibleSwitch.setOnCheckedChangeListener(switchListener);
        reactivateDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_set_date_reactive);
        editTextView = (TextView) rootView.findViewById(R.id.tv_edit);
        reactivateDateInput = (EditText) rootView.findViewById(R.id.et_reactive_date);
        editTextView.setOnClickListener(editClickListener);
    }

    /**
     * Returns the fixed list of consequences of hiding the profile. It has no side effects, so
     * discarding the result in onCreateView has no effect.
     */
    public ArrayList<String> buildConsequences() {
        ArrayList<String> datas = new ArrayList<>();
        datas.add("Your profile will not appear when Northwind engagement managers are searching " +
                "for individuals to fill open roles");
        datas.add("You will not be able to show interest in roles, participate in " +
                "pricing events or be selected for roles");
        datas.add("All communication from the Talent Exchange will be disabled (with the exception " +
                "of password reset emails, cannot be disabled for security reasons)");
        return datas;
    }

    /**
     * Arguments, when present, are used as the current state and no request is made; missing keys
     * default to an empty date and not hidden. Without arguments the state is fetched from the
     * server.
     */
    private void loadState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            reactivationDate = bundle.getString("reActiveDate", "");
            isUserDeactivated = bundle.getBoolean("isUserDeactiveDate", false);
            refreshViews();
        } else {
            fetchPersonalization();
        }
    }

    /**
     * Fills the state fields from the personalization response and redraws. On error only the
     * loading indicator is cleared, and the views stay as inflated.
     */
    private void fetchPersonalization() {
        showLoading();
        EligibilityPresenter.fetchPersonalization(activity, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                PersonalizationBean personalizationBean = gson.fromJson(response, PersonalizationBean.class);
                isActive = personalizationBean.isActive();
                isUserDeactivated = personalizationBean.isUserDeactivatedProfile();
                reactivationDate = personalizationBean.getReactivationDate();
                deactivationDate = personalizationBean.getDeactivationDate();
                refreshViews();
            }
        });
    }

    /**
     * Copies isUserDeactivated onto the views: a checked switch plus the date row when hidden, an
     * unchecked switch and no row otherwise. isFirstIn is armed before checking only when no
     * result has come back yet, so the initial setChecked(true) sends no status request.
     */
    private void refreshViews() {
        if (isUserDeactivated) {
            if (!fromResult) {
                isFirstIn = true;
            }
            profileVisibleSwitch.setChecked(true);
            showReactivateDate(reactivationDate);
            reactivateDateLayout.setVisibility(View.VISIBLE);
        } else {
            profileVisibleSwitch.setChecked(false);
            reactivateDateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the date as given, or the fixed text "Stay Invisible Indefinitely" when
     * StringUtils.isNotEmpty rejects it.
     */
    private void showReactivateDate(String reactiveDate) {
        if (StringUtils.isNotEmpty(reactiveDate)) {
            reactivateDateInput.setText(reactiveDate);
        } else {
            reactivateDateInput.setText("Stay Invisible Indefinitely");
        }
    }

    /**
     * Opens ReactiveDateFragment with the current date and hidden flag, under the keys
     * "reactiveDate" and "isUserDeactive".
     */
    private void openReactivate() {
        Bundle bundle = new Bundle();
        bundle.putString("reactiveDate", reactivationDate);
        bundle.putBoolean("isUserDeactive", isUserDeactivated);
        ReactiveDateFragment fragment = new ReactiveDateFragment();
        fragment.setArguments(bundle);
        pageTransitionHide(fragment);
    }

    /**
     * Posts isActive true with an empty reactivation date to make the profile visible again. On
     * status 1 the local state is cleared, the date row is hidden and the new state is handed back
     * with sendResult. On status 2 the reasons are shown in the same format as in switchListener.
     * The isAdded checks stop view and context access if the fragment was detached while the
     * request ran.
     */
    private void reactivateProfile() {
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("isActive", true);
        jsonParams.put("reactivationDate", "");
        showLoading();
        ApiClient.post(activity, ApiUrls.contractorActivationUrl, new JSONObject(jsonParams),
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        try {
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                            int responseStatus = baseBean.getResponseStatus();
                            String responseMessage = baseBean.getResponseMessage();
                            if (responseStatus == 1) {
                                if (!isAdded()) {
                                    LogUtils.logError("AccountStatusFragment", "Fragment is not added");
                                    return;
                                }
                                reactivateDateLayout.setVisibility(View.GONE);
                                isUserDeactivated = false;
                                reactivationDate = "";
                                sendResult();
                            } else if (responseStatus == 2) {
                                if (!isAdded()) {
                                    LogUtils.logError("AccountStatusFragment", "Fragment is not added");
                                    return;
                                }
                                ArrayList<BaseBean.RuleViolations> ruleViolationses = baseBean.getRuleViolations();
                                StringBuilder stringBuilder = new StringBuilder();
                                if (ruleViolationses.size() != 0) {
                                    for (int i = 0; i < ruleViolationses.size() - 1; i++) {
                                        stringBuilder.append("• " + ruleViolationses.get(i).getErrorMessage() + "\n");
                                    }
                                    stringBuilder.append("\n" + ruleViolationses.get(ruleViolationses.size() - 1).getErrorMessage());
                                    DialogUtils.showOkOnlyDialog("", stringBuilder.toString(), activity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                } else {
                                    Toast.makeText(activity, responseMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hands the current hidden flag and date to setResult under "isUserDeactive" and
     * "reactiveDate", the same keys openReactivate uses.
     */
    private void sendResult() {
        Bundle bundle = new Bundle();
        bundle.putString("reactiveDate", reactivationDate);
        bundle.putBoolean("isUserDeactive", isUserDeactivated);
        setResult(bundle);
    }

    /**
     * Always consumes back. With more than one back-stack entry it pops one asynchronously. With
     * one or none it pops at once and then opens the fragment FragmentFactory builds for 1.
     */
    @Override
    public boolean onBackPress() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
            pageTransition(activity, fragment, true);
        }
        return true;
    }
}
