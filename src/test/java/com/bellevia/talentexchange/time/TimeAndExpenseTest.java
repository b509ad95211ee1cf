/*
 * Opens the time and expenses screen for hourly engagements and checks what it loads and shows.
 * The dashboard's project card and a redirect link both land on it, and the role picker switches
 * to another engagement. The returned-items banner jumps to the returned week. An engagement that
 * is missing from the list, or whose list cannot be read, ends in the inactive dialog. Tests stub
 * the sheet display response before opening the screen, since the screen posts to it for the
 * engagement it picks.
 */
package com.bellevia.talentexchange.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.WelcomeActivity;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.RoleDisplayFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.junit.Test;

/**
 * The time and expenses screen: reached from the dashboard's project card or a redirect link, its
 * engagements, role picker, returned-items banner and inactive engagements.
 */
public class TimeAndExpenseTest extends TimeTestBase {

    /**
     * Two engagements, 77 and 88, so the role picker has two rows and the banner can point at the
     * one not shown.
     */
    private static final String TWO = engagements(engagement(77, "Data Analyst", 1, 1), engagement(88, "Tester", 1, 1));

    @Test
    public void projectCardOpensTheEngagementsSheetAndRolePickerSwitchesIt() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8, 7.5)));
        openTimeAndExpenses(77, TWO, DISPLAY);

        assertTrue(shown() instanceof TimeAndExpenseFragment);
        assertEquals("GET", request(null, "api/Engagement/Talent/42/Engagements").method);
        assertEquals("GET", request(null, "api/Engagement/Common/Data").method);
        assertEquals("GET", request(null, "api/Engagement/TimeAndExpense/Returned/42").method);
        // The display request names the engagement and sends a view of 2. The total of 15.5 hours
        // is the sum of the line's 8 and 7.5.
        assertEquals(77, sent(null, DISPLAY).getInt("engagementID"));
        assertEquals(2, sent(null, DISPLAY).getInt("view"));
        TabLayout tabs = (TabLayout) view(R.id.tabs);
        assertEquals("TIMESHEETS", tabs.getTabAt(0).getText().toString());
        assertEquals("EXPENSES", tabs.getTabAt(1).getText().toString());
        assertEquals("Data Analyst", textOf(R.id.role_name));
        assertEquals("W-100", textOf(R.id.wbs_code));
        assertEquals("15.5 Hour(s)", textOf(R.id.total_hours));
        assertEquals("Draft", textOf(R.id.rex_state));

        tap(view(R.id.role_select_layout));
        settle();
        assertTrue(shown() instanceof RoleDisplayFragment);
        ListView roles = (ListView) view(R.id.te_role_list);
        assertEquals(2, roles.getCount());

        // The sheet for 88 has no lines, so the empty layout shows. Its state "Not Submitted" is
        // displayed as "Not submitted".
        backend.put("POST", DISPLAY, 200, sheet(88, 1, 0, "Not Submitted", 38));
        sendAndWait(DISPLAY, () -> roles.performItemClick(roles.getChildAt(1), 1, 1));
        assertTrue(shown() instanceof TimeAndExpenseFragment);
        assertEquals(88, sent(null, DISPLAY).getInt("engagementID"));
        assertEquals("Tester", textOf(R.id.role_name));
        assertEquals("Not submitted", textOf(R.id.rex_state));
        assertEquals(View.VISIBLE, view(R.id.empty_layout).getVisibility());
    }

    @Test
    public void returnedItemsBannerOpensTheReturnedSheet() throws Exception {
        // The returned time sheet belongs to engagement 88 and the previous week's Monday. Its
        // single entry makes the banner read "1 returned item".
        backend.put("GET", "api/Engagement/TimeAndExpense/Returned/42", 200, "{\"responseStatus\":1,\"expenses\":[],"
                + "\"timeSheets\":[{\"timeSheet\":{\"engagementID\":88,\"transactionId\":\"T--1\",\"startDate\":\""
                + monday(-1) + "\",\"displayStatus\":\"Returned\",\"comments\":[{\"comments\":\"Fix Monday\","
                + "\"createrFullName\":\"Kim Lee\",\"createrEmailId\":\"kim@example.com\",\"createdDateTime\":\"12/10/2026\"}]}}]}");
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8)));
        openTimeAndExpenses(77, TWO, DISPLAY);
        assertEquals(View.VISIBLE, view(R.id.return_banner_layout).getVisibility());
        assertEquals("1 returned item", textOf(R.id.returned_title));

        backend.put("POST", DISPLAY, 200, sheet(88, 1, -1, "Returned", 41, line(-1, "W-300", "Austin", 8)));
        sendAndWait(DISPLAY, () -> tap(view(R.id.banner_update)));
        assertEquals(88, sent(null, DISPLAY).getInt("engagementID"));
        // The display request asks for the returned week's date, matched on its day prefix. The
        // prompt is built from the comment's author and text, the submit button reads Re-submit,
        // and the banner hides once its item is open.
        assertTrue(sent(null, DISPLAY).getString("selectedDate").startsWith(isoDay(-1, 0)));
        assertEquals("Tester", textOf(R.id.role_name));
        assertEquals("Returned", textOf(R.id.rex_state));
        assertTrue(textOf(R.id.prompt).startsWith("Returned By Kim Lee"));
        assertTrue(textOf(R.id.prompt).endsWith("Fix Monday"));
        assertEquals("Re-submit", textOf(R.id.timesheet_submit));
        assertEquals(View.GONE, view(R.id.return_banner_layout).getVisibility());
    }

    @Test
    public void redirectLinkOpensTheEngagement() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Submitted", 39, line(0, "W-100", "Boston", 8)));
        backend.put("GET", "api/Engagement/Talent/42/Engagements", 200, TWO);
        // The link's start clears the task (WelcomeActivity's FLAG_ACTIVITY_CLEAR_TASK), which ends
        // the main screen shown before; Robolectric doesn't end it by itself.
        launchSignedIn();
        openLink("redirectType=18&engagementId=77");
        // The link is handled asynchronously, so the test idles until the display request appears,
        // then settles before reading the screen.
        idleUntil(() -> request(null, DISPLAY) != null);
        settle();

        assertTrue(shown() instanceof TimeAndExpenseFragment);
        assertEquals(77, sent(null, DISPLAY).getInt("engagementID"));
        assertEquals("Submitted", textOf(R.id.rex_state));
        // A Submitted sheet shows the withdraw action.
        assertEquals(View.VISIBLE, view(R.id.withdraw).getVisibility());
    }

    @Test
    public void inactiveOrUnreadEngagementShowsItsDialogAndLeaves() throws Exception {
        // Engagement 99 is not in the list, so the screen stays INVISIBLE behind the inactive
        // dialog, and confirming it returns to the dashboard. No sheet display is expected here,
        // so the engagements request is what the test waits for.
        openTimeAndExpenses(99, TWO, "api/Engagement/Talent/42/Engagements");
        assertEquals("This engagement is no longer active.", dialogMessage());
        assertEquals(View.INVISIBLE, shown().getView().getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof ContractorDashboardFragment);

        // A 500 on the engagements list makes a link for 77 end in the same dialog, and the
        // unchanged display count shows no sheet was requested. The previous dialog is kept so the
        // test can wait for a new one.
        backend.put("GET", "api/Engagement/Talent/42/Engagements", 500, "{\"message\":\"error\"}");
        Dialog first = dialog();
        int sheets = count(null, DISPLAY);
        openLink("redirectType=17&engagementId=77");
        idleUntil(() -> dialog() != first);
        assertEquals("This engagement is no longer active.", dialogMessage());
        assertEquals(sheets, count(null, DISPLAY));
    }
}
