/*
 * Exercises the contact editor reached from the resume: a location chosen through the Places
 * autocomplete search, the phone format check, the work authorization choice, and the save posted
 * to the contact path. Each test checks the posted contactInfo and what the screen, toast or
 * drawer shows after the backend's answer.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.profile.EditContractFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;
import com.bellevia.talentexchange.fragments.profile.SearchLocationFilterFragment;

import org.json.JSONObject;
import org.junit.Test;

import standin.BackendServer;

public class ContactTest extends ProfileTestBase {

    /**
     * The location search queries this Places autocomplete path as the user types.
     */
    static final String PLACES = "maps/api/place/autocomplete/json";

    @Test
    public void contactDetailsAreEditedWithALocationFromPlaces() throws Exception {
        ResumeFragment resume = openProfile();
        tap(view(resume, R.id.img_edit_contact));
        EditContractFragment editor = shown(EditContractFragment.class);
        type(view(editor, R.id.et_title), "Audit Director");
        touch(view(editor, R.id.et_location));
        SearchLocationFilterFragment search = shown(SearchLocationFilterFragment.class);
        backend.put("GET", PLACES, 200, json("{'status':'OK','predictions':[{'description':'Dallas, TX'},{'description':'Dalhart, TX'}]}"));
        type(view(search, R.id.additional_filter_text), "D");
        ListView cities = view(search, R.id.additional_filter_list);
        // Two predictions fill the list with two cities, and the query starts with the typed text
        // and a cities-only types value.
        idleUntil(() -> cities.getAdapter().getCount() == 2);
        BackendServer.Recorded asked = request("GET", PLACES);
        assertTrue(asked.query, asked.query.startsWith("input=D&types=(cities)"));
        // Picking the first city returns to the editor with its full description in the location
        // field.
        shadowOf(cities).performItemClick(0);
        shown(EditContractFragment.class);
        assertEquals("Dallas, TX", textOf(view(editor, R.id.et_location)));

        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json("{'responseStatus':1,'responseMessage':'Saved',"
                + "'contactInfo':{'title':'Audit Director','city':'Dallas','stateName':'TX','phone':'512-555-0100','email':'pat@example.com'}}"));
        menu(R.id.first_item);
        // The saved location is split into city Dallas and stateName TX.
        JSONObject contact = sent("POST", "api/contractor/ContactAndAvailability").getJSONObject("contactInfo");
        assertEquals("Audit Director", contact.getString("title"));
        assertEquals("Dallas", contact.getString("city"));
        assertEquals("TX", contact.getString("stateName"));
        assertTrue(contact.getBoolean("isUSWorkAuthorize"));
        shown(ProfileFragment.class);
        assertEquals("Saved", toast());
        // The resume joins the answer's city and state as "Dallas ,TX", and the drawer header
        // takes the new title.
        assertTrue(texts(resume.getView()).contains("Audit Director"));
        assertTrue(texts(resume.getView()).contains("Dallas ,TX"));
        assertEquals("Audit Director", ((android.widget.TextView) main.findViewById(R.id.drawer_menu_header_user_title)).getText().toString());
    }

    @Test
    public void anEmailChangedAloneIsSaved() throws Exception {
        tap(view(openProfile(), R.id.img_edit_contact));
        // Changing only the email is enough to send a save.
        type(view(shown(EditContractFragment.class), R.id.et_email), "pat.roe@example.com");
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json("{'responseStatus':1,'responseMessage':'Saved',"
                + "'contactInfo':{'title':'Auditor','city':'Austin','stateName':'TX','phone':'512-555-0100','email':'pat.roe@example.com'}}"));
        menu(R.id.first_item);
        assertEquals("pat.roe@example.com", sent("POST", "api/contractor/ContactAndAvailability").getJSONObject("contactInfo").getString("email"));
    }

    @Test
    public void thePhoneIsCheckedAndANoForWorkAuthorizationIsSent() throws Exception {
        tap(view(openProfile(), R.id.img_edit_contact));
        EditContractFragment editor = shown(EditContractFragment.class);
        // Ten digits with no dashes are refused with the phone_format toast; the same number with
        // dashes is accepted later.
        type(view(editor, R.id.et_phone), "5125550199");
        menu(R.id.first_item);
        assertEquals(string(R.string.phone_format), toast());
        Spinner authorized = view(editor, R.id.location_authorized_spinner);
        // Spinner position 2 answers no: the failure note appears, the location block is hidden,
        // and the save sends isUSWorkAuthorize false.
        authorized.setSelection(2, false);
        idle();
        assertEquals(View.VISIBLE, view(editor, R.id.location_authorized_failed).getVisibility());
        assertEquals(View.GONE, view(editor, R.id.layout_location).getVisibility());
        type(view(editor, R.id.et_phone), "512-555-0199");
        // Status 2 shows the answer's message and leaves the editor open.
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json("{'responseStatus':2,'responseMessage':'Phone in use.'}"));
        menu(R.id.first_item);
        JSONObject contact = sent("POST", "api/contractor/ContactAndAvailability").getJSONObject("contactInfo");
        assertFalse(contact.getBoolean("isUSWorkAuthorize"));
        assertEquals("512-555-0199", contact.getString("phone"));
        idleUntil(() -> "Phone in use.".equals(toast()));
        assertEquals(EditContractFragment.class, shown().getClass());
    }

    @Test
    public void placesAnswersWithoutMatchesOrWithAnErrorShowNoCities() {
        tap(view(openProfile(), R.id.img_edit_contact));
        touch(view(shown(EditContractFragment.class), R.id.et_location));
        SearchLocationFilterFragment search = shown(SearchLocationFilterFragment.class);
        View empty = view(search, R.id.search_empty_layout);
        // ZERO_RESULTS shows the empty layout; an answer with an error status and no predictions
        // hides it again and leaves the list empty.
        backend.put("GET", PLACES, 200, json("{'status':'ZERO_RESULTS','predictions':[]}"));
        type(view(search, R.id.additional_filter_text), "Q");
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        backend.put("GET", PLACES, 200, json("{'status':'REQUEST_DENIED'}"));
        type(view(search, R.id.additional_filter_text), "Qz");
        // Waiting for the second Places request keeps the next checks from reading the state left
        // by the first answer.
        idleUntil(() -> count("GET", PLACES) == 2);
        idleUntil(() -> empty.getVisibility() == View.GONE);
        assertEquals(0, ((ListView) view(search, R.id.additional_filter_list)).getAdapter().getCount());
    }
}
