/*
 * Shows the signed-in user's talent history as a paged list, with a keyword box, a filter screen,
 * pull-to-refresh and load-more. The query is one FilterHistoryBean held in filterBean. Each path
 * that changes it (search action, refresh, load more, filter result) writes it to the cache under
 * HistoryFilterFragment.cacheKey() and then calls loadHistory. loadHistory posts the bean as JSON
 * and merges the reply into talentHistories, the list the adapter shows. The refreshing and
 * loadingMore flags record which gesture started a request, so the reply knows whether to replace
 * or append rows and which spinner to stop.
 */
package com.bellevia.talentexchange.fragments.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RoleHistoryAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.holders.RoleHistoryHolder;
import com.bellevia.talentexchange.common.models.FilterHistoryBean;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.common.widgets.PullableListView;
import com.bellevia.talentexchange.common.widgets.SwipePullToRefresh;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited activity, showLoading/hideLoading, pageTransitionHide and toolbar hooks;
 * views live in fields because rootView is inflated once and reused when the view is created
 * again.
 */
public class RoleHistoryFragment extends ToolbarFragment {


    private View rootView;
    private TextView filterClickText;// 筛选
    private TextView filterText;
    private ClearEditText filterEdit;
    private SwipePullToRefresh refreshLayout;
    private PullableListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyTitleText;
    private TextView emptyDescriptionText;
    private TextView resultCountText;
    private View headView;
    /**
     * Set by the swipe-refresh and load-more listeners, each of which sets the other flag false,
     * so at most one is true; both false means a first load, search or filter result, which uses
     * the blocking loading view instead of a spinner.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    private RoleHistoryAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so it is cleared and filled in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<RoleHistoryBean.TalentHistories> talentHistories;
    /**
     * Stays null until loadHistoryTypes gets a reply; it is passed to the filter screen as it is
     * at tap time.
     */
    private ArrayList<RoleHistoryBean.TalentHistoryTypes> historyTypes;
    public ScreenRouterFragment workFragment;
    /**
     * Total the server reports across all pages; load-more compares the number of rows held with
     * it to decide whether another page exists.
     */
    private int totalRecords;
    private RoleHistoryBean historyBean;
    /**
     * 1-based page to request; load-more raises it before its request and lowers it again if that
     * request fails.
     */
    private int pageIndex = 1;
    /**
     * Null until the first loadHistory builds it, and replaced by the cached copy when the filter
     * screen returns a result.
     */
    private FilterHistoryBean filterBean;


    /**
     * Reacts only to the filter label; it gives the filter screen the current trimmed keywords and
     * the activity types so it can start from them, then hides the keyboard.
     */
    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.txtClickFilter) {
                // show filter
                HistoryFilterFragment historyFilterFragment = new HistoryFilterFragment();
                Bundle args = new Bundle();
                args.putString("keyWords", StringUtils.trimOrEmpty(filterEdit.getText().toString()));
                args.putSerializable("filterType", historyTypes);
                historyFilterFragment.setArguments(args);
                pageTransitionHide(historyFilterFragment);
                Utility.hideKeyboard(rootView);
            }
        }
    };

    /**
     * Before opening the mail screen for a row's address, asks EmailActiveUtil whether that
     * address belongs to an active user; the loading view covers the check and is hidden on both
     * outcomes.
     */
    RoleHistoryHolder.ScreenerClickListener emailListener = new RoleHistoryHolder.ScreenerClickListener() {
        @Override
        public void onScreenerEmailClick(final String mail, final int shareFlag) {

            showLoading();
            EmailActiveUtil.checkEmailUser(activity, mail, BaseApplication.getInstance().getUserId2(), new EmailActiveUtil.EmailCheckCallback() {
                @Override
                public void onFailure() {
                    hideLoading();
                }

                @Override
                public void onResult(boolean isActive, String email) {
                    hideLoading();
                    // The check finishes asynchronously, so the fragment may already be detached;
                    // then neither the mail screen nor the dialog is shown.
                    if (isAdded()) {
                        if (isActive) {
                            // Implicit action carrying the address and share flag; with these
                            // flags the mail screen starts in a new task and stays out of the
                            // recent-apps list.
                            final Intent intent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtra("EXTRA_EM_NAME", mail);
                            intent.putExtra("EXTRA_SHARE_FLAG", shareFlag);
                            activity.startActivity(intent);
                        } else {
                            DialogUtils.showDismissDialog("",
                                    activity.getString(R.string.email_disabled), activity);
                        }
                    }
                }
            });


        }
    };

    /**
     * Builds the first query: 10 rows per page, the keyword in both keyword fields, no dates, no
     * role flags and no activity types, so only the keyword narrows results; e.g. (1, "java") asks
     * for the first 10 rows matching "java".
     */
    private FilterHistoryBean buildFilterBean(int pageNumber, String key) {
        FilterHistoryBean filterHistoryBean = new FilterHistoryBean();
        // Integer.valueOf throws NumberFormatException if the user id string is not numeric.
        filterHistoryBean.setProfileID(Integer.valueOf(BaseApplication.getInstance().getUserId2()));
        filterHistoryBean.setProfileID(Integer.valueOf(BaseApplication.getInstance().getUserId2()));
        filterHistoryBean.setPageIndex(pageNumber);
        filterHistoryBean.setPageSize(10);
        filterHistoryBean.setKeywords(key);
        filterHistoryBean.setKeywordSerachString(key);
        filterHistoryBean.setFromDate(null);
        filterHistoryBean.setToDate(null);
        filterHistoryBean.setIsRoleIamAdditionalEM(false);
        filterHistoryBean.setIsRoleIamEngagementLeader(false);
        filterHistoryBean.setIsRoleIhaveCreated(false);
        filterHistoryBean.setIsRoleIamEngagementManager(false);
        filterHistoryBean.setSelectedActivityTypes(null);
        return filterHistoryBean;
    }

    /**
     * Prefixes the count to the singular string only for exactly 1, the plural otherwise: 1 gives
     * "1 " plus singular, 25 gives "25 " plus plural. loadHistory sends a zero total to
     * showEmptyState instead.
     */
    private void showResultCount(int totalCount) {
        String resultFormat = "";
        if (totalCount == 1) {
            resultFormat = activity.getResources().getString(R.string.result_singular);
            resultFormat = 1 + " " + resultFormat;
        } else {
            resultFormat = activity.getResources().getString(R.string.result_plural);
            resultFormat = totalCount + " " + resultFormat;
        }
        resultCountText.setText(resultFormat);
        resultCountText.setVisibility(View.VISIBLE);
    }

    /**
     * Because rootView is reused, the same ListView can come back here; the null checks add the
     * header and set the adapter only once, so a second header or a fresh adapter over a stale
     * list is avoided.
     */
    private void initViews() {
        setActionText("search");
        filterClickText = (TextView) rootView.findViewById(R.id.txtClickFilter);
        filterText = (TextView) rootView.findViewById(R.id.mTxtFilter);
        filterEdit = (ClearEditText) rootView.findViewById(R.id.mEditFilter);
        refreshLayout = (SwipePullToRefresh) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeResources(R.color.orange);
        listView = (PullableListView) rootView.findViewById(R.id.listView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.search_empty_layout);
        emptyTitleText = (TextView) rootView.findViewById(R.id.empty_title);
        emptyDescriptionText = (TextView) rootView.findViewById(R.id.empty_description);
        if (headView == null) {
            headView = activity.getLayoutInflater().inflate(R.layout.all_roles_head_view, null, false);
            resultCountText = (TextView) headView.findViewById(R.id.result_count);
            resultCountText.setVisibility(View.GONE);
            // Header is added as not selectable, so taps on the result count are not treated as
            // row taps.
            listView.addHeaderView(headView, null, false);
        }
        filterClickText.setOnClickListener(filterClickListener);

        if (talentHistories == null) {
            talentHistories = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new RoleHistoryAdapter(talentHistories, false, emailListener);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Both listeners use filterBean, which the first loadHistory in onActivityCreated creates
     * before any gesture can fire.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and caches the bean before loading, so
                // hasActiveFilter later reads the query that was sent.
                refreshing = true;
                loadingMore = false;
                setPageIndex(1);
                filterBean.setPageIndex(getPageIndex());
                ACacheHelper.setBeanToCache(activity, HistoryFilterFragment.cacheKey(), filterBean);

                loadHistory();
            }
        });

        refreshLayout.setOnLoadListener(new SwipePullToRefresh.OnLoadListener() {
            @Override
            public void onLoad() {

                // A second load gesture while one is pending is ignored apart from hiding its
                // extra spinner.
                if (!loadingMore) {
                    loadingMore = true;
                    refreshing = false;
                    // e.g. 10 rows held and totalRecords 25 asks for page 2; 25 rows held of 25
                    // requests nothing and just stops the spinner.
                    if (talentHistories != null && talentHistories.size() < totalRecords) {
                        pageIndex++;
                        filterBean.setPageIndex(pageIndex);
                        ACacheHelper.setBeanToCache(activity, HistoryFilterFragment.cacheKey(), filterBean);
                        loadHistory();
                    }else {
                        loadingMore = false;
                        refreshLayout.setLoading(false);
                    }

                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

    /**
     * Runs after every non-empty reply and sets the listener again each time. A row tap opens the
     * role record through workFragment; the comment action pushes ActivityHistoryFragment with the
     * role id under "roleId".
     */
    private void setupRoleClick() {
        adapter.setActionListener(new RoleHistoryAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(int visibleRoleId) {
                workFragment.openRecordForActivity(activity, visibleRoleId);
            }

            @Override
            public void onCommentClick(int visibleRoleId) {

                ActivityHistoryFragment activityHistoryFragment = new ActivityHistoryFragment();
                Bundle args = new Bundle();
                args.putInt("roleId", visibleRoleId);
                activityHistoryFragment.setArguments(args);
                pageTransitionHide(activityHistoryFragment);
            }
        });
    }


    /**
     * Swaps the static filter label for the editable box, focuses it and asks the input method to
     * show the keyboard.
     */
    private void setupSearchInput() {


        filterText.setVisibility(View.GONE);
        filterEdit.setVisibility(View.VISIBLE);
        filterEdit.setFocusableInTouchMode(true);
        filterEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) filterEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(filterEdit, 0);
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled; returning false for the rest lets the system
                // treat them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utility.hideKeyboard(rootView);
                    // Drops the old rows at once, so results for the previous keywords are not
                    // shown while the new request runs. A new search starts at page 1.
                    talentHistories.clear();
                    adapter.notifyDataSetChanged();
                    setPageIndex(1);
                    // The same trimmed text goes into both keyword fields, as in buildFilterBean;
                    // dates and activity types already in filterBean are kept.
                    filterBean.setKeywords(StringUtils.trimOrEmpty(filterEdit.getText().toString()));
                    filterBean.setKeywordSerachString(StringUtils.trimOrEmpty(filterEdit.getText().toString()));
                    ACacheHelper.setBeanToCache(activity, HistoryFilterFragment.cacheKey(), filterBean);

                    LogUtils.logDebug("RoleHistoryFragment", "json" + ACacheHelper.getJsonFromCache(activity, HistoryFilterFragment.cacheKey(), true));
                    loadHistory();
                    return true;
                }

                return false;
            }
        });


    }


    /**
     * loadingMore is checked first and only one spinner is stopped; with neither flag set there is
     * no spinner, since the blocking view is hidden by the response callback.
     */
    private void stopLoading() {
        if (loadingMore) {
            loadingMore = false;
            refreshLayout.setLoading(false);
        } else if (refreshing) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Looks the headless router up by tag first, so recreating the fragment does not add a second
     * one; commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void initWorkFragment() {
        FragmentManager fm = getFragmentManager();
        workFragment = (ScreenRouterFragment) fm.findFragmentByTag("work");
        if (workFragment == null) {
            workFragment = new ScreenRouterFragment();
            fm.beginTransaction().add(workFragment, "work").commitAllowingStateLoss();
        }
    }

    /**
     * Hides the refresh layout too, so pull-to-refresh is unavailable until a non-empty reply
     * shows it again.
     */
    private void showEmptyState() {
        listView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        if (hasActiveFilter()) {
            emptyTitleText.setText(activity.getResources().getString(R.string.search_empty_title));
            emptyDescriptionText.setText(activity.getResources().getString(R.string.search_empty_content));
        } else {
            emptyTitleText.setText(activity.getResources().getString(R.string.search_no_filter_title));
            emptyDescriptionText.setText(activity.getResources().getString(R.string.search_no_filter_description));
        }

    }

    /**
     * Reads the cached bean, which loadHistory writes just before each request; true if keywords,
     * either date or the search string is non-empty, or at least one activity type is selected.
     */
    private boolean hasActiveFilter() {
        FilterHistoryBean filterHistoryBean = (FilterHistoryBean) ACacheHelper.getObjectFromCache(activity, HistoryFilterFragment.cacheKey(), true);
        return !StringUtils.isEmptyString(filterHistoryBean.getKeywords())
                || !StringUtils.isEmptyString(filterHistoryBean.getFromDate())
                || !StringUtils.isEmptyString(filterHistoryBean.getToDate())
                || !StringUtils.isEmptyString((String) filterHistoryBean.getKeywordSerachString())
                || (filterHistoryBean.getSelectedActivityTypes() != null
                && filterHistoryBean.getSelectedActivityTypes().size() != 0);
    }


    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * initViews must run first because setupRefresh and the loads use the views, list and adapter
     * it creates; setupSearchInput comes last to take focus and open the keyboard.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupRefresh();

        loadHistory();
        loadHistoryTypes();
        initWorkFragment();

        setupSearchInput();
    }

    @Override
    public boolean onBackPress() {
        return super.onBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records the screen view with two separate trackers each time the view is created.
        AnalyticsTracker.getInstance(activity).sendScreenView("Talent History");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Talent History");
        setToolbarTitle("Your History");
        // Inflated only once and with no parent, so the same view tree and its listeners survive
        // later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_find_roles_list, null);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard so it does not stay open over the next screen.
        Utility.hideKeyboard(rootView);
    }

    /**
     * A result from the filter screen reloads the history from page 1 with the filter it cached.
     */
    @Override
    public void onFragmentResult(Bundle result) {
        super.onFragmentResult(result);
        // A null result leaves the list and filterBean unchanged.
        if (result != null) {
            // The filter screen leaves its choices in the cache under the same key, so reading it
            // back replaces the whole query.
            filterBean = (FilterHistoryBean) ACacheHelper.getObjectFromCache(activity, HistoryFilterFragment.cacheKey(), true);
            setPageIndex(1);
            loadHistory();
        }
    }

    @Override
    public void onRightTvClick() {
        // The toolbar's right-hand "search" action set in initViews opens the recent-searches
        // screen.
        pageTransitionHide(MostRecentSearchFragment.newInstance());
    }


    // Fetches the history data and stores the raw response in the cache
    public void loadHistoryTypes() {

        String historyDataUrl = ApiConfig.BASE_URL + "api/Search/Profile/History/Data";
        // The user id is prefixed to the URL so each user's reply is cached under its own key.
        final String userCacheKey = BaseApplication.getInstance().getUserId2().concat(historyDataUrl);
        ApiClient.get(activity, historyDataUrl, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ACacheHelper.setJsonToCache(BaseApplication.getContext(), userCacheKey, response);
                // The activity types the filter screen lists.
                historyTypes = new Gson().fromJson(response, RoleHistoryBean.class).getTalentHistoryTypes();

            }

            // On error historyTypes keeps its previous value, which is null if no reply has
            // arrived yet.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    // Requests the current page of the talent history with the active filter
    public void loadHistory() {
        // Gesture-started loads show their own spinner, so the blocking view is used only when
        // neither flag is set.
        if (!refreshing && !loadingMore) {
            showLoading();
        }

        // The first request builds the filter from the search box. Later ones keep its keywords,
        // dates and activity types (set by the search box and the filter screen) and take the
        // current page index.
        if (filterBean == null) {
            filterBean = buildFilterBean(getPageIndex(), StringUtils.trimOrEmpty(filterEdit.getText().toString()));
        }
        // Copied on every call so page 1 (refresh, search, filter result) and load-more pages all
        // send the current pageIndex.
        filterBean.setPageIndex(getPageIndex());
        ACacheHelper.setBeanToCache(activity, HistoryFilterFragment.cacheKey(), filterBean);
        LogUtils.logDebug("RoleHistoryFragment", "pquinn" + new Gson().toJson(filterBean));
        String HistoryUrl = ApiConfig.BASE_URL + "api/Search/Profile/History";
        try {
            // The body is the bean serialized by Gson and parsed into a JSONObject; if that parse
            // throws, the exception is printed and no request is sent.
            ApiClient.post(activity, HistoryUrl, new JSONObject(new Gson().toJson(filterBean)), new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    // Undoes the increment from onLoad so the next gesture asks for the same page
                    // again: a failed page 2 sets pageIndex back to 1, and the next load-more asks
                    // for 2 again.
                    if (loadingMore) {
                        pageIndex--;
                    }
                    stopLoading();
                }

                @Override
                public void onResponse(String response) {

                    hideLoading();
                    Log.e("history", response);

                    // The reply can arrive after the fragment is detached, when its views and
                    // resources must not be touched.
                    if (!isAdded()) {
                        return;
                    }

                    historyBean = new Gson().fromJson(response, RoleHistoryBean.class);
                    // A reply Gson parses to null counts as zero records and shows the empty
                    // state.
                    totalRecords = historyBean != null ? historyBean.getTotalNumberOfRecords() : 0;

                    if (totalRecords > 0) {
                        showResultCount(totalRecords);
                    } else {
                        showEmptyState();
                    }

                    if (historyBean != null) {
                        // Any reply not started by load-more replaces the rows; load-more appends,
                        // e.g. 10 rows plus a second page of 10 gives 20.
                        if (!loadingMore && talentHistories != null) {
                            talentHistories.clear();
                            adapter.notifyDataSetChanged();
                        }

                        ArrayList<RoleHistoryBean.TalentHistories> historyList = new ArrayList<>();
                        historyList = historyBean.getTalentHistories();

                        // An empty page adds nothing and leaves the list hidden if showEmptyState
                        // ran above.
                        if (historyList != null && historyList.size() > 0) {

                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            talentHistories.addAll(historyList);
                            adapter.notifyDataSetChanged();
                            setupRoleClick();
                        }

                    }

                    // Only a first page scrolls back to the top; posting it lets the list lay out
                    // the new rows before the selection is set.
                    if (pageIndex == 1) {
                        listView.clearFocus();
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(0);
                            }
                        });

                    }
                    stopLoading();
                }


            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
