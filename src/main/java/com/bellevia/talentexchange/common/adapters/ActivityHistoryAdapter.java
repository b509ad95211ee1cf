/*
 * Binds a list of talent activity history entries to rows, choosing one of three holder kinds per
 * row from the entry's display name. getItemViewType maps each name to type 0, 1 or 2, and
 * getViewTypeCount reports those three types. getView then creates or reuses a holder of the
 * matching kind and fills it with the entry and the current click listener. The action callback
 * given at construction reaches only type 1 holders, while the click listener set through
 * setClickListener goes to every holder at bind time.
 */
package com.bellevia.talentexchange.common.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.common.models.ActivityHistoryBean;

import java.util.List;

public class ActivityHistoryAdapter extends ViewHolderAdapter<ActivityHistoryBean.TalentHistoryDetails> {

    /**
     * Read each time a row is bound, so a listener set after construction applies to every row
     * bound from then on.
     */
    public ActivityItemClickListener clickListener;

    /**
     * Action callback handed only to holders created for view type 1.
     */
    com.bellevia.talentexchange.common.holders.DefaultActivityHolder.ActivityActionCallback holderListener;

    public ActivityHistoryAdapter(
            List<ActivityHistoryBean.TalentHistoryDetails> items,
            com.bellevia.talentexchange.common.holders.DefaultActivityHolder.ActivityActionCallback callback) {
        super(items);

        holderListener = callback;
    }

    public void setClickListener(ActivityItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected com.bellevia.talentexchange.common.holders.ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails> createHolder() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        ActivityHistoryBean.TalentHistoryDetails item = items.get(position);
        String activityDisplayName = item.getActivityDisplayName();

        // Names in this group give type 1. For example "Screened" gives 1, "Participated in
        // Pricing Event" gives 2, and any other name falls through to 0.
        if (activityDisplayName.equals("Offer Sent")
                || activityDisplayName.equals("Screened")
                || activityDisplayName.equals("Shown Interest")
                || activityDisplayName.equals("Withdrew Interest")
                || activityDisplayName.equals("Declined Screening")
                || activityDisplayName.equals("Invited to Screening")
                || activityDisplayName.equals("Screening Cancelled")
                || activityDisplayName.equals("On-boarding Failed")) {
            return 1;
        }

        if (activityDisplayName.equals("Participated in Pricing Event")) {
            return 2;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.bellevia.talentexchange.common.holders.ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails> holder = null;

        // The list only hands back a recycled view of the same view type, so each case can cast
        // its tag to the holder kind that case creates.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    holder = new com.bellevia.talentexchange.common.holders.SimpleActivityHolder();
                } else {
                    holder = (com.bellevia.talentexchange.common.holders.ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails>) convertView.getTag();
                }
                break;
            case 1:
                if (convertView == null) {
                    holder = new com.bellevia.talentexchange.common.holders.DefaultActivityHolder(holderListener);
                } else {
                    holder = (com.bellevia.talentexchange.common.holders.ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails>) convertView.getTag();
                }
                break;
            case 2:
                if (convertView == null) {
                    holder = new com.bellevia.talentexchange.common.holders.ComplexActivityHolder();
                } else {
                    holder = (com.bellevia.talentexchange.common.holders.ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails>) convertView.getTag();
                }
                break;
        }

        holder.setDataWithExtra(items.get(position), clickListener);

        return holder.getView();
    }

    @Override
    public int getViewTypeCount() {
        // The list requires every value returned by getItemViewType to be below this count, so it
        // must grow if a new type number is added.
        return 3;
    }

    /**
     * Callback for clicks on an activity item.
     */
    public interface ActivityItemClickListener {
        /**
         * @param position The position of the clicked item.
         */
        void onItemClick(int position);
    }
}
