/*
 * Tests the mail screen, SendMailActivity, opened in three ways: from the engagement manager on a
 * dashboard card, from Refer others on role details, and built directly with a made-up intent.
 * mail holds whichever activity is under test. send fills the fields given, clears the recorded
 * toasts so toast() reports only this attempt, taps the send control and idles. Request stubs are
 * registered before start() when the dashboard reads them at launch.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SendMailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SendMailTest extends RoleTestBase {

    /** A contractor starting a role, whose engagement manager the dashboard's card names. */
    static final String ONBOARDING = "{\"responseStatus\":1,\"onProjects\":[],\"offboardings\":[],"
            + "\"ethics\":{\"complete\":true},\"independence\":{\"complete\":true},\"onboardings\":[{"
            + "\"compliance\":{\"complete\":true,\"status\":\"Done\"},\"role\":{\"roleId\":21,\"roleName\":\"Cloud Architect\","
            + "\"startDate\":\"01/02/2030\",\"engagementManagerName\":\"Dana Fox\",\"engagementManagerMail\":\"em@example.com\"}}]}";

    private Activity mail;

    /** The mail screen for a flag that no screen of the app sends: its intent sent as it is. */
    private void open(int flag, String recipient) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMailActivity.class)
                .putExtra("EXTRA_SHARE_FLAG", flag).putExtra("EXTRA_EM_NAME", recipient);
        // setup() runs the activity through create, start and resume, so its views and extras are
        // bound before the test reads them.
        mail = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();
    }

    private EditText field(int id) {
        return (EditText) mail.findViewById(id);
    }

    /** Fills the form's fields (null leaves one as it is), taps Send and returns the toast. */
    private String send(String to, String subject, String message) {
        int[] ids = {R.id.et_email_to, R.id.et_email_subject, R.id.email_content};
        String[] values = {to, subject, message};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                // Passing null keeps the text from an earlier send, so later calls need only
                // change one field.
                field(ids[i]).setText(values[i]);
            }
        }
        ShadowToast.reset();
        // The send control of this screen is the view with id search_text_view.
        mail.findViewById(R.id.search_text_view).performClick();
        idle();
        return toast();
    }

    private String title() {
        return ((Toolbar) mail.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void contactingTheEngagementManagerChecksTheFormAndSendsACopyOnRequest() throws Exception {
        backend.put("GET", "api/Dashboard/Contractor/OnProjects", 200, ONBOARDING);
        backend.put("GET", "api/Contractor/Email/Check", 200, "{\"responseStatus\":1,\"responseMessage\":\"True\"}");
        start();
        tap("Dana Fox");
        // Tapping the manager's name first checks the address, which is sent URL-encoded, with the
        // @ as %40.
        assertTrue(request("GET", "api/Contractor/Email/Check").query.startsWith("email=em%40example.com"));
        // follow takes the activity that main started, which is the mail screen for the manager.
        mail = follow(main);
        assertEquals("Contact EM via Email", title());
        assertFalse(field(R.id.et_email_to).isEnabled());
        assertEquals("pat@example.com", field(R.id.et_email_from).getText().toString());

        // The subject is checked before the message, so the empty subject is reported even though
        // a message is present.
        assertEquals("Subject is required.", send(null, "", "Hello"));
        assertEquals("Message is required.", send(null, "Availability", ""));
        // With the copy switch on, the sender's own address goes into ccAddress.
        tap(mail.findViewById(R.id.email_cc_switch));
        // The subject entered in the previous call stays in place because null leaves the field
        // unchanged.
        send(null, null, "I am free from May.");

        JSONObject email = sent("POST", "api/Contractor/Email/Send");
        assertEquals("em@example.com", email.getJSONArray("toAddress").getString(0));
        assertEquals("pat@example.com", email.getJSONArray("ccAddress").getString(0));
        assertEquals("pat@example.com", email.getString("fromAddress"));
        assertEquals("Availability", email.getString("subject"));
        assertEquals("I am free from May.", email.getString("body"));
        idleUntil(mail::isFinishing);
    }

    @Test
    public void referOthersOnTheRoleRefersItAndRefusesAnEmptyOrTheCompanysOwnAddress() throws Exception {
        start();
        openRole(ROLE);
        tap("Refer others");
        Intent refer = nextStarted();
        // The intent names no class, so it is resolved through the package manager to prove it
        // reaches the mail screen.
        assertEquals(SendMailActivity.class.getName(), main.getPackageManager().resolveActivity(refer, 0).activityInfo.name);
        mail = Robolectric.buildActivity(SendMailActivity.class, refer).setup().get();
        assertEquals("Refer others for this role", title());
        assertEquals(View.VISIBLE, mail.findViewById(R.id.ll_refer_other).getVisibility());
        mail.findViewById(R.id.search_text_view).performClick();
        // An empty referral field is refused with a toast and nothing is posted.
        assertEquals("Please edit the email", toast());
        EditText referred = field(R.id.invite_people_editEmail);
        referred.setText("ann@contoso.example");
        mail.findViewById(R.id.search_text_view).performClick();
        // An address in the company's own domain is refused before any request, as the zero count
        // below shows.
        assertEquals("Cannot use the email ending with 'contoso.example' .", toast());
        assertEquals(0, count("POST", "api/Contractor/Role/Refer"));
        referred.setText("lee@example.org, kim@example.org");
        mail.findViewById(R.id.search_text_view).performClick();
        JSONObject referral = sent("POST", "api/Contractor/Role/Refer");
        assertEquals("7", referral.getString("roleId"));
        // The comma-separated list is posted with the spaces after the commas removed.
        assertEquals("lee@example.org,kim@example.org", referral.getString("referredEmailIDs"));
        idleUntil(() -> mail.isFinishing());
    }

    @Test
    public void formSevenHasATitleButSendsNothing() {
        signIn();
        // Flag 7 comes from no screen of the app; the screen still gets a title, but sending posts
        // nothing.
        open(7, "em@example.com");
        assertEquals("Contact EM via Email", title());
        send(null, "Question", "When does it start?");
        idle();
        assertTrue(requests("POST", "api/Contractor/Email/Send").isEmpty());
    }
}
