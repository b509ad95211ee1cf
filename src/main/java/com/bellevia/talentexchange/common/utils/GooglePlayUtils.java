/*
 * Checks whether Google Play services can be used on the device, and shows a dismissable dialog
 * when they cannot. The check and the dialog are separate calls: the caller runs
 * isGooglePlayAvailable first and passes its own error text to the dialog.
 */
package com.bellevia.talentexchange.common.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bellevia.talentexchange.R;

public class GooglePlayUtils {
    public static void showGooglePlayMissingDialog(Activity activity, String errorMsg) {
        // The message is errorMsg followed directly by the resource text, with no separator added.
        DialogUtils.showDismissDialog(activity.getString(R.string.google_play_service),
                errorMsg + activity.getString(R.string.no_google_play_service),
                activity);
    }

    /**
     * Check Google Play Service is installed
     */
    public static boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // An installed but outdated version still counts as available
        if (result != ConnectionResult.SUCCESS && result != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            // Any other status returns false. The unsupported-device log is written only when the
            // error is not one the user can resolve.
            if (!googleAPI.isUserResolvableError(result)) {
                LogUtils.logError("GooglePlayServiceUtil", "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
