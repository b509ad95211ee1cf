/*
 * Thin static wrappers over android.util.Log, one per level, each passing the tag straight
 * through.
 */
package com.bellevia.talentexchange.common.utils;

import android.util.Log;

/**
 * Log related utility class.
 */
public class LogUtils {

    public static final void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static final void logException(String tag, Throwable t) {
        // The empty message leaves the throwable's stack trace as the whole entry.
        Log.e(tag, "", t);
    }

    public static final void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static final void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static final void logError(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null".
        Log.e(tag, "" + msg);
    }
}
