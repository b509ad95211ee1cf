/*
 * Follows an expense report from creation to submission and deletion, and the ways saving or
 * submitting can be refused. fillHeader types the name and picks the WBS code from the
 * engagement's code list. Saving sends a draft action; the report is then read back by the
 * transactionId the server returned. Submit is enabled or not depending on the lines' receipts,
 * amounts and dates, and refusals from the server leave the report open and editable.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFragment2;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** An expense report: a new one saved and submitted, the submit rules, deleting, refusals. */
public class ExpenseReportTest extends ExpenseTestBase {

    /**
     * One attachment entry, used to give a line a receipt.
     */
    static final String RECEIPT = "[{\"id\":9,\"documentId\":\"901\",\"expenseDocumentId\":\"D-9\",\"fileName\":\"cab.jpg\"}]";

    static String daysAgo(int days) {
        // The long literal keeps the product in long range: daysAgo(125) is 10,800,000,000 ms,
        // past the int limit; the date is formatted as MM/dd/yyyy in the default zone.
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Name, then the WBS code picked from the engagement's codes. */
    void fillHeader() {
        type(R.id.report_name, "Client visit");
        // The WBS stub must be in place before the field is touched, since touching it loads the
        // list.
        backend.put("api/Engagement/WbsCode/77", "{\"responseStatus\":1,\"wbsCodes\":[{\"wbsCode\":\"W-100\","
                + "\"description\":\"Client work\",\"clientName\":\"Acme\"}]}");
        touch(shownView(R.id.wbs_code));
        idleUntil(() -> withText("W-100") != null);
        ListView codes = shownView(R.id.listview);
        // The first code is picked; its client name Acme appearing shows the header is filled.
        codes.performItemClick(codes.getChildAt(0), 0, 0);
        idleUntil(() -> withText("Acme") != null);
    }

    @Test
    public void aNewReportIsSavedAsDraftSubmittedAndListed() throws Exception {
        openExpenses(NONE);
        tap("Add expense report");
        fillHeader();
        backend.put("POST", DRAFT, 200, "{\"responseStatus\":1,\"transactionId\":\"T-9\"}");
        backend.put(DISPLAY, report("T-9", "Client visit", "Draft", 38, line("L-1", "Taxi", "20.00", daysAgo(1), null)));
        menu(R.id.first_item);
        idleUntil(() -> withText("Taxi") != null);
        JSONObject draft = sent(null, DRAFT);
        // Saving a draft sends actionType 6, and the submit below sends 1.
        assertEquals(6, draft.getInt("actionType"));
        assertEquals("Client visit", draft.getJSONObject("expense").getString("purpose"));
        assertEquals("W-100", draft.getJSONObject("expense").getJSONObject("wbsCode").getString("wbsCode"));
        assertEquals(77, draft.getJSONObject("expense").getJSONObject("engagement").getInt("engagementId"));
        // After saving, the report is read back with the returned T-9 as its transactionID, using
        // view 3.
        assertEquals("T-9", sent(null, DISPLAY).getString("transactionID"));
        assertEquals(3, sent(null, DISPLAY).getInt("view"));
        assertNotNull(withText("Total $40.00"));

        tap("Submit");
        JSONObject submit = sent(null, "api/Engagement/Expense/User/Action");
        assertEquals(1, submit.getInt("actionType"));
        assertEquals("T-9", submit.getJSONObject("expense").getString("transactionId"));
        idleUntil(() -> shown() instanceof TimeAndExpenseFragment);
        assertNotNull(withText("OPEN REPORTS (1)"));
        assertNotNull(withText("Submitted"));
    }

    @Test
    public void submitWaitsForReceiptsOverTwentyFiveDollarsAndRefusesLinesOlderThan120Days() {
        openExpenses(OPEN);
        // Each case pairs one line with whether Submit should be enabled: Per Diem needs no
        // receipt, Taxi at 40.00 needs one, exactly 25.00 needs none, and 125 days old is refused
        // even with a receipt.
        String[][] cases = {
                {line("L-1", "Per Diem", "40.00", daysAgo(3), null), "true"},
                {line("L-1", "Taxi", "40.00", daysAgo(3), null), "false"},
                {line("L-1", "Taxi", "40.00", daysAgo(3), RECEIPT), "true"},
                {line("L-1", "Taxi", "25.00", daysAgo(3), null), "true"},
                {line("L-1", "Taxi", "20.00", daysAgo(125), RECEIPT), "false"},
        };
        for (String[] c : cases) {
            openReport("Client visit", report("T-1", "Client visit", "Draft", 38, c[0]));
            idleUntil(() -> withText("Submit") != null);
            // The line JSON is the failure message, so a failing case names itself.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), shownView(R.id.submit_report).isEnabled());
            back();
        }
    }

    @Test
    public void aDraftIsDeletedAndLeavesTheList() throws Exception {
        openExpenses(OPEN);
        openReport("Client visit", report("T-1", "Client visit", "Draft", 38, line("L-1", "Taxi", "20.00", daysAgo(3), null)));
        JSONObject delete = delete("Delete Draft", "api/Engagement/Expense/Delete");
        assertEquals("T-1", delete.getJSONObject("expense").getString("transactionId"));
        idleUntil(() -> shown() instanceof TimeAndExpenseFragment);
        assertNotNull(withText("OPEN REPORTS (0)"));
        assertNull(withText("Client visit"));
    }

    @Test
    public void aReportNeedsNameAndWbsAndShowsTheServersRefusals() throws Exception {
        openExpenses(OPEN);
        tapPlus("OPEN REPORTS (1)");
        menu(R.id.first_item);
        // With nothing filled, the first refusal concerns the WBS code and no draft is sent.
        assertEquals("WBS code is required.", toast());
        assertEquals(0, count(null, DRAFT));
        type(R.id.report_name, "Client visit");
        menu(R.id.first_item);
        // A name alone still sends nothing while the WBS code is missing.
        assertEquals(0, count(null, DRAFT));

        fillHeader();
        backend.put("POST", DRAFT, 200, "{\"responseStatus\":2,\"responseMessage\":\"The WBS code is closed.\"}");
        menu(R.id.first_item);
        idleUntil(() -> "The WBS code is closed.".equals(toast()));
        assertTrue(shown() instanceof ExpenseFragment2);
        // After a refusal the report stays open with its fields editable.
        assertTrue(shownView(R.id.report_name).isEnabled());

        // Leaving with a typed report asks first.
        back();
        // confirm answers the leave prompt, returning to the tab.
        confirm();
        assertTrue(shown() instanceof TimeAndExpenseFragment);

        openReport("Client visit", report("T-1", "Client visit", "Draft", 38, line("L-1", "Taxi", "20.00", daysAgo(3), null)));
        backend.put("POST", "api/Engagement/Expense/User/Action", 200, "{\"responseStatus\":2,\"responseMessage\":\"Period closed\"}");
        tap("Submit");
        idleUntil(() -> "Period closed".equals(toast()));
        assertTrue(shown() instanceof ExpenseFragment2);
        // A refused submit keeps the report open with Submit still shown.
        assertFalse(withText("Submit") == null);
    }
}
