/*
 * Holds one WBS code with its description and client name, and supports copying and field-by-field
 * comparison.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

public class TEWbsBean extends BaseBean {
    /**
     * All three strings start empty rather than null, though the setters accept null.
     */
    private String wbsCode = "";
    private String description = "";
    private String clientName = "";

    /**
     * Builds a fresh bean copying only these three fields; any state inherited from BaseBean keeps
     * its defaults.
     */
    @Override
    public TEWbsBean clone() {
        TEWbsBean twb = new TEWbsBean();
        twb.wbsCode = wbsCode;
        twb.description = description;
        twb.clientName = clientName;
        return twb;
    }

    /**
     * Overloads rather than overrides equals(Object), so collections comparing through Object
     * never call it. Returns false whenever this bean's wbsCode is null, even against an identical
     * bean; null descriptions or client names on both sides count as equal.
     */
    public boolean equals(TEWbsBean twb) {
        if (twb == null || wbsCode == null) {
            return false;
        }

        if (wbsCode.equals(twb.wbsCode) && java.util.Objects.equals(description, twb.description) && java.util.Objects.equals(clientName, twb.clientName)) {
            return true;
        } else {
            return false;
        }
    }

    public String getClientName() {
        return clientName;
    }

    public String getDescription() {
        return description;
    }

    public String getWbsCode() {
        return wbsCode;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWbsCode(String wbsCode) {
        this.wbsCode = wbsCode;
    }
}
