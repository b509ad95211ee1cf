package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.utils.StringUtils;

/**
 * A degree name offered for a qualification.
 */
public class DegreeNames {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The degree spinner shows this text.
     */
    @Override
    public String toString() {
        return StringUtils.trimOrEmpty(value);
    }
}
