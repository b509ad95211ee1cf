/*
 * Shows and edits one week's timesheet for a single engagement, and submits or withdraws it.
 * queryTimeSheet posts the engagement id and the selected week date. queryResponseCallback stores
 * timeSheet and engagement, jumps to the engagement start week when the week falls outside the
 * engagement, and fills an empty not-submitted sheet from the last submitted WBS codes.
 * renderTimeSheet then passes the display status through applyStatus to set every status-dependent
 * view. A parent screen drives the fragment through the public setters and refreshTimeSheet, and
 * child screens report back through onFragmentResult. weekDate, timeSheet and engagement are
 * fields shared by all these paths.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.listeners.ItemActionListener;
import com.bellevia.talentexchange.common.adapters.TimeLineAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.common.models.TEReturnedBean;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.models.TimeSheetSaveBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;
import com.bellevia.talentexchange.common.widgets.TimeSheetsWeekLabelView;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_time_sheet)
public class TimeSheetsFragment extends BaseFragment {

  private static final String TAG = "TimeSheetsFragment";
  /**
   * Endpoint that returns the timesheet for the week holding the posted date; used only by
   * queryTimeSheet.
   */
  private static final String DISPLAY_URL = ApiConfig.BASE_URL + "api/Engagement/Time/Display";
  /**
   * Endpoint for submit and withdraw; the body is a TimeSheetSaveBean carrying the action code and
   * the whole sheet.
   */
  private static final String USER_ACTION_URL = ApiConfig.BASE_URL + "api/Engagement/Time/User/Action";
  @ViewById(R.id.role_layout)
  LinearLayout roleLayout;
  @ViewById(R.id.role_select_layout)
  RelativeLayout roleSelectLayout;
  @ViewById(R.id.role_name)
  TextView roleName;
  @ViewById(R.id.role_description)
  TextView roleDescription;
  @ViewById(R.id.timesheet_submit_layout)
  LinearLayout submitLayout;
  @ViewById(R.id.timesheet_submit)
  Button submitButton;
  @ViewById(R.id.scroll_view)
  ScrollView scrollView;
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
  @ViewById(R.id.week_view)
  TimeSheetsWeekLabelView weekView;
  @ViewById(R.id.prompt_view)
  TimeSheetPromptView promptView;
  @ViewById(R.id.add_entry)
  TextView addEntry;
  @ViewById(R.id.detail_list)
  ListView detailList;
  @ViewById(R.id.total_hours)
  TextView totalHours;
  @ViewById(R.id.timesheet_note_title)
  RelativeLayout noteTitleLayout;
  @ViewById(R.id.note_edit)
  TextView noteEdit;
  @ViewById(R.id.timesheet_note)
  EditText noteText;
  @ViewById(R.id.empty_layout)
  LinearLayout emptyLayout;
  @ViewById(R.id.history)
  TextView historyLink;
  @ViewById(R.id.withdraw)
  Button withdrawButton;
  @ViewById(R.id.add_wbs)
  Button addWbsButton;
  /**
   * Read from the arguments or set by setEngagementId, and sent as engagementID in every query.
   */
  private int engagementId;
  /**
   * Action codes passed to sendTimeSheetAction; actionResponseCallback tells them apart through
   * pendingAction.
   */
  private final int submitAction = 1;
  private final int withdrawAction = 3;
  /**
   * The last action code posted; actionResponseCallback reads it to choose between the submit and
   * withdraw outcome.
   */
  private int pendingAction;
  private int paymentSubTypeId;
  /**
   * Stays -1 until bindEngagements finds a selected engagement; here it is only written to the
   * query log.
   */
  private int paymentTypeId = -1;
  /**
   * Refreshed each time isSubmitAllowed runs and used there as today.
   */
  private Calendar today = Calendar.getInstance();
  /**
   * Date inside the week being shown. initWeekDate and setEngagementId set it to a Monday, but the
   * calendar callback, refreshTimeSheet and onFragmentResult can set it to any day of the week.
   */
  private Calendar weekDate;
  /**
   * returnedCount and hasReturned decide whether updateReturnBanner shows the banner; the parent
   * sets them through setReturnedCount and setHasReturned.
   */
  private int returnedCount;
  private boolean hasReturned;
  /**
   * Local-zone end date in MM/dd/yyyy from bindEngagements. It overwrites the engagement end date
   * after each query, and it is null when the supplied end date has 10 characters or fewer.
   */
  private String parsedEndDate;
  private TimeLineAdapter timeLineAdapter;
  private TimeSheetResponseBean.TimeSheetBean timeSheet;
  private TimeSheetResponseBean.EngagementBean engagement;
  private TimeAndExpenseFragment.TimeSheetCallback actionCallback;
  /**
   * Handles the reply to submit and withdraw. An error reply only hides the loading indicator; no
   * message is shown.
   */
  ResponseCallback actionResponseCallback = new ResponseCallback() {
    @Override
    public void onErrorResponse(VolleyError error) {
      LogUtils.logError(TAG, "action time sheets onErrorResponse:" + error);
      hideLoading();
      if (!isAdded()) {
        LogUtils.logError(TAG, "Fragment is not added");
        return;
      }

    }

    @Override
    public void onResponse(String response) {
      LogUtils.logInfo(TAG, "action time sheets onResponse");
      hideLoading();
      if (!isAdded()) {
        LogUtils.logError(TAG, "Fragment is not added");
        return;
      }
      // Only JsonSyntaxException is caught here; a null bean from empty input would throw past
      // this block.
      try {
        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
        if (baseBean.isResponseSuccess()) {
          String status;
          String toastMsg;
          // Only the first submit sets the submitted status id; a re-submit keeps the existing
          // id. Withdraw changes the shown status to Draft without touching the bean's display
          // status.
          if (pendingAction == submitAction) {
            if (timeSheet.isNotSubmitted()) {
              status = "Submitted";
              timeSheet.setStatusId(TEReportState.REPORT_STATE_SERVER_CODE_SUBMITTED);
            } else {
              status = "Re-submitted";
            }
            timeSheet.setDisplayStatus(status);
            toastMsg = activity.getString(R.string.te_timesheet_submit_success);
          } else { // withdrawAction
            status = "Draft";
            toastMsg = activity.getString(R.string.te_timesheet_withdraw_success);
          }
          // applyStatus redraws the buttons, prompt and edit state for the new status. For Draft,
          // updateSubmitButtons picks the submit or resubmit label from
          // timeSheet.isNotSubmitted(), which a withdraw leaves unchanged.
          ToastUtils.showMessage(activity, toastMsg);
          applyStatus(status);
          scrollToTop();
        } else {
          ToastUtils.showMessage(activity, baseBean.getResponseMessage());
        }
      } catch (JsonSyntaxException e) {
        LogUtils.logError(TAG, "parse action time sheets Exception:" + e);
      }
    }
  };
  /**
   * Handles the timesheet query. A reply that does not report success leaves the screen as it was.
   */
  ResponseCallback queryResponseCallback = new ResponseCallback() {
    @Override
    public void onErrorResponse(VolleyError error) {
      LogUtils.logError(TAG, "query time sheets onErrorResponse:" + error);
      hideLoading();
      if (!isAdded()) {
        LogUtils.logError(TAG, "Fragment is not added");
        return;
      }

    }

    @Override
    public void onResponse(String response) {
      LogUtils.logInfo(TAG, "query time sheets onResponse");
      hideLoading();
      if (!isAdded()) {
        LogUtils.logError(TAG, "Fragment is not added");
        return;
      }
      try {
        TimeSheetResponseBean responseBean = new Gson().fromJson(response,
                TimeSheetResponseBean.class);
        if ((responseBean != null) && responseBean.isResponseSuccess()) {
          timeSheet = responseBean.getTimeSheet();
          if (timeSheet != null) {
            engagement = timeSheet.getEngagement();
            // The end date taken from the engagement list replaces the one in the reply, so the
            // week range and submit checks use it.
            if ((engagement != null) && (parsedEndDate != null)) {
              engagement.setEndDate(parsedEndDate);
            }
          }

          // When the week is outside the engagement, weekDate moves to the engagement start and
          // the sheet is queried again. The compareTo check stops a repeat query once weekDate is
          // already in the start week. The current reply is still rendered below, then the second
          // reply replaces it.
          if (isOutOfRange()) {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            Date startDate = df.parse(engagement.getStartDate());
            Calendar mStartCalendar = Calendar.getInstance();
            mStartCalendar.setTime(startDate);
            if (CalendarWeekInfo.compareTo(weekDate, mStartCalendar) != 0) {
              weekDate.setTime(startDate);
              LogUtils.logInfo(TAG, "Robin queryTimeSheet>>isOutOfRange");
              queryTimeSheet();
            }
          }
          // Only an empty Not Submitted sheet gets rows from the last submitted WBS codes, each
          // with seven zero-hour days, plus a Monday-to-Sunday start and end date.
          if ("Not Submitted".equals(timeSheet.getDisplayStatus())) {
            if (timeSheet.isEmpty()) {
              addTimeLinesFromLastSubmitted();
              fillDefaultRange();
            }
          }
          renderTimeSheet();
        }
      } catch (Exception e) {
        LogUtils.logError(TAG, "parse returned time sheets Exception:" + e);
      }
    }
  };
  TimeSheetPromptView.OnClickCallback promptCallback = new TimeSheetPromptView.OnClickCallback() {
    @Override
    public void onEmailClicked(String managerEmail) {
      LogUtils.logInfo(TAG, "onEmailClicked");
      showLoading();
      EmailActiveUtil.checkEmailUser(activity, managerEmail,
              BaseApplication.getInstance().getUserId2(), emailCallback);
    }

    @Override
    public void onViewDetailClicked() {
      LogUtils.logInfo(TAG, "onViewDetailClicked");
      ToolbarFragment fragment = new TimesheetHistoryFragment();
      Bundle args = new Bundle();
      args.putInt("EXTRA_FROM_TYPE", 1);
      args.putString("EXTRA_TRANSACTION_ID", timeSheet.getTransactionId());
      fragment.setArguments(args);
      pageTransitionHide(fragment);
    }
  };
  /**
   * Receives week changes from the week label view. Each change re-queries the sheet for the new
   * week.
   */
  private TimeSheetsWeekLabelView.OnCalendarChangeCallback weekChangeCallback = new
          TimeSheetsWeekLabelView.OnCalendarChangeCallback() {
              @Override
              public void onCalendarChange(Calendar calendar) {
                  LogUtils.logInfo(TAG, "onCalendarChange calendar:" + calendar);
                  // Cloned, so later setTime calls on weekDate do not alter the calendar object
                  // the week view passed in.
                  weekDate = (Calendar) calendar.clone();
                  LogUtils.logInfo(TAG, "Robin queryTimeSheet>>mOnCalendarChangeCallback");
                  queryTimeSheet();
              }

      @Override
      public void selectWeek() {
        LogUtils.logInfo(TAG, "selectWeek");
        if (timeSheet == null) {
          LogUtils.logError(TAG, "selectWeek mTimeSheetsBean is null");
          return;
        }
        engagement = timeSheet.getEngagement();
        if (engagement == null) {
          LogUtils.logError(TAG, "selectWeek engagementBean is null");
          return;
        }
        // Uses the same yyyy-MM-dd'T'HH:mm:ss format that onFragmentResult parses for flag 1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String dateValue = dateFormat.format(weekDate.getTime());
        TimeSheetWeekFragment fragment = new TimeSheetWeekFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
        args.putString("EXTRA_DATE", dateValue);
        args.putString("EXTRA_START_DATE", engagement.getStartDate());
        args.putString("EXTRA_END_DATE", engagement.getEndDate());
        fragment.setArguments(args);
        pageTransitionHide(fragment);
      }
    };
  private ItemActionListener itemCallback = new ItemActionListener() {
    @Override
    public void onItemSelected(int position) {
      ToolbarFragment fragment = new EditTimeSheetEntryFragment2();
      Bundle args = new Bundle();
      args.putInt("EXTRA_POSITION", position);
      args.putSerializable("EXTRA_TIME_SHEET_BEAN", timeSheet);
      args.putSerializable("EXTRA_TIME_SHEET_DATE", weekDate);
      fragment.setArguments(args);
      pageTransitionHide(fragment);
    }

    @Override
    public void onItemToggled(int position, boolean checked) {

    }
  };
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!canClick()) {
        return;
      }

      ToolbarFragment fragment;
      Bundle args = new Bundle();
      switch (v.getId()) {
        case R.id.add_wbs:
        case R.id.add_entry:
          LogUtils.logInfo(TAG, "clicked add wbs code");
          fragment = new EditTimeSheetEntryFragment2();
          // Passes -1 in place of a row position, unlike onItemSelected, which passes the tapped
          // row.
          args.putInt("EXTRA_POSITION", -1);
          if (isFirstUse()) {
            args.putBoolean("EXTRA_FIRST_USE", true);
          }
          args.putSerializable("EXTRA_TIME_SHEET_BEAN", timeSheet);
          args.putSerializable("EXTRA_TIME_SHEET_DATE", weekDate);
          break;
        case R.id.history:
          LogUtils.logInfo(TAG, "clicked history");
          fragment = new TimesheetHistoryFragment();
          args.putInt("EXTRA_FROM_TYPE", 1);
          args.putString("EXTRA_TRANSACTION_ID", timeSheet.getTransactionId());
          args.putInt("EXTRA_PAYMENT_SUB_TYPE_ID", paymentSubTypeId);
          break;
        case R.id.note_edit:
          LogUtils.logInfo(TAG, "clicked note edit");
          if (timeSheet == null) {
            return;
          }
          fragment = new TimeSheetNoteFragment2();
          args.putSerializable("EXTRA_TIME_SHEET_BEAN", timeSheet);
          break;
        case R.id.role_select_layout:
          LogUtils.logInfo(TAG, "clicked role select layout");
          actionCallback.openRoleSelection();
          return;
        case R.id.timesheet_submit:
          LogUtils.logInfo(TAG, "clicked submit");
          // isSubmitAllowed blocks submits for weeks that have not started and, for weekly units,
          // for most days before the week ends. A blocked submit only shows a toast.
          if (isSubmitAllowed()) {
            sendTimeSheetAction(submitAction);
          } else {
            ToastUtils.showMessage(getActivity(), activity.getString(
                              R.string.te_timesheet_future_submit_error));
          }
          return;
        case R.id.withdraw:
          LogUtils.logInfo(TAG, "clicked withdraw");
          sendTimeSheetAction(withdrawAction);
          return;
        case R.id.banner_close:
          LogUtils.logInfo(TAG, "clicked banner close");
          // The parent owns the banner's visibility here. banner_update hides the banner locally
          // and then asks the parent to restore from cache.
          actionCallback.setReturnBannerVisible(false);
          return;
        case R.id.banner_update:
          LogUtils.logInfo(TAG, "clicked banner update");
          returnBannerLayout.setVisibility(View.GONE);
          actionCallback.restoreFromCache();
          return;
        default:
          return;
      }

      fragment.setArguments(args);
      pageTransitionHide(fragment);
    }
  };
  /**
   * Reply to the email check started from the prompt view. onFailure only hides the loading
   * indicator.
   */
  EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {
    @Override
    public void onFailure() {
      hideLoading();
    }

    @Override
    public void onResult(boolean isActive, String email) {
      hideLoading();

      if (!isAdded()) {
        return;
      }

      if (isActive) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String[] toAddress = {email};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, toAddress);
        try {
          // A chooser lets the user pick the mail app. With no app able to send, the failure is
          // only logged.
          startActivity(Intent.createChooser(sendIntent, "send mail"));
        } catch (ActivityNotFoundException e) {
          LogUtils.logError(TAG, "send mail failed");
        }
      } else {
        // Show dialog
        DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled),
                activity);
      }
    }
  };
  /**
   * Given to TimeLineAdapter. Pressing down opens the WBS code search for this engagement.
   * Returning true consumes every touch event, so the touched view gets no click of its own.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        SearchWbsCodeFragmentWithViews fragment = new SearchWbsCodeFragmentWithViews();
        Bundle args = new Bundle();
        args.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
        fragment.setArguments(args);
        pageTransitionHide(fragment);
      }
      return true;
    }
  };

  /**
   * Adds up the values shown as the total. When Utility.isMoreThanOne is true for the engagement
   * subtype, each billed day counts 1, and for week units only the first billed day of a line
   * counts. Otherwise billed hours are added. Example: two lines with 3 billed days each give 6,
   * or 2 for a week unit; days of 7.5 and 8 hours give 15.5. The subtype comes from engagement,
   * not from the paymentSubTypeId field.
   */
  private double sumBilledHours(List<TimeSheetResponseBean.TimeLineItemsBean> timeLineItemsBeans) {
    float sum = 0;
    for (TimeSheetResponseBean.TimeLineItemsBean timeLineItemsBean : timeLineItemsBeans) {
      for (TimeSheetResponseBean.TimesBean timesBean : timeLineItemsBean.getTimes()) {
        if (Utility.isMoreThanOne(engagement.getPaymentSubTypeID())) {
          if (timesBean.isBilled()) {
            sum += 1;
            if (Utility.isWeekUnit(engagement.getPaymentSubTypeID())) {
              break;
            }
          }
        } else {
          sum += timesBean.getBilledHours();
        }
      }
    }
    return sum;
  }

  /**
   * Sets the week view's current week and its allowed range. Without an engagement, both ends of
   * the range are now. If only the end date fails to parse, the start is kept and the end stays
   * now.
   */
  private void setupWeekRange(TimeSheetResponseBean.EngagementBean engagementBean) {
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    if (engagementBean != null) {
      SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
      try {
        Date startDate = df.parse(engagementBean.getStartDate());
        Date endDate = df.parse(engagementBean.getEndDate());
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);
      } catch (ParseException e) {
        LogUtils.logError(TAG, "setCalendarRange format exception:" + e);
      }
    }
    weekView.setCurrentCalendar(weekDate);
    weekView.setCalendarRange(startCalendar, endCalendar);
  }

  /**
   * Gives a new line seven zero-hour days, Monday to Sunday of weekDate's week, as MM/dd/yyyy
   * billing dates. A clone is passed, so weekDate itself is not handed to getMondayCalendar.
   */
  private void fillWeekTimes(TimeSheetResponseBean.TimeLineItemsBean item) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    List<TimeSheetResponseBean.TimesBean> times = new LinkedList<>();
    Calendar calendar = CalendarWeekInfo.getMondayCalendar((Calendar) weekDate.clone());

    for (int i = 0; i < 7; i++) {
      TimeSheetResponseBean.TimesBean timeBean = new TimeSheetResponseBean.TimesBean();
      timeBean.setBilledHours(0);
      timeBean.setBillingDate(dateFormat.format(calendar.getTime()));
      // Sets day-of-month + 1 and relies on the lenient Calendar to roll into the next month or
      // year, so the day after the last of a month becomes the 1st of the next.
      calendar.set(calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
      times.add(timeBean);
    }
    item.setTimes(times);
  }

  private void bindListeners() {
    weekView.setOnWeekClickListener(weekChangeCallback);
    promptView.setCallback(promptCallback);
    roleSelectLayout.setOnClickListener(clickListener);
    submitButton.setOnClickListener(clickListener);
    bannerUpdate.setOnClickListener(clickListener);
    bannerClose.setOnClickListener(clickListener);
    addWbsButton.setOnClickListener(clickListener);
    historyLink.setOnClickListener(clickListener);
    withdrawButton.setOnClickListener(clickListener);
    addEntry.setOnClickListener(clickListener);
    noteEdit.setOnClickListener(clickListener);

    // The adapter takes paymentSubTypeId as it stands now, so readArguments must run first.
    // bindEngagements later changes it with onHeaderChanged.
    timeLineAdapter = new TimeLineAdapter(activity, paymentSubTypeId, itemCallback, touchListener);
    detailList.setAdapter(timeLineAdapter);
  }

  /**
   * Keeps only the date part of an end date given with a time, in the form MM/dd/yyyy hh:mm:ss a.
   * The value is first converted to the local zone, then cut to its first 10 characters. Any value
   * of 10 characters or fewer sets parsedEndDate to null, and the query then keeps the server's
   * end date.
   */
  private void parseEndDate(String iosEndDate) {
    String endDate;
    int len = iosEndDate.length();
    if (len > 10) {
      SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
      parsedEndDate = DateUtils.convertToLocalZone(iosEndDate, df);
      endDate = parsedEndDate.substring(0, 10);
    } else {
      endDate = null;
    }

    parsedEndDate = endDate;
  }

  /**
   * Refreshes the list for the current sheet and week filter and sets whether rows can be edited.
   * For week units, a sheet with any line hides the add-entry link, and updateEditVisibility may
   * have just shown it.
   */
  private void populateAdapter(boolean editMode) {
    timeLineAdapter.setItems(timeSheet.getTimeLineItems());
    timeLineAdapter.setFilter(weekView.getDisplayContent());
    timeLineAdapter.setEditable(editMode);
    if (Utility.isWeekUnit(paymentSubTypeId) && !timeSheet.getTimeLineItems().isEmpty()) {
      addEntry.setVisibility(View.GONE);
    }
    updateTotalHours();
  }

  /**
   * The banner shows only after the parent reported returned items, when a sheet is loaded, when
   * that sheet is not itself Returned, and when the count is at least 1. The text changes between
   * singular and plural, so a count of 1 reads "1 returned item" and 3 reads "3 returned items".
   */
  private void updateReturnBanner() {
    if (!hasReturned || (timeSheet == null) || "Returned"
          .equals(timeSheet.getDisplayStatus()) || (returnedCount < 1)) {
      returnBannerLayout.setVisibility(View.GONE);
    } else {
      returnBannerLayout.setVisibility(View.VISIBLE);
      String title;
      String description;
      if (returnedCount == 1) {
        title = returnedCount + " returned item";
        description = returnedCount + " item has been returned to you for updates. Take\n" +
                          "a moment to make those updates now.";
      } else {
        title = returnedCount + " returned items";
        description = returnedCount + " items have been returned to you for updates. Take\n" +
                          "a moment to make those updates now.";
      }
      returnedTitle.setText(title);
      returnedTitle.setTypeface(FormatUtils.getFontTypeface(activity));
      returnedDescription.setText(description);
    }
  }

  /**
   * pendingAction is set before the post, so the response callback can tell a submit (1) from a
   * withdraw (3).
   */
  private void sendTimeSheetAction(int action) {
    LogUtils.logInfo(TAG, "action:" + action);
    TimeSheetSaveBean saveBean = new TimeSheetSaveBean(action, timeSheet);
    pendingAction = action;
    showLoading();
    ApiClient.post(activity, USER_ACTION_URL, saveBean, actionResponseCallback);
  }

  /**
   * Spreads one status string to every dependent view. updateEditVisibility runs last because, for
   * an empty sheet, it hides the submit layout that updateSubmitButtons may have just shown.
   */
  private void applyStatus(String status) {
    weekView.setStatus(status);
    updateSubmitButtons(status);
    updateHistoryLink();
    updatePromptView(status);
    updateEditVisibility(status);
  }

  /**
   * Bundle.getInt returns 0 for a missing key, so both ids are 0 when the arguments lack them.
   */
  private void readArguments() {
    Bundle bundle = getArguments();
    engagementId = bundle.getInt("EXTRA_ENGAGEMENT_ID");
    paymentSubTypeId = bundle.getInt("EXTRA_PAYMENT_SUB_TYPE_ID");
  }

  /**
   * The prompt starts hidden. For Returned, it shows the approver, time and reason from the first
   * cached return comment for this transaction, and stays hidden if there is none. For Approved or
   * Approved (Locked), it shows the engagement manager as the contact. Every other status leaves
   * it hidden.
   */
  private void updatePromptView(String status) {
    promptView.setVisibility(View.GONE);
    if ("Returned".equals(status)) {
      TEReturnedBean.CommentsBean comments = findReturnComment();
      if (comments == null) {
        LogUtils.logError(TAG, "getReturnedComment but comments is empty");
        return;
      }
      String approver = comments.getCreaterFullName();
      String rejectReason = comments.getComments();
      String createTime = comments.getCreatedDateTime();
      String email = comments.getCreaterEmailId();
      String statusPrompt = "Returned By " + approver + "\n"
                                    + createTime + "\n"
                                    + rejectReason;

      promptView.setMaxLines(4);
      promptView.setText(statusPrompt, approver, email);
    } else if ("Approved (Locked)".equals(status) || "Approved".equals(status)) {
      String managerName = "";
      String managerEmail = "";
      engagement = timeSheet.getEngagement();
      if (engagement != null) {
        managerName = engagement.getEngagementManager();
        managerEmail = engagement.getEngagementManagerEmail();
      }
      String statusPrompt = "This timesheet is being processed. Please contact " + managerName
              + " if you need to make a change.";
      promptView.setText(statusPrompt, managerName, managerEmail);
    } else {
      return;
    }

    promptView.setVisibility(View.VISIBLE);
  }

  /**
   * Not Submitted, Draft and Returned are the editable statuses, and all others are read-only. An
   * empty editable sheet shows the empty layout and hides the totals, submit and note views. An
   * empty read-only sheet hides the same views without showing the empty layout.
   */
  private void updateEditVisibility(String status) {
    LogUtils.logError(TAG, "Robin setEditStatus:" + status);
    boolean isEditStatus = "Not Submitted".equals(status)
                                   || "Draft".equals(status)
                                   || "Returned".equals(status);
    if (isEditStatus) {
      if (!timeSheet.isEmpty()) {
        addEntry.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        populateAdapter(true);
      } else {
        // empty data
        addEntry.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        detailList.setVisibility(View.GONE);
        totalHours.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        noteTitleLayout.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
      }
      noteEdit.setVisibility(View.VISIBLE);
    } else {
      // read-only statuses
      addEntry.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.GONE);
      if (!timeSheet.isEmpty()) {
        detailList.setVisibility(View.VISIBLE);
        populateAdapter(false);
      } else {
        detailList.setVisibility(View.GONE);
        totalHours.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        noteTitleLayout.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
      }
      noteEdit.setVisibility(View.GONE);
    }
  }

  /**
   * Branch order matters. Draft reaches the first branch only when the sheet was never submitted,
   * and the later Draft branch handles one that was. Not Submitted and Returned show the button
   * disabled. Submitted and Re-submitted offer only withdraw, and any unknown status hides both
   * buttons.
   */
  private void updateSubmitButtons(String status) {
    if ("Draft".equals(status) && timeSheet.isNotSubmitted()) {
      submitLayout.setVisibility(View.VISIBLE);
      submitButton.setText(activity.getString(R.string.te_timesheet_submit));
      withdrawButton.setVisibility(View.GONE);
      submitButton.setEnabled(true);
    } else if ("Not Submitted".equals(status)) {
      submitLayout.setVisibility(View.VISIBLE);
      submitButton.setText(activity.getString(R.string.te_timesheet_submit));
      withdrawButton.setVisibility(View.GONE);
      submitButton.setEnabled(false);
    } else if ("Approved".equals(status) || "Approved (Locked)".equals(status)) {
      submitLayout.setVisibility(View.GONE);
      withdrawButton.setVisibility(View.GONE);
    } else if ("Returned".equals(status)) {
      submitLayout.setVisibility(View.VISIBLE);
      submitButton.setText(activity.getString(R.string.te_timesheet_resubmit));
      withdrawButton.setVisibility(View.GONE);
      submitButton.setEnabled(false);
    } else if ("Draft".equals(status) && !timeSheet.isNotSubmitted()) {
      submitLayout.setVisibility(View.VISIBLE);
      submitButton.setText(activity.getString(R.string.te_timesheet_resubmit));
      withdrawButton.setVisibility(View.GONE);
      submitButton.setEnabled(true);
    } else if ("Submitted".equals(status) || "Re-submitted".equals(status)) {
      submitLayout.setVisibility(View.GONE);
      withdrawButton.setVisibility(View.VISIBLE);
    } else {
        submitLayout.setVisibility(View.GONE);
        withdrawButton.setVisibility(View.GONE);
    }
  }

  /**
   * Starts at the Monday of the current week in the default locale; no query is sent from here.
   */
  private void initWeekDate() {
    weekDate = Calendar.getInstance(Locale.getDefault());
    weekDate = CalendarWeekInfo.getMondayCalendar(weekDate);
  }

  private void queryTimeSheet() {
    JSONObject jsonObject = buildQueryJson();
    LogUtils.logInfo(TAG, "queryTimeSheet>>" + paymentTypeId);
    showLoading();
    ApiClient.post(activity, DISPLAY_URL, jsonObject, queryResponseCallback);
  }

  /**
   * Body for DISPLAY_URL: view 2, the engagement id and weekDate formatted to the second. A null
   * weekDate falls back to now. Each accumulate hits a fresh key, so it stores a plain value
   * rather than an array.
   */
  private JSONObject buildQueryJson() {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    if (weekDate == null) {
      weekDate = Calendar.getInstance();
    }
    String dateValue = dateFormat.format(weekDate.getTime());
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.accumulate("view", 2);
      jsonObject.accumulate("engagementID", engagementId);
      jsonObject.accumulate("selectedDate", dateValue);
    } catch (JSONException e) {
      LogUtils.logError(TAG, "queryTimeSheet JSONException:" + e);
    }
    return jsonObject;
  }

  /**
   * Sets the sheet's start and end to Monday through Monday + 6 (Sunday) of weekDate's week. The
   * lenient Calendar rolls the end into the next month when needed. weekDate itself is passed to
   * getMondayCalendar here.
   */
  private void fillDefaultRange() {
    Calendar startCalendar = CalendarWeekInfo.getMondayCalendar(weekDate);
    Calendar endCalendar = (Calendar) startCalendar.clone();
    endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                           endCalendar.get(Calendar.DAY_OF_MONTH) + 6);

    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
    String startDate = df.format(startCalendar.getTime());
    String endDate = df.format(endCalendar.getTime());
    timeSheet.setStartDate(startDate);
    timeSheet.setEndDate(endDate);
  }

  /**
   * The filter is set before the null check. setupWeekRange then updates the week view before
   * applyStatus, so populateAdapter inside applyStatus reads the week view's new display content.
   */
  private void renderTimeSheet() {
    timeLineAdapter.setFilter(weekView.getDisplayContent());
    if (timeSheet != null) {
      setupWeekRange(engagement);
      updateNoteSection();
      applyStatus(timeSheet.getDisplayStatus());
      if (timeSheet.isEmpty()) {
        detailList.setVisibility(View.GONE);
        totalHours.setVisibility(View.GONE);
      } else {
          detailList.setVisibility(View.VISIBLE);
          Log.e("Robin", "Current weekly>>" + weekView.getDisplayContent());
          // The items are set again here, because applyStatus repopulates the adapter only in the
          // non-empty branches of updateEditVisibility.
          timeLineAdapter.setItems(timeSheet.getTimeLineItems());
          timeLineAdapter.notifyDataSetChanged();
          updateTotalHours();
      }
      updateReturnBanner();
      scrollToTop();
    }
  }

  /**
   * Posted with a 100 ms delay rather than run at once, so the scroll happens after the views
   * changed just before it have been laid out.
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
   * Shows the total without a decimal part when the sum is whole. For example, 16.0 gives intValue
   * 16 and a difference of 0, so the total is "16"; 7.5 gives 7, so "7.5" is kept. The text is
   * then formatted for the engagement subtype and set in bold.
   */
  private void updateTotalHours() {
    if (timeSheet.getTimeLineItems().size() > 0) {
      totalHours.setVisibility(View.VISIBLE);
      String total;
      double sum = sumBilledHours(timeSheet.getTimeLineItems());
      BigDecimal sumDecimal = new BigDecimal(sum);
      int value = sumDecimal.intValue();
      // Math.abs(...) <= 0 is true only when the difference is exactly zero.
      if (Math.abs(value - sum) <= 0) {
        total = String.valueOf(value);
      } else {
        total = String.valueOf(sum);
      }
      total = Utility.formatDurationWithValue(total, engagement.getPaymentSubTypeID());
      int len = total.length();
      SpannableStringBuilder ssb = new SpannableStringBuilder(total);
      ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      totalHours.setText(ssb);
    } else {
        totalHours.setVisibility(View.GONE);
    }
  }

  /**
   * Reads the cached returned-timesheet JSON and finds the entry with this sheet's transaction id.
   * It returns that entry's first comment, or null when the cache is empty, nothing matches, or
   * the match has no comments. The loop stops at the first match either way.
   */
  private TEReturnedBean.CommentsBean findReturnComment() {
    List<TEReturnedBean.TimeSheetsBean> returnedBeans = new ArrayList<>();
    String cache = ACacheHelper.getJsonFromCache(activity, "CACHE_TAG_RETURN_DATA",
                                                                 true);
    TEReturnedBean teReturnedBean = new Gson().fromJson(cache, TEReturnedBean.class);
    if (teReturnedBean != null) {
      returnedBeans = teReturnedBean.getTimeSheets();
    }
    TEReturnedBean.CommentsBean commentsBean = null;
    for (TEReturnedBean.TimeSheetsBean returnedBean : returnedBeans) {
      String returnedTransId = returnedBean.getTimeSheet().getTransactionId();
      if (!returnedTransId.equals(timeSheet.getTransactionId())) {
        continue;
      }

      List<TEReturnedBean.CommentsBean> comments = returnedBean.getTimeSheet().getComments();
      if (comments != null && comments.size() >= 1) {
        commentsBean = comments.get(0);
      }
      break;
    }

    return commentsBean;
  }

  private void updateHistoryLink() {
    // History is hidden for sheets never submitted and for empty sheets.
    if (timeSheet.isNotSubmitted() || timeSheet.isEmpty()) {
      historyLink.setVisibility(View.GONE);
    } else {
      historyLink.setVisibility(View.VISIBLE);
    }
  }

  /**
   * True only for a Not Submitted sheet with no last submitted WBS codes, null or empty. It
   * decides both the EXTRA_FIRST_USE flag and whether rows are seeded.
   */
  private boolean isFirstUse() {
    return "Not Submitted".equals(timeSheet.getDisplayStatus()) && (
                (timeSheet.getLastSubmittedWbscodes() == null) || timeSheet
                                                                          .getLastSubmittedWbscodes()
                                                                          .size() <= 0);
  }

  /**
   * Builds one zero-hour line per last submitted WBS code, copying the code, client, description
   * and location. On first use the sheet's lines are left untouched.
   */
  private void addTimeLinesFromLastSubmitted() {
    boolean isFirstUse = isFirstUse();
    List<TimeSheetResponseBean.TimeLineItemsBean> timeLineItemsBeans = new LinkedList<>();

    if (!isFirstUse) {
      List<TimeSheetResponseBean.LastSubmittedWbscodesBean> beans = timeSheet
                                                                                .getLastSubmittedWbscodes();
      for (TimeSheetResponseBean.LastSubmittedWbscodesBean bean : beans) {
        TimeSheetResponseBean.TimeLineItemsBean itemsBean = new TimeSheetResponseBean
                                                                            .TimeLineItemsBean();
        TEWbsBean teWbsBean = new TEWbsBean();
        teWbsBean.setWbsCode(bean.getWbsCode());
        teWbsBean.setClientName(bean.getClientName());
        teWbsBean.setDescription(bean.getDescription());
        itemsBean.setWbsCodeDetail(teWbsBean);

        TimeSheetResponseBean.LocationDetailBean locationDetail = new TimeSheetResponseBean
                                                                              .LocationDetailBean();
        locationDetail.setLocationId(bean.getLocationID());
        locationDetail.setLocationName(bean.getLocation());
        itemsBean.setLocationDetail(locationDetail);

        fillWeekTimes(itemsBean);
        timeLineItemsBeans.add(itemsBean);
      }
      timeSheet.setTimeLineItems(timeLineItemsBeans);
    }
  }

  /**
   * The last non-empty comment wins. With none, only the note title shows, on white; otherwise the
   * note text shows and the title turns light grey.
   */
  private void updateNoteSection() {
    String comments = "";
    List<TimeSheetResponseBean.CommentsBean> commentsBeans = timeSheet.getComments();
    for (TimeSheetResponseBean.CommentsBean bean : commentsBeans) {
      if (!TextUtils.isEmpty(bean.getComments())) {
        comments = bean.getComments();
      }
    }

    if (StringUtils.isEmptyString(comments)) {
      noteTitleLayout.setVisibility(View.VISIBLE);
      noteText.setVisibility(View.GONE);
      noteTitleLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
    } else {
      noteTitleLayout.setVisibility(View.VISIBLE);
      noteText.setText(comments);
      noteText.setVisibility(View.VISIBLE);
      noteTitleLayout.setBackgroundColor(ContextCompat
                                                 .getColor(activity, R.color.lightGrey));
    }
  }

  /**
   * Defaults to allowed, and a date that fails to parse keeps that default. For week units,
   * submitting is blocked when the sheet starts after today, or when today falls within the
   * sheet's dates and is not a Friday, unless today is the engagement end date. For example, a
   * Wednesday inside the week is blocked, a Friday is allowed, and a Wednesday that is the
   * engagement end is allowed. For other units, only a sheet starting after today is blocked.
   */
  private boolean isSubmitAllowed() {

    today = Calendar.getInstance();
    boolean result = true;
    List<TimeSheetResponseBean.TimeLineItemsBean> timeLineItemsBeans = timeSheet.getTimeLineItems();
    if (timeLineItemsBeans != null) {
      SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
      try {
        Date startDate = df.parse(timeSheet.getStartDate());
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Date endDate = df.parse(timeSheet.getEndDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        Date engagementEndDade = df.parse(engagement.getEndDate());
        Calendar engagementEndCalendar = Calendar.getInstance();
        engagementEndCalendar.setTime(engagementEndDade);

        if (Utility.isWeekUnit(paymentSubTypeId)) {
          if (((CalendarWeekInfo.compareTo(startCalendar, today) > 0)
                       || ((CalendarWeekInfo.compareTo(today, startCalendar) >= 0 && CalendarWeekInfo.compareTo(today, endCalendar) <= 0 && today.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)))
                      && !((CalendarWeekInfo.compareTo(today, engagementEndCalendar) == 0))) {
            result = false;
          }
        } else {
          if (CalendarWeekInfo.compareTo(startCalendar, today) > 0) {
            result = false;
          }
        }
      } catch (ParseException e) {
        LogUtils.logError(TAG, e.getMessage());
      }
    }

    return result;
  }

  /**
   * For a Returned sheet, drops its entry from the cached returned list and hands the list to the
   * parent through updateBean, even when nothing matched. The loop breaks right after remove, so
   * it never advances the for-each iterator over the changed list.
   */
  private void removeReturnedCache() {
    if ("Returned".equals(timeSheet.getDisplayStatus())) {
      String cache = ACacheHelper
                             .getJsonFromCache(activity, "CACHE_TAG_RETURN_DATA", true);
      TEReturnedBean returnedBean = new Gson().fromJson(cache, TEReturnedBean.class);
      if (returnedBean != null) {
        List<TEReturnedBean.TimeSheetsBean> returnedBeans = returnedBean.getTimeSheets();
        for (TEReturnedBean.TimeSheetsBean bean : returnedBeans) {
          String returnedTransId = bean.getTimeSheet().getTransactionId();
          if (timeSheet.getTransactionId().equals(returnedTransId)) {
            returnedBeans.remove(bean);
            break;
          }
        }
        actionCallback.updateBean(returnedBean);
      }
    }
  }

  /**
   * Compares the shown week with the engagement start and end by year and week-of-year, with at
   * least 2 days counted in week 1. A parse failure or any other exception reports in range.
   * Setting the minimal days on weekDate also changes how later week-of-year reads on weekDate are
   * numbered.
   */
  private boolean isOutOfRange() {
      if (engagement == null) {
          return false;
      }
      boolean outOfRange = false;
      try {
          SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
          Date startDate = df.parse(engagement.getStartDate());
          Calendar startCalendar = Calendar.getInstance();
          startCalendar.setTime(startDate);
          startCalendar.setMinimalDaysInFirstWeek(2);
          int startYear = startCalendar.get(Calendar.YEAR);
          int startWeek = startCalendar.get(Calendar.WEEK_OF_YEAR);

          Date endDate = df.parse(engagement.getEndDate());
          Calendar endCalendar = Calendar.getInstance();
          endCalendar.setTime(endDate);
          int endYear = endCalendar.get(Calendar.YEAR);
          endCalendar.setMinimalDaysInFirstWeek(2);
          int endWeek = endCalendar.get(Calendar.WEEK_OF_YEAR);

          int nowYear = weekDate.get(Calendar.YEAR);
          weekDate.setMinimalDaysInFirstWeek(2);
          int nowWeek = weekDate.get(Calendar.WEEK_OF_YEAR);
          if (nowYear < startYear ||
                      (nowYear == startYear && nowWeek < startWeek) ||
                      nowYear > endYear ||
                      (nowYear == endYear && nowWeek > endWeek)) {
              outOfRange = true;
          }
      } catch (Exception e) {
          LogUtils.logError(TAG, "isOutOfRange Exception");
      }
      return outOfRange;
  }

  @AfterViews
  void initAfterViews() {
    LogUtils.logInfo(TAG, "init");
    readArguments();
    AnalyticsTracker.getInstance(activity).sendScreenView("TimeSheet");
    com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Timesheet");
    bindListeners();
    initWeekDate();
  }

  /**
   * Also resets the week to Monday of the current week, so switching engagements starts from this
   * week.
   */
  public void setEngagementId(int engagementId) {
    this.engagementId = engagementId;
    weekDate = Calendar.getInstance(Locale.getDefault());
    weekDate = CalendarWeekInfo.getMondayCalendar(weekDate);
  }

  /**
   * Sets the role header and the end date from the parent's engagement list. With no list, or 0 or
   * 1 active engagements, the role picker is hidden, and a single engagement supplies its end
   * date. With several, the picker is shown and only the selected engagement sets the role text,
   * payment ids, adapter header and end date; if none is selected, nothing changes. The adapter
   * call needs bindListeners to have run.
   */
  public void bindEngagements(TEEngagementsBean teEngagementsBean) {
    String endDate;
    if ((teEngagementsBean == null) || teEngagementsBean.getActiveEngagements().size() <= 1) {
      roleLayout.setVisibility(View.GONE);
      if (teEngagementsBean == null || teEngagementsBean.getActiveEngagements().size() != 1) {
        return;
      } else {
        endDate = teEngagementsBean.getActiveEngagements().get(0).getEndDate();
      }
    } else {
      if (roleLayout != null) {
        roleLayout.setVisibility(View.VISIBLE);
      }

      for (TEEngagementsBean.ActiveEngagementsBean activeEngagementsBean : teEngagementsBean
                                                                                     .getActiveEngagements()) {
        if (activeEngagementsBean.getSelected()) {
          roleName.setText(activeEngagementsBean.getRoleName());
          roleDescription.setText(activeEngagementsBean.getWbsCodeDescription());
          paymentTypeId = activeEngagementsBean.getPaymentTypeId();
          paymentSubTypeId = activeEngagementsBean.getPaymentSubtypeId();
          timeLineAdapter.onHeaderChanged(paymentSubTypeId);
          endDate = activeEngagementsBean.getEndDate();
          parseEndDate(endDate);
          return;
        }
      }
      return;
    }

    parseEndDate(endDate);
  }

  /**
   * The parent callback is used by role selection, the banner buttons and removeReturnedCache.
   */
  public void setCallback(TimeAndExpenseFragment.TimeSheetCallback callback) {
    actionCallback = callback;
  }

  /**
   * An empty date shows the week of now, without moving to Monday. Otherwise the MM/dd/yyyy date
   * is set into weekDate. A date that fails to parse keeps the previous week, and the sheet is
   * queried in both cases.
   */
  public void refreshTimeSheet(String date) {
    if (TextUtils.isEmpty(date)) {
      weekDate = Calendar.getInstance();
    } else {
      SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
      try {
        Date startDate = dateFormat.parse(date);
        weekDate.setTime(startDate);
      } catch (ParseException e) {
        LogUtils.logError(TAG, "refreshTimeSheet ParseException");
      }

    }
    LogUtils.logInfo(TAG, "Robin queryTimeSheet>>refreshTimeSheet");
    queryTimeSheet();
  }

  public void setHasReturned(boolean hasReturned) {
    this.hasReturned = hasReturned;
    updateReturnBanner();
  }

  /**
   * A count implies returned items exist, so hasReturned is set as well before the banner is
   * updated.
   */
  public void setReturnedCount(int count) {
    this.returnedCount = count;
    this.hasReturned = true;
    updateReturnBanner();
  }

  /**
   * Results from child screens, keyed by EXTRA_FLAG_TYPE (-1 when absent, which falls to default).
   * Flag 1 loads the chosen week. Flags 2 to 4 take the saved sheet, drop its returned-cache entry
   * and re-query. Flag 5 renders the passed sheet without a query.
   */
  @Override
  public void onFragmentResult(Bundle bundle) {
    if (bundle != null) {
      int flag = bundle.getInt("EXTRA_FLAG_TYPE", -1);
      LogUtils.logInfo(TAG, "onFragmentResult flag:" + flag);
      switch (flag) {
        case 1:
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
          String dateValue = bundle.getString("EXTRA_SELECTED_DATE");
          if (!TextUtils.isEmpty(dateValue)) {
            try {
              Date startDate = dateFormat.parse(dateValue);
              weekDate.setTime(startDate);
            } catch (ParseException e) {
              LogUtils.logError(TAG, "onFragmentResult ParseException");
            }

          }
          LogUtils.logInfo(TAG, "Robin queryTimeSheet>>onFragmentResult");
          queryTimeSheet();
          break;
        case 2:
        case 3:
        case 4:
          timeSheet = (TimeSheetResponseBean.TimeSheetBean) bundle
                                                                    .getSerializable("EXTRA_TIME_SHEET_BEAN");
          // A saved Returned sheet marks hasReturned before the cache entry is removed and the
          // sheet is re-queried.
          if ("Returned".equals(timeSheet.getDisplayStatus())) {
            hasReturned = true;
          }
          removeReturnedCache();
          LogUtils.logInfo(TAG, "Robin queryTimeSheet>>setReturnBannerAfterSave");
          queryTimeSheet();
          break;
        case 5:
          timeSheet = (TimeSheetResponseBean.TimeSheetBean) bundle
                            .getSerializable("EXTRA_TIME_SHEET_BEAN");
          // Case 5 falls through to default, which only breaks.
          renderTimeSheet();
        default:
          break;
      }

    }
  }
}
