/*
 * Covers the invoice sheet of a fixed-price engagement, whose first tab reads
 * MILESTONE/DELIVERABLE. The stub lists three milestones; a row can be ticked when its status is
 * Not Submitted and its code is one the engagement holds. Ticking enables submit, and the code
 * picker replaces a row's code. A confirmed submit posts the ticked rows with their code and
 * mapping id, then marks them Submitted. A cancelled or refused submit leaves the rows unchanged,
 * and the history screen lists paid items and mails the approver after the address check.
 */
package com.bellevia.talentexchange.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.InvoiceHistoryFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The invoice sheet of a fixed-price engagement: its milestones ticked, given a WBS code, confirmed
 * and submitted, and the invoice history.
 */
public class InvoiceSheetTest extends TimeTestBase {

    private static final String FIXED_PRICE = engagements(engagement(77, "Architect", 2, 1));
    private static final String INVOICE = "api/Engagement/77/FixedPriceInvoice";
    private static final String SUBMIT = "api/Engagement/FixedPriceInvoice/User/Action";
    /**
     * Two milestones hold W-100, which the engagement's wbsCodes list includes, and one holds
     * W-900, which it lacks. Status 76 shows as Not Submitted and 79 as Approved.
     */
    private static final String MILESTONES = "{\"responseStatus\":1,\"startDate\":\"01/01/2020\",\"endDate\":\"12/31/2099\","
            + "\"managerName\":\"Kim Lee\",\"managerEmail\":\"kim@example.com\",\"wbsCodes\":[{\"id\":11,\"value\":"
            + "\"W-100\",\"clientName\":\"Acme\"},{\"id\":12,\"value\":\"W-200\",\"clientName\":\"Acme\"}],"
            + "\"milestoneDeliverables\":[" + milestone(1, "Design", 5000, "W-100", 76) + ","
            + milestone(2, "Build", 7000, "W-100", 79) + "," + milestone(3, "Hand over", 1000, "W-900", 76) + "]}";

    @Test
    public void milestoneIsTickedGivenACodeAndSubmitted() throws Exception {
        backend.put("GET", INVOICE, 200, MILESTONES);
        backend.put("GET", "api/Engagement/WbsCode/77", 200, "{\"responseStatus\":1,\"wbsCodes\":[{\"wbsCode\":"
                + "\"W-200\",\"description\":\"Review\",\"clientName\":\"Acme\"}]}");
        openTimeAndExpenses(77, FIXED_PRICE, INVOICE);
        assertEquals("MILESTONE/DELIVERABLE", ((TabLayout) view(R.id.tabs)).getTabAt(0).getText());
        ListView rows = (ListView) view(R.id.detail_list);
        assertEquals(3, rows.getCount());
        assertEquals("Not Submitted", textOf(rows.getChildAt(0).findViewById(R.id.tv_te_state)));
        // The integer price 5000 is shown with a leading dollar sign and no decimals.
        assertEquals("$5000", textOf(rows.getChildAt(0).findViewById(R.id.tv_price)));
        assertEquals("Approved", textOf(rows.getChildAt(1).findViewById(R.id.tv_te_state)));
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.chk_present).getVisibility());
        // Submit stays disabled until a row is ticked. The Approved row's box is hidden rather
        // than just disabled.
        assertFalse(view(R.id.timesheet_submit).isEnabled());

        ((CheckBox) rows.getChildAt(0).findViewById(R.id.chk_present)).setChecked(true);
        assertTrue(view(R.id.timesheet_submit).isEnabled());
        View change = rows.getChildAt(0).findViewById(R.id.tv_wbs_button);
        // The change button fetches the engagement's codes and opens a picker. Picking row 0,
        // W-200, rewrites the sheet's first row, which is read again after settling.
        sendAndWait("api/Engagement/WbsCode/77", () -> touch(change));
        ListView codes = (ListView) view(R.id.listview);
        codes.performItemClick(codes.getChildAt(0), 0, 0);
        settle();
        rows = (ListView) view(R.id.detail_list);
        assertEquals("W-200", textOf(rows.getChildAt(0).findViewById(R.id.tv_wbs_code)));

        tap(view(R.id.timesheet_submit));
        assertEquals("Once submitted, you will not be able to edit.", dialogMessage());
        sendAndWait(SUBMIT, () -> press(DialogInterface.BUTTON_POSITIVE));
        JSONObject sent = sent(null, SUBMIT);
        assertEquals(1, sent.getInt("actionType"));
        assertEquals(77, sent.getInt("engagementId"));
        JSONArray submitted = sent.getJSONArray("milestoneDeliverables");
        assertEquals(1, submitted.length());
        assertEquals(1, submitted.getJSONObject(0).getInt("milestoneDeliverableId"));
        assertEquals("W-200", submitted.getJSONObject(0).getString("wbsCode"));
        // Mapping id 12 comes from the invoice response's wbsCodes entry whose value is W-200; the
        // picker's response carries no id.
        assertEquals(12, submitted.getJSONObject(0).getInt("wbscodeMappingId"));
        assertEquals("Timesheet submitted.", toast());
        assertEquals("Submitted", textOf(rows.getChildAt(0).findViewById(R.id.tv_te_state)));
        // On success the row's state turns to Submitted and its box is hidden.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.chk_present).getVisibility());
    }

    @Test
    public void onlyTickedMilestonesWithTheEngagementsCodesAreSubmittedOnConfirmation() throws Exception {
        backend.put("GET", INVOICE, 200, MILESTONES);
        openTimeAndExpenses(77, FIXED_PRICE, INVOICE);
        ListView rows = (ListView) view(R.id.detail_list);
        // a code the engagement doesn't hold: not editable
        assertFalse(rows.getChildAt(2).findViewById(R.id.chk_present).isEnabled());

        // Ticking then unticking leaves nothing selected. A submit tap then opens no confirmation,
        // shown by the current dialog still being the one seen before.
        CheckBox first = (CheckBox) rows.getChildAt(0).findViewById(R.id.chk_present);
        first.setChecked(true);
        first.setChecked(false);
        Dialog before = dialog();
        tap(view(R.id.timesheet_submit));
        settle();
        assertEquals(before, dialog());

        first.setChecked(true);
        tap(view(R.id.timesheet_submit));
        // Cancelling the confirmation posts nothing to the submit endpoint.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, count(null, SUBMIT));

        // A status 0 reply is a refusal whose message is toasted. The row keeps its Not Submitted
        // state and its box stays ticked.
        backend.put("POST", SUBMIT, 200, "{\"responseStatus\":0,\"responseMessage\":\"Invoice period closed.\"}");
        tap(view(R.id.timesheet_submit));
        sendAndWait(SUBMIT, () -> press(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Invoice period closed.", toast());
        assertEquals("Not Submitted", textOf(rows.getChildAt(0).findViewById(R.id.tv_te_state)));
        assertTrue(first.isChecked());
    }

    @Test
    public void aHistoryOfAnotherKindRunsNoRequestAndShowsNoLoading() {
        launchSignedIn();
        // Built by hand with a from-type of 2 and shown through the current fragment's
        // pageTransitionHide. The fragment ends up added, and the test reads the absence of a
        // "loadingDialog" child fragment as no request having started.
        InvoiceHistoryFragment history = new InvoiceHistoryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_FROM_TYPE", 2);
        arguments.putInt("EXTRA_TRANSACTION_ID", 77);
        history.setArguments(arguments);
        ((BaseFragment) shown()).pageTransitionHide(history);
        settle();
        assertTrue(history.isAdded());
        assertNull(history.getChildFragmentManager().findFragmentByTag("loadingDialog"));
    }

    @Test
    public void invoiceHistoryMailsTheApprover() throws Exception {
        backend.put("GET", INVOICE, 200, MILESTONES);
        String history = "api/Engagement/FixedPriceInvoice/History";
        backend.put("POST", history, 200, "{\"responseStatus\":1,\"histories\":[{\"statusName\":\"Approved\","
                + "\"userName\":\"Kim Lee\",\"userEmail\":\"kim@example.com\",\"timeStamp\":\"12/14/2026\",\"comments\":"
                + "\"Paid\",\"milestoneDeliverables\":[{\"itemNumber\":2,\"price\":\"7000\",\"wbsCode\":\"W-100\"}]}]}");
        openTimeAndExpenses(77, FIXED_PRICE, INVOICE);

        sendAndWait(history, () -> tap(view(R.id.history)));
        assertTrue(shown() instanceof InvoiceHistoryFragment);
        // The history request is a POST with the engagement id in its body. Each entry's
        // milestones fill the row's own summary list with their code and dollar price.
        assertEquals(77, sent(null, history).getInt("engagementId"));
        View row = ((ListView) view(R.id.view_history_listview)).getChildAt(0);
        assertEquals("Approved", textOf(row.findViewById(R.id.te_history_name)));
        assertEquals("12/14/2026", textOf(row.findViewById(R.id.te_history_date)));
        assertEquals("Paid", textOf(row.findViewById(R.id.te_history_comment)));
        View paid = ((ListView) row.findViewById(R.id.te_history_summary)).getChildAt(0);
        assertEquals("W-100", textOf(paid.findViewById(R.id.te_history_wbscode)));
        assertEquals("$7000", textOf(paid.findViewById(R.id.te_history_totalHours)));

        backend.put("GET", "api/Contractor/Email/Check", 200, "{\"responseStatus\":1,\"responseMessage\":\"True\"}");
        sendAndWait("api/Contractor/Email/Check", () -> tap(row.findViewById(R.id.te_history_updatedBy)));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kim@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Builds one milestone JSON that uses id for both the milestone id and the item number. The
     * price is written as a bare number, so 5000 becomes "price":5000.
     */
    private static String milestone(int id, String description, int price, String wbs, int status) {
        return "{\"milestoneDeliverableId\":" + id + ",\"itemNumber\":" + id + ",\"milestoneDeliverableTypeName\":"
                + "\"Milestone\",\"description\":\"" + description + "\",\"price\":" + price + ",\"wbsCode\":\"" + wbs
                + "\",\"invoiceStatusId\":" + status + "}";
    }

}
