/*
 * Exercises the role search filter: openFilter signs in, stubs the filter choices (DATA) and the
 * results (FOUND), searches "data" and opens the filter screen. pick and backToFilter move into a
 * choice list and back, and row reads what a filter row displays. Each test applies the filter
 * with the toolbar's first menu item and reads the posted api/Search/Role body with sent. The
 * search for "data" has already posted once, so an applied filter shows as the request count
 * reaching 2, or 3 after a second apply.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.filter.RoleFilterFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class RoleFilterTest extends RoleTestBase {

    /** The role search's choices: sort orders, travel amounts, radiuses, rate ranges, focus areas. */
    static final String DATA = "{\"responseStatus\":1,"
            + "\"sortByList\":[{\"id\":12,\"value\":\"Relevance\"},{\"id\":13,\"value\":\"Fit Score\"},{\"id\":14,\"value\":\"Newest\"}],"
            + "\"travelTypes\":[{\"id\":1,\"value\":\"No travel\"},{\"id\":2,\"value\":\"Up to 25%\"}],"
            + "\"radius\":[{\"id\":25,\"value\":\"25 miles\"},{\"id\":50,\"value\":\"50 miles\"}],"
            + "\"rateRanges\":[{\"id\":1,\"value\":\"$50 - $100\"}],\"focusAreas\":[{\"id\":3,\"value\":\"Cloud\"}]}";

    /** Opens the filter over a search for "data". */
    private void openFilter() {
        start();
        // The choices are fetched with the keyword in the path, so this stub matches only the
        // search for "data".
        backend.put("GET", "api/search/role/Data", 200, DATA);
        backend.put("POST", "api/Search/Role", 200, FOUND);
        drawer("Find Roles");
        search("data");
        main.findViewById(R.id.search_filter_btn).performClick();
        idleUntil(() -> shown() instanceof RoleFilterFragment && shown().getView() != null);
    }

    /** Taps a filter row, then a choice in the list the row opens, and goes back. */
    private void pick(int row, String choice) {
        // Every visible row whose text contains choice is tapped; a choice that is already set is
        // toggled off, which the areas test relies on.
        tap(row);
        idleUntil(() -> shown().getView() != null && shown().getView().findViewById(R.id.multi_select_list) != null);
        ListView list = (ListView) view(R.id.multi_select_list);
        // Only the rows laid out so far are visited, which covers the short lists in DATA.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containing(list.getChildAt(i), choice) != null) {
                tapRow(list, i);
            }
        }
        backToFilter();
    }

    private void backToFilter() {
        back();
        idleUntil(() -> shown() instanceof RoleFilterFragment && shown().isVisible());
    }

    private String row(int id) {
        // Each filter row shows its current value in a role_filter_content TextView inside the
        // row.
        return ((android.widget.TextView) view(id).findViewById(R.id.role_filter_content)).getText().toString();
    }

    @Test
    public void theFilterSetsTravelSkillsAndLocationAndApplyRunsTheSearchWithThem() throws Exception {
        openFilter();
        // Skill suggestions come from a POST of the typed text, and place suggestions from the
        // maps autocomplete endpoint.
        backend.put("POST", "api/Search/Skill", 200, "{\"responseStatus\":1,\"filters\":[{\"id\":\"4\",\"value\":\"Java\"}]}");
        backend.put("GET", "maps/api/place/autocomplete/json", 200, "{\"status\":\"OK\",\"predictions\":[{\"description\":\"Austin, TX, USA\"}]}");

        pick(R.id.travel_amount, "Up to 25%");
        assertEquals("Up to 25%", row(R.id.travel_amount));

        tap(R.id.skills);
        idleUntil(() -> shown().getView() != null && shown().getView().findViewById(R.id.additional_filter_list) != null);
        ((EditText) view(R.id.additional_filter_text)).setText("ja");
        // The typed text is posted as soon as it changes, before any suggestion is chosen.
        assertEquals("ja", sent("POST", "api/Search/Skill").getString("searchText"));
        idleUntil(() -> containing(view(R.id.additional_filter_list), "Java") != null);
        tapRow((ListView) view(R.id.additional_filter_list), 0);
        backToFilter();
        assertEquals("Java", row(R.id.skills));

        tap(R.id.zipcode);
        idleUntil(() -> shown().getView() != null && shown().getView().findViewById(R.id.additional_filter_list) != null);
        ((EditText) view(R.id.additional_filter_text)).setText("A");
        idleUntil(() -> containing(view(R.id.additional_filter_list), "Austin") != null);
        tapRow((ListView) view(R.id.additional_filter_list), 0);
        // Picking a place returns to the filter by itself, so the test waits here instead of
        // calling backToFilter.
        idleUntil(() -> shown() instanceof RoleFilterFragment && shown().isVisible());
        // The row shows the place with each comma followed by two spaces, while the posted
        // searchLocation below keeps the prediction as it came.
        assertEquals("Austin,  TX,  USA", row(R.id.zipcode));
        // The radius row appears only once a location is set; after clear it is hidden again.
        assertEquals(View.VISIBLE, view(R.id.radius).getVisibility());

        menu(R.id.first_item);
        idleUntil(() -> requests("POST", "api/Search/Role").size() == 2);
        JSONObject filter = sent("POST", "api/Search/Role");
        assertEquals("data", filter.getString("keyword"));
        assertEquals("Austin, TX, USA", filter.getString("searchLocation"));
        JSONArray travel = filter.getJSONArray("selectedTravelTypes");
        assertEquals(1, travel.length());
        // Id 2 is "Up to 25%" in DATA's travelTypes, the only travel choice picked.
        assertEquals(2, travel.getJSONObject(0).getInt("id"));
        assertEquals("Java", filter.getJSONArray("selectedSkills").getJSONObject(0).getString("value"));
        assertTrue(filter.getBoolean("mIsSearch"));
    }

    @Test
    public void theSortFollowsTheFiltersUntilOneIsChosenAndClearResetsTheRows() throws Exception {
        openFilter();
        // With a keyword present, the default sort is Fit Score (id 13) until the user picks one.
        assertEquals("a keyword is a filter: fit score first", "Fit Score", row(R.id.sort_by));
        pick(R.id.sort_by, "Newest");
        assertEquals("Newest", row(R.id.sort_by));
        pick(R.id.travel_amount, "No travel");

        tap(R.id.role_filter_clear);
        assertEquals("None", row(R.id.travel_amount));
        // Clear drops the user's sort choice, and with no other filter set the sort falls back to
        // Relevance.
        assertEquals("Relevance", row(R.id.sort_by));
        assertEquals(View.GONE, view(R.id.radius).getVisibility());

        menu(R.id.first_item);
        idleUntil(() -> requests("POST", "api/Search/Role").size() == 2);
        JSONObject filter = sent("POST", "api/Search/Role");
        // 12 is Relevance's id in DATA, the sort restored by clear.
        assertEquals(12, filter.getInt("sort"));
        assertEquals(0, filter.getJSONArray("selectedTravelTypes").length());
    }

    @Test
    public void theAreasOfTheLastFilteredSearchShowAndTheOnesLeftPickedGoWithTheNext() throws Exception {
        openFilter();
        // The results now report the areas searched, inserted before the roles key of FOUND, so
        // the next opening of the filter shows them.
        backend.put("POST", "api/Search/Role", 200, FOUND.replace("\"roles\"", "\"searchedAreas\":["
                + "{\"id\":5,\"value\":\"Banking\"},{\"id\":6,\"value\":\"Retail\"}],\"roles\""));
        menu(R.id.first_item);
        idleUntil(() -> requests("POST", "api/Search/Role").size() == 2);
        settle();
        main.findViewById(R.id.search_filter_btn).performClick();
        idleUntil(() -> shown() instanceof RoleFilterFragment && shown().isVisible());
        assertEquals(View.VISIBLE, view(R.id.areas).getVisibility());
        assertEquals("Banking, Retail", row(R.id.areas));
        // Tapping Retail unselects it, which leaves Banking as the only area selected.
        pick(R.id.areas, "Retail");
        assertEquals("Banking", row(R.id.areas));

        menu(R.id.first_item);
        idleUntil(() -> requests("POST", "api/Search/Role").size() == 3);
        // Only the areas left selected are posted: Banking, id 5.
        JSONArray areas = sent("POST", "api/Search/Role").getJSONArray("selectedsearchAreas");
        assertEquals(1, areas.length());
        assertEquals(5, areas.getJSONObject(0).getInt("id"));
    }

    @Test
    public void withStarredRolesOnlyAClearedStarDropsItsRow() throws Exception {
        openFilter();
        // Every result of the starred search comes back starred.
        backend.put("POST", "api/Search/Role", 200, FOUND.replace("\"favourite\":false", "\"favourite\":true"));
        tap(view(R.id.bookmarked).findViewById(R.id.role_filter_switch));
        menu(R.id.first_item);
        // The flag is read from the body straight after the apply tap.
        assertTrue(sent("POST", "api/Search/Role").getBoolean("selectedStarredRoles"));
        idleUntil(() -> requests("POST", "api/Search/Role").size() == 2 && containing(view(R.id.listView), "Data Architect") != null);

        // The role sits at list child 1, the same position openRole taps.
        View star = ((ListView) view(R.id.listView)).getChildAt(1).findViewById(R.id.single_role_star);
        assertTrue(star.isSelected());
        tap(star);
        JSONObject favourite = sent("POST", "api/Contractor/Profile/FavouriteRole");
        assertEquals("7", favourite.getString("roleId"));
        assertEquals(false, favourite.getBoolean("check"));
        // Unstarring while only starred roles are listed removes that row, dropping the child
        // count from 2 to 1.
        idleUntil(() -> ((ListView) view(R.id.listView)).getChildCount() == 1);
    }
}
