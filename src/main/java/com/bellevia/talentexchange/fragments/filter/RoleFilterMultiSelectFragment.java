/*
 * Binds the views of the role filter multi-select screen for MultiSelectFragment. During onCreate
 * this fragment registers itself on its own notifier. onCreateView keeps the content view,
 * inflating fragment_role_filter_multi_select when the parent returns none. onViewCreated then
 * sends the notification, so onViewChanged looks up multiSelectList and headerLayout and calls
 * setupList. onDestroyView clears these references so they are looked up again the next time the
 * view is created.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoleFilterMultiSelectFragment extends MultiSelectFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null before onCreateView and after onDestroyView.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return ((T) view.findViewById(id));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only for init_ and restored afterwards, so registration goes to
    // this fragment's notifier alone.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_role_filter_multi_select, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    multiSelectList = null;
    headerLayout = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    multiSelectList = (ListView) hasViews.internalFindViewById(R.id.multi_select_list);
    headerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.head_view_layout);
    // setupList runs only after both views have been assigned.
    setupList();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
}
