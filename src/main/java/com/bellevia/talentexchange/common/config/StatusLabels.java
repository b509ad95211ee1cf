/*
 * Maps invoice status ids 76 to 81 to their display names, filled once when the class loads.
 */
package com.bellevia.talentexchange.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the invoice status ids of fixed-price milestones.
 */
public class StatusLabels {

    /**
     * Ids 79 and 81 both read "Approved"; any other id gives null.
     */
    public static final Map<Integer, String> statusLabels = new HashMap<Integer, String>();

    static {
        statusLabels.put(76, "Not Submitted");
        statusLabels.put(77, "Pending");
        statusLabels.put(78, "Submitted");
        statusLabels.put(79, "Approved");
        statusLabels.put(80, "Returned");
        statusLabels.put(81, "Approved");
    }
}
