/*
 * Holds one publication or certification entry of a profile and lets Android pass it between
 * components as a Parcelable. The private Parcel constructor, reached only through CREATOR, reads
 * the eleven fields in exactly the order writeToParcel writes them; the remaining methods are
 * plain getters and setters.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicationBean implements Parcelable {


    /**
     * id, profileId and rowState default to 0 and every string field to null until a setter or the
     * parcel fills them.
     */
    private int id;
    private int profileId;
    private String nameOrTitle;
    private String date;
    private int rowState;
    private String certificationId;
    private String description;
    private String url;
    private String publishType;
    private String issuer;
    private String name;

    public PublicationBean() {
    }

    /**
     * Reads must mirror writeToParcel one for one: ints and strings share the same stream, so
     * inserting or reordering a field on only one side shifts every later value, for example the
     * int rowState would then be read from where a string was written.
     */
    private PublicationBean(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        nameOrTitle = in.readString();
        date = in.readString();
        rowState = in.readInt();
        certificationId = in.readString();
        description = in.readString();
        url = in.readString();
        publishType = in.readString();
        issuer = in.readString();
        name = in.readString();

    }

    /**
     * Android requires this static CREATOR field on every Parcelable; it rebuilds a bean from a
     * parcel and allocates typed arrays for parcelled lists.
     */
    public static final Creator<PublicationBean> CREATOR = new Creator<PublicationBean>() {
        @Override
        public PublicationBean createFromParcel(Parcel in) {
            return new PublicationBean(in);
        }

        @Override
        public PublicationBean[] newArray(int size) {
            return new PublicationBean[size];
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

    public String getIssuer() {
        return issuer;
    }

    public String getName() {
        return name;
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

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setName(String name) {
        this.name = name;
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


    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field left out here and in the Parcel constructor is silently lost when the bean crosses
     * a parcel boundary, arriving as 0 or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(nameOrTitle);
        dest.writeString(date);
        dest.writeInt(rowState);
        dest.writeString(certificationId);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(publishType);
        dest.writeString(issuer);
        dest.writeString(name);

    }
}
