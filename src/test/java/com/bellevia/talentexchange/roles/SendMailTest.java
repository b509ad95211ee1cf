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
import com.bellevia.talentexchange.common.config.ApiConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SendMailTest extends RoleTestBase {

    private Activity mail;

    /** The mail screen as its callers start it: a share flag and, for the contact forms, the recipient. */
    private void open(int flag, String recipient) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMailActivity.class)
                .putExtra("EXTRA_SHARE_FLAG", flag).putExtra("EXTRA_EM_NAME", recipient);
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
                field(ids[i]).setText(values[i]);
            }
        }
        ShadowToast.reset();
        mail.findViewById(R.id.search_text_view).performClick();
        idle();
        return toast();
    }

    private String title() {
        return ((Toolbar) mail.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void contactingTheEngagementManagerChecksTheFormAndSendsACopyOnRequest() throws Exception {
        signIn();
        open(3, "em@example.com");
        assertEquals("Contact EM via Email", title());
        assertFalse(field(R.id.et_email_to).isEnabled());
        assertEquals("pat@example.com", field(R.id.et_email_from).getText().toString());

        assertEquals("Subject is required.", send(null, "", "Hello"));
        assertEquals("Message is required.", send(null, "Availability", ""));
        tap(mail.findViewById(R.id.email_cc_switch));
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
    public void anInvitationAndAReferralRefuseTheCompanysOwnAddresses() throws Exception {
        start();
        openRole(ROLE);
        open(4, "");
        assertEquals("Invite Talent via Email", title());
        assertEquals("Email address is required.", send("", null, null));
        assertEquals("Invalid email address.", send("sam@", null, null));
        assertEquals("Cannot use the email ending with 'contoso.example' .", send("ann@contoso.example", null, null));
        send("sam@example.org", null, null);
        JSONObject invite = sent("POST", "api/Contractor/inviteother");
        assertEquals("sam@example.org", invite.getJSONArray("toAddresses").getString(0));
        assertEquals("42", invite.getString("profileId"));
        assertTrue(invite.getString("message").contains("<a href='" + ApiConfig.BASE_URL + "'>Contoso's Talent Exchange</a>"));
        assertTrue(invite.getBoolean("emailCopyRequiredForSender"));

        open(2, null);
        assertEquals("Refer others for this role", title());
        assertEquals(View.VISIBLE, mail.findViewById(R.id.ll_refer_other).getVisibility());
        EditText referred = field(R.id.invite_people_editEmail);
        referred.setText("ann@contoso.example");
        mail.findViewById(R.id.search_text_view).performClick();
        assertEquals("Cannot use the email ending with 'contoso.example' .", toast());
        referred.setText("lee@example.org, kim@example.org");
        mail.findViewById(R.id.search_text_view).performClick();
        JSONObject referral = sent("POST", "api/Contractor/Role/Refer");
        assertEquals("7", referral.getString("roleId"));
        assertEquals("lee@example.org,kim@example.org", referral.getString("referredEmailIDs"));
        idleUntil(() -> mail.isFinishing());
    }

    @Test
    public void theReadinessFormGoesToItsFixedAddressAndFormSevenSendsNothing() throws Exception {
        signIn();
        open(7, "em@example.com");
        assertEquals("Contact EM via Email", title());
        send(null, "Question", "When does it start?");
        idle();
        assertTrue(requests("POST", "api/Contractor/Email/Send").isEmpty());

        open(8, null);
        assertEquals("Send Email", title());
        assertFalse(field(R.id.et_email_to).isEnabled());
        send(null, "Readiness", "Please check my documents.");
        JSONObject email = sent("POST", "api/Contractor/Email/Send");
        assertEquals("talent@staffing.example", email.getJSONArray("toAddress").getString(0));
        assertEquals("Readiness", email.getString("subject"));
    }
}
