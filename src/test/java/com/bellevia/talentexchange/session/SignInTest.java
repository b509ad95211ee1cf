/*
 * Robolectric tests of the sign-in screen, all going through SessionTestBase's signIn and signInOn
 * helpers and the requests the backend records. A good sign-in posts a password-grant form, stores
 * the access token and opens BaseActivity showing the contractor dashboard. Invalid input marks a
 * field and posts nothing. Server errors show a toast and keep the screen open.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.junit.Test;

import standin.BackendServer;

public class SignInTest extends SessionTestBase {

    @Test
    public void signInPostsTheFormCachesTheAccountAndOpensTheMainScreen() throws Exception {
        putServer();
        Activity login = launch(launcherIntent());
        Activity main = signInOn(login);

        assertEquals(BaseActivity.class, main.getClass());
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof ContractorDashboardFragment);
        BackendServer.Recorded sent = requests("POST", "api/SignIn").get(0);
        // The body is form-encoded, so the @ in the user name appears as %40.
        assertTrue(sent.bodyText(), sent.bodyText().contains("grant_type=password"));
        assertTrue(sent.bodyText().contains("username=pat%40example.com"));
        assertTrue(sent.bodyText().contains("password=secret12"));
        assertEquals("token-9", BaseApplication.getInstance().getAccessToken());
        // Exactly one personalization fetch follows the sign-in.
        assertEquals(1, requests("GET", "api/User/Personalization").size());
    }

    @Test
    public void badInputMarksItsFieldAndSendsNothing() throws Exception {
        Activity login = launch(launcherIntent());
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);
        // An empty name marks the email field with the empty-name error, and a name without a
        // dotted domain marks it with the format error.
        signIn(login, "", "secret12");
        assertEquals(login.getString(R.string.empty_username_error), email.getError().toString());
        signIn(login, "pat@example", "secret12");
        assertEquals(login.getString(R.string.signin_name_error), email.getError().toString());
        signIn(login, "pat@example.com", " ");
        // A valid address clears its earlier error, and a password of one space counts as empty.
        assertNull(email.getError());
        assertEquals(login.getString(R.string.empty_password_error), password.getError().toString());
        assertTrue(requests("POST", "api/SignIn").isEmpty());
    }

    @Test
    public void anErrorBodyShowsItsMessageAndOtherFailuresAGeneralOne() throws Exception {
        backend.put("POST", "api/SignIn", 400, "{\"error\":\"The user name or password is incorrect.\"}");
        Activity login = launch(launcherIntent());
        signIn(login, "pat@example.com", "wrong123");
        // The error field of a 400 body is shown as the toast text.
        idleUntil(() -> "The user name or password is incorrect.".equals(toast()));

        backend.put("POST", "api/SignIn", 500, "{\"message\":\"An error has occurred.\"}");
        signIn(login, "pat@example.com", "secret12");
        // A 500 whose body has only a message falls back to the general network error text.
        idleUntil(() -> login.getString(R.string.net_work_error).equals(toast()));
        assertFalse(login.isFinishing());

        // A 200 with no access token neither opens the main screen nor leaves a dialog tagged
        // dialog showing.
        backend.put("POST", "api/SignIn", 200, "{\"token_type\":\"Bearer\"}");
        signIn(login, "pat@example.com", "secret12");
        settle();
        assertNull(((AppCompatActivity) login).getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(login.isFinishing());
    }
}
