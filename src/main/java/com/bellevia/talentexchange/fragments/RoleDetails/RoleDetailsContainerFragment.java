/*
 * Shows one contractor role: it fetches the role by the id in its arguments and, when the role has
 * a matching event the user is invited to, fetches that event too. From these it picks an interest
 * state, and showProcessStep turns that state into child fragments. The children fill three
 * containers: a base info header, a pricing process strip, and one shared slot that holds either
 * the role details or the pricing tab. Children and opened pages report back through the nested
 * callback interfaces, and a result from an opened page triggers a full reload.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.InterestButtonStateBean;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.dashboard.SearchRolePresenter;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;

import java.util.ArrayList;

public class RoleDetailsContainerFragment extends ToolbarFragment {
    /**
     * These are passed as the mode of the pricing pages: 1 updates the rate or bid, 2 submits it.
     */
    private int updateMode = 1;
    private int submitMode = 2;

    /**
     * Not read anywhere in this class.
     */
    private int processTab = 3;
    private final int TAB_PRICING_ZERO = 0;
    private final int TAB_ONE = 1;
    private final int TAB_TWO = 2;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;
    private final int STATUS_CLOSED = 4;
    /**
     * 1 means the pricing tab is chosen and 2 means the role details tab is chosen;
     * showProcessStep reads it only for interest state 1.
     */
    public int tabMode = 1;
    /**
     * Starts at 1 and keeps its previous value when no process step is flagged as current, so a
     * reload can reuse the step from the prior response.
     */
    private int currentStepId = 1;
    /**
     * Set by onFragmentResult so that the next interest state 1 render on the details tab rebuilds
     * the header once without the matching event, then cleared.
     */
    private boolean needsReload = false;

    private int roleId;
    private ContractorRole contractorRole;
    private TabLayout tabLayout;
    private PricingEventStateFragment processFragment;
    private MatchingEventResponse matchingEventResponse;
    private RoleDetailsBaseInfoFragment baseInfoFragment;
    private boolean canExpressInterest, isFavourite;

    private View rootView;


    /**
     * The id travels in the arguments under "role_id" and is read back in onCreate before the
     * first load.
     */
    public static RoleDetailsContainerFragment newInstance(int JobId) {
        RoleDetailsContainerFragment roleDetailFragment = new RoleDetailsContainerFragment();
        Bundle args = new Bundle();
        args.putInt("role_id", JobId);
        roleDetailFragment.setArguments(args);
        return roleDetailFragment;
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }

    /**
     * Each call builds a new header fragment and replaces the old one. Only modes 1 and 3 hand it
     * the matching event; other modes pass null. States 2 and 4 also push the expressed-interest
     * flag, states 0 and 1 push only the state, and any other state sets neither. The data is set
     * before commit, which is asynchronous, so it is in place when the child is attached.
     */
    void showBaseInfoFragment(int mode, int bottonTabState) {
        // init base info fragment
        baseInfoFragment = new RoleDetailsBaseInfoFragment();
        baseInfoFragment.setCallback(this);
        FragmentTransaction baseFragmentTransaction = getChildFragmentManager().beginTransaction();
        baseFragmentTransaction.replace(R.id.role_details_base_info_container, baseInfoFragment);
        baseInfoFragment.setFavouriteListener(resultCallbacks);
        baseInfoFragment.setRoleData(contractorRole, mode == 3 || mode == 1 ? matchingEventResponse : null);
        if (bottonTabState == 2 || bottonTabState == 4) {
            baseInfoFragment.setInterestExpressed(contractorRole.isHasFreelancerExpressedInterest());
            baseInfoFragment.setInterestState(bottonTabState);
        } else if (bottonTabState == 0 || bottonTabState == 1) {
            baseInfoFragment.setInterestState(bottonTabState);
        }
        baseFragmentTransaction.commitAllowingStateLoss();
    }

    public interface RoleNavigationCallbacks {
        void onSearchRequested();

        void onRoleRequested(int jobId);
    }

    /**
     * Given to the role details tab so it can open the recent search page or another role page;
     * both are shown through pageTransitionHide.
     */
    RoleNavigationCallbacks navigationCallbacks = new RoleNavigationCallbacks() {
        @Override
        public void onSearchRequested() {
            MostRecentSearchFragment mostRecentSearchFragment = MostRecentSearchFragment.newInstance();
            Bundle args = new Bundle();
            // The search page receives a single true flag keyed by whatever
            // SearchRolePresenter.searchRoleUrl() returns.
            args.putBoolean(SearchRolePresenter.searchRoleUrl(), true);
            mostRecentSearchFragment.setArguments(args);
            pageTransitionHide(mostRecentSearchFragment);
        }

        @Override
        public void onRoleRequested(int jobId) {
            // A fresh container instance with the new id, so it runs its own preference and role
            // loads.
            RoleDetailsContainerFragment roleDetailsContainerFragment = RoleDetailsContainerFragment.newInstance(jobId);
            pageTransitionHide(roleDetailsContainerFragment);
        }
    };

    //handler click favourite heart callback to finish
    public interface ResultCallback2 {
        public void onResult(boolean favourite);
    }

    /**
     * Given to the header fragment; a heart click ends up as this page's result through
     * finishWithResult.
     */
    ResultCallback2 resultCallbacks = new ResultCallback2() {
        @Override
        public void onResult(boolean favourite) {
            finishWithResult(favourite);
        }
    };

    /**
     * Flag 2 is the value onFragmentResult checks on its side to switch to the details tab;
     * "check" carries the new favourite state for the role id.
     */
    void finishWithResult(boolean favourite) {
        Bundle result = new Bundle();
        result.putBoolean(SearchRolePresenter.searchRoleUrl(), true);
        result.putInt("roleId", roleId);
        result.putBoolean("check", favourite);
        result.putString("source", "roledetail");
        result.putInt("flag", 2);
        this.setResult(result);
    }


    /**
     * Does nothing when there is no matching event or no milestones. Any view type other than 0 is
     * stored as 2, so setMilestoneViewType(5) marks every milestone as 2.
     */
    private void setMilestoneViewType(int viewType) {
        if (matchingEventResponse != null && matchingEventResponse.getMilestoneDeliverables() != null)
            for (Milestone milestone : matchingEventResponse.getMilestoneDeliverables())
                milestone.setViewType(viewType == 0 ? 0 : 2);
    }

    public interface ProcessCallbacks {
        void onUpdateRateClicked();

        void onTotalPriceSelected();

        void onSubmitRateClicked();


        void onProfileSelected();
    }

    /**
     * Given to the pricing tab: both rate buttons open the pricing page and differ only in the
     * mode they pass.
     */
    ProcessCallbacks processCallbacks = new ProcessCallbacks() {

        @Override
        public void onUpdateRateClicked() {
            openPricingPage(updateMode);
        }

        @Override
        public void onTotalPriceSelected() {
            openTotalPrice();
        }

        @Override
        public void onSubmitRateClicked() {
            openPricingPage(submitMode);
        }

        @Override
        public void onProfileSelected() {
            ProfileFragment profileFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            // Opens the profile on its first tab and read-only.
            bundle.putInt("EXTRA_CURRENT_TAB", 0);
            bundle.putBoolean("EXTRA_EDITABLE", false);
            profileFragment.setArguments(bundle);
            pageTransitionHide(profileFragment);
        }
    };

    /**
     * The tab layout and child fragment manager both need the view and attachment, so a response
     * that arrives after the fragment left the activity is dropped here. States 4, 0, 1 and 2 each
     * have a layout; any other value changes nothing.
     */
    void showProcessStep(int interestState) {
        //interestState is botton state
        if (!isAdded()) return;
        // Closed roles show only the header and details, with tabs hidden and no process strip.
        if (interestState == STATUS_CLOSED) {
            tabLayout.setVisibility(View.GONE);
            showBaseInfoFragment(MODE_TWO, 4);
            showDetailInfoFragment();
            return;
        }
        if (interestState == 0) {
            tabLayout.setVisibility(View.GONE);
            showBaseInfoFragment(MODE_THREE, 0);
            showProcessFragment();
            showDetailInfoFragment();
        }
        if (interestState == 1) {
            // Only interest state 1 shows the two tabs; every other state hides them.
            tabLayout.setVisibility(View.VISIBLE);
            showBaseInfoFragment(MODE_ONE, 1);
            showProcessFragment();
            // The process strip is added first and, on the details tab, removed again straight
            // after, so only the pricing tab keeps it.
            if (tabMode == 1) {
                showPricingFragment();
            } else {
                removeProcessFragment();
                showDetailInfoFragment();
                // Example: after a result page returns with flag 2, tabMode is 2 and needsReload
                // is true, so the header is rebuilt in mode 2 without the matching event and the
                // flag resets.
                if (needsReload && tabMode == 2) {
                    showBaseInfoFragment(MODE_TWO, 1);
                    needsReload = false;
                }
            }
        }
        if (interestState == 2) {
            tabLayout.setVisibility(View.GONE);
            showBaseInfoFragment(MODE_TWO, 2);
            removeProcessFragment();
            showDetailInfoFragment();
        }
    }

    /**
     * Payment type 2 goes to the fixed-price page, which receives the role and event as JSON
     * strings; other types get the objects directly.
     */
    void openPricingPage(int mode) {
        ToolbarFragment toolbarFragment;
        if (contractorRole.getRoleDetail().paymentTypeId == 2) {
            // Runs before serialization so the JSON passed on carries milestones with view type 2.
            setMilestoneViewType(2);
            Gson gson = new Gson();
            toolbarFragment = SubmitFixedPriceFragment.newInstance(gson.toJson(contractorRole), gson.toJson(matchingEventResponse));
            ((SubmitFixedPriceFragment) toolbarFragment).setMode(mode);
        } else {
            toolbarFragment = new RateSubmitFragment();
            ((RateSubmitFragment) toolbarFragment).setRoleAndEvent(contractorRole, matchingEventResponse);
            ((RateSubmitFragment) toolbarFragment).setMode(mode);
        }
        pageTransitionHide(toolbarFragment);
    }

    void setupToolbar() {
        setToolbarTitle(activity.getResources().getString(R.string.rolesclosed_project_btn_2));
        // This page turns off the toolbar's up navigation; back is handled by onBackPress.
        disableUp();
    }

    /**
     * Runs from onCreateView, so tabLayout exists before any load callback reaches
     * showProcessStep. Tabs stay hidden until interest state 1 shows them.
     */
    void setupTabs() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        tabLayout.setVisibility(View.GONE);
        tabLayout.addTab(tabLayout.newTab().setText(activity.getResources().getString(R.string.pricing_event_tab_name)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getResources().getString(R.string.role_details)));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the pricing tab and position 1 the role details tab; both write
                // into the same detail container, so the replace swaps one for the other.
                if (tab.getPosition() == 0) {
                    tabMode = 1;
                    // The header's price state is hidden on the pricing tab, where the pricing
                    // fragment shows prices, and shown on the details tab.
                    if (baseInfoFragment != null) baseInfoFragment.setPriceStateVisible(false);
                    showProcessFragment();
                    showPricingFragment();
                } else {
                    tabMode = 2;
                    if (baseInfoFragment != null) baseInfoFragment.setPriceStateVisible(true);
                    showDetailInfoFragment();
                    removeProcessFragment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // finds the current process step; closed, canceled, returned or filled roles count as step 4
    void resolveCurrentStep() {
        // The first step flagged as current wins; later flagged steps are ignored.
        ArrayList<ContractorRole.ProcessStep> processSteps = contractorRole.getProcessOverview();
        if (processSteps != null) {
            for (int i = 0; i < processSteps.size(); i++) {
                if (processSteps.get(i).isCurrentStatus) {
                    currentStepId = processSteps.get(i).getId();
                    break;
                }
            }
        }
        String roleStatus = contractorRole.getRoleDetail().getRoleStatus();
        // The status check runs after the loop, so it overrides any current step. Example: a
        // "Filled" role whose current step is 2 ends with step 4.
        if ("Closed".equals(roleStatus) || "Canceled".equals(roleStatus) || "Returned".equals(roleStatus) || "Filled".equals(roleStatus))
            currentStepId = 4;
    }

    /**
     * Shows the loader and parses the role into the shared field. A missing role, with id 0, gets
     * a dialog. A closed role is shown at once as state 4. Otherwise the matching event is loaded
     * only when the role both has one and the user is invited; any other role is shown as state 2.
     * On error only the loader is hidden.
     */
    void loadRole() {
        showLoading();
        String url = ApiConfig.BASE_URL + "/api/Contractor/role/" + String.valueOf(roleId);
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                // The raw response is also cached under "key_role_info" before parsing.
                ACacheHelper.setJsonToCache(activity, "key_role_info", response);
                Gson gson = new Gson();
                contractorRole = gson.fromJson(response, ContractorRole.class);
                // Integer.parseInt throws if the role id string is not a number.
                if (Integer.parseInt(contractorRole.getRoleId()) == 0) {
                    hideLoading();

                    DialogUtils.showPersistentDialog("", "The role is not exist.", activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Pops only when the top back stack entry is named after this class,
                            // so the dialog does not close some other page.
                            int backStackCount = activity.getSupportFragmentManager().getBackStackEntryCount();
                            if (backStackCount > 0) {
                                FragmentManager.BackStackEntry backEntry = activity.getSupportFragmentManager().getBackStackEntryAt(--backStackCount);
                                if (RoleDetailsContainerFragment.class.getName().equals(backEntry.getName())) {
                                    activity.getSupportFragmentManager().popBackStackImmediate();
                                }
                            }
                        }
                    });
                    return;
                }
                resolveCurrentStep();
                if (currentStepId == STATUS_CLOSED) {
                    hideLoading();
                    showProcessStep(4);
                    return;
                }
                // The loader stays up on this path and is hidden by loadMatchingEvent.
                if (contractorRole.roleDetail.hasMatchingEvent && contractorRole.roleDetail.isMatchingEventInvited) {
                    loadMatchingEvent();
                } else {
                    hideLoading();
                    showProcessStep(2);
                }
            }
        });
    }


    /**
     * Picks the interest state from the current step, the event's current rate and the role's
     * interest flag. Steps 3 and 4 fall back to state 2 when the rate is empty or interest is 0.
     * Otherwise the interest flag itself is shown. Example: step 3, rate set, interest 1 → state
     * 1, the tabbed pricing layout.
     */
    void loadMatchingEvent() {
        String url = ApiConfig.BASE_URL + "api/contractor/Profile/Role/" + String.valueOf(roleId) + "/MatchingEvent?Status=Active";
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                matchingEventResponse = gson.fromJson(response, MatchingEventResponse.class);
                int isInterestedInPricingEvent = contractorRole.getRoleDetail().getIsInterestedInPricingEvent();
                if ((currentStepId == MODE_THREE || currentStepId == STATUS_CLOSED) && StringUtils.isEmptyObject(matchingEventResponse.getMatchingEvent().getCurrentRate())) {
                    showProcessStep(2);
                } else if (isInterestedInPricingEvent == 0 && (currentStepId == MODE_THREE || currentStepId == STATUS_CLOSED)) {
                    showProcessStep(2);
                } else {
                    // A closed step renders state 4 first, and the interest state rendered next
                    // replaces those child fragments.
                    if (currentStepId == STATUS_CLOSED) {
                        showProcessStep(4);
                    }
                    showProcessStep(contractorRole.getRoleDetail().getIsInterestedInPricingEvent());
                }
            }
        });
    }

    /**
     * Fetches the user's preference to store whether interest can be expressed; errors leave the
     * field unchanged.
     */
    void loadPreference() {
        String url = ApiConfig.BASE_URL + "api/user/preference";
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                InterestButtonStateBean interestButtonStateBean = gson.fromJson(response, InterestButtonStateBean.class);
                canExpressInterest = interestButtonStateBean.isCanExpressInterest();
            }
        });
    }

    /**
     * A new strip is built on every call from the current role and event and replaces any previous
     * one.
     */
    void showProcessFragment() {
        processFragment = new PricingEventStateFragment();
        FragmentTransaction processFragmentTransaction = getChildFragmentManager().beginTransaction();
        processFragment.setData(contractorRole, matchingEventResponse);
        processFragmentTransaction.replace(R.id.role_details_process_container, processFragment);
        processFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 405 with data is handled; its "favStar" extra is forwarded as this page's
        // result and to the header.
        if (requestCode == 405 && data != null) {
            isFavourite = data.getExtras().getBoolean("favStar");
            finishWithResult(isFavourite);
            if (baseInfoFragment != null) baseInfoFragment.setFavourite(isFavourite);
        }
    }

    @Override
    public boolean onBackPress() {

// If we are on root page, go back another level.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment toolbarFragment = FragmentFactory.createFragment(activity, 1);
            pageTransition(activity, toolbarFragment, true);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roleId = getArguments().getInt("role_id");
        }
        // Both loads start before the view exists; their callbacks rely on the isAdded check in
        // showProcessStep.
        loadPreference();
        loadRole();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_role_details_container, container, false);
        setupToolbar();
        setupTabs();
        return rootView;
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Set even when the bundle is null, though the reload below only runs with a bundle.
        needsReload = true;
        if (bundle != null) {
            // Only flag 2 switches to the details tab; other results keep the current tab.
            if (bundle.getInt("flag") != 0 && bundle.getInt("flag") == 2)
                tabMode = MODE_TWO;
            // Cleared so the reload cannot reuse the old event when the role no longer has one.
            matchingEventResponse = null;
            loadRole();
        }
    }

    /**
     * Does nothing until a process strip has been created.
     */
    void removeProcessFragment() {
        if (this.processFragment != null) {
            FragmentTransaction processFragmentTransaction = getChildFragmentManager().beginTransaction();
            processFragmentTransaction.remove(this.processFragment);
            processFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shares its container with the pricing tab, so this replaces whichever of the two is showing.
     */
    void showDetailInfoFragment() {
        RoleDetailTabFragment roleDetailTabFragment = new RoleDetailTabViews();
        FragmentTransaction roleDetailTabFragmentTransaction = getChildFragmentManager().beginTransaction();
        roleDetailTabFragmentTransaction.replace(R.id.role_details_detail_info_container, roleDetailTabFragment);
        roleDetailTabFragment.setListener(navigationCallbacks);
        roleDetailTabFragment.setRole(contractorRole);
        roleDetailTabFragmentTransaction.commitAllowingStateLoss();
    }

    void showPricingFragment() {

        PricingEventTabFragment pricingFragment = new PricingEventTabFragment();
        FragmentTransaction pricingFragmentTransaction = getChildFragmentManager().beginTransaction();
        pricingFragmentTransaction.replace(R.id.role_details_detail_info_container, pricingFragment);
        // Role and event are bound before commit, so they are set before the child is attached.
        pricingFragment.bindData(contractorRole, matchingEventResponse);
        pricingFragment.setProcessCallbacks(processCallbacks);
        pricingFragmentTransaction.commitAllowingStateLoss();
    }

    void openTotalPrice() {
        // Milestones are reset to view type 0 before being handed to the breakdown page, while the
        // pricing page uses 2.
        setMilestoneViewType(0);
        // The total is formatted with the app's dollar string, and the same milestone list is
        // passed with true.
        pageTransitionHide(RateBreakdownFragment.newInstance(matchingEventResponse.getTotalPriceString(getResources().getText(R.string.dollar).toString()), matchingEventResponse.getMilestoneDeliverables(), true));
    }
}
