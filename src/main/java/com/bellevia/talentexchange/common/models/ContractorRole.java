/*
 * Holds the data for one contractor role as mutable holders with public fields and plain
 * accessors, with no logic beyond storing and returning values. The outer ContractorRole carries
 * listing flags, contact and response fields, user and exception context, an EventDetail and a
 * RoleDetail. RoleDetail groups classification, information, requirement and routing sections, and
 * the requirement section holds a BillDetailBean. The outer accessors for favourite, expressed
 * interest and role name read and write through roleDetail instead of the outer fields of the same
 * name, so roleDetail must be set before any of them is called. Every nested class except
 * Documents and BillDetailBean is static and implements Serializable; those two are inner classes
 * bound to an enclosing instance.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.models.contractual.Milestone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Top-level record for one role; it does not implement Serializable itself, and its fields are
 * public, so they can be read or written without going through the accessors.
 */
public class ContractorRole {
    public String roleId;
    /**
     * Read by isRoleInvited() and written by setIsRoleInvited(); the setter keeps the "Is" prefix
     * while the getter drops it, yet both use this one field.
     */
    public boolean isRoleInvited;

    /**
     * Exposed through isYourRole() and setIsYourRole(), declared further down.
     */
    public boolean isYourRole;
    /**
     * Not touched by isFavourite() or setFavourite(), which go to roleDetail.favourite; code that
     * reads this field directly sees only what was assigned to it here.
     */
    public boolean favourite;

    public String hiringManager;
    public String hiringManagerEmail;
    public String projectName;
    /**
     * Held as a string, so no numeric check or arithmetic happens here; a caller that needs a
     * count must parse it and handle null or non-numeric text.
     */
    public String numberOfPeopleNeed;
    /**
     * Like favourite, this outer field is separate from what isHasFreelancerExpressedInterest()
     * returns, since that accessor reads roleDetail.
     */
    public boolean hasFreelancerExpressedInterest;
    public String url;
    /**
     * The only private field of the outer class, so it is reached only through getSourceLink() and
     * setSourceLink().
     */
    private String sourceLink;

    /**
     * Pricing-event section; it sits beside roleDetail rather than inside it and stays null until
     * set.
     */
    public EventDetail eventDetail;

    public EventDetail getEventDetail() {
        return eventDetail;
    }
    /**
     * Reads the flag from roleDetail, not from the outer favourite field, so it throws
     * NullPointerException while roleDetail is null.
     */
    public boolean isFavourite() {
        return roleDetail.favourite;
    }

    /**
     * Writes into roleDetail; the outer favourite field keeps its old value. Needs a non-null
     * roleDetail.
     */
    public void setFavourite(boolean favourite) {
        this.roleDetail.favourite = favourite;
    }

    /**
     * Delegates to RoleDetail.isHasFreelancerExpressedInterest(); for example, after
     * setRoleDetail(d) with d.hasFreelancerExpressedInterest true, this returns true whatever the
     * outer field holds.
     */
    public boolean isHasFreelancerExpressedInterest() {
        return roleDetail.isHasFreelancerExpressedInterest();
    }

    /**
     * Assigns the RoleDetail field directly instead of calling its setter; the effect is the same,
     * and roleDetail must not be null.
     */
    public void setHasFreelancerExpressedInterest(boolean hasFreelancerExpressedInterest) {
        this.roleDetail.hasFreelancerExpressedInterest = hasFreelancerExpressedInterest;
    }

    /**
     * The accessors below use roleDetail.roleName instead, so this outer field is seen only by
     * direct field access.
     */
    public String roleName;

    /**
     * Returns the name stored in roleDetail, so the role name effectively lives in the detail
     * section.
     */
    public String getRoleName() {
        return roleDetail.getRoleName();
    }

    /**
     * Writes roleDetail.roleName; setting a role name before a RoleDetail is attached throws
     * NullPointerException.
     */
    public void setRoleName(String roleName) {
        this.roleDetail.roleName = roleName;
    }

    /**
     * Ordered steps of a process; each step marks itself current through
     * ProcessStep.isCurrentStatus, and nothing here requires exactly one step to be marked.
     */
    public ArrayList<ProcessStep> processOverview;
    /**
     * Messages kept as plain strings; null and empty are both possible, and nothing here tells
     * them apart.
     */
    public ArrayList<String> ruleViolations;
    /**
     * Status and message are free text set by whoever fills this object; no value is checked here.
     */
    public String responseStatus;
    public String responseMessage;

    /**
     * Holds most of the role's content; the accessors for favourite, expressed interest and role
     * name dereference it, so it has to be attached first.
     */
    public RoleDetail roleDetail;

    /**
     * Both context types are nested in RegisterResultBean, so changes to those classes change what
     * this record carries.
     */
    public RegisterResultBean.UserContext userContext;
    public RegisterResultBean.ExceptionContext exceptionContext;

    public boolean isYourRole() {
        return isYourRole;
    }

    public RoleDetail getRoleDetail() {
        return roleDetail;
    }

    /**
     * Replaces the whole detail object; later calls to the delegating accessors act on the new
     * one, and passing null makes them throw.
     */
    public void setRoleDetail(RoleDetail roleDetail) {
        this.roleDetail = roleDetail;
    }

    public void setIsYourRole(boolean isYourRole) {
        this.isYourRole = isYourRole;
    }

    public String getRoleId() {
        return roleId;
    }

    public boolean isRoleInvited() {
        return isRoleInvited;
    }

    public void setIsRoleInvited(boolean isRoleInvited) {
        this.isRoleInvited = isRoleInvited;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getHiringManager() {
        return hiringManager;
    }

    public void setHiringManager(String hiringManager) {
        this.hiringManager = hiringManager;
    }

    /**
     * Stored exactly as given; no format check happens here.
     */
    public String getHiringManagerEmail() {
        return hiringManagerEmail;
    }

    public void setHiringManagerEmail(String hiringManagerEmail) {
        this.hiringManagerEmail = hiringManagerEmail;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getNumberOfPeopleNeed() {
        return numberOfPeopleNeed;
    }

    public void setNumberOfPeopleNeed(String numberOfPeopleNeed) {
        this.numberOfPeopleNeed = numberOfPeopleNeed;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public ArrayList<ProcessStep> getProcessOverview() {
        return processOverview;
    }

    /**
     * Keeps the caller's list reference as it is; later changes to that list show up here.
     */
    public void setProcessOverview(ArrayList<ProcessStep> processOverview) {
        this.processOverview = processOverview;
    }

    public ArrayList<String> getRuleViolations() {
        return ruleViolations;
    }

    public void setRuleViolations(ArrayList<String> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public RegisterResultBean.UserContext getUserContext() {
        return userContext;
    }

    public void setUserContext(RegisterResultBean.UserContext userContext) {
        this.userContext = userContext;
    }

    public RegisterResultBean.ExceptionContext getExceptionContext() {
        return exceptionContext;
    }

    public void setExceptionContext(RegisterResultBean.ExceptionContext exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    /**
     * Stores the reference as given; null is accepted and getEventDetail() then returns null.
     */
    public void setEventDetail(EventDetail eventDetail){
        this.eventDetail = eventDetail;
    }

    /**
     * One step of processOverview; id is an int that defaults to 0, and name stays null until set.
     */
    public static class ProcessStep implements Serializable {
        public String name;
        public boolean isCurrentStatus;
        public int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCurrentStatus() {
            return isCurrentStatus;
        }

        /**
         * Named setIsCurrentStatus while the getter is isCurrentStatus(); both work on the same
         * field.
         */
        public void setIsCurrentStatus(boolean currentStatus) {
            isCurrentStatus = currentStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Five yes/no answers plus a classification id and name; the booleans default to false, so an
     * unanswered question reads the same as a "no".
     */
    public static class ClassificationBean implements Serializable {
        public boolean isPwCFunctionalEquivalent;
        public boolean isPwCDeliveryResponsible;
        public boolean hasPwCRightToControl;
        public boolean isSignOffPwCDeliverable;
        public boolean isWorkTypeAlreadyPartOfPwC;
        /**
         * Id and display name are stored separately; nothing here keeps them in step with each
         * other.
         */
        public String workClassificationId;
        public String workClassificationName;

        public boolean isPwCFunctionalEquivalent() {
            return isPwCFunctionalEquivalent;
        }

        public void setIsPwCFunctionalEquivalent(boolean isPwCFunctionalEquivalent) {
            this.isPwCFunctionalEquivalent = isPwCFunctionalEquivalent;
        }

        public boolean isPwCDeliveryResponsible() {
            return isPwCDeliveryResponsible;
        }

        public void setIsPwCDeliveryResponsible(boolean isPwCDeliveryResponsible) {
            this.isPwCDeliveryResponsible = isPwCDeliveryResponsible;
        }

        public boolean isHasPwCRightToControl() {
            return hasPwCRightToControl;
        }

        public void setHasPwCRightToControl(boolean hasPwCRightToControl) {
            this.hasPwCRightToControl = hasPwCRightToControl;
        }

        public boolean isSignOffPwCDeliverable() {
            return isSignOffPwCDeliverable;
        }

        public void setIsSignOffPwCDeliverable(boolean isSignOffPwCDeliverable) {
            this.isSignOffPwCDeliverable = isSignOffPwCDeliverable;
        }

        public boolean isWorkTypeAlreadyPartOfPwC() {
            return isWorkTypeAlreadyPartOfPwC;
        }

        /**
         * The parameter drops the "is" prefix, so the assignment needs no "this." and still writes
         * the same field.
         */
        public void setIsWorkTypeAlreadyPartOfPwC(boolean workTypeAlreadyPartOfPwC) {
            isWorkTypeAlreadyPartOfPwC = workTypeAlreadyPartOfPwC;
        }

        public String getWorkClassificationId() {
            return workClassificationId;
        }

        public void setWorkClassificationId(String workClassificationId) {
            this.workClassificationId = workClassificationId;
        }

        public String getWorkClassificationName() {
            return workClassificationName;
        }

        public void setWorkClassificationName(String workClassificationName) {
            this.workClassificationName = workClassificationName;
        }
    }

    /**
     * Descriptive section of a role: free text, client and experience fields, lists of language,
     * certification and job skills, and attached documents.
     */
    public static class InformationBean implements Serializable {
        public String roleSummary;
        public String roleDescription;
        /**
         * Reached through getwBSCode/setwBSCode and stored independently of wbsCodeMappingId
         * below; setting one leaves the other unchanged.
         */
        public String wBSCode;
        public String clientName;
        public String clientIndustry;
        public String clientRestrictedEntityId;
        public String clientRestrictedEntityName;
        public String keyDifferentiators;
        public String yearsOfRelevantExperienceId;
        public String yearsOfRelevantExperienceName;
        /**
         * Languages and certifications share the RequiredSkills shape (id, code, value), while job
         * skills use RequiredJobSkills.
         */
        public ArrayList<RequiredSkills> requiredLanguages;
        public ArrayList<RequiredSkills> requiredCertifications;
        public ArrayList<RequiredJobSkills> requiredJobSkills;
        /**
         * Uses the same RequiredJobSkills type as the required list, so only the list an entry
         * sits in tells required from preferred.
         */
        public ArrayList<RequiredJobSkills> preferredJobSkills;
        /**
         * Documents is an inner class of InformationBean, so each element is tied to an
         * InformationBean instance.
         */
        public ArrayList<Documents> documents;
        public String wbsCodeMappingId;

        public String getRoleSummary() {
            return roleSummary;
        }

        public void setRoleSummary(String roleSummary) {
            this.roleSummary = roleSummary;
        }

        public String getRoleDescription() {
            return roleDescription;
        }

        public void setRoleDescription(String roleDescription) {
            this.roleDescription = roleDescription;
        }

        public String getwBSCode() {
            return wBSCode;
        }

        public void setwBSCode(String wBSCode) {
            this.wBSCode = wBSCode;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientIndustry() {
            return clientIndustry;
        }

        public void setClientIndustry(String clientIndustry) {
            this.clientIndustry = clientIndustry;
        }

        public String getClientRestrictedEntityId() {
            return clientRestrictedEntityId;
        }

        public void setClientRestrictedEntityId(String clientRestrictedEntityId) {
            this.clientRestrictedEntityId = clientRestrictedEntityId;
        }

        public String getClientRestrictedEntityName() {
            return clientRestrictedEntityName;
        }

        public void setClientRestrictedEntityName(String clientRestrictedEntityName) {
            this.clientRestrictedEntityName = clientRestrictedEntityName;
        }

        public String getKeyDifferentiators() {
            return keyDifferentiators;
        }

        public void setKeyDifferentiators(String keyDifferentiators) {
            this.keyDifferentiators = keyDifferentiators;
        }

        public String getYearsOfRelevantExperienceId() {
            return yearsOfRelevantExperienceId;
        }

        public void setYearsOfRelevantExperienceId(String yearsOfRelevantExperienceId) {
            this.yearsOfRelevantExperienceId = yearsOfRelevantExperienceId;
        }

        public String getYearsOfRelevantExperienceName() {
            return yearsOfRelevantExperienceName;
        }

        public void setYearsOfRelevantExperienceName(String yearsOfRelevantExperienceName) {
            this.yearsOfRelevantExperienceName = yearsOfRelevantExperienceName;
        }

        public ArrayList<RequiredSkills> getRequiredLanguages() {
            return requiredLanguages;
        }

        public void setRequiredLanguages(ArrayList<RequiredSkills> requiredLanguages) {
            this.requiredLanguages = requiredLanguages;
        }

        public ArrayList<RequiredSkills> getRequiredCertifications() {
            return requiredCertifications;
        }

        public void setRequiredCertifications(ArrayList<RequiredSkills> requiredCertifications) {
            this.requiredCertifications = requiredCertifications;
        }

        public ArrayList<RequiredJobSkills> getRequiredJobSkills() {
            return requiredJobSkills;
        }

        public void setRequiredJobSkills(ArrayList<RequiredJobSkills> requiredJobSkills) {
            this.requiredJobSkills = requiredJobSkills;
        }

        public ArrayList<RequiredJobSkills> getPreferredJobSkills() {
            return preferredJobSkills;
        }

        public void setPreferredJobSkills(ArrayList<RequiredJobSkills> preferredJobSkills) {
            this.preferredJobSkills = preferredJobSkills;
        }

        public ArrayList<Documents> getDocuments() {
            return documents;
        }

        public void setDocuments(ArrayList<Documents> documents) {
            this.documents = documents;
        }

        public String getWbsCodeMappingId() {
            return wbsCodeMappingId;
        }

        public void setWbsCodeMappingId(String wbsCodeMappingId) {
            this.wbsCodeMappingId = wbsCodeMappingId;
        }

        /**
         * Non-static inner class: creating one needs an enclosing InformationBean, for example
         * info.new Documents(). It is the only nested type here whose fields are private, so they
         * are reached only through its accessors.
         */
        public class Documents {
            private int id;
            /**
             * Date kept as a string; no parsing or format check happens here.
             */
            private String updateDate;
            /**
             * projectId and profileId are ints that default to 0 when not set, which cannot be
             * told apart from a real id of 0.
             */
            private int projectId;
            private String name;
            private int profileId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public int getProjectId() {
                return projectId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getProfileId() {
                return profileId;
            }

            public void setProfileId(int profileId) {
                this.profileId = profileId;
            }
        }
    }

    /**
     * Scheduling, travel, work location, equipment and billing requirements of the role, mostly
     * stored as id and name string pairs.
     */
    public static class RequirementBean implements Serializable {
        /**
         * Start date, end date and duration are independent strings; nothing here derives one from
         * the others or checks that the end follows the start.
         */
        public String startDate;
        public String endDate;
        public String duration;
        /**
         * Stored apart from duration, so a reader needs both values to interpret the length.
         */
        public String durationType;
        /**
         * Code and name of the same answer are kept as two strings; callers must set both to keep
         * them consistent.
         */
        public String internationalTravelRequired;
        public String internationalTravelRequiredName;
        /**
         * A list of strings; nothing here ties its contents to internationalTravelRequired.
         */
        public ArrayList<String> internationalCountriesTravelled;
        public String travelId;
        public String travelName;
        public String travelPercentageId;
        public String travelPercentageName;
        /**
         * A boolean defaulting to false, kept beside the generalRegion string; nothing here clears
         * generalRegion when the flag is false.
         */
        public boolean hasGeneralRegion;
        public String generalRegion;
        public String worklocationStateId;
        public String worklocationStateName;
        public String worklocationCity;
        public String worklocationZip;
        public String pwcLaptopRequiredId;
        public String pwcLaptopRequiredName;
        /**
         * BillDetailBean is an inner class of ContractorRole, so a billing detail can only be
         * built through a ContractorRole instance.
         */
        public BillDetailBean billingDetail;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDurationType() {
            return durationType;
        }

        public void setDurationType(String durationType) {
            this.durationType = durationType;
        }

        public String getInternationalTravelRequired() {
            return internationalTravelRequired;
        }

        public void setInternationalTravelRequired(String internationalTravelRequired) {
            this.internationalTravelRequired = internationalTravelRequired;
        }

        public String getInternationalTravelRequiredName() {
            return internationalTravelRequiredName;
        }

        public void setInternationalTravelRequiredName(String internationalTravelRequiredName) {
            this.internationalTravelRequiredName = internationalTravelRequiredName;
        }

        public ArrayList<String> getInternationalCountriesTravelled() {
            return internationalCountriesTravelled;
        }

        public void setInternationalCountriesTravelled(ArrayList<String> internationalCountriesTravelled) {
            this.internationalCountriesTravelled = internationalCountriesTravelled;
        }

        public String getTravelId() {
            return travelId;
        }

        public void setTravelId(String travelId) {
            this.travelId = travelId;
        }

        public String getTravelName() {
            return travelName;
        }

        public void setTravelName(String travelName) {
            this.travelName = travelName;
        }

        public String getTravelPercentageId() {
            return travelPercentageId;
        }

        public void setTravelPercentageId(String travelPercentageId) {
            this.travelPercentageId = travelPercentageId;
        }

        public String getTravelPercentageName() {
            return travelPercentageName;
        }

        public void setTravelPercentageName(String travelPercentageName) {
            this.travelPercentageName = travelPercentageName;
        }

        public boolean isHasGeneralRegion() {
            return hasGeneralRegion;
        }

        public void setHasGeneralRegion(boolean hasGeneralRegion) {
            this.hasGeneralRegion = hasGeneralRegion;
        }

        public String getGeneralRegion() {
            return generalRegion;
        }

        public void setGeneralRegion(String generalRegion) {
            this.generalRegion = generalRegion;
        }

        public String getWorklocationStateId() {
            return worklocationStateId;
        }

        public void setWorklocationStateId(String worklocationStateId) {
            this.worklocationStateId = worklocationStateId;
        }

        public String getWorklocationStateName() {
            return worklocationStateName;
        }

        public void setWorklocationStateName(String worklocationStateName) {
            this.worklocationStateName = worklocationStateName;
        }

        public String getWorklocationCity() {
            return worklocationCity;
        }

        public void setWorklocationCity(String worklocationCity) {
            this.worklocationCity = worklocationCity;
        }

        public String getWorklocationZip() {
            return worklocationZip;
        }

        public void setWorklocationZip(String worklocationZip) {
            this.worklocationZip = worklocationZip;
        }

        public String getPwcLaptopRequiredId() {
            return pwcLaptopRequiredId;
        }

        public void setPwcLaptopRequiredId(String pwcLaptopRequiredId) {
            this.pwcLaptopRequiredId = pwcLaptopRequiredId;
        }

        public String getPwcLaptopRequiredName() {
            return pwcLaptopRequiredName;
        }

        public void setPwcLaptopRequiredName(String pwcLaptopRequiredName) {
            this.pwcLaptopRequiredName = pwcLaptopRequiredName;
        }

        public BillDetailBean getBillingDetail() {
            return billingDetail;
        }

        /**
         * Stores the reference; the BillDetailBean stays bound to the ContractorRole it was
         * created from.
         */
        public void setBillingDetail(BillDetailBean billingDetail) {
            this.billingDetail = billingDetail;
        }
    }

    /**
     * Eight id and name pairs used for routing and reporting; each pair is two independent strings
     * that callers must fill together.
     */
    public static class RoutingAndReporting implements Serializable {
        public String territoryId;
        public String territoryName;
        public String pwcOfficeLocationId;
        public String pwcOfficeLocationName;
        public String engagementLeaderId;
        public String engagementLeaderName;
        public String verticalId;
        public String verticalName;
        public String lineOfServiceId;
        public String lineOfServiceName;
        public String sectorId;
        public String sectorName;
        public String verticalHRLeaderId;
        public String verticalHRLeaderName;
        public String competencyId;
        public String competencyName;

        public String getTerritoryId() {
            return territoryId;
        }

        public void setTerritoryId(String territoryId) {
            this.territoryId = territoryId;
        }

        public String getTerritoryName() {
            return territoryName;
        }

        public void setTerritoryName(String territoryName) {
            this.territoryName = territoryName;
        }

        public String getPwcOfficeLocationId() {
            return pwcOfficeLocationId;
        }

        public void setPwcOfficeLocationId(String pwcOfficeLocationId) {
            this.pwcOfficeLocationId = pwcOfficeLocationId;
        }

        public String getPwcOfficeLocationName() {
            return pwcOfficeLocationName;
        }

        public void setPwcOfficeLocationName(String pwcOfficeLocationName) {
            this.pwcOfficeLocationName = pwcOfficeLocationName;
        }

        public String getEngagementLeaderId() {
            return engagementLeaderId;
        }

        public void setEngagementLeaderId(String engagementLeaderId) {
            this.engagementLeaderId = engagementLeaderId;
        }

        public String getEngagementLeaderName() {
            return engagementLeaderName;
        }

        public void setEngagementLeaderName(String engagementLeaderName) {
            this.engagementLeaderName = engagementLeaderName;
        }

        public String getVerticalId() {
            return verticalId;
        }

        public void setVerticalId(String verticalId) {
            this.verticalId = verticalId;
        }

        public String getVerticalName() {
            return verticalName;
        }

        public void setVerticalName(String verticalName) {
            this.verticalName = verticalName;
        }

        public String getLineOfServiceId() {
            return lineOfServiceId;
        }

        public void setLineOfServiceId(String lineOfServiceId) {
            this.lineOfServiceId = lineOfServiceId;
        }

        public String getLineOfServiceName() {
            return lineOfServiceName;
        }

        public void setLineOfServiceName(String lineOfServiceName) {
            this.lineOfServiceName = lineOfServiceName;
        }

        public String getSectorId() {
            return sectorId;
        }

        public void setSectorId(String sectorId) {
            this.sectorId = sectorId;
        }

        public String getSectorName() {
            return sectorName;
        }

        public void setSectorName(String sectorName) {
            this.sectorName = sectorName;
        }

        public String getVerticalHRLeaderId() {
            return verticalHRLeaderId;
        }

        public void setVerticalHRLeaderId(String verticalHRLeaderId) {
            this.verticalHRLeaderId = verticalHRLeaderId;
        }

        public String getVerticalHRLeaderName() {
            return verticalHRLeaderName;
        }

        public void setVerticalHRLeaderName(String verticalHRLeaderName) {
            this.verticalHRLeaderName = verticalHRLeaderName;
        }

        public String getCompetencyId() {
            return competencyId;
        }

        public void setCompetencyId(String competencyId) {
            this.competencyId = competencyId;
        }

        public String getCompetencyName() {
            return competencyName;
        }

        public void setCompetencyName(String competencyName) {
            this.competencyName = competencyName;
        }
    }

    /**
     * Generic id/code/value entry used for languages, certifications and event skills; id defaults
     * to 0 when absent.
     */
    public static class RequiredSkills implements Serializable{
        public int id;
        public String code;
        public String value;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Job skill entry with numeric job, skill and skill-type ids plus display strings.
     */
    public static class RequiredJobSkills implements Serializable{
        public int jobId;
        public int skillId;
        public int skillTypeId;
        public String code;
        public String skillTypeName;
        /**
         * A plain int; the lists that hold these entries are not sorted by it here, so any
         * ordering is up to the caller.
         */
        public int sequenceOrder;
        public String skillName;

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public int getSkillId() {
            return skillId;
        }

        public void setSkillId(int skillId) {
            this.skillId = skillId;
        }

        public int getSkillTypeId() {
            return skillTypeId;
        }

        public void setSkillTypeId(int skillTypeId) {
            this.skillTypeId = skillTypeId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSkillTypeName() {
            return skillTypeName;
        }

        public void setSkillTypeName(String skillTypeName) {
            this.skillTypeName = skillTypeName;
        }

        public int getSequenceOrder() {
            return sequenceOrder;
        }

        public void setSequenceOrder(int sequenceOrder) {
            this.sequenceOrder = sequenceOrder;
        }

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }
    }

    /**
     * Core of a role: status, dates, matching-event flags, favourite and interest flags, name,
     * activities, milestones, focus areas, the four sections, payment data and visibility. The
     * outer ContractorRole reads favourite, hasFreelancerExpressedInterest and roleName from here.
     */
    public static class RoleDetail implements Serializable {
        public String roleStatus;

        public String jobPostedDate;
        // Please refer RoleType variable as new MatchingEvent variable
        public String roleType;

        public boolean isMatchingEventInvited;
        public boolean isOfferspending;
        public boolean hasMatchingEvent;
        public String matchingEvent;
        public boolean hasFreelancerExpressedInterest;
        public boolean favourite;
        public String roleName;
        /**
         * Held as an int rather than a boolean, so any int value passes through its accessors
         * unchecked.
         */
        public int isInterestedInPricingEvent;
        public boolean hasExcusedMatchingEvent;
        /**
         * Activity entries reuse DashboardActivityBean.Activities, and milestones reuse the
         * Milestone type imported above.
         */
        public ArrayList<DashboardActivityBean.Activities> activities;
        public ArrayList<Milestone> milestoneDeliverables;
        /**
         * Focus areas reuse FindRoleDataDetails; like every list field here, it stays null until
         * set.
         */
        public ArrayList<FindRoleDataDetails> focusAreas;
        public ClassificationBean classification;
        public InformationBean information;
        public RequirementBean requirement;
        public RoutingAndReporting routingAndReporting;
        /**
         * Payment type and subtype are each an int id with a string name, and the ids default to 0
         * when unset. BillDetailBean keeps its own string paymentTypeId, separate from this one.
         */
        public int paymentTypeId;
        public String paymentType;
        public int paymentSubtypeId;
        public String paymentSubtype;
        /**
         * Total price is a string, so no numeric range or currency check happens here.
         */
        public String totalPrice;
        public String visibility;
        public String visibilityDescription;

        public String getJobPostedDate() {
            return jobPostedDate;
        }

        public void setJobPostedDate(String jobPostedDate) {
            this.jobPostedDate = jobPostedDate;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public boolean isMatchingEventInvited() {
            return isMatchingEventInvited;
        }

        public void setIsMatchingEventInvited(boolean matchingEventInvited) {
            isMatchingEventInvited = matchingEventInvited;
        }

        public boolean getHasMatchingEvent() {
            return hasMatchingEvent;
        }

        public void setHasMatchingEvent(boolean hasMatchingEvent) {
            this.hasMatchingEvent = hasMatchingEvent;
        }

        public boolean isHasExcusedMatchingEvent() {
            return hasExcusedMatchingEvent;
        }

        public void setHasExcusedMatchingEvent(boolean hasExcusedMatchingEvent) {
            this.hasExcusedMatchingEvent = hasExcusedMatchingEvent;
        }

        public int getIsInterestedInPricingEvent() {
            return isInterestedInPricingEvent;
        }

        public void setIsInterestedInPricingEvent(int isInterestedInPricingEvent) {
            this.isInterestedInPricingEvent = isInterestedInPricingEvent;
        }

        public String getRoleStatus() {
            return roleStatus;
        }

        public void setRoleStatus(String roleStatus) {
            this.roleStatus = roleStatus;
        }

        public ArrayList<DashboardActivityBean.Activities> getActivities() {
            return activities;
        }

        public void setActivities(ArrayList<DashboardActivityBean.Activities> activities) {
            this.activities = activities;
        }

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Backing read for ContractorRole.isFavourite().
         */
        public boolean isFavourite() {
            return favourite;
        }

        /**
         * Backing write for ContractorRole.setFavourite() in effect, since that method assigns
         * this field directly.
         */
        public void setFavourite(boolean favourite) {
            this.favourite = favourite;
        }

        /**
         * Backing read for ContractorRole.isHasFreelancerExpressedInterest().
         */
        public boolean isHasFreelancerExpressedInterest() {
            return hasFreelancerExpressedInterest;
        }

        public boolean isOfferspending() {
            return isOfferspending;
        }

        public void setOfferspending(boolean offerspending) {
            isOfferspending = offerspending;
        }

        public void setHasFreelancerExpressedInterest(boolean hasFreelancerExpressedInterest) {
            this.hasFreelancerExpressedInterest = hasFreelancerExpressedInterest;
        }

        /**
         * Backing read for ContractorRole.getRoleName(); ContractorRole.setRoleName() writes the
         * same field.
         */
        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public ClassificationBean getClassification() {
            return classification;
        }

        public void setClassification(ClassificationBean classification) {
            this.classification = classification;
        }

        public ArrayList<FindRoleDataDetails> getFocusAreas() {
            return focusAreas;
        }

        public void setFocusAreas(ArrayList<FindRoleDataDetails> focusAreas) {
            this.focusAreas = focusAreas;
        }

        public RequirementBean getRequirement() {
            return requirement;
        }

        public void setRequirement(RequirementBean requirement) {
            this.requirement = requirement;
        }

        public RoutingAndReporting getRoutingAndReporting() {
            return routingAndReporting;
        }

        public void setRoutingAndReporting(RoutingAndReporting routingAndReporting) {
            this.routingAndReporting = routingAndReporting;
        }

        public String getMatchingEvent() {
            return roleType;
        }

        public void setMatchingEvent(String matchingEvent) {
            this.matchingEvent = matchingEvent;
        }

        public String getVisibility() {
            return visibility;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public String getVisibilityDescription() {
            return visibilityDescription;
        }

        public void setVisibilityDescription(String visibilityDescription) {
            this.visibilityDescription = visibilityDescription;
        }
    }

    /**
     * Billing terms held as strings, including minimum and maximum bill rates; no numeric parsing
     * or min-not-above-max check happens here. As a non-static inner class it needs an enclosing
     * ContractorRole, for example role.new BillDetailBean().
     */
    public class BillDetailBean{
        public String maxBillRate;
        public String minBillRate;
        public String overTime;
        public String overTimeName;
        public String expenseType;
        public String expenseTypeName;
        public String partTimeRoleId;
        public String partTimeRoleName;
        /**
         * A string id, unlike RoleDetail.paymentTypeId, which is an int; the two are separate
         * fields and nothing syncs them.
         */
        public String paymentTypeId;
        public String paymentTypeName;

        public String getMaxBillRate() {
            return maxBillRate;
        }

        public void setMaxBillRate(String maxBillRate) {
            this.maxBillRate = maxBillRate;
        }

        public String getMinBillRate() {
            return minBillRate;
        }

        public void setMinBillRate(String minBillRate) {
            this.minBillRate = minBillRate;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getOverTimeName() {
            return overTimeName;
        }

        public void setOverTimeName(String overTimeName) {
            this.overTimeName = overTimeName;
        }

        public String getExpenseType() {
            return expenseType;
        }

        public void setExpenseType(String expenseType) {
            this.expenseType = expenseType;
        }

        public String getExpenseTypeName() {
            return expenseTypeName;
        }

        public void setExpenseTypeName(String expenseTypeName) {
            this.expenseTypeName = expenseTypeName;
        }

        public String getPartTimeRoleId() {
            return partTimeRoleId;
        }

        public void setPartTimeRoleId(String partTimeRoleId) {
            this.partTimeRoleId = partTimeRoleId;
        }

        public String getPartTimeRoleName() {
            return partTimeRoleName;
        }

        public void setPartTimeRoleName(String partTimeRoleName) {
            this.partTimeRoleName = partTimeRoleName;
        }

        public String getPaymentTypeId() {
            return paymentTypeId;
        }

        public void setPaymentTypeId(String paymentTypeId) {
            this.paymentTypeId = paymentTypeId;
        }

        public String getPaymentTypeName() {
            return paymentTypeName;
        }

        public void setPaymentTypeName(String paymentTypeName) {
            this.paymentTypeName = paymentTypeName;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The only way to reach the private sourceLink field from outside the class.
     */
    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    /**
     * These accessors appear above the userType and webAPIName declarations; Java lets methods use
     * fields declared later in the class.
     */
    public String getWebAPIName() {
        return webAPIName;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String userType;

    public String webAPIName;

    /**
     * Pricing-event data: id, description, start and end dates, status, min and max rates,
     * required skills, lists of profile and invitation strings, time remaining and decrement, all
     * as strings or lists with no parsing here.
     */
    public static class EventDetail implements Serializable{
        public String pricingEventId;
        public String pricingEventDescription;
        public String pricingStartDate;
        public String pricingEndDate;
        public String pricingEventStatus;
        /**
         * Rates are strings; the class does not check that minRate stays at or below maxRate.
         */
        public String maxRate;
        public String minRate;
        /**
         * Separate from InformationBean.keyDifferentiators; setting one does not change the other.
         */
        public String keyDifferentiators;
        /**
         * Uses RequiredSkills, the same id/code/value entries as the role's languages and
         * certifications.
         */
        public ArrayList<RequiredSkills> requiredSkills;
        /**
         * Four string lists kept side by side; nothing here stops the same entry from appearing in
         * more than one of the invitation lists.
         */
        public ArrayList<String> selectedProfileInEvent;
        public ArrayList<String> pendingInvitations;
        public ArrayList<String> acceptedInvitations;
        public ArrayList<String> declinedInvitations;
        /**
         * A stored string, not computed from pricingEndDate; it stays as set until a caller
         * updates it.
         */
        public String timeRemaining;
        /**
         * Kept as a string; no arithmetic in this class uses it.
         */
        public String decrement;

        public String getPricingEventId() {
            return pricingEventId;
        }

        public void setPricingEventId(String pricingEventId) {
            this.pricingEventId = pricingEventId;
        }

        public String getPricingEventDescription() {
            return pricingEventDescription;
        }

        public void setPricingEventDescription(String pricingEventDescription) {
            this.pricingEventDescription = pricingEventDescription;
        }

        public String getPricingStartDate() {
            return pricingStartDate;
        }

        public void setPricingStartDate(String pricingStartDate) {
            this.pricingStartDate = pricingStartDate;
        }

        public String getPricingEndDate() {
            return pricingEndDate;
        }

        public void setPricingEndDate(String pricingEndDate) {
            this.pricingEndDate = pricingEndDate;
        }

        public String getPricingEventStatus() {
            return pricingEventStatus;
        }

        public void setPricingEventStatus(String pricingEventStatus) {
            this.pricingEventStatus = pricingEventStatus;
        }

        public String getMaxRate() {
            return maxRate;
        }

        public void setMaxRate(String maxRate) {
            this.maxRate = maxRate;
        }

        public String getMinRate() {
            return minRate;
        }

        public void setMinRate(String minRate) {
            this.minRate = minRate;
        }

        public String getKeyDifferentiators() {
            return keyDifferentiators;
        }

        public void setKeyDifferentiators(String keyDifferentiators) {
            this.keyDifferentiators = keyDifferentiators;
        }

        public ArrayList<RequiredSkills> getRequiredSkills() {
            return requiredSkills;
        }

        public void setRequiredSkills(ArrayList<RequiredSkills> requiredSkills) {
            this.requiredSkills = requiredSkills;
        }

        public ArrayList<String> getSelectedProfileInEvent() {
            return selectedProfileInEvent;
        }

        public void setSelectedProfileInEvent(ArrayList<String> selectedProfileInEvent) {
            this.selectedProfileInEvent = selectedProfileInEvent;
        }

        /**
         * Each list getter returns the stored list itself, so a caller that adds an entry changes
         * this event.
         */
        public ArrayList<String> getPendingInvitations() {
            return pendingInvitations;
        }

        public void setPendingInvitations(ArrayList<String> pendingInvitations) {
            this.pendingInvitations = pendingInvitations;
        }

        public ArrayList<String> getAcceptedInvitations() {
            return acceptedInvitations;
        }

        public void setAcceptedInvitations(ArrayList<String> acceptedInvitations) {
            this.acceptedInvitations = acceptedInvitations;
        }

        public ArrayList<String> getDeclinedInvitations() {
            return declinedInvitations;
        }

        public void setDeclinedInvitations(ArrayList<String> declinedInvitations) {
            this.declinedInvitations = declinedInvitations;
        }

        public String getTimeRemaining() {
            return timeRemaining;
        }

        public void setTimeRemaining(String timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public String getDecrement() {
            return decrement;
        }

        public void setDecrement(String decrement) {
            this.decrement = decrement;
        }
    }
}
