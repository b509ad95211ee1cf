/*
 * Carries one patent record linked to a profile and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the six fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences must
 * stay aligned field for field. The getters and setters are plain field access with no checks.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class PatentsBean implements Parcelable {

    int id;
    String profileId;
    String name;
    String number;
    String expiryDate;
    int rowState;

    /**
     * The Parcelable contract requires this static field; the framework looks it up by name to
     * rebuild single instances and arrays from a parcel.
     */
    public static final Creator<PatentsBean> CREATOR = new Creator<PatentsBean>() {
        @Override
        public PatentsBean createFromParcel(Parcel in) {
            return new PatentsBean(in);
        }

        @Override
        public PatentsBean[] newArray(int size) {
            return new PatentsBean[size];
        }
    };


    public PatentsBean() {
    }

    /**
     * Reads int, three strings, int, then number last, exactly as writeToParcel writes them;
     * reordering one side without the other shifts every later value into the wrong field.
     */
    private PatentsBean(Parcel in) {
        id = in.readInt();
        profileId = in.readString();
        name = in.readString();
        expiryDate = in.readString();
        rowState = in.readInt();
        number = in.readString();

    }



    public String getExpiryDate() {
        return expiryDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getRowState() {
        return rowState;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    /**
     * Returns 0 because the parcel holds only ints and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(profileId);
        dest.writeString(name);
        dest.writeString(expiryDate);
        dest.writeInt(rowState);
        // number goes last, after rowState, because the constructor reads it last.
        dest.writeString(number);
    }
}
