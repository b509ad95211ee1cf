/*
 * Lets a contractor enter or lower an hourly rate bid for a role's matching event, check it
 * against limits, confirm it and post it with a short self-introduction. Callers hand in the role
 * and event through setRoleAndEvent, and optionally setMode, before onCreate runs. onCreate reads
 * the current rate, resolves the page state and computes the limits into shared fields.
 * onCreateView then binds views, fetches the pre-check for the fee notice, attaches listeners and
 * fills the hints from those fields. A tap on the confirm button revalidates through
 * validateAndSubmit and shows a confirm dialog, after which submitBid posts the bid, returns the
 * rate in a result bundle and pops the fragment.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.ToastUtils;

/**
 * Also acts as the click listener for the confirm button and the touch listener for the
 * self-introduction field.
 */
public class RateSubmitFragment extends ToolbarFragment implements View.OnClickListener,View.OnTouchListener{
    private static final String logTag = "m";
    private View rootView;
    private EditText rateInput;
    private TextView submitStateText, submitPriceText, availableNumText, feeText, noteText,learnMoreText;
    private EditText selfIntroInput;
    private View splitLine;
    private ContractorRole role;
    private MatchingEventResponse matchingEvent;
    private PreCheckBean preCheck;
    private Button confirmButton;
    /**
     * The event's current rate as the server sends it, as a string; set in loadCurrentRate and
     * used in prefilled text.
     */
    private String currentRate;
    /**
     * Highest accepted rate. computeRateLimits sets it to the event maximum when there is no
     * current rate, to the current rate when that equals midRate, and otherwise to the current
     * rate minus one.
     */
    private int maxRate;
    /**
     * Limit texts shown in hints and error toasts; minRateText always holds midRate.
     */
    private String minRateText, maxRateText;
    /**
     * Lowest accepted rate: half of the event maximum, rounded half up.
     */
    private int midRate;
    /**
     * These states are what matching event statuses 2 to 5 map to in resolveState.
     */
    private final int STATE_NOT_STARTED = 1;
    private final int STATE_STARTED = 2;
    private final int STATE_LOWERING = 3;
    private final int STATE_ENDED = 4;

    /**
     * True when the event carries a non-empty current rate, meaning this contractor has already
     * bid; set in loadCurrentRate.
     */
    private boolean hasCurrentRate = false;
    private boolean hasPendingRequest = false;
    /**
     * The first %s takes minRateText and the second takes maxRateText.
     */
    private String hintFormat = "USD per hour (Min $%s / Max $%s)";

    /**
     * Stays 0 until resolveState runs, which sets either a process step id or one of the STATE
     * constants.
     */
    private int state = 0;
    private int MODE_UPDATE = 1;
    private int MODE_OTHER = 2;
    /**
     * Only MODE_UPDATE changes the title; the default 0 and MODE_OTHER both give the submit title.
     */
    private int mode = 0;

    /**
     * Suffix placed after every displayed rate, chosen by Utility from the event's payment subtype
     * id; validateAndSubmit also strips it from prefilled text before parsing.
     */
    private String getCurrencySuffix(){
        return Utility.getUnitSuffix(matchingEvent.getPaymentSubtypeId());
    }

    /**
     * Hands the configured learn-more URL to whichever app handles ACTION_VIEW.
     */
    private void openLearnMore() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        String url = ApiConfig.LEARN_MORE_URL;
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    /**
     * Fetches the pre-check and picks the fee notice from the work arrangement's survey status id.
     * Ids outside 3 to 6 leave the layout's own text in feeText. Loading is hidden on both paths,
     * and an error only logs.
     */
    private void loadPreCheck() {
        showLoading();
        ApiClient.get(activity, ApiConfig.PRE_CHECK_URL, new ResponseCallback() {

                    @Override
                    public void onErrorResponse(VolleyError vError) {
                        hideLoading();
                        LogUtils.logError(logTag, "load PreckBean onErrorResponse");
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();

                        // Returns before writing to views when the fragment is no longer attached
                        // by the time the response arrives.
                        if (!isAdded()) {
                            LogUtils.logError(logTag, "Fragment is not added");
                            return;
                        }
                        preCheck = GsonRequest.fromJson(response, PreCheckBean.class);
                        //确定WorkArrangement内容
                        switch (preCheck.getWorkArrangement().getSurveyStatusId()) {
                            case 3: {
                                feeText.setText("As a reminder, MBO Partners applies a service fee that is deducted from your final offered rate. We currently anticipate that your work arrangement will be Vendor Services, which carries a 3.25% service fee; however, as some work arrangements require validation, this is subject to change once you are selected for a role.");
                                break;
                            }
                            case 4: {
                                feeText.setText("As a reminder, MBO Partners applies a 16% Payroll Services fee that is deducted from the final offered rate. This fee includes the employer-side statutory payroll taxes MBO is required to remit. When considering your bid, determine the amount you are expecting to receive and add the appropriate percentage on top of that rate.");
                                break;
                            }
                            case 5: {
                                feeText.setText("As a reminder, MBO Partners applies a service fee that is deducted from your final offered rate. We currently anticipate that your work arrangement will be Business Services, which carries a 5.5% service fee; however, as some work arrangements require validation, this is subject to change once you are selected for a role.");
                                break;
                            }
                            case 6: {
                                feeText.setText("As a reminder, MBO Partners applies a service fee that is deducted from your final offered rate. We currently anticipate that your work arrangement will be Corporate Services, which carries a 5.5% service fee; however, as some work arrangements require validation, this is subject to change once you are selected for a role.");
                                break;
                            }
                        }

                    }
                });
    }

    /**
     * Call this before onCreateView, because setupTitle reads mode there.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Must be called before onCreate, because loadCurrentRate, resolveState and computeRateLimits
     * all read these fields.
     */
    public void setRoleAndEvent(ContractorRole role,
                                MatchingEventResponse matchingEvent) {
        this.role = role;
        this.matchingEvent = matchingEvent;
    }

    /**
     * Puts the accepted rate into the result bundle as a string under "currentRate", so 45 becomes
     * "45".
     */
    void returnRate(int currentRate) {
        Bundle bundle = new Bundle();
        bundle.putString("currentRate", String.valueOf(currentRate));
        setResult(bundle);
    }

    /**
     * The title reads, for example, "Set Rate to $45" plus the suffix. submitBid is called only
     * from this listener's click, so no bid is sent without confirmation.
     */
    void showConfirmDialog(final int rate){
        DialogUtils.showConfirmDialog("Set Rate to $" + rate + getCurrencySuffix(), getResources().getString(R.string.pricing_event_commit_price_prompt_msg), getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field then shows "$" plus the rate, which is the form the parse in
                // validateAndSubmit reads the shown rate from.
                submitBid(rate);
                rateInput.setText("$" + String.valueOf(rate) + getCurrencySuffix());
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the bid as JSON with the event id, the user's profile id, the rate and the trimmed
     * self-introduction. Response status 1 means the bid was accepted: the rate is returned, the
     * server message is toasted and this fragment is popped at once. Any other status only toasts
     * the message, and a network error only hides loading.
     */
    void submitBid(final int currentRate) {
        showLoading();
        String keyDifferentiators = selfIntroInput.getText().toString().trim();
        String url = ApiConfig.BASE_URL +
                "api/Contractor/MatchingEvent/Bid";
        final int matchingEventId = matchingEvent.getMatchingEvent().getMatchingEventId();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("matchingEventId", matchingEventId);
        params.put("profileId", BaseApplication.getInstance().getUserId2());
        params.put("eventCurrentRate", currentRate);
        params.put("keyDifferentiators", keyDifferentiators);
        ApiClient.post(activity, url, new JSONObject(params),
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError vError) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        BaseBean responseBean = new Gson().fromJson(response,
                                BaseBean.class);
                        // Checked after hideLoading, so the loading indicator is cleared even when
                        // the fragment is gone.
                        if (!isAdded()) {
                            LogUtils.logError(logTag, "Fragment is not added");
                            return;
                        }

                        // A null bean shows nothing, and loading is already hidden.
                        if (responseBean != null) {
                            if (responseBean.getResponseStatus() == 1) {
                                returnRate(currentRate);
                                ToastUtils.showMessage(BaseApplication.getContext(), responseBean.getResponseMessage().toString());
                                activity.getSupportFragmentManager().popBackStackImmediate();
                            } else {
                                ToastUtils.showMessage(BaseApplication.getContext(), String.valueOf(responseBean.getResponseMessage()));
                            }
                        }
                    }
                });
    }

    /**
     * Takes the id of the first process step flagged as current, then lets matching event statuses
     * 2 to 5 override it. For example, step id 7 with event status 3 gives STATE_STARTED. With
     * status 6, step id 7 stays, and neither findViews nor updateHints reacts to it.
     */
    void resolveState(){

        ArrayList<ContractorRole.ProcessStep> delphiProcess = role.getProcessOverview();
        for (int i = 0; i < delphiProcess.size(); i++) {
            if (delphiProcess.get(i).isCurrentStatus) {
                state = delphiProcess.get(i).getId();
                break;
            }
        }

        //Use the status of the matching event to get the current status of this page
        if ( matchingEvent != null) {
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 2)
                state = STATE_NOT_STARTED;
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 3)
                state = STATE_STARTED;
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 4)
                state = STATE_LOWERING;
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 5)
                state = STATE_ENDED;
        }
    }

    /**
     * With a null event the rate stays unset and hasCurrentRate stays false.
     */
    void loadCurrentRate(){
        if (matchingEvent != null) {
            currentRate = matchingEvent.getMatchingEvent()
                    .getCurrentRate();
            hasCurrentRate = ! StringUtils.isEmptyString(currentRate);
        }
    }

    /**
     * Example: an event maximum of 75 gives midRate round(37.5) = 38. With no current rate the
     * limits are 38 to 75. A current rate of "50" lowers the maximum to 49, so a new bid must be
     * lower, while a current rate of "38", equal to midRate, keeps the maximum at 38. Called from
     * onCreate and again before each validation.
     */
    void computeRateLimits(){
        maxRate = matchingEvent.getPriceRange().getEventPrice()
                .getMaxRate();
        // Dividing as doubles keeps the .5 so that ROUND_HALF_UP can round it up, whereas integer
        // division would drop it. For example, 75 gives 38 and 74 gives 37.
        midRate = (new BigDecimal((double)maxRate / (double)2)).setScale( 0 , BigDecimal.ROUND_HALF_UP).intValue();
        minRateText = String.valueOf(midRate);
        if (!hasCurrentRate)
            maxRateText = String.valueOf(maxRate);
        else {
            //Current rate already equals the minimum rate: it stays the maximum
            if(matchingEvent.getMatchingEvent().getCurrentRate()!=null&&midRate==Integer.parseInt(matchingEvent.getMatchingEvent().getCurrentRate())) {
                maxRateText = String
                        .valueOf(matchingEvent.getMatchingEvent().getCurrentRate());
                maxRate = Integer.parseInt(matchingEvent.getMatchingEvent().getCurrentRate());

            } else{
                //Otherwise the maximum should be less than your current rate
                maxRateText = String
                        .valueOf(Integer.parseInt(matchingEvent.getMatchingEvent()
                                .getCurrentRate()) -1);
                maxRate = Integer.parseInt(matchingEvent.getMatchingEvent()
                        .getCurrentRate()) -1;

            }
        }
    }
    void setupTitle(){
        setToolbarTitle((mode == MODE_UPDATE)? "Update Your Rate" : "Submit Your Rate");
    }
    /**
     * Also sets the note for the not-started and started states, so state must be resolved first;
     * other states keep the layout's note.
     */
    void findViews(){
        rateInput = (EditText)rootView.findViewById(R.id.tv_select_your_rate);
        submitStateText = (TextView)rootView.findViewById(R.id.tv_submit_state);
        submitPriceText = (TextView)rootView.findViewById(R.id.tv_submit_price);
        selfIntroInput = (EditText) rootView
                .findViewById(R.id.tv_self_introduction);
        availableNumText = (TextView)rootView.findViewById(R.id.tv_available_num);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        splitLine = rootView.findViewById(R.id.split_line);
        feeText = (TextView)rootView.findViewById(R.id.tv_1);
        noteText = (TextView)rootView.findViewById(R.id.tv_0);
        if (noteText != null ) {
            if (state == STATE_NOT_STARTED)
                noteText.setText("You may provide a rate now, or wait until the pricing event begins. You may lower your rate at any time until the end of the event but you will be held to that final rate should you be selected for the role.");
            else if (state ==STATE_STARTED)
                noteText.setText("You may lower your rate at any time until the end of the event. However, if you are selected for the role, you will be held to that final rate.");
        }

        learnMoreText = (TextView) rootView.findViewById(R.id.tv_learn_more);
    }

    /**
     * Fills the rate field from the state and the number of active bids; other states change
     * nothing here. The "$" + rate + suffix prefill is the form that the first-touch listener and
     * validateAndSubmit recognise by its "$".
     */
    void updateHints(){

        if (state == STATE_NOT_STARTED){
            if (!hasCurrentRate){
                rateInput.setHint(String.format(hintFormat,
                        minRateText, maxRateText));
            }
            else {
                rateInput.setText("$" + currentRate + getCurrencySuffix());
                rateInput.setHint(String.format(hintFormat,
                        minRateText, maxRateText));
            }
        }

        if (state == STATE_STARTED){
            if (matchingEvent.getPriceRange().getNoOfActivedBids() == 0)
            {
                rateInput.setHint(String.format(hintFormat,
                        minRateText, maxRateText));
                submitStateText.setText("No rates have been submitted.");
            }
            // With one active bid, a current rate means that bid is the contractor's own;
            // otherwise the lone bid's rate is shown from the current minimum.
            if (matchingEvent.getPriceRange().getNoOfActivedBids() == 1){
                if(hasCurrentRate){
                    rateInput.setText("$" + currentRate + getCurrencySuffix());
                    rateInput.setHint(String.format(hintFormat,
                            minRateText, maxRateText));
                    submitStateText.setText("You are the first to submit a rate.");
                }
                else {
                    rateInput.setHint(String.format(hintFormat,
                            minRateText, maxRateText));
                    submitStateText.setText("Rate submitted: ");
                    submitPriceText.setText("$" + matchingEvent.getPriceRange().getCurrentPrice().getMinRate() + getCurrencySuffix() + ".");
                    submitPriceText.getPaint().setFakeBoldText(true);
                }
            }

            // With two or more bids, the submitted range is shown whether or not this contractor
            // has bid.
            if (matchingEvent.getPriceRange().getNoOfActivedBids()>=2){
                if(hasCurrentRate){
                    rateInput.setText("$" + currentRate + getCurrencySuffix());
                    rateInput.setHint(String.format(hintFormat,
                            minRateText, maxRateText));
                }
                else {
                    rateInput.setHint(String.format(hintFormat,
                            minRateText, maxRateText));
                }
                submitStateText.setText("Range of rates submitted: ");
                submitPriceText.setText(getRateRangeText());
                submitPriceText.getPaint().setFakeBoldText(true);
            }

        }
    }

    /**
     * For example, min 40 and max 60 give "$40 - $60" followed by the suffix and a period.
     */
    String getRateRangeText(){
        int min = matchingEvent.getPriceRange().getCurrentPrice().getMinRate();
        int max = matchingEvent.getPriceRange().getCurrentPrice().getMaxRate();
        String currency = getCurrencySuffix() + ".";
        return "$" + min + " - $" + max + currency;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so every click goes to
        // validation.
        validateAndSubmit();
    }

    /**
     * Order matters here. loadCurrentRate sets hasCurrentRate, which computeRateLimits needs to pick
     * the limit, and resolveState fixes state before onCreateView uses it for the note and hints.
     * setRoleAndEvent must have been called before this runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCurrentRate();
        resolveState();
        computeRateLimits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadPreCheck, whose callback writes feeText. Listeners are
        // attached before updateHints, so any prefill passes through the text watcher and enables
        // the button.
        rootView = inflater.inflate(R.layout.fragment_submit_your_rate, container, false);
        setupTitle();
        findViews();
        loadPreCheck();
        setupListeners();
        updateHints();
        return rootView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the self-introduction field still
        // handles it normally.
        motionEvent.getAction();
        return false;
    }

    void setupListeners(){

        // LinkMovementMethod is what lets the clickable span receive taps.
        learnMoreText.setMovementMethod(LinkMovementMethod.getInstance());
        learnMoreText.setText(StringUtils.highlightName(activity.getResources().getString(R.string.learn_more), "Learn more", new NoLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLearnMore();
            }
        }));

        // On the first touch only, prefilled text containing "$" is cleared so the user can type a
        // bare number. The listener then removes itself and returns false so the field still
        // receives the touch.
        rateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                 if(rateInput.getText().toString().contains("$")){
                     rateInput.setText("");
                 }
                rateInput.setOnTouchListener(null);
                return false;
            }
        });

        // The button starts disabled when the field is empty; the watcher below keeps it in step
        // afterwards, so an enabled button means the field has text.
        if(StringUtils.isEmpty(rateInput.getText())){
            confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
            confirmButton.setEnabled(false);
        }

        rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(rateInput.getText().toString().length() == 0){
                    confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
                    confirmButton.setEnabled(false);
                }else{
                    confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
                    confirmButton.setEnabled(true);
                }
            }
        });

        selfIntroInput.setOnTouchListener(this);
        // The event detail's saved key differentiators prefill the field, with null becoming an
        // empty string.
        selfIntroInput.setText(StringUtils.nullToEmpty(matchingEvent.getMatchingEventDetail()
                .getKeyDifferentiators()));
        // The counter shows 500 minus the length, so 120 saved characters show 380.
        if (selfIntroInput.getText() != null) {
            //number of characters left
            availableNumText
                    .setText(String.valueOf(500 - selfIntroInput.getText().length()));
        }
        confirmButton.setOnClickListener(this);
        // Keeps the counter at 500 minus the current length, which goes negative beyond 500
        // characters.
        selfIntroInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logError(logTag, "afterTextChanged");
                int number = 500 - s.length();
                availableNumText.setText("" + number);//相应改变旁边的数字

                selectionStart = selfIntroInput.getSelectionStart();
                selectionEnd = selfIntroInput.getSelectionEnd();
                // When the text before the edit already held more than 500 characters and the
                // cursor is not at the start, the range from one character before the cursor to
                // the selection end is deleted and the text is set again. That setText runs this
                // watcher once more.
                if (previousText.length() > 500 && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    selfIntroInput.setText(s);

                }
            }
        });
    }

    /**
     * Recomputes the limits first, then checks the typed or prefilled rate. Example with an event
     * maximum of 75 and no current rate, giving limits of 38 to 75: 76 and 37 show error toasts,
     * while 75, 38 and 50 open the confirm dialog. With a current rate of 38 the maximum is also
     * 38, so 38 reaches the midRate branch and shows the already-submitted message.
     */
    void validateAndSubmit(){

        computeRateLimits();

        String currencyString = getCurrencySuffix();

        if (StringUtils.isEmptyString(rateInput.getText().toString().trim())) {
            String err = String.format("Please enter your rate. (Max $%s" + currencyString  +
                            ", Min $%s" + currencyString +")",
                    maxRateText,
                    minRateText);
            ToastUtils.showMessage(BaseApplication.getContext(),err);
        } else {

            // Text containing "$" is a prefilled rate, shown as "$" plus the rate plus the
            // suffix, so the "$" and the suffix are removed before the shown rate is parsed.
            int rate = Integer.parseInt(rateInput.getText().toString().trim().contains("$")?rateInput.getText().toString().replace("$", "").replace(currencyString, "").trim():rateInput.getText().toString().trim());
            if (rate > maxRate) {
                String err = String.format("The rate must not exceed the maximum rate. (Max $%s" + currencyString +
                                ", Min $%s"+currencyString+")",
                        maxRateText,
                        minRateText);
                ToastUtils.showMessage(BaseApplication.getContext(),err);
            }else if ((rate == maxRate) && (rate != midRate)) {
                // With a current rate, maxRate is already the current rate minus one, so this
                // check passes for 49 when the current rate is 50.
                if (!hasCurrentRate) {
                    showConfirmDialog(rate);
                }
                else if (rate < Integer.parseInt(matchingEvent.getMatchingEvent().getCurrentRate()))
                    showConfirmDialog(rate);
                else {
                    String err = String.format("The rate must not exceed the maximum rate. (Max $%s" + currencyString +
                                    ", Min $%s"+currencyString+")",
                            maxRateText,
                            minRateText);
                    ToastUtils.showMessage(BaseApplication.getContext(),err);
                }
            }else if (rate == midRate) {
                // A bid at the minimum is confirmed unless it equals the current rate, in which
                // case the already-submitted message is shown and no request is sent.
                if (!hasCurrentRate)
                    showConfirmDialog(rate);
                else {
                    if (rate == Integer.parseInt(matchingEvent.getMatchingEvent().getCurrentRate())){
                        Toast.makeText(activity, getResources().getString(R.string.your_have_already), Toast.LENGTH_LONG).show();
                    }
                    else
                        showConfirmDialog(rate);
                }
            } else if (rate < midRate) {
                // Reached for rates below half the event maximum, for example 37 when the maximum
                // is 75.
                String err = String.format("The rate must not be less than the minimum rate. (Max $%s" + currencyString +
                                ", Min $%s"+currencyString +")",
                        maxRateText,
                        minRateText);
                ToastUtils.showMessage(BaseApplication.getContext(),err);
            } else {
                // submit
                showConfirmDialog(rate);
            }
        }

    }

}
