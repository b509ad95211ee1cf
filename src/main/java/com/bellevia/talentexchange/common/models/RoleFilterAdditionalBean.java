/*
 * Wraps a list of extra filter entries, each holding a code, an id and a value. The getters
 * replace a null code with "" and a null id with "0".
 */
package com.bellevia.talentexchange.common.models;

import java.util.LinkedList;
import java.util.List;

public class RoleFilterAdditionalBean extends BaseBean {

    private LinkedList<Additional> filters;

    /**
     * Returns the stored LinkedList itself, typed as List, or null if it was never filled.
     */
    public List<Additional> getList() {
        return filters;
    }

    public class Additional extends BaseBean {
        String code;
        String id;      // can be null => 0;
        String value;

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getId() {
            return id == null ? "0" : id;
        }

        /**
         * Unlike code and id, value has no default, so this can return null.
         */
        public String getValue() {
            return value;
        }
    }
}
