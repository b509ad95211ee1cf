/*
 * Edits the bill-rate preference with a spinner that picks no rate type (position 0), a single
 * average rate (1) or a min-max range (2); each choice shows only its own input layout. setupData
 * copies the rate values out of the NewPrefencesBean passed in the arguments. setupState uses both
 * those fields and the views found in setupViews to move the spinner and fields to match, and
 * records the starting position. isValid compares the current inputs with those starting values,
 * and saveData posts the whole preference set, copying the non-rate parts from the bean, then
 * returns the new rates through setResult on success.
 */
package com.bellevia.talentexchange.fragments.profile.preferences;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.profile.AbstractResumeEditFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class RatePreferenceFragment extends AbstractResumeEditFragment {

  // ================== ui ====================
  private Spinner rateSpinner;
  private EditText averageBillField, maxRateField, minRateField;
  private LinearLayout averageBillLayout, rateRangeLayout;

  @Override public void setupViews() {
    rateSpinner = (Spinner) contentView.findViewById(R.id.rate_spinner);
    averageBillField = (EditText) contentView.findViewById(R.id.average_bill);
    maxRateField = (EditText) contentView.findViewById(R.id.max_rate);
    minRateField = (EditText) contentView.findViewById(R.id.min_rate);
    averageBillField.addTextChangedListener(rateTextWatcher);
    maxRateField.addTextChangedListener(rateTextWatcher);
    minRateField.addTextChangedListener(rateTextWatcher);
    averageBillLayout = (LinearLayout) contentView.findViewById(R.id.average_bill_layout);
    rateRangeLayout = (LinearLayout) contentView.findViewById(R.id.rate_range_layout);

    // The code treats position 0 as no rate type and positions 1 and 2 as the two options, in the
    // order createRateAdapter adds them.
    HeaderSpinnerAdapter rateAdapter =
        new HeaderSpinnerAdapter(createRateAdapter(), R.layout.simple_spinner_text_item, activity);
    rateSpinner.setAdapter(rateAdapter);

    rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        updateSaveEnabled();
        switch (pos) {
          // Position 0 leaves both layouts as they were; setupState hides them itself when it
          // lands on 0.
          case 0:
            break;
          case 1:
            averageBillLayout.setVisibility(View.VISIBLE);
            rateRangeLayout.setVisibility(View.GONE);
            break;
          case 2:
            averageBillLayout.setVisibility(View.GONE);
            rateRangeLayout.setVisibility(View.VISIBLE);
            break;
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  // ================= Business fields ===========================

  private NewPrefencesBean preferences;
  /**
   * Rates loaded from the bean, where null means no value was stored. They stay fixed as the
   * baseline that isValid compares against.
   */
  private Integer usualBillRate, minBillRate, maxBillRate;
  private boolean rangeBillRate;
  /**
   * Spinner position that setupState chose for the loaded data (0, 1 or 2), compared with the live
   * position in isValid.
   */
  private int selectedRateType;
  /**
   * createRateAdapter appends to this list without clearing it, so it holds two entries after one
   * call.
   */
  private ArrayList<String> rateOptions = new ArrayList<>();

  // ================= methods of base class ===============
  @Override public void setupData() {
    currentMode = confirmMode;

    Bundle args = getArguments();
    // The arguments must carry a NewPrefencesBean under "PreferenceBean"; with no argument bundle
    // this call throws a NullPointerException, and with no bean the next line does.
    preferences = (NewPrefencesBean) args.getSerializable("PreferenceBean");
    rangeBillRate = preferences.isRangeBillRate();
    usualBillRate = preferences.getUsualBillrate();
    maxBillRate = preferences.getMaxBillRate();
    minBillRate = preferences.getMinBillRate();
  }

  @Override public void setupState() {
    // The range flag picks position 2 and fills min and max while clearing the average field;
    // otherwise position 1 shows only the average.
    if (rangeBillRate) {
      rateSpinner.setSelection(2);
      averageBillLayout.setVisibility(View.GONE);
      rateRangeLayout.setVisibility(View.VISIBLE);
      maxRateField.setText((maxBillRate == null) ? "" : "" + maxBillRate);
      minRateField.setText((minBillRate == null) ? "" : "" + minBillRate);

      averageBillField.setText("");
      selectedRateType = 2;
    } else {
      rateSpinner.setSelection(1);
      averageBillLayout.setVisibility(View.VISIBLE);
      rateRangeLayout.setVisibility(View.GONE);
      averageBillField.setText((usualBillRate == null) ? "" : "" + usualBillRate);

      minRateField.setText("");
      maxRateField.setText("");
      selectedRateType = 1;
    }

    // Overrides the choice above when no rate is stored at all. Example: rangeBillRate true with
    // all three rates null ends at position 0 with both layouts hidden.
    if (maxBillRate == null && minBillRate == null && usualBillRate == null) {
      rateSpinner.setSelection(0);
      averageBillLayout.setVisibility(View.GONE);
      rateRangeLayout.setVisibility(View.GONE);
      selectedRateType = 0;
    }
  }

  @Override public void saveData() {
    showLoading();
    // These locals shadow the fields of the same names; the fields keep the loaded values.
    Integer usualBillrate = null, minBillRate = null, maxBillRate = null;
    boolean isRangeBillRate = false;
    // Only the inputs of the chosen type are read; the others stay null.
    if (rateSpinner.getSelectedItemPosition() == 2) {
      minBillRate = Utility.toInt(String.valueOf(minRateField.getText()));
      maxBillRate = Utility.toInt(String.valueOf(maxRateField.getText()));
      isRangeBillRate = true;
    } else if (rateSpinner.getSelectedItemPosition() == 1) {
      usualBillrate = Utility.toInt(String.valueOf(averageBillField.getText()));
    } else if (rateSpinner.getSelectedItemPosition() == 0) {
      // Position 0 closes the page without validating or posting.
      closePage();
      hideLoading();
      return;
    }
    Map params = new TreeMap();
    params.put("isRangeBillRate", isRangeBillRate);
    params.put("usualBillrate", usualBillrate);
    params.put("minBillRate", minBillRate);
    params.put("maxBillRate", maxBillRate);
    // The overtime and travel ids are copied from the bean only when non-zero, so the post carries
    // the user's other preferences along with the new rate.
    if (preferences.getOvertimePreferenceID() != 0) {
      params.put("overtimePreferenceID", preferences.getOvertimePreferenceID());
    }
    if (preferences.getTravelPercentageId() != 0) {
      params.put("travelPercentageId", preferences.getTravelPercentageId());
    }
    params.put("travelInfo", StringUtils.nullToEmpty(preferences.getTravelInfo()));
    params.put("profileId", BaseApplication.getInstance().getUserId2());

    // Final copies let the response callback read the values; the originals are reassigned above
    // and so cannot be captured.
    final Integer tempusualBillrate = usualBillrate;
    final Integer tempminBillRate = minBillRate;
    final Integer tempmaxBillRate = maxBillRate;
    final boolean tempIsRangeBillRate = isRangeBillRate;

    // Validation runs after loading is shown and the map is built, so a failure must hide loading
    // itself. In average mode min and max are null, so the validator gets the text "null" for both
    // along with false.
    if (!InputValidator.validateRateRange(activity, String.valueOf(minBillRate),
        String.valueOf(maxBillRate), isRangeBillRate)) {
      hideLoading();
      return;
    }

    ApiClient.post(activity, ApiConfig.PREFERENCES_URL, new JSONObject(params),
        new ResponseCallback() {
          @Override public void onErrorResponse(VolleyError error) {
            hideLoading();
          }

          @Override public void onResponse(String response) {
            // A response that arrives after the fragment left its activity only hides loading and
            // logs; no result is set and no toast is shown.
            if (!isAdded()) {
              hideLoading();
              LogUtils.logError("RateFragment", "Fragment is not added");
              return;
            }

            NewPrefencesBean bean = GsonRequest.fromJson(response, NewPrefencesBean.class);
            // Flag 1 marks the bundle as coming from this page (travel uses 3, working hours 2),
            // and only the keys for the saved mode are filled.
            if (bean != null && bean.isResponseSuccess()) {
              Bundle bundle = new Bundle();
              bundle.putInt("EXTRA_FROM_FLAG", 1);
              bundle.putBoolean("isRangeBillRate", tempIsRangeBillRate);
              if (tempIsRangeBillRate) {
                bundle.putInt("minBillRate", tempminBillRate);
                bundle.putInt("maxBillRate", tempmaxBillRate);
              } else {
                bundle.putInt("usualBillrate", tempusualBillrate);
              }
              setResult(bundle);

              Toast.makeText(activity, "ROLE PREFERENCES SAVED", Toast.LENGTH_SHORT).show();
              closePage();
            } else {
              LogUtils.logError("RateFragment", "post Preferences response not success");
              if (bean != null) {
                Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
              }
            }
            // Reached on both success and failure of a parsed response.
            hideLoading();
          }
        });
  }

  /**
   * Returns true when anything differs from the loaded state, not when input is well-formed. All
   * three fields are read whatever the mode, each compared with its loaded value after
   * Utility.toInt, and the spinner position is compared with selectedRateType.
   */
  @Override public boolean isValid() {
    Integer minBillRate = Utility.toInt(String.valueOf(minRateField.getText()));
    Integer maxBillRate = Utility.toInt(String.valueOf(maxRateField.getText()));
    Integer usualBillrate = Utility.toInt(String.valueOf(averageBillField.getText()));

    boolean rateChanged = Utility.toInt(this.usualBillRate) != usualBillrate.intValue();
    boolean maxRateChanged = Utility.toInt(this.maxBillRate) != maxBillRate.intValue();
    boolean minRateChanged = Utility.toInt(this.minBillRate) != minBillRate.intValue();
    boolean rateTypeChanged = this.selectedRateType != rateSpinner.getSelectedItemPosition();
    return rateChanged || maxRateChanged || minRateChanged || rateTypeChanged;
  }

  @Override public void applyMode(int mode) {

  }

  /**
   * A change consumes the back press and calls askBeforeLeaving. With no change the press is left
   * to the caller.
   */
  @Override public boolean onBackPress() {
    if (isValid()) {
      askBeforeLeaving();
      return true;
    }
    return false;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Hides the soft keyboard as the view is torn down, using the same contentView the fields were
    // found in.
    Utility.hideKeyboard(contentView);
  }

  @Override public String[] getPageTitles() {
    return activity.getResources().getStringArray(R.array.rate);
  }

  @Override public void setupListeners() {

  }

  /**
   * The order of the two adds fixes which option lands at positions 1 and 2.
   */
  private ArrayAdapter<String> createRateAdapter() {
    rateOptions.add(getResources().getString(R.string.average_rate_usd_view));
    rateOptions.add(getResources().getString(R.string.rate_range_usd_view));
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_text_item, rateOptions);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return adapter;
  }

  @Override public int getLayoutResId() {
    return R.layout.fragment_preferences_rate;
  }

  /**
   * Also fires for the setText calls in setupState, since a TextWatcher sees programmatic changes
   * too.
   */
  TextWatcher rateTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Any edit in the three rate fields triggers updateSaveEnabled.
      RatePreferenceFragment.this.updateSaveEnabled();
    }

    @Override public void afterTextChanged(Editable s) {

    }
  };
}
