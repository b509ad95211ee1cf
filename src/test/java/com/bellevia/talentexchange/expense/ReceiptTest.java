/*
 * Exercises the receipts of an expense line. Stored receipts from the line's Display answer open
 * in a preview: images as a picture, and documents in a web viewer whose URL carries the access
 * token. New receipts come from a file chooser or a gallery pick, whose result is fed back to the
 * activity. The tests fake the gallery with a content resolver cursor, write real JPEG files for
 * the app to read, and count backend requests for uploads and deletes. The add image goes away
 * once a line holds five receipts.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseDetailFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFilePreviewFragment;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;

/** A receipt: an image previewed through Glide, a document in the viewer; uploaded, downloaded, deleted. */
public class ReceiptTest extends ExpenseTestBase {

    /**
     * A format string that takes the file name; tests change D-9 with replace to get distinct
     * receipts that share the other fields.
     */
    static final String STORED = "{\"id\":9,\"documentId\":\"901\",\"expenseDocumentId\":\"D-9\",\"fileName\":\"%s\"}";

    /** A small JPEG picture written to file. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 40 bitmap compressed as JPEG at quality 90 gives a small file that decodes
            // as a real image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The gallery's row for a picture: id, file path, type, name. */
    static BaseCursor mediaRow(String id, String path, String name) {
        String[] row = {id, path, "image/jpeg", name};
        // moveToFirst always succeeds and getString returns a column of the fixed row whatever the
        // position, so any query on the registered URI yields this one row; close does nothing,
        // and a column index above 3 throws.
        return new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return row[column];
            }

            @Override
            public void close() {
            }
        };
    }

    /** Opens the draft with one line holding these receipts, then the line, ready for edits. */
    void openLine(String receipts) {
        openExpenses(OPEN);
        openReport("Client visit", report("T-1", "Client visit", "Draft", 38,
                line("L-1", "Taxi", "20.00", "03/01/2099", "[" + receipts + "]")));
        // The line's amount 20.00 is listed as $20.00, and tapping that text opens the line
        // detail.
        tap("$20.00");
        idleUntil(() -> shownView(R.id.receipt_layout) != null);
        // The first menu item turns on editing, which the add and delete actions on receipts need.
        menu(R.id.first_item);
    }

    /** The add image of the receipts row; none at five receipts. */
    android.graphics.drawable.Drawable addReceiptImage() {
        return ((android.widget.ImageView) shownView(R.id.add_receipt).findViewById(R.id.img_right)).getDrawable();
    }

    void openReceipt(String name) {
        tap(name);
        idleUntil(() -> shown() instanceof ExpenseFilePreviewFragment);
    }

    /** Starts the receipt popup's choice; returns what it started for its result. */
    Intent pick(int button) {
        // Camera and storage are granted first; the intent returned is the next one the activity
        // started for a result, so each call takes up one.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shownView(R.id.add_receipt).findViewById(R.id.img_right).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aStoredImageIsDownloadedWithTheTokenAndDeletedOnTheServer() throws Exception {
        // The picture is written into a data directory, and the backend is restarted on the same
        // port over that directory so that the D-9 download can be answered with image bytes.
        File data = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "standin");
        picture(new File(data, "api/Engagement/Expense/Download/D-9.json"));
        backend.stop();
        backend = BackendServer.start(backendPort(), data);
        // The sign-in answers are served again because the backend object was replaced.
        serveSignedInStart();
        openLine(String.format(STORED, "cab.jpg"));
        openReceipt("cab.jpg");
        idleUntil(() -> shownView(R.id.first_item) != null);
        // The download request sends the access token of the signed-in session as its query
        // string.
        assertEquals("access_token=token-1", backend.requests().stream()
                .filter(r -> r.path.equals("api/Engagement/Expense/Download/D-9")).findFirst().get().query);
        assertNotNull(((android.widget.ImageView) shownView(R.id.photoView)).getDrawable());

        // The delete path names both the line L-1 and the document D-9.
        backend.put("POST", "api/Engagement/Expense/L-1/Document/D-9/Delete", 200, OK);
        menu(R.id.first_item);
        confirm();
        idleUntil(() -> shown() instanceof ExpenseDetailFragment);
        assertEquals(1, count(null, "api/Engagement/Expense/L-1/Document/D-9/Delete"));
        assertNull(withText("cab.jpg"));
    }

    @Test
    public void aDocumentOpensInTheViewerAndFilesAndGalleryPicturesAreUploadedUpToFive() throws Exception {
        String stored = String.format(STORED, "receipt.pdf");
        // Three stored receipts, D-9, D-8 and D-7; the invoice and the photo added below bring the
        // line to five.
        openLine(stored + "," + stored.replace("D-9", "D-8") + "," + stored.replace("D-9", "D-7"));
        openReceipt("receipt.pdf");
        WebView viewer = shownView(R.id.doc_webView);
        // The viewer URL carries the type, the expense document id D-9 and the access token.
        assertEquals(ApiConfig.BASE_URL + "DocumentViewer?type=2&id=D-9&access_token=token-1", shadowOf(viewer).getLastLoadedUrl());
        back();

        File invoice = new File(main.getCacheDir(), "picked/invoice.pdf");
        invoice.getParentFile().mkdirs();
        java.nio.file.Files.write(invoice.toPath(), "%PDF-1.4".getBytes());
        // The file button starts a chooser, and its result is passed back as a file URI that
        // points at the invoice.
        Intent chooser = pick(R.id.btn_pick_file);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        backend.put("POST", "api/Engagement/Expense/Upload", 200, "{\"responseStatus\":1,\"documentID\":902,\"expenseDocumentId\":\"D-6\"}");
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(invoice)));
        idleUntil(() -> withText("invoice.pdf") != null);
        // With four receipts the add image is still there.
        assertNotNull(addReceiptImage());

        File photo = picture(new File(main.getCacheDir(), "DCIM/beach.jpg"));
        Uri media = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/5");
        // Registering the cursor for this URI lets the app resolve the gallery pick to the file
        // path and name given in mediaRow.
        shadowOf(main.getContentResolver()).setCursor(media, mediaRow("5", photo.getPath(), "beach.jpg"));
        Intent gallery = pick(R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(media));
        // A gallery image first opens the preview; the first menu item there adds it and returns
        // to the line.
        idleUntil(() -> shown() instanceof ExpenseFilePreviewFragment);
        assertNotNull(withText("beach.jpg"));
        menu(R.id.first_item);
        idleUntil(() -> shown() instanceof ExpenseDetailFragment && withText("beach.jpg") != null);
        // Three stored receipts plus the invoice and beach.jpg make 5 grid items, and at five the
        // add image is gone.
        assertEquals(5, ((GridView) shownView(R.id.receipt_layout)).getAdapter().getCount());
        assertNull(addReceiptImage());
    }

    @Test
    public void aReceiptJustAddedToANewLineIsDroppedWithoutTheServer() throws Exception {
        newLine();
        File photo = picture(new File(main.getCacheDir(), "DCIM/lunch.jpg"));
        Uri media = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/6");
        shadowOf(main.getContentResolver()).setCursor(media, mediaRow("6", photo.getPath(), "lunch.jpg"));
        shadowOf(main).receiveResult(pick(R.id.btn_pick_photo), Activity.RESULT_OK, new Intent().setData(media));
        idleUntil(() -> shown() instanceof ExpenseFilePreviewFragment);
        // The upload answer is set before the preview's save; the line itself has not been saved
        // yet.
        backend.put("POST", "api/Engagement/Expense/Upload", 200, "{\"responseStatus\":1,\"documentID\":903,\"expenseDocumentId\":\"D-4\"}");
        menu(R.id.first_item);
        idleUntil(() -> shown() instanceof ExpenseDetailFragment && withText("lunch.jpg") != null);

        openReceipt("lunch.jpg");
        idleUntil(() -> shownView(R.id.first_item) != null);
        menu(R.id.first_item);
        confirm();
        idleUntil(() -> shown() instanceof ExpenseDetailFragment);
        assertNull(withText("lunch.jpg"));
        // Removing the receipt of an unsaved line only takes it off the screen; the assertion
        // checks that no delete for D-4 is sent under line id 0.
        assertEquals(0, count(null, "api/Engagement/Expense/0/Document/D-4/Delete"));
    }
}
