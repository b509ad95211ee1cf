package com.bellevia.talentexchange.common.models;

import java.util.List;

/**
 * Bean for search role response
 */
public class FindRoleResponse extends BaseBean {

    /**
     * All lists here start null, including sortByList, which FindRoleData initialises as empty, so
     * check for null before iterating.
     */
    private List<RoleBean> roles;
    private List<FindRoleDataDetails> searchedAreas;
    /**
     * sort and totalNumberOfRecords are primitives, so an unset value reads as 0 rather than null.
     */
    private int sort;
    private List<FindRoleDataDetails> sortByList;
    private int totalNumberOfRecords;

    /**
     * @return list of roles
     */
    public List<RoleBean> getRoles() {
        return roles;
    }

    /**
     * @return list of Searched areas
     */
    public List<FindRoleDataDetails> getSearchedAreas() {
        return searchedAreas;
    }

    /**
     * @return Sort value
     */
    public int getSort() {
        return sort;
    }

    /**
     * @return list of Sort by values
     */
    public List<FindRoleDataDetails> getSortByList() {
        return sortByList;
    }

    /**
     * @return int value for total number of records
     */
    public int getTotalNumberOfRecords() {
        // Nothing here ties this count to roles.size().
        return totalNumberOfRecords;
    }

    /**
     * @param roles
     */
    public void setRoles(List<RoleBean> roles) {
        this.roles = roles;
    }

    /**
     * @param searchedAreas
     */
    public void setSearchedAreas(List<FindRoleDataDetails> searchedAreas) {
        this.searchedAreas = searchedAreas;
    }

    /**
     * @param sort
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * @param sortByList
     */
    public void setSortByList(List<FindRoleDataDetails> sortByList) {
        this.sortByList = sortByList;
    }

    /**
     * @param totalNumberOfRecords
     */
    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }
}
