/*
 * Tests the communication preferences screen: a list of sections loaded from the subscription
 * endpoint, each opening a page of switches or saved items. Leaving a page saves it by POST when
 * something changed and reloads the list with a fresh GET. Frequencies come from common data, so
 * ids in the subscription reply show as names. leave() gives every test the same back-then-wait
 * step.
 */
package com.bellevia.talentexchange.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.account.InviteShareFragment;
import com.bellevia.talentexchange.fragments.account.RoleActivityFragment;
import com.bellevia.talentexchange.fragments.account.SavedSearchFragment;
import com.bellevia.talentexchange.fragments.account.SettingCommunicationFragment;
import com.bellevia.talentexchange.fragments.account.SettingFocusAreasFragment;
import com.bellevia.talentexchange.fragments.account.SettingInformationalUpdatesFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A 1200dp-tall screen lays out more of the section list at once.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CommunicationTest extends AppTestBase {

    static final String SUBSCRIPTION = "api/Digest/Subscription";
    /**
     * Frequency id 1 is Daily and id 2 Monthly, so saved searches show Daily and focus areas
     * Monthly. Invites & Shares starts with email on and push off.
     */
    static final String SUBSCRIPTIONS = "{\"responseStatus\":1,\"roleActivity\":{\"isEmailSelected\":true,\"isPushNotificationSelected\":true},"
            + "\"nurturingEmails\":{\"isEmailSelected\":true},\"savedSearch\":{\"isPushNotificationSelected\":true,"
            + "\"selectedDigestFrequencyId\":1,\"subscribedItems\":[{\"id\":11,\"name\":\"Auditors in Boston\"},{\"id\":12,\"name\":\"Tax\"}]},"
            + "\"focusArea\":{\"isPushNotificationSelected\":false,\"selectedDigestFrequencyId\":2,\"subscribedItems\":[{\"id\":21,\"name\":\"Cloud\"}]},"
            + "\"inviteAndShares\":{\"isEmailSelected\":true,\"isPushNotificationSelected\":false}}";
    static final String COMMON_DATA = "{\"responseStatus\":1,\"digestFrequencies\":[{\"id\":1,\"value\":\"Daily\"},{\"id\":2,\"value\":\"Monthly\"}]}";

    void openCommunication() {
        backend.put(SUBSCRIPTION, SUBSCRIPTIONS);
        backend.put("api/DashBoard/Common/Data", COMMON_DATA);
        launchSignedIn();
        drawer("Account Settings");
        tap("Communication Preferences");
        // The last section title appearing means the list has loaded.
        await("Invites & Shares");
    }

    /** Leaves a section the way back does, and waits for the list of sections. */
    void leave() {
        back();
        idleUntil(() -> shown() instanceof SettingCommunicationFragment);
    }

    @Test
    public void eachSectionSavesItsSwitchesWhenLeftAndTheListReloads() throws Exception {
        openCommunication();
        // "Daily" on the list shows the frequency id was resolved through the common data.
        assertTrue(showing("Daily"));

        tap("Essential Communications");
        assertTrue(shown() instanceof RoleActivityFragment);
        CompoundButton push = view(R.id.sbtn_notification);
        assertTrue(push.isChecked());
        push.setChecked(false);
        leave();
        assertFalse(sent("POST", SUBSCRIPTION, 1).getJSONObject("roleActivity").getBoolean("isPushNotificationSelected"));
        // The second GET is the list reloading after the save.
        request("GET", SUBSCRIPTION, 2);

        tap("Informational Updates");
        assertTrue(shown() instanceof SettingInformationalUpdatesFragment);
        ((CompoundButton) view(R.id.email_switch)).setChecked(false);
        leave();
        assertFalse(sent("POST", SUBSCRIPTION, 2).getJSONObject("nurturingEmails").getBoolean("isEmailSelected"));

        tap("Invites & Shares");
        assertTrue(shown() instanceof InviteShareFragment);
        ((CompoundButton) view(R.id.sbtn_push)).setChecked(true);
        leave();
        JSONObject invites = sent("POST", SUBSCRIPTION, 3).getJSONObject("inviteAndShares");
        assertTrue(invites.getBoolean("isPushNotificationSelected"));
        // Only push was changed; the email flag keeps the value from the fixture.
        assertTrue(invites.getBoolean("isEmailSelected"));
        request("GET", SUBSCRIPTION, 4);
    }

    @Test
    public void aLongPressUnsubscribesASavedSearchAndAnUnchangedFrequencyIsNotSaved() throws Exception {
        openCommunication();
        tap("Saved Searches");
        assertTrue(shown() instanceof SavedSearchFragment);
        assertEquals("Daily", ((Spinner) view(R.id.sp_email)).getSelectedItem());
        // await returns the row view holding "Tax", used below to find its list position.
        View row = await("Tax");
        AbsListView list = view(R.id.lv_skills);
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener with the row's own position and id, as a real long
        // press would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        assertEquals("Are you sure you want to delete this record", confirm());
        assertFalse(showing("Tax"));
        leave();
        JSONObject searches = sent("POST", SUBSCRIPTION, 1).getJSONObject("savedSearch");
        // Id 12 is "Tax"; only "Auditors in Boston" stays, so one item remains and the unchanged
        // frequency 1 is sent as is.
        assertEquals("[12]", searches.getJSONArray("removedSubscriptionIds").toString());
        assertEquals(1, searches.getJSONArray("subscribedItems").length());
        assertEquals(1, searches.getInt("selectedDigestFrequencyId"));

        tap("Focus Areas");
        assertTrue(shown() instanceof SettingFocusAreasFragment);
        assertEquals("Monthly", ((Spinner) view(R.id.sp_email)).getSelectedItem());
        await("Cloud");
        leave();
        // Focus Areas was left unchanged, so leaving it sends no second POST.
        assertEquals(1, count("POST", SUBSCRIPTION));
    }
}
