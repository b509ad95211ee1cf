/*
 * Edits the free-text profile summary and posts it to the work experience endpoint. setupData
 * reads the starting text, setupState puts it into the edit box, and a text watcher updates the
 * save action after each change. isValid compares the trimmed text with the trimmed original.
 * saveData sends the text when it differs and no request is pending; on success the page closes,
 * and onDestroyView hands back the server's summary when a save succeeded.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.WorkExpBean;
import com.bellevia.talentexchange.common.models.profile.WorkExpSummary;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends AbstractResumeEditFragment {

	WorkExpSummary summary;

	/**
	 * Baseline for isValid; set from the arguments and replaced by the sent text after a
	 * successful save.
	 */
	private String originalSummary;
	/**
	 * Set in saveData before the request and cleared by either callback or by a failed network
	 * check, so a second tap while a request is pending just closes the page.
	 */
	public boolean saving;

	private EditText summaryEdit;
	/**
	 * Set only on a successful reply; onDestroyView then includes the saved summary in its result.
	 */
	private boolean saved;

	/**
	 * Every text callback updates the save action so it follows each keystroke.
	 */
	class SummaryTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			updateSaveEnabled();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			updateSaveEnabled();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateSaveEnabled();
		}
	}

	public void saveExperience(WorkExpBean bean) {

		Gson json = new Gson();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json.toJson(bean));
		} catch (JSONException e) {
			LogUtils.logException("experience", e);
		}

		// The text is captured when the request is built, so text typed later is not mistaken for
		// the saved baseline.
		final String sentSummary = summaryEdit.getText().toString();
		ResponseCallback responseCallback = new ResponseCallback(){

            @Override
            public void onResponse(String response) {
				LogUtils.logError("Jordan", "Save Experience--->"+response);
				// Replies that arrive after the fragment has been detached leave its fields and
				// the activity untouched.
				if (isAdded()) {
					saving = false;

					Gson gson = new Gson();
					// The parsed reply is kept in the field, because onDestroyView reads its
					// summary when saved is true.
					summary = gson.fromJson(response, WorkExpSummary.class);
					if (summary.isResponseSuccess()) {
						String summarySuc = activity
								.getResources()
								.getString(
										R.string.summary_date_save_success);
						Toast.makeText(activity, summarySuc,
								Toast.LENGTH_SHORT).show();
						saved = true;
						originalSummary = sentSummary;

						closePage();


					} else {
						String summaryFail = activity
								.getResources()
								.getString(
										R.string.summary_date_save_failure);
						Toast.makeText(activity, summaryFail,
								Toast.LENGTH_SHORT).show();
					}
				}
				hideLoading();
			}

            @Override
            public void onErrorResponse(VolleyError error) {
				if (isAdded()) {
					saving = false;
					hideLoading();
				}
            }
        };

		// The bean becomes a JSONObject through Gson; if that conversion throws, the error is
		// logged and jsonObject stays null.
		ApiClient.post(activity, ApiConfig.BASE_URL
						+ "api/contractor/workexperience", jsonObject, responseCallback);
	}

	@Override
	public void applyMode(int currentMode) {
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_summary;
	}

	@Override
	public String[] getPageTitles() {
		return activity.getResources().getStringArray(R.array.a_summary);
	}

	@Override
	public void setupViews() {
			
    	summaryEdit = (EditText)	contentView.findViewById(R.id.et_summary);
		summaryEdit.addTextChangedListener(new SummaryTextWatcher());
		
    }

	@Override
	public boolean onBackPress() {

		if(isValid()) {
			askBeforeLeaving();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// ApiClient.cancelAll is called before the result bundle is built.
		ApiClient.cancelAll();
		Bundle bundle = new Bundle();
		//return bean
		bundle.putInt("EXTRA_FROM_FLAG", 51);
		if(saved)
			bundle.putString("EXTRA_SUMMARY_STR", StringUtils.trimOrEmpty(summary.getSummary()));
		setResult(bundle);
		Utility.hideKeyboard(contentView);
	}

	@Override
	public void setupListeners() {
	}

	@Override
	public void setupData() {
		Bundle bundle = getArguments();

		currentMode = bundle.getInt("EXTRA_PAGE_MODE");
		originalSummary = bundle.getString("EXTRA_SUMMARY_STR");
	}

	@Override
	public void setupState() {
		summaryEdit.setText(StringUtils.trimOrEmpty(originalSummary));
	}

	@Override
	public void saveData() {

		// Saves only when no request is pending and the text differs. Otherwise the page is
		// closed instead.
		if (!saving && isValid()) {
			saving = true;
			showLoading();

			// Without a network the loading state and the saving flag are reset at once, so the
			// user can try again.
			if (InputValidator.checkNetwork(activity)) {
				WorkExpBean experienceBean = buildExperienceBean();
				saveExperience(experienceBean);
			} else {
				hideLoading();
				saving = false;
			}
		}
		else
			closePage();

	}

	@Override
	public boolean isValid() {
		boolean valid = false;

		// Example: an original of "  Hi " and an edit box holding "Hi" both trim to "Hi", so
		// isValid is false and saveData just closes the page.
		String changedSummary = StringUtils.trimOrEmpty(summaryEdit.getText().toString());
		String oldSummary = StringUtils.trimOrEmpty(originalSummary);

		if (!changedSummary.equals(oldSummary)) {
			valid = true;
		}
		return valid;
	}

	public WorkExpBean buildExperienceBean() {
		ArrayList<WorkExperienceBean> experiences = new ArrayList<>();

		// The posted bean carries an empty experience list, the trimmed summary and the user id as
		// an Integer.
		return new WorkExpBean(experiences, StringUtils.trimOrEmpty(summaryEdit.getText().toString()),
				Integer.valueOf(BaseApplication.getInstance().getUserId2()));
	}
}
