/*
 * Holds a freelancer's military service record and moves it between Android components as a
 * Parcelable. The record covers a served flag, branch id and name, rank, start and end dates as
 * strings, and a present flag. writeToParcel and the private Parcel constructor share one layout
 * that mixes strings, two flag bytes and ints, and that layout does not follow the field
 * declaration order. Nothing here links isPresent to endDate; both are stored exactly as set.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class MilitaryServicesBean implements Parcelable {


    private int freelancerMilitaryServiceId;
    private String profileId;
    private String militaryBranchId;
    private String endDate;
    private String rank;
    private int rowState;
    private String militaryBranchName;

    /**
     * Both flags are false after the no-arg constructor until these setters run. The getters for
     * them are named isPresent and isServedInMilitary.
     */
    public void setIsPresent(boolean isPresent) {
        this.isPresent = isPresent;
    }

    public void setIsServedInMilitary(boolean isServedInMilitary) {
        this.isServedInMilitary = isServedInMilitary;
    }

    private String startDate;
    private boolean isServedInMilitary;
    private boolean isPresent;

    public MilitaryServicesBean() {
    }

    /**
     * Reads in writeToParcel's order: id, profileId, branch id and name, served flag, start and
     * end dates, present flag, rank, rowState. Any nonzero byte reads back as true, so the 1 or 0
     * written for each flag is restored exactly.
     */
    private MilitaryServicesBean(Parcel in) {
        freelancerMilitaryServiceId = in.readInt();
        profileId = in.readString();
        militaryBranchId = in.readString();
        militaryBranchName = in.readString();
        isServedInMilitary = in.readByte() != 0;
        startDate = in.readString();
        endDate = in.readString();
        isPresent = in.readByte() != 0;
        rank = in.readString();
        rowState = in.readInt();
    }

    public static final Creator<MilitaryServicesBean> CREATOR = new Creator<MilitaryServicesBean>() {
        @Override
        public MilitaryServicesBean createFromParcel(Parcel in) {
            return new MilitaryServicesBean(in);
        }

        @Override
        public MilitaryServicesBean[] newArray(int size) {
            return new MilitaryServicesBean[size];
        }
    };

    public String getEndDate() {
        return endDate;
    }

    public int getFreelancerMilitaryServiceId() {
        return freelancerMilitaryServiceId;
    }

    public String getMilitaryBranchId() {
        return militaryBranchId;
    }

    public String getMilitaryBranchName() {
        return militaryBranchName;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getRank() {
        return rank;
    }

    public int getRowState() {
        return rowState;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public boolean isServedInMilitary() {
        return isServedInMilitary;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFreelancerMilitaryServiceId(int freelancerMilitaryServiceId) {
        this.freelancerMilitaryServiceId = freelancerMilitaryServiceId;
    }

    public void setMilitaryBranchId(String militaryBranchId) {
        this.militaryBranchId = militaryBranchId;
    }

    public void setMilitaryBranchName(String militaryBranchName) {
        this.militaryBranchName = militaryBranchName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as a single byte, 1 for true and 0 for false, because the
     * constructor reads it with readByte. Writing a flag in any other width would shift every
     * later slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.freelancerMilitaryServiceId);
        dest.writeString(this.profileId);
        dest.writeString(this.militaryBranchId);
        dest.writeString(this.militaryBranchName);
        dest.writeByte(this.isServedInMilitary ? (byte) 1 : (byte) 0);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeByte(this.isPresent ? (byte) 1 : (byte) 0);
        dest.writeString(this.rank);
        dest.writeInt(this.rowState);
    }
}
