/*
 * Gathers the secondary sections of a freelancer profile into one BaseBean, each as an ArrayList,
 * plus the int profileId they belong to. The sections are awards, certifications, documents,
 * languages, references, security clearances, licenses, links, military service, patents,
 * affiliations and publications. It also holds two lists of code, id and value items defined here,
 * militaryBranches and securityClearances, alongside the per-freelancer
 * freelancerSecurityClearances and militaryServices. Getters return the stored lists themselves
 * and setters keep the caller's list, so the bean and its caller share each list.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class OtherStrenghBean extends BaseBean {


    /**
     * No list field has an initial value, so each getter returns null, not an empty list, until
     * its setter runs.
     */
    private ArrayList<AwardsBean> awards;
    private ArrayList<CertificationsBean> certifications;
    private ArrayList<Documents> documents;
    /**
     * FreelancerLanguages.equals compares entries by languageId alone, so contains or remove on
     * this list matches any entry with the same language.
     */
    private ArrayList<FreelancerLanguages> freelancerLanguages;
    private ArrayList<FreelancerReferencesBean> freelancerReferences;
    private ArrayList<FreelancerSecurityClearancesBean> freelancerSecurityClearances;
    private ArrayList<LicensesBean> licenses;
    private ArrayList<LinksAndUrls> linksAndUrls;
    /**
     * Holds the static MilitaryBranches records. These are a separate type from the
     * MilitaryServicesBean entries below, which keep the branch as their own militaryBranchId and
     * militaryBranchName strings.
     */
    private ArrayList<MilitaryBranches> militaryBranches;
    private ArrayList<MilitaryServicesBean> militaryServices;
    private ArrayList<PatentsBean> patents;
    private ArrayList<ProfessionalAffiliationsBean> professionalAffiliations;
    /**
     * An int here. FreelancerLanguages, FreelancerReferencesBean, FreelancerSecurityClearancesBean
     * and MilitaryServicesBean keep profileId as a String, while LicensesBean and LinksAndUrls use
     * int.
     */
    private int profileId;
    private ArrayList<PublicationBean> publications;
    /**
     * Holds SecurityClearances records with code, id and value. The freelancer's own clearances
     * are in freelancerSecurityClearances as FreelancerSecurityClearancesBean entries, each with a
     * securityClearanceId and a name.
     */
    private ArrayList<SecurityClearances> securityClearances;

    /**
     * Returns the stored list itself, so adding to it changes this bean. Every list getter below
     * works the same way.
     */
    public ArrayList<AwardsBean> getAwards() {
        return awards;
    }

    public ArrayList<CertificationsBean> getCertifications() {
        return certifications;
    }

    public ArrayList<Documents> getDocuments() {
        return documents;
    }

    public ArrayList<FreelancerLanguages> getFreelancerLanguages() {
        return freelancerLanguages;
    }

    public ArrayList<FreelancerReferencesBean> getFreelancerReferences() {
        return freelancerReferences;
    }

    public ArrayList<FreelancerSecurityClearancesBean> getFreelancerSecurityClearances() {
        return freelancerSecurityClearances;
    }

    public ArrayList<LicensesBean> getLicenses() {
        return licenses;
    }

    public ArrayList<LinksAndUrls> getLinksAndUrls() {
        return linksAndUrls;
    }

    public ArrayList<MilitaryBranches> getMilitaryBranches() {
        return militaryBranches;
    }

    public ArrayList<MilitaryServicesBean> getMilitaryServices() {
        return militaryServices;
    }

    public ArrayList<PatentsBean> getPatents() {
        return patents;
    }

    public ArrayList<ProfessionalAffiliationsBean> getProfessionalAffiliations() {
        return professionalAffiliations;
    }

    public int getProfileId() {
        return profileId;
    }

    public ArrayList<PublicationBean> getPublications() {
        return publications;
    }

    public ArrayList<SecurityClearances> getSecurityClearances() {
        return securityClearances;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes through either reference are
     * shared. All list setters here work this way.
     */
    public void setAwards(ArrayList<AwardsBean> awards) {
        this.awards = awards;
    }

    public void setCertifications(ArrayList<CertificationsBean> certifications) {
        this.certifications = certifications;
    }

    public void setDocuments(ArrayList<Documents> documents) {
        this.documents = documents;
    }

    public void setFreelancerLanguages(ArrayList<FreelancerLanguages> freelancerLanguages) {
        this.freelancerLanguages = freelancerLanguages;
    }

    public void setFreelancerReferences(ArrayList<FreelancerReferencesBean> freelancerReferences) {
        this.freelancerReferences = freelancerReferences;
    }

    public void setFreelancerSecurityClearances(ArrayList<FreelancerSecurityClearancesBean> freelancerSecurityClearances) {
        this.freelancerSecurityClearances = freelancerSecurityClearances;
    }

    public void setLicenses(ArrayList<LicensesBean> licenses) {
        this.licenses = licenses;
    }

    public void setLinksAndUrls(ArrayList<LinksAndUrls> linksAndUrls) {
        this.linksAndUrls = linksAndUrls;
    }

    public void setMilitaryBranches(ArrayList<MilitaryBranches> militaryBranches) {
        this.militaryBranches = militaryBranches;
    }

    public void setMilitaryServices(ArrayList<MilitaryServicesBean> militaryServices) {
        this.militaryServices = militaryServices;
    }

    public void setPatents(ArrayList<PatentsBean> patents) {
        this.patents = patents;
    }

    public void setProfessionalAffiliations(ArrayList<ProfessionalAffiliationsBean> professionalAffiliations) {
        this.professionalAffiliations = professionalAffiliations;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setPublications(ArrayList<PublicationBean> publications) {
        this.publications = publications;
    }

    public void setSecurityClearances(ArrayList<SecurityClearances> securityClearances) {
        this.securityClearances = securityClearances;
    }

    /**
     * Static nested class, so it can be created without an OtherStrenghBean instance, unlike
     * Documents.
     */
    public static class MilitaryBranches {

        private String code;
        private int id;
        private String value;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Passes value to StringUtils.trimOrEmpty, so anything that calls toString shows that
         * helper's result, not the code or id.
         */
        @Override
        public String toString() {
            return StringUtils.trimOrEmpty(value);
        }
    }

    /**
     * Non-static inner class, so each Documents instance needs an enclosing OtherStrenghBean and
     * is created with outer.new Documents(). It does not override toString, so toString falls back
     * to Object's class name and hash.
     */
    public class Documents {
        private int id;
        private String link;
        private String name;
        private int profileId;
        /**
         * Kept as a string; nothing here parses it.
         */
        private String updateDate;

        public int getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public int getProfileId() {
            return profileId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }

    /**
     * Static nested class like MilitaryBranches, with the same code, id and value fields.
     */
    public static class SecurityClearances {

        private String code;
        private int id;
        private String value;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns value directly instead of passing it through StringUtils.trimOrEmpty as
         * MilitaryBranches does, so a null value gives a null result.
         */
        @Override
        public String toString() {
            return getValue();
        }
    }

}
