/*
 * Shows the focus areas list fetched from the server and opens a detail page for the tapped entry.
 * loadData sets the title and issues the GET; it runs after initViews through the base class and
 * again whenever the fragment is shown. parseFocusAreas fills the list adapter and collects the
 * entries whose code is "1" into subscribedItems. A back press while opened from navigation pops
 * this fragment and moves to the page FragmentFactory builds for 1.
 */
package com.bellevia.talentexchange.fragments.focusareas;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.FocusItemAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

public class FocusAreasFragment extends BaseLayoutFragment {

    private LinearLayout messageLayout;
    private TextView messageTitle, messageContent, availabilityTitle;
    private ListViewForScrollView focusAreaList;
    private FocusItemAdapter focusAreaAdapter;
    /**
     * Rebuilt on each successful parse from entries with code "1", keeping only the id and trimmed
     * name.
     */
    private ArrayList<SettingCommunicationBean.SubscribedItems> subscribedItems = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_focusareas;
    }

    /**
     * Only binds views and logs the screen; the first request is made by loadData, which the base
     * class runs next.
     */
    @Override
    protected void initViews() {
        com.bellevia.talentexchange.common.utils.AnalyticsTracker.getInstance(activity).sendScreenView("Focus Area");
        AnalyticsTracker.getInstance().logScreen("Focus Area ");
        messageLayout = (LinearLayout) rootView.findViewById(R.id.ll_focus_areas_message);
        messageTitle = (TextView) rootView.findViewById(R.id.focus_areas_message_title);
        messageTitle.setTypeface(FormatUtils.getFontTypeface(BaseApplication.getContext()));
        messageContent = (TextView) rootView.findViewById(R.id.focus_areas_message_content);
        availabilityTitle = (TextView) rootView.findViewById(R.id.contractor_availability_title);
        focusAreaList = (ListViewForScrollView) rootView.findViewById(R.id.lv_focus_areas);
    }

    private void parseFocusAreas(String response) {
        Gson gson = new Gson();
        FocusAreas focusAreas = gson.fromJson(response, FocusAreas.class);
        // A null result, as Gson returns for an empty body, ends parsing with no list change and
        // no message.
        if (focusAreas == null) return;
        if (focusAreas.isResponseSuccess()) {
            subscribedItems.clear();
            final ArrayList<FocusItemBean> focusItems = focusAreas.getFocusArea();
            for (FocusItemBean foci : focusItems) {
                if (foci.getCode().equals("1")) {
                    SettingCommunicationBean.SubscribedItems subscribed = new SettingCommunicationBean.SubscribedItems();
                    subscribed.setId(foci.getId());
                    subscribed.setName(StringUtils.trimOrEmpty(foci.getValue()));
                    subscribedItems.add(subscribed);
                }
            }
            focusAreaAdapter = new FocusItemAdapter(focusItems);
            focusAreaList.setAdapter(focusAreaAdapter);
            // The listener reads from the focusItems of this response, so positions match the
            // adapter just set.
            focusAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Send log event first
                    AnalyticsTracker.getInstance().logFocusAreaSelect(focusItems.get(position).getValue());
                    // Open detail view next
                    pageTransitionHide(FocusAreaItemFragment.newInstance(focusItems.get(position)));
                }
            });
        } else if (focusAreas.isResponseError()) {
            Toast.makeText(activity, StringUtils.trimOrNull(focusAreas.getResponseMessage()), Toast.LENGTH_LONG).show();
        }
    }

    public static FocusAreasFragment newInstance() {
        return new FocusAreasFragment();
    }

    private void loadFocusAreas() {
        showLoading();
        ApiClient.get(activity, ApiConfig.FOCUS_AREAS_URL, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                // Loading is hidden before parsing, so it is cleared whatever the parse finds.
                hideLoading();
                parseFocusAreas(response);
            }
        });
    }

    /**
     * Sends an empty Bundle as this fragment's result each time it becomes visible again.
     */
    private void sendEmptyResult() {
        setResult(new Bundle());
    }

    @Override
    protected void loadData() {
        setToolbarTitle(activity.getString(R.string.focus_areas));
        loadFocusAreas();
    }


    @Override
    public boolean onBackPress() {
        // When opened from navigation the back press is handled here and true is returned;
        // otherwise false leaves it to the caller.
        if (isFromNavigation()) {
            activity.getSupportFragmentManager().popBackStackImmediate(); //保证和本页面相关的fragment 出栈
            ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
            pageTransition(activity, fragment, true);
            return true;
        } else
            return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again the list is reloaded from the server and an empty
        // result is sent.
        if (!hidden) {
            loadData();
            sendEmptyResult();
        }
    }
}
