/*
 * Declares the two view roles of the role-history screen. RoleHistoryView shows the list and the
 * loading state, and FilterHistoryView holds the history filter, talent types and paging.
 */
package com.bellevia.talentexchange.dashboard;

import android.content.Context;

import com.bellevia.talentexchange.common.models.FilterHistoryBean;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;

import java.util.ArrayList;
import java.util.List;

public interface HistoryContract {


    /**
     * Receives history rows together with a filter string for display, and toggles or stops the
     * loading state.
     */
    interface RoleHistoryView {
        void showRoleHistory(List<RoleHistoryBean.TalentHistories> histories, String filterString);

        void setHistoryLoading(boolean isLoading);

        void attachItemActions();

        Context getContext();


        void stopLoading();
    }

    /**
     * Holds the page counter and the current filter; nextPage, setPage, clearHistory and
     * hasMoreHistory drive paging.
     */
    interface FilterHistoryView {

        void setPage(int page);

        ArrayList<RoleHistoryBean.TalentHistoryTypes> getHistoryTypes();

        FilterHistoryBean getHistoryFilter();

        void applyHistoryFilter(FilterHistoryBean historyFilter);

        /**
         * This applies the history filter together with the talent type and the isNew and
         * isLoad flags, unlike applyHistoryFilter.
         */
        void applyHistoryFilterSearch(FilterHistoryBean historyFilter, String talentType, boolean isNew, boolean isLoad);

        void nextPage();

        void clearHistory();

        boolean hasMoreHistory();

        boolean isHistoryActive();
    }

}
