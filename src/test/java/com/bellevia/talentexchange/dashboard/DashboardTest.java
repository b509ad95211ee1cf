/*
 * Exercises the contractor dashboard over stubbed endpoints. Each card is filled from its own
 * endpoint, and pull-to-refresh reloads them. Rows and buttons lead to other screens and back.
 * Availability, the welcome message and the role lists follow changed or failing answers. Setup
 * goes through DashboardTestBase, whose documents supply the counts asserted here.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;
import com.bellevia.talentexchange.fragments.managerole.ManageRolesFragmentViews;

import org.junit.Test;

import cc.mc0mm0n.widget.SwitchButton;

public class DashboardTest extends DashboardTestBase {

    @Test
    public void theDashboardShowsEachSectionFromItsEndpoint() {
        dashboard();

        assertEquals("Dashboard", main.getTitle().toString());
        assertNotNull(withText("Welcome, Pat"));
        assertNotNull(withText("A role fits your profile."));
        assertNotNull(withText("Available"));
        // ROLES_BY_STATUS has two entries in expressedInterest, and its single matchingEvents
        // entry gives "Pricing events (1)" below.
        assertNotNull(withText("Expressed interest (2)"));
        // The role matches stay hidden while ON_PROJECTS lists a current project.
        assertEquals(View.GONE, view(main, R.id.ll_rolematches).getVisibility());
        assertNotNull(withText("Pricing events (1)"));
        assertNotNull(withText("ON PROJECT (1)"));
        assertNotNull(withText("ON-BOARDING (1)"));
        assertNotNull(withText("OFF-BOARDING (1)"));
        // ROLE_MATCHES holds four roles, but the list shows three.
        assertEquals(3, ((ListView) view(main, R.id.contractor_recommand_role_list)).getAdapter().getCount());
        Intent badge = shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        // The badge broadcast carries UNREAD's 2 plus 3 unread; reduce keeps the last such
        // broadcast sent.
        assertEquals(5, badge.getIntExtra("badge_count", 0));
        // The dashboard's first Notification request asks for a single row, enough to read the
        // unread counts.
        assertTrue(requests("GET", "api/Contractor/Notification").get(0).query.contains("pageSize=1"));

        backend.put("api/Dashboard/Contractor/Message", MESSAGE.replace("Welcome, Pat", "Hello again"));
        SwipeRefreshLayout pull = view(main, R.id.swipe_refresh);
        pullDown(pull);
        assertNotNull(withText("Hello again"));
        // One OnProjects request comes from the first load and one from the refresh.
        assertEquals(2, requests("GET", "api/Dashboard/Contractor/OnProjects").size());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theDashboardsRowsAndButtonsOpenTheirScreens() {
        putRole(51);
        putRole(43);
        // Set before dashboard() because putDashboard reads the field; with no projects the role
        // matches card shows.
        onProjects = NO_PROJECTS;
        dashboard();
        ListView manageRoles = view(main, R.id.manage_listview);

        // The row's position picks the Manage Roles tab, so row 1 opens on pager page 1.
        tapRow(manageRoles, 1);
        assertEquals(ManageRolesFragmentViews.class, shown(main).getClass());
        assertEquals(1, ((ViewPager) view(main, R.id.manage_roles_viewpager)).getCurrentItem());
        back();
        tap(view(main, R.id.contractor_role_matches_more));
        assertEquals(MostRecentSearchFragment.class, shown(main).getClass());
        back();
        tap(view(main, R.id.contractor_role_preference_btn));
        // The welcome message points at role 51, which putRole stubbed above.
        assertEquals(RoleDetailsContainerFragment.class, shown(main).getClass());
        back();
        // Child 2 is the third match, role 43 "Role C", which is also stubbed above.
        tap(((ListView) view(main, R.id.contractor_recommand_role_list)).getChildAt(2));
        assertEquals(RoleDetailsContainerFragment.class, shown(main).getClass());
        back();
        assertEquals(ContractorDashboardFragment.class, shown(main).getClass());

        back();
        // Back from the dashboard asks for confirmation; confirming starts LoginActivity and
        // finishes the main activity.
        confirm();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void availabilityMessageAndRolesFollowTheServersAnswers() {
        putDashboard();
        // Without a buttonLink the welcome card is hidden.
        backend.put("api/Dashboard/Contractor/Message", MESSAGE.replace("\"buttonLink\":\"role\",", ""));
        // Inserts isOnDailyWeekly after the availability flag's value, which turns the label into
        // the daily or weekly text.
        backend.put("api/Contractor/Availability", AVAILABLE.replace("true,", "true,\"isOnDailyWeekly\":true,"));
        start();
        assertNotNull(withText("Available on a daily or weekly basis"));
        assertEquals(View.GONE, view(main, R.id.card_contractor_welcome_container).getVisibility());

        // A failed load shows the roles the last answer held.
        backend.put("api/Contractor/Availability", "{\"responseStatus\":1,\"hasSelectedAvailability\":false}");
        backend.put("GET", "api/Dashboard/Contractor/RoleByStatus", 500, "{}");
        pullDown(view(main, R.id.swipe_refresh));
        assertNotNull(withText("Unavailable"));
        assertNotNull(withText("Expressed interest (2)"));
        tap(view(main, R.id.tv_availability_edit));
        // The edit screen reflects the refreshed hasSelectedAvailability false.
        assertFalse(((SwitchButton) view(main, R.id.btn_available)).isChecked());
    }
}
