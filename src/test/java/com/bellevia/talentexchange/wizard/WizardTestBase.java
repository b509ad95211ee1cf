package com.bellevia.talentexchange.wizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.VolleyManager;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.ServiceHolder;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import standin.BackendServer.Recorded;

/**
 * The server's documents that the signed-in main screen and the profile read, and the ways a user
 * reaches the screens of this package.
 */
abstract class WizardTestBase extends AppTestBase {

    static final String PROFILE = "{'responseStatus':1,'profile':{'profileId':42,'profileName':'Pat Lee','summary':'Audit work.',"
            + "'title':'Auditor','location':'Boston, MA','eligibilityData':{'userStatus':2,'isProfileComplete':true,"
            + "'isSurveyComplete':true,'isAuthorize':true},'contactInfo':{'firstName':'Pat','lastName':'Lee','title':'Auditor'},"
            + "'workExperinces':[],'education':[],'skills':[],'freelancerLanguages':[],'certifications':[],"
            + "'focusAreas':[{'id':3,'code':'1','value':'Cyber Security'}],'licenses':[],'documents':[],'linksAndUrls':[],"
            + "'awards':[],'patents':[],'publications':[],'freelancerReferences':[],'militaryServices':[],"
            + "'professionalAffiliations':[],'preference':{'billRate':90,'isRangeBillRate':false,"
            + "'overtime':'I am willing to work overtime','travelPercentage':'25%','travelPreference':'East coast'}}}";

    static final String PRECHECK = "{'responseStatus':1,'profileId':42,'workArrangement':{'status':'Take the survey',"
            + "'complete':false,'surveyStatusId':1},'backgroundCheck':{'status':'Not started','complete':false},"
            + "'compliance':{'status':'Pending','complete':false},'ethics':{'status':'Pending','complete':false}}";

    /** Single quotes stand for the JSON's double quotes. */
    static String json(String text) {
        return text.replace('\'', '"');
    }

    /**
     * The main screen started. After the test its fragments leave the app's event bus and the
     * requests still under way are dropped, as when the app's process ends.
     */
    AppCompatActivity main;

    @After
    public void endProcess() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(request -> true);
        if (main != null) {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                try {
                    ServiceHolder.getService().unregister(fragment);
                } catch (IllegalArgumentException notRegistered) {
                    // only some fragments subscribe
                }
            }
        }
    }

    /** The documents the dashboard needs, then the signed-in start. */
    AppCompatActivity startSignedIn() {
        dashboardDocuments();
        main = (AppCompatActivity) launchSignedIn();
        return main;
    }

    void dashboardDocuments() {
        backend.put("api/Dashboard/Contractor/RoleMatches", json("{'responseStatus':1,'roles':[]}"));
        backend.put("api/Dashboard/Contractor/RoleByStatus", json("{'responseStatus':1,'expressedInterest':[],'matchingEvents':[]}"));
    }

    /**
     * The launch of launchSignedIn (signed in unless a test did) for an account whose personalization the server answers with
     * the given eligibility and flags (single-quoted JSON members).
     */
    AppCompatActivity startSignedIn(String eligibility, String flags) {
        return startSignedIn(eligibility, flags, launcherIntent());
    }

    /** The same, started with the given intent (a link to the app). */
    AppCompatActivity startSignedIn(String eligibility, String flags, Intent intent) {
        if (BaseApplication.getInstance().getAccount() == null) {
            signIn();
        }
        Application app = RuntimeEnvironment.getApplication();
        ACacheHelper.setMemoryCache(app, "SIGNIN_FLAG", "SIGNIN_FLAG_HOME", true);
        ACacheHelper.setMemoryCache(app, "VERSION_NAME", BaseApplication.getVersionName(), true);
        backend.put("POST", "api/SignIn", 200, json("{'access_token':'token-1','token_type':'Bearer',"
                + "'refresh_token':'r-1','.expires':'Fri, 01 Jan 2100 00:00:00 GMT'}"));
        backend.put("GET", "api/User/Personalization", 200, json("{'responseStatus':1,'isActive':true,"
                + flags + ",'eligibilityData':{" + eligibility + "}}"));
        dashboardDocuments();
        main = (AppCompatActivity) launch(intent);
        return main;
    }

    /** The drawer's row at position (0 is the header): 3 the profile, 6 the focus areas. */
    static void clickDrawer(AppCompatActivity main, int position) {
        Fragment drawer = main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        shadowOf((ListView) drawer.getView()).performItemClick(position);
        follow(main);
    }

    /** Signed in, the profile opened from the drawer with its three tabs loaded. */
    AppCompatActivity openProfile() {
        return openProfile(PRECHECK);
    }

    /** The same, with the pre-check the server holds. */
    AppCompatActivity openProfile(String preCheck) {
        backend.put("GET", "api/contractor/Profile", 200, json(PROFILE));
        backend.put("api/Contractor/PreCheck", json(preCheck));
        AppCompatActivity main = startSignedIn();
        clickDrawer(main, 3);
        idleUntil(() -> received("GET", "api/Contractor/PreCheck").size() > 0);
        follow(main);
        return main;
    }

    /** The fragment shown in the main screen's container. */
    static Fragment shown(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The requests the stand-in received for method and path. */
    List<Recorded> received(String method, String path) {
        return backend.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path))
                .collect(Collectors.toList());
    }

    /** Runs the looper until the stand-in has received method and path; returns the last one. */
    Recorded awaitRequest(String method, String path) {
        idleUntil(() -> received(method, path).size() > 0);
        List<Recorded> all = received(method, path);
        return all.get(all.size() - 1);
    }
}
