/*
 * Tests expressing interest in a role from its detail screen. On a plain role, the consider-me
 * button opens a confirmation screen without the acknowledgement box and posts the comment to the
 * invite endpoint. The role is then fetched again and offers undo. On an invited fixed-price role,
 * the pricing event needs its acknowledgement ticked before interest is posted to the
 * pricing-event endpoint. The last test covers a deactivated profile, whose reason text links to
 * account status with the reactivation date. It also covers a refused invite, which leaves the
 * confirmation screen up with the server's message.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.RoleDetails.ConfirmInterestFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.account.AccountStatusFragment;

import org.json.JSONObject;
import org.junit.Test;

public class InterestTest extends RoleTestBase {

    /** A fixed-price role whose pricing event the user has not answered yet. */
    static final String INVITED = role(1, RoleDetailsTest.FIXED + ",\"hasMatchingEvent\":true,"
            + "\"isMatchingEventInvited\":true,\"isInterestedInPricingEvent\":0");

    private void confirmScreen() {
        // The wait also needs the fragment's view, so later lookups by id do not run before its
        // layout exists.
        idleUntil(() -> shown() instanceof ConfirmInterestFragment && shown().getView() != null);
    }

    private void backOnTheRole() {
        // isVisible makes the wait end only once the role screen is in view again, not merely when
        // it is the shown fragment.
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && shown().isVisible());
    }

    @Test
    public void considerMeSendsTheInviteAndTheRoleThenOffersUndo() throws Exception {
        start();
        openRole(ROLE);
        // The button becomes clickable only after eligibility allows it; the last test shows it
        // unclickable for a deactivated profile.
        idleUntil(() -> view(R.id.btn_role_details_base_information_consider_me).isClickable());

        tap(R.id.btn_role_details_base_information_consider_me);
        confirmScreen();
        assertTrue(textOf(R.id.link_text).endsWith("To learn more, see our FAQs ."));
        assertEquals(View.GONE, view(R.id.ll_acknowledge).getVisibility());
        ((EditText) view(R.id.edit_interest)).setText("Available in May");
        // The refetched role reports that interest was expressed, inserted just before roleStatus,
        // and this is what the undo check below relies on.
        backend.put("GET", "api/Contractor/role/7", 200, ROLE.replace("\"roleStatus\"", "\"hasFreelancerExpressedInterest\":true,\"roleStatus\""));
        tap(R.id.confirm_btn);

        JSONObject invite = sent("POST", "api/Contractor/Role/Invite");
        assertEquals(7, invite.getInt("roleId"));
        assertEquals("42", invite.getString("profileId"));
        assertEquals("Available in May", invite.getString("comments"));
        backOnTheRole();
        // The second fetch of role 7 follows the invite, and undo appears with it.
        idleUntil(() -> requests("GET", "api/Contractor/role/7").size() == 2 && view(R.id.tv_undo).isShown());
    }

    @Test
    public void aPricingEventsInterestNeedsTheAcknowledgementForAFixedPrice() throws Exception {
        start();
        // Reuses the details test's event with paymentTypeId switched from 1 to 2, the fixed-price
        // case that needs the acknowledgement.
        backend.put("GET", "api/contractor/Profile/Role/7/MatchingEvent", 200, RoleDetailsTest.EVENT.replace("\"paymentTypeId\":1", "\"paymentTypeId\":2"));
        openRole(INVITED);
        idleUntil(() -> view(R.id.accept_pricing_event_view).isShown());

        tap(R.id.btn_i_am_interest);
        confirmScreen();
        assertEquals("Please confirm that you want to participate in this pricing event.", textOf(R.id.link_text));
        assertEquals(View.VISIBLE, view(R.id.ll_acknowledge).getVisibility());
        // Confirm is disabled until the acknowledgement box is ticked.
        assertFalse(view(R.id.confirm_btn).isEnabled());
        tap(view(R.id.chk_acknowledge));
        assertTrue(view(R.id.confirm_btn).isEnabled());
        tap(R.id.confirm_btn);

        JSONObject interest = sent("POST", "api/Contractor/PricingEvent/Interest");
        // pricingEventId 31 is the event id from the shared event reply.
        assertEquals(31, interest.getInt("pricingEventId"));
        assertTrue(interest.getBoolean("IsInterested"));
        assertTrue(interest.getBoolean("isTalentAcknowledged"));
        backOnTheRole();
    }

    @Test
    public void anIneligibleUserIsToldWhyAndARefusedInviteShowsTheServersMessage() throws Exception {
        start();
        // Personalization marks the profile as deactivated and gives the date it returns.
        backend.put("GET", "api/User/Personalization", 200, "{\"responseStatus\":1,\"isActive\":true,"
                + "\"isUserDeactivatedProfile\":true,\"reactivationDate\":\"03/01/2027\","
                + "\"eligibilityData\":{\"userStatus\":1,\"isProfileComplete\":true,\"isSurveyComplete\":true}}");
        openRole(ROLE);
        idleUntil(() -> view(R.id.tv_reactive_profile).isShown());
        TextView reason = (TextView) view(R.id.tv_reactive_profile);
        assertEquals("Your profile is invisible. Reactivate your profile if you're interest in this role.", reason.getText().toString());
        assertFalse(view(R.id.btn_role_details_base_information_consider_me).isClickable());
        Spanned link = (Spanned) reason.getText();
        // The reason text is a Spanned, and its first clickable span is invoked directly, as a tap
        // on the link would do.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(reason);
        idleUntil(() -> shown() instanceof AccountStatusFragment);
        // The reactivation date reaches the account status screen unchanged as an argument.
        assertEquals("03/01/2027", shown().getArguments().getString("reActiveDate"));
        assertTrue(shown().getArguments().getBoolean("isUserDeactiveDate"));

        main.onBackPressed();
        backOnTheRole();
        backend.put("GET", "api/User/Personalization", 200, "{\"responseStatus\":1,\"isActive\":true,"
                + "\"eligibilityData\":{\"userStatus\":2,\"isProfileComplete\":true,\"isSurveyComplete\":true}}");
        backend.put("POST", "api/Contractor/Role/Invite", 200, "{\"responseStatus\":2,\"responseMessage\":\"The role is closed.\"}");
        // Reopens role 7 through a link query instead of through search, now with eligibility data
        // that has no deactivation.
        openLink("redirectType=2&roleId=7");
        // The guards are chained so view() is called only once the button exists in the shown
        // fragment.
        idleUntil(() -> shown() instanceof RoleDetailsContainerFragment && shown().getView() != null
                && shown().getView().findViewById(R.id.btn_role_details_base_information_consider_me) != null
                && view(R.id.btn_role_details_base_information_consider_me).isClickable());
        tap(R.id.btn_role_details_base_information_consider_me);
        confirmScreen();
        tap(R.id.confirm_btn);
        idleUntil(() -> "The role is closed.".equals(toast()));
        assertTrue(shown() instanceof ConfirmInterestFragment);
    }
}
