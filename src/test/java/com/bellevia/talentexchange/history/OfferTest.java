/*
 * Covers the offer screens for role 301, reached from a dashboard message or an opened link. They
 * show the rate and contacts and the letter, and they handle accepting, and declining with
 * reasons. Tests set backend answers before launching, then read back what the app posted with
 * sent, which picks a request by its number, counting from 1. Variants of the shared offer switch
 * the status to accepted, the payment type to fixed price, or the version to 0.
 */
package com.bellevia.talentexchange.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.dashboard.MapFragment;
import com.bellevia.talentexchange.fragments.offerdetails.OfferDeclinedFragment;
import com.bellevia.talentexchange.fragments.offerdetails.OfferDetailsFragment;
import com.bellevia.talentexchange.fragments.offerdetails.OfferLetterFragment;

import org.json.JSONObject;
import org.junit.Test;

public class OfferTest extends HistoryTestBase {

    static final String PRE_CHECK = "{\"responseStatus\":1,\"workArrangement\":{\"status\":\"Complete\",\"surveyStatusId\":5}}";

    /** The dashboard's message about the offer of role 301, and its button tapped. */
    void openFromTheDashboard(String offer) {
        // The message's button text is what the test taps, and roleID 301 ties it to the offer
        // endpoint below.
        backend.put("api/Dashboard/Contractor/Message", "{\"responseStatus\":1,\"messages\":[{\"messageHeader\":\"You have an offer\","
                + "\"messageDescription\":\"Audit Lead\",\"buttonText\":\"View offer\",\"buttonLink\":\"offer\",\"roleID\":301,\"destinationTypeId\":9}]}");
        backend.put("api/Contractor/Role/301/Offer", offer);
        backend.put("api/Contractor/PreCheck", PRE_CHECK);
        launchSignedIn();
        tap("View offer");
        assertTrue(shown() instanceof OfferDetailsFragment);
        // The offer detail loads asynchronously; its location line shows that it has arrived.
        await("Location Boston");
    }

    @Test
    public void anOfferFromTheDashboardShowsItsLetterAndAcceptPostsIt() throws Exception {
        openFromTheDashboard(OFFER);
        assertTrue(showing("$100/Hour"));
        // From rate 100 the text quotes 94.25, the same share the fixed-price test expects as
        // 9425.00 of 10000.
        assertTrue(showing("Under Business Services, the rate funded to your business would be $94.25/Hour."));

        tap(R.id.ll_offer_letter);
        assertTrue(shown() instanceof OfferLetterFragment);
        await("Role Selection Letter");
        assertTrue(showing("Hello Pat,"));
        back();

        tap(R.id.btn_role_details_base_information_consider_me);
        // confirm returns the dialog's message and accepts it; the accept post is read after that.
        assertEquals("Are you sure you want to accept this role?", confirm());
        JSONObject accept = sent("POST", "api/Contractor/Offer/Accept", 1);
        assertEquals(301, accept.getInt("roleId"));
        assertEquals("42", accept.getString("profileId"));
        // For this hourly offer the acknowledgement field is left out of the accept body.
        assertFalse(accept.has("isPwcUserAcknowledged"));
        idleUntil(() -> shown() instanceof ContractorDashboardFragment);
    }

    @Test
    public void anAcceptedOfferFromALinkShowsTheContactsPhonesAndMapsTheWorkLocation() throws Exception {
        // Status 2 marks the offer as accepted, and an acceptance date is inserted just before
        // workLocation.
        backend.put("api/Contractor/Role/301/Offer", OFFER.replace("\"offerStatusType\":1", "\"offerStatusType\":2")
                .replace("\"workLocation\"", "\"offerAcceptedDate\":\"06/01/2019 09:00:00 AM\",\"workLocation\""));
        backend.put("api/Contractor/PreCheck", PRE_CHECK);
        backend.put("api/Contractor/Profile/GetPwcUserPhone", "{\"responseStatus\":1,\"phones\":[{\"value\":\"555-0101\"}],"
                + "\"organizations\":[{\"title\":\"Senior Manager\"}]}");
        launchSignedIn();
        // The link uses redirect type 9 with the role id, and it is expected to open the same
        // offer detail as the dashboard message.
        openLink("redirectType=9&roleId=301");

        assertTrue(shown() instanceof OfferDetailsFragment);
        await("You accepted this role on 06/01/2019.");
        await("555-0199");
        assertTrue(showing("Dana Fox"));
        assertTrue(showing("555-0101"));
        assertTrue(showing("Senior Manager"));
        // The phone lookup is posted twice: first with the manager's email, then with the point of
        // contact's email.
        assertEquals("dana@example.com", sent("POST", "api/Contractor/Profile/GetPwcUserPhone", 1).getString("emailAddr"));
        assertEquals("sam@example.com", sent("POST", "api/Contractor/Profile/GetPwcUserPhone", 2).getString("emailAddr"));

        tap("1 Main St, Boston");
        assertTrue(shown() instanceof MapFragment);
        // Tapping the work location opens the map fragment, with the address passed in its
        // arguments.
        assertEquals("1 Main St, Boston", shown().getArguments().getString("EXTRA_ADDRESS"));
    }

    @Test
    public void anAcceptedOfferWithoutDatesOrManagerPhonesStillShowsAndStopsLoading() {
        // The start and end dates are removed, and the phone lookup answers with empty lists.
        backend.put("api/Contractor/Role/301/Offer", OFFER.replace("\"offerStatusType\":1", "\"offerStatusType\":2")
                .replace("\"startDate\":\"2019-06-01T00:00:00\",\"endDate\":\"2019-09-01T00:00:00\",", ""));
        backend.put("api/Contractor/PreCheck", PRE_CHECK);
        backend.put("api/Contractor/Profile/GetPwcUserPhone", "{\"responseStatus\":1,\"phones\":[],\"organizations\":[]}");
        launchSignedIn();
        openLink("redirectType=9&roleId=301");

        assertTrue(shown() instanceof OfferDetailsFragment);
        await("Location Boston");
        // The test waits for the first phone lookup to arrive; after it the loading dialog must be
        // gone, even though no phone came back.
        request("POST", "api/Contractor/Profile/GetPwcUserPhone", 1);
        assertNull(shown().getChildFragmentManager().findFragmentByTag("loadingDialog"));
    }

    @Test
    public void decliningPostsThePickedReasonsAndTheComment() throws Exception {
        backend.put("api/Contractor/Offer/Decline/Reasons", "{\"responseStatus\":1,\"reasons\":[{\"id\":1,\"value\":\"Rate too low\"},"
                + "{\"id\":2,\"value\":\"Dates do not fit\"},{\"id\":9,\"value\":\"Other\"}]}");
        openFromTheDashboard(OFFER);
        tap("Decline");
        assertTrue(shown() instanceof OfferDeclinedFragment);
        // Opening the decline screen posts the role id to fetch the reasons.
        JSONObject reasonsFor = sent("POST", "api/Contractor/Offer/Decline/Reasons", 1);
        assertEquals(301, reasonsFor.getInt("roleId"));
        await("Rate too low");
        // The decline button stays disabled and the comment area stays hidden until a reason is
        // picked.
        assertFalse(view(R.id.btn_decline).isEnabled());
        assertFalse(view(R.id.ll_content).isShown());

        tap("Rate too low");
        tap("Other");
        ((EditText) view(R.id.et_content)).setText("Found another role");
        // A responseStatus of 2 keeps the decline screen open; the second try, answered with 1,
        // succeeds.
        backend.put("api/Contractor/Offer/Decline", "{\"responseStatus\":2}");
        tap(R.id.btn_decline);
        assertTrue(shown() instanceof OfferDeclinedFragment);
        backend.put("api/Contractor/Offer/Decline", "{\"responseStatus\":1}");
        tap(R.id.btn_decline);

        // Index 1 is the first decline post, from the refused attempt, and it already carries both
        // reasons and the comment.
        JSONObject decline = sent("POST", "api/Contractor/Offer/Decline", 1);
        assertEquals(301, decline.getInt("roleId"));
        assertEquals("42", decline.getString("profileId"));
        assertEquals("Found another role", decline.getString("comment"));
        assertEquals(2, decline.getJSONArray("selectedReasons").length());
        // The reason ids 1 and 9 are accepted in either order.
        assertTrue(decline.getJSONArray("selectedReasons").toString().matches("\\[(1,9|9,1)\\]"));
        idleUntil(() -> shown() instanceof ContractorDashboardFragment);
    }

    @Test
    public void aFixedPriceOfferNeedsTheAcknowledgementAndARefusalShowsTheServersMessage() throws Exception {
        backend.put("api/Contractor/Offer/Accept", "{\"responseStatus\":2,\"responseMessage\":\"This offer has expired.\"}");
        // Fixed price with a total of 10000 and one milestone, and a version of 4 instead of 3.
        openFromTheDashboard(OFFER.replace("\"paymentTypeId\":1", "\"paymentTypeId\":2,\"totalOfferPrice\":10000,"
                + "\"milestoneDeliverables\":[{\"milestoneDeliverableType\":\"Design\",\"offerPrice\":4000}]")
                .replace("\"versionNumber\":3", "\"versionNumber\":4"));
        assertTrue(showing("the amount funded to your business would be $9425.00."));
        // Accept stays disabled until the acknowledgement box is ticked.
        assertFalse(view(R.id.btn_role_details_base_information_consider_me).isEnabled());

        tap(R.id.chk_acknowledge);
        tap(R.id.btn_role_details_base_information_consider_me);
        confirm();
        assertTrue(sent("POST", "api/Contractor/Offer/Accept", 1).getBoolean("isPwcUserAcknowledged"));
        // The server's refusal message appears in a dialog, and the offer screen stays shown.
        awaitDialog("This offer has expired.");
        assertTrue(shown() instanceof OfferDetailsFragment);
    }

    @Test
    public void theLetterOfAnOfferWithoutVersionQuotesTheRateLessTheBusinessServicesFee() {
        // With version 0, both the detail and the letter word the rate as a final rate inclusive
        // of the fee, quoting 94.25 from 100.
        openFromTheDashboard(OFFER.replace("\"versionNumber\":3", "\"versionNumber\":0"));
        await("Your final rate, inclusive of the fee would be $94.25/Hour.");
        tap(R.id.ll_offer_letter);
        await("Role Selection Letter");
        assertTrue(showing("Your final rate, inclusive of the fee would be $94.25/Hour."));
    }
}
