/*
 * Shows a tappable list of choices given by the caller, keeps each choice's selected flag up to
 * date as the user taps, and hands the whole list back when its view goes away. A caller calls
 * configure, and optionally showHeader or hideRelevance, before the view is built, because
 * setupList reads those values only once. The list objects carry the selection themselves.
 * onDestroyView packs them, the type name and a sort flag into the result bundle, so a result is
 * sent however the screen is left.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.FindRoleAdapter;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.fragment_role_filter_multi_select)
public class MultiSelectFragment extends ToolbarFragment {

    /**
     * The caller's list, set by configure. Taps change the selected flags on these same objects,
     * and buildResult returns all of them.
     */
    List<FindRoleDataDetails> items;

    FindRoleAdapter adapter;

    @ViewById(R.id.multi_select_list)
    ListView multiSelectList;
    @ViewById(R.id.head_view_layout)
    LinearLayout headerLayout;

    /**
     * Set by showHeader and hideRelevance. setupList reads these flags once, so they must be set
     * before the view is built.
     */
    boolean headerVisible;
    boolean relevanceHidden = false;
    String nextType;
    /**
     * Raised only in the SINGLE_SELECT_AT_LEAST branch of the click handler, when the tapped item
     * was not selected yet. It starts false and nothing here clears it.
     */
    boolean sortFlag;
    private SelectionType selectionType;

    /**
     * Clears the flag on every entry that is not equal to item. With items A, B, C and a tap on B,
     * A and C end unselected, while B keeps the flag the caller just set.
     */
    private boolean deselectOthers(FindRoleDataDetails item) {
        for (FindRoleDataDetails entry : items) {
            if (!entry.equals(item)) {
                entry.setIsSelected(false);
            }
        }
        return false;
    }

    private Bundle buildResult() {
        Bundle result = new Bundle();
        result.putString("NEXT_TYPE", nextType);
        result.putBoolean("SELECT_SORT_FLAG", sortFlag);
        // With no items the bundle has no PARCEL_RESULT entry, and
        // RoleFilterFragment.readSelectedItems then yields an empty list.
        if (items != null) {
            FindRoleDataDetails[] itemArray = new FindRoleDataDetails[items.size()];
            itemArray = items.toArray(itemArray);
            result.putParcelableArray("PARCEL_RESULT", itemArray);
        }

        return result;
    }

    private void applyNextType() {
        setToolbarTitle(nextType);
    }

    public void configure(String nextType, SelectionType stype, List<FindRoleDataDetails> items) {
        this.nextType = nextType;
        this.items = items;
        this.selectionType = stype;

    }

    @AfterViews
    void setupList() {
        applyNextType();
        adapter = new FindRoleAdapter(activity, items);
        if (relevanceHidden) {
            adapter.hideRelevance();
        }
        if (headerVisible) {
            headerLayout.setVisibility(View.VISIBLE);
        }
        multiSelectList.setAdapter(adapter);
        multiSelectList.setOnItemClickListener(itemClickListener);
        multiSelectList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter rather than from items, so the position is read in
            // the adapter's own order.
            FindRoleDataDetails item = adapter.getFilteredRole(position);
            boolean isSelected = item.getIsSelected();
            // MULTI_SELECT flips only the tapped item. SINGLE_SELECT flips it and clears the rest,
            // so tapping the selected item again leaves nothing selected.
            if (selectionType == SelectionType.MULTI_SELECT) {
                item.setIsSelected(!isSelected);
            } else if (selectionType == SelectionType.SINGLE_SELECT) {
                item.setIsSelected(!isSelected);
                deselectOthers(item);
            } else {
                // SINGLE_SELECT_AT_LEAST always leaves the tapped item selected and clears the
                // rest, so one choice stays picked. sortFlag goes up only when the tap changed the
                // choice.
                if (!item.getIsSelected()) {
                    sortFlag = true;
                }
                item.setIsSelected(true);
                deselectOthers(item);
            }
            adapter.notifyDataSetChanged();
        }
    };

    public void showHeader() {
        headerVisible = true;
    }

    public void hideRelevance() {
        relevanceHidden = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The result is built as the view is torn down and carries the current flags, whether or
        // not the user changed anything.
        setResult(buildResult());
    }

    public static enum SelectionType {
        MULTI_SELECT, SINGLE_SELECT, SINGLE_SELECT_AT_LEAST
    }


}
