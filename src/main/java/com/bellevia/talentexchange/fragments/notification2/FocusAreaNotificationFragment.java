/*
 * Shows a digest's matching roles in an expandable list grouped by subscribed item, and routes
 * taps to role details or a filtered search. onCreateView reads the page kind and digest schedule
 * id from the arguments, sets the title for page 12 or 13 and wires the list listeners;
 * loadDigests then fetches the digest and expands every group. A header tap reported by the
 * adapter callback calls openDetails, which fetches the user's saved searches before opening the
 * search page with either the focus area or the matching saved filter.
 */
package com.bellevia.talentexchange.fragments.notification2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.DigestAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.PushNotificationBean;
import com.bellevia.talentexchange.common.models.SavedSearchBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;

import java.util.ArrayList;

public class FocusAreaNotificationFragment extends ToolbarFragment {

    private View rootView;
    private ExpandableListView listView;
    private DigestAdapter adapter;
    /**
     * Set from the last successful digest response; both click paths read it by position.
     */
    private ArrayList<PushNotificationBean.DigestDetails> digestDetails;
    private String personalizationUrl = ApiConfig.BASE_URL + "api/User/PersonalizationExtension/All/2";
    /**
     * The trailing ? is a placeholder that loadDigests replaces with the schedule id.
     */
    private String subscriptionUrl = ApiConfig.BASE_URL + "api/Digest/Subscription/Detail/?";

    /**
     * Last personalization response, kept so findFilterInfo can look up a saved search's filter.
     */
    private SavedSearchBean savedSearch;

    /**
     * Page 12 gets the saved-search title and 13 the focus-area title; openDetails treats 13 as a
     * focus area and any other value as a saved search.
     */
    private int page;
    private String digestScheduleId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus_area_notification, container, false);
        Bundle data = getArguments();
        if (data != null) {
            page = data.getInt("Page");
            // Defaults to "0" when the key is absent.
            digestScheduleId = data.getString("digestScheduleId", "0");
        }
        if (page == 12) {
            setToolbarTitle("Your Saved Search Results");
        } else if (page == 13) {
            setToolbarTitle("Your Focus Area Results");
        }
        // The list view is looked up and its listeners are attached here, so this must run before
        // loadDigests sets the adapter on it.
        setupListView();
        loadDigests();

        return rootView;
    }


    /**
     * Open details
     */
    private void openDetails(int position) {

        ApiClient.get(activity, personalizationUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("FocusAreaNotificationFragment", "onErrorResponse " + error);
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.logError("FocusAreaNotificationFragment", "onResponse " + response);
                hideLoading();
                Gson gson = new Gson();
                savedSearch = gson.fromJson(response, SavedSearchBean.class);

                Bundle data = new Bundle();
                if (page == 13) {
                    data.putInt("EXTRA_FOCUS_AREA_ID", digestDetails.get(position).getSubscribedItemID());
                    data.putString("EXTRA_FOCUS_AREA", digestDetails.get(position).getSubscribedItemName());
                } else {
                    data.putString("filterInfo", findFilterInfo(digestDetails.get(position).getSubscribedItemID()));
                }
                MostRecentSearchFragment recentSearchFragment = MostRecentSearchFragment.newInstance();

                recentSearchFragment.setArguments(data);
                pageTransitionHide(recentSearchFragment);

            }
        });
    }

    /**
     * Scans every extension and keeps the last match's filter text, returning an empty string when
     * savedSearch or its list is null or no id matches; e.g. pid 7 with extensions 3 and 7 returns
     * the filter of 7.
     */
    private String findFilterInfo(int pid) {
        String filterInfo = "";
        if (savedSearch != null && savedSearch.getPersonalizationExtensions() != null) {
            for (int i = 0; i < savedSearch.getPersonalizationExtensions().size(); i++) {
                if (pid == savedSearch.getPersonalizationExtensions().get(i).getPersonalizationExtensionID()) {
                    filterInfo = savedSearch.getPersonalizationExtensions().get(i).getFilterInformation();
                }
            }
        }
        return filterInfo;
    }

    private void setupListView() {
        listView = (ExpandableListView) rootView.findViewById(R.id.list_view);
        // Returning true consumes header clicks, so the list view does not collapse groups on a
        // tap.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (digestDetails != null) {
                    // Group and child positions index digestDetails and its roles, matching the
                    // adapter built from the same list.
                    RoleDetailsContainerFragment detailsFragment = RoleDetailsContainerFragment.newInstance(digestDetails.get(groupPosition).getRoles().get(childPosition).getRoleId());
                    pageTransitionHide(detailsFragment);
                }
                // Returning false reports the child click as not handled.
                return false;
            }
        });

    }

    private void loadDigests() {
        showLoading();
        // Replaces the ? with the schedule id, e.g. id 42 gives .../Detail/42; the field itself is
        // overwritten, so a later call finds no ? and keeps that id.
        subscriptionUrl = subscriptionUrl.replace("?", digestScheduleId);
        Log.d("URL", subscriptionUrl);
        ApiClient.get(activity, subscriptionUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                PushNotificationBean bean = gson.fromJson(response, PushNotificationBean.class);
                // A response that is not a success leaves the list unchanged; hideLoading below
                // runs in every case.
                if (bean.isResponseSuccess()) {
                    digestDetails = bean.getDigestDetails();
                    if (digestDetails != null) {
                        adapter = new DigestAdapter(activity, digestDetails, new DigestAdapter.OnGroupClickListener() {
                            @Override
                            public void onGroupClick(int position) {
                                openDetails(position);
                            }
                        });
                        listView.setAdapter(adapter);
                        // Every group is expanded so all roles show at once, since header taps are
                        // consumed and cannot expand them.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listView.expandGroup(i);
                        }
                    }
                }
                hideLoading();
            }
        });
    }

}
