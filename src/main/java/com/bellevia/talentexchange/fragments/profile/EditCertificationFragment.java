/*
 * Edits or removes one certification entry on a resume profile page. setupData reads the page mode
 * and the existing bean from the arguments, and setupViews and setupState bind the title,
 * certification-id and date fields. Each edit in those fields calls updateSaveEnabled. saveData
 * builds a one-item OtherStrenghBean with the current mode as its row state and posts it; the
 * response callback clears the saving flag and, on success, closes the page and keeps the returned
 * list. Tapping the title opens a search page whose pick comes back through onFragmentResult, and
 * onDestroyView hands a result bundle back to the caller.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.LanguageDataDetails;
import com.bellevia.talentexchange.common.models.profile.CertificationsBean;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCertificationFragment extends AbstractResumeEditFragment {
    private EditText titleInput;
    private CustomDatePicker datePicker;
    private EditText locationInput;
    private Button removeButton;

    /**
     * Kept so the anonymous network callbacks can check isAdded() on this fragment after the
     * request returns.
     */
    private EditCertificationFragment thisFragment;
    private CertificationsBean certification;

    /**
     * True while a post is in flight; saveData uses it to avoid sending a second request.
     */
    private boolean saving;
    /**
     * Matched against the "FromFlag" value that the search page returns, to recognise its title
     * pick.
     */
    private int pickerRequestCode = 102;
    /**
     * Sent back as EXTRA_FROM_FLAG in onDestroyView so the receiving page can tell where the
     * result came from.
     */
    private int fromFlag = 5;

    /**
     * Values shown when the page opened; isValid compares the live fields against them to detect
     * unsaved edits.
     */
    private String originalTitle = "";
    private String originalLocation = "";
    private String originalDate = "";
    private String currentDate = "";
    /**
     * Filled from the server response after a successful save and returned only when
     * hasSavedResult is true.
     */
    private ArrayList<CertificationsBean> savedCertifications = new ArrayList<>();

    private boolean hasSavedResult = false;

    // user click to remove item
    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmRemoveItem();
        }
    };

    public EditCertificationFragment() {
        thisFragment = this;
    }

    @SuppressLint("ValidFragment")
    public EditCertificationFragment(AppCompatActivity context) {
        // thisFragment is set in every constructor. The response callbacks in
        // submitCertification dereference it.
        thisFragment = this;
    }

    @SuppressLint("ValidFragment")
    public EditCertificationFragment(AppCompatActivity context, String anotherParameter) {
        thisFragment = this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_certification;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.certification_page_status);
    }

    /**
     * Reads the page mode and the certification to edit; a missing bean leaves certification null,
     * which setupState and buildRequest treat as a new entry.
     */
    @Override
    public void setupData() {
        Bundle args = getArguments();
        currentMode = args.getInt("EXTRA_PAGE_MODE");
        certification = args.getParcelable("EXTRA_CERTIFICATION_BEAN");
    }

    /**
     * With no bean, the fields stay blank and the originals stay "", so any typed text or picked
     * date counts as a change in isValid.
     */
    @Override
    public void setupState() {
        // data bind
        if (certification != null) {
            // Hidden here; applyMode later decides whether the remove button shows for the current
            // mode.
            removeButton.setVisibility(View.INVISIBLE);
            originalTitle = StringUtils.trimOrEmpty(certification.getNameOrTitle());
            originalLocation = StringUtils.trimOrEmpty(certification.getCertificationId());
            titleInput.setText(originalTitle);
            locationInput.setText(originalLocation);

            // currentDate starts equal to originalDate, so isValid reports no date change until
            // the picker fires its callback.
            originalDate = StringUtils.trimOrEmpty(certification.getDate());
            currentDate = originalDate;  // save the previous date if no changes
            datePicker.setmDataPickerTime(currentDate);
        }
    }

    @Override
    public void setupListeners() {
        CertificationTextWatcher watcher = new CertificationTextWatcher();
        titleInput.addTextChangedListener(watcher);
        locationInput.addTextChangedListener(watcher);
    }

    @Override
    public void setupViews() {
        titleInput = (EditText) contentView.findViewById(R.id.tv_edit_certification_title);
        datePicker = (CustomDatePicker) contentView.findViewById(R.id.dp_edit_certificatio_date);
        datePicker.setTvMonthHintText("mm/dd/yyyy");
        datePicker.setOnTimeChangeCallBack(timeChangeCallback);

        locationInput = (EditText) contentView.findViewById(R.id.et_edit_certification_location);
        removeButton = (Button) contentView.findViewById(R.id.edit_profile_remove_position);

        removeButton.setOnClickListener(removeClickListener);
        titleInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the press opens the search page, so a single tap does not push it more than
                // once.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    CertificationSearchFragmentViews fragment = new CertificationSearchFragmentViews();
                    pageTransitionHide(fragment);
                    Utility.hideKeyboard(contentView);
                }
                // Returning true consumes every touch event, so the field never takes focus or
                // shows the keyboard; the title can only be set through the search page.
                return true;
            }
        });
        // Replaces the callback set above; this one also records the picked date so isValid can
        // compare it with originalDate.
        datePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int month, int day, int year) {
                currentDate = datePicker.getmDataPickerFirstMonthTime();
                updateSaveEnabled();
                return false;
            }
        });

    }

    /**
     * If a post is already pending, a second call switches to edit mode instead of sending again.
     */
    @Override
    public void saveData() {
        if (!saving) {
            // canSave always returns true, so this check never blocks a save; finishMode (remove)
            // skips it either way.
            if (currentMode != finishMode && !canSave()) {
                return;
            }
            saving = true;
            showLoading();
            // Returning here leaves saving true until onResponse or onErrorResponse clears it.
            if (InputValidator.checkNetwork(activity)) {
                // the response callback resets the saving flag
                submitCertification(buildRequest(currentMode));
                return;
            }
            // Without a network, loading is hidden and the code falls through to reset saving, so
            // the user can retry.
            hideLoading();
        } else {
            enterEditMode();
            return;
        }
        saving = false;
    }

    /**
     * Consumes the back press and asks for confirmation only when there are unsaved changes.
     */
    @Override
    public boolean onBackPress() {
        if (isValid()) {
            confirmLeavePage();
            return true;
        }
        return false;
    }

    /**
     * True when the title, certification id or date differs from its value at load time; for
     * example, changing the title from "CPA" to "CFA" makes it true while the fragment is
     * attached.
     */
    @Override
    public boolean isValid() {
        if (!originalTitle.equals(titleInput.getText().toString())
                || !originalLocation.equals(locationInput.getText().toString())
                || !originalDate.equals(currentDate)) {
            // The result equals isAdded(), so a detached fragment never reports unsaved changes.
            return true && isAdded();
        }
        return false;
    }

    public boolean canSave() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is always returned, while the certification list is added only after a
        // successful save.
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FROM_FLAG", fromFlag);
        if (hasSavedResult) {
            bundle.putParcelableArrayList("EXTRA_CERTIFICATION_BEAN_LIST", savedCertifications);
        }
        setResult(bundle);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // This local shadows the fromFlag field; it holds the value sent by the page that produced
        // the result.
        int fromFlag = bundle.getInt("FromFlag");
        if (fromFlag == pickerRequestCode) {
            ArrayList<LanguageDataDetails> certificationList = bundle.getParcelableArrayList("BUNDLE_CERTIFICATION");
            // An empty list is ignored; otherwise only the first pick is used, trimmed, as the
            // title.
            if (certificationList.size() > 0) {
                LanguageDataDetails picked = certificationList.get(0);
                titleInput.setText(StringUtils.trimOrEmpty(picked.getValue()));
                updateSaveEnabled();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setEditingEnabled(boolean enabled) {
        datePicker.setEnabled(enabled);
        titleInput.setEnabled(enabled);
        locationInput.setEnabled(enabled);

        if (enabled) {
            removeButton.setVisibility(View.VISIBLE);
            datePicker.setBackgroundResource(R.drawable.picker);
        } else {
            datePicker.setBackgroundResource(R.drawable.edittext_border);
        }
        // Called after every mode change so the certification-id field does not keep focus.
        clearLocationFocus();
    }

    private void clearLocationFocus() {
        locationInput.clearFocus();
    }

    private void confirmRemoveItem() {
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item), activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishMode (3) becomes the row state of the submitted bean. Saving is
                        // cleared so saveData goes ahead even if an earlier request was still
                        // pending.
                        int previousMode = currentMode;
                        currentMode = finishMode;
                        saving = false;
                        saveData();
                        currentMode = previousMode;
                    }
                });
    }

    /**
     * Pops the back stack only if the user confirms; dismissing the dialog keeps the page and its
     * edits.
     */
    private boolean confirmLeavePage() {
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation),
                getResources().getString(R.string.leave_page), activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                });
        return true;
    }

    @Override
    public void applyMode(int mode) {
        // initialMode is read-only; every other mode makes the fields editable.
        if (mode == initialMode) {
            setEditingEnabled(false);
        } else {
            setEditingEnabled(true);
        }

        // This runs after setEditingEnabled(true), which always shows the button. Only confirmMode
        // keeps it visible.
        if (mode == confirmMode) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a single certification in an OtherStrenghBean; rowState tells the server what to do
     * with the row, and callers pass currentMode, so removal sends finishMode.
     */
    public OtherStrenghBean buildRequest(int rowState) {

        CertificationsBean certificationBean = new CertificationsBean();
        // Id 0 marks an entry with no existing bean; an edit keeps the loaded id.
        certificationBean.setId(certification == null ? 0 : certification.getId());
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        certificationBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        certificationBean.setNameOrTitle(titleInput.getText().toString().trim());
        certificationBean.setDate(datePicker.getmDataPickerTime());
        // The title is trimmed but this field is sent exactly as typed.
        certificationBean.setCertificationId(locationInput.getText().toString());
        certificationBean.setRowState(rowState);

        ArrayList<CertificationsBean> list = new ArrayList<>();
        list.add(certificationBean);

        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        otherStrenghBean.setCertifications(list);
        return otherStrenghBean;
    }

    public void submitCertification(OtherStrenghBean otherStrenghBean) {
        // The bean is serialized with Gson and reparsed, so it is posted as a JSONObject.
        Gson gson = new Gson();
        String jsonContent = gson.toJson(otherStrenghBean);
        JSONObject pageJson = null;
        // On a JSONException the error is logged and pageJson stays null.
        try {
            pageJson = new JSONObject(jsonContent);
        } catch (JSONException e) {
            LogUtils.logException("", e);
        }

        // The post runs asynchronously, so confirmRemoveItem restores currentMode before this
        // response arrives; the row state has already been captured in the request body.
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/OtherStrengths", pageJson, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both callbacks change fragment state only while it is attached, since the
                // response can arrive after the page has been closed.
                if (thisFragment.isAdded()) {
                    saving = false;
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                if (thisFragment.isAdded()) {
                    saving = false;
                    Gson gson = new Gson();
                    OtherStrenghBean otherStrengthBean = gson.fromJson(response, OtherStrenghBean.class);
                    // On failure the page stays open with the user's edits and only a toast is
                    // shown.
                    if (otherStrengthBean.isResponseSuccess()) {
                        resetTimeChanged();
                        closePage();

                        Toast.makeText(activity,
                                activity.getResources().getString(R.string.certification_service_success),
                                Toast.LENGTH_SHORT).show();
                        // Setting hasSavedResult makes onDestroyView return this server list to
                        // the caller.
                        savedCertifications = otherStrengthBean.getCertifications();

                        hasSavedResult = true;
                    } else {
                        Toast.makeText(activity,
                                activity.getResources().getString(R.string.certification_service_failure),
                                Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }
        });
    }

    /**
     * Only refreshes the save state; it does not record the date, unlike the callback installed
     * later in setupViews.
     */
    CustomDatePicker.OnTimeChangeCallBack timeChangeCallback = new CustomDatePicker.OnTimeChangeCallBack() {
        @Override
        public boolean OnTimeChange(int year, int month, int day) {
            updateSaveEnabled();
            return false;
        }
    };

    public void resetTimeChanged() {
        datePicker.setIsTimeChanged(false);
    }

    /**
     * Shared by the title and certification-id fields; each edit calls updateSaveEnabled twice,
     * once while the text changes and once after.
     */
    class CertificationTextWatcher implements TextWatcher {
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
