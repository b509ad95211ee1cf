/*
 * Opens each screen straight from the dashboard through a factory id and the bundle it reads, then
 * drives it. open swaps the shown fragment for the new one and waits until that exact instance is
 * on screen. entryArguments always carries the four expense types and, when given JSON, an entry
 * to show. The static ExpenseEntryEditFragment.editMode is set before each open and decides
 * between viewing an entry and adding one.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseWebViewActivity;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.Expense;
import com.bellevia.talentexchange.common.models.ExpenseResultBean;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpenseEntryEditFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpenseHistoryFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpensePreviewFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The earlier expense screens, opened by their FragmentFactory ids with the arguments they read:
 * the entry form (402), the history (403) and the attachment preview.
 */
public class EarlierExpenseScreensTest extends ExpenseTestBase {

    /**
     * Four expense types, ids 1 to 4; an entry's expenseTypeID is matched against these ids.
     */
    static final String TYPES = "[{\"id\":1,\"value\":\"Airfare\"},{\"id\":2,\"value\":\"Car rental\"},"
            + "{\"id\":3,\"value\":\"Hotel\"},{\"id\":4,\"value\":\"Meals\"}]";

    /** Opens the screen of a FragmentFactory id from the dashboard with these arguments. */
    ToolbarFragment open(int id, Bundle args) {
        // Arguments are set before the transition so the screen has them when it builds its views.
        ToolbarFragment screen = FragmentFactory.createFragment(main, id);
        screen.setArguments(args);
        ((BaseFragment) shown()).pageTransitionHide(screen);
        // The wait compares references, so it ends only when this instance, not another screen of
        // the same class, is shown.
        idleUntil(() -> shown() == screen);
        return screen;
    }

    Bundle entryArguments(String entryJson) {
        Bundle args = new Bundle();
        // The TypeToken keeps the generic element type that erasure would drop, so Gson builds
        // WbsCodes objects in a serializable ArrayList.
        args.putSerializable("expense_types", new Gson().<ArrayList<ExpenseResultBean.WbsCodes>>fromJson(TYPES,
                new TypeToken<ArrayList<ExpenseResultBean.WbsCodes>>() { }.getType()));
        // A null entry gives a bundle with only the types, which is how the add test opens an
        // empty form.
        if (entryJson != null) {
            args.putSerializable("entry", new Gson().fromJson(entryJson, Expense.ExpenseDetails.class));
        }
        return args;
    }

    @Test
    public void anEntryShowsItsAttachmentsAndTheHistoryItsChanges() {
        launchSignedIn();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 30x30 bitmap is compressed to JPEG at quality 90 to act as the first attachment's
        // inline content.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Base64.DEFAULT wraps its output every 76 characters; the newlines are removed so the
        // string sits inside one JSON string value.
        String inline = Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT).replace("\n", "");
        // The mode is static and read when the screen opens, so it must be set before open; 0 with
        // an entry shows the title "Entry".
        ExpenseEntryEditFragment.editMode = 0;
        open(402, entryArguments("{\"id\":5,\"expenseTypeID\":3,\"expenseDate\":\"03/01/2024\",\"amount\":120.5,"
                + "\"description\":\"Two nights\",\"vender\":\"Grand Hotel\",\"roomRate\":60.25,\"duration\":2,"
                + "\"city\":\"Austin\",\"state\":\"TX\",\"documentNumber\":\"Yes\",\"expenseAttachments\":["
                + "{\"id\":11,\"fileName\":\"folio.jpg\",\"fileType\":\"image/jpeg\",\"expenseDocument\":\"" + inline + "\"},"
                + "{\"id\":12,\"fileName\":\"folio.pdf\",\"fileType\":\"application/pdf\"}]}"));
        assertNotNull(withText("Entry"));
        assertNotNull(withText("Grand Hotel"));
        // The amount 120.5 is shown with two decimals as "Total $120.50".
        assertNotNull(withText("Total $120.50"));
        assertNotNull(withText("Yes"));
        // expenseTypeID 3 selects the Hotel type from the spinner.
        assertTrue(((Spinner) shownView(R.id.sp_entry_expense_type)).getSelectedItem().toString().contains("Hotel"));

        AdapterView<?> gallery = shownView(R.id.gallery_attachment);
        // The first attachment carries inline data, so it opens an in-app preview whose image view
        // has a drawable.
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        idleUntil(() -> shown() instanceof ExpensePreviewFragment);
        assertNotNull(((ImageView) shownView(R.id.img_preview)).getDrawable());
        back();
        // The second attachment has no inline document, so it starts the web view activity instead
        // of the preview.
        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        android.content.Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer URL is BASE_URL plus DocumentViewer with type 2, the attachment id 12 and the
        // session's access token.
        assertEquals(ApiConfig.BASE_URL + "DocumentViewer?type=2&id=12&access_token=token-1", viewer.getStringExtra("url"));
        // Without the ssh extra the page loads the document with the WebView's own handling of links.
        WebView page = Robolectric.buildActivity(BaseWebViewActivity.class, viewer).setup().get().findViewById(R.id.webView);
        assertEquals(viewer.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(page).getWebViewClient());
        back();

        Bundle history = new Bundle();
        // The history screen reads its list under "expenseHistory"; expenseId 7 is shown as "#7".
        history.putSerializable("expenseHistory", new Gson().<ArrayList<ExpenseResultBean.ExpenseHistory>>fromJson(
                "[{\"expenseId\":7,\"description\":\"Hotel, 2 nights\",\"timeStamp\":\"2 days ago\",\"status\":\"Submitted\"}]",
                new TypeToken<ArrayList<ExpenseResultBean.ExpenseHistory>>() { }.getType()));
        assertTrue(open(403, history) instanceof ExpenseHistoryFragment);
        assertNotNull(withText("Expenses History"));
        assertNotNull(withText("#7"));
        assertNotNull(withText("Submitted"));
        assertNotNull(withText("Hotel, 2 nights"));
    }

    @Test
    public void aNewEntryNeedsItsFieldsAPastDateAndAnAmountUpTo20000() {
        launchSignedIn();
        // Mode 1 with no entry opens the form titled "Add Entry".
        ExpenseEntryEditFragment.editMode = 1;
        open(402, entryArguments(null));
        assertNotNull(withText("Add Entry"));
        ((Spinner) shownView(R.id.sp_entry_expense_type)).setSelection(3);
        idle();
        // Each save attempt stops at the first failed check: date, then description, then amount,
        // then a date in the past, then the maximum amount.
        menu(R.id.first_item);
        assertEquals("Date required.", toast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        ((com.bellevia.talentexchange.common.widgets.CustomDatePicker) shownView(R.id.dp_entry_data)).OnDateSelected(tomorrow);
        menu(R.id.first_item);
        assertEquals("Description is required.", toast());
        type(R.id.et_entry_description, "Two nights");
        menu(R.id.first_item);
        assertEquals("Amount required.", toast());
        type(R.id.et_entry_amount, "25000");
        menu(R.id.first_item);
        assertEquals("Expense date must be in the past.", toast());
        ((com.bellevia.talentexchange.common.widgets.CustomDatePicker) shownView(R.id.dp_entry_data)).OnDateSelected(Calendar.getInstance());
        menu(R.id.first_item);
        assertEquals(main.getString(R.string.expenses_amount_max_value), toast());
        type(R.id.et_entry_amount, "120");
        // With 120 every check passes and the save returns to the dashboard.
        menu(R.id.first_item);
        assertTrue(shown() instanceof ContractorDashboardFragment);
    }
}
