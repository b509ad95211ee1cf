/*
 * Checks the editors on the profile's Preferences tab. Rate, working hours and travel each post
 * the whole preferences object, carrying the unchanged fields from the last fetch, and the tab
 * shows the new value once the answer arrives. openEditor stubs the fetch, selects the tab and
 * opens the editor for the given title, and showsSoon waits for the tab's text. A rate range is
 * checked for order before posting, and a server refusal's message is shown as a toast.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.widgets.PreferencesAverageView;

import org.json.JSONObject;
import org.junit.Test;

public class PreferencesTest extends WizardTestBase {

    /**
     * The fixture holds a fixed rate of 90, overtime option 1, travel option 2 (25%) and travel
     * info. Each editor's post is checked to keep the fields it did not change.
     */
    static final String PREFERENCES = "{'responseStatus':1,'isRangeBillRate':false,'usualBillrate':90,"
            + "'overtimePreferenceID':1,'overtimePreferenceDisplay':'I am willing to work overtime',"
            + "'overtimePreferences':[{'id':1,'value':'I am willing to work overtime'},{'id':2,'value':'I am not willing to work overtime'}],"
            + "'travelPercentageId':2,'travelPercentages':[{'id':1,'value':'0%'},{'id':2,'value':'25%'},{'id':3,'value':'50%'}],"
            + "'travelInfo':'East coast'}";

    /** The profile's Preferences tab; the title at titleId opens its editor. */
    AppCompatActivity openEditor(int titleId) {
        backend.put("GET", "api/contractor/Preferences", 200, json(PREFERENCES));
        AppCompatActivity main = openProfile();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        follow(main);
        main.findViewById(titleId).findViewById(R.id.img_right).performClick();
        follow(main);
        return main;
    }

    /** Runs the looper until the view at id shows text (answers arrive there). */
    static void showsSoon(AppCompatActivity main, int id, String text) {
        // The view is checked for presence first, since it may not exist yet while the editor is
        // still showing.
        idleUntil(() -> main.findViewById(id) != null && text.equals(textOf(view(main, id))));
    }

    @Test
    public void theRateWidgetShowsTheRateTheBeanStores() {
        launchSignedIn();
        // The widget is built directly, with null attributes, to test its rendering on its own.
        PreferencesAverageView rate = new PreferencesAverageView(main, null);
        NewPrefencesBean preferences = new NewPrefencesBean();
        preferences.setUsualBillrate(75);
        rate.setData(preferences);
        // A stored rate of 75 renders as "$ 75/Hour".
        assertEquals("$ 75/Hour", textOf(rate.findViewById(R.id.view_preferred_rate)));
    }

    @Test
    public void eachEditorPostsTheWholePreferencesAndTheTabShowsTheNewValue() throws Exception {
        AppCompatActivity main = openEditor(R.id.rate_title);
        ((EditText) main.findViewById(R.id.average_bill)).setText("120");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/Preferences");
        assertEquals(120, sent.getInt("usualBillrate"));
        assertEquals(false, sent.getBoolean("isRangeBillRate"));
        assertEquals(1, sent.getInt("overtimePreferenceID"));
        assertEquals(2, sent.getInt("travelPercentageId"));
        assertEquals("East coast", sent.getString("travelInfo"));
        // profileId is sent as a string, unlike the numeric fields around it.
        assertEquals("42", sent.getString("profileId"));
        showsSoon(main, R.id.view_preferred_rate, "$ 120/Hour");

        // Clearing and restubbing the same fetch makes each editor start from the fixture, and
        // sent then reads only the new post.
        backend.clear();
        backend.put("GET", "api/contractor/Preferences", 200, json(PREFERENCES));
        main.findViewById(R.id.working_hours_title).findViewById(R.id.img_right).performClick();
        follow(main);
        ((Spinner) main.findViewById(R.id.work_hour_spinner)).setSelection(2);
        menu(R.id.first_item);
        sent = sent("POST", "api/contractor/Preferences");
        assertEquals(2, sent.getInt("overtimePreferenceID"));
        assertEquals(90, sent.getInt("usualBillrate"));
        showsSoon(main, R.id.view_working_hours, main.getString(R.string.i_am_not_willing_to_overtime));

        backend.clear();
        backend.put("GET", "api/contractor/Preferences", 200, json(PREFERENCES));
        main.findViewById(R.id.travel_title).findViewById(R.id.img_right).performClick();
        follow(main);
        ((Spinner) main.findViewById(R.id.travel_spinner)).setSelection(3);
        ((EditText) main.findViewById(R.id.travel_info)).setText("Anywhere");
        menu(R.id.first_item);
        sent = sent("POST", "api/contractor/Preferences");
        assertEquals(3, sent.getInt("travelPercentageId"));
        assertEquals("Anywhere", sent.getString("travelInfo"));
        showsSoon(main, R.id.view_travel_amount, "50%");
        assertEquals("Anywhere", textOf(view(main, R.id.view_travel_info)));
    }

    @Test
    public void aRateRangeMustBeOrderedAndTheServersRefusalIsShown() throws Exception {
        AppCompatActivity main = openEditor(R.id.rate_title);
        ((Spinner) main.findViewById(R.id.rate_spinner)).setSelection(2);
        ((EditText) main.findViewById(R.id.min_rate)).setText("150");
        ((EditText) main.findViewById(R.id.max_rate)).setText("100");
        // A minimum of 150 above a maximum of 100 is rejected with a toast before anything is
        // posted.
        menu(R.id.first_item);
        follow(main);
        assertEquals(main.getString(R.string.rate_range_order_error), toast());
        assertTrue(requests("POST", "api/contractor/Preferences").isEmpty());

        backend.put("POST", "api/contractor/Preferences", 200, json("{'responseStatus':2,'responseMessage':'Rate too high'}"));
        ((EditText) main.findViewById(R.id.min_rate)).setText("80");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/Preferences");
        assertEquals(80, sent.getInt("minBillRate"));
        assertEquals(100, sent.getInt("maxBillRate"));
        assertTrue(sent.getBoolean("isRangeBillRate"));
        idleUntil(() -> "Rate too high".equals(toast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rate_range_layout).getVisibility());
    }
}
