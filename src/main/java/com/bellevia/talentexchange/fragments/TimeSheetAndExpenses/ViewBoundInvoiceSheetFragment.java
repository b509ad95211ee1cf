/*
 * Extends InvoiceSheetFragment and binds its view fields through the AndroidAnnotations
 * view-change notifier. onCreate briefly installs this instance's notifier, registers itself on
 * it, runs the parent onCreate, and then restores the previous notifier. onCreateView keeps the
 * parent's view or inflates the invoice sheet layout. onViewCreated then fires the notifier, so
 * onViewChanged looks up each view by id and runs initAfterViews. onDestroyView clears the root
 * view and every bound field, so they no longer refer to the destroyed views.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewBoundInvoiceSheetFragment extends InvoiceSheetFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * Holds the listener registered during onCreate. It is fired from onViewCreated each time a
     * view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The static registerOnViewChangedListener adds to whichever notifier is current, which is why
     * onCreate swaps onViewChangedNotifier_ in first. savedInstanceState is not used.
     */
    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView sets rootView and after onDestroyView clears it, so any
        // lookup outside the view's lifetime yields null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced. Putting that one back after
        // super.onCreate keeps this swap from affecting registrations made elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is used as is; the layout is inflated here only when the
        // parent returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_invoice_sheet, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView, so the parent can still use them
        // during its own teardown. They stay null until the next onViewChanged.
        super.onDestroyView();
        this.rootView = null;
        this.roleLayout = null;
        this.roleSelectLayout = null;
        this.roleName = null;
        this.roleDescription = null;
        this.timesheetSubmitLayout = null;
        this.timesheetSubmit = null;
        this.scrollView = null;
        this.returnBannerLayout = null;
        this.bannerClose = null;
        this.returnedTitle = null;
        this.returnedDescription = null;
        this.bannerUpdate = null;
        this.promptView = null;
        this.detailList = null;
        this.historyLink = null;
        this.withdrawButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view's type in fragment_invoice_sheet or a ClassCastException
        // is thrown. An id not found in the view leaves its field null.
        this.roleLayout = (LinearLayout) hasViews.internalFindViewById(R.id.role_layout);
        this.roleSelectLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.role_select_layout);
        this.roleName = (TextView) hasViews.internalFindViewById(R.id.role_name);
        this.roleDescription = (TextView) hasViews.internalFindViewById(R.id.role_description);
        this.timesheetSubmitLayout = (LinearLayout) hasViews.internalFindViewById(R.id.timesheet_submit_layout);
        this.timesheetSubmit = (Button) hasViews.internalFindViewById(R.id.timesheet_submit);
        this.scrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.scroll_view);
        this.returnBannerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.return_banner_layout);
        this.bannerClose = (ImageButton) hasViews.internalFindViewById(R.id.banner_close);
        this.returnedTitle = (TextView) hasViews.internalFindViewById(R.id.returned_title);
        this.returnedDescription = (TextView) hasViews.internalFindViewById(R.id.returned_description);
        this.bannerUpdate = (Button) hasViews.internalFindViewById(R.id.banner_update);
        this.promptView = (TimeSheetPromptView) hasViews.internalFindViewById(R.id.prompt_view);
        this.detailList = (ListView) hasViews.internalFindViewById(R.id.detail_list);
        this.historyLink = (TextView) hasViews.internalFindViewById(R.id.history);
        this.withdrawButton = (Button) hasViews.internalFindViewById(R.id.withdraw);
        // initAfterViews runs only after all sixteen fields are assigned, so it can use any of
        // them.
        this.initAfterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means onCreateView has already set rootView, so
        // internalFindViewById can find the views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
