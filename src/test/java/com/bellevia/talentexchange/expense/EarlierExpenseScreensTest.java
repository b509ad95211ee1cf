package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The earlier expense screens, opened by their FragmentFactory ids with the arguments they read:
 * the entry form (402), the history (403) and the attachment preview.
 */
public class EarlierExpenseScreensTest extends ExpenseTestBase {

    static final String TYPES = "[{\"id\":1,\"value\":\"Airfare\"},{\"id\":2,\"value\":\"Car rental\"},"
            + "{\"id\":3,\"value\":\"Hotel\"},{\"id\":4,\"value\":\"Meals\"}]";

    /** Opens the screen of a FragmentFactory id from the dashboard with these arguments. */
    ToolbarFragment open(int id, Bundle args) {
        ToolbarFragment screen = FragmentFactory.createFragment((AppCompatActivity) main, id);
        screen.setArguments(args);
        ((BaseFragment) top()).pageTransitionHide(screen);
        idleUntil(() -> top() == screen);
        return screen;
    }

    Bundle entryArguments(String entryJson) {
        Bundle args = new Bundle();
        args.putSerializable("expense_types", new Gson().<ArrayList<ExpenseResultBean.WbsCodes>>fromJson(TYPES,
                new TypeToken<ArrayList<ExpenseResultBean.WbsCodes>>() { }.getType()));
        if (entryJson != null) {
            args.putSerializable("entry", new Gson().fromJson(entryJson, Expense.ExpenseDetails.class));
        }
        return args;
    }

    @Test
    public void anEntryShowsItsAttachmentsAndTheHistoryItsChanges() {
        signedIn();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String inline = Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT).replace("\n", "");
        ExpenseEntryEditFragment.editMode = 0;
        open(402, entryArguments("{\"id\":5,\"expenseTypeID\":3,\"expenseDate\":\"03/01/2024\",\"amount\":120.5,"
                + "\"description\":\"Two nights\",\"vender\":\"Grand Hotel\",\"roomRate\":60.25,\"duration\":2,"
                + "\"city\":\"Austin\",\"state\":\"TX\",\"documentNumber\":\"Yes\",\"expenseAttachments\":["
                + "{\"id\":11,\"fileName\":\"folio.jpg\",\"fileType\":\"image/jpeg\",\"expenseDocument\":\"" + inline + "\"},"
                + "{\"id\":12,\"fileName\":\"folio.pdf\",\"fileType\":\"application/pdf\"}]}"));
        assertNotNull(text("Entry"));
        assertNotNull(text("Grand Hotel"));
        assertNotNull(text("Total $120.50"));
        assertNotNull(text("Yes"));
        assertTrue(((Spinner) shown(R.id.sp_entry_expense_type)).getSelectedItem().toString().contains("Hotel"));

        AdapterView<?> gallery = shown(R.id.gallery_attachment);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        idleUntil(() -> top() instanceof ExpensePreviewFragment);
        assertNotNull(((ImageView) shown(R.id.img_preview)).getDrawable());
        back();
        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        android.content.Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ApiConfig.BASE_URL + "DocumentViewer?type=2&id=12&access_token=token-1", viewer.getStringExtra("url"));
        back();

        Bundle history = new Bundle();
        history.putSerializable("expenseHistory", new Gson().<ArrayList<ExpenseResultBean.ExpenseHistory>>fromJson(
                "[{\"expenseId\":7,\"description\":\"Hotel, 2 nights\",\"timeStamp\":\"2 days ago\",\"status\":\"Submitted\"}]",
                new TypeToken<ArrayList<ExpenseResultBean.ExpenseHistory>>() { }.getType()));
        assertTrue(open(403, history) instanceof ExpenseHistoryFragment);
        assertNotNull(text("Expenses History"));
        assertNotNull(text("#7"));
        assertNotNull(text("Submitted"));
        assertNotNull(text("Hotel, 2 nights"));
    }

    @Test
    public void aNewEntryNeedsItsFieldsAPastDateAndAnAmountUpTo20000() {
        signedIn();
        ExpenseEntryEditFragment.editMode = 1;
        open(402, entryArguments(null));
        assertNotNull(text("Add Entry"));
        ((Spinner) shown(R.id.sp_entry_expense_type)).setSelection(3);
        idleUntil(() -> true);
        action();
        assertEquals("Date required.", toast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        ((com.bellevia.talentexchange.common.widgets.CustomDatePicker) shown(R.id.dp_entry_data)).OnDateSelected(tomorrow);
        action();
        assertEquals("Description is required.", toast());
        type(R.id.et_entry_description, "Two nights");
        action();
        assertEquals("Amount required.", toast());
        type(R.id.et_entry_amount, "25000");
        action();
        assertEquals("Expense date must be in the past.", toast());
        ((com.bellevia.talentexchange.common.widgets.CustomDatePicker) shown(R.id.dp_entry_data)).OnDateSelected(Calendar.getInstance());
        action();
        assertEquals(main.getString(R.string.expenses_amount_max_value), toast());
        type(R.id.et_entry_amount, "120");
        action();
        assertTrue(top() instanceof ContractorDashboardFragment);
    }
}
