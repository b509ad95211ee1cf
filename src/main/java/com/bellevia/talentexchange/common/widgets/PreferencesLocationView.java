/*
 * Lets the user answer a Yes/No work authorization question and, when the answer is Yes, pick a
 * location shown as "City, State" text. setData loads the contact record and keeps it as the
 * baseline for isModified, setAuthorized selects the stored answer, and getData writes city, state
 * and answer back into a given record. refreshView picks which sections are visible from the edit
 * mode and spinner position, then setVerificationState tints unanswered sections orange. Tapping
 * the location text only asks the registered callback to start a search; the chosen text comes
 * back through setLocation.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferencesLocationView extends LinearLayout {

    private static final String TAG = "PreferencesLocationView";

    /**
     * Spinner positions: 0 is the no-answer entry ahead of the list, 1 is Yes and 2 is No,
     * matching the order in which initAuthorizedSpinner adds the options.
     */
    private static final int AUTHORIZED_DEFAULT = 0;
    private static final int AUTHORIZED = 1;
    private static final int NOT_AUTHORIZE = 2;
    public static final String COUNTRY_US = "198";
    public static final String COUNTRY_NOT_US = "100";

    private TextView mLocationView;
    private TextView mAuthorizedFailedView;

    private Spinner mAuthorizedSpinnerView;
    private TextView mLocationEditView;
    private LinearLayout mEditAuthorizedLayout;
    private LinearLayout mEditLayout;
    private Drawable mDefaultEditBG;
    private Drawable mDefaultAuthorizedBG;

    /**
     * Last answer set by setAuthorized or read by getData or isAuthorize; isModified compares it
     * with the current spinner position.
     */
    private int mAuthorizeState = AUTHORIZED_DEFAULT;

    private Context mContext;

    private boolean mIsEdit;

    private StartSearchLocationCallback mStartSearchLocationCallback;

    public PreferencesLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_preferences_location, this);
        mEditLayout = (LinearLayout)mainLayout.findViewById(R.id.location_edit_location_layout);
        mEditAuthorizedLayout = (LinearLayout)mainLayout.findViewById(R.id.location_edit_authorized_layout);

        mLocationView = (TextView)mainLayout.findViewById(R.id.location_state);
        mAuthorizedFailedView = (TextView)mainLayout.findViewById(R.id.location_authorized_failed);

        mLocationEditView = (TextView)mainLayout.findViewById(R.id.location_edit);
        mAuthorizedSpinnerView = (Spinner)mainLayout.findViewById(R.id.location_authorized_spinner);
        mLocationEditView.setClickable(true);
        mLocationEditView.setOnClickListener(mOnClickListener);

        initAuthorizedSpinner();

        // Backgrounds from the inflated layout, captured so setVerificationState can restore them
        // after tinting.
        mDefaultEditBG = mEditLayout.getBackground();
        mDefaultAuthorizedBG = mEditAuthorizedLayout.getBackground();
    }

    /**
     * Fills the work authorization spinner with the Yes/No options
     * **/
    private void initAuthorizedSpinner() {
        List<String> selectList = new ArrayList<>();
        selectList.add("Yes");
        selectList.add("No");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_text_item, selectList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAuthorizedSpinnerView.setAdapter(new HeaderSpinnerAdapter(spinnerArrayAdapter, R.layout.simple_spinner_text_item, mContext));
        // Starts on position 0 until setAuthorized selects a stored answer.
        mAuthorizedSpinnerView.setSelection(mAuthorizeState);
        mAuthorizedSpinnerView.setOnItemSelectedListener(mItemClickListener);
    }

    private void refreshView() {
        if (mIsEdit) {
            mEditAuthorizedLayout.setVisibility(VISIBLE);
            // With no answer, both the location editor and the failure note stay hidden; Yes shows
            // the editor, and No shows the failure note instead.
            if (mAuthorizedSpinnerView.getSelectedItemPosition() == AUTHORIZED_DEFAULT) {
                mAuthorizedFailedView.setVisibility(GONE);
                mEditLayout.setVisibility(GONE);
            } else if (mAuthorizedSpinnerView.getSelectedItemPosition() == AUTHORIZED) {
                mEditLayout.setVisibility(VISIBLE);
                mAuthorizedFailedView.setVisibility(GONE);
                mLocationEditView.setOnClickListener(mOnClickListener);
            } else {
                mAuthorizedFailedView.setVisibility(VISIBLE);
                mEditLayout.setVisibility(GONE);
            }
            mLocationView.setVisibility(GONE);
        } else {
            mAuthorizedFailedView.setVisibility(GONE);
            mEditAuthorizedLayout.setVisibility(GONE);
            mEditLayout.setVisibility(GONE);
            mLocationView.setVisibility(VISIBLE);
        }

        setVerificationState();
    }

    /**
     * Highlights the authorization and location layouts while they are not filled in
     * **/
    private void setVerificationState() {
        // A position below 1 means no Yes/No answer has been chosen yet.
        if (mIsEdit && mAuthorizedSpinnerView.getSelectedItemPosition() < 1) {
            setViewVerificationFailedState(mEditAuthorizedLayout);
        } else {
            mEditAuthorizedLayout.setBackground(mDefaultAuthorizedBG);
        }

        if (mIsEdit && TextUtils.isEmpty(mLocationEditView.getText())) {
            setViewVerificationFailedState(mEditLayout);
        } else {
            mEditLayout.setBackground(mDefaultEditBG);
        }
    }

    private void setViewVerificationFailedState(View view) {
        // The color is set first so getBackground returns the new color drawable; an alpha of 20
        // out of 255 turns it into a faint tint.
        view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.orange));
        view.getBackground().setAlpha(20);
    }

    /**
     * Expects the "City, State" form built by setData: text before the first comma becomes the
     * city and the next part, trimmed, becomes the state. Empty text leaves city and state
     * untouched, and a null record returns before the answer is read.
     */
    public void getData(ContactInfoBean contactInfoBean) {
        String city = mLocationEditView.getText().toString();
        if (null == contactInfoBean) {
            return;
        }else {
            if (!TextUtils.isEmpty(city)) {
                String[] cityString = city.split(",");
                contactInfoBean.setCity(cityString[0]);
                contactInfoBean.setStateName(cityString[1].trim());
            }

        }

        // A Boolean object so that "no answer" can be stored as null rather than false.
        Boolean authorized;
        mAuthorizeState = mAuthorizedSpinnerView.getSelectedItemPosition();
        switch (mAuthorizeState) {
            case AUTHORIZED:
                authorized = true;
                LogUtils.logError(TAG, "getData ContactAndAvailability authorized is true");
                break;
            case NOT_AUTHORIZE:
                authorized = false;
                LogUtils.logError(TAG, "getData ContactAndAvailability authorized is false");
                break;
            case AUTHORIZED_DEFAULT:
            default:
                authorized = null;
                LogUtils.logError(TAG, "getData ContactAndAvailability authorized is null");
                break;
        }
        contactInfoBean.setUSWorkAuthorize(authorized);
    }

    /**
     * Only an explicit No returns false; no answer counts as authorized. It also updates
     * mAuthorizeState, which moves the baseline isModified compares against.
     */
    public boolean isAuthorize() {
        boolean isAuthorize;
        mAuthorizeState = mAuthorizedSpinnerView.getSelectedItemPosition();
        if (mAuthorizeState == NOT_AUTHORIZE) {
            isAuthorize = false;
            LogUtils.logError(TAG, "isAuthorize ContactAndAvailability authorized is false");
        } else {
            isAuthorize = true;
            LogUtils.logError(TAG, "isAuthorize ContactAndAvailability authorized is true");
        }
        return isAuthorize;
    }

    /**
     * Reports modified when the answer differs from mAuthorizeState, when setData has not run, or
     * when the city part of the text differs from the loaded city. Example: text "Austin, TX"
     * against city "Austin" is unchanged, and empty text against an empty city is also unchanged.
     */
    public boolean isModified() {
        String location = mLocationEditView.getText().toString();
        String [] cityStrings = location.split(",");
        if ((mAuthorizeState == mAuthorizedSpinnerView.getSelectedItemPosition()) && (null != mContactInfoBean)) {
            if (cityStrings[0].equals(mContactInfoBean.getCity())) {
                return false;
            } else if (TextUtils.isEmpty(location) && TextUtils.isEmpty(mContactInfoBean.getCity())) {
                return false;
            } else {
                return true;
            }
        }else {
            return true;
        }
    }

    public void setAuthorized(Boolean authorized) {
        // Null maps to position 0, true to 1 and false to 2.
        if (authorized == null) {
            mAuthorizeState = AUTHORIZED_DEFAULT;
            LogUtils.logError(TAG, "setAuthorized ContactAndAvailability authorized is null");
        } else {
            if (authorized) {
                mAuthorizeState = AUTHORIZED;
                LogUtils.logError(TAG, "setAuthorized ContactAndAvailability authorized is true");
            } else {
                mAuthorizeState = NOT_AUTHORIZE;
                LogUtils.logError(TAG,"setAuthorized ContactAndAvailability authorized is false");
            }
        }
        mAuthorizedSpinnerView.setSelection(mAuthorizeState);
    }

    /**
     * Record from the last setData, used by isModified as the baseline.
     */
    ContactInfoBean mContactInfoBean;

    public void setData(ContactInfoBean serverData) {
        mContactInfoBean = serverData;
        String location = "";
        // Example: city "Austin" with state "TX" gives "Austin, TX"; a blank state gives "Austin,
        // ", which still carries the comma that getData splits on.
        if (TextUtils.isEmpty(serverData.getCity())) {
            location = "";
        } else {
            String state = StringUtils.trimToNull(serverData.getStateName());
            location = StringUtils.trimToNull(serverData.getCity()) + ", " + (state == null ? "" : state);
        }

        mLocationEditView.setText(location);
        mLocationView.setText(location);
        refreshView();
    }

    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        // Outside edit mode the whole widget is hidden and refreshView is not run.
        if (isEdit) {
            setVisibility(VISIBLE);
            refreshView();
        } else {
            setVisibility(GONE);
        }
    }

    public void setLocation(String location) {
        mLocationEditView.setText(location);
        mLocationView.setText(location);
        // Only the tint is refreshed here; section visibility stays as refreshView last set it.
        setVerificationState();
    }

    public void setStartFragmentCallback(StartSearchLocationCallback callback) {
        mStartSearchLocationCallback = callback;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reacts only to the location text; without a registered callback the tap does
            // nothing.
            if (view.getId() == R.id.location_edit && null != mStartSearchLocationCallback) {
                mStartSearchLocationCallback.startSearchLocation();
            }
        }
    };

    private AdapterView.OnItemSelectedListener mItemClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Any new answer re-runs the visibility and tint logic.
            refreshView();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Posted to the view's handler, so the tint is updated on a later pass of the UI
            // message queue rather than inside the spinner callback.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    setVerificationState();
                }
            });
        }
    };

    /**
     * Callback used to start the location search
     */
    public interface StartSearchLocationCallback {
        void startSearchLocation();
    }
}
