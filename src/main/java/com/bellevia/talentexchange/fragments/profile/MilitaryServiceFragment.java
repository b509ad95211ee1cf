/*
 * Edits one military service entry of the profile and posts it to the OtherStrengths endpoint.
 * setupData reads the page mode and the optional entry from the arguments. setupViews binds the
 * widgets and fills the branch spinner from cached strength data. setupState then copies the entry
 * into those widgets and records the original* baselines, so it needs both earlier steps. The
 * listeners keep startDate, endDate and the change flags current and call updateSaveEnabled, and
 * isValid compares the form against the baselines to decide whether leaving asks first. saveData
 * checks the dates, wraps the form in an OtherStrenghBean and sends it; a successful reply resets
 * the baselines, closes the page and makes onDestroyView return the saved list.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.android.artlib.view.layout.CustomTextInputLayout;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.models.profile.MilitaryServicesBean;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.dashboard.ContractorDashboardPresenter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MilitaryServiceFragment extends AbstractResumeEditFragment {

    /**
     * Spinner position taken from the entry's branch id. The id and the position are used as the
     * same number: setupState selects position N for id "N", and buildRequest sends position N
     * back as id "N".
     */
    private int selectedBranchId;
    private SwitchButton serviceSwitch;
    private Spinner branchSpinner;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    private CheckBox presentCheckBox;
    private EditText rankInput;
    private CustomTextInputLayout rankLayout;
    private LinearLayout detailLayout;
    private Button removeButton;
    /**
     * Held so the network callbacks can check whether this fragment is still attached before
     * touching views or state.
     */
    private MilitaryServiceFragment self;
    private MilitaryServicesBean militaryService;
    private boolean isSaving;
    /**
     * Values of the passed entry, or defaults for a new one, set in setupData. The listeners
     * compare against them to set the *Changed flags.
     */
    private boolean initialServed = true;
    private String initialBranchId = "";
    private boolean initialPresent = false;
    private String initialRank = "";
    /**
     * Set by the listeners and cleared by resetChangeFlags. Of these flags isValid reads only
     * branchChanged and compares the other fields directly.
     */
    private boolean servedChanged = false;
    private boolean branchChanged = false;
    private boolean presentChanged = false;
    private boolean modeChanged = false;
    /**
     * Baselines for isValid, filled in setupState and replaced in resetChangeFlags after a save.
     * They start as "" and false, so for a new entry any typed rank or picked date counts as an
     * edit.
     */
    private String originalRank = "";
    private String originalStartDate = "";
    private String originalEndDate = "";
    /**
     * Current dates as the pickers report them, kept up to date by the picker callbacks and the
     * two check listeners.
     */
    private String startDate = "";
    private String endDate = "";
    private boolean originalPresent = false;
    /**
     * Set only after a successful save. onDestroyView then returns savedServices, the list from
     * the server's reply.
     */
    private boolean hasSaved = false;
    private  ArrayList<MilitaryServicesBean> savedServices = new ArrayList<>();

    public MilitaryServiceFragment() {
        super();
        self = this;
    }

    /**
     * The activity argument is not stored; the activity field used elsewhere is not assigned here.
     */
    @SuppressLint("ValidFragment")
    public MilitaryServiceFragment(AppCompatActivity activity) {
        super();
        self = this;
    }

    /**
     * Switch handler. Turning it on hides and disables the end picker and resets endDate to the
     * baseline, so a hidden end date never counts as an edit. Turning it off shows the picker
     * again with the last recorded endDate.
     */
    private CompoundButton.OnCheckedChangeListener servedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                endDatePicker.setEnabled(false);
                endDate = endDatePicker.getmDataPickerFirstMonthTime();
                // "0" is the same value setupState and PresentCheckedListener give the end picker
                // when the service is ongoing, so it is only set then.
                if (presentCheckBox.isChecked()) {
                    endDatePicker.setmDataPickerTime("0");
                }
                endDatePicker.setVisibility(View.GONE);
                endDate = originalEndDate;
            } else {
                endDatePicker.setEnabled(true);
                endDatePicker.setmDataPickerTime(endDate);
                endDatePicker.setVisibility(View.VISIBLE);
                // Writes the present state onto the entry object received from the arguments, not
                // onto a copy.
                if (militaryService != null) {
                    militaryService.setIsPresent(presentCheckBox.isChecked());
                }
            }
            // Compared with the value from setupData, not with the last saved value, so switching
            // back to the initial state clears the flag.
            if (initialServed == isChecked) {
                servedChanged = false;
            } else {
                servedChanged = true;
            }
            updateSaveEnabled();
        }

    };

    private AdapterView.OnItemSelectedListener branchSelectListener = new AdapterView.OnItemSelectedListener() {

        // The branch counts as changed when the new position, as a string, differs from
        // initialBranchId. For example, with initialBranchId "2", picking position 2 gives false
        // and position 3 gives true. Picking the hint at position 0 returns early, so the flag and
        // the save action stay as they were.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the hint entry
            if (position == 0)
                return;
            // Styles the shown selection, which assumes the spinner's item view is a TextView.
            TextView item = ((TextView) view);
            item.setTextColor(ContextCompat.getColor(activity, R.color.brownGrey));
            item.setTextSize(14);
            item.setPadding(0, 0, 0, 0);
            if (StringUtils.equalsSafe(String.valueOf(position), initialBranchId)) {
                branchChanged = false;
            } else {
                branchChanged = true;
            }
            updateSaveEnabled();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateSaveEnabled();
        }
    };

    /**
     * Switches the editable widgets between picker and bordered backgrounds. While present is
     * checked, the end picker stays disabled and hidden whatever isEnabled says.
     */
    private void setFieldsEnabled(boolean isEnabled) {
        branchSpinner.setEnabled(isEnabled);
        startDatePicker.setEnabled(isEnabled);
        if (presentCheckBox.isChecked()) {
            endDatePicker.setEnabled(false);
            endDatePicker.setVisibility(View.GONE);
        } else {
            endDatePicker.setEnabled(isEnabled);
        }
        presentCheckBox.setEnabled(isEnabled);
        rankInput.setEnabled(isEnabled);
        startDatePicker.setBackgroundResource(isEnabled ? R.drawable.picker
                : R.drawable.edittext_border);
        endDatePicker.setBackgroundResource(isEnabled ? R.drawable.picker
                : R.drawable.edittext_border);
        branchSpinner
                .setBackgroundResource(isEnabled ? R.drawable.picker
                        : R.drawable.edittext_border);
    }

    /**
     * Builds the branch list from cached JSON. If parsing gives null, for example with nothing
     * cached, an empty list is used, so the spinner holds only what the header adapter adds. The
     * selection starts at 0, which the listeners treat as the hint.
     */
    private void setupBranchSpinner() {
        String otherStrenghLocalCache = ACacheHelper.getJsonFromCache(BaseApplication.getContext(), ContractorDashboardPresenter.otherStrengthUrlKey(), true);
        OtherStrenghBean otherStrengthsBean = new Gson().fromJson(otherStrenghLocalCache, OtherStrenghBean.class);
        ArrayList<OtherStrenghBean.MilitaryBranches> noBranches = new ArrayList<>();
        ArrayList<OtherStrenghBean.MilitaryBranches> branchList = otherStrengthsBean != null ? otherStrengthsBean.getMilitaryBranches() : noBranches;
        ArrayAdapter<OtherStrenghBean.MilitaryBranches> adapter = new ArrayAdapter<OtherStrenghBean.MilitaryBranches>(activity, android.R.layout.simple_spinner_item,
                branchList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branchSpinner.setAdapter(new HeaderSpinnerAdapter(adapter, R.layout.simple_spinner_sign_up_text_item, contentView.getContext()));
        branchSpinner.setSelection(0);
    }

    /**
     * Pops the back stack only when the user confirms; cancelling leaves the page as it is. It
     * always returns true, because the dialog is all that back does here.
     */
    private boolean confirmLeave() {
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation), getResources().getString(R.string.leave_page), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MilitaryServiceFragment.this.activity.getSupportFragmentManager().popBackStack();
            }
        });
        return true;
    }

    /**
     * Fields are read-only only in the initial mode. The remove button shows only in confirmMode.
     */
    @Override
    public void applyMode(int mode) {
        if (mode == initialMode) {
            setFieldsEnabled(false);
        } else {
            setFieldsEnabled(true);
        }
        removeButton.setVisibility(mode == confirmMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_militaryservice;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.military_page_status);
    }

    @Override
    public void setupViews() {
        serviceSwitch = (SwitchButton) contentView.findViewById(R.id.btn_isServed);
        detailLayout = (LinearLayout) contentView.findViewById(R.id.layout_military_detail);
        branchSpinner = (Spinner) contentView.findViewById(R.id.sp_army);
        startDatePicker = (CustomDatePicker) contentView.findViewById(R.id.army_start_date);
        endDatePicker = (CustomDatePicker) contentView.findViewById(R.id.army_end_date);
        presentCheckBox = (CheckBox) contentView.findViewById(R.id.chk_army_present);
        rankInput = (EditText) contentView.findViewById(R.id.input_edit_rank);
        rankLayout = (CustomTextInputLayout) contentView.findViewById(R.id.input_layout_rank);
        removeButton = (Button) contentView.findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(new RemoveClickListener());
        startDatePicker.setDialogType(true);
        endDatePicker.setDialogType(true);
        startDatePicker.setTvMonthHintText(activity.getString(R.string.military_date_hint));
        startDatePicker.setHideDay(true);
        endDatePicker.setTvMonthHintText(activity.getString(R.string.military_date_hint));
        endDatePicker.setHideDay(true);
        setupBranchSpinner();
    }

    @Override
    public boolean onBackPress() {
        if (isValid()) {
            confirmLeave();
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
            result.putInt("EXTRA_FROM_FLAG", 128);
            result.putParcelableArrayList("EXTRA_MILITARY_BEAN_LIST", savedServices);
        }
        setResult(result);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        serviceSwitch.setOnCheckedChangeListener(servedChangeListener);
        branchSpinner.setOnItemSelectedListener(branchSelectListener);
        presentCheckBox.setOnCheckedChangeListener(new PresentCheckedListener());
        rankInput.addTextChangedListener(new RankTextWatcher());
        startDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                startDate = startDatePicker.getmDataPickerFirstMonthTime();
                updateSaveEnabled();
                return false;
            }
        });
        endDatePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                if (!presentCheckBox.isChecked()) {
                    endDate = endDatePicker.getmDataPickerFirstMonthTime();
                }
                updateSaveEnabled();
                return false;
            }
        });
    }

    @Override
    public void setupData() {
        currentMode = getArguments().getInt("EXTRA_PAGE_MODE");
        militaryService = getArguments().getParcelable("EXTRA_MILITARY_BEAN");
        if (militaryService != null) {
            initialServed = militaryService.isServedInMilitary();
            initialBranchId = militaryService.getMilitaryBranchId();
            initialPresent = militaryService.isPresent();
            initialRank = militaryService.getRank();
        } else {
            initialServed = true;
            initialBranchId = "";
            initialPresent = false;
            initialRank = "";
        }
    }

    @Override
    public void setupState() {
        if (militaryService != null) {
            if (TextUtils.isEmpty(militaryService.getMilitaryBranchId())) {
                branchSpinner.setSelection(0);
            } else {
                selectedBranchId = Integer.valueOf(militaryService.getMilitaryBranchId());
                branchSpinner.setSelection(selectedBranchId);
            }
            originalStartDate = StringUtils.trimOrEmpty(militaryService.getStartDate());
            startDate = originalStartDate;
            originalPresent = militaryService.isPresent();
            startDatePicker.setmDataPickerTime(originalStartDate);
            if (militaryService.isPresent()) {
                endDatePicker.setmDataPickerTime("0");
            } else {
                originalEndDate = StringUtils.trimOrEmpty(militaryService.getEndDate());
                endDate = originalEndDate;
                endDatePicker.setmDataPickerTime(endDate);
            }
            // Set after the end date so that, if the present listener is already attached, it sees
            // the dates loaded above.
            presentCheckBox.setChecked(militaryService.isPresent());
            originalRank = StringUtils.trimOrEmpty(militaryService.getRank());
            rankInput.setText(originalRank);
        }
    }

    /**
     * Date checks run in every mode except finishMode. With network, the method returns while
     * isSaving is still true, and the callbacks clear it. Without network, loading is hidden and
     * the flag is cleared here. A call while saving sends nothing and calls enterEditMode.
     */
    @Override
    public void saveData() {
        if (!isSaving) {
            if (currentMode != finishMode) {
                if (!validateDates()) {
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

    // True when the form holds unsaved edits and the fragment is attached
    @Override
    public boolean isValid() {
        // The rank is compared raw against the trimmed baseline. A saved "Captain" shown as
        // "Captain " counts as an edit.
        return (branchChanged || !originalRank.equals(rankInput.getText().toString()) ||
                !originalStartDate.equals(startDate) || !originalEndDate.equals(endDate) || !(originalPresent == presentCheckBox.isChecked())) &&
                isAdded();
    }

    /**
     * The checks run in this order and stop at the first failure, which is shown in a toast: start
     * after today; then an empty end date passes at once, even with no start date; then a missing
     * start date; then, unless present, end after today; then, unless present, start after end.
     * For example, start 05/2020 and end 03/2020 with present unchecked fails with
     * startDate_later_endDate.
     */
    public boolean validateDates() {
        boolean isValidate = false;
        String showTips = "";
        if (StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime()) && !FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(),
                FormatUtils.getCurrentDate())) {
            showTips = activity.getResources().getString(R.string.start_date_time_error);
        } else if (!StringUtils.isNotEmpty(endDatePicker.getmDataPickerTime())) {
            isValidate = true;
        } else if (StringUtils.isEmptyString(startDatePicker.getmDataPickerTime()))
            showTips = activity.getResources().getString(R.string.start_date_empty_error);
        else if (!presentCheckBox.isChecked() && !FormatUtils.isNotAfter(endDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
            showTips = activity.getResources().getString(R.string.end_date_time_error);
        } else if (!presentCheckBox.isChecked() && StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime())
                && !FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), endDatePicker.getmDataPickerRealTime())) {
            showTips = activity.getResources().getString(R.string.startDate_later_endDate);
        } else {
            isValidate = true;
        }
        if (!isValidate) {
            Toast.makeText(activity, showTips, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Runs after a successful save. The original* baselines take the saved values.
     */
    public void resetChangeFlags() {
        servedChanged = false;
        branchChanged = false;
        // The baselines take the current values so isValid returns false right after the save. The
        // picker changed flags are cleared as well.
        originalRank = rankInput.getText().toString();
        originalStartDate = startDate;
        originalEndDate = endDate;
        originalPresent = presentCheckBox.isChecked();
        startDatePicker.setIsTimeChanged(false);
        endDatePicker.setIsTimeChanged(false);
        presentChanged = false;
        modeChanged = false;
    }

    /**
     * A new entry always gets id 0 and row state 1, whatever rowState says. An existing entry
     * keeps its id and sends rowState as its row state. The served flag is always sent as true.
     */
    public OtherStrenghBean buildRequest(int rowState) {
        MilitaryServicesBean requestBean = null;
        if (militaryService == null) {
            requestBean = new MilitaryServicesBean();
            requestBean.setFreelancerMilitaryServiceId(0);
            requestBean.setRowState(1);
        } else {
            requestBean = new MilitaryServicesBean();
            requestBean.setFreelancerMilitaryServiceId(militaryService.getFreelancerMilitaryServiceId());
            requestBean.setRowState(rowState);
        }
        requestBean.setIsServedInMilitary(true);
        // The hint position 0 is sent as an empty id. Any other position is sent as its own
        // number, matching the way setupState selects by id.
        requestBean.setMilitaryBranchId(branchSpinner.getSelectedItemPosition() == 0 ? ""
                : String.valueOf(branchSpinner.getSelectedItemPosition()));
        // Dates are read from the pickers, not from startDate and endDate. For an ongoing entry
        // the end picker holds "0".
        requestBean.setStartDate(startDatePicker.getmDataPickerTime());
        requestBean.setEndDate(endDatePicker.getmDataPickerTime());
        requestBean.setIsPresent(presentCheckBox.isChecked());
        requestBean.setRank(rankInput.getText().toString());
        requestBean.setProfileId(BaseApplication.getInstance().getUserId2());
        ArrayList<MilitaryServicesBean> militaryServicesBeanArrayList = new ArrayList<>();
        militaryServicesBeanArrayList.add(requestBean);


        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();
        // The same user id is sent as text on the entry and parsed as an int here, which throws if
        // it is not numeric.
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        otherStrenghBean.setMilitaryServices(militaryServicesBeanArrayList);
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
                    // On success the baselines are reset, the page is closed, and the reply's list
                    // is kept for onDestroyView. On failure only a toast is shown, the edits stay,
                    // and saving can be tried again because isSaving was already cleared.
                    OtherStrenghBean otherStrenghBean = new Gson().fromJson(response, OtherStrenghBean.class);
                    if (otherStrenghBean.isResponseSuccess()) {
                        resetChangeFlags();
                        closePage();
                        Toast.makeText(activity, activity.getResources().getString(R.string.military_service_success),
                                Toast.LENGTH_SHORT).show();
                        savedServices = otherStrenghBean.getMilitaryServices();
                        hasSaved = true;
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.military_service_failure),
                                Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }
        });
    }

    /**
     * Checking present hides and disables the end picker, gives it the "0" placeholder and resets
     * endDate to the baseline. Unchecking shows the picker again with the last recorded endDate.
     * presentChanged compares against initialPresent from setupData.
     */
    private class PresentCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                endDatePicker.setmDataPickerTime("0");
                endDatePicker.setEnabled(false);
                endDatePicker.setVisibility(View.GONE);
                endDate = originalEndDate;
            } else {
                endDatePicker.setmDataPickerTime(endDate);
                endDatePicker.setVisibility(View.VISIBLE);
                endDatePicker.setEnabled(true);
            }
            if (initialPresent == isChecked) {
                presentChanged = false;
            } else {
                presentChanged = true;
            }
            updateSaveEnabled();
        }
    }

    /**
     * Only updates the save action. isValid reads the rank straight from the field.
     */
    class RankTextWatcher implements TextWatcher {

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

    /**
     * finishMode (3) is passed by buildRequest as the row state of an existing entry. isSaving is
     * cleared so saveData goes ahead even while another save is pending.
     */
    private class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DialogUtils.showConfirmDialog("", getString(R.string.remove_profile_item), activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int previousMode = currentMode;
                    currentMode = finishMode;
                    isSaving = false;
                    saveData();
                    currentMode = previousMode;
                }
            });
        }
    }
}
