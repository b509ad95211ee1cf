/*
 * Holds one education entry of a profile: institution, qualification or degree, subject, dates,
 * location, a row state and a present flag. It is filled through setters, crosses Android
 * components as a Parcelable, and builds a text form of the entry in toString. Start and end dates
 * are stored raw, while their getters and toString return them through StringUtils.trimOrEmpty;
 * the Parcel carries the raw values. The Parcel constructor and writeToParcel share one field
 * order that differs from the declaration order, so they must be edited together.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellevia.talentexchange.common.utils.StringUtils;

public class EducationBean implements Parcelable {

    /**
     * Rebuilds beans through the protected Parcel constructor; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<EducationBean> CREATOR = new Creator<EducationBean>() {
        @Override
        public EducationBean createFromParcel(Parcel in) {
            return new EducationBean(in);
        }

        @Override
        public EducationBean[] newArray(int size) {
            return new EducationBean[size];
        }
    };
    private int degreeId;
    private String degreeName;
    private int id;
    private int profileId;
    private String university;
    private int qualificationId;
    private String qualificationName;
    private String majorSubject;
    private String startDate;
    private String endDate;
    private String location;
    private int rowState;
    private boolean isPresent;

    public EducationBean() {
    }

    protected EducationBean(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        university = in.readString();
        qualificationId = in.readInt();
        qualificationName = in.readString();
        majorSubject = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        location = in.readString();
        rowState = in.readInt();
        // Read as a byte because writeToParcel stores the boolean as 1 or 0; any non-zero byte
        // reads as true.
        isPresent = in.readByte() != 0;
        // degreeId and degreeName come last because writeToParcel writes them last, although they
        // are declared first.
        degreeId = in.readInt();
        degreeName = in.readString();
    }

    public int getDegreeId() {
        return degreeId;
    }

    public String getDegreeName() {
        return degreeName;
    }

    /**
     * Returns endDate passed through StringUtils.trimOrEmpty, so the result may differ from the
     * stored field, and writeToParcel sends the stored field.
     */
    public String getEndDate() {
        return StringUtils.trimOrEmpty(endDate);
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getMajorSubject() {
        return majorSubject;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getQualificationId() {
        return qualificationId;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public int getRowState() {
        return rowState;
    }

    public String getStartDate() {
        return StringUtils.trimOrEmpty(startDate);
    }

    public String getUniversity() {
        return university;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPresent(boolean present) {
        isPresent = present;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMajorSubject(String majorSubject) {
        this.majorSubject = majorSubject;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setQualificationId(int qualificationId) {
        this.qualificationId = qualificationId;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    @Override
    public String toString() {
        // Example: id 3, qualificationId 0 and degreeId 7 start the text as "{id=3, degreeId=7".
        // qualificationName and degreeName never appear in the output.
        String idString = "{" +
                "id=" + this.id;
        // A rowState of 0 is printed as 2; the bean itself keeps its row state.
        int printedRowState = this.getRowState() == 0 ? 2 : this.getRowState();
        // Ids of 0 or below count as not set and are left out, so the output may carry a
        // qualification id, a degree id, both or neither.
        if (this.qualificationId > 0) {
            idString += ", qualificationId=" + qualificationId;
        }
        if (this.degreeId > 0) {
            idString += ", degreeId=" + degreeId;
        }

        // The dates come through their getters, so the printed values are the
        // StringUtils.trimOrEmpty results rather than the raw fields.
        return idString +
                ", profileId=" + profileId +
                ", university='" + university + '\'' +
                ", majorSubject='" + majorSubject + '\'' +
                ", startDate='" + this.getStartDate() + '\'' +
                ", endDate='" + this.getEndDate() + '\'' +
                ", location='" + location + '\'' +
                ", rowState=" + printedRowState +
                ", isPresent=" + isPresent +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(university);
        dest.writeInt(qualificationId);
        dest.writeString(qualificationName);
        dest.writeString(majorSubject);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(location);
        dest.writeInt(rowState);
        // Stores the boolean as 1 or 0, matching the readByte check in the constructor.
        dest.writeByte((byte) (isPresent ? 1 : 0));
        dest.writeInt(degreeId);
        dest.writeString(degreeName);
    }
}
