/*
 * Starts a password reset: the user types an email address, it is checked on the device, and it is
 * posted as "userName" to the account ForgotPassword endpoint. The continue button stays disabled
 * until the field holds text; clicking it runs validateEmail and, only if that passes,
 * requestPasswordReset. On a successful response the field and button are locked and the user
 * moves to the screen that offers resending the email, with the address passed along. A response
 * status of 7 shows a not-registered dialog instead.
 */
package com.bellevia.talentexchange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseAppCompatActivity {

    /**
     * Application context, used for toasts and string lookups.
     */
    Context context;
    private String email;
    private EditText emailEditText;
    private Button continueButton;

    public View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.continue_btn:
                    // Trimmed before checking, so surrounding spaces neither fail validation nor
                    // reach the server.
                    email = emailEditText.getText().toString().trim();
                    if (validateEmail(email)) {
                        requestPasswordReset();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void requestPasswordReset() {
        // Greys the button while the request is in flight; both callbacks restore the orange
        // background.
        continueButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
        String url = ApiConfig.BASE_URL + "api/Account/ForgotPassword";
        Map<String,String> body = new HashMap<>();
        body.put("userName",email);

        if (StringUtils.isNotEmpty(email)) {
            ApiClient.post(this, url, "", new JSONObject(body).toString(), new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    continueButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
                }

                @Override
                public void onResponse(String responseData) {
                    continueButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
                    try {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which makes the next line throw;
                        // the catch below only logs that case.
                        BaseBean baseBean = gson.fromJson(responseData,BaseBean.class);
                        if (baseBean.isResponseSuccess()) {   /*success responseStatus */
                            // Make EditText non-focusable
                            emailEditText.clearFocus();
                            emailEditText.setFocusable(false);
                            emailEditText.setFocusableInTouchMode(false);
                            continueButton.setEnabled(false);
                            //jump to next page
                            Intent intent = new Intent(ResetPwdActivity.this, ResetPwdResentEmailActivity.class);
                            intent.putExtra("userName", email);
                            startActivity(intent);
                            finish();
                        } else if (baseBean.getResponseStatus() == 7) {
                            // Status 7 is the case the code treats as an address that is not
                            // registered; any other failing status shows nothing.
                            DialogUtils.showDismissDialog("",  context.getString(R.string.reset_not_registered), ResetPwdActivity.this);
                        }
                    } catch (NullPointerException e) {
                        LogUtils.logException("ResetPwdActivity", e);
                    }
                }
            });
        }
    }

    public boolean validateEmail(String username) {
        boolean result = false;
        Toast toast = null; // Declare the toast

        if (TextUtils.isEmpty(username)) {
            toast =  Toast.makeText(context, R.string.empty_username_error, Toast.LENGTH_LONG);
        } else if (username.toLowerCase().contains("@examplecorp.")) {
            toast =  Toast.makeText(context, "Cannot use the email end with examplecorp.example", Toast.LENGTH_LONG);
        }else if (username.matches("[a-zA-Z0-9_]+([a-zA-Z0-9._]*[a-zA-Z0-9])?@[\\w-]+(\\.[\\w-]+)+")) {
            result = true;
        } else {
            toast =  Toast.makeText(context, R.string.signin_name_error, Toast.LENGTH_LONG);
        }

        // Every branch that leaves result false also creates a toast, so toast is set whenever
        // this runs.
        if (!result) { // Show toast only if result is false
            toast.show();
        }
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initToolbar("Reset Password");
        setupNavigation();
        context = BaseApplication.getContext().getApplicationContext();
        emailEditText=(EditText)findViewById(R.id.email_address);
        continueButton = (Button) findViewById(R.id.continue_btn);
        // Starts disabled; the watcher below enables it once any text is typed.
        continueButton.setEnabled(false);

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(final Editable s) {
                // Checks the raw, untrimmed text, so spaces alone still enable the button;
                // validateEmail then rejects them after trimming.
                if(emailEditText.getText().toString().length() == 0) {
                    continueButton.setEnabled(false);
                    continueButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
                } else {
                    // Make EditText focusable
                    emailEditText.requestFocus();
                    emailEditText.setFocusable(true);
                    emailEditText.setFocusableInTouchMode(true);
                    continueButton.setEnabled(true);
                    continueButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));

                }
            }
        });


        continueButton.setOnClickListener(continueClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



}
