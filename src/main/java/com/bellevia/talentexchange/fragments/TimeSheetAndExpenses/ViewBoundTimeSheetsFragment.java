/*
 * Wires TimeSheetsFragment's view fields to the timesheet layout through the same notifier-driven
 * lifecycle used by the other binder fragments in this package. onCreate registers this fragment
 * as the listener, onCreateView stores the root view, and onViewCreated triggers onViewChanged,
 * which fills twenty-four fields from that root and then hands over to the superclass's
 * initialization. onDestroyView sets all of those fields back to null, so code in
 * TimeSheetsFragment that touches them between onDestroyView and the next onViewCreated sees null.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;
import com.bellevia.talentexchange.common.widgets.TimeSheetsWeekLabelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds every view on the timesheet screen by id, then calls initAfterViews.
 */
public final class ViewBoundTimeSheetsFragment extends TimeSheetsFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every cast in onViewChanged depends on this lookup; it returns null whenever rootView is
     * unset, which would leave all bound fields null as well.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerViewChangedListener must register while this fragment's notifier is current.
        // Restoring the previous notifier afterwards stops later registrations from landing on
        // this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_time_sheet when the superclass builds no view;
        // attachToRoot is false because the returned view is attached by the fragment manager.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_time_sheet, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // The superclass teardown runs while the fields are still assigned; clearing them
        // afterwards releases the old view hierarchy, and the list below mirrors each field set in
        // onViewChanged.
        super.onDestroyView();
        this.rootView = null;
        this.roleLayout = null;
        this.roleSelectLayout = null;
        this.roleName = null;
        this.roleDescription = null;
        this.submitLayout = null;
        this.submitButton = null;
        this.scrollView = null;
        this.returnBannerLayout = null;
        this.bannerClose = null;
        this.returnedTitle = null;
        this.returnedDescription = null;
        this.bannerUpdate = null;
        this.weekView = null;
        this.promptView = null;
        this.addEntry = null;
        this.detailList = null;
        this.totalHours = null;
        this.noteTitleLayout = null;
        this.noteEdit = null;
        this.noteText = null;
        this.emptyLayout = null;
        this.historyLink = null;
        this.withdrawButton = null;
        this.addWbsButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type of its field, so an id whose view has another class
        // throws ClassCastException, and an id missing from the layout leaves the field null.
        this.roleLayout = (LinearLayout)hasViews.internalFindViewById(R.id.role_layout);
        this.roleSelectLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.role_select_layout);
        this.roleName = (TextView)hasViews.internalFindViewById(R.id.role_name);
        this.roleDescription = (TextView)hasViews.internalFindViewById(R.id.role_description);
        this.submitLayout = (LinearLayout)hasViews.internalFindViewById(R.id.timesheet_submit_layout);
        this.submitButton = (Button)hasViews.internalFindViewById(R.id.timesheet_submit);
        this.scrollView = (ScrollView)hasViews.internalFindViewById(R.id.scroll_view);
        this.returnBannerLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.return_banner_layout);
        this.bannerClose = (ImageButton)hasViews.internalFindViewById(R.id.banner_close);
        this.returnedTitle = (TextView)hasViews.internalFindViewById(R.id.returned_title);
        this.returnedDescription = (TextView)hasViews.internalFindViewById(R.id.returned_description);
        this.bannerUpdate = (Button)hasViews.internalFindViewById(R.id.banner_update);
        this.weekView = (TimeSheetsWeekLabelView)hasViews.internalFindViewById(R.id.week_view);
        this.promptView = (TimeSheetPromptView)hasViews.internalFindViewById(R.id.prompt_view);
        this.addEntry = (TextView)hasViews.internalFindViewById(R.id.add_entry);
        this.detailList = (ListView)hasViews.internalFindViewById(R.id.detail_list);
        this.totalHours = (TextView)hasViews.internalFindViewById(R.id.total_hours);
        this.noteTitleLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.timesheet_note_title);
        this.noteEdit = (TextView)hasViews.internalFindViewById(R.id.note_edit);
        this.noteText = (EditText)hasViews.internalFindViewById(R.id.timesheet_note);
        this.emptyLayout = (LinearLayout)hasViews.internalFindViewById(R.id.empty_layout);
        this.historyLink = (TextView)hasViews.internalFindViewById(R.id.history);
        this.withdrawButton = (Button)hasViews.internalFindViewById(R.id.withdraw);
        this.addWbsButton = (Button)hasViews.internalFindViewById(R.id.add_wbs);
        // initAfterViews runs last, so every field it reads is already assigned.
        this.initAfterViews();
    }

    /**
     * Notifying after super.onViewCreated means rootView was already set by onCreateView, so the
     * lookups in onViewChanged find the inflated views. Because the notifier fires on each view
     * creation, the fields and initAfterViews are redone whenever the view is rebuilt.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
