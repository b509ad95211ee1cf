/*
 * Covers bidding on a fixed-price pricing event split into two milestones, Design at 2000 and
 * Build at 3000 of a 5000 total. bidScreen sets the event and pre-check replies, opens the role,
 * taps the given button and waits for both milestone rows. bid types into one row, and total reads
 * the sum shown under the rows. The tests check that a bid with an empty milestone cannot be
 * confirmed and that a refusal keeps the screen with the server's message. They also check that
 * the posted bid carries each milestone's bidPrice plus their sum. Finally they check that a bid
 * over the total price, or an update that does not go lower, is blocked before any post.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.SubmitFixedPriceFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class FixedPriceTest extends RoleTestBase {

    /**
     * Role 2 takes the details test's fixed-price fields and sets isInterestedInPricingEvent to 1,
     * where the unanswered role in the interest test uses 0.
     */
    static final String ROLE_FIXED = role(2, RoleDetailsTest.FIXED + ",\"hasMatchingEvent\":true,"
            + "\"isMatchingEventInvited\":true,\"isInterestedInPricingEvent\":1");
    /** The fixed-price event in its bidding step; %s: the bids on the two milestones. */
    static final String EVENT = "{\"responseStatus\":1,\"paymentTypeId\":2,\"totalPrice\":\"5000\","
            + "\"milestoneDeliverables\":[{\"milestoneDeliverableId\":1,\"milestoneDeliverableType\":\"Design\",\"price\":2000%s},"
            + "{\"milestoneDeliverableId\":2,\"milestoneDeliverableType\":\"Build\",\"price\":3000%s}],"
            + "\"matchingEvent\":{\"matchingEventId\":32,\"matchingEventStatus\":3,\"currentRate\":\"%s\","
            + "\"startDate\":\"01/10/2027\",\"startTimeId\":1,\"endDate\":\"01/20/2027\",\"endTimeId\":1},"
            + "\"matchingEventStatus\":{\"remainingTime\":\"2d 3h\"},\"matchingEventDetail\":{},"
            + "\"priceRange\":{\"noOfActivedBids\":%d,\"currentPrice\":{\"minRate\":4000,\"maxRate\":4800},"
            + "\"eventPrice\":{\"minRate\":3000,\"maxRate\":5000}},\"times\":[{\"id\":1,\"value\":\"09:00 AM\"}]}";

    private void bidScreen(String event, int button) {
        start();
        backend.put("GET", "api/contractor/Profile/Role/7/MatchingEvent", 200, event);
        // Survey status 6 is the case whose fee text, Corporate Services at 5.5%, is checked in
        // the first test.
        backend.put("GET", "api/Contractor/PreCheck", 200, "{\"responseStatus\":1,\"workArrangement\":{\"surveyStatusId\":6}}");
        openRole(ROLE_FIXED);
        // The button is first looked up in the shown fragment's own view, so view(button) is not
        // called before it exists.
        idleUntil(() -> shown().getView().findViewById(button) != null && view(button).isShown());
        tap(button);
        // Both milestone rows must be laid out, because bid addresses them by index.
        idleUntil(() -> shown() instanceof SubmitFixedPriceFragment && shown().getView() != null
                && ((RecyclerView) view(R.id.rv_milestones)).getChildCount() == 2);
    }

    private void bid(int milestone, String price) {
        RecyclerView rows = (RecyclerView) view(R.id.rv_milestones);
        ((EditText) rows.getChildAt(milestone).findViewById(R.id.tv_your_rate)).setText(price);
        // Idles so the total, the error text and the confirm button react to the new text before
        // the caller checks them.
        idle();
    }

    /** The bid total under the milestones. */
    private String total() {
        // The total reuses the tv_your_rate id, so it is found inside the parent of
        // tv_your_rate_title rather than by id alone, which could match a milestone row's field.
        return ((TextView) ((View) view(R.id.tv_your_rate_title).getParent()).findViewById(R.id.tv_your_rate)).getText().toString();
    }

    @Test
    public void theMilestoneBidsArePostedAsOneBid() throws Exception {
        // An event with no bids, an empty current rate and zero active bids.
        bidScreen(String.format(EVENT, "", "", "", 0), R.id.btn_submit_your_rate);
        assertEquals("$5000", textOf(R.id.tv_total_rate));
        assertEquals("No bids have been submitted.", textOf(R.id.tv_submit_state));
        idleUntil(() -> textOf(R.id.tv_1).contains("Corporate Services, which carries a 5.5% service fee"));
        bid(0, "2000");
        // With Build still empty, confirm stays disabled even though Design has a price.
        assertFalse("a milestone without a bid", view(R.id.confirm_btn).isEnabled());
        bid(1, "2500");
        // The total is 2000 + 2500 = 4500.
        assertEquals("$4500", total());
        assertTrue(view(R.id.confirm_btn).isEnabled());

        backend.put("POST", "api/Contractor/MatchingEvent/Bid", 200, "{\"responseStatus\":2,\"responseMessage\":\"The event has ended.\"}");
        tap(R.id.confirm_btn);
        press(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> "The event has ended.".equals(toast()));
        // The refused bid leaves the bid screen up.
        assertTrue(shown() instanceof SubmitFixedPriceFragment);
        backend.put("POST", "api/Contractor/MatchingEvent/Bid", 200, "{\"responseStatus\":1}");
        tap(R.id.confirm_btn);
        // The confirmation dialog's title shows the summed bid.
        assertEquals("Total Bid: $4500", shadowOf((AlertDialog) dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);

        JSONObject bid = sent("POST", "api/Contractor/MatchingEvent/Bid");
        assertEquals(32, bid.getInt("matchingEventId"));
        // eventCurrentRate is the milestone sum sent as text, while each milestone carries its own
        // bidPrice.
        assertEquals("4500", bid.getString("eventCurrentRate"));
        assertEquals(2, bid.getInt("paymentTypeId"));
        JSONArray milestones = bid.getJSONArray("milestoneDeliverables");
        assertEquals(2000, milestones.getJSONObject(0).getInt("bidPrice"));
        assertEquals(2500, milestones.getJSONObject(1).getInt("bidPrice"));
        // On success the role details screen returns and fetches role 7 a second time.
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && requests("GET", "api/Contractor/role/7").size() == 2);
    }

    @Test
    public void aBidMayNotExceedTheTotalPriceAndAnUpdateMayOnlyLowerIt() {
        // Existing bids of 2000 and 2500 with a current rate of 4500 and two active bids; the
        // screen is reached through tv_update.
        bidScreen(String.format(EVENT, ",\"bidPrice\":2000", ",\"bidPrice\":2500", "4500", 2), R.id.tv_update);
        assertEquals("$4500", total());

        // 2000 + 2600 = 4600 is above the current 4500, so an update must go lower.
        bid(1, "2600");
        assertEquals("You may only lower your bid.", textOf(R.id.tv_error_msg));
        // 2000 + 3500 = 5500 exceeds the 5000 total price.
        bid(1, "3500");
        assertEquals("Your bid must not exceed the total price.", textOf(R.id.tv_error_msg));
        // Confirm repeats the error in a dialog instead of posting.
        tap(R.id.confirm_btn);
        assertEquals("Your bid must not exceed the total price.", dialogMessage());

        // Back at 4500 the inline error hides, but confirm still refuses, because a bid equal to
        // the current one is not lower.
        bid(1, "2500");
        assertEquals(View.GONE, view(R.id.tv_error_msg).getVisibility());
        tap(R.id.confirm_btn);
        assertEquals("Your updated bid must be lower than your current bid.",
                dialogMessage());
        assertTrue(requests("POST", "api/Contractor/MatchingEvent/Bid").isEmpty());
    }
}
