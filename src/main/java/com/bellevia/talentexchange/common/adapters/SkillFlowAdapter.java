/*
 * Builds one new FlowItem per skill for a FlowView, passing 2 as the second argument when the
 * skill's row state is 0 and 1 otherwise, and shortening long names.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;

import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.widgets.flowview.FlowItem;
import com.bellevia.talentexchange.common.widgets.flowview.FlowView;
import com.bellevia.talentexchange.common.widgets.flowview.adapter.FlowBaseAdapter;

import java.util.ArrayList;

public class SkillFlowAdapter extends FlowBaseAdapter {

    private ArrayList<SkillBean> skills;

    public SkillFlowAdapter(Context context, ArrayList<SkillBean> skills) {
        super(context);
        this.skills = skills;
    }

    @Override
    public int getCount() {
        return skills.size();
    }

    @Override
    public View getView(int i, FlowView flowLayout) {

        FlowItem menuItem = new FlowItem(mContext, skills.get(i).getRowState() == 0 ? 2 : 1);
        String text = skills.get(i).getName();
        try {
            // A name of 50 or more characters keeps its first 50 and gets "..." added; a shorter
            // name makes substring throw, which is caught, so that name is shown whole.
            text = text.substring(0, 50);
            text += "...";
        }catch (StringIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        menuItem.setText(text);
        return menuItem;
    }
}
