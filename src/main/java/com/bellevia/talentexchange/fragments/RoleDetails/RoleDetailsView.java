package com.bellevia.talentexchange.fragments.RoleDetails;

/**
 * Screens that the role details page opens from its interest button and message links.
 */
public interface RoleDetailsView {

    void openSurvey();

    void openConfirmInterest();

    void openAccountStatus(String reactivationDate, boolean deactivated);

    void openWithdrawInterest();

    void openProfileEditor();

}
