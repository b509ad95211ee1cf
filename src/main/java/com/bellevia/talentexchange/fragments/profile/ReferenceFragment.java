/*
 * Backs the screen that shows, edits, adds or removes one professional reference on the
 * contractor's profile. setupData pulls the page mode and the optional reference from the
 * arguments, and setupState fills the five inputs and their saved* baseline. Each input's watcher
 * calls updateSaveEnabled, and the phone watcher also inserts dashes as digits are typed. saveData
 * validates the email and phone, wraps the entry in an OtherStrenghBean whose row state is the
 * current mode, and submit posts it to the same endpoint as the publication page. A successful
 * response closes the page, and onDestroyView passes the server's reference list back through
 * setResult.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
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
import com.bellevia.talentexchange.common.models.profile.FreelancerReferencesBean;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains UI for reference information.
 */
@SuppressLint("ValidFragment")
public class ReferenceFragment extends AbstractResumeEditFragment {
    /**
     * Shown only in confirmMode by applyMode.
     */
    private Button removeButton;
    private EditText nameInput, companyInput, positionInput, emailInput, phoneInput;
    /**
     * Set to true when data has been successfully saved.
     */
    private boolean saved = false;
    private boolean saving;
    private FreelancerReferencesBean reference;
    /**
     * Cached text length for autoformatting of phone input.
     */
    private int previousPhoneLength = 0, phoneDigitCount = 0;
    private ArrayList<FreelancerReferencesBean> references = new ArrayList<>();
    /**
     * Set by both constructors; used by the callbacks and by isValid to check
     * attachment.
     */
    private ReferenceFragment fragment;
    private String
            savedName = "",
            savedCompany = "",
            savedPosition = "",
            savedEmail = "",
            savedPhone = "";

    /**
     * Both constructors only set fragment; the activity argument is not kept here.
     */
    public ReferenceFragment(AppCompatActivity activity) {
        fragment = this;
    }

    public ReferenceFragment() {
        fragment = this;
    }

    /**
     * Enables or disables the edittext inputs.
     *
     * @param editable Flag.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            // The name field is only ever made visible, never hidden.
            nameInput.setVisibility(View.VISIBLE);
        }
        nameInput.setEnabled(editable);
        positionInput.setEnabled(editable);
        companyInput.setEnabled(editable);
        emailInput.setEnabled(editable);
        phoneInput.setEnabled(editable);

        clearFocuses();
    }

    /**
     * Remove focus from the edittext inputs.
     */
    private void clearFocuses() {
        nameInput.clearFocus();
        positionInput.clearFocus();
        companyInput.clearFocus();
        emailInput.clearFocus();
        phoneInput.clearFocus();
    }

    /**
     * Retreive values from the inputs.
     */

    public OtherStrenghBean buildRequest(int rowState) {
        FreelancerReferencesBean freelancerReferencesBean = new FreelancerReferencesBean();
        // Id 0 is sent when no reference came in the arguments.
        freelancerReferencesBean.setFreelancerReferenceId(reference == null ? 0 : reference.getFreelancerReferenceId());
        // Unlike the publication page, the values are sent untrimmed.
        freelancerReferencesBean.setCompany(companyInput.getText().toString());
        freelancerReferencesBean.setEmail(emailInput.getText().toString());
        freelancerReferencesBean.setPhoneNumber(phoneInput.getText().toString());
        freelancerReferencesBean.setPosition(positionInput.getText().toString());
        freelancerReferencesBean.setReferenceName(nameInput.getText().toString());

        // The entry gets the raw user id string, while the wrapper gets it parsed as an int;
        // parseInt throws if the string is not numeric.
        freelancerReferencesBean.setProfileId(BaseApplication.getInstance().getUserId2());
        freelancerReferencesBean.setRowState(rowState);
        ArrayList<FreelancerReferencesBean> freelancerReferencesBeanList = new ArrayList<>();
        freelancerReferencesBeanList.add(freelancerReferencesBean);
        OtherStrenghBean strenghBean = new OtherStrenghBean();
        strenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        strenghBean.setFreelancerReferences(freelancerReferencesBeanList);
        return strenghBean;
    }


    /**
     * Sends data to the server.
     *
     * @param otherStrengthBean OtherStrengthBean object with data to save.
     */
    public void submit(OtherStrenghBean otherStrengthBean) {

        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            // If the round trip through Gson and JSONObject fails, the exception is logged and a
            // null body is posted.
            jsonObject = new JSONObject(gson.toJson(otherStrengthBean));
        } catch (JSONException e) {
            LogUtils.logException("", e);
        }

        String apiUrl = ApiConfig.BASE_URL + "api/contractor/OtherStrengths";
        ApiClient.post(activity, apiUrl, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (fragment.isAdded()) {
                    saving = false;
                    // After an error the page returns to confirmMode, which leaves the fields
                    // editable and shows the remove button.
                    currentMode = confirmMode;
                    applyMode(currentMode);

                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                // Callbacks do nothing once the fragment is detached, so they never touch dead
                // views.
                if (fragment.isAdded()) {
                    saving = false;
                    Gson gson = new Gson();

                    final OtherStrenghBean jsonResponse = gson.fromJson(response, OtherStrenghBean.class);

                    if (jsonResponse.isResponseSuccess()) {
                        onSaved();
                        closePage();
                        Toast.makeText(activity, activity.getResources().getString(R.string.reference_success), Toast.LENGTH_SHORT).show();
                        // The server's list replaces the local one, and saved lets onDestroyView
                        // return it.
                        references = jsonResponse.getFreelancerReferences();
                        saved = true;
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.reference_failure), Toast.LENGTH_SHORT).show();
                        // A rejected save also returns to confirmMode so the user can retry or
                        // remove.
                        currentMode = confirmMode;
                        applyMode(currentMode);
                    }
                    // Runs after either outcome, so the spinner never stays up after a response.
                    hideLoading();
                }

            }
        });


    }

    @Override
    public void applyMode(int mode) {
        // Only initialMode is read-only; every other mode makes the fields editable.
        if (mode == initialMode) {
            setEditable(false);
        } else {
            setEditable(true);
        }
        // Removal is offered only while confirming an existing entry.
        removeButton.setVisibility(mode == confirmMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_reference;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.reference_page_status);
    }

    @Override
    public void setupViews() {
        nameInput = (EditText) contentView.findViewById(R.id.et_name);
        companyInput = (EditText) contentView.findViewById(R.id.et_company);
        positionInput = (EditText) contentView.findViewById(R.id.et_position);
        emailInput = (EditText) contentView.findViewById(R.id.et_email);
        phoneInput = (EditText) contentView.findViewById(R.id.et_phone);
        removeButton = (Button) contentView.findViewById(R.id.btn_remove);
        // Removal goes through a confirmation dialog before any request is sent.
        removeButton.setOnClickListener(new RemoveClickListener());
    }

    @Override
    public boolean onBackPress() {
        // isValid reports unsaved changes; when there are some, back is consumed and the user is
        // asked first.
        if (isValid()) {
            askBeforeLeaving();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle bundle = new Bundle();
        // The bundle is always set as the result, and it carries data only after a successful
        // save.
        if (saved) {
            bundle.putInt("EXTRA_FROM_FLAG", 32);
            bundle.putParcelableArrayList("EXTRA_REFERENCE_BEAN_LIST", references);
        }
        setResult(bundle);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        // The non-phone fields use a non-formatting watcher only so that updateSaveEnabled runs on
        // each edit.
        companyInput.addTextChangedListener(new PhoneWatcher(false));
        emailInput.addTextChangedListener(new PhoneWatcher(false));
        nameInput.addTextChangedListener(new PhoneWatcher(false));
        positionInput.addTextChangedListener(new PhoneWatcher(false));
        // Only this watcher formats, and it is the only one that reads or writes the shared length
        // fields.
        phoneInput.addTextChangedListener(new PhoneWatcher(true));
    }

    @Override
    public void setupData() {
        Bundle bundle = getArguments();
        // The arguments must exist; the reference may be absent when adding a new entry.
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        reference = bundle.getParcelable("EXTRA_REFERENCE_BEAN");
    }

    @Override
    public void setupState() {
        if(reference != null) {
            savedName = StringUtils.trimOrEmpty(reference.getReferenceName());
            savedCompany = StringUtils.trimOrEmpty(reference.getCompany());
            savedPosition = StringUtils.trimOrEmpty(reference.getPosition());
            savedEmail = StringUtils.trimOrEmpty(reference.getEmail());
            // The saved phone is taken as stored, so a number without dashes is shown without
            // them.
            savedPhone = StringUtils.trimOrEmpty(reference.getPhoneNumber());

            nameInput.setText(savedName);
            companyInput.setText(savedCompany);
            positionInput.setText(savedPosition);
            emailInput.setText(savedEmail);
            // setText fires the watchers, so the phone formatter may append a dash if the stored
            // text is 3 or 7 characters long.
            phoneInput.setText(savedPhone);
        }
    }

    @Override
    public void saveData() {
        // Same flow as the publication page: a call during a running request only calls
        // enterEditMode.
        if (!saving) {
            if(currentMode != finishMode) {
                // A removal (finishMode) skips input validation.
                if( ! validateInputs() ) {
                    return;
                }
            }
            // The flag stays set until a submit callback clears it.
            saving = true;
            showLoading();
            if (InputValidator.checkNetwork(activity)) {
                OtherStrenghBean strenghBean = buildRequest(currentMode);
                submit(strenghBean);
                return;
            } else {
                // With no network, execution falls through to clear the flag so that a later save
                // can run.
                hideLoading();
            }
        } else {
            enterEditMode();
            return;
        }
        saving = false;
    }

    /**
     * Returns true if any input differs from the saved values while the fragment is attached.
     */
    @Override
    public boolean isValid() {
        // Exact string comparison, so any difference, including spaces, counts as unsaved.
        return (!savedName.equals(nameInput.getText().toString())
                || !savedCompany.equals(companyInput.getText().toString())
                || !savedPosition.equals(positionInput.getText().toString())
                || !savedEmail.equals(emailInput.getText().toString())
                || !savedPhone.equals(phoneInput.getText().toString())
        ) && fragment.isAdded();
    }

    /**
     * Empty hook, called just before closePage on a successful save.
     */
    public void onSaved(){}

    private class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item),
                    activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finishMode (3) is sent as the row state of the removal request.
                            currentMode = finishMode;
                            // Clearing the flag makes saveData send the removal even if a save is
                            // still pending.
                            saving = false;
                            saveData();
                        }
                    });
        }
    }

    /**
     * Set of build-in actions for validation.
     */
    public boolean validateInputs(){
        int messageCode;
        // Email is checked first, so only its message is shown when both email and phone are bad;
        // empty fields pass.
        if (StringUtils.isNotEmpty(emailInput.getText()) && !StringUtils.isEmail(emailInput.getText().toString())) {
            messageCode = R.string.invalid_email_address;
        }
        else if (StringUtils.isNotEmpty(phoneInput.getText()) && !StringUtils.isPhoneNumber(phoneInput.getText().toString())) {
            messageCode = R.string.phone_format;
        }
        else {
            // Also clears the saving flag on success, before saveData sets it again.
            saving = false;
            return true;
        }
        // Only one of the two message ids can reach this point.
        Toast.makeText(activity, messageCode, Toast.LENGTH_LONG).show();
        return false;
    }

    class PhoneWatcher implements TextWatcher {
        /**
         * True if phone is to be auto formatted.
         */
        boolean formatPhone;

        public PhoneWatcher(boolean formatPhone) {
            this.formatPhone = formatPhone;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatPhone) {
                /**
                 * Add a dash automatically after entering 3rd and 7th characters.
                 */
                String phoneString = StringUtils.nullToEmpty(phoneInput.getText());
                // The full text is measured rather than the edited range, so dashes count toward
                // the length.
                phoneDigitCount = phoneString.length();
                // Only growth triggers a dash, so deleting back over a dash does not re-add it.
                if(phoneDigitCount > previousPhoneLength) {
                    switch (phoneString.length()) {
                        case 3:
                        case 7:
                            // Typing "555" grows the length from 2 to 3 and gives "555-"; the
                            // nested change grows it from 3 to 4, which matches no case, so the
                            // recursion stops. At length 7, "555-123" becomes "555-123-".
                            phoneInput.setText(phoneInput.getText() + "-");
                            // Moves the cursor past the new dash so that typing continues after
                            // it.
                            phoneInput.setSelection(phoneInput.getText().length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(this.formatPhone){
                // Records the length before the edit, which afterTextChanged compares against.
                previousPhoneLength = s.length();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every watched field, formatting or not.
            updateSaveEnabled();
        }
    }
}
