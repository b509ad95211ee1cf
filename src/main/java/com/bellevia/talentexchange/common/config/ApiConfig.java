package com.bellevia.talentexchange.common.config;

import android.content.Context;
import android.os.Environment;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Where the app's server is and the paths of its endpoints. The server root is a setting: the
 * system property talentexchange.server, by default the backend stand-in on this machine
 * (stubs/backend). It ends with "/", so paths are appended as "api/...". The same root serves the
 * web pages (FAQ, share links).
 */
public class ApiConfig {

    public static final String BASE_URL = System.getProperty("talentexchange.server", "http://127.0.0.1:8089/");

    // Sign-up and session
    public static final String SEND_SMS_CODE_URL = BASE_URL + "api/Account/PhoneVerification";
    public static final String PERSONALIZATION_URL = BASE_URL + "api/User/Personalization";
    /** GET: the version code of the newest app, a bare integer. */
    public static final String VERSION_CODE_URL = BASE_URL + "api/Version/Android";
    /** POST {"deviceId", "deviceType"}: the push token of this device. */
    public static final String DEVICE_TOKEN_URL = BASE_URL + "api/User/Device";

    // Dashboard
    public static final String messageUrl = BASE_URL + "api/Dashboard/Contractor/Message";
    public static final String roleStatusUrl = BASE_URL + "api/Dashboard/Contractor/RoleByStatus";
    public static final String onProjectsUrl = BASE_URL + "api/Dashboard/Contractor/OnProjects";
    public static final String roleMatchesUrl = BASE_URL + "api/Dashboard/Contractor/RoleMatches";
    /** GET (with ?TimeZone=) reads the availability, POST saves it. */
    public static final String AVAILABILITY_URL = BASE_URL + "api/Contractor/Availability";

    // Notifications; the list takes ?param=preview|all&pageIndex=&pageSize=&viewType=
    public static final String notificationUrl = BASE_URL + "api/Contractor/Notification";
    public static final String markAllReadUrl = BASE_URL + "api/Contractor/Notification/MarkAllRead";
    /** [ActivityID] is replaced by the activity's id. */
    public static final String URL_MARK_ACTIVITY_READ = BASE_URL + "api/Contractor/Activity/[ActivityID]/Read";

    // Pre-check, survey and offers
    public static final String PRE_CHECK_URL = BASE_URL + "api/Contractor/PreCheck";
    public static final String MBO_PROCESS_URL = BASE_URL + "api/Contractor/MBOProcess";
    /** {roleId} is replaced by the role's id. */
    public static final String offerDetailsUrl = BASE_URL + "api/Contractor/Role/{roleId}/Offer";
    public static final String acceptOfferUrl = BASE_URL + "api/Contractor/Offer/Accept";
    public static final String GET_DECLINE_REASONS = BASE_URL + "api/Contractor/Offer/Decline/Reasons";
    public static final String DECLINE_OFFER = BASE_URL + "api/Contractor/Offer/Decline";

    // Profile
    /** GET: the current profile (resume) of the signed-in contractor. */
    public static final String PROFILE_URL = BASE_URL + "api/contractor/Profile";
    /** POST: a previewed imported resume, saved as the profile. */
    public static final String PROFILE_SUBMIT_URL = BASE_URL + "api/contractor/Profile/Submit";
    /** GET reads the preferences, POST saves them. */
    public static final String PREFERENCES_URL = BASE_URL + "api/contractor/Preferences";
    /** POST: contact information (and availability) of the profile. */
    public static final String CONTACT_AVAILABILITY_URL = BASE_URL + "api/contractor/ContactAndAvailability";
    /** POST: the head photo as Base64 JSON. */
    public static final String UPLOAD_PHOTO_URL = BASE_URL + "api/contractor/Photo";
    /** Multipart "resumeAsFile": the resume to import; answers with the parsed profile. */
    public static final String UPLOAD_RESUME_URL = BASE_URL + "api/contractor/ResumeDocument/Upload";
    /** Multipart "attachment": a document of the profile. */
    public static final String ATTACHMENT_UPLOAD_URL = BASE_URL + "api/contractor/Document/Upload";
    /** Local folder the resume PDF is downloaded to before it goes to Dropbox or Drive. */
    public static final String RESUME_PDF_PATH = Environment.getExternalStorageDirectory().getPath() + "/TalentExchange/";

    // Focus areas
    public static final String FOCUS_AREAS_URL = BASE_URL + "api/FocusArea";
    /** {focusareaid} is replaced by the focus area's id. */
    public static final String FOCUS_AREA_SKILLS_URL_TEMPLATE = BASE_URL + "api/FocusArea/{focusareaid}/Skills";
    public static final String FOLLOW_FOCUS_AREA_URL = BASE_URL + "api/contractor/FocusArea/Follow";
    public static final String loadFocusAreasUrl = BASE_URL + "api/contractor/FocusArea";
    public static final String saveFocusAreasUrl = BASE_URL + "api/contractor/FocusArea/Save";

    // Time sheets, invoices and expenses
    public static final String TIME_DISPLAY_URL = BASE_URL + "api/Engagement/Time/Display";
    /** Saves, submits or withdraws a time sheet, by the bean's actionType. */
    public static final String SAVE_TIMESHEET_URL = BASE_URL + "api/Engagement/Time/User/Action";
    /** {transactionID} is replaced by the time sheet's transaction id. */
    public static final String TIMESHEET_HISTORY_URL = BASE_URL + "api/Engagement/Time/{transactionID}/History";
    /** %d is the engagement id: the fixed-price milestones to invoice. */
    public static final String TIMESHEET_QUERY_URL = BASE_URL + "api/Engagement/%d/FixedPriceInvoice";
    public static final String INVOICE_HISTORY_URL = BASE_URL + "api/Engagement/FixedPriceInvoice/History";
    /** {transactionID} is replaced by the report's transaction id. */
    public static final String REPORT_HISTORY_URL = BASE_URL + "api/Engagement/Expense/Report/{transactionID}/History";
    /** {transactionID} is replaced by the expense's transaction id. */
    public static final String EXPENSE_HISTORY_URL = BASE_URL + "api/Engagement/Expense/{transactionID}/History";
    /** %d is the engagement id: a new incentive-fee report. */
    public static final String INCENTIVE_FEE_URL = BASE_URL + "api/Engagement/%d/Expense/IncentiveFee";
    /** Followed by the attachment's id and "?access_token=": the receipt's content. */
    public static final String EXPENSE_DOCUMENT_URL = BASE_URL + "api/Engagement/Expense/Download/";

    // Account
    public static final String checkDeleteAccountUrl = BASE_URL + "api/Contractor/Profile/Delete/Validate";
    public static final String checkAccountStatusUrl = BASE_URL + "api/Contractor/Profile/Activation/Validate";
    public static final String FEEDBACK_URL = BASE_URL + "api/Contractor/Feedback";

    // Web pages
    public static final String FAQ_URL = BASE_URL + "faq-help";
    public static final String LEARN_MORE_URL = BASE_URL + "faq-help?id=8";

    /**
     * Drawer titles, in drawer order (list position 1 is the first; 0 is the header). The badge
     * sits on Notifications, the fifth; the last one carries the about text.
     */
    public static final LinkedList<String> menuItems = new LinkedList<String>(Arrays.asList(
            "Dashboard", "Find Roles", "My Profile", "Account Settings", "Notifications",
            "Focus Areas", "Invite People", "Feedback"));

    /**
     * The Google Analytics property the tracker reports to: the system property
     * talentexchange.trackingId, by default one named after the app's package.
     */
    public static String getTrackingId(Context context) {
        return System.getProperty("talentexchange.trackingId", context.getPackageName());
    }

    /**
     * The server environment handed to the survey page: the system property
     * talentexchange.environment, LOCAL by default.
     */
    public static String getEnvironment() {
        return System.getProperty("talentexchange.environment", "LOCAL");
    }
}
