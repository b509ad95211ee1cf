/*
 * Shows the user's notifications in a pull-to-refresh list that can switch between a flat list, a
 * list grouped by role, and an offers-only list, and sends a tapped notification to the screen it
 * refers to. loadPage fetches pages from the notification endpoint. Its callback merges each page
 * into the NotificationData singleton (flat list, offer list and role-keyed map), updates the
 * unread counts and app badge, and then hands the data to one of two adapters. The spinner, the
 * list/group radio buttons and the refresh layout's refresh and load-more callbacks all drive the
 * same state: viewMode, isListView, the per-view page indexes and the isRefreshing and
 * isLoadingMore flags, which resetRefreshState clears after every response. initViews must run
 * before any load, because loadPage and the display methods use the views and the retained
 * ScreenRouterFragment it sets up.
 */
package com.bellevia.talentexchange.fragments.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.GroupedActivityAdapter;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.adapters.SpinnerAdapter2;
import com.bellevia.talentexchange.common.adapters.UserActivityAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.holders.NotificationViewHolder;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.Notification;
import com.bellevia.talentexchange.common.models.NotificationBadgeEvent;
import com.bellevia.talentexchange.common.models.te.TEReportBriefBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.widgets.SwipePullToRefresh;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.ScreenRouterFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends ToolbarFragment {
	private View rootView;

	private ListView activitiesList;
	private TextView emptyMessage;
	private SwipePullToRefresh refreshLayout;
	/**
	 * Current screen mode, one of the four mode constants below. It stays 0 until initViews sets
	 * listMode, and every click, display and paging decision branches on it.
	 */
	private int viewMode = 0;
	/**
	 * These are compile-time constants, which is what lets updateAdapter use them as switch case
	 * labels. Giving any of them a non-constant initializer would break that switch.
	 */
	private final int listMode = 1, offerMode = 2, groupMode = 3, offerGroupMode = 4;
	/**
	 * Spinner positions that select the flat list and the offer list; selecting any other position
	 * leaves the mode unchanged.
	 */
	private final int listSpinnerPosition = 1, offerSpinnerPosition = 2;
	/**
	 * pageSize is sent with every request and is also the threshold onLoad uses to stop offer
	 * paging when the offer list is short.
	 */
	private final int firstPage = 1, pageSize = 20;
	private final String markAllActionText = "Mark All";
	/**
	 * isListView follows the list/group toggle separately from viewMode, so the offer modes still
	 * know which layout applies. It picks the request URL in loadPage and decides whether a
	 * response is merged flat or grouped.
	 */
	private boolean isListView = true, isPageLoading = false;
	/**
	 * Next page to request for each view; onLoad increments it before each request and a refresh
	 * resets it to 1.
	 */
	private int listPageIndex = 1, groupPageIndex = 1, offerPageIndex = 1;
	/**
	 * In practice these never hold together: onRefresh returns early while loading more, onLoad
	 * returns early while refreshing, and resetRefreshState clears both after each response.
	 */
	private boolean isRefreshing = false, isLoadingMore = false;
	/**
	 * The two totals hold the server's record count from the latest flat or group response.
	 * loadedGroupCount sums the records received over all group pages, not the number of distinct
	 * groups.
	 */
	private int totalActivityCount, totalGroupCount, loadedGroupCount = 0;
	private RadioGroup viewToggleGroup;
	private RadioButton listRadio, groupRadio;
	private ImageView listIcon, groupIcon;
	/**
	 * Holds only the latest page from the server; loadPage replaces it with each response, and the
	 * merged data lives in NotificationData.
	 */
	private ArrayList<Notification.UserActivity> activities = new ArrayList<>();
	/**
	 * Set by initRetainedFragment; item clicks and openExpenseReport route through it, so it must
	 * exist before the list can be tapped.
	 */
	public ScreenRouterFragment retainedFragment;

	public NotificationFragment() {
		// Required empty public constructor
	}

	/**
	 * listMode also drops the latest page buffer. Every other mode clears only the shared offer
	 * list.
	 */
	private void clearCurrentList() {
		ArrayList<Notification.UserActivity> list;
		if (viewMode == listMode) {
			activities.clear();
			list = getActivityList();
		} else {
			list = getOfferActivities();
		}
		list.clear();
	}

	private void clearAllData() {
		activities.clear();
		getGroupedActivities().clear();
	}

	/**
	 * Called after every response, success or error, so both the pull spinner and the footer
	 * loader stop and a new refresh or load-more is accepted again.
	 */
	private void resetRefreshState() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
		isLoadingMore = false;
		isRefreshing = false;
		isPageLoading = false;
	}

	/**
	 * Either adapter can still be null if its view has never been shown, hence the null checks.
	 */
	private void notifyAdapters() {
		if (activityAdapter != null) {
			activityAdapter.notifyDataSetChanged();
		}
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
	}

	private void clearOfferBadge() {
		// loadPage sets both unread counts from the server.
		getNotificationStore().updateOfferUnreadCount(-1);
		notifyAdapters();
		refreshBadge();
	}

	private void clearNonOfferBadge() {
		getNotificationStore().updateNonOfferUnreadCount(-1);
		notifyAdapters();
		refreshBadge();
	}

	private void refreshBadge() {
		BadgeDelegator.getInstance().removeBadge();
	}

	/**
	 * These accessors return lists held by the NotificationData singleton. That state outlives
	 * this fragment, which is why onCreate clears the store.
	 */
	private ArrayList<Notification.UserActivity> getOfferActivities() {
		return getNotificationStore().getPrimaryActivities();
	}

	private ArrayList<Notification.UserActivity> getActivityList() {
		return getNotificationStore().getActivities();
	}

	private Map<Integer, ArrayList<Notification.UserActivity>> getGroupedActivities() {
		return getNotificationStore().getActivitiesByGroup();
	}

	private NotificationData getNotificationStore() {
		return NotificationData.getInstance();
	}

	/**
	 * Fetches one page for the current view and merges it into the store. The full-screen loader
	 * appears only for plain loads, because a refresh or load-more already shows its own indicator
	 * in the refresh layout.
	 */
	private void loadPage(int pageIndex) {
		if (!isRefreshing && !isLoadingMore) {
			showLoading();
		}

		String url;
		if (isListView) {
			if (viewMode == listMode) {
				url = ApiConfig.notificationUrl + "?param=preview&pageIndex=" + pageIndex + "&pageSize=" + pageSize
						+ "&viewType=all";
			} else {
				url = ApiConfig.notificationUrl + "?param=preview&pageIndex=" + pageIndex + "&pageSize=" + pageSize
						+ "&viewType=offer";
			}
		} else {
			url = ApiConfig.notificationUrl + "?param=all&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&viewType=group";
		}

		// On failure the store is untouched; only the loading flags and indicators are reset.
		ApiClient.get(activity, url, new ResponseCallback() {

			@Override
			public void onErrorResponse(VolleyError error) {
				resetRefreshState();
				hideLoading();
			}

			@Override
			public void onResponse(String response) {
				hideLoading();

				Notification activityListBean = new Gson().fromJson(
						response, Notification.class);

				// Only a status of 1 counts as success. Any other status leaves the store
				// unchanged and shows the empty message.
				if (activityListBean.getResponseStatus() == 1) {
					// Stale data is cleared only once a good refresh response has arrived, so a
					// failed refresh keeps the old rows on screen.
					clearStaleData();

					getNotificationStore().updateNonOfferUnreadCount(activityListBean.getNonOfferNotificationUnReadCount());
					getNotificationStore().updateOfferUnreadCount(activityListBean.getOfferNotificationUnReadCount());

					// The app badge is only raised here, never lowered. For example, a badge of 3
					// against a store total of 5 is reset to 5, while a badge of 7 stays 7.
					if (BadgeDelegator.getInstance().getBadgeCount() < getNotificationStore().getTotalCount()) {
						BadgeDelegator.getInstance().clearBadges();
						BadgeDelegator.getInstance().addBadges(getNotificationStore().getTotalCount());
					}

					// From here on, activities holds the new page, which the merge helpers below
					// read.
					activities = activityListBean.getUserActivities();

					if (isListView) {
						Log.e("Robin list--->", response + "");
						totalActivityCount = activityListBean
								.getTotalNumberOfRecords();
						mergeIntoActivityList();

					} else {
						totalGroupCount = activityListBean
								.getTotalNumberOfRecords();
						// Accumulates across group pages so that onLoad can compare it with
						// totalGroupCount. For example, two pages of 20 against a total of 50 give
						// 40, so page 3 is still requested.
						loadedGroupCount = activities.size() + loadedGroupCount;
						Log.e("Robin--->", loadedGroupCount + "");
						groupActivities();
					}

					// During load-more an empty page is not treated as an empty inbox; the rows
					// already loaded stay visible and the adapters are simply refreshed.
					if (!isLoadingMore) {
						if (activities.size() > 0) {
							showContent();
						} else {
							// For a plain load or a refresh, an empty page means there are no
							// notifications, so the empty message replaces the list and the
							// adapter is left alone.
							showEmptyMessage();
							resetRefreshState();
							return;
						}
					}

					updateAdapter();
					resetRefreshState();
				} else {
					resetRefreshState();
					LogUtils.logError("NotificationFragment", "Robin--->Error");
					showEmptyMessage();
				}
			}
		});
	}

	/**
	 * Requests the expense display for the engagement and forwards to the expense screen through
	 * retainedFragment only when the server answers with status 1. Any other status shows the
	 * server's message as a toast, and parsing errors are only logged.
	 */
	private void openExpenseReport(final int destinationTypeId, int engagementId, final String expenseTransactionId) {

		JSONObject param = new JSONObject();
		try {
			param.put("fromRecord", 1);
			param.put("toRecord", 5);
			param.put("isSortAscending", false);
			param.put("sortColumnId", 1);
			param.put("view", 2);
			param.put("engagementID", engagementId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Display";

		ApiClient.post(activity, url, param, new ResponseCallback() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) {
					LogUtils.logError(
							"NotificationFragment",
							"Fragment is not added");
				}

			}

			@Override
			public void onResponse(String response) {
				// The response can arrive after the fragment has been detached; in that case it is
				// dropped before activity or retainedFragment is used.
				if (!isAdded()) {
					LogUtils.logError(
							"NotificationFragment",
							"Fragment is not added");
					return;
				}

				try {
					TEReportBriefBean beanDealedRequest = new Gson().fromJson(response, TEReportBriefBean.class);

					if (1 != beanDealedRequest.getResponseStatus()) {
						Toast.makeText(activity, beanDealedRequest.getResponseMessage(), Toast.LENGTH_SHORT).show();
					} else {
						retainedFragment.forwardExpense(destinationTypeId, engagementId, expenseTransactionId,
								70, 70);
					}
				} catch (Exception e) {
					LogUtils.logError("NotificationFragment", "getApprovedReportsFromNetWork exception:" + e.getMessage());
				}
			}
		});

	}

	/**
	 * Loads page 1 for the current view. When isPageLoading is set, it first wipes the page buffer
	 * and the whole store and restarts list and group paging, so the load starts from an empty
	 * state.
	 */
	private void initialLoad() {
		if (isPageLoading) {
			resetNotifications();
			emptyMessage.setVisibility(View.GONE);
			isPageLoading = false;
			listPageIndex = 1;
			groupPageIndex = 1;
		}
		loadPage(firstPage);
	}

	private void setupToolbar() {
		setToolbarTitleRes(R.string.notification_toolbar_title);
		setActionText(markAllActionText);
	}

	/**
	 * Reuses the ScreenRouterFragment the fragment manager already holds under this tag, so only
	 * one instance is added; the lookup and the add use the same tag.
	 */
	private void initRetainedFragment() {
		FragmentManager fm = getFragmentManager();
		retainedFragment = (ScreenRouterFragment) fm.findFragmentByTag(
				"retainedFragment");

		// create the fragment the first time
		if (retainedFragment == null) {
			retainedFragment = new ScreenRouterFragment();
			// commitAllowingStateLoss does not throw if the host's state has already been saved.
			// The fragment is added without a container, so it has no view on screen.
			fm.beginTransaction().add(retainedFragment,
					"retainedFragment").commitAllowingStateLoss();
		}
	}

	/**
	 * Wires up the views and listeners and sets the starting mode to the flat list. It must run
	 * before initialLoad, because loadPage's callback and the display methods use refreshLayout,
	 * activitiesList and emptyMessage, which are found here.
	 */
	private void initViews() {
		viewMode = listMode;
		initRetainedFragment();
		viewToggleGroup = (RadioGroup) rootView.findViewById(R.id.rg_notification);
		listRadio = (RadioButton) viewToggleGroup.findViewById(R.id.rb_notification_list);
		groupRadio = (RadioButton) viewToggleGroup.findViewById(R.id.rb_notification_group);
		// The spinner listener reads listIcon, groupIcon and the list views, which are assigned
		// further down, so it relies on not firing before initViews returns.
		setupTypeSpinner();
		activitiesList = (ListView) rootView
				.findViewById(R.id.contractor_activities_list);
		emptyMessage = (TextView) rootView
				.findViewById(R.id.tv_noactivity_message);
		activitiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				LogUtils.logDebug("NotificationFragment","Activity ItemClickEvent"
						+position);
				// Positions index the store's flat list directly, which matches the rows because
				// showListView hands the adapter that same list.
				if (viewMode == listMode) {

					int offerStatusTypeId = getActivityList().get(position).getOfferStatusType();
					int roleId = getActivityList().get(position).getRoleID();
					int engagementId = getActivityList().get(position).getEngagementId();
					int destinationTypeId = getActivityList().get(position).getDestinationTypeID();

					int activityId = getActivityList().get(position).getActivityID();
					String activityHeader = getActivityList().get(position).getActivityHeader();

					LogUtils.logDebug("NotificationFragment","Read:  "
							+getActivityList().get(position).isRead());
					// Marking read comes before routing, so the row and badges update even when
					// the tap then leaves this screen. An offer status of 0 counts as a non-offer
					// notification for badge purposes.
					if (!getActivityList().get(position).isRead()) {
						getActivityList().get(position).setRead(true);
						NotificationData.getInstance().markActivityRead(activityId);
						if (offerStatusTypeId == 0) {
							clearNonOfferBadge();
						} else {
							clearOfferBadge();
						}
					}

					// Handle Closed Role
					if (activityHeader != null && activityHeader.equals("Role closed")) {
						// Branch order matters here. A closed role always routes with destination
						// 10 whatever its own type. A header containing Returned is checked before
						// the destination test, so a returned item with destination 18 is routed
						// directly instead of fetching the expense report.
						retainedFragment.routeAction(activity, roleId,
							10, activityId, engagementId, null);
					} else if (activityHeader != null && activityHeader.contains("Returned")) {
						LogUtils.logDebug("NotificationFragment", "Needn't jump T&E returned clicked.");
						// Returned items are marked read through retainedFragment; only
						// destinations 17 and 18 navigate, and any other destination stays on this
						// screen.
						retainedFragment.markActivityReadIfSet(activity, activityId);
						if (destinationTypeId == 17
								|| destinationTypeId == 18) {
							retainedFragment.routeAction(activity, roleId,
								destinationTypeId, activityId, engagementId, null);
						}
					} else if (destinationTypeId == 16
							|| destinationTypeId == 18) {

						// Destinations 16 and 18 first fetch the expense report and forward only
						// after the server confirms it.
						int engagementId1 = getActivityList().get(position).getEngagementId();
						String expenseTransactionId = getActivityList().get(position).getExpenseTransactionId();

						openExpenseReport(destinationTypeId,engagementId1,expenseTransactionId);


					} else {
						retainedFragment.routeAction(activity, roleId,
							destinationTypeId, activityId, engagementId, null);
					}
				}

				// Offer modes index the offer list, matching showOfferList. Every read here clears
				// the offer badge, and returned items never navigate in these modes.
				if (viewMode == offerMode||viewMode == offerGroupMode) {
					int offerStatusTypeId = getOfferActivities().get(position).getOfferStatusType();
					int roleId = getOfferActivities().get(position).getRoleID();
					int engagementId = getOfferActivities().get(position).getEngagementId();
					int destinationTypeId = getOfferActivities().get(position).getDestinationTypeID();

					int activityId = getOfferActivities().get(position).getActivityID();
					String activityHeader = getOfferActivities().get(position).getActivityHeader();

					if (!getOfferActivities().get(position).isRead()) {
						getOfferActivities().get(position).setRead(true);
						NotificationData.getInstance().markActivityRead(activityId);
						clearOfferBadge(); // Only called in Offer cases
					}

					// Handle Closed Role
					if (activityHeader != null && activityHeader.equals("Role closed")) {
						retainedFragment.routeAction(activity, roleId,
								10, activityId, engagementId, null);
					} else if (activityHeader != null && activityHeader.contains("Returned")) {
						LogUtils.logDebug("NotificationFragment", "Needn't jump T&E returned clicked.");
						retainedFragment.markActivityReadIfSet(activity, activityId);
					} else {
						retainedFragment.routeAction(activity, roleId,
								destinationTypeId, activityId, engagementId, null);
					}
				}

				if (viewMode == groupMode) {
					// In group view the row id, not the position, carries the group index; the new
					// fragment receives both.
					int groupIndex = (int) groupAdapter.getItemId(position);
					NotificationGroupFragment group = new NotificationGroupFragment(groupIndex, position);
					pageTransitionHide(group);
				}

			}
		});

		setupRefreshLayout();

		listIcon = (ImageView) rootView.findViewById(R.id.iv_for_list);
		groupIcon = (ImageView) rootView.findViewById(R.id.iv_for_group);

		// Tapping an icon only checks its radio button, so the actual switch happens in the
		// setupViewToggle listener. The icons are made unclickable while the offer list is
		// selected.
		listIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listRadio.setChecked(true);
			}
		});

		groupIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				groupRadio.setChecked(true);
			}
		});

		setupViewToggle();
	}

	/**
	 * Picks the display method for the current mode. Both offer modes share showOfferList, and a
	 * viewMode of 0 matches no case.
	 */
	private void updateAdapter() {
		switch (viewMode) {
			case listMode:
				showListView();
				break;

			case offerMode:
			case offerGroupMode:
				showOfferList();
				break;

			case groupMode:
				showGroupView();
				break;
		}
	}

	/**
	 * Adds each item of the latest page to the flat list, and adds Offer-typed items to the offer
	 * list as well, skipping any already present by contains. Every item needs a non-null activity
	 * type. Nothing is removed here, so a reload without a refresh only appends new rows.
	 */
	private void mergeIntoActivityList() {
		for (Notification.UserActivity activity : activities) {
			if (!getActivityList().contains(activity)) {
				getActivityList().add(activity);
			}
			if (activity.getActivityType().equals("Offer")
					&& !getOfferActivities().contains(activity)) {
				getOfferActivities().add(activity);
			}
		}
	}

	/**
	 * Buckets the latest page by role id into the store map, creating the bucket the first time a
	 * role appears and skipping items already in it. The put is what stores a newly created
	 * bucket. Offer-typed items also join the offer list, so offer mode can show them after a
	 * group load.
	 */
	private void groupActivities() {
		for (Notification.UserActivity activity : activities) {
			ArrayList<Notification.UserActivity> value;
			final int key = activity.getRoleID();

			if (!getGroupedActivities().containsKey(key)) {
				value = new ArrayList<>();
				value.add(activity);
			} else {
				value = getGroupedActivities().get(key);
				if (!value.contains(activity)) {
					value.add(activity);
				}
			}
			getGroupedActivities().put(key, value);
			if (activity.getActivityType().equals("Offer")&& !getOfferActivities().contains(activity)) {
				getOfferActivities().add(activity);
			}
		}
	}

	/**
	 * Only a pull-to-refresh replaces data. In list view it empties the current mode's list; in
	 * group view it drops the page buffer and the role map. Plain loads and load-more leave the
	 * store as it is.
	 */
	private void clearStaleData() {
		if (isRefreshing) {
			if (isListView) {
				clearCurrentList();
			} else {
				clearAllData();
			}
		}
	}

	/**
	 * Empties both the page buffer and everything NotificationData holds.
	 */
	private void resetNotifications() {
		activities.clear();
		getNotificationStore().clearAll();
	}

	//----- set activities type label---
	private Spinner typeSpinner;

	void setupTypeSpinner() {
		typeSpinner = (Spinner) rootView.findViewById(R.id.activities_title);
		SpinnerAdapter2 adapter = new SpinnerAdapter2(activity, activity.getResources().getStringArray(R.array.notification_spinner));
		typeSpinner.setAdapter(new HeaderSpinnerAdapter(adapter, R.layout.simple_spinner_notification_type_selece, activity));
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// When the selected view is null, the whole selection is ignored, including the
				// mode change.
				if (null != view) {
					((TextView) view).setTextColor(getResources().getColor(R.color.grey));
					((TextView) view).setPadding(0,0,0,0);
					if (position == listSpinnerPosition) {
						groupIcon.setClickable(true);
						listIcon.setClickable(true);
						// Returning to the flat list keeps isListView, so it goes back to
						// whichever layout, list or group, was last chosen.
						if (isListView) {
							listRadio.setChecked(true);
							viewMode = listMode;
							if (activities.size() > 0) {// in case if click list view directly from offer list, and the list may be blank,then called loadPage(firstPage)
								showListView();
							} else {
								loadPage(firstPage);
							}
							listRadio.setBackground(getResources().getDrawable(R.drawable.activity_list_orange));
							groupRadio.setBackground(getResources().getDrawable(R.drawable.activity_group_grey));
						} else {
							viewMode = groupMode;
							if (getGroupedActivities().size() > 0) {
								showGroupView();
							} else {
								loadPage(firstPage);
							}
							groupRadio.setChecked(true);
							listRadio.setBackground(getResources().getDrawable(R.drawable.activity_list_grey));
							groupRadio.setBackground(getResources().getDrawable(R.drawable.activity_group_orange));
						}
					}
					// Selecting offers greys out and disables both toggles. In list layout, page 1
					// of offers is always requested and merged with any offers already held. In
					// group layout no request is made, and only offers already collected from
					// group pages are shown.
					if (position == offerSpinnerPosition) {
						groupIcon.setClickable(false);
						listIcon.setClickable(false);
						listRadio.setBackground(getResources().getDrawable(R.drawable.activity_list_grey));
						groupRadio.setBackground(getResources().getDrawable(R.drawable.activity_group_grey));
						if (isListView) {
							viewMode = offerMode;
							offerPageIndex = 1;
							loadPage(firstPage);// in case the offer list may be blank
						} else {
							viewMode = offerGroupMode;
							if (getOfferActivities().size() > 0) {
								showOfferList();
							} else {
								showEmptyMessage();
							}
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	void setupRefreshLayout() {
		refreshLayout = (SwipePullToRefresh) rootView
				.findViewById(R.id.refreshLayout);
		refreshLayout.setColorSchemeResources(R.color.orange);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh while load-more is running is ignored, which keeps the two flows from
				// resetting each other's page indexes.
				if (isLoadingMore) {
					return;
				}

				// In-flight requests are cancelled before the new load so a late page from the old
				// sequence cannot merge into the refreshed data.
				ApiClient.cancelAll();

				// Only the indexes of the current layout restart; the other layout keeps its
				// paging position.
				if (isListView) {
					listPageIndex = 1;
					offerPageIndex = 1;
				} else {
					groupPageIndex = 1;
				}

				isRefreshing = true;
				isLoadingMore = false;
				// The group count must restart along with page 1, otherwise records from earlier
				// pages would be counted twice against the total.
				if(!isListView)
				loadedGroupCount = 0;// record the group list item loaded.
				loadPage(firstPage);
			}

		});
		refreshLayout.setOnLoadListener(new SwipePullToRefresh.OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more is refused during a refresh, and its footer loader is hidden at once.
				if (isRefreshing) {
					refreshLayout.setLoading(false);
					return;
				}

				isLoadingMore = true;
				isRefreshing = false;

				// Offer paging stops when fewer than pageSize offers are held. With 12 offers no
				// request is sent; with 20 or more the request continues below using the current
				// layout.
				if ((viewMode == offerGroupMode|| viewMode ==offerMode) && getOfferActivities().size() < pageSize) {
					refreshLayout.setLoading(false);
					resetRefreshState();
					return;// in case there is no more data to download
				}

				if (isListView) {
					// Each list holds no duplicates (mergeIntoActivityList checks contains), so its
					// size can be compared with the server total. With a total of 45, page 3 is
					// the last one requested.
					ArrayList<Notification.UserActivity> loaded = viewMode == offerMode ? getOfferActivities() : getActivityList();
					if (loaded.size() < totalActivityCount) {
						if (viewMode == offerMode) {
							offerPageIndex = offerPageIndex + 1;
							loadPage(offerPageIndex);
						} else {
							listPageIndex = listPageIndex + 1;
							loadPage(listPageIndex);
						}
					} else {
						refreshLayout.setLoading(false);
						resetRefreshState();
					}
				} else {
					// Group paging compares records received, not groups, with the total. For
					// example, loadedGroupCount 40 against 50 requests the next page, while 60
					// against 50 stops.
					if (loadedGroupCount < totalGroupCount) {
						groupPageIndex = groupPageIndex + 1;
						loadPage(groupPageIndex);
					} else {
						refreshLayout.setLoading(false);
						resetRefreshState();
					}
				}
			}
		});
	}

	/**
	 * Acts only when switching between the flat list and group view, and flips isListView together
	 * with viewMode; in either offer mode a checked change is ignored.
	 */
	void setupViewToggle() {
		viewToggleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_notification_group:
						if (viewMode == listMode) {
							listRadio.setBackground(getResources().getDrawable(R.drawable.activity_list_grey));
							groupRadio.setBackground(getResources().getDrawable(R.drawable.activity_group_orange));
							isListView = false;
							viewMode = groupMode;
							if (getGroupedActivities().size() == 0) {//in case the group list may be blank
								loadPage(firstPage);
							} else {
								showGroupView();
							}
						}
						break;
					case R.id.rb_notification_list:
						if (viewMode == groupMode) {
							listRadio.setBackground(getResources().getDrawable(R.drawable.activity_list_orange));
							groupRadio.setBackground(getResources().getDrawable(R.drawable.activity_group_grey));
							isListView = true;
							viewMode = listMode;
							// Whether to reload is judged by the latest page buffer, not by the
							// store's flat list.
							if (activities.size() == 0) {// in case the list may be blank
								loadPage(firstPage);
							} else {
								showListView();
							}

						}
						break;
				}
			}
		});

	}

	/**
	 * Does nothing, not even showing the empty message, when no groups are held. The group adapter
	 * is created once and reused. It is re-attached only outside load-more, because setting an
	 * adapter on a ListView scrolls it back to the top.
	 */
	void showGroupView() {


		if (getGroupedActivities().size() > 0) {
			showContent();
			activitiesList.setVisibility(View.VISIBLE);
			if (groupAdapter == null) {
				groupAdapter = new GroupedActivityAdapter(activity,getGroupedActivities());
			}
			if (!isLoadingMore) {
				activitiesList.setAdapter(groupAdapter);
			}
			groupAdapter.setGroups(getGroupedActivities());
		}

	}

	/**
	 * A single activityAdapter serves both the flat and the offer list; setActivities points it at
	 * the flat list, whichever list it was created with.
	 */
	void showListView() {
		if (getActivityList().size() > 0) {
			LogUtils.logError("NotificationFragment","Robin"+getActivityList().size());
			showContent();
			if (activityAdapter == null) {
				activityAdapter = new UserActivityAdapter(activity,getActivityList(), emailListener);
			}
			if (!isLoadingMore) {
				activitiesList.setAdapter(activityAdapter);
			}
			activityAdapter.setActivities(getActivityList());
		} else {
			showEmptyMessage();
		}
	}

	/**
	 * Handles a contact request from a row. It checks whether the email belongs to an active user,
	 * then either starts the send-mail activity with request code 405 from the host activity or
	 * shows a dialog saying the email is disabled.
	 */
	NotificationViewHolder.OnNotificationActionListener emailListener = new NotificationViewHolder.OnNotificationActionListener() {
		@Override
		public void onContactRequested(final String email, final int shareFlag) {
			showLoading();
			EmailActiveUtil.checkEmailUser(activity, email, BaseApplication
							.getInstance().getUserId2(),
					new EmailActiveUtil.EmailCheckCallback() {
						@Override
						public void onFailure() {
							hideLoading();
						}

						@Override
						public void onResult(boolean isActive, String emailAddress) {
							hideLoading();

							// The check is asynchronous, so its result is dropped once the
							// fragment has been detached.
							if (!isAdded()) {
								return;
							}

							if (isActive) {
								Intent shareIntent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
								shareIntent.putExtra("EXTRA_SHARE_FLAG", shareFlag);
								shareIntent.putExtra("EXTRA_EM_NAME", email);
								activity.startActivityForResult(shareIntent, 405);
							} else {
								DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
							}
						}
					});
		}
	};

	/**
	 * Created lazily by the display methods and kept for the fragment's lifetime.
	 */
	private GroupedActivityAdapter groupAdapter;
	private UserActivityAdapter activityAdapter;


	/**
	 * Same reuse rules as showListView, but the shared adapter is pointed at the offer list.
	 */
	void showOfferList() {
		if (getOfferActivities().size() > 0) {
			showContent();
			if (activityAdapter == null) {
				activityAdapter = new UserActivityAdapter(activity,getOfferActivities(), emailListener);
			}
			if (!isLoadingMore) {
				activitiesList.setAdapter(activityAdapter);
			}
			activityAdapter.setActivities(getOfferActivities());
		} else { showEmptyMessage();}
	}

	/**
	 * The content and empty states switch the list, the message and the toolbar's right action
	 * together, so that action is disabled while the empty message is shown.
	 */
	void showContent() {
		activitiesList.setVisibility(View.VISIBLE);
		emptyMessage.setVisibility(View.GONE);
		setRightEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: the views must exist before the toolbar is set up and before initialLoad
		// sends the first request.
		super.onActivityCreated(savedInstanceState);

		initViews();
		setupToolbar();
		initialLoad();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the target request code given to the dialog in onRightTvClick; only an
		// OK result marks everything read.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			markAllRead();
		}
	}

	@Override
	public boolean onBackPress() {
		// Consumes the back press by popping the back stack at once and then showing the fragment
		// the factory builds for 1.
		activity.getSupportFragmentManager().popBackStackImmediate();
		ToolbarFragment tempFragment = FragmentFactory.createFragment(
				activity, 1);
		ToolbarFragment.pageTransition(activity,
				tempFragment, true);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NotificationData is a singleton shared by every instance, so each new fragment starts
		// from an empty store instead of lists left from before.
		getNotificationStore().clearAll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Logs the screen view with two trackers. The layout is inflated without being attached,
		// since the fragment manager attaches the returned view.
		AnalyticsTracker.getInstance(activity).sendScreenView("Notification");
		com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Notification");
		rootView = inflater.inflate(R.layout.fragment_notification, container,
				false);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Coming back into view restores the toolbar and reloads page 1. With no refresh flag set,
		// that page is merged into the existing store rather than replacing it.
		if (!hidden) {
			setupToolbar();
			// Group view loads page 1 again, so its paging restarts with that page.
			if (!isListView) {
				groupPageIndex = 1;
				loadedGroupCount = 0;
			}
			initialLoad();
		} else {
			// While hidden, the right action is re-enabled, undoing any disable left by an empty
			// list.
			setRightEnabled(true);
		}
	}

	@Override
	public void onRightTvClick() {
		NotificationDialogFragment dialog = NotificationDialogFragment.newInstance(activity);
		// The dialog targets this fragment with request code 1, which onActivityResult checks.
		dialog.setTargetFragment(this, 1);
		dialog.show(getFragmentManager(), "notificationDialogFragment");
	}

	void showEmptyMessage() {
		activitiesList.setVisibility(View.GONE);
		emptyMessage.setVisibility(View.VISIBLE);
		setRightEnabled(false);
	}

	/**
	 * Posts an empty body to the mark-all endpoint. On status 1 it marks the store read, redraws
	 * the adapters, sets the store total to 0, clears the app badge and posts a
	 * NotificationBadgeEvent through ServiceHolder's service. On failure only the loader is
	 * hidden, so local state stays unread.
	 */
	public void markAllRead() {
		showLoading();
		JSONObject param = new JSONObject();

		ApiClient.post(activity, ApiConfig.markAllReadUrl, param,
				new ResponseCallback() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
					}

					@Override
					public void onResponse(String response) {
						hideLoading();

						boolean success = new Gson()
								.fromJson(
										response,
										BaseBean.class)
								.getResponseStatus() == 1;

						if (success) {
							getNotificationStore().markAllRead();
							notifyAdapters();
							getNotificationStore().setTotalCount(0);
							BadgeDelegator.getInstance().clearBadges();
							ServiceHolder.getService().post(new NotificationBadgeEvent());
						}
					}
				});
	}

}
