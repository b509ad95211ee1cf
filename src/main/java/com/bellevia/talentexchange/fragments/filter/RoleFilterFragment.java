/*
 * Lets the user edit a FilterBean of role search criteria, one row per criterion, and returns the
 * edited bean when applied. The first arguments carry no NEXT_TYPE and supply the bean, which is
 * cloned; setupHeader binds each row from it. Switch rows write to the bean as they change. Arrow
 * rows open a picker loaded with the matching bean list and keyed by the row label; its result
 * returns through onFragmentResult, where readArguments routes it by NEXT_TYPE into the bean and
 * the rows are rebound. sortFlag and sortRelevanceFlag feed updateSortOrder, which marks the shown
 * sort option.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.mc0mm0n.widget.SwitchButton;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.FilterBean;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.models.RoleFilterInfo;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.profile.SearchLocationFilterFragment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.fragment_role_filter)
public class RoleFilterFragment extends ToolbarFragment {

    @ViewById(R.id.sort_by)
    RelativeLayout sortByLayout;
    @ViewById(R.id.bookmarked)
    RelativeLayout bookmarkedLayout;
    @ViewById(R.id.interested)
    RelativeLayout interestedLayout;
    @ViewById(R.id.shared_with)
    RelativeLayout sharedWithLayout;
    @ViewById(R.id.show_fixed_price)
    RelativeLayout fixedPriceLayout;
    @ViewById(R.id.show_time_based)
    RelativeLayout timeBasedLayout;
    @ViewById(R.id.focus_areas)
    RelativeLayout focusAreasLayout;
    @ViewById(R.id.radius)
    RelativeLayout radiusLayout;
    @ViewById(R.id.zipcode)
    RelativeLayout zipcodeLayout;
    @ViewById(R.id.areas)
    RelativeLayout areasLayout;
    @ViewById(R.id.skills)
    RelativeLayout skillsLayout;
    @ViewById(R.id.rate_ranges)
    RelativeLayout rateRangesLayout;
    @ViewById(R.id.travel_amount)
    RelativeLayout travelAmountLayout;
    @ViewById(R.id.role_filter_clear)
    Button clearButton;

    private final String logTag = "RoleFilterFragment";
    private FilterBean filterBean;
    /**
     * True once a sort was picked in the sort picker or the arguments carried SELECT_SORT_FLAG. A
     * Sort By result can raise it but never lower it.
     */
    private boolean sortFlag;
    /**
     * Set by updateSortOrder when the stored sort is Fit Score but the first option is shown
     * because no filter is active. It is returned with the bean on apply.
     */
    private boolean sortRelevanceFlag;
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Both listeners are built here, before any view exists. setupHeader attaches them to the rows
     * on each bind.
     */
    public RoleFilterFragment() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarFragment fragment;
                // The tag is the row label stored by bindClickableRow, so each string below must
                // match a label passed in setupHeader.
                String tag = (String) v.getTag();
                if (!canClick()) {
                    return;
                }
                doNothing();
                // Switch states are copied into the bean before leaving, so they survive and count
                // in isAnyFilterActive.
                readSwitchStates();
                if ("Sort By".equals(tag)) {
                    RoleFilterMultiSelectFragment newFragment = new RoleFilterMultiSelectFragment();
                    fragment = newFragment;
                    // Recomputes the sort marks with the switch states just read, so the picker
                    // opens on the sort that fits the current filters.
                    updateSortOrder();
                    List<FindRoleDataDetails> data = filterBean.getSortByList();
                    // The sort picker always keeps one option selected, and its result carries
                    // SELECT_SORT_FLAG when the user changed the choice.
                    newFragment.configure(tag, MultiSelectFragment.SelectionType.SINGLE_SELECT_AT_LEAST, data);
                    // With no filter active, hideRelevance makes the picker hide relevance in
                    // its adapter.
                    if (!isAnyFilterActive()) {
                        newFragment.hideRelevance();
                    }
                } else if ("Travel Amount".equals(tag)) {
                    RoleFilterMultiSelectFragment newFragment = new RoleFilterMultiSelectFragment();
                    fragment = newFragment;
                    List<FindRoleDataDetails> data = filterBean.getSelectedTravelTypes();
                    newFragment.configure(tag, MultiSelectFragment.SelectionType.MULTI_SELECT, data);
                } else if ("Radius".equals(tag)) {
                    RoleFilterMultiSelectFragment newFragment = new RoleFilterMultiSelectFragment();
                    fragment = newFragment;
                    List<FindRoleDataDetails> data = filterBean.getRadius();
                    // Radius allows at most one value, and tapping the chosen value again clears
                    // it.
                    newFragment.configure(tag, MultiSelectFragment.SelectionType.SINGLE_SELECT, data);
                } else if ("Focus Areas".equals(tag)) {
                    RoleFilterMultiSelectFragment newFragment = new RoleFilterMultiSelectFragment();
                    fragment = newFragment;
                    List<FindRoleDataDetails> data = filterBean.getSelectedFocusAreas();
                    newFragment.configure(tag, MultiSelectFragment.SelectionType.MULTI_SELECT, data);
                } else if ("Rate Ranges".equals(tag)) {
                    RoleFilterMultiSelectFragment newFragment = new RoleFilterMultiSelectFragment();
                    fragment = newFragment;
                    List<FindRoleDataDetails> data = filterBean.getSelectedRateRanges();
                    newFragment.configure(tag, MultiSelectFragment.SelectionType.MULTI_SELECT, data);
                    // Only the rate ranges picker shows its header row.
                    newFragment.showHeader();
                } else if ("Skills".equals(tag)) {
                    AdditionalFilterFragmentImpl newFragment = new AdditionalFilterFragmentImpl();
                    fragment = newFragment;
                    // readArguments reads a skills result under NEXT_TYPE Skills.
                    newFragment.setSearchMode(true, filterBean.getSelectedSkills());
                } else if ("Areas".equals(tag)) {
                    RoleFilterMultiSelectFragment newFragment = new RoleFilterMultiSelectFragment();
                    fragment = newFragment;
                    List<FindRoleDataDetails> data = filterBean.getSelectedsearchAreas();
                    newFragment.configure(tag, MultiSelectFragment.SelectionType.MULTI_SELECT, data);
                } else if ("Location".equals(tag)) {
                    // The location screen gets no bean data. readArguments takes its answer under
                    // NEXT_TYPE EXTRA_FROM_LOCATION, not under the row label.
                    fragment = new SearchLocationFilterFragment();
                } else {
                    // An unknown tag opens nothing, though the switch states were already copied
                    // into the bean.
                    return;
                }
                pageTransitionHide(fragment);
            }
        };
        // Only three switches are mapped here. Show Fixed Price and Show Time-based reach the bean
        // only through readSwitchStates, when a row is opened or the filter is applied.
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String tag = (String) buttonView.getTag();
                doNothing();
                if ("Roles I've Bookmarked".equals(tag)) {
                    filterBean.setSelectedStarredRoles(isChecked);
                } else if ("Roles I've Shown Interest in".equals(tag)) {
                    filterBean.setTalentsShownInterest(isChecked);
                } else if ("Roles Shared with Me".equals(tag)) {
                    filterBean.setSelectedRoleReferredToMe(isChecked);
                }
            }
        };
    }

    private void doNothing() {
    }


    @Click(R.id.role_filter_clear)
    void onClearClick() {
        resetFilters();
        setupHeader();
    }

    @AfterViews
    public void initViews() {
        AnalyticsTracker.getInstance(activity).sendScreenView("filterRole");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Filter Role");
        // setupHeader needs filterBean, which readArguments creates from the arguments, so this
        // order must hold.
        setupToolbar();
        readArguments(getArguments());
        setupHeader();
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        LogUtils.logError(logTag, "onFragmentResult");

        // The toolbar is set again because the picker retitled it with its own type name. A null
        // bundle changes nothing else.
        setupToolbar();
        if (bundle != null) {
            readArguments(bundle);
            setupHeader();
        }
    }

    private void readArguments(Bundle bundle) {
        String nextType = bundle.getString("NEXT_TYPE");
        // No NEXT_TYPE marks the initial arguments. The flags are taken as given and the bean is
        // cloned, so edits stay off the passed object; a missing bean or a failed clone starts
        // from an empty FilterBean.
        if (TextUtils.isEmpty(nextType)) {
            sortFlag = bundle.getBoolean("SELECT_SORT_FLAG");
            sortRelevanceFlag = bundle.getBoolean("SELECT_SORT_RELEVANCE_FLAG");
            FilterBean newFilterBean = (FilterBean) bundle.getParcelable("EXTRA_FILTER_DATA");
            if (newFilterBean == null) {
                filterBean = new FilterBean();
            } else {
                try {
                    filterBean = newFilterBean.clone();
                } catch (CloneNotSupportedException e) {
                    LogUtils.logException(logTag, e);
                    filterBean = new FilterBean();
                }
            }
        } else if (nextType.equals("Sort By")) {
            // Once sortFlag is true, a later Sort By result whose flag is false leaves it true.
            if (!sortFlag) {
                sortFlag = bundle.getBoolean("SELECT_SORT_FLAG");
            }
            // The picker returns every option with its flag, and applySortOrder stores the id of
            // the selected one as the bean's sort.
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setSortByList(list);
            applySortOrder(list);
        } else if (nextType.equals("Travel Amount")) {
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setSelectedTravelTypes(list);
        } else if (nextType.equals("Radius")) {
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setRadius(list);
        } else if (nextType.equals("Focus Areas")) {
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setSelectedFocusAreas(list);
        } else if (nextType.equals("Rate Ranges")) {
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setSelectedRateRanges(list);
        } else if (nextType.equals("Skills")) {
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setSelectedSkills(list);
        } else if (nextType.equals("EXTRA_FROM_LOCATION")) {
            String city = bundle.getString("BUNDLE_CITY");
            // An empty city keeps the location already in the bean.
            if (!TextUtils.isEmpty(city)) {
                filterBean.setSearchLocation(city);
            }
        } else if (nextType.equals("Areas")) {
            List<FindRoleDataDetails> list = readSelectedItems(bundle);
            filterBean.setSelectedsearchAreas(list);
        }

        // Runs after every branch, so the sort marks follow whatever field just changed.
        updateSortOrder();
    }

    private void bindValue(ViewGroup container, String str) {
        TextView descriptionTv = (TextView) container.findViewById(R.id.role_filter_description);
        TextView contentTv = (TextView) container.findViewById(R.id.role_filter_content);
        // Null or empty shows None. Otherwise each comma gets a trailing space, so A,B is shown as
        // A, B, and a value that itself contains a comma is spaced the same way.
        if (TextUtils.isEmpty(str)) {
            contentTv.setText("None");
        } else {
            contentTv.setVisibility(View.VISIBLE);
            str = str.replaceAll(",", ", ");
            contentTv.setText(str);
        }
    }

    private void bindClickableRow(ViewGroup container, String text, String value) {
        TextView descriptionTv = (TextView) container.findViewById(R.id.role_filter_description);
        descriptionTv.setText(text);
        bindValue(container, value);
        // The label doubles as the click tag that clickListener switches on.
        container.setTag(text);
        container.setOnClickListener(clickListener);
    }

    private void bindSwitchRow(ViewGroup container, String text, boolean isChecked) {
        TextView tv = (TextView) container.findViewById(R.id.role_filter_description);
        tv.setText(text);
        SwitchButton sb = (SwitchButton) container.findViewById(R.id.role_filter_switch);
        // The checked state comes from the bean. On the first bind no listener is attached yet
        // when it is set.
        sb.setChecked(isChecked);
        sb.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void applySortOrder(List<FindRoleDataDetails> list) {
        // Each selected item overwrites the sort, so with several selected the last one wins. With
        // none selected, the stored sort stays as it was.
        for (FindRoleDataDetails item : list) {
            if (item.getIsSelected()) {
                filterBean.setSort(item.getId());
            }
        }
    }

    private boolean isSwitchOn(ViewGroup container) {
        SwitchButton sb = (SwitchButton) container.findViewById(R.id.role_filter_switch);
        return sb.isChecked();
    }

    private String joinSelectedValues(List<FindRoleDataDetails> list) {
        // Returns null for a null list and an empty string when nothing is selected. With A
        // selected, B not and C selected, the buffer holds ,A,C and cutting the leading comma
        // gives A,C.
        String out = null;
        if (list != null) {
            StringBuffer buffer = new StringBuffer();
            for (FindRoleDataDetails item : list) {
                if (item.getIsSelected()) {
                    buffer.append(",").append(item.getValue());
                }
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(0);
            }
            out = buffer.toString();
        }
        return out;
    }

    private List<FindRoleDataDetails> readSelectedItems(Bundle bundle) {
        // Holds every item from PARCEL_RESULT, selected or not, and is empty when the bundle has
        // no array.
        List<FindRoleDataDetails> list = new LinkedList<FindRoleDataDetails>();
        FindRoleDataDetails[] objects = (FindRoleDataDetails[]) bundle.getParcelableArray("PARCEL_RESULT");
        if (objects != null) {
            Collections.addAll(list, objects);
        }
        return list;
    }

    /**
     * Like joinSelectedValues but ignores the selected flag, so every item in the list counts.
     */
    private String joinAllValues(List<FindRoleDataDetails> list) {
        String out = null;
        if (list != null) {
            StringBuffer buffer = new StringBuffer();
            for (FindRoleDataDetails item : list) {
                buffer.append(",").append(item.getValue());
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(0);
            }
            out = buffer.toString();
        }
        return out;
    }

    private void clearSelections(List<FindRoleDataDetails> list) {
        // Items stay in the list and only their flags are cleared. A null list is skipped.
        if (list != null) {
            for (FindRoleDataDetails item : list) {
                item.setIsSelected(false);
            }
        }
    }

    private void setupHeader() {
        bindClickableRow(sortByLayout, "Sort By", joinSelectedValues(filterBean.getSortByList()));
        bindSwitchRow(bookmarkedLayout, "Roles I've Bookmarked", filterBean.isSelectedStarredRoles());
        bindSwitchRow(interestedLayout, "Roles I've Shown Interest in", filterBean.isTalentsShownInterest());
        bindSwitchRow(sharedWithLayout, "Roles Shared with Me", filterBean.isSelectedRoleReferredToMe());
        bindSwitchRow(fixedPriceLayout, "Show Fixed Price", filterBean.isSelectedFixedPrice());
        bindSwitchRow(timeBasedLayout, "Show Time-based", filterBean.isSelectedTimeBased());
        bindClickableRow(focusAreasLayout, "Focus Areas", joinSelectedValues(filterBean.getSelectedFocusAreas()));
        bindClickableRow(radiusLayout, "Radius", joinSelectedValues(filterBean.getRadius()));
        // The radius row is shown only once a search location is set.
        if (TextUtils.isEmpty(filterBean.getSearchLocation())) {
            radiusLayout.setVisibility(View.GONE);
        } else {
            radiusLayout.setVisibility(View.VISIBLE);
        }
        bindClickableRow(zipcodeLayout, "Location", filterBean.getSearchLocation());
        // Bound and made visible only when the bean has at least one area. Otherwise it is
        // hidden.
        if (hasSearchAreas()) {
            bindClickableRow(areasLayout, "Areas", joinSelectedValues(filterBean.getSelectedsearchAreas()));
            areasLayout.setVisibility(View.VISIBLE);
        } else {
            areasLayout.setVisibility(View.GONE);
        }
        // Skills are joined without the flag check, so any skill in the list shows as set.
        bindClickableRow(skillsLayout, "Skills", joinAllValues(filterBean.getSelectedSkills()));
        bindClickableRow(rateRangesLayout, "Rate Ranges", joinSelectedValues(filterBean.getSelectedRateRanges()));
        bindClickableRow(travelAmountLayout, "Travel Amount", joinSelectedValues(filterBean.getSelectedTravelTypes()));
    }

    private boolean isAnyFilterActive() {
        // The keyword counts even though it has no row here. List criteria count only when at
        // least one item is selected, except skills, where any item counts; search areas and
        // industries are not checked.
        return !TextUtils.isEmpty(filterBean.getKeyword()) ||
                filterBean.isSelectedStarredRoles()
                || filterBean.isSelectedRoleReferredToMe()
                || filterBean.isTalentsShownInterest()
                || !TextUtils.isEmpty(joinSelectedValues(filterBean.getSelectedFocusAreas()))
                || !TextUtils.isEmpty(joinSelectedValues(filterBean.getRadius()))
                || !TextUtils.isEmpty(filterBean.getSearchLocation())
                || !TextUtils.isEmpty(joinAllValues(filterBean.getSelectedSkills()))
                || !TextUtils.isEmpty(joinSelectedValues(filterBean.getSelectedRateRanges()))
                || !TextUtils.isEmpty(joinSelectedValues(filterBean.getSelectedTravelTypes()))
                || filterBean.isSelectedFixedPrice()
                || filterBean.isSelectedTimeBased();
    }

    private boolean hasSearchAreas() {
        // Counts items, not selections, so a list of only unselected areas still returns true.
        boolean hasAreas = true;
        List<FindRoleDataDetails> areas = filterBean.getSelectedsearchAreas();
        if (areas == null || areas.size() <= 0) {
            hasAreas = false;
        }
        return hasAreas;
    }

    private FindRoleDataDetails findFitScoreItem() {
        FindRoleDataDetails fitScoreObj = null;
        List<FindRoleDataDetails> sortByItems = filterBean.getSortByList();

        // Expects a non-null sort list, and updateSortOrder calls this only after checking it.
        for (FindRoleDataDetails item : sortByItems) {
            if ("Fit Score".equals(item.getValue())) {
                fitScoreObj = item;
                break;
            }
        }

        // Without a Fit Score option, a new detached object is returned. Marking it selected
        // changes no list item, and its id is whatever FindRoleDataDetails starts with.
        if (fitScoreObj == null) {
            fitScoreObj = new FindRoleDataDetails();
        }

        return fitScoreObj;
    }

    // Marks which sort option is selected, based on the stored sort id and whether any filter is active.
    private void updateSortOrder() {
        List<FindRoleDataDetails> sortByItems = filterBean.getSortByList();
        int sortId = filterBean.getSort();
        if ((sortByItems != null) && (sortByItems.size() > 0)) {
            FindRoleDataDetails fitScoreObj = findFitScoreItem();
            if (sortFlag) {
                // The stored sort is Fit Score but no filter is active, so the first option is
                // shown instead and sortRelevanceFlag records that swap.
                if (!isAnyFilterActive() && (fitScoreObj.getId() == sortId)) {
                    sortByItems.get(0).setIsSelected(true);
                    for (int i = 1; i < sortByItems.size(); i++) {
                        sortByItems.get(i).setIsSelected(false);
                    }
                    sortRelevanceFlag = true;
                } else {
                    // After this branch sortRelevanceFlag is always false, since it is cleared
                    // when set and left false otherwise. If no option has the stored id, none ends
                    // selected.
                    if ((fitScoreObj.getId() == sortId) || sortRelevanceFlag) {
                        sortRelevanceFlag = false;
                    }
                    for (FindRoleDataDetails item : sortByItems) {
                        if (item.getId() == sortId) {
                            item.setIsSelected(true);
                        } else {
                            item.setIsSelected(false);
                        }
                    }
                }
            } else {
                // With no sort chosen by the user, the default is Fit Score when a filter is
                // active and the first option when none is.
                for (FindRoleDataDetails item : sortByItems) {
                    item.setIsSelected(false);
                }
                if (isAnyFilterActive()) {
                    fitScoreObj.setIsSelected(true);
                } else {
                    sortByItems.get(0).setIsSelected(true);
                }
            }
        }

        String selected = joinSelectedValues(filterBean.getSortByList());
        RoleFilterInfo info = new RoleFilterInfo("Sort By", selected, RoleFilterInfo.TYPE.ARROW);
    }

    private void removeUnselectedAreas() {
        List<FindRoleDataDetails> areas = filterBean.getSelectedsearchAreas();
        // Walks backwards so removing index i does not shift the items still to visit. With a
        // selected and b and c not, c then b are removed and a stays.
        for (int i = areas.size() - 1; i >= 0; i--) {
            FindRoleDataDetails area = areas.get(i);
            if (!area.getIsSelected()) {
                areas.remove(i);
            }
        }
    }

    private void readSwitchStates() {
        // Reads the switch widgets, so the views must exist. The bean is overwritten with the
        // on-screen state of all five switches.
        boolean switchIsOn = isSwitchOn(bookmarkedLayout);
        filterBean.setSelectedStarredRoles(switchIsOn);

        switchIsOn = isSwitchOn(sharedWithLayout);
        filterBean.setSelectedRoleReferredToMe(switchIsOn);

        switchIsOn = isSwitchOn(interestedLayout);
        filterBean.setTalentsShownInterest(switchIsOn);

        switchIsOn = isSwitchOn(fixedPriceLayout);
        filterBean.setSelectedFixedPrice(switchIsOn);

        switchIsOn = isSwitchOn(timeBasedLayout);
        filterBean.setSelectedTimeBased(switchIsOn);
    }

    @Override
    public void onRightTvClick() {
        doNothing();
        // Switches are read first so the returned bean matches the screen. Unselected areas are
        // then dropped, so only chosen areas go back.
        readSwitchStates();
        if (hasSearchAreas()) {
            removeUnselectedAreas();
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("filterData", filterBean);
        resultBundle.putString("source", "rolequery");
        resultBundle.putBoolean("SELECT_SORT_FLAG", sortFlag);
        resultBundle.putBoolean("SELECT_SORT_RELEVANCE_FLAG", sortRelevanceFlag);
        setResult(resultBundle);
        getFragmentManager().popBackStack();
    }

    private void setupToolbar() {
        setToolbarTitle("Filter");
        setActionText(activity.getText(R.string.role_filter_apply));
    }

    private void resetFilters() {
        // The sort id is set before updateSortOrder runs at the end, which then marks options by
        // this id and by the cleared filters.
        filterBean.setSort(12);
        filterBean.setSelectedStarredRoles(false);
        filterBean.setSelectedRoleReferredToMe(false);
        filterBean.setTalentsShownInterest(false);
        filterBean.setSelectedFixedPrice(false);
        filterBean.setSelectedTimeBased(false);
        // Picker lists keep their options and lose only their flags, while industries, skills and
        // search areas are emptied outright.
        clearSelections(filterBean.getSelectedTravelTypes());
        filterBean.setSearchLocation("");
        clearSelections(filterBean.getRadius());
        clearSelections(filterBean.getSelectedRateRanges());
        filterBean.getIndustries().clear();
        filterBean.getSelectedSkills().clear();
        clearSelections(filterBean.getSelectedFocusAreas());
        filterBean.getSelectedsearchAreas().clear();
        updateSortOrder();
    }

}
