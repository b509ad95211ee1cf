/*
 * Drives the availability screen, reached from the dashboard's edit link, against the stubbed
 * backend: marking oneself unavailable, picking a date and saving, the calendar dialog's year
 * overview, and a save the server refuses. Each test opens the screen through openAvailability and
 * acts through taps and the save menu item. It then checks the JSON the app posted and which
 * fragment is shown afterwards.
 */
package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.calendarView.RexCalendarView;
import com.bellevia.talentexchange.fragments.dashboard.AvailabilityFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cc.mc0mm0n.widget.SwitchButton;

public class AvailabilityTest extends DashboardTestBase {

    /** Opens the availability screen from the dashboard's edit button. */
    private void openAvailability() {
        dashboard();
        tap(view(main, R.id.tv_availability_edit));
        assertEquals(AvailabilityFragment.class, shown(main).getClass());
    }

    @Test
    public void aDatePickedAndSavedIsPostedAndShownOnTheDashboard() throws Exception {
        openAvailability();
        SwitchButton available = view(main, R.id.btn_available);
        // AVAILABLE answers hasSelectedAvailability true, so the switch starts on.
        assertEquals(true, available.isChecked());

        tap(available);
        assertEquals(View.VISIBLE, view(main, R.id.ll_unavailable).getVisibility());
        tap(view(main, R.id.date_picker_start));
        // Confirming without choosing keeps the picker's preselected day, which the next lines
        // expect to be tomorrow.
        confirm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The pattern has no zero padding, so a single-digit month or day is written with one
        // digit, as the label shows it.
        String date = new SimpleDateFormat("M/d/yyyy").format(tomorrow.getTime());
        assertEquals(date, ((TextView) view(main, R.id.date_picker_start)).getText().toString());

        // Stubbed before saving so that the dashboard's reload after the save returns the chosen
        // date and can show the "Not Available Until" line.
        backend.put("GET", "api/Contractor/Availability", 200, "{\"responseStatus\":1,"
                + "\"hasSelectedAvailability\":false,\"availableDate\":\"" + date + "\"}");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/Contractor/Availability", 1);
        assertEquals(date, sent.getString("availableDate"));
        assertFalse(sent.getBoolean("hasSelectedAvailability"));
        assertEquals(ContractorDashboardFragment.class, shown(main).getClass());
        assertNotNull(withText("Not Available Until " + date));
    }

    @Test
    public void closingTheYearPickerFromOutsideBringsBackTheOkButton() {
        openAvailability();
        tap(view(main, R.id.btn_available));
        tap(view(main, R.id.date_picker_start));
        Dialog picker = dialog();
        View overview = picker.findViewById(R.id.rex_calender_overview);
        // Tapping the overview opens the year picker, and while it is open the dialog hides its OK
        // button.
        tap(overview);
        assertEquals(View.GONE, picker.findViewById(android.R.id.button1).getVisibility());
        View calendar = overview;
        // Climbs the parents from the overview to the enclosing RexCalendarView; the loop relies
        // on one being above it.
        while (!(calendar instanceof RexCalendarView)) {
            calendar = (View) calendar.getParent();
        }
        // clickToClose acts as a tap outside the year picker; here it returns false and must bring
        // OK back.
        assertFalse(((RexCalendarView) calendar).clickToClose());
        assertEquals(View.VISIBLE, picker.findViewById(android.R.id.button1).getVisibility());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndStays() throws Exception {
        openAvailability();
        backend.put("POST", "api/Contractor/Availability", 200,
                "{\"responseStatus\":2,\"responseMessage\":\"Pick a later date\"}");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/Contractor/Availability", 1);
        // Saving without touching the switch sends the loaded state: available, with no date.
        assertEquals(true, sent.getBoolean("hasSelectedAvailability"));
        assertTrue(sent.isNull("availableDate"));
        // responseStatus 2 refuses the save, so the app shows responseMessage as a toast and stays
        // on the screen.
        assertEquals("Pick a later date", toast());
        assertEquals(AvailabilityFragment.class, shown(main).getClass());
    }
}
