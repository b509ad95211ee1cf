package com.bellevia.talentexchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.FormView;
import com.bellevia.talentexchange.common.listeners.Refreshable;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.NavigationDrawerFragment;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreasFragment;
import com.bellevia.talentexchange.fragments.notification.NotificationFragment;
import com.bellevia.talentexchange.service.PushNotificationSender;

/**
 * The main screen: the toolbar, the drawer and R.id.container, where every signed-in screen is a
 * ToolbarFragment. The first fragment comes from EligibilityPresenter. A deep link (from
 * WelcomeActivity, also through LoginActivity) or a tapped notification (from
 * PushNotificationEventReceiver) is then routed through ScreenRouterFragment's redirect codes.
 * <p>
 * As the fragments' FormView, the toolbar's navigation button shows the drawer indicator on
 * screens opened from the drawer and a back arrow on the others; a tap on it goes to the shown
 * fragment's onToolbarClick, which answers through onNavigationClick. FormView's setProgress is
 * Activity's own (final) method.
 */
public class BaseActivity extends BaseAppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, FormView, Refreshable {

    /**
     * FragmentFactory ids of the drawer rows, in the order of ApiConfig.menuItems. The
     * notifications row (the one NavigationDrawerFragment puts the badge on) and the focus areas
     * row have no FragmentFactory id.
     */
    private static final int[] DRAWER_FRAGMENT_IDS = {1, 2, 0, 4, -1, -1, 7, 8};
    private static final int NOTIFICATION_ROW = 4;
    private static final int FOCUS_AREAS_ROW = 5;

    private NavigationDrawerFragment drawerFragment;
    private ScreenRouterFragment router;
    private ImageView toolbarBadge;

    private boolean showBack;
    private boolean homeVisible = true;
    private boolean upEnabled = true;

    /**
     * The fragment shown in the container, or null while there is none.
     */
    private ToolbarFragment getShownFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment instanceof ToolbarFragment ? (ToolbarFragment) fragment : null;
    }

    /**
     * Drops the back stack and puts the fragment in the container as the only screen.
     */
    private void showRootFragment(ToolbarFragment fragment) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        BaseFragment.pageTransition(this, fragment, false);
    }

    /**
     * The navigation button shows only while both home and up are enabled; then it is the back
     * arrow or the drawer indicator. Fragments restored before setContentView get here while
     * there is no toolbar yet, and apply their state again once their activity is created.
     */
    private void updateNavigationButton() {
        if (toolbar == null) {
            return;
        }
        if (!homeVisible || !upEnabled) {
            toolbar.setNavigationIcon(null);
        } else if (showBack) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        } else {
            drawerFragment.syncDrawerState();
        }
    }

    /**
     * Parses a numeric extra sent as text; a missing or non-numeric one gives 0.
     */
    private static int parseId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A deep link carries EXTRA_REDIRECT_TYPE, a tapped notification destinationTypeId; both are
     * redirect codes. A sign-in of a user whose profile is hidden opens the account settings
     * (redirect code 102).
     */
    private void routeExtras(Intent intent) {
        String redirectType = intent.getStringExtra("EXTRA_REDIRECT_TYPE");
        String destinationTypeId = intent.getStringExtra("destinationTypeId");
        if (redirectType != null) {
            int requestCode = parseId(redirectType);
            // 12 lists a saved search's results and 13 a focus area's.
            String param = requestCode == 13 ? intent.getStringExtra("EXTRA_FOCUS_AREA_ID")
                    : intent.getStringExtra("EXTRA_SEARCH_ID");
            router.dispatchCommand(this, requestCode, parseId(intent.getStringExtra("EXTRA_ROLE_ID")),
                    param, intent.getIntExtra("EXTRA_ENGAGEMENT_ID", -1));
        } else if (destinationTypeId != null) {
            router.routeActionDefault(this, parseId(intent.getStringExtra("roleId")), parseId(destinationTypeId),
                    parseId(intent.getStringExtra("activityId")), intent.getStringExtra("digestScheduleId"));
        } else if (!intent.getBooleanExtra("EXTRA_PROFILE_VISIBLE", true)) {
            router.dispatchCommand(this, 102, 0, null, -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBadge = (ImageView) findViewById(R.id.iv_toolbar_badge);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // Replaces the drawer toggle's own listener: the shown fragment decides what a tap does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarFragment fragment = getShownFragment();
                if (fragment != null) {
                    fragment.onToolbarClick();
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        router = (ScreenRouterFragment) fm.findFragmentByTag("work");
        if (router == null) {
            router = new ScreenRouterFragment();
            fm.beginTransaction().add(router, "work").commitAllowingStateLoss();
        }

        if (savedInstanceState == null) {
            Pair<Boolean, ToolbarFragment> eligibility = EligibilityPresenter.getCurrentFragment(this);
            // Only the normal start screen is a drawer screen; the profile and survey steps are not.
            eligibility.second.setIsFromNavigation(eligibility.first);
            BaseFragment.pageTransition(this, eligibility.second, false);
            // The router and the first screen must be in place before a redirect opens over them.
            fm.executePendingTransactions();

            Intent intent = getIntent();
            routeExtras(intent);
            // Set by WelcomeActivity when a stored session is resumed.
            if (intent.getBooleanExtra("FLAG_REFRESH_TOKEN", false)) {
                new PushNotificationSender().sendTokenRefresh(this);
                EligibilityPresenter.fetchPersonalization(this, null, true);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateNavigationButton();
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
            return;
        }
        ToolbarFragment fragment = getShownFragment();
        if (fragment == null || !fragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Results of activities started from this activity itself (such as request 405 from
     * ShareImgButton's mail screen) go to the shown fragment. Fragment-started requests carry
     * their fragment in the upper bits and are delivered by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToolbarFragment fragment = getShownFragment();
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permissions that fragments ask for through this activity (PermissionUtils) are answered
     * here; the shown fragment gets the answer, as with onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ToolbarFragment fragment = getShownFragment();
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the screen of a drawer row; row 0 is the drawer's header.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        int row = position - 1;
        ToolbarFragment fragment;
        if (row == NOTIFICATION_ROW) {
            fragment = new NotificationFragment();
        } else if (row == FOCUS_AREAS_ROW) {
            fragment = FocusAreasFragment.newInstance();
        } else {
            fragment = FragmentFactory.createFragment(this, DRAWER_FRAGMENT_IDS[row]);
        }
        fragment.setIsFromNavigation(true);
        BaseFragment.pageTransition(this, fragment, true);
    }

    /**
     * Shows the eligibility screen again, as the only screen.
     */
    @Override
    public void refresh() {
        Pair<Boolean, ToolbarFragment> eligibility = EligibilityPresenter.getCurrentFragment(this);
        eligibility.second.setIsFromNavigation(eligibility.first);
        showRootFragment(eligibility.second);
    }

    /**
     * Called by EligibilityPresenter when the personalization asks for the survey.
     */
    public void showSurvey() {
        showRootFragment(EligibilityPresenter.getSurveyFragment(this));
    }

    /**
     * The toolbar title: the activity's title, which the action bar shows.
     */
    @Override
    public void showToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * True shows the back arrow, false the drawer indicator.
     */
    @Override
    public void setShowBack(boolean show) {
        showBack = show;
        updateNavigationButton();
    }

    /**
     * A custom toolbar (a search field in it) hides the title. The drawer opens by swiping only
     * on drawer screens.
     */
    @Override
    public void setToolbarMode(boolean customToolbar, boolean drawerUnlocked) {
        if (toolbar == null) {
            return;
        }
        getSupportActionBar().setDisplayShowTitleEnabled(!customToolbar);
        if (drawerUnlocked) {
            drawerFragment.unlockDrawer();
        } else {
            drawerFragment.lockDrawer();
        }
    }

    /**
     * The answer to a navigation button tap: true goes back, false opens the drawer.
     */
    @Override
    public void onNavigationClick(boolean goBack) {
        if (goBack) {
            onBackPressed();
        } else {
            drawerFragment.openDrawer();
        }
    }

    /**
     * Shows or hides the unread badge on the toolbar.
     */
    @Override
    public void setBadgeVisible(boolean visible) {
        if (toolbarBadge != null) {
            toolbarBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Home: whether the navigation button shows at all. This takes the place of Activity's
     * setVisible (the same signature), which nothing else calls on this activity.
     */
    @Override
    public void setVisible(boolean visible) {
        homeVisible = visible;
        updateNavigationButton();
    }

    /**
     * Up: whether the screen may be left from the toolbar; without it the navigation button is
     * hidden.
     */
    @Override
    public void setUpEnabled(boolean enabled) {
        upEnabled = enabled;
        updateNavigationButton();
    }
}
