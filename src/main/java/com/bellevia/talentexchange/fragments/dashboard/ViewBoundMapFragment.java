/*
 * Binds MapFragment's view fields by hand. During onCreate it installs its own view-change
 * notifier and registers itself. Once the view exists, onViewCreated fires that notifier, which
 * looks up the four views in the kept root view and then runs setupToolbar. The root view is held
 * only between onCreateView and onDestroyView.
 */
package com.bellevia.talentexchange.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewBoundMapFragment extends MapFragment implements HasViews, OnViewChangedListener {


    private View rootView;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        View view = this.rootView;
        // Returns null before onCreateView or after onDestroyView, when rootView is unset.
        return view == null ? null : (T) view.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs, so the listener registration
        // lands on this fragment's notifier; the previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (this.rootView == null) {
            // Fallback when the superclass supplies no view; it is inflated without attaching
            // because the fragment manager attaches the returned view.
            this.rootView = inflater.inflate(R.layout.fragment_map, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // super runs first because MapFragment.onDestroyView still needs mapView to destroy the
        // map; the fields are cleared only afterwards.
        super.onDestroyView();
        this.rootView = null;
        this.mapView = null;
        this.streetText = null;
        this.cityText = null;
        this.addressCard = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        mapView = hasViews.internalFindViewById(R.id.pwcmap_view);
        streetText = hasViews.internalFindViewById(R.id.map_address_street);
        cityText = hasViews.internalFindViewById(R.id.map_address_city);
        addressCard = hasViews.internalFindViewById(R.id.map_address_card);

        // Views must be bound above before this runs, because setupToolbar fills the address card
        // and map.
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);

        // trigger onViewChanged.
    }
}
