/*
 * Sign-in screen: validates the email and password and posts them as a form to the api/SignIn
 * endpoint through Volley. When the response carries an access token, it caches the account and
 * fetches personalization data before opening BaseActivity. Server errors are shown as toasts,
 * except an account-not-activated error, which offers the email verification screen. Navigation
 * waits while the activity is paused: onSignInSuccess sets signInPending and onResume completes
 * it. onCreate clears the cached account and sets the sign-in flag to the login state, and
 * navigateToHome switches it to home.
 */
package com.bellevia.talentexchange.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.network.ErrorMessages;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.network.VolleyManager;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.GooglePlayUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.fragments.CommonProgressDialogFragment;
import com.bellevia.talentexchange.service.RexRegistrationIntentService;
import com.bellevia.talentexchange.service.TimerTasksService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseAppCompatActivity {
	private TextView signUpText;
	private EditText emailField;
	private EditText passwordField;
	private Context context;
	private CommonProgressDialogFragment progressDialog;

	/**
	 * Time of the last accepted click, in milliseconds. It starts at 0, so the first click always
	 * passes.
	 */
	private long lastClickTime;
	/**
	 * The intent that started this activity. navigateToHome reuses it, with its extras, pointed at
	 * BaseActivity.
	 */
	private Intent launchIntent;
	private boolean isPaused = false;
	/**
	 * Set when sign-in succeeds while the activity is paused; onResume clears it and navigates.
	 */
	private boolean signInPending = false;
	/**
	 * Passed to BaseActivity as EXTRA_PROFILE_VISIBLE. It stays true unless personalization
	 * reports all three of profile complete, survey complete and profile deactivated.
	 */
	private boolean profileVisible = true;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// isClickAllowed is the one-click-per-second throttle, so a second tap within 1000 ms
			// is dropped.
			if (!isClickAllowed())
				return;
			boolean startReg = true;
			Intent tIntent = null;
			// A field that still shows a validation error keeps the sign-up and forgot-password
			// screens from opening. The non-short-circuit | reads both fields.
			boolean hasError =
					(passwordField.getError() != null ? true : false)
							| (emailField.getError() != null ? true : false);
			boolean canStart = !hasError;

			int i = v.getId();
			if (i == R.id.signin_btn) {
				resetFocus();
				Utility.hideKeyboard(v);
				if (InputValidator.validateUsername(LoginActivity.this, emailField)
						&& InputValidator.validatePassword(LoginActivity.this, passwordField)) {
					if (InputValidator.checkNetwork(LoginActivity.this)) {
						progressDialog = CommonProgressDialogFragment.newInstance(getString(R.string.login));
						progressDialog.show(getSupportFragmentManager(), "dialog");
						progressDialog.setCancelable(false);
						// The dialog is non-cancelable, so the user cannot dismiss it while the
						// request runs; the response and error handlers dismiss it.
						signIn(LoginActivity.this, emailField.getText()
								.toString().trim(), passwordField.getText()
								.toString().trim());
					} else {

						ToastUtils.showMessage(LoginActivity.this, BaseApplication.getInstance().getString(R.string.no_internet));
					}
				}
				// Sign-in never starts an activity here; navigation happens in the request
				// callbacks.
				canStart = false;
				startReg = false;

			} else if (i == R.id.signup_register) {
				resetFocus();
				passwordField.clearFocus();
				emailField.clearFocus();
				tIntent = new Intent(LoginActivity.this, SignUpActivity.class);
				//Go to SignUpActivity
				AnalyticsTracker.getInstance().logScreen("Create Account Landing");
			} else if (i == R.id.forgot_password) {
				resetFocus();
				tIntent = new Intent(LoginActivity.this, ResetPwdActivity.class);
			} else {
				DialogUtils.showMessageDialog("Info",
						"Not Implemented !", LoginActivity.this);
				canStart = false;
				startReg = false;
			}
			// Sign-up and forgot-password open their screen without finishing, so this screen
			// stays on the back stack.
			if (canStart && startReg) {
				startActivity(tIntent);
			} else {
				if (canStart) {
					startActivity(tIntent);
					finish();
				}
			}

		}
	};
	private void resetFocus(){

	}
	private void signIn(final Context context, final String email, final String password) {
		// On a success reply Volley calls onResponse. A reply without a usable access token is
		// still treated as a failure and shown with a generic error message.
		StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "api/SignIn",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (handleSignInResponse(response)) {
							onSignInSuccess();
						} else {
							if (progressDialog != null) {
								progressDialog.dismissAllowingStateLoss();
							}
							showError(new VolleyError());
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null) {
					LogUtils.logInfo("LoginActivity", error.networkResponse.statusCode + ":" + error.getMessage());
				}
				try {
					// The error body is parsed as a flat JSON map of strings. If parsing fails,
					// the map stays null and the general error message is shown instead.
					if (error.networkResponse != null && error.networkResponse.data != null) {
						Map<String, String> hashMap = null;
						try {
							Gson gson = new Gson();
							String json = new String(error.networkResponse.data);
							hashMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
							}.getType());
						} catch (NullPointerException e) {
							LogUtils.logException("LoginActivity", e);
						} catch (Exception e) {
							LogUtils.logException("LoginActivity", e);
						}
						if (hashMap != null && hashMap.containsKey("error")) {
							// containsValue checks every value in the map, not only the one under
							// "error", for the text account_not_activated.
							if (hashMap.containsValue("account_not_activated")) {
								DialogUtils.showOkOnlyDialog("", getResources().getString(R.string.account_not_activated),
										LoginActivity.this.context, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent(LoginActivity.this, SignUpEmailVerificationActivity.class);
												intent.putExtra("email", email);
												startActivity(intent);
												dialog.dismiss();
											}
										});
							} else {
								ToastUtils.showMessage(context, hashMap.get("error"));
							}
							if (progressDialog == null) {
								return;
							}
							progressDialog.dismissAllowingStateLoss();
							return;
						}
						// When a body is present, the error is shown whether or not it is an
						// AuthFailureError. Without a body, an AuthFailureError shows nothing.
						if (!(error instanceof AuthFailureError))
							showError(error);
						if (error instanceof AuthFailureError) {
							showError(error);
						}
					} else {
						if (!(error instanceof AuthFailureError)) {
							showError(error);
						}
					}
					if (progressDialog == null) {
						return;
					}
					progressDialog.dismissAllowingStateLoss();
				} catch (NullPointerException e) {
					LogUtils.logError("LoginActivity", e.getMessage() + "");
				} catch (Exception e) {
					LogUtils.logError("LoginActivity", e.getMessage() + "");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// These are sent as form fields in the POST body, in the OAuth password-grant
				// shape.
				Map<String, String> params = new HashMap<String, String>();
				params.put("grant_type", "password");
				params.put("username", email);
				params.put("password", password);
				params.put("client_id", "YOUR_CLIENT_ID");
				params.put("client_secret", "YOUR_CLIENT_SECRET");
				return params;
			}
		};
		// Each attempt gets a 25 s timeout, with the default retry count. A backoff multiplier of
		// 0 keeps every retry at the same 25 s timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.0F));
		VolleyManager.getInstance().addToQueue(request);
	}

	private void showError(VolleyError error) {
		String msg = ErrorMessages.getErrorMessage(error);
		ToastUtils.showMessage(LoginActivity.this, msg);
	}

	private boolean handleSignInResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A token shorter than two characters, including a missing one, counts as failure.
			if (jsonObject.optString("access_token", "").length() > 1) {
				RexPerson person = storeRexPerson(response);
				person.setExpires(jsonObject.optString(".expires"));
				// The issued time is the device's current time, stored beside the server's
				// .expires value. The person is cached under the key account, which onCreate
				// clears on the next visit to this screen.
				person.setIssued(DateUtils.currentHttpDate());
				ACacheHelper.setBeanToCache(this, "account", person);
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			LogUtils.logError("LoginActivity", e.getMessage() + "");
			return false;
		}
	}

	private RexPerson parseRexPerson(String response) {
		Gson gson = new Gson();
		RexPerson rexPerson = gson.fromJson(response, RexPerson.class);
		rexPerson = gson.fromJson(response, RexPerson.class);
		return rexPerson;
	}

	/**
	 * Only the dashboard preference is copied into the shared RexPerson singleton. The freshly
	 * parsed object is returned for the caller to fill in and cache.
	 */
	private RexPerson storeRexPerson(String response) {
		RexPerson person = parseRexPerson(response);
		RexPerson rexPerson = RexPerson.getInstance();
		rexPerson.setDashboard_preference(person.getDashboard_preference());
		return person;
	}

	private void onSignInSuccess() {
		//Analytics log
		AnalyticsTracker.getInstance().logScreen("Sign In");

		// While paused, personalization is not fetched. onResume later calls navigateToHome
		// directly, so profileVisible keeps its current value, which is true by default.
		if (!isPaused) {
			EligibilityPresenter.fetchPersonalization(LoginActivity.this, signInResponseListener);
		} else {
			signInPending = true;
		}
	}

	ResponseCallback signInResponseListener = new ResponseCallback() {
		@Override
		public void onResponse(String response) {
			PersonalizationBean personalizationBean = new Gson().fromJson(response, PersonalizationBean.class);
			// Stored as the string "true" or "false" under the key mobilePhoneCollect.
			MemoryCacheUtils.getInstance().setCache("mobilePhoneCollect", String.valueOf(personalizationBean.isForceFillContactNo()));
			if (personalizationBean.isProfileComplete() && personalizationBean.isSurveyComplete() && personalizationBean.isUserDeactivatedProfile()) {
				profileVisible = false;
			} else {
				profileVisible = true;
			}
			navigateToHome();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed personalization fetch still completes sign-in, with profileVisible
			// unchanged.
			navigateToHome();
		}
	};

	private void navigateToHome() {
		if (GooglePlayUtils.isGooglePlayAvailable(this)) {
			Intent intent = new Intent(this, RexRegistrationIntentService.class);
			startService(intent);
		}
		// The signed-in session begins: the next launch opens the main screen, and the 60-day
		// forced sign-out starts counting.
		ACacheHelper.setMemoryCache(this, "SIGNIN_FLAG", "SIGNIN_FLAG_HOME", true);
		startService(new Intent(this, TimerTasksService.class));
		// Reusing the launch intent keeps whatever extras the caller passed in; only its target
		// changes to BaseActivity.
		if (launchIntent == null) {
			launchIntent = new Intent(LoginActivity.this, BaseActivity.class);
		} else {
			launchIntent.setComponent(new ComponentName(LoginActivity.this, BaseActivity.class));
		}
		launchIntent.putExtra("EXTRA_PROFILE_VISIBLE", profileVisible);
		startActivity(launchIntent);
		if (progressDialog != null) {
			progressDialog.dismissAllowingStateLoss();
		}

		// Finishing removes the login screen, so Back from the main screen does not return here.
		finish();
	}

	private void bindViews() {
		Button signInButton = (Button) findViewById(R.id.signin_btn);
		signUpText = (TextView) findViewById(R.id.signup_register);
		TextView forgotpwd = (TextView) findViewById(R.id.forgot_password);

		emailField = (EditText) findViewById(R.id.et_email);
		passwordField = (EditText) findViewById(R.id.et_password);
		passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		signInButton.setOnClickListener(clickListener);
		signUpText.setOnClickListener(clickListener);
		forgotpwd.setOnClickListener(clickListener);
	}

	private void setSignUpLinkText() {
		String[] tempSignupLinkArray = getResources().getStringArray(
				R.array.signin_signup_link);
		// The signin_signup_link string array and the two colours are combined by buildColoredHtml
		// into HTML. Html.fromHtml then renders it as styled text on the sign-up link.
		String htmlStr =
				FormatUtils.buildColoredHtml(tempSignupLinkArray, new String[] {
						"#333333", "#FC5912" });

		TextView SignUpTV = (TextView) findViewById(R.id.signup_register);
		SignUpTV.setText((Html.fromHtml(htmlStr)));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		context = this;
		bindViews();
		setSignUpLinkText();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		//清空account文件夹
		ACacheHelper.clearCache(this, "account");
		// Before sign-in the flag records the login state; navigateToHome replaces it with
		// SIGNIN_FLAG_HOME.
		ACacheHelper.setMemoryCache(this, "SIGNIN_FLAG", "SIGNIN_FLAG_LOGIN", true);

		launchIntent = getIntent();

	}

	// Allows at most one click per second
	protected boolean isClickAllowed(){
		// Example: a click accepted at 5000 ms makes one at 5800 ms rejected (800 ≤ 1000) without
		// moving lastClickTime, and one at 6001 ms accepted. The time comes from the wall clock,
		// so changing the device clock shifts these gaps.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if(currentTime - lastClickTime > 1000){
			lastClickTime = currentTime;
			return true;
		}else{
			return false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Read by onSignInSuccess to decide whether starting the next screen must wait for
		// onResume.
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		if (signInPending) {
			signInPending = false;
			navigateToHome();
		}
	}
}
