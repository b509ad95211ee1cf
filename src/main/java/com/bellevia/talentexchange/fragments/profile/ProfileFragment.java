/*
 * Shows the user's profile as tabbed pages. The profile is fetched from the profile endpoint,
 * parsed with Gson and handed to a pager adapter shared by the ViewPager and the TabLayout.
 * currentTab tracks the selected tab, decides which options menu is shown, and is kept across
 * state saving. Personalization data arrives as bus events between onResume and onDestroy. On a
 * back press it is turned into an eligibility flag in the memory cache, copied into the saved
 * account, and the page is left; when tabs are hidden, action callbacks are notified instead.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.wrappers.PersonalizationHolder;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.squareup.otto.Subscribe;

public class ProfileFragment extends ToolbarFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProfilePagerAdapter pagerAdapter;

    private ProfileResponseBean profileResponse;

    private PersonalizationBean personalization;

    /**
     * Read from the arguments in loadProfile, defaulting to true. When it is false, back press
     * skips the eligibility step.
     */
    private boolean showTab;
    private String pagePositionKey = "page_position";
    /**
     * Starts from EXTRA_CURRENT_TAB, can be replaced by the saved page_position on restore, and
     * then follows page selections.
     */
    int currentTab = 0;

    public ProfileFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created at attach so the adapter exists before onCreateView and before any menu or
        // permission callback that checks it for null.
        pagerAdapter = new ProfilePagerAdapter(activity, getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        setToolbarTitle("Profile");
        disableUp();
        setActionText("Done");

        // getArguments must not be null here, or this line throws NullPointerException.
        currentTab = getArguments().getInt("EXTRA_CURRENT_TAB", 0);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // when they are swiped away.
        viewPager.setOffscreenPageLimit(2);

        loadProfile();

        setHasOptionsMenu(true);
        return view;
    }

    private void loadProfile() {
        showLoading();

        showTab = getArguments().getBoolean("EXTRA_SHOW_TAB", true);

        final String url = ApiConfig.PROFILE_URL;
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("ProfileFragment", "loadProfileData onErrorResponse");
                // On failure the pager never gets an adapter, so no tabs appear.
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment is detached. In that case no views
                // are touched and only the loading indicator is hidden.
                if (!isAdded()) {
                    hideLoading();
                    LogUtils.logError("ProfileFragment", "Fragment is not added");
                    return;
                }

                Gson gson = new Gson();
                profileResponse = gson.fromJson(response, ProfileResponseBean.class);

                // The adapter receives the profile before the pager is given the adapter, and
                // setupWithViewPager then builds the tabs from the pager's pages.
                pagerAdapter.setProfile(profileResponse.getProfile());

                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);

                // The selection runs 100 ms later and reads currentTab when it runs, not when it
                // was posted.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentTab);
                    }
                }, 100);

                // A new listener is added on each successful response.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentTab = position;

                        // Invalidating the menu makes onPrepareOptionsMenu run again, which shows
                        // the resume actions only on tab 0.
                        setHasOptionsMenu(true);
                        activity.invalidateOptionsMenu();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                });
                hideLoading();
            }
        });
    }


    @Override
    public boolean onBackPress() {
        // With tabs hidden, no eligibility is computed and no page is popped here, yet the press
        // is still reported as handled.
        if (!showTab) {
            notifyActionCallbacks();
        } else {
            // 0: normal, 1: new user, 2: survey pending
            int eligibility = 0;
            PersonalizationBean personalizationBean = this.personalization;
            if (personalizationBean != null) {
                boolean newUser = personalizationBean.isNewUser();
                RexPerson person = BaseApplication.getInstance().getAccount();
                boolean surveyComplete = personalizationBean.isSurveyComplete();
                // A completed survey clears the MBO-finished mark. Otherwise, a finished MBO step
                // counts as a completed survey for this decision only.
                if (surveyComplete) {
                    if (EligibilityPresenter.isMboFinished()) {
                        EligibilityPresenter.clearMboFinished();
                    }
                } else {
                    surveyComplete = EligibilityPresenter.isMboFinished();
                }
                // A new user on first login gives 1 regardless of the survey. A profile-complete,
                // authorized user with neither a survey nor an MBO finish, who is also new or past
                // the grace period, gives 2. Anything else stays 0.
                if (newUser && person != null && person.isFirstLogin()) {
                    eligibility = 1;
                } else if (personalizationBean.isProfileComplete() && !surveyComplete
                        && personalizationBean.isAuthorized()
                        && (personalizationBean.isNewUser() || personalizationBean.isGracePeriodExpired())) {
                    eligibility = 2;
                }
                // The account takes the personalization's own survey flag, not the MBO fallback
                // used above, and is saved only when an account exists.
                if (person != null) {
                    person.setAuthorize(personalizationBean.isAuthorized());
                    person.setProfileComplete(personalizationBean.isProfileComplete());
                    person.setIsSurveyComplete(personalizationBean.isSurveyComplete());
                    person.setCityMBO(personalizationBean.getCityMBO());
                    person.setCountryMBO(personalizationBean.getCountryMBO());
                    person.setPostalMBO(personalizationBean.getPostalMBO());
                    person.setStateMBO(personalizationBean.getStateMBO());
                    person.setUscitizenMBO(personalizationBean.getUscitizenMBO());
                    BaseApplication.getInstance().saveAccount(person);
                }
            } else {
                // No personalization event has arrived, so eligibility stays 0 and the normal flag
                // is cached.
                LogUtils.logError("ProfileFragment", "response failed!");
            }
            LogUtils.logInfo("ProfileFragment", "eligibility status:" + eligibility);
            boolean isBaseActivity = activity instanceof BaseActivity;
            String eligibilityFlag;
            // 1 and 2 map to their own flags, while 0 and any other value give the normal flag.
            switch (eligibility) {
                case 1:
                    eligibilityFlag = "ELIGIBILITY_FLAG_NEW_USER";
                    break;
                case 2:
                    eligibilityFlag = "ELIGIBILITY_FLAG_SURVEY";
                    break;
                default:
                    eligibilityFlag = "ELIGIBILITY_FLAG_NORMAL";
                    break;
            }
            ACacheHelper.setMemoryCache(activity, "ELIGIBILITY_FLAG", eligibilityFlag, true);
            leavePage();
        }
        return true;
    }

    private void leavePage() {
        try {
            // popBackStackImmediate throws IllegalStateException after state is saved. The
            // exception is logged and execution still reaches the navigation check below.
            activity.getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            LogUtils.logException("ProfileFragment", e);
        }

        //go back to app
        if (isFromNavigation()) {
            ToolbarFragment jobtrackerFragment = FragmentFactory.createFragment(activity, 1);
            BaseFragment.pageTransition(activity, jobtrackerFragment, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here but unregistering only in onDestroy keeps events arriving while the
        // fragment is paused or its view is gone.
        ServiceHolder.getService().register(this);
        LogUtils.logError("ProfileFragment", "Fragment is onResume onResume onResume onResume onResume !!!!!!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceHolder.getService().unregister(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only tab 0 has a menu. It is rebuilt from profile_menu on every prepare, and each of the
        // four titles is coloured black across its full length.
        if (currentTab == 0) {
            menu.clear();
            activity.getMenuInflater().inflate(R.menu.profile_menu, menu);
            if (menu != null && menu.size() > 0) {
                MenuItem import_resume = menu.findItem(R.id.import_resume);
                SpannableString importResume = new SpannableString(import_resume.getTitle());
                importResume.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, importResume.length(), 0);
                import_resume.setTitle(importResume);

                MenuItem export_resume = menu.findItem(R.id.export_resume);
                SpannableString exportResume = new SpannableString(export_resume.getTitle());
                exportResume.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, exportResume.length(), 0);
                export_resume.setTitle(exportResume);

                MenuItem clear_resume = menu.findItem(R.id.clear_resume);
                SpannableString clearResume = new SpannableString(clear_resume.getTitle());
                clearResume.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, clearResume.length(), 0);
                clear_resume.setTitle(clearResume);

                MenuItem view_history = menu.findItem(R.id.view_history);
                SpannableString viewHistory = new SpannableString(view_history.getTitle());
                viewHistory.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, viewHistory.length(), 0);
                view_history.setTitle(viewHistory);
            }
        } else {
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (pagerAdapter != null && item != null) {
            // Every item id is passed to the adapter, and true is returned for any item, including
            // null, so each selection is consumed here.
            pagerAdapter.updateResumePage(item.getItemId());
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The resume page asks through this fragment, its parent, so the answer is handed on to it.
        if (pagerAdapter != null) {
            pagerAdapter.getItem(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(pagePositionKey, currentTab);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // onViewStateRestored runs after onCreateView, so the saved position overrides the
            // EXTRA_CURRENT_TAB value. A missing key gives 0.
            currentTab = savedInstanceState.getInt(pagePositionKey);
        }
    }

    @SuppressLint("NewApi")
    @Subscribe
    public void surey(PersonalizationHolder personalizationHolder) {
        // Keeps the latest personalization for onBackPress, with later events replacing earlier
        // ones.
        this.personalization = personalizationHolder.getPersonalization();
    }
}
