/*
 * Keeps a paged list of talent history entries for one view, fetched by posting a filter as JSON
 * to the profile history search endpoint. Callers set the page with setPage or nextPage, then call
 * applyHistoryFilterSearch. The response callback stores the server's total and appends the
 * entries to one list that is shared across pages, clearing it first for a new search. It then
 * redraws the view with that list and a result count. hasMoreHistory compares the list size with
 * that total, and getHistoryTypes reads the history types from a cache entry keyed by user id.
 */
package com.bellevia.talentexchange.dashboard;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FilterHistoryBean;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileHistoryPresenter implements HistoryContract.FilterHistoryView {

    private static final String TAG = "com.bellevia.talentexchange.d.h";
    private static final String HISTORY_DATA_PATH = ApiConfig.BASE_URL + "api/Search/Profile/History/Data";

    private final HistoryContract.RoleHistoryView view;
    /**
     * Accumulates entries across pages. Only clearHistory empties it, and that runs when a new
     * search gets a response.
     */
    private List<RoleHistoryBean.TalentHistories> talentHistories = null;
    private FilterHistoryBean filterHistory;
    /**
     * Read into each request body by applyHistoryFilterSearch. initFilter copies it only once, at
     * construction, so later page changes do not reach filterHistory.
     */
    private int pageIndex = 1;
    /**
     * Server total from the last parsed response. It stays 0 until the first one arrives and keeps
     * its value when a response fails to parse.
     */
    private int totalRecords;

    public ProfileHistoryPresenter(HistoryContract.RoleHistoryView view){
        this.view = view;
        talentHistories = new ArrayList<>();
        initFilter("");
    }

    /**
     * Default filter: page size 10, the keyword in both keyword fields, no date range, every role
     * flag false and no activity types. Integer.valueOf throws NumberFormatException if the stored
     * user id is not numeric.
     */
    private void initFilter(String keyword){
        filterHistory = new FilterHistoryBean();
        filterHistory.setProfileID(Integer.valueOf(BaseApplication.getInstance().getUserId2()));
        filterHistory.setProfileID(Integer.valueOf(BaseApplication.getInstance().getUserId2()));
        filterHistory.setPageIndex(pageIndex);
        filterHistory.setPageSize(10);
        filterHistory.setKeywords(keyword);
        filterHistory.setKeywordSerachString(keyword);
        filterHistory.setFromDate(null);
        filterHistory.setToDate(null);
        filterHistory.setIsRoleIamAdditionalEM(false);
        filterHistory.setIsRoleIamEngagementLeader(false);
        filterHistory.setIsRoleIhaveCreated(false);
        filterHistory.setIsRoleIamEngagementManager(false);
        filterHistory.setSelectedActivityTypes(null);
    }

    @Override
    public void setPage(int page) {
        pageIndex = page;
    }

    @Override
    public void applyHistoryFilter(FilterHistoryBean filter) {
        // Stores the reference only. A later search uses it only if the caller passes
        // getHistoryFilter() back in.
        filterHistory = filter;
    }

    /**
     * The request body is built from filterBean, after its profile, page size and page are set.
     * The keyword is not applied here: callers set it on the filter.
     */
    @Override
    public void applyHistoryFilterSearch(final FilterHistoryBean filterBean, String keyword, final boolean isNew, final boolean isLoad) {
        if(BaseApplication.getInstance().hasValidToken()) {
            // The loading indicator is turned on only for a plain refresh. A new search (isNew) or
            // a load-more (isLoad) does not show it here.
            if(!isNew && !isLoad){
                view.setHistoryLoading(true);
            }
            // These setters change the caller's bean in place, so the caller's object keeps the
            // profile, page size 10 and current page afterwards.
            filterBean.setProfileID(Integer.valueOf(BaseApplication.getInstance().getUserId2()));
            filterBean.setPageSize(10);
            filterBean.setPageIndex(pageIndex);

            LogUtils.logDebug(TAG, "nadir mParam" + new Gson().toJson(filterBean));
            String historyActionURL = ApiConfig.BASE_URL + "api/Search/Profile/History";
            try {
                // If the bean cannot be turned into a JSONObject, the JSONException is caught
                // below and no request is sent.
                ApiClient.post(view.getContext(), historyActionURL, new JSONObject(new Gson().toJson(filterBean)), new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("history nadir",response);
                        try {
                            RoleHistoryBean res = new Gson().fromJson(response, RoleHistoryBean.class);
                            if(res != null){
                                totalRecords = res.getTotalNumberOfRecords();
                                // The old entries stay in the list until the new response arrives,
                                // and only then are they replaced.
                                if(isNew){
                                    clearHistory();
                                }
                                if(res.getTalentHistories() != null){
                                    talentHistories.addAll(res.getTalentHistories());
                                }
                                // Called only for a non-null response. The finally block below
                                // always calls stopLoading.
                                view.attachItemActions();
                            }
                        } catch (NullPointerException e){
                            LogUtils.logException(TAG, e);
                        } catch (Exception e){
                            LogUtils.logException(TAG, e);
                        } finally {
                            view.setHistoryLoading(false);
                            String txt = "";
                            // Worked example: a total of 1 gives "1 " plus the singular string, 25
                            // gives "25 " plus the plural string, and 0 leaves the text empty.
                            if(totalRecords > 0) {
                                txt = totalRecords == 1 ? totalRecords + " " + view.getContext().getResources().getString(R.string.result_singular) :
                                        totalRecords + " " + view.getContext().getResources().getString(R.string.result_plural);
                            }
                            if(talentHistories!=null) {
                                view.showRoleHistory(talentHistories, txt);
                            }
                            view.stopLoading();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the loading flag is reset here. The list, total and count text stay
                        // as they were.
                        view.setHistoryLoading(false);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isHistoryActive() {
        return false;
    }

    @Override
    public void clearHistory() {
        if(talentHistories!=null) {
            talentHistories.clear();
        }
    }

    @Override
    public FilterHistoryBean getHistoryFilter() {
        return filterHistory;
    }

    @Override
    public boolean hasMoreHistory() {
        // Example: 20 entries loaded with a total of 25 gives true. With 25 of 25 it gives false,
        // and before any response (total 0) it is false.
        return talentHistories!=null&&talentHistories.size()<totalRecords;
    }

    @Override
    public void nextPage() {
        // Must be called before the next applyHistoryFilterSearch, because the request reads
        // pageIndex when it is built.
        ++pageIndex;
    }

    @Override
    public ArrayList<RoleHistoryBean.TalentHistoryTypes> getHistoryTypes() {
        // Cache key is the request path prefixed with the user id
        String historyDataKey = BaseApplication.getInstance().getUserId2().concat(HISTORY_DATA_PATH);
        // Returns null when the cache holds no entry under this user-specific key.
        if(ACacheHelper.hasCache(view.getContext(), historyDataKey)) {
            String cacheData = ACacheHelper.getJsonFromCache(view.getContext(), historyDataKey, true);
            return new Gson().fromJson(cacheData, RoleHistoryBean.class).getTalentHistoryTypes();
        }
        return null;
    }
}
