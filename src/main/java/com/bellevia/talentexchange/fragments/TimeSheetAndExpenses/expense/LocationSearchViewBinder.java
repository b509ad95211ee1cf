/*
 * Binds the location search layout's four views into LocationSearchFragment's fields and then
 * calls its setupToolbar, which builds the adapter and attaches the listeners. Registration with
 * this fragment's own notifier happens in onCreate, the root view is kept in onCreateView, and
 * onViewCreated fires the notifier so onViewChanged runs. onDestroyView clears the root and the
 * four fields.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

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

public final class LocationSearchViewBinder extends LocationSearchFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view is held, which is the case outside the span from
        // onCreateView to onDestroyView.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerViewChangedListener registers this fragment while its own notifier is current.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_search_location only if the superclass supplies no view; attachToRoot
        // is false because the fragment manager attaches the returned view.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_search_location, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.inputView = null;
        this.letterView = null;
        this.slideBar = null;
        this.listView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.inputView = (ClearEditText)hasViews.internalFindViewById(R.id.location_input_text);
        this.letterView = (TextView)hasViews.internalFindViewById(R.id.location_letter);
        this.slideBar = (SlideBar)hasViews.internalFindViewById(R.id.location_slide_bar);
        this.listView = (ListView)hasViews.internalFindViewById(R.id.location_listview);
        // setupToolbar reads slideBar, letterView, listView and inputView, so it must run after
        // all four assignments; it runs again, rebuilding the adapter, each time the view is
        // recreated.
        this.setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
