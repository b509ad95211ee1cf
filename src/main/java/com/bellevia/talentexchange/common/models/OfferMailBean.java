/*
 * Holds the list of reasons offered for declining an offer, each an id with its shown text.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * The reasons offered for declining an offer.
 */
public class OfferMailBean extends BaseBean {

    private ArrayList<Reasons> reasons;

    public ArrayList<Reasons> getReasons() {
        return reasons;
    }

    /**
     * A read-only entry; its id and value match the pair SelectedReasonBean takes to send a choice
     * back.
     */
    public static class Reasons {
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
