package com.bellevia.talentexchange.roles;

import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;

/**
 * The signed-in start, the documents the role screens read (an open time-based role 7 with a
 * similar role, and the search that lists it) and searches.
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

    /** A role document at the given process step, with more fields of its roleDetail. */
    static String role(int step, String detail) {
        return "{\"roleId\":\"7\",\"responseStatus\":\"1\"," + String.format(STEP, step)
                + "\"roleDetail\":{" + DETAIL + "," + detail + "}}";
    }

    /** Signs in and starts the app from the launcher; the dashboard has no role matches. */
    void start() {
        start("");
    }

    /** Signs in and starts the app from the launcher, with the dashboard's role matches. */
    void start(String matches) {
        backend.put("GET", "api/Dashboard/Contractor/RoleMatches", 200, "{\"responseStatus\":1,\"roles\":[" + matches + "]}");
        backend.put("GET", "api/User/PersonalizationExtension/All/2", 200, "{\"responseStatus\":1,\"personalizationExtensions\":[]}");
        backend.put("GET", "api/Contractor/Role/7/Similar", 200,
                "{\"responseStatus\":1,\"roles\":[{\"roleId\":8,\"roleName\":\"Data Engineer\"}]}");
        launchSignedIn();
        settle();
    }

    /** Opens role 7 from the search results of Find Roles. */
    void openRole(String roleJson) {
        backend.put("POST", "api/Search/Role", 200, FOUND);
        backend.put("GET", "api/Contractor/role/7", 200, roleJson);
        drawer("Find Roles");
        search("data");
        tap(((ListView) view(R.id.listView)).getChildAt(1));
        idleUntil(() -> shown().getView().findViewById(R.id.tv_role_details_base_information_role_name) != null);
    }

    /** Submits a query in the toolbar's search field and waits for the results. */
    void search(String query) {
        SearchView searchView = (SearchView) main.findViewById(R.id.menuItem_Search);
        int before = count("POST", "api/Search/Role");
        searchView.setQuery(query, true);
        idleUntil(() -> count("POST", "api/Search/Role") > before);
        settle();
    }
}
