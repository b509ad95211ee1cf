package com.bellevia.talentexchange.common.models;

/**
 * Request for a verification code sent to a phone.
 */
public class PhoneVerificationBean {

    private String countryCode;
    private String phoneNumber;
    /**
     * How the code is delivered, e.g. "sms".
     */
    private String via;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVia(String via) {
        this.via = via;
    }
}
