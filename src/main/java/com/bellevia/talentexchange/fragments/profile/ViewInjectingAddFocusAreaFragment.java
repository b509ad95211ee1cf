/*
 * Extends AddFocusAreaFragment to look up its two views and run setupToolbar once the view exists.
 * onCreate registers this fragment on its own OnViewChangedNotifier, and onCreateView keeps the
 * inflated view. onViewCreated then fires the notifier, whose callback looks the views up through
 * internalFindViewById. onDestroyView drops the view and the bound references.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewInjectingAddFocusAreaFragment extends AddFocusAreaFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View fragmentView;

    private void registerViewChangedListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        return (fragmentView == null) ? null : (T) fragmentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while registering and the previous one is
        // then restored, so the listener is attached to this fragment's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout itself when the parent class supplies no view.
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_profile_add_focus_area, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so AddFocusAreaFragment publishes its result before the references are
        // cleared.
        super.onDestroyView();
        fragmentView = null;

        this.tipsLayout = null;
        this.listView = null;
    }

    // called after set view
    @Override
    public void onViewChanged(HasViews hasViews) {

        this.tipsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.tips_add);
        this.listView = (ListView) hasViews.internalFindViewById(R.id.list);

        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after fragmentView was set in onCreateView, which
        // internalFindViewById depends on.
        notifier.notifyViewChanged(this);
    }
}
