/*
 * Holds a profile's contact details as plain text fields plus one three-state work authorization
 * flag. Most fields have a matching getter and setter. location and isUSWorkAuthorize can only be
 * written here, since no getter for either exists in this class. No field is validated or
 * normalized, so whatever text is set is kept as given.
 */
package com.bellevia.talentexchange.common.models.profile;

import java.io.Serializable;

/**
 * Contact section of the profile. It travels inside ContactAndAvailability, which is put in
 * bundles, so it is serializable too.
 */
public class ContactInfoBean implements Serializable {

    private String city;
    private String email;
    /**
     * A free-text messenger id like skypeId, weChat and whatsApp; no format is checked.
     */
    private String googleHangOutID;
    /**
     * Null means the question was not answered.
     */
    private Boolean isUSWorkAuthorize;
    /**
     * Write-only here: setLocation is its only accessor, and it is kept apart from city, stateName
     * and zip.
     */
    private String location;
    private String phone;
    private String skypeId;
    private String stateName;
    private String title;
    private String weChat;
    private String whatsApp;
    /**
     * Kept as text, not a number, so leading zeros and letters in postal codes survive.
     */
    private String zip;

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getGoogleHangOutID() {
        return googleHangOutID;
    }

    public String getPhone() {
        return phone;
    }

    public String getSkypeId() {
        return skypeId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTitle() {
        return title;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public String getZip() {
        return zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGoogleHangOutID(String googleHangOutID) {
        this.googleHangOutID = googleHangOutID;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSkypeId(String skypeId) {
        this.skypeId = skypeId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes the boxed Boolean so that null can be passed to set the answer back to unanswered; no
     * getter reads it in this class.
     */
    public void setUSWorkAuthorize(Boolean USWorkAuthorize) {
        isUSWorkAuthorize = USWorkAuthorize;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }
}
