package com.bellevia.talentexchange.common.listeners;

import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.profile.CertificationsBean;
import com.bellevia.talentexchange.common.models.profile.EducationBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;

import java.util.ArrayList;

/**
 * Profile editing view. The add methods open the editor for one entry, openImportPicker opens the
 * resume import, editSummary and editFocusAreas open those editors, and onExportClick answers the
 * export action.
 */
public interface ProfileEditView {
    void openImportPicker();

    void addCertification(CertificationsBean certificationsBean);

    void addEducation(EducationBean educationBean);

    void addWorkExperience(WorkExperienceBean workExperienceBean);

    void editSummary(String title);

    void setLanguages(ArrayList<FreelancerLanguages> languages);

    void setSkills(ArrayList<SkillBean> skills, FocusAreas areas);

    void onExportClick();

    void editFocusAreas();
}
