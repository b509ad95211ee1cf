/*
 * Builds the focus-area editing screen by hand. onCreateView inflates the layout and finds the two
 * tip texts, the add button and the list, storing each view in both this class's field and the
 * matching BaseEditFragment field, so code in either class reaches the same views. onViewCreated
 * then runs the base setup, initViews and setupViews in that order, all after those lookups.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_edit_focus) public class EditFocusAreasFragment extends BaseEditFragment {

  // ================== ui ====================
  @ViewById(R.id.tips_navigate_focusarea) TextView tipsNavigateFocusArea;
  @ViewById(R.id.tips_navigate_setting) TextView tipsNavigateSetting;
  @ViewById(R.id.focus_areas_add) Button addButton;
  @ViewById(R.id.focus_areas_list) ListView focusAreasList;

  // No generated subclass exists, so the views of this class and of BaseEditFragment are bound here
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit_focus, container, false);
    // Chained assignment: the base field and this field get the same view object.
    focusAreaTipView = tipsNavigateFocusArea = (TextView) view.findViewById(R.id.tips_navigate_focusarea);
    settingTipView = tipsNavigateSetting = (TextView) view.findViewById(R.id.tips_navigate_setting);
    addFocusButton = addButton = (Button) view.findViewById(R.id.focus_areas_add);
    focusAreaList = focusAreasList = (ListView) view.findViewById(R.id.focus_areas_list);
    // A tap runs onAddFocusArea first and then addFocusArea, which has no body here.
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onAddFocusArea();
        addFocusArea();
      }
    });
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // super comes first so base setup finishes before initViews, and setupViews runs last.
    initViews();
    setupViews();
  }

  // Runs once the views above have been bound
  @AfterViews public void setupViews() {
  }

  // ================== business logic ================================

  @Click(R.id.focus_areas_add) protected void addFocusArea() {

  }
}
