/*
 * Holds one qualification with its numeric code, id, display value and a list of degree names.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class QualificationsBean {
    private int code;
    private ArrayList<DegreeNames> degreeNames;
    private int id;
    private String value;

    public ArrayList<DegreeNames> getDegreeNames() {
        return degreeNames;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDegreeNames(ArrayList<DegreeNames> degreeNames) {
        this.degreeNames = degreeNames;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Display text is value passed through StringUtils.trimOrEmpty, so any widget or string
     * concatenation that calls toString shows that result rather than the id or code.
     */
    @Override
    public String toString() {
        return StringUtils.trimOrEmpty(value);
    }
}
