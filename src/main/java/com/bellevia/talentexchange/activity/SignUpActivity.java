/*
 * Runs the account sign-up screen: it collects name, email, password, a phone number checked by an
 * SMS code, two yes/no answers and, for alumni, supervisor, end date, line of service and most
 * recent title. onCreate binds the views, requests the title and line-of-service lists, wires the
 * spinners and builds the link text. The spinner listeners write index and id fields, and the
 * sign-up click reads them when it validates the form, fills signUpBean and chooses a destination.
 * Alumni with titleId 7 or 8 go to CreateAccountActivity, people who answer "No" to living in the
 * US go to CreateAccountNotUsActivity, and everyone else posts to the register endpoint. The
 * send-SMS link posts phoneVerificationBean and hides itself for 60 seconds, and a failed
 * registration shows it again.
 */
package com.bellevia.talentexchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.CountryInfoList;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.CountryInfo;
import com.bellevia.talentexchange.common.models.PhoneVerificationBean;
import com.bellevia.talentexchange.common.models.SignUpBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.CommonProgressDialogFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseAppCompatActivity {

    /**
     * Progress dialog for the SMS request and the registration post, replaced on each request and
     * dismissed in both the success and error callbacks.
     */
    private CommonProgressDialogFragment progressDialog;
    /**
     * Date picker whose value becomes the alumni last date in fillSignUpBean; an empty value is
     * sent as null.
     */
    private CustomDatePicker endDatePicker;

    private TextView signInLink;
    private TextView infoText;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String confirmPassword;

    private EditText phoneEdit;//phone number
    private EditText smsCodeEdit;//sms verification code

    private EditText supervisorNameEdit;//supervisor

    private LinearLayout alumnusLayout;//alumnus

    //spinner
    private Spinner liveInUsSpinner;
    private Spinner countryCodeSpinner;//phone country code
    private Spinner alumnusSpinner;
    private Spinner titleSpinner;
    private Spinner lineOfServiceSpinner;

    private String smsCode;//verification code entered by the user
    private String phoneNumber;//Phone number entered
    private String countryName;
    private String countryPhoneCode;
    private String accountSource;//client id sent with the registration

    /**
     * Endpoint that returns both the line-of-service and title lists, parsed by parseSignUpData.
     */
    private static String dataUrl = ApiConfig.BASE_URL + "api/account/Data";

    private boolean submitted = false;
    /**
     * Spinner position for the live-in-US question: 0 is the header prompt (unanswered), 1 is
     * "Yes" and 2 is "No", following the order in createYesNoAdapter.
     */
    private int liveInUsIndex = 0;

    /**
     * Same encoding as liveInUsIndex for the alumni question; 1 also shows the alumni layout and
     * gates the title checks in submitRegistration.
     */
    private int alumnusStatusIndex = 0;

    /**
     * 0 means no line of service chosen; otherwise it is an id taken from lineOfServiceIds.
     */
    private int lineOfServiceId = 0;
    /**
     * 0 until a real title is picked, and submitRegistration refuses alumni submits while it is 0.
     */
    private int titleId = 0;

    /**
     * Parallel to lineOfServiceIds: the name at index i belongs to the id at index i, and the
     * spinner shows it at position i + 1.
     */
    private ArrayList<String> lineOfServiceNames = new ArrayList<String>();
    private ArrayList<Integer> lineOfServiceIds = new ArrayList<Integer>();

    /**
     * Parallel to designationIds in the same way; these names fill the title spinner.
     */
    private ArrayList<String> designationNames = new ArrayList<String>();
    private ArrayList<Integer> designationIds = new ArrayList<Integer>();

    /**
     * Rebuilt by fillSignUpBean on every submit, then serialized for the register post or passed
     * to CreateAccountNotUsActivity.
     */
    private SignUpBean signUpBean = new SignUpBean();
    /**
     * Shared by the country-code spinner listener, which sets its country code, and the send-SMS
     * listener, which sets the channel and the number.
     */
    private PhoneVerificationBean phoneVerificationBean = new PhoneVerificationBean();

    private TextView getSmsCodeLabel;//link to request the sms code
    private TextView smsCodeSentLabel;//code sent
    private TextView remainTimeText;

    private Button signUpButton;

    /**
     * Requests an SMS verification code for the current phone number, using the country code
     * already stored on phoneVerificationBean by the country spinner.
     */
    private View.OnClickListener sendSmsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Click SEND SMS CODE.
            phoneNumber = phoneEdit.getText().toString().trim();
            // validatePhoneNumber shows its own dialog on failure, so an invalid number just ends
            // the click here.
            boolean valid = validatePhoneNumber(phoneNumber);
            if(valid) {//validate then send sms request to server
                Gson gson = new Gson();
                JSONObject jsonObject = null;
                phoneVerificationBean.setVia("sms");
                phoneVerificationBean.setPhoneNumber(phoneNumber);

                //显示progress dialog
                progressDialog = CommonProgressDialogFragment.newInstance("");
                // Shown before the post and closed in both callbacks, so every exit path removes
                // it.
                progressDialog.show(getSupportFragmentManager(), "dialog");
                try {
                    jsonObject = new JSONObject(gson.toJson(phoneVerificationBean));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson turns the bean into a JSON string, which is parsed into a JSONObject and
                // written back out as the request body.
                ApiClient.post(SignUpActivity.this, ApiConfig.SEND_SMS_CODE_URL, "", jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        if(progressDialog != null){
                            progressDialog.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        // Status 1 means the code was sent and 2 means the server rejected the
                        // request; any other status only closes the dialog.
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        String message = baseBean.getResponseMessage();
                        int status = baseBean.getResponseStatus();

                        // Hiding the link and starting the 60-second timer stops repeat requests
                        // until resendTimer.onFinish shows the link again.
                        if (status == 1) {//success
                            getSmsCodeLabel.setVisibility(View.GONE);
                            smsCodeSentLabel.setVisibility(View.VISIBLE);
                            resendTimer.start();

                        } else if(status == 2){
                            // Rule violations win over the generic message; for violations "A" and
                            // "B" the toast reads "A  B  ", each message followed by two spaces.
                            ArrayList<BaseBean.RuleViolations> violations = baseBean.getRuleViolations();
                            if(violations.size() != 0){//show rule violations
                                StringBuilder stringBuilder = new StringBuilder();
                                for(int i = 0; i < violations.size(); i++){
                                    stringBuilder.append(violations.get(i).getErrorMessage()+"  ");
                                }
                                message = stringBuilder.toString();
                            }
                            Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        // dismissAllowingStateLoss lets the dialog close even when the response
                        // arrives after the activity state has been saved.
                        if(progressDialog != null){
                            progressDialog.dismissAllowingStateLoss();
                        }
                    }
                });

            }
        }
    };

    /**
     * Handles the sign-up button and the sign-in link; any other view it is attached to gets a
     * "not implemented" dialog.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            boolean toNavigate = false;
            switch (view.getId()) {
                case R.id.signup_btn:
                    // Every field is trimmed before validation, so leading or trailing spaces in
                    // the passwords are dropped as well.
                    email = emailEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    firstName = firstNameEdit.getText().toString().trim();
                    lastName = lastNameEdit.getText().toString().trim();
                    confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    // Fixed client id written into signUpBean as client_id.
                    accountSource = "MobileApp";
                    smsCode = smsCodeEdit.getText().toString().trim();
                    phoneNumber = phoneEdit.getText().toString().trim();
                    // validateForm reports only the first failing check, so the user fixes the
                    // fields one at a time in its order.
                    if (validateForm(email, password, firstName, lastName, confirmPassword, phoneNumber, smsCode)) {//validate
                        // The network check comes after validation, so form errors appear even
                        // when offline.
                        if (InputValidator.checkNetwork(SignUpActivity.this)) {
                            submitRegistration(email, password, firstName, lastName, accountSource, countryPhoneCode, phoneNumber, smsCode);    //submit
                        } else {
                            ToastUtils.showMessage(SignUpActivity.this, BaseApplication.getInstance().getString(R.string.no_internet));
                        }
                    }
                    break;
                // Switching to login finishes this screen, so back does not return to the
                // half-filled form.
                case R.id.signup_signin_link:
                    intent = new Intent(SignUpActivity.this, LoginActivity.class);
                    toNavigate = true;
                    break;
                default:
                    DialogUtils.showMessageDialog(getResources().getString(R.string.info), getResources().getString(R.string.not_implemented), SignUpActivity.this);
                    break;
            }
            if (toNavigate) {
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * load the lines of service and internal designations from server
     */
    private void loadSignUpData(){
        // Errors are ignored. The title and line-of-service spinners only get adapters when a
        // non-empty response arrives, so after a failure titleId stays 0 and alumni submits stop
        // at the title check until answering "Yes" to the alumni question requests the data again.
        ApiClient.get(this, dataUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
            @Override
            public void onResponse(String response) {
                Log.d("Signup", "nihao" + response);
                // The adapter check stops a second response from appending to the lists again,
                // because onCreate and the alumni "Yes" answer can both start a request.
                if(StringUtils.isNotEmpty(response) && titleSpinner.getAdapter() == null){
                    parseSignUpData(response);
                    setupDesignationSpinners();
                }
            }
        });
    }

    /**
     * Appends the server lists to the name and id fields in server order, keeping each name at the
     * same index as its id; a missing or empty list adds nothing.
     */
    private void parseSignUpData(String data){
        // This local bean is separate from the signUpBean field, which stays unchanged here.
        SignUpBean signUpBean = new Gson().fromJson(data, SignUpBean.class);

        ArrayList<SignUpBean.Sourcing> lineOfServices = signUpBean.getLineOfServices();
        if(lineOfServices != null && lineOfServices.size() > 0) {
            for (int i = 0; i < lineOfServices.size(); i++) {
                lineOfServiceNames.add(lineOfServices.get(i).getValue());
                lineOfServiceIds.add(lineOfServices.get(i).getId());
            }
        }

        ArrayList<SignUpBean.Sourcing> list = signUpBean.getPwcInternalDesignations();
        if(list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                designationNames.add(list.get(i).getValue());
                designationIds.add(list.get(i).getId());
            }
        }
    }

    /**
     * Decides where a validated sign-up goes, and it must run after validateForm so both questions
     * are answered.
     */
    private void submitRegistration(final String email, final String password, String firstName, final String lastName, String accountSource,
                                    final String countryPhoneCode, final String phoneNumber, String smsCode){
        // The bean is filled first because the not-in-US branch passes it on as an extra.
        fillSignUpBean(email, password, firstName, lastName, accountSource, countryPhoneCode, phoneNumber, smsCode);
        if(alumnusStatusIndex == 1) {//yes
            // Non-alumni skip both title checks, since the title spinner only matters when the
            // alumni layout is visible.
            if(titleId == 0){
                Toast.makeText(SignUpActivity.this, "Most recent title is required.", Toast.LENGTH_LONG).show();
                return;
            }

            // These two title ids open CreateAccountActivity with only the email, and this screen
            // is not finished, so back returns to the form.
            if(titleId == 7 || titleId == 8){
                Intent intent = new Intent(SignUpActivity.this, CreateAccountActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("isResendEmail", false);
                startActivity(intent);
                return;
            }
        }

        // In this branch the "email" extra holds the whole SignUpBean rather than the email string
        // used by the other branches.
        if(liveInUsIndex == 2) {//applicant does not live in US
            Intent intent = new Intent(SignUpActivity.this, CreateAccountNotUsActivity.class);
            signUpBean.setResendEmail(false);
            intent.putExtra("email", signUpBean);
            startActivity(intent);
        } else {
            //显示progress dialog
            progressDialog = CommonProgressDialogFragment.newInstance("");
            progressDialog.show(getSupportFragmentManager(), "dialog");
            final String url = ApiConfig.BASE_URL + "api/Account/Register";
            Gson gson = new Gson();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(gson.toJson(signUpBean));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is the JSON form of the bean just filled, including the SMS verification
            // code.
            ApiClient.post(this, url, "", jsonObject.toString(), new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    if(progressDialog != null){
                        progressDialog.dismissAllowingStateLoss();
                    }
                    // After a failed post the send-SMS link comes back so a fresh code can be
                    // requested.
                    showSendSmsButton();
                }

                @Override
                public void onResponse(String s) {
                    // This screen log uses a different AnalyticsTracker class from the imported
                    // one used in handleRegisterResponse.
                    com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Create Account Landing");
                    handleRegisterResponse(s);
                    if(progressDialog != null){
                        progressDialog.dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    /**
     * check the fields' input in the form are valid, showing a dialog for the first invalid one
     */
    private boolean validateForm(final String emailAddress, final String password, String firstName, String lastName, String confirmPassword,
                                 String phoneNum, String smsCode) {

        // Each check is in an else-if chain, so at most one title and one message are appended and
        // shown together in one dialog.
        boolean isValidate = true;
        StringBuilder message = new StringBuilder("");
        StringBuilder title = new StringBuilder("");

        // Empty checks come first, so the later regex and equality checks never see an empty
        // string.
        if (TextUtils.isEmpty(firstName)) {
            isValidate = false;
            title.append("First Name");
            message.append(getResources().getString(R.string.empty_firstName_error));
        } else if (TextUtils.isEmpty(lastName)) {
            isValidate = false;
            title.append("Last Name");
            message.append(getResources().getString(R.string.empty_lastName_error));
        } else if(TextUtils.isEmpty(emailAddress)) {
            isValidate = false;
            title.append("Email");
            message.append(getResources().getString(R.string.empty_username_error));
        } else if (!emailAddress.matches("[a-zA-Z0-9_]+([a-zA-Z0-9._\\+]*[a-zA-Z0-9])?@[\\w-]+(\\.[\\w-]+)+")) {
            isValidate = false;
            title.append("Email");
            message.append(getResources().getString(R.string.signin_name_error));
        } else if (emailAddress.contains("acme.example")) {
            isValidate = false;
            title.append("Email");
            message.append("Cannot use the email ending with 'acme.example' .");
        } else if (TextUtils.isEmpty(password)) {
            isValidate = false;
            title.append("Password");
            message.append(getResources().getString(R.string.empty_password_error));
        } else if (password.length() < 8 || password.length() > 16){
            isValidate = false;
            title.append("Password");
            message.append(getResources().getString(R.string.password_len_type_error));
        } else if (!password.matches("((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))^.{8,16}$")){
            isValidate = false;
            title.append("Password");
            message.append(getResources().getString(R.string.password_type_error));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            isValidate = false;
            title.append("Confirm Password");
            message.append("Please confirm password");
        } else if(!password.equals(confirmPassword)){
            isValidate = false;
            title.append("Password");
            message.append(getResources().getString(R.string.password_match));
        } else if(liveInUsIndex == 0 || alumnusStatusIndex == 0){
            isValidate = false;
            title.append("");
            message.append("Please answer both questions.");
        } else if(TextUtils.isEmpty(phoneNum)){
            isValidate = false;
            title.append("Phone Number");
            message.append(getResources().getString(R.string.empty_phoneNumber_error));
        } else if(!phoneNum.matches("^[0-9]+$")) {
            isValidate = false;
            title.append("Phone Number");
            message.append("Your phone number should contain only numbers");
        } else if(TextUtils.isEmpty(smsCode)){
            isValidate = false;
            title.append("Verification Code");
            message.append(getResources().getString(R.string.empty_verificationCode_error));
        } else if(Utility.containsSpecialChars(firstName)){
            isValidate = false;
            title.append("First Name");
            message.append(getResources().getString((R.string.account_name_special_error)));
        } else if(Utility.containsSpecialChars(lastName)){
            isValidate = false;
            title.append("Last Name");
            message.append(getResources().getString((R.string.account_name_special_error)));
        }

        if (!isValidate) {
            DialogUtils.showMessageDialog(title.toString(), message.toString(), this);
            return false;
        } else{
            return true;
        }
    }

    /**
     * Builds the title and line-of-service spinners from the parsed lists; loadSignUpData calls it
     * only after parseSignUpData has filled them.
     */
    private void setupDesignationSpinners(){
        // HeaderSpinnerAdapter adds a prompt row at position 0, so designation i appears at
        // position i + 1.
        titleSpinner.setAdapter(new HeaderSpinnerAdapter(createDesignationAdapter(), R.layout.simple_spinner_text_item, getApplicationContext()));
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view != null){
                    TextView tv = (TextView)view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tv.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.brownGrey));
                    // Picking the prompt row leaves titleId as it was instead of setting it back
                    // to 0.
                    if(position != 0) {
                        titleId = designationIds.get(position - 1);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Wrapped in the same header adapter, so the listener below maps positions back with
        // position - 1.
        lineOfServiceSpinner.setAdapter(new HeaderSpinnerAdapter(createLineOfServiceAdapter(), R.layout.simple_spinner_text_item, getApplicationContext()));
        lineOfServiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view != null){
                    TextView tv = (TextView)view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tv.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.brownGrey));
                    // Position 0 is the HeaderSpinnerAdapter prompt row, so line of service i
                    // sits at position i + 1. The prompt stores 0, which fillSignUpBean treats as
                    // "no line of service" and sends an empty id.
                    lineOfServiceId = position == 0 ? 0 : lineOfServiceIds.get(position - 1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Copies the form values into a fresh bean and adds alumni fields only when the alumni answer
     * is "Yes"; otherwise those fields keep SignUpBean's defaults.
     */
    private void fillSignUpBean(String userName, String password, String firstName, String lastName, String client_id,
                                String countryPhoneCode, String phoneNumber, String verificationCode){
        // A new instance on each submit keeps alumni values from an earlier attempt out of a later
        // non-alumni submit.
        signUpBean = new SignUpBean();
        signUpBean.setUserName(userName);
        signUpBean.setPassword(password);
        // validateForm has already checked that both entries match, so the password is used for
        // both fields.
        signUpBean.setConfirmPassword(password);//ConfirmPassword
        signUpBean.setFirstName(firstName);
        signUpBean.setLastName(lastName);
        signUpBean.setClient_id(client_id);
        signUpBean.setCountryCode(countryPhoneCode);
        signUpBean.setPhoneNumber(phoneNumber);
        signUpBean.setVerificationCode(verificationCode);

        // Only an explicit "Yes" (index 1) counts, and submitRegistration never calls this with
        // index 0 because validateForm blocks it.
        boolean isUSWorkAuthorized = liveInUsIndex == 1;

        signUpBean.setUSWorkAuthorize(isUSWorkAuthorized);

        // Both authorization fields get the same answer.
        signUpBean.setAuthorize(isUSWorkAuthorized);

        boolean isAlumniBoolean = alumnusStatusIndex == 1;
        // The supervisor, end-date, line-of-service and title fields are read only when the alumni
        // layout is visible.
        if(isAlumniBoolean){
            String supervisorName = supervisorNameEdit.getText().toString().trim();
            String lastDate = endDatePicker.getmDataPickerTime();
            signUpBean.setManagerFirstName(supervisorName);
            signUpBean.setManagerLastName(supervisorName);
            signUpBean.setAlumni(true);

            // An empty date is stored as null rather than an empty string, and Gson's default
            // serialization leaves null fields out of the JSON.
            if(StringUtils.isEmptyString(lastDate)){
                signUpBean.setLastDate(null);
            }else{
                signUpBean.setLastDate(lastDate);
            }

            //Set up Line of service
            if(lineOfServiceId == 0){
                // An empty string, rather than "0", is sent when the prompt row or nothing has
                // been chosen.
                signUpBean.setLineOfServiceId("");
            } else {
                signUpBean.setLineOfServiceId(String.valueOf(lineOfServiceId));
            }

            //set up most recent designation
            signUpBean.setPwcInternalDesignation(titleId);

        }
    }

    /**
     * Looks up all views and attaches the click listeners; it must run before loadSignUpData and
     * setupSpinners, which use these fields.
     */
    private void bindViews(){

        signUpButton = (Button)findViewById(R.id.signup_btn);
        signInLink = (TextView)findViewById(R.id.signup_signin_link);
        infoText = (TextView)findViewById(R.id.signup_info);

        //signup and sign in links
        signInLink.setOnClickListener(buttonClickListener);
        signUpButton.setOnClickListener(buttonClickListener);

        //link to send sms code
        getSmsCodeLabel = (TextView)findViewById(R.id.get_sms_code_label);
        smsCodeSentLabel = (TextView)findViewById(R.id.sms_code_sent);
        getSmsCodeLabel.setOnClickListener(sendSmsClickListener);

        //edit text
        firstNameEdit = (EditText)findViewById(R.id.et_first_name);
        lastNameEdit = (EditText)findViewById(R.id.et_last_name);
        emailEdit = (EditText)findViewById(R.id.et_email_address);
        phoneEdit = (EditText)findViewById(R.id.et_phone_number);//phone number
        smsCodeEdit = (EditText)findViewById(R.id.et_sms_code);// sms verification code
        passwordEdit = (EditText)findViewById(R.id.et_password);
        // These flags hide the typed characters in both password fields.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmPasswordEdit = (EditText)findViewById(R.id.et_confirm_password);
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        supervisorNameEdit = (EditText)findViewById(R.id.supervisor_name);
        remainTimeText = (TextView)findViewById(R.id.tv_remaintime);

        //layout
        alumnusLayout = (LinearLayout)findViewById(R.id.ll_pwc_alumnus);
        // The alumni section stays hidden until the alumni spinner reports "Yes".
        alumnusLayout.setVisibility(View.GONE);

        //spinners
        liveInUsSpinner = (Spinner)findViewById(R.id.spinner_live_in_us);
        countryCodeSpinner = (Spinner)findViewById(R.id.spinner_country_phone_code);
        liveInUsSpinner.setBackground(getResources().getDrawable(R.drawable.picker));
        countryCodeSpinner.setBackground(getResources().getDrawable(R.drawable.picker));

        alumnusSpinner = (Spinner)findViewById(R.id.spinner_pwc_alumnus);
        alumnusSpinner.setBackground(getResources().getDrawable(R.drawable.picker));

        titleSpinner = (Spinner) findViewById(R.id.sp_recent_title);
        titleSpinner.setBackground(getResources().getDrawable(R.drawable.picker));

        endDatePicker = (CustomDatePicker)findViewById(R.id.recent_end_date);
        endDatePicker.setBackground(getResources().getDrawable(R.drawable.picker));
        endDatePicker.setTvMonthHintText("mm/dd/yyyy");

        lineOfServiceSpinner = (Spinner)findViewById(R.id.sp_line_service);
        lineOfServiceSpinner.setBackground(getResources().getDrawable(R.drawable.picker));

        // The drop-down offsets are in pixels, as the Spinner setters take them.
        liveInUsSpinner.setDropDownHorizontalOffset(16);
        liveInUsSpinner.setDropDownVerticalOffset(10);
        countryCodeSpinner.setDropDownHorizontalOffset(16);
        countryCodeSpinner.setDropDownVerticalOffset(10);
        alumnusSpinner.setDropDownHorizontalOffset(16);
        alumnusSpinner.setDropDownVerticalOffset(10);
        lineOfServiceSpinner.setDropDownHorizontalOffset(16);
        lineOfServiceSpinner.setDropDownVerticalOffset(10);
        titleSpinner.setDropDownHorizontalOffset(16);
        titleSpinner.setDropDownVerticalOffset(10);
    }

    /**
     * Parses the register reply: status 1 goes on to email verification, status 2 shows the
     * server's errors, and any other status does nothing here.
     */
    private void handleRegisterResponse(String response){
        String message;
        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
        message = baseBean.getResponseMessage();
        int status = baseBean.getResponseStatus();
        // The email passed on is the field set by the sign-up click, and it matches the address
        // sent as the user name.
        if(status == 1) {
            //sign up success, do whatever needed
            Intent intent = new Intent(this, SignUpEmailVerificationActivity.class);

            AnalyticsTracker.getInstance(this).sendEvent("Sign Up", "Email Verification Landing Page");
            AnalyticsTracker.getInstance(this).sendScreenView("Email Verification Landing");

            intent.putExtra("email", email);
            intent.putExtra("isResendEmail", false);
            startActivity(intent);
            // Finishing removes the sign-up form from the back stack after a successful
            // registration.
            finish();

        } else if(status == 2) {
            // Rule violations are joined with two trailing spaces each, the same format as in the
            // SMS flow.
            ArrayList<BaseBean.RuleViolations> violations = baseBean.getRuleViolations();
            Toast toast;
            if(violations.size() != 0){//show rule violations
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < violations.size(); i++){
                    stringBuilder.append(violations.get(i).getErrorMessage()+"  ");
                }
                message = stringBuilder.toString();
                toast = Toast.makeText(this, message,Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(this, message,Toast.LENGTH_SHORT);
            }
            // Showing the send-SMS link after a rejection lets the user ask for a new code before
            // resubmitting.
            toast.show();

            //show Send SMS button again
            showSendSmsButton();
        }
    }

    /**
     * Wires the two yes/no spinners and the country-code spinner; their listeners set the index
     * fields that validateForm and submitRegistration read later.
     */
    private void setupSpinners(){
        // With the header row at position 0, "Yes" is 1 and "No" is 2, which gives liveInUsIndex
        // its meaning.
        liveInUsSpinner.setAdapter(new HeaderSpinnerAdapter(createYesNoAdapter(), R.layout.simple_spinner_text_item, getApplicationContext()));
        liveInUsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view != null){
                    TextView tv = (TextView)view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tv.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.brownGrey));
                    liveInUsIndex = position;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Uses a separate adapter instance of the same yes/no list, so the alumni answer has the
        // same 0, 1, 2 positions.
        alumnusSpinner.setAdapter(new HeaderSpinnerAdapter(createYesNoAdapter(), R.layout.simple_spinner_text_item, getApplicationContext()));
        alumnusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view != null){
                    TextView tv = (TextView)view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tv.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.brownGrey));
                    alumnusStatusIndex = position;

                    // Index 0, the prompt, leaves the layout as it is; only 1 and 2 change its
                    // visibility.
                    if(alumnusStatusIndex == 1) {
                        alumnusLayout.setVisibility(View.VISIBLE);
                        // Requests the lists again only while the title spinner has no adapter,
                        // which covers a failed or empty first load from onCreate.
                        if(titleSpinner.getAdapter() == null) {
                            loadSignUpData();
                        }
                    } else if(alumnusStatusIndex == 2) {
                        alumnusLayout.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Final so the listener below can read items from the list behind the header adapter.
        final CountryInfoList countryList = new CountryInfoList(this);
        countryCodeSpinner.setAdapter(new HeaderSpinnerAdapter(countryList, R.layout.simple_spinner_text_item, getApplicationContext()));
        countryCodeSpinner.setSelection(193);
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(view != null) {
                    // The list behind the header adapter starts at index 0 while its first country
                    // sits at position 1, hence position - 1.
                    CountryInfo item = countryList.getItem(position - 1);
                    countryName = item.getCountryName();
                    countryPhoneCode = item.getCountryPhoneCode();

                    phoneVerificationBean.setCountryCode(countryPhoneCode);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * validate phone number, showing a dialog if it is invalid
     */
    private boolean validatePhoneNumber(String phoneNum){

        // Applies the same two phone rules as validateForm, but on its own so the SMS link can be
        // checked before the full form.
        StringBuilder title = new StringBuilder("");
        StringBuilder message = new StringBuilder("");

        // Digits only: "5551234" passes, while "555-1234" and "+15551234" fail the pattern.
        if(TextUtils.isEmpty(phoneNum)){
            title.append("Phone Number");
            message.append(getResources().getString(R.string.empty_phoneNumber_error));
            DialogUtils.showMessageDialog(title.toString(), message.toString(), this);
            return false;
        } else if(!phoneNum.matches("^[0-9]+$")) {
            title.append("Phone Number");
            message.append("Your phone number should contain only numbers");
            DialogUtils.showMessageDialog(title.toString(), message.toString(), this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * countdown for 60 seconds
     */
    private CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
        // onTick does nothing; only the end of the 60-second countdown has an effect.
        public void onTick(long millisUntilFinished) {
        }

        // The send-SMS link returns only when the countdown runs out, or earlier after a failed or
        // rejected registration.
        public void onFinish() {
            showSendSmsButton();
        }
    };

    /**
     * Restores the send-SMS link and hides the "code sent" label; it does not stop resendTimer.
     */
    private void showSendSmsButton(){
        getSmsCodeLabel.setVisibility(View.VISIBLE);
        smsCodeSentLabel.setVisibility(View.GONE);
    }

    /**
     * The order of these two items sets the index meaning used everywhere: 1 is "Yes" and 2 is
     * "No" once the header row is added.
     */
    private ArrayAdapter<String> createYesNoAdapter(){
        ArrayAdapter<String> yesNo = new ArrayAdapter<String>(this, R.layout.simple_spinner_text_item);
        yesNo.add("Yes");
        yesNo.add("No");
        yesNo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return yesNo;
    }

    /**
     * Copies designationNames in order, so adapter index i lines up with designationIds index i.
     */
    private ArrayAdapter<String> createDesignationAdapter(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_text_item);
        adapter.addAll(designationNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Copies lineOfServiceNames in order, so adapter index i lines up with lineOfServiceIds index
     * i.
     */
    private ArrayAdapter<String> createLineOfServiceAdapter(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_text_item);
        adapter.addAll(lineOfServiceNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancelling the timer keeps onFinish from touching this screen's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        resendTimer.cancel();
        super.onDestroy();
    }

    /**
     * Clickable link inside the info text; linkType picks the target screen: 0 opens terms and 1
     * opens privacy policy.
     */
    public class TextLinkSpan extends ClickableSpan {

        int linkType;
        String linkText;

        public TextLinkSpan(String text, int type) {
            linkType = type;
            linkText = text;
        }

        @Override
        public void onClick(View widget) {

            Intent intent = null;
            // Only types 0 and 1 set an intent; any other type leaves it null.
            switch (linkType) {
                case 0:
                    intent = new Intent(SignUpActivity.this, TermsConditionActivity.class);
                    break;
                case 1:
                    intent = new Intent(SignUpActivity.this, PrivacyPolicyActivity.class);
                    break;
                default:
                    break;
            }

            startActivity(intent);
        }

        /**
         * Does not call super, so the link gets the orange colour without the underline that
         * ClickableSpan draws by default.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Builds the terms and privacy text with clickable spans and puts a span on the "Sign in" text
     * as well.
     */
    private void setupLinkText(){
        SpannableString spannableString1 = new SpannableString("Terms & Conditions");
        SpannableString spannableString2 = new SpannableString("Privacy Policy");
        SpannableString spannableString3 = new SpannableString("Sign in");

        TextLinkSpan clickableSpan = new TextLinkSpan("Terms & Conditions", 0);
        TextLinkSpan clickableSpan2 = new TextLinkSpan("Privacy Policy", 1);
        TextLinkSpan clickableSpan3 = new TextLinkSpan("Sign in", 3);

        // Each span covers its whole string: "Terms & Conditions" has 18 characters, "Privacy
        // Policy" 14 and "Sign in" 7.
        spannableString1.setSpan(clickableSpan, 0, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2, 0, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(clickableSpan3, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        infoText.setText("By signing up, I agree to Acme's ");
        infoText.append(spannableString1);
        infoText.append(" and ");
        infoText.append(spannableString2);
        infoText.append(".");
        // LinkMovementMethod is what sends taps to the ClickableSpans in infoText.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());

        // signInLink gets no LinkMovementMethod, so a tap there goes to the view's click listener
        // from bindViews, which opens LoginActivity.
        signInLink.setText("Already a member? ");
        signInLink.append(spannableString3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initToolbar("Create Your Account");
        setupNavigation();

        // Views must be bound before any of the calls below use them.
        bindViews();
        // The request starts before the spinners are wired; the title spinner gets its adapter
        // only when this response arrives.
        loadSignUpData();
        // setupSpinners also selects a default country-code position, whose listener fills
        // countryPhoneCode for the SMS and register requests.
        setupSpinners();
        setupLinkText();

    }
}
