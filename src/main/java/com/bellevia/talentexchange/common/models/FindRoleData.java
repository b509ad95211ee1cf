package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean for Find role
 */
public class FindRoleData implements Serializable {

    /**
     * Each list holds FindRoleDataDetails entries; the setters keep the given list by reference.
     */
    private List<FindRoleDataDetails> focusAreas;
    private List<FindRoleDataDetails> radius;
    private List<FindRoleDataDetails> rateRanges;
    /**
     * Only sortByList starts as an empty list; the other lists stay null until their setters run,
     * so callers must check them for null.
     */
    private List<FindRoleDataDetails> sortByList = new ArrayList<>();
    private List<FindRoleDataDetails> travelTypes;

    /**
     * @return list of Focus areas
     */
    public List<FindRoleDataDetails> getFocusAreas() {
        return focusAreas;
    }

    /**
     * @return list of Radius values
     */
    public List<FindRoleDataDetails> getRadius() {
        return radius;
    }

    /**
     * @return list of Rate ranges
     */
    public List<FindRoleDataDetails> getRateRanges() {
        return rateRanges;
    }

    /**
     * @return list of Sort by list
     */
    public List<FindRoleDataDetails> getSortByList() {
        return sortByList;
    }

    /**
     * @return list of travel types
     */
    public List<FindRoleDataDetails> getTravelTypes() {
        return travelTypes;
    }

    /**
     * @param focusAreas
     */
    public void setFocusAreas(List<FindRoleDataDetails> focusAreas) {
        this.focusAreas = focusAreas;
    }

    /**
     * @param radius
     */
    public void setRadius(List<FindRoleDataDetails> radius) {
        this.radius = radius;
    }

    /**
     * @param rateRanges
     */
    public void setRateRanges(List<FindRoleDataDetails> rateRanges) {
        this.rateRanges = rateRanges;
    }

    /**
     * @param sortByList
     */
    public void setSortByList(List<FindRoleDataDetails> sortByList) {
        // Passing null here replaces the initial empty list, after which getSortByList returns
        // null too.
        this.sortByList = sortByList;
    }

    /**
     * @param travelTypes
     */
    public void setTravelTypes(List<FindRoleDataDetails> travelTypes) {
        this.travelTypes = travelTypes;
    }
}
