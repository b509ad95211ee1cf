/*
 * Shows one row per group of user activities, titled by the role name of the group's first
 * activity. A map from integer keys to activity lists holds the data. groupKeys records those keys
 * in the map's iteration order, so a list position can be turned into a key and then into a group.
 * setGroups rebuilds that key list whenever the map is replaced, keeping positions and keys in
 * step.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.Notification.UserActivity;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adapter to show grouped activity items
 */
public class GroupedActivityAdapter extends BaseAdapter {

    private Context context;

    private Map<Integer, ArrayList<UserActivity>> groups;

    /**
     * Position-to-key index; it must be rebuilt whenever groups changes, since getCount counts the
     * map while every lookup goes through this list.
     */
    private ArrayList<Integer> groupKeys = new ArrayList<>();

    public GroupedActivityAdapter(Context context,
                                  Map<Integer, ArrayList<UserActivity>> groups) {
        this.context = context;
        this.groups = groups;

        // Row order follows the map's iteration order. The map must be non-null here even though
        // getCount tolerates a null map.
        for (Map.Entry<Integer, ArrayList<UserActivity>> entry : groups.entrySet()) {
            groupKeys.add(entry.getKey());
        }
    }

    public ArrayList<UserActivity> getGroup(int position) {
        return groups.get(groupKeys.get(position));
    }

    /**
     * Set Groups Map to display groups
     *
     * @param groups grouped activity items
     */
    public void setGroups(Map<Integer, ArrayList<UserActivity>> groups) {
        this.groups = groups;
        groupKeys.clear();
        for (Map.Entry<Integer, ArrayList<UserActivity>> entry : groups.entrySet()) {
            groupKeys.add(entry.getKey());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // The group's map key serves as the row id, e.g. a group stored under key 42 reports id
        // 42.
        return groupKeys.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.bind(groups.get(groupKeys.get(position)));
        return convertView;
    }

    static class GroupViewHolder {
        private TextView titleView;

        public GroupViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }

        public void bind(ArrayList<UserActivity> activities) {
            // A null or empty group leaves the title as it was, which on a recycled row is the
            // previous group's title.
            if (activities != null && activities.size() > 0) {
                // Setting title
                String title = StringUtils.trimOrEmpty(activities.get(0).getRoleName());
                titleView.setText(title);
            }
        }
    }
}
