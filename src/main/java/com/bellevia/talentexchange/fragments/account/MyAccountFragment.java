/*
 * Shows the signed-in contractor's first name, last name and email from the cached account, and
 * lets the user edit and save them or delete the account. The toolbar action switches between a
 * read-only mode and edit mode. In edit mode it reads the trimmed fields, asks for confirmation if
 * the email changed, validates them and posts them with saveAccount. A successful save updates the
 * cached account, the fields and the navigation drawer, then leaves edit mode; a changed email
 * sends the user to email verification and finishes the activity. Deletion first checks with the
 * server, then after confirmation posts the delete, clears local data for the user and opens
 * AccountDeleteReasonFragment.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SignUpEmailVerificationActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.SettingGeneralBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.config.FilePaths;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.NavigationDrawerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * My Account fragment
 */
public class MyAccountFragment extends ToolbarFragment {

    /**
     * Both endpoints are built from ApiConfig.BASE_URL when the class loads.
     */
    private static final String generalSettingUrl = ApiConfig.BASE_URL + "api/Contractor/Profile/GeneralSetting";
    private static final String deleteAccountUrl = ApiConfig.BASE_URL + "api/Contractor/Profile/Delete";

    private View rootView;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    /**
     * Account read in fillFromAccount; confirmEmailChange compares the typed email against its
     * user name.
     */
    private RexPerson currentPerson;
    private Button deleteButton;
    /**
     * Starts false: the fields are disabled, the action reads "Edit" and the delete button is
     * hidden. toggleEditMode is the only place that flips it.
     */
    private boolean editMode = false;
    /**
     * Trimmed field values captured by onRightTvClick; saveAccount sends these rather than reading
     * the fields again, which is why the confirmation dialog can save later.
     */
    private String firstName;
    private String lastName;
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_account, null);
        firstNameEdit = (EditText) rootView.findViewById(R.id.setting_first_name);
        lastNameEdit = (EditText) rootView.findViewById(R.id.setting_last_name);
        emailEdit = (EditText) rootView.findViewById(R.id.setting_email);
        // The fields and delete button are set up for view mode before fillFromAccount writes the
        // cached values into them.
        deleteButton = (Button) rootView.findViewById(R.id.delete_account);
        deleteButton.setOnClickListener(deleteClickListener);
        setToolbarTitle("My Account");
        updateSaveLabel(editMode);
        setFieldsEditable(editMode);
        fillFromAccount();
        return rootView;
    }

    /**
     * In edit mode back is consumed and a confirmation is shown, and confirming pops this
     * fragment. Outside edit mode it returns false and leaves back handling to the caller.
     */
    @Override
    public boolean onBackPress() {
        Utility.hideKeyboard(rootView);
        if (editMode) {
            DialogUtils.showConfirmDialog("",
                    activity.getResources().getString(R.string.leave_page),
                    activity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            popBack();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Outside edit mode the action only enters edit mode. In edit mode it captures the trimmed
     * fields. With an unchanged email it validates and saves right away, while a changed email
     * goes through the confirmation in confirmEmailChange, which saves on its own.
     */
    @Override
    public void onRightTvClick() {
        super.onRightTvClick();
        if (editMode) {
            firstName = StringUtils.trimOrEmpty(firstNameEdit.getText().toString());
            lastName = StringUtils.trimOrEmpty(lastNameEdit.getText().toString());
            userName = StringUtils.trimOrEmpty(emailEdit.getText().toString());
            if (confirmEmailChange(firstName, lastName, userName)) {
                if (validateInputs(firstName, lastName, userName)) {
                    saveAccount();
                }
            }
        } else {
            toggleEditMode();
        }
    }

    private boolean confirmEmailChange(final String firstName, final String lastName, final String userName) {
        if (!currentPerson.getUserName().equals(userName)) {
            if (validateInputs(firstName, lastName, userName)) {
                DialogUtils.showConfirmDialog("",
                        getResources().getString(R.string.sure_to_update_email),
                        getContext(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveAccount();
                            }
                        });
            }
            return false;
        } else {
            return true;
        }
    }

    private void updateSaveLabel(boolean editMode) {
        setActionText(editMode ? "Save" : "Edit");
    }

    /**
     * Outside edit mode the delete button is INVISIBLE rather than GONE, so it keeps its space in
     * the layout.
     */
    private void setFieldsEditable(boolean editMode) {
        firstNameEdit.setEnabled(editMode);
        lastNameEdit.setEnabled(editMode);
        emailEdit.setEnabled(editMode);
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Flips editMode and keeps the action label and field state in step with it; both the Edit
     * action and a successful save call it.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        updateSaveLabel(editMode);
        setFieldsEditable(editMode);
    }

    /**
     * Sends the captured names and email with all three password fields empty.
     */
    private void saveAccount() {
        showLoading();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("UserName", userName);
        jsonParams.put("Password", "");
        jsonParams.put("ConfirmPassword", "");
        jsonParams.put("FirstName", firstName);
        jsonParams.put("LastName", lastName);
        jsonParams.put("OldPassword", "");
        // Names that Utility.containsSpecialChars flags are rejected locally before any request,
        // so the loading indicator just shown is hidden again.
        if (Utility.containsSpecialChars(firstName) || Utility.containsSpecialChars(lastName)) {
            hideLoading();
            Toast.makeText(getContext(), getResources().getString(R.string.account_name_special_error), Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient.post(activity, generalSettingUrl, new JSONObject(jsonParams), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                SettingGeneralBean settingGeneralBean = gson.fromJson(response, SettingGeneralBean.class);
                int responseStatus = settingGeneralBean.getResponseStatus();
                String toastMessage;
                Context toastContext;
                // Status 1: the cached account is compared with the returned user name to detect
                // an email change; both sides pass through nullToEmpty, so a null on either side
                // counts as empty.
                if (1 == responseStatus) {
                    RexPerson currentPerson = BaseApplication.getInstance().getAccount();
                    Boolean emailChanged = !StringUtils.nullToEmpty(currentPerson.getUserName()).equals(StringUtils.nullToEmpty(settingGeneralBean.getUserName()));
                    // A changed email starts SignUpEmailVerificationActivity with the new address
                    // and finishes the activity; the cache and view updates below still run.
                    if (emailChanged) {
                        Intent emailVerificationActivity = new Intent(activity, SignUpEmailVerificationActivity.class);
                        emailVerificationActivity.putExtra("email", settingGeneralBean.getUserName());
                        emailVerificationActivity.putExtra("isResendEmail", false);
                        startActivity(emailVerificationActivity);
                        activity.finish();
                    }
                    // The cached account takes the server's values, with null mapped to empty, and
                    // is written back to the cache under "account" before the fields show the same
                    // values.
                    currentPerson.setFirst_name(StringUtils.nullToEmpty(settingGeneralBean.getFirstName()));
                    currentPerson.setLast_name(StringUtils.nullToEmpty(settingGeneralBean.getLastName()));
                    currentPerson.setUserName(StringUtils.nullToEmpty(settingGeneralBean.getUserName()));
                    ACacheHelper.setBeanToCache(activity, "account", currentPerson);
                    firstNameEdit.setText(currentPerson.getFirst_name());
                    lastNameEdit.setText(currentPerson.getLast_name());
                    emailEdit.setText(currentPerson.getUserName());
                    // Calls applyUserNameFont on the navigation drawer when it is present.
                    NavigationDrawerFragment navigation = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
                    if (navigation != null) {
                        navigation.applyUserNameFont();
                    }

                    // Leaves edit mode. The isAdded check comes after it because getResources and
                    // getContext need an attached fragment.
                    toggleEditMode();
                    if (!isAdded()) {
                        LogUtils.logError("MyAccountFragment", "Fragment is not added");
                        return;
                    }
                    toastMessage = getResources().getString(R.string.setting_service_success);
                    toastContext = getContext();
                } else if (2 == responseStatus) {
                    hideLoading();
                    StringBuilder errorInfo = new StringBuilder();
                    ArrayList<SettingGeneralBean.RuleViolations> ruleViolationses = settingGeneralBean.getRuleViolations();
                    if (ruleViolationses.size() != 0) {
                        for (int i = 0; i < ruleViolationses.size(); i++) {
                            errorInfo.append(ruleViolationses.get(i).getErrorMessage());
                        }
                    } else {
                        String message = settingGeneralBean.getResponseMessage();
                        if (StringUtils.isNotEmpty(settingGeneralBean.getResponseMessage())) {
                            errorInfo.append(message);
                        }
                    }
                    toastMessage = errorInfo.toString();
                    toastContext = activity;
                } else {
                    return;
                }
                // One toast serves both statuses; status 1 uses the fragment's context and status
                // 2 uses the activity.
                Toast.makeText(toastContext, toastMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks isAdded before using the fragment manager, because the dialog callback that calls
     * this may run after the fragment is removed.
     */
    private void popBack() {
        if (isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Checks first name, last name and email in that order, and reports only the first failure in
     * a dialog titled with that field's name. Returns true only if every check passes.
     */
    public boolean validateInputs(String firstName, String lastName, String username) {
        StringBuilder errorInfo = new StringBuilder("");
        StringBuilder titleInfo = new StringBuilder("");
        boolean validate = false;
        if (TextUtils.isEmpty(firstName)) {
            titleInfo.append("First Name");
            errorInfo.append(getResources().getString(R.string.empty_firstName_error));
        } else if (TextUtils.isEmpty(lastName)) {
            titleInfo.append("Last Name");
            errorInfo.append(getResources().getString(R.string.empty_lastName_error));
        } else if (TextUtils.isEmpty(username)) {
            titleInfo.append("Email Address");
            errorInfo.append(getResources().getString(R.string.empty_username_error));
        } else if (username.matches("[a-zA-Z0-9_]+([a-zA-Z0-9._]*[a-zA-Z0-9])?@[\\w-]+(\\.[\\w-]+)+")) {
            // An address that matches the pattern but contains the blocked domain string anywhere
            // is still rejected, with its own message.
            if (username.contains("northwind.example")) {
                titleInfo.append("Email Address");
                errorInfo.append("Invalid email. We cannot accept an email address ending with northwind.example.");
            } else {
                validate = true;
            }
        } else {
            titleInfo.append("Email Address");
            errorInfo.append(getResources().getString(R.string.signin_name_error));
        }
        if (!validate) {
            DialogUtils.showMessageDialog(titleInfo.toString(), errorInfo.toString(), activity);
        }
        return validate;
    }

    /**
     * Reloads currentPerson from the application's account and copies only non-empty values into
     * the fields. A null account leaves currentPerson null and the fields unchanged.
     */
    public void fillFromAccount() {
        currentPerson = BaseApplication.getInstance().getAccount();
        if (currentPerson != null) {
            if (StringUtils.isNotEmpty(currentPerson.getFirst_name())) {
                firstNameEdit.setText(currentPerson.getFirst_name());
            }
            if (StringUtils.isNotEmpty(currentPerson.getLast_name())) {
                lastNameEdit.setText(currentPerson.getLast_name());
            }
            if (StringUtils.isNotEmpty(currentPerson.getUserName())) {
                emailEdit.setText(currentPerson.getUserName());
            }
        }
    }

    /**
     * Deletion takes two requests. The first asks whether the account may be deleted; only status
     * 1 offers the confirmation that calls deleteAccount.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApiClient.get(activity, ApiConfig.checkDeleteAccountUrl, new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            try {
                                Gson gson = new Gson();
                                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                                int responseStatus = baseBean.getResponseStatus();
                                String responseMessage = baseBean.getResponseMessage();
                                if (responseStatus == 1) {
                                    DialogUtils.showConfirmDialog("",
                                            getResources().getString(R.string.is_delete_account),
                                            getContext(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    deleteAccount();
                                                }
                                            });
                                } else if (responseStatus == 2) {
                                    ArrayList<BaseBean.RuleViolations> ruleViolationses = baseBean.getRuleViolations();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    if (ruleViolationses.size() != 0) {
                                        for (int i = 0; i < ruleViolationses.size() - 1; i++) {
                                            stringBuilder.append("• " + ruleViolationses.get(i).getErrorMessage() + "\n");
                                        }
                                        stringBuilder.append("\n" + ruleViolationses.get(ruleViolationses.size() - 1).getErrorMessage());
                                        DialogUtils.showOkOnlyDialog("", stringBuilder.toString(), activity, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(activity, responseMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };

    /**
     * Posts the delete with no body. On status 1 it removes this user's local data, then opens
     * AccountDeleteReasonFragment with the response's transCode. The cleanup runs before the
     * isAdded check, so it happens even if the fragment has been detached.
     */
    public void deleteAccount() {
        showLoading();
        ApiClient.post(activity, deleteAccountUrl, (JSONObject) null,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        try {
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                            int responseStatus = baseBean.getResponseStatus();
                            String responseMessage = baseBean.getResponseMessage();
                            if (responseStatus == 1) {
                                String userName = BaseApplication.getInstance().getUserName();
                                String md5UserName = Md5Utils.md5(userName);
                                // The picture file is named by Md5Utils.md5 of the user name plus
                                // ".png", inside pictureDir.
                                String filePath = FilePaths.pictureDir + "/" + md5UserName + ".png";
                                Utility.deleteDirectory(filePath);
                                // Mode 0 is Context.MODE_PRIVATE. The user's entry is removed
                                // under their user name, and commit writes it synchronously before
                                // the screen changes.
                                SharedPreferences sp = activity.getSharedPreferences("SEARCH_ROLE_HISTORY", 0);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.remove(StringUtils.nullToEmpty(BaseApplication.getInstance().getAccount().getUserName()));
                                editor.commit();
                                if (!isAdded()) {
                                    LogUtils.logError("MyAccountFragment", "Fragment is not added");
                                    return;
                                }
                                AccountDeleteReasonFragment fragment = new AccountDeleteReasonFragment(activity);
                                Bundle bundle = new Bundle();
                                bundle.putString("transCode", baseBean.getTransCode());
                                fragment.setArguments(bundle);
                                BaseFragment.pageTransition(activity, fragment, false);
                            } else if (responseStatus == 2) {
                                if (!isAdded()) {
                                    LogUtils.logError("MyAccountFragment", "Fragment is not added");
                                    return;
                                }
                                ArrayList<BaseBean.RuleViolations> ruleViolationses = baseBean.getRuleViolations();
                                StringBuilder stringBuilder = new StringBuilder();
                                // Status 2 starts with the response message on its own line, then
                                // the violations. For message M and violations A and B the dialog
                                // shows "M\n• A\n\nB"; with no violations only a toast of the
                                // message appears.
                                stringBuilder.append(baseBean.getResponseMessage() + "\n");
                                if (ruleViolationses.size() != 0) {
                                    for (int i = 0; i < ruleViolationses.size() - 1; i++) {
                                        stringBuilder.append("• " + ruleViolationses.get(i).getErrorMessage() + "\n");
                                    }
                                    stringBuilder.append("\n" + ruleViolationses.get(ruleViolationses.size() - 1).getErrorMessage());
                                    DialogUtils.showOkOnlyDialog("", stringBuilder.toString(), activity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                } else {
                                    Toast.makeText(activity, responseMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
