package com.bellevia.talentexchange.fragments.profile;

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

  // Runs once the views above have been bound
  @AfterViews public void setupViews() {
  }

  // ================== business logic ================================

  @Click(R.id.focus_areas_add) protected void addFocusArea() {

  }
}
