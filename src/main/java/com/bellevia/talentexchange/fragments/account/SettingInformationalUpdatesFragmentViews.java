/*
 * Binds the views for SettingInformationalUpdatesFragment. In onCreate it registers itself on a
 * private notifier. onCreateView inflates the layout when the parent returns no view.
 * onViewCreated fires the notifier, and onViewChanged then looks up email_switch and runs
 * setupToolbar. onDestroyView clears both references so no stale view is kept.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingInformationalUpdatesFragmentViews extends com.bellevia.talentexchange.fragments.account.SettingInformationalUpdatesFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when rootView is unset.
        View view = rootView;
        return (view == null)
                ? null
                : (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the private
        // notifier is swapped in around the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent's onCreateView is tried first; the layout is inflated here only when that
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting_informational_updates, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        emailSwitch = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emailSwitch = hasViews.internalFindViewById(R.id.email_switch);
        setupToolbar();
    }

    /**
     * Notifying after super.onViewCreated means the views exist when onViewChanged looks them up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }
}
