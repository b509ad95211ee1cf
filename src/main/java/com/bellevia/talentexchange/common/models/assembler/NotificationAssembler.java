/*
 * Gathers pages of notification activities for display. Each new page is set into userActivities,
 * and then one load method moves it into an accumulated result: loadMoreActivityList appends it to
 * activityList, loadMoreGroupList feeds it to transformGroup, which fills groupRoleList and the
 * per-role map roleList, and loadPendingList adds its "Non Offer" entries to pendingList. Paging
 * values and unread counts are only stored for callers. clearAll empties every list and the map
 * but leaves those numbers.
 */
package com.bellevia.talentexchange.common.models.assembler;

import com.bellevia.talentexchange.common.models.ActivityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationAssembler {

	private static final String TYPE_OFFER = "Non Offer";
	
	private int responseStatus;
	
	private String responseMessage;
	
	private List<ActivityBean> userActivities = new ArrayList<ActivityBean>();
	
	private List<ActivityBean> pendingList = new ArrayList<ActivityBean>();
	
	private List<ActivityBean> groupRoleList = new ArrayList<ActivityBean>();
	
	private List<ActivityBean> activityList = new ArrayList<ActivityBean>();
	
	private Map<Integer, List<ActivityBean>> roleList = new HashMap<Integer, List<ActivityBean>>();
	
	private int pageSize;
	
	private int totalNumberOfRecords;
	
	private int pageIndex;
	
	private int nonOfferNotificationUnReadCount;
	
	private int offerNotificationUnReadCount;
	
	public void clearAll() {
		activityList.clear();
		pendingList.clear();
		userActivities.clear();
		groupRoleList.clear();
		roleList.clear();
	}

	public List<ActivityBean> getActivityList() {
		return activityList;
	}

	public List<ActivityBean> getGroupRoleList() {
		return groupRoleList;
	}

	public int getNonOfferNotificationUnReadCount() {
		return nonOfferNotificationUnReadCount;
	}

	public int getOfferNotificationUnReadCount() {
		return offerNotificationUnReadCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<ActivityBean> getPendingList() {
		return pendingList;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	public Map<Integer, List<ActivityBean>> getRoleList() {
		return roleList;
	}

	public int getTotalNumberOfRecords() {
		return totalNumberOfRecords;
	}

	public List<ActivityBean> getUserActivities() {
		return userActivities;
	}

	public void loadMoreActivityList() {
		// The page is appended and then cleared, so the next page can be set without repeats; an
		// empty or null page changes nothing.
		if(userActivities != null && userActivities.size() > 0) {
			activityList.addAll(userActivities);
			userActivities.clear();
		}
	}

	
	public void loadMoreGroupList() {
		if(userActivities != null && userActivities.size() > 0) {
			transformGroup();
			userActivities.clear();
		}
	}

	/**
	 * Filters the page in place with the iterator, which allows removal during iteration without a
	 * ConcurrentModificationException. Example: a page [A "Non Offer", B "Offer"] adds A to
	 * pendingList and leaves userActivities as [A]; since the page is not cleared, a second call
	 * adds A again.
	 */
	public void loadPendingList() {
		if(userActivities != null && userActivities.size() > 0) {
			Iterator<ActivityBean> iterator = userActivities.iterator();

			while(iterator.hasNext()) {
				ActivityBean activityBean = iterator.next();
				// Calling equals on the constant means an activity with a null type is simply
				// removed.
				if(TYPE_OFFER.equals(activityBean.getActivityType())) {
					pendingList.add(activityBean);
				} else
					iterator.remove();
			}
		}
	}


	/**
	 * The list given is used itself, not copied, so later loads and clearAll change the caller's
	 * list too.
	 */
	public void setActivityList(List<ActivityBean> activityList) {
		this.activityList = activityList;
	}

	public void setGroupRoleList(List<ActivityBean> groupRoleList) {
		this.groupRoleList = groupRoleList;
	}

	public void setNonOfferNotificationUnReadCount(
			int nonOfferNotificationUnReadCount) {
		this.nonOfferNotificationUnReadCount = nonOfferNotificationUnReadCount;
	}

	public void setOfferNotificationUnReadCount(int offerNotificationUnReadCount) {
		this.offerNotificationUnReadCount = offerNotificationUnReadCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPendingList(List<ActivityBean> pendingList) {
		this.pendingList = pendingList;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setRoleList(Map<Integer, List<ActivityBean>> roleList) {
		this.roleList = roleList;
	}

	public void setTotalNumberOfRecords(int totalNumberOfRecords) {
		this.totalNumberOfRecords = totalNumberOfRecords;
	}

	public void setUserActivities(List<ActivityBean> userActivities) {
		this.userActivities = userActivities;
	}

	/**
	 * Each bean goes into groupRoleList only if no equal bean is there yet, but into roleList
	 * under its role id every time. Example: beans a and b with role id 5 and c with role id 7
	 * give roleList {5: [a, b], 7: [c]}; feeding a again leaves groupRoleList unchanged but makes
	 * 5 map to [a, b, a].
	 */
	protected void transformGroup() {
		
		if(userActivities != null && userActivities.size() > 0) {
			for(ActivityBean bean: userActivities) {
				if(!groupRoleList.contains(bean))
					groupRoleList.add(bean);
				if(roleList.containsKey(bean.getRoleID())) {
					roleList.get(bean.getRoleID()).add(bean);
				} else {
					List<ActivityBean> list = new ArrayList<ActivityBean>();
					list.add(bean);
					roleList.put(bean.getRoleID(), list);
				}
			}
		}
	}
}
