/*
 * Checks the star that marks a role as a favourite. Tapping the star posts the profile id, the
 * role id and the new checked state to the favourite endpoint, and the star becomes selected. One
 * test taps the star on the first dashboard recommendation row. The other taps it on an opened
 * role, then goes back and waits until that role's row in the search results shows the selected
 * star too.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;

import org.json.JSONObject;
import org.junit.Test;

public class FavouriteTest extends RoleTestBase {

    @Test
    public void aStarOnADashboardRowPostsTheNewState() throws Exception {
        start(ROW);
        idleUntil(() -> containing(view(R.id.contractor_recommand_role_list), "Data Architect") != null);
        View star = ((ListView) view(R.id.contractor_recommand_role_list)).getChildAt(0).findViewById(R.id.single_role_star);
        assertFalse(star.isSelected());

        tap(star);
        // The role is 7 and the profile is 42, and check carries the new state true.
        JSONObject favourite = sent("POST", "api/Contractor/Profile/FavouriteRole");
        assertEquals("42", favourite.getString("profileId"));
        assertEquals("7", favourite.getString("roleId"));
        assertTrue(favourite.getBoolean("check"));
        assertTrue(star.isSelected());
    }

    @Test
    public void theStarOfARoleShowsOnItsSearchRowOnTheWayBack() throws Exception {
        start();
        openRole(ROLE);
        assertFalse(view(R.id.single_role_star).isSelected());

        tap(R.id.single_role_star);
        JSONObject favourite = sent("POST", "api/Contractor/Profile/FavouriteRole");
        // getString also reads a JSON boolean as the text "true", so this passes whether check is
        // sent as a boolean or as a string.
        assertEquals("true", favourite.getString("check"));
        assertTrue(view(R.id.single_role_star).isSelected());

        main.onBackPressed();
        idleUntil(() -> shown() instanceof MostRecentSearchFragment && shown().isVisible());
        // Child 0 of the results list is a header, so the role's row is child 1.
        idleUntil(() -> ((ListView) view(R.id.listView)).getChildAt(1).findViewById(R.id.single_role_star).isSelected());
    }
}
