package com.bellevia.talentexchange.shortcut.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellevia.talentexchange.shortcut.ShortcutProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Launchers that take the unread count from the BADGE_COUNT_UPDATE broadcast, naming the app's
 * launcher activity. A count of 0 clears the badge.
 */
public class DefaultBadgeDelegateOne implements ShortcutProvider {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String EXTRA_BADGE_COUNT = "badge_count";
    private static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
    private static final String EXTRA_CLASS_NAME = "badge_count_class_name";

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("fr.neamar.kiss", "com.quaap.launchtime", "com.quaap.launchtime_official");
    }

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount) {
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(EXTRA_PACKAGE_NAME, componentName.getPackageName());
        intent.putExtra(EXTRA_CLASS_NAME, componentName.getClassName());
        context.sendBroadcast(intent);
    }
}
