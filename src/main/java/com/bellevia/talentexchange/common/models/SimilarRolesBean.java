package com.bellevia.talentexchange.common.models;

import com.google.gson.Gson;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * This class is used as model for API communication and parse the JSON
 */

public class SimilarRolesBean extends RegisterResultBean {
    private static final String TAG = "SimilarRolesBean";
    /**
     * roles starts as an empty list, but setRoles can replace it with null.
     */
    ArrayList<Roles> roles = new ArrayList<>();
    private int pageIndex, pageSize, rolesMatchCount, totalNumberOfRecords, sort;

    /**
     * The constructor is private, so outside code can obtain only the shared holder instance or
     * instances created by reflection, such as by Gson.
     */
    private SimilarRolesBean() {
    }

    /**
     * This method returns the list object to view
     *
     * @param list of Roles {@link Roles} model.
     * @return list of RoleBean {@link RoleBean} model.
     */
    public static ArrayList<RoleBean> generateRoleBean(ArrayList<Roles> list) {
        ArrayList<RoleBean> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RoleBean s = new RoleBean();
            s.setJobPostedTime(list.get(i).getJobPostedTime());
            s.setRoleId(list.get(i).getRoleId());
            s.setRoleName(list.get(i).getRoleName());
            s.setSupervisorName(list.get(i).getSupervisorName());
            s.setSupervisorTitle(list.get(i).getSupervisorTitle());
            s.setTitle(list.get(i).getTitle());
            s.setJobStartDate(list.get(i).getJobStartDate());
            s.setJobEndDate(list.get(i).getJobEndDate());
            s.setDurationType(list.get(i).getDurationType());
            s.setDuration(list.get(i).getDuration());
            s.setJobLocation(list.get(i).getJobLocation());
            s.setTravelRequired(list.get(i).getTravelRequired());
            s.setProjectFit(list.get(i).getProjectFit());
            s.setRoleDetailUrl(list.get(i).getRoleDetailUrl());
            s.setDocumentId(list.get(i).getDocumentId());
            s.setDistance(list.get(i).getDistance());
            s.setFavourite(list.get(i).getFavourite());
            s.setRelevanceScore(list.get(i).getRelevanceScore());
            s.setFitScore(list.get(i).getFitScore());
            s.setJobDescription(list.get(i).getJobDescription());
            s.setSector(list.get(i).getSector());
            s.setIndustry(list.get(i).getIndustry());
            s.setRoleStatus(list.get(i).getRoleStatus());
            s.setJobGuid(list.get(i).getJobGuid());
            s.setWbsCode(list.get(i).getWbsCode());
            s.setMatch(list.get(i).getMatch());
            s.setCreatedDate(list.get(i).getCreatedDate());
            s.setBillRate(list.get(i).getBillRate());
            s.setClientName(list.get(i).getClientName());
            s.setWasEvent(list.get(i).getWasEvent());
            s.setTravelPercentage(list.get(i).getTravelPercentage());
            s.setTalentName(list.get(i).getTalentName());
            s.setTalentDesignaiton(list.get(i).getTalentDesignaiton());
            s.setProfileId(list.get(i).getProfileId());
            s.setJobOwnerGuid(list.get(i).getJobOwnerGuid());
            arrayList.add(s);
        }
        return arrayList;
    }

    /**
     * This method return static instance of class
     *
     * @return instance
     * {@link SimilarRolesBean}
     */
    public static SimilarRolesBean getRoleInstance() {
        // The nested holder class is initialized on the first call, and the JVM creates its single
        // instance exactly once. Every caller gets that same object.
        return rolesObject.rolesHolder;
    }

    /**
     * This method store roles detail into object so it accessed from everywhere
     *
     * @param signUp {@link SimilarRolesBean}
     */
    private static void recordRoles(SimilarRolesBean signUp) {
        // This overwrites the shared instance field by field rather than replacing it, so
        // references held elsewhere see the new values. The roles list is taken by reference, not
        // copied. A null signUp throws NullPointerException here.
        SimilarRolesBean.getRoleInstance().setRoles(signUp.getRoles());
        SimilarRolesBean.getRoleInstance().setRolesMatchCount(signUp.getRolesMatchCount());
        SimilarRolesBean.getRoleInstance().setPageSize(signUp.getPageSize());
        SimilarRolesBean.getRoleInstance().setPageIndex(signUp.getPageIndex());
        SimilarRolesBean.getRoleInstance().setTotalNumberOfRecords(signUp.getTotalNumberOfRecords());
        SimilarRolesBean.getRoleInstance().setSort(signUp.getSort());
        SimilarRolesBean.getRoleInstance().setResponseStatus(signUp.getResponseStatus());
        SimilarRolesBean.getRoleInstance().setResponseMessage(signUp.getResponseMessage());
        SimilarRolesBean.getRoleInstance().setExceptionContextBean(signUp.getExceptionContextBean());
        SimilarRolesBean.getRoleInstance().setWebAPIName(signUp.getWebAPIName());
        SimilarRolesBean.getRoleInstance().setUrl(signUp.getUrl());
        SimilarRolesBean.getRoleInstance().setRuleViolations(signUp.getRuleViolations());
        SimilarRolesBean.getRoleInstance().setUserContextBean(signUp.getUserContextBean());
    }

    /**
     * This method converts the response JSON to a SimilarRolesBean {@link SimilarRolesBean} and stores it
     *
     * @param jsonResponse
     * @return true if the response status is 1
     */
    public static boolean responseSuccessfully(String jsonResponse) {
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, and recordRoles then throws. Malformed JSON
            // throws instead. Both cases are caught below and return false.
            SimilarRolesBean signUp = gson.fromJson(jsonResponse, SimilarRolesBean.class);
            recordRoles(signUp);
            // Only a status of 1 counts as success. Any other status still leaves the shared
            // instance overwritten with this response.
            return Integer.valueOf(SimilarRolesBean.getRoleInstance().getResponseStatus()) == 1 ? true : false;
        } catch (Exception e) {
            // When parsing or recording fails, the failure is logged and false is returned. Fields
            // already copied before the failure stay in the shared instance.
            LogUtils.logException(TAG, e);
        }
        return false;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<Roles> getRoles() {
        return roles;
    }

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

    public void setRoles(ArrayList<Roles> roles) {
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

    /**
     * This is nested class used to keep nested object
     */
    public class Roles extends RoleBean {
    }

    /**
     * This nested class is used for create singleton class
     */
    private static class rolesObject {
        private static SimilarRolesBean rolesHolder = new SimilarRolesBean();
    }
}
