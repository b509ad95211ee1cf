/*
 * Binds SearchWbsCodeFragment's views by hand and starts its setup. onCreate registers this
 * fragment on its own notifier, and onCreateView keeps the root view. onViewCreated then fires the
 * notifier, so onViewChanged looks up the four views and calls setupToolbar. onDestroyView clears
 * them again.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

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

public final class SearchWbsCodeFragmentWithViews
    extends SearchWbsCodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no root view is held, that is before onCreateView or after
        // onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during registration and the parent's onCreate,
        // then the previous one is restored, so this listener is registered on this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // Uses the parent's view if it makes one; otherwise it inflates the search layout without
        // attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_wbs_code, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first because it hides the keyboard through searchEditText, which is
        // cleared just after.
        super.onDestroyView();
        rootView = null;
        recentSearchView = null;
        listView = null;
        searchEditText = null;
        emptyLayout = null;
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recentSearchView = ((TextView) hasViews.internalFindViewById(R.id.recent_search));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        searchEditText = ((ClearEditText) hasViews.internalFindViewById(R.id.search_wbs_edit_text));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.empty_layout));
        // setupToolbar uses all four fields, so it is called only after the lookups.
        setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

}
