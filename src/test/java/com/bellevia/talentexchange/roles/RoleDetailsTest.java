/*
 * Drives the role details screen through the running app against a stubbed backend, asserting on
 * views and on the requests that were recorded. Each test signs in with start(), registers canned
 * JSON with backend.put before the step that fetches it, acts by taps or links, and polls with
 * idleUntil wherever content arrives after a fetch. Role documents come from role(step, detail),
 * which adds fields to the shared open role 7. The four cases cover fixed pricing and similar
 * roles, null contract terms, a pricing event link, and closed or missing roles.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.contractual.ContractualView;
import com.bellevia.talentexchange.fragments.RoleDetails.RateBreakdownFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;

import org.junit.Test;

public class RoleDetailsTest extends RoleTestBase {

    /**
     * Fixed-price fields whose total, 5000, is the sum of the two milestones (2000 + 3000), so the
     * same "$5000" is expected on the details page and in the breakdown, with two milestone rows.
     */
    static final String FIXED = "\"paymentTypeId\":2,\"paymentType\":\"Fixed price\",\"totalPrice\":\"5000\","
            + "\"milestoneDeliverables\":[{\"milestoneDeliverableType\":\"Design\",\"description\":\"Model\",\"price\":2000},"
            + "{\"milestoneDeliverableType\":\"Build\",\"description\":\"Load\",\"price\":3000}]";
    /** An open role in the bidding step of its pricing event, in which the user takes part. */
    static final String EVENT_ROLE = role(2, "\"paymentTypeId\":1,\"paymentType\":\"Time based\","
            + "\"hasMatchingEvent\":true,\"isMatchingEventInvited\":true,\"isInterestedInPricingEvent\":1");
    /**
     * Matching event answer for role 7: currentPrice 60 to 90 is the range the pricing tab shows
     * as "$60 - $90/Hour.", and remainingTime is spliced into the price state sentence.
     */
    static final String EVENT = "{\"responseStatus\":1,\"paymentTypeId\":1,\"paymentSubtypeId\":1,"
            + "\"matchingEvent\":{\"matchingEventId\":31,\"matchingEventStatus\":3,\"currentRate\":\"\","
            + "\"startDate\":\"01/10/2027\",\"startTimeId\":1,\"endDate\":\"01/20/2027\",\"endTimeId\":2},"
            + "\"matchingEventStatus\":{\"remainingTime\":\"2d 3h\"},\"matchingEventDetail\":{\"keyDifferentiators\":\"Ten years\"},"
            + "\"priceRange\":{\"noOfActivedBids\":2,\"currentPrice\":{\"minRate\":60,\"maxRate\":90},"
            + "\"eventPrice\":{\"minRate\":50,\"maxRate\":100}},"
            + "\"times\":[{\"id\":1,\"value\":\"09:00 AM\"},{\"id\":2,\"value\":\"05:00 PM\"}]}";

    @Test
    public void aRoleShowsItsDetailsSimilarRolesAndTheBreakdownOfItsPrice() {
        start();
        openRole(role(1, FIXED));

        // The industry comes from routingAndReporting.sectorName, the duration joins "6" and
        // "Months", and the location joins city and state with a comma and no space.
        assertEquals("Banking", textOf(R.id.tv_role_details_base_information_role_industry));
        assertEquals(View.VISIBLE, view(R.id.btn_role_details_base_information_consider_me).getVisibility());
        // The start date keeps only its date part; the time of the raw "12:00:00 AM" value is
        // dropped.
        assertEquals("01/05/2027", textOf(R.id.tv_contract_details_timeframe_startdate));
        assertEquals("6 Months", textOf(R.id.tv_contract_details_timeframe_duration));
        assertEquals("Austin,TX", textOf(R.id.tv_contract_details_location_and_travel_location));
        assertEquals("$5000", textOf(R.id.tv_total_price));
        assertNotNull(containing(view(R.id.required_focus_area), "Cloud"));
        // Similar roles come from the Similar stub registered in start() and load after the
        // details, so the list is polled rather than read once.
        idleUntil(() -> containing(view(R.id.role_detail_listview), "Data Engineer") != null);

        tap(R.id.tv_breakdown);
        idleUntil(() -> shown() instanceof RateBreakdownFragment && shown().getView() != null);
        assertEquals("$5000", textOf(R.id.tv_price));
        // The RecyclerView lays out its rows after the fragment shows, so the test waits until
        // both milestones are children.
        idleUntil(() -> ((RecyclerView) view(R.id.rv_milestones)).getChildCount() == 2);
        assertNotNull(containing(view(R.id.rv_milestones), "Build"));

        main.onBackPressed();
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && shown().isVisible());
        // Role 8 is ROLE with its id and name swapped, so the similar role that is tapped opens a
        // page whose name matches the row.
        backend.put("GET", "api/Contractor/role/8", 200, ROLE.replace("\"7\"", "\"8\"").replace("Data Architect", "Data Engineer"));
        tap(((ListView) view(R.id.role_detail_listview)).getChildAt(0));
        // Both the fetch of role 8 and the rendered name are awaited, so the check does not pass
        // on the previous page still showing "Data Engineer" in its similar list.
        idleUntil(() -> !requests("GET", "api/Contractor/role/8").isEmpty() && containing(shown().getView(), "Data Engineer") != null);
        tap(R.id.tv_view_all_role);
        // View all opens the recent search screen, which posts its own role search.
        idleUntil(() -> shown() instanceof MostRecentSearchFragment && !requests("POST", "api/Search/Role").isEmpty());
    }

    @Test
    public void missingContractTermsShowTheTimeBasedLayoutEmpty() {
        launchSignedIn();
        // Built with a null AttributeSet and initialized with null terms, the view must fall back
        // to the time-based layout with an empty rate rather than throw.
        ContractualView terms = new ContractualView(main, null);
        terms.initialize(null, null);
        assertEquals("", textOf(terms.findViewById(R.id.tv_rateValue)));
    }

    @Test
    public void aPricingEventLinkOpensThePricingTabWithTheEventsState() {
        start();
        backend.put("GET", "api/Contractor/role/7", 200, EVENT_ROLE);
        backend.put("GET", "api/contractor/Profile/Role/7/MatchingEvent", 200, EVENT);
        // redirectType 5 opens the role straight on its pricing tab, without going through search.
        openLink("redirectType=5&roleId=7");
        // The state title exists only once the event answer has been bound into the pricing tab,
        // so its presence marks the end of loading.
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && shown().getView() != null
                && shown().getView().findViewById(R.id.tv_state_title) != null);

        // The event request carries the query "Status=Active"; stripping the key leaves only the
        // status value.
        assertEquals("Active", requests("GET", "api/contractor/Profile/Role/7/MatchingEvent").get(0).query.replace("Status=", ""));
        assertEquals(View.VISIBLE, view(R.id.tablayout).getVisibility());
        assertEquals("PRICING EVENT IN PROGRESS", textOf(R.id.tv_state_title));
        assertEquals("Pricing event in progress. Time remaining 2d 3h", textOf(R.id.tv_price_state));
        assertTrue(textOf(R.id.tv_title_description).startsWith("You confirmed interest in this role"));
        assertEquals("Submit your rate", textOf(R.id.tv_title));
        assertEquals("$60 - $90/Hour.", textOf(R.id.tv_2));
        assertEquals(View.VISIBLE, view(R.id.btn_submit_your_rate).getVisibility());
    }

    @Test
    public void aClosedRoleShowsOnlyItsDescriptionAndAMissingRoleSaysSo() {
        start();
        // A closed role at step 4 keeps its event flags, yet the event must not be fetched
        // (checked below) and the tabs and requirements stay hidden.
        openRole(role(4, "\"paymentTypeId\":1,\"roleStatus\":\"Closed\",\"hasMatchingEvent\":true,\"isMatchingEventInvited\":true"));
        assertEquals("This role is closed. Take a look at open roles in our marketplace.", textOf(R.id.tv_price_state));
        assertEquals(View.GONE, view(R.id.tablayout).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_role_requerements).getVisibility());
        assertTrue(requests("GET", "api/contractor/Profile/Role/7/MatchingEvent").isEmpty());

        // A roleId of "0" is how the backend answers for a role that does not exist.
        backend.put("GET", "api/Contractor/role/9", 200, "{\"roleId\":\"0\",\"responseStatus\":\"1\"}");
        openLink("redirectType=2&roleId=9");
        awaitDialog("The role is not exist.");
        confirm();
        // After the dialog is confirmed, the details screen must not stay on top.
        assertTrue(!(shown() instanceof RoleDetailsContainerFragment));
    }
}
