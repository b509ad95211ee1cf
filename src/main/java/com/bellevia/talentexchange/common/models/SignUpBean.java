/*
 * Holds sign-up input and related lookup data: names, password and confirmation, contact and
 * country details, a verification code, several yes/no answers and a chosen designation and
 * line-of-service id. Three Sourcing lists carry code/id/value entries and can only be read from
 * outside. Values are stored as given; nothing here compares password with confirmPassword or
 * checks any field.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used as model for API communication for sign up and parse the JSON
 */
public class SignUpBean implements Serializable {

    /**
     * ManagerFirstName and ManagerLastName (and LastDate below) keep their capitalised names;
     * their setters take lower-case parameters and assign without this., which works because the
     * names differ by case.
     */
    private String client_id, confirmPassword, countryCode, countryID, firstName, lastName,
            ManagerFirstName, ManagerLastName, password, phoneNumber, userName, verificationCode;
    /**
     * Each boolean is read through an is-accessor named like the field, so isAlumni() returns
     * isAlumni; all default to false.
     */
    private boolean isAlumni, isAuthorize, isResendEmail, isUSWorkAuthorize;
    private String LastDate, lineOfServiceId;
    /**
     * This list and the two Sourcing lists below have getters but no setters, so outside code can
     * read them but not assign them; each stays null until its field is set directly.
     */
    private ArrayList<Sourcing> lineOfServices;
    /**
     * Primitive int holding a single value, kept apart from the list below; it reads 0 until set.
     */
    private int pwcInternalDesignation;
    private ArrayList<Sourcing> pwcInternalDesignations;
    private ArrayList<Sourcing> sourcing;

    public String getClient_id() {
        return client_id;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's list.
     */
    public ArrayList<Sourcing> getSourcing() {
        return sourcing;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryID() {
        return countryID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastDate() {
        return LastDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLineOfServiceId() {
        return lineOfServiceId;
    }

    public ArrayList<Sourcing> getLineOfServices() {
        return lineOfServices;
    }

    public String getManagerFirstName() {
        return ManagerFirstName;
    }

    public String getManagerLastName() {
        return ManagerLastName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPwcInternalDesignation() {
        return pwcInternalDesignation;
    }

    public ArrayList<Sourcing> getPwcInternalDesignations() {
        return pwcInternalDesignations;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isAlumni() {
        return isAlumni;
    }

    public boolean isAuthorize() {
        return isAuthorize;
    }

    public boolean isResendEmail() {
        return isResendEmail;
    }

    public boolean isUSWorkAuthorize() {
        return isUSWorkAuthorize;
    }

    public void setAlumni(boolean alumni) {
        isAlumni = alumni;
    }

    public void setAuthorize(boolean authorize) {
        isAuthorize = authorize;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLineOfServiceId(String lineOfServiceId) {
        this.lineOfServiceId = lineOfServiceId;
    }

    public void setManagerFirstName(String managerFirstName) {
        ManagerFirstName = managerFirstName;
    }

    public void setManagerLastName(String managerLastName) {
        ManagerLastName = managerLastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPwcInternalDesignation(int pwcInternalDesignation) {
        this.pwcInternalDesignation = pwcInternalDesignation;
    }

    public void setResendEmail(boolean resendEmail) {
        isResendEmail = resendEmail;
    }

    public void setUSWorkAuthorize(boolean USWorkAuthorize) {
        isUSWorkAuthorize = USWorkAuthorize;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Non-static inner class with getters only: each instance needs an enclosing SignUpBean, Java
     * serialization writes that bean along with it, and outside this class its fields can't be set
     * through ordinary calls.
     */
    public class Sourcing implements Serializable {
        private String code;
        private int id;
        private String value;

        /**
         * This method return String code.
         *
         * @return code.
         */
        public String getCode() {
            return code;
        }

        /**
         * This method return int id.
         *
         * @return id.
         */
        public int getId() {
            return id;
        }

        /**
         * This method return String value.
         *
         * @return value.
         */
        public String getValue() {
            return value;
        }
    }
}
