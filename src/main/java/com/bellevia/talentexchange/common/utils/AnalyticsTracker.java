/*
 * Sends screen-view and event hits to a Google Analytics Tracker through one shared instance.
 * getInstance must be called first, because it loads the application's tracker into a static
 * field. Both send methods read that field and quietly do nothing while it is null.
 */
package com.bellevia.talentexchange.common.utils;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellevia.talentexchange.common.AnalysisApplication;

public class AnalyticsTracker {

    public static AnalyticsTracker instance = new AnalyticsTracker();
    private static Tracker tracker;

    public static AnalyticsTracker getInstance(Activity activity) {
        // The cast throws ClassCastException if the activity's application is not an
        // AnalysisApplication.
        AnalysisApplication application = (AnalysisApplication) activity.getApplication();
        tracker = AnalysisApplication.getTracker();
        return instance;
    }

    public void sendScreenView(String screenName) {
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendEvent(String category, String action) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }
    }
}
