/*
 * Shows five communication settings as fixed rows. Titles and descriptions are written in code,
 * and only the delivery mode and digest frequency are read from the subscription list. Position
 * decides the meaning: rows 0 and 4 use the email and push flags, row 1 only the email flag, and
 * rows 2 and 3 the digest frequency plus the push flag. getView caches each row's three text views
 * in a holder, then branches on position and passes the mode text to bindChannelMode or
 * bindDigestMode.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;

import java.util.ArrayList;

/**
 * Display subscription in ListView for Setting module
 */
public class SubscriptionAdapter extends BaseAdapter {

    private ArrayList<SettingCommunicationBean.Subscribe> subscriptions;

    private Context context;

    public SubscriptionAdapter(Context context, ArrayList<SettingCommunicationBean.Subscribe> subscriptions) {
        this.context = context;
        this.subscriptions = subscriptions;
    }

    @Override
    public int getCount() {
        // Rows are matched to list entries by index, so the list must hold the settings in the
        // order the branches in getView expect.
        return subscriptions == null ? 0 : subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return subscriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscriptionViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SubscriptionViewHolder();
            // Inflated without a parent, so the root's layout params from the row layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_setting_commu_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_first);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_second);
            viewHolder.modeView = (TextView) convertView.findViewById(R.id.tv_mode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubscriptionViewHolder) convertView.getTag();
        }

        // Each branch sets title, description and mode, so a recycled row keeps none of the
        // previous row's text.
        if (position == 0) { // Essential Communications
            viewHolder.titleView.setText("Essential Communications");
            viewHolder.descriptionView.setText("Individually as they happen");
            bindChannelMode(viewHolder, position);
        } else if (position == 1) { // Informational Update
            viewHolder.titleView.setText("Informational Updates");
            viewHolder.descriptionView.setText("Individually as they happen");
            // Only the email flag is read for this row; the push flag does not change its mode
            // text.
            if (subscriptions.get(position).isEmailSelected()) {
                viewHolder.modeView.setText("Email");
            } else {
                viewHolder.modeView.setText("None");
            }
        } else if (position == 2) { // Saved Searches
            viewHolder.titleView.setText("Saved Searches");
            // A frequency id of 0 is shown as "Weekly" rather than the entry's own frequency text;
            // any other id shows the text stored with the entry.
            if (subscriptions.get(position).getSelectedDigestFrequencyId() == 0) {
                viewHolder.descriptionView.setText("Weekly");
            } else {
                viewHolder.descriptionView.setText(subscriptions.get(position).getSelectedDigestFrequencyValue());
            }
            bindDigestMode(viewHolder, position);
        } else if (position == 3) { // Focus Areas
            viewHolder.titleView.setText("Focus Areas");
            if (subscriptions.get(position).getSelectedDigestFrequencyId() == 0) {
                viewHolder.descriptionView.setText("Weekly");
            } else {
                viewHolder.descriptionView.setText(subscriptions.get(position).getSelectedDigestFrequencyValue());
            }
            bindDigestMode(viewHolder, position);
        } else if (position == 4) { // Invites & Shares
            viewHolder.titleView.setText("Invites & Shares");
            viewHolder.descriptionView.setText("Individually as they happen");
            bindChannelMode(viewHolder, position);
        }
        return convertView;
    }

    class SubscriptionViewHolder {
        TextView titleView;

        TextView descriptionView;

        TextView modeView;
    }

    /**
     * Email counts as on unless the frequency text is exactly "No Email", compared
     * case-sensitively, and push follows its flag. Frequency "Daily" with push on gives "Email,
     * Push Notification"; "No Email" with push off gives "None".
     */
    private void bindDigestMode(SubscriptionViewHolder viewHolder, int position) {
        boolean isPushNotificationSelected = subscriptions.get(position).isPushNotificationSelected();
        boolean isNoEmail = "No Email".equals(subscriptions.get(position).getSelectedDigestFrequencyValue());
        if (isNoEmail && isPushNotificationSelected) {
            viewHolder.modeView.setText("Push Notification");
        } else if (isNoEmail && !isPushNotificationSelected) {
            viewHolder.modeView.setText("None");
        } else if (isPushNotificationSelected) {
            viewHolder.modeView.setText("Email, Push Notification");
        } else {
            viewHolder.modeView.setText("Email");
        }
    }

    /**
     * Maps the email and push flags to one of four labels; email on with push off reads "Email",
     * and both off reads "None".
     */
    private void bindChannelMode(SubscriptionViewHolder viewHolder, int position) {
        boolean isEmailSelected = subscriptions.get(position).isEmailSelected();
        boolean isPushNotificationSelected = subscriptions.get(position).isPushNotificationSelected();
        if (isEmailSelected && isPushNotificationSelected) {
            viewHolder.modeView.setText("Email, Push Notification");
        } else if (isEmailSelected && !isPushNotificationSelected) {
            viewHolder.modeView.setText("Email");
        } else if (!isEmailSelected && isPushNotificationSelected) {
            viewHolder.modeView.setText("Push Notification");
        } else {
            if (!isEmailSelected && !isPushNotificationSelected) {
                viewHolder.modeView.setText("None");
            }
        }
    }
}
