/*
 * Supplies list rows for PricingEventRoleData items. Each new row is inflated from layoutId and
 * keeps a ManageRoleHolder in its tag, so a recycled row reuses its holder instead of looking up
 * its views again. tabIndex picks how a row is filled, and setRoles swaps the whole list and
 * redraws.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.holders.ManageRoleHolder;
import com.bellevia.talentexchange.common.models.PricingEventRoleData;

import java.util.List;

/**
 * Role cards of the manage-roles tabs. Tab 1 lists pricing events (status, location, rate, start
 * date); the interest tab lists roles (status, location, start date, duration).
 */
public class PricingEventRoleAdapter extends BaseAdapter {

    private Context context;
    private List<PricingEventRoleData> roles;
    private int layoutId;
    /**
     * Set once in the constructor and also handed to every holder, so all holders built here match
     * the same tab.
     */
    private int tabIndex;

    public PricingEventRoleAdapter(Context context, Fragment fragment, List<PricingEventRoleData> roles, int layoutId, int tabIndex) {
        this.context = context;
        this.roles = roles;
        this.layoutId = layoutId;
        this.tabIndex = tabIndex;
    }

    /**
     * Shows another list and redraws.
     */
    public void setRoles(List<PricingEventRoleData> roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView assume a non-null list and a position
        // below its size.
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManageRoleHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params,
            // and the list adds the view itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ManageRoleHolder(context, convertView, tabIndex);
            convertView.setTag(holder);
        } else {
            holder = (ManageRoleHolder) convertView.getTag();
        }
        // Only 1 uses bindRoleData; any other value, such as 0 or 2, uses bindDraftRoleData.
        if (tabIndex == 1) {
            holder.bindRoleData(roles.get(position));
        } else {
            holder.bindDraftRoleData(roles.get(position));
        }
        return convertView;
    }
}
