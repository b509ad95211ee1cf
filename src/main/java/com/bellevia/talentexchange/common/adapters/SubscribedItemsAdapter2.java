/*
 * Lists the names of subscribed items for the communication settings. ViewHolderAdapter handles
 * the list mechanics, and this class supplies only the holder factory. Each holder inflates its
 * row once in createView and sets the title from the item's name in bindData.
 */
package com.bellevia.talentexchange.common.adapters;

import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.holders.ActivityHolderBase;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;

import java.util.List;

/**
 * ListView adapter for subscribed setting items of Setting Communications Preferences UI
 */
public class SubscribedItemsAdapter2 extends ViewHolderAdapter<SettingCommunicationBean.SubscribedItems> {

    public SubscribedItemsAdapter2(List<SettingCommunicationBean.SubscribedItems> subscribedItems) {
        super(subscribedItems);
    }

    @Override
    protected ActivityHolderBase<SettingCommunicationBean.SubscribedItems> createHolder() {
        // A new holder is returned on every call, so each row keeps its own title view reference.
        return new SubscribedItemViewHolder();
    }

    /**
     * Per-row holder. createView builds the view once and bindData fills it on each reuse.
     */
    class SubscribedItemViewHolder extends ActivityHolderBase<SettingCommunicationBean.SubscribedItems> {
        private TextView titleView;

        @Override
        public View createView() {
            // Inflated from the application context with no parent, so no parent layout params are
            // applied and the row does not reference an activity.
            View itemView = View.inflate(BaseApplication.getContext().getApplicationContext(), R.layout.item_for_setting, null);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            return itemView;
        }

        @Override
        public void bindData(SettingCommunicationBean.SubscribedItems data) {
            titleView.setText(data.getName());
        }
    }
}
