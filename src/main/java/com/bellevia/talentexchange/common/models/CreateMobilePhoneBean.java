/*
 * Groups a CreateMobileContactInfoBean with an int profile id, as plain get and set pairs with no
 * checks or defaults beyond null and zero.
 */
package com.bellevia.talentexchange.common.models;

/**
 * The bean for create mobile phone
 */
public class CreateMobilePhoneBean {
    private CreateMobileContactInfoBean contactInfo;
    private int profileId;


    public CreateMobileContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setContactInfo(CreateMobileContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }
}
