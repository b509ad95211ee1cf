/*
 * Tests the hourly rate form of a pricing event. pricingTab sets the event and a pre-check with
 * the given work arrangement survey status, opens the event role and waits for its pricing tab.
 * rateScreen waits until the rate fragment is up and the pre-check has been requested. submit
 * types a rate, taps confirm and returns the confirmation dialog's title or else the toast. The
 * event's limits are Min $50 and Max $100, and when the current rate is 60 the maximum falls to
 * $59. Only the dialog's positive button posts the bid.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.RoleDetails.RateSubmitFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RateSubmitTest extends RoleTestBase {

    /** The pricing tab of the event role, with the user's work arrangement survey in a status. */
    private void pricingTab(String event, int surveyStatus) {
        start();
        backend.put("GET", "api/contractor/Profile/Role/7/MatchingEvent", 200, event);
        backend.put("GET", "api/Contractor/PreCheck", 200,
                "{\"responseStatus\":1,\"workArrangement\":{\"surveyStatusId\":" + surveyStatus + "}}");
        openRole(RoleDetailsTest.EVENT_ROLE);
        idleUntil(() -> shown().getView().findViewById(R.id.tv_title) != null && view(R.id.tv_title).isShown());
    }

    private void rateScreen() {
        idleUntil(() -> shown() instanceof RateSubmitFragment && shown().getView() != null
                && !requests("GET", "api/Contractor/PreCheck").isEmpty());
    }

    /** Types a rate, confirms, and returns the toast or the dialog's title. */
    private String submit(String rate) {
        // Resets toasts first so a message from an earlier submit cannot be mistaken for this
        // one's.
        ShadowToast.reset();
        ((EditText) view(R.id.tv_select_your_rate)).setText(rate);
        tap(R.id.confirm_btn);
        // The dialog is checked first: an accepted rate opens a confirmation dialog, and its title
        // is what the tests compare.
        if (dialog() != null && dialog().isShowing()) {
            return shadowOf((AlertDialog) dialog()).getTitle().toString();
        }
        return toast();
    }

    @Test
    public void aRateWithinTheEventsLimitsIsPostedAsTheBid() throws Exception {
        // Survey status 4 is the case whose fee text is the 16% Payroll Services fee.
        pricingTab(RoleDetailsTest.EVENT, 4);
        tap(R.id.btn_submit_your_rate);
        rateScreen();
        idleUntil(() -> textOf(R.id.tv_1).contains("16% Payroll Services fee"));
        assertEquals("USD per hour (Min $50 / Max $100)", ((EditText) view(R.id.tv_select_your_rate)).getHint().toString());
        assertEquals("$60 - $90/Hour.", textOf(R.id.tv_submit_price));

        assertEquals("Set Rate to $80/Hour", submit("80"));
        backend.put("POST", "api/Contractor/MatchingEvent/Bid", 200, "{\"responseStatus\":2,\"responseMessage\":\"The event has ended.\"}");
        press(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> "The event has ended.".equals(toast()));
        // After a refusal the form stays open, so confirming again brings back the same dialog.
        tap(R.id.confirm_btn);
        assertEquals("Set Rate to $80/Hour", shadowOf((AlertDialog) dialog()).getTitle().toString());
        backend.put("POST", "api/Contractor/MatchingEvent/Bid", 200, "{\"responseStatus\":1,\"responseMessage\":\"Rate submitted.\"}");
        press(AlertDialog.BUTTON_POSITIVE);

        JSONObject bid = sent("POST", "api/Contractor/MatchingEvent/Bid");
        assertEquals(31, bid.getInt("matchingEventId"));
        // The rate is posted as the number 80, together with the key differentiators text from the
        // event role.
        assertEquals(80, bid.getInt("eventCurrentRate"));
        assertEquals("Ten years", bid.getString("keyDifferentiators"));
        idleUntil(() -> "Rate submitted.".equals(toast()));
        // Success refetches role 7 a second time on the role details screen.
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && requests("GET", "api/Contractor/role/7").size() == 2);
    }

    @Test
    public void aRateMustBeAtLeastHalfTheMaximumAndBelowTheCurrentRate() {
        // Survey status 3 is the case whose fee text is Vendor Services at 3.25%.
        pricingTab(RoleDetailsTest.EVENT, 3);
        tap(R.id.btn_submit_your_rate);
        rateScreen();
        idleUntil(() -> textOf(R.id.tv_1).contains("Vendor Services, which carries a 3.25% service fee"));
        // An empty rate, 101 over the $100 maximum and 49 under the $50 minimum are each refused,
        // and 50, the minimum itself, is accepted.
        assertEquals("Please enter your rate. (Max $100/Hour, Min $50/Hour)", submit(""));
        assertEquals("The rate must not exceed the maximum rate. (Max $100/Hour, Min $50/Hour)", submit("101"));
        assertEquals("The rate must not be less than the minimum rate. (Max $100/Hour, Min $50/Hour)", submit("49"));
        assertEquals("Set Rate to $50/Hour", submit("50"));
        // No dialog was confirmed, so no bid was posted.
        assertTrue(requests("POST", "api/Contractor/MatchingEvent/Bid").isEmpty());
    }

    @Test
    public void anUpdateMustGoBelowTheCurrentRate() {
        // The event now has a current rate of 60 and survey status 5, and the pricing tab shows
        // that rate.
        pricingTab(RoleDetailsTest.EVENT.replace("\"currentRate\":\"\"", "\"currentRate\":\"60\""), 5);
        assertEquals("$60/Hour.", textOf(R.id.tv_1));
        tap(R.id.tv_update);
        rateScreen();
        // The update form is prefilled with the current rate as display text.
        assertEquals("$60/Hour", ((EditText) view(R.id.tv_select_your_rate)).getText().toString());
        // The maximum becomes $59, one below the current rate of 60.
        assertEquals("USD per hour (Min $50 / Max $59)", ((EditText) view(R.id.tv_select_your_rate)).getHint().toString());
        // The prefilled text "$60/Hour" is read as 60, which is above the lowered maximum.
        assertEquals("The rate must not exceed the maximum rate. (Max $59/Hour, Min $50/Hour)", submit("$60/Hour"));
        assertEquals("Set Rate to $59/Hour", submit("59"));
    }
}
