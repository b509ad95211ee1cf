/*
 * Describes one filter row by a description, content text, an on/off flag and one of three TYPE
 * kinds. All four are plain mutable state with getters and setters.
 */
package com.bellevia.talentexchange.common.models;

public class RoleFilterInfo {

    private String mContent;
    private String mDescription;
    /**
     * The constructor does not touch this flag, so every new row starts off until setIsOn(true) is
     * called.
     */
    private boolean mIsOn = false;
    private TYPE mType;

    public RoleFilterInfo(String description, String content, TYPE type) {
        mDescription = description;
        mContent = content;
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public boolean isOn() {
        return mIsOn;
    }

    public void setIsOn(boolean isOn) {
        mIsOn = isOn;
    }

    public TYPE getType() {
        return mType;
    }

    public void setType(TYPE type) {
        mType = type;
    }

    /**
     * The three kinds a row can be. getType returns whichever kind was passed to the constructor
     * or setType, and that can be null.
     */
    public enum TYPE {
        SWITCH, ARROW, EDIT
    }
}
