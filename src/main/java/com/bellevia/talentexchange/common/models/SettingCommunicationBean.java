/*
 * Carries communication preferences as five Subscribe groups, each holding email and push flags, a
 * digest frequency as both id and text, the subscribed items and the ids marked for removal.
 * SubscribedItems describes one subscribed entry by id, name and saved-search id. The outer bean
 * only stores and returns the groups; nothing here checks or combines them.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used as model for API communication and parse the JSON
 */
public class SettingCommunicationBean extends BaseBean implements Serializable{

    private Subscribe focusArea;
    private Subscribe inviteAndShares;
    /**
     * This group has a getter but no setter in this class, so outside code can read it but not
     * replace it with a call.
     */
    private Subscribe nurturingEmails;
    private Subscribe roleActivity;
    private Subscribe savedSearch;

    public Subscribe getFocusArea() {
        return focusArea;
    }

    public Subscribe getInviteAndShares() {
        return inviteAndShares;
    }

    public Subscribe getNurturingEmails() {
        return nurturingEmails;
    }

    public Subscribe getRoleActivity() {
        return roleActivity;
    }

    public Subscribe getSavedSearch() {
        return savedSearch;
    }

    public void setFocusArea(Subscribe focusArea) {
        this.focusArea = focusArea;
    }

    public void setInviteAndShares(Subscribe inviteAndShares) {
        this.inviteAndShares = inviteAndShares;
    }

    public void setRoleActivity(Subscribe roleActivity) {
        this.roleActivity = roleActivity;
    }

    public void setSavedSearch(Subscribe savedSearch) {
        this.savedSearch = savedSearch;
    }
    /**
     * A non-static inner class: each instance keeps a hidden reference to its enclosing
     * SettingCommunicationBean, needs one to be created with new, and Java serialization writes
     * that enclosing bean along with it.
     */
    public class Subscribe implements Serializable {
        /**
         * No initializer, so this stays null until set, unlike removedSubscriptionIds below.
         */
        private ArrayList<Integer> removedSearchIds;
        /**
         * Starts as an empty list when built through the constructor, so callers can add ids
         * without a null check.
         */
        private ArrayList<Integer> removedSubscriptionIds = new ArrayList<>();
        /**
         * Accessors are named isEmailSelected/setEmailSelected, so a mapping by bean property sees
         * emailSelected while a mapping by field name sees isEmailSelected; the push flag below
         * works the same way.
         */
        private boolean isEmailSelected;
        private boolean isPushNotificationSelected;
        /**
         * Reads 0 until set; the id and the text value below are stored separately and nothing
         * keeps them in step.
         */
        private int selectedDigestFrequencyId;
        private String selectedDigestFrequencyValue;
        private ArrayList<SubscribedItems> subscribedItems;

        public ArrayList<Integer> getRemovedSearchIds() {
            return removedSearchIds;
        }

        public ArrayList<Integer> getRemovedSubscriptionIds() {
            return removedSubscriptionIds;
        }

        public int getSelectedDigestFrequencyId() {
            return selectedDigestFrequencyId;
        }

        public String getSelectedDigestFrequencyValue() {
            return selectedDigestFrequencyValue;
        }

        public ArrayList<SubscribedItems> getSubscribedItems() {
            return subscribedItems;
        }

        public boolean isEmailSelected() {
            return isEmailSelected;
        }

        public boolean isPushNotificationSelected() {
            return isPushNotificationSelected;
        }

        public void setEmailSelected(boolean isEmailSelected) {
            this.isEmailSelected = isEmailSelected;
        }

        public void setPushNotificationSelected(boolean isPushNotificationSelected) {
            this.isPushNotificationSelected = isPushNotificationSelected;
        }

        public void setRemovedSearchIds(ArrayList<Integer> removedSearchIds) {
            this.removedSearchIds = removedSearchIds;
        }

        public void setRemovedSubscriptionIds(ArrayList<Integer> removedSubscriptionIds) {
            this.removedSubscriptionIds = removedSubscriptionIds;
        }

        public void setSelectedDigestFrequencyId(int selectedDigestFrequencyId) {
            this.selectedDigestFrequencyId = selectedDigestFrequencyId;
        }

        public void setSelectedDigestFrequencyValue(String selectedDigestFrequencyValue) {
            this.selectedDigestFrequencyValue = selectedDigestFrequencyValue;
        }

        public void setSubscribedItems(ArrayList<SubscribedItems> subscribedItems) {
            this.subscribedItems = subscribedItems;
        }
    }

    /**
     * Static nested, unlike Subscribe, so it can be created without an enclosing bean instance.
     */
    public static class SubscribedItems implements Serializable{
        private int id;
        private String name;
        private int savedSearchId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSavedSearchId() {
            return savedSearchId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSavedSearchId(int savedSearchId) {
            this.savedSearchId = savedSearchId;
        }
    }
}
