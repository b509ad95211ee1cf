/*
 * Groups the state of an all-roles listing (the active FilterBean, a cached FilterBean, an
 * AllRolesInputModel and a page index) with plain accessors and no logic.
 */
package com.bellevia.talentexchange.common.models;

public class FilterInformationBean {
    private FilterBean allRolesFilterModel;
    private AllRolesInputModel allRolesInputModel;
    private FilterBean cachedRoleData;
    private int pageIndex;

    public FilterBean getAllRolesFilterModel() {
        return allRolesFilterModel;
    }

    public AllRolesInputModel getAllRolesInputModel() {
        return allRolesInputModel;
    }

    public FilterBean getCachedRoleData() {
        return cachedRoleData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setAllRolesFilterModel(FilterBean allRolesFilterModel) {
        this.allRolesFilterModel = allRolesFilterModel;
    }

    public void setAllRolesInputModel(AllRolesInputModel allRolesInputModel) {
        this.allRolesInputModel = allRolesInputModel;
    }

    public void setCachedRoleData(FilterBean cachedRoleData) {
        this.cachedRoleData = cachedRoleData;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * A non-static inner class with no members, so an instance can only be created from an
     * enclosing FilterInformationBean, as in info.new AllRolesInputModel().
     */
    public class AllRolesInputModel {

    }
}
