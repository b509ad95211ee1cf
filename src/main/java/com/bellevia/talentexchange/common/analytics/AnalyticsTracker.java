/*
 * Sends app usage events to Firebase Analytics through one lazily created shared instance. Each
 * public log method builds a Bundle with its own event fields and the current user ID from
 * BaseApplication. It sends the event only when isAnalyticsReady passes, which needs both a
 * Firebase client and a connected or connecting network; otherwise the event is dropped, not
 * queued. logFocusAreaByName turns known focus area names into screen labels and sends them
 * through logScreen. The Firebase client is a static field set by the private constructor, so
 * getInstance must run before any event can be sent.
 */
package com.bellevia.talentexchange.common.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class AnalyticsTracker {

    /**
     * Tag passed to LogUtils when getting the Firebase client fails in the constructor.
     */
    private final static String TAG = "com.bellevia.talentexchange.common.e.a";

    /**
     * Set only on the thread that runs the constructor, so other threads read null from it.
     */
    private final ThreadLocal<Context> contextHolder = new ThreadLocal<>();

    /**
     * Volatile so that the double-checked locking in getInstance does not let another thread see a
     * reference to an object that is only partly built.
     */
    private static volatile AnalyticsTracker instance;

    /**
     * Stays null if FirebaseAnalytics.getInstance throws in the constructor; isAnalyticsReady
     * checks for this so every log method then quietly does nothing.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Catches any exception from Firebase setup, so building the tracker never fails; analytics is
     * simply off for the life of the process.
     */
    private AnalyticsTracker() {
        contextHolder.set(BaseApplication.getContext());
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getContext());
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Both checks always run, so the connectivity lookup happens even when Firebase is missing;
     * either failure returns false.
     */
    private boolean isAnalyticsReady() {
        boolean shouldLog = true;
        if (firebaseAnalytics == null) {
            shouldLog = false;
        }

        if (!isNetworkAvailable()) {
            shouldLog = false;
        }
        return shouldLog;
    }

    /**
     * False when there is no active network (null NetworkInfo) and true while a connection is
     * still being set up.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The bundle is built even when the event will be dropped. On the "Sign In" screen it also
     * sets the Firebase user ID, so events after sign-in are tied to that user.
     */
    public void logScreen(String screenName) {
        Bundle bundle = new Bundle();
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("screenName", screenName);
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            if ("Sign In".equals(screenName)) {
                firebaseAnalytics.setUserId(BaseApplication.getInstance().getUserId2());
            }
            firebaseAnalytics.logEvent("openScreen", bundle);
        }
    }

    public void logInviteTalent() {
        Bundle bundle = new Bundle();
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("inviteTalent", bundle);
        }
    }

    public void logShareRole(String career) {
        Bundle bundle = new Bundle();
        bundle.putString("roleTitle", career);
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("shareRole", bundle);
        }
    }

    public void logOfferAccepted() {
        Bundle bundle = new Bundle();
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("offerAccepted", bundle);
        }
    }

    public void logStarRole(String career) {
        Bundle bundle = new Bundle();
        bundle.putString("roleTitle", career);
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("starRole", bundle);
        }
    }

    public void logFocusAreaSelect(String career) {
        Bundle bundle = new Bundle();
        bundle.putString("selectedArea", career);
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("focusAreaSelect", bundle);
        }
    }
    public void logFocusAreaSubscribe(String career) {
        Bundle bundle = new Bundle();
        bundle.putString("subscribedArea", career);
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("focusAreaSubscribe", bundle);
        }
    }

    public void logShowRoleInterest(String role) {
        Bundle bundle = new Bundle();
        bundle.putString("roleTitle", role);
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("showRoleInterest", bundle);
        }
    }

    public void logRoleClick(String role) {
        Bundle bundle = new Bundle();
        bundle.putString("roleTitle", role);
        String userId = BaseApplication.getInstance().getUserId2();
        bundle.putString("userId", userId);
        if (isAnalyticsReady()) {
            firebaseAnalytics.logEvent("roleClick", bundle);
        }
    }

    /**
     * Maps a focus area display name to a fixed screen label and logs it as an openScreen event;
     * for example "SAP" is logged with screenName "Focus Area Sap". Unknown names return without
     * logging, and a null name throws NullPointerException from the string switch.
     */
    public void logFocusAreaByName(String name) {
        String resultName;
        switch (name) {
            case "Information Management and Big Data":
                resultName = "Focus Area Information Management And BigData";
                break;
            case "Guidewire":
                resultName = "Focus Area Guidewire";
                break;
            case "Salesforce":
                resultName = "Focus Area Saleforce";
                break;
            case "SAP":
                resultName = "Focus Area Sap";
                break;
            case "Oracle":
                resultName = "Focus Area Oracle";
                break;
            case "User Experience":
                resultName = "Focus Area User Experience";
                break;
            default:
                return;
        }
        logScreen(resultName);
    }
}
