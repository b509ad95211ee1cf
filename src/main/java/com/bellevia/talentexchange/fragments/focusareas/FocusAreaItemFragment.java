/*
 * Shows one focus area: its headline and description, either a follow button or a joined message,
 * a list of high-profile projects, and up to five open roles tagged with that area. The bean comes
 * in one of two ways. It is either serialized in the arguments, or, when only an id is given,
 * found by fetching the full focus-area list and matching that id. loadData picks the path, and
 * both paths end in bindFocusItem, which fills the views that initViews bound and then starts the
 * role search. Following and searching each post JSON through ApiClient and parse the reply with
 * Gson, while taps on roles, add-skills or view-all push new fragments with pageTransitionHide.
 */
package com.bellevia.talentexchange.fragments.focusareas;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.ProfileProjectAdapter;
import com.bellevia.talentexchange.common.adapters.RoleAdapter;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.FindRoleResponse;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.FocusAreaUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FocusAreaItemFragment extends BaseLayoutFragment {

    private TextView followHeadline;
    private TextView followContent;
    private Button followButton;
    private LinearLayout unfollowLayout;
    private TextView unfollowText;
    private TextView addSkillsView;
    private TextView addSkillsContent;
    private TextView openRolesTitle;
    private TextView viewAllRolesView;
    private TextView openRolesNoData;
    private ListViewForScrollView openRolesList;
    private ListViewForScrollView highProfileList;
    /**
     * The focus area on screen. loadData sets it from the arguments, or fetchItemById's callback
     * sets it, and every click handler and the role search read it after binding.
     */
    private FocusItemBean focusItem;
    /**
     * A value of -1 means no id argument was given. loadData uses this to choose between
     * the fetch path and the serialized-bean path.
     */
    int focusItemId = -1;

    /**
     * Used when only the id is known. loadData then fetches every focus area and binds the one
     * whose id matches.
     */
    public static FocusAreaItemFragment newInstance(int focusItemId) {
        FocusAreaItemFragment fragment = new FocusAreaItemFragment();
        Bundle args = new Bundle();
        // This key must match the one loadItemIdFromArguments reads, or the id path is never
        // taken.
        args.putInt("FOCUS_AREAS_ITEM_ID", focusItemId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when the caller already holds the bean. No id argument is stored, so
     * loadItemIdFromArguments returns false and the bean is bound at once without a fetch.
     */
    public static FocusAreaItemFragment newInstance(FocusItemBean focusItem) {
        FocusAreaItemFragment fragment = new FocusAreaItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("focusAreaItem", focusItem);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Binds focusItem to every view and then starts the open-role search, so it fills the whole
     * page. It needs focusItem to be set and the views bound by initViews.
     */
    private void bindFocusItem() {
        final String focusAreaName = focusItem.getValue();
        // The headline is the trimmed header title, or an empty string when the bean has no header
        // message. It is also the name logged to analytics below, not the area value.
        final String headline = focusItem.getHeaderMessage() != null ? StringUtils.trimOrEmpty(focusItem.getHeaderMessage().getTitle()) : "";
        final String code = focusItem.getCode();

        AnalyticsTracker.getInstance().logFocusAreaByName(headline);
        setToolbarTitle(focusAreaName);
        followHeadline.setText(headline);
        unfollowText.setText("You've joined the " + focusAreaName + " Focus Area.");

        // code tells whether the user has already joined: "1" shows the joined message and "0"
        // shows the follow button. Any other value leaves both views as the layout set them.
        if (code.equals("1")) {
            showUnfollowLayout();
        } else if (code.equals("0")) {
            showFollowButton();
        }
        try {
            // The no-data text from the layout holds a "[tittle]" placeholder that is swapped for
            // the area name. View-all stays hidden until a search returns at least one role.
            String openRolesNodataStr = openRolesNoData.getText().toString();
            openRolesNodataStr = openRolesNodataStr.replace("[tittle]", focusAreaName);
            openRolesNoData.setText(openRolesNodataStr);
            viewAllRolesView.setVisibility(View.GONE);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        FocusItemBean.HeaderMessage headerMessage = focusItem.getHeaderMessage();

        if (headerMessage != null && headerMessage.getDiscriptions() != null) {
            // Only the first description in the list is shown.
            String description = StringUtils.trimOrEmpty(headerMessage.getDiscriptions().get(0));
            followContent.setText(description);
        }

        ArrayList<FocusItemBean.ProfileProject> profileProjects = focusItem.getProfileProjects();

        // With no project list, the high-profile list keeps no adapter and shows nothing.
        if (profileProjects != null) {
            ProfileProjectAdapter projectAdapter = new ProfileProjectAdapter(profileProjects);
            highProfileList.setAdapter(projectAdapter);
        }

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().logFocusAreaSubscribe(focusItem.getValue());
                // Joining happens only after the user confirms. The positive button calls
                // followFocusArea, which reads focusItem again for the id.
                DialogUtils.showConfirmDialog("", "Are you sure you want to join '" + focusAreaName + "' ?", activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        followFocusArea();
                    }
                });
            }
        });

        addSkillsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-skills page receives both the area id and its display value.
                AddSkillsFragment fragment = AddSkillsFragment.newInstance(focusItem.getId(), focusItem.getValue());
                pageTransitionHide(fragment);
            }
        });

        viewAllRolesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostRecentSearchFragment searchFragment = MostRecentSearchFragment.newInstance();
                Bundle bundle = new Bundle();
                // The search page reads these two extras to pre-select this focus area as its
                // filter.
                bundle.putInt("EXTRA_FOCUS_AREA_ID", focusItem.getId());
                bundle.putString("EXTRA_FOCUS_AREA", focusItem.getValue());

                searchFragment.setArguments(bundle);
                pageTransitionHide(searchFragment);
            }
        });

        // Runs last, because the search reads focusItem's id and value and fills views that must
        // already be bound.
        loadOpenRoles();
    }

    /**
     * Copies the id argument into focusItemId and returns whether one was given. With no arguments
     * the field keeps its current value, which is -1 for a new fragment, so the result is false.
     */
    private boolean loadItemIdFromArguments() {
        Bundle args = getArguments();
        if (args != null) {

            focusItemId = args.getInt("FOCUS_AREAS_ITEM_ID", -1);
        }

        return focusItemId != -1;
    }

    /**
     * Fetches every focus area and binds the one whose id equals focusItemId. If none matches, the
     * spinner is hidden and nothing is bound. A fetch error is only logged.
     */
    private void fetchItemById() {
        if (focusItemId != -1) {
            showLoading();
            FocusAreaUtil.fetchFocusAreas(getContext(), new FocusAreaUtil.FocusAreaCallback() {
                @Override
                public void onError(VolleyError e) {
                    hideLoading();
                    LogUtils.logDebug("FocusAreasItemFragment", "deepLink FocusAreas error. " + e.toString());
                }

                @Override
                public void onSuccess(ArrayList<FocusItemBean> focusItemBeanList) {
                    hideLoading();
                    for (FocusItemBean itemBean : focusItemBeanList) {
                        if (itemBean.getId() == focusItemId) {
                            focusItem = itemBean;
                            // bindFocusItem touches views, so it is posted to the UI thread rather
                            // than run inside the callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindFocusItem();
                                }
                            });
                            // Stops at the first match, so the earliest bean with that id wins.
                            break;
                        }
                    }
                }
            });
        }
    }
    /**
     * Posts {"FocusAreaID": id} to the follow endpoint. A success reply swaps in the joined
     * message, and an error reply shows the server's message as a toast. A network failure, or a
     * reply marked neither way, only hides the spinner.
     */
    private void followFocusArea() {
        Map<String, Integer> dataMap = new HashMap<>();
        dataMap.put("FocusAreaID", focusItem.getId());
        showLoading();
        ApiClient.post(activity, ApiConfig.FOLLOW_FOCUS_AREA_URL, new JSONObject(dataMap), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (baseBean.isResponseSuccess()) {
                    showUnfollowLayout();
                } else if (baseBean.isResponseError()) {
                    Toast.makeText(activity, StringUtils.trimOrNull(baseBean.getResponseMessage()), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showFollowButton() {
        followButton.setVisibility(View.VISIBLE);
        unfollowLayout.setVisibility(View.GONE);
    }

    private void showUnfollowLayout() {
        followButton.setVisibility(View.GONE);
        unfollowLayout.setVisibility(View.VISIBLE);
    }

    private void showNoRolesMessage() {
        openRolesNoData.setVisibility(View.VISIBLE);
    }

    private void hideNoRolesMessage() {
        openRolesNoData.setVisibility(View.GONE);
    }

    private void loadOpenRoles() {
        searchOpenRoles();
    }

    /**
     * Builds a role search where every filter list is empty except the one focus area, asking for
     * page 1 with five results and sort value 32. A success reply with roles shows them newest
     * first and reveals view-all. A success reply with no roles shows the no-data message, and an
     * error reply shows the server's message.
     */
    private void searchOpenRoles() {
        List<Map<String, Object>> selectedFocusAreas = new ArrayList<>();
        Map<String, Object> focusAreaMap = new HashMap<>();
        focusAreaMap.put("id", focusItem.getId());
        focusAreaMap.put("value", focusItem.getValue());
        selectedFocusAreas.add(focusAreaMap);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("addedCompetencies", new ArrayList<>());
        dataMap.put("selectedBillTypes", new ArrayList<>());
        dataMap.put("selectedsearchAreas", new ArrayList<>());
        dataMap.put("selectedRateRanges", new ArrayList<>());
        dataMap.put("selectedTravelTypes", new ArrayList<>());
        dataMap.put("searchLocation", "");
        dataMap.put("searchRadius", null);
        dataMap.put("sort", 32);

        dataMap.put("sortSelectedManually", false);
        dataMap.put("pageIndex", 1);
        // The page size caps the list here at five roles. View-all opens the full search for more.
        dataMap.put("pageSize", 5);
        dataMap.put("isCollapsedLocations", true);
        dataMap.put("selectedFocusAreas", selectedFocusAreas);


        final JSONObject jsonObject = new JSONObject(dataMap);
        LogUtils.logInfo("FocusAreasItemFragment", jsonObject.toString());
        showLoading();
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/Search/Role", jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                LogUtils.logInfo("FocusAreasItemFragment", response);
                Gson gson = new Gson();
                FindRoleResponse roleResponse = gson.fromJson(response, FindRoleResponse.class);
                if (roleResponse.isResponseSuccess()) {
                    // A null or empty role list counts as no data, so view-all stays hidden.
                    if (roleResponse.getRoles() != null && roleResponse.getRoles().size() > 0) {
                        hideNoRolesMessage();
                        viewAllRolesView.setVisibility(View.VISIBLE);
                        List<RoleBean> roles = roleResponse.getRoles();

                        // Newest postings first
                        Collections.sort(roles, new Comparator<RoleBean>() {
                            @Override
                            public int compare(RoleBean o1, RoleBean o2) {
                                return compareRoles(o1, o2);
                            }

                            // Orders by posted date parsed as MM/dd/yyyy, with role2 compared
                            // before role1. A later date has the larger millisecond value and so
                            // sorts first. If either date fails to parse, including an empty
                            // string after trimming, the pair compares as equal.
                            public int compareRoles(RoleBean role1, RoleBean role2) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                                int result;
                                try{
                                    result = Long.compare(dateFormat.parse(StringUtils.trimOrEmpty(role2.getJobPostedTime())).getTime(),
                                            dateFormat.parse(StringUtils.trimOrEmpty(role1.getJobPostedTime())).getTime());
                                } catch (ParseException ex){
                                    ex.printStackTrace();
                                    result = 0;
                                }

                                return result;
                            }
                        });

                        // The adapter gets the list that was just sorted in place, so a row's
                        // position indexes the same list the click handler reads.
                        RoleAdapter adapter = new RoleAdapter(activity, roles, false, R.layout.single_role_without_cardview);
                        openRolesList.setAdapter(adapter);
                        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AnalyticsTracker.getInstance().logFocusAreaSubscribe(focusItem.getValue());
                                // Opens the details page for the tapped role by its role id.
                                RoleDetailsContainerFragment fragment = RoleDetailsContainerFragment.newInstance(roles.get(position).getRoleId());
                                pageTransitionHide(fragment);
                            }
                        });
                    } else {
                        showNoRolesMessage();
                    }
                } else if (roleResponse.isResponseError()) {
                    Toast.makeText(activity, StringUtils.trimOrNull(roleResponse.getResponseMessage()), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_focusareas_item;
    }

    /**
     * Binds all views. This must run before bindFocusItem, which dereferences them. The lists
     * are made non-focusable so they do not take focus inside the scrolling page.
     */
    @Override
    protected void initViews() {
        followHeadline = (TextView) rootView.findViewById(R.id.tv_follow_headline);
        followContent = (TextView) rootView.findViewById(R.id.tv_follow_content);
        followButton = (Button) rootView.findViewById(R.id.btn_follow);
        unfollowLayout = (LinearLayout) rootView.findViewById(R.id.ll_unfollow);
        unfollowText = (TextView) rootView.findViewById(R.id.tv_unfollow);
        addSkillsView = (TextView) rootView.findViewById(R.id.tv_add_skills);
        addSkillsContent = (TextView) rootView.findViewById(R.id.tv_add_skills_content);
        openRolesTitle = (TextView) rootView.findViewById(R.id.tv_open_roles_title);
        viewAllRolesView = (TextView) rootView.findViewById(R.id.tv_view_all_role);
        openRolesNoData = (TextView) rootView.findViewById(R.id.tv_open_roles_nodata);
        openRolesList = (ListViewForScrollView) rootView.findViewById(R.id.lv_open_roles);
        highProfileList = (ListViewForScrollView) rootView.findViewById(R.id.lv_high_profile);

        openRolesList.setFocusable(false);
        highProfileList.setFocusable(false);
    }

    @Override
    protected void loadData() {

        Bundle bundle = getArguments();
        if (loadItemIdFromArguments()) {
            fetchItemById();
        } else {
            if (bundle != null) {
                focusItem = (FocusItemBean) bundle.getSerializable("focusAreaItem");
            }

            bindFocusItem();
        }
    }

    @Override
    public boolean onBackPress() {

        // Without an earlier entry to return to, fall back to the dashboard
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            // Pops at once instead of queueing, so the stack is already emptied when the dashboard
            // is opened with factory type 1.
            activity.getSupportFragmentManager().popBackStackImmediate();
            final ToolbarFragment newDashboard = FragmentFactory.createFragment(activity, 1);
            ToolbarFragment.pageTransition(activity, newDashboard, true);
        }

        // Always reports the back press as handled, so the activity does nothing further with it.
        return true;
    }
}
