/*
 * Covers the expense tab's lists: the open reports, the approved and canceled lists each opened
 * from the tab, and what an engagement without reports offers to add. Each list is fetched from
 * the same display path and told apart by the view number in the request body, which the tests
 * read back from the recorded requests. The stubbed responses are swapped before each tap, so
 * every screen loads what was stubbed just before it.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ApprovedExpenseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.CanceledExpenseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFragment2;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseReportDetailFragment;

import org.json.JSONObject;
import org.junit.Test;

/** The expense tab: open reports, the approved and canceled lists, and what it offers to add. */
public class ExpenseListsTest extends ExpenseTestBase {

    /**
     * Two approved cards; the second is an incentive fee with no description and is listed as
     * "Incentive Fee Expense Report".
     */
    static final String CLOSED = "{\"responseStatus\":1,\"totalNumberOfRecords\":2,\"expenseSheet\":{\"expenseCards\":["
            + "{\"transactionId\":\"A-1\",\"description\":\"March travel\",\"amount\":120,\"displayStatus\":\"Approved\",\"statusId\":40},"
            + "{\"transactionId\":\"A-2\",\"isIncentiveFee\":true,\"amount\":500,\"displayStatus\":\"Approved\",\"statusId\":40}]}}";

    @Test
    public void theTabListsOpenReportsAndOpensTheApprovedAndCanceledLists() throws Exception {
        openExpenses(OPEN);
        assertNotNull(withText("OPEN REPORTS (1)"));
        assertNotNull(withText("Client visit"));
        assertNotNull(withText("$42.50"));
        assertNotNull(withText("Approved Reports (1)"));
        assertNotNull(withText("Canceled Reports (1)"));
        assertNotNull(withText("Create Incentive Fee Report"));
        // Opening the tab sends three display requests for engagement 77; their views are sorted
        // before comparing, so the check does not depend on request order.
        int[] views = new int[3];
        for (int i = 0; i < 3; i++) {
            JSONObject body = new JSONObject(requests(null, DISPLAY).get(i).bodyText());
            assertEquals(77, body.getInt("engagementID"));
            views[i] = body.getInt("view");
        }
        java.util.Arrays.sort(views);
        assertEquals("[1, 2, 5]", java.util.Arrays.toString(views));

        backend.put(DISPLAY, CLOSED);
        tap("Approved Reports (1)");
        idleUntil(() -> withText("March travel") != null);
        assertTrue(shown() instanceof ApprovedExpenseFragment);
        assertNotNull(withText("Incentive Fee Expense Report"));
        // The approved list is requested with view 2 and, further down, the canceled list with
        // view 5.
        assertEquals(2, sent(null, DISPLAY).getInt("view"));
        // An approved report opens read-only, an approved incentive fee in its own screen.
        backend.put(DISPLAY, report("A-1", "March travel", "Approved", 40, line("L-1", "Taxi", "20.00", "03/01/2099", null)));
        tap("March travel");
        idleUntil(() -> withText("This report is being processed. Please contact Dana Lee if you need to make a change.") != null);
        assertTrue(shown() instanceof ExpenseFragment2);
        // A report that is processing opens without the save menu item or the submit button.
        assertNull(shownView(R.id.first_item));
        assertNull(shownView(R.id.submit_report));
        back();
        tap("Incentive Fee Expense Report");
        assertTrue(shown() instanceof ExpenseReportDetailFragment);
        back();
        // The backs go from the incentive fee screen, then the approved list, then back to the
        // tab.
        back();

        // The canceled list reuses the approved cards with the first description changed, so its
        // text tells the two lists apart.
        backend.put(DISPLAY, CLOSED.replace("March travel", "Dropped trip"));
        tap("Canceled Reports (1)");
        idleUntil(() -> withText("Dropped trip") != null);
        assertTrue(shown() instanceof CanceledExpenseFragment);
        assertEquals(5, sent(null, DISPLAY).getInt("view"));
    }

    @Test
    public void anEmptyEngagementOffersAReportAndAnIncentiveFee() {
        // The flag is spliced into the NONE response right after responseStatus, adding
        // isIncentiveFeeExist true.
        openExpenses(NONE.replace("{\"responseStatus\":1,", "{\"responseStatus\":1,\"isIncentiveFeeExist\":true,"));
        assertNotNull(withText("You have no expense reports yet."));
        assertNotNull(shownView(R.id.btn_add_incentive_fee));
        // With no reports the open reports header is not shown at all.
        assertNull(withText("OPEN REPORTS (0)"));
        tap("Add expense report");
        assertTrue(shown() instanceof ExpenseFragment2);
        assertNotNull(withText("Report name"));
        back();
        // Engagement 77's incentive fee response reuses the WBS fragment and adds one fee card.
        backend.put("api/Engagement/77/Expense/IncentiveFee", "{\"responseStatus\":1,\"expenseSheet\":{" + WBS
                + ",\"expenseCards\":[{\"description\":\"Q1 incentive\",\"amount\":\"500\"}]}}");
        shownView(R.id.btn_add_incentive_fee).performClick();
        idleUntil(() -> withText("Q1 incentive") != null);
        assertTrue(shown() instanceof ExpenseReportDetailFragment);
    }
}
