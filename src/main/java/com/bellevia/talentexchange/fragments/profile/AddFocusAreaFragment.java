/*
 * Shows a list of focus areas passed in through the fragment arguments and returns the one the
 * user taps. The list is read and bound to a FocusAreaAdapter once the views exist. A tap stores
 * the item's value, logs it and pops the back stack. The view teardown that follows packages the
 * value as the fragment result, with a placeholder string when nothing was tapped.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.FocusAreaAdapter;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The page to pick a focus area from a list
 */
@EFragment(R.layout.fragment_profile_add_focus_area)
public class AddFocusAreaFragment extends ToolbarFragment {

    @ViewById(R.id.tips_add)
    LinearLayout tipsLayout;
    @ViewById(R.id.list)
    ListView listView;

    FocusAreas focusAreas;

    private String selectedValue;

    /**
     * The position indexes the same list that setupToolbar gives the adapter, so the two must stay
     * in sync.
     */
    FocusAreaAdapter.OnItemClickListener focusAreaListener = new FocusAreaAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectedValue = focusAreas.getFocusArea().get(position).getValue();

            // analytics tracking
            AnalyticsTracker.getInstance().logFocusAreaSelect(selectedValue);

            popBackStack();
        }
    };

    /**
     * The tips will show if the returned list contains an item with code 1
     */
    private boolean hasSelectedFocusArea() {
        // An empty list yields false, which hides the tips.
        for (FocusItemBean focusItem : focusAreas.getFocusArea()) {
            if ("1".equals(focusItem.getCode()))
                return true;
        }

        return false;
    }

    @AfterViews
    void setupToolbar() {
        // initialize the toolbar with title
        setToolbarTitleRes(R.string.profile_add_focus_area);

        // A missing or null list leaves the list view without an adapter and the tips layout at
        // its layout default.
        focusAreas = (FocusAreas) getArguments().getSerializable("EXTRA_LIST");

        if(focusAreas != null) {
            tipsLayout.setVisibility(hasSelectedFocusArea() ? View.VISIBLE:View.GONE);
            FocusAreaAdapter adapter = new FocusAreaAdapter(activity, focusAreas.getFocusArea(), focusAreaListener);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // return the selected focus area
        if(TextUtils.isEmpty(selectedValue))
            selectedValue = "invalidValue";

        // An empty selection has just been replaced, so the result always holds a non-empty
        // string. A back press without a tap returns the placeholder.
        Bundle args = new Bundle();
        args.putString("EXTRA_RESULT_VALUE", selectedValue);
        setResult(args);
    }
}
