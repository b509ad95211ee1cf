package com.bellevia.talentexchange.fragments.RoleDetails;

/**
 * View contract for role details: progress, status, empty and retry states.
 */
public interface RoleDetailsView {

    void onDone();

    void hideProgress();

    void showStatus(String statusTitle, boolean onClick);

    void showEmpty();

    void onRetry();

}
