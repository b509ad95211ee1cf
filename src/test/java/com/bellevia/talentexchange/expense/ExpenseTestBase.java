package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The way to the expense tab (dashboard, an engagement card's T&E button, the expense tab) and the
 * server's documents for engagement 77.
 */
public abstract class ExpenseTestBase extends AppTestBase {

    static final String DISPLAY = "api/Engagement/Expense/Display";
    static final String DRAFT = "api/Engagement/Expense/Draft";
    static final String COMMON = "{\"responseStatus\":1,\"expenseTypes\":[{\"id\":1,\"value\":\"Taxi\"},"
            + "{\"id\":2,\"value\":\"Mileage\"},{\"id\":3,\"value\":\"Lodging\"},{\"id\":4,\"value\":\"Meals\"},"
            + "{\"id\":5,\"value\":\"Other\"},{\"id\":6,\"value\":\"Per Diem\"}],"
            + "\"countries\":[{\"id\":7,\"value\":\"Canada\"},{\"id\":198,\"value\":\"United States of America\"}],"
            + "\"states\":[{\"id\":31,\"value\":\"New York\"},{\"id\":44,\"value\":\"Texas\"}]}";
    /** Open reports of engagement 77: one draft; an incentive fee is due. */
    static final String OPEN = "{\"responseStatus\":1,\"isIncentiveFeeExist\":true,\"totalNumberOfRecords\":1,"
            + "\"expenseSheet\":{\"expenseCards\":[{\"transactionId\":\"T-1\",\"description\":\"Client visit\","
            + "\"amount\":42.5,\"startDate\":\"03/01/2024\",\"endDate\":\"03/02/2024\",\"displayStatus\":\"Draft\",\"statusId\":38}]}}";
    static final String NONE = "{\"responseStatus\":1,\"expenseSheet\":{\"expenseCards\":[]}}";
    static final String WBS = "\"engagement\":{\"engagementId\":77,\"wbsCode\":\"W-100\",\"wbsCodeDescription\":\"Client work\","
            + "\"clientName\":\"Acme\",\"engagementManager\":\"Dana Lee\",\"engagementManagerEmail\":\"dana@example.com\"},\"wbsCode\":{\"wbsCode\":\"W-100\"}";

    /** A spinner tells its listener of a selection once laid out, as on a device. */
    static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** The device has its storage card in and selects in spinners as a device does. */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void plainSpinners() {
        System.clearProperty(REAL_SPINNER);
    }

    /** A report of engagement 77 as Display answers it for one transaction. */
    static String report(String id, String purpose, String status, int statusId, String lines) {
        return "{\"responseStatus\":1,\"expenseSheet\":{\"transactionId\":\"" + id + "\",\"purpose\":\"" + purpose
                + "\",\"displayStatus\":\"" + status + "\",\"statusId\":" + statusId + ",\"startDate\":\"03/01/2024\","
                + "\"endDate\":\"03/02/2024\",\"totalExpenses\":40.0," + WBS + ",\"expenseLineItems\":[" + lines + "]}}";
    }

    /** A line item; attachments is a JSON array or null. */
    static String line(String id, String type, String amount, String date, String attachments) {
        return "{\"transactionId\":\"" + id + "\",\"expenseType\":\"" + type + "\",\"expenseTypeId\":1,\"expenseDate\":\""
                + date + "\",\"amount\":\"" + amount + "\",\"description\":\"Cab\",\"fromLocation\":\"Hotel\","
                + "\"toLocation\":\"Office\",\"expenseAttachments\":" + attachments + "}";
    }

    /** Signs in, taps the engagement card's T&E button and shows the expense tab. */
    void openExpenses(String displayJson) {
        backend.put("api/Dashboard/Contractor/OnProjects", "{\"responseStatus\":1,\"ethics\":{\"isComplete\":true},"
                + "\"onProjects\":[{\"engagementId\":77,\"projectEndDate\":\"01/01/2100\",\"role\":{\"roleId\":5,\"roleName\":\"Data Analyst\"}}]}");
        backend.put("api/Engagement/Talent/42/Engagements", "{\"responseStatus\":1,\"activeEngagements\":[{"
                + "\"engagementId\":77,\"roleName\":\"Data Analyst\",\"paymentTypeId\":1,\"paymentSubtypeId\":1,"
                + "\"wbsCodeDescription\":\"Client work\",\"endDate\":\"12/31/2099 12:00:00 AM\"}]}");
        backend.put("api/Engagement/TimeAndExpense/Returned/42", "{\"responseStatus\":1,\"timeSheets\":[],\"expenses\":[]}");
        backend.put("api/Engagement/Common/Data", COMMON);
        backend.put(DISPLAY, displayJson);
        launchSignedIn();
        idleUntil(() -> main.findViewById(R.id.onproject_te_button) != null);
        tap(main.findViewById(R.id.onproject_te_button));
        tap("EXPENSES");
        idleUntil(() -> count(null, DISPLAY) == 3 && withText("Role") != null);
        settle();
    }

    /** Opens the report of an open card, answered with reportJson. */
    void openReport(String card, String reportJson) {
        backend.put(DISPLAY, reportJson);
        tap(card);
        idleUntil(() -> shownView(R.id.rtv_add_expense) != null);
    }

    /** Opens the open draft, which has no lines, and its form for a new line. */
    void newLine() {
        openExpenses(OPEN);
        openReport("Client visit", report("T-1", "Client visit", "Draft", 38, ""));
        tap(shownView(R.id.rtv_add_expense).findViewById(R.id.img_right));
        idleUntil(() -> shownView(R.id.expense_date) != null);
    }

    /**
     * Turns on the editing of the report or line shown, taps its delete button and confirms;
     * returns what the delete endpoint received (action 7, delete).
     */
    JSONObject delete(String button, String endpoint) throws Exception {
        menu(R.id.first_item);
        backend.put("POST", endpoint, 200, OK);
        tap(button);
        confirm();
        JSONObject delete = sent(null, endpoint);
        assertEquals(7, delete.getInt("actionType"));
        return delete;
    }

    /** Taps the right-hand image of the row showing this text. */
    void tapPlus(String rowText) {
        idleUntil(() -> withText(rowText) != null);
        View row = withText(rowText);
        while (row.findViewById(R.id.img_right) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.img_right));
    }
}
