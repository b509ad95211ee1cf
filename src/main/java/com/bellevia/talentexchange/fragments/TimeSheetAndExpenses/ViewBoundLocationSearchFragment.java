/*
 * Binds LocationSearchFragment's four @ViewById fields and then calls its setupToolbar, using the
 * notifier pattern. onCreate registers this instance on its own notifier, and onCreateView keeps
 * the inherited view or inflates fragment_search_location. onViewCreated fires the notifier so
 * that onViewChanged looks up the views, and onDestroyView nulls them again.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.common.widgets.SlideBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewBoundLocationSearchFragment extends LocationSearchFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view exists, so a lookup outside the view's lifetime returns no
        // view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while it registers and the parent onCreate
        // runs; the displaced notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is used only when the inherited onCreateView returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_search_location, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.inputText = null;
        this.letterView = null;
        this.slideBar = null;
        // Only the views are cleared here. locationAdapter is rebuilt by setupToolbar on the next
        // onViewChanged.
        this.listView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.inputText = (ClearEditText) hasViews.internalFindViewById(R.id.location_input_text);
        this.letterView = (TextView) hasViews.internalFindViewById(R.id.location_letter);
        this.slideBar = (SlideBar) hasViews.internalFindViewById(R.id.location_slide_bar);
        this.listView = (ListView) hasViews.internalFindViewById(R.id.location_listview);
        // setupToolbar dereferences all four views, so it must run after every lookup above.
        this.setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, once rootView is set, so the lookups in onViewChanged
        // can succeed.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
