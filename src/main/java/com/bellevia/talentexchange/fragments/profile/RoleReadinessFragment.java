/*
 * Shows a role-readiness view built from two chained requests. The personalization fetch supplies
 * the authorize flag, and only then is the pre-check requested; its parsed bean and that flag go
 * to readinessView.setData. Loading starts in onCreate, again on pull-to-refresh, and again
 * whenever a BooleanHolder event reaches surey through the bus held by ServiceHolder. The
 * refreshing flag marks a user-initiated reload so the callback that ends it can stop the spinner.
 * The readiness view's callbacks open a survey fragment or a mail activity, and a scroll listener
 * allows pull-to-refresh only at the top.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SendMailActivity;
import com.bellevia.talentexchange.common.wrappers.BooleanHolder;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.widgets.RoleReadiness.RoleReadinessView;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.common.network.ApiClient;

public class RoleReadinessFragment extends BaseFragment {

    RoleReadinessView readinessView;


    private PreCheckBean preCheckBean;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only for a pull-to-refresh reload. The onCreate and bus-event loads leave it false, so
     * their callbacks never touch refreshLayout, which is not yet inflated while onCreate runs.
     */
    private boolean refreshing;
    /**
     * Boxed, so it stays null until a successful personalization response stores it; setData
     * receives it as is.
     */
    private Boolean authorized;
    private ScrollView scrollView;

    /**
     * Called from onCreate, pull-to-refresh and events. The pre-check is requested only on a
     * successful response that has eligibility data. Otherwise a user-initiated refresh is
     * ended.
     */
    private void loadPersonalization() {
        EligibilityPresenter.fetchPersonalization(activity, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("ProfileFragment", "load Personalization onErrorResponse");
                // Only a pull-to-refresh reload has a spinner to stop; other loads pass through
                // unchanged.
                if (refreshing) {
                    refreshing = !refreshing;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response) {
                PersonalizationBean bean = new Gson().fromJson(response, PersonalizationBean.class);
                // Gson returns null for an empty body, and a bean without success or eligibility
                // data also ends the chain here without a pre-check.
                if (bean != null && bean.isResponseSuccess() && bean.getEligibilityData() != null) {
                    authorized = bean.getEligibilityData().getAuthorize();
                    // The pre-check starts only after authorized is stored, so setData pairs the
                    // pre-check with the flag from this same reload.
                    loadPreCheck();
                } else if (refreshing) {
                    refreshing = !refreshing;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void loadPreCheck() {
        ApiClient.get(activity, ApiConfig.PRE_CHECK_URL, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment is detached is dropped without
                // touching any view.
                if (!isAdded()) {
                    hideLoading();
                    LogUtils.logError("ProfileFragment", "Fragment is not added");
                    return;
                }

                preCheckBean = GsonRequest.fromJson(response, PreCheckBean.class);
                readinessView.setData(preCheckBean, authorized);

                // refreshing is true inside this branch, so the toggle sets it to false. It is
                // reset in the pre-check callbacks, or in the personalization callbacks when
                // the pre-check is not requested.
                if (refreshing) {
                    refreshing = !refreshing;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("ProfileFragment", "load PreckBean onErrorResponse");
                if (refreshing) {
                    refreshing = !refreshing;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPersonalization();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same screen name is reported to two different tracker classes.
        AnalyticsTracker.getInstance(activity).sendScreenView("Talent Role Readiness");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Talent Role Readiness");
        View view = inflater.inflate(R.layout.fragment_rolereadiness, container, false);
        readinessView = (RoleReadinessView) view.findViewById(R.id.readiness_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_readiness);
        scrollView = (ScrollView) view.findViewById(R.id.readiness_scroll);

        refreshLayout.setColorSchemeResources(R.color.orange);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the reload as user-initiated, so the request callbacks stop the spinner.
                refreshing = true;
                loadPersonalization();
            }
        });
        // The readiness view delegates navigation here: this callback moves to a new
        // WorkArrangementSurveyFragment through pageTransitionHide, and the next one starts
        // SendMailActivity with a share flag extra.
        readinessView.setGoSurveyCallBack(new RoleReadinessView.GoSurveyCallBack() {
            @Override
            public void goToSurvey() {

                WorkArrangementSurveyFragment workArrangementSurveyFragment = WorkArrangementSurveyFragment.newDefaultInstance();
                pageTransitionHide(workArrangementSurveyFragment);

            }
        });
        readinessView.setmJumpToActivityCallBack(new RoleReadinessView.JumpToActivityCallBack() {
            @Override
            public void Jump() {
                Intent intent = new Intent(activity, SendMailActivity.class);
                intent.putExtra("EXTRA_SHARE_FLAG", 8);
                startActivity(intent);
            }
        });
        attachScrollListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceHolder.getService().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on each resume while unregistration waits for onDestroy, so after
        // the first resume surey stays subscribed through pause and stop.
        ServiceHolder.getService().register(this);
    }

    /**
     * Otto calls this for each posted BooleanHolder; the event's value is ignored and the whole
     * personalization and pre-check chain reloads with refreshing unchanged.
     */
    @com.squareup.otto.Subscribe
    @SuppressLint("NewApi")
    public void surey(BooleanHolder event) {
        loadPersonalization();
    }

    private void attachScrollListener() {
        if (scrollView != null) {
            // Pull-to-refresh only while the content is scrolled to the top
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (refreshLayout != null) {
                        // Any offset above zero, even one pixel, disables the swipe gesture until
                        // the content is scrolled back to the top.
                        refreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }
    }
}
