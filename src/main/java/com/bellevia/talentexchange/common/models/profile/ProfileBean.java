/*
 * Aggregates what is known about one profile: text details such as names, resume metadata, contact
 * handles and status values; numeric counts and a rating; nested beans for preferences, contact
 * info, work location, background check and precheck results; and typed lists for licenses,
 * education, skills, patents, affiliations and more. Every accessor except getProfileName stores
 * or returns the field reference as is, so lists and nested beans are shared with whoever set or
 * fetched them. Nothing is initialised, so object fields stay null, ints zero and flags false
 * until set. No method depends on another or on call order.
 */
package com.bellevia.talentexchange.common.models.profile;

import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.EligibilityBean;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Inherits from BaseBean; no member here overrides or calls anything from it.
 */
public class ProfileBean extends BaseBean {

    /**
     * Availability, distance, experience, fit score and preferred rate are free text rather than
     * numbers; nothing in this class parses or range-checks them, so callers that compare or sort
     * must convert them first.
     */
    private String availability;
    private String distance;
    private String experience;
    private String fitScore;

    private String location;
    private String preferredRate;

    private String resume;
    private String resumeId;
    private String resumeName;

    private String summary;
    private String photo;
    private String photoType;
    private String hangoutId;
    private String webChatId;
    private String skypeId;
    private String whatsAppId;

    /**
     * Defaults to 0.0f, as numberOfPeopleRated defaults to 0, so a zero rating by itself does not
     * show whether anyone rated the profile.
     */
    private float rating;
    /**
     * Dates here and elsewhere in this bean are plain strings with no parsing or format check.
     */
    private String resumeUploadedDate;
    private String lastUpdatedDate;

    private String formerPWCManager;
    private String usCitizenship;
    private String rexStatus;
    private String relevanceScore;

    private String lastUpdatedBy;
    private String pwcRecentEndDate;

    /**
     * An int here, while PatentsBean and ProfessionalAffiliationsBean hold profileId as a String,
     * so matching child records to this profile needs a conversion.
     */
    private int profileId;
    private String profileName;
    private int numberOfPeopleRated;
    private int resumeDocumentId;
    private int positiveReferralsMade;

    /**
     * Nested beans stay null until their setters run; getters return them without creating a
     * default.
     */
    private PreferenceBean preference;
    private ContactInfoBean contactInfo;
    private WorkLocationBean workLocation;
    private BackgroundCheckBean backgroundCheck;
    /**
     * Independence and Ethics are nested types of PreCheckBean; the preCheck String below is a
     * separate field, and this class does not link them.
     */
    private PreCheckBean.Independence independence;
    private PreCheckBean.Ethics ethics;

    /**
     * Both flags default to false when never set.
     */
    private boolean favourite;
    private boolean isFocusAreaDigestEnabled;
    /**
     * Collection fields start as null, not empty lists, so callers must null-check before
     * iterating or adding.
     */
    private ArrayList<LicensesBean> licenses;
    private ArrayList<CertificationsBean> certifications;
    private ArrayList<DocumentsBean> documents;
    private ArrayList<EducationBean> education;

    private ArrayList<QualificationsBean> qualifications;
    private ArrayList<FreelancerSecurityClearancesBean> freelancerSecurityClearances;
    private ArrayList<LinksAndUrls> linksAndUrls;


    private ArrayList<AwardsBean> awards;
    private ArrayList<PatentsBean> patents;
    private ArrayList<PublicationBean> publications;
    private ArrayList<FreelancerReferencesBean> freelancerReferences;
    private ArrayList<SkillBean> skills;
    private ArrayList<MilitaryServicesBean> militaryServices;
    private ArrayList<ProfessionalAffiliationsBean> professionalAffiliations;
    /**
     * Spelled the same way in getWorkExperinces and setWorkExperinces; a rename has to change all
     * three together.
     */
    private ArrayList<WorkExperienceBean> workExperinces;
    private ArrayList<FreelancerLanguages> freelancerLanguages;
    private ArrayList<FocusItemBean> focusAreas;
    private ArrayList<OvertimePreferencesBean> overtimePreferences;
    private boolean isConsidered;

    private boolean hasUSCitizenship;
    private boolean isProfileComplete;
    private boolean isPWCAlumni;
    private boolean hasResumeAlreadyUploaded;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or assign it
     * directly and bypass its accessors.
     */
    EligibilityBean eligibilityData;
    private String joinDate;
    private String roleName;
    private String pwcLineOfService;

    /**
     * The name fields below are read back exactly as stored; unlike profileName they get no
     * null-to-empty handling.
     */
    private String preCheck;
    private String firstName;
    private String lastName;
    private String title;


    public String getAvailability() {
        return availability;
    }

    /**
     * Returns the stored list itself; adding or removing items through it changes this profile's
     * awards directly.
     */
    public ArrayList<AwardsBean> getAwards() {
        return awards;
    }

    public BackgroundCheckBean getBackgroundCheck() {
        return backgroundCheck;
    }

    public ArrayList<CertificationsBean> getCertifications() {
        return certifications;
    }

    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public String getDistance() {
        return distance;
    }

    public ArrayList<DocumentsBean> getDocuments() {
        return documents;
    }

    public ArrayList<EducationBean> getEducation() {
        return education;
    }

    /**
     * Returns the field as stored, null if never set, and same-package code may also have assigned
     * it directly.
     */
    public EligibilityBean getEligibilityData() {
        return eligibilityData;
    }

    public PreCheckBean.Ethics getEthics() {
        return ethics;
    }

    public String getExperience() {
        return experience;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFitScore() {
        return fitScore;
    }

    public ArrayList<FocusItemBean> getFocusAreas() {
        return focusAreas;
    }


    public String getFormerPWCManager() {
        return formerPWCManager;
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

    public String getHangoutId() {
        return hangoutId;
    }

    public PreCheckBean.Independence getIndependence() {
        return independence;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public ArrayList<LicensesBean> getLicenses() {
        return licenses;
    }

    public ArrayList<LinksAndUrls> getLinksAndUrls() {
        return linksAndUrls;
    }


    public String getLocation() {
        return location;
    }

    public ArrayList<MilitaryServicesBean> getMilitaryServices() {
        return militaryServices;
    }

    /**
     * Returns 0 when never set, the same value as a real count of zero raters.
     */
    public int getNumberOfPeopleRated() {
        return numberOfPeopleRated;
    }

    public ArrayList<OvertimePreferencesBean> getOvertimePreferences() {
        return overtimePreferences;
    }



    /**
     * Each PatentsBean element is Parcelable on its own, but ProfileBean has no parcel methods
     * here, so parcelling a whole profile needs other handling.
     */
    public ArrayList<PatentsBean> getPatents() {
        return patents;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoType() {
        return photoType;
    }

    public int getPositiveReferralsMade() {
        return positiveReferralsMade;
    }

    public String getPreCheck() {
        return preCheck;
    }

    public PreferenceBean getPreference() {
        return preference;
    }

    public String getPreferredRate() {
        return preferredRate;
    }

    public ArrayList<ProfessionalAffiliationsBean> getProfessionalAffiliations() {
        return professionalAffiliations;
    }


    public int getProfileId() {
        return profileId;
    }

    /**
     * The only getter that transforms its field: it passes profileName through
     * StringUtils.nullToEmpty instead of returning it as stored.
     */
    public String getProfileName() {
        return StringUtils.nullToEmpty(profileName);
    }

    public ArrayList<PublicationBean> getPublications() {
        return publications;
    }

    public String getPwcLineOfService() {
        return pwcLineOfService;
    }

    public String getPwcRecentEndDate() {
        return pwcRecentEndDate;
    }

    public ArrayList<QualificationsBean> getQualifications() {
        return qualifications;
    }

    /**
     * Returns 0.0f for a profile whose rating was never set.
     */
    public float getRating() {
        return rating;
    }

    /**
     * Score kept as text, so comparing two profiles by it means parsing it first.
     */
    public String getRelevanceScore() { return relevanceScore; }

    public String getResume() {
        return resume;
    }

    public int getResumeDocumentId() {
        return resumeDocumentId;
    }

    public String getResumeId() {
        return resumeId;
    }

    public String getResumeName() {
        return resumeName;
    }

    public String getResumeUploadedDate() {
        return resumeUploadedDate;
    }

    public String getRexStatus() {
        return rexStatus;
    }

    public String getRoleName() {
        return roleName;
    }

    public ArrayList<SkillBean> getSkills() {
        return skills;
    }


    public String getSkypeId() {
        return skypeId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUsCitizenship() {
        return usCitizenship;
    }

    public String getWebChatId() {
        return webChatId;
    }

    public String getWhatsAppId() {
        return whatsAppId;
    }

    public ArrayList<WorkExperienceBean> getWorkExperinces() {
        return workExperinces;
    }

    public WorkLocationBean getWorkLocation() {
        return workLocation;
    }

    public boolean isConsidered() {
        return isConsidered;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isFocusAreaDigestEnabled() {
        return isFocusAreaDigestEnabled;
    }

    /**
     * The getter name puts "is" before the field name, so the JavaBeans property is
     * hasResumeAlreadyUploaded, matching setHasResumeAlreadyUploaded.
     */
    public boolean isHasResumeAlreadyUploaded() {
        return hasResumeAlreadyUploaded;
    }

    public boolean isHasUSCitizenship() {
        return hasUSCitizenship;
    }

    public boolean isPWCAlumni() {
        return isPWCAlumni;
    }

    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    /**
     * Stores any string, including null or empty, with no validation.
     */
    public void setAvailability(String availability) {
        this.availability = availability;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this profile.
     */
    public void setAwards(ArrayList<AwardsBean> awards) {
        this.awards = awards;
    }

    public void setBackgroundCheck(BackgroundCheckBean backgroundCheck) {
        this.backgroundCheck = backgroundCheck;
    }

    public void setCertifications(ArrayList<CertificationsBean> certifications) {
        this.certifications = certifications;
    }

    public void setContactInfo(ContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDocuments(ArrayList<DocumentsBean> documents) {
        this.documents = documents;
    }

    public void setEducation(ArrayList<EducationBean> education) {
        this.education = education;
    }

    public void setEligibilityData(EligibilityBean eligibilityData) {
        this.eligibilityData = eligibilityData;
    }

    public void setEthics(PreCheckBean.Ethics ethics) {
        this.ethics = ethics;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * A plain flag write; it triggers no other state change in this bean.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFitScore(String fitScore) {
        this.fitScore = fitScore;
    }

    public void setFocusAreaDigestEnabled(boolean focusAreaDigestEnabled) {
        isFocusAreaDigestEnabled = focusAreaDigestEnabled;
    }

    public void setFocusAreas(ArrayList<FocusItemBean> focusAreas) {
        this.focusAreas = focusAreas;
    }

    public void setFormerPWCManager(String formerPWCManager) {
        this.formerPWCManager = formerPWCManager;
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

    public void setHangoutId(String hangoutId) {
        this.hangoutId = hangoutId;
    }

    public void setHasResumeAlreadyUploaded(boolean hasResumeAlreadyUploaded) {
        this.hasResumeAlreadyUploaded = hasResumeAlreadyUploaded;
    }

    public void setHasUSCitizenship(boolean hasUSCitizenship) {
        this.hasUSCitizenship = hasUSCitizenship;
    }

    public void setIndependence(PreCheckBean.Independence independence) {
        this.independence = independence;
    }

    /**
     * Sets the field read back through isConsidered(); it defaults to false.
     */
    public void setIsConsidered(boolean considered) {
        isConsidered = considered;
    }

    public void setIsPWCAlumni(boolean PWCAlumni) {
        isPWCAlumni = PWCAlumni;
    }

    public void setIsProfileComplete(boolean profileComplete) {
        isProfileComplete = profileComplete;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setLicenses(ArrayList<LicensesBean> licenses) {
        this.licenses = licenses;
    }

    public void setLinksAndUrls(ArrayList<LinksAndUrls> linksAndUrls) {
        this.linksAndUrls = linksAndUrls;
    }



    public void setLocation(String location) {
        this.location = location;
    }

    public void setMilitaryServices(ArrayList<MilitaryServicesBean> militaryServices) {
        this.militaryServices = militaryServices;
    }

    /**
     * Accepts any int, including negatives; no check ties it to the rating value.
     */
    public void setNumberOfPeopleRated(int numberOfPeopleRated) {
        this.numberOfPeopleRated = numberOfPeopleRated;
    }

    /**
     * Stores the list as given; its element type has no fields, so entries carry no data beyond
     * their count and identity.
     */
    public void setOvertimePreferences(ArrayList<OvertimePreferencesBean> overtimePreferences) {
        this.overtimePreferences = overtimePreferences;
    }



    public void setPatents(ArrayList<PatentsBean> patents) {
        this.patents = patents;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setPositiveReferralsMade(int positiveReferralsMade) {
        this.positiveReferralsMade = positiveReferralsMade;
    }

    public void setPreCheck(String preCheck) {
        this.preCheck = preCheck;
    }

    public void setPreference(PreferenceBean preference) {
        this.preference = preference;
    }

    public void setPreferredRate(String preferredRate) {
        this.preferredRate = preferredRate;
    }

    public void setProfessionalAffiliations(ArrayList<ProfessionalAffiliationsBean> professionalAffiliations) {
        this.professionalAffiliations = professionalAffiliations;
    }


    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * Stores null as given; getProfileName then passes that null through StringUtils.nullToEmpty
     * when it is read back.
     */
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setPublications(ArrayList<PublicationBean> publications) {
        this.publications = publications;
    }

    public void setPwcLineOfService(String pwcLineOfService) {
        this.pwcLineOfService = pwcLineOfService;
    }

    public void setPwcRecentEndDate(String pwcRecentEndDate) {
        this.pwcRecentEndDate = pwcRecentEndDate;
    }

    public void setQualifications(ArrayList<QualificationsBean> qualifications) {
        this.qualifications = qualifications;
    }

    /**
     * Accepts any float, including negatives or NaN; no range is enforced here.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRelevanceScore(String relevanceScore) {
        this.relevanceScore = relevanceScore;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * Kept apart from the String resumeId; setting one does not update the other.
     */
    public void setResumeDocumentId(int resumeDocumentId) {
        this.resumeDocumentId = resumeDocumentId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public void setResumeUploadedDate(String resumeUploadedDate) {
        this.resumeUploadedDate = resumeUploadedDate;
    }

    public void setRexStatus(String rexStatus) {
        this.rexStatus = rexStatus;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSkills(ArrayList<SkillBean> skills) {
        this.skills = skills;
    }

    public void setSkypeId(String skypeId) {
        this.skypeId = skypeId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsCitizenship(String usCitizenship) {
        this.usCitizenship = usCitizenship;
    }


    public void setWebChatId(String webChatId) {
        this.webChatId = webChatId;
    }

    public void setWhatsAppId(String whatsAppId) {
        this.whatsAppId = whatsAppId;
    }

    /**
     * Keeps the caller's list reference; replacing it discards the previous list, and mutations
     * through either reference affect the same data.
     */
    public void setWorkExperinces(ArrayList<WorkExperienceBean> workExperinces) {
        this.workExperinces = workExperinces;
    }


    /**
     * Null is accepted and clears the work location; getWorkLocation then returns null.
     */
    public void setWorkLocation(WorkLocationBean workLocation) {
        this.workLocation = workLocation;
    }



}
