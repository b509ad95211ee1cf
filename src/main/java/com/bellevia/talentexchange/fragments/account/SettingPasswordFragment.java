/*
 * Changes the account password. The Save action reads the three trimmed inputs, and
 * validatePasswordForm checks them locally, toasting the first rule that fails. Valid input is
 * posted with the account's user name and names to the GeneralSetting endpoint. Status 1 toasts
 * success, refreshes the drawer's user-name font and pops the screen. Status 2 toasts the server's
 * rule-violation messages or its response message.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.SettingGeneralBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.NavigationDrawerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingPasswordFragment extends ToolbarFragment {
    private View rootView;
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private String oldPassword, newPassword, confirmPassword;
    private static final String generalSettingUrl = ApiConfig.BASE_URL + "api/Contractor/Profile/GeneralSetting";

    /**
     * Reads oldPassword, newPassword and confirmPassword, which onRightTvClick sets just before
     * calling this.
     */
    private void submitPasswordChange() {
        showLoading();
        // These map keys become the JSON field names of the request body.
        Map<String, String> map = new HashMap();
        RexPerson account = BaseApplication.getInstance().getAccount();
        map.put("UserName", account.getUserName());
        map.put("Password", newPassword);
        map.put("ConfirmPassword", confirmPassword);
        map.put("FirstName", account.getFirst_name());
        map.put("LastName", account.getLast_name());
        map.put("OldPassword", oldPassword);
        showLoading();
        ApiClient.post(activity, generalSettingUrl, new JSONObject(map), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                SettingGeneralBean settingGeneralBean = gson.fromJson(response, SettingGeneralBean.class);
                int status = settingGeneralBean.getResponseStatus();
                if (1 == status) {
                    // The drawer fragment may not be in the layout, so a missing one is skipped.
                    NavigationDrawerFragment f = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
                    if (f != null) {
                        f.applyUserNameFont();
                    }
                    Toast.makeText(activity, activity.getString(R.string.setting_service_success), Toast.LENGTH_LONG).show();
                    closeScreen();
                } else if (2 == status) {
                    hideLoading();
                    StringBuilder sb = new StringBuilder();
                    // Every violation message is appended with no separator; only when there are
                    // none is the response message used instead.
                    ArrayList<SettingGeneralBean.RuleViolations> ruleViolations = settingGeneralBean.getRuleViolations();
                    if (ruleViolations.size() != 0) {
                        for (int i = 0; i < ruleViolations.size(); i++) {
                            sb.append(ruleViolations.get(i).getErrorMessage());
                        }
                    } else {
                        String message = settingGeneralBean.getResponseMessage();
                        if (StringUtils.isNotEmpty(settingGeneralBean.getResponseMessage())) {
                            sb.append(message);
                        }
                    }
                    Toast.makeText(activity, sb, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Guarded by isAdded because it is called from the network callback, which can arrive after
     * the fragment is detached.
     */
    private void closeScreen() {
        if (isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
    }


    /**
     * Checks the rules in order and toasts only the first failure. The old password must be
     * non-empty, and the new one non-empty and 8 to 16 characters. The new one must also pass the
     * pattern, differ from the old one, and equal a non-empty confirmation.
     */
    public boolean validatePasswordForm(String oldPassword, String newPassword, String confirmPassword) {
        StringBuilder sb = new StringBuilder("");
        boolean isRulePermitted;
        if (!TextUtils.isEmpty(oldPassword)) {
            if (!TextUtils.isEmpty(newPassword)) {
                // The length is checked before the pattern so that it gets its own message, even
                // though the pattern also limits the length to 8-16.
                if (newPassword.length() >= 8 && newPassword.length() <= 16) {
                    // Needs a digit plus a non-digit, or a letter plus a non-letter. "abcd1234"
                    // passes; "abcdefgh" and "12345678" fail.
                    if (newPassword.matches("((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))^.{8,16}$")) {
                        if (!newPassword.equals(oldPassword)) {
                            if (!TextUtils.isEmpty(confirmPassword)) {
                                if (newPassword.equals(confirmPassword)) {
                                    isRulePermitted = true;
                                } else {
                                    isRulePermitted = false;
                                    sb.append(getResources().getString(R.string.password_match));
                                }
                            } else {
                                isRulePermitted = false;
                                sb.append(getResources().getString(R.string.confirm_password));
                            }
                        } else {
                            isRulePermitted = false;
                            sb.append(getResources().getString(R.string.newPwd_differ_oldPwd));
                        }
                    } else {
                        isRulePermitted = false;
                        sb.append(getResources().getString(R.string.password_type_error));
                    }
                } else {
                    isRulePermitted = false;
                    sb.append(getResources().getString(R.string.password_len_type_error));
                }
            } else {
                isRulePermitted = false;
                sb.append(getResources().getString(R.string.empty_newPwd_error));
            }
        } else {
            isRulePermitted = false;
            sb.append(getResources().getString(R.string.empty_oldPwd_error));

        }
        if (!isRulePermitted) {
            Toast.makeText(activity, sb.toString().trim(), Toast.LENGTH_SHORT).show();
        }
        return isRulePermitted;
    }
    /**
     * Hides the keyboard before deferring to the default back handling.
     */
    @Override
    public boolean onBackPress() {
        Utility.hideKeyboard(rootView);
        return super.onBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_password, null);
        oldPasswordInput = rootView.findViewById(R.id.old_password);
        newPasswordInput = rootView.findViewById(R.id.new_password);
        confirmPasswordInput = rootView.findViewById(R.id.confirm_password);
        setToolbarTitle("Set Password");
        // The "Save" action's tap arrives in onRightTvClick.
        setActionText("Save");
        return rootView;
    }

    /**
     * The values are stored in fields because submitPasswordChange reads them after validation
     * succeeds.
     */
    @Override
    public void onRightTvClick() {
        super.onRightTvClick();
        oldPassword = StringUtils.trimOrEmpty(oldPasswordInput.getText().toString());
        newPassword = StringUtils.trimOrEmpty(newPasswordInput.getText().toString());
        confirmPassword = StringUtils.trimOrEmpty(confirmPasswordInput.getText().toString());
        if (validatePasswordForm(oldPassword, newPassword, confirmPassword)) {
            submitPasswordChange();
        }
    }

}
