/*
 * Holds one link a freelancer lists on a profile, together with its own id, the owning int
 * profileId and a rowState, and makes it Parcelable. The parcel order is id, profileId, url,
 * rowState, and both directions use it.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class LinksAndUrls implements Parcelable {

    private int id;
    private int profileId;
    private String url;
    private int rowState;

    /**
     * Protected, so a subclass can reuse this read order from its own Parcel constructor. The
     * reads mirror writeToParcel exactly.
     */
    protected LinksAndUrls(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        url = in.readString();
        rowState = in.readInt();
    }

    public LinksAndUrls() {
    }

    public static final Creator<LinksAndUrls> CREATOR = new Creator<LinksAndUrls>() {
        @Override
        public LinksAndUrls createFromParcel(Parcel in) {
            return new LinksAndUrls(in);
        }

        @Override
        public LinksAndUrls[] newArray(int size) {
            return new LinksAndUrls[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getRowState() {
        return rowState;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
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

    /**
     * Writes the same four slots in the order the constructor reads them; a null url is written
     * and later read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(url);
        dest.writeInt(rowState);
    }
}
