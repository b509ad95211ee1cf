/*
 * Turns numeric request codes into screen changes. routeAction is the entry point: it first marks
 * the source activity as read with a POST that does not wait for a reply, sends code 9 straight to
 * openRecord, and passes every other code to dispatchCommand. Each open method builds the target
 * fragment, fills its argument bundle and pushes it with pageTransitionHide; focus areas are the
 * one case that uses pageTransition. Codes that dispatchCommand does not list do nothing. The
 * ownerActivity parameter is used only for the mark-read request, and the open methods that accept
 * it do not read it.
 */
package com.bellevia.talentexchange.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFragment2;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseReportDetailFragment;
import com.bellevia.talentexchange.fragments.account.AccountSettingsFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreasFragment;
import com.bellevia.talentexchange.fragments.notification2.FocusAreaNotificationFragment;
import com.bellevia.talentexchange.fragments.notification.NotificationFragment;
import com.bellevia.talentexchange.fragments.offerdetails.OfferDetailsFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;

import org.json.JSONObject;

public class ScreenRouterFragment extends BaseFragment {

    /**
     * Replaces the "[ActivityID]" placeholder in the URL template with the id, so 42 produces a
     * URL containing 42, then posts an empty JSON body. Errors are ignored and the reply is only
     * logged.
     */
    private void markActivityRead(AppCompatActivity ownerActivity, int internalID) {
        String url = ApiConfig.URL_MARK_ACTIVITY_READ.replace("[ActivityID]", String.valueOf(internalID));
        JSONObject request = new JSONObject();

        ApiClient.post(ownerActivity, url, request, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String content) {
                LogUtils.logInfo("RetainedFragment", "markRead: " + content);
            }
        });

    }

    /**
     * Pushed with pageTransition rather than the pageTransitionHide used by every other route
     * here.
     */
    private void openFocusAreas(){
        BaseFragment startFragment = FocusAreasFragment.newInstance();
        pageTransition(startFragment);
    }

    public void openRecord(int roleId) {
        OfferDetailsFragment offerDtlFrag = new OfferDetailsFragment();
        // Opens the offer details screen for the role with 0 as the offer.
        offerDtlFrag.setRoleAndOffer(roleId, 0);
        pageTransitionHide(offerDtlFrag);
    }

    public void openRoleDetails(int roleId, int tabIndex) {
        RoleDetailsContainerFragment roleDetailsFragment = RoleDetailsContainerFragment.newInstance(roleId);

        // Only 1 changes the tab mode; any other value, such as the 0 sent for codes 2, 10 and
        // 111, keeps the screen's default tab.
        if (tabIndex == 1) {
            roleDetailsFragment.setTabMode(1);
        }

        pageTransitionHide(roleDetailsFragment);
    }

    /**
     * Both target screens get the same bundle: engagementId is stored as "engagementID", param as
     * "transactionId", and statusId as "stateCode".
     */
    public void openExpense(int requestCode, int engagementId, String param, int modeCode, int statusId) {

        Bundle args = new Bundle();
        args.putInt("engagementID", engagementId);
        args.putString("transactionId", param);
        args.putInt("modeCode", modeCode);
        args.putInt("stateCode", statusId);

        ToolbarFragment fragment;

        if (requestCode == 18) {
            fragment = new ExpenseReportDetailFragment();
        } else {
            fragment = new ExpenseFragment2();
        }
        fragment.setArguments(args);
        pageTransitionHide(fragment);
    }

    /**
     * Read-only profile opened on tab 1.
     */
    public void openProfileSummary(AppCompatActivity ownerActivity) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_CURRENT_TAB", 1);
        args.putBoolean("EXTRA_EDITABLE", false);
        profileFragment.setArguments(args);
        pageTransitionHide(profileFragment);
    }

    public void openRecordForActivity(AppCompatActivity ownerActivity, int internalID) {
        // internalID is treated as a role id and opened on the default tab.
        openRoleDetails(internalID, 0);
    }

    /**
     * Request codes map to screens as follows: 3, 4, 7 and 8 open the profile on different tabs
     * and edit modes, while 5 and 9 both take internalID as a role id. Codes 12 and 13 forward
     * param unchanged. Any code not listed falls to default and changes nothing.
     */
    public void dispatchCommand(AppCompatActivity ownerActivity, int requestCode, int internalID, String param, int engagementId){
        switch (requestCode) {
            case 2:
            case 10:
            case 111:
                openRecordForActivity(ownerActivity, internalID);
                return;
            case 3:
                openProfileSummary(ownerActivity);
                return;
            case 4:
                // Code 4 opens tab 0 in edit mode, and code 8 below opens the same tab read-only.
                openProfileEditor(true);
                return;
            case 5:
                openRoleDetails(internalID, 1);
                return;
            case 7:
                openProfileTab(ownerActivity);
                return;
            case 8:
                openProfileEditor(false);
                return;
            case 9:
                openRecord(internalID);
                return;
            case 11:
                openWorkArrangementSurvey();
                return;
            case 12:
                openDigestScheduleList(param);
                return;
            case 13:
                openDigestSchedule(param);
                return;
            case 14:
                openFocusAreas();
                return;
            case 17:
            case 18:
            case 19:
                // These codes take the engagement ID, not internalID.
                openEngagementDetail(engagementId);
                return;
            case 102:
                openAccountSettings();
                return;
            case 104:
                openNotifications();
                return;
            default:
                return;
        }
    }

    /**
     * Profile screen opened on tab 0, with editModeOn deciding whether it can be edited.
     */
    public void openProfileEditor(boolean editModeOn) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_CURRENT_TAB", 0);
        args.putBoolean("EXTRA_EDITABLE", editModeOn);
        profileFragment.setArguments(args);
        pageTransitionHide(profileFragment);
    }

    public void forwardExpense(int requestCode, int internalID, String expenseNumber, int expenseTypeId, int statusId){
        // requestCode is passed on as is, so 18 opens the expense report detail and
        // anything else opens the expense screen. expenseTypeId is stored under "modeCode".
        openExpense( requestCode, internalID, expenseNumber, expenseTypeId, statusId);
    }

    public void markActivityReadIfSet(AppCompatActivity ownerActivity, int ActivityID){
        // An ActivityID of 0 means there is no activity to mark, so no request is sent.
        if (ActivityID != 0) {
            markActivityRead(ownerActivity, ActivityID);
        }
    }

    /**
     * The mark-read request is sent before navigating, and navigation does not wait for its reply.
     */
    public void routeAction(AppCompatActivity ownerActivity, int internalID, int requestCode, int ActivityID, int engagementId, String param) {

        markActivityReadIfSet(ownerActivity, ActivityID);

        // Code 9 reaches the same openRecord call that dispatchCommand would make for it.
        if (requestCode == 9) {
            openRecord(internalID);
        } else {
            dispatchCommand(ownerActivity, requestCode, internalID, param, engagementId);
        }
    }

    public void routeActionDefault(AppCompatActivity ownerActivity, int internalID, int requestCode, int ActivityID, String param) {
        // Passes -1 as engagementId, so codes 17 to 19 routed this way open the engagement detail
        // with engagement ID -1.
        routeAction(ownerActivity, internalID, requestCode, ActivityID, -1, param);
    }

    private void openNotifications(){
        NotificationFragment fragInbox = new NotificationFragment();
        pageTransitionHide(fragInbox);

    }

    private void openAccountSettings() {
        AccountSettingsFragment accountSettingsFragment = new AccountSettingsFragment();
        pageTransitionHide(accountSettingsFragment);
    }

    /**
     * The engagement id is passed under "EXTRA_ENGAGEMENT_ID" to the fragment the factory builds
     * for 400, which receives a null activity.
     */
    private void openEngagementDetail(int engagementID) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ENGAGEMENT_ID", engagementID);
        ToolbarFragment toolbarFragment = FragmentFactory.createFragment(null, 400);
        toolbarFragment.setArguments(args);
        pageTransitionHide(toolbarFragment);
    }

    private void openProfileTab(AppCompatActivity ownerActivity){

        // Read-only profile opened on tab 2.
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_CURRENT_TAB", 2);
        args.putBoolean("EXTRA_EDITABLE", false);
        profileFragment.setArguments(args);
        pageTransitionHide(profileFragment);

    }

    private void openWorkArrangementSurvey(){
        // The default instance has no ENTRY value, so the survey screen opens in its plain mode,
        // without upload or address prefill.
        WorkArrangementSurveyFragment reviewFragment = WorkArrangementSurveyFragment.newDefaultInstance();
        pageTransitionHide(reviewFragment);
    }

    private void openDigestScheduleList(String param){
        FocusAreaNotificationFragment fragment = new FocusAreaNotificationFragment();
        Bundle args  = new Bundle();
        // The "Page" value matches request code 12, and param is passed through unchanged as
        // "digestScheduleId".
        args.putInt("Page", 12);
        args.putString("digestScheduleId", param);
        fragment.setArguments(args);
        pageTransitionHide(fragment);
    }

    private void openDigestSchedule(String param){
        FocusAreaNotificationFragment fragment = new FocusAreaNotificationFragment();
        Bundle args  = new Bundle();
        // Same screen as the list route, but with "Page" set to 13 to match its own request code.
        args.putInt("Page", 13);
        args.putString("digestScheduleId", param);
        fragment.setArguments(args);
        pageTransitionHide(fragment);
    }

}
