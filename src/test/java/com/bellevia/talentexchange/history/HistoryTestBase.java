package com.bellevia.talentexchange.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.ServiceHolder;

import org.json.JSONObject;
import org.junit.After;

import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendServer;

/**
 * Steps of a user on the main screen: the drawer, taps on what the screen shows, dialogs, and what
 * reached the backend stand-in.
 */
public abstract class HistoryTestBase extends AppTestBase {

    protected AppCompatActivity main;
    /** The activity the main screen started last, if any. */
    protected Activity top;

    protected static final String OFFER = "{\"responseStatus\":1,\"offerStatusType\":1,\"offer\":{\"roleId\":301,"
            + "\"roleName\":\"Audit Lead\",\"sectorName\":\"Audit\",\"location\":\"Boston\",\"startDate\":\"2019-06-01T00:00:00\","
            + "\"endDate\":\"2019-09-01T00:00:00\",\"rate\":100,\"versionNumber\":3,\"surveyStatusId\":5,\"paymentTypeId\":1,"
            + "\"paymentSubtypeId\":1,\"freelanceFirstName\":\"Pat\",\"managerFirstName\":\"Dana\",\"managerLastName\":\"Fox\","
            + "\"managerEmail\":\"dana@example.com\",\"pointOfContactName\":\"Sam Lee\",\"pointOfContactEmail\":\"sam@example.com\","
            + "\"contactPhone\":\"555-0199\",\"workLocation\":\"1 Main St, Boston\"}}";

    /** The main screen after a sign-in, with the dashboard's role matches answered. */
    protected void start() {
        backend.put("GET", "api/Dashboard/Contractor/RoleMatches", 200, "{\"responseStatus\":1,\"roles\":[]}");
        main = (AppCompatActivity) launchSignedIn();
    }

    /**
     * Takes the main screen's drawer off the app's event bus, a static one that outlives the test
     * (the drawer would otherwise get the next test's badge events).
     */
    @After
    public void leaveTheBus() {
        if (main != null) {
            ServiceHolder.getService().unregister(main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer));
        }
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a drawer row (0 is the header) and waits for the fragment of that row. */
    protected void drawer(int row) {
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        shadowOf(list).performItemClick(row);
        settle();
    }

    /**
     * Waits until a shown view reads text, then taps it: the nearest clickable view holding it, or
     * the list row holding it.
     */
    protected void tap(String text) {
        View view = await(text);
        while (!view.isClickable() && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    /** Taps an item of the toolbar's menu (first_item is the action a screen names). */
    protected void menu(int id) {
        shadowOf(main).clickMenuItem(id);
        settle();
    }

    protected void tap(int id) {
        view(id).performClick();
        settle();
    }

    /** The view of the shown screen with that id. */
    protected <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    /**
     * Runs the looper and starts what the app started meanwhile; top is then the activity shown
     * last.
     */
    protected void settle() {
        Activity shownLast = follow(main);
        if (shownLast != main) {
            top = shownLast;
        }
    }

    /** Waits until a shown text view contains text and returns it. */
    protected View await(String text) {
        View[] found = new View[1];
        idleUntil(() -> (found[0] = find(main.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    protected boolean showing(String text) {
        return find(main.getWindow().getDecorView(), text) != null;
    }

    /** Waits for the n-th request (from 1) of method to path and returns it. */
    protected BackendServer.Recorded sent(String method, String path, int n) {
        idleUntil(() -> count(method, path) >= n);
        settle();
        return backend.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path))
                .skip(n - 1).findFirst().get();
    }

    protected JSONObject posted(String path, int n) throws Exception {
        return new JSONObject(sent("POST", path, n).bodyText());
    }

    protected long count(String method, String path) {
        return backend.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }

    /** Waits until the dialog shown last reads message. */
    protected void awaitDialog(String message) {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Answers the dialog shown last with its positive button; returns its message. */
    protected String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return message;
    }
}
