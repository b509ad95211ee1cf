/*
 * Shows a role's pricing event tab: a prompt to submit an hourly rate or a fixed-price bid, or a
 * summary of what was submitted next to the range of other bids. onCreate works out three things
 * from the data passed to bindData: the stage, whether a rate or bid was already submitted, and
 * the min/max of the current price range. onCreateView then binds the views, wires the clicks and
 * calls refreshLayout. refreshLayout picks one show method from the stage, the submitted flag and
 * the payment type. bindData has to run before onCreate, because role and eventResponse are read
 * there without null checks. onFragmentResult takes a newly submitted rate and redraws, and clicks
 * are forwarded to the ProcessCallbacks listener given through setProcessCallbacks.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * One onClick handles four view ids, so every view that calls setOnClickListener(this) must have a
 * case in the switch at the end of the class.
 */
public class PricingEventTabFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView titleText;
    private TextView updateText;
    private TextView rateText;
    private TextView secondaryText;
    private TextView tertiaryText;
    private TextView rangeText;
    private Button submitButton;
    private TextView reviewProfileText;
    private LinearLayout keepProfileLayout;
    private View contractUpdateLayout;
    /**
     * role and eventResponse are set only by bindData; the show methods and the price helpers read
     * eventResponse on every redraw.
     */
    private ContractorRole role;
    private MatchingEventResponse eventResponse;
    private RoleDetailsContainerFragment.ProcessCallbacks listener;

    /**
     * These stage constants are compared with currentStage, which holds either the id of the
     * current process step or a value mapped from the matching event status.
     */
    private final int stageOpen = 1;
    private final int stageBidding = 2;
    private final int stageReview = 3;
    private final int stageClosed = 4;

    /**
     * minRate and maxRate are filled once, in onCreate, from the current price of the price range;
     * they feed the range text and the single-bid text.
     */
    private int maxRate;
    private int minRate;
    /**
     * For time-based events this holds the current rate string from the event; onFragmentResult
     * can replace it. It is printed after "$" with the rate unit.
     */
    private String currentRate;
    /**
     * 0 means no process step was marked current and no status was mapped; refreshLayout has no
     * branch for 0 or for stageClosed, so those leave the inflated layout untouched.
     */
    private int currentStage = 0;
    private boolean hasSubmittedRate = false;

    /**
     * The cast is unchecked, so the assignment target picks the type; a view of the wrong type
     * fails with ClassCastException at the caller.
     */
    private <T> T findView(int viewResourceId) {
        return (T) rootView.findViewById(viewResourceId);
    }

    public PricingEventTabFragment() {
    }

    /**
     * Returns the text for a status key under the current payment type; a key not listed returns
     * the empty string. Keys follow "ASNS_<bids>_<start|end>", where bids is 0, 1 or 2 (2 meaning
     * two or more). For a fixed price, the not-started key also overwrites the title, so the call
     * has a side effect on titleText.
     */
    private String getStatusText(String matchingEventStatus) {

        String statusText = "";

        if(isFixedPrice()) {
            switch (matchingEventStatus) {
                case "NotYetStartAndNeverSubmitRate":
                    titleText.setText(activity.getResources().getString(R.string.submit_your_bid_));
                    statusText = getResources().getText(R.string.fixed_price_not_start).toString();
                    break;
                case "ASNS_0_start":
                    statusText = getResources().getText(R.string.fixed_ASNS_0_start).toString();
                    break;
                case "ASNS_0_end":
                    statusText = getResources().getText(R.string.fixed_ASNS_0_end).toString();
                    break;
                case "ASNS_1_start":
                    statusText = getResources().getText(R.string.fixed_ASNS_1_start).toString();
                    break;
                case "ASNS_1_end":
                    statusText = getResources().getText(R.string.fixed_ASNS_1_end).toString();
                    break;
                case "ASNS_2_start":
                    statusText = getResources().getText(R.string.fixed_ASNS_2_start).toString();
                    break;
                case "ASNS_2_end":
                    statusText = getResources().getText(R.string.fixed_ASNS_2_end).toString();
                    break;
                default:
                    break;
            }
        }
        else {
            switch (matchingEventStatus) {
                case "NotYetStartAndNeverSubmitRate":
                    statusText = getResources().getText(R.string.time_price_not_start).toString();
                    break;
                case "ASNS_0_start":
                    statusText = getResources().getText(R.string.timebased_ASNS_0_start).toString();
                    break;
                case "ASNS_0_end":
                    statusText = getResources().getText(R.string.timebased_ASNS_0_end).toString();
                    break;
                case "ASNS_1_start":
                    statusText = getResources().getText(R.string.timebased_ASNS_1_start).toString();
                    break;
                case "ASNS_1_end":
                    statusText = getResources().getText(R.string.timebased_ASNS_1_end).toString();
                    break;
                case "ASNS_2_start":
                    statusText = getResources().getText(R.string.timebased_ASNS_2_start).toString();
                    break;
                case "ASNS_2_end":
                    statusText = getResources().getText(R.string.timebased_ASNS_2_end).toString();
                    break;
                default:
                    break;
            }
        }
        return statusText;
    }

    /**
     * This must be called before the fragment's onCreate, which reads both values to resolve
     * stage, rate state and price range.
     */
    public void bindData(ContractorRole role, MatchingEventResponse eventResponse) {
        this.role = role;
        this.eventResponse = eventResponse;
    }

    public void setProcessCallbacks(RoleDetailsContainerFragment.ProcessCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Takes the id of the first process step flagged current, then lets the matching event status
     * override it. For example, a current step with id 3 and an event status of 2 ends as
     * stageOpen. Statuses outside 2..5 keep the step id.
     */
    void resolveStage() {
        ArrayList<ContractorRole.ProcessStep> processSteps = role.getProcessOverview();
        for (int i = 0; i < processSteps.size(); i++) {
            if (processSteps.get(i).isCurrentStatus) {
                currentStage = processSteps.get(i).getId();
                break;
            }
        }

        // Matching event statuses 2..5 map onto stages 1..4
        if (eventResponse != null) {
            if (eventResponse.getMatchingEvent().getMatchingEventStatus() == 2) {
                currentStage = stageOpen;
            }
            if (eventResponse.getMatchingEvent().getMatchingEventStatus() == 3) {
                currentStage = stageBidding;
            }
            if (eventResponse.getMatchingEvent().getMatchingEventStatus() == 4) {
                currentStage = stageReview;
            }
            if (eventResponse.getMatchingEvent().getMatchingEventStatus() == 5) {
                currentStage = stageClosed;
            }
        }
    }

    /**
     * For time-based events the flag follows the rate string: "45" sets it true and an empty
     * string sets it false. For a fixed price it is only ever set to true here, on the first
     * milestone whose bid is above zero.
     */
    void refreshRateState() {
        if (eventResponse != null) {
            if (isFixedPrice()) {
                // Any positive milestone bid counts as a submitted bid; otherwise the flag is left unchanged
                for (Milestone milestone : eventResponse.getMilestoneDeliverables()) {
                    if (milestone.getBidPrice() != null && milestone.getBidPrice().intValue() > 0) {
                        hasSubmittedRate = true;
                        return;
                    }
                }
            } else {
                currentRate = eventResponse.getMatchingEvent().getCurrentRate();
                if (StringUtils.isEmptyString(currentRate)) {
                    hasSubmittedRate = false;
                } else {
                    hasSubmittedRate = true;
                }
            }
        }
    }

    /**
     * Unlike the two methods before it, this dereferences eventResponse unconditionally, so a null
     * response fails here during onCreate.
     */
    void loadPriceRange() {
        maxRate = eventResponse.getPriceRange().getCurrentPrice().getMaxRate();
        minRate = eventResponse.getPriceRange().getCurrentPrice().getMinRate();
    }

    /**
     * The contract update block starts hidden; refreshLayout shows it only on the fixed-price
     * branches.
     */
    void bindViews() {
        contractUpdateLayout = findView(R.id.ll_contract_update);
        contractUpdateLayout.setVisibility(View.GONE);

        // Views
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        updateText = (TextView) rootView.findViewById(R.id.tv_update);
        rateText = (TextView) rootView.findViewById(R.id.tv_1);
        secondaryText = (TextView) rootView.findViewById(R.id.tv_2);
        tertiaryText = (TextView) rootView.findViewById(R.id.tv_3);
        rangeText = (TextView) rootView.findViewById(R.id.tv_4);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit_your_rate);

        reviewProfileText = (TextView) rootView.findViewById(R.id.tv_review_profile);
        keepProfileLayout = (LinearLayout) rootView.findViewById(R.id.ll_keep_your_profile);
    }

    /**
     * tv_breakdown is not wired here; showBidSummary attaches its listener when the bid summary is
     * shown.
     */
    void setClickListeners() {
        updateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        reviewProfileText.setOnClickListener(this);
    }

    /**
     * For example, stageBidding with no submitted rate goes to showTimedStatusState. Each show
     * method changes only some views and rarely makes a hidden view visible again, so a redraw
     * from onFragmentResult starts from whatever the previous pass left.
     */
    void refreshLayout() {
        if (currentStage == stageOpen && !hasSubmittedRate) {
            // state 1, oppotunity open and haven't submitted rate.
            showSubmitRateState();
        } else if (currentStage == stageOpen && hasSubmittedRate) {
            if(isFixedPrice()) {
                contractUpdateLayout.setVisibility(View.VISIBLE);
                showBidSummary(1);
            } else {
                contractUpdateLayout.setVisibility(View.GONE);
                showCurrentRateState();
            }
        } else if (currentStage == stageBidding && !hasSubmittedRate) {
            showTimedStatusState();
        } else if (currentStage == stageBidding && hasSubmittedRate) {
            if(isFixedPrice()) {
                contractUpdateLayout.setVisibility(View.VISIBLE);
                showBidSummary(2);
            } else {
                contractUpdateLayout.setVisibility(View.GONE);
                showRateSubmittedState();
            }
        } else if (currentStage == stageReview) {
            if(isFixedPrice()) {
                contractUpdateLayout.setVisibility(View.VISIBLE);
                showBidSubmittedState();
            } else {
                contractUpdateLayout.setVisibility(View.GONE);
                showYourRateState();
            }
        }
    }

    /**
     * For a fixed price, getStatusText replaces this title with the bid title, so the title has to
     * be set before that call.
     */
    void showSubmitRateState() {
        titleText.setText(activity.getResources().getString(R.string.submit_your_rate_));
        updateText.setVisibility(View.GONE);
        rateText.setText(getStatusText("NotYetStartAndNeverSubmitRate"));
        secondaryText.setVisibility(View.GONE);
        tertiaryText.setVisibility(View.GONE);
        rangeText.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * With a rate of "45" on a time-based event, the main line reads "$45/Hour.". If there are no
     * key differentiators, the third line is hidden.
     */
    void showCurrentRateState() {
        titleText.setText(activity.getResources().getString(R.string.your_current_rate_));

        updateText.setVisibility(View.VISIBLE);
        rateText.setText("$" + currentRate + getRateUnit());
        rateText.getPaint().setFakeBoldText(true);
        rateText.setTextSize(16);
        secondaryText.setText(getResources().getText(R.string.not_yet_start_already_submit));
        if (eventResponse.getMatchingEventDetail().getKeyDifferentiators() != null) {
            tertiaryText.setText(eventResponse.getMatchingEventDetail().getKeyDifferentiators());
        } else {
            tertiaryText.setVisibility(View.GONE);
        }
        submitButton.setVisibility(View.GONE);
    }

    /**
     * A remaining time that contains "d" counts as days still left and selects the "start" text;
     * anything else selects "end". For example, 0 bids with "3d 4h" shows ASNS_0_start.
     */
    void showTimedStatusState() {

        String remainingTimes = eventResponse.getMatchingEventStatus().getRemainingTime();
        titleText.setText(activity.getResources().getString(R.string.submit_your_rate_));
        updateText.setVisibility(View.GONE);

        // The three bid-count checks are separate ifs over disjoint ranges, so at most one
        // applies; a negative count matches none of them and leaves rateText and secondaryText as
        // they were.
        if (eventResponse.getPriceRange().getNoOfActivedBids() == 0) {
            if (!remainingTimes.contains("d")) {
                rateText.setText(getStatusText("ASNS_0_end"));

            } else {
                rateText.setText(getStatusText("ASNS_0_start"));
            }
            secondaryText.setVisibility(View.GONE);
        }


        if (eventResponse.getPriceRange().getNoOfActivedBids() == 1) {
            if (!remainingTimes.contains("d")) {
                rateText.setText(getStatusText("ASNS_1_end"));
            } else {
                rateText.setText(getStatusText("ASNS_1_start"));
            }
            // With a single bid, only the lower bound is shown, e.g. " $40/Hour.".
            secondaryText.setText(" $" + String.valueOf(minRate) + getRateUnit());
            secondaryText.getPaint().setFakeBoldText(true);
        }

        if (eventResponse.getPriceRange().getNoOfActivedBids() >= 2) {
            if (!remainingTimes.contains("d")) {
                rateText.setText(getStatusText("ASNS_2_end"));
            } else {
                rateText.setText(getStatusText("ASNS_2_start"));
            }
            secondaryText.setText(getRateRangeText());
            secondaryText.getPaint().setFakeBoldText(true);
        }

        tertiaryText.setVisibility(View.GONE);
    }

    /**
     * With zero active bids, neither branch runs and secondaryText keeps its earlier content.
     */
    void showRateSubmittedState() {
        titleText.setText(activity.getResources().getString(R.string.your_current_rate_));

        updateText.setVisibility(View.VISIBLE);
        rateText.setText("$" + currentRate + getRateUnit());
        rateText.getPaint().setFakeBoldText(true);
        rateText.setTextSize(16);

        if (eventResponse.getPriceRange().getNoOfActivedBids() == 1) {
            secondaryText.setText("You are the first to submit a rate.");
        }

        if (eventResponse.getPriceRange().getNoOfActivedBids() >= 2) {
            secondaryText.setText("Range of rates submitted: ");
            rangeText.setText(getRateRangeText());
            rangeText.setVisibility(View.VISIBLE);
        }

        if (eventResponse.getMatchingEventDetail().getKeyDifferentiators() != null) {
            tertiaryText.setText(eventResponse.getMatchingEventDetail().getKeyDifferentiators());
        } else {
            tertiaryText.setVisibility(View.GONE);
        }
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Shows the fixed-price bid block with the bid total and the total price string; the breakdown
     * link is hidden in this stage.
     */
    void showBidSubmittedState() {
        keepProfileLayout.setVisibility(View.GONE);
        updateText.setVisibility(View.GONE);
        titleText.setText(activity.getResources().getString(R.string.your_bid_));
        rootView.findViewById(R.id.ll_your_bid).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_subPaymentValue)).setText(getTotalBidText());
        ((TextView)rootView.findViewById(R.id.tv_total_price)).setText(eventResponse.getTotalPriceString(getResources().getText(R.string.dollar).toString()));
        ((TextView)rootView.findViewById(R.id.tv_breakdown)).setVisibility(View.GONE);

        // The "only one" text needs both exactly one active bid and a non-empty current rate;
        // every other case, including zero bids, shows the range.
        if (eventResponse.getPriceRange().getNoOfActivedBids() == 1 &&
                !StringUtils.isEmptyString(eventResponse.getMatchingEvent().getCurrentRate())) {
            secondaryText.setText("You were the only one to submit a bid.");
        } else {
            secondaryText.setText("The range of the total bid submitted: ");
            rangeText.setText(getRateRangeText());
            rangeText.setVisibility(View.VISIBLE);
        }
        if (eventResponse.getMatchingEventDetail().getKeyDifferentiators() != null) {
            tertiaryText.setText(eventResponse.getMatchingEventDetail().getKeyDifferentiators());
        } else {
            tertiaryText.setVisibility(View.GONE);
        }

        submitButton.setVisibility(View.GONE);
    }

    // Payment type 2 is a fixed price; anything else is time based
    private boolean isFixedPrice() {
        return (eventResponse.getPaymentTypeId() == 2);
    }

    /**
     * Sums the integer value of each milestone bid, and milestones with an empty bid string add
     * nothing. Bids "100", "" and "250" give the dollar string followed by "350". For time-based
     * events the loop is skipped and the result is the dollar string plus "0".
     */
    private String getTotalBidText() {
        long totalBid = 0;
        if (isFixedPrice()) {
            for (Milestone milestone : eventResponse.getMilestoneDeliverables()) {
                if (TextUtils.isEmpty(milestone.getBidPriceString())) {
                    totalBid += 0;
                } else {
                    totalBid += milestone.getBidPrice().intValue();
                }
            }
        }
        return getResources().getText(R.string.dollar).toString()+totalBid;
    }

    /**
     * The unit is appended to every amount shown, so fixed-price amounts carry no suffix.
     */
    private String getRateUnit() {
        if(isFixedPrice()) {
            return "";
        } else {
            return "/Hour.";
        }

    }

    /**
     * state is 1 for stageOpen and 2 for stageBidding, as passed by refreshLayout. State 1
     * explains that a bid exists. State 2 shows the bid range when two or more bids are active and
     * otherwise hides the range without changing secondaryText.
     */
    private void showBidSummary(int state)
    {
        titleText.setText(activity.getResources().getString(R.string.submit_your_bid_));
        rootView.findViewById(R.id.ll_your_bid).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_subPaymentValue)).setText(getTotalBidText());
        ((TextView)rootView.findViewById(R.id.tv_total_price)).setText(eventResponse.getTotalPriceString(getResources().getText(R.string.dollar).toString()));
        TextView textView= (TextView)rootView.findViewById(R.id.tv_breakdown);
        textView.setText(getResources().getText(R.string.title_bid_breakdown));
        // This is where the breakdown link gets its click handler, so onClick's tv_breakdown case
        // runs only after a bid summary was shown.
        textView.setOnClickListener(this);
        if(state==1)
        {
            secondaryText.setText(getResources().getText(R.string.not_yet_start_already_submit_bid));
            if (eventResponse.getMatchingEventDetail().getKeyDifferentiators() != null) {
                tertiaryText.setText(eventResponse.getMatchingEventDetail().getKeyDifferentiators());
            } else {
                tertiaryText.setVisibility(View.GONE);
            }
        }
        else
        {
            if(eventResponse.getPriceRange().getNoOfActivedBids()>=2) {
                secondaryText.setText("Range of bids submitted: ");
                rangeText.setText(getRateRangeText());
                rangeText.setVisibility(View.VISIBLE);
            } else {
                rangeText.setVisibility(View.GONE);
            }
            updateText.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.GONE);
            tertiaryText.setVisibility(View.GONE);
        }
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Time-based review stage: shows the submitted rate in bold, then either the single-rate text
     * or the range, using the same rule as showBidSubmittedState.
     */
    void showYourRateState() {
        keepProfileLayout.setVisibility(View.GONE);
        titleText.setText(activity.getResources().getString(R.string.your_rate_));
        updateText.setVisibility(View.GONE);
        rateText.setText("$" + currentRate + getRateUnit());
        rateText.getPaint().setFakeBoldText(true);
        rateText.setTextSize(16);
        if (eventResponse.getPriceRange().getNoOfActivedBids() == 1 &&
                !StringUtils.isEmptyString(eventResponse.getMatchingEvent().getCurrentRate())) {
            secondaryText.setText("You were the only one to submit a rate.");
        } else {
            secondaryText.setText("Range of rates submitted: ");
            rangeText.setText(getRateRangeText());
            rangeText.setVisibility(View.VISIBLE);
        }

        if (eventResponse.getMatchingEventDetail().getKeyDifferentiators() != null) {
            tertiaryText.setText(eventResponse.getMatchingEventDetail().getKeyDifferentiators());
        } else {
            tertiaryText.setVisibility(View.GONE);
        }
        submitButton.setVisibility(View.GONE);
    }

    /**
     * With minRate 40 and maxRate 60, this gives "$40 - $60/Hour." for time-based events and "$40
     * - $60" for a fixed price.
     */
    String getRateRangeText() {
        return "$" + String.valueOf(minRate) + " - $" + String.valueOf(maxRate) + getRateUnit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_pricing_event_tab, container, false);

        // The order matters: bindViews must fill the view fields before listeners are set and
        // before refreshLayout writes to them. refreshLayout in turn relies on the state computed
        // in onCreate, which runs earlier in the fragment lifecycle.
        bindViews();
        setClickListeners();
        refreshLayout();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resolveStage and refreshRateState must run before onCreateView, because refreshLayout
        // branches on the stage and the flag they set.
        resolveStage();
        refreshRateState();
        loadPriceRange();
    }

    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);

        // A non-null bundle marks the rate as submitted even if it has no "currentRate" entry, in
        // which case currentRate becomes null. A null bundle just redraws with the current state.
        if (data != null) {
            currentRate = data.getString("currentRate");
            hasSubmittedRate = true;
        }

        refreshLayout();
    }

    @Override
    public void onClick(View view) {
        // The listener must have been set through setProcessCallbacks before any of these views is
        // clicked; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.tv_update:
                listener.onUpdateRateClicked();
                break;
            case R.id.btn_submit_your_rate:
                listener.onSubmitRateClicked();
                break;
            case R.id.tv_review_profile:
                listener.onProfileSelected();
                break;
            case R.id.tv_breakdown:
                listener.onTotalPriceSelected();
                break;
        }
    }
}
