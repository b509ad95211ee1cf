package com.bellevia.talentexchange.roles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseActivity;
import com.bellevia.talentexchange.common.network.VolleyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * The signed-in start, the documents the role screens read (an open time-based role 7 with a
 * similar role, and the search that lists it) and a user's moves: drawer rows, searches, taps,
 * links; waits for the app's requests to be answered.
 */
abstract class RoleTestBase extends AppTestBase {

    static final String ROW = "{\"roleId\":7,\"roleName\":\"Data Architect\",\"sector\":\"Banking\",\"favourite\":false}";
    static final String FOUND = "{\"responseStatus\":1,\"totalNumberOfRecords\":1,\"roles\":[" + ROW + "]}";
    static final String STEP = "\"processOverview\":[{\"id\":%d,\"name\":\"Step\",\"isCurrentStatus\":true}],";
    static final String DETAIL = "\"roleName\":\"Data Architect\",\"roleStatus\":\"Open\","
            + "\"routingAndReporting\":{\"sectorName\":\"Banking\"},\"focusAreas\":[{\"id\":3,\"value\":\"Cloud\"}],"
            + "\"requirement\":{\"startDate\":\"01/05/2027 12:00:00 AM\",\"duration\":\"6\",\"durationType\":\"Months\","
            + "\"worklocationCity\":\"Austin\",\"worklocationStateName\":\"TX\",\"travelPercentageName\":\"25%\","
            + "\"billingDetail\":{\"minBillRate\":\"80\",\"maxBillRate\":\"120\"}},"
            + "\"information\":{\"roleSummary\":\"Design data\",\"roleDescription\":\"Build the warehouse\","
            + "\"yearsOfRelevantExperienceName\":\"5+\",\"requiredJobSkills\":[{\"skillName\":\"SQL\"}],"
            + "\"requiredLanguages\":[],\"requiredCertifications\":[],\"preferredJobSkills\":[]}";
    /** Role 7, open, time based, no pricing event. */
    static final String ROLE = role(1, "\"paymentTypeId\":1,\"paymentType\":\"Time based\"");

    BaseActivity main;

    /** Requests of the app's queue sent and not yet answered. */
    private final Set<Request<?>> inFlight = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            inFlight.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            inFlight.remove(request);
        }
    };

    @Before
    public void countRequests() {
        VolleyManager.getInstance().getRequestQueue().addRequestEventListener(counter);
    }

    /** Runs the looper until every request sent has been answered and its answer handled. */
    void settle() {
        await(inFlight::isEmpty);
    }

    /** The screens shown, destroyed after the test. */
    final List<Activity> screens = new ArrayList<>();

    @After
    public void closeScreensAndStopCounting() {
        closeScreens();
        VolleyManager.getInstance().getRequestQueue().removeRequestEventListener(counter);
    }

    /** Destroys the screens shown, as leaving the app does, so that none stays on the app's bus. */
    void closeScreens() {
        for (Activity screen : screens) {
            if (screen != null && !screen.isDestroyed()) {
                Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
                instrumentation.callActivityOnPause(screen);
                instrumentation.callActivityOnStop(screen);
                instrumentation.callActivityOnDestroy(screen);
            }
        }
        screens.clear();
    }

    /** A role document at the given process step, with more fields of its roleDetail. */
    static String role(int step, String detail) {
        return "{\"roleId\":\"7\",\"responseStatus\":\"1\"," + String.format(STEP, step)
                + "\"roleDetail\":{" + DETAIL + "," + detail + "}}";
    }

    /** Signs in and starts the app from the launcher; the dashboard has no role matches. */
    BaseActivity start() {
        return start("");
    }

    /** Signs in and starts the app from the launcher, with the dashboard's role matches. */
    BaseActivity start(String matches) {
        backend.put("GET", "api/Dashboard/Contractor/RoleMatches", 200, "{\"responseStatus\":1,\"roles\":[" + matches + "]}");
        backend.put("GET", "api/User/PersonalizationExtension/All/2", 200, "{\"responseStatus\":1,\"personalizationExtensions\":[]}");
        backend.put("GET", "api/Contractor/Role/7/Similar", 200,
                "{\"responseStatus\":1,\"roles\":[{\"roleId\":8,\"roleName\":\"Data Engineer\"}]}");
        main = (BaseActivity) launchSignedIn();
        screens.add(main);
        settle();
        return main;
    }

    /**
     * Opens a link of the app (talentexchange:...?query) after the user left it signed in; the
     * main screen it leads to.
     */
    BaseActivity openLink(String query) {
        closeScreens();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("talentexchange://open?" + query));
        ActivityInfo opener = main.getPackageManager().resolveActivity(link, 0).activityInfo;
        main = (BaseActivity) launch(link.setClassName(opener.packageName, opener.name));
        screens.add(main);
        settle();
        return main;
    }

    /** Taps a drawer row by its title. */
    void drawer(String title) {
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), title) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** Opens role 7 from the search results of Find Roles. */
    void openRole(String roleJson) {
        backend.put("POST", "api/Search/Role", 200, FOUND);
        backend.put("GET", "api/Contractor/role/7", 200, roleJson);
        drawer("Find Roles");
        search("data");
        tap(((ListView) view(R.id.listView)).getChildAt(1));
        await(() -> shown().getView().findViewById(R.id.tv_role_details_base_information_role_name) != null);
    }

    /** Submits a query in the toolbar's search field and waits for the results. */
    void search(String query) {
        SearchView searchView = (SearchView) main.findViewById(R.id.menuItem_Search);
        int before = requests("POST", "api/Search/Role").size();
        searchView.setQuery(query, true);
        await(() -> requests("POST", "api/Search/Role").size() > before);
        settle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the looper until the condition holds, then a little longer for the answers' effects. */
    void await(BooleanSupplier condition) {
        idleUntil(condition);
        idle();
    }

    /** The fragment on top in the main screen's container. */
    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    View view(int id) {
        View view = shown().getView().findViewById(id);
        assertTrue("no view " + main.getResources().getResourceEntryName(id), view != null);
        return view;
    }

    String textOf(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        tap(view(id));
    }

    private long lastTap;

    /**
     * A tap at a user's pace (BaseFragment.canClick ignores taps less than a second of the wall
     * clock apart), then its requests answered.
     */
    void tap(View view) {
        long wait = lastTap + 1050 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        idle();
        settle();
    }

    /** The first TextView under root whose text contains the given text, or null. */
    static TextView text(View root, String contains) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(contains)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), contains);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    List<BackendServer.Recorded> requests(String method, String path) {
        List<BackendServer.Recorded> all = backend.requests();
        all.removeIf(r -> !r.method.equals(method) || !r.path.equalsIgnoreCase(path));
        return all;
    }

    /** Waits for a request and returns the body of the last one sent. */
    JSONObject sent(String method, String path) throws Exception {
        await(() -> !requests(method, path).isEmpty());
        settle();
        List<BackendServer.Recorded> found = requests(method, path);
        return new JSONObject(found.get(found.size() - 1).bodyText());
    }
}
