/*
 * Shows a survey page bundled with the app inside a WebView, in one of three modes picked by the
 * "ENTRY" argument: import, manual, or a plain survey when the argument is absent or unrecognised.
 * onCreateView inflates the layout, then bindViews and applyEntryType set entryType and person,
 * then setupWebView loads the page. Because of that order, onPageFinished can pass the person's
 * details into the page's autoShow function. In import mode a résumé file is copied and uploaded,
 * with a spinner and then a status icon shown. In manual mode the city, state and postal code are
 * filled in from the cached profile. When the page calls postMessage on the "control" bridge, the
 * survey is recorded and the user is moved to the next screen for the current mode.
 */
package com.bellevia.talentexchange.fragments.CreateProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.config.ProfilePrefs;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.network.ResultCallback2;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.profile.DocPreviewFragment;

/**
 * mbo survey form
 */
public class WorkArrangementSurveyFragment extends ToolbarFragment {

    private View rootView;
    private WebView mboWebView;
    private ProgressBar progressBar;
    private LinearLayout importLayout;
    private LinearLayout manualLayout;
    private LinearLayout loadingLayout;
    private ImageView approvedImage;
    private TextView titleText;
    /**
     * Holds "I", "M" or null and selects the mode; getCachedProfileJson and postMessage read it
     * again later, so it must be set before either runs.
     */
    private String entryType;
    /**
     * The application's shared account object; loadContactInfo writes city, state and postal code
     * onto it, and onPageFinished reads them back out.
     */
    private RexPerson person;
    /**
     * Raw upload response, stored only when it parsed as a success; it is "" from the start of an
     * import until then, and null after the view is destroyed.
     */
    private String profileBeanJson;

    public static final String IMPORT = "I";
    public static final String MANUAL = "M";

    private boolean enabled = Boolean.TRUE;
    private final String educationApiUrl = ApiConfig.BASE_URL + "api/contractor/Education";
    /**
     * The user id with a fixed suffix, so each user's education data gets its own cache entry; it
     * is computed once, when the fragment object is built.
     */
    private final String educationCacheKey = BaseApplication.getInstance().getUserId2().concat("URL_EDUCATION");

    /**
     * Receives the result of copying the chosen document to a local path and then uploads that
     * copy.
     */
    private FileUtils.FileCallback uploadCallback = new FileUtils.FileCallback() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String path) {
            // Uploads the local copy as a multipart part named "resumeAsFile"; the callback below
            // handles the server's reply.
            FileUtils.uploadProfileFile(path, ApiConfig.UPLOAD_RESUME_URL, "resumeAsFile", new ResultCallback2() {
                @Override
                public void onResult(String content) {
                    // The education refresh starts on every upload reply, before the reply is
                    // checked for success.
                    cacheEducation();

                    boolean success = false;

                    ProfileBean data = GsonRequest.fromJson(content, ProfileBean.class);
                    // Only a successful reply is kept, so a failed upload leaves profileBeanJson
                    // at "".
                    if (data.isResponseSuccess()) {
                        setProfileBeanJson(content);
                        success = true;
                    }
                    showUploadStatus(success);
                }
            });
        }

        @Override
        public void onFailure() {
            // showUploadStatus already posts to the UI thread itself, so this wrapper only moves
            // the log call onto that thread as well.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUploadStatus(false);
                    LogUtils.logError("WorkArrangementSurveyFragment", "Unable to upload document.");
                }
            });
        }
    };

    /**
     * The "URI" key is written only for a non-null uri, so a reader of the arguments gets null
     * when no document was given.
     */
    private static WorkArrangementSurveyFragment createWithUri(String entry, Uri uri) {
        WorkArrangementSurveyFragment workArrangementSurveyFragment = new WorkArrangementSurveyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ENTRY", entry);
        if (uri != null) {
            String uriStr = StringUtils.nullToEmpty(uri.toString());
            bundle.putString("URI", uriStr);
        }
        workArrangementSurveyFragment.setArguments(bundle);
        return workArrangementSurveyFragment;
    }

    private static WorkArrangementSurveyFragment createWithEntry(String entry) {
        return createWithUri(entry, null);
    }

    private void setProfileBeanJson(String content) {
        this.profileBeanJson = content;
    }

    /**
     * Posts to the UI thread and acts only in import mode. Both outcomes hide the spinner. Success
     * keeps whatever image the layout already shows, while failure swaps in the declined icon
     * first.
     */
    private void showUploadStatus(boolean success) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IMPORT.equals(entryType)) {
                    loadingLayout.setVisibility(View.GONE);
                    if (!success) {
                        approvedImage.setImageResource(R.drawable.icon_declined);
                    }
                    approvedImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Needs rootView to be inflated already, and must look up these views before applyEntryType
     * toggles them.
     */
    private void bindViews() {

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        importLayout = (LinearLayout) rootView.findViewById(R.id.importMBOLayout);
        manualLayout = (LinearLayout) rootView.findViewById(R.id.manualMBOLayout);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llProgress);
        approvedImage = (ImageView) rootView.findViewById(R.id.ivApproved);
        titleText = (TextView) rootView.findViewById(R.id.tvSurveyTitle);
        applyEntryType();
    }

    /**
     * Without arguments nothing here runs, so person stays null and the page never gets an
     * autoShow call. A null ENTRY or any value other than "I" or "M" falls into the last branch.
     */
    private void applyEntryType() {
        if (getArguments() != null) {
            person = BaseApplication.getInstance().getAccount();
            entryType = getArguments().getString("ENTRY");

            if (IMPORT.equals(entryType)) {
                // Cleared at the start of each import so a response from an earlier import is not
                // reused.
                profileBeanJson = "";
                setToolbarTitle(getText(R.string.create_profile).toString());
                importLayout.setVisibility(View.VISIBLE);
                manualLayout.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.import_mbo_title));
                // The spinner is shown before the upload starts, so that showUploadStatus has
                // something to hide when the result arrives.
                startLoadingAnimation();
                uploadResume();
            } else if (MANUAL.equals(entryType)) {
                setToolbarTitle(getText(R.string.create_profile).toString());
                manualLayout.setVisibility(View.VISIBLE);
                importLayout.setVisibility(View.GONE);
                loadContactInfo();
            } else {
                setToolbarTitle(getText(R.string.complete_survey).toString());
                // The plain survey reuses the import container and hides the step text, spinner
                // and status image, leaving mostly the web view.
                TextView instructionText = (TextView) rootView.findViewById(R.id.manualStepText);
                instructionText.setVisibility(View.GONE);
                manualLayout.setVisibility(View.GONE);
                importLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                approvedImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gson returns null for null or empty input, so an empty cache leaves person unchanged. This
     * has to run before the page finishes loading, because onPageFinished reads these three
     * fields.
     */
    private void loadContactInfo() {
        String cachedData = getCachedProfileJson();
        ProfileResponseBean data = new Gson().fromJson(cachedData, ProfileResponseBean.class);
        if (data != null) {
            ProfileBean profile = data.getProfile();
            if (profile != null) {
                if (profile.getContactInfo() != null) {
                    person.setCityMBO(profile.getContactInfo().getCity());
                    person.setStateMBO(profile.getContactInfo().getStateName());
                    person.setPostalMBO(profile.getContactInfo().getZip());
                }
            }
        }

    }

    /**
     * Spins three stacked images around their own centres at different speeds: the outer one turns
     * in 700 ms, the centre in 500 ms and the inner in 400 ms. All repeat forever, and the linear
     * interpolator keeps the speed even within each turn.
     */
    private void startLoadingAnimation() {

        loadingLayout.setVisibility(View.VISIBLE);
        approvedImage.setVisibility(View.GONE);
        ImageView outer = (ImageView) rootView.findViewById(R.id.iv_loading_outer);
        ImageView center = (ImageView) rootView.findViewById(R.id.iv_loading_center);
        ImageView inner = (ImageView) rootView.findViewById(R.id.iv_loading_inner);
        LinearInterpolator li = new LinearInterpolator();

        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(li);

        RotateAnimation rotateAnimationCenter = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationCenter.setDuration(500);
        rotateAnimationCenter.setRepeatCount(Animation.INFINITE);
        rotateAnimationCenter.setInterpolator(li);

        RotateAnimation rotateAnimationInner = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationInner.setDuration(400);
        rotateAnimationInner.setRepeatCount(Animation.INFINITE);
        rotateAnimationInner.setInterpolator(li);

        outer.setAnimation(rotateAnimation);
        center.setAnimation(rotateAnimationCenter);
        inner.setAnimation(rotateAnimationInner);

    }

    public static WorkArrangementSurveyFragment newDefaultInstance() {
        return createWithEntry(null);
    }

    public static WorkArrangementSurveyFragment newImportInstance() {
        return createWithEntry(IMPORT);
    }

    public static WorkArrangementSurveyFragment newManualInstance() {
        return createWithEntry(MANUAL);
    }

    /**
     * The bridge is registered before loadUrl, so the page's scripts can reach "control" from the
     * first load.
     */
    private void setupWebView() {
        mboWebView = (WebView) rootView.findViewById(R.id.mboWebView);
        mboWebView.setBackgroundColor(Color.TRANSPARENT);
        mboWebView.addJavascriptInterface(new JsBridge(), "control");

        WebSettings webSettings = mboWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);

        if (mboWebView != null) {
            mboWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden. Any lower value shows it again and sets its level,
                    // so a later load brings the bar back.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (View.GONE == progressBar.getVisibility())
                            progressBar.setVisibility(View.VISIBLE);

                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            setupWebViewClient();
            mboWebView.loadUrl("file:///android_asset/web/mboview.html");
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void setupWebViewClient() {
        mboWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                // person is null only when there were no arguments; in that case the page is still
                // focused but receives no data.
                if (person != null) {
                    String userType = "";
                    boolean isAuthorize = false;
                    // An authorised person sends 'US' and 'true' as the eighth and ninth
                    // arguments; anyone else sends '' and 'false'.
                    if (person.isAuthorize()) {
                        userType = "US";
                        isAuthorize = true;
                    }
                    // Arguments, in order: user id, first name, last name, user name, city, state,
                    // postal code, user type, authorised flag, environment, and a fixed platform
                    // tag. Person values go through escapeJs so a quote in a name cannot end the
                    // literal, and null address fields become "".
                    String jFunc = "javascript:autoShow('" + escapeJs(person.getUser_id()) + "','" +
                            escapeJs(person.getFirst_name()) + "','" + escapeJs(person.getLast_name()) + "','" + escapeJs(person.getUserName()) + "','"
                            + escapeJs(StringUtils.nullToEmpty(person.getCityMBO())) + "','" + escapeJs(StringUtils.nullToEmpty(person.getStateMBO())) + "','" +
                            escapeJs(StringUtils.nullToEmpty(person.getPostalMBO())) + "','" + StringUtils.nullToEmpty(userType) + "','" + isAuthorize + "','" + ApiConfig.getEnvironment() + "','AND_PHONE')";

                    if(mboWebView != null)
                        mboWebView.loadUrl(jFunc);
                }
                if(mboWebView != null)
                    mboWebView.requestFocus();
            }


            // Returning true stops the WebView from following any link the page opens, so the
            // survey page stays loaded and the URL is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("Sam override", url);
                return true;
            }
        });
    }


    /**
     * Import mode reads the "profilebean" argument, manual mode reads the stored profile cache,
     * and any other mode returns "".
     */
    private String getCachedProfileJson() {
        String profileJson = "";
        if(IMPORT.equals(entryType)) {
            profileJson = getArguments().getString("profilebean");
        } else if(MANUAL.equals(entryType)) {
            profileJson = ACacheHelper.getJsonFromCache(activity, ProfilePrefs.profileKey, true);
        }
        return profileJson;
    }

    /**
     * A missing "URI" argument makes parsing or copying throw NullPointerException, which is
     * logged and shown as a failed upload.
     */
    private void uploadResume() {
        String uriString = getArguments().getString("URI");
        try {
            FileUtils.copyFromIntent(activity, new Intent().setData(Uri.parse(uriString)), uploadCallback);
        } catch (NullPointerException ne) {
            LogUtils.logException("WorkArrangementSurveyFragment", ne);
            showUploadStatus(false);
        }

    }

    private String getProfileBeanJson() {
        return profileBeanJson;
    }

    /**
     *   save to cache
     */
    private void cacheEducation() {
        // Stores the response body as it is under the per-user key. The error callback does
        // nothing, so a failed request leaves any earlier cached value in place.
        ApiClient.get(activity, educationApiUrl, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                try {
                    ACacheHelper.setJsonToCache(BaseApplication.getContext(), educationCacheKey, content);
                } catch (NullPointerException ne) {
                    LogUtils.logException("WorkArrangementSurveyFragment", ne);
                } catch (Exception e) {
                    LogUtils.logException("WorkArrangementSurveyFragment", e);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Asks for confirmation only when the fragment is attached and more than one back stack entry
     * exists, and pops only when the user confirms. It returns true in every case, so the back
     * press is reported as handled even when no dialog appears.
     */
    protected boolean confirmLeave() {
        if (isAdded()) {
            int stackSize = activity.getSupportFragmentManager().getBackStackEntryCount();
            if (stackSize > 1) {
                DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation), getResources().getString(R.string.leave_survey_page)
                        , activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.getSupportFragmentManager().popBackStack();
                            }
                        });
            }
        }
        return true;
    }

    @Override
    public boolean onBackPress() {
            // Back presses always go through the leave confirmation.
            return confirmLeave();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, then binding (which sets entryType and person), then web view setup: this
        // order lets onPageFinished see the mode and the person.
        rootView = inflater.inflate(R.layout.fragment_work_arrangement_survey, container, false);
        // applyEntryType replaces this title whenever arguments exist, so it stays only for a
        // fragment created without arguments.
        setToolbarTitle("Work Arrangement Survey");

        bindViews();

        setupWebView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The WebView reference is dropped after loading stops, and the upload result is cleared
        // along with the view.
        super.onDestroyView();
        if(mboWebView != null) {
            try {
                mboWebView.stopLoading();
                mboWebView = null;
            } catch (Exception ex) {
                LogUtils.logException("WorkArrangementSurveyFragment", ex);
            }
        }
        profileBeanJson = null;
    }

    /**
     * Exposed to the page as "control". Its methods are called on a WebView background thread, not
     * the UI thread.
     */
    final public class JsBridge {

        @JavascriptInterface
        public void transform() {

        }

        @JavascriptInterface
        public void postMessage(String data) {
            // The data argument is ignored; every message records the same survey result.
            final PreCheckBean pcbean = new PreCheckBean();
            // Integer.parseInt throws NumberFormatException if the user id is not purely numeric.
            pcbean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
            PreCheckBean.WorkArrangement workArrangement = pcbean.createWorkArrangement();
            // Fixed status and verification ids are sent as they are, whatever the page posted.
            workArrangement.setSurveyStatusId(2);
            workArrangement.setVerificationTypeId(6);
            pcbean.setWorkArrangement(workArrangement);
            EligibilityPresenter.setMboProcess(activity, pcbean);
            // Fragment transactions and view work must happen on the UI thread, so navigation is
            // posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EligibilityPresenter.resetEligibilityFlag(activity);
                    // Created in every branch but used only in manual mode.
                    BaseFragment fragment = FragmentFactory.createFragment(activity, 0);
                    if (IMPORT.equals(entryType)) {
                        Bundle args = new Bundle();
                        // Passes the stored upload response to the preview screen; this is "" if
                        // the upload failed or has not finished yet.
                        args.putString("profilebean", getProfileBeanJson());
                        args.putInt("CreateProfileFragment", 1);
                        args.putBoolean("isFromGuide", true);
                        DocPreviewFragment docPreviewFragment = new DocPreviewFragment();
                        docPreviewFragment.setArguments(args);
                        pageTransitionHide(docPreviewFragment);
                    } else if (MANUAL.equals(entryType)) {
                        Bundle args = new Bundle();
                        args.putBoolean("EXTRA_SHOW_TAB", false);
                        args.putString("EXTRA_PROFILE_BEAN", getCachedProfileJson());
                        fragment.setArguments(args);
                        pageTransitionHide(fragment);
                    } else {
                        // The plain survey does not open a new screen; it notifies the registered
                        // action callbacks instead.
                        notifyActionCallbacks();
                        EligibilityPresenter.getCurrentFragment(activity);
                    }
                }
            });
        }
    }
}
