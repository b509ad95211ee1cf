/*
 * Robolectric tests of where a launch goes, depending on the saved session state and on deep
 * links. A signed-in launch opens BaseActivity and renews the token with a refresh-token sign-in.
 * An older stored version name, or the login flag, sends the launch to LoginActivity. Links with a
 * numeric redirectType open their screen over the main one, whether before or after sign-in, while
 * other links fall back to a plain launch.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bellevia.talentexchange.activity.BaseActivity;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.notification2.FocusAreaNotificationFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RoutingTest extends SessionTestBase {

    @Test
    public void afterASignInTheNextLaunchOpensTheMainScreenAndRenewsTheToken() {
        putServer();
        Activity login = launch(launcherIntent());
        signInOn(login);
        // The answers are set again after clearing, so that the second launch finds both the
        // signed-in start and the sign-in token.
        backend.clear();
        serveSignedInStart();
        putServer();

        Activity main = launch(launcherIntent());

        assertEquals(BaseActivity.class, main.getClass());
        // The renewal posts grant_type=refresh_token with r-9, the refresh token taken from the
        // earlier sign-in answer.
        assertTrue(main.getIntent().getBooleanExtra("FLAG_REFRESH_TOKEN", false));
        idleUntil(() -> !requests("POST", "api/SignIn").isEmpty());
        String body = requests("POST", "api/SignIn").get(0).bodyText();
        assertTrue(body, body.contains("grant_type=refresh_token") && body.contains("refresh_token=r-9"));
    }

    @Test
    public void anUpdateOrTheLoginFlagOpensSignIn() {
        signedIn();
        // A stored version name of 0.9 counts as an update and sends this launch to sign-in.
        ACacheHelper.setMemoryCache(RuntimeEnvironment.getApplication(), "VERSION_NAME", "0.9", true);
        assertEquals(LoginActivity.class, launch(launcherIntent()).getClass());
        // the update is stored: the launch after it goes on by the flag, which sign-in set to login
        assertEquals(BaseApplication.getVersionName(), ACacheHelper.getMemoryCache(RuntimeEnvironment.getApplication(), "VERSION_NAME"));
        assertEquals(LoginActivity.class, launch(launcherIntent()).getClass());
    }

    @Test
    public void aDeepLinkOpensItsScreenOverTheMainScreen() {
        putServer();
        signedIn();
        // engagementId x is not a number, so the test expects the main screen to receive -1 for
        // it.
        Activity main = launch(link("redirectType=13&focusAreasId=9&engagementId=x"));

        assertEquals(BaseActivity.class, main.getClass());
        assertEquals(-1, main.getIntent().getIntExtra("EXTRA_ENGAGEMENT_ID", 0));
        settle();
        Fragment screen = shown(main);
        assertTrue(screen instanceof FocusAreaNotificationFragment);
        // The link's focusAreasId reaches the fragment as its digestScheduleId argument and
        // selects the digest detail it loads.
        assertEquals("9", screen.getArguments().getString("digestScheduleId"));
        idleUntil(() -> !requests("GET", "api/Digest/Subscription/Detail/9").isEmpty());
    }

    @Test
    public void aLinkOpenedSignedOutIsRoutedAfterTheSignIn() {
        putServer();
        Activity login = launch(link("redirectType=13&focusAreasId=9"));
        assertEquals(LoginActivity.class, login.getClass());
        // The link's target is kept across the sign-in, so the screen shown after it carries the
        // same id.
        Activity main = signInOn(login);
        settle();
        assertEquals("9", shown(main).getArguments().getString("digestScheduleId"));
    }

    @Test
    public void aLinkWithoutANumericRedirectTypeIsAPlainLaunch() {
        putServer();
        signedIn();
        // profile is not a numeric redirectType, so the link's data and roleId are dropped and the
        // dashboard opens.
        Activity main = launch(link("redirectType=profile&roleId=5"));

        assertEquals(BaseActivity.class, main.getClass());
        assertNull(main.getIntent().getStringExtra("EXTRA_ROLE_ID"));
        assertNull(main.getIntent().getData());
        settle();
        assertTrue(shown(main) instanceof ContractorDashboardFragment);
    }
}
