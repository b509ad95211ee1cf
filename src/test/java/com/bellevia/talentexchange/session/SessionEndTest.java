/*
 * Robolectric tests of how a session ends or gets checked: the drawer's sign-out, a token refresh
 * the server rejects, the sixty-day timer, the version check and a return from the background. The
 * shared state is the SIGNIN_FLAG memory-cache entry read by flag(). Sign-in sets it to
 * SIGNIN_FLAG_HOME, each sign-out sets it to SIGNIN_FLAG_LOGIN, and a launch then opens
 * LoginActivity. Forced sign-outs start sign-in through an action intent, which assertOpensSignIn
 * resolves through the package manager.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.activity.PrivacyPolicyActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.service.PushNotificationSender;
import com.bellevia.talentexchange.service.TimerTasksService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;

public class SessionEndTest extends SessionTestBase {

    private static String flag() {
        return ACacheHelper.getMemoryCache(RuntimeEnvironment.getApplication(), "SIGNIN_FLAG");
    }

    @Test
    public void theDrawersSignOutEndsTheSessionAndOpensSignIn() {
        putServer();
        Activity main = launchSignedIn();
        tap(view(main, R.id.btn_sign_out));
        // confirm answers the dialog and returns its message, which must be the sign-out question.
        assertEquals(main.getString(R.string.sure_to_signout), confirm());

        assertTrue(main.isFinishing());
        assertNull(BaseApplication.getInstance().getAccount());
        assertEquals(LoginActivity.class, follow(main).getClass());
        assertEquals("SIGNIN_FLAG_LOGIN", flag());
        // With the flag at login, a fresh launch goes to sign-in instead of the main screen.
        assertEquals(LoginActivity.class, launch(launcherIntent()).getClass());
    }

    /** The sign-in screen, which the intent of a forced sign-out names by its action. */
    private static void assertOpensSignIn(Intent intent) {
        // Resolving the action through the package manager checks that the manifest maps it to
        // LoginActivity, since the intent names no class.
        assertEquals("com.talentexchange.LOGIN_ACTION", intent.getAction());
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void aTokenRefreshAnswered400Or401SignsOutAndOtherErrorsKeepTheSession() {
        putServer();
        // The refresh made at launch gets a 401 with invalid_grant, so the account is dropped and
        // the authentication-failed toast shows.
        backend.put("POST", "api/SignIn", 401, "{\"error\":\"invalid_grant\"}");
        signedIn();
        launch(launcherIntent());
        idleUntil(() -> BaseApplication.getInstance().getAccount() == null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.authentication_failed), toast());

        settle();
        // Each nextStarted call pops one started activity, so the loop drains them and the checks
        // below see only what each refresh starts.
        while (nextStarted() != null) {
            // the sign-in screens the launch's two refreshes opened
        }
        Application app = RuntimeEnvironment.getApplication();
        // A 500 keeps the account and starts nothing, while 400 and 401 clear it and open sign-in;
        // each round signs in again and counts posts first, so idleUntil waits for that round's
        // refresh.
        for (int status : new int[] {500, 400, 401}) {
            signIn();
            backend.put("POST", "api/SignIn", status, "{}");
            int sent = requests("POST", "api/SignIn").size();
            // Sends the token refresh directly, without going through any screen.
            new PushNotificationSender().sendTokenRefresh(app);
            idleUntil(() -> requests("POST", "api/SignIn").size() > sent);
            settle();
            Intent out = nextStarted();
            assertEquals(status != 500, BaseApplication.getInstance().getAccount() == null);
            if (status == 500) {
                assertNull(out);
            } else {
                assertOpensSignIn(out);
            }
        }
    }

    @Test
    public void theSixtyDaySignOutStartsWithASignInAndEndsTheSession() throws Exception {
        putServer();
        Activity login = launch(launcherIntent());
        signInOn(login);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may start before it, so started intents are popped until the timer
        // service's appears.
        while (!started.getComponent().getClassName().equals(TimerTasksService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("SIGNIN_FLAG_HOME", flag());

        // what the service's timer task does when the 60 days are over
        TimerTasksService timer = Robolectric.buildService(TimerTasksService.class).create().get();
        // handler is a private field, so reflection lets the test send it message 0 directly
        // instead of waiting on the timer.
        Field handler = TimerTasksService.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(timer)).sendEmptyMessage(0);
        settle();

        assertEquals("You have been loggined for 60 days, please log back in to continue.", toast());
        assertEquals("SIGNIN_FLAG_LOGIN", flag());
        assertOpensSignIn(nextStarted());
        assertEquals(LoginActivity.class, launch(launcherIntent()).getClass());
    }

    @Test
    public void onlyANewerServerVersionOpensTheUpdateDialog() {
        // The test expects neither the plain number 1 nor the quoted 1.2 to open a dialog, while 2
        // below does.
        for (String version : new String[] {"1", "\"1.2\""}) {
            backend.put("GET", "api/Version/Android", 200, version);
            int asked = requests("GET", "api/Version/Android").size();
            launch(launcherIntent());
            // Counting the version requests first lets each round wait for its own check before
            // looking for a dialog.
            idleUntil(() -> requests("GET", "api/Version/Android").size() > asked);
            settle();
            assertNull(dialog());
        }
        backend.put("GET", "api/Version/Android", 200, "2");
        Activity login = launch(launcherIntent());
        awaitDialog(login.getString(R.string.upgrade_content));
        confirm();
        // Confirming opens the store page for the app's package through a market URI.
        assertEquals("market://details?id=com.bellevia.talentexchange", nextStarted().getDataString());
    }

    @Test
    public void returningFromTheBackgroundWithinAQuarterHourSkipsTheTokenRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The shadow ActivityManager reports this process as foreground; the importance set here
        // is what the app reads to tell whether it has been away.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        putServer();
        signIn();
        ActivityController<PrivacyPolicyActivity> screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        idleUntil(() -> requests("POST", "api/SignIn").size() == 1);
        // another screen of the app covers it: the app stays in front, and is not yet known to
        // have been away
        screen.pause().stop().restart().start().resume();
        // A restart while the app stays in front still renews the token once more.
        idleUntil(() -> requests("POST", "api/SignIn").size() == 2);

        // the user leaves the app
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        screen.pause().stop().restart().start().resume();
        settle();
        // Back from the background with no clock advanced, well within the quarter hour, the
        // restart sends no third sign-in.
        assertEquals(2, requests("POST", "api/SignIn").size());
    }
}
