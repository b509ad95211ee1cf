/*
 * Supplies rows for an Android list of active engagements, each showing a role name, the
 * engagement's WBS code description, and a selection marker that appears only when the engagement
 * is marked selected. The caller's list is held by reference, so row count and contents follow
 * that list. getView inflates a row once per new view and stores its child views in a holder tag,
 * so a recycled row skips the lookups and is only rebound.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;

import java.util.ArrayList;

public class EngagementAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TEEngagementsBean.ActiveEngagementsBean> engagements;

    public EngagementAdapter(Context context, ArrayList<TEEngagementsBean.ActiveEngagementsBean> engagements) {
        this.context = context;
        this.engagements = engagements;
    }

    @Override
    public int getCount() {
        return engagements.size();
    }

    @Override
    public Object getItem(int position) {
        return engagements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        TEEngagementsBean.ActiveEngagementsBean engagementsBean = engagements.get(i);
        EngagementViewHolder holder;
        // convertView is null only when the list has no recycled row to offer; otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            holder = new EngagementViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.fragment_te_role_item, parent, false);
            holder.roleNameView = (TextView) convertView.findViewById(R.id.te_role_name);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.te_projec_name);
            holder.selectedButton = (ImageButton) convertView.findViewById(R.id.te_role_selected);

            convertView.setTag(holder);
        } else {
            holder = (EngagementViewHolder) convertView.getTag();
        }
        holder.roleNameView.setText(engagementsBean.getRoleName());
        holder.projectNameView.setText(engagementsBean.getWbsCodeDescription());

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's marker state.
        if (engagementsBean.getSelected()) {
            holder.selectedButton.setVisibility(View.VISIBLE);
        } else {
            holder.selectedButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final class EngagementViewHolder {
        public TextView roleNameView;
        public TextView projectNameView;
        public ImageButton selectedButton;
    }
}
