/*
 * Checks the mobile-number step shown after sign-in to an account that must give a phone number.
 * The number is formatted as it is typed, only a full number is posted with the profile id, and
 * backing out offers a sign-out that clears the task. start primes the memory cache and the
 * sign-in response so the main screen opens on that step.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateMobilePhoneFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MobilePhoneTest extends WizardTestBase {

    /**
     * The user flags mark a completed profile and survey, so after the phone is posted the main
     * screen goes on to the dashboard.
     */
    static final String USER = "'userStatus':2,'isProfileComplete':true,'isSurveyComplete':true,'isAuthorize':true";

    /** Signed in by an account that must give a phone number: the main screen asks for it. */
    AppCompatActivity start() {
        // As sign-in leaves it for such an account (LoginActivity caches its personalization's flag).
        MemoryCacheUtils.getInstance().setCache("mobilePhoneCollect", "true");
        AppCompatActivity main = startSignedIn(USER, "'forceMBOSurvey':false,'forceFillContactNo':true");
        idleUntil(() -> shown(main) instanceof CreateMobilePhoneFragment);
        assertEquals("One quick thing", main.getTitle().toString());
        return main;
    }

    @Test
    public void theTypedPhoneIsFormattedAndPosted() throws Exception {
        AppCompatActivity main = start();
        EditText phone = main.findViewById(R.id.et_phone);
        // Digits are appended one at a time so formatting applies per keystroke: 5551234567
        // becomes 555-123-4567.
        for (char digit : "5551234567".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("555-123-4567", phone.getText().toString());
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/ContactAndAvailability");
        assertEquals(42, sent.getInt("profileId"));
        assertEquals("555-123-4567", sent.getJSONObject("contactInfo").getString("phone"));
        idleUntil(() -> shown(main) instanceof ContractorDashboardFragment);
    }

    @Test
    public void onlyAFullNumberIsSentAndBackOffersToSignOut() {
        AppCompatActivity main = start();
        EditText phone = main.findViewById(R.id.et_phone);
        // Neither the short number nor the one with dashes in the wrong places is posted, and the
        // two attempts show only one toast between them.
        phone.setText("555-12");
        menu(R.id.first_item);
        phone.setText("5551-234-567");
        menu(R.id.first_item);
        assertEquals(main.getString(R.string.phone_format_length), toast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(requests("POST", "api/contractor/ContactAndAvailability").isEmpty());

        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main) instanceof CreateMobilePhoneFragment);

        // signing out leaves no screen of the session behind the sign-in
        confirm();
        Intent out = nextStarted();
        // Other activities may be started first, so the loop skips ahead to the login intent.
        while (!"com.talentexchange.LOGIN_ACTION".equals(out.getAction())) {
            out = nextStarted();
        }
        // NEW_TASK together with CLEAR_TASK leaves sign-in as the only screen in the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags());
    }
}
