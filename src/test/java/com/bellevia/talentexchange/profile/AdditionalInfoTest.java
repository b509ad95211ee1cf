/*
 * Covers the additional-information sections of the resume: publications, awards, patents,
 * affiliations, links, references and military service. Each is edited on its own screen and saved
 * by a POST to one shared path. The posted entry's rowState marks the change, and the tests show 1
 * for an added entry, 2 for an edited one and 3 for a removal. Tests open the profile through the
 * base class and reach an editor from the chooser, the resume or the see-all screen. They then
 * check the first entry of the posted list, the toasts, and what the resume lists after saving or
 * reloading.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseWebViewActivity;
import com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo.ResumeLinkAdapter;
import com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo.ResumeLinkViewHolder;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;
import com.bellevia.talentexchange.fragments.profile.AdditionalInfoFragment;
import com.bellevia.talentexchange.fragments.profile.AffiliationFragment;
import com.bellevia.talentexchange.fragments.profile.AwardFragment;
import com.bellevia.talentexchange.fragments.profile.LinksEditFragment;
import com.bellevia.talentexchange.fragments.profile.MilitaryServiceFragment;
import com.bellevia.talentexchange.fragments.profile.PatentFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileAdditionalInfoFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.PublicationFragment;
import com.bellevia.talentexchange.fragments.profile.ReferenceFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdditionalInfoTest extends ProfileTestBase {

    /**
     * Every save and removal in these tests posts here, so each one is read back from this single
     * path.
     */
    static final String STRENGTHS = "api/contractor/OtherStrengths";

    /** The first entry of a list in the last post of the additional information. */
    JSONObject posted(String list) throws Exception {
        // getJSONArray throws when the list is missing, so a post without that section fails the
        // test.
        return sent("POST", STRENGTHS).getJSONArray(list).getJSONObject(0);
    }

    @Test
    public void aFullLinkRowAndATitleRowBuiltInCodeShowWhatTheyAreGiven() {
        launchSignedIn();
        // The holder is built with no adapter and no parent view; fillData with TYPE_NORMAL shows
        // the content line and keeps its dot visible.
        ResumeLinkViewHolder link = new ResumeLinkViewHolder();
        View row = link.getConvertView(main, null);
        link.fillData("Portfolio", "example.com", "2019", ResumeLinkAdapter.TYPE_NORMAL);
        assertEquals("example.com", textOf(row.findViewById(R.id.experience_content)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.experience_dot).getVisibility());

        // Built with no attributes and style 0, the title view still shows the text it is given.
        RightImgTextView title = new RightImgTextView(main, null, 0);
        title.setContentText("Links");
        assertEquals("Links", textOf(title.findViewById(R.id.tv_content)));
    }

    @Test
    public void entriesAreAddedFromTheChooserAndShownInTheResume() throws Exception {
        ResumeFragment resume = openProfile();
        tapEdit(resume, R.id.resume_additional_info);
        // Each row holds the chooser entry, its editor class, the field to type in, the list name
        // in the post, and the key that field is sent under.
        Object[][] rows = {
                {R.id.profile_additional_publication, PublicationFragment.class, R.id.et_title, "publications", "nameOrTitle"},
                {R.id.profile_additional_awards, AwardFragment.class, R.id.et_title, "awards", "nameOrTitle"},
                {R.id.profile_additional_patents, PatentFragment.class, R.id.et_edit_name, "patents", "name"},
                {R.id.profile_additional_professional, AffiliationFragment.class, R.id.et_affilication_name, "professionalAffiliations", "affiliationName"},
                {R.id.profile_additional_links, LinksEditFragment.class, R.id.et_links_content, "linksAndUrls", "url"}};
        // One success answer serves all five saves.
        backend.put("POST", STRENGTHS, 200, OK);
        for (Object[] row : rows) {
            // Each pass begins on the chooser, so every save must lead back to it; a new entry is
            // posted with rowState 1.
            tap(view(shown(AdditionalInfoFragment.class), (Integer) row[0]));
            @SuppressWarnings("unchecked")
            Fragment editor = shown((Class<Fragment>) row[1]);
            type(view(editor, (Integer) row[2]), "Added " + row[3]);
            menu(R.id.first_item);
            JSONObject sent = posted((String) row[3]);
            assertEquals("Added " + row[3], sent.getString((String) row[4]));
            assertEquals(1, sent.getInt("rowState"));
        }
        shown(AdditionalInfoFragment.class);
        // The reload after leaving the chooser returns the base profile with its Audit Notes text
        // replaced, so the resume can show the new title only after that reload.
        backend.put("GET", "api/contractor/Profile", 200, PROFILE.replace("Audit Notes", "Added publications"));
        back();
        idleUntil(() -> texts(resume.getView()).contains("Added publications"));
    }

    @Test
    public void anAwardIsRemoved() throws Exception {
        ResumeFragment resume = openProfile();
        tapRow(resume, R.id.resume_awards, 0);
        AwardFragment editor = shown(AwardFragment.class);
        // A refused removal leaves the award being edited, so a later save updates it.
        backend.put("POST", STRENGTHS, 200, json("{'responseStatus':2}"));
        tap(view(editor, R.id.edit_exp_remove_school));
        confirm();
        // The removal posts rowState 3 even though the answer refuses it, and the rename that
        // follows posts rowState 2.
        assertEquals(3, posted("awards").getInt("rowState"));
        type(view(editor, R.id.et_title), "Renamed award");
        menu(R.id.first_item);
        assertEquals(2, posted("awards").getInt("rowState"));
        // A success answer with an empty awards list completes the removal: award 13 is posted
        // with rowState 3, the profile screen returns, and the profile is fetched again.
        backend.put("POST", STRENGTHS, 200, json("{'responseStatus':1,'awards':[]}"));
        int loads = count("GET", "api/contractor/Profile");
        tap(view(editor, R.id.edit_exp_remove_school));
        confirm();
        assertEquals(13, posted("awards").getInt("id"));
        assertEquals(3, posted("awards").getInt("rowState"));
        shown(ProfileFragment.class);
        idleUntil(() -> count("GET", "api/contractor/Profile") > loads);
    }

    @Test
    public void seeAllEditsAReferenceAndOpensALink() throws Exception {
        tap(view(openProfile(), R.id.btn_see_all));
        ProfileAdditionalInfoFragment all = shown(ProfileAdditionalInfoFragment.class);
        // The see-all screen lists the reference, and its edit is posted with rowState 2; the list
        // then shows the answer's position and company as "Manager, Globex".
        assertTrue(texts(all.getView()).contains("Sam Roe"));
        tapRow(all, R.id.resume_reference, 0);
        ReferenceFragment editor = shown(ReferenceFragment.class);
        backend.put("POST", STRENGTHS, 200, json("{'responseStatus':1,'freelancerReferences':["
                + "{'freelancerReferenceId':16,'referenceName':'Sam Roe','position':'Manager','company':'Globex'}]}"));
        type(view(editor, R.id.et_company), "Globex");
        menu(R.id.first_item);
        assertEquals("Globex", posted("freelancerReferences").getString("company"));
        assertEquals(2, posted("freelancerReferences").getInt("rowState"));
        shown(ProfileAdditionalInfoFragment.class);
        assertTrue(texts(all.getView()).contains("Manager, Globex"));

        // The first link's title starts the web page activity with the link's address as its url
        // extra.
        ListView links = view(all, R.id.resume_links).findViewById(R.id.resume_edit_list);
        links.getChildAt(0).findViewById(R.id.experience_title).performClick();
        Intent opened = nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/pat", opened.getStringExtra("url"));

        // The page loads the link; with its ssh extra, links load in place and mail goes to the help address.
        Activity page = Robolectric.buildActivity(BaseWebViewActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://example.com/pat", shadowOf(web).getLastLoadedUrl());
        // Progress 40 shows the bar, and 100 hides it as INVISIBLE rather than GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        // Returning true, the client handles the link itself by loading it in the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/next"));
        assertEquals("https://www.example.com/next", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:someone@example.com");
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + page.getString(R.string.help_email), mail.getDataString());
    }

    @Test
    public void militaryServiceIsAddedWithItsBranch() throws Exception {
        tapEdit(openProfile(), R.id.resume_additional_info);
        tap(view(shown(AdditionalInfoFragment.class), R.id.profile_additional_military));
        MilitaryServiceFragment editor = shown(MilitaryServiceFragment.class);
        // The branch spinner holds three entries; position 2 is posted as the string "2" in
        // militaryBranchId, along with the rank and isServedInMilitary true.
        Spinner branch = view(editor, R.id.sp_army);
        assertEquals(3, branch.getAdapter().getCount());
        branch.setSelection(2, false);
        type(view(editor, R.id.input_edit_rank), "Captain");
        backend.put("POST", STRENGTHS, 200, json("{'responseStatus':1,'militaryServices':[{'freelancerMilitaryServiceId':40}]}"));
        menu(R.id.first_item);
        JSONObject sent = posted("militaryServices");
        assertEquals("2", sent.getString("militaryBranchId"));
        assertEquals("Captain", sent.getString("rank"));
        assertTrue(sent.getBoolean("isServedInMilitary"));
        // Once a service is saved, the chooser's military entry is disabled.
        shown(AdditionalInfoFragment.class);
        assertTrue(!view(shown(), R.id.profile_additional_military).isEnabled());
    }

    @Test
    public void datesEmailsAndPhonesAreCheckedBeforeSaving() {
        ResumeFragment resume = openProfile();
        for (Object[] row : new Object[][] {{R.id.resume_publication, PublicationFragment.class}, {R.id.resume_awards, AwardFragment.class}}) {
            // Resetting the toasts keeps toast() from returning the first pass's message in the
            // second.
            ShadowToast.reset();
            tapRow(resume, (Integer) row[0], 0);
            @SuppressWarnings("unchecked")
            Fragment editor = shown((Class<Fragment>) row[1]);
            // A date in 2099 lies in the future and is refused with date_time_error; leaving and
            // confirming discards the edit and returns to the profile.
            ResumeSectionsTest.pickMonth(view(editor, R.id.dp_edit_date), 2099, 1);
            menu(R.id.first_item);
            assertEquals(string(R.string.date_time_error), toast());
            back();
            confirm();
            shown(ProfileFragment.class);
        }
        tap(view(resume, R.id.btn_see_all));
        tapRow(shown(ProfileAdditionalInfoFragment.class), R.id.resume_reference, 0);
        ReferenceFragment reference = shown(ReferenceFragment.class);
        // An address with nothing after the at sign is refused first, then ten digits without
        // dashes fail the phone format, and none of these saves reaches the backend.
        type(view(reference, R.id.et_email), "sam@");
        menu(R.id.first_item);
        assertEquals(string(R.string.invalid_email_address), toast());
        type(view(reference, R.id.et_email), "sam@example.com");
        type(view(reference, R.id.et_phone), "5125550101");
        menu(R.id.first_item);
        assertEquals(string(R.string.phone_format), toast());
        assertEquals(0, count("POST", STRENGTHS));
    }
}
