/*
 * Robolectric tests for the two branches a sign-up form can take instead of registering directly.
 * Position 2 of the live-in-US spinner leads to the outside-US screen. Its country field starts a
 * search activity for a result, which the test hands back by hand before checking the country id
 * in the registration. Position 1 of the alumni spinner, with a title chosen, leads to a help desk
 * screen whose description holds clickable call and mail spans.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.CreateAccountActivity;
import com.bellevia.talentexchange.activity.CreateAccountNotUsActivity;
import com.bellevia.talentexchange.activity.SearchCountryActivity;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The two ways a sign-up goes on: the country screen for those outside the US, and the help desk
 * for alumni partners.
 */
public class AccountOutsideUsTest extends SessionTestBase {

    /**
     * Sends only the key-down of Enter, which the search field treats as submitting the query, and
     * then settles so that whatever the key handler posts gets to run.
     */
    private void pressEnter(Activity activity, int id) {
        activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    @Test
    public void theCountryPickedInTheSearchGoesWithTheRegistration() throws Exception {
        // Two matches for Can let the test check the list's count and then pick the first one.
        backend.put("GET", "api/search/country/Can", 200, "{\"responseStatus\":1,\"filters\":"
                + "[{\"id\":38,\"value\":\"Canada\"},{\"id\":41,\"value\":\"Cantabria\"}]}");
        Activity signUp = signUp();
        fill(signUp);
        select(signUp, R.id.spinner_live_in_us, 2);
        tap(view(signUp, R.id.signup_btn));
        Activity notUs = follow(signUp);
        assertEquals(CreateAccountNotUsActivity.class, notUs.getClass());

        tap(view(notUs, R.id.et_country));
        // The request intent is peeked before follow so that it can later be passed back together
        // with the search's result.
        Intent asked = shadowOf(notUs).peekNextStartedActivityForResult().intent;
        Activity search = follow(notUs);
        assertEquals(SearchCountryActivity.class, search.getClass());
        // A blank query sends no search and leaves the list without an adapter.
        type(view(search, R.id.additional_filter_text), "  ");
        pressEnter(search, R.id.additional_filter_text);
        assertTrue(requests("GET", "api/search/country/").isEmpty());
        assertNull(((ListView) search.findViewById(R.id.lv_country)).getAdapter());
        type(view(search, R.id.additional_filter_text), "Can");
        pressEnter(search, R.id.additional_filter_text);
        ListView countries = search.findViewById(R.id.lv_country);
        idleUntil(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 2);
        countries.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Robolectric delivers the result only through receiveResult, which matches the original
        // request intent, so the search's code and data are relayed here to fill the country
        // field.
        shadowOf(notUs).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Canada", ((TextView) notUs.findViewById(R.id.et_country)).getText().toString());

        JSONObject sent = register(notUs, R.id.next_btn);
        // The registration carries the picked item's id 38 as a string, not its name.
        assertEquals("38", sent.getString("countryID"));
        assertEquals("pat@example.com", sent.getString("userName"));
        assertFalse(sent.getBoolean("isUSWorkAuthorize"));
    }

    @Test
    public void theHelpDeskCallsAfterThePermissionAndWritesMail() {
        Activity signUp = signUp();
        fill(signUp);
        select(signUp, R.id.spinner_pwc_alumnus, 1);
        assertEquals(View.VISIBLE, view(signUp, R.id.ll_pwc_alumnus).getVisibility());
        select(signUp, R.id.sp_recent_title, 2);
        tap(view(signUp, R.id.signup_btn));
        CreateAccountActivity helpDesk = (CreateAccountActivity) follow(signUp);
        assertEquals("pat@example.com", helpDesk.getIntent().getStringExtra("email"));
        // No registration is posted on this branch; instead the form hands its email address to
        // the help desk screen.
        assertTrue(requests("POST", "api/Account/Register").isEmpty());
        TextView description = helpDesk.findViewById(R.id.description);
        Spanned text = (Spanned) description.getText();
        // The spans are used by index below: the first dials the phone number and the second
        // writes a mail.
        NoLineClickableSpan[] links = text.getSpans(0, text.length(), NoLineClickableSpan.class);
        assertTrue(text.toString().contains("Call 1-800-555-0100 or email " + helpDesk.getString(R.string.support_email)));

        links[0].onClick(description);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(helpDesk).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted on the shadow and the result callback is called by hand, since
        // Robolectric only records permission requests.
        grant(Manifest.permission.CALL_PHONE);
        helpDesk.onRequestPermissionsResult(shadowOf(helpDesk).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(helpDesk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1-800-555-0100", call.getDataString());

        links[1].onClick(description);
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the mail
        // is read from there.
        Intent mail = shadowOf(helpDesk).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(helpDesk.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
