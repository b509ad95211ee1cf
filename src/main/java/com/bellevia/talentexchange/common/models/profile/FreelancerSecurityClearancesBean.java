/*
 * Holds one security clearance attached to a freelancer's profile and makes it Parcelable. Its
 * parcel layout is id, profileId, securityClearanceId, rowState, securityClearanceName. That
 * differs from the field declaration order, so the Parcel constructor and writeToParcel have to be
 * edited together.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class FreelancerSecurityClearancesBean implements Parcelable {


    int id;
    int securityClearanceId;
    String profileId;
    int rowState;
    String securityClearanceName;

    public FreelancerSecurityClearancesBean() {
    }

    /**
     * Public, but it should only be given a parcel positioned at data written by writeToParcel.
     * The reads follow that method's order, with profileId before securityClearanceId.
     */
    public FreelancerSecurityClearancesBean(Parcel in) {
        id = in.readInt();
        profileId = in.readString();
        securityClearanceId = in.readInt();
        rowState = in.readInt();
        securityClearanceName = in.readString();
    }

    public static final Creator<FreelancerSecurityClearancesBean> CREATOR = new Creator<FreelancerSecurityClearancesBean>() {
        @Override
        public FreelancerSecurityClearancesBean createFromParcel(Parcel in) {
            return new FreelancerSecurityClearancesBean(in);
        }

        @Override
        public FreelancerSecurityClearancesBean[] newArray(int size) {
            return new FreelancerSecurityClearancesBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getRowState() {
        return rowState;
    }

    public int getSecurityClearanceId() {
        return securityClearanceId;
    }

    public String getSecurityClearanceName() {
        return securityClearanceName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setSecurityClearanceId(int securityClearanceId) {
        this.securityClearanceId = securityClearanceId;
    }

    public void setSecurityClearanceName(String securityClearanceName) {
        this.securityClearanceName = securityClearanceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After id, the sequence is string, int, int, string, and it must stay in step with the
     * constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(this.profileId);
        dest.writeInt(this.securityClearanceId);
        dest.writeInt(this.rowState);
        dest.writeString(this.securityClearanceName);
    }
}
