/*
 * Lists required skills as single text rows showing each RequiredSkills value, and reuses a
 * ValueHolder stored as the view tag. A null list counts as zero rows.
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
 * Required Skill list
 */

public class RequiredSkillAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContractorRole.RequiredSkills> values;

    public RequiredSkillAdapter(Context context, ArrayList<ContractorRole.RequiredSkills> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        if (values != null) {
            return values.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (values != null) {
            return values.get(position);
        } else {
            // With no list, this returns a fresh empty ArrayList instead of a skill.
            return new ArrayList<ContractorRole.RequiredSkills>();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ValueHolder holder = null;
        if (convertView != null) {
            holder = (ValueHolder) convertView.getTag();
        } else {
            // The layout is inflated with no parent, so its root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.request_skill_item, null);
            holder = new ValueHolder();
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        }
        // Shows getValue(), unlike the job-skill adapters, which show getSkillName().
        holder.valueView.setText(values.get(position).getValue());
        return convertView;
    }

    /**
     * Caches the row's text view between binds.
     */
    public class ValueHolder {
        private TextView valueView;

    }
}
