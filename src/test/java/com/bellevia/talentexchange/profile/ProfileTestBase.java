package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/**
 * A signed-in start with a profile on the server, and the steps a user takes through its screens.
 */
public abstract class ProfileTestBase extends AppTestBase {

    static final String OK = "{\"responseStatus\":1}";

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

    AppCompatActivity main;

    /** JSON written with ' for ". */
    static String json(String text) {
        return text.replace('\'', '"');
    }

    /** What the server holds besides the profile: the dashboard's and the other tabs' documents. */
    void serverHolds(String profile) {
        backend.put("GET", "api/contractor/Profile", 200, profile);
        backend.put("GET", "api/Dashboard/Contractor/RoleMatches", 200, json("{'responseStatus':1,'roles':[]}"));
        backend.put("GET", "api/Dashboard/Contractor/RoleByStatus", 200,
                json("{'responseStatus':1,'expressedInterest':[],'matchingEvents':[],'pendingDecisions':[]}"));
        backend.put("GET", "api/contractor/Education", 200, json("{'responseStatus':1,'qualifications':["
                + "{'id':1,'value':'Bachelor','degreeNames':[{'id':2,'value':'Bachelor of Science'},{'id':3,'value':'Bachelor of Arts'}]},"
                + "{'id':2,'value':'Master','degreeNames':[{'id':4,'value':'Master of Science'},{'id':5,'value':'Other'}]}]}"));
        backend.put("GET", "api/contractor/OtherStrengths", 200,
                json("{'responseStatus':1,'militaryBranches':[{'id':1,'value':'Army'},{'id':2,'value':'Navy'}]}"));
        String part = "{'status':'Complete','complete':true}";
        backend.put("GET", "api/Contractor/PreCheck", 200, json("{'responseStatus':1,'workArrangement':" + part
                + ",'independence':" + part + ",'ethics':" + part + ",'compliance':" + part + ",'backgroundCheck':" + part + "}"));
    }

    ResumeFragment openProfile() {
        return openProfile(PROFILE);
    }

    /** Signs in and opens this profile from the drawer; returns its resume page. */
    ResumeFragment openProfile(String profile) {
        serverHolds(profile);
        main = (AppCompatActivity) launchSignedIn();
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        shadowOf(drawer).performItemClick(3);
        return resume();
    }

    /** The resume page once the profile has come. */
    ResumeFragment resume() {
        idleUntil(() -> resumeOrNull() != null && resumeOrNull().getView() != null);
        return resumeOrNull();
    }

    private ResumeFragment resumeOrNull() {
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (page instanceof ResumeFragment) {
                return (ResumeFragment) page;
            }
        }
        return null;
    }

    /** The screen on top. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T shown() {
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen on top once it is of this class. */
    <T extends Fragment> T shown(Class<T> type) {
        idleUntil(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    static void idle() {
        idleUntil(() -> true);
    }

    /** Touches a view (fields that open a search on touch). */
    void touch(Fragment screen, int id) {
        long now = SystemClock.uptimeMillis();
        view(screen, id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    <V extends View> V view(Fragment screen, int id) {
        V view = screen.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    String textOf(Fragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** The user grants these permissions. */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    void type(Fragment screen, int id, String text) {
        TextView field = view(screen, id);
        field.setText(text);
    }

    void click(Fragment screen, int id) {
        view(screen, id).performClick();
        idle();
    }

    /** Taps the edit (or add) icon of a resume section. */
    void tapEdit(Fragment screen, int sectionId) {
        View section = view(screen, sectionId);
        section.findViewById(R.id.img_right).performClick();
        idle();
    }

    /** Taps a row of a resume section's list. */
    void tapRow(Fragment screen, int sectionId, int row) {
        View section = view(screen, sectionId);
        shadowOf((ListView) section.findViewById(R.id.resume_edit_list)).performItemClick(row);
        idle();
    }

    /** The toolbar's action (save, done, delete). */
    void tapAction() {
        tapMenu(R.id.first_item);
    }

    /** The toolbar's menu item. */
    void tapMenu(int id) {
        shadowOf(main).clickMenuItem(id);
        idle();
    }

    /** The file chooser the main screen started for a result, if any (other starts are dropped). */
    Intent chooser() {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    /** Answers the dialog shown with its positive button. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a request of this method and path, and returns the last one. */
    BackendServer.Recorded request(String method, String path) {
        idleUntil(() -> count(method, path) > 0);
        List<BackendServer.Recorded> sent = sent(method, path);
        return sent.get(sent.size() - 1);
    }

    int count(String method, String path) {
        return sent(method, path).size();
    }

    private List<BackendServer.Recorded> sent(String method, String path) {
        List<BackendServer.Recorded> sent = new ArrayList<>(backend.requests());
        sent.removeIf(r -> !r.method.equals(method) || !r.path.equalsIgnoreCase(path));
        return sent;
    }

    static JSONObject body(BackendServer.Recorded request) throws Exception {
        String text = request.bodyText().trim();
        return text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
