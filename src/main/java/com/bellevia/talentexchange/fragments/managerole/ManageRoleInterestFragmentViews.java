/*
 * Concrete subclass of ManageRoleInterestFragment that binds its three views by id and then runs
 * initViews. onCreate registers this instance with a private notifier and onViewCreated fires it.
 * onViewChanged then looks up listView, loadingText and swipeRefresh before calling initViews, so
 * the superclass code finds its views already set. onDestroyView clears those references along
 * with the stored root view.
 */
package com.bellevia.talentexchange.fragments.managerole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageRoleInterestFragmentViews extends ManageRoleInterestFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only while init_ registers the listener and
        // super.onCreate runs, then puts the previous notifier back, so the registration lands on
        // this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the shared role-list layout itself when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_manage_role_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        loadingText = null;
        swipeRefresh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        loadingText = hasViews.internalFindViewById(R.id.loadingtxt);
        swipeRefresh = hasViews.internalFindViewById(R.id.role_tracking_swipe_refresh);

        // Runs after the three lookups because initViews uses swipeRefresh and listView straight
        // away.
        initViews();

    }

}
