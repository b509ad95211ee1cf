/*
 * Holds a list of FreelancerMessage entries, each with text fields (title, header, description,
 * button text and link) and integer ids for template, destination type, matching event, profile
 * and role. Both classes only store and return values through getters and setters.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

public class MessageBean extends BaseBean {
    /**
     * Null until setMessages is called; the getter returns the stored list itself.
     */
    private ArrayList<FreelancerMessage> messages;

    public ArrayList<FreelancerMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<FreelancerMessage> messages) {
        this.messages = messages;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MessageBean and outside
     * code creates it as bean.new FreelancerMessage().
     */
    public class FreelancerMessage {

        /**
         * All id fields are ints defaulting to 0 when unset, so 0 and a missing id look the same.
         */
        private int activityTemplateId;
        /**
         * buttonLink is stored as a raw string; nothing here checks its format.
         */
        private String buttonLink;
        private String buttonText;
        private int destinationTypeId;
        private int matchingEventId;
        /**
         * Header, description and title are separate fields with no fallback between them when one
         * is null.
         */
        private String messageDescription;
        private String messageHeader;
        /**
         * Accessors keep the capitalised ID spelling: getProfileID, setProfileID, getRoleID,
         * setRoleID.
         */
        private int profileID;
        private int roleID;
        private String title;

        public int getActivityTemplateId() {
            return activityTemplateId;
        }

        public String getButtonLink() {
            return buttonLink;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getDestinationTypeId() {
            return destinationTypeId;
        }

        public int getMatchingEventId() {
            return matchingEventId;
        }

        public String getMessageDescription() {
            return messageDescription;
        }

        public String getMessageHeader() {
            return messageHeader;
        }

        public int getProfileID() {
            return profileID;
        }

        public int getRoleID() {
            return roleID;
        }

        public String getTitle() {
            return title;
        }

        public void setActivityTemplateId(int activityTemplateId) {
            this.activityTemplateId = activityTemplateId;
        }

        public void setButtonLink(String buttonLink) {
            this.buttonLink = buttonLink;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setDestinationTypeId(int destinationTypeId) {
            this.destinationTypeId = destinationTypeId;
        }

        public void setMatchingEventId(int matchingEventId) {
            this.matchingEventId = matchingEventId;
        }

        public void setMessageDescription(String messageDescription) {
            this.messageDescription = messageDescription;
        }

        public void setMessageHeader(String messageHeader) {
            this.messageHeader = messageHeader;
        }

        public void setProfileID(int profileID) {
            this.profileID = profileID;
        }

        public void setRoleID(int roleID) {
            this.roleID = roleID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
