/*
 * Shows required job skills as a numbered list, each row holding "n." and the skill name. Rows
 * reuse a NumberedSkillHolder kept as the view tag. A null skill list counts as zero rows.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.ContractorRole;

import java.util.ArrayList;

/**
 * Numbered list of required job skills
 */

public class NumberedSkillAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContractorRole.RequiredJobSkills> skills;


    public NumberedSkillAdapter(Context context, ArrayList<ContractorRole.RequiredJobSkills> skills) {
        this.context = context;
        this.skills = skills;
    }

    @Override
    public int getCount() {
        if (skills != null) {
            return skills.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // With no list, this returns a fresh empty ArrayList instead of a skill object.
        if (skills != null) {
            return skills.get(position);
        } else {
            return new ArrayList<ContractorRole.RequiredJobSkills>();
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberedSkillHolder holder = null;

        if (convertView != null) {
            holder = (NumberedSkillHolder) convertView.getTag();
        } else {
            // With a null root, the layout's own root layout params are not applied; the list
            // supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.role_detail_request_skill_item, null);
            holder = new NumberedSkillHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_skill_number);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        }
        // Numbering is one-based: position + 1 is added as integers before the dot is appended, so
        // position 0 shows "1.", not "01.".
        holder.numberView.setText(position + 1 + ".");
        // Indexes the list directly; it is only reached when getCount is non-zero, which requires
        // a non-null list.
        holder.valueView.setText(skills.get(position).getSkillName());
        return convertView;
    }

    /**
     * Caches the number and name views so a recycled row skips the lookups.
     */
    public class NumberedSkillHolder {
        private TextView numberView;
        private TextView valueView;
    }
}
