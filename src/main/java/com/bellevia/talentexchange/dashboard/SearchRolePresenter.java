/*
 * Runs role searches for one view by flattening a filter into a string map and posting it to the
 * search endpoint. Roles from each page are appended to one shared list, along with the total,
 * sort options and searched areas. cacheRoleData fetches the filter option data once and stores it
 * under a user-prefixed key. Each search response writes its sort list into that entry if the
 * entry has none, and getCurrentFilter rebuilds a filter for the filter screen from the entry.
 * Saved searches come from a personalization endpoint. searchSavedFilter loads one saved filter
 * and runs it as a new search, so it shares the role list, page and total with normal searches.
 */
package com.bellevia.talentexchange.dashboard;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FilterBean;
import com.bellevia.talentexchange.common.models.FilterInformationBean;
import com.bellevia.talentexchange.common.models.FindRoleData;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.models.FindRoleResponse;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.SavedSearchBean;
import com.bellevia.talentexchange.common.models.assembler.SearchRoleAssembler;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.JsonUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PersonalizationLoader;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchRolePresenter implements SearchContract.FilterView {

    private static final String TAG = "com.bellevia.talentexchange.d.g";

    private static final String SEARCH_ROLE_PATH = ApiConfig.BASE_URL + "api/Search/Role";
    private static final String ROLE_DATA_PATH = ApiConfig.BASE_URL + "api/search/role/Data";
    // Cache keys are the request paths prefixed with the user id; this one is built on each call
    public static String searchRoleUrl() {
        return BaseApplication.getInstance().getUserId2().concat(SEARCH_ROLE_PATH);
    }
    /**
     * Computed once when the presenter is created, so the key keeps the user id of that moment.
     */
    private final String ROLE_DATA_URL = BaseApplication.getInstance().getUserId2().concat(ROLE_DATA_PATH);
    
    private final SearchContract.RoleView view;
    private String personalizationUrl = ApiConfig.BASE_URL+ "api/User/PersonalizationExtension/All/2";
    private List<RoleBean> roles = null;
    /**
     * The filter of the last search, held as a clone of the bean that was sent. Response callbacks
     * update its sort list, sort and searched areas.
     */
    private FilterBean filter;
    /**
     * Rebuilt from the cached role data by loadFilterFromCache, separately from filter.
     */
    private FilterBean cachedFilter;
    /**
     * Pages start at 1. setPage sets the page, nextPage moves to the next one, and isFirstPage
     * is true only while this is still 1.
     */
    private int pageIndex = 1;
    /**
     * Server total from the last successful response, compared with roles.size() by hasMoreRoles.
     */
    private int totalRecords;
    private SavedSearchBean savedSearch;
    private List<SavedSearchBean.SavedSearchSub> savedSearchSubs;
    private List<FindRoleDataDetails> sortByList;
    /**
     * Replaced only when a keyword search returns results, so a search with no results keeps the
     * previous areas.
     */
    private List<FindRoleDataDetails> searchedAreas;

    public SearchRolePresenter(SearchContract.RoleView view){
        this.view = view;
        roles = new ArrayList<>();
        filter = new FilterBean();
        cachedFilter = new FilterBean();
    }

    /**
     * Adds the sort list only when the cached role data has no sort list or an empty one, so a
     * non-empty cached list is never replaced. Without a cache entry nothing is written.
     */
    private void updateSortByCache(List<FindRoleDataDetails> sortByList){
        if(ACacheHelper.hasCache(BaseApplication.getContext(), ROLE_DATA_URL)){
            FindRoleData findRoleData = JsonUtils.fromJson(ACacheHelper.getJsonFromCache(BaseApplication.getContext(), ROLE_DATA_URL, true), FindRoleData.class);
            if(findRoleData != null && (findRoleData.getSortByList() == null || findRoleData.getSortByList().size() == 0)){
                findRoleData.setSortByList(sortByList);
                try {
                    ACacheHelper.setJsonToCache(BaseApplication.getContext(), ROLE_DATA_URL, new Gson().toJson(findRoleData));
                } catch (NullPointerException e) {
                    LogUtils.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Rebuilds cachedFilter from the cached role data on every call. With no cache entry, the
     * previous cachedFilter is kept. Search areas come from the last search response, not from the
     * cache, as a copy: the filter of that search holds the same list.
     */
    private void loadFilterFromCache(){
        if(ACacheHelper.hasCache(view.getContext(), ROLE_DATA_URL)){
            FindRoleData findRoleData = JsonUtils.fromJson(ACacheHelper.getJsonFromCache(view.getContext(), ROLE_DATA_URL, true), FindRoleData.class);
            if (findRoleData == null) {
                return;
            }
            cachedFilter = new FilterBean();
            cachedFilter.setSelectedRateRanges(findRoleData.getRateRanges());
            cachedFilter.setRadius(findRoleData.getRadius());
            cachedFilter.setSelectedTravelTypes(findRoleData.getTravelTypes());
            cachedFilter.setSelectedFocusAreas(findRoleData.getFocusAreas());
            cachedFilter.setSortByList(findRoleData.getSortByList());
            cachedFilter.setSelectedsearchAreas(searchedAreas == null ? null : new ArrayList<>(searchedAreas));
        }
    }

    @Override
    public void setPage(int page) {
        pageIndex = page;
    }

    @Override
    public void setRoleFavourite(final int roleId, final boolean favourite) {
        // Only the first role with this id is updated and redrawn. With no match nothing changes.
        if(roles!=null) {
            for (int i = 0; i < roles.size(); i++) {
                RoleBean roleBean = roles.get(i);
                if (roleBean.getRoleId() == roleId) {
                    roleBean.setFavourite(favourite);
                    view.showRole(roleBean);
                    break;
                }
            }
        }
    }

    @Override
    public void applyFilter(FilterBean filterBean) {
        filter = filterBean;
    }

    @Override
    public void applyFilterSearch(final FilterBean filterBean, final String cacheKey, final boolean isNew,
                                  final boolean isLoad) {

        if (BaseApplication.getInstance().hasValidToken()) {
            // The loading indicator is shown only for a plain refresh, not for a new search or a
            // load-more.
            if (!isNew && !isLoad) {
                view.setLoading(true);
            }
            // These values overwrite fields on the caller's bean before it is flattened.
            filterBean.setAllroles(true);
            filterBean.setPageIndex(pageIndex);
            filterBean.setIsRoleIamEngagementManager(false);
            filterBean.setIsRoleIhaveCreated(false);
            Map<String, String> mapParams;
            try {
                // Fields named in the two arrays are handled separately by objectToMap. If the
                // conversion throws, the method returns with no request sent.
                mapParams = Utility.objectToMap(filterBean, new String[]{"industries"}, new String[]{"addedIndustries"});
            } catch (Exception e) {
                return;
            }
            try {
                // After this, the callback's edits go to the clone and not to the caller's bean.
                // If cloning throws, filter keeps its previous value.
                filter = filterBean.clone();
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            }
            LogUtils.logError(TAG, "Rowan dost mapParams->>" + new Gson().toJson(mapParams));
            ApiClient.post(view.getContext(), SEARCH_ROLE_PATH, cacheKey, new Gson().toJson(mapParams), new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        FindRoleResponse res = JsonUtils.fromJson(response, FindRoleResponse.class);
                        if (res != null) {
                            // Status 2 shows a network error message and leaves the list and total
                            // unchanged. The finally block still redraws the current list.
                            if (res.getResponseStatus() == 2) {
                                view.showMessage(view.getContext().getString(R.string.net_work_error));
                            } else {
                                totalRecords = res.getTotalNumberOfRecords();
                                sortByList = res.getSortByList();
                                // The sort list is written into the cached role data before the
                                // roles are processed, so getCurrentFilter can pick it up later.
                                updateSortByCache(sortByList);
                                if (filter != null) {
                                    LogUtils.logError(TAG, "showSearchRoleList>>>" + totalRecords + " " + (res.getRoles() == null ? 0 : res.getRoles().size()));
                                    filter.setSortByList(res.getSortByList());
                                }
                                if (res.getRoles() != null) {
                                    // The old list is cleared only when the response carries a
                                    // roles list. A null list on a new search leaves the old roles
                                    // in place.
                                    if (isNew) {
                                        clearRoles();
                                    }
                                    if (filter.ismIsSearch()) {
                                        // Example: a keyword search with a total of 0 and an empty
                                        // list appends nothing and keeps the previous searched
                                        // areas, but the sort below is still copied.
                                        if (totalRecords != 0 || res.getRoles().size() != 0) {
                                            roles.addAll(res.getRoles());
                                            filter.setSelectedsearchAreas(res.getSearchedAreas());
                                            searchedAreas = res.getSearchedAreas();
                                        }
                                        filter.setSort(res.getSort());
                                    } else {
                                        roles.addAll(res.getRoles());
                                    }
                                } else {
                                    LogUtils.logError(TAG, "res.getRoles() == null");
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        LogUtils.logException(TAG, e);
                    } catch (Exception e) {
                        LogUtils.logException(TAG, e);
                    } finally {
                        view.setLoading(false);
                        String txt = "";
                        // Example: a total of 1 gives "1 " plus the singular string, 40 gives "40
                        // " plus the plural string, and 0 gives empty text.
                        if (totalRecords > 0) {
                            txt = totalRecords == 1 ? totalRecords + " " + view.getContext().getResources().getString(R.string.result_singular) :
                                    totalRecords + " " + view.getContext().getResources().getString(R.string.result_plural);
                        }
                        if(roles!=null) {
                            view.showRoles(roles, txt);
                        }
                        view.stopLoading();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.setLoading(false);
                }
            });
        }

    }

    @Override
    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    @Override
    public void loadSavedSearches() {
        // The indicator is cleared as soon as a response arrives, before parsing. It is also
        // cleared on a network error.
        view.setLoading(true);
        ApiClient.get(view.getContext(), personalizationUrl, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    view.setLoading(false);
                    Gson gson = new Gson();
                    savedSearch = gson.fromJson(response, SavedSearchBean.class);
                    // The list is shown only for status 1 with a non-null list. Any other response
                    // shows nothing.
                    if (savedSearch != null && savedSearch.getResponseStatus() == 1 && savedSearch.getPersonalizationExtensions() != null) {
                        savedSearchSubs = savedSearch.getPersonalizationExtensions();
                        for (int i = 0; i < savedSearchSubs.size(); i++) {
                            // Entries with empty filter information are skipped. Otherwise the
                            // JSON is parsed into FilterInformationBean when
                            // getFilterInformationUI() is null, and into FilterBean when it is
                            // not, each stored by its own setter.
                            if (StringUtils.isNotEmpty(savedSearchSubs.get(i).getFilterInformation()))
                                if (savedSearchSubs.get(i).getFilterInformationUI() == null) {
                                    FilterInformationBean filterInformationBean = gson.fromJson(savedSearchSubs.get(i).getFilterInformation(), FilterInformationBean.class);
                                    savedSearchSubs.get(i).setFilterInformationsBean(filterInformationBean);
                                } else {
                                    FilterBean filterBeans = gson.fromJson(savedSearchSubs.get(i).getFilterInformation(), FilterBean.class);
                                    savedSearchSubs.get(i).setFilterInformationBean(filterBeans);
                                }
                        }
                        view.showSavedSearches(savedSearchSubs);
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.logException(TAG, e);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError(TAG, "onErrorResponse " + error);
                view.setLoading(false);
            }
        });
    }

    @Override
    public void searchSavedFilter(final int itemId) {
        view.setLoading(true);
        PersonalizationLoader.loadFilterInformation(view.getContext(), itemId, new PersonalizationLoader.FilterCallback() {
            @Override
            public void onError(VolleyError error) {
                view.setLoading(false);
            }

            @Override
            public void onFilterLoaded(String information) {
                // If the saved information is empty, the current filter is searched unchanged.
                if (!TextUtils.isEmpty(information)) {
                    Gson gson = new Gson();
                    filter = gson.fromJson(information, FilterBean.class);
                }
                // Runs as a new search with no cache key, so the roles are cleared when it
                // responds. It uses the current pageIndex, which is not reset here.
                applyFilterSearch(filter, null, true, false);
            }
        });
    }

    @Override
    public void clearRoles() {
        if(roles!=null) {
            roles.clear();
        }
    }

    @Override
    public FilterBean getCurrentFilter() {
        // cachedFilter is refreshed first. The assembler then receives both the refreshed cached
        // filter and the last search filter, and the cached one is returned.
        loadFilterFromCache();
        SearchRoleAssembler.restoreQueryBeanFromHistory(cachedFilter, filter);
        return cachedFilter;
    }

    @Override
    public FilterBean getDefaultFilter() {
        // Returns the filter of the last search, the same object the response callbacks update.
        return filter;
    }

    @Override
    public boolean hasMoreRoles() {
        // Example: 10 roles loaded with a total of 35 gives true. Before any response the total is
        // 0, so it gives false.
        return roles!=null && roles.size()<totalRecords;
    }

    @Override
    public void nextPage() {
        ++pageIndex;
    }

    @Override
    public void cacheRoleData() {
        // Fetches only when no entry exists. The response is stored as raw text, and errors are
        // ignored, so a later call tries again.
        if (!ACacheHelper.hasCache(BaseApplication.getContext(), ROLE_DATA_URL)) {
            // The request goes to the plain data path, while the result is stored under the
            // user-prefixed key that updateSortByCache and loadFilterFromCache read.
            ApiClient.get(view.getContext(), ROLE_DATA_PATH, new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        ACacheHelper.setJsonToCache(BaseApplication.getContext(), ROLE_DATA_URL, response);
                    } catch (NullPointerException e) {
                        LogUtils.logException(TAG, e);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }
}
