/*
 * The tracker is a static field, so getTracker returns null until onCreate runs and stays null
 * whenever the flag resource is false. When the flag is true, one tracker is built from the
 * tracking id that ApiConfig supplies for this context.
 */
package com.bellevia.talentexchange.common;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.bellevia.talentexchange.common.config.ApiConfig;

/**
 * Sets up the Google Analytics tracker when analysis is enabled.
 */
public class AnalysisApplication extends MultiDexApplication {
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static Tracker getTracker() {
        return tracker;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        if (getResources().getBoolean(R.bool.flag_analysis)) {
            analytics = GoogleAnalytics.getInstance(this);

            tracker = analytics.newTracker(ApiConfig.getTrackingId(this));
            // Exception reporting, advertising id collection and automatic activity tracking are
            // all turned off, so activity screens are not reported to this tracker unless callers
            // send them.
            tracker.enableExceptionReporting(false);

            tracker.enableAdvertisingIdCollection(false);
            tracker.enableAutoActivityTracking(false);
        }
    }
}
