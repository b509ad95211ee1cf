/*
 * Shows the milestone deliverables of a fixed-price engagement for invoicing and lets the user
 * submit or withdraw the checked ones. initAfterViews creates the adapter and reads the engagement
 * ID, and the host then drives the fragment through bindEngagement, setCallback, refreshTimeSheet
 * and the returned-item setters. queryTimeSheet fetches data into queryCallback, which stores
 * timeSheetResponse and renders it through applyTimeSheet. Clicks go through clickListener to
 * child fragments or to sendTimeSheetAction, whose POST answers in submitCallback. Child fragments
 * report back through onFragmentResult. The calendar, engagementId, timeSheetResponse,
 * pendingAction and pendingPosition fields are the state shared across these paths.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.MilestoneInvoiceAdapter;
import com.bellevia.talentexchange.common.adapters.listeners.ItemActionListener;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.models.FixedPriceInvoiceResponse;
import com.bellevia.talentexchange.common.models.InvoiceSaveBean;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;
import com.bellevia.talentexchange.common.widgets.TimeSheetsWeekLabelView;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_invoice_sheet)
public class InvoiceSheetFragment extends BaseFragment {
    private static final String LOG_TAG = "InvoiceFragment";
    /**
     * Endpoint for the submit and withdraw POSTs sent by sendTimeSheetAction, built once from the
     * configured base URL.
     */
    private static final String submitUrl = ApiConfig.BASE_URL + "api/Engagement/FixedPriceInvoice/User/Action";
    @ViewById(R.id.role_layout)
    LinearLayout roleLayout;
    @ViewById(R.id.role_select_layout)
    RelativeLayout roleSelectLayout;
    @ViewById(R.id.role_name)
    TextView roleName;
    @ViewById(R.id.role_description)
    TextView roleDescription;
    @ViewById(R.id.timesheet_submit_layout)
    LinearLayout timesheetSubmitLayout;
    @ViewById(R.id.timesheet_submit)
    Button timesheetSubmit;
    @ViewById(R.id.scroll_view)
    NestedScrollView scrollView;
    @ViewById(R.id.return_banner_layout)
    RelativeLayout returnBannerLayout;
    @ViewById(R.id.banner_close)
    ImageButton bannerClose;
    @ViewById(R.id.returned_title)
    TextView returnedTitle;
    @ViewById(R.id.returned_description)
    TextView returnedDescription;
    @ViewById(R.id.banner_update)
    Button bannerUpdate;
    @ViewById(R.id.prompt_view)
    TimeSheetPromptView promptView;
    @ViewById(R.id.detail_list)
    ListView detailList;
    @ViewById(R.id.history)
    TextView historyLink;
    @ViewById(R.id.withdraw)
    Button withdrawButton;
    /**
     * Date of the week being shown. It starts as the Monday of the current week and is replaced by
     * calendar changes, refreshTimeSheet and date results. It is also passed to the entry editor.
     */
    private Calendar calendar;
    private MilestoneInvoiceAdapter adapter;
    private final int timesheetTypeId = 1;
    private final int expenseTypeId = 3;
    /**
     * -1 until bindEngagement copies the payment type from the selected engagement.
     */
    private int paymentTypeId = -1;
    private int paymentSubtypeId;
    /**
     * Date part of the selected engagement's end date, or null when that date string is ten
     * characters or shorter; set by parseEndDate.
     */
    private String parsedEndDate;
    private int engagementId;
    /**
     * Action code of the last request sent by sendTimeSheetAction, kept so that submitCallback can
     * tell a submit (1) from a withdraw (3).
     */
    private int pendingAction;
    /**
     * Last successful query response; null until the first one arrives, which selectWeek,
     * updateReturnBanner and applyTimeSheet check for.
     */
    private FixedPriceInvoiceResponse timeSheetResponse;
    private TimeAndExpenseFragment.TimeSheetCallback actionCallback;
    private int returnedCount;
    /**
     * Adapter row that is waiting for a WBS code from the search screen; -1 means no row.
     * touchListener sets it and onFragmentResult consumes it.
     */
    private int pendingPosition = -1;

    private boolean hasReturned;
    /**
     * Handles the time-sheet query. The loading indicator is hidden before the attachment check,
     * so it clears even after the fragment is detached. Only a successful response replaces
     * timeSheetResponse; a failed or unparsable one is logged or ignored, and the previous data
     * stays on screen.
     */
    ResponseCallback queryCallback = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "Fixed price onErrorResponse:" + error);
            hideLoading();
            if (!isAdded()) {
                return;
            }
        }

        @Override
        public void onResponse(String result) {
            LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "getFixedPriceRoleList onResponse>>" + result);
            hideLoading();
            if (!isAdded()) {
                return;
            }
            try {
                FixedPriceInvoiceResponse response = new Gson().fromJson(result, FixedPriceInvoiceResponse.class);
                if (response != null && response.isResponseSuccess())
                {
                    InvoiceSheetFragment.this.timeSheetResponse = response;
                    InvoiceSheetFragment.this.applyTimeSheet();
                }
            } catch (Exception e) {
                LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "parse returned invoice Exception:" + e);
            }
        }
    };

    /**
     * Handles the submit and withdraw POST. On success, a submit (pendingAction 1) also clears the
     * checked milestones and shows a toast, and either action refreshes the history link and
     * scrolls to the top. A failure response shows the server's message. The finally block hides
     * the loading indicator even when JSON parsing throws.
     */
    ResponseCallback submitCallback = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "action time sheets onErrorResponse:" + error);
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "Fragment is not added");
            }
        }

        @Override
        public void onResponse(String result) {
            LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "action invoice onResponse>>" + result);
            if (!isAdded()) {
                LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "Fragment is not added");
                return;
            }
            try {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                if (bean.isResponseSuccess()) {
                    if (InvoiceSheetFragment.this.pendingAction == 1) {
                        InvoiceSheetFragment.this.adapter.clearChecked();
                        ToastUtils.showMessage(activity, activity.getString(R.string.te_timesheet_submit_success));
                    }
                    updateHistoryLink();
                    scrollToTop();
                } else {
                    ToastUtils.showMessage(activity, bean.getResponseMessage());
                }
            } catch (JsonSyntaxException e) {
                LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "parse action time sheets Exception:" + e);
            } finally {
                hideLoading();
            }
        }
    };

     /**
      * Callbacks from the prompt view. An email click shows loading and checks the recipient
      * through EmailActiveUtil, with the answer arriving in emailCallback. "View detail" opens the
      * time-sheet history with from-type 1.
      */
     TimeSheetPromptView.OnClickCallback promptCallback = new TimeSheetPromptView.OnClickCallback() {
        @Override
        public void onEmailClicked(String recipient) {
            LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "onEmailClicked");
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, recipient, BaseApplication.getInstance().getUserId2(), emailCallback);
        }

        @Override
        public void onViewDetailClicked() {
            LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "onViewDetailClicked");
            ToolbarFragment fragment = new TimesheetHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_FROM_TYPE", 1);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
    };

    private TimeSheetsWeekLabelView.OnCalendarChangeCallback calendarCallback = new TimeSheetsWeekLabelView.OnCalendarChangeCallback() {
        @Override
        public void onCalendarChange(Calendar cal) {
            LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "onCalendarChange calendar:" + cal);
            // Cloned so that later setTime calls on the field do not change the calendar object
            // the week label view passed in.
            calendar = (Calendar) cal.clone();
            queryTimeSheet();
        }

        @Override
        public void selectWeek() {
            LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "selectWeek");
            // The week picker needs the response's start and end dates as its bounds, so the
            // picker does not open before the first successful query.
            if (timeSheetResponse == null) {
                LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "selectWeek mTimeSheetsBean is null");
                return;
            }
            TimeSheetWeekFragment fragment = new TimeSheetWeekFragment();
            Bundle bundle = new Bundle();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String passValue = format.format(calendar.getTime());
            bundle.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
            bundle.putString("EXTRA_DATE", passValue);
            bundle.putString("EXTRA_START_DATE", timeSheetResponse.getStartDate());
            bundle.putString("EXTRA_END_DATE", timeSheetResponse.getEndDate());
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
    };

    /**
     * Row callbacks from the adapter. A tap opens the entry editor for that position and the
     * current week.
     */
    private ItemActionListener entryCallback = new ItemActionListener() {

        @Override
        public void onItemSelected(int position) {
            EditTimeSheetEntryFragment fragment = new EditTimeSheetEntryFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_POSITION", position);
            bundle.putSerializable("EXTRA_TIME_SHEET_DATE", calendar);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void onItemToggled(int position, boolean isChecked) {
            // Checking a row enables submit. Unchecking never disables it again, and
            // sendTimeSheetAction instead does nothing when no milestone is checked.
            if (isChecked) {
                timesheetSubmit.setEnabled(true);
            }
        }
    };

    /**
     * Shared click handler. Cases that act directly return at once; cases that open a child
     * fragment break out to the shared setArguments and transition at the end. The default case
     * returns, so the end is reached only with a fragment assigned.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // canClick gates every click before any case runs.
            if (!canClick()) {
                return;
            }
            ToolbarFragment fragment = null;
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.role_select_layout:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked role select layout");
                    actionCallback.openRoleSelection();
                    return;
                case R.id.add_entry:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked add wbs code");
                    fragment = new EditTimeSheetEntryFragment2();
                    // Position -1 tells the editor to create a new entry instead of editing an
                    // existing row.
                    bundle.putInt("EXTRA_POSITION", -1);
                    // isFirstUse always returns true, so this flag is always set.
                    if (isFirstUse()) {
                        bundle.putBoolean("EXTRA_FIRST_USE", true);
                    }
                    bundle.putSerializable("EXTRA_TIME_SHEET_DATE", calendar);
                    break;
                case R.id.timesheet_submit:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked submit");
                    sendTimeSheetAction(1);
                    return;
                case R.id.withdraw:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked withdraw");
                    sendTimeSheetAction(3);
                    return;
                case R.id.banner_update:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked banner update");
                    actionCallback.restoreFromCache();
                    return;
                case R.id.banner_close:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked banner close");
                    actionCallback.setReturnBannerVisible(false);
                    return;
                case R.id.history:
                    LogUtils.logInfo(InvoiceSheetFragment.LOG_TAG, "clicked history");
                    fragment = new InvoiceHistoryFragment();
                    bundle.putInt("EXTRA_FROM_TYPE", 1);
                    // The history screen receives the engagement ID as its transaction ID.
                    bundle.putInt("EXTRA_TRANSACTION_ID", engagementId);
                    break;
                default:
                    return;
            }
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
    };

    /**
     * Receives the result of the email check. The loading indicator is hidden first, and nothing
     * else happens once the fragment is detached.
     */
    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onResult(boolean enabled, String address) {
            hideLoading();
            if (isAdded()) {
                if (enabled) {
                    // An enabled address opens a chooser for a plain-text send addressed to it.
                    // When no app can handle the intent, the failure is only logged.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                    try {
                        startActivity(Intent.createChooser(intent, "send mail"));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logError(InvoiceSheetFragment.LOG_TAG, "send mail failed");
                    }
                } else {
                    DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
                }
            }
        }

        @Override
        public void onFailure() {
            hideLoading();
        }
    };

    /**
     * Touch handler for a row's WBS-code field. On ACTION_DOWN it records the row position from
     * the view's tag, which must be an Integer, and opens the WBS code search for this engagement.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pendingPosition = (Integer) v.getTag();
                SearchWbsCodeFragment fragment = new SearchWbsCodeFragmentWithViews();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
                fragment.setArguments(bundle);
                pageTransitionHide(fragment);
            }
            // Returning true consumes every touch event, so the field's own click and focus
            // handling never runs.
            return true;
        }
    };
    /**
     * Only strings longer than ten characters are treated as carrying a time. Such a string is
     * converted to the local zone with the given pattern, and the first ten characters are kept,
     * which is the length of the pattern's MM/dd/yyyy part. endDate must be non-null.
     */
    private void parseEndDate(String endDate) {
        if (endDate.length() > 10) {
            parsedEndDate = DateUtils.convertToLocalZone(endDate, new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a"));
            parsedEndDate = parsedEndDate.substring(0, 10);

        } else {
            parsedEndDate = null;
        }
    }

    /**
     * Resets the footer to submit mode: visible, labeled submit and enabled as requested, with
     * withdraw hidden.
     */
    private void showSubmitButton(boolean enableSubmit) {
        timesheetSubmitLayout.setVisibility(View.VISIBLE);
        timesheetSubmit.setText(activity.getString(R.string.te_timesheet_submit));
        withdrawButton.setVisibility(View.GONE);
        timesheetSubmit.setEnabled(enableSubmit);
    }

    private void setupListeners() {
        promptView.setCallback(promptCallback);
        roleSelectLayout.setOnClickListener(clickListener);
        timesheetSubmit.setOnClickListener(clickListener);
        bannerUpdate.setOnClickListener(clickListener);
        bannerClose.setOnClickListener(clickListener);
        historyLink.setOnClickListener(clickListener);
        withdrawButton.setOnClickListener(clickListener);
        adapter = new MilestoneInvoiceAdapter(activity, entryCallback, touchListener);
    }

    /**
     * Nothing happens when no milestone is checked.
     */
    private void sendTimeSheetAction(int action) {
        LogUtils.logInfo(LOG_TAG, "action:" + action + " " + engagementId);
        if (adapter.getCheckedMilestones().isEmpty()) {
            return;
        }
        // The checked milestones are captured into the save bean now, so the POST sends the
        // selection as it stood when the button was clicked.
        final InvoiceSaveBean saveBean = new InvoiceSaveBean(action, engagementId, adapter.getCheckedMilestones());
        // Set before the dialog so that submitCallback sees the matching action code when the
        // response arrives.
        pendingAction = action;
        DialogUtils.showConfirmCancelDialog("Confirm Submission",
                "Once submitted, you will not be able to edit.",
                getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        ApiClient.post(activity, submitUrl, saveBean, submitCallback);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Reattaches the adapter so that the list rebuilds its rows from the adapter's current data.
     */
    private void updateAdapter() {
        detailList.setAdapter(adapter);

    }

    /**
     * The banner shows only when returns are flagged, a response exists and the count is at least
     * one. Otherwise it is hidden. Wording is singular for 1 ("1 returned item") and plural
     * otherwise ("3 returned items").
     */
    private void updateReturnBanner() {
        if (hasReturned && timeSheetResponse != null && returnedCount >= 1) {
            returnBannerLayout.setVisibility(View.VISIBLE);
            String title;
            String message;
            if (returnedCount == 1) {
                title = returnedCount + " returned item";
                message = returnedCount + " item has been returned to you for updates. Take\na moment to make those updates now.";
            } else {
                title = returnedCount + " returned items";
                message = returnedCount + " items have been returned to you for updates. Take\na moment to make those updates now.";
            }
            returnedTitle.setText(title);
            returnedTitle.setTypeface(FormatUtils.getFontTypeface(activity));
            returnedDescription.setText(message);
        } else {
            returnBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * getArguments must not be null. A missing engagement ID reads as 0. The calendar snaps to the
     * Monday of the current week through CalendarWeekInfo.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        engagementId = bundle.getInt("EXTRA_ENGAGEMENT_ID");
        calendar = Calendar.getInstance(Locale.getDefault());
        calendar = CalendarWeekInfo.getMondayCalendar(calendar);
    }

    /**
     * The engagement ID fills TIMESHEET_QUERY_URL's format placeholder, and the GET answers in
     * queryCallback.
     */
    private void queryTimeSheet() {
        JSONObject object = buildQueryJson();
        LogUtils.logInfo(LOG_TAG, "queryTimeSheet>>" + paymentTypeId);
        showLoading();
        String url = String.format(ApiConfig.TIMESHEET_QUERY_URL, engagementId);
        ApiClient.get(activity, url, queryCallback);
    }


    /**
     * Sets calendar to now when it is null, a change that persists in the field. The date is
     * written in the same yyyy-MM-dd'T'HH:mm:ss form that the week picker uses.
     */
    private JSONObject buildQueryJson() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        String passValue = format.format(calendar.getTime());
        JSONObject object = new JSONObject();
        try {
            object.accumulate("view", 2);
            object.accumulate("engagementID", engagementId);
            object.accumulate("selectedDate", passValue);
        } catch (JSONException e) {
            LogUtils.logError(LOG_TAG, "queryTimeSheet JSONException:" + e);
        }
        return object;
    }

    /**
     * Does nothing before a response exists. The content renders before the banner is updated, and
     * the scroll is posted last.
     */
    private void applyTimeSheet() {
        if (timeSheetResponse != null) {
            renderTimeSheet();
            updateReturnBanner();
            scrollToTop();
        }
    }

    /**
     * Posting with a 100 ms delay lets the scroll run after the pending layout of the rebound list
     * instead of before it.
     */
    private void scrollToTop() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Submit starts disabled on every render and is enabled only when a row is checked.
     * showDetailList may hide the whole footer that showSubmitButton just made visible.
     */
    private void renderTimeSheet() {
        showSubmitButton(false);
        updateHistoryLink();
        hidePromptView();
        showDetailList();
        updateAdapter();
    }



    private void hidePromptView() {
        promptView.setVisibility(View.GONE);
    }

    private void showDetailList() {
        // An empty or missing milestone list hides both the list and the submit footer. Otherwise
        // the WBS codes are given to the adapter before it binds the response, and the rows are
        // editable.
        if (timeSheetResponse.getMilestoneDeliverables() == null || timeSheetResponse.getMilestoneDeliverables().isEmpty()) {
            detailList.setVisibility(View.GONE);
            timesheetSubmitLayout.setVisibility(View.GONE);
        } else {
            detailList.setVisibility(View.VISIBLE);
            adapter.setWbsCodes(timeSheetResponse.getWbsCodes());
            adapter.bindResponse(timeSheetResponse);
            adapter.notifyDataSetChanged();
            adapter.setEditable(true);
        }
    }

    /**
     * Requires timeSheetResponse to be set, which holds on both callers' paths. The link is shown
     * only when there are milestones.
     */
    private void updateHistoryLink() {
        if (timeSheetResponse.getMilestoneDeliverables() == null || timeSheetResponse.getMilestoneDeliverables().isEmpty()) {
            historyLink.setVisibility(View.GONE);
        } else {
            historyLink.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFirstUse() {
        return true;
    }

    /**
     * Runs once the views are injected. setupListeners creates the adapter, so the calls above
     * that use the adapter depend on this running first.
     */
    @AfterViews
    void initAfterViews() {
        LogUtils.logInfo(LOG_TAG, "init");
        AnalyticsTracker.getInstance(activity).sendScreenView("TimeSheet");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Timesheet");
        setupListeners();
        readArguments();
    }

    /**
     * Same effect as readArguments, but for hosts that pass the ID directly. The calendar again
     * resets to the current week's Monday.
     */
    public void setEngagementId(int engagementId) {
        this.engagementId = engagementId;
        calendar = Calendar.getInstance(Locale.getDefault());
        calendar = CalendarWeekInfo.getMondayCalendar(calendar);
    }

    /**
     * Shows the role of the first active engagement marked selected, copies its payment type and
     * subtype, and derives parsedEndDate. It needs the views injected. A null or empty engagement
     * changes nothing. If none is selected, the role layout becomes visible with its text
     * unchanged.
     */
    public void bindEngagement(TEEngagementsBean engagement) {
Log.e("Robin", ">>>" + getView());

        if (engagement != null && engagement.getActiveEngagements().size() > 0) {
            roleLayout.setVisibility(View.VISIBLE);
            Iterator<TEEngagementsBean.ActiveEngagementsBean> iterator = engagement.getActiveEngagements().iterator();

            while (iterator.hasNext()) {
                TEEngagementsBean.ActiveEngagementsBean bean = iterator.next();
                if (bean.getSelected()) {
                    roleName.setText(bean.getRoleName());
                    roleDescription.setText(bean.getWbsCodeDescription());
                    this.paymentTypeId = bean.getPaymentTypeId();
                    this.paymentSubtypeId = bean.getPaymentSubtypeId();
                    this.updateAdapter();
                    // parsedEndDate is derived from the engagement's end date.
                    parseEndDate(bean.getEndDate());
                    return;
                }
            }
        }
    }

    public void setCallback(TimeAndExpenseFragment.TimeSheetCallback callback) {
        actionCallback = callback;
    }

    /**
     * An empty date means now, which is not snapped to Monday. Otherwise the MM/dd/yyyy date is
     * set on the existing calendar, which must be non-null. An unparsable date keeps the old
     * calendar, and the query is sent either way.
     */
    public void refreshTimeSheet(String date) {
        if (TextUtils.isEmpty(date)) {
            calendar = Calendar.getInstance();
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            try {
                Date d = format.parse(date);
                calendar.setTime(d);
            } catch (ParseException e) {
                LogUtils.logError(LOG_TAG, "refreshTimeSheet ParseException");
            }
        }
        queryTimeSheet();
    }

    /**
     * Re-evaluates the banner immediately with the current count.
     */
    public void setHasReturned(boolean hasReturned) {
        this.hasReturned = hasReturned;
        updateReturnBanner();
    }

    /**
     * Setting a count also turns returns on, so the banner appears whenever the count is at least
     * one and a response exists.
     */
    public void setReturnedCount(int returnedCount) {
        this.returnedCount = returnedCount;
        this.hasReturned = true;
        updateReturnBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles results from child fragments. A returned WBS code is assigned to the row recorded by
     * touchListener, and then the pending row is cleared.
     */
    @Override
    public void onFragmentResult(Bundle result) {
        Log.e("Robin", "onFragmentResult>>>>" + result);
        if (result != null) {
            int requestCode = result.getInt("EXTRA_FLAG_TYPE", -1);
            TEWbsBean code = (TEWbsBean) result.getSerializable("EXTRA_WBS_CODE");
            if (code != null && pendingPosition > -1) {
                LogUtils.logInfo(LOG_TAG, "onFragmentResult flag:" + code.getWbsCode());
                adapter.assignWbsCode(pendingPosition, code.getWbsCode());
                pendingPosition = -1;
            }
            // Request code 1 carries a date from the week picker and re-queries, with the old date
            // kept if the value is missing or unparsable. Code 5 re-renders the cached response
            // without a network call. Other codes do nothing.
            switch (requestCode) {
                case 1:
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    String dateStr = result.getString("EXTRA_SELECTED_DATE");
                    if (!TextUtils.isEmpty(dateStr)) {
                        try {
                            Date d = format.parse(dateStr);
                            calendar.setTime(d);
                        } catch (ParseException e) {
                            LogUtils.logError(LOG_TAG, "onFragmentResult ParseException");
                        }
                    }
                    queryTimeSheet();
                    break;
                case 5:
                    applyTimeSheet();
                    break;
            }
        }
    }

}
