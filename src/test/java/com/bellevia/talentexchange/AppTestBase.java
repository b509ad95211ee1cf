package com.bellevia.talentexchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACache;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * Runs each test with the backend stand-in on the port ApiConfig.BASE_URL points to, and starts
 * the app the way Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The port of ApiConfig.BASE_URL (-Dtalentexchange.server sets another for a parallel run). */
    protected static int backendPort() {
        return URI.create(ApiConfig.BASE_URL).getPort();
    }

    /**
     * A fresh install each test: the disk and memory caches are process-wide singletons that
     * outlive a test. Then the stand-in starts.
     */
    @Before
    public void startBackend() throws Exception {
        ACache.get(RuntimeEnvironment.getApplication()).clear();
        MemoryCacheUtils.getInstance().removeAllCache();
        backend = BackendServer.start(backendPort(), null);
    }

    /**
     * Destroys the activities the test started (the app's event bus and other statics outlive a
     * test), cancels what is still queued for the stand-in, then stops it.
     */
    @After
    public void stopBackend() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (Throwable alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        started.clear();
        ApiClient.cancelAll();
        backend.stop();
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive there). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from the manifest's launcher as Android would (the Application is already
     * made from the manifest), runs the main looper so that screens move on, and starts each
     * activity the shown one starts, until none is started any more. Returns the activity shown.
     */
    protected static Activity launch(Intent intent) {
        return follow(start(intent));
    }

    private static Activity start(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The launcher's intent, as the home screen sends it. */
    protected static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the looper, then starts what the shown activity started, as long as it starts one. */
    protected static Activity follow(Activity shown) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return shown;
            }
            shown = start(next);
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A launch after a sign-in: the account, the sign-in flag and the stored version as sign-in
     * and the earlier launch leave them; the stand-in renews the token and answers an existing,
     * complete, authorised user's personalization. Returns the main screen.
     */
    protected Activity launchSignedIn() {
        return launchSignedIn(launcherIntent());
    }

    /** launchSignedIn() with the given intent, e.g. a deep link. */
    protected Activity launchSignedIn(Intent intent) {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        ACacheHelper.setMemoryCache(app, "SIGNIN_FLAG", "SIGNIN_FLAG_HOME", true);
        ACacheHelper.setMemoryCache(app, "VERSION_NAME", BaseApplication.getVersionName(), true);
        backend.put("POST", "api/SignIn", 200, "{\"access_token\":\"token-1\",\"token_type\":\"Bearer\","
                + "\"refresh_token\":\"r-1\",\".expires\":\"Fri, 01 Jan 2100 00:00:00 GMT\"}");
        backend.put("GET", "api/User/Personalization", 200, "{\"responseStatus\":1,\"isActive\":true,"
                + "\"forceMBOSurvey\":false,\"eligibilityData\":{\"userStatus\":2,\"isProfileComplete\":true,"
                + "\"isSurveyComplete\":true,\"isAuthorize\":true}}");
        return launch(intent);
    }

    /** Puts the account in the cache as sign-in leaves it. */
    protected static void signIn() {
        RexPerson person = new Gson().fromJson("{\"access_token\":\"token-1\",\"token_type\":\"Bearer\","
                + "\"user_id\":\"42\",\"userName\":\"pat@example.com\",\"refresh_token\":\"r-1\"}", RexPerson.class);
        person.setExpires("Fri, 01 Jan 2100 00:00:00 GMT");
        person.setIssued(DateUtils.currentHttpDate());
        BaseApplication.getInstance().saveAccount(person);
    }
}
