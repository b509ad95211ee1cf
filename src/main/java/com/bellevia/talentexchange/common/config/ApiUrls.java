package com.bellevia.talentexchange.common.config;

/**
 * Endpoints of the account settings screens.
 */
public class ApiUrls {

    /** GET reads the communication settings, POST saves them. */
    public static final String digestSubscriptionUrl = ApiConfig.BASE_URL + "api/Digest/Subscription";
    /** GET: the shared lists (feedback types, digest frequencies ...). */
    public static final String commonDataUrl = ApiConfig.BASE_URL + "api/DashBoard/Common/Data";
    /** POST: deactivates the profile until a date, or reactivates it. */
    public static final String contractorActivationUrl = ApiConfig.BASE_URL + "api/Contractor/Profile/Activation";
}
