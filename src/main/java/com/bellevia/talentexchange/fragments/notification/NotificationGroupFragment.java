/*
 * Lists one group of user activities held in the shared NotificationData singleton, picked by
 * groupIndex, with the first item's role name as the header. Tapping an unread item marks it read
 * in the list and in NotificationData, decrements the offer or non-offer unread count, and clears
 * the badge. Every tap is then routed through a ScreenRouterFragment registered under a fixed tag.
 * onActivityCreated must set up that router before bindList, because the click handler uses it.
 * Row contact requests first check that the address is active, then open the send-mail activity or
 * a notice dialog.
 */
package com.bellevia.talentexchange.fragments.notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.UserActivityAdapter;
import com.bellevia.talentexchange.common.holders.NotificationViewHolder;
import com.bellevia.talentexchange.common.models.Notification;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

public class NotificationGroupFragment extends ToolbarFragment {

    private View rootView;
    private TextView titleView;
    private ListView listView;


    private UserActivityAdapter adapter;
    /**
     * Index into NotificationData's activities-by-group list. It is written to saved state and
     * restored in onCreate, so a fragment recreated through the no-arg constructor shows the same
     * group.
     */
    private int groupIndex;
    private int sectionId;

    /**
     * Assigned in initRetainedFragment. It performs the navigation for tapped items.
     */
    public ScreenRouterFragment retainedFragment;


    public NotificationGroupFragment() {
    }

    @SuppressLint("ValidFragment")
    public NotificationGroupFragment(int _groupIndex, int _sectionId) {
        this.groupIndex = _groupIndex;
        this.sectionId = _sectionId;


    }


    private void setupToolbar() {
        setToolbarTitle(activity.getResources().getString(R.string.notification_toolbar_title));


    }

    private void initRetainedFragment() {

        // check to see if we have retained the worker fragment.
        FragmentManager fm = getFragmentManager();
        // Reuses an instance already registered under this tag, so recreation or repeated calls do
        // not add a second router.
        retainedFragment = (ScreenRouterFragment) fm.findFragmentByTag("retainedFragmentForGroup");
        // If not retained, we instantiate it and add it to the fragment manager
        if (retainedFragment == null) {
            retainedFragment = new ScreenRouterFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved. The
            // field already holds the new instance, even though the commit itself runs later.
            fm.beginTransaction().add(retainedFragment, "retainedFragmentForGroup").commitAllowingStateLoss();
        }
    }

    private void bindList() {


        titleView = (TextView) rootView.findViewById(R.id.tv_activity_group__title);

        listView = (ListView) rootView.findViewById(R.id.lv_group_list);


        // Assumes the group holds at least one activity, since the header always comes from
        // element 0.
        String headerName = StringUtils.trimOrEmpty(getGroupActivities().get(0).getRoleName());

        titleView.setText(headerName);

        // Each getGroupActivities call reads the group afresh from the singleton by groupIndex.
        adapter = new UserActivityAdapter(activity, getGroupActivities(), emailListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int roleID = getGroupActivities().get(position).getRoleID();
                int engagementId = getGroupActivities().get(position).getEngagementId();
                int actionCode = getGroupActivities().get(position).getDestinationTypeID();

                int activityId = getGroupActivities().get(position).getActivityID();
                getGroupActivities().get(position).getOfferStatusType();
                String header = getGroupActivities().get(position).getActivityHeader();
                boolean isRead = getGroupActivities().get(position).isRead();

                // Bookkeeping runs only on the first tap of an unread item, so each activity
                // decrements an unread count at most once.
                if (isRead == false) {
                    getGroupActivities().get(position).setRead(true);
                    NotificationData.getInstance().markActivityRead(activityId);



                    // Destination type 9 is counted against the offer unread total. Every other
                    // type goes to the non-offer total.
                    if (actionCode == 9) {
                        NotificationData.getInstance().updateOfferUnreadCount(-1);
                    } else {
                        NotificationData.getInstance().updateNonOfferUnreadCount(-1);
                    }

                    clearNotificationCache();
                    adapter.notifyDataSetChanged();
                }


                // A header equal to "Role closed" is routed with action code 111 instead of the
                // item's destination type. Headers containing "Returned" only call
                // markActivityReadIfSet and do not navigate. All other items route using their own
                // destination type.
                if (header != null && header.equals("Role closed")) {
                    retainedFragment.routeAction(activity, roleID, Math.abs(111), activityId, engagementId, null);
                } else if (header != null && header.contains("Returned" )) {
                    retainedFragment.markActivityReadIfSet(activity, activityId);
                } else {
                    retainedFragment.routeAction(activity, roleID, actionCode, activityId, engagementId, null);

                }


            }
        });


    }


    /**
     * Passed to every row through the adapter. It shows the spinner while EmailActiveUtil checks
     * whether the requested address is active, and both callback paths hide it again.
     */
    NotificationViewHolder.OnNotificationActionListener emailListener = new NotificationViewHolder.OnNotificationActionListener() {
        @Override
        public void onContactRequested(String emString, int infoClickStatus) {
            showLoading();
            EmailActiveUtil.checkEmailUser(activity, emString, BaseApplication.getInstance().getUserId2(), new EmailActiveUtil.EmailCheckCallback() {
                @Override
                public void onFailure() {
                    hideLoading();
                }

                @Override
                public void onResult(boolean isActive, String email) {
                    hideLoading();
                    // The check can finish after the fragment is gone, so it stops before using
                    // the activity or its resources.
                    if (!isAdded()) {
                        return;
                    }
                    if (isActive) {
                        Intent intent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
                        intent.putExtra("EXTRA_SHARE_FLAG", infoClickStatus);
                        intent.putExtra("EXTRA_EM_NAME", emString);
                        // Started from the activity, so request code 405 is delivered to the
                        // activity's onActivityResult rather than this fragment's.
                        activity.startActivityForResult(intent, 405);
                    } else {
                        DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
                    }
                }
            });
        }
    };

    private ArrayList<Notification.UserActivity> getGroupActivities() {

        return NotificationData.getInstance().getActivitiesByGroup().get(groupIndex);

    }

    private void clearNotificationCache() {
        BadgeDelegator.getInstance().removeBadge();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();


        initRetainedFragment();
        bindList();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            groupIndex = savedInstanceState.getInt("groupIndex", groupIndex);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_notification_group, container, false);

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, which falls back to the current field value when the
        // key is missing.
        outState.putInt("groupIndex", groupIndex);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called on both hide and show, so the shared toolbar gets this screen's title back
        // whenever the fragment becomes visible again.
        super.onHiddenChanged(hidden);

        setupToolbar();
    }

}
