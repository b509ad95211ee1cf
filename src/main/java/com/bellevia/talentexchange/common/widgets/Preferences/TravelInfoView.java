/*
 * Wraps a single inflated text field that shows and edits a free-text travel preference held in a
 * preference bean. setData keeps the saved value and fills the field. setEditMode sets whether the
 * field is enabled and how it is drawn. Both then re-run the visibility check, so the field is
 * hidden only when it is not in edit mode and the saved value is empty. getData writes the trimmed
 * text back into the bean, and isModified compares that trimmed text with the last value passed to
 * setData.
 */
package com.bellevia.talentexchange.common.widgets.Preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class TravelInfoView extends LinearLayout {

    private static final String TAG = "TravelInfoView";
    private final Context mContext;
    private EditText mtravelInfo;
    /**
     * Last value taken from the bean in setData; isModified and showOrHideView compare against it,
     * and it stays null until setData runs.
     */
    private String travelPreferenceComment;
    private boolean mIsEdit;

    public TravelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_preference_travel_info_view, this);
        mtravelInfo = (EditText) view.findViewById(R.id.travel_info);
    }

    /**
     * In edit mode the field gets a light gray bordered background; when read-only it gets plain
     * white so it reads as a label.
     */
    private void initTravelInfoView() {
        mtravelInfo.setEnabled(mIsEdit);

        if (mIsEdit) {
            Drawable drawable = getResources().getDrawable(R.drawable.lightgray_border_bg);
            mtravelInfo.setBackground(drawable);
        } else {
            mtravelInfo.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void showOrHideView() {
        // Example: read-only with a saved value of "" hides the field, while edit mode keeps it
        // visible even when empty so there is somewhere to type.
        if(mIsEdit || !TextUtils.isEmpty(travelPreferenceComment)){
            mtravelInfo.setVisibility(View.VISIBLE);
        }else{
            mtravelInfo.setVisibility(View.GONE);
        }
    }

    public void getData(NewPrefencesBean preferences) {
        if (preferences == null) {
            return;
        }

        // The text is trimmed before it is stored, so "  Paris " is saved as "Paris"; a null text
        // becomes "".
        String travelInfo = StringUtils.nullToEmpty(mtravelInfo.getText()).trim();
        try {
            preferences.setTravelInfo(travelInfo);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, "" + "getData:" + e);
        }
    }

    public boolean isModified() {
        // Both sides are null-safe and trimmed, so a null saved value against an empty field, or
        // "a" against "a ", counts as unchanged.
        return !StringUtils.nullToEmpty(mtravelInfo.getText()).trim().equals(StringUtils.nullToEmpty(travelPreferenceComment).trim());
    }

    public void setData(NewPrefencesBean preferences) {
        if (preferences == null) {
            return;
        }

        travelPreferenceComment = preferences.getTravelInfo();
        // An empty saved value clears whatever text the field already holds.
        if(!TextUtils.isEmpty(travelPreferenceComment)) {
            mtravelInfo.setText(travelPreferenceComment);
        } else {
            mtravelInfo.setText("");
        }
        showOrHideView();
    }

    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        initTravelInfoView();
        showOrHideView();
    }

}
