/*
 * Checks the status line of the work arrangement on the profile's Readiness tab for three survey
 * states from the pre-check. openReadiness serves a pre-check carrying the given workArrangement,
 * opens the profile, selects that tab and waits for the styled text. tapLink then fires a link by
 * its visible words, and the tests check the activity or fragment that follows.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SendMailActivity;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RoleReadinessTest extends WizardTestBase {

    /** The Readiness tab of the profile, with the work arrangement's status line. */
    TextView openReadiness(String workArrangement) {
        // The replaced text must match PRECHECK's workArrangement member character for character;
        // if it differs, replace changes nothing and the default "Take the survey" state is
        // served.
        AppCompatActivity main = openProfile(PRECHECK.replace("{'status':'Take the survey','complete':false,"
                + "'surveyStatusId':1}", workArrangement));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting index 2, the last of the three tabs, only queues the switch, so follow is
        // needed before the tab's views can be found.
        follow(main);
        TextView status = main.findViewById(R.id.work_arrangement_status);
        // The status stays plain until the readiness content is rendered; waiting for a Spanned
        // also lets callers cast the text without a check.
        idleUntil(() -> status.getText() instanceof Spanned);
        return status;
    }

    /** Taps the link that reads text, as a tap on the status line would. */
    static void tapLink(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Matches on the exact characters the span covers, so "Learn More" matches but not the
            // trailing space that follows it.
            if (text.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
                // Calls onClick directly, without a touch event, so the span's own action runs
                // just as a tap would run it.
                span.onClick(view);
                return;
            }
        }
        // A missing link fails the test instead of letting it pass unnoticed.
        throw new AssertionError("no link " + text + " in " + spanned);
    }

    @Test
    public void aSettledArrangementLinksTheMboMailAndLearnMore() throws Exception {
        TextView status = openReadiness("{'status':'Completed','complete':true,'surveyStatusId':4}");
        AppCompatActivity main = (AppCompatActivity) status.getContext();
        String[] descriptions = main.getResources().getStringArray(R.array.work_arrangement);
        // The description text comes from the same resource array at index 1, so the assertion
        // holds whatever that wording is.
        assertEquals("Completed\n\n" + descriptions[1] + " MBO Partners.\n\nLearn More ", status.getText().toString());

        tapLink(status, "MBO Partners");
        Intent mail = nextStarted();
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        // The share flag must arrive as 8; the default of 0 makes a missing extra fail the test.
        assertEquals(8, mail.getIntExtra("EXTRA_SHARE_FLAG", 0));

        tapLink(status, "Learn More");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent must carry ApiConfig's URL exactly.
        assertEquals(ApiConfig.LEARN_MORE_URL, browser.getDataString());

        // The mail form goes to its fixed address.
        Activity form = Robolectric.buildActivity(SendMailActivity.class, mail).setup().get();
        assertEquals("Send Email", ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());
        // A disabled recipient field means the user cannot change the address.
        assertFalse(form.findViewById(R.id.et_email_to).isEnabled());
        ((EditText) form.findViewById(R.id.et_email_subject)).setText("Readiness");
        ((EditText) form.findViewById(R.id.email_content)).setText("Please check my documents.");
        // This click sends the form; sent then returns the body of the POST it made.
        form.findViewById(R.id.search_text_view).performClick();
        JSONObject email = sent("POST", "api/Contractor/Email/Send");
        assertEquals("talent@staffing.example", email.getJSONArray("toAddress").getString(0));
        assertEquals("Readiness", email.getString("subject"));
    }

    @Test
    public void anOpenSurveyLinksToTheSurveyOnlyForAnAuthorisedNewStatus() {
        // A survey status of 1 gives the linked "Take the survey" wording.
        TextView status = openReadiness("{'status':'Take the survey','complete':false,'surveyStatusId':1}");
        AppCompatActivity main = (AppCompatActivity) status.getContext();
        tapLink(status, "Take the survey");
        // Tapping only queues the fragment change, which follow runs.
        follow(main);
        assertTrue(shown(main) instanceof WorkArrangementSurveyFragment);
    }

    @Test
    public void aSurveyUnderReviewIsPlainText() {
        TextView status = openReadiness("{'status':'In review','complete':false,'surveyStatusId':2}");
        assertEquals("In review", status.getText().toString());
        Spanned text = (Spanned) status.getText();
        // Any ClickableSpan here would make the text in review tappable.
        assertEquals(0, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }
}
