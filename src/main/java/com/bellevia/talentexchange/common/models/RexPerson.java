/*
 * Keeps the signed-in user's session and profile data in one process-wide object: token fields,
 * names and ids, location fields and several status flags. getInstance creates the object on its
 * first call and returns that same object afterwards. Every caller therefore reads and writes
 * shared state through the setters. The only reset is clearRexPerson, which clears just the
 * dashboard preference. The class implements Serializable, so its non-transient fields, TAG
 * included, go into any serialized form.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

public class RexPerson implements Serializable {


    /**
     * An instance field, not a static one. getTAG returns it, and it is serialized along with the
     * rest.
     */
    private final String TAG = "RexPerson";

    private String access_token;
    /**
     * A boxed Boolean so it can be null until set. isAuthorize() turns a null into false, while
     * getAuthorize() exposes the raw value.
     */
    private Boolean isAuthorize;
    private String cityMBO;
    private String countryMBO;
    private String dashboard_preference;
    private String expires;
    /**
     * Reads 0 until set. expires and issued are plain strings that are never parsed here.
     */
    private int expires_in;
    private String first_name;
    private String googleAPIKeyAndroid;
    private boolean is_first_login;
    private boolean is_pwc_employee;
    private String issued;
    private String last_name;
    private String postalMBO;
    private String refresh_token;
    private String stateMBO;
    private String token_type;
    private String uscitizenMBO;
    private String userName;
    private String user_id;
    private boolean isPayroll;
    private boolean isProfileComplete;
    private boolean mIsSurveyComplete;


    /**
     * Private, so the only way to reach an instance is getInstance().
     */
    private RexPerson() {
    }

    private static RexPerson instance;

    /**
     * Creates the instance lazily on the first call. Later calls return the same object with
     * whatever fields were set earlier.
     */
    public static RexPerson getInstance() {
        if (instance == null) {
            instance = new RexPerson();
        }
        return instance;
    }

    /**
     * Resets only dashboard_preference, and does so on the shared instance from getInstance().
     * Tokens, names and flags keep their values.
     */
    public void clearRexPerson() {
        getInstance().setDashboard_preference(null);
    }

    public String getAccess_token() {
        return access_token;
    }

    /**
     * Returns the stored boxed value. It is null until setAuthorize receives a non-null value or
     * isAuthorize() replaces a null.
     */
    public Boolean getAuthorize() {
        return isAuthorize;
    }

    public String getCityMBO() {
        return cityMBO;
    }

    public String getCountryMBO() {
        return countryMBO;
    }

    public String getDashboard_preference() {
        return dashboard_preference;
    }

    public String getExpires() {
        return expires;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGoogleAPIKeyAndroid() {
        return googleAPIKeyAndroid;
    }

    public boolean isFirstLogin() {
        return is_first_login;
    }

    public boolean is_pwc_employee() {
        return is_pwc_employee;
    }

    public String getIssued() {
        return issued;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPostalMBO() {
        return postalMBO;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getStateMBO() {
        return stateMBO;
    }

    public String getTAG() {
        return TAG;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUscitizenMBO() {
        return uscitizenMBO;
    }

    public String getUserName() {
        return userName;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Replaces a null with false and stores it, so the call has a side effect. For example, after
     * setAuthorize(null) this returns false, and getAuthorize() then also returns false rather
     * than null.
     */
    public boolean isAuthorize() {
        if (isAuthorize == null) {
            isAuthorize = false;
        }
        return isAuthorize;
    }

    public boolean isPayroll() {
        return isPayroll;
    }

    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    public boolean isSurveyComplete() {
        return mIsSurveyComplete;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Accepts null; the next isAuthorize() call turns that null into a stored false.
     */
    public void setAuthorize(Boolean authorize) {
        isAuthorize = authorize;
    }

    public void setCityMBO(String cityMBO) {
        this.cityMBO = cityMBO;
    }

    public void setCountryMBO(String countryMBO) {
        this.countryMBO = countryMBO;
    }

    public void setDashboard_preference(String dashboard_preference) {
        this.dashboard_preference = dashboard_preference;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGoogleAPIKeyAndroid(String googleAPIKeyAndroid) {
        this.googleAPIKeyAndroid = googleAPIKeyAndroid;
    }

    /**
     * Writes the is_first_login flag that isFirstLogin() returns; the getter and setter names
     * differ.
     */
    public void setIsFisrtLogin(boolean is_first_login) {
        this.is_first_login = is_first_login;
    }

    public void setIsSurveyComplete(boolean isSurveyComplete) {
        mIsSurveyComplete = isSurveyComplete;
    }

    public void setIs_pwc_employee(boolean is_pwc_employee) {
        this.is_pwc_employee = is_pwc_employee;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPayroll(boolean payroll) {
        isPayroll = payroll;
    }

    public void setPostalMBO(String postalMBO) {
        this.postalMBO = postalMBO;
    }

    public void setProfileComplete(boolean profileComplete) {
        isProfileComplete = profileComplete;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setStateMBO(String stateMBO) {
        this.stateMBO = stateMBO;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUscitizenMBO(String uscitizenMBO) {
        this.uscitizenMBO = uscitizenMBO;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
