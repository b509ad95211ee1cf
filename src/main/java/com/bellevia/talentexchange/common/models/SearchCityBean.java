/*
 * Holds a list of CityBean entries, each a text value and an int id, returned through getCityList.
 */
package com.bellevia.talentexchange.common.models;

import java.util.List;

public class SearchCityBean extends BaseBean {
    private List<CityBean> filters;

    public class CityBean extends BaseBean {
        String value;
        int id;

        public String getValue() {
            return value;
        }
    }

    public List<CityBean> getCityList() {
        return filters;
    }
}
