/*
 * Hosts two role tabs under a toolbar, one for expressed interest and one for matching pricing
 * events, and feeds both from one role-status response. initViews sets the toolbar and calls
 * loadRoles. On success the body is written to the cache under roleUrl before onRolesLoaded parses
 * it; on failure the last cached body is read instead. onRolesLoaded rebuilds the pager and
 * selects the last viewed page, and the new tab fragments read the same cache key on their own.
 * The tabs call back through refreshListener to reload and through roleSelectListener to open role
 * details.
 */
package com.bellevia.talentexchange.fragments.managerole;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.ManageRoleResponse;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_manage_roles)
public class ManageRolesFragment extends ToolbarFragment {

    /**
     * The request address. The tabs also use it plus the user id value as the cache key for a
     * tapped role.
     */
    public static final String roleListUrl = ApiConfig.BASE_URL + "api/Dashboard/Contractor/RoleByStatus";
    /**
     * Static, so the last viewed tab outlives this instance and is restored by restoreSelectedPage.
     */
    public static int selectedPage = 0;

    @ViewById(R.id.manage_roles_viewpager)
    ViewPager viewPager;

    @ViewById(R.id.tablayout)
    TabLayout tabLayout;

    private RolesPagerAdapter pagerAdapter;

    private ManageRolePricingEventFragment pricingEventFragment;
    private ManageRoleInterestFragment interestFragment;

    private ManageRoleResponse roleResponse;

/**
 * Cache key for the whole response, matching the key that both tab fragments read from.
 */
private final String roleUrl = BaseApplication.getInstance().getUserId2().concat("api/Dashboard/Contractor/RoleByStatus");
    private boolean pendingRefresh = false;

    /**
     * Pager index of the tab that asked for the refresh. setupPager selects it again while
     * pendingRefresh is true.
     */
    private int refreshTab = 0;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Holds one placeholder fragment per tab. The adapter uses only its size as the page count,
     * and getItem builds the fragments that are actually shown.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();

    private OnRoleSelectListener roleSelectListener = new OnRoleSelectListener() {
        @Override
        public void onRoleSelected(int roleId) {
            // Opens details for the tapped role id by handing a new RoleDetailsContainerFragment
            // to pageTransitionHide.
            RoleDetailsContainerFragment detailsFragment = RoleDetailsContainerFragment.newInstance(roleId);
            pageTransitionHide(detailsFragment);
        }
    };

    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(boolean manual, int tab) {

            // manual is true for a pull to refresh. In that case loadRoles skips showLoading, and
            // setupPager returns to the tab that asked.
            pendingRefresh = manual;
            refreshTab = tab;
            loadRoles();
        }
    };

    private void onRolesLoaded(String respBody) {

        if (!isAdded()) // 异步请求回来而此Fragment已经切换了
            return;

        hideLoading();

        Gson gson = new Gson();
        roleResponse = gson.fromJson(respBody, ManageRoleResponse.class);

        // setupPager runs first so that restoreSelectedPage selects a page on the new adapter.
        setupPager();
        restoreSelectedPage();
    }

    private void loadRoles() {
        if (!pendingRefresh) {
            showLoading();
        }
        ApiClient.get(activity,
                roleListUrl, new ResponseCallback() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the last cached body is used instead. With nothing
                        // cached, Gson yields a null response and both tab titles read (0).
                        String data = ACacheHelper.getJsonFromCache(activity, roleUrl, true);
                        onRolesLoaded(data);
                        // The flag is cleared only after onRolesLoaded, so setupPager still sees a
                        // manual refresh and selects refreshTab.
                        pendingRefresh = false;
                    }

                    @Override
                    public void onResponse(String respBody) {
                        // Written before onRolesLoaded because the tab fragments created by
                        // setupPager read their lists from this key.
                        ACacheHelper.setJsonToCache(activity, roleUrl, respBody);
                        LogUtils.logError("ManageRolesFragment", respBody);
                        onRolesLoaded(respBody);
                        pendingRefresh = false;
                    }
                });
    }

    private void restoreSelectedPage() {

        // Values other than 0 and 1 leave the current page unchanged.
        switch (selectedPage) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void setupPager() {
        if (!isVisible()) // 异步请求回来而此Fragment非显示
            return;

        // configure tabs
        ManageRoleInterestFragmentViews interestTab = new ManageRoleInterestFragmentViews();
        ManageRolePricingEventFragmentViews pricingEventTab = new ManageRolePricingEventFragmentViews();
        // Calling append again on keys 0 and 1 replaces the existing entries, so repeated reloads
        // keep the count at 2.
        fragments.append(0, interestTab);
        fragments.append(1, pricingEventTab);
        // A limit of 2 keeps both tab pages alive, so switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new RolesPagerAdapter(getChildFragmentManager(), fragments);

        pagerAdapter.notifyDataSetChanged();

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The old listener is removed first; without this, each reload would add another copy.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Also records the position during a drag, so selectedPage follows the page under
                // the scroll.
                setSelectedPage(position);
            }

            @Override
            public void onPageSelected(int position) {
                setSelectedPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Selects the tab that asked for the refresh. onRolesLoaded calls restoreSelectedPage
        // right after this, which sets the pager to selectedPage.
        if (pendingRefresh) {
            viewPager.setCurrentItem(refreshTab);
        }
    }

    public void setSelectedPage(int position) {

        // Positions outside 0 and 1 are ignored, so selectedPage only ever holds one of the two
        // tab indexes.
        switch (position) {
            case 0:
                selectedPage = 0;
                break;
            case 1:
                selectedPage = 1;
                break;
        }
    }

    @AfterViews
    void initViews() {
        setupToolbar();
        loadRoles();
    }

    public void setupToolbar() {
        setToolbarTitle(activity.getResources().getString(R.string.manager_role_toolbar_title));
        disableUp();
    }

    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        // A result can arrive after this fragment is detached, and initViews would then start a
        // request with no host.
        if (isAdded()) {
            initViews();
        }
    }

    /**
     * Called by a tab with the id of the tapped role.
     */
    public interface OnRoleSelectListener {
        public void onRoleSelected(int roleId);
    }

    public interface OnRefreshListener {
        /**
         * tab is the calling tab's pager index: 0 for interest and 1 for pricing events.
         */
        public void onRefresh(boolean manual, int tab);
    }

    private class RolesPagerAdapter extends FragmentPagerAdapter {

        SparseArray<Fragment> fragments;
        FragmentManager fragmentManager;

        public RolesPagerAdapter(FragmentManager fm,
                                 SparseArray<Fragment> fragments) {

            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {

            // Always 2, since setupPager fills the map only with keys 0 and 1 before the adapter
            // is created.
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Each call builds a fresh tab, keeps it in interestFragment or pricingEventFragment
            // and gives it both listeners. Any position other than 0 or 1 returns null.
            Fragment fragment = null;
            LogUtils.logError("ManageRolesFragment", position + "");
            switch (position) {
                case 0:
                    interestFragment = new ManageRoleInterestFragmentViews();
                    interestFragment.setResultListener(roleSelectListener);
                    interestFragment.setRefreshListener(refreshListener);
                    fragment = interestFragment;
                    break;
                case 1:
                    pricingEventFragment = new ManageRolePricingEventFragmentViews();
                    pricingEventFragment.setResultListener(roleSelectListener);
                    pricingEventFragment.setRefreshListener(refreshListener);
                    fragment = pricingEventFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The title is the label plus the list size in parentheses. For example, three
            // expressed interests give the interested label followed by (3), and a null response
            // gives (0).
            String title = "";

            switch (position) {
                case 0:

                    if (roleResponse == null) {
                        title = activity.getResources().getString(R.string.manager_role_interested) + " (0)";
                        break;
                    }
                    title = activity.getResources().getString(R.string.manager_role_interested) + " ("
                            + roleResponse.getExpressedInterest().size() + ")";
                    break;
                case 1:
                    if (roleResponse == null) {
                        title = activity.getResources().getString(R.string.manager_role_pricing_event) + " (0)";
                        break;
                    }
                    title = activity.getResources().getString(R.string.manager_role_pricing_event) + " ("
                            + roleResponse.getMatchingEvents().size() + ")";
                    break;
            }
            return title;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE tells the ViewPager to treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Fragment f = (Fragment) super.instantiateItem(container, position);

            LogUtils.logError("ManageRolesFragment", f.getTag());

            return f;
        }

    }
}
