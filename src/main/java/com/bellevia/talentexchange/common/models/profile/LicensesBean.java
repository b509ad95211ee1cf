/*
 * Holds one professional license on a profile, with its name, number and expiry date kept as plain
 * strings, and passes it between Android components as a Parcelable. Unlike the freelancer beans
 * before it, this class stores profileId as an int. writeToParcel and the private Parcel
 * constructor share the order id, profileId, name, expiryDate, rowState, number.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class LicensesBean implements Parcelable {

    private int id;
    private int profileId;
    private String name;
    private String expiryDate;
    private int rowState;
    private String number;

    /**
     * Reachable only through CREATOR. The int and string reads have to line up with writeToParcel,
     * or values shift into the wrong fields.
     */
    private LicensesBean(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        name = in.readString();
        expiryDate = in.readString();
        rowState = in.readInt();
        number = in.readString();
    }

    public static final Creator<LicensesBean> CREATOR = new Creator<LicensesBean>() {
        @Override
        public LicensesBean createFromParcel(Parcel in) {
            return new LicensesBean(in);
        }

        @Override
        public LicensesBean[] newArray(int size) {
            return new LicensesBean[size];
        }
    };

    public LicensesBean() {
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

    public int getProfileId() {
        return profileId;
    }

    public int getRowState() {
        return rowState;
    }

    /**
     * Stored exactly as given; nothing here parses the date or checks its format.
     */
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

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. Ints and strings alternate in this layout, so a field added in the middle
     * needs the same insertion in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(name);
        dest.writeString(expiryDate);
        dest.writeInt(rowState);
        dest.writeString(number);
    }
}
