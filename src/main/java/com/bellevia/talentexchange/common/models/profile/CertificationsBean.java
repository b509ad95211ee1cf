/*
 * Holds one certification entry of a profile as a mutable Parcelable bean. All nine fields cross a
 * Parcel in one fixed order shared by the private constructor and writeToParcel. Because that
 * constructor is private, instances come either from the no-argument constructor or from CREATOR.
 * Unlike AwardsBean, certificationId and publishType are strings here, so they use readString and
 * writeString.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificationsBean implements Parcelable {
    private int id;
    private int profileId;
    private String nameOrTitle;
    private String date;
    private int rowState;
    /**
     * Kept as a String, so it may be null, unlike the int id fields, which default to 0.
     */
    private String certificationId;
    private String description;
    private String url;
    private String publishType;

    public CertificationsBean() {
    }

    /**
     * The read order must match writeToParcel exactly, with ints at positions one, two and five
     * and strings everywhere else. Reading a string where an int was written corrupts every later
     * field.
     */
    private CertificationsBean(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        nameOrTitle = in.readString();
        date = in.readString();
        rowState = in.readInt();
        certificationId = in.readString();
        description = in.readString();
        url = in.readString();
        publishType = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean and newArray to allocate an array of nulls
     * of the given size.
     */
    public static final Creator<CertificationsBean> CREATOR = new Creator<CertificationsBean>() {
        @Override
        public CertificationsBean createFromParcel(Parcel in) {
            return new CertificationsBean(in);
        }

        @Override
        public CertificationsBean[] newArray(int size) {
            return new CertificationsBean[size];
        }
    };

    public String getCertificationId() {
        return certificationId;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getNameOrTitle() {
        return nameOrTitle;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getPublishType() {
        return publishType;
    }

    public int getRowState() {
        return rowState;
    }

    public String getUrl() {
        return url;
    }

    public void setCertificationId(String certificationId) {
        this.certificationId = certificationId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameOrTitle(String nameOrTitle) {
        this.nameOrTitle = nameOrTitle;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(nameOrTitle);
        dest.writeString(date);
        dest.writeInt(rowState);
        // Written as a string to match the String field; changing the field's type means changing
        // the read in the constructor as well.
        dest.writeString(certificationId);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(publishType);
    }
}
