/*
 * Wraps a response that carries a list of education entries and a list of qualifications,
 * extending BaseBean. Each getter returns the stored list itself, so changes made through it
 * affect this bean; each list is null until its setter is called.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

import java.util.ArrayList;

public class EducationResponseBean extends BaseBean {
    private ArrayList<EducationBean> educations;
    private ArrayList<QualificationsBean> qualifications;

    public ArrayList<EducationBean> getEducations() {
        return educations;
    }

    public ArrayList<QualificationsBean> getQualifications() {
        return qualifications;
    }

    public void setEducations(ArrayList<EducationBean> educations) {
        this.educations = educations;
    }

    public void setQualifications(ArrayList<QualificationsBean> qualifications) {
        this.qualifications = qualifications;
    }
}
