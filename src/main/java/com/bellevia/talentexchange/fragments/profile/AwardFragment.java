/*
 * Edits one award entry of a resume profile: a title, an issuer and a single date. setupData reads
 * the page mode and an optional existing award from the arguments, then calls setupState itself to
 * fill the form and applyMode to lock or unlock it. Text and date listeners refresh the save
 * action, and isValid compares the form with the loaded values to decide whether back needs a
 * confirmation. saveData checks the date and sends a one-award OtherStrenghBean through
 * submitAward, with busy blocking a second submit until a reply; removal sends the same request
 * with finishMode as the row state. A successful save keeps the returned awards list for
 * onDestroyView to hand back through setResult.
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
import com.bellevia.talentexchange.common.models.profile.AwardsBean;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardFragment extends AbstractResumeEditFragment {

    private EditText titleField;
    private EditText issuerField;
    private CustomDatePicker datePicker;
    private Button removeButton;
    /**
     * True while a request is in flight; saveData sends nothing while it is set.
     */
    private boolean busy;
    /**
     * Lets the network callbacks check isAdded on this instance.
     */
    private AwardFragment self;

    /**
     * Award passed in through the arguments, or null for a new one, which sends id 0.
     */
    private AwardsBean awardBean;
    private String originalTitle = "";
    private String originalIssuer = "";
    private String originalDate = "";
    /**
     * Date last picked, kept by the picker callback; buildRequest sends this value rather than
     * reading the picker.
     */
    private String currentDate = "";
    private boolean saved;
    /**
     * The returned awards list. It is replaced on success and put into the result only when saved
     * is true.
     */
    private ArrayList<AwardsBean> awards = new ArrayList<>();

    public AwardFragment() {
        super();
        this.self = this;
    }

    @SuppressLint("ValidFragment")
    public AwardFragment(AppCompatActivity activity) {
        this.self = this;
    }

    private void clearFieldFocus() {
        titleField.clearFocus();
        issuerField.clearFocus();
    }

    /**
     * Asks for confirmation, and on confirm submits the current award for removal.
     */
    private void confirmRemove() {
        String title = "";
        String warning = getResources().getString(R.string.remove_profile_item);
        DialogUtils.showConfirmDialog(title, warning, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishMode (3) is sent as the row state. Clearing busy first makes saveData
                // submit even while an earlier request is still marked in flight.
                int previousMode = currentMode;
                currentMode = finishMode;
                busy = false;
                saveData();
                // Restoring the previous mode does not change the request, because buildRequest
                // has already read currentMode inside saveData. The page then stays in its earlier
                // mode whatever the reply.
                currentMode = previousMode;
            }
        });
    }

    /**
     * Builds a one-award request with the title and issuer trimmed and the date taken from
     * currentDate. getUserId2 is parsed as an int twice, so a non-numeric id throws
     * NumberFormatException.
     */
    public OtherStrenghBean buildRequest(int rowState) {
        AwardsBean bean = new AwardsBean();
        bean.setId(awardBean == null ? 0 : awardBean.getId());
        bean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        bean.setNameOrTitle(titleField.getText().toString().trim());
        bean.setIssuer(issuerField.getText().toString().trim());
        bean.setDate(currentDate);
        bean.setRowState(rowState);
        ArrayList<AwardsBean> beans = new ArrayList<>();
        beans.add(bean);

        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        otherStrenghBean.setAwards(beans);
        return otherStrenghBean;
    }

    /**
     * Serializes the request with Gson into a JSONObject and posts it to the same OtherStrengths
     * endpoint used for saving and removing.
     */
    public void submitAward(OtherStrenghBean otherStrenghBean) {
        final Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(otherStrenghBean));
        } catch (JSONException e) {
            LogUtils.logException("", e);
        }

        ApiClient.post(this.activity, ApiConfig.BASE_URL + "api/contractor/OtherStrengths", jsonObject, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A reply that arrives after detach is ignored, so busy stays set.
                if (self.isAdded()) {
                    busy = false;
                    OtherStrenghBean otherStrenghBean1 = gson.fromJson(response, OtherStrenghBean.class);
                    if (otherStrenghBean1.isResponseSuccess()) {

                        onDataSaved();
                        closePage();
                        Toast.makeText(activity, activity.getResources().getString(R.string.award_service_success), Toast.LENGTH_SHORT).show();
                        awards = otherStrenghBean1.getAwards();
                        saved = true;
                    } else {
                        // A rejected save only shows a toast. The mode and form are left
                        // unchanged, as they are on a network error.
                        Toast.makeText(activity, activity.getResources().getString(R.string.award_service_failure), Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (self.isAdded()) {
                    busy = false;
                    hideLoading();
                }
            }
        });
    }

    /**
     * The remove button shown here is overridden by applyMode right after, so only confirmMode
     * keeps it visible.
     */
    public void setFormEnabled(boolean enabled) {
        datePicker.setEnabled(enabled);
        titleField.setEnabled(enabled);
        issuerField.setEnabled(enabled);
        int backgroundId;
        if (enabled) {
            titleField.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            backgroundId = R.drawable.picker;
        } else {
            backgroundId = R.drawable.edittext_border;
        }

        // Only the picker's background follows the flag; the text fields keep theirs.
        datePicker.setBackgroundResource(backgroundId);
        clearFieldFocus();
    }

    @Override
    public void applyMode(int mode) {
        if (mode == initialMode) {
            setFormEnabled(false);
        } else {
            setFormEnabled(true);
        }
        removeButton.setVisibility(mode == confirmMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_awards;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.award_page_status);
    }

    @Override
    public void setupViews() {
        titleField = (EditText) contentView.findViewById(R.id.et_title);
        issuerField = (EditText) contentView.findViewById(R.id.et_url);
        datePicker = (CustomDatePicker) contentView.findViewById(R.id.dp_edit_date);
        datePicker.setTvMonthHintText("mm/dd/yyyy");
        datePicker.setOnTimeChangeCallBack(timeChangeListener);
        removeButton = (Button) contentView.findViewById(R.id.edit_exp_remove_school);
        removeButton.setOnClickListener(removeClickListener);
    }

    @Override
    public boolean onBackPress() {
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
        if (saved) {
            bundle.putInt("EXTRA_FROM_FLAG", 4);
            bundle.putParcelableArrayList("EXTRA_AWARD_BEAN_LIST", awards);
        }
        setResult(bundle);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        AwardTextWatcher awardTextWatcher = new AwardTextWatcher();
        issuerField.addTextChangedListener(awardTextWatcher);
        titleField.addTextChangedListener(awardTextWatcher);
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
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        awardBean = bundle.getParcelable("EXTRA_AWARD_BEAN");
        setupState();
        applyMode(currentMode);
    }

    @Override
    public void setupState() {
        if (awardBean != null) {
            originalTitle = StringUtils.nullToEmpty(awardBean.getNameOrTitle());
            originalIssuer = StringUtils.nullToEmpty(awardBean.getIssuer());
            titleField.setText(originalTitle);
            issuerField.setText(originalIssuer);
            originalDate = StringUtils.nullToEmpty(awardBean.getDate());
            currentDate = originalDate;
            datePicker.setmDataPickerTime(currentDate);

        }
        // A null awards list is replaced with an empty one.
        if (awards == null) {
            awards = new ArrayList<>();
        }
    }

    @Override
    public void saveData() {
        // A call while a request is pending sends nothing.
        if (busy) {
            enterEditMode();
            return;
        }

        // Removing an entry skips the date check.
        if (currentMode != finishMode && !validateDate()) {
            return;
        }
        // busy is set before the network check and cleared again when there is no connection, so a
        // later save can still run.
        busy = true;
        showLoading();
        if (InputValidator.checkNetwork(activity)) {
            // currentMode is sent as the row state.
            submitAward(buildRequest(currentMode));
        } else {
            hideLoading();
            busy = false;
        }
    }

    @Override
    public boolean isValid() {
        // The text is compared untrimmed, so adding only spaces counts as a change even though
        // buildRequest trims it.
        return isAdded() && (!originalTitle.equals(titleField.getText().toString())
                || !originalIssuer.equals(issuerField.getText().toString())
                || !originalDate.equals(currentDate));
    }

    /**
     * An empty date (null while the picker is untouched) passes. A set date must be before the
     * current date, or a toast is shown and false is returned. Removal never reaches this check.
     */
    public boolean validateDate() {
        if (!StringUtils.isEmptyString(datePicker.getmDataPickerTime())
                && !FormatUtils.isBefore(datePicker.getmDataPickerTime(), DateUtils.currentDateString())) {
            Toast.makeText(activity, R.string.date_time_error, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    CustomDatePicker.OnTimeChangeCallBack timeChangeListener = new CustomDatePicker.OnTimeChangeCallBack() {
        public boolean OnTimeChange(int year, int monthOfYear, int dayOfMonth) {
            updateSaveEnabled();
            return false;
        }
    };

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmRemove();
        }

    };

    public void onDataSaved() {

    }

    /**
     * Only onTextChanged refreshes the save action; the other two callbacks do nothing.
     */
    class AwardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit updates the save action.
            updateSaveEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
