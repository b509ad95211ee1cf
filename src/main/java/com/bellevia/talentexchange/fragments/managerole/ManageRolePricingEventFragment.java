/*
 * Lists the matching pricing events from the cached role-status response as the second tab of the
 * manage-roles pager. initViews sets the parameters, wires pull to refresh and builds the adapter
 * over an empty list. It then calls loadPricingEvents, which reads the JSON cached by
 * ManageRolesFragment and makes no network call. A pull to refresh is forwarded with tab 1. A tap
 * stores the tapped item as JSON before its role id goes to roleSelectListener. Unlike the
 * interest tab, the items come straight from getMatchingEvents without conversion and are copied
 * into the list the adapter already holds.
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
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForViewPager;
import com.bellevia.talentexchange.fragments.BaseFragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_manage_role_list)
public class ManageRolePricingEventFragment extends BaseFragment {


    @ViewById(R.id.loadingtxt)
    TextView loadingText;

    @ViewById(R.id.listView)
    ListViewForViewPager listView;

    @ViewById(R.id.role_tracking_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    boolean pendingRefresh;
    private int tabIndex;
    private ManageRolesFragment.OnRoleSelectListener roleSelectListener;
    private ManageRolesFragment.OnRefreshListener refreshListener;
    private boolean busy = false;

    private boolean hasLoaded = false;

    private List<PricingEventRoleData> pricingEvents = null;

    private PricingEventRoleAdapter adapter = null;

    Map<String, Object> params = new HashMap<>();
    /**
     * The same key string that ManageRolesFragment writes the server response under: the user id
     * value followed by the API path.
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
                    @Override
                    public void onRefresh() {
                        if (refreshListener != null) {
                            // Index 1 is this tab's pager position, and the parent selects it
                            // again once the reload rebuilds the pager.
                            refreshListener.onRefresh(true, 1);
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


    void notifyRoleSelected(int roleId) {

        if (roleSelectListener != null) {
            roleSelectListener.onRoleSelected(roleId);
        }
    }

    public void setRefreshListener(ManageRolesFragment.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setResultListener(ManageRolesFragment.OnRoleSelectListener roleSelectListener) {
        this.roleSelectListener = roleSelectListener;
    }

    void setupListView() {
        busy = false;
        hasLoaded = false;
        // tabIndex is fixed at 1 here and is only passed on to the adapter together with this
        // tab's row layout.
        tabIndex = 1;
        // Created as a LinkedList on the first setup; later runs clear and reuse it, so the
        // adapter below receives the same instance each time.
        if (pricingEvents == null)
            pricingEvents = new LinkedList<PricingEventRoleData>();
        else {
            pricingEvents.clear();
        }
        adapter = new PricingEventRoleAdapter(activity, this, pricingEvents, R.layout.list_item_manage_role_pricing_event, tabIndex);

        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (!busy && canClick()) {
                    Gson gson = new Gson();
                    PricingEventRoleData data = (PricingEventRoleData) parent.getItemAtPosition(position);
                    // The key is roleListUrl plus the user id value, not roleUrl. The JSON is
                    // written before the listener is called.
                    final String url = ManageRolesFragment.roleListUrl + BaseApplication.getInstance().getUserId2();
                    String s = gson.toJson(data);
                    ACacheHelper.setJsonToCache(activity, url, s);
                    notifyRoleSelected(data.getRoleId());
                }
            }
        });

        loadPricingEvents();
    }

    void loadPricingEvents() {
        String data = ACacheHelper.getJsonFromCache(activity, roleUrl, true);
        LogUtils.logError("ManageRoleTabInPricingEventFragment","manage data" +data);
        Gson gson = new Gson();
        try {
            // Gson returns null for null or empty input, which reaches the empty message.
            // Malformed JSON goes to the catch, which also stops the spinner and shows the empty message.
            ManageRoleResponse manageRoleResponse = gson.fromJson(data, ManageRoleResponse.class);
            if (manageRoleResponse != null && manageRoleResponse.getMatchingEvents() != null && manageRoleResponse.getMatchingEvents().size() > 0) {
                // The list is cleared and refilled in place rather than replaced, because the
                // adapter was built on this instance and no setRoles call follows. For example, a
                // response with 4 matching events leaves pricingEvents at size 4, whatever it held
                // before.
                pricingEvents.clear();
                pricingEvents.addAll(manageRoleResponse.getMatchingEvents());

            } else {
                showEmptyMessage();
            }
            swipeRefresh.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
            swipeRefresh.setRefreshing(false);
            showEmptyMessage();
        }

    }

    /**
     * Shows the pricing-tab empty text. It is called both for a missing or empty list and after a
     * parse failure.
     */
    void showEmptyMessage(){
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(activity.getResources().getString(R.string.tab_pricing_load_empty));
    }
}
