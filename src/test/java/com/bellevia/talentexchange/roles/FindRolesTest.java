/*
 * Exercises role search. It checks the filter posted to the role search endpoint and the
 * dashboard's link to all open roles. It also checks paging in the results list, which is driven
 * by drags on the refresh layout. A drag upward from 800 to 600 loads the next page until
 * totalNumberOfRecords rows are in the list. A drag downward from 100 to 700 starts again at page
 * 1. An empty answer swaps the list for the empty layout, and a refusal shows a network error
 * toast.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;

import org.json.JSONObject;
import org.junit.Test;

public class FindRolesTest extends RoleTestBase {

    @Test
    public void aSearchPostsTheFilterAndARowOpensTheRole() throws Exception {
        start();
        openRole(ROLE);

        JSONObject filter = sent("POST", "api/Search/Role");
        assertEquals("data", filter.getString("keyword"));
        assertEquals(1, filter.getInt("pageIndex"));
        assertTrue(filter.getBoolean("allroles"));
        // Opening a result row fetches that role's details exactly once.
        assertEquals(1, requests("GET", "api/Contractor/role/7").size());
    }

    @Test
    public void theDashboardsMoreListsTheOpenRoles() throws Exception {
        start(ROW);
        backend.put("POST", "api/Search/Role", 200, FOUND);
        tap(R.id.contractor_role_matches_more);
        assertTrue(sent("POST", "api/Search/Role").getBoolean("allroles"));
        assertEquals("1 result", textOf(R.id.result_count));
    }

    @Test
    public void resultsPageOnAnUpwardDragAndARefreshStartsAgain() throws Exception {
        start();
        // The reply claims two records but carries only one row, so another page is still owed.
        backend.put("POST", "api/Search/Role", 200, "{\"responseStatus\":1,\"totalNumberOfRecords\":2,\"roles\":[" + ROW + "]}");
        drawer("Find Roles");
        search("data");
        assertEquals("2 results", textOf(R.id.result_count));

        drag(view(R.id.refreshLayout), 800, 600);
        assertEquals(2, sent("POST", "api/Search/Role").getInt("pageIndex"));
        // The child count includes a header view: 1 + 2 rows = 3.
        assertEquals("the header and two rows", 3, ((ListView) view(R.id.listView)).getChildCount());
        drag(view(R.id.refreshLayout), 800, 600);
        // Two of two records are loaded, so the second drag sends no request.
        assertEquals("all two are loaded: no third page", 2, requests("POST", "api/Search/Role").size());

        drag(view(R.id.refreshLayout), 100, 700);
        assertEquals(3, requests("POST", "api/Search/Role").size());
        assertEquals(1, sent("POST", "api/Search/Role").getInt("pageIndex"));
        // After the refresh only the header and the first page's single row remain.
        assertEquals(2, ((ListView) view(R.id.listView)).getChildCount());

        backend.put("POST", "api/Search/Role", 200, "{\"responseStatus\":1,\"totalNumberOfRecords\":0,\"roles\":[]}");
        search("x");
        assertEquals(View.GONE, view(R.id.refreshLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.search_empty_layout).getVisibility());
        // This refusal has no responseMessage, and the toast shows a fixed network error text.
        backend.put("POST", "api/Search/Role", 200, "{\"responseStatus\":2}");
        search("y");
        assertEquals("Network error. Please try again.", toast());
    }
}
