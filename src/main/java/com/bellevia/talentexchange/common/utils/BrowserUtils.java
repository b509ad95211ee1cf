package com.bellevia.talentexchange.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages outside the app.
 */
public class BrowserUtils {

    private static final String TAG = "BrowserUtils";

    /**
     * Shows the page in the user's browser. Without a browser only a log line is written.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(TAG, e);
        }
    }
}
