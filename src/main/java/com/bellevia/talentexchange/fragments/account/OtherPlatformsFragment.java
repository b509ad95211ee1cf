/*
 * Presents platform options as a single-choice list and reports the pick back to the caller.
 * onCreateView inflates the layout, sets the toolbar and hands the list given to setReasons to a
 * DeleteReasonAdapter, so the selection flags written on list items are what the adapter shows.
 * Each tap updates selectedPlatformValue and selectedPlatformId. onDestroyView sends both in a
 * result bundle under "otherPlatformValue" and "otherPlatformId".
 */
package com.bellevia.talentexchange.fragments.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.DeleteReasonAdapter;
import com.bellevia.talentexchange.common.models.DeleteReasonsBean;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OtherPlatformsFragment extends ToolbarFragment {
    private View rootView;
    private ListView listView;
    public String selectedPlatformValue;
    public int selectedPlatformId;
    @SuppressLint("ValidFragment")
    public OtherPlatformsFragment(AppCompatActivity activity) {
    }
    public ArrayList<DeleteReasonsBean.OtherDeleteReasons> reasons;
    /**
     * Unselects every item whose value differs from that of the item at selectedPosition. Matching
     * is by getValue, not by index, so any other item sharing that value keeps its flag.
     */
    private void clearOtherSelections(int selectedPosition) {
        for (DeleteReasonsBean.OtherDeleteReasons contract : reasons) {
            if (!contract.getValue().equals(reasons.get(selectedPosition).getValue()))
                contract.setIsSelected(false);
        }
    }
    /**
     * Must be called before onCreateView, because setupList hands this list to the adapter.
     */
    public void setReasons(ArrayList<DeleteReasonsBean.OtherDeleteReasons> reasons) {
        this.reasons = reasons;
    }
    void setupToolbar(){
        setToolbarTitle(getResources().getString(R.string.other_platforms));
        setActionText(null);
    }
    public void setupList() {

        listView = (ListView) rootView.findViewById(R.id.other_paltforms_list);
        final DeleteReasonAdapter adapter = new DeleteReasonAdapter(activity, reasons);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // Tapping the selected row clears it, reports "None" and resets selectedPlatformId
                // to 0.
                if (reasons.get(pos).getIsSelected()) {
                    reasons.get(pos).setIsSelected(false);
                    selectedPlatformValue = "None";
                    selectedPlatformId = 0;
                } else {
                    // The id and value are recorded first, and then clearOtherSelections unselects
                    // items with other values.
                    selectedPlatformId = reasons.get(pos).getId();
                    selectedPlatformValue = reasons.get(pos).getValue();
                    reasons.get(pos).setIsSelected(true);
                    clearOtherSelections(pos);
                }
                // Runs after either branch, so the adapter gets the list with the changed flags.
                adapter.setReasons(reasons);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other_paltforms, container, false);
        setupToolbar();
        setupList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The result goes out whenever the view is torn down. If no row was ever tapped, the value
        // is still null and the id 0.
        Bundle bundle = new Bundle();
        bundle.putString("otherPlatformValue", selectedPlatformValue);
        bundle.putInt("otherPlatformId", selectedPlatformId);
        setResult(bundle);
        Utility.hideKeyboard(rootView);
    }
}
