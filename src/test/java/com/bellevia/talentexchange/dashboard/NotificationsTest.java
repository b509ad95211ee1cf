/*
 * Covers the notifications screen opened from the drawer, with its paged list and its all, offer
 * and grouped views. Opening a row posts a read mark and opens the role. Mark-all-read works from
 * the menu dialog, and the unread total and the badge follow it. Requests are checked by their
 * index in the order the app made them, and index 0 is the dashboard's own unread-count call.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.notification.NotificationDialogFragment;
import com.bellevia.talentexchange.fragments.notification.NotificationFragment;
import com.bellevia.talentexchange.fragments.notification.NotificationGroupFragment;

import org.junit.Test;

public class NotificationsTest extends DashboardTestBase {

    static final String ROLE_NEWS = activity(901, "Role", 2, 51, "Role update");
    static final String OFFER = activity(902, "Offer", 9, 52, "Offer made");
    /**
     * Adds a screener name that the activity's text does not contain.
     */
    static final String SCREENED = activity(903, "Role", 2, 53, "Screened").replace("}", ",\"screenerName\":\"Ann Lee\"}");

    /** Opens Notifications from the drawer. */
    private void openNotifications(String page) {
        dashboard();
        // Stubbed after dashboard(), so the dashboard's call still gets UNREAD while the screen
        // gets this page.
        backend.put("api/Contractor/Notification", page);
        drawer("Notifications");
        assertEquals(NotificationFragment.class, shown(main).getClass());
    }

    @Test
    public void theListPagesOpensARowMarkedReadAndMarksAllRead() {
        putRole(51);
        openNotifications(notifications(25, ROLE_NEWS, OFFER, SCREENED));
        // Index 1 is the screen's first page; index 0 came from the dashboard.
        assertEquals("param=preview&pageIndex=1&pageSize=20&viewType=all",
                requests("GET", "api/Contractor/Notification").get(1).query);
        ListView list = view(main, R.id.contractor_activities_list);
        assertNotNull(withText(list, "Role update text"));
        assertNotNull(withText(list, "Offer made text"));
        // a screener's name that the text does not hold leaves the text as it is
        assertNotNull(withText(list, "Screened text"));

        // The drag on the refresh layout loads more, which the next line expects as a request for
        // pageIndex 2.
        drag(view(main, R.id.refreshLayout), 800, 600);
        assertTrue(requests("GET", "api/Contractor/Notification").get(2).query.contains("pageIndex=2"));

        tapRow(list, 0);
        assertEquals(1, requests("POST", "api/Contractor/Activity/901/Read").size());
        assertEquals(RoleDetailsContainerFragment.class, shown(main).getClass());
        // The page reports 1 offer plus 2 other unread, 3 in all, and opening the unread row
        // lowers that to 2.
        assertEquals(2, NotificationData.getInstance().getTotalCount());
        back();

        menu(R.id.first_item);
        NotificationDialogFragment dialog = (NotificationDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("notificationDialogFragment");
        tap(dialog.getView().findViewById(R.id.btn_make_all_read));
        assertEquals(1, requests("POST", "api/Contractor/Notification/MarkAllRead").size());
        // Mark-all-read sets both the shared total and the badge to zero.
        assertEquals(0, NotificationData.getInstance().getTotalCount());
        assertEquals(0, (int) BadgeDelegator.getInstance().getBadgeCount());
    }

    @Test
    public void theOfferViewAndTheGroupsAskForTheirPagesAndAGroupRowOpensItsRole() {
        putRole(51);
        openNotifications(notifications(2, ROLE_NEWS, OFFER));
        Spinner views = view(main, R.id.activities_title);
        // Spinner position 2 gives viewType=offer in the next request.
        views.setSelection(2);
        settle();
        assertEquals("param=preview&pageIndex=1&pageSize=20&viewType=offer",
                requests("GET", "api/Contractor/Notification").get(2).query);

        views.setSelection(1);
        settle();
        // The group button switches the request to viewType=group with param=all.
        tap(view(main, R.id.rb_notification_group));
        assertEquals("param=all&pageIndex=1&pageSize=20&viewType=group",
                requests("GET", "api/Contractor/Notification").get(3).query);
        ListView groups = view(main, R.id.contractor_activities_list);
        // The two activities, for roles 51 and 52, give two group rows.
        assertEquals(2, groups.getAdapter().getCount());

        tapRow(groups, 0);
        assertEquals(NotificationGroupFragment.class, shown(main).getClass());
        assertEquals("Role 51", ((TextView) view(main, R.id.tv_activity_group__title)).getText().toString());
        tapRow(view(main, R.id.lv_group_list), 0);
        assertEquals(1, requests("POST", "api/Contractor/Activity/901/Read").size());
        assertEquals(RoleDetailsContainerFragment.class, shown(main).getClass());

        // Stubbed before going back, so any reload that happens on return gets a total of 3.
        backend.put("api/Contractor/Notification", notifications(3, ROLE_NEWS, OFFER));
        back();
        back();
        assertEquals(NotificationFragment.class, shown(main).getClass());
        drag(view(main, R.id.refreshLayout), 800, 600);
        assertEquals("param=all&pageIndex=2&pageSize=20&viewType=group",
                requests("GET", "api/Contractor/Notification").get(5).query);
    }

    @Test
    public void aRowLowersTheCountOnlyOnceAndAFailedAnswerShowsTheEmptyMessage() {
        putRole(51);
        openNotifications(notifications(1, ROLE_NEWS));
        tapRow(view(main, R.id.contractor_activities_list), 0);
        // 1 plus 2 gives 3 unread, lowered once to 2.
        assertEquals(2, NotificationData.getInstance().getTotalCount());
        // The reloaded page reports 1 plus 1, so 2. Tapping the same row again must leave it at 2,
        // although the read mark is posted a second time.
        backend.put("api/Contractor/Notification", notifications(1, ROLE_NEWS).replace("\"nonOfferNotificationUnReadCount\":2",
                "\"nonOfferNotificationUnReadCount\":1"));
        back();
        tapRow(view(main, R.id.contractor_activities_list), 0);
        assertEquals(2, NotificationData.getInstance().getTotalCount());
        assertEquals(2, requests("POST", "api/Contractor/Activity/901/Read").size());
        back();

        // responseStatus 2 on refresh leaves the list empty and shows the no-activity message.
        backend.put("api/Contractor/Notification", "{\"responseStatus\":2}");
        pullDown(view(main, R.id.refreshLayout));
        assertEquals(View.VISIBLE, view(main, R.id.tv_noactivity_message).getVisibility());
        menu(R.id.first_item);
        // After the failed load, the menu item opens no notification dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("notificationDialogFragment"));
    }
}
