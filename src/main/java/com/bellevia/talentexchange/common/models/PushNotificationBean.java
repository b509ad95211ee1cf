/*
 * Holds a push notification payload: a list of digest entries, each naming a subscribed item by id
 * and name and listing the roles found for it. It extends BaseBean and adds only this list and its
 * accessors.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * Push Notification Entity
 */
public class PushNotificationBean extends BaseBean {

    /**
     * Public as well as exposed through accessors, so callers can replace it without the setter;
     * it stays null until assigned.
     */
    public ArrayList<DigestDetails> digestDetails;

    public PushNotificationBean() {
    }

    public ArrayList<DigestDetails> getDigestDetails() {
        return this.digestDetails;
    }

    public void setDigestDetails(ArrayList<DigestDetails> digestDetails) {
        this.digestDetails = digestDetails;
    }

    /**
     * A non-static inner class, so each entry is bound to an enclosing PushNotificationBean and
     * cannot be created without one.
     */
    public class DigestDetails {
        private ArrayList<RoleBean> roles;
        private int subscribedItemID;
        private String subscribedItemName;

        public ArrayList<RoleBean> getRoles() {
            return this.roles;
        }

        public int getSubscribedItemID() {
            return this.subscribedItemID;
        }

        public String getSubscribedItemName() {
            return this.subscribedItemName;
        }

        public void setRoles(ArrayList<RoleBean> roles) {
            this.roles = roles;
        }

        public void setSubscribedItemID(int subscribedItemID) {
            this.subscribedItemID = subscribedItemID;
        }

        public void setSubscribedItemName(String subscribedItemName) {
            this.subscribedItemName = subscribedItemName;
        }
    }

}
