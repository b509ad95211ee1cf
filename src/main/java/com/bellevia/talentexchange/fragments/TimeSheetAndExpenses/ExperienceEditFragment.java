/*
 * Edits one work experience entry of a resume and saves it to the server. setupData reads the page
 * mode, titles and entry from the arguments. setupState copies the entry into the form and keeps
 * trimmed copies as a saved snapshot. As the user edits, the pickers, text watchers and present
 * checkbox update startDate, endDate and the save state. isValid compares the form with that
 * snapshot to detect unsaved edits, and onBackPress uses it to ask before leaving. saveData
 * validates the dates, wraps the form in a one-entry WorkExpBean whose row state is the current
 * mode, and posts it; a successful save keeps the returned list, which onDestroyView hands back in
 * the result bundle.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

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
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.WorkExpBean;
import com.bellevia.talentexchange.common.models.profile.WorkExpSummary;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.profile.AbstractResumeEditFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceEditFragment extends AbstractResumeEditFragment {
    private EditText companyInput;
    private EditText titleInput;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    private CheckBox presentCheckBox;
    private EditText descriptionInput;
    private EditText locationInput;
    private Button removeButton;
    private ExperienceEditFragment thisFragment;
    private WorkExperienceBean experienceBean;
    /**
     * After a successful save, the server's list replaces this one. onDestroyView returns it only
     * when experienceSaved is set.
     */
    private ArrayList<WorkExperienceBean> experienceList = new ArrayList<WorkExperienceBean>();
    /**
     * Snapshot fields that setupState fills with trimmed values from the loaded entry. They stay
     * empty for a new entry, so isValid counts any typed text as an edit.
     */
    private String savedDescription = "";
    private String savedRole = "";
    private String savedCompany = "";
    private String savedLocation = "";
    private String savedStartDate = "";
    private String savedEndDate = "";
    /**
     * Holds endDate while present is checked, so unchecking can restore it. It is null until the
     * box is first checked.
     */
    private String endDateBackup;
    /**
     * These are the dates that get sent. The pickers' change callbacks and setupState set them;
     * they are not read from the pickers at save time.
     */
    private String startDate = "";
    private String endDate = "";
    private boolean savedPresent = false;
    /**
     * The present flag of the entry as loaded, false for a new entry. PresentCheckListener
     * compares against it to set presenceChanged.
     */
    private boolean wasPresent;
    private boolean presenceChanged;
    private boolean experienceSaved;
    /**
     * Set when a request starts, and reset by the request callbacks or when offline. While it is
     * true, a saveData call does not post.
     */
    public boolean isSaving;
    /**
     * Read from EXTRA_ID. It serves as the entry's profileId and as the id of the WorkExpBean
     * wrapper.
     */
    int experienceId;
    String pageTitle;
    String pageSummary;
    public View.OnClickListener removeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            confirmRemove();
        }
    };
    /**
     * setupViews attaches this to both pickers, then passes each picker a second callback that
     * also stores the date.
     */
    CustomDatePicker.OnTimeChangeCallBack timeChangeCallback = new CustomDatePicker.OnTimeChangeCallBack() {
        @Override
        public boolean OnTimeChange(int year, int month, int day) {
            updateSaveEnabled();
            return false;
        }
    };

    /**
     * Attached to the location, company, title and description inputs. Each edit calls
     * updateSaveEnabled twice, once in onTextChanged and once in afterTextChanged.
     */
    class DateTextWatcher implements TextWatcher {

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

    private class PresentCheckListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Checking hides and disables the end picker and puts "0" into it, the same as setupState
         * does for a present entry. Unchecking restores endDate and the picker from the backup.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                endDatePicker.setEnabled(false);
                endDateBackup = endDate;
                endDatePicker.setmDataPickerTime("0");
                endDatePicker.setVisibility(View.GONE);
                // Resets endDate to the loaded value, so toggling present alone does not make the
                // end date look edited. buildWorkExpBean sends a null end date anyway while this is
                // checked.
                endDate = savedEndDate;
            } else {
                endDatePicker.setEnabled(true);
                // endDateBackup is null if the box was never checked here. For example, when a
                // present entry loads checked and is then unchecked, endDate keeps its current
                // value, which is the empty savedEndDate.
                if (endDateBackup != null) {
                    endDate = endDateBackup;
                }
                endDatePicker.setmDataPickerTime(endDate);
                endDatePicker.setVisibility(View.VISIBLE);

                // Only this branch writes the flag into experienceBean. setFormEnabled reads that
                // flag, so once it is false a later setFormEnabled stops keeping the end picker
                // hidden.
                if (experienceBean != null) {
                    experienceBean.setIsPresent(presentCheckBox.isChecked());
                }
            }
            updateSaveEnabled();
            // Example: an entry loaded as present has wasPresent true, so unchecking sets
            // presenceChanged true and checking again sets it back to false.
            if (wasPresent == isChecked) {
                presenceChanged = false;
            } else {
                presenceChanged = true;
            }

        }
    }

    /**
     * saveExperience's callbacks call isAdded on thisFragment.
     */
    public ExperienceEditFragment() {
        thisFragment = this;
    }

    @SuppressLint("ValidFragment")
    public ExperienceEditFragment(AppCompatActivity activity) {
        thisFragment = this;
    }

    @SuppressLint("ValidFragment")
    public ExperienceEditFragment(AppCompatActivity activity, String fromFlag) {
        thisFragment = this;
    }

    /**
     * Enables or disables every input together. While the loaded entry is marked present, the end
     * picker stays disabled and hidden whatever pState is. Enabled pickers get the picker
     * background and disabled ones the plain border; applyMode sets the remove button's final
     * visibility after this call.
     */
    private void setFormEnabled(boolean pState) {

        startDatePicker.setEnabled(pState);
        if (experienceBean != null && experienceBean.isPresent()) {
            endDatePicker.setEnabled(false);
            endDatePicker.setVisibility(View.GONE);
        } else {
            endDatePicker.setEnabled(pState);
        }
        presentCheckBox.setEnabled(pState);
        descriptionInput.setEnabled(pState);
        locationInput.setEnabled(pState);
        companyInput.setEnabled(pState);
        titleInput.setEnabled(pState);

        if (pState) {
            removeButton.setVisibility(View.VISIBLE);

            startDatePicker.setBackgroundResource(R.drawable.picker);
            endDatePicker.setBackgroundResource(R.drawable.picker);
        }
        else {
            startDatePicker.setBackgroundResource(R.drawable.edittext_border);
            endDatePicker.setBackgroundResource(R.drawable.edittext_border);
        }
        clearInputFocus();
    }

    private void clearInputFocus() {
        descriptionInput.clearFocus();
        locationInput.clearFocus();
        companyInput.clearFocus();
        titleInput.clearFocus();
    }

    private void confirmRemove() {
        DialogUtils.showConfirmDialog("", activity.getResources().getString(R.string.remove_profile_item), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // saveData builds the request body synchronously from currentMode, so the entry
                // goes out with row state 3 even though the mode is restored right after. Clearing
                // isSaving lets the removal post even while another save is running. Dates are
                // still validated unless finishMode is 3.
                int previousMode = currentMode;
                currentMode = 3;
                isSaving = false;
                saveData();
                currentMode = previousMode;
            }
        });
    }

    /**
     * Builds the request from the form. The id is 0 for a new entry and the loaded id otherwise,
     * null text fields become empty, and the dates come from the startDate and endDate fields.
     * When present is checked, the end date is replaced by null, and mode becomes the row state.
     */
    public WorkExpBean buildWorkExpBean(int mode) {

        WorkExperienceBean experience = new WorkExperienceBean();
        int id = experienceBean==null?0:experienceBean.getId();
        experience.setId(id);
        experience.setProfileId(experienceId);
        experience.setCompany(StringUtils.nullToEmpty(companyInput.getText()));
        experience.setDescription(StringUtils.nullToEmpty(descriptionInput.getText()));
        experience.setStartDate(StringUtils.nullToEmpty(startDate));
        experience.setEndDate(StringUtils.nullToEmpty(endDate));
        experience.setLocation(StringUtils.nullToEmpty(locationInput.getText()));
        experience.setRole(StringUtils.nullToEmpty(titleInput.getText()));
        experience.setRowState(mode);
        experience.setIsPresent(presentCheckBox.isChecked());
        if (presentCheckBox.isChecked()) {
            experience.setEndDate(null);
        }
        ArrayList<WorkExperienceBean> result = new ArrayList<WorkExperienceBean>();
        result.add(experience);
        return new WorkExpBean(result, pageSummary, pageTitle, experienceId);
    }

    public void saveExperience(WorkExpBean bean) {
        Gson gson = new Gson();
        try{
            new JSONObject(gson.toJson(bean));
        }catch (JSONException e){
            LogUtils.logException("experience",e);
        }
        LogUtils.logError("Jordan", "Save Experience--->" + gson.toJson(bean));

        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/workexperience", null,  gson.toJson(bean),new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both callbacks change state only while the fragment is attached.
                if(thisFragment.isAdded()) {
                    isSaving = false;
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtils.logError("Jordan", "Save Experience--->" + response);

                if(thisFragment.isAdded()) {
                    isSaving = false;
                    Gson gson = new Gson();
                    WorkExpSummary summary = gson.fromJson(response,
                            WorkExpSummary.class);
                    // On success, the returned list replaces experienceList, experienceSaved marks
                    // it for the result bundle, and onSaved runs before closePage. On failure, a
                    // toast shows and the page stays open.
                    if (summary.isResponseSuccess()) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.exp_date_save_success), Toast.LENGTH_SHORT).show();
                        experienceList = summary.getWorkExperiences();
                        experienceSaved = true;
                        onSaved();
                        closePage();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.exp_date_save_failure), Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_experience;
    }

    @Override
    public String[] getPageTitles(){
        return activity
                .getResources().getStringArray(
                        R.array.experience_page_status);
    }

    /**
     * Mode 0 makes the form read-only and any other mode makes it editable. The remove button
     * shows only in mode 2, overriding the VISIBLE that setFormEnabled(true) set. Example: mode 1
     * gives an editable form with no remove button.
     */
    @Override
    public void applyMode(int mode) {
        if(mode == 0){
            setFormEnabled(false);
        } else {
            setFormEnabled(true);
        }

        if(mode == 2){
            removeButton.setVisibility(View.VISIBLE);
        }else{
            removeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupViews() {
        companyInput = (EditText) contentView.findViewById(R.id.et_company);
        titleInput = (EditText) contentView.findViewById(R.id.et_title);

        startDatePicker = (CustomDatePicker) contentView
                .findViewById(R.id.date_picker_start);
        startDatePicker.setOnTimeChangeCallBack(this.timeChangeCallback);
        startDatePicker.setTvMonthHintText("mm/yyyy");
        startDatePicker.setDialogType(true);
        endDatePicker = (CustomDatePicker) contentView
                .findViewById(R.id.date_picker_end);
        endDatePicker.setOnTimeChangeCallBack(this.timeChangeCallback);
        endDatePicker.setTvMonthHintText("mm/yyyy");
        endDatePicker.setDialogType(true);
        // Both pickers hide the day, so entries are month and year only, as the mm/yyyy hints
        // show.
        startDatePicker.setHideDay(true);
        endDatePicker.setHideDay(true);

        presentCheckBox = (CheckBox) contentView.findViewById(R.id.chk_present);

        locationInput = (EditText) contentView.findViewById(R.id.et_location);

        descriptionInput = (EditText) contentView.findViewById(R.id.edit_profile_description);

        removeButton = (Button) contentView
                .findViewById(R.id.edit_profile_remove_position);

        // startDate is refreshed from the picker on each change; buildWorkExpBean and isValid read
        // this field.
        startDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int y, int m, int d) {
                startDate = startDatePicker.getmDataPickerFirstMonthTime();
                updateSaveEnabled();

                return false;
            }
        });

        endDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int y, int m, int d) {
                // While present is checked, end picker changes leave endDate alone, so it keeps
                // the value that PresentCheckListener set.
                if (!presentCheckBox.isChecked()) {
                    endDate = endDatePicker.getmDataPickerFirstMonthTime();
                }

                updateSaveEnabled();
                return false;
            }
        });

    }

    @Override
    public boolean onBackPress(){
        // Consumes the back press and asks the user only when the form differs from the loaded
        // entry; otherwise back goes ahead.
        if(isValid()) {
            askBeforeLeaving();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView  () {
        super.onDestroyView();
        // Pending requests are cancelled when the view goes away, and the callbacks also check
        // isAdded.
        ApiClient.cancelAll();
        // A result with EXTRA_FROM_FLAG 0 is set on every teardown. The experience list is added
        // only after a successful save.
        Bundle args = new Bundle();
        args.putInt("EXTRA_FROM_FLAG", 0);
        if (experienceSaved) {
            args.putParcelableArrayList("EXTRA_EXPERIENCE_BEAN_LIST", experienceList);
        }
        setResult(args);

        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners(){
        // A single watcher instance serves all four text inputs, because it only calls
        // updateSaveEnabled and ignores which field changed.
        DateTextWatcher dateTextWatcher = new DateTextWatcher();
        locationInput.addTextChangedListener(dateTextWatcher);
        companyInput.addTextChangedListener(dateTextWatcher);
        titleInput.addTextChangedListener(dateTextWatcher);
        removeButton.setOnClickListener(removeClickListener);

        presentCheckBox.setOnCheckedChangeListener(new PresentCheckListener());


        descriptionInput.addTextChangedListener(dateTextWatcher);

    }

    @Override
    public void setupData(){
        // The arguments must be present. A missing int key reads as 0, so a missing
        // EXTRA_PAGE_MODE gives the read-only mode 0.
        Bundle bundle = getArguments();
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        pageTitle = bundle.getString("EXTRA_TITLE");
        pageSummary = bundle.getString("EXTRA_SUMMARY");
        experienceId = bundle.getInt("EXTRA_ID");
        // No EXTRA_EXPERIENCE_BEAN means a new entry: wasPresent is false, the id is 0 on save,
        // and setupState leaves the form empty.
        experienceBean = (WorkExperienceBean) bundle.getParcelable("EXTRA_EXPERIENCE_BEAN");
        wasPresent = experienceBean!=null?experienceBean.isPresent():false;
    }

    @Override
    public void setupState(){
        // Needs the views from setupViews. For a present entry, the end picker gets "0" and
        // savedEndDate and endDate stay empty, which matches what PresentCheckListener writes when
        // the box is checked.
        if (experienceBean != null) {
            savedDescription = StringUtils.trimOrEmpty(experienceBean.getDescription());
            savedLocation = StringUtils.trimOrEmpty(experienceBean.getLocation());
            savedCompany = StringUtils.trimOrEmpty(experienceBean.getCompany());
            savedRole = StringUtils.trimOrEmpty(experienceBean.getRole());
            savedStartDate = StringUtils.trimOrEmpty(experienceBean.getStartDate());
            startDate = savedStartDate;
            savedPresent = experienceBean.isPresent();

            descriptionInput.setText(savedDescription);
            locationInput.setText(savedLocation);
            companyInput.setText(savedCompany);
            titleInput.setText(savedRole);
            startDatePicker.setmDataPickerTime(savedStartDate);
            if(experienceBean.isPresent()) {
                endDatePicker.setmDataPickerTime("0");
            } else {
                savedEndDate= StringUtils.trimOrEmpty(experienceBean.getEndDate());
                endDate = savedEndDate;
                endDatePicker.setmDataPickerTime(endDate);
            }
            presentCheckBox.setChecked(savedPresent);
        }
    }

    @Override
    public void saveData(){
        // skip while a save is already running
        if(!isSaving){

            // Date checks are skipped only in finishMode.
            if(currentMode != finishMode){
                if(!validateDates()){
                    return;
                }
            }

            // Set before the network check, so a second call during the request goes to
            // enterEditMode instead of posting.
            isSaving = true;
            showLoading();

            if(InputValidator.checkNetwork(activity)) {
                WorkExpBean beans = buildWorkExpBean(currentMode);
                saveExperience(beans);
                // the request callbacks reset isSaving
                return;
            } else {
                // Offline, no request is sent, so the line after this branch clears isSaving
                // instead of a callback.
                hideLoading();
            }
        }else{
            // A call made while a save is running only calls enterEditMode.
            enterEditMode();
            return;
        }
        // Reached only when there is no network.
        isSaving = false;
    }

    @Override
    public boolean isValid() {
        // Any difference from the snapshot counts as an edit, and the text is compared untrimmed.
        // For example, "Sales" as loaded becomes "Sales " after a trailing space is typed, and the
        // form counts as edited. Dates come from the startDate and endDate fields. The result is
        // false while the fragment is detached.
        if (!savedCompany.equals(companyInput.getText().toString())
                || !savedRole.equals(titleInput.getText().toString())
                || !savedLocation.equals(locationInput.getText().toString())
                || !savedDescription.equals(descriptionInput.getText().toString())
                || !savedStartDate.equals(startDate)
                || !savedEndDate.equals(endDate)
                || savedPresent != presentCheckBox.isChecked()) {
            return isAdded();
        }

        return false;
    }

    public boolean validateDates() {
        boolean startIsValid = false;
        boolean endIsValid = false;

        // A blank start passes on its own. A set start fails with a toast when isNotAfter against
        // the current date returns false.
        if (!StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime())) {
            // start can be blank
            startIsValid = true;
        } else if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
            Toast.makeText(activity, R.string.start_date_time_error, Toast.LENGTH_LONG).show();
            return false;
        } else {
            startIsValid = true;
        }

        // A blank end passes. Otherwise the checks run in order and the first failure shows its
        // toast: the end against the current date, the start not blank, the start against the
        // current date, then the start against the end unless present is checked. Example: an end
        // picked with a blank start gives start_date_empty_error.
        if (!StringUtils.isNotEmpty(endDatePicker.getmDataPickerTime())) {
            // end can be blank
            endIsValid = true;
        } else if (!FormatUtils.isNotAfter(endDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
            Toast.makeText(activity, R.string.end_date_time_error, Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isEmptyString(startDatePicker.getmDataPickerTime())) {
            Toast.makeText(activity, R.string.start_date_empty_error, Toast.LENGTH_LONG).show();
            return false;
        } else if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
            Toast.makeText(activity, R.string.start_date_time_error, Toast.LENGTH_LONG).show();
            return false;
        } else if (!presentCheckBox.isChecked() &&
                !FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), endDatePicker.getmDataPickerRealTime())) {
            Toast.makeText(activity, R.string.startDate_later_endDate, Toast.LENGTH_LONG).show();
            return false;
        } else {
            endIsValid = true;
        }

        return startIsValid && endIsValid;
    }

    /**
     * Hook that runs after a successful save and before closePage; it does nothing here.
     */
    public void onSaved(){

    }
}
