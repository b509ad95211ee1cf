/*
 * Edits the overtime preference with one spinner. setupData takes the first two overtime
 * preference values from the bean as options and installs the adapter and the selection listener.
 * setupState selects the stored overtime id as the spinner position, so id and position are
 * treated as the same number. isValid reports a change whenever the position differs from that
 * stored id, which drives onBackPress. saveData posts the full preference set with the bill rate
 * and travel parts copied from the bean, or just closes the page when position 0 is selected.
 */
package com.bellevia.talentexchange.fragments.profile.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.bellevia.talentexchange.fragments.profile.AbstractResumeEditFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class WorkingHourPreferenceFragment extends AbstractResumeEditFragment {
  // ================== ui ====================
  private Spinner workHourSpinner;

  @Override public void setupViews() {
    // Only the spinner is found here; its adapter and listener are set in setupData, which needs
    // this view.
    workHourSpinner = (Spinner) contentView.findViewById(R.id.work_hour_spinner);
  }

  // ================= Business fields ===========================
  private NewPrefencesBean preferences;
  private ArrayList<NewPrefencesBean.OvertimePreferences> overtimePreferences;
  /**
   * Stored id from the bean, used unboxed as a spinner position.
   */
  private Integer overtimePreferenceId;
  private ArrayList<String> overtimeOptions = new ArrayList<>();


  // ================= methods of base class ===============
  @Override public void setupData() {
    currentMode = confirmMode;

    Bundle args = getArguments();
    preferences = (NewPrefencesBean) args.getSerializable("PreferenceBean");
    overtimePreferences = preferences.getOvertimePreferences();
    overtimePreferenceId = preferences.getOvertimePreferenceID();
    // Exactly the first two entries become options: fewer than two makes get throw
    // IndexOutOfBoundsException, and any further entries are not shown.
    overtimeOptions.add(overtimePreferences.get(0).getValue());
    overtimeOptions.add(overtimePreferences.get(1).getValue());

    HeaderSpinnerAdapter workHourAdapter = new HeaderSpinnerAdapter(
        createWorkHourAdapter(), R.layout.simple_spinner_text_item, activity);
    workHourSpinner.setAdapter(workHourAdapter);

    // Set after the adapter, so each selection change calls updateSaveEnabled.
    workHourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        updateSaveEnabled();
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @Override public void setupState() {
    // Example: a stored id of 1 selects position 1, and isValid then stays false until the user
    // picks another position.
    workHourSpinner.setSelection(overtimePreferenceId);
  }

  @Override public void saveData() {
    showLoading();
    int selectedItemPosition = workHourSpinner.getSelectedItemPosition();

    Map params = new TreeMap();
    params.put("isRangeBillRate", preferences.isRangeBillRate());
    params.put("usualBillrate", preferences.getUsualBillrate());
    params.put("minBillRate", preferences.getMinBillRate());
    params.put("maxBillRate", preferences.getMaxBillRate());
    // With position 0 no request is made and the page is closed.
    if (selectedItemPosition != 0) {
      // The position itself is sent as the overtime preference id.
      params.put("overtimePreferenceID", selectedItemPosition);
    } else if (selectedItemPosition == 0) {
      closePage();
      hideLoading();
      return;
    }
    // The travel id is sent only when non-zero; rates and travel info are copied from the bean so
    // they are posted unchanged.
    if (preferences.getTravelPercentageId() != 0) {
      params.put("travelPercentageId", preferences.getTravelPercentageId());
    }
    params.put("travelInfo", StringUtils.nullToEmpty(preferences.getTravelInfo()));
    params.put("profileId", BaseApplication.getInstance().getUserId2());

    ApiClient.post(activity, ApiConfig.PREFERENCES_URL, new JSONObject(params),
        new ResponseCallback() {
          @Override public void onErrorResponse(VolleyError error) {
            hideLoading();
          }

          @Override public void onResponse(String response) {
            // Responses after detachment only hide loading and log.
            if (!isAdded()) {
              hideLoading();
              LogUtils.logError("WorkingHourFragment", "Fragment is not added");
              return;
            }
            NewPrefencesBean bean = GsonRequest.fromJson(response, NewPrefencesBean.class);
            if (bean != null && bean.isResponseSuccess()) {
              Bundle bundle = new Bundle();
              bundle.putInt("EXTRA_FROM_FLAG", 2);
              // The spinner is read again when the response arrives, so the result holds its
              // position at that time, under flag 2.
              bundle.putInt("overtimePreferenceID", workHourSpinner.getSelectedItemPosition());
              setResult(bundle);
              Toast.makeText(activity, "ROLE PREFERENCES SAVED", Toast.LENGTH_SHORT).show();
              closePage();
            } else {
              LogUtils.logError("WorkingHourFragment", "post Preferences response not success");
              if (bean != null) {
                Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
              }
            }
            // Runs after both success and failure of a parsed response.
            hideLoading();
          }
        });
  }

  @Override public boolean isValid() {
    int selectedItemPosition = workHourSpinner.getSelectedItemPosition();
    // The int position is compared with the unboxed stored id. Example: stored 1 and selected 2
    // gives true, so onBackPress asks before leaving.
    return (selectedItemPosition != preferences.getOvertimePreferenceID());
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

  @Override public void setupListeners() {

  }

  @Override public String[] getPageTitles() {
    return activity.getResources().getStringArray(R.array.working_hours);
  }

  /**
   * Wraps overtimeOptions, which setupData fills before calling this.
   */
  private ArrayAdapter<String> createWorkHourAdapter() {
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
        activity, R.layout.simple_spinner_text_item, overtimeOptions);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return adapter;
  }

  @Override public int getLayoutResId() {
    return R.layout.fragment_preferences_working_hour;
  }
}
