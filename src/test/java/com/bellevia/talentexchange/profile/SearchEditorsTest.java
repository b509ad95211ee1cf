/*
 * Drives the profile's certification, language and skill editors through their search screens.
 * Each test opens the resume, taps an edit entry and opens the search fragment. It sets the search
 * reply on backend, types text, taps a result row, then saves from the menu. Finally it checks the
 * JSON posted to the save endpoint and the text the resume shows afterwards. searchAndPick waits
 * until the list shows the wanted text before it scans the rows, so the search reply must be set
 * before it is called. In these cases a posted row carries rowState 1 when it is new and 3 when it
 * is removed, and a refused save keeps the editor on screen.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.profile.CertificationSearchFragmentViews;
import com.bellevia.talentexchange.fragments.profile.EditCertificationFragment;
import com.bellevia.talentexchange.fragments.profile.EditSkillFragment;
import com.bellevia.talentexchange.fragments.profile.LanguageEditFragment;
import com.bellevia.talentexchange.fragments.profile.LanguageSearchFragmentViews;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;
import com.bellevia.talentexchange.fragments.profile.SearchSkillFragmentViews;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SearchEditorsTest extends ProfileTestBase {

    /** Types into the search box and picks the row the answer shows with this text. */
    void searchAndPick(android.support.v4.app.Fragment search, String text, String pick) {
        // Typing is what makes the fragment send the search, so the reply for the search endpoint
        // has to be in place before this call.
        type(view(search, R.id.additional_filter_text), text);
        ListView list = view(search, R.id.additional_filter_list);
        // The rows exist only once the reply has been shown, so the scan below waits on the whole
        // list's text first.
        idleUntil(() -> texts(list).contains(pick));
        // Only the child views laid out now are scanned, so the wanted row must be on screen; the
        // first row whose texts contain the text is tapped, and if none does the method returns
        // without tapping.
        for (int row = 0; row < list.getChildCount(); row++) {
            if (texts(list.getChildAt(row)).contains(pick)) {
                tapRow(list, row);
                return;
            }
        }
    }

    @Test
    public void aCertificationIsSearchedPickedAndSaved() throws Exception {
        ResumeFragment resume = openProfile();
        tapEdit(resume, R.id.resume_certification);
        EditCertificationFragment editor = shown(EditCertificationFragment.class);
        touch(view(editor, R.id.tv_edit_certification_title));
        CertificationSearchFragmentViews search = shown(CertificationSearchFragmentViews.class);
        // Set once the search screen is up and before typing, so the search sent by searchAndPick
        // gets this one-row answer.
        backend.put("POST", "api/Search/Certification", 200, json("{'responseStatus':1,'filters':[{'id':'41','value':'CISA','code':'CISA'}]}"));
        searchAndPick(search, "CIS", "CISA");
        // The request carries the typed text "CIS", not the picked value "CISA".
        assertEquals("CIS", sent("POST", "api/Search/Certification").getString("searchText"));
        // Picking a row returns to the editor that was captured earlier, which now shows the
        // picked value as its title.
        shown(EditCertificationFragment.class);
        assertEquals("CISA", textOf(view(editor, R.id.tv_edit_certification_title)));
        // The save reply lists both the CPA row and the new CISA row, and the resume is checked
        // against it below.
        backend.put("POST", "api/contractor/OtherStrengths", 200, json("{'responseStatus':1,'certifications':["
                + "{'id':9,'nameOrTitle':'CPA','certificationId':'31'},{'id':20,'nameOrTitle':'CISA','certificationId':'77'}]}"));
        type(view(editor, R.id.et_edit_certification_location), "77");
        menu(R.id.first_item);
        // Only the first posted certification is checked: the new CISA row, marked rowState 1.
        JSONObject sent = sent("POST", "api/contractor/OtherStrengths").getJSONArray("certifications").getJSONObject(0);
        assertEquals("CISA", sent.getString("nameOrTitle"));
        assertEquals(1, sent.getInt("rowState"));
        shown(ProfileFragment.class);
        // The resume fragment captured at the start is reused, and after the save it lists the new
        // certification.
        assertTrue(texts(resume.getView()).contains("CISA"));
    }

    @Test
    public void aLanguageIsSearchedPickedAndSaved() throws Exception {
        ResumeFragment resume = openProfile();
        tapEdit(resume, R.id.resume_language);
        LanguageEditFragment editor = shown(LanguageEditFragment.class);
        // tv_add_new starts a new language row by opening the search screen.
        tap(view(editor, R.id.tv_add_new));
        LanguageSearchFragmentViews search = shown(LanguageSearchFragmentViews.class);
        backend.put("POST", "api/Search/Language", 200, json("{'responseStatus':1,'filters':[{'id':'4','value':'French','code':'fr'}]}"));
        searchAndPick(search, "Fre", "French");
        shown(LanguageEditFragment.class);
        backend.put("POST", "api/contractor/OtherStrengths", 200, json("{'responseStatus':1,'freelancerLanguages':["
                + "{'id':11,'languageId':3,'language':'Spanish'},{'id':21,'languageId':4,'language':'French'}]}"));
        menu(R.id.first_item);
        JSONArray sent = sent("POST", "api/contractor/OtherStrengths").getJSONArray("freelancerLanguages");
        // Two entries are posted, with the picked French row last at index 1 and marked rowState
        // 1.
        assertEquals(2, sent.length());
        assertEquals("French", sent.getJSONObject(1).getString("language"));
        assertEquals(1, sent.getJSONObject(1).getInt("rowState"));
        shown(ProfileFragment.class);
        assertTrue(texts(resume.getView()).contains("French"));
    }

    @Test
    public void aSkillIsSearchedPickedAndSaved() throws Exception {
        ResumeFragment resume = openProfile();
        tapEdit(resume, R.id.resume_skill);
        EditSkillFragment editor = shown(EditSkillFragment.class);
        tap(view(editor, R.id.tv_add_new));
        SearchSkillFragmentViews search = shown(SearchSkillFragmentViews.class);
        // An empty answer lists nothing.
        backend.put("POST", "api/Search/Skill", 200, "");
        // With an empty reply nothing is listed, but two letters are already enough to send a
        // skill search.
        type(view(search, R.id.additional_filter_text), "Ta");
        // Fetches the request that the two-letter text produced.
        request("POST", "api/Search/Skill");
        backend.put("POST", "api/Search/Skill", 200, json("{'responseStatus':1,'filters':[{'id':'56','value':'Tax law'}]}"));
        searchAndPick(search, "Tax", "Tax law");
        shown(EditSkillFragment.class);
        // The skills save reply is a JSON array wrapping the status object, unlike the object
        // replies of the other editors.
        backend.put("POST", "api/contractor/Skills", 200, json("[{'responseStatus':1,'skills':["
                + "{'id':10,'name':'Auditing'},{'id':22,'name':'Tax law'}]}]"));
        menu(R.id.first_item);
        // The skills body is a top-level array, so it is parsed from bodyText rather than read
        // through sent.
        JSONArray sent = new JSONArray(request("POST", "api/contractor/Skills").bodyText());
        assertEquals("Tax law", sent.getJSONObject(1).getString("name"));
        assertEquals(1, sent.getJSONObject(1).getInt("rowState"));
        shown(ProfileFragment.class);
        // The resume numbers its skills, and Tax law comes second after Auditing, so it shows as
        // "2. Tax law".
        assertTrue(texts(resume.getView()).contains("2. Tax law"));
    }

    @Test
    public void certificationSearchStartsAtThreeLettersAndKeepsTypedText() throws Exception {
        tapEdit(openProfile(), R.id.resume_certification);
        EditCertificationFragment editor = shown(EditCertificationFragment.class);
        touch(view(editor, R.id.tv_edit_certification_title));
        CertificationSearchFragmentViews search = shown(CertificationSearchFragmentViews.class);
        ListView list = view(search, R.id.additional_filter_list);
        // Two letters must not search: no request goes out and the list keeps a single row.
        type(view(search, R.id.additional_filter_text), "CP");
        idle();
        assertEquals(0, count("POST", "api/Search/Certification"));
        assertEquals(1, list.getAdapter().getCount());
        backend.put("POST", "api/Search/Certification", 200, json("{'responseStatus':1,'filters':[{'id':'31','value':'CPA'}]}"));
        type(view(search, R.id.additional_filter_text), "CPA");
        // At three letters the search runs, and the wait ends only when CPA is shown and the list
        // holds exactly one row.
        idleUntil(() -> texts(list).contains("CPA") && list.getAdapter().getCount() == 1);
        // The filters list is empty, yet the typed text can still be picked from the list and
        // becomes the title.
        backend.put("POST", "api/Search/Certification", 200, json("{'responseStatus':1,'filters':[]}"));
        searchAndPick(search, "Zeta Cert", "Zeta Cert");
        shown(EditCertificationFragment.class);
        assertEquals("Zeta Cert", textOf(view(editor, R.id.tv_edit_certification_title)));
    }

    @Test
    public void removedSkillsAreSentAsDeletedAndAServerRefusalIsShown() throws Exception {
        tapEdit(openProfile(), R.id.resume_skill);
        EditSkillFragment editor = shown(EditSkillFragment.class);
        RecyclerView rows = view(editor, R.id.recyclerview);
        tap(view(editor, R.id.tv_add_new));
        // This result row has a value but no id.
        backend.put("POST", "api/Search/Skill", 200, json("{'responseStatus':1,'filters':[{'value':'Tax law'}]}"));
        searchAndPick(shown(SearchSkillFragmentViews.class), "Tax", "Tax law");
        shown(EditSkillFragment.class);
        // Long-presses Tax law at index 1 first and then Auditing at index 0, confirming each
        // removal; working upward keeps row 0 at its index while row 1 goes away.
        for (int row = 1; row >= 0; row--) {
            rows.getChildAt(row).findViewById(R.id.item_layout).performLongClick();
            confirm();
        }
        // responseStatus 2 is a refusal, and its responseMessage is what the toast must show.
        backend.put("POST", "api/contractor/Skills", 200, json("[{'responseStatus':2,'responseMessage':'At least one skill is needed.'}]"));
        menu(R.id.first_item);
        JSONArray sent = new JSONArray(request("POST", "api/contractor/Skills").bodyText());
        // Only Auditing is posted, with rowState 3: Tax law was added and removed before any save,
        // so nothing is sent for it.
        assertEquals(1, sent.length());
        assertEquals("Auditing", sent.getJSONObject(0).getString("name"));
        assertEquals(3, sent.getJSONObject(0).getInt("rowState"));
        idleUntil(() -> "At least one skill is needed.".equals(toast()));
        // A refused save keeps the skill editor on screen instead of returning to the profile.
        assertEquals(EditSkillFragment.class, shown().getClass());
    }
}
