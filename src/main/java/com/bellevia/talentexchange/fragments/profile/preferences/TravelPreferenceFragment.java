/*
 * Edits the travel preference through a spinner of travel percentages and a free-text travel info
 * field. setupData builds the spinner options from the bean's travel percentage values and
 * installs the adapter, so it needs the spinner that setupViews found; setupState then selects the
 * stored travel percentage id and fills the text. The code treats that id and the spinner position
 * as the same number, reading and writing one as the other. saveData posts the full preference set
 * with the rate and overtime values copied from the bean, and on success returns the chosen label
 * and info text through setResult.
 */
package com.bellevia.talentexchange.fragments.profile.preferences;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.profile.AbstractResumeEditFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class TravelPreferenceFragment extends AbstractResumeEditFragment {
  // ================== ui ====================
  private Spinner travelSpinner;
  private EditText travelInfoField;

  @Override public void setupViews() {
    travelSpinner = (Spinner) contentView.findViewById(R.id.travel_spinner);
    travelInfoField = (EditText) contentView.findViewById(R.id.travel_info);

    travelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        updateSaveEnabled();
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    travelInfoField.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSaveEnabled();
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
  }

  // ================= Business fields ===========================

  private NewPrefencesBean preferences;
  private ArrayList<NewPrefencesBean.TravelPercentages> travelPercentages;
  private int travelPercentageId;
  private String travelInfo;
  private ArrayList<String> travelOptions;

  // ================= methods of base class ===============
  @Override public void setupData() {
    currentMode = confirmMode;

    Bundle args = getArguments();
    preferences = (NewPrefencesBean) args.getSerializable("PreferenceBean");
    travelPercentages = preferences.getTravelPercentages();
    travelPercentageId = preferences.getTravelPercentageId();
    travelInfo = preferences.getTravelInfo();
    travelOptions = new ArrayList<>();
    // Options keep the order of the bean's list, which decides the position of each value.
    for (NewPrefencesBean.TravelPercentages travel : travelPercentages) {
      travelOptions.add(travel.getValue());
    }

    HeaderSpinnerAdapter travelAdapter =
        new HeaderSpinnerAdapter(createTravelAdapter(), R.layout.simple_spinner_text_item, activity);
    travelSpinner.setAdapter(travelAdapter);
  }

  @Override public void setupState() {
    travelSpinner.setSelection(travelPercentageId);
    // setText also fires the text watcher, so updateSaveEnabled runs during setup.
    travelInfoField.setText(travelInfo);
  }

  @Override public void saveData() {
    showLoading();
    String travel = "";
    int selectedItemPosition = travelSpinner.getSelectedItemPosition();
    // Position 0 is sent back as the fixed label "No preference" instead of a spinner item, and
    // further down it leaves travelPercentageId out of the request.
    if (selectedItemPosition == 0) {
      travel = "No preference";
    } else {
      // Otherwise the label is the selected item's text, trimmed.
      travel = StringUtils.nullToEmpty(travelSpinner.getSelectedItem()).trim();
    }
    // Final copies so the response callback can put them into the result.
    final String travelString = travel;
    final String travelInfoString = StringUtils.nullToEmpty(travelInfoField.getText()).trim();
    Map params = new TreeMap();
    params.put("isRangeBillRate", preferences.isRangeBillRate());
    params.put("usualBillrate", preferences.getUsualBillrate());
    params.put("minBillRate", preferences.getMinBillRate());
    params.put("maxBillRate", preferences.getMaxBillRate());
    // Rate values and a non-zero overtime id are copied from the bean unchanged; only the travel
    // fields come from this page.
    if (preferences.getOvertimePreferenceID().intValue() != 0) {
      params.put("overtimePreferenceID", preferences.getOvertimePreferenceID());
    }
    if (selectedItemPosition != 0) {
      // The spinner position is sent as the travel percentage id.
      params.put("travelPercentageId", selectedItemPosition);
    }
    params.put("travelInfo", travelInfoString);
    params.put("profileId", BaseApplication.getInstance().getUserId2());

    ApiClient.post(activity, ApiConfig.PREFERENCES_URL, new JSONObject(params),
        new ResponseCallback() {
          @Override public void onErrorResponse(VolleyError error) {
            hideLoading();
          }

          @Override public void onResponse(String response) {
            // Responses after the fragment is detached only hide loading and log.
            if (!isAdded()) {
              hideLoading();
              LogUtils.logError("TravelFragment", "Fragment is not added");
              return;
            }

            NewPrefencesBean bean = GsonRequest.fromJson(response, NewPrefencesBean.class);
            if (bean != null && bean.isResponseSuccess()) {
              Toast.makeText(activity, "ROLE PREFERENCES SAVED", Toast.LENGTH_SHORT).show();
              Bundle bundle = new Bundle();
              // Flag 3 marks this page's result; the bundle carries the label text, not the id.
              bundle.putInt("EXTRA_FROM_FLAG", 3);
              bundle.putString("travelString", travelString);
              bundle.putString("travelInfo", travelInfoString);
              setResult(bundle);
              closePage();
            } else {
              LogUtils.logError("TravelFragment", "post Preferences response not success");
              if (bean != null) {
                Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
              }
            }
            // Runs after both success and failure of a parsed response.
            hideLoading();
          }
        });
  }

  /**
   * Reports whether anything changed, not whether input is well-formed: the position is compared
   * with the stored id, and the trimmed text with the stored info passed through nullToEmpty.
   */
  @Override public boolean isValid() {
    int selectedItemPosition = travelSpinner.getSelectedItemPosition();
    final String travelInfoString = StringUtils.nullToEmpty(travelInfoField.getText()).trim();
    boolean typeChanged = selectedItemPosition != preferences.getTravelPercentageId();
    boolean infoChanged = !travelInfoString.equals(StringUtils.nullToEmpty(preferences.getTravelInfo()));
    return typeChanged || infoChanged;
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
    // Hides the soft keyboard when the view goes away.
    Utility.hideKeyboard(contentView);
  }

  @Override public void setupListeners() {

  }

  @Override public String[] getPageTitles() {
    return activity.getResources().getStringArray(R.array.travel);
  }

  /**
   * Uses the travelOptions list filled in setupData, so it must not run before that list exists.
   */
  private ArrayAdapter<String> createTravelAdapter() {
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(activity, R.layout.simple_spinner_text_item, travelOptions);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return adapter;
  }

  @Override public int getLayoutResId() {
    return R.layout.fragment_preferences_travel;
  }
}
