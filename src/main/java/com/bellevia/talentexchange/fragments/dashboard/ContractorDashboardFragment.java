/*
 * Shows the contractor's dashboard: a welcome message, availability, manage-role counts,
 * recommended roles, and on-project, on-boarding and off-boarding sections, with pull-to-refresh
 * and a sign-out prompt on back. onCreate builds a ContractorDashboardPresenter and registers it
 * with the ServiceHolder service until onDestroy, while onCreateView inflates a fresh layout each
 * time. onActivityCreated sets the toolbar, adds or reuses a router fragment without a container,
 * binds every view and listener, starts the head photo download, then calls reloadIfArmed, which
 * also runs whenever the fragment is shown again. The public methods take already loaded data
 * (counts, adapters, beans, JSON) and fill or reveal the matching section. The presenter's
 * shouldRefresh flag is state that both this fragment and the presenter hold.
 */
package com.bellevia.talentexchange.fragments.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.adapters.ManageRoleAdapter;
import com.bellevia.talentexchange.common.adapters.OffboardingAdapter;
import com.bellevia.talentexchange.common.adapters.OnProjectsAdapter;
import com.bellevia.talentexchange.common.adapters.RoleAdapter;
import com.bellevia.talentexchange.common.models.ManageRoleResponse;
import com.bellevia.talentexchange.common.models.MessageBean;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.RoleMatches;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CircleImageView;
import com.bellevia.talentexchange.dashboard.ContractorDashboardPresenter;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.dashboard.SearchRolePresenter;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;
import com.bellevia.talentexchange.fragments.managerole.ManageRolesFragment;

import java.util.ArrayList;
import java.util.List;

public class ContractorDashboardFragment extends ToolbarFragment {

    private View rootView;
    private CircleImageView profilePhoto;

    private LinearLayout contractorContainer;
    private LinearLayout onboardingLayout;
    private TextView onboardingTitle;
    private TextView onProjectTitle;
    private LinearLayout offboardingLayout;
    private TextView offboardingTitle;
    private ImageButton availabilityEditButton;
    private TextView availabilityTimeView;
    private CardView dashboardStateCard;
    private CardView onboardingCard;
    private CardView offboardingCard;
    private LinearLayout dashboardStateLayout;
    private ListView onProjectList;
    private ListView onboardingList;
    private LinearLayout containerLayout;
    private ListView manageRoleList;
    private TextView manageRoleTitle;
    private ListView offboardingList;
    private ContractorDashboardPresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView welcomeTitle;
    private LinearLayout manageRoleLayout;
    private LinearLayout newManageRoleLayout;
    private RelativeLayout welcomeContainer;
    private CardView welcomeCard;
    private LinearLayout availabilityLayout;
    private TextView rolesTitle;
    private TextView recommendEmptyDesc;
    private TextView roleMatchesMore;
    private Button seeOpenRolesButton;
    private ListView recommendRoleList;
    private LinearLayout roleMatchesLayout;

    private Button rolePreferenceButton;
    private ImageView rolePreferenceCloseButton;
    private TextView welcomePreferenceInfo;

    private int pendingCount = 0;

    public ContractorDashboardFragment() {
    }

    /**
     * Router fragment kept under the tag "work"; set in setupWorkFragment and used to open a
     * tapped recommended role.
     */
    public ScreenRouterFragment workFragment;


    /**
     * Takes an activity but stores nothing; the activity used throughout is the one inherited from
     * the base class.
     */
    @SuppressLint("ValidFragment")
    public ContractorDashboardFragment(AppCompatActivity activity) {
    }


    // Replaces the message's HTML anchor with a clickable "Click here" span
    private SpannableStringBuilder linkifyMessage(String completeMessage) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Splits at the first "<a" and the first "</a>". A malformed anchor can make these
        // substring calls throw, and showMessage then falls back to plain HTML rendering.
        String subMessage = completeMessage.substring(0, completeMessage.indexOf("<a"));
        String subAnchor = completeMessage.substring(completeMessage.indexOf("<a"), completeMessage.indexOf("</a>") + 4);
        String otherMessage = completeMessage.substring(completeMessage.indexOf("</a>") + 4, completeMessage.length());
        // "href=" is five characters plus the opening quote, hence +6, and -2 drops the closing
        // quote and the space before "target=". For <a href="x" target="_blank">y</a> the link is
        // x.
        String link = subAnchor.substring(subAnchor.indexOf("href=") + 6, subAnchor.indexOf("target=") - 2);

        // Collapses a double space after that exact sentence; other wording is left untouched.
        if (subMessage.contains("complete.  Fill")) {
            subMessage = subMessage.replace("complete.  Fill", "complete. Fill");
        }
        ssb.append(subMessage);
        // The anchor's own text is dropped and replaced by the ten characters "Click here". The
        // spans below start at subMessage.length() and cover exactly those 10 characters.
        ssb.append("Click here");
        ssb.append(otherMessage);

        // Colour state list from the click_here colour, used for both normal and link text below.
        ColorStateList blueColor = activity.getApplicationContext().getResources().getColorStateList(R.color.click_here);
        TypefaceSpan typefaceSpan = new TypefaceSpan("default");
        // Default typeface across the whole message.
        ssb.setSpan(typefaceSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        URLSpan urlSpan = new URLSpan(link);
        ssb.setSpan(urlSpan, subMessage.length(), subMessage.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Text size is 14dp converted to pixels, so the link matches the surrounding text size on
        // any screen density.
        TextAppearanceSpan textAppearanceUrl = new TextAppearanceSpan("default", 0, Utility.dpToPx(14), blueColor, blueColor);
        ssb.setSpan(textAppearanceUrl, subMessage.length(), subMessage.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void setupToolbar() {
        setToolbarTitle(activity.getResources().getString(R.string.dashboard_toolbar_title));
        setActionText(null);
    }

    private void setupContent() {
        setupWorkFragment();
        bindViews();
        setupListeners();
        HeadPhotoManager.getInstance().downloadHeadPhoto(activity);
    }

    /**
     * Reuses the router fragment found by tag, so recreating the view never adds a second one.
     * commitAllowingStateLoss lets the add go through even after state has been saved, at the cost
     * of that add being lost if the activity is later restored.
     */
    private void setupWorkFragment() {
        FragmentManager fm = getFragmentManager();
        workFragment = (ScreenRouterFragment) fm.findFragmentByTag("work");

        if (workFragment == null) {
            workFragment = new ScreenRouterFragment();
            fm.beginTransaction().add(workFragment, "work").commitAllowingStateLoss();
        }
    }

    private void bindViews() {
        profilePhoto = (CircleImageView) rootView.findViewById(R.id.civ_photo);
        // Shows the cached photo at once; setProfilePhoto can replace it later, and a missing
        // cache only logs.
        Bitmap headPhoto = HeadPhotoManager.getInstance().loadCachedPhoto();
        if (headPhoto != null) {
            profilePhoto.setImageBitmap(headPhoto);
        } else {
            LogUtils.logInfo("ContractorDashboardFragment", "headPhoto ===  NULLLLLLLLLLLLLLLLLLLLL !!!");
        }

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.orange);

        rolePreferenceButton = (Button) rootView.findViewById(R.id.contractor_role_preference_btn);
        rolePreferenceCloseButton = (ImageView) rootView.findViewById(R.id.contractor_role_preference_close_btn);
        welcomeContainer = (RelativeLayout) rootView.findViewById(R.id.contractor_welcome_container);
        welcomeCard = (CardView) rootView.findViewById(R.id.card_contractor_welcome_container);
        welcomeTitle = (TextView) rootView.findViewById(R.id.contractor_welcome_title);
        welcomeTitle.setTypeface(FormatUtils.getFontTypeface(activity));
        welcomePreferenceInfo = (TextView) rootView.findViewById(R.id.contractor_welcome_preference_info);

        roleMatchesLayout = (LinearLayout) rootView.findViewById(R.id.ll_rolematches);
        rolesTitle = (TextView) rootView.findViewById(R.id.contractor_roles_title);
        recommendEmptyDesc = (TextView) rootView.findViewById(R.id.contractor_recommendempty_desc);
        seeOpenRolesButton = (Button) rootView.findViewById(R.id.contractor_activty_seeopenroles_btn);
        recommendRoleList = (ListView) rootView.findViewById(R.id.contractor_recommand_role_list);
        onProjectList = (ListView) rootView.findViewById(R.id.contractor_onproject_list);
        dashboardStateLayout = (LinearLayout) rootView.findViewById(R.id.ll_dashboard_state);
        onProjectTitle = (TextView) rootView.findViewById(R.id.onproject_title);
        dashboardStateCard = (CardView) rootView.findViewById(R.id.card_dashboard_state);
        offboardingCard = (CardView) rootView.findViewById(R.id.card_offboarding);
        offboardingLayout = (LinearLayout) rootView.findViewById(R.id.ll_offboarding);
        offboardingTitle = (TextView) rootView.findViewById(R.id.offboarding_title);
        offboardingList = (ListView) rootView.findViewById(R.id.contractor_offboarding_list);
        onboardingTitle = (TextView) rootView.findViewById(R.id.contractor_onboarding_title);
        onboardingList = (ListView) rootView.findViewById(R.id.contractor_onboarding_list);
        onboardingLayout = (LinearLayout) rootView.findViewById(R.id.ll_onboarding);
        onboardingCard = (CardView) rootView.findViewById(R.id.card_onboarding);
        availabilityLayout = (LinearLayout) rootView.findViewById(R.id.ll_availability);
        availabilityTimeView = (TextView) rootView.findViewById(R.id.tv_avai_time);
        availabilityEditButton = (ImageButton) rootView.findViewById(R.id.tv_availability_edit);
        manageRoleLayout = (LinearLayout) rootView.findViewById(R.id.include_manageRole);
        manageRoleList = (ListView) rootView.findViewById(R.id.manage_listview);
        manageRoleTitle = (TextView) rootView.findViewById(R.id.contractor_manage_title);
        newManageRoleLayout = (LinearLayout) rootView.findViewById(R.id.new_manage_role_ll);
        contractorContainer = (LinearLayout) rootView.findViewById(R.id.contracotor_container);

        containerLayout = (LinearLayout) rootView.findViewById(R.id.container);

        roleMatchesMore = (TextView) rootView.findViewById(R.id.contractor_role_matches_more);
        // Focusable in touch mode and focused, so the container takes the initial focus instead of
        // a child view.
        containerLayout.setFocusable(true);
        containerLayout.setFocusableInTouchMode(true);
        containerLayout.requestFocus();
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the dashboard data and downloads the head photo again.
                presenter.loadDashboard(activity);
                HeadPhotoManager.getInstance().downloadHeadPhoto(activity);
            }
        });

        seeOpenRolesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarFragment jobFragment = FragmentFactory.createFragment(activity, 2);
                pageTransition(activity, jobFragment, true);
            }
        });

        rolePreferenceCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides both the container and its card; setWelcomeVisibility can show
                // them again.
                welcomeContainer.setVisibility(View.GONE);
                welcomeCard.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds exactly two rows of label plus count. A null response or list throws inside the try
     * and leaves the remaining counts at 0: with three interests and null matching events the rows
     * read (3) and (0). Row order matters because showManageRoles treats position 1 as the pricing
     * event row.
     */
    public ArrayList<String> buildManageRoleItems(ManageRoleResponse manageRoleResponse) {
        String interestShow = activity.getResources().getString(R.string.show_interest);
        String pricingEvent = activity.getResources().getString(R.string.dashboard_pricing_event);

        ArrayList<String> pendingItems = new ArrayList<>();
        int interestSize = 0;
        int pricingEventSize = 0;
        try {
            interestSize = manageRoleResponse.getExpressedInterest().size();
            pricingEventSize = manageRoleResponse.getMatchingEvents().size();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        pendingItems.add(0, interestShow + " (" + interestSize + ")");
        pendingItems.add(1, pricingEvent + " (" + pricingEventSize + ")");

        return pendingItems;
    }

    public void showOnboarding(int size) {
        // Sets only the title and visibility; the rows themselves come from addOnboardingView.
        onboardingTitle.setText(StringUtils.trimOrEmpty("ON-BOARDING (" + size + ")"));
        onboardingLayout.setVisibility(View.VISIBLE);
        onboardingCard.setVisibility(View.VISIBLE);
    }

    public void setProfilePhoto(Bitmap photo) {
        // Looks the view up itself in case this runs before bindViews. A null photo keeps the
        // current image.
        if (profilePhoto == null) {
            profilePhoto = (CircleImageView) rootView.findViewById(R.id.civ_photo);
        }
        if (photo != null) {
            profilePhoto.setImageBitmap(photo);
        }
    }

    public void setAvailabilityText(Spanned text) {
        availabilityTimeView.setText(text);
    }

    /**
     * Rows are appended. clearOnboardingViews must clear them before a reload adds them again, or they
     * duplicate.
     */
    public void addOnboardingView(View view) {
        // The container is looked up on every call, so it follows whichever layout rootView
        // currently holds.
        LinearLayout onboardingContent = (LinearLayout) rootView.findViewById(R.id.ll_onboarding_content);
        onboardingContent.addView(view);
    }

    public void showOffboarding(OffboardingAdapter adapter, int size) {
        offboardingList.setAdapter(adapter);
        offboardingTitle.setText(StringUtils.trimOrEmpty("OFF-BOARDING (" + size + ")"));
        offboardingLayout.setVisibility(View.VISIBLE);
        offboardingCard.setVisibility(View.VISIBLE);
    }

    public void showOnProject(OnProjectsAdapter adapter, int size) {
        onProjectList.setAdapter(adapter);
        onProjectTitle.setText(StringUtils.trimOrEmpty("ON PROJECT (" + size + ")"));
        dashboardStateLayout.setVisibility(View.VISIBLE);
        dashboardStateCard.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the welcome card from the message. Destination type 4 with an anchor gets the custom
     * "Click here" link, and any exception from building it falls back to Html.fromHtml, as do all
     * other messages.
     */
    public void showMessage(final MessageBean.FreelancerMessage message) {
        String messageTitle = StringUtils.trimOrEmpty(message.getMessageHeader());
        String messageDescription = StringUtils.trimOrEmpty(message.getMessageDescription());

        if (message.getDestinationTypeId() == 4 && messageDescription.contains("<a")) {
            try {
                welcomePreferenceInfo.setText(linkifyMessage(messageDescription));
            } catch (Exception e) {
                welcomePreferenceInfo.setText(Html.fromHtml(messageDescription));
            }
        } else {
            welcomePreferenceInfo.setText(Html.fromHtml(messageDescription));
        }

        welcomeTitle.setText(messageTitle);
        // LinkMovementMethod lets the URL spans of either rendering react to taps.
        welcomePreferenceInfo.setMovementMethod(LinkMovementMethod.getInstance());
        welcomePreferenceInfo.setClickable(true);
        welcomePreferenceInfo.setLinksClickable(true);
        rolePreferenceButton.setText(StringUtils.trimOrEmpty(message.getButtonText()));

        // Each call replaces the button's listener, so it acts on the latest message shown.
        rolePreferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMessageAction(activity, message);
            }
        });
    }

    public void setRefreshing(Boolean isRefreshing) {
        swipeRefresh.setRefreshing(isRefreshing);
    }

    /**
     * Captures the values at call time; the next call replaces the listener with the new values.
     */
    public void setAvailabilityEditListener(final boolean selected, final String date) {
        availabilityEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the captured flag and date joined into one string before handing them on.
                Log.e("dashboard",selected+ date);
                presenter.showAvailability(activity, selected, date);
            }
        });
    }

    public void showManageRoles(ManageRoleResponse manageRoleResponse) {
        newManageRoleLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every call from the two rows made by buildManageRoleItems.
        ManageRoleAdapter manageRoleAdapter = new ManageRoleAdapter(activity, buildManageRoleItems(manageRoleResponse));
        manageRoleList.setAdapter(manageRoleAdapter);
        manageRoleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedPage is a static field on ManageRolesFragment, so the chosen tab reaches
                // that screen through shared state rather than arguments. Row 1 is the pricing
                // event row, which also sends an analytics event.
                ManageRolesFragment.selectedPage = position;
                if (ManageRolesFragment.selectedPage == 1) {
                    AnalyticsTracker.getInstance(activity).sendEvent("Role", "Pricing Event");
                }
                ToolbarFragment roleDetailFragment = FragmentFactory.createFragment(activity, 33);
                pageTransition(roleDetailFragment);
            }
        });
    }

    public void showRoleMatches(String roleMatches) {
        Gson gson = new Gson();
        RoleMatches roleMatchesBean = gson.fromJson(roleMatches, RoleMatches.class);

        // Only the first three roles are shown. subList returns a view over the parsed list, not a
        // copy.
        List<RoleBean> roleBeen = roleMatchesBean.getRoles();
        if (roleBeen.size() > 3) {
            roleBeen = roleBeen.subList(0, 3);
        }

        // An empty list shows the empty description instead of the list.
        if (roleBeen.size() == 0) {
            recommendEmptyDesc.setVisibility(View.VISIBLE);
            seeOpenRolesButton.setVisibility(View.GONE);
            recommendRoleList.setVisibility(View.GONE);
        } else {
            recommendEmptyDesc.setVisibility(View.GONE);
            seeOpenRolesButton.setVisibility(View.GONE);
            recommendRoleList.setVisibility(View.VISIBLE);
        }

        roleMatchesMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires FragmentFactory to return a MostRecentSearchFragment for this
                // id. The boolean argument is keyed by SearchRolePresenter.searchRoleUrl().
                MostRecentSearchFragment searchRoleFragment = (MostRecentSearchFragment) FragmentFactory.createFragment(activity, 2);
                Bundle bundle = new Bundle();
                bundle.putBoolean(SearchRolePresenter.searchRoleUrl(), true);
                searchRoleFragment.setArguments(bundle);
                pageTransition(activity, searchRoleFragment, true);
            }
        });
        RoleAdapter roleAdapter = new RoleAdapter(activity, roleBeen, false, R.layout.dashboard_single_role);
        recommendRoleList.setAdapter(roleAdapter);

        // A final copy is needed because roleBeen is reassigned above, and the anonymous listener
        // can only capture an effectively final variable.
        final List<RoleBean> finalRoleBeen = roleBeen;
        roleAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logError("ContractorDashboardFragment", finalRoleBeen.get(position).getRoleId() + "");
                // Roles with id 0 are skipped, so tapping such a row does nothing beyond the log
                // line.
                if (finalRoleBeen.get(position).getRoleId() != 0) {
                    com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logRoleClick(finalRoleBeen.get(position).getRoleName());
                    workFragment.openRecordForActivity(activity, finalRoleBeen.get(position).getRoleId());
                }
            }
        });
    }

    public void setRoleMatchesVisibility(int visibility) {
        roleMatchesLayout.setVisibility(visibility);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * margin is a dimension resource id, converted to pixels here. The cast assumes the text view
     * sits inside a LinearLayout.
     */
    public void setAvailabilityBottomMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) availabilityTimeView.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(margin);
        availabilityTimeView.setLayoutParams(params);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    public void setWelcomeVisibility(int visibility) {
        // Container and card are always set together so they never disagree.
        welcomeContainer.setVisibility(visibility);
        welcomeCard.setVisibility(visibility);
    }

    @Override
    public boolean canClick() {
        return super.canClick();
    }

    // The first call only arms the flag; later calls reload the dashboard
    public void reloadIfArmed() {
        // onActivityCreated and onHiddenChanged both come through here, so this flag decides
        // whether showing the fragment runs loadDashboard.
        if (!presenter.shouldRefresh){
            presenter.shouldRefresh = true;
        } else {
            presenter.loadDashboard(activity);
        }
    }

    public void showContractorContainer() {
        contractorContainer.setVisibility(View.VISIBLE);
    }

    public void clearOnboardingViews() {
        LinearLayout onboardingContent = (LinearLayout) rootView.findViewById(R.id.ll_onboarding_content);
        // Removes every row added by addOnboardingView.
        onboardingContent.removeAllViews();
    }

    public boolean isRefreshing() {
        return swipeRefresh.isRefreshing();
    }

    public void showAvailability() {
        availabilityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the on-project, on-boarding and off-boarding sections and their cards; the
     * welcome, availability, role matches and manage roles sections keep their state.
     */
    public void hideSections() {
        dashboardStateLayout.setVisibility(View.GONE);
        onboardingLayout.setVisibility(View.GONE);
        offboardingLayout.setVisibility(View.GONE);
        dashboardStateCard.setVisibility(View.GONE);
        onboardingCard.setVisibility(View.GONE);
        offboardingCard.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and listeners must be bound in setupContent before reloadIfArmed, because a reload
        // updates those views.
        setupToolbar();
        setupContent();
        reloadIfArmed();
    }

    @Override
    public void onAttach(Context activity) {
        // Set before super.onAttach, so the flag is in place before the base class's attach logic
        // runs.
        setIsFromNavigation(true);
        super.onAttach(activity);
    }

    @Override
    public boolean onBackPress() {
        // Back always opens the sign-out prompt and returns true, so the press is consumed whether
        // or not the user confirms.
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.sure_to_signout), getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears the session, opens the login screen, resets the eligibility
                // flag and finishes this activity.
                ApiClient.clearSession(getContext());
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                startActivity(loginIntent);
                EligibilityPresenter.clearMboFinished();
                activity.finish();
            }
        });
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered here rather than with the view, so the presenter outlives view
        // recreation until onDestroy unregisters it.
        presenter = new ContractorDashboardPresenter(this);
        ServiceHolder.getService().register(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Sends the screen view event each time the view is created.
        AnalyticsTracker.getInstance(activity).sendScreenView("Talent Dashboard");
        // A new layout is inflated on every call, so bindViews in onActivityCreated rebinds all
        // view fields.
        rootView = inflater.inflate(R.layout.fragment_contractor_dashboard, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ServiceHolder.getService().unregister(presenter);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reloads the dashboard once the flag is armed.
        if (!hidden) {
            reloadIfArmed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
