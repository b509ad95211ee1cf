/*
 * Runs a role search screen that shows either a list of saved searches or a list of role results,
 * with SearchRolePresenter doing the searching and calling back through the
 * SearchContract.RoleView methods (showRoles, showSavedSearches, showRole, stopLoading).
 * onCreateView inflates the layout, creates a new presenter and runs loadInitialData, which
 * chooses one starting search from the fragment arguments or else shows the saved search history.
 * Query submission, history taps, pull-to-refresh, load-more and results coming back from other
 * screens each build a FilterBean and pass it to presenter.applyFilterSearch. The isRefreshing and
 * isLoadingMore flags are shared between the refresh and load-more listeners and stopLoading,
 * which uses them to stop the right indicator. presenter is set to null in onDestroyView and
 * recreated in onCreateView, so code that uses it runs between those two calls.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.RoleListAdapter;
import com.bellevia.talentexchange.common.adapters.SavedSearchAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FilterBean;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.SavedSearchBean;
import com.bellevia.talentexchange.common.models.assembler.SearchRoleAssembler;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.SwipePullToRefresh;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.dashboard.SearchContract;
import com.bellevia.talentexchange.dashboard.SearchRolePresenter;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.List;

public class MostRecentSearchFragment extends ToolbarFragment implements SearchContract.RoleView {
    private View rootView;
    /**
     * Set by roleItemClickListener to the clicked row; showRole replaces the bean in that row and
     * then resets this to -1, so later showRole calls change nothing until another click.
     */
    private int selectedPosition;
    private ListView searchHistoryList;
    private ListView resultsList;
    private EditText searchEditText;
    private SwipePullToRefresh refreshLayout;
    private RelativeLayout emptyView;
    private LinearLayout searchEmptyLayout;
    private TextView savedSearchText;
    private SearchView searchView;
    private String personalizationUrl = ApiConfig.BASE_URL + "api/User/PersonalizationExtension/All/2";
    private SearchContract.FilterView presenter;
    private List<RoleBean> roles = null;
    private SavedSearchAdapter savedSearchAdapter;
    private RoleListAdapter roleAdapter = null;
    private int initialIndex = 0;
    /**
     * Set by pull-to-refresh and cleared by stopLoading; role clicks are ignored while it is true.
     */
    boolean isRefreshing = Boolean.FALSE;
    /**
     * Set by load-more and cleared by stopLoading; a second load-more while it is true only stops
     * the indicator and does not search again.
     */
    boolean isLoadingMore = Boolean.FALSE;
    /**
     * The sort choices are received from the filter screen in onFragmentResult and passed back to
     * it by filterButtonListener under the same key names, so they persist between visits.
     */
    private boolean sortFlag=false;
    private boolean sortByRelevance=false;
    /**
     * Parsed from the arguments by hasPersonalizationExtension; only a value above 0 starts a
     * saved-filter search.
     */
    private int personalizationExtensionId=0;

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Typing alone never searches; returning true consumes the change.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Old results are cleared and the results view shown before the search, which uses the
            // default filter with the typed keyword and allroles false; both trailing false
            // arguments mean stopLoading has no indicator to stop.
            presenter.clearRoles();
            setViewState(1);
            FilterBean defaultFilterBean = presenter.getDefaultFilter();
            defaultFilterBean.setKeyword(query);
            defaultFilterBean.setAllroles(false);
            presenter.applyFilterSearch(defaultFilterBean, null, false, false);
            return true;
        }
    };
    private View.OnClickListener filterButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Any exception while building the filter screen is logged, and the screen then does
            // not open.
            hideKeyboard();
            try{
                // The current search box text is copied into the default filter first, so a typed
                // keyword that was never submitted still goes along.
                presenter.getDefaultFilter().setKeyword(searchView.getQuery().toString());
                RoleFilterFragment roleFilterFragment = new RoleFilterFragmentViews();
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_FILTER_DATA", presenter.getCurrentFilter());
                bundle.putBoolean("SELECT_SORT_FLAG",sortFlag);
                bundle.putBoolean("SELECT_SORT_RELEVANCE_FLAG",sortByRelevance);
                roleFilterFragment.setArguments(bundle);
                pageTransitionHide(roleFilterFragment);
            } catch (Exception ex){
                LogUtils.logException("MostRecentSearchFragment",ex);
            }
        }
    };
    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemID) {
            setViewState(1);
            FilterBean filterInformationMode = new FilterBean();
            // A saved search with no UI filter info falls back to the all-roles model from its
            // filter information beans; otherwise its filter information bean is used.
            if(savedSearchAdapter.getSearch(position).getFilterInformationUI() == null) {
                filterInformationMode = savedSearchAdapter.getSearch(position).getFilterInformationsBean().getAllRolesFilterModel();
            }else{
                filterInformationMode = savedSearchAdapter.getSearch(position).getFilterInformationBean();
            }
            // The keyword is only shown in the box; false means setQuery does not submit it, so no
            // second search starts.
            if(StringUtils.isNotEmpty(filterInformationMode.getKeyword()))
                searchView.setQuery(filterInformationMode.getKeyword(), false);
            // Page 1 so a saved search always restarts from the first page of results.
            filterInformationMode.setPageIndex(1);
            presenter.clearRoles();
            presenter.applyFilterSearch(filterInformationMode, null, false, false);
        }
    };

    //加载role
    private AdapterView.OnItemClickListener roleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemID) {
            // A click is ignored when canClick() is false or while a pull-to-refresh is running.
            if (!canClick()) {
                return;
            } else {
                if (isRefreshing) {
                    return;
                }
            }
            com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logRoleClick(roleAdapter.getRoleBean(position).getRoleName());
            // Remembered so that a later showRole call replaces this row's bean.
            selectedPosition = position;
            RoleBean roleBean = roleAdapter.getRoleBean(position);
            openRoleDetail(roleBean.getRoleId());
        }
    };

    private void openRoleDetail(int roleId) {
        pageTransitionHide(RoleDetailsContainerFragment.newInstance(roleId));

    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // These flags tell stopLoading which indicator to stop when the search finishes.
            isRefreshing = true;
            // isLoadingMore is cleared just above, so the check below always passes and every
            // refresh searches the default filter from page 1.
            isLoadingMore = false;
            presenter.setPage(1);
            if(!isLoadingMore) {
                FilterBean defaultFilterBean = presenter.getDefaultFilter();
                presenter.applyFilterSearch(defaultFilterBean, null, isRefreshing, isLoadingMore);
            }
        }
    };

    private SwipePullToRefresh.OnLoadListener loadMoreListener = new SwipePullToRefresh.OnLoadListener() {
        @Override
        public void onLoad() {
            // Guards against overlapping load-more requests.
            if (isLoadingMore) {
                refreshLayout.setLoading(false);
                return;
            }
            isLoadingMore = true;
            isRefreshing = false;
            // isRefreshing was just cleared, so this depends only on hasMoreRoles; nextPage runs
            // before the search so the next page is requested.
            if (!isRefreshing && presenter.hasMoreRoles()) {
                FilterBean defaultFilterBean = presenter.getDefaultFilter();
                presenter.nextPage();
                presenter.applyFilterSearch(defaultFilterBean, null, isRefreshing, isLoadingMore);
            } else {
                // With no more roles no search runs and stopLoading is never called, so the flag
                // and indicator are reset here.
                isLoadingMore = false;
                refreshLayout.setLoading(false);
            }

        }
    };

    public static MostRecentSearchFragment newInstance() {
        return new MostRecentSearchFragment();
    }

    /**
     * Returns true when the arguments carry a JSON filter ("filterInfo") or a focus-area name,
     * after giving the resulting filter to presenter.applyFilter; the caller runs the search. If
     * the JSON does not parse, the stack trace is printed, the default filter is kept and true is
     * still returned. With both present the focus area is applied on top of the parsed filter: for
     * filterInfo plus EXTRA_FOCUS_AREA "Finance" with id 7, the parsed filter gets one selected
     * focus area Finance/7, an empty keyword, and applyFilter is called twice.
     */
    private boolean applyArgumentFilter() {
        boolean hasFilter = false;
        if (getArguments() != null) {
            String key = getArguments().getString("EXTRA_FOCUS_AREA");
            // getInt gives 0 when the id is missing.
            int focusAreaId = getArguments().getInt("EXTRA_FOCUS_AREA_ID");

            String filterInfo = getArguments().getString("filterInfo");


            FilterBean filterBean = presenter.getDefaultFilter();
            presenter.setPage(1);

            if (!TextUtils.isEmpty(filterInfo)) {
                try{
                    Gson gson = new Gson();
                    filterBean = gson.fromJson(filterInfo, FilterBean.class);
                } catch(JsonSyntaxException ex){
                    ex.printStackTrace();
                }
                hasFilter = true;
                presenter.applyFilter(filterBean);

            }

            if (!TextUtils.isEmpty(key)) {
                List<FindRoleDataDetails> lists = new ArrayList<>();
                FindRoleDataDetails data = new FindRoleDataDetails();
                data.setIsSelected(true);
                data.setValue(key);
                data.setId(focusAreaId);
                lists.add(data);
                filterBean.setSelectedFocusAreas(lists);
                filterBean.setKeyword("");
                presenter.applyFilter(filterBean);
                hasFilter = true;
            }
        }

        return hasFilter;
    }
    /**
     * The id arrives as a string; a missing or non-numeric value throws NumberFormatException,
     * which is caught, and 0 or a negative number also gives false.
     */
    private boolean hasPersonalizationExtension(){
        boolean hasExtension = false;
        if (getArguments() != null) {
            try{
                personalizationExtensionId = Integer.parseInt(getArguments().getString("personalizationExtensionID"));
                if(personalizationExtensionId>0){
                    hasExtension = true;
                }
            } catch (NumberFormatException ex) {
            }
        }
        return hasExtension;
    }
    /**
     * bindViews runs before any search so adapters and listeners exist when presenter callbacks
     * arrive. A personalization id wins over an argument filter; applyFocusAreaFilter is reached
     * only when the arguments hold neither filterInfo nor a focus-area name, or when there are no
     * arguments.
     */
    private void loadInitialData() {
        AnalyticsTracker.getInstance(activity).sendScreenView("Search Role");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Search Role");
        setTitle();
        bindViews();
        presenter.cacheRoleData();
        if(hasPersonalizationExtension()){
            setViewState(1);
            presenter.searchSavedFilter(personalizationExtensionId);
        }else if (applyArgumentFilter()) {
            setViewState(1);
            FilterBean defaultFilterBean = presenter.getDefaultFilter();
            presenter.applyFilterSearch(defaultFilterBean, null, false, false);
        } else {
            applyFocusAreaFilter();
        }


    }

    /**
     * With no arguments the saved history is shown. With arguments but neither the searchRoleUrl()
     * flag nor a focus-area name it returns without searching, leaving the views as laid out.
     */
    private void applyFocusAreaFilter() {

        if (getArguments() != null) {
            String key = getArguments().getString("EXTRA_FOCUS_AREA");
            int focusAreaId = getArguments().getInt("EXTRA_FOCUS_AREA_ID");

            FilterBean defaultFilterBean = null;


            // With the searchRoleUrl() flag, the default filter is searched as it is. Without it,
            // a non-empty focus area is required, otherwise nothing is searched.
            if (getArguments().getBoolean(SearchRolePresenter.searchRoleUrl(), false)) {
                defaultFilterBean = presenter.getDefaultFilter();

            } else {
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                List<FindRoleDataDetails> lists = new ArrayList<>();
                FindRoleDataDetails data = new FindRoleDataDetails();
                data.setIsSelected(true);
                data.setValue(key);
                data.setId(focusAreaId);
                lists.add(data);
                defaultFilterBean = presenter.getDefaultFilter();
                defaultFilterBean.setSelectedFocusAreas(lists);
                defaultFilterBean.setPageIndex(1);
                defaultFilterBean.setKeyword("");
            }

            presenter.applyFilterSearch(defaultFilterBean, null, false, false);
        } else {
            showEmptyHistory();
        }

    }

    private void setTitle() {
        setToolbarTitle(activity.getResources().getString(R.string.recent_search_title));
    }


    /**
     * Expands the search action view and prefills the default filter's keyword, then clears focus
     * and hides the keyboard so the screen does not open with the keyboard up.
     */
    private void setupSearchView() {
        enableCustomToolbar();
        if (searchView != null) {

            // searchEditText is looked up in onPrepareOptionsMenu just before this method is
            // called.
            searchEditText.setHintTextColor(activity.getResources().getColor(R.color.grey));
            searchEditText.setTextColor(activity.getResources().getColor(R.color.black));

            searchView.onActionViewExpanded();
            FilterBean defaultFilterBean = presenter.getDefaultFilter();
            if (StringUtils.isNotEmpty(defaultFilterBean.getKeyword()))
                searchView.setQuery(defaultFilterBean.getKeyword(), false);
            searchView.setSubmitButtonEnabled(false);
            searchView.clearFocus();
            Utility.hideKeyboard(searchView);
        }
    }

    /**
     * List views and listeners are bound again on every view creation, while the role adapter is
     * created only once and reused if the view is recreated.
     */
    private void bindViews() {
        searchHistoryList = (ListView) rootView.findViewById(R.id.search_history_list);
        savedSearchText = (TextView) rootView.findViewById(R.id.saved_search_text);
        searchHistoryList.setOnItemClickListener(historyItemClickListener);
        resultsList = (ListView) rootView.findViewById(R.id.listView);
        refreshLayout = (SwipePullToRefresh) rootView.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        searchEmptyLayout = (LinearLayout) rootView.findViewById(R.id.search_empty_layout);
        if (roleAdapter == null) {
            roleAdapter = new RoleListAdapter(activity, null);
            roleAdapter.setOnItemClickListener(roleItemClickListener);
        }

        refreshLayout.setColorSchemeResources(R.color.orange);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadMoreListener);
        resultsList.setAdapter(roleAdapter);
    }

    /**
     * The history view is shown first; the saved searches arrive later through showSavedSearches.
     */
    private void showEmptyHistory() {
        setViewState(2);
        presenter.loadSavedSearches();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 2 shows the saved search history; any other value shows the role results
    public void setViewState(int state) {
        // State 2 leaves savedSearchText untouched; showSavedSearches shows it only when there are
        // saved searches.
        if (state == 2) {
            if (searchHistoryList != null) {
                searchHistoryList.setVisibility(ListView.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }

        } else {
            if (searchHistoryList != null) {
                searchHistoryList.setVisibility(ListView.GONE);
            }
            if (savedSearchText != null) {
                savedSearchText.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showRole(RoleBean bean) {
        if (selectedPosition != -1) {
            roleAdapter.setRoleBean(selectedPosition, bean);
            selectedPosition = -1;
        }
    }

    @Override
    public void showSavedSearches(List<SavedSearchBean.SavedSearchSub> searches) {
        if (searches == null || searches.size() == 0) {
            savedSearchText.setVisibility(View.GONE);
        } else {
            savedSearchText.setVisibility(View.VISIBLE);
            savedSearchAdapter = new SavedSearchAdapter(activity, searches);
            searchHistoryList.setAdapter(savedSearchAdapter);
        }
    }

    @Override
    public void showRoles(List<RoleBean> roles,String headerText) {
        if (roleAdapter != null) {
            roleAdapter.setHeaderText(headerText);
            roleAdapter.setRoles(roles);
            if (roles.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                searchEmptyLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                searchEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // On the first page the list is scrolled back to the top; posting the call delays it until
        // the list has handled the new data.
        if (presenter != null && presenter.isFirstPage()) {
            resultsList.clearFocus();
            resultsList.post(new Runnable() {
                @Override
                public void run() {
                    // 选择ListView第一项
                    resultsList.setSelection(0);
                }
            });
        }
        // searchView comes from onPrepareOptionsMenu; the keyboard is hidden after every result.
        searchView.clearFocus();
        Utility.hideKeyboard(searchView);
    }

    @Override
    public void showMessage(String msg) {

        ToastUtils.showMessage(activity, msg);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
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
    public void stopLoading() {
        if (isLoadingMore) {
            isLoadingMore = Boolean.FALSE;
            refreshLayout.setLoading(false);
        } else if (isRefreshing) {
            isRefreshing = Boolean.FALSE;
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * called when the fragment's parent activity has been created and it's onCreate method has been called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onPrepareOptionsMenu, which is where searchView and its listeners are set up.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        // onCreateView replaces this presenter with a new one in any case.
        super.onAttach(context);
        if (presenter == null) {
            presenter = new SearchRolePresenter(this);
        }
    }

    @Override
    public boolean onBackPress() {

        // With more than one entry on the back stack, one entry is popped; otherwise the stack is
        // popped at once and FragmentFactory's fragment 1 is opened. Returning true marks the back
        // press as handled.
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            this.activity.getSupportFragmentManager().popBackStack();
        } else {
            this.activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
            ToolbarFragment.pageTransition(activity, fragment, true);
        }
        return true;
    }

    /**
     * called by the application when the fragment view is created from its layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_most_recent_search, container, false);
        // Recreated on every view creation because onDestroyView sets presenter to null.
        this.presenter = new SearchRolePresenter(this);

        loadInitialData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError("MostRecentSearchFragment","SearchFilterRoles Fragments onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter = null;
        hideKeyboard();
        LogUtils.logError("MostRecentSearchFragment","SearchFilterRoles Fragments onDestroyView");
    }

    @Override
    public void onFragmentResult(Bundle result) {
        // Invalidating the menu makes onPrepareOptionsMenu run again and rebind the search view.
        activity.invalidateOptionsMenu();
        super.onFragmentResult(result);
        // With a null result nothing else happens. With source "roledetail", only the role's
        // favourite state changes, and only when the searchRoleUrl() flag is set. Any other source
        // restarts at page 1 with a fresh search.
        FilterBean filterBean = presenter.getDefaultFilter();
        if (result != null) {
            String source = result.getString("source");
            //返回的时候 如果是RoleDetailsContainerFragment
            if ("roledetail".equals(source)) {
                // Returning from role details only updates that role's state, and only when
                // searchRoleUrl() is set. The page is not reset.
                if (result.getBoolean(SearchRolePresenter.searchRoleUrl())) {
                    int roleId = result.getInt("roleId");
                    boolean check = result.getBoolean("check");
                    presenter.setRoleFavourite(roleId, check);
                }
            }else {
                presenter.setPage(1);
                if ("rolequery".equals(source)) {
                    sortFlag=result.getBoolean("SELECT_SORT_FLAG");
                    sortByRelevance=result.getBoolean("SELECT_SORT_RELEVANCE_FLAG");
                    FilterBean filterBeanModel = result.getParcelable("filterData");
                    // Filtering by starred roles makes the adapter drop a role from the list when
                    // it is unfavourited.
                    if (filterBeanModel.isSelectedStarredRoles()) {
                        roleAdapter.setRemoveOnUnfavourite(true);
                    } else {
                        roleAdapter.setRemoveOnUnfavourite(false);
                    }
                    // "rolequery" searches the converted filter from the filter screen; "Saved
                    // Search" and any other source search the default filter.
                    filterBean = SearchRoleAssembler.filterBy(filterBeanModel);
                } else if ("Saved Search".equals(source)) {
                    //do nothing

                }
                setViewState(1);
                filterBean.setAllroles(false);
                filterBean.setmIsSearch(true);
                filterBean.setPageIndex(1);
                // applyFilter runs before clearRoles and applyFilterSearch, so the filter is
                // handed to the presenter before the old results go and the new search starts.
                presenter.applyFilter(filterBean);
                presenter.clearRoles();
                presenter.applyFilterSearch(filterBean, null, false, false);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is inflated on every call, and searchView and searchEditText are reassigned to
        // the new views each time.
        activity.getMenuInflater().inflate(R.menu.menu_search_roles, menu);
        MenuItem search = menu.findItem(R.id.menuItem_Search);
        searchView = (SearchView) search.getActionView();
        if (searchView != null) {
            searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchView.setOnQueryTextListener(queryListener);
            // The filter button lives inside the search view's layout, so it is looked up there
            // and wired each time the menu is prepared.
            View view = searchView.findViewById(R.id.search_filter_btn);
            if (view != null) {
                view.setOnClickListener(filterButtonListener);
            }
            setupSearchView();
        }
    }
}
