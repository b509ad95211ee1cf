/*
 * Registration step in which the user picks a country and submits the sign-up data. The SignUpBean
 * arrives in the "email" intent extra; a tap on the country field opens SearchCountryActivity,
 * whose result writes the chosen id into the bean. Next posts the bean as JSON to the register
 * endpoint behind a progress dialog, and the response status decides the outcome: 1 moves to email
 * verification and closes this screen, 2 shows the rule-violation messages or the response message
 * as a toast.
 */
package com.bellevia.talentexchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.SignUpBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ErrorMessages;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.fragments.CommonProgressDialogFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class CreateAccountNotUsActivity extends BaseAppCompatActivity {

    private Button nextButton;
    private TextView countryField;
    /**
     * Kept as text: the picked "id" extra converted with String.valueOf, "0" when that extra is
     * missing.
     */
    private String countryId;
    private CommonProgressDialogFragment progressDialog;
    private SignUpBean signUpBean;
    private void initViews() {
        nextButton = (Button) findViewById(R.id.next_btn);
        countryField = (TextView) findViewById(R.id.et_country);
        countryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateAccountNotUsActivity.this, SearchCountryActivity.class);
                // Request code 1 is what onActivityResult matches to take the picked country.
                startActivityForResult(intent, 1);
            }
        });
        // The "email" extra carries the whole SignUpBean, not an address; it must be present, as
        // onActivityResult and the register response both dereference it.
        signUpBean = (SignUpBean)getIntent().getSerializableExtra("email");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });
    }

    private void handleRegisterResponse(String response) {
        // Parsed with Gson; statuses other than 1 and 2 give the user no feedback.
        BaseBean responseBean = new Gson().fromJson(response, BaseBean.class);
        String msg = responseBean.getResponseMessage();
        int retCode = responseBean.getResponseStatus();
        if (retCode == 1) {
            Intent intent = new Intent(this, SignUpEmailVerificationActivity.class);
            intent.putExtra("email", signUpBean.getUserName());
            startActivity(intent);
            finish();
        } else if (retCode == 2) {
            ArrayList<BaseBean.RuleViolations> ruleViolationses = responseBean.getRuleViolations();
            Toast toast = null;
            // Each violation message is followed by two spaces; e.g. violations "A" and "B" give
            // the toast text "A  B  ". With an empty list the response message is shown instead.
            if (ruleViolationses.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < ruleViolationses.size(); i++) {
                    stringBuilder.append(ruleViolationses.get(i).getErrorMessage() + "  ");
                }
                toast =  Toast.makeText(CreateAccountNotUsActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT);
            } else {
                toast  = Toast.makeText(CreateAccountNotUsActivity.this, msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    private void submitRegistration() {
        // A new dialog is created per submission and the field keeps the latest, which both
        // callbacks dismiss.
        progressDialog = CommonProgressDialogFragment.newInstance("");
        progressDialog.show(getSupportFragmentManager(), "dialog");
        String url = ApiConfig.BASE_URL + "api/Account/Register";
        Gson gson = new Gson();
        JSONObject request = null;
        try {
            // The bean goes to JSON text through Gson and is parsed back into the JSONObject that
            // ApiClient.post takes; a JSONException is only printed.
            request = new JSONObject(gson.toJson(signUpBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(CreateAccountNotUsActivity.this, url, request, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // dismissAllowingStateLoss lets the callback close the dialog even if the activity
                // state was already saved.
                if (progressDialog != null)
                    progressDialog.dismissAllowingStateLoss();
                // ErrorMessages turns the VolleyError into the toast text.
                Toast.makeText(CreateAccountNotUsActivity.this, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (progressDialog != null)
                    progressDialog.dismissAllowingStateLoss();
                handleRegisterResponse(response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with null data, as when the picker closes without setting one, are ignored.
        if(requestCode == 1 && data != null) {
            countryField.setText(StringUtils.nullToEmpty(data.getStringExtra("value")));
            // e.g. an "id" extra of 38 becomes "38", which is then copied into the bean's country
            // id.
            countryId = String.valueOf(data.getIntExtra("id", 0));
            signUpBean.setCountryID(String.valueOf(countryId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_not_us_account);
        initToolbar("Create Your Account");
        setupNavigation();
        initViews();
    }
}
