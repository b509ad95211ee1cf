/*
 * Same summary, title, profile id and work-experience list shape as WorkExpBean, but built on
 * BaseBean and with a single three-argument constructor.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

import java.util.ArrayList;

public class WorkExpSummary extends BaseBean {

    private String summary;
    private String title;
    private int profileId;
    private ArrayList<WorkExperienceBean> workExperiences;

    /**
     * The only constructor, so every instance starts with a null title until setTitle is called;
     * the list is stored by reference, not copied.
     */
    public WorkExpSummary(ArrayList<WorkExperienceBean> workExperiences, String summary, int profileId) {
        this.workExperiences = workExperiences;
        this.summary = summary;
        this.profileId = profileId;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns null if the constructor or setter received null.
     */
    public ArrayList<WorkExperienceBean> getWorkExperiences() {
        return workExperiences;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setWorkExperiences(ArrayList<WorkExperienceBean> workExperiences) {
        this.workExperiences = workExperiences;
    }
}
