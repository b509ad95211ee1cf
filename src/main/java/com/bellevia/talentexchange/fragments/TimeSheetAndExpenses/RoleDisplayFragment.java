/*
 * Lists the active engagements passed in the arguments and returns the tapped position to the
 * previous screen. onCreateView inflates the view once, reads the current selection and the
 * engagement bean, sets the title and builds the list. A tap reports EXTRA_SELECTED_POSITION only
 * when it differs from the current selection; in both cases the back stack is then popped.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.EngagementAdapter;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

public class RoleDisplayFragment extends ToolbarFragment {

    private View rootView;

    private int selectedPosition;

    private ListView roleListView;

    private int originalPosition;

    private ArrayList<TEEngagementsBean.ActiveEngagementsBean> activeEngagements;


    private void setupRoleList(View view) {
        roleListView = (ListView) view.findViewById(R.id.te_role_list);
        // Without engagements the list gets neither an adapter nor a click listener, so no row can
        // be chosen.
        if (activeEngagements != null) {
            EngagementAdapter adapter = new EngagementAdapter(activity, activeEngagements);
            roleListView.setAdapter(adapter);
            roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the row that is already selected, for example position 2 when 2 was
                    // passed in, closes the screen without a result.
                    if (position != selectedPosition) {
                        Bundle bs = new Bundle();
                        bs.putInt("EXTRA_SELECTED_POSITION", position);
                        setResult(bs);
                    }
                    popBackStack();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept, so a later view creation reuses the same inflated layout.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_te_role_display, container, false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so row 0 then counts as selected.
            selectedPosition = getArguments().getInt("EXTRA_SELECTED_POSITION");
            originalPosition = selectedPosition;
            TEEngagementsBean bean = (TEEngagementsBean) bundle.getSerializable("EXTRA_ENGAGEMENT_BEAN");
            if (bean != null) {
                activeEngagements = bean.getActiveEngagements();
            }
        }

        setToolbarTitle("Role Displayed");

        setupRoleList(rootView);
        return rootView;
    }
}
