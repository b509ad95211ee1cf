/*
 * Shows a role's header: its name, sector, favourite star, share button, a pricing-state card, and
 * one of three action views picked by the interest state. The container supplies data through
 * setRoleData, setInterestState, setCallback and setFavouriteListener before the view is built.
 * onCreate works out the event phase from the role's process steps and the matching event.
 * onCreateView then inflates the layout, binds the views and fills the price card. Actions in the
 * child views open follow-up screens through pageTransitionHide, and any result they return makes
 * the container reload the role. Tapping the star posts the new favourite state, flipping the star
 * at once.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ConfirmInterestBean;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ShareImgButton;
import com.bellevia.talentexchange.dashboard.SearchRolePresenter;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.fragments.account.AccountStatusFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleDetailsBaseInfoFragment extends BaseFragment implements View.OnClickListener {

    private ShareImgButton shareButton;

    /**
     * Phase ids, compared with the id of the current process step in refreshEventPhase;
     * phaseClosed is also forced by a closing role status.
     */
    private final int phaseStarting = 1;
    private final int phaseInProgress = 2;
    private final int phaseEnded = 3;
    private final int phaseClosed = 4;

    /**
     * Interest states set by the container. bindViews shows the interest button for 2 or 4, the
     * accept-pricing view for 0 and the withdraw view for 1. stateInterest shares the value 2 with
     * stateInterestOpen and is not read here.
     */
    private final int stateInterestOpen = 2;
    private final int stateClosed = 4;
    private final int stateAcceptPricing = 0;
    private final int stateWithdraw = 1;
    private final int stateInterest = 2;

    /**
     * Set by setRoleData: 1 when there is no matching event, 0 when there is one and the role's
     * interest-in-pricing-event value is 0, and 2 when there is one and that value is anything
     * else.
     */
    private int pricingMode = 0;

    /**
     * Stays 1 unless refreshEventPhase finds a current process step or a closing role status.
     */
    private int eventPhase = 1; // default

    /**
     * With this default of 0, bindViews shows the accept-pricing view unless setInterestState is
     * called before onCreateView.
     */
    private int interestState = 0; // default


    private TextView priceStateView;
    private CardView priceStateCard;
    private View rootView;
    private ImageView favouriteStar;
    private String shareUrl;
    private String sourceLink;
    private String roleName;
    private TextView roleNameView;
    private TextView industryView;
    /**
     * Told the star's new state after each successful favourite request, whatever status the
     * server reports; may be left null.
     */
    private RoleDetailsContainerFragment.ResultCallback2 favouriteListener;
    private ContractorRole contractorRole;
    /**
     * Filled, along with the other share fields, by refreshShareContent. The action callbacks and
     * toggleFavourite parse or send it, so they rely on bindViews having run.
     */
    private String roleId;
    private MatchingEventResponse matchingEventResponse;
    private InterestButtonView interestButtonView;
    private AcceptPricingEventView acceptPricingView;
    private WithdrawInterestView withdrawInterestView;
    /**
     * Asked to reload the role whenever a screen opened from here returns a result, so it must be
     * set before that can happen.
     */
    RoleDetailsContainerFragment callback;


    /**
     * Each method opens a different screen.
     */
    private RoleDetailsView roleActionsCallback = new RoleDetailsView() {

        // The bean carries the role id and payment type. Event status is added only when a
        // matching event is known, so for roles without one it stays unset.
        @Override
        public void openConfirmInterest() {
            AnalyticsTracker.getInstance(activity).sendEvent("Role", "Button Click");
            ConfirmInterestBean confirmInterestBean = new ConfirmInterestBean();
            confirmInterestBean.setRoleID(Integer.parseInt(roleId));
            confirmInterestBean.setPaymentTypeId(contractorRole.getRoleDetail().paymentTypeId);
            if (matchingEventResponse != null && matchingEventResponse.getMatchingEvent() != null)
                confirmInterestBean.setEventStatus(matchingEventResponse.getMatchingEvent().getMatchingEventStatus());

            ConfirmInterestFragment confirmInterestFragment = ConfirmInterestFragment.newInstance(confirmInterestBean);
            pageTransitionHide(confirmInterestFragment);
        }

        @Override
        public void openAccountStatus(String reactivateDate, boolean isUserDeactiveDate) {
            Bundle bundle = new Bundle();
            bundle.putString("reActiveDate", reactivateDate);
            bundle.putBoolean("isUserDeactiveDate", isUserDeactiveDate);
            AccountStatusFragment accountStatusFragment = new AccountStatusFragment();
            accountStatusFragment.setArguments(bundle);
            pageTransitionHide(accountStatusFragment);

        }

        @Override
        public void openWithdrawInterest() {
            WithdrawInterestFragment withdrawInterestFragment = new WithdrawInterestFragment();
            withdrawInterestFragment.setRoleId(Integer.parseInt(roleId));
            pageTransitionHide(withdrawInterestFragment);
        }

        @Override
        public void openProfileEditor() {
            ProfileFragment profileFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_EDITABLE", true);
            profileFragment.setArguments(bundle);
            pageTransitionHide(profileFragment);
        }

        @Override
        public void openSurvey() {
            WorkArrangementSurveyFragment workArrangementSurveyFragment = WorkArrangementSurveyFragment.newDefaultInstance();
            pageTransitionHide(workArrangementSurveyFragment);
        }
    };

    /**
     * Drives the accept-pricing view. Confirm opens the confirm screen with flag 1 and the
     * matching event id, so it needs a matching event to be present. Dismiss opens the withdraw
     * screen with withdraw type 1 and the full role and event data.
     */
    private RoleDetailsListener acceptPricingCallback = new RoleDetailsListener() {
        @Override
        public void onConfirm() {
            //confirm was clicked
            ConfirmInterestBean confirmInterestBean = new ConfirmInterestBean();
            confirmInterestBean.setFlag(1);
            confirmInterestBean.setRoleID(Integer.parseInt(roleId));
            confirmInterestBean.setRoleName(contractorRole.getRoleName());
            confirmInterestBean.setMatchingEventId(matchingEventResponse.getMatchingEvent().getMatchingEventId());
            confirmInterestBean.setPaymentTypeId(contractorRole.getRoleDetail().paymentTypeId);

            ConfirmInterestFragment confirmInterestFragment = ConfirmInterestFragment.newInstance(confirmInterestBean);
            pageTransitionHide(confirmInterestFragment);
        }

        @Override
        public void onDismiss() {
            WithdrawInterestFragment withdrawInterestFragment = new WithdrawInterestFragment();
            withdrawInterestFragment.setRoleId(Integer.parseInt(roleId));
            withdrawInterestFragment.setRoleDetails(contractorRole, matchingEventResponse);
            withdrawInterestFragment.setWithdrawType(1);
            pageTransitionHide(withdrawInterestFragment);
        }
    };

    /**
     * Used by the withdraw view; it builds the same withdraw screen as onDismiss above.
     */
    Refreshable withdrawCallback = new Refreshable() {
        @Override
        public void onRefresh() {
            WithdrawInterestFragment withdrawInterestFragment = new WithdrawInterestFragment();
            withdrawInterestFragment.setRoleId(Integer.parseInt(roleId));
            withdrawInterestFragment.setRoleDetails(contractorRole, matchingEventResponse);
            withdrawInterestFragment.setWithdrawType(1);
            pageTransitionHide(withdrawInterestFragment);
        }
    };

    /**
     * textType 0 joins keyword1 and keyword2 with a space, and textType 1 joins them directly. The
     * bold span covers the trimmed keyword2, only when keyWord2 is non-empty and, for textType 0,
     * keyword1 is too; otherwise the span has zero length at index 0. For example, ("Pricing event
     * starts in", "2d 3h", "", 0) gives "Pricing event starts in 2d 3h", bold from 24 to 29.
     */
    private SpannableString buildHighlightedText(String keyword1, String keyWord2, String keyWord3, int textType) {
        String fullText = "";
        int stIndex = 0;
        int endIndex = 0;
        SpannableString myString = null;
        switch (textType) {
            case 0: //price state
                fullText = keyword1 + " " + keyWord2 + keyWord3;
                fullText = fullText.trim();
                myString = new SpannableString(fullText);
                if (StringUtils.isNotEmpty(keyword1) && StringUtils.isNotEmpty(keyWord2)) {
                    stIndex = keyword1.length() + 1;
                    // Bold end is measured with keyWord2 trimmed, so any trailing spaces in
                    // keyWord2 stay outside the bold span.
                    endIndex = (keyword1 + " " + keyWord2.trim()).length();
                } else {
                    stIndex = 0;
                    endIndex = 0;
                }
                break;

            case 1:
                fullText = keyword1 + keyWord2 + keyWord3;
                fullText = fullText.trim();
                myString = new SpannableString(fullText);
                if (StringUtils.isNotEmpty(keyWord2)) {
                    stIndex = keyword1.length();
                    endIndex = (keyword1 + keyWord2.trim()).length();
                } else {
                    stIndex = 0;
                    endIndex = 0;
                }
                break;


        }
        myString.setSpan(new StyleSpan(Typeface.BOLD), stIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return myString;
    }

    /**
     * Splits the sentence around "closed" so that buildHighlightedText bolds only that word.
     * keyword1 becomes "This role is ", which is 13 chars, so the bold span runs from 13 to 19.
     */
    private SpannableString closedRoleMessage() {
        String keyword1 = "";
        String keyword2 = "closed";
        String keyword3 = "";

        String message = "This role is closed. Take a look at open roles in our marketplace.";
        int firstSetIndex = message.indexOf(keyword2);
        keyword1 = message.substring(0, firstSetIndex);
        keyword3 = message.substring(firstSetIndex + keyword2.length(), message.length());
        return buildHighlightedText(keyword1, keyword2, keyword3, 1);
    }

    /**
     * Here the keyword opens the sentence, so keyword1 is empty and the bold span runs from 0 to
     * 17, the length of "Role Availability".
     */
    private SpannableString pendingRoleMessage() {
        String keyword1 = "";
        String keyword2 = "Role Availability";
        String keyword3 = "";

        String message = "Role Availability is pending but you can still indicate interest.";
        int firstSetIndex = message.indexOf(keyword2);
        keyword1 = message.substring(0, firstSetIndex);
        keyword3 = message.substring(firstSetIndex + keyword2.length(), message.length());
        return buildHighlightedText(keyword1, keyword2, keyword3, 1);
    }

    /**
     * Takes the first process step marked current; if none is marked, eventPhase keeps its earlier
     * value. The role-status check comes last, so Closed, Canceled, Returned or Filled overrides
     * both the step and the starting adjustment. It reads contractorRole, so setRoleData must come
     * first.
     */
    void refreshEventPhase() {
        //refresh event phase
        ArrayList<ContractorRole.ProcessStep> processSteps = contractorRole.getProcessOverview();
        for (int i = 0; i < processSteps.size(); i++) {
            if (processSteps.get(i).isCurrentStatus) {
                eventPhase = processSteps.get(i).getId();
                break;
            }
        }
        // an event in status 2 is still treated as starting while the phase says in progress
        if (matchingEventResponse != null && matchingEventResponse.getMatchingEvent().getMatchingEventStatus() == 2 &&
                eventPhase == phaseInProgress) {
            eventPhase = phaseStarting;
        }
        String roleStatus = contractorRole.getRoleDetail().getRoleStatus();
        if (roleStatus.equals("Closed") || roleStatus.equals("Canceled") || roleStatus.equals("Returned") || roleStatus.equals("Filled")) {
            eventPhase = phaseClosed;
        }

    }

    public void setInterestState(int interestState) {
        this.interestState = interestState;
    }

    void toggleFavourite(View view) {
        String likeUrl = ApiConfig.BASE_URL + "/api/Contractor/Profile/FavouriteRole";

        // The request sends the new state, which is computed before the star flips. The star is
        // flipped right away, and the error path puts back the state from before.
        String isFavouredFlag = favouriteStar.isSelected() ? "false" : "true";
        Map<String, Object> params = new HashMap<>();
        params.put("profileId", BaseApplication.getInstance().getUserId2());
        params.put("roleId", String.valueOf(roleId));
        params.put("check", isFavouredFlag);

        favouriteStar.setSelected(!favouriteStar.isSelected());
        ApiClient.post(activity, likeUrl, new JSONObject(params),
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        // A flag of "false" means the star was selected before the tap, so this
                        // restores true; a flag of "true" restores false.
                        favouriteStar.setSelected("false".equals(isFavouredFlag));
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        // The response can arrive after the fragment is detached; in that case it
                        // returns before calling the listener or touching any view.
                        if (!isAdded()) {
                            LogUtils.logError("RoleDetailsBaseInfoFragment", "Fragment is not added");
                            return;
                        }

                        // The listener hears the flipped state even when the server reports a
                        // status other than 1.
                        if (favouriteListener != null) {
                            favouriteListener.onResult(favouriteStar.isSelected());
                        }

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only status 1 refreshes the share button and posts a result bundle. With
                        // any other status the star keeps its flipped state, since only the error
                        // path restores it.
                        if (baseBean.getResponseStatus() == 1) {
                            shareButton.setRoleMessage(shareUrl, favouriteStar.isSelected(), sourceLink, ShareImgButton.SHARE, roleName, roleId);
                            Bundle result = new Bundle();
                            result.putBoolean(SearchRolePresenter.searchRoleUrl(), true);
                            result.putString("source", "roledetail");
                            result.putBoolean("check", favouriteStar.isSelected());
                            result.putInt("roleId", Integer.parseInt(roleId));
                            result.putInt("flag", 2);
                            setResult(result);
                        }
                    }
                });
    }

    public void setRoleData(ContractorRole contractorRole, MatchingEventResponse matchingEventResponse) {
        this.contractorRole = contractorRole;
        this.matchingEventResponse = matchingEventResponse;
        // Must be called before onCreate, which reads contractorRole through refreshEventPhase;
        // the pricing mode is fixed here by whether a matching event exists.
        this.pricingMode = matchingEventResponse == null ? 1 : (this.contractorRole.getRoleDetail().getIsInterestedInPricingEvent() == 0 ? 0 : 2);
    }

    public void setFavouriteListener(RoleDetailsContainerFragment.ResultCallback2 favouriteListener) {
        this.favouriteListener = favouriteListener;
    }

    public void setCallback(RoleDetailsContainerFragment callback) {
        this.callback = callback;
    }

    public void setInterestExpressed(boolean isExpressedInterest) {
        // Writes into the shared role object; the interest button reads this flag only when
        // bindViews runs.
        contractorRole.setHasFreelancerExpressedInterest(isExpressedInterest);
    }



    /**
     * Needs rootView inflated and contractorRole set. The star starts from the role's favourite
     * flag, and only the star registers this fragment as its click listener.
     */
    void bindViews() {

        priceStateCard = (CardView) rootView.findViewById(R.id.ll_price_state);
        priceStateView = (TextView) rootView.findViewById(R.id.tv_price_state);

        shareButton = (ShareImgButton) rootView.findViewById(R.id.ima_share_other);
        roleNameView = (TextView) rootView.findViewById(R.id.tv_role_details_base_information_role_name);
        industryView = (TextView) rootView.findViewById(R.id.tv_role_details_base_information_role_industry);
        favouriteStar = (ImageView) rootView.findViewById(R.id.single_role_star);
        favouriteStar.setSelected(contractorRole.isFavourite());
        favouriteStar.setOnClickListener(this);

        interestButtonView = (InterestButtonView) rootView.findViewById(R.id.interested_button_view);
        acceptPricingView = (AcceptPricingEventView) rootView.findViewById(R.id.accept_pricing_event_view);
        withdrawInterestView = (WithdrawInterestView) rootView.findViewById(R.id.withdraw_interest_view);

        // Closed and open-interest states share the interest button, which gets the signed-in
        // account's payroll flag and the role's payment type.
        if (interestState == stateClosed || interestState == stateInterestOpen) {
            acceptPricingView.setVisibility(View.GONE);
            withdrawInterestView.setVisibility(View.GONE);
            interestButtonView.setStartFragmentCallback(roleActionsCallback);
            interestButtonView.setInterestExpressed(contractorRole.isHasFreelancerExpressedInterest());
            interestButtonView.setVisibility(View.VISIBLE);

            RexPerson rexPerson = BaseApplication.getInstance().getAccount();
            interestButtonView.setPayRoll(rexPerson.isPayroll());
            interestButtonView.setPaymentTypeId(contractorRole.getRoleDetail().paymentTypeId);
        } else if (interestState == stateAcceptPricing) {
            interestButtonView.setVisibility(View.GONE);
            withdrawInterestView.setVisibility(View.GONE);
            acceptPricingView.setAcceptPricingEventCallBack(acceptPricingCallback);
            acceptPricingView.setVisibility(View.VISIBLE);
        } else if (interestState == stateWithdraw) {
            interestButtonView.setVisibility(View.GONE);
            acceptPricingView.setVisibility(View.GONE);
            withdrawInterestView.bind(contractorRole, matchingEventResponse);
            withdrawInterestView.setVisibility(View.VISIBLE);
            withdrawInterestView.setStartExcuseFragmentCallBack(withdrawCallback);
        } else {
            interestButtonView.setVisibility(View.GONE);
            acceptPricingView.setVisibility(View.GONE);
            withdrawInterestView.setVisibility(View.GONE);
        }

        // refreshShareContent also sets roleName and roleId, so the screen-view events below and
        // later clicks see the current role.
        refreshShareContent();
        AnalyticsTracker.getInstance(activity)
                .sendScreenView("Role Detail " + roleName);
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Role Detail " + roleName);
    }

    /**
     * Needs bindViews to have run, since it uses favouriteStar and, through refreshShareContent,
     * shareButton.
     */
    public void setFavourite(boolean isFavourite) {
        favouriteStar.setSelected(isFavourite);
        refreshShareContent();
    }

    /**
     * The share URL is the base URL, then the role name with punctuation removed, a slash and the
     * role id. Every call also sends a content-sharing analytics event, including the calls from
     * bindViews and setFavourite.
     */
    void refreshShareContent() {
        shareUrl = ApiConfig.BASE_URL + StringUtils.removePunctuation(contractorRole.getRoleName())
                + "/" + contractorRole.getRoleId();

        sourceLink = contractorRole.getSourceLink();
        roleName = contractorRole.getRoleName();
        roleId = contractorRole.getRoleId();
        shareButton.setRoleMessage(shareUrl, favouriteStar.isSelected(), sourceLink, ShareImgButton.SHARE, roleName, roleId);

        AnalyticsTracker.getInstance(activity).sendEvent("Content Sharing", "Button Click");
    }

    /**
     * The argument reads inverted: the container passes false for the pricing tab, where the card
     * shows as updatePriceState first drew it, and true for the details tab, where it is hidden.
     */
    public void setPriceStateVisible(boolean isVisible) {
        priceStateCard.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Three separate checks on pricingMode fill the card; in mode 1 the card is only touched for a
     * closed role or pending offers. The role name and sector are set afterwards in every mode.
     */
    void updatePriceState() {

        if (pricingMode == 0) {
            String sign = null;

            if (eventPhase == phaseStarting) {
                sign = "Pricing event starts in";
            } else if (eventPhase == phaseInProgress) {
                sign = "Pricing event in progress. Time remaining";
            } else if (eventPhase == phaseEnded || eventPhase == phaseClosed) {
                sign = "Pricing event ended";
            }
            priceStateCard.setVisibility(View.VISIBLE);
            // matchingEventResponse is non-null here, since setRoleData picks mode 0 or 2 only
            // when a matching event is present.
            String remainingTimeString = matchingEventResponse.getMatchingEventStatus().getRemainingTime();
            priceStateView.setText(buildHighlightedText(sign, remainingTimeString, "", 0));
        }

        if (pricingMode == 2) {
            priceStateCard.setVisibility(View.VISIBLE);

            String remainingTimeString = matchingEventResponse.getMatchingEventStatus().getRemainingTime();
            if (eventPhase == phaseStarting) {
                String sign = "Pricing event starts in";
                priceStateView.setText(buildHighlightedText(sign, remainingTimeString, "", 0));
            }

            if (eventPhase == phaseInProgress) {
                // A remaining time with no "d", such as "5h 10m", is taken as ending within hours.
                // With no current rate yet, the card turns black with white text and reads
                // "Pricing event ending in 5h 10m. Submit a rate now.", bold from 24 to 30.
                boolean isEndingInDays = remainingTimeString.contains("d");
                String sign;
                String plsSubmit;
                if (!isEndingInDays && StringUtils.isEmptyString(matchingEventResponse.getMatchingEvent().getCurrentRate())) {
                    priceStateCard.setBackgroundColor(getResources().getColor(R.color.black));
                    priceStateView.setTextColor(getResources().getColor(R.color.white));
                    sign = "Pricing event ending in";
                    plsSubmit = ". Submit a rate now.";
                } else {
                    sign = "Pricing event in progress. Time remaining";
                    plsSubmit = "";
                }
                priceStateView.setText(buildHighlightedText(sign, remainingTimeString, plsSubmit, 0));
            }

            if (eventPhase == phaseEnded || eventPhase == phaseClosed) {
                String sign = "Pricing event ended";
                // " ago" is appended to the remaining time, so "3d" gives "Pricing event ended 3d
                // ago" with "3d ago" in bold.
                priceStateView.setText(buildHighlightedText(sign, remainingTimeString + " ago", "", 0));
            }
        }

        if (pricingMode == 1) {
            if (eventPhase == phaseClosed) {
                priceStateCard.setVisibility(View.VISIBLE);
                priceStateCard.setBackgroundColor(getResources().getColor(R.color.black));
                priceStateView.setText(closedRoleMessage());
                priceStateView.setTextColor(activity.getResources().getColor(R.color.white));
            }

            // Runs after the closed check, so a closed role with pending offers shows the pending
            // text on the black card with white text.
            if (contractorRole.getRoleDetail().isOfferspending()) {
                priceStateCard.setVisibility(View.VISIBLE);
                priceStateView.setText(pendingRoleMessage());
            }
        }

        roleNameView.setText(StringUtils.nullToEmpty(contractorRole.getRoleName()));
        industryView.setText(StringUtils.nullToEmpty(contractorRole.getRoleDetail().getRoutingAndReporting().getSectorName()));
        industryView.setTypeface(FormatUtils.getFontTypeface(getContext()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.single_role_star:
                com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logStarRole(roleName);
                toggleFavourite(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phase is worked out once here, before any view exists, so setRoleData must already
        // have supplied the role.
        refreshEventPhase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_role_details_base_info, container, false);
        // bindViews runs first because updatePriceState uses the views it looks up.
        bindViews();
        updatePriceState();
        return rootView;
    }

    @Override
    public void onFragmentResult(Bundle result) {
        super.onFragmentResult(result);
        // Any result from a screen opened here makes the container reload the role.
        callback.loadRole();

    }
}
