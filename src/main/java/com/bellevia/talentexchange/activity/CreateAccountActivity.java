/*
 * Account-creation help screen: it shows a fixed help message followed by a contact line in which
 * the phone number and the email address are orange clickable spans. Tapping the number checks
 * CALL_PHONE permission; when granted the call is placed directly, and on API 23 and above a
 * missing permission is requested, with onRequestPermissionsResult retrying the call when its
 * request code matches. Tapping the email opens a chooser for composing a message to the help
 * address.
 */
package com.bellevia.talentexchange.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

public class CreateAccountActivity extends BaseAppCompatActivity {
    private TextView descriptionView;
    private String descriptionText;
    private String helpPhone;
    private String helpEmail;
    /**
     * Request code returned by PermissionUtils when asking for CALL_PHONE; compared in
     * onRequestPermissionsResult to recognise this screen's request. It is 0 until a request is
     * made.
     */
    private int pendingRequestCode;

    private void populateDescription() {
        descriptionView = (TextView) findViewById(R.id.description);
        descriptionText = " Please contact the Talent Exchange help desk with any questions you may have.\n\n";
        helpPhone = "1-800-555-0100";
        helpEmail = getString(R.string.support_email);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan onClick
        // handlers.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setText(descriptionText);
        // Appending the SpannableString keeps its spans, so only the contact line is clickable.
        descriptionView.append(buildContactText());
    }

    private SpannableString buildContactText() {
        String contactText = "Call " + helpPhone + " or email " + helpEmail;

        // Offsets come from indexOf in the built text; "Call " is 5 characters, so a 14-character
        // number spans 5 to 19, end exclusive.
        int phoneIndexStart = contactText.indexOf(helpPhone);
        int phoneIndexEnd = phoneIndexStart + helpPhone.length();
        SpannableString spannableString = new SpannableString(contactText);
        spannableString.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View view) {
                // Without the permission this tap never calls: on API 23 and above it requests the
                // permission when PermissionUtils reports none, and on older levels it just
                // returns.
                if (ActivityCompat.checkSelfPermission(CreateAccountActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //api 23及以上，先检查权限，若无则申请
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionUtils.hasCallPhonePermission(CreateAccountActivity.this)) {
                            pendingRequestCode = PermissionUtils.requestCallPhonePermission(CreateAccountActivity.this);
                            return;
                        }
                    }
                    return;
                }
                callHelpDesk();
            }
        }, phoneIndexStart, phoneIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getContext(), R.color.orange)),
                phoneIndexStart,
                phoneIndexEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // indexOf finds the first occurrence; after "Call ", a 14-character number and " or email
        // ", the address starts at 5 + 14 + 10 = 29.
        int emailIndexStart = contactText.indexOf(helpEmail);
        int emailIndexEnd = emailIndexStart + helpEmail.length();
        spannableString.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        }, emailIndexStart, emailIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getContext(), R.color.orange)),
                emailIndexStart,
                emailIndexEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void sendEmail() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser list mail-capable apps.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{helpEmail});
        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the send intent.
            Toast.makeText(CreateAccountActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    void callHelpDesk() {
        Intent call = new Intent(Intent.ACTION_CALL);
        // The literal number is dialled here, not the helpPhone field.
        call.setData(Uri.parse("tel:" + "1-800-555-0100"));
        // ACTION_CALL needs CALL_PHONE, so without it this returns silently and nothing is
        // dialled.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(call);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        initToolbar("Create Your Account");
        setupNavigation();
        populateDescription();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored, and the call is placed only if the
        // permission is now held.
        if (requestCode == pendingRequestCode) {
            if (PermissionUtils.hasCallPhonePermission(CreateAccountActivity.this))
                callHelpDesk();
        }
    }
}
