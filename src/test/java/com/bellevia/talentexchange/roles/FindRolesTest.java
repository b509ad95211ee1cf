package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bellevia.talentexchange.R;

import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;

public class FindRolesTest extends RoleTestBase {

    @Test
    public void aSearchPostsTheFilterAndARowOpensTheRole() throws Exception {
        start();
        openRole(ROLE);

        JSONObject filter = sent("POST", "api/Search/Role");
        assertEquals("data", filter.getString("keyword"));
        assertEquals(1, filter.getInt("pageIndex"));
        assertTrue(filter.getBoolean("allroles"));
        assertEquals(1, requests("GET", "api/Contractor/role/7").size());
    }

    @Test
    public void theDashboardsMoreListsTheOpenRoles() throws Exception {
        start(ROW);
        backend.put("POST", "api/Search/Role", 200, FOUND);
        click(R.id.contractor_role_matches_more);
        assertTrue(sent("POST", "api/Search/Role").getBoolean("allroles"));
        assertEquals("1 result", textOf(R.id.result_count));
    }

    @Test
    public void resultsPageOnAnUpwardDragAndARefreshStartsAgain() throws Exception {
        start();
        backend.put("POST", "api/Search/Role", 200, "{\"responseStatus\":1,\"totalNumberOfRecords\":2,\"roles\":[" + ROW + "]}");
        drawer("Find Roles");
        search("data");
        assertEquals("2 results", textOf(R.id.result_count));

        drag(800, 600);
        assertEquals(2, sent("POST", "api/Search/Role").getInt("pageIndex"));
        assertEquals("the header and two rows", 3, ((ListView) view(R.id.listView)).getChildCount());
        drag(800, 600);
        assertEquals("all two are loaded: no third page", 2, requests("POST", "api/Search/Role").size());

        drag(100, 700);
        assertEquals(3, requests("POST", "api/Search/Role").size());
        assertEquals(1, sent("POST", "api/Search/Role").getInt("pageIndex"));
        assertEquals(2, ((ListView) view(R.id.listView)).getChildCount());

        backend.put("POST", "api/Search/Role", 200, "{\"responseStatus\":1,\"totalNumberOfRecords\":0,\"roles\":[]}");
        search("x");
        assertEquals(View.GONE, view(R.id.refreshLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.search_empty_layout).getVisibility());
        backend.put("POST", "api/Search/Role", 200, "{\"responseStatus\":2}");
        search("y");
        assertEquals("Network error. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** A finger drag on the results from y0 to y1 (up loads more, down refreshes). */
    private void drag(int y0, int y1) throws Exception {
        View layout = view(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y1, 0));
        idle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) layout;
        if (refresh.isRefreshing()) {
            // The spinner's animation ends in the refresh: Robolectric does not end view
            // animations, so its end is played here.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        }
        settle();
    }
}
