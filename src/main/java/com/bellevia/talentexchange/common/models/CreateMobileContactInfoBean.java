package com.bellevia.talentexchange.common.models;

/**
 * The contact info part of CreateMobilePhoneBean: only the phone number.
 */
public class CreateMobileContactInfoBean {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
