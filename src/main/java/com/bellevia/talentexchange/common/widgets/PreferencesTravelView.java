/*
 * Shows a spinner of travel percentage options loaded from a preferences record and, outside edit
 * mode, a line of text with the chosen option instead. setData stores the option list and the
 * saved id, builds the spinner and refreshes visibility. getData writes the chosen option's id
 * back, and isModified compares that choice with the saved id. Spinner position 0 stands for no
 * choice, so list index i sits at position i + 1 throughout.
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
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean.TravelPercentages;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferencesTravelView extends LinearLayout {
    private static final String TAG = "PreferencesTravelView";

    private Spinner mSpinnerView;

    private boolean mIsEdit;
    private TextView mStateView;

    /**
     * Saved id from the last setData; it is the baseline for isModified and the choice initSpinner
     * preselects.
     */
    private int mTravelPercentageId;
    private ArrayList<TravelPercentages> mTravelPercentages = new ArrayList<>();

    private LinearLayout mLayout;

    private final Context mContext;

    public PreferencesTravelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LinearLayout mainLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.widget_preferences_travel, this);
        mSpinnerView = (Spinner)mainLayout.findViewById(R.id.travel_spinner);
        mLayout = (LinearLayout)mainLayout.findViewById(R.id.travel_layout);
        mStateView = (TextView) mainLayout.findViewById(R.id.view_travel_preferences);
    }

    private void initSpinner() {
        List<String> selectList = new ArrayList<>();
        int position = 0;
        for(TravelPercentages temp : mTravelPercentages) {
            selectList.add(temp.getValue());
            // Example: options with ids 5, 7 and 9 and a saved id of 7 give index 1, so position 2
            // is selected; with no match, position stays 0.
            if (mTravelPercentageId == temp.getId()) {
                position = mTravelPercentages.indexOf(temp) + 1;
            }
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_text_item, selectList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerView.setAdapter(new HeaderSpinnerAdapter(spinnerArrayAdapter, R.layout.simple_spinner_text_item, mContext));
        mSpinnerView.setSelection(position);
    }

    private void refreshView() {
        if (mIsEdit) {
            mLayout.setVisibility(VISIBLE);
        } else {
            mLayout.setVisibility(GONE);
            // With no options there is nothing to show, so the read-only text keeps its previous
            // visibility.
            if (null == mTravelPercentages || mTravelPercentages.isEmpty()) return;

            int position = mSpinnerView.getSelectedItemPosition();
            // Position 2 shows the label at list index 1; position 0 falls through and hides the
            // text.
            if (position > 0) {
                try {
                    mStateView.setText(mTravelPercentages.get(position - 1).getValue());
                    mStateView.setVisibility(VISIBLE);
                    return;
                } catch (IndexOutOfBoundsException ex) {
                    LogUtils.logError(TAG,"setEditMode:" + mIsEdit + ex);
                    return;
                }
            }
        }
        // Reached in edit mode or when nothing is chosen.
        mStateView.setVisibility(GONE);
    }

    public void getData(NewPrefencesBean newPrefencesBean) {
        if (null == newPrefencesBean) return;

        int position = mSpinnerView.getSelectedItemPosition();
        // With no choice, the record's existing id is left as it is.
        if (position < 1) return;

        try {
            newPrefencesBean.setTravelPercentageId(mTravelPercentages.get(position - 1).getId());
        } catch (IndexOutOfBoundsException ex) {
            LogUtils.logError(TAG, "getData:" + ex);
        }
    }

    public boolean isModified() {
        int position = mSpinnerView.getSelectedItemPosition();
        boolean isModified = true;
        try {
            // With a choice, the selected option's id is compared with the saved id, and a match
            // returns false.
            if ((position > 0 || (null != mTravelPercentages && mTravelPercentages.isEmpty()))
                    && mTravelPercentageId != mTravelPercentages.get(position - 1).getId()) {
                return isModified;
            }
            isModified = false;
        } catch(IndexOutOfBoundsException ex){
            LogUtils.logError(TAG,"isModified:" + ex);
        }
        return isModified;
    }

    public void setData(NewPrefencesBean newPrefencesBean) {
        if (null == newPrefencesBean) return;

        mTravelPercentages = newPrefencesBean.getTravelPercentages();
        mTravelPercentageId = newPrefencesBean.getTravelPercentageId();

        initSpinner();
        refreshView();
    }

    public void setEditMode(boolean editMode) {
        mIsEdit = editMode;
        refreshView();
    }
}
