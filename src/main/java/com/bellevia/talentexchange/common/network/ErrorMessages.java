/*
 * Maps a failed Volley request to a localized message. Connection and timeout failures share one
 * text, authentication failures get another, and any other error falls back to a general network
 * message.
 */
package com.bellevia.talentexchange.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;

/**
 * The message shown to the user for a failed request.
 */
public class ErrorMessages {

    public static String getErrorMessage(VolleyError error) {
        int message;
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            message = R.string.no_internet;
        } else if (error instanceof AuthFailureError) {
            message = R.string.authentication_failed;
        } else {
            message = R.string.net_work_error;
        }
        // Resolved through the application context, so no activity is needed to build the message.
        return BaseApplication.getContext().getString(message);
    }
}
