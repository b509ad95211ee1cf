/*
 * Shows one engagement's expense reports on a scrolling page: an open-reports section with a row
 * per open card, approved and canceled summary rows, a role header, an optional incentive-fee row
 * and a banner counting returned items. reloadAllReports clears three loaded flags and posts three
 * requests to the same display endpoint with view 1, 2 and 5. Each successful response is stored
 * in a static field of ExpenseMessage, and refreshIfAllLoaded rebuilds the page only once all
 * three flags are set. When a detail page hands back a TEExpenseMessage, applyReportsMessage edits
 * those cached cards and totals in place and refreshContent updates the existing views without
 * refetching. The views looked up in onCreateView must exist before any load or refresh runs, and
 * onDestroyView clears the shared static report data.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.common.models.TEReturnedBean;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportBriefBean;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that clicks on the role header, the empty-state add-expense button
 * and the add-incentive-fee button are all routed through one onClick switch.
 */
public class ExpenseFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    /**
     * Parent callback used for role selection, return-banner visibility, reading and storing the
     * returned-items bean, and restoreFromCache. Only onRoleClicked checks it for null, so the
     * banner code needs it set before the banner is shown.
     */
    TimeAndExpenseFragment.TimeSheetCallback listener;
    /**
     * Sent as "engagementID" in every report request and in every bundle passed to the detail and
     * list pages.
     */
    private int engagementId;

    /**
     * Set by setEngagements. hideLoading keeps the spinner up until this is true and all three
     * loads have finished.
     */
    private boolean hasEngagements;

    /**
     * Each of the three flags turns true when its request finishes, whether it succeeds or fails.
     * reloadAllReports resets them, and refreshIfAllLoaded, refreshIfAllLoadedAndUpdate and
     * hideLoading each wait until all three are true.
     */
    private boolean openLoaded = false;
    private boolean approvedLoaded = false;
    private boolean canceledLoaded = false;

    private TEEngagementsBean engagements;
    /**
     * True after the banner has been closed through setReturnBannerVisible(false). While it is
     * set, updateReturnBanner keeps the message area hidden. addReturnedBanner resets it to false.
     */
    private boolean bannerHidden;

    // true if the view is visible to user
    private boolean visibleToUser = false;

    // header
    private TextView roleTitle;
    /**
     * Assigned only when addRoleDisplay inflates the role layout. setEngagements uses roleTitle
     * being null to decide between adding the role view and rebinding it.
     */
    private TextView roleContent;
    /**
     * Both stubs are inflated lazily. The emptyInflated and netErrorInflated flags record whether
     * inflate has already been called on each one.
     */
    private ViewStub emptyListStub;
    private ViewStub netErrorStub;
    private ViewGroup  expenseListLayout;

    private ViewGroup importantMessageLayout;
    private ViewGroup incentiveFeeLayout;
    private ViewGroup openReportLayout;
    /**
     * Header row at index 0 of openReportLayout. It stays null until reloadView first builds it,
     * which is why updateOpenReportRow checks it.
     */
    RightImgTextView openReportRow;
    private ViewGroup roleLayout;
    private RightImgTextView approvedReportsRow;
    private RightImgTextView canceledReportsRow;

    private View bannerView;
    private TextView returnedTitle;
    private TextView returnedDescription;
    /**
     * Also acts as the marker that the banner has been inflated: updateReturnBanner adds the
     * banner whenever this is still null.
     */
    private Button updateButton;

    // control view stub
    private boolean emptyInflated = false;
    /**
     * netErrorInflated tracks the network-error stub. pendingReturn, together with
     * pendingTransactionId, holds a request to open a returned report. openPendingReturn consumes
     * it once, after the next full load.
     */
    private boolean netErrorInflated = false;
    private boolean pendingReturn = false;

    /**
     * Wraps the row view built for one open card. Instances are stored in reportItems under the
     * card's transaction id.
     */
    class ReportItemHolder{
        TEReportItem reportItem;
    }

    /**
     * Maps a transaction id to its row. syncOpenReportItems uses it to match cached cards to the
     * rows already on screen. With duplicate ids, the later put replaces the map entry, while the
     * earlier row stays in the layout.
     */
    private Map<String, ReportItemHolder> reportItems = new HashMap<>();

    private String pendingTransactionId;

    /**
     * Counts the cards in the cached open report and falls back to 0 when any link in the chain is
     * null. For example, three cards give "OPEN REPORTS (3)". Cards marked Delete still count
     * until syncOpenReportItems removes them.
     */
    private String buildOpenReportsTitle(){
        int openReportsCount = 0;
       if(ExpenseMessage.openReport != null && ExpenseMessage.openReport.getExpenseSheet()!=null&&ExpenseMessage.openReport.getExpenseSheet().getExpenseCards()!= null){
           openReportsCount = ExpenseMessage.openReport.getExpenseSheet().getExpenseCards().size();
       }
       return "OPEN REPORTS (" + openReportsCount + ")";
    }

    /**
     * Prefers the server's total record count and uses the card list size only when that total is
     * 0. For example, total 0 with 2 cards gives "Approved Reports (2)", while total 5 with 2
     * cards gives "(5)". applyReportsMessage moves this total up or down by one.
     */
    private String buildApprovedReportsTitle() {
        int approvedReportsCount = 0;
        if (ExpenseMessage.approvedReport != null) {
            approvedReportsCount = ExpenseMessage.approvedReport.getTotalNumberOfRecords();
            if (approvedReportsCount == 0&&ExpenseMessage.approvedReport.getExpenseSheet() != null && ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards() != null) {
                approvedReportsCount = ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards().size();
            }
        }
        return "Approved Reports" + " (" + approvedReportsCount + ")";
    }

    /**
     * Counts only the cards in the canceled sheet, not its total-records value, so the increments
     * applyReportsMessage makes to that total do not change this title.
     */
    private String buildCanceledReportsTitle() {
        int canceledReportsCount = 0;
        if (ExpenseMessage.canceledReport != null&&ExpenseMessage.canceledReport.getExpenseSheet() != null) {
            canceledReportsCount = ExpenseMessage.canceledReport.getExpenseSheet().getExpenseCards().size();
        }
        return "Canceled Reports" + " (" + canceledReportsCount + ")";
    }

    /**
     * First sets the result to true if either the open or the approved report flags an incentive
     * fee as existing. It then turns the result false as soon as any card in the open or approved
     * sheet is itself an incentive-fee card. Example: the open flag is true and one open card has
     * isIncentiveFee set, so the result is false. A null open report always gives false.
     */
    private boolean hasIncentiveFee() {
        if(ExpenseMessage.openReport != null){

            Log.e("Sam","isShowIncentiveFee>>>>>"+ExpenseMessage.openReport.isIncentiveFeeExist());
            boolean isShowIncentiveFee;
            boolean hasApprovedSheet = ExpenseMessage.approvedReport != null && ExpenseMessage.approvedReport.getExpenseSheet() != null;
            isShowIncentiveFee = ExpenseMessage.openReport.isIncentiveFeeExist()||(ExpenseMessage.approvedReport != null && ExpenseMessage.approvedReport.isIncentiveFeeExist());
            // When neither sheet is present there are no cards to scan, and the method returns
            // false even if the flags are set.
            if(ExpenseMessage.openReport.getExpenseSheet()==null&&!hasApprovedSheet)
                return false;
            if(ExpenseMessage.openReport.getExpenseSheet()!=null)
            for (TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean e : ExpenseMessage.openReport.getExpenseSheet().getExpenseCards()){
                if(e.isIncentiveFee()&&isShowIncentiveFee){
                    isShowIncentiveFee = false;
                    break;
                }
            }
            if(hasApprovedSheet)
            for (TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean e : ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards()){
                if(e.isIncentiveFee()&&isShowIncentiveFee){
                    isShowIncentiveFee = false;
                    break;
                }
            }
            return isShowIncentiveFee;
        }
        return false;
    }

    /**
     * Returns true when any link from the report down to its card list is null, or when the list
     * has no cards. The canceled and approved checks below follow the same chain.
     */
    private boolean isOpenReportEmpty() {

        if (ExpenseMessage.openReport == null||ExpenseMessage.openReport.getExpenseSheet()==null||ExpenseMessage.openReport.getExpenseSheet().getExpenseCards()==null||ExpenseMessage.openReport.getExpenseSheet().getExpenseCards().size()==0)
            return true;
        else
            return ExpenseMessage.openReport.getExpenseSheet().getExpenseCards().isEmpty();
    }

    private boolean isApprovedReportEmpty() {

        if (ExpenseMessage.approvedReport == null||ExpenseMessage.approvedReport.getExpenseSheet()==null||ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards()==null||ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards().size()==0)
            return true;
        else
            return ExpenseMessage.approvedReport.getExpenseSheet().getExpenseCards().isEmpty();
    }

    private boolean isCanceledReportEmpty() {

        if (ExpenseMessage.canceledReport == null||ExpenseMessage.canceledReport.getExpenseSheet()==null||ExpenseMessage.canceledReport.getExpenseSheet().getExpenseCards()==null||ExpenseMessage.canceledReport.getExpenseSheet().getExpenseCards().size()==0)
            return true;
        else
            return ExpenseMessage.canceledReport.getExpenseSheet().getExpenseCards().isEmpty();
    }

    /**
     * View 1 asks for the open reports with incentive fees included. When the device is offline,
     * the method returns without setting openLoaded, so this round never reaches
     * refreshIfAllLoaded. The error view appears only when there is no earlier cached report to
     * keep showing.
     */
    private void loadOpenReports(){
        // not in network
        if (!InputValidator.checkNetwork(activity)) {
            if(ExpenseMessage.openReport == null)
                showNetError();

            return;
        }

        showLoading();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("view", 1);
            jsonObject.put("engagementID", engagementId);
            jsonObject.put("isIncentiveFee", true);
            Log.e("Sam","getOpenReportsFromNetWork>>>"+engagementId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";

        ApiClient.post(activity, url, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error path sets the flag before the isAdded check, so a failed request still
                // counts toward the three-way gate.
                openLoaded = true;

                LogUtils.logError("TEExpenseFragment", "getOpenReportsFromNetWork volleyError:" + volleyError.getMessage());
                hideLoading();
                if(!isAdded()){
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }

                refreshIfAllLoaded();
            }

            @Override
            public void onResponse(String response) {
                if(!isAdded()){
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }

                // The success path sets the flag only after the attached check, so a response that
                // arrives after the fragment has been detached leaves the flag false.
                openLoaded = true;

                try {
                    Gson gson = new Gson();
                    // When Gson throws, the assignment never happens, and the static field keeps
                    // whatever report the previous load stored.
                    ExpenseMessage.openReport = gson.fromJson(response, TEReportBriefBean.class);

                    // The page is rebuilt before the status check, so a response with a status
                    // other than 1 is still shown, and the toast follows.
                    refreshIfAllLoaded();

                    if(1!=ExpenseMessage.openReport.getResponseStatus()){
                        Toast.makeText(activity,"No record(s) found!",Toast.LENGTH_SHORT).show();
                    }

                    hideLoading();
                } catch (Exception e) {
                    LogUtils.logError("TEExpenseFragment", "getOpenReportsFromNetWork exception:" + e.getMessage());
                    hideLoading();

                    refreshIfAllLoaded();

                }
            }
        });
    }

    /**
     * Acts as the gate: whichever of the three callbacks finishes last triggers the rebuild. For
     * example, if open and approved are done but canceled is pending, nothing happens until the
     * canceled callback arrives. The empty stub is inflated before reloadView, which then sets the
     * final visibility, and a pending returned report is opened only after the rebuild.
     */
    private void refreshIfAllLoaded() {
        if (openLoaded&&approvedLoaded&&canceledLoaded) {
            if (isOpenReportEmpty() && isApprovedReportEmpty() && isCanceledReportEmpty()) {
                showEmptyState();
            }
            reloadView();
            openPendingReturn();
        }
    }

    /**
     * View 2 requests approved records 1 to 999, sorted descending by column 1. Unlike the other
     * two loads, the body is built as a Map and serialized with Gson.
     */
    private void loadApprovedReports(){
        if (!InputValidator.checkNetwork(activity)) {
            if(ExpenseMessage.approvedReport == null)
                showNetError();

            return;
        }

        showLoading();
        Map<String, Object> request = new HashMap<>();

        request.put("fromRecord", 1);
        request.put("toRecord", 999);
        request.put("isSortAscending", false);
        request.put("sortColumnId", 1);
        request.put("view",2);
        request.put("isIncentiveFee",true);
        request.put("isPwCUserEdit",false);
        request.put("engagementID",engagementId);

        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";

        ApiClient.post(activity, url, new Gson().toJson(request), new ResponseCallback() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                approvedLoaded = true;

                hideLoading();
                if(!isAdded()){
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }

                refreshIfAllLoaded();
            }

            @Override
            public void onResponse(String response) {
                if(!isAdded()){
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }

                approvedLoaded = true;

                try {
                    Gson gson = new Gson();
                    ExpenseMessage.approvedReport = gson.fromJson(response, TEReportBriefBean.class);


                    refreshIfAllLoaded();
                    hideLoading();
                } catch (Exception e) {
                    LogUtils.logError("TEExpenseFragment", "getApprovedReportsFromNetWork exception:" + e.getMessage());

                    hideLoading();
                    refreshIfAllLoaded();
                }
            }
        });
    }

    /**
     * View 5 requests only canceled records 1 to 5 and sends no incentive-fee flag. The approved
     * and canceled loads follow the same flag and isAdded pattern as the open load.
     */
    private void loadCanceledReports(){
        if (!InputValidator.checkNetwork(activity)) {

            if(ExpenseMessage.canceledReport == null)
                showNetError();
            return;
        }

        showLoading();

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("fromRecord", 1);
            paramObject.put("toRecord", 5);
            paramObject.put("isSortAscending", false);
            paramObject.put("sortColumnId",1);
            paramObject.put("view",5);
            paramObject.put("engagementID",engagementId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";

        ApiClient.post(activity, url, paramObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                canceledLoaded = true;

                hideLoading();
                if(!isAdded()){
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }

                refreshIfAllLoaded();
            }

            @Override
            public void onResponse(String response) {
                if(!isAdded()){
                    LogUtils.logError("TEExpenseFragment", "Fragment is not added");
                    return;
                }

                canceledLoaded = true;

                try {
                    Gson gson = new Gson();
                    ExpenseMessage.canceledReport = gson.fromJson(response, TEReportBriefBean.class);

                    refreshIfAllLoaded();

                } catch (Exception e) {
                    LogUtils.logError("TEExpenseFragment", "getCanceledReportsFromNetWork exception:" + e.getMessage());

                    refreshIfAllLoaded();

                }finally {
                    // hideLoading sits in finally so it runs after both a parsed response and a
                    // parse failure.
                    hideLoading();
                }
            }
        });
    }

    private void onRoleClicked(){
        if(listener != null){
            listener.openRoleSelection();
        }
    }

    /**
     * Maps a card's display-status string, plus its status id, to a state code, and returns 0 when
     * no string matches. The checks run in order and later matches overwrite earlier ones. A
     * status id equal to the ApprovedLock code overrides every string before it, but a "Canceled"
     * display status still wins because it is checked last.
     */
    public static int getReportStateCode(TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean expenseCardsBean){
        int stateCode = 0;

        if(expenseCardsBean.getDisplayStatus().equals("Draft")){
            // A "Draft" card becomes Draft only when its status id equals the Draft code; any
            // other status id makes it DraftApproved.
            if(expenseCardsBean.getStatusId() == TEReportState.getCodeByState(TEReportState.State.Draft))
                stateCode = TEReportState.getCodeByState(TEReportState.State.Draft);
            else
                stateCode = TEReportState.getCodeByState(TEReportState.State.DraftApproved);
        }
        if(expenseCardsBean.getDisplayStatus().equals("Returned")){
            stateCode = TEReportState.getCodeByState(TEReportState.State.Returned);
        }
        if(expenseCardsBean.getDisplayStatus().equals("Submitted")){
            stateCode = TEReportState.getCodeByState(TEReportState.State.Submitted);
        }
        if(expenseCardsBean.getDisplayStatus().equals("Re-Submitted")){
            stateCode = TEReportState.getCodeByState(TEReportState.State.ReSubmitted);
        }
        if(expenseCardsBean.getDisplayStatus().equals("Approved")){
            stateCode = TEReportState.getCodeByState(TEReportState.State.Approved);
        }
        if (expenseCardsBean.getStatusId()==TEReportState.getCodeByState(TEReportState.State.ApprovedLock)){
            stateCode = TEReportState.getCodeByState(TEReportState.State.ApprovedLock);
        }
        if(expenseCardsBean.getDisplayStatus().equals("Canceled")){
            stateCode = TEReportState.getCodeByState(TEReportState.State.Canceled);
        }
        return stateCode;
    }
    /**
     * Builds an action row from a label and a right-hand icon. Callers attach their own click
     * handlers and layout params.
     */
    private RightImgTextView createActionRow(String text, Drawable image) {
        RightImgTextView row = new RightImgTextView(activity, null);

        row.setContentText(text);
        row.setRightImage(image);

        return row;
    }

    /**
     * Fills a row's title, amount, dates and state from a card. Incentive-fee cards get a fixed
     * title instead of their description. The click handler recomputes the state at click time
     * from the same card object, so in-place edits made later by applyReportsMessage change which
     * mode and state the detail page opens with. Incentive-fee cards open
     * ExpenseReportDetailFragment, and all others open ExpenseFragment2.
     */
    private TEReportItem bindReportItem(final TEReportItem reportItem, final TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean expenseCardItem) {
        reportItem.setReportTitle(expenseCardItem.isIncentiveFee()?"Incentive Fee Expense Report":expenseCardItem.getDescription());
        reportItem.setCost(expenseCardItem.getAmount());
        reportItem.setDates(expenseCardItem.getStartDate(), expenseCardItem.getEndDate());
        reportItem.setState(getReportStateCode(expenseCardItem));

        reportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = getReportStateCode(expenseCardItem);
                int code = TEReportState.getViewModeByState(TEReportState.getStateByCode(state));
                if(expenseCardItem.isIncentiveFee()){
                    //open incentive fee report
                    openIncentiveFeeReport(expenseCardItem.getTransactionId(), code, state, false);
                }else {
                    openReportDetail(expenseCardItem.getTransactionId(), code, state);
                }


            }
        });

        return reportItem;
    }

    /**
     * The engagement id must be set here or through switchEngagement before onCreateView starts
     * the loads, because the requests read the field.
     */
    public static ExpenseFragment newInstance(int engagementId) {
        ExpenseFragment fragment = new ExpenseFragment();
        fragment.setEngagementId(engagementId);
        return fragment;
    }

    /**
     * Appends one row per cached open card after the header row, registers each row in reportItems
     * by transaction id, and hides the divider on the last row. Nothing is added when the open
     * sheet or its card list is null.
     */
    private void addOpenReportItems(ViewGroup container) {
       if(ExpenseMessage.openReport != null && ExpenseMessage.openReport.getExpenseSheet()!= null && ExpenseMessage.openReport.getExpenseSheet().getExpenseCards()!=null){

           List<TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean> reportItemBeans = ExpenseMessage.openReport.getExpenseSheet().getExpenseCards();
            for (int i=0; i<reportItemBeans.size(); i++) {
                final TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean reportItemBean = reportItemBeans.get(i);
                TEReportItem reportItem = new TEReportItem(activity);
                bindReportItem(reportItem, reportItemBean);

                container.addView(reportItem);

                ReportItemHolder holder = new ReportItemHolder();

                holder.reportItem = reportItem;
                reportItems.put(reportItemBean.getTransactionId(), holder);
                if( i == reportItemBeans.size()-1){
                    reportItem.setDividerVisibility(false);
                }
            }
        }

    }

    /**
     * Passes engagement id, transaction id, view mode and state code to ExpenseFragment2. The
     * add-report actions pass transaction id "0" with edit mode and the Draft state.
     */
    private void openReportDetail(String transactionId, int viewMode, int stateCode) {
        Bundle bundle = new Bundle();

        bundle.putInt("engagementID", engagementId);
        bundle.putString("transactionId", transactionId);
        bundle.putInt("modeCode", viewMode);
        bundle.putInt("stateCode", stateCode);

        ToolbarFragment f = new ExpenseFragment2();
        f.setArguments(bundle);
        pageTransitionHide(f);
    }

    /**
     * Same bundle as openReportDetail plus incentiveFirstCreated. That flag is true only from the
     * two create actions, and false when an existing incentive-fee card is clicked.
     */
    private void openIncentiveFeeReport(String transactionId, int viewMode, int stateCode, boolean isIncentiveFirstCreated) {
        Bundle bundle = new Bundle();

        bundle.putInt("engagementID", engagementId);
        bundle.putString("transactionId", transactionId);
        bundle.putInt("modeCode", viewMode);
        bundle.putInt("stateCode", stateCode);
        bundle.putBoolean("incentiveFirstCreated",isIncentiveFirstCreated);

        ToolbarFragment f = new ExpenseReportDetailFragment();
        f.setArguments(bundle);
        pageTransitionHide(f);
    }

    /**
     * Does nothing while the report is still Returned. Otherwise it reads the cached
     * returned-items bean, removes the first expense whose sheet has the same transaction id, and
     * if one was removed hands the updated bean to the listener and shows the banner so the count
     * drops. Example: 2 returned expenses, one resubmitted, leaves 1.
     */
    private void removeReturnedExpense(String transactionId, TEReportState.State state) {
        if(state.equals(TEReportState.State.Returned))
            return;

        String cache = ACacheHelper.getJsonFromCache(activity, "CACHE_TAG_RETURN_DATA", true);
        Gson gson = new Gson();
        TEReturnedBean originReturnBean = gson.fromJson(cache, TEReturnedBean.class);

        if(null == originReturnBean){
            return;
        }

        boolean removed = false;

        List<TEReturnedBean.ExpensesBean> expensesList = originReturnBean.getExpenses();

        for(TEReturnedBean.ExpensesBean item:expensesList){
            if(transactionId.equals(item.getExpenseSheet().getTransactionId())){
                expensesList.remove(item);

                removed = true;
                // The loop stops right after the removal, so iteration never continues over the
                // list it just changed.
                break;
            }
        }

        if(removed){
            listener.setReturnBannerVisible(true);
            listener.updateBean(originReturnBean);
        }
    }

    /**
     * Replays the state changes a detail page reports, each entry carrying a report's first and
     * last state, onto the static cached reports so the page can update without refetching. It
     * returns early when there are no reports or no open sheet. An entry with a missing first or
     * last state ends the whole loop, so later entries are not applied.
     */
    private void applyReportsMessage(Map<String, TEExpenseMessage.Report> reports) {
        if(reports==null)
            return;
        if(ExpenseMessage.openReport == null|| ExpenseMessage.openReport.getExpenseSheet()== null)
            return;

        List<TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean> openReportItemBeans = ExpenseMessage.openReport.getExpenseSheet().getExpenseCards();

        for (Map.Entry<String, TEExpenseMessage.Report> e : reports.entrySet()) {
            final TEExpenseMessage.Report report = e.getValue();

            TEReportState.State firstState = report.getFirstState();
            TEReportState.State lastState = report.getLastState();


            if(firstState == null || lastState == null){
                return;
            }

            // the cases are grouped by the first state
            switch (firstState){
                // Create is taken as a report that was not in any list before. Open states add
                // a new card. Approved or ApprovedLock add one to the approved total. Canceled
                // adds one to the canceled total.
                case Create:
                    switch (lastState){
                        case Draft:
                        case DraftReturned:
                        case DraftSubmitted:
                        case DraftApproved:
                        case Returned:
                        case Submitted:
                        case ReSubmitted:
                            // a newly created report goes into the open reports
                            TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean item = new TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean();
                            // The new card is built from the message fields. Its display-status
                            // string comes from the last state, so getReportStateCode and
                            // bindReportItem can read it like a server card.
                            item.setTransactionId(report.getTransactionId());
                            item.setStartDate(report.getStartDate());
                            item.setEndDate(report.getEndDate());
                            item.setAmount(report.getCost());
                            item.setDescription(report.getDescription());
                            item.setDisplayStatus(TEReportState.getStateStringByState(report.getLastState()));
                            item.setStatusId(TEReportState.REPORT_STATE_SERVER_CODE_NOT_SUBMITTED);
                            item.setIncentiveFee(report.isIncentiveFee());

                            openReportItemBeans.add(item);
                            break;
                        case Approved:
                        case ApprovedLock:
                            ExpenseMessage.approvedReport.setTotalNumberOfRecords(ExpenseMessage.approvedReport.getTotalNumberOfRecords() + 1);
                            break;
                        case Canceled:
                            ExpenseMessage.canceledReport.setTotalNumberOfRecords(ExpenseMessage.canceledReport.getTotalNumberOfRecords() + 1);
                            break;
                        default:
                            break;
                    }
                    break;
                case Draft:
                case DraftApproved:
                case DraftReturned:
                case DraftSubmitted:
                case Returned:
                case Submitted:
                case ReSubmitted:
                    // Runs for every open first state, and removeReturnedExpense itself ignores a
                    // last state of Returned.
                    removeReturnedExpense(report.getTransactionId(), lastState);

                    switch (lastState){
                        case Draft:
                        case Returned:
                        case Submitted:
                        case ReSubmitted:
                        case DraftReturned:
                        case DraftSubmitted:
                        case DraftApproved:
                            // just update the cached open report
                            TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean item = findOpenExpenseCard(report.getTransactionId());

                            // A card not found in the cached open list is skipped. Only the text
                            // fields and display status are refreshed; statusId is left as it was.
                            if(item!=null)
                            {
                                item.setTransactionId(report.getTransactionId());
                                item.setStartDate(report.getStartDate());
                                item.setEndDate(report.getEndDate());
                                item.setAmount(report.getCost());
                                item.setDescription(report.getDescription());
                                item.setDisplayStatus(TEReportState.getStateStringByState(report.getLastState()));
                            }

                            break;
                        case Approved:
                        case ApprovedLock:
                            ExpenseMessage.approvedReport.setTotalNumberOfRecords(ExpenseMessage.approvedReport.getTotalNumberOfRecords() + 1);
                        // These cases fall through on purpose. Approved and ApprovedLock raise the
                        // approved total, Canceled raises the canceled total through the guard,
                        // and all four land in the Delete case, which marks the card for removal.
                        // Example: Submitted to Approved raises the approved total by one and
                        // marks the card Delete, and syncOpenReportItems then drops its row.
                        case Canceled:
                            if(lastState == TEReportState.State.Canceled)
                                ExpenseMessage.canceledReport.setTotalNumberOfRecords(ExpenseMessage.canceledReport.getTotalNumberOfRecords() + 1);
                        case Delete:
                            // mark it so that it is removed from the open reports
                            item = findOpenExpenseCard(report.getTransactionId());
                            if(item!=null)
                            {
                                item.setDisplayStatus(TEReportState.getStateStringByState(TEReportState.State.Delete));
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                case Approved:
                case ApprovedLock:
                    // The open states add a new open card and Delete adds nothing;
                    // in both cases the approved total then drops by one. Any other last state
                    // reaches continue, which skips the decrement and moves on to the next entry.
                    switch (lastState){
                        case Delete:
                            break;
                        case Draft:
                        case DraftApproved:
                        case DraftReturned:
                        case DraftSubmitted:
                        case Returned:
                        case Submitted:
                        case ReSubmitted:
                            // Unlike the Create branch, this card gets no statusId or
                            // incentive-fee flag from the message.
                            TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean item = new TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean();
                            item.setTransactionId(report.getTransactionId());
                            item.setStartDate(report.getStartDate());
                            item.setEndDate(report.getEndDate());
                            item.setAmount(report.getCost());
                            item.setDescription(report.getDescription());
                            item.setDisplayStatus(TEReportState.getStateStringByState(report.getLastState()));

                            openReportItemBeans.add(item);
                            break;
                        default:
                            continue;
                    }
                    // Reached only after the Delete case or the open-state cases. Example: a total
                    // of 4 with one approved report reopened as Draft gives a new open card and a
                    // total of 3.
                    ExpenseMessage.approvedReport.setTotalNumberOfRecords(ExpenseMessage.approvedReport.getTotalNumberOfRecords() - 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Linear search through the cached open cards that returns the first card with a matching
     * transaction id, or null. It assumes the open sheet exists, which applyReportsMessage checks
     * before calling it.
     */
    private TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean findOpenExpenseCard(String transactionId) {
        for (TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean e : ExpenseMessage.openReport.getExpenseSheet().getExpenseCards()){
            if(e.getTransactionId().equals(transactionId)){
                return e;
            }
        }

        return null;
    }

    private void setEngagementId(int id) {
        engagementId = id;
    }

    /**
     * Uses the singular text only when the count is exactly 1. updateReturnBanner calls this and
     * the title builder only with counts above zero.
     */
    private CharSequence buildReturnedItemsMessage(int returnedSize){
        if(returnedSize == 1){
            return returnedSize + " item has been returned to you for update. Take a moment to make it update now.";
        }

        return returnedSize + " items have been returned to you for updates. Take a moment to make those updates now.";
    }

    private CharSequence buildReturnedItemsTitle(int returnedSize){
        if(returnedSize == 1){
            return returnedSize + " returned item";
        }

        return returnedSize + " returned items";
    }


    /**
     * Unchecked cast to whatever type the caller expects. It works only after onCreateView has set
     * rootView.
     */
    private <T> T findView(final int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * All three loaded flags are cleared before any request starts, so the gate waits for this
     * round's three responses. The requests run concurrently and may finish in any order.
     */
    private void reloadAllReports(){
        // refresh the whole page
        // reload open reports
        // reload approved reports
        // reload canceled reports
        openLoaded = false;
        approvedLoaded = false;
        canceledLoaded = false;

        loadOpenReports();
        loadApprovedReports();
        loadCanceledReports();

    }

    /**
     * When all three lists are empty, the empty stub is shown and every section is hidden.
     * Otherwise the incentive row is rebuilt from scratch, the open section and approved row are
     * always shown, and the canceled row appears only when it has cards.
     */
    private void updateEmptyState() {
        if(isOpenReportEmpty()&&isApprovedReportEmpty() && isCanceledReportEmpty()){
            emptyListStub.setVisibility(View.VISIBLE);
            openReportLayout.setVisibility(View.GONE);
            approvedReportsRow.setVisibility(View.GONE);
            canceledReportsRow.setVisibility(View.GONE);
        }else{

            incentiveFeeLayout.removeAllViews();
            if(hasIncentiveFee()){
                addIncentiveFeeRow();
            }
            emptyListStub.setVisibility(View.GONE);
            openReportLayout.setVisibility(View.VISIBLE);
            approvedReportsRow.setVisibility(View.VISIBLE);
            approvedReportsRow.setTextColor(activity.getResources().getColor(R.color.orange));
            approvedReportsRow.setBackGroundColor(activity.getResources().getColor(R.color.white));
            if(!isCanceledReportEmpty()){
                canceledReportsRow.setVisibility(View.VISIBLE);
                canceledReportsRow.setTextColor(activity.getResources().getColor(R.color.orange));
                canceledReportsRow.setBackGroundColor(activity.getResources().getColor(R.color.white));
                return;
            }
            canceledReportsRow.setVisibility(View.GONE);
        }
    }

    /**
     * Same gate as refreshIfAllLoaded, but it only resets visibility instead of rebuilding the
     * page, so existing rows and their listeners stay in place.
     */
    private void refreshIfAllLoadedAndUpdate() {
        if (openLoaded&&approvedLoaded&&canceledLoaded) {
            if (isOpenReportEmpty() && isApprovedReportEmpty() && isCanceledReportEmpty()) {
                showEmptyState();
            }
            updateEmptyState();
        }
    }

    private void updateApprovedRow(){
        updateApprovedReportsRow();
    }

    private void updateCanceledRow(){
        updateCanceledReportsRow();
    }

    /**
     * Brings the rows in line with the cached open cards after applyReportsMessage has run. Cards
     * marked Delete lose their row, map entry and card; other matched cards are rebound; cards
     * without a row get a new one. When no cards remain, the empty state is re-evaluated.
     */
    private void syncOpenReportItems() {
        if(ExpenseMessage.openReport == null ||ExpenseMessage.openReport.getExpenseSheet() == null )
            return;

        List<TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean> reportItemBeans = ExpenseMessage.openReport.getExpenseSheet().getExpenseCards();

        for (int i=0; i<reportItemBeans.size(); i++) {
            final TEReportBriefBean.ExpenseSheetBean.ExpenseCardsBean reportItemBean = reportItemBeans.get(i);

            String key = reportItemBean.getTransactionId();
            ReportItemHolder holder = reportItems.get(key);

            if (holder != null) {
                if(reportItemBean.getDisplayStatus().equals(TEReportState.getStateStringByState(TEReportState.State.Delete))){
                    // remove the deleted report and its reportItem
                    openReportLayout.removeView(holder.reportItem);
                    // Removing the card and stepping i back keeps the next card from being
                    // skipped. With cards [A, B] and A deleted at i 0, i becomes -1, the loop
                    // raises it to 0, and B is checked next.
                    reportItems.remove(key);
                    ExpenseMessage.openReport.getExpenseSheet().getExpenseCards().remove(i);
                    i--;
                }else{
                    // update reportItem data
                    bindReportItem(holder.reportItem, reportItemBean);
                }
            }
            else {
                ReportItemHolder newRecord = new ReportItemHolder();
                if(isAdded()){
                    // add a new reportItem
                    newRecord.reportItem = new TEReportItem(activity);
                    bindReportItem(newRecord.reportItem, reportItemBean);
                    // Index 1 places the new row directly under the header row at index 0, so new
                    // cards appear at the top rather than in server order.
                    openReportLayout.addView(newRecord.reportItem,1);

                    reportItems.put(reportItemBean.getTransactionId(), newRecord);

                    // More than two children means the header, this row and at least one row below
                    // it, so this row needs a divider.
                    if(openReportLayout.getChildCount()>2){
                        newRecord.reportItem.setDividerVisibility(true);
                    }else{
                        newRecord.reportItem.setDividerVisibility(false);
                    }
                }
            }
        }

        // Hides the divider on whichever row is now last. The instanceof check covers the case
        // where the last child is the header row.
        if(reportItemBeans != null && reportItemBeans.size()>0){
            View lastChild = openReportLayout.getChildAt(openReportLayout.getChildCount()-1);
            if( lastChild instanceof TEReportItem){
                ((TEReportItem) lastChild).setDividerVisibility(false);
            }
        }
        if(reportItemBeans.isEmpty()){
            refreshIfAllLoadedAndUpdate();
        }
    }

    /**
     * Looks for the active engagement whose id matches the current one and shows its role name and
     * WBS description. If none matches, the previous text stays.
     */
    private void bindRoleInfo() {
        if(engagements == null)
            return;
        for (TEEngagementsBean.ActiveEngagementsBean e: engagements.getActiveEngagements()) {
            if(e.getEngagementId()==engagementId){
                if(roleTitle!=null)
                    roleTitle.setText(e.getRoleName());
                if(roleContent!=null)
                    roleContent.setText(e.getWbsCodeDescription());
                return;
            }
        }
    }

    /**
     * Inflates the returned-items banner into the message area with a top margin, and clears
     * bannerHidden. The close icon asks the listener to hide the banner, and the update button
     * asks the listener to restore from cache. Nothing is built while the fragment is detached.
     */
    private void addReturnedBanner() {
        if(isAdded()) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View returnedBanner = inflater.inflate(R.layout.fragment_return_view, importantMessageLayout, false);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.topMargin = getResources().getDimensionPixelSize(R.dimen.size_10);

            returnedBanner.setLayoutParams(params);
            bannerHidden = false;

            bannerView = returnedBanner.findViewById(R.id.banner_close);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.setReturnBannerVisible(false);
                }
            });

            returnedTitle = (TextView) returnedBanner.findViewById(R.id.returned_title);
            returnedTitle.setTypeface(FormatUtils.getFontTypeface(activity));
            returnedDescription = (TextView) returnedBanner.findViewById(R.id.returned_description);

            updateButton = (Button) returnedBanner.findViewById(R.id.banner_update);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.restoreFromCache();
                }
            });

            importantMessageLayout.addView(returnedBanner);

            // updateButton is already set at this point, so updateReturnBanner fills in the counts
            // instead of calling back into this method.
            updateReturnBanner();
        }
    }

    /**
     * Builds the role header only when the engagement list has at least one active engagement.
     * Both the title and the content forward their clicks to onClick, which asks the listener to
     * open role selection.
     */
    private void addRoleDisplay(){
        if(activity!=null&&engagements!=null && engagements.getActiveEngagements().size()>=1){
            View item = LayoutInflater.from(activity).inflate(R.layout.te_expense_role_display_layout, expenseListLayout, false);

            TextView title = (TextView) item.findViewById(R.id.role_display_title);
            roleTitle =(TextView) item.findViewById(R.id.role_title);
            roleContent =(TextView) item.findViewById(R.id.role_content);
            title.setOnClickListener(this);

            View content = item.findViewById(R.id.display_content);
            content.setOnClickListener(this);

            roleLayout.addView(item);
            bindRoleInfo();
        }
    }

    /**
     * The header row opens a blank new report with transaction id "0", edit mode and the Draft
     * state. It must be added first so it sits at index 0, which syncOpenReportItems relies on.
     */
    private void addOpenReportRow(){
        openReportRow = createActionRow(buildOpenReportsTitle(), getResources().getDrawable(R.drawable.edit_profile_icon_morer));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.topMargin = Utility.dpToPx(8);
        params.bottomMargin =  Utility.dpToPx(1);
        openReportRow.setLayoutParams(params);
        openReportRow.setOnRightImageClickListener(new RightImgTextView.OnRightImageClick() {
            @Override
            public void onRightImageClick() {
                openReportDetail("0",ExpenseMessage.MODE_EDIT_CODE,TEReportState.getCodeByState(TEReportState.State.Draft));
            }
        });
        openReportLayout.addView(openReportRow);
    }


    /**
     * Offers to create an incentive-fee report. The cast below requires incentiveFeeLayout to sit
     * inside a LinearLayout, whose top margin is then set to 1dp.
     */
    private void addIncentiveFeeRow(){
        RightImgTextView incentiveFeeRow = createActionRow(getResources().getString(R.string.create_incentive), getResources().getDrawable(R.drawable.edit_profile_icon_morer));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.topMargin = 0;
        incentiveFeeRow.setLayoutParams(params);
        incentiveFeeRow.setOnRightImageClickListener(new RightImgTextView.OnRightImageClick() {
            @Override
            public void onRightImageClick() {
                //OPEN INCENTIVE Fee REPORT
                openIncentiveFeeReport("0",ExpenseMessage.MODE_EDIT_CODE,TEReportState.getCodeByState(TEReportState.State.Draft),true);
            }
        });
        incentiveFeeLayout.addView(incentiveFeeRow);

        LinearLayout.LayoutParams incentiveFeeLayoutParams = (LinearLayout.LayoutParams) incentiveFeeLayout.getLayoutParams();
        incentiveFeeLayoutParams.setMargins(0,Utility.dpToPx(1),0,0);
    }

    /**
     * The approved and canceled list pages receive only the engagement id and load their own data.
     */
    private void openApprovedReports() {
        Bundle bundle = new Bundle();
        bundle.putInt("engagementID",engagementId);
        ToolbarFragment f = new ApprovedExpenseFragment();
        f.setArguments(bundle);
        pageTransitionHide(f);
    }

    private void openCanceledReports() {
        Bundle bundle = new Bundle();
        bundle.putInt("engagementID",engagementId);
        ToolbarFragment f = new CanceledExpenseFragment();
        f.setArguments(bundle);
        pageTransitionHide(f);
    }

    /**
     * Refreshes the approved row's count text and points its item click at the approved list page.
     * The canceled row below works the same way.
     */
    private void updateApprovedReportsRow() {
        approvedReportsRow.setContentText(buildApprovedReportsTitle());
        approvedReportsRow.setOnItemClickListener(new RightImgTextView.OnRightImageClick() {
            @Override
            public void onRightImageClick() {
                openApprovedReports();
            }
        });
    }

    private void updateCanceledReportsRow() {
        canceledReportsRow.setContentText(buildCanceledReportsTitle());
        canceledReportsRow.setOnItemClickListener(new RightImgTextView.OnRightImageClick() {
            @Override
            public void onRightImageClick() {
                openCanceledReports();
            }
        });
    }



    //-----------------------------method definition-----------------------------

    public void showEmptyState() {
        // A ViewStub can be inflated only once, so later calls just make it visible again.
        if (!emptyInflated) {
            emptyListStub.inflate();
            emptyInflated = true;
        } else {
            emptyListStub.setVisibility(View.VISIBLE);
        }

        // The add buttons live in the inflated empty layout, so they can be found only after the
        // stub has been inflated.
        final Button addReportsButton = (Button) findView(R.id.btn_add_expense);
        addReportsButton.setOnClickListener(this);

        netErrorStub.setVisibility(View.GONE);

        final Button addIncentiveFeesButton = (Button) findView(R.id.btn_add_incentive_fee);
        RexPerson myAccount = BaseApplication.getInstance().getAccount();
        // The incentive-fee button appears only when hasIncentiveFee is true and the signed-in
        // account is not a payroll account.
        if (hasIncentiveFee() && !myAccount.isPayroll()) {
            addIncentiveFeesButton.setVisibility(View.VISIBLE);
            addIncentiveFeesButton.setOnClickListener(this);
        } else {
            addIncentiveFeesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to openReportDetail, so the detail page receives this fragment's engagementId
     * field.
     */
    public void openTransactionDetail(int engagementId, String transactionId, int modeCode, int stateCode) {
            openReportDetail(transactionId, modeCode, stateCode);
    }

    // notify the current engagement change
    public void switchEngagement(final int newEngagementId, final boolean visibleToUser) {

        // The same id is a no-op, so nothing reloads. For a new id the view scrolls to the top and
        // the visibility used by showLoading is stored. When the fragment is detached, only the id
        // is stored, and onCreateView's reload later uses it.
        if(newEngagementId == engagementId)
            return;

        if (rootView != null)
            ((ScrollView)rootView).fullScroll(ScrollView.FOCUS_UP);
        this.visibleToUser = visibleToUser;
        setEngagementId(newEngagementId);

        if (!isAdded()) {
            return;
        }

        reloadAllReports();
    }

    /**
     * Lets hideLoading proceed, although it still waits for all three loads. The role view is
     * added only while roleTitle is null, so if addRoleDisplay finds no active engagement, the
     * next call tries again.
     */
    public void setEngagements(TEEngagementsBean engagements) {
        this.engagements = engagements;
        hasEngagements = true;
        hideLoading();

        if (roleTitle == null) {
            addRoleDisplay();
        } else {
            bindRoleInfo();
        }
    }

    public void setListener(TimeAndExpenseFragment.TimeSheetCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores the transaction to open. It is opened in save mode with the Returned state after the
     * next full load.
     */
    public void setPendingReturnTag(String tag) {
        pendingTransactionId = tag;
        pendingReturn = true;
    }

    /**
     * Records the choice even when the fragment is detached, so updateReturnBanner honours it once
     * views exist.
     */
    public void setReturnBannerVisible(boolean visible) {
        bannerHidden = !visible;

        if (!isAdded()) {
            return;
        }

        if (visible) {
            importantMessageLayout.setVisibility(View.VISIBLE);
            updateReturnBanner();
        } else {
            importantMessageLayout.setVisibility(View.GONE);
        }
    }


    //-----------------------------UI refresh method definition-----------------------------

    public void showNetError() {
        // set up view for network error
        if (!netErrorInflated) {
            // Inflates only on first use. The empty stub and the whole list are then hidden, and
            // reloadView shows the list again and hides this view.
            netErrorStub.inflate();
            netErrorInflated = true;
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }

        emptyListStub.setVisibility(View.GONE);

        expenseListLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the page after a full load in a fixed order: banner, role, open header, open rows,
     * summary rows, then visibility. The header must come before the rows so that it sits at index
     * 0.
     */
    public void reloadView(){

        // clear stubView
        netErrorStub.setVisibility(View.GONE);

        // clear UI
        importantMessageLayout.removeAllViews();
        roleLayout.removeAllViews();
        openReportLayout.removeAllViews();
        incentiveFeeLayout.removeAllViews();
        expenseListLayout.setVisibility(View.VISIBLE);

        // recreate each part
        addReturnedBanner();
        addRoleDisplay();

        addOpenReportRow();
        addOpenReportItems(openReportLayout);
        updateApprovedReportsRow();
        updateCanceledReportsRow();
        updateEmptyState();

    }

    // update all the content on page
    public void refreshContent() {
        // Incremental refresh after a detail page returns. syncOpenReportItems runs first so the
        // open title leaves out cards it just removed. Example: 3 cards, one marked Delete,
        // becomes "OPEN REPORTS (2)".
        syncOpenReportItems();
        refreshIfAllLoadedAndUpdate();
        updateReturnBanner();
        updateOpenReportRow();

        updateApprovedRow();
        updateCanceledRow();

    }

    /**
     * The spinner appears only when the page is visible to the user; visibleToUser starts false
     * until setUserVisibleHint or switchEngagement sets it.
     */
    @Override
    protected synchronized void showLoading() {
        if (visibleToUser) {
            super.showLoading();
        }
    }

    /**
     * Keeps the spinner up until engagements are set and all three loads have finished, so the
     * first request to finish does not dismiss it.
     */
    @Override
    protected void hideLoading() {

        if(!hasEngagements ||!openLoaded||!approvedLoaded||!canceledLoaded)
            return;
        super.hideLoading();
    }

    /**
     * Counts returned time sheets plus returned expenses from the listener's bean. Example: 2 time
     * sheets and 1 expense give "3 returned items". A count of zero, or no bean, hides the message
     * area.
     */
    public void updateReturnBanner() {
        if (bannerHidden) {
            importantMessageLayout.setVisibility(View.GONE);
        } else {
            if (updateButton == null) {
                addReturnedBanner();
            } else {
                int count = 0;

                TEReturnedBean bean = listener.getBean();

                if (bean != null) {
                    List<TEReturnedBean.TimeSheetsBean> timeSheetsBeanList = bean.getTimeSheets();
                    List<TEReturnedBean.ExpensesBean> expensesBeanList = bean.getExpenses();

                    if (null != timeSheetsBeanList) {
                        count += timeSheetsBeanList.size();
                    }
                    if (null != expensesBeanList) {
                        count += expensesBeanList.size();
                    }
                }

                if (count > 0) {
                    importantMessageLayout.setVisibility(View.VISIBLE);
                    returnedTitle.setText(buildReturnedItemsTitle(count));
                    returnedDescription.setText(buildReturnedItemsMessage(count));
                } else {
                    importantMessageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateOpenReportRow() {
        if(openReportRow != null)
            openReportRow.setContentText(buildOpenReportsTitle());
    }

    /**
     * Clears the flag after opening, so the pending report opens only once even if the page is
     * rebuilt again.
     */
    public void openPendingReturn() {
        if (pendingReturn) {
            openReportDetail(pendingTransactionId, ExpenseMessage.MODE_SAVE_CODE, TEReportState.getCodeByState(TEReportState.State.Returned));
            pendingReturn = false;
        }
    }

    /**
     * The title and content of the role header do the same thing. The two add buttons open blank
     * drafts in edit mode, with transaction id "0".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.role_display_title:
                onRoleClicked();
                break;
            case R.id.display_content:
                onRoleClicked();
                break;
            case R.id.btn_add_expense:
                openReportDetail("0",ExpenseMessage.MODE_EDIT_CODE,TEReportState.getCodeByState(TEReportState.State.Draft));
                break;
            case R.id.btn_add_incentive_fee:
                openIncentiveFeeReport("0",ExpenseMessage.MODE_EDIT_CODE,TEReportState.getCodeByState(TEReportState.State.Draft),true);
                break;
        }
    }

    /**
     * Every view field is looked up before reloadAllReports, because the load callbacks and
     * rebuild methods use them. The screen view is reported to two analytics trackers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_te_expense, container, false);

        AnalyticsTracker.getInstance(activity).sendScreenView("Expense");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Expense");

        emptyListStub = (ViewStub) findView(R.id.empty_list);
        netErrorStub = (ViewStub) findView(R.id.net_error);

        expenseListLayout = (ViewGroup) findView(R.id.expense_list_layout);
        roleLayout = (ViewGroup) findView(R.id.role_layout);
        importantMessageLayout = (ViewGroup) findView(R.id.important_message);
        openReportLayout = (ViewGroup) findView(R.id.open_report_layout);
        approvedReportsRow = (RightImgTextView) findView(R.id.approved_reports);
        canceledReportsRow = (RightImgTextView) findView(R.id.canceled_reports);
        incentiveFeeLayout = (ViewGroup) findView(R.id.incentive_fee_layout);
        reloadAllReports();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the shared static reports. After this, the offline branches of the load methods
        // find no cache and show the network error.
        ExpenseMessage.clearAllData();
        super.onDestroyView();
    }

    /**
     * Acts only when the result holds a TEExpenseMessage under "message" that carries report
     * changes; it applies those changes and then refreshes incrementally. The superclass call runs
     * in every case.
     */
    @Override
    public void onFragmentResult(Bundle result){
        Log.e("Sam","onFragmentResult>>>"+result);

        if(result != null){
            TEExpenseMessage expenseMessage = (TEExpenseMessage) result.getSerializable("message");
            if (expenseMessage != null) {
                if (expenseMessage.hasReportsMessage()) {
                    applyReportsMessage(expenseMessage.getReports());
                    refreshContent();
                }
            }
        }

        super.onFragmentResult(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Sam","Onresume>>>>");
    }

    /**
     * Records visibility so showLoading only displays the spinner while the user can see this
     * page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }
}
