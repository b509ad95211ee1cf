/*
 * Tests sharing role 7 from its details page. SHARED adds sourceLink "app", which reappears as
 * source=app in every shared link. share taps the share button, takes the popup it opened and
 * clicks a target in it. The email target starts the mail screen for a result, and a star set
 * there returns to the details page through that result. The other targets open their apps or copy
 * the link.
 */
package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SendMailActivity;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.widgets.ShareImgButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ShareTest extends RoleTestBase {

    /**
     * The sourceLink field is inserted before roleId so the rest of ROLE is left as it is.
     */
    static final String SHARED = ROLE.replace("\"roleId\"", "\"sourceLink\":\"app\",\"roleId\"");

    /** Taps the share button of the role and then a target in the sheet it opens. */
    private void share(int target) {
        tap(R.id.ima_share_other);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(target).performClick();
        idle();
    }

    @Test
    public void anEmailShareSendsTheRolesLinkAndTheStarSetThereComesBack() throws Exception {
        start();
        openRole(SHARED);
        share(R.id.layout_email);

        // Email sharing is started for a result, so a star change in the mail screen can be sent
        // back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(405, request.requestCode);
        Intent intent = request.intent;
        assertEquals("com.bellevia.talentexchange.SEND_MAIL", intent.getAction());
        assertEquals(ShareImgButton.SHARE, intent.getIntExtra("EXTRA_SHARE_FLAG", 0));
        // Email and copy-link share the name-based link with type=share; the other targets use the
        // name without its space and their own type (see the link format below).
        String link = ApiConfig.BASE_URL + "Data Architect-contractor-jobs/7?type=share&source=app";
        assertEquals(link, intent.getStringExtra("shareLink"));
        // A copy of the intent is used so the request intent stays as it was for receiveResult
        // below.
        Activity mail = Robolectric.buildActivity(SendMailActivity.class, new Intent(intent)).setup().get();
        assertEquals("Share Role via Email", ((Toolbar) mail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("pat@example.com", ((EditText) mail.findViewById(R.id.et_email_from)).getText().toString());
        assertEquals("Data Architect", containing(mail.findViewById(R.id.ll_role_card), "Data").getText().toString());

        mail.findViewById(R.id.single_role_star).performClick();
        assertEquals(true, sent("POST", "api/Contractor/Profile/FavouriteRole").getBoolean("check"));
        ((EditText) mail.findViewById(R.id.et_email_to)).setText("sam@example.org; lee@example.org");
        mail.findViewById(R.id.search_text_view).performClick();
        JSONObject email = sent("POST", "api/Contractor/Role/Share");
        assertEquals("sam@example.org", email.getJSONArray("toAddresses").getString(0));
        assertEquals("lee@example.org", email.getJSONArray("toAddresses").getString(1));
        assertEquals(7, email.getInt("roleId"));
        assertEquals(link, email.getString("shareLink"));
        assertEquals("pat@example.com", email.getString("senderEmail"));
        assertTrue(email.getBoolean("emailCopyRequiredForSender"));
        idleUntil(mail::isFinishing);

        // The details page's star is unchanged until the mail screen's result is delivered to
        // main.
        assertFalse(view(R.id.single_role_star).isSelected());
        shadowOf(main).receiveResult(intent, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());
        idle();
        assertTrue(view(R.id.single_role_star).isSelected());
    }

    @Test
    public void theOtherTargetsGetTheRolesLinkWithTheirOwnType() throws Exception {
        // The targets act only when their apps are installed, so each package is registered first.
        for (String app : new String[]{"com.linkedin.android", "com.twitter.android", "com.google.android.apps.plus", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Granted at install, as a normal permission of the manifest is.
        grant(android.Manifest.permission.INTERNET);
        start();
        openRole(SHARED);
        String link = ApiConfig.BASE_URL + "DataArchitect/7?type=%s&source=app";

        share(R.id.layout_linkedin);
        Intent linkedIn = nextStarted();
        assertEquals(Intent.ACTION_SEND, linkedIn.getAction());
        assertEquals("com.linkedin.android", linkedIn.getPackage());
        // The shared text ends with the role name, a newline, and the link typed for this target.
        assertTrue(linkedIn.getStringExtra(Intent.EXTRA_TEXT).endsWith("Data Architect\n" + String.format(link, "Linkedin")));

        share(R.id.layout_twitter);
        // This target opens a web intent whose url parameter carries the link.
        Uri tweet = nextStarted().getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals(String.format(link, "Twitter"), tweet.getQueryParameter("url"));

        share(R.id.layout_google_plus);
        // This target is started for a result, unlike the others.
        Intent plus = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).endsWith(String.format(link, "GooglePlus")));

        share(R.id.layout_facebook);
        Intent facebook = nextStarted();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // This link travels as a parameter inside the platform's method arguments bundle.
        assertEquals(String.format(link, "Facebook"), facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));

        share(R.id.layout_copy_link);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().endsWith(ApiConfig.BASE_URL + "Data Architect-contractor-jobs/7?type=share&source=app"));
        // Copying puts the email-style link on the clipboard and confirms with a toast.
        assertEquals("The link of this role has been copied.", toast());
    }
}
