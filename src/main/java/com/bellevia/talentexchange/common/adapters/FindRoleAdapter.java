/*
 * Backs a list of role options drawn by MultiSelectViewHolder2, each bound to its value and
 * selected flag. Once hideRelevance is called, every "Relevance" entry is left out: getCount
 * subtracts them and getFilteredRole maps visible positions past them, so count, items and views
 * all see the same filtered list. setRoles replaces the list and asks the list view to redraw.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.holders.MultiSelectViewHolder2;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;

import java.util.List;

/**
 * Find Role Adapter
 */

public class FindRoleAdapter extends BaseAdapter {

    private Context context;
    private List<FindRoleDataDetails> roles;

    /**
     * When this is true, entries whose value is "Relevance" are skipped in every position, and
     * getCount drops by one for each such entry.
     */
    boolean relevanceHidden = false;

    public FindRoleAdapter(Context context, List<FindRoleDataDetails> roles) {
        this.context = context;
        this.roles = roles;
    }

    /**
     * Returns the role at the given position, skipping the "Relevance" entry when it is hidden.
     */
    public FindRoleDataDetails getFilteredRole(int position) {
        // Starts as a new empty object; in hidden mode, a position beyond the visible entries ends
        // the loop and returns this empty instance rather than throwing.
        FindRoleDataDetails result = new FindRoleDataDetails();
        if (relevanceHidden) {
            // Each non-Relevance entry uses up one position, e.g. with [A, Relevance, B] position
            // 1 skips A (position becomes 0), skips Relevance, and returns B.
            for (FindRoleDataDetails detail : roles) {
                if ("Relevance".equals(detail.getValue())) {
                    continue;
                }
                if (position == 0) {
                    return detail;
                } else {
                    position--;
                }
            }
        } else {
            // Without hiding, the list is indexed directly and an out-of-range position throws.
            result = roles.get(position);
        }
        return result;
    }

    /**
     * The flag is one-way, with no method to clear it, and no notify is sent here, so a list
     * already on screen keeps old rows until it is refreshed.
     */
    public void hideRelevance() {
        relevanceHidden = true;
    }

    public void setRoles(List<FindRoleDataDetails> roles) {
        this.roles = roles;
        // Notifying makes the attached list re-query the count and rebuild visible rows from the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        // A null list counts as zero rows.
        if (roles != null) {
            size = roles.size();
            if (relevanceHidden) {
                // This subtracts one for each "Relevance" entry in the list.
                for (FindRoleDataDetails detail : roles) {
                    if ("Relevance".equals(detail.getValue())) {
                        size -= 1;
                    }
                }
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getFilteredRole(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are visible positions, so they shift when Relevance entries are hidden.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiSelectViewHolder2 holder;
        View v;
        if (convertView == null) {
            holder = new MultiSelectViewHolder2();
            v = holder.createView(context, parent);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (MultiSelectViewHolder2) v.getTag();
        }
        FindRoleDataDetails details = getFilteredRole(position);
        holder.bind(details.getValue(), details.getIsSelected());
        return v;
    }
}
