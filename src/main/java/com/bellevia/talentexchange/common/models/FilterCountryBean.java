/*
 * Wraps the country search answer as a list of id and display-text pairs, with no setters.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * Countries found by the country search.
 */
public class FilterCountryBean extends BaseBean {

    /**
     * Read through getFiltersList. With no setter or constructor here, it stays null unless
     * reflection fills it.
     */
    private ArrayList<FiltersBean> filters;

    public ArrayList<FiltersBean> getFiltersList() {
        return filters;
    }

    public static class FiltersBean {
        private int id;
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
