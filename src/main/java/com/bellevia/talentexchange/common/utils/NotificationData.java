/*
 * Holds notification state in one lazily created instance. It keeps unread counts for offer and
 * non-offer items plus their total, and the loaded activities in a flat list, a primary list and
 * lists keyed by group. The update methods recompute the total as the sum of the two counts.
 * setTotalCount and incrementTotalCount change the total alone until the next update. The read and
 * offer-status methods walk all three collections, and the getters hand out the live collections,
 * so caller changes alter this shared state.
 */
package com.bellevia.talentexchange.common.utils;

import com.bellevia.talentexchange.common.models.Notification;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NotificationData {

    private int offerUnreadCount;
    private int nonOfferUnreadCount;
    private int totalCount;
    private ArrayList<Notification.UserActivity> primaryActivities = new ArrayList<>();

    private ArrayList<Notification.UserActivity> secondaryActivities = new ArrayList<>();

    private ArrayList<Notification.UserActivity> activities = new ArrayList<>();

    /**
     * LinkedHashMap keeps groups in insertion order, which is the order the mark and update loops
     * visit them.
     */
    private Map<Integer,ArrayList<Notification.UserActivity>> activitiesByGroup = new LinkedHashMap<>();

    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * once under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static final NotificationData instance = new NotificationData();
    }

    private NotificationData() {

    }

    public static final NotificationData getInstance() {
        return SingletonHolder.instance;
    }

    private void recalculateTotal() {
        totalCount = offerUnreadCount + nonOfferUnreadCount;
    }

    /**
     * A total of 0 also clears both unread counts; any other value sets only the total and leaves
     * the counts as they were.
     */
    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
        if(totalCount == 0){
            offerUnreadCount = 0;
            nonOfferUnreadCount = 0;
        }
    }

    public int getTotalCount(){
        return totalCount;
    }

    /**
     * A negative argument means one fewer unread offer rather than a new count. With 3 offer and 2
     * non-offer unread, passing -1 leaves 2 and a total of 4, while passing 5 sets 5 and a total
     * of 7.
     */
    public void updateOfferUnreadCount(int offerUnreadCount){
        if(offerUnreadCount<0){
            this.offerUnreadCount--;
            this.totalCount--;
        }else{
            this.offerUnreadCount = offerUnreadCount;
        }
        recalculateTotal();
    }

    /**
     * The raised total lasts until the next count update, which recomputes it from the two unread
     * counts.
     */
    public void incrementTotalCount(){
        this.totalCount++;
    }

    /**
     * Same rules as updateOfferUnreadCount, applied to the non-offer count.
     */
    public void updateNonOfferUnreadCount(int nonOfferUnreadCount){
        if(nonOfferUnreadCount<0){
            this.nonOfferUnreadCount--;
            this.totalCount--;
        }else{
            this.nonOfferUnreadCount = nonOfferUnreadCount;
        }
        recalculateTotal();
    }

    public ArrayList<Notification.UserActivity> getPrimaryActivities() {
        return primaryActivities;
    }

    /**
     * Each call writes the whole list to the debug log, including the calls made by the mark and
     * update methods.
     */
    public ArrayList<Notification.UserActivity> getActivities() {
        LogUtils.logDebug("NotificationData", activities.toString());
        return activities;
    }

    public Map<Integer,ArrayList<Notification.UserActivity>> getActivitiesByGroup() {
        return activitiesByGroup;
    }

    /**
     * Clears the activity collections but leaves the unread counts and total.
     */
    public void clearAll(){
        primaryActivities.clear();
        activities.clear();
        activitiesByGroup.clear();
    }

    public void markAllRead(){
        for (Notification.UserActivity activity : getActivities()) {
            activity.setRead(true);
        }
        for (Notification.UserActivity activity : getPrimaryActivities()) {
            activity.setRead(true);
        }
        Set<Map.Entry<Integer, ArrayList<Notification.UserActivity>>> set = getActivitiesByGroup().entrySet();
        for (Map.Entry<Integer, ArrayList<Notification.UserActivity>> next : set) {
            ArrayList<Notification.UserActivity> activities = next.getValue();
            for (Notification.UserActivity activity : activities) {
                activity.setRead(true);
            }
        }
    }

    public void markActivityRead(int activityId){
        // An id of 0 is ignored and marks nothing.
        if(activityId == 0)
            return;
        // Every matching activity is marked, not just the first, in the flat list, the primary
        // list and each group.
        for (Notification.UserActivity activity : getActivities()) {
            if(activity.getActivityID() == activityId){
                if(!activity.isRead()){
                    activity.setRead(true);
                }
            }
        }
        for (Notification.UserActivity activity : getPrimaryActivities()) {
            if(activity.getActivityID() == activityId){
                if(!activity.isRead()){
                    activity.setRead(true);
                }
            }
        }
        Set<Map.Entry<Integer, ArrayList<Notification.UserActivity>>> set = getActivitiesByGroup().entrySet();
        for (Map.Entry<Integer, ArrayList<Notification.UserActivity>> next : set) {
            ArrayList<Notification.UserActivity> activities = next.getValue();
            for (Notification.UserActivity activity : activities) {
                if(activity.getActivityID() == activityId){
                    if(!activity.isRead()){
                        activity.setRead(true);
                    }
                }
            }
        }
    }

    public void updateOfferStatus(int activityId, int offerStatusType){
        if(activityId == 0)
            return;
        for (Notification.UserActivity activity : getActivities()) {
            if(activity.getActivityID() == activityId){
                activity.setOfferStatusType(offerStatusType);
                // Only the first match in each list is updated. In the grouped map the break ends
                // only the current group's loop, so each group can have one match updated.
                break;
            }
        }
        for (Notification.UserActivity activity : getPrimaryActivities()) {
            if(activity.getActivityID() == activityId){
                activity.setOfferStatusType(offerStatusType);
                break;
            }
        }
        Set<Map.Entry<Integer, ArrayList<Notification.UserActivity>>> set = getActivitiesByGroup().entrySet();
        for (Map.Entry<Integer, ArrayList<Notification.UserActivity>> next : set) {
            ArrayList<Notification.UserActivity> activities = next.getValue();
            for (Notification.UserActivity activity : activities) {
                if(activity.getActivityID() == activityId){
                    activity.setOfferStatusType(offerStatusType);
                    break;
                }
            }
        }
    }
}
