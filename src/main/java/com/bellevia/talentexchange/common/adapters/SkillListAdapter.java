/*
 * Shows the required job skills on the request page as single text rows with each skill's name,
 * and reuses a SkillHolder stored as the view tag. A null list counts as zero rows.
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
 * Request page skill list
 */

public class SkillListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContractorRole.RequiredJobSkills> skills;


    public SkillListAdapter(Context context, ArrayList<ContractorRole.RequiredJobSkills> skills) {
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
        if (skills != null) {
            return skills.get(position);
        } else {
            // With no list, this returns a fresh empty ArrayList instead of a skill object.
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
        SkillHolder holder = null;
        if (convertView != null) {
            holder = (SkillHolder) convertView.getTag();
        } else {
            // The layout is inflated with no parent, so its root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.request_skill_item, null);
            holder = new SkillHolder();
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        }
        // Shows getSkillName() for the row's position.
        holder.valueView.setText(skills.get(position).getSkillName());
        return convertView;
    }

    /**
     * Caches the row's text view between binds.
     */
    public class SkillHolder {
        private TextView valueView;

    }
}
