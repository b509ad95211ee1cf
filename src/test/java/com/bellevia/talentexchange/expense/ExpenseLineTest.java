package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseDetailFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFragment2;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFilePreviewFragment;
import com.desmond.squarecamera.CameraActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A line of a report: date, type, description, amount, note and receipts; saved, edited, deleted. */
public class ExpenseLineTest extends ExpenseTestBase {

    static final String UPLOAD = "api/Engagement/Expense/Upload";
    static final String EMPTY_REPORT = report("T-1", "Client visit", "Draft", 38, "");

    /** Opens the open draft and its form for a new line. */
    void newLine() {
        openExpenses(OPEN);
        openReport("Client visit", EMPTY_REPORT);
        ((View) shown(R.id.rtv_add_expense)).findViewById(R.id.img_right).performClick();
        idleUntil(() -> shown(R.id.expense_date) != null);
    }

    /** Today from the date picker's calendar, a Taxi ride and its amount. */
    void fillTaxi(String amount) {
        shown(R.id.expense_date).performClick();
        confirm();
        ((Spinner) shown(R.id.sp_expense_type)).setSelection(1);
        idleUntil(() -> shown(R.id.ed_from_address) != null);
        type(R.id.edit_description, "Cab to client");
        type(R.id.et_entry_amount, amount);
        type(R.id.ed_from_address, "Hotel");
        type(R.id.ed_to_address, "Office");
    }

    /** Takes a photo with the camera and uploads it from the preview. */
    void cameraReceipt() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((View) shown(R.id.add_receipt)).findViewById(R.id.img_right).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        Activity host = main;
        main = camera;
        click("Take photo");
        main = host;
        shadowOf(main).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idleUntil(() -> top() instanceof ExpenseFilePreviewFragment);
        backend.put("POST", UPLOAD, 200, "{\"responseStatus\":1,\"documentID\":901,\"expenseDocumentId\":\"D-5\"}");
        action();
        idleUntil(() -> top() instanceof ExpenseDetailFragment && shown(R.id.tv_file_name) != null);
    }

    @Test
    public void aNewLineWithACameraReceiptIsSavedIntoTheReport() throws Exception {
        newLine();
        fillTaxi("40.00");
        type(R.id.edit_note, "Airport run");
        assertNotNull(text("989/1000"));
        cameraReceipt();
        String upload = backend.requests().stream().filter(r -> r.path.equals(UPLOAD)).findFirst().get().bodyText();
        assertTrue(upload.contains("name=\"engagementId\"\r\nContent-Length: 2\r\n\r\n77"));
        assertTrue(upload.contains("name=\"attachment\";filename=\"IMG_"));

        backend.put("POST", DRAFT, 200, OK);
        backend.put(DISPLAY, report("T-1", "Client visit", "Draft", 38, line("L-7", "Taxi", "40.00", "03/01/2099", "[]")));
        action();
        idleUntil(() -> top() instanceof ExpenseFragment2 && text("Taxi") != null);
        JSONObject expense = last(DRAFT).getJSONObject("expense");
        assertEquals("T-1", expense.getString("transactionId"));
        JSONObject item = expense.getJSONArray("expenseLineItems").getJSONObject(0);
        assertEquals("Taxi", item.getString("expenseType"));
        assertEquals(1, item.getInt("expenseTypeId"));
        assertEquals("40.00", item.getString("amount"));
        assertEquals("Cab to client", item.getString("description"));
        assertEquals("Airport run", item.getString("additionalInformation"));
        assertEquals("Hotel", item.getString("fromLocation"));
        assertEquals(1, item.getInt("rowState"));
        assertEquals("[\"D-5\"]", item.getJSONArray("expenseAttachmentIDs").toString());
        assertEquals(40.0, expense.getDouble("totalExpenses"), 0);
        assertEquals(2, count(DISPLAY) - 3);
    }

    @Test
    public void aSavedLineIsEditedAndDeleted() throws Exception {
        openExpenses(OPEN);
        String lines = line("L-1", "Taxi", "20.00", "03/01/2099", "[]") + "," + line("L-2", "Taxi", "12.00", "03/02/2099", "[]");
        openReport("Client visit", report("T-1", "Client visit", "Draft", 38, lines));
        click("$20.00");
        idleUntil(() -> shown(R.id.et_entry_amount) != null);
        assertFalse(shown(R.id.et_entry_amount).isEnabled());
        action();
        assertTrue(shown(R.id.et_entry_amount).isEnabled());
        type(R.id.et_entry_amount, "24.00");
        backend.put("POST", DRAFT, 200, OK);
        action();
        JSONArray items = last(DRAFT).getJSONObject("expense").getJSONArray("expenseLineItems");
        assertEquals("L-2", items.getJSONObject(0).getString("transactionId"));
        assertEquals(0, items.getJSONObject(0).getInt("rowState"));
        assertEquals("L-1", items.getJSONObject(1).getString("transactionId"));
        assertEquals(2, items.getJSONObject(1).getInt("rowState"));
        assertEquals("24.00", items.getJSONObject(1).getString("amount"));
        assertEquals(36.0, last(DRAFT).getJSONObject("expense").getDouble("totalExpenses"), 0);
        idleUntil(() -> !shown(R.id.et_entry_amount).isEnabled());

        action();
        backend.put("POST", "api/Engagement/Expense/Delete", 200, OK);
        click("Delete");
        confirm();
        JSONObject delete = last("api/Engagement/Expense/Delete");
        assertEquals(7, delete.getInt("actionType"));
        assertEquals("L-1", delete.getJSONObject("expense").getJSONArray("expenseLineItems").getJSONObject(0).getString("transactionId"));
        idleUntil(() -> top() instanceof ExpenseFragment2);
    }

    @Test
    public void aLineNeedsItsFieldsAReceiptOverTwentyFiveDollarsAndADateWithin120Days() throws Exception {
        newLine();
        ((Spinner) shown(R.id.sp_expense_type)).setSelection(5);
        idleUntil(() -> true);
        action();
        assertEquals("Date is required.", toast());
        shown(R.id.expense_date).performClick();
        confirm();
        action();
        assertEquals("Description is required.", toast());
        type(R.id.edit_description, "Parking");
        type(R.id.et_entry_amount, "123456789");
        assertEquals("12345678", ((android.widget.EditText) shown(R.id.et_entry_amount)).getText().toString());
        type(R.id.et_entry_amount, "0");
        action();
        assertEquals("Amount is required.", toast());
        type(R.id.et_entry_amount, "30.00");
        type(R.id.ed_vendor, "City garage");
        action();
        assertEquals("Your Note is required.", toast());
        type(R.id.edit_note, "Client parking");
        action();
        assertEquals(0, count(DRAFT));
        assertEquals("Expenses over $25.00 require a receipt to be processed.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        backend.put("POST", DRAFT, 200, "{\"responseStatus\":2,\"responseMessage\":\"Report is locked.\"}");
        confirm();
        idleUntil(() -> "Report is locked.".equals(toast()));
        assertNotNull(text("Expenses over $25.00 require a receipt to be\nprocessed."));
        assertEquals("Other", last(DRAFT).getJSONObject("expense").getJSONArray("expenseLineItems").getJSONObject(0).getString("expenseType"));

        java.util.Calendar old = java.util.Calendar.getInstance();
        old.add(java.util.Calendar.DAY_OF_YEAR, -130);
        ((com.bellevia.talentexchange.common.widgets.CustomDatePicker) shown(R.id.expense_date)).OnDateSelected(old);
        idleUntil(() -> true);
        assertNotNull(text("Expenses over 120 days are not valid. If you would\nstill like to submit this expense, please contact our\nOperations team."));
        action();
        assertEquals(1, count(DRAFT));
    }
}
