package com.bellevia.talentexchange.time;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.R;

import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Documents the time and expenses screens ask for, the way a user reaches them (the dashboard's
 * "on project" card and its Time &amp; Expenses button), and waits for the request a step sends.
 */
abstract class TimeTestBase extends AppTestBase {

    static final String DISPLAY = "api/Engagement/Time/Display";
    static final String ACTION = "api/Engagement/Time/User/Action";
    static final String NO_RETURNED = "{\"responseStatus\":1,\"timeSheets\":[],\"expenses\":[]}";
    static final String END_2099 = "12/31/2099 12:00:00 AM";

    static final String COMMON_DATA = "{\"responseStatus\":1,\"locations\":[{\"id\":3,\"value\":\"Boston\","
            + "\"sequenceNumber\":10},{\"id\":4,\"value\":\"Austin\",\"sequenceNumber\":10},{\"id\":5,\"value\":"
            + "\"Chicago\",\"sequenceNumber\":10},{\"id\":6,\"value\":\"Remote\",\"sequenceNumber\":20}]}";

    /** What the server holds for the screen whatever the test: no returned items, the common data. */
    @Before
    public void putCommonDocuments() {
        backend.put("GET", "api/Engagement/TimeAndExpense/Returned/42", 200, NO_RETURNED);
        backend.put("GET", "api/Engagement/Common/Data", 200, COMMON_DATA);
    }

    /** An active engagement as api/Engagement/Talent/{user}/Engagements lists it. */
    static String engagement(int id, String role, int paymentTypeId, int paymentSubtypeId) {
        return engagement(id, role, paymentTypeId, paymentSubtypeId, END_2099);
    }

    static String engagement(int id, String role, int paymentTypeId, int paymentSubtypeId, String endDate) {
        return "{\"engagementId\":" + id + ",\"roleName\":\"" + role + "\",\"paymentTypeId\":" + paymentTypeId
                + ",\"paymentSubtypeId\":" + paymentSubtypeId + ",\"startDate\":\"01/01/2020\",\"endDate\":\""
                + endDate + "\",\"wbsCodeDescription\":\"" + role + " work\"}";
    }

    static String engagements(String... beans) {
        return "{\"responseStatus\":1,\"activeEngagements\":[" + String.join(",", beans) + "]}";
    }

    /** Monday of this week moved by weeks, as MM/dd/yyyy. */
    static String monday(int weeks) {
        return day(weeks, 0);
    }

    static String day(int weeks, int dayOfWeek) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + weeks * 7 + dayOfWeek);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime());
    }

    /** Today moved by weeks, yyyy-MM-dd. */
    static String isoToday(int weeks) {
        return isoDay(weeks, (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /** The day as the app sends it in selectedDate, yyyy-MM-dd. */
    static String isoDay(int weeks, int dayOfWeek) {
        String d = day(weeks, dayOfWeek);
        return d.substring(6) + "-" + d.substring(0, 2) + "-" + d.substring(3, 5);
    }

    /** A time line of the week: WBS, location and the hours of Monday to Sunday. */
    static String line(int weeks, String wbs, String location, double... hours) {
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            double h = i < hours.length ? hours[i] : 0;
            times.append(i == 0 ? "" : ",").append("{\"billingDate\":\"").append(day(weeks, i))
                    .append("\",\"billedHours\":").append(h).append(",\"isBilled\":").append(h > 0).append("}");
        }
        return "{\"transactionId\":\"L-" + wbs + "\",\"wbsCodeDetail\":{\"wbsCode\":\"" + wbs
                + "\",\"description\":\"" + wbs + " task\"},\"locationDetail\":{\"locationId\":3,\"locationName\":\""
                + location + "\"},\"times\":[" + times + "]}";
    }

    /** api/Engagement/Time/Display's answer: the sheet of the week, weeks from this one. */
    static String sheet(int engagementId, int subtype, int weeks, String status, int statusId, String... lines) {
        return "{\"responseStatus\":1,\"timeSheet\":{\"displayStatus\":\"" + status + "\",\"statusId\":" + statusId
                + ",\"transactionId\":\"T-" + weeks + "\",\"startDate\":\"" + monday(weeks) + "\",\"endDate\":\""
                + day(weeks, 6) + "\",\"comments\":[],\"lastSubmittedWbscodes\":[],\"engagement\":{\"engagementId\":"
                + engagementId + ",\"startDate\":\"01/01/2020\",\"endDate\":\"12/31/2099\",\"paymentSubTypeID\":"
                + subtype + ",\"wbsCode\":\"W-ENG\",\"wbsCodeDescription\":\"Engagement work\",\"engagementManager\":"
                + "\"Kim Lee\",\"engagementManagerEmail\":\"kim@example.com\"},"
                + "\"timeLineItems\":[" + String.join(",", lines) + "]}}";
    }

    /**
     * Signs in with one project on the dashboard and taps its Time &amp; Expenses button; main is
     * the main screen once the first engagement's sheet was asked for.
     */
    void openTimeAndExpenses(int engagementId, String engagements, String sheetPath) {
        backend.put("GET", "api/Dashboard/Contractor/OnProjects", 200, "{\"responseStatus\":1,\"ethics\":{},"
                + "\"onProjects\":[{\"engagementId\":" + engagementId + ",\"projectEndDate\":\"12/31/2099\","
                + "\"role\":{\"roleId\":5,\"roleName\":\"Data Analyst\",\"paymentTypeId\":1,\"paymentSubTypeId\":1}}]}");
        backend.put("GET", "api/Engagement/Talent/42/Engagements", 200, engagements);
        launchSignedIn();
        idleUntil(() -> main.findViewById(R.id.onproject_te_button) != null);
        tap(main.findViewById(R.id.onproject_te_button));
        request(null, sheetPath);
    }

    /** Waits for a new request to path after the action, then lets the screen take the answer. */
    void sendAndWait(String path, Runnable action) {
        int before = count(null, path);
        action.run();
        idleUntil(() -> count(null, path) > before);
        settle();
    }
}
