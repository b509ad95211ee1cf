package com.bellevia.talentexchange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * Runs each test with the backend stand-in on the port ApiConfig.BASE_URL points to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT, null);
    }

    @After
    public void stopBackend() {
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

    /** Puts the account in the cache as sign-in leaves it. */
    protected static void signIn() {
        RexPerson person = new Gson().fromJson("{\"access_token\":\"token-1\",\"token_type\":\"Bearer\","
                + "\"user_id\":\"42\",\"userName\":\"pat@example.com\",\"refresh_token\":\"r-1\"}", RexPerson.class);
        person.setExpires("Fri, 01 Jan 2100 00:00:00 GMT");
        person.setIssued(DateUtils.currentHttpDate());
        BaseApplication.getInstance().saveAccount(person);
    }
}
