/*
 * Wires the views of the time-sheet entry editor layout into the view fields that
 * EditTimeSheetEntryFragment declares, using AndroidAnnotations' notifier mechanism. onCreate
 * registers this fragment with its own notifier. onCreateView keeps the root view, and
 * onViewCreated fires the notifier so that onViewChanged looks up each view through
 * internalFindViewById and then calls setupToolbar. onDestroyView drops the root view and every
 * bound view again, so each new view hierarchy gets bound afresh.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.widgets.GridViewForScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTimeSheetEntryFragment2 extends EditTimeSheetEntryFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * One notifier per instance, so that view-change events from this fragment reach only the
   * listeners registered during its own onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView;

  private void registerListener(Bundle savedInstanceState)
  {
    // Adds this fragment to whichever notifier is current, which onCreate arranges to be
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null before onCreateView has run or after onDestroyView, so lookups made then yield
    // null fields instead of throwing.
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this fragment's notifier around the registration and super.onCreate, then restores
    // the previous one so that listeners registered elsewhere do not land on this fragment's
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Keeps the parent's view when it supplies one; only when that is null is the editor layout
    // inflated here, detached from the container.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null)
      this.rootView = inflater.inflate(R.layout.fragment_edit_time_sheet_entry, container, false);
    return this.rootView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing the root view makes internalFindViewById return null, and nulling the bound fields
    // stops them pointing into the destroyed hierarchy.
    this.rootView = null;
    this.wbsCodeLayout = null;
    this.wbsCode = null;
    this.description = null;
    this.clientName = null;
    this.locationLayout = null;
    this.location = null;
    this.hoursWeek = null;
    this.totalHours = null;
    this.deleteTimesheet = null;
    this.advanceTimeDisclaimer = null;
    this.tvTimeSelectTips = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.wbsCodeLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.wbs_code_layout));
    this.wbsCode = ((TextView)hasViews.internalFindViewById(R.id.wbs_code));
    this.description = ((TextView)hasViews.internalFindViewById(R.id.description));
    this.clientName = ((TextView)hasViews.internalFindViewById(R.id.client_name));
    this.locationLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.location_layout));
    this.location = ((TextView)hasViews.internalFindViewById(R.id.location));
    this.hoursWeek = ((GridViewForScrollView)hasViews.internalFindViewById(R.id.hours_week));
    this.totalHours = ((TextView)hasViews.internalFindViewById(R.id.total_hours));
    this.deleteTimesheet = ((Button)hasViews.internalFindViewById(R.id.delete_timesheet));
    this.advanceTimeDisclaimer = ((TextView)hasViews.internalFindViewById(R.id.advance_time_disclaimer));
    this.tvTimeSelectTips = ((TextView)hasViews.internalFindViewById(R.id.tv_time_select_tips));
    // The toolbar is set up only after every field above is assigned, so setupToolbar can rely on
    // the bound views.
    setupToolbar();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The parent handles onViewCreated first; firing the notifier afterwards triggers
    // onViewChanged with this fragment as the view source.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
