/*
 * Provides a form for adding, editing or removing one education entry of the user's profile, on
 * top of AbstractResumeEditFragment. setupData reads the page mode and the entry from the
 * arguments. setupViews binds the widgets and loads the qualification and degree lists from a
 * cached education response, and setupState copies the entry into the form and keeps its original
 * values. Listeners track the chosen dates, qualification position and degree id, and isValid
 * compares them with the originals to decide whether leaving needs confirmation. saveData checks
 * the dates, builds an EducationBean and posts it as a one-element JSON array; on success it keeps
 * the returned list, which onDestroyView hands back in the result bundle.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.models.profile.DegreeNames;
import com.bellevia.talentexchange.common.models.profile.EducationBean;
import com.bellevia.talentexchange.common.models.profile.EducationResponseBean;
import com.bellevia.talentexchange.common.models.profile.QualificationsBean;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import com.bellevia.talentexchange.common.network.InputValidator;

/**
 * Fragment for editing or adding an education entry
 */
public class EditEducationFragment extends AbstractResumeEditFragment {

    /**
     * Built on each call from the user id then current.
     */
    public static String educationCacheKey() {
        // The key is the user id followed by a fixed suffix, so each user has their own cache
        // entry; setupViews reads the cached education response under this key.
        return BaseApplication.getInstance().getUserId2().concat("URL_EDUCATION");
    }

    /**
     * 是否已保存
     */
    private boolean educationsSaved;

    /**
     * Kept so the network callbacks can ask whether the fragment is still added before they touch
     * views or fields.
     */
    private EditEducationFragment currentFragment;

    /**
     * Every constructor ignores its arguments and only sets currentFragment; the page mode and the
     * entry come from the arguments bundle in setupData.
     */
    @SuppressLint("ValidFragment")
    public EditEducationFragment(AppCompatActivity createActivity) {
        currentFragment = this;
    }

    @SuppressLint("ValidFragment")
    public EditEducationFragment(AppCompatActivity createActivity, String createState) {
        currentFragment = this;
    }

    public EditEducationFragment() {
        currentFragment = this;
    }

    /********************* VIEW DECLARATION ****************************/

    /**
     * Input field for university name
     */
    private EditText schoolEditText;

    /**
     * Input field for the education located region
     */
    private EditText locationEditText;

    /**
     * Input field for the education major
     */
    private EditText majorEditText;

    /**
     * Input field for the education start date
     */
    private CustomDatePicker startDatePicker;

    /**
     * Input field for the education end date
     */
    private CustomDatePicker endDatePicker;

    /**
     * Spinner with the qualifications
     */
    private Spinner qualificationSpinner;

    /**
     * Spinner with the degree names
     */
    private Spinner degreeNameSpinner;

    /**
     * CheckBox to indicate that the user still in the university
     */
    private CheckBox presentCheckBox;

    /**
     * Wired to confirmRemove through removeClickListener in setupViews.
     */
    private Button removeButton;

    /********************* OTHER FIELD DECLARATION ****************************/

    /**
     * 是否正在保存
     */
    private boolean isSaving;

    /**
     * The education entry
     */
    private EducationBean educationBean;


    /**
     * The entry's present flag as received; presentCheckListener sets presentChanged whenever the
     * box differs from it.
     */
    private boolean wasPresentInitially;

    private boolean presentChanged;

    private boolean isDegreeChanged = false;

    private boolean isQualificationChanged = false;

    /**
     * Degree id of the received entry, or 0 for a new entry.
     */
    private int initialDegreeId;


    /**
     * The originals are trimmed copies of the received entry and stay empty for a new entry;
     * isValid compares the form against them.
     */
    private String originalUniversity = "";

    private String originalMajorSubject = "";

    private String originalLocation = "";

    private String originalStartDate = "";

    /**
     * Stays empty when the received entry is present, because setupState only fills it for entries
     * that have an end date.
     */
    private String originalEndDate = "";

    /**
     * The current dates as the pickers' first-month values; buildEducationBean sends these rather
     * than the pickers' displayed text.
     */
    private String startDate = "";

    private String endDate = "";

    /**
     * Holds the entry's qualification id, which this class uses directly as a qualification
     * spinner position.
     */
    private int originalQualificationId;

    private int originalDegreeId;

    private boolean originalPresent = false;

    int spinnerSelectionCount = 0;

    /**
     * Filled from the server reply after a successful save and passed back in onDestroyView.
     */
    private ArrayList<EducationBean> educations = new ArrayList<>();

    /**
     * Parsed from the cache in setupViews; when it is null, both spinners hold only their
     * placeholders.
     */
    private EducationResponseBean educationResponse = null;

    /**
     * Maps a qualification spinner position to its degree list; it is filled only while the list
     * for position 0 is built, which is also the only case in which selectQualificationFor reads
     * it.
     */
    private Map<Integer, ArrayList<DegreeNames>> degreeNamesByQualification = new HashMap<>();

    /**
     * This one list object backs the degree spinner's adapter and is cleared and refilled in place
     * on each rebuild, so spinner positions index straight into it.
     */
    private ArrayList<DegreeNames> degreeNames = new ArrayList<DegreeNames>();

    /**
     * Id of the chosen degree, 0 for the placeholder; populateDegreeNameSpinner uses it to restore
     * the selection after a rebuild.
     */
    private int selectedDegreeId = 0;

    private int selectedQualificationPosition = 0;

    /**
     * Set after each qualification change; on a later rebuild, a kept 'Other' degree is replaced
     * by the placeholder instead of being reselected.
     */
    private boolean pendingOtherSelection = false;

    /*remove*/

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removal is not immediate; the user confirms in a dialog first.
            confirmRemove();
        }
    };


    /**
     * Callback to react on date changes of the pickers
     */
    CustomDatePicker.OnTimeChangeCallBack timeChangeCallback = new CustomDatePicker.OnTimeChangeCallBack() {

        // Only updates the save action. setupViews replaces it on both pickers with callbacks
        // that also record the chosen dates.
        @Override
        public boolean OnTimeChange(int year, int month, int day) {
            updateSaveEnabled();
            return false;
        }
    };

    /**
     * The listeners which listens to checks on the checkboxes
     */
    private CompoundButton.OnCheckedChangeListener presentCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {

                // A checked box marks an ongoing entry. The end picker gets "0", the same value
                // setupState uses for present entries, and is hidden. endDate returns to the
                // original, so an end date picked earlier is dropped.
                endDatePicker.setmDataPickerTime("0");
                endDatePicker.setEnabled(false);
                endDatePicker.setVisibility(View.GONE);
                endDate = originalEndDate;
            } else {
                // Unchecking shows the picker again with endDate, which is the original end date
                // unless another one was picked while the box was unchecked.
                endDatePicker.setmDataPickerTime(endDate);
                endDatePicker.setVisibility(View.VISIBLE);
                endDatePicker.setEnabled(true);
            }
            updateSaveEnabled();

            // presentChanged is true only while the box differs from the received value, so
            // toggling twice clears it again.
            if (wasPresentInitially == isChecked) {
                presentChanged = false;
            } else {
                presentChanged = true;
            }
        }
    };


    /********************* VALIDATION AND VALIDITY CHECKER ****************************/



    /**
     * 检查数据是否改变
     *
     * @return boolean true
     */
    @Override
    public boolean isValid() {
        // Despite its name, this reports unsaved changes. It is true when the fragment is added
        // and any text field, the qualification position, the degree id, either date string or the
        // present flag differs from its original. Text is compared untrimmed against trimmed
        // originals, so typing a trailing space counts as a change.
        if ((!originalUniversity.equals(schoolEditText.getText().toString()) || !originalMajorSubject.equals(majorEditText.getText().toString()) || !originalLocation.equals(locationEditText.getText().toString()) ||
                (originalQualificationId != (selectedQualificationPosition)) || (originalDegreeId!=(selectedDegreeId)) ||!originalStartDate.equals(startDate) ||
                !originalEndDate.equals(endDate) || originalPresent != (presentCheckBox.isChecked())) && this.isAdded()) {
            return true;
        }
        return false;
    }

    /**
     * Validates the filled in dates
     *
     * @return true if valid, false otherwise
     */
    public boolean validateDates() {

        // A start date, if set, must not lie after today.
        if (StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime())) {
            if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
                Toast.makeText(activity, R.string.start_date_time_error, Toast.LENGTH_LONG).show();
                return false;
            }

        }

        // With no end date nothing else needs checking, so an entry with only a start date, or
        // with neither date, passes.
        if (!StringUtils.isNotEmpty(endDatePicker.getmDataPickerTime())) {
            return true;
        }

        // An end date without a start date is rejected.
        if (StringUtils.isEmptyString(startDatePicker.getmDataPickerTime())) {
            Toast.makeText(activity, R.string.start_date_empty_error, Toast.LENGTH_LONG).show();
            return false;
        }
        // The end date is checked against today only when the entry is not present, since a
        // present entry's picker was set to "0".
        if (!presentCheckBox.isChecked()) {
            if (!FormatUtils.isNotAfter(endDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
                Toast.makeText(activity, R.string.end_date_time_error, Toast.LENGTH_LONG).show();
                return false;
            }
        }


        // Last, the start must not be after the end. Each check shows its own toast and stops at
        // the first failure.
        if (!presentCheckBox.isChecked() && StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime())) {
            if (!FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), endDatePicker.getmDataPickerRealTime())) {
                Toast.makeText(activity, R.string.startDate_later_endDate, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }


    /********************* DATA REFRESH ****************************/

    /**
     * Saves the education item
     */
    @Override
    public void saveData() {
        // A call made while a save is running only calls enterEditMode.
        if (isSaving) {
            enterEditMode();
            return;
        } else {
            // A removal runs in finishMode and skips date validation, so an entry with bad dates
            // can still be removed.
            if (currentMode != finishMode) {
                if (!validateDates()) {
                    return;
                }
            }

            // The flag is set before the network check. If there is no network, the code falls
            // through and clears it below; once a request is sent, the response callbacks clear
            // it.
            isSaving = true;

            showLoading();

            if (InputValidator.checkNetwork(activity)) {

                // currentMode is passed as the row state, so the server receives the page mode,
                // for example finishMode for a removal.
                saveEducation(buildEducationBean(currentMode));
                return;
            } else {
                hideLoading();
            }
        }

        isSaving = false;


    }

    /**
     * Copies the form into a new bean. Mode 1 is handled as a new entry, with id 0 and the profile
     * id parsed from the user id; other modes keep the received entry's ids, so educationBean must
     * be non-null there. The qualification id is the spinner position, which matches how
     * setupState selects it.
     */
    public EducationBean buildEducationBean(int rowState) {
        EducationBean model = new EducationBean();
        if (currentMode == 1) {
            model.setId(0);
            model.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        } else {
            model.setId(educationBean.getId());
            model.setProfileId(educationBean.getProfileId());
        }
        model.setStartDate(StringUtils.nullToEmpty(startDate));

        model.setEndDate(StringUtils.nullToEmpty(endDate));
        model.setUniversity(StringUtils.trimOrEmpty(schoolEditText.getText().toString().trim()));
        model.setQualificationId(qualificationSpinner.getSelectedItemPosition());
        model.setDegreeId(selectedDegreeId);
        model.setLocation(locationEditText.getText().toString().trim());
        model.setMajorSubject(majorEditText.getText().toString().trim());
        model.setIsPresent(presentCheckBox.isChecked());
        model.setRowState(rowState);

        return model;
    }

    /**
     * Saves data to the server
     */
    public void saveEducation(EducationBean educationBean){

        // The request body is the one-element array built by toJsonArray.
        JSONArray params = toJsonArray(educationBean);

        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/Education", params, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the fragment is no longer added, nothing is touched; only an attached
                // fragment clears the saving flag and the loading view.
                if (currentFragment.isAdded()) {
                    isSaving = false;
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                if (currentFragment.isAdded()) {
                    isSaving = false;
                    // The reply is read as a list of responses, and only its first element decides
                    // success and supplies the saved list.
                    Type resultType = new TypeToken<ArrayList<EducationResponseBean>>() {
                    }.getType();

                    ArrayList<EducationResponseBean> educationResponse = new Gson().fromJson(response,
                            resultType);
                    LogUtils.logError("EditEducationFragment","" + response);
                    if (educationResponse.get(0).isResponseSuccess()) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.edu_date_save_success), Toast.LENGTH_SHORT).show();
                            // On success the change flags are reset and the page is closed;
                            // educationsSaved then tells onDestroyView to include the returned
                            // list in the result.
                            resetChangeFlags();
                            closePage();

                            educations = educationResponse.get(0).getEducations();
                        educationsSaved = true;


                    } else {
                        // On failure only a toast is shown, and the form stays open so the user
                        // can try again.
                        Toast.makeText(activity, activity.getResources().getString(R.string.edu_date_save_failure), Toast.LENGTH_SHORT).show();

                    }
                    hideLoading();
                }
            }
        });

    }

    /**
     * Sets the editability and button states of the item depending on the current mode
     *
     * @param mode the mode indicating which state to set
     */
    @Override
    public void applyMode(int mode) {
        // Only initialMode makes the form read-only; every other mode enables it.
        if (mode == initialMode) {
            setFormEnabled(false);
        } else {
            setFormEnabled(true);
        }

        // This runs after setFormEnabled, which shows the button whenever it enables the form, so
        // the button ends up visible only in confirmMode.
        if (mode == confirmMode) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the form when not editable
     * Enables the form when editable
     *
     * @param enabled the flag which indicates if the form should be enabled
     */
    private void setFormEnabled(boolean enabled) {
        // While present is checked, the end picker stays disabled and hidden whatever the value of
        // enabled.
        startDatePicker.setEnabled(enabled);
        if (presentCheckBox.isChecked()) {
            endDatePicker.setEnabled(false);
            endDatePicker.setVisibility(View.GONE);
        } else {
            endDatePicker.setEnabled(enabled);
        }
        schoolEditText.setEnabled(enabled);
        locationEditText.setEnabled(enabled);
        majorEditText.setEnabled(enabled);
        qualificationSpinner.setEnabled(enabled);
        degreeNameSpinner.setEnabled(enabled);
        presentCheckBox.setEnabled(enabled);
        // Enabled fields get the picker background and disabled ones a plain border; this method
        // only ever shows schoolEditText and removeButton, never hides them.
        if (enabled) {
            schoolEditText.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            qualificationSpinner.setBackgroundResource(R.drawable.picker);
            degreeNameSpinner.setBackgroundResource(R.drawable.picker);
            startDatePicker.setBackgroundResource(R.drawable.picker);
            endDatePicker.setBackgroundResource(R.drawable.picker);
        } else {
            endDatePicker.setBackgroundResource(R.drawable.edittext_border);
            startDatePicker.setBackgroundResource(R.drawable.edittext_border);
            qualificationSpinner.setBackgroundResource(R.drawable.edittext_border);
            degreeNameSpinner.setBackgroundResource(R.drawable.edittext_border);
        }
        clearEditFocus();
    }

    // Populate the degree name spinner for the selected qualification
    private void populateDegreeNameSpinner(int qualificationPosition) {


        // Rebuilds the degree list for the given qualification position, then reselects the entry
        // whose id equals selectedDegreeId; if no entry matches, no selection call is made.
        ArrayAdapter<DegreeNames> adapter;
        adapter = new ArrayAdapter<DegreeNames>(activity, android.R.layout.simple_spinner_item,
                buildDegreeNameList(qualificationPosition));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        degreeNameSpinner.setAdapter(adapter);
        for (int i = 0; i < degreeNames.size(); i++) {
            if (selectedDegreeId == degreeNames.get(i).getId()) {
                // When pendingOtherSelection is set and the matching degree is 'Other', the
                // placeholder is chosen instead and the flag is cleared, so 'Other' from one
                // qualification is not carried over into another.
                if (pendingOtherSelection && "Other".equals(degreeNames.get(i).getValue())) {
                    pendingOtherSelection = false;
                    degreeNameSpinner.setSelection(0);
                } else {
                    degreeNameSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * qualificationPosition is a position in the qualification spinner, not a degree id. Index 0
     * is always a placeholder with id 0. With no cached response, the list holds only that
     * placeholder.
     */
    private ArrayList<DegreeNames> buildDegreeNameList(int qualificationPosition) {
        // The list is rebuilt in place, so the adapter's reference to it stays valid.
        degreeNames.clear();
        DegreeNames defultItem = new DegreeNames();
        defultItem.setId(0);
        defultItem.setValue(getResources().getString(R.string.sp_default));
        degreeNames.add(0, defultItem);

        if (educationResponse == null || educationResponse.getQualifications() == null) {
            return degreeNames;
        }

        // For the placeholder qualification, all degrees are merged, starting at index 1 to skip
        // index 0. Only the last qualification keeps its 'Other' entry: with qualifications [q0,
        // A{x, Other}, B{y, Other}] the result is [placeholder, x, y, Other].
        if (qualificationPosition == 0) {

            for (int i = 1; i < educationResponse.getQualifications().size(); i++) {
                if (educationResponse.getQualifications().get(i).getDegreeNames() != null) {
                    if (i == educationResponse.getQualifications().size() - 1) {
                        degreeNames.addAll(educationResponse.getQualifications().get(i).getDegreeNames());
                    } else {
                        for (int j = 0; j < educationResponse.getQualifications().get(i).getDegreeNames().size(); j++) {
                            if (!"Other".equals(educationResponse.getQualifications().get(i).getDegreeNames().get(j).getValue())) {
                                degreeNames.add(educationResponse.getQualifications().get(i).getDegreeNames().get(j));
                            }
                        }
                    }

                    // Each qualification that has a degree list is recorded under its index, for
                    // selectQualificationFor.
                    degreeNamesByQualification.put(i, educationResponse.getQualifications().get(i).getDegreeNames());
                }
            }
        } else if (educationResponse.getQualifications().get(qualificationPosition).getDegreeNames() != null) {
            // Any other position takes that qualification's list whole, 'Other' included.
            degreeNames.addAll(educationResponse.getQualifications().get(qualificationPosition).getDegreeNames());
        }
        return degreeNames;
    }

    /**
     * degreePosition is a position in degreeNames. The qualification found is the first map entry whose
     * list contains that object. The order of a HashMap is not defined, so a degree listed under
     * several qualifications may match any of them.
     */
    private void selectQualificationFor(int degreePosition) {
        // The objects in degreeNames come from the lists stored in the map, so contains can match
        // the same instances. Selecting the qualification that is found fires the qualification
        // listener, which rebuilds the degree list for it and reselects selectedDegreeId.
        DegreeNames model = degreeNames.get(degreePosition);
        Iterator it = degreeNamesByQualification.entrySet().iterator();


        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Integer it_position = (Integer) pair.getKey();
            ArrayList<DegreeNames> it_list = (ArrayList<DegreeNames>) pair.getValue();
            if (it_list.contains(model)) {
                qualificationSpinner.setSelection(it_position.intValue());
                break;
            }
        }
    }

    // Populate the qualification spinner with items
    private void populateQualifications() {

        // With no cached response a fresh list is used, so the spinner shows only the placeholder.
        ArrayList<QualificationsBean> qualifications = new ArrayList<QualificationsBean>();
        if (educationResponse != null) {
            qualifications = educationResponse.getQualifications();
        }

        QualificationsBean defultItem = new QualificationsBean();
        defultItem.setId(0);
        defultItem.setValue(getResources().getString(R.string.sp_default));
        // The placeholder is inserted at index 0, so the real qualifications take positions from 1
        // onward.
        qualifications.add(0, defultItem);
        ArrayAdapter<QualificationsBean> adapter = new ArrayAdapter<QualificationsBean>(activity, android.R.layout.simple_spinner_item, qualifications);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualificationSpinner.setAdapter(adapter);
    }

    /**
     * Defocuses the editText fields
     */
    private void clearEditFocus() {

        schoolEditText.clearFocus();
        locationEditText.clearFocus();
        majorEditText.clearFocus();
    }

    /**
     * Confirmation dialog for removing an education item
     */
    private void confirmRemove() {
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item),
                activity,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // isSaving is cleared so saveData performs the save rather than only
                        // calling enterEditMode.
                        int previousMode = currentMode;
                        currentMode = finishMode;
                        isSaving = false;
                        saveData();
                        // The mode is restored right after saveData returns. When a request is
                        // sent, the bean, with finishMode as its row state, has already been built
                        // by then, so the restore does not affect the request.
                        currentMode = previousMode;
                    }
                });
    }

    private JSONArray toJsonArray(EducationBean educationBean) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> educationMap = new HashMap<String, Object>();

        // id and profileId are sent as strings, and the other numbers as numbers.
        educationMap.put("id", String.valueOf(educationBean.getId()));
        educationMap.put("profileId", String.valueOf(educationBean.getProfileId()));
        educationMap.put("university", educationBean.getUniversity());
        // location is left out when empty, and qualificationId and degreeId when 0, so a
        // placeholder selection sends no field at all.
        if (StringUtils.isNotEmpty(educationBean.getLocation())) {
            educationMap.put("location", educationBean.getLocation());
        }
        educationMap.put("majorSubject", educationBean.getMajorSubject());
        educationMap.put("startDate", educationBean.getStartDate());
        educationMap.put("endDate", educationBean.getEndDate());
        educationMap.put("isPresent", educationBean.isPresent());
        educationMap.put("rowState", educationBean.getRowState());
        if (educationBean.getQualificationId() > 0) {
            educationMap.put("qualificationId", educationBean.getQualificationId());
        }
        if (educationBean.getDegreeId() > 0) {
            educationMap.put("degreeId", educationBean.getDegreeId());
        }
        data.add(educationMap);
        // The array is built from the list, logged, then parsed again from its own string form; if
        // that parse fails, the error is logged and null is returned.
        JSONArray params = new JSONArray(data);
        LogUtils.logError("EditEducationFragment",""+String.valueOf(params));
        try {
            return new JSONArray(String.valueOf(params));
        } catch (JSONException e) {
            LogUtils.logException("EditEducationFragment",e);
        }

        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_education;
    }

    @Override
    public void setupViews() {
        schoolEditText = (EditText) contentView.findViewById(R.id.et_edit_education_school);
        qualificationSpinner = (Spinner) contentView.findViewById(R.id.sp_degree);
        degreeNameSpinner = (Spinner) contentView.findViewById(R.id.sp_degree_name);
        locationEditText = (EditText) contentView.findViewById(R.id.et_edit_education_location);
        majorEditText = (EditText) contentView.findViewById(R.id.et_edit_education_major);
        startDatePicker = (CustomDatePicker) contentView.findViewById(R.id.dp_start_date);
        startDatePicker.setTvMonthHintText("mm/yyyy");
        startDatePicker.setDialogType(true);
        startDatePicker.setOnTimeChangeCallBack(timeChangeCallback);

        endDatePicker = (CustomDatePicker) contentView.findViewById(R.id.dp_end_date);
        endDatePicker.setTvMonthHintText("mm/yyyy");
        endDatePicker.setOnTimeChangeCallBack(timeChangeCallback);
        endDatePicker.setDialogType(true);
        startDatePicker.setHideDay(true);
        endDatePicker.setHideDay(true);

        presentCheckBox = (CheckBox) contentView.findViewById(R.id.chk_school_present);
        removeButton = (Button) contentView.findViewById(R.id.edit_exp_remove_school);
        removeButton.setOnClickListener(removeClickListener);

        // The cached education response supplies the qualification and degree lists; setupState's
        // qualification selection depends on the adapter set here.
        String eduJson = ACacheHelper.getJsonFromCache(BaseApplication.getContext(), educationCacheKey(), true);
        educationResponse = new Gson().fromJson(eduJson, EducationResponseBean.class);
        populateQualifications();

        startDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int date) {
                // startDate takes the picker's first-month value, which buildEducationBean sends
                // and isValid compares.
                startDate = startDatePicker.getmDataPickerFirstMonthTime();
                updateSaveEnabled();
                return false;
            }
        });
        endDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int date) {
                // While present is checked, end picks are not recorded, so endDate keeps the
                // original.
                if (!presentCheckBox.isChecked()) {
                    endDate = endDatePicker.getmDataPickerFirstMonthTime();
                }
                updateSaveEnabled();
                return false;
            }
        });

    }

    @Override
    public boolean onBackPress() {
        // With unsaved changes, the leave prompt is shown and the back press is consumed;
        // otherwise false is returned so the press is passed on.
        if (isValid()) {
           askBeforeLeaving();
            return true;
        } else
            return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The result always carries the from flag; the education list is added only after a
        // successful save.
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FROM_FLAG", 1);
        if(educationsSaved) {
            bundle.putParcelableArrayList("EXTRA_EDUCATION_LIST", educations);
        }
        setResult(bundle);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.edu_page_status);
    }

    @Override
    public void setupListeners() {
        // One watcher serves all three text fields, since each of them only refreshes the save
        // action.
        EducationTextWatcher mTextWatcher = new EducationTextWatcher();
        locationEditText.addTextChangedListener(mTextWatcher);
        schoolEditText.addTextChangedListener(mTextWatcher);
        majorEditText.addTextChangedListener(mTextWatcher);
        presentCheckBox.setOnCheckedChangeListener(presentCheckListener);
        qualificationSpinner.setOnItemSelectedListener(qualificationSelectedListener);
        degreeNameSpinner.setOnItemSelectedListener(degreeSelectedListener);

    }

    @Override
    public void setupData() {
        Bundle bundle = getArguments();
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        educationBean = bundle.getParcelable("EXTRA_EDUCATION_BEAN");

        // A null entry is treated as a new one, with no degree and not present.
        if (educationBean != null) {
            wasPresentInitially = educationBean.isPresent();
            initialDegreeId = educationBean.getDegreeId();
        } else {
            initialDegreeId = 0;
            wasPresentInitially = false;
        }

    }

    @Override
    public void setupState() {
        if (educationBean != null) {
            // The originals are trimmed, and the fields are filled with these trimmed values, so
            // the form starts out equal to them.
            originalUniversity = StringUtils.trimOrEmpty(educationBean.getUniversity());
            originalMajorSubject = StringUtils.trimOrEmpty(educationBean.getMajorSubject());
            originalLocation = StringUtils.trimOrEmpty(educationBean.getLocation());
            originalStartDate = StringUtils.trimOrEmpty(educationBean.getStartDate());
            originalQualificationId = educationBean.getQualificationId();
            originalDegreeId = educationBean.getDegreeId();
            startDate = originalStartDate;

            originalPresent = educationBean.isPresent();
            schoolEditText.setText(originalUniversity);
            qualificationSpinner.setSelection(TextUtils.isEmpty(String.valueOf(educationBean.getQualificationId())) ? 0 : educationBean.getQualificationId());
            degreeNameSpinner.setSelection(educationBean.getDegreeId());
            // selectedDegreeId must be set before populateDegreeNameSpinner, which reselects the
            // degree by this id within the entry's qualification list.
            selectedDegreeId = educationBean.getDegreeId();
            populateDegreeNameSpinner(educationBean.getQualificationId());
            locationEditText.setText(originalLocation);
            majorEditText.setText(originalMajorSubject);
            startDatePicker.setmDataPickerTime(originalStartDate);
            // A present entry gets "0" on the end picker, and originalEndDate and endDate stay
            // empty.
            if (educationBean.isPresent()) {
                endDatePicker.setmDataPickerTime("0");
            } else {
                originalEndDate = StringUtils.trimOrEmpty(educationBean.getEndDate());
                endDate = originalEndDate;
                endDatePicker.setmDataPickerTime(StringUtils.trimOrEmpty(educationBean.getEndDate()));
            }

            presentCheckBox.setChecked(educationBean.isPresent());
        }

    }

    /**
     * Called after a successful save; it also clears the pickers' own time-changed marks.
     */
    public void resetChangeFlags() {
        presentChanged = false;
        isQualificationChanged = false;
        isDegreeChanged = false;
        startDatePicker.setIsTimeChanged(false);
        endDatePicker.setIsTimeChanged(false);
    }

    private void updateQualificationChanged() {
        isQualificationChanged = selectedQualificationPosition != initialDegreeId;
    }

    private void updateDegreeChanged() {
        isDegreeChanged = selectedDegreeId != initialDegreeId;
    }


    /**
     * setTextSize(14) is in sp and replaces the 16sp the listeners set just before. A null view,
     * or a row that is not a TextView, throws inside the try and is only logged.
     */
    private void styleSpinnerText(View view) {
        try {
            TextView tv_temp = (TextView) view;
            tv_temp.setTextColor(getResources().getColor(R.color.brownGrey));
            tv_temp.setTextSize(14);
            tv_temp.setPadding(0, 0, 0, 0);
        } catch (Exception e) {
            LogUtils.logException("EditEducationFragment",e);
        }

    }

    private AdapterView.OnItemSelectedListener qualificationSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The selected view can be null, so it is styled here only when present.
            if (view != null) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.brownGrey));
            }
            styleSpinnerText(view);

            // The degree list is rebuilt first, while pendingOtherSelection still holds its value
            // from the previous change; the flag is then set for the next rebuild.
            populateDegreeNameSpinner(position);
            selectedQualificationPosition = position;
            updateQualificationChanged();
            updateSaveEnabled();
            pendingOtherSelection = true;
            // Choosing the placeholder qualification also resets the degree to the placeholder.
            if (position == 0) {
                degreeNameSpinner.setSelection(0);
                selectedDegreeId = 0;
                return;
            }
            spinnerSelectionCount++;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateSaveEnabled();
        }
    };
    private AdapterView.OnItemSelectedListener degreeSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.brownGrey));
            }

            // The value is read before any selection change, since selectQualificationFor can lead
            // to a rebuild of degreeNames.
            String degreeValue = degreeNames.get(position).getValue();
            styleSpinnerText(view);

            selectedDegreeId = degreeNames.get(position).getId();
            updateDegreeChanged();
            updateSaveEnabled();

            // The placeholder degree changes nothing else.
            if (position == 0) {
                return;
            }
            // A degree is traced back to its qualification only when the qualification spinner is
            // on the placeholder; 'Other' is excluded, so choosing it keeps the placeholder
            // qualification.
            if (qualificationSpinner.getSelectedItemPosition() == 0 && !"Other".equals(degreeValue)) {
                selectQualificationFor(position);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateSaveEnabled();
        }
    };

    /*监听器*/
    class EducationTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Every callback refreshes the save action, so a single keystroke calls
            // updateSaveEnabled three times.
            updateSaveEnabled();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            updateSaveEnabled();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            updateSaveEnabled();
        }
    }
}
