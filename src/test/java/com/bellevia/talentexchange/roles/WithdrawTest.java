/*
 * Robolectric tests for withdrawing interest in a role, each driven through the RoleTestBase
 * helpers. Each test opens a role's details, taps the withdraw link, picks a reason in the spinner
 * and confirms. It then checks the JSON body posted to the server and the return to the role
 * details. The two private helpers first wait for the withdraw fragment to have an inflated view,
 * then change the spinner and let the main looper run, so the view lookups that follow see the
 * updated screen.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.WithdrawInterestFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WithdrawTest extends RoleTestBase {

    private void withdrawScreen() {
        // Both conditions are needed because the fragment can already be the shown one before its
        // view exists, and the lookups that follow need that view.
        idleUntil(() -> shown() instanceof WithdrawInterestFragment && shown().getView() != null);
    }

    private void reason(int position) {
        ((Spinner) view(R.id.select_reason_spinner)).setSelection(position);
        // Idling lets the spinner's selection listener run, so the free-text field and date picker
        // show or hide for the new reason before anything is asserted.
        idle();
    }

    @Test
    public void undoAsksForAReasonAndRemovesTheRole() throws Exception {
        start();
        // Inserting the interest flag just before roleStatus in the role JSON gives a role the
        // freelancer already showed interest in, which the test expects to show the undo link.
        openRole(ROLE.replace("\"roleStatus\"", "\"hasFreelancerExpressedInterest\":true,\"roleStatus\""));
        idleUntil(() -> view(R.id.tv_undo).isShown());

        tap(R.id.tv_undo);
        withdrawScreen();
        // Position 2 is the reason the test expects to reveal the free-text field, and the removal
        // then carries isOther true with the typed text as comments.
        reason(2);
        assertEquals(View.VISIBLE, view(R.id.edit_others).getVisibility());
        ((EditText) view(R.id.edit_others)).setText("Found another role");
        tap(R.id.confirm_btn);

        JSONObject removal = sent("POST", "api/Contractor/Role/Remove");
        assertEquals(7, removal.getInt("roleId"));
        assertEquals("Found another role", removal.getString("comments"));
        assertTrue(removal.getBoolean("isOther"));
        // Two GETs of role 7 mean the details were loaded once on opening and again after the
        // removal.
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && shown().isVisible()
                && requests("GET", "api/Contractor/role/7").size() == 2);
    }

    @Test
    public void leavingAnEndedPricingEventSendsTheDateOfAvailability() throws Exception {
        start();
        // Changing the event's status value in the shared event JSON gives the state whose
        // ended-event description is asserted below.
        backend.put("GET", "api/contractor/Profile/Role/7/MatchingEvent", 200,
                RoleDetailsTest.EVENT.replace("\"matchingEventStatus\":3", "\"matchingEventStatus\":4"));
        openRole(RoleDetailsTest.EVENT_ROLE);
        idleUntil(() -> view(R.id.withdraw_interest_view).isShown());
        assertEquals("This pricing event has ended. The Engagement Manager is currently making a decision.",
                textOf(R.id.tv_title_description));

        tap(R.id.tv_excuse);
        withdrawScreen();
        assertEquals("Changed your mind? No problem. We'd love to know why you're no longer interested.", textOf(R.id.tv_descption));
        // Position 1 hides the free-text field and shows the availability date picker instead, so
        // isOther is sent false.
        reason(1);
        assertEquals(View.GONE, view(R.id.edit_others).getVisibility());
        assertTrue(view(R.id.next_date_pick).isShown());
        // The day the user picks in the picker's calendar.
        ((CustomDatePicker) view(R.id.expiration_date_pick)).OnDateSelected(new GregorianCalendar(2027, Calendar.MARCH, 15));
        tap(R.id.confirm_btn);

        JSONObject answer = sent("POST", "api/Contractor/PricingEvent/Interest");
        assertEquals(31, answer.getInt("pricingEventId"));
        // The test expects this key with a capital I, unlike the other keys in the same body.
        assertFalse(answer.getBoolean("IsInterested"));
        assertFalse(answer.getBoolean("isOther"));
        // The picked calendar day is sent as month/day/year, with the month and day zero-padded to
        // two digits.
        assertEquals("03/15/2027", answer.getString("availableDate"));
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && shown().isVisible());
    }
}
