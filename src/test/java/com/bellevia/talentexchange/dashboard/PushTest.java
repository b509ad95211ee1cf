/*
 * Exercises push handling from arrival to the screen a tap opens. deliver builds a receive intent
 * from key/value string pairs and runs the listener service with it. openNotification fires the
 * first posted notification's content intent and swaps main for the activity it starts, so later
 * checks read the opened screen. refreshToken runs the token listener, takes the registration
 * service intent it queued, and runs that service on the test thread. The tests assert the posted
 * text, the notification count and badge, the screen each destination opens, the backend requests
 * made, and the token flags kept in default shared preferences.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateMobilePhoneFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;
import com.bellevia.talentexchange.fragments.notification.NotificationFragment;
import com.bellevia.talentexchange.fragments.notification2.FocusAreaNotificationFragment;
import com.bellevia.talentexchange.service.GlobalMessagingService;
import com.bellevia.talentexchange.service.RexGcmListenerService;
import com.bellevia.talentexchange.service.RexGcmTokenListenerService;
import com.bellevia.talentexchange.service.RexRegistrationIntentService;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends DashboardTestBase {

    /** Google delivers a message to the app's listener service. */
    private static void deliver(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("from", "1234");
        // Extras are read in key, value pairs, so deliver("message", "Hi", "roleId", "51") puts
        // message=Hi and roleId=51 as strings; an odd count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        // create() runs before startCommand so the service is set up before it handles the intent;
        // the arguments are flags 0 and start id 1.
        Robolectric.buildService(RexGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /** Taps the latest notification; returns the screen it opens, which main then holds. */
    private AppCompatActivity openNotification() throws Exception {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted; sending the PendingIntent starts whatever activity
        // the notification was built with.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        settle();
        // main is reassigned so the shown() and request checks that follow act on the opened
        // activity, not the dashboard.
        main = (AppCompatActivity) follow(main);
        settle();
        return main;
    }

    /** Instance ID tells the app its token was refreshed; the registration service it starts runs. */
    private static void refreshToken() {
        Robolectric.buildService(RexGcmTokenListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        // getNextStartedService takes the intent the listener queued; if it started nothing the
        // next line fails with a NullPointerException rather than an assertion.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RexRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // handleIntent runs the intent service's work synchronously, so the device upload and the
        // preference write finish before refreshToken returns.
        Robolectric.buildIntentService(RexRegistrationIntentService.class, registration).create().handleIntent();
    }

    @Test
    public void aMessageIsShownCountedAndItsTapOpensItsRole() throws Exception {
        // Role 51 is stubbed before delivery because tapping the notification loads the role whose
        // roleId the message carries.
        putRole(51);
        dashboard();
        deliver("message", "A role matches your profile", "roleId", "51", "destinationTypeId", "2", "activityId", "901");

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A role matches your profile", shadowOf(shown).getContentText().toString());
        // After the one delivered message the total count and the badge hold the same number, 6,
        // so the badge follows the stored total.
        assertEquals(6, NotificationData.getInstance().getTotalCount());
        assertEquals(6, (int) BadgeDelegator.getInstance().getBadgeCount());

        AppCompatActivity opened = openNotification();
        assertEquals(RoleDetailsContainerFragment.class, shown(opened).getClass());
        // Opening the role also marks the message's activity as read: activityId 901 becomes the
        // path of exactly one POST.
        assertEquals(1, requests("POST", "api/Contractor/Activity/901/Read").size());
    }

    @Test
    public void aScreenersMessageOpensTheNotifications() throws Exception {
        dashboard();
        // With screenerName present the same destinationTypeId 2 that opened role details in the
        // test above opens the notification list instead.
        deliver("message", "Kim wrote to you", "screenerName", "Kim", "destinationTypeId", "2");
        assertEquals(NotificationFragment.class, shown(openNotification()).getClass());
    }

    @Test
    public void aDigestsRolesOpenTheirDetailsAndItsHeaderTheSearch() throws Exception {
        putRole(61);
        // The detail path ends in 77, the digestScheduleId the message carries; it holds one
        // group, subscribedItemID 5 named Cloud, containing role 61.
        backend.put("api/Digest/Subscription/Detail/77", "{\"responseStatus\":1,\"digestDetails\":[{"
                + "\"subscribedItemID\":5,\"subscribedItemName\":\"Cloud\",\"roles\":[{\"roleId\":61,\"roleName\":\"Cloud Engineer\","
                + "\"jobStartDate\":\"01/05/2030\",\"jobDescription\":\"Build\",\"fitScore\":\"80\",\"jobPostedTime\":\"01/01/2030\"}]}]}");
        backend.put("api/User/PersonalizationExtension/All/2", "{\"responseStatus\":1,\"personalizationExtensions\":[]}");
        dashboard();
        deliver("message", "New roles in Cloud", "destinationTypeId", "13", "digestScheduleId", "77");
        AppCompatActivity opened = openNotification();

        assertEquals(FocusAreaNotificationFragment.class, shown(opened).getClass());
        assertEquals("Your Focus Area Results", opened.getTitle().toString());
        ExpandableListView digest = view(opened, R.id.list_view);
        // The group header joins the item name and its role count: Cloud with one role reads
        // "Cloud (1)".
        assertEquals("Cloud (1)", ((TextView) digest.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The header's right arrow opens the search for that focus area, passing subscribedItemID
        // 5 under EXTRA_FOCUS_AREA_ID.
        tap(digest.getChildAt(0).findViewById(R.id.img_right));
        assertEquals(MostRecentSearchFragment.class, shown(opened).getClass());
        assertEquals(5, shown(opened).getArguments().getInt("EXTRA_FOCUS_AREA_ID"));
        back();

        // Flat position 0 is the group header, so child 1 is the group's only role, Cloud
        // Engineer.
        digest.performItemClick(digest.getChildAt(1), 1, 0);
        settle();
        assertEquals(RoleDetailsContainerFragment.class, shown(opened).getClass());
        // Opening the role from the digest fetches its details once, by roleId 61.
        assertEquals(1, requests("GET", "api/Contractor/role/61").size());
    }

    @Test
    public void aRefreshedTokenIsUploadedForTheSignedInUserAndAFailedUploadIsRecorded() throws Exception {
        dashboard();
        Context app = RuntimeEnvironment.getApplication();
        // The first upload gets a 500; the preference is read with a default of true, so a false
        // result shows the failure was written.
        backend.put("POST", "api/User/Device", 500, "{}");
        refreshToken();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", true));

        backend.put("POST", "api/User/Device", 200, "{\"responseStatus\":1}");
        refreshToken();

        // get(1) is the second, successful upload; its deviceId must match the token the
        // registration service stored under GCM_TOKEN.
        JSONObject sent = new JSONObject(requests("POST", "api/User/Device").get(1).bodyText());
        assertEquals("Android", sent.getString("deviceType"));
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("GCM_TOKEN", null);
        assertEquals(token, sent.getString("deviceId"));
        // The failed first upload already carried the signed-in session's bearer token.
        assertEquals("Bearer token-1", requests("POST", "api/User/Device").get(0).header("Authorization"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }

    @Test
    public void aSignInThatAsksForAPhoneNumberShowsThePhoneScreen() {
        putDashboard();
        // Personalization marks the user active and fully eligible but sets forceFillContactNo,
        // which alone sends sign-in to the phone number screen.
        backend.put("GET", "api/User/Personalization", 200, "{\"responseStatus\":1,\"isActive\":true,\"forceFillContactNo\":true,"
                + "\"eligibilityData\":{\"userStatus\":2,\"isProfileComplete\":true,\"isSurveyComplete\":true,\"isAuthorize\":true}}");
        start();
        assertEquals(CreateMobilePhoneFragment.class, shown(main).getClass());
    }

    @Test
    public void returnedExpensesOpenTheStartScreenAndSignedOutMessagesAreDroppedOrAskToSignIn() throws Exception {
        dashboard();
        // Destination type 18, a returned expense, opens the contractor dashboard rather than a
        // detail screen.
        deliver("message", "Expense Report Returned", "destinationTypeId", "18", "activityId", "905");
        assertEquals(ContractorDashboardFragment.class, shown(openNotification()).getClass());

        // This notification is posted while still signed in and is tapped after the session is
        // cleared.
        deliver("message", "A role matches your profile", "roleId", "51", "destinationTypeId", "2");
        ApiClient.clearSession(main);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The list is snapshotted after sign-out; the next delivery must leave its size unchanged,
        // so a signed-out message posts nothing.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        deliver("message", "Another role", "roleId", "52", "destinationTypeId", "2");
        assertEquals(before.size(), shadowOf(manager).getAllNotifications().size());
        // findFirst().get() throws if the earlier notification is gone; tapping it while signed
        // out starts the login screen instead of the role.
        before.stream().filter(n -> "A role matches your profile".equals(shadowOf(n).getContentText().toString()))
                .findFirst().get().contentIntent.send();
        settle();
        assertEquals(LoginActivity.class.getName(),
                nextStarted().getComponent().getClassName());
    }

    /** Firebase hands a data message to the app's messaging service: it counts only while signed in. */
    @Test
    public void aFirebaseDataMessageIsCountedOnlyWhileSignedIn() {
        installLauncher();
        // The service is built without an intent and its onMessageReceived is called directly with
        // a built RemoteMessage.
        GlobalMessagingService service = Robolectric.buildService(GlobalMessagingService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("1234@gcm.googleapis.com").addData("message", "Hi").build();

        service.onMessageReceived(message);
        // Signed out, the data message leaves the total count at 0.
        assertEquals(0, NotificationData.getInstance().getTotalCount());

        signIn();
        // After signIn the same message is counted once, and the badge follows at 1.
        service.onMessageReceived(message);
        assertEquals(1, NotificationData.getInstance().getTotalCount());
        assertEquals(1, (int) BadgeDelegator.getInstance().getBadgeCount());
    }
}
