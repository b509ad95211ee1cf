/*
 * Robolectric tests of the account mail flows: the verification screen reached when sign-in
 * answers account_not_activated, and the password reset screen reached from sign-in's link. The
 * helpers from SessionTestBase drive the screens. wait advances the main looper's clock, so the
 * five-minute resend countdowns pass without real time. Each test checks the requests the backend
 * recorded, the toasts shown and the activities started next.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.activity.ResetPwdActivity;
import com.bellevia.talentexchange.activity.ResetPwdResentEmailActivity;
import com.bellevia.talentexchange.activity.SignUpActivity;
import com.bellevia.talentexchange.activity.SignUpEmailVerificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Email verification after a sign-up or an inactive sign-in, and the password reset.
 */
public class AccountMailTest extends SessionTestBase {

    /**
     * Advances the paused main looper's clock by the duration and runs every task that falls due
     * within it, so Handler-posted countdown ticks fire as if that time had passed.
     */
    private static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The verification screen, as sign-in opens it for an account not yet activated. */
    private Activity verification() {
        // Sign-in turns a 400 with this error into the not-activated dialog, and confirming that
        // dialog starts the verification screen.
        backend.put("POST", "api/SignIn", 400, "{\"error\":\"account_not_activated\"}");
        Activity login = launch(launcherIntent());
        signIn(login, "new@example.com", "secret12");
        awaitDialog(login.getString(R.string.account_not_activated));
        confirm();
        return follow(login);
    }

    @Test
    public void verificationResendsTheMailOnlyAfterFiveMinutesAndTheLinksLeadBack() {
        Activity screen = verification();
        assertEquals(SignUpEmailVerificationActivity.class, screen.getClass());
        assertEquals("new@example.com", textOf(view(screen, R.id.tv_email)));
        // The test expects the verification screen's first log under the AppIndex tag to begin
        // with start.
        assertTrue(ShadowLog.getLogsForTag("AppIndex").get(0).msg.startsWith("start"));
        wait(Duration.ofSeconds(1));
        // One second into a five-minute countdown the remaining time reads 4:59, so its text
        // begins with 4:5, and the resend button stays unclickable until the countdown ends.
        assertTrue(textOf(view(screen, R.id.tv_remaintime)).startsWith("4:5"));
        assertFalse(screen.findViewById(R.id.btn_resendemail).isClickable());

        wait(Duration.ofMinutes(5));
        assertTrue(screen.findViewById(R.id.btn_resendemail).isClickable());
        tap(view(screen, R.id.btn_resendemail));
        idleUntil(() -> screen.getString(R.string.SendEmailSuccess).equals(toast()));
        // The resend goes out as a GET with the address in the UserName query parameter.
        assertEquals("UserName=new@example.com", requests("GET", "api/Account/ReSendMail").get(0).query);
        wait(Duration.ofSeconds(1));
        // A successful resend starts the countdown again, so one second later the button is
        // unclickable once more.
        assertFalse(screen.findViewById(R.id.btn_resendemail).isClickable());

        wait(Duration.ofMinutes(5));
        // With responseStatus 2 the test expects the failure toast instead of the success one.
        backend.put("GET", "api/Account/ReSendMail", 200, FAILED);
        tap(view(screen, R.id.btn_resendemail));
        idleUntil(() -> screen.getString(R.string.SendEmailFailed).equals(toast()));

        tap(view(screen, R.id.tv_signin));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(view(screen, R.id.tv_signupagain));
        assertEquals(SignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After Sign up again, the verification screen is expected to finish as well as to start
        // the sign-up form.
        assertTrue(screen.isFinishing());
    }

    /** The reset screen, opened from sign-in's link. */
    private Activity reset() {
        Activity login = launch(launcherIntent());
        tap(view(login, R.id.forgot_password));
        Activity reset = follow(login);
        assertEquals(ResetPwdActivity.class, reset.getClass());
        return reset;
    }

    @Test
    public void resetSendsTheMailAndAllowsAResendAfterItsCountdown() throws Exception {
        Activity reset = reset();
        // The continue button starts disabled while the address field is empty.
        assertFalse(reset.findViewById(R.id.continue_btn).isEnabled());
        // The spaces around the address check trimming: both the posted userName and the next
        // screen show it without them.
        type(view(reset, R.id.email_address), " pat@example.com ");
        tap(view(reset, R.id.continue_btn));
        idleUntil(reset::isFinishing);
        assertEquals("pat@example.com",
                sent("POST", "api/Account/ForgotPassword", 1).getString("userName"));

        Activity sent = follow(reset);
        assertEquals(ResetPwdResentEmailActivity.class, sent.getClass());
        assertEquals("pat@example.com", textOf(view(sent, R.id.tv_email)));
        wait(Duration.ofSeconds(1));
        assertFalse(sent.findViewById(R.id.resent_email_btn).isClickable());
        wait(Duration.ofMinutes(5));
        assertTrue(sent.findViewById(R.id.resent_email_btn).isClickable());
        backend.put("POST", "api/Account/ForgotPassword", 200, FAILED);
        tap(view(sent, R.id.resent_email_btn));
        // The resend screen's failure toast is compared exactly, including its leading space.
        idleUntil(() -> " Email has resent failed".equals(toast()));
        // Two posts are expected: the first comes from the reset form, and the resend uses the
        // same endpoint.
        assertEquals(2, requests("POST", "api/Account/ForgotPassword").size());
    }

    @Test
    public void resetRefusesBadAddressesAndSaysWhenOneIsNotRegistered() {
        Activity reset = reset();
        // An address whose domain has no dot fails the format check, shows the name error toast
        // and sends nothing.
        type(view(reset, R.id.email_address), "pat@example");
        tap(view(reset, R.id.continue_btn));
        assertEquals(reset.getString(R.string.signin_name_error), toast());
        // Addresses ending with this domain are refused before any request is made, as the toast
        // and the empty request list show.
        type(view(reset, R.id.email_address), "pat@examplecorp.example");
        tap(view(reset, R.id.continue_btn));
        assertEquals("Cannot use the email end with examplecorp.example", toast());
        assertTrue(requests("POST", "api/Account/ForgotPassword").isEmpty());

        // The test expects responseStatus 7 to be shown as the not-registered dialog, with the
        // reset screen left open.
        backend.put("POST", "api/Account/ForgotPassword", 200, "{\"responseStatus\":7}");
        type(view(reset, R.id.email_address), "who@example.com");
        tap(view(reset, R.id.continue_btn));
        awaitDialog(reset.getString(R.string.reset_not_registered));
        assertFalse(reset.isFinishing());
        // Because the form stays usable after the not-registered answer, a second address is
        // posted too, which makes two posts.
        type(view(reset, R.id.email_address), "who@my-example.com");
        tap(view(reset, R.id.continue_btn));
        assertEquals(2, requests("POST", "api/Account/ForgotPassword").size());
    }
}
