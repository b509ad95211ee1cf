package com.bellevia.talentexchange.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;

/**
 * Checks made before a request is sent: the network, and the user's input. The input checks tell
 * the user what is wrong themselves, so callers only stop on false.
 */
public class InputValidator {

    /**
     * True while a network is connected or connecting.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * The sign-in name is an email address. A missing or malformed one is marked on the field.
     */
    public static boolean validateUsername(Context context, EditText field) {
        String userName = field.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            field.setError(context.getString(R.string.empty_username_error));
            return false;
        }
        if (!StringUtils.isEmail(userName)) {
            field.setError(context.getString(R.string.signin_name_error));
            return false;
        }
        field.setError(null);
        return true;
    }

    /**
     * A missing password is marked on the field. Its other rules are the server's at sign-in.
     */
    public static boolean validatePassword(Context context, EditText field) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(context.getString(R.string.empty_password_error));
            return false;
        }
        field.setError(null);
        return true;
    }

    /**
     * A phone number is required and written as 555-123-4567; a toast says which rule failed.
     */
    public static boolean validatePhone(Context context, String phone) {
        String number = StringUtils.nullToEmpty(phone).trim();
        if (number.isEmpty()) {
            ToastUtils.showMessage(context, context.getString(R.string.empty_phoneNumber_error));
            return false;
        }
        if (!StringUtils.isPhoneNumber(number)) {
            ToastUtils.showMessage(context, context.getString(R.string.phone_format));
            return false;
        }
        return true;
    }

    /**
     * Only a rate range is checked: both ends must be whole numbers and the minimum must not be
     * above the maximum; a toast says which rule failed. Without a range (isRange false) any
     * input passes.
     */
    public static boolean validateRateRange(Context context, String minRate, String maxRate, boolean isRange) {
        if (!isRange) {
            return true;
        }
        long min;
        long max;
        try {
            min = Long.parseLong(StringUtils.nullToEmpty(minRate).trim());
            max = Long.parseLong(StringUtils.nullToEmpty(maxRate).trim());
        } catch (NumberFormatException e) {
            ToastUtils.showMessage(context, context.getString(R.string.rate_range_empty_error));
            return false;
        }
        if (min > max) {
            ToastUtils.showMessage(context, context.getString(R.string.rate_range_order_error));
            return false;
        }
        return true;
    }
}
