package com.bellevia.talentexchange.common.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.google.gson.Gson;

/**
 * Asks the server whether mail may be sent to an address, before the app offers to write to it.
 */
public class EmailActiveUtil {

    private static final String TAG = "EmailActiveUtil";

    private static final String CHECK_PATH = "api/Contractor/Email/Check";

    public interface EmailCheckCallback {
        /**
         * active is true when the server answers status 1 with the message "True"; email is the
         * address that was checked.
         */
        void onResult(boolean active, String email);

        /**
         * The request failed or the answer could not be read.
         */
        void onFailure();
    }

    public static void checkEmailUser(Context context, final String email, String userId,
                                      final EmailCheckCallback callback) {
        String url = ApiConfig.BASE_URL + CHECK_PATH + "?email=" + Uri.encode(email)
                + "&userId=" + Uri.encode(userId);
        ApiClient.get(context, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                BaseBean bean;
                try {
                    bean = new Gson().fromJson(response, BaseBean.class);
                } catch (Exception e) {
                    LogUtils.logException(TAG, e);
                    callback.onFailure();
                    return;
                }
                if (bean == null) {
                    callback.onFailure();
                    return;
                }
                callback.onResult(bean.checkEmUserSuccess(), email);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError(TAG, "checkEmailUser: " + error);
                callback.onFailure();
            }
        });
    }
}
