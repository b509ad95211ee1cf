/*
 * Shows a searchable, paged list of role history entries, with pull-to-refresh, load-more at the
 * bottom, a filter screen and screener e-mail links. Each user action (query submit, filter
 * result, pull, reaching the list end) updates the presenter's FilterHistoryBean and calls
 * applyHistoryFilterSearch. The presenter answers through the view callbacks showRoleHistory,
 * setHistoryLoading, stopLoading and attachItemActions. The isRefreshing and isLoadingMore flags
 * are shared between the listeners and stopLoading to decide which indicator to clear. Views are
 * bound in onCreateView, but the SearchView only exists once onPrepareOptionsMenu has inflated the
 * menu.
 */
package com.bellevia.talentexchange.fragments.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RoleHistoryAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.holders.RoleHistoryHolder;
import com.bellevia.talentexchange.common.models.FilterHistoryBean;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.SwipePullToRefresh;
import com.bellevia.talentexchange.dashboard.HistoryContract;
import com.bellevia.talentexchange.dashboard.ProfileHistoryPresenter;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.List;

public class MostRecentSearchFragment extends ToolbarFragment implements HistoryContract.RoleHistoryView {

    private View rootView;
    /**
     * Headless routing fragment registered under the tag "work"; item taps open records through
     * it.
     */
    public ScreenRouterFragment workFragment;
    private HistoryContract.FilterHistoryView presenter;
    private String historyUrl = ApiConfig.BASE_URL + "api/User/PersonalizationExtension/All/2";
    private RoleHistoryAdapter adapter = null;
    private SwipePullToRefresh refreshLayout;
    /**
     * These flags record which indicator is running, so stopLoading knows which one to stop.
     */
    boolean isRefreshing = Boolean.FALSE;
    boolean isLoadingMore = Boolean.FALSE;
    private int pageIndex = 0;
    private RelativeLayout emptyView;
    private LinearLayout emptyLayout;
    private SearchView searchView;
    private EditText searchEditText;
    private ListView historyList;
    private ListView resultList;
    private TextView savedSearchText;

    public static MostRecentSearchFragment newInstance() {
        return new MostRecentSearchFragment();
    }

    /**
     * Looks up an existing "work" fragment first, so repeated calls from onAttach and onCreateView
     * reuse one instance instead of adding another. commitAllowingStateLoss lets the add go
     * through even after the host's state has been saved.
     */
    private void initWorkFragment() {
        FragmentManager fm = getFragmentManager();
        if (workFragment == null) {
            workFragment = (ScreenRouterFragment) fm.findFragmentByTag("work");
        }
        if (workFragment == null) {
            workFragment = new ScreenRouterFragment();
            fm.beginTransaction().add(workFragment, "work").commitAllowingStateLoss();
        }
    }

    /**
     * bindViews must run before showRefreshLayout, because the view fields it toggles are null
     * until bindViews assigns them.
     */
    private void initViews() {
        AnalyticsTracker.getInstance(activity).sendScreenView("Search Role");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Search Role");
        applyTitle();

        bindViews();
        showRefreshLayout();
    }

    /**
     * The null checks mean a call before bindViews changes nothing rather than throwing.
     */
    private void showRefreshLayout() {
        if (historyList != null)
            historyList.setVisibility(View.GONE);
        if (savedSearchText != null)
            savedSearchText.setVisibility(View.GONE);
        if (refreshLayout != null)
            refreshLayout.setVisibility(View.VISIBLE);
    }

    private void applyTitle() {
        Resources resources = activity.getResources();
        String title = resources.getString(R.string.recent_search_title);

        setToolbarTitle(title);
    }

    /**
     * Runs from onPrepareOptionsMenu each time the menu is rebuilt, so the presenter's stored
     * keywords are written back into the field after a filter result or menu refresh. Passing
     * false to setQuery fills the text without submitting a new search. Focus is cleared and the
     * keyboard hidden so expanding the view does not pop up the keyboard.
     */
    private void configureSearchView() {
        enableCustomToolbar();
        if (searchView != null) {
            searchEditText.setHintTextColor(activity.getResources().getColor(R.color.grey));
            searchEditText.setHint("Search history");
            searchEditText.setTextColor(activity.getResources().getColor(R.color.black));
            searchView.onActionViewExpanded();
            FilterHistoryBean historyFilter = presenter.getHistoryFilter();
            if (StringUtils.isNotEmpty(historyFilter.getKeywords())) {
                searchView.setQuery(historyFilter.getKeywords(), false);
            }
            searchView.setSubmitButtonEnabled(false);
            searchView.clearFocus();
            Utility.hideKeyboard(searchView);
        }
    }

    private void bindViews() {
        historyList = (ListView) rootView.findViewById(R.id.search_history_list);
        savedSearchText = (TextView) rootView.findViewById(R.id.saved_search_text);
        resultList = (ListView)rootView.findViewById(R.id.listView);
        refreshLayout = (SwipePullToRefresh)rootView.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout)rootView.findViewById(R.id.empty);
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.search_empty_layout);

        // The adapter starts with an empty list; rows appear only when the presenter calls
        // showRoleHistory.
        ArrayList<RoleHistoryBean.TalentHistories> mItems = new ArrayList<>();
        adapter = new RoleHistoryAdapter(mItems, true, emailListener);

        refreshLayout.setColorSchemeResources(R.color.orange);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        resultList.setAdapter(adapter);

    }

    /**
     * A search runs only on submit: onQueryTextChange returns true without calling the presenter,
     * so typing alone changes nothing.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            FilterHistoryBean historyBean = presenter.getHistoryFilter();
            historyBean.setKeywords(query);
            // Restarts at page 1 and clears the held history so the new keyword's results are not
            // appended to the old ones. Both flags are passed as false, so no indicator is marked
            // as running for this search.
            historyBean.setPageIndex(1);

            presenter.clearHistory();
            presenter.applyHistoryFilterSearch(historyBean, null, false, false);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            return true;
        }
    };

    /**
     * Hands the current trimmed query and the presenter's history types to HistoryFilterFragment;
     * the chosen filter comes back through onFragmentResult. Any exception is logged and the
     * screen stays as it is.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                HistoryFilterFragment fragment = new HistoryFilterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("keyWords", StringUtils.trimOrEmpty(searchView.getQuery().toString()));
                bundle.putSerializable("filterType", presenter.getHistoryTypes());
                fragment.setArguments(bundle);
                pageTransitionHide(fragment);

                Utility.hideKeyboard(rootView);
            } catch (Exception e) {
                LogUtils.logException("MostRecentSearchFragment", e);
            }
        }
    };

    /**
     * Pull-to-refresh restarts at page 1 and clears the load-more flag. isRefreshing stays true
     * until stopLoading, so that callback stops the refresh spinner and not the load-more
     * footer.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefreshing = true;
            isLoadingMore = false;
            presenter.setPage(1);
            if (!isLoadingMore) {
                // Reuses the presenter's stored filter, so keywords and dates from the last submit
                // or filter result still apply to the refreshed page.
                FilterHistoryBean historyBean = presenter.getHistoryFilter();
                presenter.applyHistoryFilterSearch(historyBean, null, isRefreshing, isLoadingMore);
            }
        }
    };

    private SwipePullToRefresh.OnLoadListener loadListener = new SwipePullToRefresh.OnLoadListener() {
        @Override
        public void onLoad() {
            // A second load request while one is pending only stops the new footer, so at most one
            // load-more request is in flight.
            if (isLoadingMore) {
                refreshLayout.setLoading(false);
                return;
            }

            // The flags are set before the request so that stopLoading, called later by the
            // presenter, clears the footer and not the refresh spinner.
            isLoadingMore = true;
            isRefreshing = false;
            // A request is made only when the presenter reports hasMoreHistory. Otherwise the
            // footer is stopped at once, or it would keep spinning with nothing to clear it.
            if (!isRefreshing && presenter.hasMoreHistory()) {
                FilterHistoryBean historyBean = presenter.getHistoryFilter();
                // The page is advanced before the search so the request fetches the next page of
                // the same filter.
                presenter.nextPage();
                presenter.applyHistoryFilterSearch(historyBean, null, isRefreshing, isLoadingMore);
            } else {
                isLoadingMore = false;
                refreshLayout.setLoading(false);
            }
        }
    };

    /**
     * Uses the window token of the fragment's root view to dismiss the soft keyboard.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showRoleHistory(List<RoleHistoryBean.TalentHistories> item, String resultCount) {
        // With an empty list the refresh layout is hidden and the empty layout shown; one or more
        // items reverse this. For example, a search that returns zero items leaves only the empty
        // layout visible.
        if (adapter != null) {
            adapter.setResultCount(resultCount);
            adapter.setItems(item);
            if (item.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        if (presenter.isHistoryActive()) {
            resultList.clearFocus();
            // setSelection is posted so it runs after the list has laid out the new items; calling
            // it at once could scroll against the old contents.
            resultList.post(new Runnable() {
                @Override
                public void run() {
                    resultList.setSelection(0);
                }
            });
        }

        // Runs on every result, so the keyboard closes once a search has returned.
        searchView.clearFocus();
        Utility.hideKeyboard(searchView);
    }

    @Override
    public void setHistoryLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onFragmentResult(Bundle data) {
        // Rebuilding the menu makes onPrepareOptionsMenu and configureSearchView run again, which
        // writes the filter's keywords back into the search field.
        activity.invalidateOptionsMenu();

        super.onFragmentResult(data);

        FilterHistoryBean historyBean = presenter.getHistoryFilter();

        if (data != null) {
            // A filter saved by HistoryFilterFragment under its cache key takes precedence over
            // the presenter's current one; without a cache entry the current filter is searched
            // again. With null data nothing is searched.
            if (ACacheHelper.hasCache(activity, HistoryFilterFragment.cacheKey())) {
                historyBean = (FilterHistoryBean) ACacheHelper.getObjectFromCache(activity, HistoryFilterFragment.cacheKey(), true);
            }

            // An open-ended range gets today as its end: a from date with an empty to date becomes
            // from date through DateUtils.currentDateString().
            if (StringUtils.isNotEmpty(historyBean.getFromDate()) && StringUtils.isEmptyString(historyBean.getToDate())) {
                historyBean.setToDate(DateUtils.currentDateString());
            }

            historyBean.setPageIndex(1);

            // The filter is stored in the presenter before searching, so later refreshes and
            // load-more pages keep using it.
            presenter.applyHistoryFilter(historyBean);
            presenter.clearHistory();
            presenter.applyHistoryFilterSearch(historyBean, null, false, false);
        }
    }

    @Override
    public void stopLoading() {
        // Load-more is checked first, and only one indicator is cleared per call. After onLoad,
        // isLoadingMore is true and isRefreshing false, so only the footer stops; after onRefresh
        // only the spinner stops.
        if (isLoadingMore) {
            isLoadingMore = false;
            refreshLayout.setLoading(false);
        } else if (isRefreshing) {
            isRefreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    // Opens the mail screen for a screener's e-mail address if that address is active
    RoleHistoryHolder.ScreenerClickListener emailListener = new RoleHistoryHolder.ScreenerClickListener() {
        @Override
        public void onScreenerEmailClick(final String emailName, final int shareFlag) {

            // The loading indicator is shown before the check and hidden in both the failure and
            // the result callback.
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, emailName, BaseApplication.getInstance().getUserId2(), new EmailActiveUtil.EmailCheckCallback() {

                @Override
                public void onFailure() {
                    hideLoading();
                }

                @Override
                public void onResult(boolean allowed, String email) {
                    hideLoading();
                    // The result can arrive after the fragment has left its activity; returning
                    // here avoids starting an activity or dialog from a detached fragment.
                    if (!isAdded()) return;
                    if (allowed) {
                        Intent mailIntent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
                        // The mail screen opens in a new task and is kept out of the recent-apps
                        // list.
                        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mailIntent.putExtra("EXTRA_EM_NAME", emailName);
                        mailIntent.putExtra("EXTRA_SHARE_FLAG", shareFlag);
                        activity.startActivity(mailIntent);
                    } else {
                        // When the address is not allowed, only a dismissable message is shown and
                        // no mail screen opens.
                        DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
                    }
                }
            });
        }
    };

    @Override
    public void attachItemActions() {

        adapter.setActionListener(new RoleHistoryAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(int roleId) {
                workFragment.openRecordForActivity(activity, roleId);
            }

            @Override
            public void onCommentClick(int roleId) {
                ActivityHistoryFragment fragment = new ActivityHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("roleId", roleId);
                fragment.setArguments(bundle);
                pageTransitionHide(fragment);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this the options menu is never prepared, so the SearchView, its listeners and
        // the filter button would never be bound.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The presenter and work fragment are created only when no presenter exists yet;
        // onCreateView replaces the presenter with a new one either way.
        if (presenter == null) {
            presenter = new ProfileHistoryPresenter(this);
            initWorkFragment();
        }
    }

    @Override
    public boolean onBackPress() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before initViews so that views and listeners bound there can
        // reach it.
        rootView = inflater.inflate(R.layout.fragment_most_recent_search, container, false);
        presenter = new ProfileHistoryPresenter(this);
        initViews();

        initWorkFragment();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError("MostRecentSearchFragment", "SearchFilterRoles Fragments onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter = null;
        hideKeyboard();
        // Removing the cached filter keeps a later instance of this screen from picking up a
        // filter chosen during this one.
        ACacheHelper.clearCache(activity, HistoryFilterFragment.cacheKey());
        LogUtils.logError("MostRecentSearchFragment", "SearchFilterRoles Fragments onDestroyView");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Inflates the menu on every prepare and looks the SearchView up again, so searchView
        // always points at the current menu's action view.
        activity.getMenuInflater().inflate(R.menu.menu_search_roles, menu);
        MenuItem roleSearch = menu.findItem(R.id.menuItem_Search);
        searchView = (SearchView) roleSearch.getActionView();

        if (searchView != null) {
            searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchView.setOnQueryTextListener(queryListener);
            // The filter button sits inside the SearchView's own layout; if the layout lacks it,
            // no filter listener is set.
            View btnFilter = searchView.findViewById(R.id.search_filter_btn);
            if (btnFilter != null) {
                btnFilter.setOnClickListener(filterClickListener);
            }

            this.configureSearchView();
        }
    }
}
