/*
 * Drives the sign-up screen through the test base's helpers. Each test opens it with signUp(),
 * fills the form with fill() and reads the JSON bodies the screen posted to the stubbed backend.
 * The checks cover what loads before any input, the SMS code request, the register body for a
 * plain user and for an alumnus, and the form rules that block the submit. The last test overrides
 * the verification and register responses before opening the screen, so it can check a
 * registration the backend refuses.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.CountryInfo;

import org.json.JSONObject;
import org.junit.Test;

public class SignUpTest extends SessionTestBase {

    @Test
    public void signUpSendsTheCodeRegistersAndOpensEmailVerification() throws Exception {
        Activity signUp = signUp();
        // The account data is fetched exactly once on opening and carries no Authorization header,
        // since nobody is signed in yet. The country picker starts on the United States row, which
        // later supplies the country code "1".
        assertEquals(1, requests("GET", "api/account/Data").size());
        assertNull(requests("GET", "api/account/Data").get(0).header("Authorization"));
        CountryInfo country = (CountryInfo) ((Spinner) signUp.findViewById(R.id.spinner_country_phone_code)).getSelectedItem();
        assertEquals("United States", country.getCountryName());

        type(view(signUp, R.id.et_phone_number), "5551234567");
        tap(view(signUp, R.id.get_sms_code_label));
        // The code request is asynchronous, so the test idles until the sent confirmation shows
        // before reading the posted body. The request link is hidden once the code has been sent.
        idleUntil(() -> signUp.findViewById(R.id.sms_code_sent).getVisibility() == View.VISIBLE);
        JSONObject code = sent("POST", "api/Account/PhoneVerification", 1);
        assertEquals("sms", code.getString("via"));
        assertEquals("5551234567", code.getString("phoneNumber"));
        assertEquals("1", code.getString("countryCode"));
        assertEquals(View.GONE, signUp.findViewById(R.id.get_sms_code_label).getVisibility());

        fill(signUp);
        // register() submits with the given button and returns the posted body. The checked values
        // are those fill() typed, plus the fixed client id and the two yes/no answers, whose
        // defaults send work authorisation true and alumnus false.
        JSONObject sent = register(signUp, R.id.signup_btn);
        assertEquals("pat@example.com", sent.getString("userName"));
        assertEquals("secret12", sent.getString("password"));
        assertEquals("Pat", sent.getString("firstName"));
        assertEquals("1", sent.getString("countryCode"));
        assertEquals("123456", sent.getString("verificationCode"));
        assertEquals("MobileApp", sent.getString("client_id"));
        assertTrue(sent.getBoolean("isUSWorkAuthorize"));
        assertFalse(sent.getBoolean("isAlumni"));
    }

    @Test
    public void anAlumnusRegistersWithTheLineOfServiceOfThePickedRow() throws Exception {
        Activity signUp = signUp();
        fill(signUp);
        // Row 1 of the alumnus picker answers yes, so the title and line-of-service pickers are
        // sent too. Row 2 of the line-of-service list goes out as id "25", so the id comes from
        // the row's data, not its position.
        select(signUp, R.id.spinner_pwc_alumnus, 1);
        select(signUp, R.id.sp_recent_title, 1);
        select(signUp, R.id.sp_line_service, 2);
        JSONObject sent = register(signUp, R.id.signup_btn);
        assertTrue(sent.getBoolean("isAlumni"));
        assertEquals("25", sent.getString("lineOfServiceId"));
        assertEquals(3, sent.getInt("pwcInternalDesignation"));
    }

    @Test
    public void eachRuleOfTheFormStopsTheSubmitWithItsMessage() {
        Activity signUp = signUp();
        fill(signUp);
        // Each row holds the field, a bad value, the expected dialog message and a good value to
        // restore. Restoring before the next row leaves exactly one failing rule per submit, so
        // each message proves its own rule. For example, "secret1" has seven characters and fails
        // the length rule, while "secretsecret" is long enough but fails the type rule.
        Object[][] rules = {
                {R.id.et_email_address, "pat@example", signUp.getString(R.string.signin_name_error), "pat@example.com"},
                {R.id.et_email_address, "pat@acme.example", "Cannot use the email ending with 'acme.example' .", "pat@example.com"},
                {R.id.et_password, "secret1", signUp.getString(R.string.password_len_type_error), "secret12"},
                {R.id.et_password, "secretsecret", signUp.getString(R.string.password_type_error), "secret12"},
                {R.id.et_confirm_password, "secret13", signUp.getString(R.string.password_match), "secret12"},
                {R.id.et_phone_number, "555-1234", "Your phone number should contain only numbers", "5551234567"},
                {R.id.et_sms_code, "", signUp.getString(R.string.empty_verificationCode_error), "123456"},
                {R.id.et_last_name, "L33", signUp.getString(R.string.account_name_special_error), "Lee"}};
        for (Object[] rule : rules) {
            type(view(signUp, (Integer) rule[0]), (String) rule[1]);
            tap(view(signUp, R.id.signup_btn));
            assertEquals(rule[2], dialogMessage());
            type(view(signUp, (Integer) rule[0]), (String) rule[3]);
        }
        // Row 0 of the alumnus picker leaves the question unanswered, and this is checked last,
        // when every other field is valid. Across all nine rejected submits, no register request
        // was posted.
        select(signUp, R.id.spinner_pwc_alumnus, 0);
        tap(view(signUp, R.id.signup_btn));
        assertEquals("Please answer both questions.", dialogMessage());
        assertTrue(requests("POST", "api/Account/Register").isEmpty());
    }

    @Test
    public void aRefusedRegistrationShowsItsViolationsAndOffersTheCodeAgain() throws Exception {
        // The verification stub replies with status 1. The register stub replies with status 2
        // plus rule violations, and their messages make up the toast, trailing spaces included,
        // which the test matches exactly.
        backend.put("POST", "api/Account/PhoneVerification", 200, "{\"responseStatus\":1}");
        backend.put("POST", "api/Account/Register", 200, "{\"responseStatus\":2,\"responseMessage\":\"Invalid\","
                + "\"ruleViolations\":[{\"errorMessage\":\"The code has expired.\"}]}");
        Activity signUp = signUp();
        fill(signUp);
        select(signUp, R.id.spinner_pwc_alumnus, 1);
        select(signUp, R.id.sp_recent_title, 1);
        tap(view(signUp, R.id.get_sms_code_label));
        idleUntil(() -> signUp.findViewById(R.id.sms_code_sent).getVisibility() == View.VISIBLE);
        tap(view(signUp, R.id.signup_btn));
        idleUntil(() -> "The code has expired.  ".equals(toast()));
        // After the refusal the code link is shown again and the screen stays open. Switching the
        // alumnus answer to row 2 then shows that the resubmitted body reads the pickers' current
        // values, sending isAlumni false.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.get_sms_code_label).getVisibility());
        assertFalse(signUp.isFinishing());

        select(signUp, R.id.spinner_pwc_alumnus, 2);
        tap(view(signUp, R.id.signup_btn));
        assertFalse(sent("POST", "api/Account/Register", 2).getBoolean("isAlumni"));
    }
}
