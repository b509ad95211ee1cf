/*
 * Lets a contractor withdraw from a role and sends that choice to the server. The caller sets the
 * withdraw type, role id and role details before the view exists. onCreateView then derives
 * withdrawState from the matching event and binds the form. The reason spinner switches between an
 * availability date picker and a comments box, and it records the choice in selectedReason and
 * isOther. On confirm, type 1 posts a not-interested response for the matching event and any other
 * type posts a role removal; a response status of 1 puts isInterest false into the result bundle
 * and pops the back stack.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.adapters.SpinnerAdapter2;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawInterestFragment extends ToolbarFragment {

    private View rootView;
    private TextView descriptionText;
    private EditText commentsEdit;
    private CustomDatePicker datePicker;
    private Button confirmButton;
    private LinearLayout nextDatePickLayout;
    private Spinner reasonSpinner;
    private int roleId;
    private ContractorRole contractorRole;
    private MatchingEventResponse matchingEventResponse;
    /**
     * Built once, when the fragment is created, by appending the dashboard path to the value of
     * getUserId2. removeRole uses it only as the key of the cache entry it drops after a removal.
     */
    private final String roleByStatusUrl = BaseApplication.getInstance().getUserId2().concat(
            "api/Dashboard/Contractor/RoleByStatus");

    /**
     * These constants serve two comparisons: withdrawType is checked against statusCodeOne, and
     * withdrawState against statusCodeOne, Three and Four.
     */
    private final int statusCodeOne = 1;
    private final int statusCodeTwo = 2;
    private final int statusCodeThree = 3;
    private final int statusCodeFour = 4;
    /**
     * Starts at 1. resolveWithdrawState moves it to 3 or 4 from the matching event status, and
     * bindViews reads it to pick the description.
     */
    private int withdrawState = statusCodeOne;
    /**
     * Stays 0 until setWithdrawType runs. Any value other than 1 sends confirm to removeRole and
     * leaves the description text as the layout has it.
     */
    private int withdrawType = 0;
    /**
     * Only removeRole sends this as isOther. It starts true and changes only when the spinner
     * lands on position 1 or 2, so a removal with no such selection goes out as isOther true.
     */
    private boolean isOther = true;
    /**
     * Spinner position of the last selection. postNotInterested uses it, not isOther, to choose
     * between sending a date and sending isOther true.
     */
    private int selectedReason = 0;

    private void setupTitle() {
        setToolbarTitleRes(R.string.withdraw_interest);
    }

    /**
     * Binds the views and wires the spinner and confirm button. The description text is only set
     * when withdrawType is 1. It relies on withdrawState, so resolveWithdrawState must run first.
     */
    private void bindViews() {
        descriptionText = (TextView) rootView.findViewById(R.id.tv_descption);
        // With type 1 and a matching event in status 4 or 5 (state 3 or 4), the question text is
        // shown; every other state falls to the if_you_withdraw string.
        if (withdrawType == statusCodeOne) {
            if (withdrawState == statusCodeThree
                    || withdrawState == statusCodeFour) {
                descriptionText
                        .setText("Changed your mind? No problem. We'd love to know why you're no longer interested.");
            } else {
                descriptionText.setText(activity.getResources().getString(R.string.if_you_withdraw));
            }

        }

        commentsEdit = (EditText) rootView.findViewById(R.id.edit_others);
        datePicker = (CustomDatePicker) rootView
                .findViewById(R.id.expiration_date_pick);
        // The hint is set here and again when position 2 clears the date, so an emptied picker
        // still shows the expected format.
        datePicker.setTvMonthHintText(activity.getResources().getString(R.string.date_format_hint)
        );
        datePicker.setBackgroundResource(R.drawable.picker);

        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new ConfirmClickListener());

        nextDatePickLayout = (LinearLayout) rootView
                .findViewById(R.id.next_date_pick);

        String[] reasons = activity.getResources().getStringArray(R.array.no_interest_reason);
        SpinnerAdapter2 mAdapter = new SpinnerAdapter2(activity, reasons);
        reasonSpinner = (Spinner) rootView.findViewById(R.id.select_reason_spinner);
        // The positions reported to the listener below are those of the HeaderSpinnerAdapter
        // wrapper.
        reasonSpinner.setAdapter(new HeaderSpinnerAdapter(mAdapter,
                R.layout.simple_spinner_text_item, activity));
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Recorded for every position, including positions that the branches below leave
                // alone.
                selectedReason = position;

                // The selected item view can be null, and then styling is skipped; otherwise the
                // text becomes grey, 16 in size, with no padding.
                if (view != null) {
                    TextView selectText = (TextView) view;
                    selectText.setTextColor(0xff888888);
                    selectText.setTextSize(16);
                    selectText.setPadding(0, 0, 0, 0);

                }

                // Position 1 shows the date picker and hides and empties comments. Position 2 does
                // the reverse and also clears the picked date and restores its hint, so switching
                // between the two drops what was entered for the other choice.
                if (position == 1) {
                    commentsEdit.setVisibility(View.GONE);
                    commentsEdit.setText("");
                    isOther = false;
                    nextDatePickLayout.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    nextDatePickLayout.setVisibility(View.GONE);
                    datePicker.setmDataPickerTime("");
                    datePicker.setTvMonthHintText(activity.getResources().getString(R.string.date_format_hint));
                    commentsEdit.setVisibility(View.VISIBLE);
                    isOther = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on withdrawType as it stands at click time.
            if (withdrawType == statusCodeOne) {
                postNotInterested();
            } else {
                removeRole();
            }
        }
    }

    /**
     * Posts the role removal for the current profile, with roleId from setRoleId, the comments
     * text, isOther and whatever the date picker holds.
     */
    private void removeRole() {
        showLoading();
        String requestUrl = ApiConfig.BASE_URL + "api/Contractor/Role/Remove";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("profileId", BaseApplication.getInstance().getUserId2());
        params.put("roleId", roleId);
        params.put("comments", commentsEdit.getText().toString());
        params.put("isOther", isOther);
        params.put("availableDate", datePicker.getmDataPickerTime());

        ApiClient.post(activity, requestUrl, new JSONObject(params),
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the loader, so the screen stays open for
                        // another attempt.
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String result) {
                        // Runs on every successful HTTP response, before the body is parsed and
                        // even when the fragment is no longer attached.
                        ACacheHelper.clearCache(activity, roleByStatusUrl);
                        hideLoading();
                        // setResult and the fragment manager need an attached fragment; when it is
                        // detached, the response is only logged.
                        if (isAdded()) {
                            try {
                                Gson gson = new Gson();
                                BaseBean bean = gson.fromJson(result,
                                        BaseBean.class);
                                if (bean != null) {
                                    // Any status other than 1 leaves the screen open and shows no
                                    // message.
                                    if (bean.getResponseStatus() == 1) {
                                        Bundle args = new Bundle();
                                        // isInterest is put as a boolean here, but postNotInterested
                                        // puts it as the String "false".
                                        args.putBoolean("isInterest", false);
                                        setResult(args);
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            } catch (NullPointerException e) {
                                LogUtils.logException("WithdrawInterestFragment", e);
                            } catch (Exception e) {
                                LogUtils.logException("WithdrawInterestFragment", e);
                            }
                        } else {
                            LogUtils.logError("WithdrawInterestFragment", "Fragment is not added");
                        }

                    }
                }
        );
    }

    /**
     * Must be set before the view is created, because onCreateView reads it through
     * bindViews. It is read again on every confirm click.
     */
    public void setWithdrawType(int type) {
        withdrawType = type;
    }

    /**
     * matchingEvent must be non-null when withdrawType is 1, because postNotInterested dereferences
     * it without a check.
     */
    public void setRoleDetails(ContractorRole role, MatchingEventResponse matchingEvent) {
        contractorRole = role;
        matchingEventResponse = matchingEvent;

    }

    /**
     * Only removeRole sends this value.
     */
    public void setRoleId(int id) {
        roleId = id;
    }

    /**
     * Maps matching event status 4 to state 3 and status 5 to state 4. Any other status, or no
     * matching event, keeps the current state, which starts at 1.
     */
    void resolveWithdrawState() {
        if (matchingEventResponse != null) {
            if (matchingEventResponse.getMatchingEvent()
                    .getMatchingEventStatus() == 4) {
                withdrawState = statusCodeThree;
            }
            if (matchingEventResponse.getMatchingEvent()
                    .getMatchingEventStatus() == 5) {
                withdrawState = statusCodeFour;
            }
        }
    }

    /**
     * Posts a not-interested response for the matching event. With selectedReason 1, the body has
     * isOther false, hasAvailabilityChanged false and the picked date. With 0 or 2, it has isOther
     * true and a null availableDate, and hasAvailabilityChanged is left out. Both cases also send
     * isTalentAcknowledged false, IsInterested false, the comments and the profile id.
     */
    void postNotInterested() {
        showLoading();
        String requestUrl = ApiConfig.BASE_URL + "api/Contractor/PricingEvent/Interest";
        Map<String, Object> params = new HashMap<String, Object>();
        if (selectedReason == 1) {
            params.put("isOther", false);
            params.put("hasAvailabilityChanged", false);
            params.put("availableDate", datePicker.getmDataPickerTime());
        } else {
            params.put("isOther", true);
            params.put("availableDate", null);
        }
        params.put("isTalentAcknowledged", false);
        params.put("pricingEventId", matchingEventResponse
                .getMatchingEvent().getMatchingEventId());
        params.put("IsInterested", false);
        params.put("comments", commentsEdit.getText().toString());
        params.put("profileId", BaseApplication.getInstance()
                .getUserId2());

        ApiClient.post(activity, requestUrl, new JSONObject(params),
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String result) {
                        // The loader is hidden before parsing, so it goes away even when the
                        // fragment is no longer attached.
                        hideLoading();
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(result,
                                BaseBean.class);
                        // isAdded guards the fragment manager call. With any other status, the
                        // screen stays open.
                        if (isAdded() && bean.getResponseStatus() == 1) {
                            Bundle args = new Bundle();
                            args.putString("isInterest", "false");
                            setResult(args);
                            getFragmentManager().popBackStack();

                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_withdraw_interest, container, false);
        setupTitle();
        // This call must come before bindViews, which picks the description from withdrawState.
        resolveWithdrawState();

        bindViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard that the comments box may have opened.
        Utility.hideKeyboard(rootView);
    }

}
