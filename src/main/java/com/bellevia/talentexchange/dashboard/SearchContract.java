/*
 * Declares the two view roles of role search. FilterView owns the filter, saved searches, paging
 * and favourites, and RoleView displays roles, saved searches, messages and the loading state.
 */
package com.bellevia.talentexchange.dashboard;

import android.content.Context;

import com.bellevia.talentexchange.common.models.FilterBean;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.SavedSearchBean;

import java.util.List;

public interface SearchContract {
    /**
     * Besides the current and default filters, it also handles saved searches, paging, caching of
     * role data and favourite toggling by role id.
     */
    interface FilterView {
        void loadSavedSearches();

        void applyFilter(FilterBean filterBean);

        /**
         * This applies the filter along with the cache key and the isNew and isLoad flags in one
         * call, unlike applyFilter.
         */
        void applyFilterSearch(FilterBean filterBean, String cacheKey, boolean isNew, boolean isLoad);

        boolean hasMoreRoles();

        boolean isFirstPage();

        FilterBean getCurrentFilter();

        /**
         * Searches with the saved filter identified by its personalization extension id.
         */
        void searchSavedFilter(int personalizationExtensionId);

        FilterBean getDefaultFilter();

        void clearRoles();

        void cacheRoleData();

        void nextPage();

        void setPage(int page);

        void setRoleFavourite(int roleId, boolean favourite);
    }


    /**
     * Receives roles with a filter name, single roles, saved searches and messages to show.
     */
    interface RoleView {
        void showRoles(List<RoleBean> list, String filterName);

        void setLoading(boolean isLoading);

        void stopLoading();

        Context getContext();

        void showSavedSearches(List<SavedSearchBean.SavedSearchSub> list);

        void showRole(RoleBean role);

        void showMessage(String string);
    }
}
