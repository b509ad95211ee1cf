/*
 * Opens the history of a time sheet or of an expense report from the time and expenses screen,
 * with every response served by the stubbed backend. Time sheet rows list line changes parsed from
 * "|"-joined strings. Expense rows show code and amount change pairs. A row whose entry carries an
 * approver email has a tappable name. Tapping it first calls the address check: a "True" reply
 * opens a mail chooser, while "False" shows a dialog and starts nothing.
 */
package com.bellevia.talentexchange.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimesheetHistoryFragment;

import org.junit.Test;

/**
 * The history screen by what it was opened from: a time sheet (with its line changes) or an expense
 * report (with its code and amount changes); a row's approver is mailed after the address check.
 */
public class HistoryTest extends TimeTestBase {

    /**
     * The single engagement, id 77, that every test in this file opens.
     */
    private static final String HOURLY = engagements(engagement(77, "Data Analyst", 1, 1));
    private static final String CHECK = "api/Contractor/Email/Check";

    @Test
    public void timesheetHistoryMailsItsApproverOnlyWhenTheAddressIsActive() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Approved", 40, line(0, "W-100", "Boston", 8)));
        // The first entry's change strings read code|location|hours, and only the location
        // differs, Boston new and Austin old. The second entry has no email and no summary.
        backend.put("GET", "api/Engagement/Time/T-0/History", 200, "{\"responseStatus\":1,\"timeHistories\":["
                + "{\"history\":{\"name\":\"Approved\",\"updatedBy\":\"Kim Lee\",\"updatedByEmail\":\"kim@example.com\","
                + "\"updatedDateTime\":\"2026-12-14T10:00:00.000\",\"comment\":\"Fine\",\"summary\":[{\"changes\":"
                + "[{\"newValue\":\"W-100|Boston|8\",\"oldValue\":\"W-100|Austin|8\"}]}]}},{\"history\":{\"name\":"
                + "\"Submitted\",\"updatedBy\":\"Pat Doe\",\"updatedDateTime\":\"2026-12-13T10:00:00.000\"}}]}");
        openTimeAndExpenses(77, HOURLY, DISPLAY);

        sendAndWait("api/Engagement/Time/T-0/History", () -> tap(view(R.id.history)));
        assertTrue(shown() instanceof TimesheetHistoryFragment);
        ListView rows = (ListView) view(R.id.view_history_listview);
        assertEquals(2, rows.getCount());
        View approved = rows.getChildAt(0);
        assertEquals("Approved", textOf(approved.findViewById(R.id.te_history_name)));
        assertEquals("Fine", textOf(approved.findViewById(R.id.te_history_comment)));
        ListView changes = approved.findViewById(R.id.te_history_summary);
        assertEquals("Boston", textOf(changes.getChildAt(0).findViewById(R.id.te_history_location)));
        assertEquals("Austin", textOf(changes.getChildAt(0).findViewById(R.id.te_history_location_old)));
        // The Submitted row has no updatedByEmail, so its name is disabled.
        assertFalse(rows.getChildAt(1).findViewById(R.id.te_history_updatedBy).isEnabled());

        backend.put("GET", CHECK, 200, "{\"responseStatus\":1,\"responseMessage\":\"True\"}");
        sendAndWait(CHECK, () -> tap(approved.findViewById(R.id.te_history_updatedBy)));
        // The check sends the address URL-encoded, with "@" as "%40", together with the signed-in
        // user's id 42.
        assertEquals("email=kim%40example.com&userId=42", request(null, CHECK).query);
        // A "True" reply starts a chooser whose EXTRA_INTENT wraps the mail intent addressed to
        // the approver.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kim@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        backend.put("GET", CHECK, 200, "{\"responseStatus\":1,\"responseMessage\":\"False\"}");
        sendAndWait(CHECK, () -> tap(approved.findViewById(R.id.te_history_updatedBy)));
        assertEquals("This email address is not active.", dialogMessage());
        // getNextStartedActivity consumes started intents, so once the earlier chooser has been
        // read, a null here shows the "False" reply started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aScrolledTimesheetHistoryShowsEachRowsOwnChangesAndMailLink() throws Exception {
        // Twelve entries are built: Approved at indexes 0-2 and 8-11, Submitted at 3-7. Scrolling
        // therefore rebinds row views between the two kinds.
        String approved = "{\"history\":{\"name\":\"Approved\",\"updatedBy\":\"Kim Lee\",\"updatedByEmail\":"
                + "\"kim@example.com\",\"updatedDateTime\":\"2026-12-14T10:00:00.000\",\"summary\":[{\"changes\":"
                + "[{\"newValue\":\"W-100|Boston|8\",\"oldValue\":\"W-100|Austin|8\"}]}]}}";
        String submitted = "{\"history\":{\"name\":\"Submitted\",\"updatedBy\":\"Pat Doe\",\"updatedDateTime\":"
                + "\"2026-12-13T10:00:00.000\"}}";
        StringBuilder histories = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            histories.append(i == 0 ? "" : ",").append(i < 3 || i > 7 ? approved : submitted);
        }
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Approved", 40, line(0, "W-100", "Boston", 8)));
        backend.put("GET", "api/Engagement/Time/T-0/History", 200, "{\"responseStatus\":1,\"timeHistories\":[" + histories + "]}");
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        sendAndWait("api/Engagement/Time/T-0/History", () -> tap(view(R.id.history)));

        ListView rows = (ListView) view(R.id.view_history_listview);
        // Eight scrolls of 300 pixels walk the list while views are recycled. Each visible row
        // must match its own entry: Approved means the name is enabled and the summary visible,
        // Submitted means disabled and gone. This catches state left over from a previous binding.
        for (int step = 0; step < 8; step++) {
            rows.scrollListBy(300);
            settle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                boolean isApproved = "Approved".equals(textOf(row.findViewById(R.id.te_history_name)));
                assertEquals(isApproved, row.findViewById(R.id.te_history_updatedBy).isEnabled());
                assertEquals(isApproved ? View.VISIBLE : View.GONE, row.findViewById(R.id.te_history_summary).getVisibility());
            }
        }
    }

    @Test
    public void returnedReportsHistoryShowsItsChanges() throws Exception {
        // The report list and the report detail share one endpoint, so the stub is swapped after
        // the screen opens; the tap on the card then receives the detail response.
        String reports = "api/Engagement/Expense/Display";
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8)));
        backend.put("POST", reports, 200, "{\"responseStatus\":1,\"expenseSheet\":{\"expenseCards\":[{\"transactionId\":"
                + "\"R-1\",\"description\":\"Client visit\",\"amount\":42.5,\"startDate\":\"03/01/2024\",\"endDate\":"
                + "\"03/02/2024\",\"displayStatus\":\"Returned\",\"statusId\":41}]}}");
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        backend.put("POST", reports, 200, "{\"responseStatus\":1,\"expenseSheet\":{\"transactionId\":\"R-1\",\"purpose\":"
                + "\"Client visit\",\"displayStatus\":\"Returned\",\"statusId\":41,\"startDate\":\"03/01/2024\",\"endDate\":"
                + "\"03/02/2024\",\"totalExpenses\":42.5,\"engagement\":{\"engagementId\":77,\"wbsCode\":\"W-100\"},"
                + "\"wbsCode\":{\"wbsCode\":\"W-100\"},\"expenseLineItems\":[]}}");
        String history = "api/Engagement/Expense/R-1/History";
        tap("EXPENSES");
        sendAndWait(reports, () -> tap("Client visit"));
        // An empty body on the first history request still opens the history screen. The test goes
        // back and loads it again with content.
        backend.put("GET", history, 200, "");
        sendAndWait(history, () -> tap("Report History"));
        assertTrue(shown() instanceof TimesheetHistoryFragment);
        back();
        backend.put("GET", history, 200, "{\"responseStatus\":1,\"expenseHistories\":[{\"history\":{\"name\":"
                + "\"Returned\",\"updatedBy\":\"Kim Lee\",\"updatedByEmail\":\"kim@example.com\",\"updatedDateTime\":"
                + "\"2026-12-14T10:00:00.000\",\"comment\":\"Add the receipt\",\"changes\":{\"wbsCode\":{\"newValue\":"
                + "\"W-200\",\"oldValue\":\"W-100\"},\"amount\":{\"newValue\":42.5,\"oldValue\":40.0}}}}]}");
        sendAndWait(history, () -> tap("Report History"));

        assertTrue(shown() instanceof TimesheetHistoryFragment);
        View row = ((ListView) view(R.id.view_history_listview)).getChildAt(0);
        assertEquals("Returned", textOf(row.findViewById(R.id.te_history_name)));
        assertEquals("Add the receipt", textOf(row.findViewById(R.id.te_history_comment)));
        // Expense changes arrive as an object keyed by field, not as a summary list, so they fill
        // the code and amount pairs and the summary list stays GONE. The amounts read as doubles,
        // so 40.0 keeps its decimal.
        assertEquals("W-200", textOf(row.findViewById(R.id.te_history_wbscode)));
        assertEquals("W-100", textOf(row.findViewById(R.id.te_history_wbscode_old)));
        assertEquals("42.5", textOf(row.findViewById(R.id.te_history_amount)));
        assertEquals("40.0", textOf(row.findViewById(R.id.te_history_amount_old)));
        assertEquals(View.GONE, row.findViewById(R.id.te_history_summary).getVisibility());
        backend.put("GET", CHECK, 200, "{\"responseStatus\":1,\"responseMessage\":\"True\"}");
        sendAndWait(CHECK, () -> tap(row.findViewById(R.id.te_history_updatedBy)));
        // Only the address part of the check query is asserted here, as it is built the same way
        // as for time sheets.
        assertTrue(request(null, CHECK).query.startsWith("email=kim%40example.com"));
    }
}
