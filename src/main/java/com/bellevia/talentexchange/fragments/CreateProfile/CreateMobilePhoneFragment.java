/*
 * Collects a mobile phone number for the signed-in profile and posts it to the contact
 * availability endpoint. A text watcher formats typing as xxx-xxx-xxxx and enables the toolbar's
 * done action only at full length. Tapping done validates the number and calls submitPhone. The
 * back key and the logout button both lead to sign-out, so a successful submit is the way forward
 * from this screen. Views are bound in onActivityCreated, after onCreateView has inflated
 * rootView.
 */
package com.bellevia.talentexchange.fragments.CreateProfile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.CreateMobileContactInfoBean;
import com.bellevia.talentexchange.common.models.CreateMobilePhoneBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ErrorMessages;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.service.PushNotificationSender;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMobilePhoneFragment extends ToolbarFragment {
    private View rootView;
    private EditText phoneEditText;
    /**
     * Length of the text just before an edit, set in beforeTextChanged. afterTextChanged compares
     * against it so dashes are added only while the text grows, and deleting a dash is not
     * immediately undone.
     */
    private int previousLength;
    private Button logoutButton;

    /**
     * Blocks long-press, text selection and the copy/paste action mode on the field, so its text
     * can only be typed. A null field is ignored, and any exception from these widget calls is
     * printed and swallowed.
     */
    private void disableTextSelection(EditText editText) {
        if (editText == null)
            return;

        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long click, so no selection handles or menu
                    // appear.
                    return true;
                }
            });

            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);

            editText.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(android.view.ActionMode actionMode, Menu menu) {
                    // Returning false from onCreateActionMode stops the contextual action mode
                    // from starting.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(android.view.ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(android.view.ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(android.view.ActionMode actionMode) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // This id is bound to logoutButton. Its click logs out through
                // PushNotificationSender, and submitting happens in onRightTvClick.
                case R.id.providerLogout:
                    PushNotificationSender pushNotificationSender = new PushNotificationSender();
                    pushNotificationSender.sendLogout(getContext());
                    break;
            }
        }
    };

    public static CreateMobilePhoneFragment newInstance() {
        return new CreateMobilePhoneFragment();
    }

    /**
     * Must run after onCreateView, since it reads rootView. The final updateDoneEnabled call sets
     * the done action for whatever text is already in the field.
     */
    private void bindViews() {
        phoneEditText = (EditText) rootView.findViewById(R.id.et_phone);
        logoutButton = (Button) rootView.findViewById(R.id.providerLogout);
        phoneEditText.addTextChangedListener(phoneTextWatcher);
        logoutButton.setOnClickListener(clickListener);
        disableTextSelection(phoneEditText);
        updateDoneEnabled();
    }

    /**
     * The dashes inserted by the watcher are part of the string passed to
     * StringUtils.isPhoneNumber.
     */
    private boolean isPhoneValid() {

        String phone = phoneEditText.getText().toString();
        return StringUtils.isPhoneNumber(phone);

    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = StringUtils.nullToEmpty(phoneEditText.getText());

            // insert the dashes of the xxx-xxx-xxxx format while typing
            if (phone.length() > previousLength) {

                // Dashes go after the third and seventh characters: typing "123" becomes "123-",
                // and continuing to "123-456" becomes "123-456-". setText re-enters this watcher,
                // but the new length is then 4 or 8, so no second dash is added. Edits that jump
                // over lengths 3 or 7 get no dash.
                if (phone.length() == 3 || phone.length() == 7) {
                    phoneEditText.setText(phoneEditText.getText() + "-");
                    // setText moves the cursor to the start, and this line puts it back at the
                    // end.
                    phoneEditText.setSelection(phoneEditText.getText().length());
                }
            }
            updateDoneEnabled();
        }
    };

    private void submitPhone() {

        // The profile id is parsed from the stored user id. Integer.parseInt throws
        // NumberFormatException if that id is not numeric.
        CreateMobilePhoneBean bean = new CreateMobilePhoneBean();
        bean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        CreateMobileContactInfoBean infoBean = new CreateMobileContactInfoBean();
        infoBean.setPhone(phoneEditText.getText().toString());
        bean.setContactInfo(infoBean);
        // Gson turns the bean into JSON text, which is then parsed into the JSONObject that
        // ApiClient.post takes.
        String beanString = new Gson().toJson(bean);
        JSONObject object = null;
        try {
            object = new JSONObject(beanString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(activity, ApiConfig.CONTACT_AVAILABILITY_URL, object, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The response can arrive after the fragment was detached, so the toast is shown
                // only while it is still attached to an activity.
                if (isAdded() && activity != null) {
                    ToastUtils.showMessage(activity, ErrorMessages.getErrorMessage(error));
                }
            }

            @Override
            public void onResponse(String response) {
                // On success the "mobilePhoneCollect" flag is cached as "false" and the screen
                // pops. Errors leave the screen open and show a message.
                MemoryCacheUtils.getInstance().setCache("mobilePhoneCollect", String.valueOf(Boolean.FALSE));
                popBackStack();
            }
        });

    }

    /**
     * Twelve characters is ten digits plus the two inserted dashes, e.g. "555-123-4567". Any other
     * length leaves done disabled.
     */
    protected void updateDoneEnabled() {
        setRightEnabled(phoneEditText.getText().length() == 12);
    }


    @Override
    public boolean onBackPress() {
        // Back never leaves this screen. It hides the keyboard and, while the fragment is
        // attached, offers the sign-out dialog. It returns true in every case.
        Utility.hideKeyboard(rootView);
        if (this.isAdded()) {
            if (activity != null) {
                DialogUtils.showSignOutDialog(getContext());
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_mobile_phone,
                container, false);

        // Toolbar setup: up navigation is turned off, and the "done" action is the one handled by
        // onRightTvClick.
        setToolbarTitle("One quick thing");
        disableUp();
        setActionText("done");
        this.setIsFromNavigation(false);
        return rootView;
    }


    @Override
    public void onRightTvClick() {
        super.onRightTvClick();
        Utility.hideKeyboard(rootView);
        // The request is sent only when isPhoneValid passes. A full-length but invalid number only
        // shows the format message.
        if (isPhoneValid()) {
            submitPhone();
        } else {
            ToastUtils.showMessage(activity,
                    BaseApplication.getInstance().getString(R.string.phone_format_length));
        }
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
    }


}
