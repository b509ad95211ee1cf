/*
 * Checks that tapping an onboarding's reporting or pickup place opens the map screen with the
 * address split over a street line and a city line. It also checks that back returns to the
 * dashboard.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.dashboard.ViewBoundMapFragment;

import org.junit.Test;

public class MapTest extends DashboardTestBase {

    @Test
    public void anOnboardingsReportingLocationOpensTheMapWithItsAddress() {
        dashboard();
        tap(withText("Berlin-Main St 5"));

        assertEquals(ViewBoundMapFragment.class, shown(main).getClass());
        assertEquals("Map", main.getTitle().toString());
        // ON_PROJECTS gives "Berlin-Main St 5": the part before the hyphen fills the city line,
        // and the rest fills the street line.
        assertEquals("Main St 5", ((TextView) view(main, R.id.map_address_street)).getText().toString());
        assertEquals("Berlin", ((TextView) view(main, R.id.map_address_city)).getText().toString());
        assertNotNull(view(main, R.id.pwcmap_view));
        tap(view(main, R.id.map_address_card));

        back();
        assertEquals(ContractorDashboardFragment.class, shown(main).getClass());

        // A city alone (the laptop pickup place) fills the street line and hides the city line.
        tap(withText("Paris"));
        assertEquals("Paris", ((TextView) view(main, R.id.map_address_street)).getText().toString());
        assertEquals(View.GONE, view(main, R.id.map_address_city).getVisibility());
    }
}
