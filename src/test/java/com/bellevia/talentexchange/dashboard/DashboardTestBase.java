package com.bellevia.talentexchange.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bellevia.talentexchange.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The documents the dashboard's endpoints answer with, and small steps a user takes on the main
 * screen.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class DashboardTestBase extends AppTestBase {

    static final String MESSAGE = "{\"responseStatus\":1,\"messages\":[{\"messageHeader\":\"Welcome, Pat\","
            + "\"messageDescription\":\"A role fits your profile.\",\"buttonText\":\"View role\","
            + "\"buttonLink\":\"role\",\"destinationTypeId\":2,\"roleID\":51}]}";
    static final String AVAILABLE = "{\"responseStatus\":1,\"hasSelectedAvailability\":true,"
            + "\"availableDate\":\"\",\"projectEndDate\":\"\"}";
    static final String ROLES_BY_STATUS = "{\"responseStatus\":1,\"expressedInterest\":["
            + "{\"roleId\":11,\"roleName\":\"Data Analyst\"},{\"roleId\":12,\"roleName\":\"Tax Advisor\"}],"
            + "\"matchingEvents\":[{\"roleId\":13,\"roleTitle\":\"Auditor\"}]}";
    static final String ROLE = "{\"roleId\":21,\"roleName\":\"Cloud Architect\",\"clientName\":\"Acme\","
            + "\"startDate\":\"01/02/2030\",\"endDate\":\"03/02/2030\",\"billRate\":90,"
            + "\"engagementManagerName\":\"Lee\",\"engagementManagerMail\":\"lee@example.com\"}";
    static final String STATUS = "{\"complete\":true,\"status\":\"Done\",\"date\":\"01/01/2030\",\"description\":\"d\"}";
    static final String ON_PROJECTS = "{\"responseStatus\":1,\"ethics\":" + STATUS + ",\"independence\":" + STATUS
            + ",\"offboardings\":[{\"engagementId\":32,\"role\":" + ROLE + "}]"
            + ",\"onProjects\":[{\"engagementId\":31,\"projectEndDate\":\"12/31/2099 12:00:00 AM\",\"role\":" + ROLE + "}],"
            + "\"onboardings\":[{\"compliance\":" + STATUS + ",\"role\":" + ROLE + ",\"reportingDetail\":"
            + "{\"reportingDate\":\"01/02/2030\",\"reportingLocation\":\"Berlin-Main St 5\",\"reportingTo\":\"Kim\","
            + "\"isLabtopRequired\":true,\"pickupLocation\":\"Paris\"}}]}";
    static final String ROLE_MATCHES = "{\"responseStatus\":1,\"roles\":[{\"roleId\":41,\"roleName\":\"Role A\"},"
            + "{\"roleId\":42,\"roleName\":\"Role B\"},{\"roleId\":43,\"roleName\":\"Role C\"},"
            + "{\"roleId\":44,\"roleName\":\"Role D\"}]}";
    static final String UNREAD = "{\"responseStatus\":1,\"offerNotificationUnReadCount\":2,"
            + "\"nonOfferNotificationUnReadCount\":3,\"userActivities\":[]}";

    /** A contractor between projects: role matches show. */
    static final String NO_PROJECTS = "{\"responseStatus\":1,\"onProjects\":[],\"onboardings\":[],\"offboardings\":[]}";

    /** What OnProjects answers: a contractor on a project and starting another, unless a test picks another. */
    String onProjects = ON_PROJECTS;

    /** The home screen app of the device: AOSP's launcher unless a test picks another. */
    String launcher = "com.android.launcher3";

    void installLauncher() {
        ComponentName home = new ComponentName(launcher, launcher + ".Launcher");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
    }

    /** One notification row as the server lists it. */
    static String activity(int id, String type, int destination, int roleId, String header) {
        return "{\"activityID\":" + id + ",\"activityType\":\"" + type + "\",\"destinationTypeID\":" + destination
                + ",\"roleID\":" + roleId + ",\"roleName\":\"Role " + roleId + "\",\"activityHeader\":\"" + header
                + "\",\"activityText\":\"" + header + " text\",\"activityDate\":\"01/02/2030\",\"isRead\":false"
                + (type.equals("Offer") ? ",\"offerStatusType\":1" : "") + "}";
    }

    /** A page of notifications with the unread counts and the total the server reports. */
    static String notifications(int total, String... activities) {
        return "{\"responseStatus\":1,\"offerNotificationUnReadCount\":1,\"nonOfferNotificationUnReadCount\":2,"
                + "\"totalNumberOfRecords\":" + total + ",\"userActivities\":[" + String.join(",", activities) + "]}";
    }

    /** The dashboard's endpoints answer as a real server would for a contractor on a project. */
    void putDashboard() {
        backend.put("api/Dashboard/Contractor/Message", MESSAGE);
        backend.put("api/Contractor/Availability", AVAILABLE);
        backend.put("api/Dashboard/Contractor/RoleByStatus", ROLES_BY_STATUS);
        backend.put("api/Dashboard/Contractor/OnProjects", onProjects);
        backend.put("api/Dashboard/Contractor/RoleMatches", ROLE_MATCHES);
        backend.put("api/Contractor/Notification", UNREAD);
    }

    /** The server's details of an open role. */
    static final String ROLE_DETAILS = "{\"roleId\":\"51\",\"responseStatus\":1,\"processOverview\":[{\"id\":1,"
            + "\"name\":\"Apply\",\"isCurrentStatus\":true}],\"roleDetail\":{\"roleName\":\"Cloud Architect\","
            + "\"roleStatus\":\"Open\",\"paymentTypeId\":1,\"routingAndReporting\":{\"sectorName\":\"Tech\"},"
            + "\"requirement\":{\"startDate\":\"01/05/2030 12:00:00 AM\",\"billingDetail\":{}},"
            + "\"information\":{\"roleSummary\":\"Design\",\"requiredJobSkills\":[]}}}";

    void putRole(int roleId) {
        backend.put("api/Contractor/role/" + roleId, ROLE_DETAILS);
    }

    /** Signs in with the dashboard's documents in place; main is the main screen once loaded. */
    void dashboard() {
        putDashboard();
        start();
    }

    /** Signs in and starts the app from the launcher; main is the main screen once loaded. */
    void start() {
        installLauncher();
        launchSignedIn();
        request("GET", "api/Dashboard/Contractor/RoleMatches");
    }
}
