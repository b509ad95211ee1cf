/*
 * Carries one professional affiliation for a profile and lets Android pass it between components
 * as a Parcelable. writeToParcel writes the id, five strings, rowState and the isPresent flag in a
 * fixed order, and the private Parcel constructor, reached through CREATOR, reads them back in the
 * same order. Any new field has to be added at the same position on both sides. The getters and
 * setters are plain field access with no checks.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalAffiliationsBean implements Parcelable {
    /**
     * Fields are package-private, so classes in this package can read or assign them without going
     * through the accessors.
     */
    int freelancerProfessionalAffiliationId;
    String profileId;
    String affiliationName;
    String positionHeld;
    String fromDate;
    String toDate;
    int rowState;

    /**
     * The Parcelable contract requires this static field; the framework finds it by name to
     * recreate instances and arrays from a parcel.
     */
    public static final Creator<ProfessionalAffiliationsBean> CREATOR = new Creator<ProfessionalAffiliationsBean>() {
        @Override
        public ProfessionalAffiliationsBean createFromParcel(Parcel in) {
            return new ProfessionalAffiliationsBean(in);
        }

        @Override
        public ProfessionalAffiliationsBean[] newArray(int size) {
            return new ProfessionalAffiliationsBean[size];
        }
    };

    /**
     * Although it is declared after CREATOR, this flag is still part of the parcel, written and
     * read as the final byte.
     */
    boolean isPresent;

    public ProfessionalAffiliationsBean() {
    }

    /**
     * Field order must mirror writeToParcel: int id, profileId, affiliationName, positionHeld,
     * fromDate, toDate, int rowState, then one byte for isPresent.
     */
    private ProfessionalAffiliationsBean(Parcel in) {
        freelancerProfessionalAffiliationId = in.readInt();
        profileId = in.readString();
        affiliationName = in.readString();
        positionHeld = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        rowState = in.readInt();
        // Any nonzero byte becomes true; writeToParcel only ever writes 1 or 0, so a round trip
        // keeps the value.
        isPresent = in.readByte() != 0;
    }


    public String getAffiliationName() {
        return affiliationName;
    }

    public int getFreelancerProfessionalAffiliationId() {
        return freelancerProfessionalAffiliationId;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getPositionHeld() {
        return positionHeld;
    }

    public String getProfileId() {
        return profileId;
    }


    public int getRowState() {
        return rowState;
    }

    public String getToDate() {
        return toDate;
    }

    public void setAffiliationName(String affiliationName) {
        this.affiliationName = affiliationName;
    }

    public void setFreelancerProfessionalAffiliationId(int freelancerProfessionalAffiliationId) {
        this.freelancerProfessionalAffiliationId = freelancerProfessionalAffiliationId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setIsPresent(boolean present) {
        isPresent = present;
    }

    public void setPositionHeld(String positionHeld) {
        this.positionHeld = positionHeld;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }


    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Returns 0 because the parcel contains only primitives and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(freelancerProfessionalAffiliationId);
        dest.writeString(profileId);
        dest.writeString(affiliationName);
        dest.writeString(positionHeld);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeInt(rowState);
        // Stores the boolean as one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean with != 0.
        dest.writeByte((byte) (isPresent ? 1 : 0));
    }
}
