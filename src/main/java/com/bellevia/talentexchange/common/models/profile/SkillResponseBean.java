package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;

import java.util.ArrayList;

/**
 * Server answer carrying a skill list, with the usual response status.
 */
public class SkillResponseBean extends BaseBean {

    private ArrayList<SkillBean> skills;

    public ArrayList<SkillBean> getSkills() {
        return skills;
    }
}
