/*
 * Lists the subscribed items on the settings screen by name through ViewHolderAdapter, which gets
 * a SubscribedItemHolder from createHolder for each row. The holder inflates item_for_setting in
 * createView and keeps its title view, and bindData writes the item's name into that view.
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
 * Subscribed items list for settings
 */

public class SubscribedItemsAdapter extends ViewHolderAdapter<SettingCommunicationBean.SubscribedItems> {

    public SubscribedItemsAdapter(List<SettingCommunicationBean.SubscribedItems> notificationlist) {
        super(notificationlist);
    }

    @Override
    protected ActivityHolderBase<SettingCommunicationBean.SubscribedItems> createHolder() {
        // A new holder is returned on each call; reuse of holders is up to ViewHolderAdapter.
        return new SubscribedItemHolder();
    }

    class SubscribedItemHolder extends ActivityHolderBase<SettingCommunicationBean.SubscribedItems> {

        private TextView titleView;

        @Override
        public View createView() {
            // Inflated from the application context with no parent; the title view is kept so
            // bindData does not need to look it up.
            View view = View.inflate(BaseApplication.getContext().getApplicationContext(), R.layout.item_for_setting, null);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void bindData(SettingCommunicationBean.SubscribedItems item) {
            // Only the name is shown.
            titleView.setText(item.getName());
        }
    }
}
