package com.bellevia.talentexchange.common.listeners;

import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.profile.CertificationsBean;
import com.bellevia.talentexchange.common.models.profile.EducationBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;

import java.util.ArrayList;

/**
 * Profile editing view. The add methods append one entry each, clearAll empties them, and
 * showLoading and hideLoading bracket a load.
 */
public interface ProfileEditView {
    void clearAll();

    void addCertification(CertificationsBean certificationsBean);

    void addEducation(EducationBean educationBean);

    void addWorkExperience(WorkExperienceBean workExperienceBean);

    void showTitle(String title);

    void setLanguages(ArrayList<FreelancerLanguages> languages);

    void setSkills(ArrayList<SkillBean> skills, FocusAreas areas);

    void showLoading();

    void hideLoading();
}
