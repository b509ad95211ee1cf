package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.EditText;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SignUpActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACache;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import standin.BackendServer.Recorded;

/**
 * Documents the stand-in answers with on the way in, and the small steps a user takes. On a
 * phone's screen: on Robolectric's default 470dp height the drawer's fifth row is never laid out,
 * and a main screen's badge event then fails on it in NavigationDrawerFragment.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class SessionTestBase extends AppTestBase {

    static final String TOKEN = "{\"access_token\":\"token-9\",\"token_type\":\"Bearer\",\"user_id\":\"42\","
            + "\"userName\":\"pat@example.com\",\"refresh_token\":\"r-9\",\".expires\":\"Fri, 01 Jan 2100 00:00:00 GMT\"}";
    static final String PERSONALIZATION = "{\"responseStatus\":1,\"isActive\":true,\"eligibilityData\":"
            + "{\"userStatus\":2,\"isProfileComplete\":true,\"isSurveyComplete\":true,\"isAuthorize\":true}}";
    static final String FAILED = "{\"responseStatus\":2,\"responseMessage\":\"Try later\",\"ruleViolations\":[]}";

    /**
     * A fresh install: the disk cache (one ACache for the process, kept across tests) is emptied
     * before and after each test.
     */
    @Before
    @After
    public void emptyDiskCache() {
        ACache.get(RuntimeEnvironment.getApplication()).clear();
    }

    /** The server as it answers a sign-in and the main screen of a contractor without matches. */
    void putServer() {
        backend.put("POST", "api/SignIn", 200, TOKEN);
        backend.put("GET", "api/User/Personalization", 200, PERSONALIZATION);
        backend.put("api/Dashboard/Contractor/RoleMatches", "{\"responseStatus\":1,\"roles\":[]}");
        backend.put("api/Dashboard/Contractor/RoleByStatus", "{\"responseStatus\":1,\"expressedInterest\":[],\"matchingEvents\":[]}");
    }

    /** The account and flags as a sign-in and an earlier launch of this version leave them. */
    static void signedIn() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        ACacheHelper.setMemoryCache(app, "SIGNIN_FLAG", "SIGNIN_FLAG_HOME", true);
        ACacheHelper.setMemoryCache(app, "VERSION_NAME", BaseApplication.getVersionName(), true);
    }

    static final String DATA = "{\"responseStatus\":1,\"lineOfServices\":[{\"id\":1,\"value\":\"Tax\"},"
            + "{\"id\":2,\"value\":\"Audit\"},{\"id\":3,\"value\":\"Advisory\"}],"
            + "\"pwcInternalDesignations\":[{\"id\":3,\"value\":\"Manager\"},{\"id\":7,\"value\":\"Partner\"}]}";

    /** The sign-up screen, opened from sign-in's link. */
    Activity signUp() {
        backend.put("GET", "api/account/Data", 200, DATA);
        Activity login = launch(launcherIntent());
        click(login, R.id.signup_register);
        Activity signUp = follow(login);
        assertEquals(SignUpActivity.class, signUp.getClass());
        return signUp;
    }

    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** A form that passes every rule, for someone living in the US who never worked at Acme. */
    static void fill(Activity signUp) {
        type(signUp, R.id.et_first_name, "Pat");
        type(signUp, R.id.et_last_name, "Lee");
        type(signUp, R.id.et_email_address, "pat@example.com");
        type(signUp, R.id.et_password, "secret12");
        type(signUp, R.id.et_confirm_password, "secret12");
        type(signUp, R.id.et_phone_number, "5551234567");
        type(signUp, R.id.et_sms_code, "123456");
        select(signUp, R.id.spinner_live_in_us, 1);
        select(signUp, R.id.spinner_pwc_alumnus, 2);
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Lets the answers of the stand-in arrive. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the address and password into the sign-in screen and taps Sign In. */
    static void signIn(Activity login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.signin_btn);
    }

    /** Signs in on the sign-in screen as the stand-in's user; returns the screen shown next. */
    static Activity signInOn(Activity login) {
        signIn(login, "pat@example.com", "secret12");
        idleUntil(login::isFinishing);
        return follow(login);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** Requests the stand-in received with this method and path, oldest first. */
    List<Recorded> requests(String method, String path) {
        return backend.requests().stream().filter(r -> r.method.equals(method) && r.path.equalsIgnoreCase(path))
                .collect(Collectors.toList());
    }
}
