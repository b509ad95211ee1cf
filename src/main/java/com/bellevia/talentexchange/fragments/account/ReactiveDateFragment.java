/*
 * Lets the user choose when a hidden profile becomes visible again, and submits that choice.
 * onCreateView finds the switch, the date row and the picker, and then readArguments presets them
 * from the "reactiveDate" and "isUserDeactive" arguments. The switch listener hides the date row
 * and clears the picker when it is on, and shows the row with tomorrow's date when it is off. The
 * toolbar action builds requestParams, and submitReactivation posts them. On status 1 the picker's
 * date is published as a result and the fragment pops itself off the back stack.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReactiveDateFragment extends ToolbarFragment{

    /**
     * Built fresh on each save tap in onRightTvClick and read by submitReactivation. It is null
     * until the first tap.
     */
    private Map<String,Object> requestParams;
    private View rootView;
    private SwitchButton visibleSwitch;
    private CustomDatePicker datePicker;
    private LinearLayout dateLayout;



    private String reactiveDate;
    private Boolean isUserDeactive;



    private CompoundButton.OnCheckedChangeListener visibilityListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // On means no reactivation date, so the row is hidden and the picker is cleared of any
            // earlier date.
            if(isChecked){
                dateLayout.setVisibility(View.GONE);
                datePicker.setmDataPickerTime("");

            }else{
                dateLayout.setVisibility(View.VISIBLE);
                // Off reveals the row and pre-fills tomorrow, so a save has a date to send right
                // away.
                datePicker.setmDataPickerTime(DateUtils.todayPlusOneDay());
            }
        }
    };

    /**
     * Needs non-null arguments and runs after the views are found in onCreateView, since it writes
     * to them. A missing "isUserDeactive" reads as false and takes the else branch.
     */
    private void readArguments(){
        Bundle bundle = this.getArguments();
        reactiveDate = bundle.getString("reactiveDate");
        isUserDeactive = bundle.getBoolean("isUserDeactive");

        if(isUserDeactive){
            // For a deactivated user with no stored date, the switch starts on and the row is
            // hidden. Hiding the row here does not depend on the listener running. With a stored
            // date, the switch is left as it is and the picker shows that date.
            if(!StringUtils.isNotEmpty(reactiveDate)) {
                visibleSwitch.setChecked(true);
                dateLayout.setVisibility(View.GONE);
            } else {

                datePicker.setmDataPickerTime(reactiveDate);
            }
        }else{
            // For a user who is not deactivated, this matches the off branch of
            // visibilityListener: the row is visible and tomorrow's date is set.
            visibleSwitch.setChecked(false);
            dateLayout.setVisibility(View.VISIBLE);
            datePicker.setmDataPickerTime(DateUtils.todayPlusOneDay());
        }

    }

    /**
     * Publishes under "reActiveDate" and "isUserDeactiveDate", not the argument keys read in
     * readArguments. The flag is always true here.
     */
    private void publishResult() {

        Bundle bundle = new Bundle();
        bundle.putString("reActiveDate", datePicker.getmDataPickerTime());
        bundle.putBoolean("isUserDeactiveDate", true);
        setResult(bundle);
    }

    private void submitReactivation() {
        showLoading();
        // Wraps requestParams, so onRightTvClick must have filled it before this runs.
        JSONObject jsonObject= new JSONObject(requestParams);
        ApiClient.post(activity, ApiUrls.contractorActivationUrl, jsonObject,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();

                        // Any parse failure or null field in this block is caught and printed, and
                        // the screen stays open.
                        try {
                            BaseBean responseBean = new Gson().fromJson(response, BaseBean.class);
                            int responseStatus = responseBean.getResponseStatus();
                            String responseMessage = responseBean.getResponseMessage();
                            // Status 1 publishes the date and pops this fragment, and status 2
                            // reports the server's reasons. Any other status does nothing beyond
                            // hiding the spinner.
                            if (responseStatus == 1) {
                                // The response can arrive after the fragment has left its
                                // activity, and the UI work below needs it attached.
                                if (!isAdded()) {
                                    LogUtils.logError("ReactiveDateFragment", "Fragment is not added");
                                    return;
                                }
                                publishResult();
                                activity.getSupportFragmentManager().popBackStackImmediate();

                            } else if (responseStatus == 2) {
                                if (!isAdded()) {
                                    LogUtils.logError("ReactiveDateFragment", "Fragment is not added");
                                    return;
                                }
                                ArrayList<BaseBean.RuleViolations> ruleViolations = responseBean.getRuleViolations();
                                StringBuilder errorMessage = new StringBuilder();
                                // All violations but the last get a bullet and a line break, and
                                // the last follows a blank line without a bullet. For example, A,
                                // B and C give "• A\n• B\n\nC". A single violation gives "\nA".
                                if (ruleViolations.size() != 0) {
                                    for (int i = 0; i < ruleViolations.size() - 1; i++) {
                                        errorMessage.append("\u2022 " + ruleViolations.get(i).getErrorMessage() + "\n");
                                    }
                                    errorMessage.append("\n" + ruleViolations.get(ruleViolations.size() - 1).getErrorMessage());
                                    DialogUtils.showOkOnlyDialog("", errorMessage.toString(), activity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else if(responseMessage.equals("Unable to set to visible.")) {

                                    activity.getSupportFragmentManager().popBackStackImmediate();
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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reactive_date, null);

        visibleSwitch = (SwitchButton)rootView.findViewById(R.id.btn_profile_visible);
        visibleSwitch.setOnCheckedChangeListener(visibilityListener);

        dateLayout = (LinearLayout)rootView.findViewById(R.id.ll_reactive_date);

        datePicker = (CustomDatePicker)rootView.findViewById(R.id.date);
        datePicker.setBackgroundResource(R.drawable.picker);
        datePicker.setTvMonthHintText("MM/DD/YYYY");

        setToolbarTitle("Set Reactive Date");
        setActionText("Save");

        // Comes last because it sets the switch, row and picker found above.
        readArguments();
        return rootView;
    }

    @Override
    public void onRightTvClick() {
        super.onRightTvClick();
        requestParams = new HashMap<>();
        // With the switch on, an empty reactivationDate is sent whatever the picker holds. With it
        // off, an empty picker ends the tap without a request.
        if(visibleSwitch.isChecked()) {

            requestParams.put("reactivationDate", "");
        } else {
            if(!StringUtils.isNotEmpty(datePicker.getmDataPickerTime())) {
                return;
            } else {

                requestParams.put("reactivationDate", datePicker.getmDataPickerTime());
            }
        }

        // isActive is false in both cases.
        requestParams.put("isActive", false);

        submitReactivation();
    }

}
