/*
 * Plain holder for a profile's work-location choices: two int ids, a travel preference string and
 * an array of location strings. Each value has a getter and setter that do no checking or
 * conversion.
 */
package com.bellevia.talentexchange.common.models.profile;

public class WorkLocationBean {

    int profileId;
    int travelPercentageId;
    String travelPreference;

    /**
     * The setter stores this exact array and the getter hands the same reference back, so editing
     * its elements through either side changes what the bean holds.
     */
    String[] locations;

    public String[] getLocations() {
        return locations;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getTravelPercentageId() {
        return travelPercentageId;
    }

    public String getTravelPreference() {
        return travelPreference;
    }

    public void setLocations(String[] locations) {
        this.locations = locations;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setTravelPercentageId(int travelPercentageId) {
        this.travelPercentageId = travelPercentageId;
    }

    public void setTravelPreference(String travelPreference) {
        this.travelPreference = travelPreference;
    }
}
