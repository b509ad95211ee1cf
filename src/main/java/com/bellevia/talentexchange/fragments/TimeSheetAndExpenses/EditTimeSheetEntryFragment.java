/*
 * Lets the user add or edit one line item of a weekly time sheet: enter hours per day or per week,
 * pick a WBS code and a location, then save the item to the server or delete it. The arguments
 * give the position (-1 means add), the whole time sheet and a date in the week. setupToolbar then
 * builds the working item with loadTimeLines or initDateList, depending on the unit code, and
 * binds it to the views. timePickCallback, handed to the TimeSheetAdapter, applies a picked value
 * to the item and refreshes the total, and onFragmentResult applies a chosen WBS code or location.
 * Saving validates the item, copies the time sheet with the item put in, and posts it. Deleting
 * posts the transaction ids, or removes an item that has no id locally; each successful save or
 * delete returns a bundle through setResult and pops the back stack.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.TimeSheetAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.models.TimeSheetDeleteBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean.EngagementBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean.LocationDetailBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean.TimeLineItemsBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean.TimeSheetBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean.TimesBean;
import com.bellevia.talentexchange.common.models.TimeSheetSaveBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ErrorMessages;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.GridViewForScrollView;
import com.bellevia.talentexchange.common.widgets.TimePickerDialog;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates a subclass that inflates this layout, injects the ViewById fields
 * and then calls the AfterViews method, so the view fields are null before that point.
 */
@EFragment(R.layout.fragment_edit_time_sheet_entry)
public class EditTimeSheetEntryFragment extends ToolbarFragment {

    /**
     * Endpoint that delete posts to, with a TimeSheetDeleteBean built from the sheet's and the
     * item's transaction ids.
     */
    public static final String DELETE_TIMESHEET_URL = ApiConfig.BASE_URL + "api/Engagement/Time/Delete";

    /**
     * Tapping this row opens the WBS code search; a chosen code comes back to onFragmentResult
     * with EXTRA_FROM_TYPE 1.
     */
    @ViewById(R.id.wbs_code_layout)
    LinearLayout wbsCodeLayout;

    @ViewById(R.id.wbs_code)
    TextView wbsCode;

    @ViewById(R.id.description)
    TextView description;

    @ViewById(R.id.client_name)
    TextView clientName;

    /**
     * Tapping this row opens the location search; onFragmentResult handles type 0 by setting the
     * item's location name and id.
     */
    @ViewById(R.id.location_layout)
    LinearLayout locationLayout;

    @ViewById(R.id.location)
    TextView location;

    /**
     * Grid of daily or weekly entries, filled by a TimeSheetAdapter over the working item's times
     * list.
     */
    @ViewById(R.id.hours_week)
    GridViewForScrollView hoursWeek;

    @ViewById(R.id.total_hours)
    TextView totalHours;

    @ViewById(R.id.delete_timesheet)
    Button deleteTimesheet;

    /**
     * Made visible together with disabling the save action whenever the first entry of the week is
     * marked beyond.
     */
    @ViewById(R.id.advance_time_disclaimer)
    TextView advanceTimeDisclaimer;

    @ViewById(R.id.tv_time_select_tips)
    TextView tvTimeSelectTips;

    /**
     * Serves both buttons of the discard dialog from onBackPress: the positive button leaves the
     * screen without saving, and either button closes the dialog.
     */
    DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                EditTimeSheetEntryFragment.this.popBackStack();
            }
            dialog.dismiss();
        }
    };

    /**
     * The week's time sheet from the arguments; its item list feeds the max-hours and uniqueness
     * checks, and delete removes entries from it.
     */
    private TimeSheetResponseBean.TimeSheetBean timeSheet;
    /**
     * The working item that the views and callbacks write to: a new item in add mode, or a clone
     * of the item at position in edit mode.
     */
    private TimeSheetResponseBean.TimeLineItemsBean timeLineItem;
    /**
     * Snapshot of timeLineItem taken once it is built; onBackPress compares the two to find
     * unsaved changes.
     */
    private TimeSheetResponseBean.TimeLineItemsBean initialItem;
    private boolean isAddMode;
    /**
     * Set by save before the request is sent; in add mode, any later save replaces the last item
     * of the copied list instead of appending again.
     */
    private boolean submitted;
    /**
     * Index of the edited item in timeSheet's item list, or -1 when adding.
     */
    private int position;
    /**
     * A date inside the edited week. It is only ever cloned, and the clones also act as start and
     * end dates when the engagement dates are missing or fail to parse.
     */
    private Calendar weekDate;
    private TimeSheetAdapter adapter;
    /**
     * Copy of timeSheet sent by the latest save, and handed back to the caller when that save
     * succeeds.
     */
    private TimeSheetResponseBean.TimeSheetBean saveBean;
    /**
     * When true, a new item starts with the engagement's WBS code, description and client name.
     */
    private boolean firstUse;

    /**
     * Applies a picked value according to the engagement's unit code; unit codes other than 1, 2
     * and 3 change no entry but still refresh the total. The position parameter here is an index
     * into the times list, not the field of the same name.
     */
    private TimePickerDialog.OnTimePickCallback timePickCallback = new TimePickerDialog.OnTimePickCallback() {
        @Override
        public void onTimePick(String durationString, int position) {
            int paymentSubTypeID = timeSheet.getEngagement().getPaymentSubTypeID();
            String unitCode = Utility.getUnitCode(paymentSubTypeID);
            switch (unitCode) {
                case "2":
                    // For unit 2 an entry counts as billed only with a positive value, so a pick
                    // of "0" leaves it unbilled with 0 hours.
                    if (Double.valueOf(durationString) > 0) {
                        timeLineItem.getTimes().get(position).setBilled(true);
                    } else {
                        timeLineItem.getTimes().get(position).setBilled(false);
                    }
                    timeLineItem.getTimes().get(position).setBilledHours(Double.valueOf(durationString));
                    break;
                case "1":
                    timeLineItem.getTimes().get(position).setBilledHours(Double.valueOf(durationString));
                    adapter.notifyDataSetChanged();
                    break;
                case "3":
                    // Unit 3 treats the pick as an on/off switch for every working entry and
                    // ignores position: a single entry gets 40 hours, several entries get 8 each.
                    // With one entry and a pick of "1", that entry becomes billed with 40 hours
                    // and the total is 40.
                    String maxHoursPerPerson = "40";
                    if (timeLineItem.getTimes().size() > 1) {
                        maxHoursPerPerson = "8";
                    }
                    int tmpTotalHours = 0;
                    for (TimeSheetResponseBean.TimesBean b : timeLineItem.getTimes()) {
                        // holidays and weekends are never billed
                        if (b.isIsHoliday()||b.isIsWeekend()) {
                            continue;
                        }
                        if (Double.valueOf(durationString) > 0) {
                            b.setBilled(true);
                            b.setBilledHours(new BigDecimal(maxHoursPerPerson).doubleValue());
                        } else {
                            b.setBilled(false);
                            b.setBilledHours(0);
                        }
                        // The compound assignment narrows the double sum to int; updateTotalHours
                        // then stores the sum again as a double.
                        tmpTotalHours += b.getBilledHours();
                    }
                    timeLineItem.setTotalHours(tmpTotalHours);
                    break;
            }
            // Runs for every unit code, so the total line and the item's stored total follow each
            // pick.
            updateTotalHours();
        }
    };

    /**
     * Both paths hide the loading indicator first and then stop if the fragment is detached,
     * because the code after that uses activity and the back stack.
     */
    ResponseCallback saveCallback = new ResponseCallback() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logInfo("EditTimeSheetEntryFragment", "save onErrorResponse");
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("EditTimeSheetEntryFragment", "Fragment is not added");
                return;
            }
            ToastUtils.showMessage(activity, ErrorMessages.getErrorMessage(error));
        }

        @Override
        public void onResponse(String response) {
            LogUtils.logInfo("EditTimeSheetEntryFragment", "save onResponse");
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("EditTimeSheetEntryFragment", "Fragment is not added");
                return;
            }
            Gson gson = new Gson();
            // On success the saved copy goes back to the caller with flag type 4 for an add or 2
            // for an edit; otherwise the server's message is shown and the screen stays open.
            BaseBean responseBean = gson.fromJson(response, BaseBean.class);
            if (responseBean.isResponseSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_FLAG_TYPE", isAddMode ? 4 : 2);
                bundle.putSerializable("EXTRA_TIME_SHEET_BEAN", saveBean);
                setResult(bundle);
                EditTimeSheetEntryFragment.this.popBackStack();
                ToastUtils.showMessage(activity, activity.getString(R.string.te_timesheet_save_success));
            } else {
                ToastUtils.showMessage(activity, responseBean.getResponseMessage());
            }
        }
    };

    /**
     * Handles the delete request; an error only hides the loading indicator, plus a log line when
     * the fragment is detached.
     */
    private ResponseCallback deleteCallback = new ResponseCallback() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logInfo("EditTimeSheetEntryFragment", "delete onErrorResponse");
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("EditTimeSheetEntryFragment", "Fragment is not added");
                return;
            }
        }

        @Override
        public void onResponse(String response) {
            LogUtils.logInfo("EditTimeSheetEntryFragment", "delete onResponse");
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("EditTimeSheetEntryFragment", "Fragment is not added");
                return;
            }
            Gson gson = new Gson();
            BaseBean responseBean = gson.fromJson(response, BaseBean.class);
            if (responseBean.isResponseSuccess()) {

                // Removes the item from the argument sheet at the position read when the screen
                // opened, and returns that sheet with flag type 2.
                timeSheet.getTimeLineItems().remove(position);
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_FLAG_TYPE", 2);
                bundle.putSerializable("EXTRA_TIME_SHEET_BEAN", timeSheet);
                setResult(bundle);
                EditTimeSheetEntryFragment.this.popBackStack();
                ToastUtils.showMessage(activity, activity.getString(R.string.te_timesheet_delete_success));
            } else {
                ToastUtils.showMessage(activity, responseBean.getResponseMessage());
            }
        }
    };

    /**
     * Serves both buttons of the delete confirmation; only the positive button calls delete.
     */
    DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                EditTimeSheetEntryFragment.this.delete();
            }
            dialog.dismiss();
        }
    };

    /**
     * Copies the engagement's WBS code, description and client name into the given bean; with no
     * engagement the bean stays as it was created.
     */
    private void fillEngagementWbs(TEWbsBean codeBean) {
        if (timeSheet.getEngagement() == null) {
            return;
        }
        codeBean.setWbsCode(timeSheet.getEngagement().getWbsCode());
        codeBean.setDescription(timeSheet.getEngagement().getWbsCodeDescription());
        codeBean.setClientName(timeSheet.getEngagement().getClientName());
    }

    /**
     * Builds the working item for a unit-3 engagement, where initEntry passes size 1 so one entry
     * stands for the week. In add mode it creates size entries and marks them beyond by the rule
     * below. In edit mode it clones the item at position and checks only that item's first entry.
     * A beyond entry disables the save action and shows the disclaimer, and the finished item is
     * snapshotted into initialItem.
     */
    private void loadTimeLines(int size) {
        tvTimeSelectTips.setText("Click to select this week");

        // Engagement dates are parsed as MM/dd/yyyy. setTime runs only after both parses succeed,
        // so if either date fails, start and end both stay equal to weekDate.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Calendar startCal = (Calendar) weekDate.clone();
        Calendar endCal = (Calendar) weekDate.clone();
        Calendar todayCal = Calendar.getInstance();
        TimeSheetBean timeSheetBean = timeSheet;
        EngagementBean engagement = timeSheetBean.getEngagement();
        if (engagement != null) {
            try {
                Date start = format.parse(engagement.getStartDate());
                Date end = format.parse(engagement.getEndDate());
                startCal.setTime(start);
                endCal.setTime(end);
            } catch (ParseException e) {
                LogUtils.logError("EditTimeSheetEntryFragment", "initEmptyDateList start end date Exception:" + e);
            }
        }
        // mondayWeekDate and lastWeekDate bound the current-week test in the beyond rule; weekDate
        // is cloned so it is never changed.
        Calendar mondayWeekDate = CalendarWeekInfo.getMondayCalendar((Calendar) weekDate.clone());
        Calendar lastWeekDate = CalendarWeekInfo.getLastDayOfThisWeek(mondayWeekDate);

        List<TimeLineItemsBean> timeLineItems = timeSheetBean.getTimeLineItems();
        Boolean disableSave = false;

        String unitCode = Utility.getUnitCode(timeSheet.getEngagement().getPaymentSubTypeID());
        if (isAddMode) {

            List<TimesBean> times = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                TimesBean timeNew = new TimesBean();
                timeNew.setBilledHours(0);
                // weeks that cannot be billed yet or any more are marked beyond
                if ((CalendarWeekInfo.compareTo(mondayWeekDate, endCal) > 0
                        || CalendarWeekInfo.compareTo(mondayWeekDate, todayCal) > 0
                        || CalendarWeekInfo.compareTo(mondayWeekDate, startCal) >= 0
                        && CalendarWeekInfo.compareTo(mondayWeekDate, endCal) <= 0
                        && CalendarWeekInfo.compareTo(todayCal, mondayWeekDate) >= 0
                        && CalendarWeekInfo.compareTo(todayCal, lastWeekDate) <= 0 && todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)
                        && CalendarWeekInfo.compareTo(todayCal, endCal) != 0) {
                    // Same grouping as in edit mode: the current week is open only while today is
                    // Calendar.FRIDAY or the engagement's end date. Mondays past
                    // the end or past today stay beyond.
                    timeNew.setIsBeyond(true);
                    disableSave = true;
                }

                // All size entries get the same date, because mondayWeekDate is not advanced in
                // this loop.
                timeNew.setBillingDate(format.format(mondayWeekDate.getTime()));
                times.add(timeNew);
            }
            // A beyond entry disables the toolbar save action and reveals the advance-time
            // disclaimer.
            if (disableSave) {
                setRightEnabled(false);
                advanceTimeDisclaimer.setVisibility(View.VISIBLE);
            } else {
                setRightEnabled(true);
            }

            // A new item gets a WBS bean (filled from the engagement on first use) and an empty
            // location bean, so the later views and checks find non-null details.
            timeLineItem = new TimeLineItemsBean();
            timeLineItem.setTimes(times);
            TEWbsBean codeBean = new TEWbsBean();
            if (firstUse) {
                fillEngagementWbs(codeBean);
            }
            timeLineItem.setWbsCodeDetail(codeBean);
            LocationDetailBean location = new LocationDetailBean();
            timeLineItem.setLocationDetail(location);
        } else {//edit
            // Edits go to a clone of the item at position, and initialItem is later taken from
            // this clone.
            timeLineItem = timeLineItems.get(position).clone();
            try {
                TimesBean timeNew = timeLineItem.getTimes().get(0);
                // && binds tighter than ||, so this reads (A || B || (C && D && E && F && G)) &&
                // H. The week is beyond when its Monday is after the engagement end, or after
                // today, or it is the current week inside the engagement on any day but
                // Calendar.FRIDAY. None of these applies when today compares equal
                // to the end date.
                if ((CalendarWeekInfo.compareTo(mondayWeekDate, endCal) > 0
                        || CalendarWeekInfo.compareTo(mondayWeekDate, todayCal) > 0
                        || CalendarWeekInfo.compareTo(mondayWeekDate, startCal) >= 0
                        && CalendarWeekInfo.compareTo(mondayWeekDate, endCal) <= 0
                        && CalendarWeekInfo.compareTo(todayCal, mondayWeekDate) >= 0
                        && CalendarWeekInfo.compareTo(todayCal, lastWeekDate) <= 0 && todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)
                        && CalendarWeekInfo.compareTo(todayCal, endCal) != 0) {
                    timeNew.setIsBeyond(true);
                    disableSave = true;
                }
            } catch (Exception e) {
                LogUtils.logException("EditTimeSheetEntryFragment", e);
            }

            if (disableSave) {
                setRightEnabled(false);
                advanceTimeDisclaimer.setVisibility(View.VISIBLE);
            } else {
                setRightEnabled(true);
            }
        }
        // Taken after the beyond flags are set, so the snapshot and the working item start out the
        // same.
        initialItem = timeLineItem.clone();
    }

    /**
     * The two rows open a search screen with the bundle as its arguments; the delete button asks
     * for confirmation before anything is removed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            ToolbarFragment startFragment = null;
            boolean shouldStart = false;
            switch (v.getId()) {
                case R.id.wbs_code_layout:
                    LogUtils.logInfo("EditTimeSheetEntryFragment", "clicked wbs ");
                    startFragment = new SearchWbsCodeFragmentWithViews();
                    // The WBS search gets the engagement id only when both the time sheet and its
                    // engagement are present.
                    if (timeSheet != null && timeSheet.getEngagement() != null) {
                        bundle.putInt("EXTRA_ENGAGEMENT_ID", timeSheet.getEngagement().getEngagementId());
                    }
                    shouldStart = true;
                    break;
                case R.id.location_layout:
                    LogUtils.logInfo("EditTimeSheetEntryFragment", "clicked location ");
                    startFragment = new ViewBoundLocationSearchFragment();
                    shouldStart = true;
                    break;
                case R.id.delete_timesheet:
                    LogUtils.logInfo("EditTimeSheetEntryFragment", "clicked delete ");
                    DialogUtils.showYesNoDialog("", activity.getString(R.string.te_timesheet_delete_timesheet_message), activity,
                            deleteConfirmListener, deleteConfirmListener);
                    break;
            }
            // startFragment is non-null whenever shouldStart is true, because the two are always
            // set together.
            if (shouldStart) {
                startFragment.setArguments(bundle);
                pageTransitionHide(startFragment);
            }
        }
    };

    /**
     * Runs once AndroidAnnotations has injected the views, so both steps can use the ViewById
     * fields.
     */
    @AfterViews
    void setupToolbar() {
        LogUtils.logInfo("EditTimeSheetEntryFragment", "init");
        // initEntry builds timeLineItem, which bindEntryViews reads, so this order is
        // required.
        initEntry();
        bindEntryViews();
    }

    /**
     * A missing EXTRA_POSITION reads as -1 and so means add mode. Without any argument bundle,
     * position keeps its default of 0 and timeSheet stays null.
     */
    private void initEntry() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("EXTRA_POSITION", -1);
            firstUse = bundle.getBoolean("EXTRA_FIRST_USE", false);
            timeSheet = (TimeSheetResponseBean.TimeSheetBean) bundle.getSerializable("EXTRA_TIME_SHEET_BEAN");
            weekDate = (Calendar) bundle.getSerializable("EXTRA_TIME_SHEET_DATE");
        }
        isAddMode = position == -1;
        setTitles();
        // Unit 3 uses one week-long entry through loadTimeLines(1); every other unit code gets a
        // seven-day list from initDateList.
        if (Utility.getUnitCode(timeSheet.getEngagement().getPaymentSubTypeID()).equals("3")) {
            loadTimeLines(1);
        } else {
            initDateList();
        }
    }

    /**
     * Needs timeLineItem to have a location detail, which both add-mode builders create. The
     * delete button is hidden for a new item.
     */
    private void bindEntryViews() {
        showWbsDetails();
        String locationName = timeLineItem.getLocationDetail().getLocationName();
        if (TextUtils.isEmpty(locationName)) {
            location.setVisibility(View.GONE);
        } else {
            location.setVisibility(View.VISIBLE);
            location.setText(locationName);
        }

        int paymentSubTypeID = timeSheet.getEngagement().getPaymentSubTypeID();
        // This compares the raw paymentSubTypeID with 3, not the unit code. The subList is a view
        // backed by the item's times, so picks made on the first entry still land in the item.
        if (paymentSubTypeID == 3) {
            // a weekly engagement shows only its first entry
            if (timeLineItem.getTimes() != null && timeLineItem.getTimes().size() > 0) {
                List<TimesBean> subTimes = timeLineItem.getTimes().subList(0, 1);
                adapter = new TimeSheetAdapter(activity, subTimes, paymentSubTypeID, timePickCallback);
            }
        } else {
            adapter = new TimeSheetAdapter(activity, timeLineItem.getTimes(), paymentSubTypeID, timePickCallback);
        }
        hoursWeek.setAdapter(adapter);
        // Fills the total line and the item's stored total from the times just bound.
        updateTotalHours();

        if (isAddMode) {
            deleteTimesheet.setVisibility(View.GONE);// delete only editMode
        }

        wbsCodeLayout.setOnClickListener(clickListener);
        deleteTimesheet.setOnClickListener(clickListener);
        locationLayout.setOnClickListener(clickListener);
    }

    /**
     * Each of the code, description and client name is shown only when non-empty; a null WBS
     * detail hides all three.
     */
    private void showWbsDetails() {
        String wbsCodeText = "";
        String wbsDescription = "";
        String clientNameText = "";

        TEWbsBean wbs = timeLineItem.getWbsCodeDetail();
        if (wbs != null) {
            wbsCodeText = wbs.getWbsCode();
            wbsDescription = wbs.getDescription();
            clientNameText = wbs.getClientName();
        }

        if (TextUtils.isEmpty(wbsCodeText)) {
            wbsCode.setVisibility(View.GONE);
        } else {
            wbsCode.setVisibility(View.VISIBLE);
            wbsCode.setText(wbsCodeText);
        }

        if (TextUtils.isEmpty(wbsDescription)) {
            description.setText("");
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(wbsDescription);
        }

        if (TextUtils.isEmpty(clientNameText)) {
            clientName.setText("");
            clientName.setVisibility(View.GONE);
        } else {
            clientName.setVisibility(View.VISIBLE);
            clientName.setText(clientNameText);
        }
    }

    /**
     * Stores the summed hours on the item and chooses a shown value by unit code. An unknown unit
     * code leaves flag at -1, keeps the item's total unchanged and shows a formatted 0. For unit 2
     * with entries of 8, 0 and 4 hours, where the 0 entry is unbilled, the item total is 12 and
     * the shown value is 2.
     */
    private void updateTotalHours() {
        String unitCode = Utility.getUnitCode(timeSheet.getEngagement().getPaymentSubTypeID());
        int flag = -1;
        switch (unitCode) {
            case "3":
                flag = 0;
                break;
            case "2":
                flag = 1;
                break;
            case "1":
                flag = 2;
                break;
        }
        double displayedTotal = 0d;
        double totalHoursDouble = 0d;

        // the shown value counts billed entries, or sums the hours for unit "1"; the hours are
        // stored on the item
        switch (flag) {
            case 0:
                for (TimesBean bean : timeLineItem.getTimes()) {
                    totalHoursDouble += bean.getBilledHours();
                    if (bean.isBilled()) {
                        displayedTotal = 1d;
                    }
                }
                // For unit 3 the total line is hidden, but the summed hours are still stored for
                // saving.
                totalHours.setVisibility(View.GONE);
                timeLineItem.setTotalHours(totalHoursDouble);
                break;
            case 1:
                for (TimesBean bean : timeLineItem.getTimes()) {
                    totalHoursDouble += bean.getBilledHours();
                    if (bean.isBilled()) {
                        displayedTotal += 1d;
                    }
                }
                timeLineItem.setTotalHours(totalHoursDouble);
                break;
            case 2:
                double tmpTotalHours = 0;
                for (TimesBean bean : timeLineItem.getTimes()) {
                    tmpTotalHours += bean.getBilledHours();
                }
                timeLineItem.setTotalHours(tmpTotalHours);
                displayedTotal = tmpTotalHours;
                break;
        }
        // A whole count prints without decimals: 3.0 gives intTotal 3, subTotal 0 and the text
        // "3". For unit "1" the hours are shown, e.g. 6.5.
        int intTotal = (int) displayedTotal;
        // subTotal is zero only for whole values, which selects the integer text. For 6.5,
        // intTotal is 6 and subTotal is -0.5, so String.valueOf(6.5) is passed on.
        double subTotal = intTotal - displayedTotal;
        String totalHoursStr = Utility.formatDurationWithValue(Math.abs(subTotal) <= 0 ? String.valueOf(intTotal) : String.valueOf(displayedTotal), timeSheet.getEngagement().getPaymentSubTypeID());
        totalHours.setText(totalHoursStr);
    }

    /**
     * Builds the working item for day-based units: seven daily entries starting at mondayWeekDate.
     * An entry is marked beyond when its date is before the engagement start, after its end, or
     * after today. Each entry also gets a max-hours limit that keeps the day within 24 hours
     * across all items of the sheet, and only a beyond first entry disables saving.
     */
    private void initDateList() {
        tvTimeSelectTips.setText("Click to select this week");

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Calendar startCal = (Calendar) weekDate.clone();
        Calendar endCal = (Calendar) weekDate.clone();
        Calendar todayCal = Calendar.getInstance();
        TimeSheetBean timeSheetBean = timeSheet;
        EngagementBean engagement = timeSheetBean.getEngagement();
        if (engagement != null) {
            try {
                Date start = format.parse(engagement.getStartDate());
                Date end = format.parse(engagement.getEndDate());
                startCal.setTime(start);
                endCal.setTime(end);
            } catch (ParseException e) {
                LogUtils.logError("EditTimeSheetEntryFragment", "initEmptyDateList start end date Exception:" + e);
            }
        }

        Calendar mondayWeekDate = CalendarWeekInfo.getMondayCalendar((Calendar) weekDate.clone());
        List<TimeLineItemsBean> timeLineItems = timeSheetBean.getTimeLineItems();
        Boolean disableSave = false;

        if (isAddMode) {
            List<TimesBean> times = new ArrayList<>();
            // Every existing item must have at least seven times entries, because the inner loop
            // reads index i from each of them.
            for (int i = 0; i < 7; i++) {
                TimesBean timeNew = new TimesBean();
                timeNew.setBilledHours(0);
                timeNew.setBillingDate(format.format(mondayWeekDate.getTime()));
                // days outside the engagement or in the future are marked beyond
                if (CalendarWeekInfo.compareTo(mondayWeekDate, startCal) < 0 || CalendarWeekInfo.compareTo(mondayWeekDate, endCal) > 0 || CalendarWeekInfo.compareTo(mondayWeekDate, startCal) >= 0 && CalendarWeekInfo.compareTo(mondayWeekDate, endCal) <= 0 && CalendarWeekInfo.compareTo(mondayWeekDate, todayCal) > 0) {
                    timeNew.setIsBeyond(true);
                    // Only the first entry (i is 0) disables saving; a later beyond day is only
                    // marked.
                    if (i == 0) {
                        disableSave = true;
                    }
                }
                // a day holds at most 24 hours over all items
                double tmpTotal = 0;
                for (TimeLineItemsBean item : timeLineItems) {
                    tmpTotal += item.getTimes().get(i).getBilledHours();
                }
                // For example, other items with 8 and 10 hours on that day leave a maximum of 6; a
                // sum of 24 or more marks the day beyond instead.
                if (tmpTotal < 24) {
                    timeNew.setMaxHours(24 - tmpTotal);
                } else {
                    timeNew.setIsBeyond(true);
                }

                times.add(timeNew);

                // Moves forward one day; Calendar is lenient by default, so day 31 plus one rolls
                // into the next month or year.
                mondayWeekDate.set(mondayWeekDate.get(Calendar.YEAR), mondayWeekDate.get(Calendar.MONTH), mondayWeekDate.get(Calendar.DATE) + 1);
            }
            if (disableSave) {
                setRightEnabled(false);
                advanceTimeDisclaimer.setVisibility(View.VISIBLE);
            } else {
                setRightEnabled(true);
            }

            timeLineItem = new TimeLineItemsBean();
            timeLineItem.setTimes(times);
            TEWbsBean codeBean = new TEWbsBean();
            if (firstUse) {
                fillEngagementWbs(codeBean);
            }
            timeLineItem.setWbsCodeDetail(codeBean);
            LocationDetailBean location = new LocationDetailBean();
            timeLineItem.setLocationDetail(location);
        } else {//edit
            // Edits go to a clone of the item at position; each of its entries is checked against
            // its own billing date.
            timeLineItem = timeLineItems.get(position).clone();
            int dataSize = timeLineItem.getTimes().size();
            for (int i = 0; i < dataSize; i++) {
                TimesBean timeNew = timeLineItem.getTimes().get(i);
                try {
                    // mondayWeekDate is reused to hold each entry's own date; an unparseable date
                    // is logged and leaves the entry unmarked.
                    Date d = format.parse(timeNew.getBillingDate());
                    mondayWeekDate.setTime(d);
                    if (CalendarWeekInfo.compareTo(mondayWeekDate, startCal) < 0 || CalendarWeekInfo.compareTo(mondayWeekDate, endCal) > 0 || CalendarWeekInfo.compareTo(mondayWeekDate, startCal) >= 0 && CalendarWeekInfo.compareTo(mondayWeekDate, endCal) <= 0 && CalendarWeekInfo.compareTo(mondayWeekDate, todayCal) > 0) {
                        timeNew.setIsBeyond(true);
                        if (i == 0) {
                            disableSave = true;
                        }
                    }
                } catch (ParseException e) {
                    LogUtils.logError("EditTimeSheetEntryFragment", "initEmptyDateList ParseException:" + e);
                }

                double tmpTotal = 0;

                // hours of the other items on this day
                for (int j = 0; j < timeLineItems.size(); j++) {
                    TimeLineItemsBean item = timeLineItems.get(j);
                    // The edited item itself and items sharing its transaction id are left out.
                    if (j != position && (TextUtils.isEmpty(timeLineItem.getTransactionId()) || !timeLineItem.getTransactionId().equals(item.getTransactionId()))) {
                        tmpTotal += item.getTimes().get(i).getBilledHours();
                    }
                }
                // The limit is set as computed, without a check against 24, so it reaches 0 when
                // other items already fill the day.
                timeNew.setMaxHours(24 - tmpTotal);
                // This runs on every pass, but disableSave can only change at i 0, which comes
                // first, so every pass applies the same state.
                if (disableSave) {
                    setRightEnabled(false);
                    advanceTimeDisclaimer.setVisibility(View.VISIBLE);
                } else {
                    setRightEnabled(true);
                }
            }
        }

        // Snapshot for the unsaved-change check in onBackPress.
        initialItem = timeLineItem.clone();
    }

    private void setTitles() {
        setToolbarTitleRes(isAddMode ? R.string.te_timesheet_add_time : R.string.te_timesheet);
        setActionTextRes(R.string.te_save);
    }

    /**
     * Copies the three WBS view texts into the item's WBS detail before it is compared, validated
     * or deleted; the detail must be non-null and each text must be a String.
     */
    private void readWbsFields() {
        timeLineItem.getWbsCodeDetail().setWbsCode((String) wbsCode.getText());
        timeLineItem.getWbsCodeDetail().setDescription((String) description.getText());
        timeLineItem.getWbsCodeDetail().setClientName((String) clientName.getText());
    }

    /**
     * Returns false when a new item is still empty or when nothing differs from initialItem;
     * otherwise it shows the discard dialog and returns true.
     */
    @Override
    public boolean onBackPress() {
        readWbsFields();
        if (isAddMode && timeLineItem.isContentEmpty()) {
            return false;
        }

        if (initialItem.contentEquals(timeLineItem)) {
            return false;
        }

        String message = activity.getString(R.string.te_timesheet_discard_message);
        DialogUtils.showYesNoDialog("", message, activity, discardListener, discardListener);
        return true;
    }

    /**
     * Type 1 carries a TEWbsBean that replaces the item's WBS detail, type 0 carries a location
     * name and id, and other types are ignored. A bundle without EXTRA_FROM_TYPE reads as 0 and is
     * handled as a location result.
     */
    @Override
    public void onFragmentResult(Bundle bundle) {
        LogUtils.logInfo("EditTimeSheetEntryFragment", "onFragmentResult");
        if (bundle == null) {
            return;
        }
        int flagType = bundle.getInt("EXTRA_FROM_TYPE");
        switch (flagType) {
            case 1:
                TEWbsBean wbsBean = (TEWbsBean) bundle.getSerializable("EXTRA_WBS_CODE");
                timeLineItem.setWbsCodeDetail(wbsBean);
                showWbsDetails();
                break;
            case 0:
                String locationName = bundle.getString(LocationSearchFragment.extraLocationValue);
                int locationId = bundle.getInt(LocationSearchFragment.extraLocationId);
                timeLineItem.getLocationDetail().setLocationName(locationName);
                timeLineItem.getLocationDetail().setLocationId(locationId);
                if (TextUtils.isEmpty(locationName)) {
                    location.setVisibility(View.GONE);
                } else {
                    location.setVisibility(View.VISIBLE);
                    location.setText(locationName);
                }
                break;
        }
    }

    /**
     * Checks in order for a WBS code, a location name, and a WBS and location pair that no other
     * item has; the first failure shows a toast and stops. After that it copies timeSheet, puts
     * the item in and sends it.
     */
    @Override
    public void onRightTvClick() {
        LogUtils.logInfo("EditTimeSheetEntryFragment", "clicked save");
        readWbsFields();
        if (TextUtils.isEmpty(timeLineItem.getWbsCodeDetail().getWbsCode())) {
            ToastUtils.showMessage(activity, activity.getResources().getString(R.string.te_timesheet_wbs_empty));
            return;
        }
        if (TextUtils.isEmpty(timeLineItem.getLocationDetail().getLocationName())) {
            ToastUtils.showMessage(activity, activity.getResources().getString(R.string.te_timesheet_location_empty));
            return;
        }
        if (!isUniqueWbsLocation()) {
            ToastUtils.showMessage(activity, activity.getResources().getString(R.string.te_timesheet_save_unique));
            return;
        }
        saveBean = timeSheet.clone();
        if (isAddMode) {
            // submitted stays true after any earlier attempt, failed or not, and then the last
            // entry of the copied list is replaced rather than appended to.
            if (!submitted) {
                saveBean.getTimeLineItems().add(timeLineItem);
            } else {
                saveBean.getTimeLineItems().set(saveBean.getTimeLineItems().size() - 1, timeLineItem);
            }
        } else {
            // In edit mode the item replaces the one at position in the copy.
            saveBean.getTimeLineItems().set(position, timeLineItem);
        }
        save();
    }

    /**
     * Wraps the copy in a TimeSheetSaveBean, with the constant 2 as its first argument.
     */
    private BaseBean buildSaveBean() {
        return new TimeSheetSaveBean(2, saveBean);
    }

    /**
     * An item without a transaction id is removed locally and returned with flag type 5, with no
     * request sent. Otherwise the sheet's and the item's transaction ids are posted, and
     * deleteCallback finishes the removal.
     */
    private void delete() {
        readWbsFields();

        // an item without transaction id was never sent to the server
        if (TextUtils.isEmpty(timeLineItem.getTransactionId())) {
            LogUtils.logInfo("EditTimeSheetEntryFragment", "Delete faked item");
            timeSheet.getTimeLineItems().remove(position);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_FLAG_TYPE", 5);
            bundle.putSerializable("EXTRA_TIME_SHEET_BEAN", timeSheet);
            setResult(bundle);
            EditTimeSheetEntryFragment.this.popBackStack();
            return;
        }

        TimeSheetDeleteBean bean = new TimeSheetDeleteBean(timeSheet.getTransactionId(), timeLineItem.getTransactionId());

        // If the JSON conversion fails, the empty JSONObject created here is posted.
        JSONObject body = new JSONObject();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            body = new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.logError("EditTimeSheetEntryFragment", "TimeSheetDeleteBean JSONException");
        }
        showLoading();
        ApiClient.post(activity, DELETE_TIMESHEET_URL, body, deleteCallback);

    }

    private void save() {

        BaseBean body = buildSaveBean();
        // Set before the request is sent, so it stays true whether the save succeeds or fails.
        submitted = true;
        showLoading();
        ApiClient.post(activity, ApiConfig.SAVE_TIMESHEET_URL, body, saveCallback);
    }

    /**
     * Returns false when another item has the same non-empty WBS code and location name as the
     * edited item. In edit mode the edited position is skipped; in add mode every item is
     * compared. An existing item with code A at location X blocks a new item with A at X, while A
     * at Y passes.
     */
    private boolean isUniqueWbsLocation() {
        List<TimeLineItemsBean> list = timeSheet.getTimeLineItems();
        int index = -1;
        for (TimeLineItemsBean item : list) {
            index++;
            // skip the item being edited
            if (position != -1 && index == position) {
                continue;
            }
            String wbsCode = timeLineItem.getWbsCodeDetail().getWbsCode();
            String locationName = timeLineItem.getLocationDetail().getLocationName();
            if (!TextUtils.isEmpty(wbsCode) && wbsCode.contentEquals(item.getWbsCodeDetail().getWbsCode())
                    && !TextUtils.isEmpty(locationName) && locationName.contentEquals(item.getLocationDetail().getLocationName())) {
                return false;
            }
        }
        return true;
    }

}
