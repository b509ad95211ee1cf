/*
 * Edits a history filter of a date range and activity types for the current user, stored in a
 * cache under cacheKey(). onCreateView loads the cached filter or a new one. onActivityCreated
 * binds the pickers and type list, then restoreFilter copies the cached selections into
 * selectedTypes and builds the adapter. Row taps toggle a check mark and add or remove entries in
 * selectedTypes. Clear empties the dates and types and saves at once. Apply checks the range,
 * writes everything to the filter, saves it, sets a result and pops the back stack.
 */
package com.bellevia.talentexchange.fragments.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RoleFilterAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FilterHistoryBean;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

public class HistoryFilterFragment extends ToolbarFragment {

    /**
     * Built on each call from the user id then current. getUserId2() must be non-null at that
     * point.
     */
    public static String cacheKey() {
        return BaseApplication.getInstance().getUserId2().concat(ApiConfig.BASE_URL);
    }

    private View rootView;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    private ListViewForScrollView filterList;
    private TextView titleText;
    private RoleFilterAdapter adapter;
    private ArrayList<RoleHistoryBean.TalentHistoryTypes> filterTypes;
    private FilterHistoryBean filter;
    private String keyWords;
    private Button clearButton;
    /**
     * Working list of checked types. Once a row is checked or Apply runs, the filter holds this
     * same list, so later changes here also show up in the filter.
     */
    private ArrayList<RoleHistoryBean.TalentHistoryTypes> selectedTypes = new ArrayList<RoleHistoryBean.TalentHistoryTypes>();

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The check mark's visibility is the row's selection state: visible means selected, so
            // a tap on a selected row deselects it.
            ImageView imageView = (ImageView) view.findViewById(R.id.multi_select_button);
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
                removeSelectedType(position);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // A checked copy is stored rather than the list item itself, so the type list
                // passed in the arguments is never marked.
                RoleHistoryBean.TalentHistoryTypes types = new RoleHistoryBean.TalentHistoryTypes();
                types.setTalentHistoryTypeID(filterTypes.get(position).getTalentHistoryTypeID());
                types.setValue(filterTypes.get(position).getValue());
                types.setChecked(true);
                selectedTypes.add(types);
                filter.setSelectedActivityTypes(selectedTypes);
            }
        }
    };

    private void removeSelectedType(int position) {
        // Removes every selected entry whose value equals the tapped row's value, including
        // duplicates. Matches are gathered first and removed after the loop, so the list is not
        // changed while it is being indexed.
        ArrayList<RoleHistoryBean.TalentHistoryTypes> types = new ArrayList<>();
        String deleteValue = filterTypes.get(position).getValue();
        for (int i = 0; i < selectedTypes.size(); i++) {
            if (selectedTypes.get(i).getValue().equals(deleteValue)) {
                types.add(selectedTypes.get(i));
            }
        }
        selectedTypes.removeAll(types);
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            endDatePicker.setmDataPickerTime("");
            startDatePicker.setmDataPickerTime("");
            if(filter.getSelectedActivityTypes() != null &&
                    filter.getSelectedActivityTypes().size() > 0) {
                // Gathers every selected entry so removeAll empties selectedTypes, which the
                // filter may also be holding.
                ArrayList<RoleHistoryBean.TalentHistoryTypes> removeList = new ArrayList<>();
                        for (int i = 0; i < selectedTypes.size(); i++) {
                            if (selectedTypes.size() > 0) {
                                removeList.add(selectedTypes.get(i));
                            }
                        }
                selectedTypes.removeAll(removeList);
            }
            // The adapter gets the cleared filter before its dates are reset. The emptied filter
            // is cached straight away, without waiting for Apply.
            filter.setSelectedActivityTypes(null);
            adapter.setFilter(filter);
            filter.setToDate("");
            filter.setFromDate("");
            ACacheHelper.setBeanToCache(activity, cacheKey(), filter);
        }
    };

    /**
     * Copies the cached filter's entry at position into selectedTypes as a checked entry; position
     * must lie within that list.
     */
    private void restoreSelectedType(int position, FilterHistoryBean filter) {
        RoleHistoryBean.TalentHistoryTypes types = new RoleHistoryBean.TalentHistoryTypes();
        types.setTalentHistoryTypeID(filter.getSelectedActivityTypes().get(position).getTalentHistoryTypeID());
        types.setValue(filter.getSelectedActivityTypes().get(position).getValue());
        types.setChecked(true);
        selectedTypes.add(types);
    }

    private void restoreFilter() {
        Bundle bundle = getArguments();
        // The type list arrives serialized in the arguments, so getArguments() must be non-null.
        filterTypes = (ArrayList<RoleHistoryBean.TalentHistoryTypes>) bundle.getSerializable("filterType");
        keyWords = bundle.getString("keyWords");
        // With a cache entry present, filter is the object onCreateView loaded, so its dates and
        // types are shown; otherwise a new empty filter replaces it.
        if (ACacheHelper.hasCache(activity, cacheKey())) {
            startDatePicker.setmDataPickerTime(filter.getFromDate());
            endDatePicker.setmDataPickerTime(filter.getToDate());
            if (filter.getSelectedActivityTypes() != null && filter.getSelectedActivityTypes().size() > 0) {
                for (int i = 0; i < filter.getSelectedActivityTypes().size(); i++) {
                    restoreSelectedType(i, filter);
                }
            }
        } else {
            filter = new FilterHistoryBean();
        }
        // The adapter receives both the full type list and the filter, so it can mark the rows
        // that the filter already selects.
        adapter = new RoleFilterAdapter(activity, filterTypes, filter);
        filterList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startDatePicker = rootView.findViewById(R.id.filter_start_date);
        endDatePicker = rootView.findViewById(R.id.filter_end_date);
        startDatePicker.setBackground(ContextCompat.getDrawable(activity, R.drawable.picker));
        endDatePicker.setBackground(ContextCompat.getDrawable(activity, R.drawable.picker));
        filterList = rootView.findViewById(R.id.history_filter_list);
        titleText = rootView.findViewById(R.id.history_filter_title_type);
        clearButton = rootView.findViewById(R.id.btn_clear_all);

        startDatePicker.setTvMonthHintText("mm/dd/yyyy");
        endDatePicker.setTvMonthHintText("mm/dd/yyyy");
        filterList.setOnItemClickListener(itemClickListener);
        clearButton.setOnClickListener(clearClickListener);

        // Runs last because it needs the pickers and list bound above.
        restoreFilter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("HistoryFilterFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setToolbarTitle("Filter");
        setActionText("Apply");
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_history_filter, null);
        }
        // Loaded here, earlier in the lifecycle than onActivityCreated, so restoreFilter can read
        // it. A null from the cache falls back to a new filter.
        filter = (FilterHistoryBean) ACacheHelper.getObjectFromCache(activity, cacheKey(), true);
        if (filter == null) {
            filter = new FilterHistoryBean();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("HistoryFilterFragment", "onDestory");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRightTvClick() {
        super.onRightTvClick();

        // The order is checked only when both dates are set; a start after the end shows a warning
        // and keeps the screen open. Either date may be empty and is then saved as empty.
        if (StringUtils.isNotEmpty(endDatePicker.getmDataPickerTime()) && StringUtils.isNotEmpty(startDatePicker.getmDataPickerTime()) && !FormatUtils.isNotAfter(startDatePicker.getmDataPickerRealTime(), endDatePicker.getmDataPickerRealTime())) {
            Toast.makeText(activity, R.string.DateFrom_later_DateTo, Toast.LENGTH_LONG).show();
            return;
        }

        filter.setFromDate(startDatePicker.getmDataPickerTime());
        filter.setToDate(endDatePicker.getmDataPickerTime());
        filter.setKeywords(keyWords);
        // The filter now shares selectedTypes itself, not a copy.
        filter.setSelectedActivityTypes(selectedTypes);

        ACacheHelper.setBeanToCache(activity, cacheKey(), filter);
        Bundle bundle = new Bundle();
        // The result carries only "filter" set to 1; the filter itself is passed through the cache
        // entry saved just above.
        bundle.putInt("filter", 1);
        setResult(bundle);
        getFragmentManager().popBackStack();

    }

}
