/*
 * Holds one work-experience entry of a profile, with role, company, date strings, location parts,
 * a present flag and a row state, and parcels it for Android. The protected Parcel constructor and
 * writeToParcel must handle the thirteen fields in the same order; the boolean goes through
 * writeValue as a boxed value while the other fields use writeInt or writeString.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkExperienceBean implements Parcelable {
    /**
     * Required static CREATOR for Parcelable; it delegates to the protected Parcel constructor and
     * allocates typed arrays.
     */
    public static final Creator<WorkExperienceBean> CREATOR = new Creator<WorkExperienceBean>() {
        @Override
        public WorkExperienceBean createFromParcel(Parcel source) {
            return new WorkExperienceBean(source);
        }

        @Override
        public WorkExperienceBean[] newArray(int size) {
            return new WorkExperienceBean[size];
        }
    };

    private int id;
    private int profileId;
    private String role;
    private String company;
    /**
     * Start and end dates are strings with no format or ordering checked; an end date earlier than
     * the start is accepted.
     */
    private String startDate;
    private String endDate;
    /**
     * location is stored next to separate city, state and country fields; nothing here keeps them
     * consistent.
     */
    private String location;
    private String description;
    private int rowState;
    private String city;
    private String state;
    private String country;
    /**
     * Read through isPresent() but written through setIsPresent(), defaulting to false.
     */
    private boolean isPresent;

    public WorkExperienceBean() {
    }

    /**
     * Protected so subclasses can chain to it; it must read fields in the exact order
     * writeToParcel writes them, or later values shift.
     */
    protected WorkExperienceBean(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        role = in.readString();
        company = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        location = in.readString();
        description = in.readString();
        rowState = in.readInt();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        // readValue returns an Object that is cast to Boolean and unboxed; a parcel holding a null
        // value here would throw NullPointerException, but writeToParcel always writes a non-null
        // boxed boolean.
        isPresent = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getRole() {
        return role;
    }

    public int getRowState() {
        return rowState;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPresent(boolean isPresent) {
        this.isPresent = isPresent;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(role);
        dest.writeString(company);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeInt(rowState);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        // writeValue boxes the primitive and tags its type, matching the readValue call in the
        // constructor; switching to another write method needs the matching read.
        dest.writeValue(isPresent);
    }
}
