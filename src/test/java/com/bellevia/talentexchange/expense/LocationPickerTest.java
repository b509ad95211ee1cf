/*
 * Fills a new lodging line and drives its location picker. Each tap on a country or state field
 * pushes one picker fragment, a typed query filters its rows, and tapping a row returns to the
 * line with the value set. Saving with the first menu item is refused with a toast until the
 * country and the state are both set. The draft post then carries the picked ids.
 */
package com.bellevia.talentexchange.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseDetailFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.LocationSearchViewBinder;

import org.json.JSONObject;
import org.junit.Test;

/** The country and state picker of a lodging line: a free-text state abroad, a picked one at home. */
public class LocationPickerTest extends ExpenseTestBase {

    /** Taps the field, checks one picker came up, filters by query and picks the row. */
    void pick(int field, String query, String row) {
        // Reading the back-stack count before the touch lets the check below prove that exactly
        // one picker was pushed, not two.
        int before = main.getSupportFragmentManager().getBackStackEntryCount();
        touch(shownView(field));
        assertTrue(shown() instanceof LocationSearchViewBinder);
        assertEquals(before + 1, main.getSupportFragmentManager().getBackStackEntryCount());
        type(R.id.location_input_text, query);
        idleUntil(() -> withText(row) != null);
        tap(row);
        assertTrue(shown() instanceof ExpenseDetailFragment);
    }

    @Test
    public void aLodgingLineTakesItsCountryAndStateFromThePicker() throws Exception {
        newLine();
        ((Spinner) shownView(R.id.sp_expense_type)).setSelection(3);
        idleUntil(() -> shownView(R.id.ed_country) != null);

        shownView(R.id.expense_date).performClick();
        confirm();
        shownView(R.id.cdp_check_in_date).performClick();
        confirm();
        shownView(R.id.army_check_out_date).performClick();
        confirm();
        type(R.id.edit_description, "Hotel night");
        type(R.id.et_entry_amount, "20.00");
        type(R.id.ed_from_address, "Grand Hotel");
        menu(R.id.first_item);
        assertEquals("Country is required.", toast());

        // The queries "can" and "UNI" find Canada and United States of America, so the filter is
        // expected to ignore case.
        pick(R.id.ed_country, "can", "Canada");
        assertEquals("Canada", ((TextView) shownView(R.id.ed_country)).getText().toString());
        // With a country abroad no state picker is shown; the text typed next is the value later
        // sent as the city.
        assertNull(shownView(R.id.tv_state));
        type(R.id.input_edit_rank, "Austin");
        menu(R.id.first_item);
        assertEquals("State is required.", toast());

        pick(R.id.ed_country, "UNI", "United States of America");
        // Switching to the United States removes the free-text state field, so a picked state
        // becomes required.
        assertNull(shownView(R.id.ed_state));
        menu(R.id.first_item);
        assertEquals("State is required.", toast());
        pick(R.id.tv_state, "tex", "Texas");
        assertEquals("Texas", ((TextView) shownView(R.id.tv_state)).getText().toString());
        backend.put("POST", DRAFT, 200, OK);
        menu(R.id.first_item);
        JSONObject item = sent(null, DRAFT).getJSONObject("expense").getJSONArray("expenseLineItems").getJSONObject(0);
        assertEquals("Lodging", item.getString("expenseType"));
        // 198 and 44 are the ids that COMMON gives United States of America and Texas; vender
        // holds the text typed into ed_from_address.
        assertEquals(198, item.getInt("countryId"));
        assertEquals(44, item.getInt("stateId"));
        assertEquals("Austin", item.getString("city"));
        assertEquals("Grand Hotel", item.getString("vender"));
    }
}
