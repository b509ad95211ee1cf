package com.bellevia.talentexchange.shortcut.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bellevia.talentexchange.shortcut.ShortcutProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Samsung TouchWiz, which keeps unread counts in its badge content provider, one row per package
 * and launcher activity class. The app's row is updated, or added when there is none yet. A count
 * of 0 clears the badge.
 */
public class SamsungBadgeDelegate implements ShortcutProvider {

    private static final Uri BADGE_URI = Uri.parse("content://com.sec.badge/apps");
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_BADGE_COUNT = "badgecount";

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher");
    }

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int badgeCount) {
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = {componentName.getPackageName(), componentName.getClassName()};
        String selection = COLUMN_PACKAGE + "=? AND " + COLUMN_CLASS + "=?";

        ContentValues values = new ContentValues();
        values.put(COLUMN_BADGE_COUNT, badgeCount);

        Cursor cursor = resolver.query(BADGE_URI, new String[]{COLUMN_PACKAGE}, selection, selectionArgs, null);
        boolean exists;
        try {
            exists = cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (exists) {
            resolver.update(BADGE_URI, values, selection, selectionArgs);
        } else {
            values.put(COLUMN_PACKAGE, componentName.getPackageName());
            values.put(COLUMN_CLASS, componentName.getClassName());
            resolver.insert(BADGE_URI, values);
        }
    }
}
