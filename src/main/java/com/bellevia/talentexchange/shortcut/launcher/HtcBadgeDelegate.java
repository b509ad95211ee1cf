package com.bellevia.talentexchange.shortcut.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellevia.talentexchange.shortcut.ShortcutProvider;

import java.util.Collections;
import java.util.List;

/**
 * HTC Sense, which takes the unread count from two broadcasts: one naming the launcher activity's
 * component, one naming the package. A count of 0 clears the badge.
 */
public class HtcBadgeDelegate implements ShortcutProvider {

    private static final String ACTION_SET_NOTIFICATION = "com.htc.launcher.action.SET_NOTIFICATION";
    private static final String EXTRA_COMPONENT = "com.htc.launcher.extra.COMPONENT";
    private static final String EXTRA_COUNT = "com.htc.launcher.extra.COUNT";
    private static final String ACTION_UPDATE_SHORTCUT = "com.htc.launcher.action.UPDATE_SHORTCUT";
    private static final String EXTRA_PACKAGE_NAME = "packagename";
    private static final String EXTRA_SHORTCUT_COUNT = "count";

    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.singletonList("com.htc.launcher");
    }

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount) {
        Intent notification = new Intent(ACTION_SET_NOTIFICATION);
        notification.putExtra(EXTRA_COMPONENT, componentName.flattenToShortString());
        notification.putExtra(EXTRA_COUNT, badgeCount);
        context.sendBroadcast(notification);

        Intent shortcut = new Intent(ACTION_UPDATE_SHORTCUT);
        shortcut.putExtra(EXTRA_PACKAGE_NAME, componentName.getPackageName());
        shortcut.putExtra(EXTRA_SHORTCUT_COUNT, badgeCount);
        context.sendBroadcast(shortcut);
    }
}
