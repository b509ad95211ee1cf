/*
 * Backs the screen that shows, edits, adds or removes one publication entry on the contractor's
 * profile. setupData reads the page mode and the optional publication from the arguments, and
 * setupState copies that publication into the inputs and into the saved* baseline once the views
 * are bound. Edits in any field or the date picker call updateSaveEnabled, and isValid compares
 * the inputs with the baseline. saveData validates and wraps the entry in an OtherStrenghBean,
 * using the current mode as its row state, and submit posts it asynchronously. On success,
 * onDestroyView hands the returned list back through setResult.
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
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.models.profile.PublicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains UI for editing a single publication history item.
 */
@SuppressLint("ValidFragment")
public class PublicationFragment extends AbstractResumeEditFragment {
    /**
     * List of publication history items from the server.
     */
    private ArrayList<PublicationBean> publications = new ArrayList<>();
    /**
     * True if data has been saved.
     */
    private boolean published = false;
    /**
     * Saved values.
     */
    private String savedName = "", savedTitle = "", savedUrl = "", savedDate = "", currentDate = "", savedDescription = "";
    /**
     * Reference to the currently viewed publication item.
     */
    private PublicationBean publication;
    /**
     * Saving flag.
     */
    private boolean saving;
    /**
     * Assigned in both constructors; the response callbacks read it to check
     * whether the fragment is still attached.
     */
    private PublicationFragment fragment;
    /**
     * UI elements.
     */
    private EditText titleInput, urlInput, descriptionInput;
    private EditText nameInput;
    private CustomDatePicker datePicker;
    private Button removeButton;
    /**
     * Opens the removal confirmation; it is attached to removeButton in setupViews.
     */
    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmRemove();
        }
    };

    /**
     * Installed on the picker in setupViews, but it does not update currentDate, so isValid does
     * not see date changes while it is the active callback.
     */
    CustomDatePicker.OnTimeChangeCallBack timeChangeCallback = new CustomDatePicker.OnTimeChangeCallBack() {
        @Override
        public boolean OnTimeChange(int year, int month, int day) {
            updateSaveEnabled();
            return false;
        }
    };

    /**
     * Both constructors only record this instance in fragment; the activity argument is not stored
     * here.
     */
    public PublicationFragment(AppCompatActivity activity) {
        fragment = this;
    }

    public PublicationFragment() {
        fragment = this;
    }

    /**
     * Enables or disables the edit fields.
     *
     * @param editable Flag.
     */
    private void setEditable(boolean editable) {
        // Read-only mode keeps the bordered text background; editable mode switches the picker to
        // the picker drawable.
        int backgroundId = R.drawable.edittext_border;
        if (editable) {
            // The title field is only ever made visible here, never hidden.
            titleInput.setVisibility(View.VISIBLE);
            backgroundId = R.drawable.picker;
        }
        datePicker.setBackgroundResource(backgroundId);
        titleInput.setEnabled(editable);
        nameInput.setEnabled(editable);
        urlInput.setEnabled(editable);
        descriptionInput.setEnabled(editable);
        datePicker.setEnabled(editable);

        clearFocuses();
    }

    /**
     * Removes focus from all editable widgets.
     */
    private void clearFocuses() {
        titleInput.clearFocus();
        nameInput.clearFocus();
        urlInput.clearFocus();
    }

    /**
     * Prompts user to confirm deletion of data.
     */
    private void confirmRemove() {
        // The positive button submits a removal request instead of deleting anything locally.
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item),
                activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mode is swapped only around the call: buildRequest reads it
                        // synchronously as the row state, so restoring it before the asynchronous
                        // response arrives does not change what was sent.
                        int previousMode = PublicationFragment.this.currentMode;
                        PublicationFragment.this.currentMode = PublicationFragment.this.finishMode;
                        // Clearing the flag forces a new request even if an earlier save is still
                        // running; otherwise saveData would only call enterEditMode.
                        PublicationFragment.this.saving = false;
                        PublicationFragment.this.saveData();
                        PublicationFragment.this.currentMode = previousMode;
                    }
                });
    }

    /**
     * Retrieve values from the edit fields and stored in the object.
     *
     * @param rowState Provided flag.
     * @return OtherStrenghBean object with data stored in it.
     */
    public OtherStrenghBean buildRequest(int rowState) {
        PublicationBean publicationBean = new PublicationBean();
        // A null publication means the page was opened without an existing entry, so id 0 is sent.
        publicationBean.setId(publication == null ? 0 : publication.getId());
        // getUserId2 must hold a decimal integer string, or parseInt throws NumberFormatException.
        publicationBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        // Text fields are trimmed, so "  Journal " is sent as "Journal".
        publicationBean.setNameOrTitle(titleInput.getText().toString().trim());
        publicationBean.setName(nameInput.getText().toString().trim());
        publicationBean.setUrl(urlInput.getText().toString().trim());
        // The date is sent in whatever string form the picker reports, and it may be empty.
        publicationBean.setDate(datePicker.getmDataPickerTime());
        publicationBean.setDescription(descriptionInput.getText().toString().trim());
        publicationBean.setRowState(rowState);
        ArrayList<PublicationBean> publicationBeanList = new ArrayList<>();
        publicationBeanList.add(publicationBean);
        // The server expects the single entry wrapped in a one-element list inside an
        // OtherStrenghBean.
        OtherStrenghBean strenghBean = new OtherStrenghBean();
        strenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        strenghBean.setPublications(publicationBeanList);
        return strenghBean;
    }

    /**
     * Sends data to the server.
     *
     * @param bean OtherStrengthBean object with data to save.
     */
    public void submit(OtherStrenghBean bean) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            // The bean is serialized with Gson and then parsed back into a JSONObject; if parsing
            // fails, the exception is logged and a null body is passed to post.
            jsonObject = new JSONObject(gson.toJson(bean));
        } catch (JSONException e) {
            LogUtils.logException("publication", e);
        }
        String serverUrl = ApiConfig.BASE_URL + "api/contractor/OtherStrengths";
        ApiClient.post(activity, serverUrl, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each callback first checks that the fragment is still attached before it touches
                // views, resources or flags.
                if (fragment.isAdded()) {
                    PublicationFragment.this.saving = false;
                    // On a network error only the flag and the spinner are reset; the page stays
                    // in its current mode.
                    PublicationFragment.this.hideLoading();
                }
            }

            @Override
            public void onResponse(String jsonString) {
                if (fragment.isAdded()) {
                    PublicationFragment.this.saving = false;
                    Gson gson = new Gson();
                    final OtherStrenghBean otherStrenghBean = gson.fromJson(jsonString, OtherStrenghBean.class);

                    // The server's success flag decides the outcome, not the HTTP result alone.
                    if (otherStrenghBean.isResponseSuccess()) {
                        onSaved();
                        closePage();
                        Toast.makeText(activity, activity.getResources().getString(R.string.publication_service_success), Toast.LENGTH_SHORT).show();
                        // The server's updated list replaces the local one, and published makes
                        // onDestroyView return it to the caller.
                        publications = otherStrenghBean.getPublications();
                        published = true;
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.publication_service_failure), Toast.LENGTH_SHORT).show();
                    }
                    // The spinner is hidden on both the success path and the failure path.
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void applyMode(int mode) {
        // Only initialMode is read-only; every other mode makes the inputs editable.
        if (mode == initialMode) {
            setEditable(false);
        } else {
            setEditable(true);
        }
        // The remove button appears only in confirmMode.
        removeButton.setVisibility(mode == confirmMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_publication;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.publication_page_status);
    }

    @Override
    public void setupViews() {
        titleInput = (EditText) contentView.findViewById(R.id.et_title);
        urlInput = (EditText) contentView.findViewById(R.id.et_url);
        descriptionInput = (EditText) contentView.findViewById(R.id.et_description);
        nameInput = (EditText) contentView.findViewById(R.id.et_name);
        datePicker = (CustomDatePicker) contentView.findViewById(R.id.dp_edit_date);
        // The hint text is the date format shown to the user when no date is set.
        datePicker.setTvMonthHintText("mm/dd/yyyy");
        datePicker.setOnTimeChangeCallBack(timeChangeCallback);
        removeButton = (Button) contentView.findViewById(R.id.edit_exp_remove_school);
        removeButton.setOnClickListener(removeClickListener);
    }

    @Override
    public boolean onBackPress() {
        // isValid is true when there are unsaved changes, so back is consumed and the user is
        // asked before leaving; otherwise the default back handling runs.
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
        // A result bundle is always set; it stays empty unless a save succeeded.
        if (published) {
            bundle.putInt("EXTRA_FROM_FLAG", 2);
            bundle.putParcelableArrayList("EXTRA_PUBLICATION_BEAN_LIST", publications);
        }

        // The bundle reaches the caller through setResult whether or not it has extras.
        setResult(bundle);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        // One watcher instance is shared by all four text fields.
        FieldWatcher fieldWatcher = new FieldWatcher();
        urlInput.addTextChangedListener(fieldWatcher);
        titleInput.addTextChangedListener(fieldWatcher);
        nameInput.addTextChangedListener(fieldWatcher);
        descriptionInput.addTextChangedListener(fieldWatcher);
        // Replaces the callback set in setupViews so that currentDate tracks the picked date,
        // which isValid compares with savedDate.
        datePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                currentDate = datePicker.getmDataPickerTime();
                updateSaveEnabled();
                return false;
            }
        });
    }

    @Override
    public void setupData() {
        Bundle bundle = getArguments();
        // The arguments must be present and carry the mode; the publication may be absent for a
        // new entry.
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        publication = bundle.getParcelable("EXTRA_PUBLICATION_BEAN");
    }

    @Override
    public void setupState() {
        // With no publication, the baseline stays empty, so typing anything counts as a change.
        if (publication != null) {
            savedTitle = StringUtils.trimOrEmpty(publication.getNameOrTitle());
            savedName = StringUtils.trimOrEmpty(publication.getName());
            savedDescription = StringUtils.trimOrEmpty(publication.getDescription());
            // The baseline URL gets the prefix before it is shown, so the prefixed text is the
            // baseline and does not count as an edit.
            savedUrl = addHttpPrefix(StringUtils.trimOrEmpty(publication.getUrl()));
            savedDate = StringUtils.trimOrEmpty(publication.getDate());
            // currentDate starts equal to savedDate so that the date alone does not mark the page
            // as changed.
            currentDate = savedDate;
            titleInput.setText(savedTitle);
            urlInput.setText(savedUrl);
            descriptionInput.setText(savedDescription);
            nameInput.setText(savedName);
            datePicker.setmDataPickerTime(savedDate);
        }
    }

    private String addHttpPrefix(String urlText) {
        if (StringUtils.isNotEmpty(urlText)) {
            if(!urlText.startsWith("http") && !urlText.startsWith("https")) {
                urlText = "http://" + urlText;
            }
        }
        return urlText;
    }

    @Override
    public void saveData() {
        // A call made while a request is running only calls enterEditMode and leaves the
        // flag set.
        if (!saving) {
            // A removal (finishMode) skips the date check.
            if(currentMode != finishMode) {
                if( ! validateDate() ) {
                    return;
                }
            }
            // The flag stays set while the request is in flight and is cleared by the submit
            // callbacks.
            saving = true;
            showLoading();
            if (InputValidator.checkNetwork(activity)) {
                // currentMode doubles as the row state sent to the server.
                OtherStrenghBean strenghBean = buildRequest(currentMode);
                submit(strenghBean);
                return;
            } else {
                // Without a network, the spinner is hidden and execution falls through to clear
                // the flag, so the user can retry.
                hideLoading();
            }
        } else {
            enterEditMode();
            return;
        }
        saving = false;
    }

    /**
     * Returns true if any field differs from the saved values while the fragment is attached.
     */
    @Override
    public boolean isValid() {
        // Every field is compared exactly, so whitespace-only edits count as changes; the
        // attachment check keeps it false after the fragment is detached.
        return (!savedTitle.equals(titleInput.getText().toString())
                || !savedName.equals(nameInput.getText().toString())
                || !savedUrl.equals(urlInput.getText().toString())
                || !savedDescription.equals(descriptionInput.getText().toString())
                || !savedDate.equals(currentDate)
        ) && isAdded();
    }

    /**
     * Called when data has been successfully updated.
     */
    public void onSaved() {
    }

    /**
     * Every keystroke in any field re-runs updateSaveEnabled.
     */
    class FieldWatcher implements TextWatcher {
        public FieldWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reacting during the change is enough because updateSaveEnabled only needs to re-read
            // the fields.
            updateSaveEnabled();
        }
    }

    public boolean validateDate(){
        // An empty date passes; only a picked date is checked.
        if (StringUtils.isNotEmpty(datePicker.getmDataPickerTime())) {
            // The date is rejected when FormatUtils.isNotAfter does not accept it against
            // DateUtils.todayPlusOneDay(); the user gets a long toast and the save stops.
            if(!FormatUtils.isNotAfter(datePicker.getmDataPickerTime(), DateUtils.todayPlusOneDay())){
                Toast.makeText(activity, R.string.date_time_error, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
}
