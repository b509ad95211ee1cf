/*
 * Edits one patent entry (name, number and expiry date) and posts it to the OtherStrengths
 * endpoint. setupData reads the mode and the optional patent from the arguments, setupViews binds
 * the widgets, and setupState fills them and records the original* baselines. Text watchers and
 * the picker callback call updateSaveEnabled, and isValid compares the form against the baselines
 * to decide whether back asks for confirmation. saveData sends the form as an OtherStrenghBean,
 * and a successful reply closes the page and makes onDestroyView return the saved list.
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
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.models.profile.PatentsBean;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PatentFragment extends AbstractResumeEditFragment {

    private Button removeButton;
    private PatentFragment self;
    private EditText nameInput;
    private EditText numberInput;
    private CustomDatePicker expiryDatePicker;
    private PatentsBean patent;
    private boolean isSaving;
    /**
     * Filled from the server's reply after a successful save and returned by onDestroyView when
     * hasSaved is set.
     */
    private  ArrayList<PatentsBean> savedPatents = new ArrayList<>();
    private boolean hasSaved = false;
    /**
     * Baselines for isValid, set in setupState. They stay "" for a new patent, so any typed text
     * counts as an edit.
     */
    private String originalName = "";
    private String originalNumber = "";
    private String originalExpiry = "";
    /**
     * Expiry date as the picker currently reports it. The picker callback updates it, and isValid
     * compares it with originalExpiry.
     */
    private String currentExpiry = "";

    public PatentFragment() {
        super();
        self = this;
    }

    /**
     * The activity argument is not stored; the activity field used elsewhere is not assigned here.
     */
    @SuppressLint("ValidFragment")
    public PatentFragment(AppCompatActivity activity) {
        super();
        self = this;
    }

    /**
     * Enabling also makes both inputs visible; disabling changes only the enabled state and
     * background. Focus is cleared either way.
     */
    private void setFieldsEnabled(boolean isEnabled) {
        if (isEnabled) {
            nameInput.setVisibility(View.VISIBLE);
            numberInput.setVisibility(View.VISIBLE);
            expiryDatePicker.setBackgroundResource(R.drawable.picker);
        } else {
            expiryDatePicker.setBackgroundResource(R.drawable.edittext_border);
        }
        nameInput.setEnabled(isEnabled);
        numberInput.setEnabled(isEnabled);
        expiryDatePicker.setEnabled(isEnabled);
        clearFocus();
    }

    private void clearFocus() {
        nameInput.clearFocus();
        numberInput.clearFocus();
    }

    @Override
    public void applyMode(int mode) {
        // Only initialMode is read-only. The remove button shows only in confirmMode.
        if (mode == initialMode) {
            setFieldsEnabled(false);
        } else {
            setFieldsEnabled(true);
        }
        removeButton.setVisibility(mode == confirmMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_patent;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.patent_page_status);
    }

    @Override
    public void setupViews() {
        nameInput = (EditText) contentView.findViewById(R.id.et_edit_name);
        numberInput = (EditText) contentView.findViewById(R.id.et_edit_patent_number);
        expiryDatePicker = (CustomDatePicker) contentView.findViewById(R.id.expiration_date_pick);
        // Unlike the military pickers, the day is not hidden, so expiry is a full date.
        expiryDatePicker.setTvMonthHintText("mm/dd/yyyy");

        removeButton = (Button) contentView.findViewById(R.id.edit_exp_remove_patant);
        removeButton.setOnClickListener(new RemoveClickListener());
    }

    @Override
    public boolean onBackPress() {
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
        Bundle result = new Bundle();
        if (hasSaved) {
            result.putInt("EXTRA_FROM_FLAG", 8);
            result.putParcelableArrayList("EXTRA_PATENT_BEAN_LIST", savedPatents);
        }
        setResult(result);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        nameInput.addTextChangedListener(new FieldTextWatcher(false));
        numberInput.addTextChangedListener(new FieldTextWatcher(false));
        expiryDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                currentExpiry = expiryDatePicker.getmDataPickerTime();
                updateSaveEnabled();
                return false;
            }
        });
    }

    @Override
    public void setupData() {
        Bundle savedData = getArguments();
        currentMode = savedData.getInt("EXTRA_PAGE_MODE");
        patent = savedData.getParcelable("EXTRA_PATENT_BEAN");
    }

    @Override
    public void setupState() {
        if (patent != null) {
            originalName = StringUtils.trimOrEmpty(patent.getName());
            originalNumber = StringUtils.trimOrEmpty(patent.getNumber());
            originalExpiry = StringUtils.trimOrEmpty(patent.getExpiryDate());
            // An empty date is left as "", so it still matches the default currentExpiry.
            // Otherwise formatDate and getmDataPickerTime must give the same format, or an
            // untouched date counts as changed.
            if(!originalExpiry.equals("")) {
                originalExpiry = FormatUtils.formatDate(originalExpiry);
            }
            currentExpiry = originalExpiry;
            nameInput.setText(originalName);
            numberInput.setText(originalNumber);
            expiryDatePicker.setmDataPickerTime(originalExpiry);
        }
    }

    @Override
    public void saveData() {
        if (!isSaving) {
            if (currentMode != finishMode) {
                // validate always returns true, so only the network state decides whether a
                // request goes out.
                if (!validate()) {
                    return;
                }
            }
            isSaving = true;
            showLoading();
            if (InputValidator.checkNetwork(activity)) {
                // The request callbacks clear the saving flag
                sendRequest(buildRequest(currentMode));
                return;
            } else {
                hideLoading();
            }
        } else {
            enterEditMode();
            return;
        }
        isSaving = false;
    }

    // True when the fragment is attached and the form holds unsaved edits
    @Override
    public boolean isValid() {
        // Name and number are compared raw against trimmed baselines, so extra spaces around the
        // text count as an edit.
        return isAdded() && (!originalName.equals(nameInput.getText().toString()) || !originalNumber.equals(numberInput.getText().toString()) ||
                !originalExpiry.equals(currentExpiry));
    }

    public boolean validate() {
        return true;
    }

    /**
     * Only the picker's changed flag is cleared. The original* baselines keep the values loaded in
     * setupState.
     */
    public void resetChangeFlags() {
        expiryDatePicker.setIsTimeChanged(false);
    }

    /**
     * A new patent gets id 0. rowState is sent as the row state, including for new entries. Name
     * and number are sent trimmed.
     */
    public OtherStrenghBean buildRequest(int rowState) {
        PatentsBean requestBean = new PatentsBean();
        requestBean.setId(patent == null ? 0 : patent.getId());
        requestBean.setProfileId(BaseApplication.getInstance().getUserId2());
        requestBean.setName(nameInput.getText().toString().trim());
        requestBean.setNumber(numberInput.getText().toString().trim());
        // The date comes from the picker, in the same format that setupState gave originalExpiry.
        requestBean.setExpiryDate(expiryDatePicker.getmDataPickerTime());
        requestBean.setRowState(rowState);
        ArrayList<PatentsBean> patentsBeanArrayList = new ArrayList<>();
        patentsBeanArrayList.add(requestBean);


        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();
        // The user id must be numeric, or parseInt throws before any request is built.
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        otherStrenghBean.setPatents(patentsBeanArrayList);
        return otherStrenghBean;
    }

    public void sendRequest(OtherStrenghBean otherStrenghBean) {
        // The bean is serialized with Gson and re-parsed into a JSONObject for ApiClient. A parse
        // failure is only logged.
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(otherStrenghBean));
        } catch (JSONException e) {
            LogUtils.logException("", e);
        }
        String url = ApiConfig.BASE_URL + "api/contractor/OtherStrengths";
        ApiClient.post(activity, url, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Replies that arrive after the fragment is detached are ignored.
                if (self.isAdded()) {
                    isSaving = false;
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                if (self.isAdded()) {
                    isSaving = false;
                    // On success the page is closed and the reply's patent list is kept for
                    // onDestroyView. On failure only a toast is shown, and saving can be tried
                    // again because isSaving was already cleared.
                    OtherStrenghBean otherStrenghBean = new Gson().fromJson(response, OtherStrenghBean.class);
                    if (otherStrenghBean.isResponseSuccess()) {
                        resetChangeFlags();
                        closePage();
                        Toast.makeText(activity, activity.getResources().getString(R.string.patent_data_save),
                                Toast.LENGTH_SHORT).show();
                        savedPatents = otherStrenghBean.getPatents();
                        hasSaved = true;
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.patent_data_no_save),
                                Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }
        });
    }

    private class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item), activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finishMode (3) becomes the row state sent by buildRequest. isSaving is
                    // cleared so saveData goes ahead even while another save is pending.
                    int previousMode = currentMode;
                    currentMode = finishMode;
                    isSaving = false;
                    saveData();
                    currentMode = previousMode;
                }
            });
        }
    }

    /**
     * Only updates the save action. isValid reads the field text directly, and every watcher
     * here is built with false.
     */
    class FieldTextWatcher implements TextWatcher {
        /**
         * Stored from the constructor but not read by any of the three callbacks.
         */
        boolean ignoreChanges;

        public FieldTextWatcher(boolean ignoreChanges) {
            this.ignoreChanges = ignoreChanges;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
