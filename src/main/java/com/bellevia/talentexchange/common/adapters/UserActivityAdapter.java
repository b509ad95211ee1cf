/*
 * Shows user activity rows through NotificationViewHolder, which receives the context, the row
 * view and the action listener given at construction. getView reuses or inflates a row and binds
 * the activity at that position. setActivities swaps the list and refreshes the view.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.NotificationViewHolder;
import com.bellevia.talentexchange.common.models.Notification.UserActivity;

import java.util.ArrayList;

/**
 * Adapter to show user activity items
 */
public class UserActivityAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<UserActivity> activities;

    /**
     * Passed to a NotificationViewHolder only when its row is first inflated, so rows created
     * earlier keep the listener they were built with.
     */
    NotificationViewHolder.OnNotificationActionListener listener;

    private int limit;

    public UserActivityAdapter(Context context,
            ArrayList<UserActivity> activities,
            NotificationViewHolder.OnNotificationActionListener listener) {
        this.context = context;
        this.activities = activities;
        this.listener = listener;
    }

    /**
     * Get the UserActivity object from the adapter
     *
     * @param position item position
     * @return UserActivity coresponding to position
     */
    public UserActivity getActivity(int position) {
        // Positions outside 0 to getCount() - 1, such as -1 or getCount() itself, return null.
        if (position >= 0 && position <= getCount() - 1) {
            return activities.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (activities == null) {
            return 0;
        }
        // A non-zero limit caps the row count. With limit 3, a list of 7 gives 3 rows, while a
        // list of 2 gives 2 because lists under 3 items report their own size. With limit 0 every
        // item is shown.
        if (limit != 0) {
            if (activities.size() < 3) {
                return activities.size();
            }
            return limit;
        }
        return activities.size();
    }

    /**
     * Set the activity list
     *
     * @param activities activity items
     */
    public void setActivities(ArrayList<UserActivity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getActivity(position);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions map to id 0, the same id as the first row.
        if (position >= 0 && position <= getCount() - 1) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView != null) {
            holder = (NotificationViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.activity_info_item, null);
            holder = new NotificationViewHolder(context, convertView, listener);
            convertView.setTag(holder);
        }
        holder.bind(activities.get(position));
        return convertView;
    }
}
