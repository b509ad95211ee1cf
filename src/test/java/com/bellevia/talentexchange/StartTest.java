/*
 * Starts the app from its launcher intent, as a fresh install would, and expects the sign-in
 * activity on top.
 */
package com.bellevia.talentexchange;

import static org.junit.Assert.assertEquals;

import com.bellevia.talentexchange.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void theLauncherOpensSignInOnAFreshInstall() {
        assertEquals(LoginActivity.class, launch(launcherIntent()).getClass());
    }
}
