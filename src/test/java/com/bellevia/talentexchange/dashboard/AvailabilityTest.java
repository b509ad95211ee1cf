package com.bellevia.talentexchange.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.dashboard.AvailabilityFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cc.mc0mm0n.widget.SwitchButton;

public class AvailabilityTest extends DashboardTestBase {

    /** Opens the availability screen from the dashboard's edit button. */
    private AppCompatActivity openAvailability() {
        AppCompatActivity main = dashboard();
        click(view(main, R.id.tv_availability_edit));
        assertEquals(AvailabilityFragment.class, shown(main).getClass());
        return main;
    }

    @Test
    public void aDatePickedAndSavedIsPostedAndShownOnTheDashboard() throws Exception {
        AppCompatActivity main = openAvailability();
        SwitchButton available = view(main, R.id.btn_available);
        assertEquals(true, available.isChecked());

        click(available);
        assertEquals(View.VISIBLE, view(main, R.id.ll_unavailable).getVisibility());
        click(view(main, R.id.date_picker_start));
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        click(calendar.getButton(DialogInterface.BUTTON_POSITIVE));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("M/d/yyyy").format(tomorrow.getTime());
        assertEquals(date, ((TextView) view(main, R.id.date_picker_start)).getText().toString());

        backend.put("GET", "api/Contractor/Availability", 200, "{\"responseStatus\":1,"
                + "\"hasSelectedAvailability\":false,\"availableDate\":\"" + date + "\"}");
        shadowOf(main).clickMenuItem(R.id.first_item);
        settle();
        JSONObject sent = new JSONObject(requests("POST", "api/Contractor/Availability").get(0).bodyText());
        assertEquals(date, sent.getString("availableDate"));
        assertFalse(sent.getBoolean("hasSelectedAvailability"));
        assertEquals(ContractorDashboardFragment.class, shown(main).getClass());
        assertNotNull(withText(main, "Not Available Until " + date));
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndStays() throws Exception {
        AppCompatActivity main = openAvailability();
        backend.put("POST", "api/Contractor/Availability", 200,
                "{\"responseStatus\":2,\"responseMessage\":\"Pick a later date\"}");
        shadowOf(main).clickMenuItem(R.id.first_item);
        settle();
        JSONObject sent = new JSONObject(requests("POST", "api/Contractor/Availability").get(0).bodyText());
        assertEquals(true, sent.getBoolean("hasSelectedAvailability"));
        assertTrue(sent.isNull("availableDate"));
        assertEquals("Pick a later date", ShadowToast.getTextOfLatestToast());
        assertEquals(AvailabilityFragment.class, shown(main).getClass());
    }
}
