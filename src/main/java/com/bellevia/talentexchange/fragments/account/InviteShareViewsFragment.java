/*
 * Concrete InviteShareFragment that finds the two switches in its own root view, runs setupToolbar
 * once they are bound, and moves saveSettings onto a background executor. onCreate installs this
 * fragment's notifier, onViewCreated fires it, and onViewChanged does the lookups.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.mc0mm0n.widget.SwitchButton;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteShareViewsFragment extends InviteShareFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        // The bundle is not used. Registration goes to whichever notifier is current, and onCreate
        // has just swapped this fragment's notifier in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    void saveSettings() {
        // With a zero delay the task runs as soon as the executor takes it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InviteShareViewsFragment.super.saveSettings();
                } catch (Throwable e) {
                    // A failure inside the save goes to the default uncaught exception handler
                    // instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this fragment's notifier in only while super.onCreate runs, then restores the
        // previous one.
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
            rootView = inflater.inflate(R.layout.fragment_setting_commu_type, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references frees the destroyed view hierarchy; the switches are found
        // again on the next onViewChanged.
        rootView = null;
        pushSwitch = null;
        emailSwitch = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pushSwitch = (SwitchButton) hasViews.internalFindViewById(R.id.sbtn_push);
        emailSwitch = (SwitchButton) hasViews.internalFindViewById(R.id.sbtn_email);
        // Called only after both switches are assigned, because setupToolbar binds data into them.
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
