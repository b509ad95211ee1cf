/*
 * Drives the account settings screens against scripted backend replies and checks what the app
 * posts and shows. Covered are the visibility banner, My Account name and email edits, the
 * password rules, account deletion with reasons, and hiding the profile until a date. Replies are
 * registered before the action that fetches them; after each action the test waits for dialogs,
 * toasts or screens, since the replies arrive asynchronously. SAVED and REFUSED are format
 * templates shared by several tests.
 */
package com.bellevia.talentexchange.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.activity.SignUpEmailVerificationActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.account.AccountDeleteReasonFragment;
import com.bellevia.talentexchange.fragments.account.AccountSettingsFragment;
import com.bellevia.talentexchange.fragments.account.AccountStatusFragment;
import com.bellevia.talentexchange.fragments.account.MyAccountFragment;
import com.bellevia.talentexchange.fragments.account.OtherPlatformsFragment;
import com.bellevia.talentexchange.fragments.account.ReactiveDateFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AccountSettingsTest extends AppTestBase {

    /**
     * One path serves both the profile load and every save from My Account and Password; tests
     * tell the saves apart by counting POSTs to it.
     */
    static final String GENERAL = "api/Contractor/Profile/GeneralSetting";
    static final String SAVED = "{\"responseStatus\":1,\"firstName\":\"Pat\",\"lastName\":\"Stone\",\"userName\":\"%s\"}";
    /**
     * A refusal with two messages. Save screens join them: "Name too long. " and "Try again."
     * become the toast "Name too long. Try again.". Validate checks instead show "• " before the
     * first and a blank line between them.
     */
    static final String REFUSED = "{\"responseStatus\":2,\"ruleViolations\":[{\"errorMessage\":\"%s\"},{\"errorMessage\":\"%s\"}]}";

    /**
     * Asserting the fragment here makes a failed navigation fail in the helper, not in a later
     * step.
     */
    void openSettings() {
        launchSignedIn();
        drawer("Account Settings");
        assertTrue(shown() instanceof AccountSettingsFragment);
    }

    @Test
    public void theDrawerOpensTheSettingsWithTheProfilesVisibility() {
        launchSignedIn();
        // The personalization reply marks the profile deactivated with a reactivation date; the
        // settings page turns this into a banner and disables Communication.
        backend.put("GET", "api/User/Personalization", 200, "{\"responseStatus\":1,\"isActive\":true,\"forceMBOSurvey\":false,"
                + "\"eligibilityData\":{\"userStatus\":2,\"isProfileComplete\":true,\"isSurveyComplete\":true,\"isAuthorize\":true},"
                + "\"isUserDeactivatedProfile\":true,\"reactivationDate\":\"05/01/2030\"}");
        drawer("Account Settings");
        assertTrue(shown() instanceof AccountSettingsFragment);
        await("Invisible until 05/01/2030");
        assertTrue(showing("Your profile is invisible."));
        assertFalse(view(R.id.tv_communication).isEnabled());
    }

    @Test
    public void myAccountPostsTheNamesAndAChangedEmailLeadsToVerification() throws Exception {
        backend.put(GENERAL, String.format(SAVED, "pat@example.com"));
        openSettings();
        tap("My Account");
        assertTrue(shown() instanceof MyAccountFragment);
        await("pat@example.com");
        // The fields open read-only; the first menu item switches to editing and, pressed again,
        // saves.
        assertFalse(view(R.id.setting_first_name).isEnabled());

        menu(R.id.first_item);
        type(R.id.setting_first_name, "Pat");
        type(R.id.setting_last_name, "Stone");
        menu(R.id.first_item);
        JSONObject names = sent("POST", GENERAL, 1);
        assertEquals("Pat", names.getString("FirstName"));
        assertEquals("Stone", names.getString("LastName"));
        assertEquals("pat@example.com", names.getString("UserName"));
        // A names-only save posts an empty password.
        assertEquals("", names.getString("Password"));
        // The reply is asynchronous, so this polls until the success toast appears; the fields go
        // back to read-only after it.
        idleUntil(() -> "Your changes have been saved.".equals(toast()));
        assertFalse(view(R.id.setting_first_name).isEnabled());

        // The new reply echoes the new email, so the saved user name matches what was typed.
        backend.put(GENERAL, String.format(SAVED, "pat.stone@example.com"));
        menu(R.id.first_item);
        type(R.id.setting_email, "pat.stone@example.com");
        menu(R.id.first_item);
        // An email change needs a confirmed dialog before the POST; confirm() hands back the
        // dialog text checked here.
        assertTrue(confirm().startsWith("Changing your email address"));
        assertEquals("pat.stone@example.com", sent("POST", GENERAL, 2).getString("UserName"));
        // After the change the main activity finishes, and the next activity it started is email
        // verification, carrying the new address.
        idleUntil(() -> main.isFinishing());
        Activity top = follow(main);
        assertEquals(SignUpEmailVerificationActivity.class, top.getClass());
        assertEquals("pat.stone@example.com", top.getIntent().getStringExtra("email"));
    }

    @Test
    public void myAccountChecksTheNamesAndTheEmailAndShowsTheServersRefusal() {
        backend.put(GENERAL, String.format(REFUSED, "Name too long. ", "Try again."));
        openSettings();
        tap("My Account");
        // Enters editing; the next press saves with the first name still empty.
        menu(R.id.first_item);

        menu(R.id.first_item);
        awaitDialog("Please enter your first name.");
        type(R.id.setting_first_name, "Pat");
        type(R.id.setting_last_name, "Stone");
        type(R.id.setting_email, "pat@northwind.example");
        menu(R.id.first_item);
        // This domain is refused by the client before anything is posted.
        awaitDialog("Invalid email. We cannot accept an email address ending with northwind.example.");
        type(R.id.setting_email, "pat@example.com");
        type(R.id.setting_last_name, "St#ne");
        menu(R.id.first_item);
        // A '#' in a name is refused with a toast; all three refusals so far stay local, so no
        // POST has reached the server.
        assertEquals("Names cannot contain special characters.", toast());
        assertEquals(0, count("POST", GENERAL));

        type(R.id.setting_last_name, "Stone");
        menu(R.id.first_item);
        request("POST", GENERAL, 1);
        idleUntil(() -> "Name too long. Try again.".equals(toast()));
        // Unlike a successful save, a server refusal leaves the fields editable.
        assertTrue(view(R.id.setting_first_name).isEnabled());
    }

    @Test
    public void thePasswordIsPostedWhenItFollowsTheRules() throws Exception {
        backend.put(GENERAL, String.format(SAVED, "pat@example.com"));
        openSettings();
        tap("Password");
        type(R.id.old_password, "oldpass12");
        // Each row holds new password, confirmation and expected toast. "short1" has 6 characters
        // and "abcdefghijklmnopq" has 17, both outside 8 to 16. All letters or all digits fail the
        // mix rule. Reusing "oldpass12" equals the current password; an empty confirmation and a
        // one-digit difference fail last.
        String[][] refused = {
                {"short1", "short1", "Your password must be 8 to 16 characters long."},
                {"abcdefghijklmnopq", "abcdefghijklmnopq", "Your password must be 8 to 16 characters long."},
                {"abcdefgh", "abcdefgh", "Your password must contain letters and numbers or symbols."},
                {"12345678", "12345678", "Your password must contain letters and numbers or symbols."},
                {"oldpass12", "oldpass12", "Your new password must be different from your current password."},
                {"newpass12", "", "Please confirm your new password."},
                {"newpass12", "newpass13", "The passwords do not match."}};
        for (String[] attempt : refused) {
            type(R.id.new_password, attempt[0]);
            type(R.id.confirm_password, attempt[1]);
            menu(R.id.first_item);
            // The attempted password is the assertion message, so a failure names its row.
            assertEquals(attempt[0], attempt[2], toast());
        }
        assertEquals(0, count("POST", GENERAL));

        // Eight characters with letters and a symbol pass every rule above.
        type(R.id.new_password, "newpass!");
        type(R.id.confirm_password, "newpass!");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", GENERAL, 1);
        assertEquals("oldpass12", sent.getString("OldPassword"));
        assertEquals("newpass!", sent.getString("Password"));
        assertEquals("newpass!", sent.getString("ConfirmPassword"));
        assertEquals("pat@example.com", sent.getString("UserName"));
        // A successful password save returns to the settings list.
        idleUntil(() -> shown() instanceof AccountSettingsFragment);
    }

    @Test
    public void deletingTheAccountPostsTheReasonsAndSignsOut() throws Exception {
        // The first validation refuses deletion, which must stop the flow before any delete POST.
        backend.put("GET", "api/Contractor/Profile/Delete/Validate", 200, String.format(REFUSED, "You are on a project.", "Finish it first."));
        // The transCode from the delete reply is echoed later in the reasons POST.
        backend.put("api/Contractor/Profile/Delete", "{\"responseStatus\":1,\"transCode\":\"T-9\"}");
        // Four main reasons with ids 1 to 4 and two other-platform choices with ids 7 and 8.
        backend.put("api/Contractor/Delete/Reasons", "{\"responseStatus\":1,\"deleteReasons\":[{\"id\":1,\"value\":\"Not enough roles\"},"
                + "{\"id\":2,\"value\":\"Too many emails\"},{\"id\":3,\"value\":\"I use another platform\"},{\"id\":4,\"value\":\"Other\"}],"
                + "\"otherDeleteReasons\":[{\"id\":7,\"value\":\"Upwork\"},{\"id\":8,\"value\":\"None\"}]}");
        openSettings();
        tap("My Account");
        menu(R.id.first_item);
        tap("Delete Account");
        awaitDialog("• You are on a project.\n\nFinish it first.");
        assertEquals(0, count("POST", "api/Contractor/Profile/Delete"));

        // With validation passing, the flow moves on to the confirmation dialog.
        backend.put("GET", "api/Contractor/Profile/Delete/Validate", 200, "{\"responseStatus\":1}");
        tap("Delete Account");
        awaitDialog("Are you sure you want to delete your account? This cannot be undone.");
        confirm();
        request("POST", "api/Contractor/Profile/Delete", 1);
        idleUntil(() -> shown() instanceof AccountDeleteReasonFragment);
        await("Not enough roles");
        menu(R.id.first_item);
        // Submitting with nothing chosen is refused locally.
        assertEquals("Please tell us at least one reason.", toast());

        tap("Not enough roles");
        // Opens the other-platforms list; going back shows the pick on the reasons page.
        tap(R.id.prefer_select);
        assertTrue(shown() instanceof OtherPlatformsFragment);
        tap("Upwork");
        back();
        await("Upwork");
        menu(R.id.first_item);

        JSONObject reasons = sent("POST", "api/Contractor/Delete/Reasons", 1);
        assertEquals("T-9", reasons.getString("transCode"));
        // Profile id and email come from the signed-in account; profileID is sent as a string
        // here.
        assertEquals("42", reasons.getString("profileID"));
        assertEquals("pat@example.com", reasons.getString("emailId"));
        assertEquals(7, reasons.getInt("otherReasonId"));
        // The regex swaps each single-digit {"id":n,...} object for n, e.g.
        // [{"id":1,...},{"id":3,...},{"id":4,...}] becomes [1,3,4]. Only "Not enough roles" was
        // tapped, yet the expected list also holds 3 and 4.
        assertEquals("[1,3,4]", reasons.getJSONArray("selectedReasons").toString().replaceAll("\\{\"id\":(\\d)[^}]*\\}", "$1"));
        awaitDialog("Your account has been deleted. Thank you for your feedback.");
        confirm();
        assertEquals(LoginActivity.class, follow(main).getClass());
        // After deletion the stored account is cleared as well as the login screen shown.
        assertNull(BaseApplication.getInstance().getAccount());
    }

    @Test
    public void theAccountStatusFromALinkHidesTheProfileUntilADateAndShowsItAgain() throws Exception {
        backend.put("GET", "api/Contractor/Profile/Activation/Validate", 200, "{\"responseStatus\":1}");
        launchSignedIn();
        // The link's redirect type 102 opens Account Settings directly.
        openLink("redirectType=102");
        assertTrue(shown() instanceof AccountSettingsFragment);
        tap("Account Status");
        assertTrue(shown() instanceof AccountStatusFragment);
        CompoundButton invisible = view(R.id.btn_profile_visible);

        // Checking the switch means going invisible: it first runs the validate GET and only then
        // opens the date page.
        invisible.setChecked(true);
        request("GET", "api/Contractor/Profile/Activation/Validate", 1);
        idleUntil(() -> shown() instanceof ReactiveDateFragment);
        ((CustomDatePicker) view(R.id.date)).OnDateSelected(new GregorianCalendar(2030, Calendar.MAY, 1));
        menu(R.id.first_item);
        JSONObject hide = sent("POST", "api/Contractor/Profile/Activation", 1);
        assertFalse(hide.getBoolean("isActive"));
        assertEquals("05/01/2030", hide.getString("reactivationDate"));
        idleUntil(() -> shown() instanceof AccountStatusFragment);
        assertEquals("05/01/2030", ((EditText) view(R.id.et_reactive_date)).getText().toString());

        // Looked up again because the status page was shown anew after the date page.
        invisible = view(R.id.btn_profile_visible);
        // Turning visibility back on posts at once, with isActive true and an empty date.
        invisible.setChecked(false);
        JSONObject show = sent("POST", "api/Contractor/Profile/Activation", 2);
        assertTrue(show.getBoolean("isActive"));
        assertEquals("", show.getString("reactivationDate"));
        idleUntil(() -> !view(R.id.ll_set_date_reactive).isShown());
    }

    @Test
    public void aRefusedStatusChangeTurnsTheSwitchBackAndStayingInvisibleSendsNoDate() throws Exception {
        backend.put("GET", "api/Contractor/Profile/Activation/Validate", 200, String.format(REFUSED, "You have an offer.", "Decline it first."));
        openSettings();
        tap("Account Status");
        CompoundButton invisible = view(R.id.btn_profile_visible);
        invisible.setChecked(true);
        awaitDialog("• You have an offer.\n\nDecline it first.");
        // A refused validation turns the switch back off and stays on the status page.
        assertFalse(invisible.isChecked());
        assertTrue(shown() instanceof AccountStatusFragment);

        backend.put("GET", "api/Contractor/Profile/Activation/Validate", 200, "{\"responseStatus\":1}");
        invisible.setChecked(true);
        idleUntil(() -> shown() instanceof ReactiveDateFragment);
        ((CompoundButton) view(R.id.btn_profile_visible)).setChecked(true);
        assertFalse(view(R.id.ll_reactive_date).isShown());
        menu(R.id.first_item);
        assertEquals("", sent("POST", "api/Contractor/Profile/Activation", 1).getString("reactivationDate"));
        idleUntil(() -> shown() instanceof AccountStatusFragment);
        // The status page then shows this label instead of a date.
        assertEquals("Stay Invisible Indefinitely", ((EditText) view(R.id.et_reactive_date)).getText().toString());
    }
}
