/*
 * Lets the user enter one work experience as the first step of building a profile, keeping it in a
 * JSON profile cache between steps. On creation the views are bound, styled and filled from the
 * cached ProfileResponseBean. Next validates the dates, writes the form back to that cache and
 * moves to SkillsStepFragment; back and drawer navigation also save before popping. The startDate
 * and endDate fields mirror the pickers through their change callbacks and are what
 * buildWorkExperience stores. The present check box hides the end picker and makes the stored end
 * date null.
 */
package com.bellevia.talentexchange.fragments.CreateProfile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ProfilePrefs;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

public class CreateProfileStepOneFragment extends ToolbarFragment {

    private View rootView;

    private EditText companyEdit, locationEdit, titleEdit, descriptionEdit;

    private CustomDatePicker startDatePicker, endDatePicker;

    private CheckBox presentCheckBox;

    private TextView stepTitle;

    private Button nextButton;

    /**
     * Row state written into the built experience. It is 1 unless the loaded experience had row
     * state 0 or 2; saveToCache then switches it to 2, and it stays 2 for later saves.
     */
    protected int rowState = 1;

    private WorkExperienceBean workExperience;

    /**
     * Profile that gets written back to the cache. It is replaced by the cached profile when one
     * loads, which can leave it null, so saveToCache recreates it.
     */
    private ProfileBean profile = new ProfileBean();

    private ArrayList<WorkExperienceBean> workExperiences;

    /**
     * Trimmed end date loaded from the cache for a non-present experience, otherwise empty. It is
     * copied into endDate when present is checked.
     */
    private String endDateText = "";

    /**
     * End picker value saved when present is checked, so that unchecking can restore it.
     */
    private String endDateBackup;

    /**
     * Dates as stored in the bean. They are set from the pickers' first-month time by their
     * callbacks, or from the cached experience.
     */
    private String startDate = "", endDate = "";

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a valid form is saved and advanced. validateDates shows its own toast on
            // failure.
            boolean isValid = validateDates();
            if (isValid) {
                saveToCache();
                SkillsStepFragment fragment = new SkillsStepFragment();
                pageTransitionHide(fragment);
            }
        }
    };

    private class PresentCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                endDatePicker.setEnabled(false);
                // The picker's value is kept before it is overwritten with "0" and hidden.
                endDateBackup = endDatePicker.getmDataPickerTime();
                endDatePicker.setmDataPickerTime("0");
                endDatePicker.setVisibility(View.GONE);

                endDate = endDateText;

            } else {
                endDatePicker.setEnabled(true);

                if(StringUtils.isNotEmpty(endDateBackup)) {
                    // A value shorter than ten characters has no day, so "/01" is inserted after
                    // the two-digit month. For example, "05/2020" becomes "05/01/2020" before it
                    // is put back in the picker.
                    if (endDateBackup.length() < 10) {
                        StringBuffer sb = new StringBuffer(endDateBackup);
                        sb.insert(2, "/01");
                        endDateBackup = sb.toString();
                    }
                    endDatePicker.setmDataPickerTime(endDateBackup);
                    // endDate is refreshed from the restored picker. With no backup, endDate keeps
                    // its previous value.
                    endDate = endDatePicker.getmDataPickerFirstMonthTime();
                }

                endDatePicker.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Takes the first cached work experience as the one being edited. saveToCache later replaces
     * the whole list with this single entry. Without a cache entry nothing changes.
     */
    private void loadFromCache() {

        if (ACacheHelper.hasCache(activity, ProfilePrefs.profileKey)) {

            String profileJson = ACacheHelper.getJsonFromCache(activity, ProfilePrefs.profileKey, true);

            ProfileResponseBean bean = new Gson().fromJson(profileJson, ProfileResponseBean.class);

            if (bean != null) {
                profile = bean.getProfile();
                workExperiences = profile != null ? profile.getWorkExperinces() : null;
                if (workExperiences != null && workExperiences.size() > 0) {
                    workExperience = workExperiences.get(0);
                }
            }

            // Runs even when no experience was found. In that case workExperience can be null, and
            // the form is left as it is.
            populateFields();
        }
    }


    private void populateFields() {

        // With a null workExperience the first line throws, and the catch below leaves every field
        // unchanged.
        try {
            companyEdit.setText(workExperience.getCompany());

            descriptionEdit.setText(workExperience.getDescription());

            startDatePicker.setmDataPickerTime(workExperience.getStartDate());
            startDate = StringUtils.trimOrEmpty(workExperience.getStartDate());
            endDatePicker.setmDataPickerTime(workExperience.getEndDate());

            locationEdit.setText(workExperience.getLocation());

            titleEdit.setText(workExperience.getRole());

            // A present experience gets "0" in the end picker, the same value PresentCheckListener
            // uses while the box is checked.
            if (workExperience.isPresent()) {
                endDatePicker.setmDataPickerTime("0");
            } else {
                endDateText = StringUtils.trimOrEmpty(workExperience.getEndDate());
                endDate = endDateText;
                endDatePicker.setmDataPickerTime(endDateText);
            }

            // setChecked fires PresentCheckListener only when the checked state actually changes.
            // The listener then hides or shows the end picker and adjusts endDate.
            presentCheckBox.setChecked(workExperience.isPresent());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void applyFieldStyles() {
        companyEdit.setVisibility(View.VISIBLE);

        titleEdit.setVisibility(View.VISIBLE);

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
        nextButton.setTextColor(getResources().getColor(R.color.white));
        startDatePicker.setBackgroundResource(R.drawable.picker);
        endDatePicker.setBackgroundResource(R.drawable.picker);
    }


    /**
     * Writes the profile to the cache on every call. When isFormEmpty is true, only the previously
     * loaded profile, or a new empty one, is stored.
     */
    private void saveToCache() {

        if (profile == null) {
            profile = new ProfileBean();
        }
        // when the content is empty, the work experience is not stored
        if (!isFormEmpty()) {
            ArrayList<WorkExperienceBean> experienceBeanArrayList = new ArrayList<WorkExperienceBean>();
            if (workExperience != null) {
                // A loaded experience with row state 2 or 0 switches this fragment's rowState to 2
                // before the entry is built.
                if (workExperience.getRowState() == 2 ||
                        workExperience.getRowState() == 0) {
                    rowState = 2;
                }
            }
            experienceBeanArrayList.add(buildWorkExperience(this.rowState));

            // The experience list is replaced by the single entry from the form. An existing
            // non-empty list is cleared and refilled in place rather than swapped.
            if (profile.getWorkExperinces() != null && profile.getWorkExperinces().size() > 0) {
                profile.getWorkExperinces().clear();
                profile.getWorkExperinces().addAll(experienceBeanArrayList);
            } else {
                profile.setWorkExperinces(experienceBeanArrayList);
            }
            // The profile id is set only when the form has content. parseInt throws on a
            // non-numeric user id.
            profile.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        }


        ProfileResponseBean bean = new ProfileResponseBean();
        bean.setProfile(profile);

        String content = new Gson().toJson(bean);

        ACacheHelper.setJsonToCache(activity, ProfilePrefs.profileKey, content);
    }

    /**
     * Must run after onCreateView has inflated rootView. Besides finding views, it configures both
     * pickers the same way with the day hidden, wires Next and the check box, and picks the step
     * count from the account's authorize flag.
     */
    public void bindViews() {
        companyEdit = (EditText) rootView.findViewById(R.id.et_company);
        titleEdit = (EditText) rootView.findViewById(R.id.et_title);
        startDatePicker = (CustomDatePicker) rootView.findViewById(R.id.date_picker_start);
        startDatePicker.setTvMonthHintText("mm/yyyy");
        endDatePicker = (CustomDatePicker) rootView.findViewById(R.id.date_picker_end);
        endDatePicker.setTvMonthHintText("mm/yyyy");
        startDatePicker.setDialogType(true);
        startDatePicker.setHideDay(true);
        endDatePicker.setHideDay(true);
        endDatePicker.setDialogType(true);
        startDatePicker.setDisableType(3);
        endDatePicker.setDisableType(3);
        presentCheckBox = (CheckBox) rootView.findViewById(R.id.chk_present);

        locationEdit = (EditText) rootView.findViewById(R.id.et_location);

        descriptionEdit = (EditText) rootView.findViewById(R.id.edit_profile_description);
        // The layout's remove-position button is reused here as the Next button.
        nextButton = (Button) rootView.findViewById(R.id.edit_profile_remove_position);
        nextButton.setText("Next");
        nextButton.setOnClickListener(nextClickListener);
        presentCheckBox.setOnCheckedChangeListener(new PresentCheckListener());
        stepTitle = (TextView) rootView.findViewById(R.id.step_one_title);
        if (BaseApplication.getInstance().getAccount().isAuthorize()) {
            stepTitle.setText("Step 1 of 4");
        } else {
            stepTitle.setText("Step 1 of 3");
        }

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        startDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int y, int m, int d) {
                // startDate follows the picker's first-month value on every change.
                startDate = startDatePicker.getmDataPickerFirstMonthTime();
                return false;
            }
        });

        endDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int y, int m, int d) {
                // the end date is ignored while the present check box is checked
                if (!presentCheckBox.isChecked()) {
                    endDate = endDatePicker.getmDataPickerFirstMonthTime();
                }
                return false;
            }
        });
    }

    /**
     * verify whether the content is empty or not.
     */
    public boolean isFormEmpty() {
        // Empty means all four text fields are empty and both pickers hold null or an empty
        // string.
        return TextUtils.isEmpty(companyEdit.getText().toString()) &&
                TextUtils.isEmpty(descriptionEdit.getText().toString()) &&
                TextUtils.isEmpty(titleEdit.getText().toString()) &&
                TextUtils.isEmpty(locationEdit.getText().toString()) &&
                (startDatePicker.getmDataPickerTime() == null || "".equals(startDatePicker.getmDataPickerTime())) && (endDatePicker.getmDataPickerTime() == null || "".equals(endDatePicker.getmDataPickerTime()));
    }

    /**
     * 起始时间<今天 ; 截止时间<当前时间 ; 起始时间<=截止时间
     */
    public boolean validateDates() {

        // A start date after today only marks the result invalid and lets checking continue. Every
        // failure in the end-date block returns false at once. Each failure shows its own toast.
        boolean isValid = true;
        if (StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime())) {
            if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
                Toast.makeText(activity, R.string.start_date_time_error, Toast.LENGTH_LONG).show();
                isValid = false;
            }
        }
        // This block runs whenever the end picker holds any value, including while present is
        // checked. In that case only the start-after-end comparison is skipped.
        if (endDatePicker.getmDataPickerTime() != null) {

            if (!FormatUtils.isNotAfter(endDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
                Toast.makeText(activity, R.string.end_date_time_error, Toast.LENGTH_LONG).show();
                return false;
            } else if (startDatePicker.getmDataPickerTime() == null) {
                Toast.makeText(activity, R.string.start_date_empty_error, Toast.LENGTH_LONG).show();
                return false;
            } else if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
                Toast.makeText(activity, R.string.start_date_time_error, Toast.LENGTH_LONG).show();
                return false;
            }else if(!presentCheckBox.isChecked()){
                if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), endDatePicker.getmDataPickerRealTime())) {
                    Toast.makeText(activity, R.string.startDate_later_endDate, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        return isValid;
    }

    /*
     * builds a work experience bean model from all the fields.
     */
    public WorkExperienceBean buildWorkExperience(int _rowState) {
        WorkExperienceBean workExperienceBean = new WorkExperienceBean();
        // IDs come from the existing bean
        workExperienceBean.setId(workExperience != null ? workExperience.getId() : 0);
        workExperienceBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        workExperienceBean.setCompany(StringUtils.nullToEmpty(companyEdit.getText()));
        workExperienceBean.setDescription(StringUtils.nullToEmpty(descriptionEdit.getText()));
        // Dates come from the tracked startDate and endDate fields, not directly from the pickers.
        workExperienceBean.setStartDate(StringUtils.nullToEmpty(startDate));
        workExperienceBean.setEndDate(StringUtils.nullToEmpty(endDate));
        workExperienceBean.setLocation(StringUtils.nullToEmpty(locationEdit.getText()));
        workExperienceBean.setRole(StringUtils.nullToEmpty(titleEdit.getText()));
        workExperienceBean.setRowState(_rowState);
        workExperienceBean.setIsPresent(presentCheckBox.isChecked());
        // A present experience is stored with a null end date, overriding the value set above.
        if (presentCheckBox.isChecked()) {
            workExperienceBean.setEndDate(null);
        }
        return workExperienceBean;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: views are bound before styling, and before loadFromCache fills them.
        bindViews();
        applyFieldStyles();

        loadFromCache();
    }

    @Override
    public boolean onBackPress() {
        // Back saves the form without validating the dates, then pops this fragment.
        saveToCache();
        Utility.hideKeyboard(rootView);
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_profile_step_one,
                container, false);

        setToolbarTitle("Create Your Profile");

        return rootView;
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);

        // Refills the form from the cache whenever a fragment result arrives.
        loadFromCache();
    }

    @Override
    public boolean onNavigationDrawerClickEvent(int position) {
        // Drawer navigation takes the same save-and-pop path as back.
        saveToCache();
        Utility.hideKeyboard(rootView);
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }


}
