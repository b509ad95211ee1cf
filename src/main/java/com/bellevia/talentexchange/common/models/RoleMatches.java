/*
 * Holds one page of role matches as a list of RoleBean objects plus paging values and a separate
 * match count.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

public class RoleMatches extends BaseBean {

    private int pageIndex;
    private int pageSize;
    private ArrayList<RoleBean> roles;
    private int rolesMatchCount;
    private int sort;
    private int totalNumberOfRecords;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list itself, or null until setRoles is called.
     */
    public ArrayList<RoleBean> getRoles() {
        return roles;
    }

    /**
     * Set independently of roles and totalNumberOfRecords, and nothing here keeps it equal to
     * roles.size() or to the total.
     */
    public int getRolesMatchCount() {
        return rolesMatchCount;
    }

    public int getSort() {
        return sort;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRoles(ArrayList<RoleBean> roles) {
        this.roles = roles;
    }

    public void setRolesMatchCount(int rolesMatchCount) {
        this.rolesMatchCount = rolesMatchCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }

}
