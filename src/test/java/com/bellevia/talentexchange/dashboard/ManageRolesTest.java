/*
 * Opens Manage Roles from the dashboard's first row and checks its title and its tab labels,
 * counted from ROLES_BY_STATUS. It also checks each tab's list, and that a role row opens the role
 * details with one request for that role.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.managerole.ManageRolesFragmentViews;

import org.junit.Test;

public class ManageRolesTest extends DashboardTestBase {

    @Test
    public void theInterestedTabListsTheRolesAndARowOpensItsDetails() {
        putRole(12);
        dashboard();
        tapRow(view(main, R.id.manage_listview), 0);

        assertEquals(ManageRolesFragmentViews.class, shown(main).getClass());
        assertEquals("Manage Roles", main.getTitle().toString());
        TabLayout tabs = view(main, R.id.tablayout);
        assertEquals("Interested (2)", tabs.getTabAt(0).getText().toString());
        assertEquals("Pricing events (1)", tabs.getTabAt(1).getText().toString());
        // The first child fragment of the shown screen holds the Interested tab's list.
        ListView interested = (ListView) shown(main).getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.listView);
        assertNotNull(withText(interested, "Tax Advisor"));
        ViewPager pager = view(main, R.id.manage_roles_viewpager);
        pager.setCurrentItem(1);
        // settle lets the pager finish changing pages before the second child fragment's view is
        // read.
        settle();
        assertNotNull(withText(shown(main).getChildFragmentManager().getFragments().get(1).getView(), "Auditor"));
        pager.setCurrentItem(0);
        settle();

        // Row 1 is the second interested role, id 12 "Tax Advisor", which putRole(12) stubbed.
        tapRow(interested, 1);
        assertEquals(RoleDetailsContainerFragment.class, shown(main).getClass());
        assertEquals(1, requests("GET", "api/Contractor/role/12").size());
    }
}
