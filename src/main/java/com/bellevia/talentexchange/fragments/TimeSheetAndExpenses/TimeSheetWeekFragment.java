/*
 * Shows the weeks of a period as a list and returns the start date of the week the user picks.
 * onCreateView binds the views and, when arguments are present, loadTimeCards builds placeholder
 * weeks from the period dates and posts a time-display request sized by them. The reply's time
 * cards replace the placeholders. setupWeekList then attaches the adapter, scrolls to the week
 * holding the passed-in date and keeps the year label in step with scrolling. The Current Week
 * action later marks and scrolls to the week containing today. List rows, the click handler and
 * the scroll handler all index into timeCards by position.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.TimeCardAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.models.TimeDisplayOneRespondBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TimeSheetWeekFragment extends ToolbarFragment {

    private static final String TAG = "com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.o";

    private View rootView;
    private TextView yearTextView;
    private ListView weekListView;

    private TimeCardAdapter weekAdapter;

    /**
     * Date whose week is marked and scrolled to first, parsed by findStartDatePosition as
     * yyyy-MM-dd'T'HH:mm:ss.
     */
    private String selectedDateArg; //current

    /**
     * Period bounds that buildWeeks parses as MM/dd/yyyy.
     */
    private String periodStartDateArg; //period
    private String periodEndDateArg;
    /**
     * The period bounds as buildWeeks reformats them to yyyy-MM-dd'T'HH:mm:ss.
     */
    private String startDateIso;
    private String endDateIso;

    /**
     * Placeholder weeks from buildWeeks until the server replies, then the server's cards; list
     * row positions index into it.
     */
    private ArrayList<TimeDisplayOneRespondBean.TimeCardBean> timeCards;
    private TimeDisplayOneRespondBean.EngagementBean engagement;

    /**
     * First row to show, three rows above the marked week.
     */
    private int currentPosition;

    // arguments
    private int engagementId;


    private int offsetPosition(int position) {
        // Places the marked week three rows below the top where possible: position 5 gives 2,
        // while 2 and -1 both give 0.
        return (position < 3) ? 0 : position - 3;
    }

    private int findCurrentPosition(ArrayList<TimeDisplayOneRespondBean.TimeCardBean> list) {
        // Walks the weeks in order until one does not end before today, by
        // CalendarWeekInfo.compareTo. It returns that index, -1 if the first week already starts
        // after today, or size if every week ends before today. Index 0 is read before any check,
        // so the list must not be empty.
        int position = 0;
        int size = list.size();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar currentCalendar = Calendar.getInstance();

        try {
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();

            do {
                startCalendar.setTime(dateFormat.parse(list.get(position).getStartDate()));
                endCalendar.setTime(dateFormat.parse(list.get(position).getEndDate()));

                if (CalendarWeekInfo.compareTo(startCalendar, currentCalendar) == 1) {
                    // this week is behind current week
                    position = -1;
                    break;
                }

                if (CalendarWeekInfo.compareTo(currentCalendar, endCalendar) >= 1) {
                    // this week is in front of current week, continue to lookup next week
                    position++;
                    // In a do-while, continue jumps to the condition, so the walk stops with
                    // position equal to size instead of reading past the end.
                    continue;
                }

                break;
            } while(position < size);

        } catch (ParseException e) {
            // A date that fails to parse ends the walk, and the index reached so far is returned.
            LogUtils.logError(TAG, "getCurrentPosition ParseException:" + e);
        }

        return position;
    }

    private int findStartDatePosition(ArrayList<TimeDisplayOneRespondBean.TimeCardBean> list) {
        // Same walk as findCurrentPosition, but measured against selectedDateArg instead of today;
        // if that argument fails to parse, the walk never starts and 0 is returned.
        int position = 0;
        int size = list.size();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar currentCalendar = Calendar.getInstance();

        try {

            currentCalendar.setTime(dateFormat.parse(selectedDateArg));

            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();

            do {
                startCalendar.setTime(dateFormat.parse(list.get(position).getStartDate()));
                endCalendar.setTime(dateFormat.parse(list.get(position).getEndDate()));

                if (CalendarWeekInfo.compareTo(startCalendar, currentCalendar) == 1) {
                    // this week is behind current week
                    position = -1;
                    break;
                }

                if (CalendarWeekInfo.compareTo(currentCalendar, endCalendar) >= 1) {
                    // this week is in front of current week, continue to lookup next week
                    position++;
                    continue;
                }

                break;
            } while(position < size);

        } catch (ParseException e) {
            LogUtils.logError(TAG, "getCurrentPosition ParseException:" + e);
        }

        return position;
    }

    private void setupWeekList(int size) {
        //show the given date's week first
        int startDatePosition = (size > 0) ? findStartDatePosition(timeCards) : 0;
        currentPosition = offsetPosition(startDatePosition);

        if (size > 0) {
            // The adapter receives the unshifted index of the week to mark, while the list scrolls
            // to the shifted one.
            weekAdapter = new TimeCardAdapter(activity, timeCards, engagement, startDatePosition);
            weekListView.setAdapter(weekAdapter);
            weekListView.setSelection(currentPosition);

            weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Bundle data = new Bundle();
                    // Returns the tapped week's start date with flag type 1 and closes this
                    // screen; the caller reads it through setResult.
                    data.putString("EXTRA_SELECTED_DATE", timeCards.get(position).getStartDate());
                    data.putInt("EXTRA_FLAG_TYPE", 1);
                    setResult(data);
                    getFragmentManager().popBackStack();
                }
            });

            weekListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The year label follows the top visible week and is read from the first four
                    // characters of its start date.
                    String year = timeCards.get(firstVisibleItem).getStartDate().substring(0, 4);

                    yearTextView.setText(year);
                }
            });
        }
    }

    private void loadTimeCards() {
        // build weeks list for the period
        buildWeeks(periodStartDateArg, periodEndDateArg);
        
        // request timecards
        Map<String, Object> params = new HashMap<>();
        // buildWeeks adds at least one week, so index 0 exists. The request starts at the first
        // built week and asks for one card per built week, e.g. pageSize 5 for five built weeks.
        params.put("view", 1);
        params.put("timeCardStartDate", timeCards.get(0).getStartDate());
        params.put("pageSize", timeCards.size());
        params.put("engagementID", engagementId);

        showLoading();
        ApiClient.post(activity, ApiConfig.TIME_DISPLAY_URL, new JSONObject(params), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                hideLoading();

                if (response != null){
                    Gson gson = new Gson();
                    TimeDisplayOneRespondBean responseBean = gson.fromJson(response, TimeDisplayOneRespondBean.class);

                    if (responseBean.isResponseSuccess()) {
                        // The server's cards replace the placeholders; if it sends null, the
                        // placeholders stay but no adapter is attached.
                        timeCards = responseBean.getTimeCards();

                        engagement = responseBean.getEngagement();
                        if (timeCards != null) {
                            int size = timeCards.size();

                            setupWeekList(size);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // After an error the placeholders exist but nothing is shown.
                hideLoading();
            }
        });
    }

    private void bindViews() {

        // Only binds the two views. It must run before loadTimeCards because the response handler
        // uses them.
        yearTextView = (TextView) rootView.findViewById(R.id.timesheet_start_week_year);
        weekListView = (ListView) rootView.findViewById(R.id.timesheet_week_list);

    }

    // build timecards from start date to end date
    void buildWeeks(String periodStartDate, String periodEndDate) {
        // Cards already in timeCards are kept and new weeks are appended after them.
        if (timeCards == null) {
            timeCards = new ArrayList<>();
        }

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        String currentStartDate;
        String currentEndDate;

        try {

            // If a date fails to parse, any calendar not yet set keeps the current time, so weeks
            // are built around today.
            startCalendar.setTime(dateFormat.parse(periodStartDate));
            endCalendar.setTime(dateFormat.parse(periodEndDate));

            startDateIso = dateFormat2.format(startCalendar.getTime());
            endDateIso = dateFormat2.format(endCalendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Weeks start from the calendar CalendarWeekInfo.getMondayCalendar returns for the period
        // start. Each step takes that start, adds 6 days for the end, then adds 1 more day for the
        // next start.
        Calendar intervalCalendar = CalendarWeekInfo.getMondayCalendar(startCalendar);

        do {
            // Raising DAY_OF_MONTH past the month's length rolls into the next month, because
            // Calendar is lenient by default; e.g. day 28 plus 6 lands on day 34 minus that
            // month's length of the next month.
            currentStartDate = dateFormat2.format(intervalCalendar.getTime());

            // Next
            intervalCalendar.set(Calendar.DAY_OF_MONTH, intervalCalendar.get(Calendar.DAY_OF_MONTH) + 6);

            currentEndDate = dateFormat2.format(intervalCalendar.getTime());

            // add timecard
            TimeDisplayOneRespondBean.TimeCardBean timeCardBean = new TimeDisplayOneRespondBean.TimeCardBean();
            timeCardBean.setStartDate(currentStartDate);
            timeCardBean.setEndDate(currentEndDate);

            // increase a day to the start of the next week
            intervalCalendar.set(Calendar.DAY_OF_MONTH, intervalCalendar.get(Calendar.DAY_OF_MONTH) + 1);

            // The do-while adds at least one week even when the period end comes before the first
            // start; it stops once the next start passes the end by compareTo.
            timeCards.add(timeCardBean);
        } while (CalendarWeekInfo.compareTo(endCalendar, intervalCalendar) >= 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_time_select_a_week, container, false);

        setToolbarTitle("Select a Week");
        setActionText("Current Week");

        bindViews();

        Bundle bundle = getArguments();
        // Without arguments no weeks are built or requested, and the list stays empty.
        if (bundle != null) {
            engagementId = bundle.getInt("EXTRA_ENGAGEMENT_ID");

            selectedDateArg = bundle.getString("EXTRA_DATE");

            periodStartDateArg = bundle.getString("EXTRA_START_DATE");
            periodEndDateArg = bundle.getString("EXTRA_END_DATE");

            loadTimeCards();
        }

        return rootView;
    }

    @Override
    public void onRightTvClick() {
        super.onRightTvClick();

        // weekAdapter is set only once a non-empty list has been shown, so the walk has a first
        // week to read. The week found is marked, and offsetPosition turns -1 into row 0.
        if (weekAdapter != null) {
            int position = findCurrentPosition(timeCards);
            currentPosition = offsetPosition(position);

            weekAdapter.setSelectedPosition(position);
            weekListView.setSelection(currentPosition);
        }
    }
}
