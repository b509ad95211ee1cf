/*
 * Bundles a profile's work experience list with a summary, optional title and profile id,
 * extending RegisterResultBean so it also carries whatever that base class holds. Both
 * constructors store the list reference as given, without copying.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.RegisterResultBean;

import java.util.ArrayList;

public class WorkExpBean extends RegisterResultBean {

    private String summary;
    private String title;
    private int profileId;
    private ArrayList<WorkExperienceBean> workExperiences;

    /**
     * Leaves title null; use the four-argument constructor or setTitle to supply one.
     */
    public WorkExpBean(ArrayList<WorkExperienceBean> workExperiences, String summary, int profileId) {
        this.workExperiences = workExperiences;
        this.summary = summary;
        this.profileId = profileId;
    }

    public WorkExpBean(ArrayList<WorkExperienceBean> workExperiences, String summary, String title, int profileId) {
        this.workExperiences = workExperiences;
        this.summary = summary;
        this.title = title;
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
     * Returns the stored list itself, so caller changes alter this bean's contents.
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
