/*
 * Lists the roles from the cached role-status response that the user has expressed interest in, as
 * the first tab of the manage-roles pager. After the views are bound, initViews runs initParams,
 * setupSwipeRefresh and setupListView in that order. setupListView builds an adapter over an empty
 * list and ends by calling loadRoles, which reads JSON that ManageRolesFragment cached and makes
 * no network call. A pull to refresh is not handled here: it goes up through refreshListener with
 * tab 0, and the parent reloads and rebuilds the pager. A tap caches the tapped role and passes
 * its id to roleSelectListener. Both listeners are set from outside, and while either is null that
 * action does nothing.
 */
package com.bellevia.talentexchange.fragments.managerole;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.PricingEventRoleAdapter;
import com.bellevia.talentexchange.common.models.ManageRoleResponse;
import com.bellevia.talentexchange.common.models.PricingEventRoleData;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.assembler.RolesAssembler;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForViewPager;
import com.bellevia.talentexchange.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_manage_role_list)
public class ManageRoleInterestFragment extends BaseFragment {

    @ViewById(R.id.listView)
    ListViewForViewPager listView;

    @ViewById(R.id.loadingtxt)
    TextView loadingText;

    @ViewById(R.id.role_tracking_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    boolean pendingRefresh;
    ManageRolesFragment.OnRoleSelectListener roleSelectListener;
    private ManageRolesFragment.OnRefreshListener refreshListener;
    private boolean busy = false;
    private boolean hasLoaded = false;

    private List<PricingEventRoleData> pricingEventRoles = null;
    private List<RoleBean> expressedInterest = null;

    private PricingEventRoleAdapter adapter = null;

    Map<String, Object> params = new HashMap<>();
    /**
     * Cache key for the role-status JSON: the user id value followed by the API path.
     * ManageRolesFragment builds the same string and writes the server response under it, and
     * loadRoles reads that entry.
     */
    private final String roleUrl = BaseApplication.getInstance().getUserId2().concat("api/Dashboard/Contractor/RoleByStatus");
    private void initParams() {
        params.put("selectedRoleReferredToMe", true);
        this.pendingRefresh = false;
    }


    private void setupSwipeRefresh() {
        this.swipeRefresh.setColorSchemeResources(R.color.orange);
        this.swipeRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    // Index 0 is this tab's position in the parent pager, and the parent selects
                    // that page again once the reload finishes.
                    public void onRefresh() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh(true, 0);
                        }
                    }
                });

    }

    @AfterViews
    void initViews() {
        initParams();
        setupSwipeRefresh();
        setupListView();
    }

    void notifyRoleSelected(PricingEventRoleData role) {

        if (roleSelectListener != null) {
            roleSelectListener.onRoleSelected(role.getRoleId());
        }
    }

    public void setRefreshListener(
            ManageRolesFragment.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setResultListener(ManageRolesFragment.OnRoleSelectListener roleSelectListener) {
        this.roleSelectListener = roleSelectListener;

    }

    void setupListView() {
        busy = false;
        hasLoaded = false;
        // The list is reused when the views are set up again on the same instance, so
        // setupListView can run more than once.
        if (pricingEventRoles == null)
            pricingEventRoles = new ArrayList<PricingEventRoleData>();
        else pricingEventRoles.clear();

        // The row layout and the trailing 3 are passed to the adapter unchanged; the pricing-event
        // tab passes its own values here.
        adapter = new PricingEventRoleAdapter(activity, this,
                this.pricingEventRoles, R.layout.list_item_manage_role_interest, 3);


        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap is ignored while busy is true or while BaseFragment's canClick returns
                // false.
                if (!busy && canClick()) {
                    PricingEventRoleData role = (PricingEventRoleData) parent.getItemAtPosition(position);
                    // The role's toString text is stored under roleListUrl plus the user id value,
                    // which is a different key from roleUrl, and this happens before the id goes
                    // to the listener.
                    ACacheHelper.setJsonToCache(activity, ManageRolesFragment.roleListUrl + BaseApplication.getInstance().getUserId2(), role.toString());
                    notifyRoleSelected(role);
                }
            }
        });
        loadRoles();
    }

    void loadRoles() {
        String data = ACacheHelper.getJsonFromCache(activity, roleUrl, true);
        LogUtils.logError("ManageRoleTabExpressedInterestFragment","manage data" +data);
        Gson gson = new Gson();
        try {
            ManageRoleResponse manageRole = gson.fromJson(data, ManageRoleResponse.class);
            // A null response, a null list or an empty list all lead to the empty message. Gson
            // returns null for null or empty cache text, so an empty cache also lands there. For
            // example, an expressedInterest list of size 0 shows tab_Interest_load_empty.
            if (manageRole != null && manageRole.getExpressedInterest() != null && manageRole.getExpressedInterest().size() > 0) {
                pricingEventRoles.clear();
                if(expressedInterest==null)
                    expressedInterest = new ArrayList<RoleBean>();
                else expressedInterest.clear();
                expressedInterest.addAll(manageRole.getExpressedInterest());
                // The assembler returns a new list, so the field no longer points at the list the
                // adapter was built with. updateAdapter hands the new list over through setRoles.
                pricingEventRoles = RolesAssembler.getPricingEventRoleData(expressedInterest);
                if (adapter != null && pricingEventRoles != null) {
                    updateAdapter();
                }

            } else {
                showEmptyMessage();
            }
            // Stops the refresh spinner on both the filled path and the empty path.
            swipeRefresh.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void showEmptyMessage(){
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(activity.getResources().getString(R.string.tab_Interest_load_empty));
    }
    void updateAdapter() {
        this.adapter.setRoles(pricingEventRoles);
    }
}
