package com.bellevia.talentexchange.expense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.utils.ServiceHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/**
 * The way to the expense tab (dashboard, an engagement card's T&E button, the expense tab), the
 * server's documents for engagement 77 and small look-ups on the shown screen.
 */
public abstract class ExpenseTestBase extends AppTestBase {

    static final String DISPLAY = "api/Engagement/Expense/Display";
    static final String DRAFT = "api/Engagement/Expense/Draft";
    static final String COMMON = "{\"responseStatus\":1,\"expenseTypes\":[{\"id\":1,\"value\":\"Taxi\"},"
            + "{\"id\":2,\"value\":\"Mileage\"},{\"id\":3,\"value\":\"Lodging\"},{\"id\":4,\"value\":\"Meals\"},"
            + "{\"id\":5,\"value\":\"Other\"},{\"id\":6,\"value\":\"Per Diem\"}],"
            + "\"countries\":[{\"id\":7,\"value\":\"Canada\"},{\"id\":198,\"value\":\"United States of America\"}],"
            + "\"states\":[{\"id\":31,\"value\":\"New York\"},{\"id\":44,\"value\":\"Texas\"}]}";
    /** Open reports of engagement 77: one draft; an incentive fee is due. */
    static final String OPEN = "{\"responseStatus\":1,\"isIncentiveFeeExist\":true,\"totalNumberOfRecords\":1,"
            + "\"expenseSheet\":{\"expenseCards\":[{\"transactionId\":\"T-1\",\"description\":\"Client visit\","
            + "\"amount\":42.5,\"startDate\":\"03/01/2024\",\"endDate\":\"03/02/2024\",\"displayStatus\":\"Draft\",\"statusId\":38}]}}";
    static final String NONE = "{\"responseStatus\":1,\"expenseSheet\":{\"expenseCards\":[]}}";
    static final String WBS = "\"engagement\":{\"engagementId\":77,\"wbsCode\":\"W-100\",\"wbsCodeDescription\":\"Client work\","
            + "\"clientName\":\"Acme\",\"engagementManager\":\"Dana Lee\",\"engagementManagerEmail\":\"dana@example.com\"},\"wbsCode\":{\"wbsCode\":\"W-100\"}";
    static final String OK = "{\"responseStatus\":1}";

    /** A spinner tells its listener of a selection once laid out, as on a device. */
    static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    Activity main;

    /**
     * The reports of an earlier test live in static fields, which a fresh process starts without;
     * the device has its storage card in and selects in spinners as a device does.
     */
    @Before
    public void freshProcess() {
        ExpenseMessage.clearAllData();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty(REAL_SPINNER, "true");
    }

    /**
     * The app's event bus is static and outlives the test's activity: the drawer must not take the
     * next test's badge events.
     */
    @After
    public void leaveTheBus() {
        System.clearProperty(REAL_SPINNER);
        if (main instanceof AppCompatActivity) {
            for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
                try {
                    ServiceHolder.getService().unregister(fragment);
                } catch (IllegalArgumentException notRegistered) {
                    // only the drawer subscribes
                }
            }
        }
    }

    /** A report of engagement 77 as Display answers it for one transaction. */
    static String report(String id, String purpose, String status, int statusId, String lines) {
        return "{\"responseStatus\":1,\"expenseSheet\":{\"transactionId\":\"" + id + "\",\"purpose\":\"" + purpose
                + "\",\"displayStatus\":\"" + status + "\",\"statusId\":" + statusId + ",\"startDate\":\"03/01/2024\","
                + "\"endDate\":\"03/02/2024\",\"totalExpenses\":40.0," + WBS + ",\"expenseLineItems\":[" + lines + "]}}";
    }

    /** A line item; attachments is a JSON array or null. */
    static String line(String id, String type, String amount, String date, String attachments) {
        return "{\"transactionId\":\"" + id + "\",\"expenseType\":\"" + type + "\",\"expenseTypeId\":1,\"expenseDate\":\""
                + date + "\",\"amount\":\"" + amount + "\",\"description\":\"Cab\",\"fromLocation\":\"Hotel\","
                + "\"toLocation\":\"Office\",\"expenseAttachments\":" + attachments + "}";
    }

    /** Signs in with the dashboard's role matches answered; returns the main screen. */
    Activity signedIn() {
        backend.put("api/Dashboard/Contractor/RoleMatches", "{\"responseStatus\":1,\"roles\":[]}");
        main = launchSignedIn();
        return main;
    }

    /** Signs in, taps the engagement card's T&E button and shows the expense tab. */
    Activity openExpenses(String displayJson) {
        backend.put("api/Dashboard/Contractor/OnProjects", "{\"responseStatus\":1,\"ethics\":{\"isComplete\":true},"
                + "\"onProjects\":[{\"engagementId\":77,\"projectEndDate\":\"01/01/2100\",\"role\":{\"roleId\":5,\"roleName\":\"Data Analyst\"}}]}");
        backend.put("api/Engagement/Talent/42/Engagements", "{\"responseStatus\":1,\"activeEngagements\":[{"
                + "\"engagementId\":77,\"roleName\":\"Data Analyst\",\"paymentTypeId\":1,\"paymentSubtypeId\":1,"
                + "\"wbsCodeDescription\":\"Client work\",\"endDate\":\"12/31/2099 12:00:00 AM\"}]}");
        backend.put("api/Engagement/TimeAndExpense/Returned/42", "{\"responseStatus\":1,\"timeSheets\":[],\"expenses\":[]}");
        backend.put("api/Engagement/Common/Data", COMMON);
        backend.put(DISPLAY, displayJson);
        signedIn();
        idleUntil(() -> main.findViewById(R.id.onproject_te_button) != null);
        main.findViewById(R.id.onproject_te_button).performClick();
        click("EXPENSES");
        idleUntil(() -> bodies(DISPLAY).size() == 3 && text("Role") != null);
        return main;
    }

    /** Opens the report of an open card, answered with reportJson. */
    void openReport(String card, String reportJson) {
        backend.put(DISPLAY, reportJson);
        click(card);
        idleUntil(() -> shown(R.id.rtv_add_expense) != null);
    }

    /** The shown TextView with exactly this text, or null. */
    TextView text(String text) {
        for (TextView view : texts(main.getWindow().getDecorView(), new ArrayList<>())) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest parent that takes the tap. */
    void click(String text) {
        idleUntil(() -> text(text) != null);
        View view = text(text);
        while (!(view.getParent() instanceof AdapterView) && !view.performClick()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idleUntil(() -> true);
    }

    /** Taps the right-hand image of the row showing this text. */
    void clickPlus(String rowText) {
        idleUntil(() -> text(rowText) != null);
        View row = text(rowText);
        while (row.findViewById(R.id.img_right) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_right).performClick();
        idleUntil(() -> true);
    }

    /** A finger down and up on the view. */
    void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> true);
    }

    void type(int id, String text) {
        EditText edit = shown(id);
        edit.setText(text);
    }

    /** Taps the toolbar's action (Save, Edit, Delete, Upload). */
    void action() {
        idleUntil(() -> shown(R.id.first_item) != null);
        shown(R.id.first_item).performClick();
        idleUntil(() -> true);
    }

    /** Presses the positive button of the dialog on screen. */
    void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    void back() {
        main.onBackPressed();
        idleUntil(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    <T extends View> T shown(int id) {
        return shown(main.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The fragment shown on top of the main container. */
    Fragment top() {
        Fragment top = null;
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    /** The number of requests on path, after giving a request the app may have sent time to arrive. */
    int count(String path) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> true);
        return bodies(path).size();
    }

    /** The bodies the stand-in received on path, oldest first. */
    List<String> bodies(String path) {
        List<String> bodies = new ArrayList<>();
        for (BackendServer.Recorded r : backend.requests()) {
            if (r.path.equalsIgnoreCase(path)) {
                bodies.add(r.bodyText());
            }
        }
        return bodies;
    }

    /** The last body the stand-in received on path, as JSON. */
    JSONObject last(String path) throws Exception {
        idleUntil(() -> bodies(path).size() > 0);
        List<String> bodies = bodies(path);
        return new JSONObject(bodies.get(bodies.size() - 1));
    }
}
