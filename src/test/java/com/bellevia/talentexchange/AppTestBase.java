package com.bellevia.talentexchange;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.VolleyManager;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACache;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.BackendServer;
import standin.BackendServer.Recorded;

/**
 * Runs each test with the backend stand-in on the port ApiConfig.BASE_URL points to, starts the
 * app the way Android would, and takes the steps a user takes on its screens: taps, typing, the
 * drawer, the toolbar's menu, dialogs; waits for the app's requests to be answered and tells what
 * the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The empty success a server gives for a save. */
    protected static final String OK = BackendServer.EMPTY_SUCCESS;

    protected BackendServer backend;

    /** The main screen the test works on (launchSignedIn sets it). */
    protected AppCompatActivity main;

    /** The activities created during the test, oldest first. */
    private final List<Activity> created = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle state) {
            created.add(activity);
        }

        public void onActivityStarted(Activity activity) { }

        public void onActivityResumed(Activity activity) { }

        public void onActivityPaused(Activity activity) { }

        public void onActivityStopped(Activity activity) { }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }

        public void onActivityDestroyed(Activity activity) { }
    };

    /** Requests of the app's queue sent and not yet answered (and their answers handled). */
    private final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            inFlight.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            inFlight.remove(request);
        }
    };

    /** When each screen was last tapped, for the pace of the taps. */
    private final Map<Object, Long> lastTaps = new HashMap<>();

    /** The port of ApiConfig.BASE_URL (-Dtalentexchange.server sets another for a parallel run). */
    protected static int backendPort() {
        return URI.create(ApiConfig.BASE_URL).getPort();
    }

    /**
     * A fresh install in a fresh process. On a device each launch of the app runs in a new
     * process; here every test shares one, and the app's process-wide singletons and statics
     * outlive a test: the disk and memory caches, the event bus, the toast's repeat filter (it
     * drops a message shown again within 3 s of the clock), the badge delegator and its launcher,
     * the expense reports, the notification counts, Instance ID and Dropbox's sign-in result. They
     * are set back to what a new process starts with, by reflection where the app offers no way.
     * Then the stand-in starts.
     */
    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACache.get(app).clear();
        MemoryCacheUtils.getInstance().removeAllCache();
        List<?> subscribers = ReflectionHelpers.getField(ServiceHolder.getService(), "subscribers");
        for (Object subscriber : new ArrayList<>(subscribers)) {
            ServiceHolder.getService().unregister(subscriber);
        }
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastMessage", "");
        ReflectionHelpers.setStaticField(BadgeDelegator.class, "instance", null);
        ReflectionHelpers.setStaticField(BadgeDelegator.class, "delegate", null);
        ReflectionHelpers.setStaticField(InstanceID.class, "instance", null);
        AuthActivity.result = null;
        ExpenseMessage.clearAllData();
        renew(NotificationData.getInstance());

        app.registerActivityLifecycleCallbacks(tracker);
        VolleyManager.getInstance().getRequestQueue().addRequestEventListener(counter);
        backend = BackendServer.start(backendPort(), null);
        serveSignedInStart();
    }

    /**
     * The stand-in answers a signed-in start as the server does for a complete, authorised user
     * without role matches: for any method, so that a document a test puts comes first.
     */
    protected void serveSignedInStart() {
        backend.put("api/SignIn", "{\"access_token\":\"token-1\",\"token_type\":\"Bearer\","
                + "\"refresh_token\":\"r-1\",\".expires\":\"Fri, 01 Jan 2100 00:00:00 GMT\"}");
        backend.put("api/User/Personalization", "{\"responseStatus\":1,\"isActive\":true,"
                + "\"forceMBOSurvey\":false,\"eligibilityData\":{\"userStatus\":2,\"isProfileComplete\":true,"
                + "\"isSurveyComplete\":true,\"isAuthorize\":true}}");
        backend.put("api/Dashboard/Contractor/RoleMatches", "{\"responseStatus\":1,\"roles\":[]}");
    }

    /** Sets the fields of a singleton the app holds in a final field to those of a new one. */
    private static void renew(Object singleton) throws Exception {
        Constructor<?> make = singleton.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        Object fresh = make.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
    }

    /**
     * Ends the activities the test started, cancels what is still queued for the stand-in, then
     * stops it.
     */
    @After
    public void stopBackend() {
        endActivities();
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        VolleyManager.getInstance().getRequestQueue().removeRequestEventListener(counter);
        ApiClient.cancelAll();
        backend.stop();
    }

    /**
     * Ends the activities created so far, newest first, as leaving the app does: each is paused,
     * stopped and destroyed (its fragments leave the app's event bus) and its window is taken off
     * the screen (its views are laid out no more).
     */
    protected void endActivities() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = created.size() - 1; i >= 0; i--) {
            Activity activity = created.get(i);
            try {
                if (!activity.isDestroyed()) {
                    instrumentation.callActivityOnPause(activity);
                    instrumentation.callActivityOnStop(activity);
                    instrumentation.callActivityOnDestroy(activity);
                }
                View window = activity.getWindow().getDecorView();
                if (window.isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(window);
                }
            } catch (Throwable alreadyGone) {
                // ended by the app itself meanwhile
            }
        }
        created.clear();
    }

    /**
     * Runs the main looper until the condition holds (answers from the stand-in arrive there),
     * then a tenth of a second on for what the screens post right after.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Runs the main looper a tenth of a second on. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper until every request the app sent has been answered and its answer
     * handled, then half a second on for what the screens post with a delay; again while that
     * sent more (a few rounds at most: some screens poll).
     */
    protected void settle() {
        for (int round = 0; round < 5; round++) {
            idle();
            idleUntil(inFlight::isEmpty);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (inFlight.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Starts the app from the manifest's launcher as Android would (the Application is already
     * made from the manifest), runs the main looper so that screens move on, and starts each
     * activity the shown one starts, until none is started any more. Returns the activity shown.
     */
    protected static Activity launch(Intent intent) {
        return follow(start(intent));
    }

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** The launcher's intent, as the home screen sends it. */
    protected static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the looper, then starts what the shown activity started, as long as it starts one. */
    protected static Activity follow(Activity shown) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return shown;
            }
            shown = start(next);
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A link to the app (talentexchange://open?query), as Android hands it to the activity that
     * opens such links.
     */
    protected static Intent link(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("talentexchange://open?" + query));
        ActivityInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        return link.setClassName(opener.packageName, opener.name);
    }

    /**
     * Opens a link of the app after the user left it signed in; main is then the screen it leads
     * to.
     */
    protected void openLink(String query) {
        endActivities();
        main = (AppCompatActivity) launch(link(query));
        settle();
    }

    /**
     * A launch after a sign-in (signedIn()): the stand-in renews the token and answers the
     * personalization. Returns the main screen, which main then holds.
     */
    protected Activity launchSignedIn() {
        return launchSignedIn(launcherIntent());
    }

    /** launchSignedIn() with the given intent, e.g. a deep link. */
    protected Activity launchSignedIn(Intent intent) {
        signedIn();
        Activity shown = launch(intent);
        if (shown instanceof AppCompatActivity) {
            main = (AppCompatActivity) shown;
        }
        return shown;
    }

    /**
     * The account (unless the test made one) and the flags as a sign-in and an earlier launch of
     * this version leave them.
     */
    protected static void signedIn() {
        if (BaseApplication.getInstance().getAccount() == null) {
            signIn();
        }
        Application app = RuntimeEnvironment.getApplication();
        ACacheHelper.setMemoryCache(app, "SIGNIN_FLAG", "SIGNIN_FLAG_HOME", true);
        ACacheHelper.setMemoryCache(app, "VERSION_NAME", BaseApplication.getVersionName(), true);
    }

    /** Puts the account in the cache as sign-in leaves it. */
    protected static void signIn() {
        RexPerson person = new Gson().fromJson("{\"access_token\":\"token-1\",\"token_type\":\"Bearer\","
                + "\"user_id\":\"42\",\"userName\":\"pat@example.com\",\"refresh_token\":\"r-1\"}", RexPerson.class);
        person.setExpires("Fri, 01 Jan 2100 00:00:00 GMT");
        person.setIssued(DateUtils.currentHttpDate());
        BaseApplication.getInstance().saveAccount(person);
    }

    /** JSON written with ' for ". */
    protected static String json(String text) {
        return text.replace('\'', '"');
    }

    /** The user grants these permissions. */
    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    // The screen shown

    /** The fragment shown in the main screen's container. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T shown() {
        return (T) shown(main);
    }

    /** The fragment shown in the activity's container. */
    protected static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The fragment shown in the main screen's container once it is of this class. */
    protected <T extends Fragment> T shown(Class<T> type) {
        idleUntil(() -> type.isInstance(shown()));
        return type.cast(shown());
    }

    /** The view with this id on the screen shown in the main screen's container. */
    protected <T extends View> T view(int id) {
        return view((Fragment) shown(), id);
    }

    /** The view with this id on the screen of the fragment. */
    protected static <T extends View> T view(Fragment screen, int id) {
        return found(screen.getView().findViewById(id), id);
    }

    /** The view with this id in the activity. */
    protected static <T extends View> T view(Activity activity, int id) {
        return found(activity.findViewById(id), id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T found(View view, int id) {
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        return (T) view;
    }

    /** The view with this id shown anywhere in the main screen's window, or null. */
    protected <T extends View> T shownView(int id) {
        return shownView(main.getWindow().getDecorView(), id);
    }

    /** The view with this id shown under root (itself included), or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the view with this id on the screen shown. */
    protected String textOf(int id) {
        return textOf(view(id));
    }

    /** The text a TextView shows. */
    protected static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The TextView shown in the main screen's window that reads exactly this text, or null. */
    protected TextView withText(String text) {
        return withText(main.getWindow().getDecorView(), text);
    }

    /** The TextView shown under root (itself included) that reads exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        return find(root, view -> text.equals(view.getText().toString()), true);
    }

    /** The first TextView shown under root whose text contains this part, or null. */
    protected static TextView containing(View root, String part) {
        return find(root, view -> view.getText().toString().contains(part), true);
    }

    private static TextView find(View root, Predicate<TextView> match, boolean shownOnly) {
        if (shownOnly && !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && match.test((TextView) root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), match, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a TextView shown in the main screen's window contains the text; returns it. */
    protected TextView await(String text) {
        TextView[] found = new TextView[1];
        idleUntil(() -> (found[0] = containing(main.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Whether a TextView shown in the main screen's window contains the text. */
    protected boolean showing(String text) {
        return containing(main.getWindow().getDecorView(), text) != null;
    }

    // A user's steps

    /**
     * A tap at a user's pace: a screen takes one tap a second of the wall clock (BaseFragment's
     * canClick, also a parent fragment's for its pages; the sign-in button), so a second tap on
     * the same screen waits for that. Then the requests the tap sent are answered.
     */
    protected void tap(View view) {
        assertNotNull("nothing to tap", view);
        pace(view);
        view.performClick();
        settle();
    }

    /** Taps the view with this id on the screen shown. */
    protected void tap(int id) {
        tap(view(id));
    }

    /**
     * Waits until a view shown in the main screen's window reads exactly this text, then taps it:
     * the nearest view holding it that takes taps, or the list row holding it.
     */
    protected void tap(String text) {
        idleUntil(() -> withText(text) != null);
        View view = withText(text);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            tapRow(list, list.getPositionForView(view));
        } else {
            tap(view);
        }
    }

    /** Taps the row of a list at this position (its item click), at a user's pace. */
    protected void tapRow(AdapterView<?> list, int position) {
        pace(list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        settle();
    }

    /** A finger down and up on the view (fields that open a picker on touch). */
    protected void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** A finger drag on the view from y0 to y1 (on a list: up loads more, down refreshes). */
    protected void drag(View view, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y1, 0));
        idle();
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            pullDown((SwipeRefreshLayout) view);
        } else {
            settle();
        }
    }

    /**
     * A pull down on a list: its spinner shows, and as the spinner's animation ends the screen
     * refreshes (Robolectric does not end view animations, so that end is played here).
     */
    protected void pullDown(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        settle();
    }

    /** Types the text into the field with this id on the screen shown. */
    protected void type(int id, String text) {
        type(view(id), text);
    }

    protected static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /** Opens the drawer's row with this title. */
    protected void drawer(String title) {
        ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = 0; i < rows.getCount(); i++) {
            if (title.equals(rows.getItemAtPosition(i))) {
                tapRow(rows, i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /**
     * Taps an item of the toolbar's menu (first_item is the action a screen names) once the screen
     * has put it there: its view if shown, else the item as the overflow menu gives it.
     */
    protected void menu(int id) {
        Menu items = ((Toolbar) view(main, R.id.toolbar)).getMenu();
        idleUntil(() -> items.findItem(id) != null && items.findItem(id).isVisible());
        View item = shownView(id);
        if (item != null) {
            tap(item);
        } else {
            shadowOf(main).clickMenuItem(id);
            settle();
        }
    }

    /** The Back key on the main screen. */
    protected void back() {
        main.onBackPressed();
        settle();
    }

    /** Waits until a tap on the view's screen is taken again. */
    private void pace(View view) {
        Object screen = screenOf(view);
        Long last = lastTaps.get(screen);
        long wait = last == null ? 0 : last + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTaps.put(screen, System.currentTimeMillis());
    }

    /** The screen (a fragment of the activity, with those it holds) showing the view, else its activity. */
    private static Object screenOf(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getView() != null && holds(fragment.getView(), view)) {
                    return fragment;
                }
            }
        }
        return context;
    }

    private static boolean holds(View parent, View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    // Dialogs and toasts

    /** The alert (of the framework or of the support library) shown last, or null. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog || shown.get(i) instanceof android.support.v7.app.AlertDialog) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        if (dialog instanceof AlertDialog) {
            return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : textOf(message);
    }

    /** Waits until the dialog shown last reads this message. */
    protected static void awaitDialog(String message) {
        idleUntil(() -> dialog() != null && message.equals(dialogMessage()));
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    protected void press(int button) {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        int id = button == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1
                : button == DialogInterface.BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3;
        dialog.findViewById(id).performClick();
        settle();
    }

    /** Answers the dialog shown last with its positive button; returns its message. */
    protected String confirm() {
        String message = dialogMessage();
        press(DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    /** The next activity the app started (and Android has not yet shown), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // What the stand-in received

    /** The requests the stand-in received with this method (null: any) and path, oldest first. */
    protected List<Recorded> requests(String method, String path) {
        List<Recorded> found = backend.requests();
        found.removeIf(r -> method != null && !r.method.equals(method) || !r.path.equalsIgnoreCase(path));
        return found;
    }

    protected int count(String method, String path) {
        return requests(method, path).size();
    }

    /** Waits for a request of this method and path and its answer; returns the last one sent. */
    protected Recorded request(String method, String path) {
        idleUntil(() -> count(method, path) > 0);
        settle();
        List<Recorded> found = requests(method, path);
        return found.get(found.size() - 1);
    }

    /** Waits for the n-th request (from 1) of this method and path and its answer; returns it. */
    protected Recorded request(String method, String path, int n) {
        idleUntil(() -> count(method, path) >= n);
        settle();
        return requests(method, path).get(n - 1);
    }

    /** The JSON body of the last request of this method and path (of an array, its first object). */
    protected JSONObject sent(String method, String path) throws Exception {
        return body(request(method, path));
    }

    /** The JSON body of the n-th request (from 1) of this method and path. */
    protected JSONObject sent(String method, String path, int n) throws Exception {
        return body(request(method, path, n));
    }

    private static JSONObject body(Recorded request) throws Exception {
        String text = request.bodyText().trim();
        return text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
    }
}
