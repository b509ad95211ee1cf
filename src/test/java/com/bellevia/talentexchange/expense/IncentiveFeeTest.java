/*
 * Drives the incentive-fee report through the app, using backend answers that each test sets. The
 * fee endpoint's offer opens a report detail screen, and the first menu item saves it as a draft.
 * Display then reloads the saved report, which is next submitted or deleted. Each test first fills
 * the expense tab with openExpenses, then replaces single backend answers just before the tap that
 * uses them, so the order of each put and its tap matters.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseReportDetailFragment;

import org.json.JSONObject;
import org.junit.Test;

/** The incentive-fee report: created from the fee the server offers, saved, submitted, deleted. */
public class IncentiveFeeTest extends ExpenseTestBase {

    static final String FEE_URL = "api/Engagement/77/Expense/IncentiveFee";
    /**
     * The fee offer reuses the shared engagement block, so a test can strip one of its wbsCode
     * entries with a plain string replace and get a fee without a code.
     */
    static final String FEE = "{\"responseStatus\":1,\"expenseSheet\":{" + WBS
            + ",\"expenseCards\":[{\"description\":\"Q1 incentive\",\"amount\":\"500\",\"startDate\":\"03/31/2024\"}]}}";
    /**
     * The saved fee line that Display returns: it is flagged as an incentive fee and has type id
     * 5, the same values the save is checked to send.
     */
    static final String FEE_LINE = "{\"transactionId\":\"L-2\",\"expenseType\":\"Other\",\"expenseTypeId\":5,\"expenseDate\":"
            + "\"03/31/2099\",\"amount\":\"500\",\"description\":\"Q1 incentive\",\"isIncentiveFee\":true}";
    /**
     * An open-reports list whose single card is a draft incentive fee with transaction F-1; the
     * card has no description, so the test reaches it by tapping the report title text.
     */
    static final String LISTED = "{\"responseStatus\":1,\"expenseSheet\":{\"expenseCards\":[{\"transactionId\":\"F-1\","
            + "\"isIncentiveFee\":true,\"amount\":500,\"displayStatus\":\"Draft\",\"statusId\":38}]}}";

    /** The report screen shows one header and one fee, however often it was redrawn. */
    void assertDrawnOnce() {
        // Counting from the decor view covers every view in the window, so a second copy of the
        // header or fee left by a repeated draw is caught.
        View root = main.getWindow().getDecorView();
        assertEquals(1, drawn(root, R.id.report_name));
        assertEquals(1, drawn(root, R.id.fee_amount));
    }

    /**
     * Counts the views with this id that are shown, recursing into every ViewGroup; a header shown
     * once plus a hidden copy gives 1, while two shown copies give 2 and fail the check.
     */
    static int drawn(View view, int id) {
        int n = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += drawn(((android.view.ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    @Test
    public void anIncentiveFeeIsCreatedSavedAndSubmitted() throws Exception {
        openExpenses(OPEN);
        backend.put(FEE_URL, FEE);
        tapPlus("Create Incentive Fee Report");
        // The report loads asynchronously after the fee endpoint answers, so the test waits for
        // the fee's description before checking the screen.
        idleUntil(() -> withText("Q1 incentive") != null);
        assertTrue(shown() instanceof ExpenseReportDetailFragment);
        assertNotNull(withText("Incentive Fee"));
        assertNotNull(withText("500"));

        backend.put("POST", DRAFT, 200, "{\"responseStatus\":1,\"transactionId\":\"F-1\"}");
        // The reloaded report carries the fee line, and the replace turns its total from 40.0 into
        // 500.0 to match the fee amount.
        backend.put(DISPLAY, report("F-1", "Incentive Fee Expense Report", "Draft", 38, FEE_LINE).replace("40.0", "500.0"));
        // The first menu item saves the new report as a draft; the backend answers with
        // transaction F-1, and that id is what the reload below asks Display for.
        menu(R.id.first_item);
        idleUntil(() -> withText("Submit") != null);
        JSONObject expense = sent(null, DRAFT).getJSONObject("expense");
        assertEquals("Incentive Fee Expense Report", expense.getString("purpose"));
        JSONObject item = expense.getJSONArray("expenseLineItems").getJSONObject(0);
        assertTrue(item.getBoolean("isIncentiveFee"));
        assertEquals(5, item.getInt("expenseTypeId"));
        assertEquals("500", item.getString("amount"));
        assertEquals("Q1 incentive", item.getString("description"));
        // The reload after saving asks Display for F-1 and marks the request as an incentive fee.
        assertEquals("F-1", sent(null, DISPLAY).getString("transactionID"));
        assertTrue(sent(null, DISPLAY).getBoolean("isIncentiveFee"));
        assertDrawnOnce();

        tap("Submit");
        // Tapping Submit posts to the user action endpoint with actionType 1, after which the app
        // returns to the expense tab.
        assertEquals(1, sent(null, "api/Engagement/Expense/User/Action").getInt("actionType"));
        idleUntil(() -> shown() instanceof TimeAndExpenseFragment);
        assertNotNull(withText("Incentive Fee Expense Report"));
        assertNotNull(withText("$500.00"));
        // Once the fee is submitted, the row offering to create an incentive fee report is no
        // longer listed.
        assertNull(withText("Create Incentive Fee Report"));
    }

    @Test
    public void aSavedIncentiveFeeIsDeletedOnItsOwnEndpoint() throws Exception {
        openExpenses(LISTED);
        backend.put(DISPLAY, report("F-1", "Incentive Fee Expense Report", "Draft", 38, FEE_LINE));
        tap("Incentive Fee Expense Report");
        idleUntil(() -> withText("Q1 incentive") != null);
        assertDrawnOnce();
        assertNotNull(withText("Report History"));
        // A saved fee is deleted through the incentive-fee delete endpoint, with its transaction
        // id inside the expense object; the helper also checks actionType 7.
        JSONObject delete = delete("Delete Draft", "api/Engagement/Expense/IncentiveFee/Delete");
        assertEquals("F-1", delete.getJSONObject("expense").getString("transactionId"));
        idleUntil(() -> shown() instanceof TimeAndExpenseFragment);
        assertNull(withText("Incentive Fee Expense Report"));
    }

    @Test
    public void aFeeNeedsAWbsCodeAndShowsTheServersRefusal() {
        openExpenses(OPEN);
        // The replace matches only the engagement's wbsCode, because only that one is followed by
        // a comma; the separate wbsCode object keeps W-100, yet the save is still refused.
        backend.put(FEE_URL, FEE.replace("\"wbsCode\":\"W-100\",", ""));
        tapPlus("Create Incentive Fee Report");
        idleUntil(() -> withText("Q1 incentive") != null);
        menu(R.id.first_item);
        assertEquals("WBS code is required.", toast());
        // The refusal happens in the app, so no draft request reaches the backend.
        assertEquals(0, count(null, DRAFT));

        // Going back and serving the full fee again starts the second case from a report that has
        // its code.
        back();
        backend.put(FEE_URL, FEE);
        tapPlus("Create Incentive Fee Report");
        idleUntil(() -> withText("Q1 incentive") != null);
        // A responseStatus of 2 with a message makes the app toast the server's text and stay on
        // the report screen.
        backend.put("POST", DRAFT, 200, "{\"responseStatus\":2,\"responseMessage\":\"No fee is due.\"}");
        menu(R.id.first_item);
        idleUntil(() -> "No fee is due.".equals(toast()));
        assertTrue(shown() instanceof ExpenseReportDetailFragment);
    }
}
