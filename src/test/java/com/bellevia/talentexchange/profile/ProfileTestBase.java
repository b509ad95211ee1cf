/*
 * Shared base for the profile tests. serverHolds stubs the GET answers the dashboard and profile
 * tabs read, and openProfile signs in and opens My Profile from the drawer. resume() then waits
 * until the ResumeFragment page inside the container fragment exists and has a view. Subclasses
 * use the other helpers to tap section icons and rows, to take the chooser the main activity
 * started, and to read the visible texts of a view tree in order.
 */
package com.bellevia.talentexchange.profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in start with a profile on the server, and the steps a user takes through its screens.
 */
public abstract class ProfileTestBase extends AppTestBase {

    /** The profile as api/contractor/Profile answers it: one entry in each section. */
    static final String PROFILE = json("{'responseStatus':1,'profile':{'profileId':42,'profileName':'Pat Lee','title':'Auditor',"
            + "'summary':'Ten years of audit work.','location':'Austin ,TX',"
            + "'eligibilityData':{'userStatus':2,'isProfileComplete':true,'isSurveyComplete':true,'isAuthorize':true},"
            + "'preference':{'billRate':95,'rateDuration':'Hour','travelPercentage':'25%','overtime':'Yes','travelPreference':'Within state'},"
            + "'contactInfo':{'city':'Austin','stateName':'TX','email':'pat@example.com','phone':'512-555-0100','title':'Auditor'},"
            + "'workExperinces':[{'id':7,'profileId':42,'role':'Senior Auditor','company':'Acme','startDate':'2015-01-01T00:00:00','endDate':'2019-06-01T00:00:00'}],"
            + "'education':[{'id':8,'profileId':42,'university':'State University','qualificationId':1,'degreeId':2,'majorSubject':'Accounting','startDate':'2005-09-01T00:00:00','endDate':'2009-06-01T00:00:00'}],"
            + "'certifications':[{'id':9,'profileId':42,'nameOrTitle':'CPA','date':'2010-05-01T00:00:00','certificationId':'31'}],"
            + "'skills':[{'id':10,'profileId':42,'name':'Auditing','skillId':55}],"
            + "'freelancerLanguages':[{'id':11,'profileId':'42','languageId':3,'languageCode':'es','language':'Spanish'}],"
            + "'focusAreas':[{'id':1,'code':'AUD','value':'Audit','suggestedSkills':[{'id':60,'value':'Internal audit'}]}],"
            + "'publications':[{'id':12,'profileId':42,'nameOrTitle':'Audit Notes','date':'2012-01-01T00:00:00','issuer':'Press'}],"
            + "'awards':[{'id':13,'profileId':42,'nameOrTitle':'Best Auditor','date':'2013-01-01T00:00:00','issuer':'Guild'}],"
            + "'patents':[{'id':14,'profileId':'42','name':'Ledger Lock','number':'US123','expiryDate':'2030-01-01T00:00:00'}],"
            + "'professionalAffiliations':[{'freelancerProfessionalAffiliationId':15,'profileId':'42','affiliationName':'AICPA','positionHeld':'Member','fromDate':'2011-01-01T00:00:00','toDate':'2014-01-01T00:00:00'}],"
            + "'freelancerReferences':[{'freelancerReferenceId':16,'profileId':'42','referenceName':'Sam Roe','company':'Acme','position':'Manager','email':'sam@example.com','phoneNumber':'512-555-0101'}],"
            + "'militaryServices':[],"
            + "'linksAndUrls':[{'id':18,'profileId':42,'url':'example.com/pat'}],"
            + "'documents':[{'id':19,'documentId':19,'profileId':42,'name':'cover.pdf','updateDate':'01/15/2020 10:15 AM'},{'id':23,'documentId':23,'profileId':42,'name':'badge.png','updateDate':'02/01/2020 09:00 AM'}]}}");

    /** What the server holds besides the profile: the dashboard's and the other tabs' documents. */
    void serverHolds(String profile) {
        // Every stub here answers with status 200. The profile body is the one passed in, so tests
        // can vary single fields of PROFILE.
        backend.put("GET", "api/contractor/Profile", 200, profile);
        backend.put("GET", "api/Dashboard/Contractor/RoleByStatus", 200,
                json("{'responseStatus':1,'expressedInterest':[],'matchingEvents':[],'pendingDecisions':[]}"));
        backend.put("GET", "api/contractor/Education", 200, json("{'responseStatus':1,'qualifications':["
                + "{'id':1,'value':'Bachelor','degreeNames':[{'id':2,'value':'Bachelor of Science'},{'id':3,'value':'Bachelor of Arts'}]},"
                + "{'id':2,'value':'Master','degreeNames':[{'id':4,'value':'Master of Science'},{'id':5,'value':'Other'}]}]}"));
        backend.put("GET", "api/contractor/OtherStrengths", 200,
                json("{'responseStatus':1,'militaryBranches':[{'id':1,'value':'Army'},{'id':2,'value':'Navy'}]}"));
        // One complete status object is reused for all five readiness checks.
        String part = "{'status':'Complete','complete':true}";
        backend.put("GET", "api/Contractor/PreCheck", 200, json("{'responseStatus':1,'workArrangement':" + part
                + ",'independence':" + part + ",'ethics':" + part + ",'compliance':" + part + ",'backgroundCheck':" + part + "}"));
    }

    ResumeFragment openProfile() {
        return openProfile(PROFILE);
    }

    /** Signs in and opens this profile from the drawer; returns its resume page. */
    ResumeFragment openProfile(String profile) {
        // Stubs are registered before sign-in, so the first profile and tab requests already find
        // their answers.
        serverHolds(profile);
        launchSignedIn();
        drawer("My Profile");
        return resume();
    }

    /** The resume page once the profile has come. */
    ResumeFragment resume() {
        // Both the page and its view must exist, because tests look up views in it straight away.
        idleUntil(() -> resumeOrNull() != null && resumeOrNull().getView() != null);
        return resumeOrNull();
    }

    private ResumeFragment resumeOrNull() {
        // The fragment in the container is the profile screen; its child fragment manager holds
        // the pager pages. The first ResumeFragment among them is returned, or null while none is
        // added.
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (page instanceof ResumeFragment) {
                return (ResumeFragment) page;
            }
        }
        return null;
    }

    static String string(int id) {
        // Resolved from the application context, for comparing with toasts and dialog messages.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the edit (or add) icon of a resume section. */
    void tapEdit(Fragment screen, int sectionId) {
        // img_right inside the section view is the icon the tests use to edit or add an entry.
        tap(view(screen, sectionId).findViewById(R.id.img_right));
    }

    /** Taps a row of a resume section's list. */
    void tapRow(Fragment screen, int sectionId, int row) {
        // The section's list is resume_edit_list, and row is a zero-based position in it.
        tapRow((ListView) view(screen, sectionId).findViewById(R.id.resume_edit_list), row);
    }

    /** The file chooser the main screen started for a result, if any (other starts are dropped). */
    Intent chooser() {
        ShadowActivity.IntentForResult started;
        // Each pass removes one start from the main activity's queue. Starts ahead of the chooser
        // are lost, and a later call sees only starts made after this one.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        // The queue ran out without a chooser.
        return null;
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View root) {
        // Depth-first, each parent before its children, children in index order. For example, a
        // label "A" followed by a group holding "B" gives [A, B].
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is invisible or gone hides its whole subtree, so texts inside hidden
        // containers are never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons and edit fields are TextViews, so their texts count
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
