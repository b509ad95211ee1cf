/*
 * Holds one language entry on a freelancer's profile and moves it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep one shared field order, and
 * CREATOR sends every unparcel through that constructor. Equality and hashing both use languageId
 * alone, so equals-based lookups such as List.contains or a HashSet treat two entries for the same
 * language as the same item. clone makes a shallow copy of the fields.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class FreelancerLanguages implements Parcelable, Cloneable {


    int id;
    int freelancerLanguageId;
    String profileId;
    int rowState;
    int languageId;
    String languageCode;
    String language;

    public FreelancerLanguages() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. rowState takes two int slots in
     * that layout, one after profileId and one after languageId. Both reads are needed so that
     * languageCode and language are read from the right positions.
     */
    public FreelancerLanguages(Parcel in) {
        id = in.readInt();
        freelancerLanguageId = in.readInt();
        profileId = in.readString();
        rowState = in.readInt();
        languageId = in.readInt();
        rowState = in.readInt();
        languageCode = in.readString();
        language = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<FreelancerLanguages> CREATOR = new Creator<FreelancerLanguages>() {
        @Override
        public FreelancerLanguages createFromParcel(Parcel in) {
            return new FreelancerLanguages(in);
        }

        @Override
        public FreelancerLanguages[] newArray(int size) {
            return new FreelancerLanguages[size];
        }
    };

    /**
     * Equality looks only at languageId, so two entries for the same language match whatever their
     * ids or row state. Any obj that is null or not a FreelancerLanguages is not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FreelancerLanguages)) {
            return false;
        }
        return (this.getLanguageId() == ((FreelancerLanguages)obj).getLanguageId());
    }

    /**
     * Returns languageId so that equal objects share a hash, as equals requires. For example, two
     * entries with languageId 7 and different ids both hash to 7.
     */
    @Override
    public int hashCode() {
        return languageId;
    }

    /**
     * Object.clone copies each field. Every field is a primitive or a String, so the copy shares
     * only immutable values. Because the class implements Cloneable, the catch branch and its null
     * return are not reached in practice.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getFreelancerLanguageId() {
        return freelancerLanguageId;
    }
    public int getId() {
        return id;
    }
    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getRowState() {
        return rowState;
    }

    public void setFreelancerLanguageId(int freelancerLanguageId) {
        this.freelancerLanguageId = freelancerLanguageId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setProfileId(String profileId) {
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
     * This order is the parcel layout, so any change here needs the same change in the Parcel
     * constructor. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(freelancerLanguageId);
        dest.writeString(this.profileId);
        dest.writeInt(this.rowState);
        dest.writeInt(this.languageId);
        dest.writeInt(this.rowState);
        dest.writeString(languageCode);
        dest.writeString(language);
    }
}
