/*
 * Carries one profile response: the profile itself, a list of past projects, a build version
 * string and four int fields for page index, page size, sort and total record count. Each is
 * exposed through a plain getter and setter with no validation, and the ints stay 0 until set.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also needs the profile and every past-project element to be
 * serializable when they are non-null; the ArrayList itself already is.
 */
public class ProfileResponseBean extends BaseBean implements Serializable {
    private ProfileBean profile;
    private String currentBuildVersion;
    private int pageIndex;
    private int pageSize;
    private int sort;
    private int totalNumberOfRecords;
    private ArrayList<PastProjectsBean> pastProjects;

    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public ArrayList<PastProjectsBean> getPastProjects() {
        return pastProjects;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public int getSort() {
        return sort;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPastProjects(ArrayList<PastProjectsBean> pastProjects) {
        this.pastProjects = pastProjects;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }
}
