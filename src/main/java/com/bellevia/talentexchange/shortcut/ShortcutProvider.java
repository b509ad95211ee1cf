package com.bellevia.talentexchange.shortcut;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Lists the launcher packages it supports and sets the unread badge count on them.
 */
public interface ShortcutProvider {
    List<String> getSupportedLaunchers();

    void setBadgeCount(Context context, ComponentName componentName, int badgeCount);
}
