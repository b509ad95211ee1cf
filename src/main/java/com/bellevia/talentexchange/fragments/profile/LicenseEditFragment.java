/*
 * Edits one license inside a list passed in the arguments and makes no network call of its own.
 * setupData picks the entry at POSITION, and a negative position means a new license. setupState
 * fills the inputs from that entry. saveData or a confirmed removal calls updateLicense, which
 * writes the inputs back into that entry, appends a new one or drops an unsaved one. onDestroyView
 * always reports a result with flag 6 and includes the list only after a save, while textChanged
 * and the date picker's change flag decide whether back asks for confirmation.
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
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.profile.LicensesBean;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;

import java.util.ArrayList;

public class LicenseEditFragment extends AbstractResumeEditFragment {
    private EditText titleInput;
    private EditText numberInput;
    private CustomDatePicker datePicker;
    private TextView titleLabel;
    private Button removeButton;
    /**
     * Set by the first saveData, so a second call does nothing and a new license cannot be
     * appended twice; confirmRemove clears it to let the removal through.
     */
    private boolean saving;
    /**
     * Set by any keystroke in either input and never reset; it feeds isValid.
     */
    private boolean textChanged;
    /**
     * Index in licenses of the edited entry, taken from POSITION; negative for a new license.
     */
    private int position;
    private LicensesBean currentLicense;
    /**
     * Sent as EXTRA_FROM_FLAG in onDestroyView.
     */
    private int resultFlag = 6;
    private ArrayList<LicensesBean> licenses = new ArrayList<LicensesBean>();
    /**
     * onDestroyView adds the list to the result only when this is true, so leaving without saving
     * returns the flag alone.
     */
    private boolean licensesChanged = false;

    @SuppressLint("ValidFragment")
    public LicenseEditFragment(AppCompatActivity hostActivity) {
    }

    public LicenseEditFragment() {
    }

    private void setInputEnabled(boolean isEnabled) {
        // Enabling swaps the read-only label for the editable title and shows the remove button.
        // Disabling leaves the button as it is, and applyMode sets its final visibility right
        // afterwards.
        titleInput.setEnabled(isEnabled);
        datePicker.setEnabled(isEnabled);
        numberInput.setEnabled(isEnabled);
        if(isEnabled) {
			titleLabel.setVisibility(View.GONE);
			titleInput.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.VISIBLE);
            datePicker.setBackgroundResource(R.drawable.picker);
        }else {
            titleLabel.setVisibility(View.VISIBLE);
			titleInput.setVisibility(View.GONE);
            datePicker.setBackgroundResource(R.drawable.edittext_border);
        }
    }

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            confirmRemove();
        }
    };

    private void confirmRemove() {
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item), activity, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // finishMode (3) becomes the row state passed to updateLicense. saving is
                // cleared so saveData does not skip the removal.
                currentMode = finishMode;
                saving = false;
                saveData();
            }
        });
    }

    private boolean confirmLeave() {
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation), getResources().getString(R.string.leave_page), activity, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        return true;
    }

    /**
     * Writes the inputs into currentLicense, which is an element of licenses, so the list itself
     * carries the change. With no current entry, a new one with id 0 is appended; an unsaved entry
     * being removed is taken out by position instead.
     */
    public void updateLicense(int rowState) {
        if (currentLicense == null) {
            currentLicense = new LicensesBean();
            currentLicense.setId(0);
            licenses.add(currentLicense);
        } else {
            // an unsaved license is simply dropped from the list
            if (currentLicense.getId() == 0 && rowState == finishMode) {
                licenses.remove(position);
                return;
            }
        }

        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        currentLicense.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        currentLicense.setName(titleInput.getText().toString().trim());
        currentLicense.setExpiryDate(datePicker.getmDataPickerTime());
        currentLicense.setNumber(numberInput.getText().toString());
        // An entry whose row state is 1 keeps it whatever rowState is passed; any other entry
        // takes the passed mode, such as finishMode on removal.
        if (currentLicense.getRowState() != 1) {
            currentLicense.setRowState(rowState);
        }
    }

    @Override
    public void applyMode(int currentModeSignal) {
        // initialMode shows the read-only label, and every other mode enables editing. The remove
        // check runs second so it overrides setInputEnabled, which leaves the button visible only
        // in confirmMode.
        if (currentModeSignal == initialMode) {
            setInputEnabled(false);
        } else {
            setInputEnabled(true);
        }
        if (currentModeSignal == confirmMode) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_license;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.license_page_status);
    }

    @Override
    public void setupViews() {
        titleInput = (EditText) contentView.findViewById(R.id.et_edit_certification_title);
        titleLabel = (TextView)contentView.findViewById(R.id.tv_edit_certification_title);
        datePicker = (CustomDatePicker) contentView.findViewById(R.id.dp_edit_certificatio_date);
        // Hint shown while no date is set; the callback sends date edits to the save control.
        datePicker.setTvMonthHintText("mm/dd/yyyy");
        datePicker.setOnTimeChangeCallBack(dateChangeCallback);
        numberInput = (EditText) contentView.findViewById(R.id.et_edit_certification_location);
        removeButton = (Button) contentView.findViewById(R.id.edit_profile_remove_position);
        removeButton.setOnClickListener(removeClickListener);
    }

    @Override
    public boolean onBackPress() {
        if (isValid()) {
            confirmLeave();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The result is set whenever the view is destroyed, saved or not; licensesChanged decides
        // whether the list goes with it.
        Bundle args = new Bundle();
        args.putInt("EXTRA_FROM_FLAG", resultFlag);
        if (licensesChanged) {
            args.putParcelableArrayList("EXTRA_LICENSE_BEAN_LIST", licenses);
        }
        setResult(args);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setupListeners() {
        TextWatcher watcher = new InputWatcher();
        titleInput.addTextChangedListener(watcher);
        numberInput.addTextChangedListener(watcher);
    }

    @Override
    public void setupData() {
        Bundle extras = getArguments();
        currentMode = extras.getInt("EXTRA_PAGE_MODE");
        position = extras.getInt("POSITION");
        licenses = extras.getParcelableArrayList("EXTRA_LICENSE_BEAN");
        // A missing list becomes empty so updateLicense can still append a new license.
        if (licenses == null) licenses = new ArrayList<LicensesBean>();
        // Any position of 0 or more must be a valid index into licenses, or get throws
        // IndexOutOfBoundsException.
        if (position > -1) {
            currentLicense = licenses.get(position);
        }
    }

    @Override
    public void setupState() {

        if (currentLicense != null) {
            removeButton.setVisibility(View.INVISIBLE);
            titleInput.setText(StringUtils.trimOrEmpty(currentLicense.getName()));
            titleLabel.setText(StringUtils.trimOrEmpty(currentLicense.getName()));
            // A null expiry date reaches the picker as an empty string.
            datePicker.setmDataPickerTime(currentLicense.getExpiryDate() == null ? ""
                    : currentLicense.getExpiryDate());
            numberInput.setText(currentLicense.getNumber());
        }
    }

    @Override
    public void saveData() {
        // canSave always returns true, so only the saving flag gates this.
        if (!saving && canSave()) {
            saving = true;
            licensesChanged = true;
            updateLicense(currentMode);
            closePage();
        }
    }

    @Override
    public boolean isValid() {
        // Dirty when either input was typed in, or when the date picker reports a change while the
        // fragment is still attached.
        return textChanged || (datePicker.isTimeChanged() && isAdded());
    }

    public boolean canSave() {
        return true;
    }

    class InputWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveEnabled();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            updateSaveEnabled();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only this callback sets the flag; the other two just refresh the save control.
            textChanged = true;
            updateSaveEnabled();
        }
    }

    CustomDatePicker.OnTimeChangeCallBack dateChangeCallback = new CustomDatePicker.OnTimeChangeCallBack() {
        public boolean OnTimeChange(int year, int month, int day) {
            updateSaveEnabled();
            return false;
        }
    };
}
