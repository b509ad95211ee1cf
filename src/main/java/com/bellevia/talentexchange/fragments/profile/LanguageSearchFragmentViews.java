/*
 * Subclass of LanguageSearchFragment that looks up its two views by id and then runs setupToolbar.
 * onCreate swaps in this instance's notifier, registers the instance with it and restores the old
 * notifier after super.onCreate. onCreateView keeps the view from super or inflates
 * fragment_additional_filter. onViewCreated fires the notifier so onViewChanged fills
 * searchEditText and resultList, and onDestroyView drops those references.
 */
package com.bellevia.talentexchange.fragments.profile;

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

public final class LanguageSearchFragmentViews extends LanguageSearchFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after super.onCreate keeps the registration below on
        // this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Reached from onViewCreated; the view fields must be set before setupToolbar uses them.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        searchEditText = (ClearEditText) hasViews.internalFindViewById(R.id.additional_filter_text);
        resultList = (ListView) hasViews.internalFindViewById(R.id.additional_filter_list);
        setupToolbar();
    }

    /**
     * Returns null while no content view is stored, that is, before onCreateView and after
     * onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (contentView == null) ? null : (T) contentView.findViewById(id);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_additional_filter, container, false);
        }
        return this.contentView;
    }

    /**
     * super runs first because it hides the keyboard through getView(); the references are cleared
     * only after that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        searchEditText = null;
        resultList = null;
    }
}
