/*
 * Carries one selectable search option with its id, text, code, rate bounds, travel value and
 * selection flag; FindRoleData and FindRoleResponse hold lists of these. It can travel between
 * Android components as a Parcelable, through Java serialization, or be copied with clone().
 * Equality uses id, value and code, and hashing uses id and value, so isSelected, the rates and
 * travel never affect set or map lookups.
 */
package com.bellevia.talentexchange.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Bean for Find roles
 */
public class FindRoleDataDetails implements Parcelable, Cloneable, Serializable {
    /**
     * transient, so Java serialization skips it and it comes back as 0, while writeToParcel and
     * clone do carry it.
     */
    private transient int code;
    private int id;
    private boolean isSelected;
    private int maxRate;
    private int minRate;
    private int travel;
    private String value;

    public FindRoleDataDetails() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, value, code, maxRate,
     * minRate, travel, isSelected. Changing one side without the other shifts every later field.
     */
    public FindRoleDataDetails(Parcel parcel) {
        this.id = parcel.readInt();
        this.value = parcel.readString();
        this.code = parcel.readInt();
        this.maxRate = parcel.readInt();
        this.minRate = parcel.readInt();
        this.travel = parcel.readInt();
        // readValue returns the Boolean that writeValue stored, which is then unboxed into the
        // primitive field.
        this.isSelected = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Copies every field into a new instance made by the no-arg constructor, never calling
     * super.clone(), so the declared CloneNotSupportedException is never thrown. Being protected,
     * it is callable only from this package and from subclasses.
     */
    protected Object clone() throws CloneNotSupportedException {
        FindRoleDataDetails findRoleDataDetails = new FindRoleDataDetails();
        findRoleDataDetails.id = id;
        findRoleDataDetails.value = value;
        findRoleDataDetails.code = this.code;
        findRoleDataDetails.maxRate = this.maxRate;
        findRoleDataDetails.minRate = this.minRate;
        findRoleDataDetails.travel = this.travel;
        findRoleDataDetails.isSelected = this.isSelected;
        return findRoleDataDetails;
    }

    /**
     * @return Code value
     */
    public Integer getCode() {
        return this.code;
    }

    /**
     * Like the other Integer getters, boxes an int field and so never returns null.
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * @return Selected value as boolean
     */
    public boolean getIsSelected() {
        return this.isSelected;
    }

    /**
     * @return Maximum rate
     */
    public Integer getMaxRate() {
        return this.maxRate;
    }

    /**
     * @return Minimum rate
     */
    public Integer getMinRate() {
        return this.minRate;
    }

    /**
     * @return Travel value
     */
    public Integer getTravel() {
        return this.travel;
    }

    /**
     * @return String value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * @param code
     */
    public void setCode(Integer code) {
        // The Integer setters unbox their argument, so passing null throws NullPointerException.
        this.code = code;
    }

    /**
     * @param id value
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @param isSelected
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * @param maxRate
     */
    public void setMaxRate(Integer maxRate) {
        this.maxRate = maxRate;
    }

    /**
     * @param minRate
     */
    public void setMinRate(Integer minRate) {
        this.minRate = minRate;
    }

    /**
     * @param travel
     */
    public void setTravel(Integer travel) {
        this.travel = travel;
    }

    /**
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Uses id and value but not code, which stays consistent with equals because equal objects
        // share both. Example: id 2 with a null value hashes to 31 * 33 = 1023.
        return (31 * (31 + this.id)) + (this.value == null ? 0 : this.value.hashCode());
    }

    /**
     * Any argument that is not a FindRoleDataDetails throws ClassCastException here; a null
     * argument passes the cast and returns false below. A null value on this object matches
     * only a null value on the other.
     */
    @Override
    public boolean equals(Object o) {
        FindRoleDataDetails d = (FindRoleDataDetails) o;

        if (d == null) {
            return false;
        } else if (this.id == d.id && (this.value == null ? d.value == null : this.value.equals(d.value)) && this.code == d.code) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 0 signals that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.value);
        dest.writeInt(this.code);
        dest.writeInt(this.maxRate);
        dest.writeInt(this.minRate);
        dest.writeInt(this.travel);
        // writeValue stores the boolean as a tagged Boolean, which readValue in the Parcel
        // constructor reads back.
        dest.writeValue(this.isSelected);
    }

    /**
     * The Parcelable contract looks up this public static CREATOR field by name to rebuild
     * instances from a Parcel.
     */
    public static final Creator<FindRoleDataDetails> CREATOR = new Creator<FindRoleDataDetails>() {
        @Override
        public FindRoleDataDetails createFromParcel(Parcel source) {
            return new FindRoleDataDetails(source);
        }

        @Override
        public FindRoleDataDetails[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new FindRoleDataDetails[size];
        }
    };
}
