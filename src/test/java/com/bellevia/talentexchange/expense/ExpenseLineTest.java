/*
 * Drives single expense lines inside a report. fillTaxi fills a Taxi line dated today, and
 * cameraReceipt takes a photo through the camera activity and uploads it from the preview. The
 * tests read the saved report back from the recorded draft request: the line fields, its rowState,
 * its attachment ids and the report total. They also step through the order of the form's checks,
 * including the over-$25 receipt warning and the 120-day date limit.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

/** A line of a report: date, type, description, amount, note and receipts; saved, edited, deleted. */
public class ExpenseLineTest extends ExpenseTestBase {

    /**
     * One constant serves both the upload stub and the lookup of its recorded request.
     */
    static final String UPLOAD = "api/Engagement/Expense/Upload";

    /** Today from the date picker's calendar, a Taxi ride and its amount. */
    void fillTaxi(String amount) {
        // The date field opens a picker whose preset is today; confirm accepts it as is.
        shownView(R.id.expense_date).performClick();
        confirm();
        ((Spinner) shownView(R.id.sp_expense_type)).setSelection(1);
        // Picking the Taxi type adds the from and to address fields, so typing waits until they
        // exist.
        idleUntil(() -> shownView(R.id.ed_from_address) != null);
        type(R.id.edit_description, "Cab to client");
        type(R.id.et_entry_amount, amount);
        type(R.id.ed_from_address, "Hotel");
        type(R.id.ed_to_address, "Office");
    }

    /** Takes a photo with the camera and uploads it from the preview. */
    void cameraReceipt() {
        // Camera and storage permissions are granted before the receipt option is tapped.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shownView(R.id.add_receipt).findViewById(R.id.img_right).performClick();
        // The take-photo choice sits in a popup window, fetched as the application's latest one.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The camera is started for a result; the same intent builds a real camera activity whose
        // result code and intent are handed back to main through receiveResult.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        tap(withText(camera.getWindow().getDecorView(), "Take photo"));
        shadowOf(main).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idleUntil(() -> shown() instanceof ExpenseFilePreviewFragment);
        // The upload stub is set only after the preview shows and before its save; its
        // expenseDocumentId D-5 is the id that later appears on the line.
        backend.put("POST", UPLOAD, 200, "{\"responseStatus\":1,\"documentID\":901,\"expenseDocumentId\":\"D-5\"}");
        menu(R.id.first_item);
        idleUntil(() -> shown() instanceof ExpenseDetailFragment && shownView(R.id.tv_file_name) != null);
    }

    @Test
    public void aNewLineWithACameraReceiptIsSavedIntoTheReport() throws Exception {
        newLine();
        fillTaxi("40.00");
        type(R.id.edit_note, "Airport run");
        // The note counter subtracts typed characters from 1000: "Airport run" is 11, leaving 989.
        assertNotNull(withText("989/1000"));
        cameraReceipt();
        String upload = backend.requests().stream().filter(r -> r.path.equals(UPLOAD)).findFirst().get().bodyText();
        // The upload is multipart: the engagementId part holds 77 with Content-Length 2 for its
        // two characters, and the photo's file name starts with IMG_.
        assertTrue(upload.contains("name=\"engagementId\"\r\nContent-Length: 2\r\n\r\n77"));
        assertTrue(upload.contains("name=\"attachment\";filename=\"IMG_"));

        backend.put("POST", DRAFT, 200, OK);
        // The display stub is the refreshed report shown after saving, now holding line L-7.
        backend.put(DISPLAY, report("T-1", "Client visit", "Draft", 38, line("L-7", "Taxi", "40.00", "03/01/2099", "[]")));
        menu(R.id.first_item);
        idleUntil(() -> shown() instanceof ExpenseFragment2 && withText("Taxi") != null);
        JSONObject expense = sent(null, DRAFT).getJSONObject("expense");
        assertEquals("T-1", expense.getString("transactionId"));
        JSONObject item = expense.getJSONArray("expenseLineItems").getJSONObject(0);
        assertEquals("Taxi", item.getString("expenseType"));
        assertEquals(1, item.getInt("expenseTypeId"));
        assertEquals("40.00", item.getString("amount"));
        assertEquals("Cab to client", item.getString("description"));
        assertEquals("Airport run", item.getString("additionalInformation"));
        assertEquals("Hotel", item.getString("fromLocation"));
        // A newly added line is sent with rowState 1.
        assertEquals(1, item.getInt("rowState"));
        assertEquals("[\"D-5\"]", item.getJSONArray("expenseAttachmentIDs").toString());
        assertEquals(40.0, expense.getDouble("totalExpenses"), 0);
        // The draft request carries all the line data; this count requires five display requests
        // in total.
        assertEquals(2, count(null, DISPLAY) - 3);
    }

    @Test
    public void aSavedLineIsEditedAndDeleted() throws Exception {
        openExpenses(OPEN);
        String lines = line("L-1", "Taxi", "20.00", "03/01/2099", "[]") + "," + line("L-2", "Taxi", "12.00", "03/02/2099", "[]");
        openReport("Client visit", report("T-1", "Client visit", "Draft", 38, lines));
        // The line is opened by tapping its shown amount.
        tap("$20.00");
        idleUntil(() -> shownView(R.id.et_entry_amount) != null);
        // A saved line opens read-only; the first menu tap makes it editable and the second saves
        // it.
        assertFalse(shownView(R.id.et_entry_amount).isEnabled());
        menu(R.id.first_item);
        assertTrue(shownView(R.id.et_entry_amount).isEnabled());
        type(R.id.et_entry_amount, "24.00");
        backend.put("POST", DRAFT, 200, OK);
        menu(R.id.first_item);
        JSONArray items = sent(null, DRAFT).getJSONObject("expense").getJSONArray("expenseLineItems");
        // Lines keep their report order: untouched L-2 first with rowState 0, edited L-1 second
        // with rowState 2 and its new amount.
        assertEquals("L-2", items.getJSONObject(0).getString("transactionId"));
        assertEquals(0, items.getJSONObject(0).getInt("rowState"));
        assertEquals("L-1", items.getJSONObject(1).getString("transactionId"));
        assertEquals(2, items.getJSONObject(1).getInt("rowState"));
        assertEquals("24.00", items.getJSONObject(1).getString("amount"));
        // The sent total is the sum of the lines after the edit: 24.00 plus 12.00 gives 36.0.
        assertEquals(36.0, sent(null, DRAFT).getJSONObject("expense").getDouble("totalExpenses"), 0);
        idleUntil(() -> !shownView(R.id.et_entry_amount).isEnabled());

        // Only the deleted line, L-1, is sent in the delete request.
        JSONObject delete = delete("Delete", "api/Engagement/Expense/Delete");
        assertEquals("L-1", delete.getJSONObject("expense").getJSONArray("expenseLineItems").getJSONObject(0).getString("transactionId"));
        idleUntil(() -> shown() instanceof ExpenseFragment2);
    }

    @Test
    public void aLineNeedsItsFieldsAReceiptOverTwentyFiveDollarsAndADateWithin120Days() throws Exception {
        newLine();
        ((Spinner) shownView(R.id.sp_expense_type)).setSelection(5);
        // Position 5 is the type sent as "Other", which also asks for a vendor and a note.
        idle();
        menu(R.id.first_item);
        assertEquals("Date is required.", toast());
        shownView(R.id.expense_date).performClick();
        confirm();
        menu(R.id.first_item);
        assertEquals("Description is required.", toast());
        type(R.id.edit_description, "Parking");
        type(R.id.et_entry_amount, "123456789");
        // Nine digits are typed but the field keeps eight, "12345678", so the amount input is
        // capped at eight characters.
        assertEquals("12345678", ((android.widget.EditText) shownView(R.id.et_entry_amount)).getText().toString());
        type(R.id.et_entry_amount, "0");
        // An amount of 0 is treated as missing.
        menu(R.id.first_item);
        assertEquals("Amount is required.", toast());
        type(R.id.et_entry_amount, "30.00");
        type(R.id.ed_vendor, "City garage");
        menu(R.id.first_item);
        assertEquals("Your Note is required.", toast());
        type(R.id.edit_note, "Client parking");
        menu(R.id.first_item);
        // 30.00 with no receipt raises the warning dialog before any draft is sent; confirming it
        // sends one.
        assertEquals(0, count(null, DRAFT));
        assertEquals("Expenses over $25.00 require a receipt to be processed.",
                dialogMessage());
        // The server refuses with responseStatus 2, and its responseMessage is shown as a toast.
        backend.put("POST", DRAFT, 200, "{\"responseStatus\":2,\"responseMessage\":\"Report is locked.\"}");
        confirm();
        idleUntil(() -> "Report is locked.".equals(toast()));
        // The receipt warning stays on the form, wrapped across two lines.
        assertNotNull(withText("Expenses over $25.00 require a receipt to be\nprocessed."));
        assertEquals("Other", sent(null, DRAFT).getJSONObject("expense").getJSONArray("expenseLineItems").getJSONObject(0).getString("expenseType"));

        java.util.Calendar old = java.util.Calendar.getInstance();
        // 130 days back is past the 120-day limit, so an inline warning appears.
        old.add(java.util.Calendar.DAY_OF_YEAR, -130);
        ((com.bellevia.talentexchange.common.widgets.CustomDatePicker) shownView(R.id.expense_date)).OnDateSelected(old);
        idle();
        assertNotNull(withText("Expenses over 120 days are not valid. If you would\nstill like to submit this expense, please contact our\nOperations team."));
        menu(R.id.first_item);
        // The count stays at 1, the earlier refused draft, so a line over 120 days old sends
        // nothing on save.
        assertEquals(1, count(null, DRAFT));
    }
}
