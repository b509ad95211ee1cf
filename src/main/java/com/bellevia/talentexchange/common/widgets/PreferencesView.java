/*
 * Groups several preference sub-views in one layout and routes each load, save, edit-mode change
 * and change check to them by topic: contact data, finances (average and work hours) and work
 * location (travel and travel info). Callers pass a record to the set methods to fill the
 * sub-views, and the same kind of record to the get methods to collect edits; every set and get
 * method ignores a null record. isModified and the per-topic checks combine sub-view results with
 * short-circuit OR, so checking stops at the first changed sub-view.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.widgets.Preferences.TravelInfoView;

public class PreferencesView extends LinearLayout {
    private final Context mContext;
    private PreferencesContractView mContractView;
    private PreferencesAverageView mAverageView;
    private PreferencesWorkHourView mWorkHourView;
    private PreferencesTravelView mTravelView;
    private TravelInfoView mTravelInfoView;

    public PreferencesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout mainLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.widget_preferences_view, this);
        // Init all PreferencesView
        mContractView = (PreferencesContractView)mainLayout.findViewById(R.id.preferences_contract);
        mAverageView = (PreferencesAverageView)mainLayout.findViewById(R.id.preferences_average);
        mWorkHourView = (PreferencesWorkHourView)mainLayout.findViewById(R.id.preferences_work_hour);
        mTravelView = (PreferencesTravelView)mainLayout.findViewById(R.id.preferences_travel);
        mTravelInfoView = (TravelInfoView)mainLayout.findViewById(R.id.travel_info_view);
    }

    public void getContractData(ContactInfoBean contactInfoBean) {
        if (null == contactInfoBean) return;

        mContractView.getData(contactInfoBean);
    }

    public void getFinancesData(NewPrefencesBean newPrefencesBean) {
        if (null == newPrefencesBean) return;

        mAverageView.getData(newPrefencesBean);
        mWorkHourView.getData(newPrefencesBean);
    }

    public void getWorkLocationData(NewPrefencesBean newPrefencesBean) {
        if (null == newPrefencesBean) return;

        mTravelView.getData(newPrefencesBean);
        mTravelInfoView.getData(newPrefencesBean);
    }

    public void hideInputMethod() {
        // Uses this view's window token; HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
        // with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isContractModified() {
        return mContractView.isModified();
    }

    public boolean isFinancesDataModified() {
        // Stops at the first true, so the work hour view is not asked when the average view
        // already reports a change.
        return mAverageView.isModified() || mWorkHourView.isModified();
    }

    public boolean isModified() {
        return (mContractView.isModified()
        || mAverageView.isModified() || mWorkHourView.isModified()
        || mTravelView.isModified()
        || mTravelInfoView.isModified());
    }

    /**
     * Only the average view's rate range is checked.
     */
    public boolean isRateRangeValid() {
        return mAverageView.isRateRangeValid();
    }

    public boolean isWorkLocationModified() {
        return mTravelView.isModified() || mTravelInfoView.isModified();
    }

    public void setContactData(ContactInfoBean contractData) {
        if (null == contractData) return;

        mContractView.setData(contractData);
    }

    public void setEditMode(boolean editMode, boolean physicalDevice) {
        // The physicalDevice flag is passed only to the average view.
        mContractView.setEditMode(editMode);
        mAverageView.setEditMode(editMode, physicalDevice);
        mWorkHourView.setEditMode(editMode);
        mTravelView.setEditMode(editMode);
        mTravelInfoView.setEditMode(editMode);
    }

    public void setFinancesData(NewPrefencesBean newPrefencesBean) {
        if (null == newPrefencesBean) return;

        // The average and work hour views read from the same record, as do the travel and travel
        // info views below.
        mAverageView.setData(newPrefencesBean);
        mWorkHourView.setData(newPrefencesBean);
    }

    public void setWorkLocationData(NewPrefencesBean newPrefencesBean) {
        if (null == newPrefencesBean) return;

        mTravelView.setData(newPrefencesBean);
        mTravelInfoView.setData(newPrefencesBean);
    }
}
