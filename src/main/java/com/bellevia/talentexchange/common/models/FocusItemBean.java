/*
 * Describes one focus area item: id, code, value and count, a header message, profile projects, a
 * list of skill names, and suggested skills as FindRoleDataDetails. transformSuggestSkills folds
 * the suggested skills into the skills list by their value text. ProfileProject and HeaderMessage
 * have the same id, title, subtitle and description fields.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusItemBean implements Serializable {

    private int id;
    private String code;
    private String value;
    private HeaderMessage headerMessage;
    private ArrayList<ProfileProject> profileProjects;
    private ArrayList<String> skills;
    /**
     * FindRoleDataDetails loses its transient code field when this bean goes through Java
     * serialization.
     */
    private ArrayList<FindRoleDataDetails> suggestedSkills;
    private int count;

    /**
     * Non-static inner class, so serializing a ProfileProject also serializes its enclosing
     * FocusItemBean through the implicit outer reference; HeaderMessage works the same way.
     */
    public class ProfileProject implements Serializable {

        private int id;
        private String title;
        private String subTitle;
        private ArrayList<String> discriptions;

        public ArrayList<String> getDiscriptions() {
            return discriptions;
        }

        public int getId() {
            return id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setDiscriptions(ArrayList<String> discriptions) {
            this.discriptions = discriptions;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class HeaderMessage implements Serializable {

        private int id;
        private String title;
        private String subTitle;
        private ArrayList<String> discriptions;

        public ArrayList<String> getDiscriptions() {
            return discriptions;
        }

        public int getId() {
            return id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setDiscriptions(ArrayList<String> discriptions) {
            this.discriptions = discriptions;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public HeaderMessage getHeaderMessage() {
        return headerMessage;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ProfileProject> getProfileProjects() {
        return profileProjects;
    }

    public ArrayList<String> getSkills() {
        return skills;
    }

    public ArrayList<FindRoleDataDetails> getSuggestedSkills() {
        return suggestedSkills;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeaderMessage(HeaderMessage headerMessage) {
        this.headerMessage = headerMessage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileProjects(ArrayList<ProfileProject> profileProjects) {
        this.profileProjects = profileProjects;
    }

    public void setSkills(ArrayList<String> skills) {
        this.skills = skills;
    }

    public void setSuggestedSkills(ArrayList<FindRoleDataDetails> suggestedSkills) {
        this.suggestedSkills = suggestedSkills;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Appends each suggested skill's value to skills in list order and leaves suggestedSkills
     * untouched. skills must be non-null whenever suggestedSkills is, or add throws
     * NullPointerException. Duplicates are kept: with skills [A] and suggested [B], one call gives
     * [A, B] and a second call gives [A, B, B]. A null value is appended as null.
     */
    public void transformSuggestSkills() {
        // A null suggestedSkills list makes the call do nothing.
        if (this.suggestedSkills != null) {
            for (FindRoleDataDetails f : this.suggestedSkills) {
                this.skills.add(f.getValue());
            }
        }
    }
}
