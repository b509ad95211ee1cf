/*
 * Checks that searches saved as personalization extensions are listed on Find Roles and replayed
 * when tapped. replay signs in, replaces the empty saved list stubbed by start() with SAVED, opens
 * Find Roles, taps each entry whose text contains the given name and returns the posted search
 * body. SAVED holds two forms: one with filterInformationUI, whose filterInformation is the
 * screen's filter, and one with only an allRolesFilterModel inside.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;

import org.json.JSONObject;
import org.junit.Test;

public class SavedSearchesTest extends RoleTestBase {

    /** A search saved with its screen form (a FilterBean) and one saved without (the all-roles model). */
    static final String SAVED = "{\"responseStatus\":1,\"personalizationExtensions\":["
            + "{\"name\":\"Java roles\",\"personalizationExtensionID\":5,\"filterInformationUI\":\"ui\","
            + "\"filterInformation\":\"{\\\"keyword\\\":\\\"java\\\",\\\"pageIndex\\\":3}\"},"
            + "{\"name\":\"SQL roles\",\"personalizationExtensionID\":6,"
            + "\"filterInformation\":\"{\\\"allRolesFilterModel\\\":{\\\"keyword\\\":\\\"sql\\\"}}\"}]}";

    private JSONObject replay(String name) throws Exception {
        start();
        // Registered after start() but before the drawer opens Find Roles, which is when the saved
        // list is read.
        backend.put("GET", "api/User/PersonalizationExtension/All/2", 200, SAVED);
        backend.put("POST", "api/Search/Role", 200, FOUND);
        drawer("Find Roles");
        idleUntil(() -> containing(view(R.id.search_history_list), "SQL roles") != null);
        assertEquals(View.VISIBLE, view(R.id.saved_search_text).getVisibility());
        ListView saved = (ListView) view(R.id.search_history_list);
        for (int i = 0; i < saved.getChildCount(); i++) {
            if (containing(saved.getChildAt(i), name) != null) {
                tapRow(saved, i);
            }
        }
        // The saved filter is posted on the tap itself, so its body can be read right away.
        return sent("POST", "api/Search/Role");
    }

    @Test
    public void aSavedSearchIsListedAndTappingItReplaysItsFilterFromPageOne() throws Exception {
        JSONObject filter = replay("Java roles");

        assertEquals("java", filter.getString("keyword"));
        // The saved pageIndex of 3 is not kept; a replay always starts at page one.
        assertEquals(1, filter.getInt("pageIndex"));
        assertEquals("java", ((SearchView) main.findViewById(R.id.menuItem_Search)).getQuery().toString());
        idleUntil(() -> containing(view(R.id.listView), "Data Architect") != null);
        // Once a saved search runs, the history list gives way to the results.
        assertEquals(View.GONE, view(R.id.search_history_list).getVisibility());
    }

    @Test
    public void aSearchSavedWithoutItsScreenFormReplaysItsAllRolesModel() throws Exception {
        assertEquals("sql", replay("SQL roles").getString("keyword"));
        idleUntil(() -> containing(view(R.id.listView), "1 result") != null);
    }
}
