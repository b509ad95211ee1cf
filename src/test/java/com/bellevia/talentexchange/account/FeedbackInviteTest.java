/*
 * Tests three screens reached from the signed-in app: feedback, invite people with its email form,
 * and the price picker. Feedback and invite checks post against scripted replies and read back the
 * JSON the app sent. The email form and the picker are built directly with Robolectric from their
 * intents and driven through their views. Toasts are reset between attempts so each check reads
 * the newest one.
 */
package com.bellevia.talentexchange.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.PricePickerActivity;
import com.bellevia.talentexchange.activity.SendMailActivity;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.widgets.ShareImgButton;
import com.bellevia.talentexchange.fragments.FeedbackFragment;
import com.bellevia.talentexchange.fragments.InvitePeopleFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class FeedbackInviteTest extends AppTestBase {

    @Test
    public void feedbackFromTheDrawerPostsTheChosenTypeAndTheComment() throws Exception {
        // Each type's code is its name in the spinner and its value the hint shown once chosen.
        backend.put("api/DashBoard/Common/Data", "{\"responseStatus\":1,\"feedbacktypes\":[{\"code\":\"Report a problem\","
                + "\"value\":\"Tell us what went wrong.\"},{\"code\":\"Suggest an idea\",\"value\":\"Share an idea with us.\"}]}");
        // The <br/> in the reply is shown as a line break.
        backend.put("api/Contractor/Feedback", "{\"responseStatus\":1,\"responseMessage\":\"Thanks for your feedback!<br/>See our FAQs.\"}");
        launchSignedIn();
        drawer("Feedback");
        assertTrue(shown() instanceof FeedbackFragment);
        request("GET", "api/DashBoard/Common/Data", 1);
        Spinner types = view(R.id.activities_title);
        // Two types are served but the spinner counts 3, so it holds one more entry; position 2 is
        // "Suggest an idea", posted as type 2.
        idleUntil(() -> types.getCount() == 3);
        types.setSelection(2);
        await("Share an idea with us.");
        // Submit stays disabled until a comment is typed.
        assertFalse(view(R.id.submit_btn).isEnabled());

        ((EditText) view(R.id.et_comments)).setText("A dark theme, please.");
        tap("Submit");
        JSONObject feedback = sent("POST", "api/Contractor/Feedback", 1);
        assertEquals("A dark theme, please.", feedback.getString("comments"));
        // Here the profile id is posted as a number, unlike the string in the invitation.
        assertEquals(42, feedback.getInt("profileId"));
        assertEquals(2, feedback.getInt("feedbackTypes"));
        await("Thanks for your feedback!\nSee our FAQs.");
    }

    @Test
    public void invitePeopleSendsTheInvitationFromTheEmailShareChoice() throws Exception {
        // The sourceLink becomes the source parameter of the share link.
        backend.put("api/Contractor/Notification", "{\"responseStatus\":1,\"sourceLink\":\"inv-7\"}");
        launchSignedIn();
        // Waits for the launch's notification request so the invite page has the source link.
        request("GET", "api/Contractor/Notification");
        drawer("Invite People");
        assertTrue(shown() instanceof InvitePeopleFragment);
        await("Invite your colleagues to join Talent Exchange, a marketplace");

        view(R.id.invite_people_sendEmail).performClick();
        // The email choice sits in the share popup window, not in the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_email).performClick();
        // Robolectric records started activities without launching them, so the intent is read
        // back here and the form is built from it below.
        ShadowActivity.IntentForResult mail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(405, mail.requestCode);
        assertEquals(ShareImgButton.INVITE_PEOPLE, mail.intent.getIntExtra("EXTRA_SHARE_FLAG", 0));
        assertEquals(ApiConfig.BASE_URL + "?type=invite&source=inv-7", mail.intent.getStringExtra("shareLink"));
        // Resolving through the package manager checks the manifest routes this intent to the mail
        // form.
        assertEquals(SendMailActivity.class.getName(),
                main.getPackageManager().resolveActivity(mail.intent, 0).activityInfo.name);

        Activity form = Robolectric.buildActivity(SendMailActivity.class, mail.intent).setup().get();
        assertEquals("Invite Talent via Email", ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("It just got easier to fill your pipeline with interesting work",
                ((EditText) form.findViewById(R.id.et_email_subject)).getText().toString());
        EditText to = form.findViewById(R.id.et_email_to);
        // Each pair is an address and its expected toast: empty, malformed, and a refused domain.
        String[][] refused = {{"", "Email address is required."}, {"sam@", "Invalid email address."},
                {"ann@contoso.example", "Cannot use the email ending with 'contoso.example' ."}};
        for (String[] address : refused) {
            to.setText(address[0]);
            // Cleared so toast() cannot return the previous attempt's toast.
            ShadowToast.reset();
            form.findViewById(R.id.search_text_view).performClick();
            assertEquals(address[1], toast());
        }
        to.setText("kim@example.com");
        form.findViewById(R.id.search_text_view).performClick();
        JSONObject invitation = sent("POST", "api/Contractor/inviteother", 1);
        assertEquals("[\"kim@example.com\"]", invitation.getJSONArray("toAddresses").toString());
        assertEquals("pat@example.com", invitation.getString("senderEmail"));
        assertEquals("42", invitation.getString("profileId"));
        assertTrue(invitation.getBoolean("emailCopyRequiredForSender"));
        assertTrue(invitation.getString("message").startsWith("Check out <a href='"));
        // The message carries HTML links, including one to the base URL.
        assertTrue(invitation.getString("message").contains("<a href='" + ApiConfig.BASE_URL + "'>Contoso's Talent Exchange</a>"));
        // The form finishes after the invitation is sent.
        idleUntil(form::isFinishing);
    }

    @Test
    public void thePricePickerReturnsThePickedPriceWithResult404() {
        // The picker is opened with a maximum of 200.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PricePickerActivity.class).putExtra("mMaxSelfPricing", 200);
        Activity picker = Robolectric.buildActivity(PricePickerActivity.class, intent).setup().get();
        View wheel = picker.findViewById(R.id.pv_price_picker_price);
        // One wheel row is 44sp, turned into pixels with the display metrics.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 44, picker.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        // A drag of three rows upward from y 400 moves the wheel from 200 down to 197.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 400 - 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 400 - 3 * row, 0));

        picker.findViewById(R.id.tv_price_picker_ctl_done).performClick();
        assertTrue(picker.isFinishing());
        // The picked price comes back with result code 404, as text and as an int.
        assertEquals(404, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("$197 per hour", result.getStringExtra("selectPrice"));
        assertEquals(197, result.getIntExtra("selectPriceInt", 0));

        Activity cleared = Robolectric.buildActivity(PricePickerActivity.class, intent).setup().get();
        cleared.findViewById(R.id.tv_price_picker_ctl_clear).performClick();
        assertTrue(cleared.isFinishing());
        // Clear finishes the picker without any result intent.
        assertNull(shadowOf(cleared).getResultIntent());
    }
}
