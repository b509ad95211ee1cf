/*
 * Robolectric tests of the profile screen as a whole. They cover what the resume page shows from
 * the PROFILE fixture, pull-to-refresh, and the clear, export, history and import menu entries.
 * Further tests check that redirect links open a given tab. Each test signs in through
 * ProfileTestBase and drives the UI, swapping backend answers between steps to control what the
 * next request returns.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.history.RoleHistoryFragment;
import com.bellevia.talentexchange.fragments.profile.PreviewResumePdfFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

public class ProfileViewTest extends ProfileTestBase {

    @Test
    public void theDrawerOpensTheResumePreferencesAndReadiness() {
        ResumeFragment resume = openProfile();
        List<String> shown = texts(resume.getView());
        // Each string must match the whole text of one visible TextView. "1. Auditing" shows that
        // skills are listed numbered from 1.
        for (String text : new String[]{"Auditor", "Austin ,TX", "pat@example.com", "Audit", "Ten years of audit work.",
                "Senior Auditor", "State University", "1. Auditing", "CPA", "Spanish", "Audit Notes", "Best Auditor", "Ledger Lock"}) {
            assertTrue(text, shown.contains(text));
        }
        ViewPager pager = view(shown(ProfileFragment.class), R.id.viewpager);
        // Opening from the drawer lands on the first pager page.
        assertEquals(0, pager.getCurrentItem());
        // The bill rate 95 and the duration Hour from the preference block appear together as one
        // text.
        assertTrue(texts(pager).contains("$ 95/Hour"));
        request("GET", "api/Contractor/PreCheck");
        // Back leaves for the dashboard, noting the eligibility met on the way.
        back();
        assertEquals(ContractorDashboardFragment.class, shown().getClass());
        // Going back leaves this flag in the activity's memory cache.
        assertEquals("ELIGIBILITY_FLAG_NORMAL", ACacheHelper.getMemoryCache(main, "ELIGIBILITY_FLAG"));
    }

    @Test
    public void pullingDownReloadsTheResumeAndItsBanners() throws Exception {
        // Authorization starts off, which shows rl_us and hides rl_banner. The refreshed profile
        // has authorization on but the profile incomplete, and the two views swap.
        ResumeFragment resume = openProfile(PROFILE.replace("\"isAuthorize\":true", "\"isAuthorize\":false"));
        assertEquals(View.VISIBLE, view(resume, R.id.rl_us).getVisibility());
        assertEquals(View.GONE, view(resume, R.id.rl_banner).getVisibility());
        backend.put("GET", "api/contractor/Profile", 200, PROFILE.replace("\"isProfileComplete\":true", "\"isProfileComplete\":false")
                .replace("Ten years of audit work.", "Eleven years."));
        pullDown(view(resume, R.id.swipe_refresh));
        // The changed summary is the sign that the reload has reached the page.
        idleUntil(() -> texts(resume.getView()).contains("Eleven years."));
        assertFalse(((SwipeRefreshLayout) view(resume, R.id.swipe_refresh)).isRefreshing());
        assertEquals(View.VISIBLE, view(resume, R.id.rl_banner).getVisibility());
        assertEquals(View.GONE, view(resume, R.id.rl_us).getVisibility());
    }

    @Test
    public void theMenuClearsTheResumeAndOpensExportAndHistory() throws Exception {
        ResumeFragment resume = openProfile();
        // All stubs are dropped, then the same GETs are stubbed again with an empty summary, so
        // the reload after clearing shows none.
        backend.clear();
        serverHolds(PROFILE.replace("Ten years of audit work.", ""));
        menu(R.id.clear_resume);
        confirm();
        // The clear request carries ClearProfile 1 in its body.
        assertEquals(1, sent("POST", "api/Contractor/ClearResume").getInt("ClearProfile"));
        idleUntil(() -> !texts(resume.getView()).contains("Ten years of audit work."));
        assertEquals("Your resume has been cleared.", toast());

        menu(R.id.export_resume);
        assertEquals(PreviewResumePdfFragment.class, shown().getClass());
        back();
        menu(R.id.view_history);
        assertEquals(RoleHistoryFragment.class, shown().getClass());
    }

    @Test
    public void aFailedClearKeepsTheResume() {
        ResumeFragment resume = openProfile();
        // A 200 response whose responseStatus 2 is taken as a failed clear.
        backend.put("POST", "api/Contractor/ClearResume", 200, "{\"responseStatus\":2}");
        // Profile loads counted before the clear; the same count afterwards shows no reload
        // followed the failure.
        int loads = count("GET", "api/contractor/Profile");
        menu(R.id.clear_resume);
        confirm();
        idleUntil(() -> toast() != null);
        assertEquals(string(R.string.clear_profile_failed), toast());
        assertEquals(loads, count("GET", "api/contractor/Profile"));
        assertTrue(texts(resume.getView()).contains("Ten years of audit work."));
    }

    @Test
    public void redirectCodesOpenTheProfileOnTheirTab() {
        serverHolds(PROFILE);
        // Pairs of redirect code and expected tab: 3 opens tab 1, 7 opens tab 2, 4 and 8 stay on
        // tab 0.
        int[][] codeAndTab = {{3, 1}, {4, 0}, {7, 2}, {8, 0}};
        for (int[] pair : codeAndTab) {
            // Each code gets a fresh signed-in launch with the stubs from serverHolds above.
            launchSignedIn(link("redirectType=" + pair[0]));
            resume();
            ViewPager pager = view(shown(ProfileFragment.class), R.id.viewpager);
            // The looper is moved 200 ms ahead before reading the tab, so a delayed tab switch has
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(pair[1], pager.getCurrentItem());
        }
    }

    @Test
    public void importAsksForStorageAndThenOpensThePicker() {
        openProfile();
        menu(R.id.import_resume);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // No chooser may appear while permission is pending.
        assertNull(chooser());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission callback is called directly, with the request code and permission the
        // activity asked for, marked granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertNotNull(chooser());
    }
}
