/*
 * Edits one professional affiliation entry of a resume profile: name, position, a month-and-year
 * start and end picker, and a present checkbox. setupData reads the page mode and an optional
 * existing entry from the fragment arguments. setupState copies that entry into the form and
 * remembers its original values, and applyMode locks or unlocks the form for the mode. Field and
 * picker listeners track the current dates and call updateSaveEnabled, and isValid compares the
 * form with the originals to decide whether back needs a confirmation. saveData checks the dates
 * and then sends a one-item OtherStrenghBean through submitAffiliation; the saving flag blocks a
 * second submit until a reply arrives, and a successful reply's list is returned through setResult
 * when the view is destroyed.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.bellevia.talentexchange.common.models.profile.ProfessionalAffiliationsBean;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AffiliationFragment extends AbstractResumeEditFragment {

    /**
     * Refers to this instance so the anonymous network callbacks can check isAdded before they
     * touch views.
     */
    private AffiliationFragment self;

    private EditText nameField;

    private EditText positionField;

    private CustomDatePicker startDatePicker;

    private CustomDatePicker endDatePicker;

    private CheckBox presentCheckBox;

    private Button removeButton;

    /**
     * Entry passed in through the arguments, or null for a new one; a null gives id 0 in the
     * request.
     */
    private ProfessionalAffiliationsBean affiliationBean;

    /**
     * The server's returned affiliation list. It is replaced on a successful save and put into the
     * result only when saved is true.
     */
    private ArrayList<ProfessionalAffiliationsBean> affiliations = new ArrayList<>();

    private boolean saved = false;

    /**
     * Originals are loaded by setupState and kept as empty strings rather than null, so isValid
     * can call equals on them directly.
     */
    private String originalName = "";

    private String originalStartDate = "";

    private String originalEndDate = "";
    /**
     * Dates the user last picked. The picker callbacks update them, presentChangeListener may
     * reset the end date, and isValid compares both with the originals.
     */
    private String currentStartDate = "";
    private String currentEndDate = "";
    private boolean originalPresent = false;
    /**
     * True from the moment saveData starts a submit until a reply or error arrives; saveData sends
     * nothing while it is set.
     */
    private boolean saving;

    public AffiliationFragment() {
        this.self = this;
    }

    @SuppressLint("ValidFragment")
    public AffiliationFragment(AppCompatActivity activity) {
        this.self = this;
    }

    /**
     * Builds the request body from the form as it stands. The id is 0 when no entry was passed in,
     * and rowState is sent as the row state. The user id must parse as an int, or Integer.parseInt
     * throws NumberFormatException.
     */
    private OtherStrenghBean buildRequest(int rowState) {

        ProfessionalAffiliationsBean bean = new ProfessionalAffiliationsBean();
        bean.setFreelancerProfessionalAffiliationId(affiliationBean == null ? 0 : affiliationBean.getFreelancerProfessionalAffiliationId());
        bean.setAffiliationName(nameField.getText().toString());
        bean.setPositionHeld(positionField.getText().toString());
        // Dates come straight from the pickers, not from currentStartDate or currentEndDate; with
        // present checked, the end picker holds "0" as set by presentChangeListener.
        bean.setFromDate(startDatePicker.getmDataPickerTime());
        bean.setToDate(endDatePicker.getmDataPickerTime());
        bean.setIsPresent(presentCheckBox.isChecked());
        // The entry gets the user id as returned, while the wrapper gets it parsed as an int.
        bean.setProfileId(BaseApplication.getInstance().getUserId2());
        bean.setRowState(rowState);
        ArrayList<ProfessionalAffiliationsBean> beans = new ArrayList<>();
        beans.add(bean);

        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        otherStrenghBean.setProfessionalAffiliations(beans);
        return otherStrenghBean;
    }

    /**
     * Serializes the request with Gson, turns it into a JSONObject for ApiClient.post, and handles
     * the reply in the callback.
     */
    private void submitAffiliation(OtherStrenghBean otherStrenghBean) {
        final Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(otherStrenghBean));
        } catch (JSONException e) {
            LogUtils.logException("", e);
        }

        // Saving and removing post to this same endpoint; only the row state inside the entry
        // differs.
        ApiClient.post(this.activity, ApiConfig.BASE_URL + "api/contractor/OtherStrengths", jsonObject, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A reply that arrives after the fragment is detached is ignored completely, so
                // saving stays set and no toast or view change happens.
                if (self.isAdded()) {
                    saving = false;
                    OtherStrenghBean otherStrenghBean1 = gson.fromJson(response, OtherStrenghBean.class);
                    if (otherStrenghBean1.isResponseSuccess()) {

                        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            Toast.makeText(AffiliationFragment.this.activity, activity.getResources().getString(R.string.affiliation_success), Toast.LENGTH_SHORT).show();
                        }

                        onDataSaved();
                        closePage();
                        // onDestroyView reads these two values and adds the list to the result
                        // only when saved is true.
                        affiliations = otherStrenghBean1.getProfessionalAffiliations();
                        saved = true;
                    } else {
                        Toast.makeText(AffiliationFragment.this.activity, activity.getResources().getString(R.string.affiliation_failure), Toast.LENGTH_SHORT).show();
                        // A failed save returns to confirmMode, which re-enables the form and
                        // shows the remove button.
                        currentMode = confirmMode;
                        applyMode(currentMode);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (self.isAdded()) {
                    saving = false;
                    // A network error also returns to confirmMode so the user can retry or remove.
                    currentMode = confirmMode;
                    applyMode(currentMode);
                    hideLoading();
                }
            }
        });
    }

    /**
     * Switches every input between the editable and locked look; within this class it is called
     * only from applyMode. Disabling does not hide the name and position fields, and enabling
     * makes them visible.
     */
    private void setFormEnabled(boolean enabled) {
        // A checked present box hides the end picker.
        if (presentCheckBox.isChecked()) {
            endDatePicker.setEnabled(false);
            endDatePicker.setVisibility(View.GONE);
        } else {
            endDatePicker.setEnabled(enabled);
        }

        int backgroundId;
        if (enabled) {
            nameField.setVisibility(View.VISIBLE);
            positionField.setVisibility(View.VISIBLE);
            backgroundId = R.drawable.picker;
        } else {
            backgroundId = R.drawable.edittext_border;
        }

        // Both pickers take the same background, picker when editable and edittext_border when
        // locked.
        startDatePicker.setBackgroundResource(backgroundId);
        endDatePicker.setBackgroundResource(backgroundId);
        nameField.setEnabled(enabled);
        positionField.setEnabled(enabled);
        startDatePicker.setEnabled(enabled);
        endDatePicker.setEnabled(enabled);
        presentCheckBox.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        // Drops focus from the text fields so no cursor stays active after a mode change.
        clearFieldFocus();
    }

    private void clearFieldFocus() {
        nameField.clearFocus();
        positionField.clearFocus();
    }

    /**
     * Checking present writes "0" into the end picker and resets currentEndDate to the original,
     * so an end date picked in this session is dropped and no longer counts as a change.
     * Unchecking restores the picker to currentEndDate. Example: the original end is January 2020,
     * the user picks May 2021, then checks and unchecks present, and the picker shows January 2020
     * again.
     */
    public CompoundButton.OnCheckedChangeListener presentChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                endDatePicker.setmDataPickerTime("0");
                endDatePicker.setVisibility(View.GONE);
                endDatePicker.setEnabled(false);
                currentEndDate = originalEndDate;

            } else {
                endDatePicker.setmDataPickerTime(currentEndDate);
                endDatePicker.setVisibility(View.VISIBLE);
                endDatePicker.setEnabled(true);
            }

            // Runs in both branches, so the save action reflects the new checkbox state.
            updateSaveEnabled();
        }
    };

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = "";
            String warning = getResources().getString(R.string.remove_profile_item);
            // finishMode (3) is sent as the row state. Clearing saving first makes saveData
            // submit even while an earlier request is still marked in flight.
            DialogUtils.showConfirmDialog(title, warning, activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // currentMode is left at finishMode after this; on failure or error the
                    // callbacks move it back to confirmMode.
                    currentMode = finishMode;
                    saving = false;
                    saveData();
                }
            });
        }
    };

    @Override
    public void applyMode(int mode) {
        if (mode == initialMode) {
            setFormEnabled(false);
        } else {
            setFormEnabled(true);
        }

        // This runs after setFormEnabled, so the mode decides the remove button: it is visible
        // only in confirmMode.
        removeButton.setVisibility(mode == confirmMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_affiliation_or_association;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.affiliation_page_status);
    }

    @Override
    public void setupViews() {
        nameField = (EditText) contentView.findViewById(R.id.et_affilication_name);
        positionField = (EditText) contentView.findViewById(R.id.et_affilication_position);
        startDatePicker = (CustomDatePicker) contentView.findViewById(R.id.aff_start_date);
        endDatePicker = (CustomDatePicker) contentView.findViewById(R.id.aff_end_date);
        presentCheckBox = (CheckBox) contentView.findViewById(R.id.chk_affiliation_present);
        removeButton = (Button) contentView.findViewById(R.id.remove_affiliation);

        startDatePicker.setTvMonthHintText("mm/yyyy");
        startDatePicker.setDialogType(true);
        endDatePicker.setDialogType(true);
        endDatePicker.setTvMonthHintText("mm/yyyy");

        startDatePicker.setHideDay(true);
        endDatePicker.setHideDay(true);
    }

    @Override
    public boolean onBackPress() {
        // With unsaved changes, the leave dialog is shown and the back press counts as handled.
        if (isValid()) {
            askBeforeLeaving();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FROM_FLAG", 16);
        if (saved) {
            bundle.putParcelableArrayList("EXTRA_AFFILIATION_BEAN_LIST", affiliations);
        }
        setResult(bundle);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        AffiliationTextWatcher textWather = new AffiliationTextWatcher();
        nameField.addTextChangedListener(textWather);
        positionField.addTextChangedListener(textWather);
        startDatePicker.setOnTimeChangeCallBack(timeChangeListener);
        endDatePicker.setOnTimeChangeCallBack(timeChangeListener);
        presentCheckBox.setOnCheckedChangeListener(presentChangeListener);
        removeButton.setOnClickListener(removeClickListener);

        startDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                currentStartDate = startDatePicker.getmDataPickerTime();
                updateSaveEnabled();
                return false;
            }
        });

        endDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                currentEndDate = endDatePicker.getmDataPickerTime();
                updateSaveEnabled();
                return false;
            }
        });
    }

    @Override
    public void setupData() {
        Bundle bundle = getArguments();
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        affiliationBean = bundle.getParcelable("EXTRA_AFFILIATION_BEAN");
    }

    @Override
    public void setupState() {
        if (affiliationBean != null) {

            originalName = StringUtils.nullToEmpty(affiliationBean.getAffiliationName());
            originalStartDate = StringUtils.nullToEmpty(affiliationBean.getFromDate());
            originalEndDate = StringUtils.nullToEmpty(affiliationBean.getToDate());
            currentStartDate = originalStartDate;
            currentEndDate = originalEndDate;
            originalPresent = affiliationBean.isPresent();


            nameField.setText(originalName);
            // The position is shown but not remembered, so isValid ignores changes to it.
            positionField.setText(StringUtils.nullToEmpty(affiliationBean.getPositionHeld()));
            startDatePicker.setmDataPickerTime(originalStartDate);
            endDatePicker.setmDataPickerTime(originalEndDate);
            presentCheckBox.setChecked(originalPresent);
        }
    }

    @Override
    public void saveData() {
        // A call while a request is pending sends nothing.
        if (saving) {
            enterEditMode();
            return;
        }

        // Removing an entry skips the date checks.
        if (currentMode != finishMode && !validateDates()) {
            return;
        }
        // The flag is set before the network check and cleared again when there is no connection,
        // so a later attempt can still go through.
        saving = true;
        showLoading();
        if (InputValidator.checkNetwork(activity)) {
            // currentMode becomes the row state, so a removal carries finishMode and a normal save
            // carries the page's current mode.
            submitAffiliation(buildRequest(currentMode));
        } else {
            hideLoading();
            saving = false;
        }
    }

    @Override
    public boolean isValid() {
        return (!originalName.equals(nameField.getText().toString())
                || !originalStartDate.equals(currentStartDate)
                || !originalEndDate.equals(currentEndDate)
                || originalPresent != presentCheckBox.isChecked())
                && isAdded();
    }

    /**
     * The start date must be empty or before now. If the end picker holds a value, which is "0"
     * when present is checked, the start must be set. Unless present is checked, the end must also
     * be before now and the start before the end. Example: with a start of March 2020, an end of
     * January 2019 and present unchecked, both dates are past but the start is not before the end,
     * so the later-start toast shows and false is returned. A past start with an empty end returns
     * true.
     */
    public boolean validateDates() {
        if (!StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime()) || FormatUtils.isBefore(startDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDateTime())) {
            if (StringUtils.isNotEmpty(endDatePicker.getmDataPickerTime())) {
                if (StringUtils.isEmpty(startDatePicker.getmDataPickerTime())) {
                    Toast.makeText(activity, R.string.start_date_empty_error, Toast.LENGTH_LONG).show();
                    return false;
                } else if (presentCheckBox.isChecked() || FormatUtils.isBefore(endDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDateTime()))
                    if (presentCheckBox.isChecked() || !StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime()) || FormatUtils.isBefore(startDatePicker.getmDataPickerRealTime(), endDatePicker.getmDataPickerRealTime())) {
                        saving = false;
                        return true;
                    } else {
                        Toast.makeText(activity, R.string.startDate_later_endDate, Toast.LENGTH_LONG).show();
                        return false;
                    }
                else {
                    Toast.makeText(activity, R.string.end_date_time_error, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            saving = false;
            return true;
        }

        // Reached only when the start date is set and not before the current time.
        Toast.makeText(activity, R.string.start_date_time_error, Toast.LENGTH_LONG).show();
        return false;
    }


    /**
     * Empty hook called on a successful save just before closePage.
     */
    public void onDataSaved() {
    }

    /**
     * Shared picker callback that only refreshes the save action; setupListeners assigns it to
     * both pickers first.
     */
    CustomDatePicker.OnTimeChangeCallBack timeChangeListener = new CustomDatePicker.OnTimeChangeCallBack() {
        public boolean OnTimeChange(int year, int monthOfYear, int dayOfMonth) {
            updateSaveEnabled();
            return false;
        }
    };

    /**
     * Both onTextChanged and afterTextChanged refresh the save action, so each edit calls
     * updateSaveEnabled twice.
     */
    class AffiliationTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveEnabled();
        }
    }

}
