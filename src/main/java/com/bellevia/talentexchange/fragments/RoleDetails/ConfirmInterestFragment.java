/*
 * Collects a talent's confirmation of interest in a role and posts it to one of two endpoints.
 * newInstance stores a ConfirmInterestBean in the arguments; onCreateView inflates the layout,
 * then initViews reads the bean and its flag picks the link text and which request the confirm
 * button sends. When the payment type is 2 and the event status is not 1, an acknowledgement
 * checkbox gates the button. Both requests end in onInterestResponse, which either pops back with
 * an isInterest result or shows the server's message.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ConfirmInterestBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.BrowserUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmInterestFragment extends ToolbarFragment {

    /**
     * Tag passed to LogUtils for each log call in this class.
     */
    private final static String TAG = "a";
    /**
     * Static and built once, on class load, from getUserId2(); it is the cache key cleared after
     * any invite response.
     */
    private static final String ROLE_STATUS_URL = BaseApplication.getInstance()
            .getUserId2().concat("api/Dashboard/Contractor/RoleByStatus");

    /**
     * Shown only for the payment-type-2 case; its checked state drives the confirm button's
     * enabled state.
     */
    private CheckBox acknowledgeCheckBox;


    private TextView linkText;

    private EditText commentInput;

    private Button confirmButton;

    private View rootView;

    private final int defaultState = 1;

    /**
     * Read from the "bundle_role" argument in initViews; every request and branch below reads it,
     * so it must be set before the button is used.
     */
    private ConfirmInterestBean interestBean;

    public static ConfirmInterestFragment newInstance(ConfirmInterestBean interestBean) {
        ConfirmInterestFragment fragment = new ConfirmInterestFragment();
        Bundle args = new Bundle();

        // The key must match the one read back in initViews.
        args.putParcelable("bundle_role", interestBean);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Enabled, clickable and focusable-in-touch-mode are always switched together, so a disabled
     * button neither takes taps nor focus.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        confirmButton.setClickable(enabled);
        confirmButton.setFocusableInTouchMode(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating first is required, since setupTitle and initViews look up views through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_confirm_interest, container, false);

        setupTitle();
        initViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses rootView, which still refers to the inflated layout after super.onDestroyView().
        Utility.hideKeyboard(rootView);
    }

    private void setupTitle() {
        setToolbarTitleRes(R.string.confirm_interest);
    }

    private void initViews() {

        commentInput = (EditText) rootView.findViewById(R.id.edit_interest);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        linkText = (TextView) rootView.findViewById(R.id.link_text);

        acknowledgeCheckBox = (CheckBox) rootView.findViewById(R.id.chk_acknowledge);
        // Unchecking disables the button again, so the acknowledgement must stay checked at the
        // moment of sending.
        acknowledgeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setConfirmEnabled(isChecked);
            }
        });

        View acknowledgeLayout = rootView.findViewById(R.id.ll_acknowledge);

        if (getArguments() != null) {
            // Without arguments interestBean stays null, so this fragment expects to be created
            // through newInstance.
            interestBean = getArguments().getParcelable("bundle_role");
        }

        // Example: payment type 2 with event status 3 shows the box and starts disabled; payment
        // type 2 with status 1, or any other payment type, hides it and enables the button at
        // once.
        if (interestBean.getPaymentTypeId() == 2 && interestBean.getEventStatus() != 1) {
            acknowledgeLayout.setVisibility(View.VISIBLE);
            setConfirmEnabled(false);
        } else {
            acknowledgeLayout.setVisibility(View.GONE);
            setConfirmEnabled(true);

        }
        // Flag 1 shows fixed participation text here and, in ConfirmClickListener, sends the
        // pricing-event request; any other flag shows the FAQ link and sends a role invite.
        if (interestBean.getFlag() == 1) {
            linkText.setText(activity.getResources().getString(R.string.confirm_partici));
        } else {
            setupFaqLink();
        }

        confirmButton.setOnClickListener(new ConfirmClickListener());


    }

    private void setupFaqLink() {
        String faqs = activity.getResources().getString(R.string.faqs);
        linkText.setText(activity.getResources().getString(R.string.interest_message));
        //Create a span string for creating hyperlink
        SpannableString faqsSpan = new SpannableString(faqs);
        // The span covers the whole FAQ word, from 0 to its length, so the full word is the tap
        // target.
        faqsSpan.setSpan(new FaqClickableSpan(faqs), 0, faqs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Builds the text as message, a space, the linked FAQ word, then " .".
        linkText.append(" ");
        linkText.append(faqsSpan);
        linkText.append(" .");
        // A transparent highlight stops the tapped span from drawing a coloured background.
        linkText.setHighlightColor(Color.TRANSPARENT);
        // A ClickableSpan only receives taps once the TextView has LinkMovementMethod set.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void sendInvite() {
        showLoading();
        String url = ApiConfig.BASE_URL + "api/Contractor/Role/Invite";
        Map<String, Object> params = new HashMap<>();
        // Both requests send the same getUserId2() value as profileId, and the comment box text,
        // which may be empty.
        params.put("profileId", BaseApplication.getInstance().getUserId2());
        params.put("roleId", interestBean.getRoleID());
        params.put("comments", commentInput.getText().toString());
        ApiClient.post(activity, url,
                new JSONObject(params), new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the spinner is hidden; the screen stays open and
                        // the user can tap again.
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Runs for every server reply, including ones whose status is not 1,
                        // before the reply is parsed.
                        ACacheHelper.clearCache(activity, ROLE_STATUS_URL);
                        hideLoading();
                        onInterestResponse(response);
                    }
                });

    }

    /**
     * Handles the answer to an interest post: status 1 hands the result back and closes the
     * screen.
     */
    private void onInterestResponse(String response) {
        // The reply can arrive after the fragment is removed; without this guard activity and
        // getFragmentManager() would not be usable.
        if (!isAdded()) {
            LogUtils.logError(TAG, "Fragment is not added");
            return;
        }
        try {
            Gson gson = new Gson();
            BaseBean inviteResponse = gson.fromJson(response, BaseBean.class);
            // Only status 1 counts as success; any other status shows the server's responseMessage
            // as a toast.
            if (inviteResponse != null && inviteResponse.getResponseStatus() == 1) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInterest", true);
                setResult(bundle);
                // setResult is called before popping, so the isInterest=true bundle is set while
                // this fragment is still on the stack.
                getFragmentManager().popBackStack();
            }else {
                // If Gson returns null, for example for an empty reply, this call throws and the
                // NullPointerException handler below only logs it, so no toast appears.
                ToastUtils.showMessage(activity, inviteResponse.getResponseMessage());
            }

        } catch (NullPointerException e) {
            LogUtils.logException(TAG, e);
        } catch (Exception ignore) {
            LogUtils.logException(TAG, ignore);
        }
    }

    /**
     * Unlike sendInvite, this request does not clear the ROLE_STATUS_URL cache on reply.
     */
    void postPricingEventInterest() {
        showLoading();
        String url = ApiConfig.BASE_URL + "api/Contractor/PricingEvent/Interest";
        Map<String, Object> params = new HashMap<>();
        params.put("pricingEventId", interestBean.getMatchingEventId());
        params.put("IsInterested", true);

        // Payment type 2 always sends isTalentAcknowledged=true, including when event status 1 hid
        // the checkbox; other types omit the key.
        if (interestBean.getPaymentTypeId() == 2) {
            params.put("isTalentAcknowledged", true);
        }
        params.put("comments", commentInput.getText().toString());
        params.put("profileId", BaseApplication.getInstance().getUserId2());

        ApiClient.post(activity, url,
                new JSONObject(params), new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        onInterestResponse(response);
                    }
                });
    }


    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (interestBean.getFlag() == 1) {
                // The analytics event is logged before the request, so it is recorded whether or
                // not the post succeeds.
                AnalyticsTracker.getInstance().logShowRoleInterest(interestBean.getRoleName());
                postPricingEventInterest();
            } else {
                sendInvite();
            }
        }

    }

    private class FaqClickableSpan extends ClickableSpan {
        String text;

        public FaqClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View view) {
            // The page opens through BrowserUtils with ApiConfig.FAQ_URL; the span's stored text
            // is not used here.
            String faqUrl = ApiConfig.FAQ_URL;
            BrowserUtils.openUrl(activity, faqUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour and underline are set after super so they override the default link
            // styling.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.orange));
            ds.setUnderlineText(true);
        }
    }
}
