package com.bellevia.talentexchange.shortcut.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.bellevia.talentexchange.shortcut.ShortcutProvider;

import java.util.Collections;
import java.util.List;

/**
 * Nova Launcher, which reads unread counts from its TeslaUnread content provider, keyed by the
 * flattened component of the app's launcher activity. A count of 0 clears the badge.
 */
public class DefaultBadgeDelegateTwo implements ShortcutProvider {

    private static final Uri UNREAD_COUNT_URI = Uri.parse("content://com.teslacoilsw.notifier/unread_count");
    private static final String COLUMN_TAG = "tag";
    private static final String COLUMN_COUNT = "count";

    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.singletonList("com.teslacoilsw.launcher");
    }

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TAG, componentName.getPackageName() + "/" + componentName.getClassName());
        values.put(COLUMN_COUNT, badgeCount);
        context.getContentResolver().insert(UNREAD_COUNT_URI, values);
    }
}
