/*
 * Binds the annotated fields of AdditionalFilterFragment to real views and runs its @AfterViews
 * setup. During onCreate it installs its own notifier just long enough to register itself, then
 * restores the previous one. After the layout is inflated, onViewCreated fires that notifier,
 * which calls onViewChanged to look up the two views by id and then run setupToolbar.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ClearEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdditionalFilterFragmentImpl extends AdditionalFilterFragment implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance, so view-change events reach only this fragment.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private View rootView;

    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration goes to whichever notifier is current, so this one is installed around
        // super.onCreate and the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the layout if the superclass returns no view; attachToRoot is false
            // because the framework adds the view to the container itself.
            rootView = inflater.inflate(R.layout.fragment_additional_filter, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // super runs first so the parent can still hide the keyboard and build its result; the
        // references are dropped only afterwards.
        super.onDestroyView();
        rootView = null;
        searchField = null;
        resultList = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchField = (ClearEditText) hasViews.internalFindViewById(R.id.additional_filter_text);
        resultList = (ListView) hasViews.internalFindViewById(R.id.additional_filter_list);
        // setupToolbar runs only after both views are assigned, since it uses them directly.
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }
}
