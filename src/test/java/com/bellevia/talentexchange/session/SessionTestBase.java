package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SignUpActivity;
import com.bellevia.talentexchange.activity.SignUpEmailVerificationActivity;

import org.json.JSONObject;

/**
 * Documents the stand-in answers with on the way in, and the forms of the screens before the main
 * screen.
 */
abstract class SessionTestBase extends AppTestBase {

    static final String TOKEN = "{\"access_token\":\"token-9\",\"token_type\":\"Bearer\",\"user_id\":\"42\","
            + "\"userName\":\"pat@example.com\",\"refresh_token\":\"r-9\",\".expires\":\"Fri, 01 Jan 2100 00:00:00 GMT\"}";
    static final String FAILED = "{\"responseStatus\":2,\"responseMessage\":\"Try later\",\"ruleViolations\":[]}";

    /** The server as it answers a sign-in and the main screen of a contractor without matches. */
    void putServer() {
        backend.put("POST", "api/SignIn", 200, TOKEN);
        backend.put("api/Dashboard/Contractor/RoleByStatus", "{\"responseStatus\":1,\"expressedInterest\":[],\"matchingEvents\":[]}");
    }

    static final String DATA = "{\"responseStatus\":1,\"lineOfServices\":[{\"id\":10,\"value\":\"Tax\"},"
            + "{\"id\":25,\"value\":\"Audit\"},{\"id\":40,\"value\":\"Advisory\"}],"
            + "\"pwcInternalDesignations\":[{\"id\":3,\"value\":\"Manager\"},{\"id\":7,\"value\":\"Partner\"}]}";

    /** The sign-up screen, opened from sign-in's link. */
    Activity signUp() {
        backend.put("GET", "api/account/Data", 200, DATA);
        Activity login = launch(launcherIntent());
        tap(view(login, R.id.signup_register));
        Activity signUp = follow(login);
        assertEquals(SignUpActivity.class, signUp.getClass());
        return signUp;
    }

    void select(Activity activity, int spinner, int position) {
        ((Spinner) view(activity, spinner)).setSelection(position);
        settle();
    }

    /** A form that passes every rule, for someone living in the US who never worked at Acme. */
    void fill(Activity signUp) {
        type(view(signUp, R.id.et_first_name), "Pat");
        type(view(signUp, R.id.et_last_name), "Lee");
        type(view(signUp, R.id.et_email_address), "pat@example.com");
        type(view(signUp, R.id.et_password), "secret12");
        type(view(signUp, R.id.et_confirm_password), "secret12");
        type(view(signUp, R.id.et_phone_number), "5551234567");
        type(view(signUp, R.id.et_sms_code), "123456");
        select(signUp, R.id.spinner_live_in_us, 1);
        select(signUp, R.id.spinner_pwc_alumnus, 2);
    }

    /**
     * Taps the form's button; once the form has closed, the email verification screen follows for
     * the address registered. Returns the registration sent.
     */
    JSONObject register(Activity form, int button) throws Exception {
        tap(view(form, button));
        idleUntil(form::isFinishing);
        Activity verification = follow(form);
        assertEquals(SignUpEmailVerificationActivity.class, verification.getClass());
        assertEquals("pat@example.com", verification.getIntent().getStringExtra("email"));
        return sent("POST", "api/Account/Register");
    }

    /** Types the address and password into the sign-in screen and taps Sign In. */
    void signIn(Activity login, String email, String password) {
        type(view(login, R.id.et_email), email);
        type(view(login, R.id.et_password), password);
        tap(view(login, R.id.signin_btn));
    }

    /** Signs in on the sign-in screen as the stand-in's user; returns the screen shown next. */
    Activity signInOn(Activity login) {
        signIn(login, "pat@example.com", "secret12");
        idleUntil(login::isFinishing);
        return follow(login);
    }
}
