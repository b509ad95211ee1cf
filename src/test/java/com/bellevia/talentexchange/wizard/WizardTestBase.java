package com.bellevia.talentexchange.wizard;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.bellevia.talentexchange.AppTestBase;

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

    /** The documents the dashboard needs, then the signed-in start. */
    AppCompatActivity startSignedIn() {
        backend.put("api/Dashboard/Contractor/RoleByStatus", json("{'responseStatus':1,'expressedInterest':[],'matchingEvents':[]}"));
        launchSignedIn();
        return main;
    }

    /**
     * The signed-in start for an account whose personalization the server answers with the given
     * eligibility and flags (single-quoted JSON members).
     */
    AppCompatActivity startSignedIn(String eligibility, String flags) {
        return startSignedIn(eligibility, flags, launcherIntent());
    }

    /** The same, started with the given intent (a link to the app). */
    AppCompatActivity startSignedIn(String eligibility, String flags, Intent intent) {
        backend.put("GET", "api/User/Personalization", 200, json("{'responseStatus':1,'isActive':true,"
                + flags + ",'eligibilityData':{" + eligibility + "}}"));
        backend.put("api/Dashboard/Contractor/RoleByStatus", json("{'responseStatus':1,'expressedInterest':[],'matchingEvents':[]}"));
        launchSignedIn(intent);
        return main;
    }

    /** Signed in, the profile opened from the drawer with its three tabs loaded. */
    AppCompatActivity openProfile() {
        return openProfile(PRECHECK);
    }

    /** The same, with the pre-check the server holds. */
    AppCompatActivity openProfile(String preCheck) {
        backend.put("GET", "api/contractor/Profile", 200, json(PROFILE));
        backend.put("api/Contractor/PreCheck", json(preCheck));
        startSignedIn();
        drawer("My Profile");
        request("GET", "api/Contractor/PreCheck");
        follow(main);
        return main;
    }
}
