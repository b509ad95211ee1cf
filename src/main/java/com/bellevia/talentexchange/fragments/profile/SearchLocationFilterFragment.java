/*
 * Binds the views of SearchCityFragment through the AndroidAnnotations view-change notifier.
 * onCreate installs this fragment's own OnViewChangedNotifier while init registers the fragment as
 * its listener, then restores the previous notifier. onViewCreated later fires that notifier, so
 * onViewChanged looks up the search input, list and empty-state views by id and sets up the
 * toolbar. onDestroyView clears those references again.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ClearEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Search location filter.
 */
public final class SearchLocationFilterFragment extends SearchCityFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // yield null views.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and registers with whichever notifier is
        // current, so this swap makes the registration land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the search location filter layout when the parent supplies no view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_search_location_filter, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old views be collected while the fragment itself
        // stays alive.
        contentView = null;
        searchInput = null;
        cityListView = null;
        emptyLayout = null;
        emptyTitle = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = (ClearEditText) hasViews.internalFindViewById(R.id.additional_filter_text);
        cityListView = (ListView) hasViews.internalFindViewById(R.id.additional_filter_list);
        emptyLayout = (LinearLayout) hasViews.internalFindViewById(R.id.search_empty_layout);
        emptyTitle = (TextView) hasViews.internalFindViewById(R.id.empty_title);
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated; it triggers onViewChanged, which binds the view fields
        // and then calls setupToolbar.
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
