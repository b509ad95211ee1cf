/*
 * Keeps an app-icon badge count in a lazily created singleton. Each change is pushed to a
 * launcher-specific ShortcutProvider, and then a NotificationBadgeEvent is posted on the shared
 * MainThreadBus. The provider is chosen from the device maker and the current home launcher, and
 * it is stored statically for every later call. Each public change method catches failures and
 * reports them as a false return.
 */
package com.bellevia.talentexchange.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.NotificationBadgeEvent;
import com.bellevia.talentexchange.shortcut.ShortcutProvider;
import com.bellevia.talentexchange.shortcut.launcher.DefaultBadgeDelegateOne;
import com.bellevia.talentexchange.shortcut.launcher.DefaultBadgeDelegateTwo;
import com.bellevia.talentexchange.shortcut.launcher.FallbackBadgeDelegate;
import com.bellevia.talentexchange.shortcut.launcher.HtcBadgeDelegate;
import com.bellevia.talentexchange.shortcut.launcher.SamsungBadgeDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Badge delegator
 */

public final class BadgeDelegator {

    /**
     * Static, so the chosen provider is shared, and initDelegate runs only while this field is
     * still null.
     */
    private static ShortcutProvider delegate;
    /**
     * Candidate providers are tried in list order on devices other than Samsung and HTC; the first
     * one whose supported launchers include the current home package wins.
     */
    private static final List<Class<? extends ShortcutProvider>> delegateClasses = new ArrayList<>();
    private static ComponentName launcherComponent;

    static {
        delegateClasses.add(DefaultBadgeDelegateOne.class);
        delegateClasses.add(DefaultBadgeDelegateTwo.class);
    }

    /**
     * Held only in memory and starts at 0 for the singleton; it is never read back from the
     * launcher.
     */
    private Integer badgeCount = 0;

    private Context context;

    private static volatile BadgeDelegator instance = null;

    private BadgeDelegator() {
        context = BaseApplication.getContext();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even if threads race
     * on the first call.
     */
    public static BadgeDelegator getInstance() {
        if (instance == null) {
            synchronized (BadgeDelegator.class) {
                if (instance == null) {
                    instance = new BadgeDelegator();
                }
            }
        }
        return instance;
    }

    private void initDelegate() {

        if (context == null) {
            context = BaseApplication.getContext();
        }

        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage can return null, which makes getComponent throw; the callers
        // catch this and return false, and because delegate stays null the next call tries again.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        launcherComponent = intent.getComponent();

        String currentHomePackage;

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcherInfo = packageManager.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY is tried first and an unfiltered lookup second; if both find nothing,
        // the next line throws and the caller returns false.
        if (null == launcherInfo) {
            launcherInfo = packageManager.resolveActivity(launcherIntent, 0);
        }
        currentHomePackage = launcherInfo.activityInfo.packageName;

        // Samsung is matched as a substring of the lowercased maker name, while HTC must match the
        // whole maker name, ignoring case.
        if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")) {
            delegate = new SamsungBadgeDelegate();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("htc")) {
            delegate = new HtcBadgeDelegate();
        } else {
            for (Class<? extends ShortcutProvider> delegateClass : delegateClasses) {
                try {
                    // newInstance needs an accessible no-argument constructor; a provider that
                    // cannot be built is logged, and the loop moves on to the next one.
                    ShortcutProvider delegate = delegateClass.newInstance();
                    if (delegate.getSupportedLaunchers().contains(currentHomePackage)) {
                        // The local variable shadows the static field, so the field is assigned
                        // through the class name.
                        BadgeDelegator.delegate = delegate;
                        break;
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    LogUtils.logException("BadgeDelegator", e);
                }
            }
        }

        // Reached when no candidate lists the home package or when every candidate failed to
        // build.
        if (delegate == null) {
            delegate = new FallbackBadgeDelegate();
        }
    }

    private void notifyBadgeChanged() {
        NotificationBadgeEvent event = new NotificationBadgeEvent();
        ServiceHolder.getService().post(event);
    }

    /**
     * Increment badges
     *
     * @param badges Given badges
     */
    public boolean addBadges(int badges) {
        try {
            if (context == null) {
                context = BaseApplication.getContext();
            }
            if (delegate == null) {
                initDelegate();
            }

            // Adds the signed amount and clamps the result to 0..99: from 95, adding 10 gives 99;
            // from 3, adding -5 gives 0.
            badgeCount = Math.max(0, Math.min(this.badgeCount + badges, 99));
            delegate.setBadgeCount(context, launcherComponent, badgeCount);

            notifyBadgeChanged();

            return true;
        } catch (Exception e) {
            LogUtils.logException("BadgeDelegator", e);
        }

        return false;
    }

    public boolean removeBadge() {
        try {
            if (context == null) {
                context = BaseApplication.getContext();
            }
            if (delegate == null) {
                initDelegate();
            }

            // Clamped at 0: from 0 the count stays 0.
            badgeCount = Math.max(0, badgeCount - 1);
            delegate.setBadgeCount(context, launcherComponent, badgeCount);

            notifyBadgeChanged();

            return true;
        } catch (Exception e) {
            LogUtils.logException("BadgeDelegator", e);
        }

        return false;
    }

    public boolean clearBadges() {
        try {
            // Unlike the other two methods, this one does not look up a missing context again; it
            // simply returns false.
            if (context == null) {
                return false;
            }

            if (delegate == null) {
                initDelegate();
            }

            badgeCount = 0;
            delegate.setBadgeCount(context, launcherComponent, badgeCount);

            notifyBadgeChanged();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Integer getBadgeCount() {
        return this.badgeCount;
    }
}
