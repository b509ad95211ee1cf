/*
 * Checks the week view of a time sheet: submitting and withdrawing it, the rules that stop a
 * submit, how a blank week is prefilled, and the week list that picks which week to show. Each
 * test opens the sheet for engagement 77 through openTimeAndExpenses. It then stubs Display or
 * Action again before the step that sends them, and reads back the posted JSON with sent. Submit
 * sends actionType 1 and withdraw sends 3 to ACTION, while the arrows and the week list request
 * Display for another week.
 */
package com.bellevia.talentexchange.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeSheetWeekFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

/**
 * The week of a time sheet: its lines, submit and withdraw with their rules, and the week picker.
 */
public class TimeSheetWeekTest extends TimeTestBase {

    /**
     * Engagement 77 paid on subtype 1, which the sheet totals in hours.
     */
    private static final String HOURLY = engagements(engagement(77, "Data Analyst", 1, 1));

    @Test
    public void weekIsSubmittedAndWithdrawn() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8, 7.5)));
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        // The first Display request is for today, with selectedDate starting with today's
        // yyyy-MM-dd.
        assertTrue(sent(null, DISPLAY).getString("selectedDate").startsWith(isoToday(0)));

        sendAndWait(ACTION, () -> tap(view(R.id.timesheet_submit)));
        JSONObject sent = sent(null, ACTION);
        // actionType 1 is a submit.
        assertEquals(1, sent.getInt("actionType"));
        JSONObject timesheet = sent.getJSONObject("timesheet");
        assertEquals("77", timesheet.getJSONObject("engagement").getString("engagementId"));
        // The sheet's id, built by sheet() as "T-" plus the week offset, 0 for this week.
        assertEquals("T-0", timesheet.getString("transactionId"));
        assertEquals(monday(0), timesheet.getString("startDate"));
        // times index 1 is Tuesday, where line() put the 7.5 hours.
        assertEquals(7.5, timesheet.getJSONArray("timeLineItems").getJSONObject(0).getJSONArray("times")
                .getJSONObject(1).getDouble("billedHours"), 0);
        assertEquals("Timesheet submitted.", toast());
        assertEquals("Submitted", textOf(R.id.rex_state));
        // A submitted sheet hides the submit bar.
        assertEquals(View.GONE, view(R.id.timesheet_submit_layout).getVisibility());

        sendAndWait(ACTION, () -> tap(view(R.id.withdraw)));
        assertEquals(3, sent(null, ACTION).getInt("actionType"));
        assertEquals("Timesheet withdrawn.", toast());
        assertEquals("Draft", textOf(R.id.rex_state));
        // After a withdraw the sheet is back to Draft, and the button reads Re-submit and stays
        // enabled.
        assertEquals("Re-submit", textOf(R.id.timesheet_submit));
        assertTrue(view(R.id.timesheet_submit).isEnabled());

        // next week: not before it has begun
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 1, "Draft", 38, line(1, "W-100", "Boston", 8)));
        sendAndWait(DISPLAY, () -> tap(view(R.id.rex_forward)));
        // The forward arrow asks for today's date moved one week on.
        assertTrue(sent(null, DISPLAY).getString("selectedDate").startsWith(isoToday(1)));
        int actions = count(null, ACTION);
        tap(view(R.id.timesheet_submit));
        settle();
        assertEquals("You cannot submit a timesheet for a future week.", toast());
        // A sheet for a week still ahead is refused before any request, so the count of action
        // requests does not change.
        assertEquals(actions, count(null, ACTION));
    }

    @Test
    public void weekPaidByTheWeekIsSubmittedFromFridayOrOnTheLastDay() throws Exception {
        // the engagement's own end date (short form) is the sheet's
        backend.put("POST", DISPLAY, 200, sheet(77, 3, 0, "Draft", 38, line(0, "W-100", "Boston", 8, 8, 8, 8, 8)));
        // Subtype 3 is paid by the week, and the engagement's end date is given in the short
        // MM/dd/yyyy form.
        openTimeAndExpenses(77, engagements(engagement(77, "Data Analyst", 1, 3, "12/31/2099")),
                DISPLAY);
        // Subtype 3 shows its total in weeks rather than hours.
        assertEquals("1 Week(s)", textOf(R.id.total_hours));
        boolean friday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        tap(view(R.id.timesheet_submit));
        settle();
        // While the engagement ends far ahead, submitting this week sends a request only on a
        // Friday, so the test expects one action request on Fridays and none on other days.
        assertEquals(friday ? 1 : 0, count(null, ACTION));

        backend.put("POST", DISPLAY, 200, sheet(77, 3, -1, "Draft", 38, line(-1, "W-100", "Boston", 8, 8, 8, 8, 8)));
        backend.put("POST", ACTION, 200, "{\"responseStatus\":0,\"responseMessage\":\"Locked by payroll.\"}");
        sendAndWait(DISPLAY, () -> tap(view(R.id.rex_backward)));
        // A past week is submitted whatever the day, and the Monday sent is last week's.
        sendAndWait(ACTION, () -> tap(view(R.id.timesheet_submit)));
        assertEquals(monday(-1), sent(null, ACTION).getJSONObject("timesheet").getString("startDate"));
        assertEquals("Locked by payroll.", toast());
        // When the answer has responseStatus 0, its responseMessage is toasted and the state stays
        // Draft.
        assertEquals("Draft", textOf(R.id.rex_state));

        // (DAY_OF_WEEK + 5) % 7 turns Calendar's Sunday = 1 … Saturday = 7 into Monday = 0 …
        // Sunday = 6, so this is today's date; Wednesday, 4, gives (4 + 5) % 7 = 2.
        String today = day(0, (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
        // The engagement now ends today, which lets this week be submitted on any weekday.
        backend.put("POST", DISPLAY, 200, sheet(77, 3, 0, "Draft", 38, line(0, "W-100", "Boston", 8, 8, 8, 8, 8))
                .replace("12/31/2099", today));
        backend.put("POST", ACTION, 200, OK);
        sendAndWait(DISPLAY, () -> tap(view(R.id.rex_forward)));
        sendAndWait(ACTION, () -> tap(view(R.id.timesheet_submit)));
        assertEquals(monday(0), sent(null, ACTION).getJSONObject("timesheet").getString("startDate"));
        assertEquals("Submitted", textOf(R.id.rex_state));
    }

    @Test
    public void blankWeekStartsWithTheLastSubmittedCodes() throws Exception {
        // A week with no lines, but with two lastSubmittedWbscodes entries.
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Not Submitted", 38).replace("\"lastSubmittedWbscodes\":[]",
                "\"lastSubmittedWbscodes\":[{\"wbsCode\":\"W-100\",\"description\":\"Audit\",\"location\":\"Boston\","
                        + "\"locationID\":3},{\"wbsCode\":\"W-200\",\"description\":\"Review\",\"location\":\"Austin\",\"locationID\":4}]"));
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        ListView lines = (ListView) view(R.id.detail_list);
        // Each last-submitted code becomes a row with zero hours.
        assertEquals(2, lines.getCount());
        View second = lines.getChildAt(1);
        assertEquals("W-200", textOf(second.findViewById(R.id.wbs_code)));
        assertEquals("Austin", textOf(second.findViewById(R.id.wbs_location)));
        assertEquals("Total 0", textOf(second.findViewById(R.id.total)));
        // Each day cell shows its date as MM/dd, the first five characters of MM/dd/yyyy.
        assertEquals(monday(0).substring(0, 5), textOf(second.findViewById(R.id.monday).findViewById(R.id.hours_day)));
        assertEquals("0 Hour(s)", textOf(R.id.total_hours));
        // Submit stays disabled while the week has no hours.
        assertFalse(view(R.id.timesheet_submit).isEnabled());

        // first use: nothing submitted before, the week is empty and offers the engagement's code
        backend.put("POST", DISPLAY, 200, sheet(77, 1, -1, "Not Submitted", 38));
        sendAndWait(DISPLAY, () -> tap(view(R.id.rex_backward)));
        // With no lines and no last-submitted codes, the empty layout replaces the list.
        assertEquals(View.VISIBLE, view(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.detail_list).getVisibility());
        tap(view(R.id.add_wbs));
        settle();
        // Adding a line from the empty state prefills the engagement's own code and description
        // from the sheet.
        assertEquals("W-ENG", textOf(R.id.wbs_code));
        assertEquals("Engagement work", textOf(R.id.description));
    }

    @Test
    public void pickedWeekIsShown() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8)));
        openTimeAndExpenses(77, HOURLY, DISPLAY);

        // With no time cards at all, the week list still opens.
        backend.put("POST", DISPLAY, 200, "{\"responseStatus\":1,\"engagement\":{\"paymentSubTypeID\":1},\"timeCards\":[]}");
        sendAndWait(DISPLAY, () -> tap(view(R.id.overview_layout)));
        assertTrue(shown() instanceof TimeSheetWeekFragment);
        back();

        backend.put("POST", DISPLAY, 200, "{\"responseStatus\":1,\"engagement\":{\"paymentSubTypeID\":1},\"timeCards\":["
                + "{\"startDate\":\"" + isoDay(-1, 0) + "T00:00:00\",\"endDate\":\"" + isoDay(-1, 6)
                + "T00:00:00\",\"displayStatus\":\"Approved\",\"totalTimeValue\":40},{\"startDate\":\"" + isoDay(0, 0)
                + "T00:00:00\",\"endDate\":\"" + isoDay(0, 6) + "T00:00:00\",\"displayStatus\":\"Draft\",\"totalTimeValue\":8}]}");
        sendAndWait(DISPLAY, () -> tap(view(R.id.overview_layout)));
        assertTrue(shown() instanceof TimeSheetWeekFragment);
        JSONObject asked = sent(null, DISPLAY);
        // The week-list request uses view 1 and the engagement id.
        assertEquals(1, asked.getInt("view"));
        assertEquals(77, asked.getInt("engagementID"));
        // 2019-12-30 is the Monday of the week that holds the engagement's 01/01/2020 start date.
        assertEquals("2019-12-30T00:00:00", asked.getString("timeCardStartDate"));
        ListView weeks = (ListView) view(R.id.timesheet_week_list);
        // Rows follow the order of timeCards, so row 0 is last week's approved card.
        assertEquals(2, weeks.getCount());
        assertEquals("40 Hour(s)", textOf(weeks.getChildAt(0).findViewById(R.id.selected_week_total_hours)));
        assertEquals("Approved", textOf(weeks.getChildAt(0).findViewById(R.id.selected_week_status_name)));

        backend.put("POST", DISPLAY, 200, sheet(77, 1, -1, "Approved", 40, line(-1, "W-100", "Boston", 8, 8, 8, 8, 8)));
        // Choosing a week reloads the sheet with that week's Monday as selectedDate.
        sendAndWait(DISPLAY, () -> weeks.performItemClick(weeks.getChildAt(0), 0, 0));
        assertTrue(shown() instanceof TimeAndExpenseFragment);
        assertEquals(isoDay(-1, 0) + "T00:00:00", sent(null, DISPLAY).getString("selectedDate"));
        assertEquals("Approved", textOf(R.id.rex_state));
        assertEquals("40 Hour(s)", textOf(R.id.total_hours));
        // An approved sheet hides the submit bar and shows a prompt naming the manager from the
        // sheet's engagementManager.
        assertEquals(View.GONE, view(R.id.timesheet_submit_layout).getVisibility());
        TextView prompt = (TextView) view(R.id.prompt);
        assertTrue(prompt.getText().toString().contains("Please contact Kim Lee"));
        // The manager's name is a clickable span inside the prompt.
        ClickableSpan manager = ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class)[0];
        backend.put("GET", "api/Contractor/Email/Check", 200, "{\"responseStatus\":1,\"responseMessage\":\"True\"}");
        // Tapping the span first sends the email check; with responseMessage "True", the app then
        // starts an activity.
        sendAndWait("api/Contractor/Email/Check", () -> manager.onClick(prompt));
        // The started intent is a chooser whose EXTRA_INTENT is the mail, addressed to
        // engagementManagerEmail.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kim@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

}
