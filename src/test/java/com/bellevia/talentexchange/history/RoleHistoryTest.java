/*
 * Drives the role history screen, opened from the profile's resume menu, against a backend that
 * answers each path with the response most recently registered for it. The constants build a
 * profile with id 42, two activity types and two history rows. page() wraps rows with a record
 * total that can exceed the rows given, which leaves more pages to fetch. Each test opens the
 * history through openHistory, then searches, filters, pages by dragging or taps a row. It checks
 * both the text shown and the JSON bodies of the numbered history queries.
 */
package com.bellevia.talentexchange.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.history.ActivityHistoryFragment;
import com.bellevia.talentexchange.fragments.history.HistoryFilterFragment;
import com.bellevia.talentexchange.fragments.history.MostRecentSearchFragment;
import com.bellevia.talentexchange.fragments.offerdetails.OfferDetailsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;

@Config(qualifiers = "w360dp-h2000dp")
public class RoleHistoryTest extends HistoryTestBase {

    /**
     * Profile 42 is the id every history and details query must carry as profileID; the three
     * eligibility booleans are true and each list is empty.
     */
    static final String PROFILE = "{\"responseStatus\":1,\"profile\":{\"profileId\":42,\"eligibilityData\":{\"userStatus\":2,"
            + "\"isProfileComplete\":true,\"isSurveyComplete\":true,\"isAuthorize\":true},\"preference\":{\"billRate\":90},"
            + "\"workLocation\":{},\"backgroundCheck\":{},\"independence\":{},\"ethics\":{},\"contactInfo\":{\"firstName\":\"Pat\"},"
            + "\"licenses\":[],\"certifications\":[],\"documents\":[],\"education\":[],\"qualifications\":[],"
            + "\"freelancerSecurityClearances\":[],\"linksAndUrls\":[],\"awards\":[],\"patents\":[],\"publications\":[],"
            + "\"freelancerReferences\":[],\"skills\":[],\"militaryServices\":[],\"professionalAffiliations\":[],"
            + "\"workExperinces\":[],\"freelancerLanguages\":[],\"focusAreas\":[],\"overtimePreferences\":[]}}";
    static final String PRE_CHECK = "{\"responseStatus\":1,\"backgroundCheck\":{},\"compliance\":{},\"ethics\":{},"
            + "\"independence\":{},\"workArrangement\":{\"surveyStatusId\":4},\"surveys\":[]}";
    /**
     * Type ids 1 and 2 are what the filter lists as Offer and Interest, and choosing Interest puts
     * id 2 in selectedActivityTypes.
     */
    static final String TYPES = "{\"responseStatus\":1,\"talentHistoryTypes\":[{\"talentHistoryTypeID\":1,\"value\":\"Offer\"},"
            + "{\"talentHistoryTypeID\":2,\"value\":\"Interest\"}]}";
    /**
     * Role 301 is the id the details query and the offer path use; travelPercentage 25% is shown
     * as "25% Travel", and Boston is shown as the offer's location.
     */
    static final String AUDIT = "{\"roleId\":\"301\",\"roleName\":\"Audit Lead\",\"sector\":\"Audit\",\"historyStatus\":\"Offer accepted\","
            + "\"projectDescription\":\"Year-end audit\",\"jobLocation\":\"Boston\",\"jobStartDate\":\"2019-05-01T00:00:00\",\"duration\":\"3 months\",\"travelPercentage\":\"25%\"}";
    /**
     * Same row with roleId 302 and the name Tax Advisor; sector and description still say audit,
     * so only the name tells the two rows apart on screen.
     */
    static final String TAX = AUDIT.replace("301", "302").replace("Audit Lead", "Tax Advisor");

    /**
     * The total is written as given, not counted from rows: page(2, AUDIT) reports 2 records with
     * one row, so one more page remains. page(0) yields an empty talentHistories array, because
     * joining no rows gives an empty string.
     */
    static String page(int total, String... rows) {
        return "{\"responseStatus\":1,\"totalNumberOfRecords\":" + total + ",\"talentHistories\":[" + String.join(",", rows) + "]}";
    }

    /** The history, as the profile's resume menu opens it. */
    void openHistory(String firstPage) {
        backend.put("GET", "api/contractor/Profile", 200, PROFILE);
        backend.put("api/Contractor/PreCheck", PRE_CHECK);
        backend.put("api/Search/Profile/History/Data", TYPES);
        backend.put("api/Search/Profile/History", firstPage);
        // Reaches the history the way a user does: sign in, open My Profile from the drawer, wait
        // for Resume, then use the view_history menu item.
        launchSignedIn();
        drawer("My Profile");
        await("Resume");
        menu(R.id.view_history);
    }

    @Test
    public void theResumeMenuListsTheHistoryAndARowsCommentsOpenItsActivity() throws Exception {
        backend.put("api/Search/Profile/History/Details", "{\"responseStatus\":1,\"talentHistoryDetails\":[{\"activityDisplayName\":"
                + "\"Offer Sent\",\"roleID\":\"301\",\"engManager\":\"Dana Fox\",\"activityDate\":\"05/02/2019 10:00:00 AM\"}]}");
        backend.put("api/Contractor/Role/301/Offer", OFFER);
        openHistory(page(1, AUDIT));

        await("Audit Lead");
        assertTrue(showing("1 result"));
        assertTrue(showing("25% Travel"));
        // The first history query asks for page 1 of 10 rows for profile 42.
        JSONObject query = sent("POST", "api/Search/Profile/History", 1);
        assertEquals(42, query.getInt("profileID"));
        assertEquals(1, query.getInt("pageIndex"));
        assertEquals(10, query.getInt("pageSize"));

        // Comments opens the role's activity, whose details query carries role 301 from the row;
        // the Offer Sent entry reads as an offer from the engagement manager named in the answer.
        tap("Comments");
        assertTrue(shown() instanceof ActivityHistoryFragment);
        await("Engagement Manager Dana Fox has offered you a role.");
        JSONObject details = sent("POST", "api/Search/Profile/History/Details", 1);
        assertEquals(42, details.getInt("profileID"));
        assertEquals(301, details.getInt("roleID"));

        // The offer entry leads to the offer details loaded from the role's offer path.
        tap("Offer Received");
        assertTrue(shown() instanceof OfferDetailsFragment);
        await("Location Boston");
    }

    @Test
    public void searchAndTheFilterRerunTheHistory() throws Exception {
        openHistory(page(1, AUDIT));
        await("Audit Lead");
        // first_item on the history opens the search screen, and submitting the query sends it as
        // keywords in the second history query.
        menu(R.id.first_item);
        assertTrue(shown() instanceof MostRecentSearchFragment);

        SearchView search = main.findViewById(R.id.menuItem_Search);
        search.setQuery("audit", true);
        assertEquals("audit", sent("POST", "api/Search/Profile/History", 2).getString("keywords"));
        await("Audit Lead");

        // The filter button inside the search view opens the filter; waiting for Interest waits
        // for the activity types to load.
        search.findViewById(R.id.search_filter_btn).performClick();
        settle();
        assertTrue(shown() instanceof HistoryFilterFragment);
        await("Interest");
        CustomDatePicker from = view(R.id.filter_start_date);
        CustomDatePicker to = view(R.id.filter_end_date);
        // A start date nine days after the end date is refused with a toast and the filter stays
        // open, so the next recorded query is the filtered one.
        from.OnDateSelected(new GregorianCalendar(2019, Calendar.MAY, 10));
        to.OnDateSelected(new GregorianCalendar(2019, Calendar.MAY, 1));
        menu(R.id.first_item);
        assertEquals("The start date cannot be later than the end date.", toast());
        assertTrue(shown() instanceof HistoryFilterFragment);

        // Clear all drops both dates, after which only a start date and the Interest type are
        // chosen.
        tap("Clear all");
        from.OnDateSelected(new GregorianCalendar(2019, Calendar.MAY, 10));
        tap("Interest");
        menu(R.id.first_item);

        assertTrue(shown() instanceof MostRecentSearchFragment);
        JSONObject filtered = sent("POST", "api/Search/Profile/History", 3);
        // With no end date chosen, toDate is today written as plain unpadded numbers, unlike
        // fromDate's zero-padded form; the earlier keywords are kept in the filtered query.
        LocalDate today = LocalDate.now();
        assertEquals("05/10/2019", filtered.getString("fromDate"));
        assertEquals(today.getMonthValue() + "/" + today.getDayOfMonth() + "/" + today.getYear(), filtered.getString("toDate"));
        assertEquals(2, filtered.getJSONArray("selectedActivityTypes").getJSONObject(0).getInt("talentHistoryTypeID"));
        assertEquals(1, filtered.getJSONArray("selectedActivityTypes").length());
        assertEquals("audit", filtered.getString("keywords"));
        await("Audit Lead");
    }

    @Test
    public void theFilterLinkListsTheTypesAndItsChoiceStaysForPagingAndSearch() throws Exception {
        openHistory(page(2, AUDIT));
        await("2 results");
        // The filter link on the list opens the filter directly, without the search screen.
        tap(R.id.txtClickFilter);
        assertTrue(shown() instanceof HistoryFilterFragment);
        await("Offer");
        ((CustomDatePicker) view(R.id.filter_start_date)).OnDateSelected(new GregorianCalendar(2019, Calendar.MAY, 10));
        tap("Interest");
        // From here the history path answers with the Tax Advisor page, so seeing it proves the
        // filtered query ran.
        backend.put("api/Search/Profile/History", page(2, TAX));
        menu(R.id.first_item);
        await("Tax Advisor");

        // The filter's date and type stay in the second query, in the next page fetched by
        // dragging the list, and in a keyword search, which restarts at page 1.
        filtered(sent("POST", "api/Search/Profile/History", 2), 1);
        drag(view(R.id.refreshLayout), 900, 600);
        filtered(sent("POST", "api/Search/Profile/History", 3), 2);
        EditText keywords = view(R.id.mEditFilter);
        keywords.setText("tax");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject searched = sent("POST", "api/Search/Profile/History", 4);
        filtered(searched, 1);
        assertEquals("tax", searched.getString("keywords"));
    }

    /** The history query asks for this page with the date and type the filter picked. */
    private static void filtered(JSONObject query, int page) throws Exception {
        assertEquals("05/10/2019", query.getString("fromDate"));
        assertEquals(2, query.getJSONArray("selectedActivityTypes").getJSONObject(0).getInt("talentHistoryTypeID"));
        assertEquals(page, query.getInt("pageIndex"));
    }

    @Test
    public void pagesAreFetchedWhileRowsRemainAndAFruitlessSearchSaysSo() throws Exception {
        openHistory(page(2, AUDIT));
        await("2 results");
        backend.put("api/Search/Profile/History", page(2, TAX));

        // Two records with one row shown leaves a second page, so dragging asks for page 2 and
        // appends Tax Advisor below Audit Lead.
        drag(view(R.id.refreshLayout), 900, 600);
        assertEquals(2, sent("POST", "api/Search/Profile/History", 2).getInt("pageIndex"));
        await("Tax Advisor");
        assertTrue(showing("Audit Lead"));
        // Both records are now listed, so another drag sends no query and the count stays at 2.
        drag(view(R.id.refreshLayout), 900, 600);
        assertEquals(2, count("POST", "api/Search/Profile/History"));

        // A search resets paging to page 1; an empty answer clears the old rows and shows the hint
        // to change keywords or filters.
        backend.put("api/Search/Profile/History", page(0));
        EditText keywords = view(R.id.mEditFilter);
        keywords.setText("zzz");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject query = sent("POST", "api/Search/Profile/History", 3);
        assertEquals("zzz", query.getString("keywords"));
        assertEquals(1, query.getInt("pageIndex"));
        await("Try different keywords or filters.");
        assertFalse(showing("Audit Lead"));

        // Clearing the keywords and searching again reruns the history without them.
        backend.put("api/Search/Profile/History", page(1, AUDIT));
        keywords.setText("");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("Audit Lead");
        drag(view(R.id.refreshLayout), 900, 600);
        // Applying the filter unchanged still reruns the query, and its answer replaces the list
        // rather than adding to it.
        backend.put("api/Search/Profile/History", page(1, TAX));
        tap(R.id.txtClickFilter);
        menu(R.id.first_item);
        await("Tax Advisor");
        assertFalse(showing("Audit Lead"));
    }
}
