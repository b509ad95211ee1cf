/*
 * Holds one professional reference on a freelancer's profile, with name, company, position and
 * contact details, and moves it between Android components as a Parcelable. Instances come either
 * from the public no-arg constructor plus setters or from CREATOR, which is the only way to reach
 * the private Parcel constructor. writeToParcel and that constructor share one field order: the id
 * int, six strings, then rowState.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class FreelancerReferencesBean implements Parcelable {


    int freelancerReferenceId;
    String profileId;
    String referenceName;
    String company;
    String position;
    String email;
    String phoneNumber;
    int rowState;

    public FreelancerReferencesBean() {
    }

    /**
     * Private, so code outside the class can unparcel only through CREATOR. Each read must match
     * the position of its write in writeToParcel. Swapping two string reads would silently
     * exchange values, for example email and phoneNumber.
     */
    private FreelancerReferencesBean(Parcel in) {
        freelancerReferenceId = in.readInt();
        profileId = in.readString();
        referenceName = in.readString();
        company = in.readString();
        position = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        rowState = in.readInt();
    }

    public static final Creator<FreelancerReferencesBean> CREATOR = new Creator<FreelancerReferencesBean>() {
        @Override
        public FreelancerReferencesBean createFromParcel(Parcel in) {
            return new FreelancerReferencesBean(in);
        }

        @Override
        public FreelancerReferencesBean[] newArray(int size) {
            return new FreelancerReferencesBean[size];
        }
    };

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public int getFreelancerReferenceId() {
        return freelancerReferenceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public int getRowState() {
        return rowState;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The parameter name differs from the field, but the value is stored in freelancerReferenceId.
     */
    public void setFreelancerReferenceId(int freelanceReferenceId) {
        this.freelancerReferenceId = freelanceReferenceId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes freelancerReferenceId first and rowState last, with the six strings between them. A
     * null string written here is read back as null by readString, so unset fields stay null after
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(freelancerReferenceId);
        dest.writeString(profileId);
        dest.writeString(referenceName);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeInt(rowState);

    }
}
