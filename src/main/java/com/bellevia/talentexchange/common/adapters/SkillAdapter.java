/*
 * Shows skills in uppercase, one row each, from a list set through setSkills rather than at
 * construction. Until setSkills is called getCount returns zero, so getView is not reached with a
 * null list. Each row's enabled state and dot marker depend on whether selectedState equals
 * activeState. selectedState starts at -1, so rows render disabled with the dot visible unless it
 * equals activeState.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.profile.SkillBean;

import java.util.ArrayList;

/**
 * ListView adapter for skills
 */
public class SkillAdapter extends BaseAdapter {
	private ArrayList<SkillBean> skills;
	private int maxItems = 6;
	private int noneState = 0;
	private int activeState = 1;
	private int selectedState = -1;
	private Context context;
    /**
     * Kept in a field and reassigned on every getView call, so it only refers to the row currently
     * being bound.
     */
    SkillViewHolder holder;

	public SkillAdapter (Context context) {
		this.context = context;
	}

	public SkillBean getSkill(int position) {
		return skills.get(position);
	}


	public void setSkills(ArrayList<SkillBean> skills) {
		this.skills = skills;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// The list is null until setSkills is called.
		if (skills == null) return 0;
		return skills.size();
	}

	@Override
	public Object getItem(int index) {
		return getSkill(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		SkillBean skill = skills.get(index);
		if (convertView == null) {
            holder = new SkillViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the root's layout params from the row layout are not
			// applied.
			convertView = inflater.inflate(R.layout.item_skills, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_skill_name);
			holder.nameView.setAllCaps(true);
			holder.dotView = (ImageView) convertView.findViewById(R.id.img_dot);

	        convertView.setTag(holder);
		} else {
	        holder = (SkillViewHolder) convertView.getTag();
		}
		// Both branches set the enabled state and the dot's visibility, so a recycled row drops
		// the previous state.
		if (this.selectedState == activeState) {
			holder.nameView.setEnabled(true);
			holder.dotView.setVisibility(View.GONE);
		} else {
			holder.nameView.setEnabled(false);
			holder.dotView.setVisibility(View.VISIBLE);
		}
		// The colour is reset to grey on every bind after setEnabled, so the text colour is the
		// same whether the row is enabled or not.
		holder.nameView.setTextColor(context.getResources().getColor(R.color.grey));
		holder.nameView.setText("" + skill.getName().toUpperCase());

		return convertView;
	}
	
	public final class SkillViewHolder {
		TextView nameView;
		ImageView dotView;
	}
}
