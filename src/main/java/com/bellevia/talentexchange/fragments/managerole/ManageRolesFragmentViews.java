/*
 * Subclass that connects the host fragment's pager and tab strip to its layout. Its notifier is
 * swapped in while onCreate registers this instance and is fired from onViewCreated. onViewChanged
 * answers with the two lookups followed by initViews, which starts loadRoles.
 */
package com.bellevia.talentexchange.fragments.managerole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete class to instantiate. It binds viewPager and tabLayout, then starts the first load
 * through initViews.
 */
public final class ManageRolesFragmentViews extends ManageRolesFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier goes back after super.onCreate, so only this fragment's
        // registration uses its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the manage-roles layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_manage_roles, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // viewPager and tabLayout are nulled together with the root view. setupPager checks
        // isVisible before it touches them, so a reply arriving later returns early there.
        viewPager = null;
        tabLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no root view is held, that is, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = hasViews.internalFindViewById(R.id.manage_roles_viewpager);
        tabLayout = hasViews.internalFindViewById(R.id.tablayout);
        initViews();
    }

}
