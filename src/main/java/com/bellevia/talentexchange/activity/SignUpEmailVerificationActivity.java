/*
 * Shows the address a verification mail was sent to and lets the user ask for another one, with a
 * five-minute lockout between requests. onCreate binds the views, then setupViews reads the email
 * and isResendEmail extras, may send a resend request at once, and starts the shared countdown
 * timer that greys out the resend button until it finishes. Each resend is a GET through ApiClient
 * whose outcome is reported with a toast. The sign-in and start-over links open their screens and
 * finish this one, and onStart/onStop bracket an App Indexing view action around a GoogleApiClient
 * connection.
 */
package com.bellevia.talentexchange.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;

public class SignUpEmailVerificationActivity extends BaseAppCompatActivity {

    private TextView emailText, signInText, remainingTimeText, signUpAgainText;
    private Button resendButton;
    private String email;
    /**
     * Length of the resend lockout in milliseconds, five minutes; it is declared above the timer
     * because the timer's initializer reads it during construction.
     */
    private Long countdownMillis = 300000L;
    private boolean isResendEmail = true;
    private GoogleApiClient googleApiClient;
    /**
     * True when the activity is rebuilt from saved state, for example after a rotation; setupViews
     * then skips the automatic resend so a recreation does not send another mail.
     */
    private boolean isRecreated;

    /**
     * One timer for the whole activity, ticking once a second: each tick keeps the button
     * unclickable and grey and shows the time left, and onFinish clears the text and makes the
     * button clickable and orange again. The resend button restarts this same instance and
     * onDestroy cancels it.
     */
    private CountDownTimer resendCountDownTimer = new CountDownTimer(countdownMillis, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shown as minutes and seconds, for example 299000 ms left displays 4:59.
            remainingTimeText.setText("" + formatTime(millisUntilFinished));
            resendButton.setClickable(false);
            resendButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
        }

        @Override
        public void onFinish() {
            remainingTimeText.setText("");
            resendButton.setClickable(true);
            resendButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
        }
    };

    /**
     * Formats a duration as m:ss and drops whole hours: 65000 ms gives minutes 1 and seconds 5, so
     * 1:05; 300000 ms gives 5:00; 3665000 ms also gives 1:05 because the modulo cuts off the hour.
     */
    public static String formatTime(long ms)
    {
        long seconds = (ms % 60000L) / 1000L;
        long minutes = (ms % 3600000L) / 60000L;

        // Only seconds under 10 get a leading zero; minutes are never padded.
        return minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /* Controls whether the resend button should be enabled/disabled */
    private void setResendEnabled(Boolean enabled) {
        resendButton.setClickable(enabled);
        if (enabled) {
            resendButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
        } else {
            resendButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
        }
    }

    private void bindViews() {
        emailText = (TextView) this.findViewById(R.id.tv_email);
        resendButton = (Button) this.findViewById(R.id.btn_resendemail);
        signInText = (TextView) this.findViewById(R.id.tv_signin);
        remainingTimeText = (TextView) this.findViewById(R.id.tv_remaintime);
        signUpAgainText = (TextView) this.findViewById(R.id.tv_signupagain);

        // Text parts and their colors are passed as two parallel arrays of equal length, and the
        // resulting HTML is rendered as styled text on the next line.
        String html = FormatUtils.buildColoredHtml(new String[]{"Let's", "start over", "."}, new String[]{"#000000","#FC5912","#000000"});
        signUpAgainText.setText(Html.fromHtml(html));


    }

    private void setupViews() {
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        // Both values come from the launching intent; isResendEmail is false when the caller
        // leaves the extra out.
        isResendEmail = intent.getBooleanExtra("isResendEmail", false);

        emailText.setText(email);
        // Sends a mail at once only when the caller asked for it and this is a first creation, not
        // a restore.
        if (isResendEmail && !isRecreated) {
            resendVerificationEmail();
        }
        signUpAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpEmailVerificationActivity.this,SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Greys out the button right away instead of waiting for the timer's first tick; every
        // creation, a restore included, starts the countdown from the full five minutes.
        setResendEnabled(false);
        resendCountDownTimer.start();

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendVerificationEmail();
                // Restarting the shared timer resets the lockout to the full five minutes after
                // each request, whether or not the request succeeds.
                resendCountDownTimer.start();
            }
        });

        signInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpEmailVerificationActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Asks the server to resend the verification mail for email. The
     * address is URL-encoded, keeping its @, before it is appended to the query.
     */
    public void resendVerificationEmail() {
        String url = ApiConfig.BASE_URL + "api/Account/ReSendMail?UserName=" + Uri.encode(email, "@");

        ApiClient.get(SignUpEmailVerificationActivity.this, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);

                // Only a status of exactly 1 counts as success; any other status gets the same
                // failure toast as a network error.
                if (baseBean.getResponseStatus() == 1) {
                    Toast.makeText(SignUpEmailVerificationActivity.this, R.string.SendEmailSuccess, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SignUpEmailVerificationActivity.this, R.string.SendEmailFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SignUpEmailVerificationActivity.this, R.string.SendEmailFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the action reported to the App Indexing API.
     */
    public Action buildAppIndexAction() {
        // A new action is built on each call, so onStart and onStop each pass their own object
        // with the same contents.
        Thing object = new Thing.Builder()
                .setName("SignUpEmailVerification Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance().logScreen("Email Verification Landing");

        setContentView(R.layout.activity_signup_email_verification);

        // A non-null bundle means the system is restoring this screen, so setupViews must see this
        // value before it runs.
        isRecreated = savedInstanceState != null;
        bindViews();
        setupViews();

        // for app indexing
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // for app indexing
        googleApiClient.connect();
        // Connects before reporting that the view started; onStop reverses the order, ending the
        // action before it disconnects.
        AppIndex.AppIndexApi.start(googleApiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // for app indexing
        AppIndex.AppIndexApi.end(googleApiClient, buildAppIndexAction());
        googleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer first so no later tick or finish callback touches this activity's
        // views.
        resendCountDownTimer.cancel();
        super.onDestroy();
    }

}
