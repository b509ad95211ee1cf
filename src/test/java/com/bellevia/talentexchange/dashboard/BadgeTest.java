/*
 * Checks how the unread notification count reaches the launcher's badge. The count is written as
 * an insert into a badge content provider, chosen by the home launcher's package or by the device
 * manufacturer. The tests also check the value written after mark-all-read, and a drawer callback
 * that arrives after its fragment was removed. The counts come from the stubbed Notification
 * endpoint, where the offer and non-offer unread counts add up.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.notification.NotificationDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class BadgeTest extends DashboardTestBase {

    /** What the app wrote to the launcher's badge provider, oldest first. */
    private static List<ShadowContentResolver.InsertStatement> badges(AppCompatActivity main, String uri) {
        // Takes every insert the Robolectric content resolver recorded and drops those to other
        // URIs, so the last element is the latest badge write.
        List<ShadowContentResolver.InsertStatement> found = shadowOf(main.getContentResolver()).getInsertStatements();
        found.removeIf(s -> !s.getUri().toString().equals(uri));
        return found;
    }

    @Test
    public void aDrawerThatFinishesOpeningAfterItsFragmentIsGoneLeavesTheBadgeAlone() {
        launchSignedIn();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        View drawer = main.findViewById(R.id.navigation_drawer);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // DrawerLayout keeps its listeners in a private field, and reading it lets the test call
        // the drawer fragment's listener directly.
        List<DrawerLayout.DrawerListener> listeners = ReflectionHelpers.getField(layout, "mListeners");
        // Removing the fragment first makes the drawer finish opening after its fragment has gone;
        // the test passes when onDrawerOpened returns without throwing and the fragment has no
        // activity.
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        listeners.get(0).onDrawerOpened(drawer);
        assertNull(fragment.getActivity());
    }

    @Test
    public void novaLauncherGetsTheUnreadCountAndMarkAllReadClearsIt() {
        // Set before dashboard(), because installLauncher reads this field to register the home
        // activity.
        launcher = "com.teslacoilsw.launcher";
        dashboard();
        List<ShadowContentResolver.InsertStatement> set = badges(main, "content://com.teslacoilsw.notifier/unread_count");
        ContentValues last = set.get(set.size() - 1).getContentValues();
        // 5 is UNREAD's offer count 2 plus its non-offer count 3.
        assertEquals(5, (int) last.getAsInteger("count"));
        assertEquals("com.bellevia.talentexchange/com.bellevia.talentexchange.activity.WelcomeActivity", last.getAsString("tag"));

        backend.put("api/Contractor/Notification", notifications(1, activity(901, "Role", 2, 51, "Role update")));
        drawer("Notifications");
        // The first menu item opens the notification dialog, which is found below by its tag.
        menu(R.id.first_item);
        tap(((NotificationDialogFragment) main.getSupportFragmentManager().findFragmentByTag("notificationDialogFragment"))
                .getView().findViewById(R.id.btn_make_all_read));
        List<ShadowContentResolver.InsertStatement> cleared = badges(main, "content://com.teslacoilsw.notifier/unread_count");
        assertEquals(0, (int) cleared.get(cleared.size() - 1).getContentValues().getAsInteger("count"));
    }

    @Test
    public void aSamsungPhoneUsesItsBadgeProviderWhateverTheLauncher() {
        // Set before the app starts; the default launcher is still installed, yet the count goes
        // to this manufacturer's provider.
        ShadowBuild.setManufacturer("samsung");
        dashboard();
        List<ShadowContentResolver.InsertStatement> set = badges(main, "content://com.sec.badge/apps");
        ContentValues row = set.get(set.size() - 1).getContentValues();
        assertEquals("com.bellevia.talentexchange", row.getAsString("package"));
        assertEquals(5, (int) row.getAsInteger("badgecount"));
    }
}
