/*
 * Shows and edits a preferred hourly bill rate, either as one average value or as a min–max range,
 * and switches between an editable form and a read-only summary. setData copies the rates from a
 * NewPrefencesBean and fills both the form fields and the summary text. setEditMode then picks
 * which of the two is visible. The range checkbox switches the form layout while the user edits.
 * isModified compares the field text with the loaded values, and getData writes back only the
 * range flag.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.utils.Utility;

public class PreferencesAverageView extends RelativeLayout {
    private LinearLayout mRateLayout;
    private LinearLayout mAverageBillLayout;
    private LinearLayout mRateRangeLayout;
    private LinearLayout mViewRateLayout;

    private EditText mAverageBillMoney;
    private EditText mMinRate;
    private EditText mMaxRate;
    private CheckBox mRateRangeCkb;
    private TextView mRateTitleTV;
    private TextView mViewRate;
    private TextView mViewRateTitle;

    /**
     * These are the rates as last loaded by setData, where a missing bean value is stored as 0;
     * isModified compares the form fields against them.
     */
    private Long maxBillRate;
    private Long minBillRate;
    private Long usualBillrate;
    /**
     * This is the mode loaded from the bean; after user edits the checkbox may differ from it, and
     * isModified reports that difference.
     */
    private boolean mIsRangeBillRate;
    /**
     * Only setEditMode sets this, and setViewState reads it.
     */
    private boolean mIsEdit;

    /**
     * Inflates the layout into this view and caches its children; no values or titles are shown
     * until setData runs.
     */
    public PreferencesAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_preferences_avarage_view, this);
        mRateLayout = (LinearLayout) view.findViewById(R.id.preferred_rate_layout);
        mAverageBillLayout = (LinearLayout) view.findViewById(R.id.average_bill_layout);
        mRateRangeLayout = (LinearLayout) view.findViewById(R.id.rate_range_layout);
        mViewRateLayout = (LinearLayout) view.findViewById(R.id.view_rate_layout);
        mRateTitleTV = (TextView) view.findViewById(R.id.rate_title);
        mViewRate = (TextView) view.findViewById(R.id.view_preferred_rate);
        mViewRateTitle = (TextView) view.findViewById(R.id.view_rate_title);

        mAverageBillMoney = (EditText) view.findViewById(R.id.average_bill);

        mMinRate = (EditText) view.findViewById(R.id.min_rate);
        mMaxRate = (EditText) view.findViewById(R.id.max_rate);
        mRateRangeCkb = (CheckBox) view.findViewById(R.id.checkbox_Rate_Range);

    }

    /**
     * Fills the form and the summary from the stored rates. It fills only the fields of the loaded
     * mode and clears the others, so text left from an earlier mode does not remain.
     */
    private void setDataToView() {
        if (mIsRangeBillRate) {
            mRateTitleTV.setText(getResources().getString(R.string.rate_range_usd));
            mAverageBillLayout.setVisibility(View.GONE);
            mRateRangeLayout.setVisibility(View.VISIBLE);
            // A zero rate shows an empty field rather than "0"; for example, maxBillRate 0 gives
            // "".
            mMaxRate.setText(maxBillRate != null && maxBillRate != 0 ? maxBillRate + "" : "");
            mMinRate.setText(minBillRate != null && minBillRate != 0 ? minBillRate + "" : "");
            mAverageBillMoney.setText("");

            // The summary shows "No preference" only when both ends are zero. With min 20 and max
            // 50 the else branch shows "$ 20 - $ 50/Hour", and with min 0 and max 50 it shows "$ 0
            // - $ 50/Hour".
            if ((minBillRate == null && maxBillRate == null) || (minBillRate == 0 && maxBillRate == 0)) {
                mViewRate.setText("No preference");
                mViewRateTitle.setVisibility(View.GONE);

            } else {
                mViewRate.setText("$ " + minBillRate + " - " + "$ " + maxBillRate + "/Hour");
                mViewRateTitle.setText(getResources().getString(R.string.rate_range_usd_view));
                mViewRateTitle.setVisibility(View.VISIBLE);
            }
        } else {
            mRateTitleTV.setText(getResources().getString(R.string.average_rate_usd));
            mAverageBillLayout.setVisibility(View.VISIBLE);
            mRateRangeLayout.setVisibility(View.GONE);

            mAverageBillMoney.setText(usualBillrate != null && usualBillrate != 0 ? usualBillrate + "" : "");
            mMaxRate.setText("");
            mMinRate.setText("");

            if (usualBillrate == null || usualBillrate == 0) {
                mViewRate.setText("No preference");
                mViewRateTitle.setVisibility(View.GONE);

            } else {
                mViewRate.setText("$ " + usualBillrate + "/Hour");
                mViewRateTitle.setText(getResources().getString(R.string.average_rate_usd_view));
                mViewRateTitle.setVisibility(View.VISIBLE);
            }
        }

        // On the first call no listener is attached yet. On later calls, the listener set by the
        // previous call may fire here, and it applies the same layout choice already made above.
        mRateRangeCkb.setChecked(mIsRangeBillRate);
        // Toggling the checkbox only swaps the titles and which input layout is shown. It does not
        // clear or move entered values, and mIsRangeBillRate keeps the loaded mode.
        mRateRangeCkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRateTitleTV.setText(getResources().getString(R.string.rate_range_usd));
                    mAverageBillLayout.setVisibility(View.GONE);
                    mRateRangeLayout.setVisibility(View.VISIBLE);
                    mViewRateTitle.setText(getResources().getString(R.string.rate_range_usd_view));
                } else {
                    mRateTitleTV.setText(getResources().getString(R.string.average_rate_usd));
                    mViewRateTitle.setText(getResources().getString(R.string.average_rate_usd_view));
                    mAverageBillLayout.setVisibility(View.VISIBLE);
                    mRateRangeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * In edit mode this shows the form: the average layout only when averageRate is true and the
     * loaded mode is not a range, otherwise the range layout. Outside edit mode it shows the
     * read-only summary. setDataToView also sets the average and range layouts, so whichever of
     * setData and setEditMode runs last decides them.
     */
    private void setViewState(boolean averageRate) {
        if (mIsEdit) {
            mRateLayout.setVisibility(View.VISIBLE);
            mViewRateLayout.setVisibility(View.GONE);
            if (averageRate && !mIsRangeBillRate) {
                mAverageBillLayout.setVisibility(View.VISIBLE);
                mRateRangeLayout.setVisibility(View.GONE);
            } else {
                mAverageBillLayout.setVisibility(View.GONE);
                mRateRangeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mRateLayout.setVisibility(View.GONE);
            mViewRateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes only the checkbox state into the bean and leaves its rate values unchanged; a null
     * bean is ignored.
     */
    public void getData(NewPrefencesBean bean) {
        if (bean == null) {
            return;
        }
        bean.setRangeBillRate(mRateRangeCkb.isChecked());
    }

    /**
     * Parses the three fields with Utility.toLong and compares each with its loaded value, and
     * also compares the checkbox with the loaded mode. Any difference counts, whichever mode is
     * active.
     */
    public boolean isModified() {
        Long min = Utility.toLong(String.valueOf(mMinRate.getText()));
        Long max = Utility.toLong(String.valueOf(mMaxRate.getText()));
        Long average = Utility.toLong(String.valueOf(mAverageBillMoney.getText()));

        boolean isRateRangeModified = mIsRangeBillRate != mRateRangeCkb.isChecked();
        boolean isAverageModified = !average.equals(usualBillrate);
        boolean isMaxModified = !max.equals(maxBillRate);
        boolean isMinModified = !min.equals(minBillRate);

        return isRateRangeModified || isAverageModified || isMaxModified || isMinModified;
    }

    /**
     * Passes the raw min and max text to InputValidator, along with whether range mode is checked.
     */
    public boolean isRateRangeValid() {
        return InputValidator.validateRateRange(getContext(), String.valueOf(mMinRate.getText()),
                String.valueOf(mMaxRate.getText()), mRateRangeCkb.isChecked());
    }

    /**
     * A null bean leaves the view unchanged. The bean's null rates become 0 before display, so
     * setDataToView treats them as no preference.
     */
    public void setData(NewPrefencesBean bean) {
        if (bean == null) {
            return;
        }
        mIsRangeBillRate = bean.isRangeBillRate();
        maxBillRate = bean.getMaxBillRate() == null ? 0L : (long) bean.getMaxBillRate();
        minBillRate = bean.getMinBillRate() == null ? 0L : (long) bean.getMinBillRate();
        usualBillrate = bean.getUsualBillrate() == null ? 0L : (long) bean.getUsualBillrate();

        setDataToView();
    }

    /**
     * Stores the mode first because setViewState reads mIsEdit.
     */
    public void setEditMode(boolean editMode, boolean averageRate) {
        mIsEdit = editMode;
        setViewState(averageRate);
    }
}
