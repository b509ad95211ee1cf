/*
 * Wraps the list of WBS code entries returned by a validation, exposing the same ArrayList
 * reference through its getter and setter.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

import java.util.ArrayList;

public class TEValidateWbsBean extends BaseBean {
    ArrayList<TEWbsBean> wbsCodes;

    public ArrayList<TEWbsBean> getWbsCodes() {
        return wbsCodes;
    }

    public void setWbsCodes(ArrayList<TEWbsBean> wbsCodes) {
        this.wbsCodes = wbsCodes;
    }
}
