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
            RoleBean roleBean = new RoleBean();
            roleBean.setJobPostedTime(list.get(i).getJobPostedTime());
            roleBean.setRoleId(list.get(i).getRoleId());
            roleBean.setRoleName(list.get(i).getRoleName());
            roleBean.setSupervisorName(list.get(i).getSupervisorName());
            roleBean.setSupervisorTitle(list.get(i).getSupervisorTitle());
            roleBean.setTitle(list.get(i).getTitle());
            roleBean.setJobStartDate(list.get(i).getJobStartDate());
            roleBean.setJobEndDate(list.get(i).getJobEndDate());
            roleBean.setDurationType(list.get(i).getDurationType());
            roleBean.setDuration(list.get(i).getDuration());
            roleBean.setJobLocation(list.get(i).getJobLocation());
            roleBean.setTravelRequired(list.get(i).getTravelRequired());
            roleBean.setProjectFit(list.get(i).getProjectFit());
            roleBean.setRoleDetailUrl(list.get(i).getRoleDetailUrl());
            roleBean.setDocumentId(list.get(i).getDocumentId());
            roleBean.setDistance(list.get(i).getDistance());
            roleBean.setFavourite(list.get(i).getFavourite());
            roleBean.setRelevanceScore(list.get(i).getRelevanceScore());
            roleBean.setFitScore(list.get(i).getFitScore());
            roleBean.setJobDescription(list.get(i).getJobDescription());
            roleBean.setSector(list.get(i).getSector());
            roleBean.setIndustry(list.get(i).getIndustry());
            roleBean.setRoleStatus(list.get(i).getRoleStatus());
            roleBean.setJobGuid(list.get(i).getJobGuid());
            roleBean.setWbsCode(list.get(i).getWbsCode());
            roleBean.setMatch(list.get(i).getMatch());
            roleBean.setCreatedDate(list.get(i).getCreatedDate());
            roleBean.setBillRate(list.get(i).getBillRate());
            roleBean.setClientName(list.get(i).getClientName());
            roleBean.setWasEvent(list.get(i).getWasEvent());
            roleBean.setTravelPercentage(list.get(i).getTravelPercentage());
            roleBean.setTalentName(list.get(i).getTalentName());
            roleBean.setTalentDesignaiton(list.get(i).getTalentDesignaiton());
            roleBean.setProfileId(list.get(i).getProfileId());
            roleBean.setJobOwnerGuid(list.get(i).getJobOwnerGuid());
            arrayList.add(roleBean);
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
     * @param parsedRoles {@link SimilarRolesBean}
     */
    private static void recordRoles(SimilarRolesBean parsedRoles) {
        // This overwrites the shared instance field by field rather than replacing it, so
        // references held elsewhere see the new values. The roles list is taken by reference, not
        // copied. A null parsedRoles throws NullPointerException here.
        SimilarRolesBean.getRoleInstance().setRoles(parsedRoles.getRoles());
        SimilarRolesBean.getRoleInstance().setRolesMatchCount(parsedRoles.getRolesMatchCount());
        SimilarRolesBean.getRoleInstance().setPageSize(parsedRoles.getPageSize());
        SimilarRolesBean.getRoleInstance().setPageIndex(parsedRoles.getPageIndex());
        SimilarRolesBean.getRoleInstance().setTotalNumberOfRecords(parsedRoles.getTotalNumberOfRecords());
        SimilarRolesBean.getRoleInstance().setSort(parsedRoles.getSort());
        SimilarRolesBean.getRoleInstance().setResponseStatus(parsedRoles.getResponseStatus());
        SimilarRolesBean.getRoleInstance().setResponseMessage(parsedRoles.getResponseMessage());
        SimilarRolesBean.getRoleInstance().setExceptionContextBean(parsedRoles.getExceptionContextBean());
        SimilarRolesBean.getRoleInstance().setWebAPIName(parsedRoles.getWebAPIName());
        SimilarRolesBean.getRoleInstance().setUrl(parsedRoles.getUrl());
        SimilarRolesBean.getRoleInstance().setRuleViolations(parsedRoles.getRuleViolations());
        SimilarRolesBean.getRoleInstance().setUserContextBean(parsedRoles.getUserContextBean());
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
            SimilarRolesBean parsedRoles = gson.fromJson(jsonResponse, SimilarRolesBean.class);
            recordRoles(parsedRoles);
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
