/*
 * Models one profile skill that can be parcelled, cloned and compared. Equality looks only at the
 * trimmed, case-insensitive name, while toString builds a compact brace-delimited text of the ids,
 * name and row state and, as a side effect, first changes an unset row state of 0 to 2.
 */
package com.bellevia.talentexchange.common.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class SkillBean implements Parcelable, Cloneable {
    private int id;
    private int profileId;
    private String name;
    private int rowState;
    private int months;
    private int year;
    private int priority;
    private String sectionFrom;
    private int skillId;

    public SkillBean() {
    }

    /**
     * Field reads must follow writeToParcel's order exactly; ints and strings are interleaved, so
     * any mismatch shifts every later value.
     */
    public SkillBean(Parcel in) {
        id = in.readInt();
        profileId = in.readInt();
        name = in.readString();
        rowState = in.readInt();
        months = in.readInt();
        year = in.readInt();
        priority = in.readInt();
        sectionFrom = in.readString();
        skillId = in.readInt();
    }

    public static final Creator<SkillBean> CREATOR = new Creator<SkillBean>() {
        @Override
        public SkillBean createFromParcel(Parcel in) {
            return new SkillBean(in);
        }

        @Override
        public SkillBean[] newArray(int size) {
            return new SkillBean[size];
        }
    };

    /**
     * Shallow copy via Object.clone; since every field is an int or a String, the copy shares
     * nothing mutable with the original. The catch cannot trigger while the class implements
     * Cloneable, and would otherwise return null.
     */
    @Override
    public Object clone() {
        SkillBean skillBean = null;
        try {
            skillBean = (SkillBean) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace(System.err);
        }

        return skillBean;
    }

    /**
     * Two skills are equal when their names match after trimming and ignoring case, so " Java "
     * equals "java" even with different ids; two null names are equal and one null name is not.
     * Other fields, id included, are ignored.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        } else if (!(otherObject instanceof SkillBean)) {
            return false;
        }
        String otherName = ((SkillBean) otherObject).getName();
        if (getName() == null || otherName == null) {
            return getName() == null && otherName == null;
        } else {
            return getName().trim().equalsIgnoreCase(otherName.trim());
        }
    }

    public int getId() {
        return id;
    }

    public int getMonths() {
        return months;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getRowState() {
        return rowState;
    }

    public String getSectionFrom() {
        return sectionFrom;
    }

    public int getSkillId() {
        return skillId;
    }

    public int getYear() {
        return year;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setRowState(int rowState) {
        this.rowState = rowState;
    }

    public void setSectionFrom(String sectionFrom) {
        this.sectionFrom = sectionFrom;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Calling toString mutates the bean: after it, getRowState and writeToParcel both see 2
        // instead of 0.
        int currRowState = getRowState();
        // An unset row state is replaced before the skill is serialized
        if (currRowState == 0) {
            setRowState(2);
        }
        // Example: id 5, profileId 7, name Java, rowState 0, skillId 3 gives {id:5, profileId:"7",
        // name: "Java", rowState:2, skillId:3}; a null name prints as null inside the quotes.
        return "{id:" + getId() + ", profileId:\"" + getProfileId() + "\", name: \"" + getName() +
                "\", rowState:" + getRowState() + ", skillId:" + getSkillId() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay identical to the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(profileId);
        dest.writeString(name);
        dest.writeInt(rowState);
        dest.writeInt(months);
        dest.writeInt(year);
        dest.writeInt(priority);
        dest.writeString(sectionFrom);
        dest.writeInt(skillId);
    }
}
