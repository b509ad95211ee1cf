/*
 * Shows and edits an overtime preference on a profile screen. setData takes the option list, the
 * saved option id and its display text from a NewPrefencesBean. It fills the spinner with the
 * saved option preselected, then refreshView shows either the title, description and spinner (edit
 * mode) or a single read-only label. Spinner positions run one past list indices, and position 0
 * means nothing chosen. getData writes the chosen option back into a bean, and isModified compares
 * the choice against the saved id; both read the option list that setData stores, so setData must
 * run first.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class PreferencesWorkHourView extends LinearLayout {
    private static final String TAG = "PreferencesWorkHourView";

    private final Context mContext;

    private TextView mTitleView;

    private TextView mDescriptionView;

    private Spinner mSpinnerView;

    private TextView mStateView;

    private ArrayList<NewPrefencesBean.OvertimePreferences> mOvertimePreferences;

    private boolean mIsEdit;

    /**
     * Id of the saved option as loaded by setData; initSpinner preselects it and isModified
     * compares against it.
     */
    private int mServerOvertimePreferenceID;

    /**
     * refreshView and getData use this as the lowest spinner position holding a real option, since
     * position 0 means no choice.
     */
    private final int I_AM_OK_WITH_OVERTIME = 1;
    private final int I_PREFER_NOT_TO_WORK_OVERTIME = 2;
    private String overTimeDisplayString;

    public PreferencesWorkHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View view = inflater.inflate(R.layout.widget_preferences_work_hour, this);

        mDescriptionView = (TextView) view.findViewById(R.id.work_hour_description);
        mTitleView = (TextView) view.findViewById(R.id.work_hour_title);
        mSpinnerView = (Spinner) view.findViewById(R.id.work_hour_spinner);
        mStateView = (TextView) view.findViewById(R.id.work_hour_state);
    }

    private void initSpinner() {
        // set data
        ArrayList<String> dataSet = new ArrayList<>();
        // Stays 0 (no choice) when no option matches the saved id. Example: option ids [5, 9] with
        // saved id 9 match at list index 1, so spinner position 2 is selected.
        int selectedPosition = 0;
        for (NewPrefencesBean.OvertimePreferences overtimePreference : mOvertimePreferences) {
            dataSet.add(overtimePreference.getValue());
            if (mServerOvertimePreferenceID == overtimePreference.getId()) {
                selectedPosition = mOvertimePreferences.indexOf(overtimePreference)+1;
            }
        }
        ArrayAdapter<String> mWorkHourAdapter
                = new ArrayAdapter<>(mContext, R.layout.simple_spinner_text_item, dataSet);
            mWorkHourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Spinner positions run one past list indices, matching the +1 above and the -1 used
            // in getData.
            HeaderSpinnerAdapter spinnerAdapter = new HeaderSpinnerAdapter(mWorkHourAdapter, R.layout.simple_spinner_text_item, mContext);
            mSpinnerView.setAdapter(spinnerAdapter);
        mSpinnerView.setSelection(selectedPosition);
    }

    private void refreshView() {
        if (mIsEdit) {
            mDescriptionView.setVisibility(VISIBLE);
            mTitleView.setVisibility(VISIBLE);
            mSpinnerView.setVisibility(VISIBLE);

                mStateView.setVisibility(GONE);

        } else {
            mDescriptionView.setVisibility(GONE);
            mTitleView.setVisibility(GONE);
            mSpinnerView.setVisibility(GONE);
            // In view mode the label shows only for a non-empty list with a real option selected,
            // and its text is the saved display string from setData, not the selected spinner
            // item's text.
            if(mOvertimePreferences != null && !mOvertimePreferences.isEmpty()) {
                if(mSpinnerView.getSelectedItemPosition() >= I_AM_OK_WITH_OVERTIME) {
                    mStateView.setVisibility(VISIBLE);
                    mStateView.setText(overTimeDisplayString);
                } else {
                    mStateView.setVisibility(GONE);
                }
            } else {
                mStateView.setVisibility(GONE);
            }
        }
    }


    public void getData(NewPrefencesBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // Position 0 leaves the bean unchanged; position 2, for example, writes the id and trimmed
        // value of list entry 1.
        int selectedPosition = mSpinnerView.getSelectedItemPosition();
        if (selectedPosition < I_AM_OK_WITH_OVERTIME) {
            return;
        }

        try {
            dataBean.setOvertimePreferenceID(mOvertimePreferences.get(selectedPosition - 1).getId());
            dataBean.setOvertimePreferenceDisplay(StringUtils.nullToEmpty(mOvertimePreferences.get(selectedPosition - 1).getValue()).trim());
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, "getData:" + e);
        }
    }

    public boolean isModified() {
        // Starts true, so an IndexOutOfBoundsException thrown by the lookup still reports a
        // change; with position 0 and a non-empty list the condition fails and the result is
        // false.
        boolean isDataModified = true;
        int selectedPosition = mSpinnerView.getSelectedItemPosition();
        try {
            if ((selectedPosition > 0 || (mOvertimePreferences != null && mOvertimePreferences.isEmpty()))
                    && mServerOvertimePreferenceID != mOvertimePreferences.get(selectedPosition - 1).getId()) {
                return isDataModified;
            }
            isDataModified = false;
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, "isModified:" + e);
        }
        return isDataModified;
    }

    public void setData(NewPrefencesBean dataBean) {
        if (dataBean == null) {
            return;
        }
        mOvertimePreferences = dataBean.getOvertimePreferences();
        mServerOvertimePreferenceID = dataBean.getOvertimePreferenceID();
        overTimeDisplayString = dataBean.getOvertimePreferenceDisplay();
        // The spinner is rebuilt before refreshView, because refreshView reads the selected
        // position that initSpinner sets.
        initSpinner();
        refreshView();

    }

    public void setEditMode(boolean isEdit) {
        // Can be called before setData; with no options loaded yet, the read-only label stays
        // hidden.
        mIsEdit = isEdit;
        refreshView();
    }
}
