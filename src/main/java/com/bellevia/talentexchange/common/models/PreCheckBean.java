/*
 * Holds a candidate's upfront verification data as returned by the server, on top of the response
 * envelope fields inherited from RegisterResultBean. It carries five verification sections:
 * background check, compliance, ethics, independence and work arrangement. Each section is its own
 * inner class with status, expiration, link and completion fields. A profile id and a list of
 * survey entries sit beside them. All state is plain fields set and read through accessors; only
 * the work arrangement's survey status getter and the survey entry's string form do more than
 * return a field. The section types are non-static inner classes, so each instance is bound to an
 * enclosing PreCheckBean.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.ArrayList;

/**
 * get the upfront verification data of current candidate from server
 */
public class PreCheckBean extends RegisterResultBean {
    /**
     * Each section field stays null until its setter assigns it, so callers must null-check a
     * section before reading its status or completion flag.
     */
    private BackgroundCheck backgroundCheck;
    private Compliance compliance;
    private Ethics ethics;
    private Independence independence;
    /**
     * A primitive int, so an unset profile id reads as 0 and cannot be told apart from a real id
     * of 0.
     */
    private int profileId;
    /**
     * Null until setSurveys is called, so an unset list and an empty list are different states to
     * callers.
     */
    private ArrayList<Surveys> surveys;
    private WorkArrangement workArrangement;

    public PreCheckBean() {
    }

    /**
     * WorkArrangement is a non-static inner class, so this factory builds one bound to this
     * PreCheckBean; code outside the class would otherwise need the form bean.new
     * WorkArrangement(). The new object is not stored here and must be passed to
     * setWorkArrangement to become part of this bean.
     */
    public WorkArrangement createWorkArrangement() {
        return new WorkArrangement();
    }

    public BackgroundCheck getBackgroundCheck() {
        return this.backgroundCheck;
    }

    public Compliance getCompliance() {
        return this.compliance;
    }

    public Ethics getEthics() {
        return this.ethics;
    }

    public Independence getIndependence() {
        return this.independence;
    }

    public int getProfileId() {
        return this.profileId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean.
     */
    public ArrayList<Surveys> getSurveys() {
        return this.surveys;
    }

    public WorkArrangement getWorkArrangement() {
        return this.workArrangement;
    }

    public void setBackgroundCheck(BackgroundCheck backgroundCheck) {
        this.backgroundCheck = backgroundCheck;
    }

    public void setCompliance(Compliance compliance) {
        this.compliance = compliance;
    }

    public void setEthics(Ethics ethics) {
        this.ethics = ethics;
    }

    public void setIndependence(Independence independence) {
        this.independence = independence;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list also change what
     * getSurveys returns.
     */
    public void setSurveys(ArrayList<Surveys> surveys) {
        this.surveys = surveys;
    }

    public void setWorkArrangement(WorkArrangement workArrangement) {
        this.workArrangement = workArrangement;
    }

    /**
     * Work arrangement section with a date, a description, two expiration strings, a status text,
     * a survey status id, a link and a completion flag. Its fields match Compliance, Ethics and
     * BackgroundCheck, but its survey status getter works differently.
     */
    public class WorkArrangement {

        private String date;
        private String description;
        /**
         * expiration and expirationDate are two separate strings with no link kept between them,
         * so setting one leaves the other unchanged.
         */
        private String expiration;
        private String expirationDate;
        private String status;
        /**
         * A boxed Integer, so it may hold null when never set, unlike the primitive
         * verificationTypeId, which defaults to 0.
         */
        private Integer surveyStatusId;
        private String url;
        private int verificationTypeId;
        private boolean complete;

        public String getDate() {
            return this.date;
        }

        public String getDescription() {
            return this.description;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getExpirationDate() {
            return this.expirationDate;
        }

        public String getStatus() {
            return this.status;
        }

        public Integer getSurveyStatusId() {
            // The other four section classes return their stored field as is. This getter instead
            // passes it through Utility.toInt first, so read it through this getter rather than
            // assume it returns exactly what setSurveyStatusId received.
            return Utility.toInt(this.surveyStatusId);
        }

        public String getUrl() {
            return this.url;
        }

        public int getVerificationTypeId() {
            return this.verificationTypeId;
        }

        /**
         * Completion is its own boolean, kept apart from the status text; neither setter updates
         * the other, so the two can disagree.
         */
        public boolean isComplete() {
            return this.complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSurveyStatusId(Integer surveyStatusId) {
            this.surveyStatusId = surveyStatusId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationTypeId(int verificationTypeId) {
            this.verificationTypeId = verificationTypeId;
        }
    }

    /**
     * One survey entry, made of a boxed id that may be null and a text value.
     */
    public class Surveys {
        private Integer id;
        private String value;

        public Integer getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Overrides Object.toString to return the value passed through StringUtils.trimOrEmpty, so
         * anything that renders an entry by its string form shows the survey text instead of the
         * default class-and-hash form.
         */
        public String toString() {
            return StringUtils.trimOrEmpty(this.value);
        }
    }

    /**
     * Independence section with the same fields as the other sections, except that it has no date
     * field and so offers no getDate or setDate. Code that treats all sections alike must handle
     * that gap.
     */
    public class Independence {

        private String description;
        private String expiration;
        private String expirationDate;
        private String status;
        private Integer surveyStatusId;
        private String url;
        private int verificationTypeId;
        private boolean complete;

        public String getDescription() {
            return this.description;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getExpirationDate() {
            return this.expirationDate;
        }

        public String getStatus() {
            return this.status;
        }

        public Integer getSurveyStatusId() {
            return this.surveyStatusId;
        }

        public String getUrl() {
            return this.url;
        }

        public int getVerificationTypeId() {
            return this.verificationTypeId;
        }

        public boolean isComplete() {
            return this.complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSurveyStatusId(Integer surveyStatusId) {
            this.surveyStatusId = surveyStatusId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationTypeId(int verificationTypeId) {
            this.verificationTypeId = verificationTypeId;
        }
    }

    /**
     * Ethics section, field for field the same as Compliance and BackgroundCheck but with no
     * shared base type, so each section must be read through its own class.
     */
    public class Ethics {
        private String date;
        private String description;
        private String expiration;
        private String expirationDate;
        private String status;
        private Integer surveyStatusId;
        private String url;
        private int verificationTypeId;
        private boolean complete;

        public String getDate() {
            return this.date;
        }

        public String getDescription() {
            return this.description;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getExpirationDate() {
            return this.expirationDate;
        }

        public String getStatus() {
            return this.status;
        }

        /**
         * Returns the raw boxed field, so the result is null when no id was set.
         */
        public Integer getSurveyStatusId() {
            return this.surveyStatusId;
        }

        public String getUrl() {
            return this.url;
        }

        public int getVerificationTypeId() {
            return this.verificationTypeId;
        }

        public boolean isComplete() {
            return this.complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSurveyStatusId(Integer surveyStatusId) {
            this.surveyStatusId = surveyStatusId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationTypeId(int verificationTypeId) {
            this.verificationTypeId = verificationTypeId;
        }
    }

    /**
     * Compliance section; each section instance holds its own copy of every field, so changing one
     * section's status or flag leaves the others unchanged.
     */
    public class Compliance {
        private String date;
        private String description;
        private String expiration;
        private String expirationDate;
        private String status;
        private Integer surveyStatusId;
        private String url;
        private int verificationTypeId;
        private boolean complete;

        public String getDate() {
            return this.date;
        }

        public String getDescription() {
            return this.description;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getExpirationDate() {
            return this.expirationDate;
        }

        public String getStatus() {
            return this.status;
        }

        public Integer getSurveyStatusId() {
            return this.surveyStatusId;
        }

        public String getUrl() {
            return this.url;
        }

        public int getVerificationTypeId() {
            return this.verificationTypeId;
        }

        public boolean isComplete() {
            return this.complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSurveyStatusId(Integer surveyStatusId) {
            this.surveyStatusId = surveyStatusId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationTypeId(int verificationTypeId) {
            this.verificationTypeId = verificationTypeId;
        }
    }

    /**
     * Background check section, using the same field layout as Ethics and Compliance.
     */
    public class BackgroundCheck {
        private String date;
        private String description;
        private String expiration;
        private String expirationDate;
        private String status;
        private Integer surveyStatusId;
        private String url;
        private int verificationTypeId;
        /**
         * A primitive boolean, so a section whose completion was never set reads as false.
         */
        private boolean complete;


        public String getDate() {
            return this.date;
        }

        public String getDescription() {
            return this.description;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getExpirationDate() {
            return this.expirationDate;
        }

        public String getStatus() {
            return this.status;
        }

        public Integer getSurveyStatusId() {
            return this.surveyStatusId;
        }

        public String getUrl() {
            return this.url;
        }

        public int getVerificationTypeId() {
            return this.verificationTypeId;
        }

        public boolean isComplete() {
            return this.complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSurveyStatusId(Integer surveyStatusId) {
            this.surveyStatusId = surveyStatusId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationTypeId(int verificationTypeId) {
            this.verificationTypeId = verificationTypeId;
        }
    }
}
