/*
 * Confirms that a reset email was sent and lets the user send it again, no more than once per
 * five-minute countdown. onCreate disables the resend button, starts the countdown and shows the
 * address from the "userName" extra. The timer shows the remaining time every second and
 * re-enables the button when it ends; a click posts the address to the ForgotPassword endpoint
 * again and restarts the countdown. onDestroy cancels the timer.
 */
package com.bellevia.talentexchange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdResentEmailActivity extends BaseAppCompatActivity {

    private Context context;
    private TextView emailTextView;
    private String userName;
    private Button resendButton;
    private TextView remainTimeTextView;
    /**
     * 300000 ms, five minutes. It must stay declared above countDownTimer, whose initializer reads
     * it; declared below, it would still be null there and unboxing it would throw.
     */
    private Long countdownMillis = (long) 300000;

    public View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resendEmail();
            countDownTimer.start();
        }
    };

    /**
     * Turns milliseconds into minutes:seconds, padding only the seconds: 125000 ms is 125 s,
     * giving "2:05", and 300000 ms gives "5:00". Minutes wrap at 60.
     */
    public static String formatTime(long millis) {
        String output = "00:00";
        long seconds = millis / 1000;
        long minutes = seconds / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;

        String secondsD = String.valueOf(seconds);

        String minutesD = String.valueOf(minutes);

        output = minutesD + ":" + (seconds < 10 ? "0" + secondsD : secondsD);
        return output;
    }

    /**
     * Ticks once per second; each tick refreshes the remaining time and keeps the resend button
     * unclickable and grey until onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countdownMillis, 1000) {

        public void onTick(long millisUntilFinished) {
            remainTimeTextView.setText("" + formatTime(millisUntilFinished) );

            resendButton.setClickable(false);
            resendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_bg_clicked_darkgrey_bg));
        }

        public void onFinish() {
            remainTimeTextView.setText("");
            resendButton.setClickable(true);
            resendButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
        }
    };

    private void showUserName() {
        Intent i = getIntent();
        // Set by the password reset screen when it opens this one.
        userName = i.getStringExtra("userName");
        emailTextView.setText(StringUtils.nullToEmpty(userName));
    }

    private void setResendEnabled(Boolean enable){
        resendButton.setClickable(enable);
        if (enable)
            resendButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
        else
            resendButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
    }

    private void resendEmail() {
        String url = ApiConfig.BASE_URL + "api/Account/ForgotPassword";
        Map<String,String> body = new HashMap<>();
        body.put("userName",userName);

        // No request is sent when no address was passed in.
        if (StringUtils.isNotEmpty(userName)) {

            ApiClient.post(this, url, "", new JSONObject(body).toString(), new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast toast =  Toast.makeText(context, " Email has resent failed", Toast.LENGTH_LONG);
                    toast.show();
                }

                @Override
                public void onResponse(String responseData) {
                    try {
                        JSONObject response = new JSONObject(responseData);
                        String responseStatus = response.getString("responseStatus");
                        // Status "1" is handled as success and needs no message; any other status
                        // shows the failure toast.
                        if ("1".equals(responseStatus) ) {

                        } else {
                            Toast toast =  Toast.makeText(context, " Email has resent failed", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        LogUtils.logException("ResetPwdResentEmailActivity", e);
                    }
                }
            });
        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_resent_email);
        initToolbar("Reset Password");
        setupNavigation();
        context = BaseApplication.getContext().getApplicationContext();
        emailTextView = (TextView)findViewById(R.id.tv_email);
        resendButton = (Button)findViewById(R.id.resent_email_btn);
        remainTimeTextView = (TextView)findViewById(R.id.tv_remaintime);
        resendButton.setOnClickListener(resendClickListener);
        setResendEnabled(false);
        countDownTimer.start();
        showUserName();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer update this activity's views after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
