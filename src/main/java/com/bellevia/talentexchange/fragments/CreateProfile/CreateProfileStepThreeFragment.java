/*
 * Third step of profile creation: a form for title, city and state, and phone, plus a head photo.
 * It saves the edits into the cached profile JSON and submits them to the server. Creating the
 * view reads the cached profile and fills the form. Tapping next validates the phone, writes the
 * form into the cache, then starts up to three Volley posts: work experience, skills, and contact
 * and availability. Each post is bracketed by beginRequest and finishRequest, which share a
 * pending counter, a sticky success flag and per-operation retry counts, and the fragment
 * navigates only when the counter drains. Photos come back from a crop activity and are uploaded
 * through OkHttp, whose outcome reaches the UI through a Handler message.
 */
package com.bellevia.talentexchange.fragments.CreateProfile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.HeadPhotoCropActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.wrappers.BitmapHolder;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.config.ProfilePrefs;
import com.bellevia.talentexchange.common.models.ContactAndAvailability;
import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.SkillResponseBean;
import com.bellevia.talentexchange.common.models.profile.WorkExpBean;
import com.bellevia.talentexchange.common.models.profile.WorkExpSummary;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.progress.factory.ProgressBodyFactory;
import com.bellevia.talentexchange.common.progress.listener.main.MainThreadProgressListener;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CircleImageView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.SearchLocationFilterFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on ToolbarFragment for the activity field, the loading indicator and pageTransitionHide.
 * Form state lives in the fields below and in the profile cache under ProfilePrefs.profileKey.
 */
public class CreateProfileStepThreeFragment extends ToolbarFragment {
    private View rootView;
    private TextView locationText;
    private EditText titleEdit, phoneEdit;
    private TextView cityText;
    private Button nextButton;
    private CircleImageView photoView;
    /**
     * Static, so one client and its timeouts are shared by every instance of this fragment, and
     * setUploadTimeouts changes it for all of them.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Last bitmap decoded from a crop result; the handler saves and shows it only after the server
     * answers the upload with an OK reason phrase.
     */
    private Bitmap photoBitmap = null;
    /**
     * HTTP reason phrase of the last upload response, which the handler compares with "OK".
     */
    private String uploadResult = "";
    private int uploadStatusCode = 0;
    /**
     * Profile wrapper that loadFromCache replaces; each successful request writes it back to the
     * cache as JSON.
     */
    private ProfileResponseBean profileResponse = new ProfileResponseBean();
    private ProfileBean profile = new ProfileBean();
    private ContactInfoBean contactInfo = new ContactInfoBean();
    /**
     * Content type of the photo upload body.
     */
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Lengths before and after a phone edit, compared by the watcher so that dashes are added only
     * while the text grows.
     */
    private int previousPhoneLength = 0, phoneLength = 0;
    /**
     * Kept in fields so the retry paths can resend the payload built by submitProfile.
     */
    WorkExpBean workExperience;
    ContactAndAvailability contactAndAvailability;
    /**
     * Read once when the fragment is constructed; it picks the step label, whether the city row
     * shows, and which screen follows.
     */
    private Boolean isAuthorized= BaseApplication.getInstance().getAccount().isAuthorize();

    /**
     * Sticky failure flag: finishRequest only ever sets it to false, and it is reset to true once
     * the pending batch drains.
     */
    private boolean allRequestsSucceeded = true;
    /** Indicates whether a navigation action is desired after requests complete. */
    private boolean needsNavigation = false;

    /** One-time flag to override requests complete navigation action. */
    private boolean skipNavigation = false;

    /**
     * Keeps track of pending requests. Once complete, it triggers navigation as needed or desired.
     */
    private int pendingRequests = 0;

    /**
     * Attempt counts per operation id, consulted by tryRetry and cleared when the pending count
     * reaches zero.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * Bound to the looper of the thread that creates the fragment, so upload results sent from
     * OkHttp's callback thread are handled there. Message 0 follows any HTTP response and message
     * 2 a network failure; a non-OK result shows the matching toast.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            hideLoading();
            if (uploadResult == null || !uploadResult.equals("OK") || photoBitmap == null) {
                if (msg.what == 0) {
                    Toast.makeText(activity, "Upload file error!", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 2) {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.no_internet),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // On success the photo is saved to the image directory, posted as a BitmapHolder
                // through ServiceHolder's service, and shown.
                BitmapHolder bitmapHolder = new BitmapHolder();
                bitmapHolder.setBitmap(photoBitmap);
                HeadPhotoManager.getInstance().saveToImageDir(photoBitmap, activity);
                ServiceHolder.getService().post(bitmapHolder);
                setPhoto(photoBitmap);
                // A detached fragment still gets the saved file and the posted holder, but it
                // returns before setting photoView a second time.
                if (!isAdded()) {
                    LogUtils.logError("CreateProfileStepThreeFragment", "Fragment is not added");
                    return;
                }
                photoView.setImageBitmap(photoBitmap);
            }
        }
    };
    /**
     * Formats the phone as the user types. When the text grows to 3 or 7 characters, a dash is
     * appended and the cursor moved to the end, so typing 5551234567 yields 555-123-4567.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousPhoneLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = StringUtils.nullToEmpty(phoneEdit.getText());
            phoneLength = phone.length();
            if (phoneLength > previousPhoneLength && (phone.length() == 3 || phone.length() == 7)) {
                // setText fires this watcher again, but that pass sees a length of 4 or 8, so no
                // second dash is added; deleting never adds a dash because the length shrank.
                phoneEdit.setText(phoneEdit.getText() + "-");
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Posts the contact info with the profile id. When there is no contact info it returns without
     * counting a request. On success the returned contact info is merged into the profile and the
     * cache refreshed; otherwise it retries under the ContractInfo id until tryRetry refuses.
     */
    private void postContactAndAvailability(final ContactAndAvailability contactAndAvailabilityData) {
        if (contactAndAvailabilityData.getContactInfo() == null) {
            return;
        }
        beginRequest(true);
        ApiClient.post(activity, ApiConfig.CONTACT_AVAILABILITY_URL, contactAndAvailabilityData,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishRequest(false);
                        LogUtils.logError("CreateProfileStepThreeFragment", "post ContactAndAvailability:" + error);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("CreateProfileStepThreeFragment", "Robin ContactAndAvailability-->" + response);
                        // A detached fragment still finishes the request, as failed, so the
                        // pending count can drain.
                        if (!isAdded()) {
                            finishRequest(false);
                            LogUtils.logError("CreateProfileStepThreeFragment", "Fragment is not added");
                            return;
                        }
                        Gson gson = new Gson();
                        ContactAndAvailability jsonBean = null;
                        try {
                            // Unparseable JSON leaves jsonBean null, which falls through to the
                            // retry branch below.
                            jsonBean = gson.fromJson(response, ContactAndAvailability.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.logException("CreateProfileStepThreeFragment", e);
                        }
                        // The profile and cache are updated only when both objects exist, but
                        // finishRequest(true) runs either way.
                        if (jsonBean != null && jsonBean.isResponseSuccess()) {
                            if (profile != null && profileResponse != null){
                                profile.setContactInfo(jsonBean.getContactInfo());
                                profileResponse.setProfile(profile);
                                ACacheHelper.setJsonToCache(activity, ProfilePrefs.profileKey,
                                        new Gson().toJson(profileResponse));
                            }
                            finishRequest(true);
                            LogUtils.logError("CreateProfileStepThreeFragment", "post ContactAndAvailability response success");
                        } else if (tryRetry("ContractInfo")) {
                            // tryRetry has already lowered the pending count and this call raises
                            // it again through beginRequest, so the count is unchanged across the
                            // retry. It resends the contactAndAvailability field.
                            postContactAndAvailability(contactAndAvailability);
                            LogUtils.logError("CreateProfileStepThreeFragment", "post ContactAndAvailability response not success");
                        } else {
                            finishRequest(false);
                            LogUtils.logError("CreateProfileStepThreeFragment", "post ContactAndAvailability response not success");
                        }
                    }
                });
    }

    /**
     * Posts the work experience as a JSON object built from the bean's Gson form; a null bean
     * sends nothing and is not counted. On success the server's list replaces the profile's, and
     * its first entry takes the returned id and row state 2 before the cache is written.
     */
    private void saveWorkExperience(final WorkExpBean workExperience) {
        if (workExperience == null) return;
        beginRequest(true);
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            // If the Gson output cannot be parsed back, jsonObject stays null and is posted as it
            // is.
            jsonObject = new JSONObject(gson.toJson(workExperience));
        } catch (JSONException e) {
            LogUtils.logException("experience", e);
        }

        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/workexperience",
                jsonObject, new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishRequest(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("Robin", "Save Experience--->" + response);
                        if (!isAdded()) {
                            finishRequest(false);
                            return;
                        }
                        Gson gson = new Gson();
                        WorkExpSummary jsonBean = gson.fromJson(response, WorkExpSummary.class);
                        if (jsonBean.isResponseSuccess()) {
                            if (profile != null) {
                                profile.setWorkExperinces(jsonBean.getWorkExperiences());
                                if (profile.getWorkExperinces().get(0) != null){
                                    profile.getWorkExperinces().get(0).setId(jsonBean.getWorkExperiences().get(0).getId());
                                    profile.getWorkExperinces().get(0).setRowState(2);
                                }
                                profileResponse.setProfile(profile);
                                ACacheHelper.setJsonToCache(activity, ProfilePrefs.profileKey,
                                        new Gson().toJson(profileResponse));
                            }
                            finishRequest(true);
                            LogUtils.logError("CreateProfileStepThreeFragment", "post experience response success");
                        } else if (tryRetry("experienceList")) {
                            // Retries under the experienceList id, using the field set by
                            // submitProfile.
                            saveWorkExperience(CreateProfileStepThreeFragment.this.workExperience);
                        } else {
                            finishRequest(false);
                        }
                    }
                });
    }

    /**
     * Writes through a synchronized view of retryCounts, a new wrapper being made on each call.
     */
    private void putRetryCount(String operationId, Integer retryCount) {
        Map<String, Integer> syncCounts = Collections.synchronizedMap(retryCounts);
        syncCounts.put(operationId, retryCount);
    }

    /**
     * Posts the skills as a JSON array; a null or empty list sends nothing and is not counted. The
     * body is the list's toString output parsed as JSON, and when that parse fails skillsJson
     * stays null and is posted as it is.
     */
    private void postSkills(final ArrayList<SkillBean> skills) {
        if (skills == null || skills.size() == 0) {
            return;
        }
        JSONArray skillsJson = null;
        String skillsText = skills.toString();
        try {
            skillsJson = new JSONArray(skillsText);
        } catch (JSONException e) {
            LogUtils.logException("CreateProfileStepThreeFragment", e);
        }
        beginRequest(true);
        // Sets the Skill count to 0; the retry branch below counts under the SkillList id.
        putRetryCount("Skill", 0);
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/Skills",
                skillsJson, new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError("CreateProfileStepThreeFragment", "post Skill onErrorResponse");
                        finishRequest(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("CreateProfileStepThreeFragment", "Robin postSkill-->" + response);
                        if (!isAdded()) {
                            finishRequest(false);
                            LogUtils.logError("CreateProfileStepThreeFragment", "Fragment is not added");
                            return;
                        }
                        ArrayList<SkillResponseBean> jsonBean;
                        try {
                            Type type = new TypeToken<ArrayList<SkillResponseBean>>() {}.getType();
                            Gson gson = new Gson();
                            jsonBean = gson.fromJson(response, type);
                        } catch (JsonSyntaxException e) {
                            finishRequest(false);
                            return;
                        }

                        // The reply is a list of which only the first element is read, and a
                        // response status of 1 counts as success.
                        if (jsonBean == null || jsonBean.size() <= 0) {
                            finishRequest(false);
                            return;
                        }
                        SkillResponseBean skillResponseBean = jsonBean.get(0);
                        if (skillResponseBean.getResponseStatus() == 1) {
                            if (profile != null){
                                // The profile's list is emptied and replaced by the server's, then
                                // each skill whose row state is not 3 gets row state 2.
                                profile.getSkills().clear();
                                profile.setSkills(skillResponseBean.getSkills());
                                for (SkillBean skillBean : profile.getSkills()) {
                                    if (skillBean.getRowState() != 3){
                                        skillBean.setRowState(2);
                                    }
                                }
                                profileResponse.setProfile(profile);
                                ACacheHelper.setJsonToCache(activity, ProfilePrefs.profileKey,
                                        new Gson().toJson(profileResponse));
                            }
                            finishRequest(true);
                            LogUtils.logError("CreateProfileStepThreeFragment", "post skills response success");
                        } else if (tryRetry("SkillList")) {
                            // Retries with the profile's current skills.
                            postSkills(profile.getSkills());
                        } else {
                            finishRequest(false);
                        }
                    }
                });
    }

    /**
     * Returns the stored count for an id, passing a missing entry to Utility.toInt as null.
     */
    private int getRetryCount(String operationId) {
        Map<String, Integer> syncCounts = Collections.synchronizedMap(retryCounts);
        Integer retryCount = syncCounts.get(operationId);
        return Utility.toInt(retryCount);
    }

    /**
     * Sends the bitmap as a JSON body holding profileId, the PNG bytes in Base64, a fixed file
     * name and the image type, with the account's Authorization header. The body is wrapped so
     * that progress is logged. The call is queued on OkHttp, and both callbacks hand the outcome
     * to the handler.
     */
    private void uploadPhoto(Bitmap bitmap) {
        LogUtils.logInfo("CreateProfileStepThreeFragment", " uploadPhoto  ");
        Map<String, String> params = new HashMap<String, String>();
        params.put("profileId", BaseApplication.getInstance().getUserId2());
        params.put("image", Base64.encodeToString(compressToPng(bitmap), Base64.DEFAULT));
        params.put("imageName", "loading.png");
        params.put("imageType", "image/png");
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, new JSONObject(params).toString());

        MainThreadProgressListener listener = new MainThreadProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                LogUtils.logError("CreateProfileStepThreeFragment","bytesWrite:" + bytesWrite);
                LogUtils.logError("CreateProfileStepThreeFragment","contentLength" + contentLength);
                // Percent in long arithmetic, for example 50000 of 200000 bytes gives 25.
                LogUtils.logError("CreateProfileStepThreeFragment",(100 * bytesWrite) / contentLength + " % done ");
                LogUtils.logError("CreateProfileStepThreeFragment","done:" + done);
                LogUtils.logError("CreateProfileStepThreeFragment","================================");
            }
        };

        Request request = new Request.Builder()
                .header("Authorization", BaseApplication.getInstance().getAuthorizationHeader())
                .url(ApiConfig.UPLOAD_PHOTO_URL)
                .post(ProgressBodyFactory.createProgressBody(requestBody, listener))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request call, IOException e) {
                LogUtils.logException("CreateProfileStepThreeFragment", e);
                handler.sendEmptyMessage(2);
                hideLoading();
            }

            @Override
            public void onResponse(Response response) {
                LogUtils.logError("CreateProfileStepThreeFragment","&&&&&&&&  " + response.toString());
                // Status and reason phrase are stored before the message is sent, so the handler
                // sees them.
                uploadStatusCode = response.code();
                uploadResult = response.message();
                try {
                    // The body is closed unread, because only the status line is used.
                    response.body().close();
                } catch (IOException e) {
                    LogUtils.logException("CreateProfileStepThreeFragment", e);
                }
                // Sent for every response; the handler tells success from failure by uploadResult.
                handler.sendEmptyMessage(0);
                hideLoading();
            }
        });
    }

    /**
     * Opens one request in the batch. isRealOperation marks the batch as one that should navigate
     * once it drains, and each call here passes true.
     */
    private void beginRequest(boolean isRealOperation) {
        if (pendingRequests == 0) {
            skipNavigation = skipNavigation;
        }

        pendingRequests ++;

        if (isRealOperation) {
            needsNavigation = true;
        }
    }

    /**
     * Allows two retries per id: counts 0 and 1 pass and are raised, while count 2 refuses, so an
     * operation is sent at most three times. When it returns true, the caller must resend at once
     * so that beginRequest restores the count.
     */
    private boolean tryRetry(String operationId) {
        if (getRetryCount(operationId) < 2) {
            pendingRequests--; // Artificially decrement the count because we're going to immediately
            // call beginRequest() to compensate
            putRetryCount(operationId, getRetryCount(operationId) + 1);
            return true;
        }
        return false;
    }

    /**
     * Closes one request, and a failure sticks for the rest of the batch. Only when the count
     * reaches zero are the retry counts cleared and loading hidden. Navigation then follows if
     * every request succeeded, unless skipNavigation is set. Example: submitProfile starts three
     * posts, giving a count of 3; if skills fails on its last try, the third finishRequest sees
     * zero with the flag false, so the form stays.
     */
    private void finishRequest(boolean succeeded) {
        pendingRequests--;

        if (!succeeded) {
            allRequestsSucceeded = succeeded;
        }

        final boolean shouldNavigate = needsNavigation;
        if (pendingRequests == 0) {
            retryCounts.clear();
            hideLoading();

            if (skipNavigation) {
                skipNavigation = false;
            } else if (allRequestsSucceeded && shouldNavigate) {
                Utility.hideKeyboard(rootView);
                ToolbarFragment nextFragment;
                // Authorized accounts continue to the work arrangement survey. Others go to the
                // profile screen, which is handed the profile JSON and told not to show its tabs.
                if (isAuthorized){
                    nextFragment = WorkArrangementSurveyFragment.newManualInstance();
                }else {
                    ProfileFragment profileFragment = new ProfileFragment();
                    nextFragment = profileFragment;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_SHOW_TAB", false);
                    bundle.putString("EXTRA_PROFILE_BEAN",new Gson().toJson(profileResponse));
                    profileFragment.setArguments(bundle);
                }
                pageTransitionHide(nextFragment);
            }
            // Reset for the next batch whether or not navigation happened.
            allRequestsSucceeded = true;
            needsNavigation = false;
        }
    }

    /**
     * Binds the form views, shows any cached head photo, and sets the step label and city row
     * visibility by authorization. The city row opens the location search, the photo opens the
     * crop activity only when there is network, and next validates, caches and submits.
     */
    private void bindViews() {
        titleEdit = (EditText) rootView.findViewById(R.id.step_three_title_edit);
        cityText = (TextView) rootView.findViewById(R.id.step_three_city_text);
        locationText = (TextView) rootView.findViewById(R.id.step_three_location_text);
        phoneEdit = (EditText) rootView.findViewById(R.id.step_three_phone_edit);
        nextButton = (Button) rootView.findViewById(R.id.step_three_next_button);
        photoView = (CircleImageView) rootView.findViewById(R.id.civ_photo);
        // Shows the locally cached head photo at once; onCreateView then calls downloadHeadPhoto.
        Bitmap bitmapCache = HeadPhotoManager.getInstance().loadCachedPhoto();
        if (bitmapCache != null) {
            photoView.setImageBitmap(bitmapCache);
        } else {
            LogUtils.logInfo("CreateProfileStepThreeFragment", "headPhoto ===  NULLLLLLLLLLLLLLLLLLLLL !!!");
        }
        TextView titleV = (TextView) rootView.findViewById(R.id.step_three_title);
        if (isAuthorized){
            cityText.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            titleV.setText("Step 3 of 4");
        }else {
            cityText.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            titleV.setText("Step 3 of 3");
        }
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchLocationFilterFragment fragment = new SearchLocationFilterFragment();
                pageTransitionHide(fragment);
            }
        });
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InputValidator.checkNetwork(rootView.getContext())) {
                    Intent intent = new Intent(activity, HeadPhotoCropActivity.class);
                    // Request code 1001 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1001);
                } else {
                    ToastUtils.showMessage(activity,
                            BaseApplication.getInstance().getString(R.string.no_internet));
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPhoneValid()){
                    // The form must be cached first, because submitProfile reads the contact info
                    // from profile.
                    saveContactInfoToCache();
                    submitProfile();
                    // finishRequest hides this once the last request finishes.
                    showLoading();
                }
            }
        });
    }

    /**
     * When the cache holds non-empty JSON, it replaces profileResponse and profile, and the form
     * is filled only if that profile has contact info. Without a cache, the field initializers'
     * empty beans stay.
     */
    private void loadFromCache() {
        if (ACacheHelper.hasCache(activity, ProfilePrefs.profileKey)) {
            String contentCache = ACacheHelper.getJsonFromCache(activity,
                    ProfilePrefs.profileKey, true);
            if (StringUtils.isNotEmpty(contentCache)) {
                profileResponse = new Gson().fromJson(contentCache, ProfileResponseBean.class);
                if (profileResponse != null) {
                    profile = profileResponse.getProfile();
                    if (profile != null && profile.getContactInfo() != null) {
                        fillContactFields();
                    }
                }
            }
        }
    }

    /**
     * The city row is set only when both city and state are present, in the "City, State" form
     * that saveContactInfoToCache parses back.
     */
    private void fillContactFields() {
        titleEdit.setText(profile.getContactInfo().getTitle());
        if (StringUtils.isNotEmpty(profile.getContactInfo().getCity()) &&
                StringUtils.isNotEmpty(profile.getContactInfo().getStateName())) {
            cityText.setText(profile.getContactInfo().getCity() + ", " + profile.getContactInfo().getStateName());
        }
        phoneEdit.setText(profile.getContactInfo().getPhone());
    }

    /**
     * Copies the trimmed form into contactInfo and attaches it to profile. If a wrapper exists,
     * the whole profile is written to the cache. An empty city row leaves any earlier city and
     * state in contactInfo.
     */
    private void saveContactInfoToCache() {
        contactInfo.setTitle(titleEdit.getText().toString().trim());
        String city_state = cityText.getText().toString().trim();
        if (StringUtils.isNotEmpty(city_state)) {
            // Expects the "City, State" form written by fillContactFields or returned from the
            // location search. "Austin, TX" gives city "Austin" and state "TX", and the two
            // characters of ", " are skipped.
            contactInfo.setCity(city_state.substring(0, city_state.indexOf(",")));
            contactInfo.setStateName(city_state.substring(city_state.indexOf(",") + 2, city_state.length()));
        }
        contactInfo.setPhone(phoneEdit.getText().toString().trim());
        profile.setContactInfo(contactInfo);
        if (profileResponse != null){
            profileResponse.setProfile(profile);
            Gson gson = new Gson();
            LogUtils.logError("save data step3", gson.toJson(profileResponse));
            ACacheHelper.setJsonToCache(activity, ProfilePrefs.profileKey,
                    gson.toJson(profileResponse));
        }
    }

    /**
     * Starts up to three posts in order: work experience when the profile lists any, then skills,
     * then contact and availability. Each counts itself into the pending batch, so navigation
     * waits for every post that was started.
     */
    private void submitProfile() {
        if (profile.getWorkExperinces() != null && profile.getWorkExperinces().size() > 0) {
            // The profile id from getUserId2 is parsed with Integer.valueOf, which throws
            // NumberFormatException for a non-numeric id.
            workExperience = new WorkExpBean(profile.getWorkExperinces(),
                    "", Integer.valueOf(BaseApplication.getInstance().getUserId2()));
            saveWorkExperience(workExperience);
        }
        postSkills(profile.getSkills());
        contactAndAvailability = new ContactAndAvailability();
        if (profile != null && profile.getContactInfo() != null){
            // The account's US work authorization is copied into the contact info before it is
            // sent.
            profile.getContactInfo().setUSWorkAuthorize(BaseApplication.getInstance().getAccount().isAuthorize());
        }
        contactAndAvailability.setContactInfo(profile.getContactInfo());
        contactAndAvailability.setProfileId(BaseApplication.getInstance().getUserId2());
        postContactAndAvailability(contactAndAvailability);
    }

    /**
     * Sets connect, read and write timeouts of 1000 minutes on the shared static client.
     */
    private void setUploadTimeouts() {
        httpClient.setConnectTimeout(1000, TimeUnit.MINUTES);
        httpClient.setReadTimeout(1000, TimeUnit.MINUTES);
        httpClient.setWriteTimeout(1000, TimeUnit.MINUTES);
    }

    /**
     * Shows a non-null bitmap on the photo view; a null bitmap leaves the view unchanged.
     */
    public void setPhoto(Bitmap bitmap) {
        // Binds the view lazily, for calls that arrive before bindViews has run.
        if (photoView == null) {
            photoView = (CircleImageView) rootView.findViewById(R.id.civ_photo);
        }
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Encodes the bitmap to PNG in memory; PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    public byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Delegates to InputValidator with the current text, dashes included.
     */
    public boolean isPhoneValid() {
        return InputValidator.validatePhone(getContext(), phoneEdit.getText().toString());
    }

    /**
     * Handles the crop result: it decodes the returned URI and, when that yields a bitmap, shows
     * loading and starts the upload. The timeouts are set on every result, whatever its request
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setUploadTimeouts();
        if (requestCode == 1001 && data != null) {
            LogUtils.logInfo("CreateProfileStepThreeFragment", "@@@@ resultCode == " + resultCode);
            Uri uri = data.getData();
            LogUtils.logError("CreateProfileStepThreeFragment","CROP_PHOTO222-->" + uri);
            if (uri != null) {
                // With no URI, photoBitmap keeps whatever an earlier result left in it.
                photoBitmap = Utility.decodeBitmapFromUri(uri, activity);
            }
            if (photoBitmap != null) {
                showLoading();
                uploadPhoto(photoBitmap);
            } else {
                LogUtils.logInfo("CreateProfileStepThreeFragment", " bitmap is NULLLLLLLLLLLLLLLL");
            }
        }
    }

    /**
     * Reloads the cached profile, stores the current form over it so that edits survive going
     * back, hides the keyboard and pops the back stack at once. Returns true so the back press
     * counts as handled.
     */
    @Override
    public boolean onBackPress() {
        if (ACacheHelper.hasCache(activity, ProfilePrefs.profileKey)) {
            String contentCache = ACacheHelper.getJsonFromCache(activity,
                    ProfilePrefs.profileKey, true);
            if (StringUtils.isNotEmpty(contentCache)) {
                profileResponse = new Gson().fromJson(contentCache, ProfileResponseBean.class);
                if (profileResponse != null) {
                    profile = profileResponse.getProfile();
                    saveContactInfoToCache();
                }
            }
        }
        Utility.hideKeyboard(rootView);
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_create_profile_step_three,
                container, false);
        setToolbarTitle("Create Your Profile");
        // Views must be bound here before loadFromCache, because fillContactFields writes into
        // them.
        bindViews();
        // 需要重新下载头像
        HeadPhotoManager.getInstance().downloadHeadPhoto(activity);
        loadFromCache();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Takes a "City, State" string under BUNDLE_CITY; a null bundle or an empty value leaves the
     * city row unchanged.
     */
    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        if (data != null) {
            String cityAndState = data.getString("BUNDLE_CITY");
            if (!TextUtils.isEmpty(cityAndState)) {
                cityText.setText(cityAndState);
            }
        }
    }
}
