/*
 * Lets a contractor enter a fixed-price bid split across milestone deliverables, check it against
 * price limits and post it to the server. The role and matching-event JSON passed to newInstance
 * are parsed in initViews, which works out the process status, the bid ceiling in maxRate and the
 * bid counters before wiring the views. Each milestone edit reaches bidChangeListener, which
 * re-sums the bids into yourRate, runs validateBid again and toggles the confirm button. A confirm
 * click validates again with dialogs on and asks for confirmation. submitBid then posts the bid,
 * hands the total back through setResult and pops the screen once the server accepts it, while a
 * separate GET fills a fee reminder note when it returns.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.base.BaseMvpFragment;
import com.bellevia.talentexchange.base.BasePresenter;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RateBreakdownAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.bellevia.talentexchange.common.utils.ToastUtils;

/**
 * Serves as the click listener for the confirm button and the touch listener for the
 * self-introduction field.
 */
public class SubmitFixedPriceFragment extends BaseMvpFragment implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "l";

    /**
     * Upper limit on the self-introduction length; setupInput and its text watcher show the
     * remaining count as this minus the current length.
     */
    private static final int MAX_SELF_INTRODUCTION_CHAR_COUNT = 500;

    private TextView submitStateView;
    private TextView submitPriceView;

    private EditText selfIntroduction;
    private TextView availableNum;

    /**
     * Half of the event's max rate, rounded half up in computeRates; a current rate equal to it is
     * kept as the ceiling instead of being lowered by one.
     */
    private int halfRate;
    private String halfRateText;
    private String bidText;
    /**
     * Set by loadCurrentRate when the event already carries a non-empty current rate; computeRates
     * and updateBidStatus branch on it.
     */
    private boolean hasCurrentRate;
    private String currentRate;

    private Button confirmButton;
    private RecyclerView milestonesList;
    private TextView yourRate;
    private TextView totalRate;
    private TextView errorMsg;
    private TextView yourRateTitle;

    private TextView learnMoreView;

    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;

    private ContractorRole role;
    private MatchingEventResponse eventResponse;
    /**
     * Ceiling that validateBid compares the summed bid against. computeRates sets it from the
     * event price or the current rate, and setupMilestoneList replaces it with the event's total
     * price for payment type 2.
     */
    private BigDecimal maxRate;
    private String dialogTitle;
    /**
     * -1 marks that no total has been recorded yet; the first updateTotal call stores the opening
     * sum, which update mode then treats as the bid that may not be raised or, on confirm, left
     * unchanged.
     */
    private long initialTotal = -1;
    private View splitLine;
    private TextView arrangementNote;
    /**
     * Step id worked out by resolveProcessStatus; 1 and 2 choose the tip text in bindViews, and
     * only 2 shows bid counts in updateBidStatus.
     */
    private int processStatus = 0;
    private TextView tipView;

    /**
     * Values compared with mode; only modeUpdate changes behaviour, in setTitle and validateBid.
     */
    private int modeUpdate = 1;
    private int modeSet = 2;

    /**
     * Set through setMode; it starts at 0, which matches neither constant.
     */
    private int mode = 0;

    private PreCheckBean preCheck;

    /**
     * Runs on every milestone bid change. updateTotal rewrites yourRate first, because
     * updateConfirmButton reads the new total from it. With both flags false, validation colours
     * the rate but opens no dialog and does not flag an unchanged total.
     */
    private RateBreakdownAdapter.OnBidChangedListener bidChangeListener = new RateBreakdownAdapter.OnBidChangedListener() {
        @Override
        public void onBidChanged() {
            updateTotal(rateAdapter.getMilestones());
            boolean enabled = validateBid(false,false);
            updateConfirmButton(enabled);
        }
    };

    /**
     * Starts a view intent for the learn-more address, so the system picks the app that opens it.
     */
    private void openLearnMoreUrl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ApiConfig.LEARN_MORE_URL));
        activity.startActivity(intent);
    }

    private RateBreakdownAdapter rateAdapter;

    /**
     * Passes the shown total, prefix included, as the dialog title text.
     */
    private void showConfirmDialog() {

        confirmBid(yourRate.getText().toString());

    }


    /**
     * Fetches pre-check data asynchronously. bindViews runs before this in initViews, so
     * arrangementNote is already bound when the reply writes to it. The loading indicator is
     * hidden on both success and error.
     */
    private void loadPreCheckInfo() {
        showLoading();
        String url = ApiConfig.PRE_CHECK_URL;

        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                LogUtils.logError(TAG, "load PreckBean onErrorResponse");
            }

            @Override
            public void onResponse(String result) {
                hideLoading();
                // The reply can arrive after the fragment has left its activity, so views are only
                // written while it is still added.
                if (!isAdded()) {
                    LogUtils.logError(TAG, "Fragment is not added");
                } else {
                    preCheck = GsonRequest.fromJson(result,PreCheckBean.class);

                    // Survey status codes 3 to 6 each set their own service fee reminder; any
                    // other code leaves the note's layout text in place.
                    switch (preCheck.getWorkArrangement().getSurveyStatusId()
                    ){
                        case 3: arrangementNote.setText("As a reminder, MBO Partners applies a service fee that is deducted from your final offered rate. We currently anticipate that your work arrangement will be Vendor Services, which carries a 3.25% service fee; however, as some work arrangements require validation, this is subject to change once you are selected for a role."); break;
                        case 4: arrangementNote.setText("As a reminder, MBO Partners applies a 16% Payroll Services fee that is deducted from the final offered rate. This fee includes the employer-side statutory payroll taxes MBO is required to remit. When considering your bid, determine the amount you are expecting to receive and add the appropriate percentage on top of that rate."); break;
                        case 5: arrangementNote.setText("As a reminder, MBO Partners applies a service fee that is deducted from your final offered rate. We currently anticipate that your work arrangement will be Business Services, which carries a 5.5% service fee; however, as some work arrangements require validation, this is subject to change once you are selected for a role."); break;
                        case 6: arrangementNote.setText("As a reminder, MBO Partners applies a service fee that is deducted from your final offered rate. We currently anticipate that your work arrangement will be Corporate Services, which carries a 5.5% service fee; however, as some work arrangements require validation, this is subject to change once you are selected for a role."); break;
                    }

                }
            }
        });
    }

    /**
     * Stores the role and event as JSON strings under two keys; readArguments reads the same keys
     * back, so both places must stay in step.
     */
    public static SubmitFixedPriceFragment newInstance(String roleDetail, String eventResp) {
        SubmitFixedPriceFragment fragment = new SubmitFixedPriceFragment();
        Bundle args = new Bundle();
        args.putString("role_detail", roleDetail);
        args.putString("event_resp", eventResp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Colours the rate and its title red and shows msg only when red is true and msg is non-null;
     * any other call restores the grey colours and hides the error line. The dialog is independent
     * of that: it opens whenever show is true and dialogMsg has text.
     */
    private void showErrorState(String msg, boolean red, boolean show, String dialogMsg) {
        if (red && msg != null) {
            yourRateTitle.setTextColor(getResources().getColor(R.color.red));
            yourRate.setTextColor(getResources().getColor(R.color.red));
            errorMsg.setText(msg);
            errorMsg.setVisibility(View.VISIBLE);
        } else {
            yourRateTitle.setTextColor(getResources().getColor(R.color.grey));
            yourRate.setTextColor(getResources().getColor(R.color.darkGrey));
            errorMsg.setVisibility(View.GONE);
        }
        if (show && !TextUtils.isEmpty(dialogMsg))
            DialogUtils.showDismissDialog(dialogTitle, dialogMsg, getContext());
    }

    /**
     * Sums the whole-number part of every milestone bid and shows it after the dollar string
     * resource; empty bid strings count as zero. Each milestone is also switched to view type 2.
     * For bids "100", "" and "250" the total is 350. Null input leaves everything unchanged.
     */
    private void updateTotal(ArrayList<Milestone> milestones) {
        if (milestones == null) return;
        long total = 0;
        for (Milestone milestone : milestones) {
            milestone.setViewType(2);
            if (TextUtils.isEmpty(milestone.getBidPriceString())) total += 0;
            else total += milestone.getBidPrice().intValue();
        }
        // Only the first call with a list records the baseline; later edits never move it.
        if (initialTotal == -1) {
            initialTotal = total;
        }
        yourRate.setText(getResources().getText(R.string.dollar).toString() + String.valueOf(total));


    }

    // Returns true when the bid breaks a rule and the error state is shown
    private boolean validateBid(boolean show,boolean showDialog) {
        // Without a context resources can't be read, so it returns false, which callers treat as
        // no rule broken.
        if(getContext()==null) return false;
        boolean unusual = false;
        // Summed from the adapter rather than parsed from yourRate, so it is 0 when no milestone
        // adapter exists.
        int total = sumBids();
        String prompt = getResources().getText(R.string.raise_price_event).toString();


        try {
            //user's bid exeeds origin's rate
            if(total > maxRate.intValue()) {
                String exeedStr = "Your bid must not exceed the total price.";
                showErrorState(exeedStr, true, showDialog, exeedStr);
                unusual = true;
            }else {
                if (this.mode == modeUpdate) {

                    if( total > initialTotal) {
                        String updateMsg = getResources().getText(R.string.raise_price_event).toString();
                        String dialogMsg = getResources().getText(R.string.raise_update_price_event).toString();
                        unusual = true;
                        showErrorState( updateMsg, true,showDialog, dialogMsg);
                    }else if (show && total == initialTotal) {
                        String errorPrompt = getResources().getText(R .string.raise_price_event).toString();
                        String dialogPrompt = getResources().getText(R .string.raise_update_price_event).toString();
                        unusual = true;
                        showErrorState(errorPrompt, show,showDialog, dialogPrompt);
                    }
                }
            }

        } catch (NumberFormatException     e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        // With no rule broken, error styling left by an earlier call is cleared.
        if (unusual == false) {
            try {
                showErrorState(null, unusual, false, null);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return unusual;
    }

    /**
     * Submission happens only from the dialog's positive button; cancelling leaves the screen as
     * it is.
     */
    private void confirmBid(final String price){
        DialogUtils.showConfirmCancelDialog("Total Bid: " + price, getResources().getString(R.string.pricing_event_fixed_commit_price_prompt_msg), getContext(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitBid();
                dialog.dismiss();
            }
        });
    }

    /**
     * Decides from the shown total, not from the enable argument: the first character, the prefix
     * updateTotal writes, is dropped and the rest parsed. A negative total or any empty milestone
     * bid disables the button; otherwise it is enabled. If parsing fails the button keeps its
     * previous state.
     */
    private void updateConfirmButton(boolean enable) {
        String price = yourRate.getText().toString();
        try {
            int priceNum = Integer.parseInt(price.substring(1));
            if(priceNum < 0 || hasEmptyBid()) {
                confirmButton.setBackground(
                        activity.getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
                confirmButton.setEnabled(false);
                confirmButton.setFocusable(false);
            }else{
                confirmButton.setBackground(
                        activity.getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
                confirmButton.setEnabled(true);
            }
        }catch(NumberFormatException e) {
            LogUtils.logError(TAG,e.getMessage());
        }
    }


    /**
     * Without arguments, role and eventResponse stay null, and the later steps of initViews read
     * both, so the fragment is meant to be created through newInstance.
     */
    private void readArguments() {
        if (getArguments() != null) {
            String roleDetail = getArguments().getString("role_detail");
            String eventResp = getArguments().getString("event_resp");
            Gson gson = new Gson();
            role = gson.fromJson(roleDetail,ContractorRole.class);
            eventResponse = gson.fromJson(eventResp,MatchingEventResponse.class);

        }
    }

    /**
     * Only payment type 2 gets the milestone list. The ceiling becomes the event's total price,
     * replacing what computeRates set. updateTotal runs before the adapter exists, so the baseline
     * captures the bids as loaded.
     */
    private void setupMilestoneList() {
        if(role.getRoleDetail().paymentTypeId == 2) {
            maxRate = new BigDecimal(this.eventResponse.getTotalPrice());
            totalRate.setText(eventResponse.getTotalPriceString(getResources().getText(R.string.dollar).toString()));
            ArrayList<Milestone> milestones = eventResponse.getMilestoneDeliverables();
            updateTotal(milestones);
            rateAdapter = new RateBreakdownAdapter(milestones, bidChangeListener);
            milestonesList.setLayoutManager(new LinearLayoutManager(getContext()));
            milestonesList.setHasFixedSize(true);
            milestonesList.setAdapter(rateAdapter);
            milestonesList.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * False when there is no adapter, so payment types without milestones never disable the button
     * on this ground.
     */
    private boolean hasEmptyBid() {
        if (rateAdapter != null) {
            for (Milestone milestone : rateAdapter.getMilestones()) {
                if (TextUtils.isEmpty(milestone.getBidPriceString())) return true;
            }
        }
        return false;
    }

    /**
     * Same sum as updateTotal, but read from the adapter's list; only whole-number parts are added
     * and empty bid strings are skipped.
     */
    private int sumBids() {
        int total = 0;
        if(rateAdapter != null) {
            for(Milestone milestone: rateAdapter.getMilestones()) {
                if (TextUtils.isEmpty(milestone.getBidPriceString()) == false) {
                    total += milestone.getBidPrice().intValue();
                }
            }
        }
        Log.e("BidTrace","This time total nubmer is>>"+total);
        return total;
    }

    /**
     * Must be called before initViews for setTitle to pick the update title; validateBid reads the
     * mode again on each call.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Order matters. readArguments comes first because every later step reads role or
     * eventResponse. resolveProcessStatus runs before bindViews, which picks the tip text from
     * processStatus. Views are bound before anything writes to them. setupMilestoneList runs after
     * computeRates because it may overwrite maxRate.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle();
        readArguments();
        loadCurrentRate();
        resolveProcessStatus();
        computeRates();
        bindViews();

        loadPreCheckInfo();
        setupInput();

        setupMilestoneList();

        updateBidStatus();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_submit_fixed_price;
    }

    void returnBidTotal() {
        // Hands the bid total back to the previous screen
        Bundle resp = new Bundle();
        // Drops the first character, the prefix, so the result holds only the number, for example
        // 350 when the total shown is the prefix followed by 350.
        resp.putString("currentRate",yourRate.getText().toString().substring(1));
        setResult(resp);
    }

    /**
     * The first step flagged current supplies the status. When the event is present, its status 2,
     * 3, 4 or 5 overrides that with 1, 2, 3 or 4; any other event status keeps the step's id.
     */
    void resolveProcessStatus() {
        ArrayList<ContractorRole.ProcessStep> steps = role.getProcessOverview();

        for(int i=0; i < steps.size(); ++i ) {
            if(steps.get(i).isCurrentStatus) {
                processStatus = steps.get(i).getId();
                break;
            }
        }
        if(eventResponse!=null) { //match backend event status

        if (eventResponse.getMatchingEvent().getMatchingEventStatus() == 2)
            processStatus = 1;
        if(eventResponse.getMatchingEvent().getMatchingEventStatus() == 3)
            processStatus = 2;
        if(eventResponse.getMatchingEvent().getMatchingEventStatus() == 4)
            processStatus = 3;
        if(eventResponse.getMatchingEvent().getMatchingEventStatus() == 5)
            processStatus = 4;
        }
    }

    /**
     * Leaves hasCurrentRate false when there is no event.
     */
    void loadCurrentRate() {
        if(eventResponse != null) {
            currentRate = eventResponse.getMatchingEvent().getCurrentRate();
            hasCurrentRate = StringUtils.isEmptyString(currentRate) == false;
        }
    }

    /**
     * Example: a max rate of 1001 halves to 500.5 and rounds to 501. Without a current rate the
     * bid text is the max rate itself. With a current rate of 501, bid text and ceiling both
     * become 501; with 600 they become 599, one below it.
     */
    void computeRates() {
        maxRate = new BigDecimal(eventResponse.getPriceRange().getEventPrice().getMaxRate());

        halfRate = maxRate.divide(new BigDecimal(2)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        halfRateText = String.valueOf(halfRate);
        // hasCurrentRate must already be set by loadCurrentRate, so computeRates has to run after
        // it.
        if (hasCurrentRate == false) {
            bidText = String.valueOf(maxRate.intValue());
        } else {
            if(eventResponse.getMatchingEvent().getCurrentRate() != null && halfRate == Integer.parseInt(eventResponse.getMatchingEvent().getCurrentRate())) {
                bidText = String.valueOf(eventResponse.getMatchingEvent().getCurrentRate());
                maxRate = new BigDecimal(eventResponse.getMatchingEvent().getCurrentRate());
            } else {
                bidText = new BigDecimal(eventResponse.getMatchingEvent().getCurrentRate()).subtract(new BigDecimal(1)).toString();
                maxRate = new BigDecimal(eventResponse.getMatchingEvent().getCurrentRate()).subtract(new BigDecimal(1));
            }
        }
    }

    /**
     * The mode must be set before this runs; any mode other than modeUpdate gets the submit title.
     */
    void setTitle() {

        this.dialogTitle = "Set Your Bid";
        String title = "Submit Your Bid";
        if (this.mode == modeUpdate) {
            this.dialogTitle = "Update Your Bid";
            title = this.dialogTitle;
        }

        setToolbarTitle(title);
    }

    void bindViews() {
        totalRate = (TextView) rootView.findViewById(R.id.tv_total_rate);
        yourRate = (TextView) rootView.findViewById(R.id.tv_your_rate);
        yourRateTitle = (TextView) rootView.findViewById(R.id.tv_your_rate_title);
        errorMsg = (TextView) rootView.findViewById(R.id.tv_error_msg);
        submitStateView = (TextView)rootView.findViewById(R.id.tv_submit_state);
        submitPriceView = (TextView)rootView.findViewById(R.id.tv_submit_price);
        selfIntroduction = (EditText) rootView.findViewById(R.id.tv_self_introduction);
        milestonesList = (RecyclerView) rootView.findViewById(R.id.rv_milestones);
        availableNum = (TextView) rootView.findViewById(R.id.tv_available_num);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        splitLine = rootView.findViewById(R.id.split_line);
        arrangementNote = rootView.findViewById(R.id.tv_1);
        tipView = rootView.findViewById(R.id.tv_0);
        // Only process statuses 1 and 2 replace the tip; other statuses keep the layout text.
        if(tipView!=null) {
            if( processStatus == 1) {
                tipView.setText(
                                "You may provide a bid now, or wait until the pricing event begins. " +
                                "You may lower your bid at any time until the end of the event but you will be held to that final bid should you be selected for the role."
                );
            } else if(processStatus == 2) {
                tipView.setText("You may lower your bid at any time until the end of the event. " +
                                "However, if you are selected for the role, you will be held to that final bid.");
            }
        }

        learnMoreView = (TextView) rootView.findViewById(R.id.tv_learn_more);
    }

    @Override
    public void onClick(View v) {
        getView().clearFocus();
        // Both flags are on here, so a broken rule opens a dialog explaining it and, in update
        // mode, an unchanged total is also rejected; the confirmation dialog opens only when
        // validateBid returns false.
        if(validateBid(true,true) == false) {
            showConfirmDialog();
        }
        v.requestFocus();
        v.setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action =  event.getAction();

        // Returning false leaves the touch unconsumed, so the text field still handles it as
        // usual.
        return false;
    }



    void updateBidStatus() {

        // Bid counts are shown only while the process status is 2. With one active bid, a stored
        // current rate gives the first-bidder message; otherwise the shown total appears as the
        // submitted bid. Two or more bids show the range.
        if(processStatus == 2) {
            if (eventResponse.getPriceRange().getNoOfActivedBids() == 0) {
                submitStateView.setText("No bids have been submitted.");
            }

            if (eventResponse.getPriceRange().getNoOfActivedBids() == 1) {

                if (hasCurrentRate) {
                    submitStateView.setText("You are the first to submit a bid.");
                } else {
                    submitStateView.setText("Bid submitted: ");
                    submitPriceView.setText(yourRate.getText());
                    submitPriceView.getPaint().setFakeBoldText(true);
                }
            }

            if(eventResponse.getPriceRange().getNoOfActivedBids() >= 2) {
                submitStateView.setText("Range of bids submitted: ");
                submitPriceView.setText(formatPriceRange());
                submitPriceView.getPaint().setFakeBoldText(true);
            }
        }
    }

    /**
     * Builds text such as "$400 - $650" from the current price range; the local maxRate hides the
     * field of the same name.
     */
    String formatPriceRange() {
        String minRate = "$" + eventResponse.getPriceRange().getCurrentPrice().getMinRate();
        String maxRate = "$" + eventResponse.getPriceRange().getCurrentPrice().getMaxRate();
        return minRate + " - " + maxRate;
    }
    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; requests are made directly from the fragment.
        return null;
    }

    void setupInput() {
        learnMoreView.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the "Learn more" part becomes clickable; the movement method set above lets the
        // span receive clicks.
        learnMoreView.setText(StringUtils.highlightName(activity.getResources().getString(R.string.learn_more),"Learn more",new NoLineClickableSpan() {

            @Override
            public void onClick(View view) {
                openLearnMoreUrl();
            }
        }));

        selfIntroduction.setOnTouchListener(this);
        // Prefills with the stored differentiators, with null becoming empty. With 120 characters
        // the counter shows 380.
        selfIntroduction.setText(StringUtils.nullToEmpty(eventResponse.getMatchingEventDetail().getKeyDifferentiators()));
        if(selfIntroduction.getText() != null) {
            int availNum = MAX_SELF_INTRODUCTION_CHAR_COUNT - selfIntroduction.getText().length();
            availableNum.setText("" + availNum);
        }

        confirmButton.setOnClickListener(this);
        // Starts disabled; only updateConfirmButton enables it, after a milestone bid changes.
        confirmButton.setEnabled(false);


        selfIntroduction.addTextChangedListener(new TextWatcher() {

            private CharSequence previousText;
            private int selectionStart, selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, including those made by this watcher itself.
                int availNum = MAX_SELF_INTRODUCTION_CHAR_COUNT - s.length();
                availableNum.setText("" + availNum);

                selectionStart = selfIntroduction.getSelectionStart();
                selectionEnd = selfIntroduction.getSelectionEnd();

                // When the text held from beforeTextChanged is over the limit and the cursor is
                // not at the start, the characters from one before the selection start to the
                // selection end are removed. setText runs this watcher again, which refreshes the
                // counter.
                if(previousText.length() > MAX_SELF_INTRODUCTION_CHAR_COUNT && selectionStart > 0)
                {
                    s.delete(selectionStart - 1 , selectionEnd);
                    int tempSelection = selectionStart;
                    selfIntroduction.setText(s);
                }
            }
        });

    }

    void submitBid() {
        // The posted price is the shown total without its prefix, and a total of 0 is not sent.
        String keyDifferentiators = selfIntroduction.getText().toString().trim();
        String eventPrice = yourRate.getText().toString().substring(1);
        if(eventPrice.equals("0")) return;
        String postUrl = ApiConfig.BASE_URL + "api/Contractor/MatchingEvent/Bid";
        int matchingEventId = eventResponse.getMatchingEvent().getMatchingEventId();

        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("matchingEventId",matchingEventId);
        mapParams.put("profileId", BaseApplication.getInstance().getUserId2());
        mapParams.put("eventCurrentRate",eventPrice);
        mapParams.put("keyDifferentiators",keyDifferentiators);
        mapParams.put("paymentTypeId",eventResponse.getPaymentTypeId());
        mapParams.put("paymentSubtypeId",eventResponse.getPaymentSubtypeId());
        // The milestone list sent is the one held by eventResponse.
        mapParams.put("milestoneDeliverables",eventResponse.getMilestoneDeliverables());

        Log.e("BidTrace","mapParams>>>>>"+ new Gson().toJson(mapParams));
        // The result is handed back and the screen closed only once the server accepts the bid.
        ApiClient.post(activity, postUrl, new Gson().toJson(mapParams), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String result) {
                hideLoading();
                BaseBean resp = new Gson().fromJson(result,BaseBean.class);
                // Nothing is touched once the fragment is no longer added.
                if(!isAdded()) {
                    LogUtils.logError(TAG, "Fragment is not added");
                    return;
                }
                if(resp!=null){
                    // Status 1 is success: the total is handed back, any server message is shown
                    // and the screen is popped. Status 2 shows the server's message and keeps the
                    // screen. Other statuses, and a reply that parses to null, change nothing.
                    if(resp.getResponseStatus() == 1){
                        returnBidTotal();
                        if (!TextUtils.isEmpty(resp.getResponseMessage())) {
                            ToastUtils.showMessage(BaseApplication.getContext(), resp.getResponseMessage());
                        }
                        activity.getSupportFragmentManager().popBackStackImmediate();
                    }else if(resp.getResponseStatus() == 2){
                        Log.e("BidTrace","result>>>>>"+resp.getResponseMessage());
                        ToastUtils.showMessage(BaseApplication.getContext(), resp.getResponseMessage());
                    }
                }
            }


        });
    }
}
