/*
 * Declares one no-argument, no-result callback, onRefresh, that implementers supply.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

public interface Refreshable {
    void onRefresh();
}
