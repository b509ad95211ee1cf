/*
 * Lets a user edit their contact details, work-authorization answer and head photo, then send them
 * to the server. setupData reads the profile from the fragment arguments, setupState fills the
 * views from it, and the text watchers and spinner listener call updateSaveEnabled as the user
 * edits. isValid compares every field, the spinner answer and photoChanged with the saved profile.
 * saveData then uploads a picked photo through OkHttp and posts the contact data through
 * ApiClient. The photo upload reports back through responseHandler. The contact save reports
 * through its ResponseCallback, which returns a result bundle and closes the page.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.android.artlib.view.layout.CustomTextInputLayout;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.HeadPhotoCropActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.wrappers.BitmapHolder;
import com.bellevia.talentexchange.common.models.ContactAndAvailability;
import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.progress.factory.ProgressBodyFactory;
import com.bellevia.talentexchange.common.progress.listener.main.MainThreadProgressListener;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;

public class EditContractFragment extends AbstractResumeEditFragment {
    /**
     * JSON content type used for the photo upload body built in uploadPhoto.
     */
    public static final com.squareup.okhttp.MediaType jsonMediaType =
            com.squareup.okhttp.MediaType.parse("application/json; charset=utf-8");
    private CircleImageView headView;
    /**
     * Photo loaded from HeadPhotoManager's cache in setupState; it is loaded only while this field
     * is still null.
     */
    private Bitmap cachedBitmap;
    private Spinner authorizedSpinner;
    private TextView usernameView;
    private TextView joinDateView;
    private EditText titleEdit;
    private EditText locationEdit;
    private EditText emailEdit;
    private EditText skypeEdit;
    private EditText googleHangoutEdit;
    private EditText weChatEdit;
    private EditText whatsAppEdit;
    private EditText phoneEdit;
    private TextView authorizedFailedView;
    private CustomTextInputLayout titleLayout;
    private CustomTextInputLayout phoneLayout;
    private CustomTextInputLayout locationLayout;
    /**
     * Text length before the latest edit, written by fieldWatcher for whichever watched field
     * changed and read by its phone dash logic.
     */
    private int previousLength;
    /**
     * Spinner position for the authorization answer: 0 means no answer, 1 means Yes and 2 means
     * No. It is set by setAuthorized and re-read from the spinner by setupData, isValid and
     * buildContactAndAvailability.
     */
    private int authorizedState = 0;
    private ProfileBean profile;
    /**
     * Photo returned by the crop screen. When it is non-null, saveData uploads it and
     * responseHandler caches it.
     */
    private Bitmap photoBitmap = null;
    private final com.squareup.okhttp.OkHttpClient httpClient = new com.squareup.okhttp.OkHttpClient();
    /**
     * Status message of the last upload response, written on OkHttp's callback thread and read by
     * responseHandler.
     */
    private String uploadResult = "";
    /**
     * Saved authorization answer, taken from the profile or from the account, that isValid
     * compares the spinner against; null means unanswered.
     */
    Boolean authorize;
    /**
     * Saved location as shown on load, in the form "city ,state" or empty, kept as the baseline
     * for isValid.
     */
    String locationText = "";

    TextView authorizedLabel;

    /**
     * Set once a cropped photo is decoded. It makes isValid report a change even when every text
     * field still matches the profile.
     */
    boolean photoChanged = false;

    @Override
    public void applyMode(int mode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contract;
    }

    @Override
    public String[] getPageTitles() {
        return activity.getResources().getStringArray(R.array.a_contract);
    }

    @Override
    public void setupViews() {
        // setupAuthorizedSpinner has to run after authorizedSpinner is assigned because it
        // installs the adapter and listener on that spinner.
        headView = contentView.findViewById(R.id.contract_head_view);
        authorizedSpinner = contentView.findViewById(R.id.location_authorized_spinner);
        setupAuthorizedSpinner();
        usernameView = contentView.findViewById(R.id.contract_username);
        joinDateView = contentView.findViewById(R.id.contract_join_date);
        titleEdit = contentView.findViewById(R.id.et_title);
        locationEdit = contentView.findViewById(R.id.et_location);
        titleLayout = contentView.findViewById(R.id.layout_title);
        phoneLayout = contentView.findViewById(R.id.layout_phone);
        phoneEdit = contentView.findViewById(R.id.et_phone);
        emailEdit = contentView.findViewById(R.id.et_email);
        skypeEdit = contentView.findViewById(R.id.et_skype);
        googleHangoutEdit = contentView.findViewById(R.id.et_google_hangout);
        weChatEdit = contentView.findViewById(R.id.et_wechat);
        whatsAppEdit = contentView.findViewById(R.id.et_whatsapp);
        authorizedFailedView = contentView.findViewById(R.id.location_authorized_failed);
        locationLayout = contentView.findViewById(R.id.layout_location);
        // The location field is not typed into: touches open a location picker, and the chosen
        // value comes back through onFragmentResult.
        locationEdit.setOnTouchListener(touchListener);

        phoneEdit.addTextChangedListener(fieldWatcher);
        titleEdit.addTextChangedListener(titleWatcher);
        emailEdit.addTextChangedListener(fieldWatcher);
        skypeEdit.addTextChangedListener(fieldWatcher);
        googleHangoutEdit.addTextChangedListener(fieldWatcher);
        weChatEdit.addTextChangedListener(fieldWatcher);
        whatsAppEdit.addTextChangedListener(fieldWatcher);
        headView.setOnClickListener(headClickListener);

        authorizedLabel = contentView.findViewById(R.id.location_authorized);

    }

    /**
     * Returns true for every event, so the EditText consumes all touches and never gains focus for
     * typing. Only ACTION_DOWN opens the picker, so one tap opens it once rather than again on the
     * matching ACTION_UP.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                Log.e("contract","contract fragment");
                SearchLocationFilterFragment fragment = new SearchLocationFilterFragment();
                pageTransitionHide(fragment);
                Utility.hideKeyboard(contentView);
            }
            return true;
        }
    };

    private final View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 1001 is the one onActivityResult checks to accept the cropped photo.
            Intent intent= new Intent(activity, HeadPhotoCropActivity.class);
            startActivityForResult(intent, 1001);
        }
    };

    /**
     * Shared by the phone, email, Skype, Google Hangout, WeChat and WhatsApp fields. Every edit
     * re-evaluates the save state, and only the phone field gets dash formatting.
     */
    private final TextWatcher fieldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only edits of the phone field itself are handled; previousLength was taken from
            // that same field.
            String text = StringUtils.nullToEmpty((phoneEdit.getText()));

            // insert a dash after the third and the seventh digit of the phone number
            if (s == phoneEdit.getText() && text.length() == previousLength + 1 &&
                    (text.length() == 3 || text.length() == 7)) {
                // Adds a dash only when one typed character brought the text to 3 or 7 characters: "555" becomes "555-",
                // and "555-123" becomes "555-123-". setText runs this watcher again, but at length
                // 4 or 8 no second dash is added. Deleting back to 3 adds nothing because the
                // length shrank.
                phoneEdit.setText(phoneEdit.getText() + "-");
                phoneEdit.setSelection(phoneEdit.getText().length());
            }
        }
    };

    /**
     * Only re-evaluates the save state; the title needs no formatting.
     */
    private final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Keeps the views around the authorization spinner in step with the selection. Position 0
     * hides both the location field and the failure notice. Position 1 (Yes) shows the location
     * field, and position 2 (No) shows the failure notice instead.
     */
    private AdapterView.OnItemSelectedListener spinnerListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label is highlighted first on every selection. Positions 1 and 2 clear
                    // the highlight again below, so it stays only while no answer is chosen.
                    if (view != null) {
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.brownGrey));
                        authorizedLabel.setBackgroundColor(getResources().getColor(R.color.light_orange));
                    }
                    // The spinner's own selected position is read instead of the position
                    // argument; both describe the same selection.
                    if (authorizedSpinner.getSelectedItemPosition() == 0) {
                        authorizedFailedView.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.GONE);
                    } else {
                        if (authorizedSpinner.getSelectedItemPosition() == 1) {
                            authorizedFailedView.setVisibility(View.GONE);
                            locationLayout.setVisibility(View.VISIBLE);
                        } else {
                            authorizedFailedView.setVisibility(View.VISIBLE);
                            locationLayout.setVisibility(View.GONE);
                        }
                        authorizedSpinner.setBackground(getResources().getDrawable(R.drawable.picker));
                        authorizedLabel.setBackgroundColor(getResources().getColor(R.color.transparent));

                    }
                    // Runs last so the save state reflects the new answer, which isValid compares
                    // with the saved authorize value.
                    updateSaveEnabled();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the result of the crop screen started by headClickListener. Any result with
        // no data, or with a URI that does not decode, leaves the current photo and photoChanged
        // untouched.
        if (requestCode == 1001) {
            if (data != null) {
                LogUtils.logInfo("EditContractFragment", "@@@@ resultCode == " + resultCode);
                Uri uri = data.getData();
                LogUtils.logError("EditContractFragment","CROP_PHOTO222-->"+uri);
                if(uri!=null){
                    photoBitmap = Utility.decodeBitmapFromUri(uri,activity);
                    if(photoBitmap!=null) {
                        updateSaveEnabled();
                        // The updateSaveEnabled call that follows sees photoChanged as true, which
                        // makes isValid report a change.
                        photoChanged = true;
                        updateSaveEnabled();
                        headView.setImageBitmap(photoBitmap);
                    }
                }else {
                    LogUtils.logInfo("EditContractFragment", " bitmap is NULLLLLLLLLLLLLLLL");
                }

            }
        }
    }

    @Override
    public void setupState() {
        // The cached photo is read only on the first call, so later setupState calls reuse the
        // bitmap already held.
        if (cachedBitmap == null) {
            cachedBitmap = HeadPhotoManager.getInstance().loadCachedPhoto();
        }
        if (cachedBitmap != null) {
            headView.setImageBitmap(cachedBitmap);
        }
        usernameView.setTypeface(FormatUtils.getFontTypeface(getContext()));
        // The name comes from the logged-in account, not from the profile, and is not editable
        // here.
        usernameView.setText(StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getFirst_name()) + " "
                + StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getLast_name()));
        joinDateView.setText(StringUtils.trimOrEmpty(profile.getJoinDate()));
        titleEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getTitle()));
        // Joins city and state as "city ,state". For example, "Austin" and "TX" give "Austin ,TX".
        // When both are empty the result is just " ,", which is turned into an empty string.
        // buildContactAndAvailability later splits the text at that comma.
        locationText = (StringUtils.trimOrEmpty(profile.getContactInfo().getCity()) + " ,"
                + StringUtils.trimOrEmpty(profile.getContactInfo().getStateName()));
        if(" ,".equals(locationText)){
            locationText = "";
        }
        locationEdit.setText(locationText);
        emailEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getEmail()));
        skypeEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getSkypeId()));
        googleHangoutEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getGoogleHangOutID()));
        weChatEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getWeChat()));
        whatsAppEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getWhatsApp()));
        // The profile's eligibility answer wins. The account's answer is used only when the
        // profile has none, and it stays null if both are null.
        authorize = profile.getEligibilityData().getAuthorize();
        if(authorize == null){
            authorize = BaseApplication.getInstance().getAccount().getAuthorize();
        }
        setAuthorized(authorize);
        // The phone is set only when non-empty. setText replaces the whole text at once, so the
        // growth is not the single character the dash logic in fieldWatcher requires, and no dash
        // is added on load.
        if (StringUtils.isNotEmpty(profile.getContactInfo().getPhone())) {
            phoneEdit.setText(StringUtils.trimOrEmpty(profile.getContactInfo().getPhone()));
        }
    }

    @Override
    public void setupListeners() {

    }

    /**
     * Requires arguments holding "EXTRA_PAGE_MODE" and a non-null "PROFILE_BEAN". It also copies
     * the spinner's current position into the profile's USWorkAuthorize, with 1 as true, 2 as
     * false and anything else as null.
     */
    @Override
    public void setupData() {
        Bundle bundle = getArguments();
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
        profile = (ProfileBean) bundle.getSerializable("PROFILE_BEAN");
        if (profile.getContactInfo() != null) {
            authorizedState = authorizedSpinner.getSelectedItemPosition();
            switch (authorizedState) {
                case 1:
                    profile.getContactInfo().setUSWorkAuthorize(true);
                    LogUtils.logError("EditContractFragment", "getData ContactAndAvailability authorized is true");
                    break;
                case 2:
                    LogUtils.logError("EditContractFragment", "getData ContactAndAvailability authorized is false");
                    profile.getContactInfo().setUSWorkAuthorize(false);
                    break;
                default:
                    LogUtils.logError("EditContractFragment", "getData ContactAndAvailability authorized is null");
                    profile.getContactInfo().setUSWorkAuthorize(null);
                    break;
            }
        }
    }

    /**
     * isValid means "something changed" here. If nothing changed, the page is simply popped.
     * Otherwise a picked photo is uploaded and the contact data is posted only if the phone passes
     * validation; a failing phone returns to edit mode. The photo upload and the contact save are
     * separate requests and are not waited on in turn.
     */
    @Override
    public void saveData() {
        if (isValid()) {
            if (photoBitmap != null) {
                uploadPhoto(photoBitmap);
            }
            if (isPhoneValid()) {
                saveContract(buildContactAndAvailability());
            }else{
                enterEditMode();
            }

        }else{
            //back
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    // true when a field, the authorization or the photo differs from the saved profile
    @Override
    public boolean isValid() {
        // Maps the spinner position to the same Boolean form as authorize. Position 0 gives null,
        // 1 gives true and 2 gives false; any other position keeps the initial true.
        Boolean authorized = true;
        authorizedState = authorizedSpinner.getSelectedItemPosition();
        if(authorizedState == 0){
            authorized = null;
        }else if(authorizedState == 1){
            authorized = true;
        }else if(authorizedState == 2) {
            authorized = false;
        }
        // Every text field is compared after trimming on both sides. A title edited from "Dev" to
        // "Dev " therefore counts as unchanged. The authorization values are compared null-safely,
        // so null matches only null.
        return !(StringUtils.trimOrEmpty(titleEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getTitle())) &&
                StringUtils.trimOrEmpty(locationEdit.getText().toString()).equals(StringUtils.trimOrEmpty(locationText)) &&
                StringUtils.trimOrEmpty(phoneEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getPhone())) &&
                StringUtils.trimOrEmpty(emailEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getEmail())) &&
                StringUtils.trimOrEmpty(skypeEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getSkypeId())) &&
                StringUtils.trimOrEmpty(googleHangoutEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getGoogleHangOutID())) &&
                StringUtils.trimOrEmpty(weChatEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getWeChat())) &&
                StringUtils.trimOrEmpty(whatsAppEdit.getText().toString()).equals(StringUtils.trimOrEmpty(profile.getContactInfo().getWhatsApp()))&&
                (authorized == null ? authorize == null : authorized.equals(authorize))&&!photoChanged);
    }

    /**
     * Returns true, meaning the back press is handled, only when there are unsaved changes and the
     * leave prompt is shown. Otherwise it returns false and the default back handling runs.
     */
    @Override
    public boolean onBackPress() {
        if (isValid()) {
            askBeforeLeaving();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utility.hideKeyboard(contentView);
    }

    /**
     * Sends the photo as JSON: the profile id, the PNG bytes as Base64, and a fixed file name and
     * type. The request is sent asynchronously with the account's Authorization header. Both
     * outcomes reach responseHandler as message 0 on a response and 2 on a network failure.
     */
    private void uploadPhoto(Bitmap bitmap) {
        showLoading();
        LogUtils.logInfo("EditContractFragment"," uploadPhoto  ");
        Map<String, String> photoParams = new HashMap<>();
        // The profile id comes from getUserId2, the same id that buildContactAndAvailability sends
        // with the contact data.
        photoParams.put("profileId", BaseApplication.getInstance().getUserId2());
        // Base64.DEFAULT breaks the output into lines. JSONObject escapes those line breaks
        // inside the "image" string.
        String userBase64Str = Base64.encodeToString(compressToPng(bitmap),Base64.DEFAULT);
        photoParams.put("image", userBase64Str);
        photoParams.put("imageName", "loading.png");
        photoParams.put("imageType", "image/png");

        com.squareup.okhttp.RequestBody requestBody = com.squareup.okhttp.RequestBody.create(jsonMediaType, (new JSONObject(photoParams).toString()));

        // Only logs progress. The percentage is computed in long arithmetic, so 2500 of 10000
        // bytes logs 25 and fractions are truncated.
        MainThreadProgressListener progressListener = new MainThreadProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                LogUtils.logError("EditContractFragment","bytesWrite:"+bytesWrite);
                LogUtils.logError("EditContractFragment","contentLength"+contentLength);
                LogUtils.logError("EditContractFragment",(100 * bytesWrite) / contentLength + " % done ");
                LogUtils.logError("EditContractFragment","done:"+done);
                LogUtils.logError("EditContractFragment","================================");
            }
        };

        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .header("Authorization",
                        BaseApplication.getInstance().getAuthorizationHeader())
                .url(ApiConfig.UPLOAD_PHOTO_URL)
                .post(ProgressBodyFactory.createProgressBody(requestBody, progressListener))
                .build();

        // OkHttp runs these callbacks off the main thread, so they only record the result and hand
        // off to responseHandler for the UI work.
        httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                LogUtils.logException("EditContractFragment", e);
                responseHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) {
                // Holds the response's HTTP status message; any response, whatever its status
                // code, ends up as message 0.
                uploadResult = response.message();
                try {
                    // The body is closed without being read; only the status message is kept.
                    response.body().close();
                } catch (IOException e) {
                    LogUtils.logException("EditContractFragment", e);
                }
                responseHandler.sendEmptyMessage(0);
                if (!isAdded()) {
                    LogUtils.logError("EditContractFragment", "Fragment is not added");
                    return;
                }
                LogUtils.logError("EditContractFragment", "&&&&&&&&  " + response);
            }
        });
    }

    /**
     * Encodes the bitmap losslessly as PNG; PNG ignores the quality value of 100.
     */
    public byte[] compressToPng(Bitmap bitmap){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return  bos.toByteArray();
    }

    /**
     * Runs on the looper of the thread that created the fragment, so hideLoading and the toast
     * happen there rather than on OkHttp's callback thread.
     */
    private final Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoading();
            // Success needs the body to be exactly "OK" and a picked photo. Only then is the photo
            // cached locally and a BitmapHolder posted so other screens can show it.
            if (uploadResult != null && uploadResult.equals("OK")
                    &&photoBitmap!=null) {
                BitmapHolder message = new BitmapHolder();
                message.setBitmap(photoBitmap);
                HeadPhotoManager.getInstance().saveToImageDir(photoBitmap, activity);
                ServiceHolder.getService().post(message);
                if (!isAdded()) {
                    LogUtils.logError("EditContractFragment", "Fragment is not added");
                    return;
                }
            } else {
                // Only a network failure (message 2) shows the no-internet toast. A response with
                // a status other than "OK" just hides the loading indicator.
                if (msg.what == 2) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * The list holds only Yes and No, wrapped in HeaderSpinnerAdapter. The rest of the code treats
     * position 0 as no answer and positions 1 and 2 as Yes and No, so each list entry sits one
     * position later in the spinner.
     */
    private void setupAuthorizedSpinner() {
        List<String> authorized = new ArrayList<>();
        authorized.add("Yes");
        authorized.add("No");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                R.layout.simple_spinner_text_item, authorized);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        HeaderSpinnerAdapter headerSpinnerAdapter = new HeaderSpinnerAdapter(dataAdapter,
                R.layout.simple_spinner_text_item, activity);

        authorizedSpinner.setAdapter(headerSpinnerAdapter);
        authorizedSpinner.setOnItemSelectedListener(spinnerListener);
    }

    /**
     * Posts the built contact data. Loading is hidden on every path: on a network error, when the
     * fragment is detached, or after the response is handled.
     */
    private void saveContract(final ContactAndAvailability contactAndAvailability) {
        showLoading();

        ApiClient.post(activity,ApiConfig.CONTACT_AVAILABILITY_URL, contactAndAvailability, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                Toast.makeText(activity, activity.getResources().getString(R.string.contract_date_save_failure),
                        Toast.LENGTH_SHORT).show();
                LogUtils.logError("EditContractFragment", "post ContactAndAvailability:" + error);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.logError("EditContractFragment", "Robin ContactAndAvailability-->" + response);
                // If the fragment is no longer attached, the response is dropped after hiding the
                // loading indicator, before any toast or result is produced.
                if (!isAdded()) {
                    hideLoading();
                    LogUtils.logError("EditContractFragment", "Fragment is not added");
                    return;
                }

                Gson gson = new Gson();
                ContactAndAvailability contact = null;
                try {
                    // A malformed body leaves contact null, which leads to the same failure toast
                    // as a network error.
                    contact = gson.fromJson(response, ContactAndAvailability.class);
                } catch (JsonSyntaxException ex) {
                    LogUtils.logException("EditContractFragment",ex);
                }
                if (contact != null) {
                    if (contact.isResponseSuccess()) {
                        // Tells the receiver whether the answer was Yes; both No and no answer
                        // give false.
                        boolean isProfile = (authorizedState == 1) ? true : false;
                        Bundle mBundle = new Bundle();
                        // Flag 21 and the two extras form the result bundle returned by setResult
                        // before the page closes.
                        mBundle.putInt("EXTRA_FROM_FLAG", 21);
                        mBundle.putSerializable("EXTRA_CONTRACT_BEAN", contact);
                        mBundle.putBoolean("EXTRA_PROFILE_BEAN", isProfile);
                        setResult(mBundle);
                        closePage();
                        LogUtils.logError("EditContractFragment", "post ContactAndAvailability response success");
                    }
                    // The server's message is shown whether or not it reported success, and on
                    // failure the page stays open.
                    Toast.makeText(activity, contact.getResponseMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.contract_date_save_failure),
                            Toast.LENGTH_SHORT).show();

                    LogUtils.logError("EditContractFragment", "post ContactAndAvailability response not success");
                }
                hideLoading();
            }
        });
    }

    private ContactAndAvailability buildContactAndAvailability() {
        ContactAndAvailability contactAndAvailability = new ContactAndAvailability();
        ContactInfoBean contactInfo = new ContactInfoBean();
        Boolean authorized = null;
        // The text fields are sent untrimmed, unlike the trimmed comparison in isValid.
        contactInfo.setTitle(titleEdit.getText().toString());
        contactInfo.setPhone(phoneEdit.getText().toString());
        contactInfo.setEmail(emailEdit.getText().toString());
        contactInfo.setSkypeId(skypeEdit.getText().toString());
        contactInfo.setGoogleHangOutID(googleHangoutEdit.getText().toString());
        contactInfo.setWeChat(weChatEdit.getText().toString());
        contactInfo.setWhatsApp(whatsAppEdit.getText().toString());
        contactInfo.setLocation(locationEdit.getText().toString());

        // Splits the location at its first comma and trims both halves. "Austin ,TX" gives city
        // "Austin" and state "TX". Text with no comma makes indexOf return -1, so substring(0, -1)
        // throws. The catch then leaves city and state unset, while the full text is still sent as
        // location.
        try {
            if (StringUtils.isNotEmpty(locationEdit.getText().toString())) {
                String location = locationEdit.getText().toString();
                String city = StringUtils.trimOrEmpty(location.substring(0, location.indexOf(",")));
                String state = StringUtils.trimOrEmpty(location.substring(location.indexOf(",") + 1, location.length()));
                contactInfo.setCity(city);
                contactInfo.setStateName(state);
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError("EditContractFragment", e.toString());
        }

        // The answer is re-read from the spinner at send time, and authorizedState is updated too,
        // so the success handler in saveContract sees the same value.
        authorizedState = authorizedSpinner.getSelectedItemPosition();
        LogUtils.logError("mAuthorizeState", authorizedState + "");
        switch (authorizedState) {
            case 1:
                authorized = true;
                contactInfo.setUSWorkAuthorize(authorized);
                LogUtils.logError("EditContractFragment", "getData ContactAndAvailability authorized is true");
                break;
            case 2:
                authorized = false;
                contactInfo.setUSWorkAuthorize(authorized);
                LogUtils.logError("EditContractFragment", "getData ContactAndAvailability authorized is false");
                break;
            default:
                authorized = null;
                contactInfo.setUSWorkAuthorize(authorized);
                LogUtils.logError("EditContractFragment", "getData ContactAndAvailability authorized is null");
                break;
        }
        // Only the profile id and contact info are set on the request object.
        contactAndAvailability.setProfileId(BaseApplication.getInstance().getUserId2());
        contactAndAvailability.setContactInfo(contactInfo);
        return contactAndAvailability;
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        // Picks up the city chosen in the location picker. A missing or empty "BUNDLE_CITY" leaves
        // the field and its background unchanged.
        if (args != null) {
            String location = args.getString("BUNDLE_CITY");
            if (!TextUtils.isEmpty(location)) {
                locationEdit.setText(location);
                // A white background replaces any highlight on the location field once a value is
                // chosen.
                locationLayout.setBackgroundResource(R.color.white);
                updateSaveEnabled();
            }
        }
    }

    /**
     * Maps the saved Boolean to a spinner position and styles the spinner and label to match. Null
     * selects position 0 and highlights both in light orange. True and false select positions 1
     * and 2 with the normal picker background. Selecting the position lets spinnerListener update
     * which views are visible.
     */
    public void setAuthorized(Boolean authorized){
        if(authorized == null){
            LogUtils.logError("EditContractFragment","setAuthorized ContactAndAvailability authorized is null");
            authorizedState = 0;
            authorizedSpinner.setBackgroundColor(getResources().getColor(R.color.light_orange));
            authorizedLabel.setBackgroundColor(getResources().getColor(R.color.light_orange));
        }else if(authorized){
            LogUtils.logError("EditContractFragment","setAuthorized ContactAndAvailability authorized is true");
            authorizedState = 1;
            authorizedSpinner.setBackground(getResources().getDrawable(R.drawable.picker));
            authorizedLabel.setBackgroundColor(getResources().getColor(R.color.transparent));
        }else{
            LogUtils.logError("EditContractFragment","setAuthorized ContactAndAvailability authorized is false");
            authorizedState = 2;
            authorizedSpinner.setBackground(getResources().getDrawable(R.drawable.picker));
            authorizedLabel.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        authorizedSpinner.setSelection(authorizedState);
    }

    /**
     * Validation is delegated to InputValidator and uses the raw phone text, including any dashes
     * fieldWatcher inserted.
     */
    public boolean isPhoneValid(){
        return InputValidator.validatePhone(getContext(),phoneEdit.getText().toString());
    }
}
