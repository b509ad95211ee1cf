package com.bellevia.talentexchange.common.config;

/**
 * Cache keys of the profile.
 */
public class ProfilePrefs {

    /** The profile being built by the create-profile steps. */
    public static final String profileKey = "CREATE_PROFILE_DATA";
}
