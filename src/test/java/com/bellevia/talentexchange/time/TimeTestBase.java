package com.bellevia.talentexchange.time;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.network.VolleyManager;
import com.bellevia.talentexchange.common.utils.ServiceHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import standin.BackendServer;

/**
 * Documents the time and expenses screens ask for, the way a user reaches them (the dashboard's
 * "on project" card and its Time &amp; Expenses button), and waits for the screens' answers.
 */
abstract class TimeTestBase extends AppTestBase {

    static final String DISPLAY = "api/Engagement/Time/Display";
    static final String ACTION = "api/Engagement/Time/User/Action";
    static final String OK = "{\"responseStatus\":1}";
    static final String NO_RETURNED = "{\"responseStatus\":1,\"timeSheets\":[],\"expenses\":[]}";
    static final String END_2099 = "12/31/2099 12:00:00 AM";

    static final String COMMON_DATA = "{\"responseStatus\":1,\"locations\":[{\"id\":3,\"value\":\"Boston\","
            + "\"sequenceNumber\":10},{\"id\":4,\"value\":\"Austin\",\"sequenceNumber\":10},{\"id\":5,\"value\":"
            + "\"Chicago\",\"sequenceNumber\":10},{\"id\":6,\"value\":\"Remote\",\"sequenceNumber\":20}]}";

    /** What the server holds for the screen whatever the test: no returned items, the common data. */
    @Before
    public void putCommonDocuments() {
        backend.put("GET", "api/Engagement/TimeAndExpense/Returned/42", 200, NO_RETURNED);
        backend.put("GET", "api/Engagement/Common/Data", 200, COMMON_DATA);
        backend.put("GET", "api/Dashboard/Contractor/RoleMatches", 200, "{\"responseStatus\":1,\"roles\":[]}");
    }

    private final List<Activity> started = new ArrayList<>();

    private final AtomicInteger inFlight = new AtomicInteger();
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            inFlight.incrementAndGet();
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            inFlight.decrementAndGet();
        }
    };

    /** Counts the app's requests on their way (see settle) and notes each activity the test starts. */
    @Before
    public void watchRequestsAndActivities() {
        VolleyManager.getInstance().getRequestQueue().addRequestEventListener(counter);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                started.add(activity);
            }

            public void onActivityStarted(Activity activity) { }

            public void onActivityResumed(Activity activity) { }

            public void onActivityPaused(Activity activity) { }

            public void onActivityStopped(Activity activity) { }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }

            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The bus outlives the test's activities: their subscribers must not take the next test's events. */
    @After
    public void leaveTheBus() {
        VolleyManager.getInstance().getRequestQueue().removeRequestEventListener(counter);
        for (Activity activity : started) {
            leave(activity);
        }
    }

    /** What the end of the activity does to the app's event bus: its fragments leave it. */
    static void leave(Activity activity) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            try {
                ServiceHolder.getService().unregister(fragment);
            } catch (IllegalArgumentException notRegistered) {
                // only some fragments subscribe
            }
        }
    }

    /** An active engagement as api/Engagement/Talent/{user}/Engagements lists it. */
    static String engagement(int id, String role, int paymentTypeId, int paymentSubtypeId) {
        return engagement(id, role, paymentTypeId, paymentSubtypeId, END_2099);
    }

    static String engagement(int id, String role, int paymentTypeId, int paymentSubtypeId, String endDate) {
        return "{\"engagementId\":" + id + ",\"roleName\":\"" + role + "\",\"paymentTypeId\":" + paymentTypeId
                + ",\"paymentSubtypeId\":" + paymentSubtypeId + ",\"startDate\":\"01/01/2020\",\"endDate\":\""
                + endDate + "\",\"wbsCodeDescription\":\"" + role + " work\"}";
    }

    static String engagements(String... beans) {
        return "{\"responseStatus\":1,\"activeEngagements\":[" + String.join(",", beans) + "]}";
    }

    /** Monday of this week moved by weeks, as MM/dd/yyyy. */
    static String monday(int weeks) {
        return day(weeks, 0);
    }

    static String day(int weeks, int dayOfWeek) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + weeks * 7 + dayOfWeek);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime());
    }

    /** Today moved by weeks, yyyy-MM-dd. */
    static String isoToday(int weeks) {
        return isoDay(weeks, (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /** The day as the app sends it in selectedDate, yyyy-MM-dd. */
    static String isoDay(int weeks, int dayOfWeek) {
        String d = day(weeks, dayOfWeek);
        return d.substring(6) + "-" + d.substring(0, 2) + "-" + d.substring(3, 5);
    }

    /** A time line of the week: WBS, location and the hours of Monday to Sunday. */
    static String line(int weeks, String wbs, String location, double... hours) {
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            double h = i < hours.length ? hours[i] : 0;
            times.append(i == 0 ? "" : ",").append("{\"billingDate\":\"").append(day(weeks, i))
                    .append("\",\"billedHours\":").append(h).append(",\"isBilled\":").append(h > 0).append("}");
        }
        return "{\"transactionId\":\"L-" + wbs + "\",\"wbsCodeDetail\":{\"wbsCode\":\"" + wbs
                + "\",\"description\":\"" + wbs + " task\"},\"locationDetail\":{\"locationId\":3,\"locationName\":\""
                + location + "\"},\"times\":[" + times + "]}";
    }

    /** api/Engagement/Time/Display's answer: the sheet of the week, weeks from this one. */
    static String sheet(int engagementId, int subtype, int weeks, String status, int statusId, String... lines) {
        return "{\"responseStatus\":1,\"timeSheet\":{\"displayStatus\":\"" + status + "\",\"statusId\":" + statusId
                + ",\"transactionId\":\"T-" + weeks + "\",\"startDate\":\"" + monday(weeks) + "\",\"endDate\":\""
                + day(weeks, 6) + "\",\"comments\":[],\"lastSubmittedWbscodes\":[],\"engagement\":{\"engagementId\":"
                + engagementId + ",\"startDate\":\"01/01/2020\",\"endDate\":\"12/31/2099\",\"paymentSubTypeID\":"
                + subtype + ",\"wbsCode\":\"W-ENG\",\"wbsCodeDescription\":\"Engagement work\",\"engagementManager\":"
                + "\"Kim Lee\",\"engagementManagerEmail\":\"kim@example.com\"},"
                + "\"timeLineItems\":[" + String.join(",", lines) + "]}}";
    }

    /**
     * Signs in with one project on the dashboard and taps its Time &amp; Expenses button; returns
     * the main screen once the first engagement's sheet was asked for.
     */
    Activity openTimeAndExpenses(int engagementId, String engagements, final String sheetPath) {
        backend.put("GET", "api/Dashboard/Contractor/OnProjects", 200, "{\"responseStatus\":1,\"ethics\":{},"
                + "\"onProjects\":[{\"engagementId\":" + engagementId + ",\"projectEndDate\":\"12/31/2099\","
                + "\"role\":{\"roleId\":5,\"roleName\":\"Data Analyst\",\"paymentTypeId\":1,\"paymentSubTypeId\":1}}]}");
        backend.put("GET", "api/Engagement/Talent/42/Engagements", 200, engagements);
        Activity activity = launchSignedIn();
        idleUntil(() -> activity.findViewById(R.id.onproject_te_button) != null);
        activity.findViewById(R.id.onproject_te_button).performClick();
        idleUntil(() -> request(sheetPath) != null);
        settle();
        return activity;
    }

    /** The last request to path (any method), or null. */
    BackendServer.Recorded request(String path) {
        BackendServer.Recorded found = null;
        for (BackendServer.Recorded r : backend.requests()) {
            if (r.path.equalsIgnoreCase(path)) {
                found = r;
            }
        }
        return found;
    }

    JSONObject body(String path) throws Exception {
        BackendServer.Recorded r = request(path);
        assertNotNull("no request to " + path, r);
        return new JSONObject(r.bodyText());
    }

    /** Waits for a new request to path after the action, then lets the screen take the answer. */
    void sendAndWait(String path, Runnable action) {
        int before = count(path);
        action.run();
        idleUntil(() -> count(path) > before);
        settle();
    }

    /**
     * Runs the main looper until no request of the app is on its way (answers are delivered on
     * it), then a little longer for what the screens post with a delay.
     */
    void settle() {
        idleUntil(() -> inFlight.get() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    int count(String path) {
        int n = 0;
        for (BackendServer.Recorded r : backend.requests()) {
            n += r.path.equalsIgnoreCase(path) ? 1 : 0;
        }
        return n;
    }

    private long lastTap;

    /** Taps the view; screens take one tap a second (BaseFragment.canClick), so it waits for that. */
    void tap(View view) {
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** The fragment shown in the main screen's container. */
    static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View view(Activity activity, int id) {
        return shown(activity).getView().findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The last alert shown: its message, and a press on one of its buttons. */
    static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    void press(int button) {
        alert().getButton(button).performClick();
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
