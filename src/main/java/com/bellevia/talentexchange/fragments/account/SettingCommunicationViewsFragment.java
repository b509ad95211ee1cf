/*
 * Concrete SettingCommunicationFragment that inflates its layout, finds the settings list in it
 * once the view exists, and then calls setupToolbar, so the list is non-null before loading
 * starts. The notifier is swapped in around super.onCreate so the registration lands on this
 * fragment's own notifier, which onViewCreated then fires.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingCommunicationViewsFragment extends SettingCommunicationFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates the layout itself when the parent returns no view.
            rootView = inflater.inflate(R.layout.fragment_setting_communication, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Cleared so network callbacks that arrive later see a null list, which
        // onDigestOptionsLoaded checks for.
        settingsList = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        settingsList = (ListView) hasViews.internalFindViewById(R.id.lv_setting_commu);
        // Runs after the lookup because setupToolbar attaches the click listener to settingsList.
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
