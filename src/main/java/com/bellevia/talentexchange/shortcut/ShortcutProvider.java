package com.bellevia.talentexchange.shortcut;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Lists shortcut component names and launches the chosen one.
 */
public interface ShortcutProvider {
    List<String> getSupportedLaunchers();

    void setBadgeCount(Context context, ComponentName componentName, int menuId);
}
