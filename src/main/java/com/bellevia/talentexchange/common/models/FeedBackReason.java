package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common data from the dashboard: the feedback types and the digest frequencies. It is put in
 * bundles, so its entries are serializable too.
 */
public class FeedBackReason extends BaseBean {

    private ArrayList<Reason> digestFrequencies;
    private ArrayList<Reason> feedbacktypes;

    public ArrayList<Reason> getDigestFrequencies() {
        return digestFrequencies;
    }

    public ArrayList<Reason> getFeedbacktypes() {
        return feedbacktypes;
    }

    /**
     * One lookup entry: an id, a code and the text shown.
     */
    public static class Reason implements Serializable {
        private String code;
        private int id;
        private String value;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
