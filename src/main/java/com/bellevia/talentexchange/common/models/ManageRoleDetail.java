/*
 * Plain mutable data holders describing one role. The outer object carries top-level values and
 * references to nested holders for role details, event details and process steps, and those nest
 * further into information, classification, requirement, routing and billing holders. No method
 * computes anything: each getter returns its field and each setter overwrites it, so values come
 * back exactly as they went in, with no validation, copying or conversion. Every field is also
 * public, so code can read or write it directly and bypass the accessors. No call order is needed,
 * and anything never set stays null, false or 0.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Instances of this class are the enclosing objects that EventDetail and BillDetailBean need,
 * because those two are inner classes rather than static nested ones. Every other holder declared
 * here can be created on its own.
 */
public class ManageRoleDetail {

    /**
     * Both context objects are typed by nested classes of RegisterResultBean, so this holder
     * shares those types with that class. They are kept by reference and stay null until set.
     */
    public RegisterResultBean.ExceptionContext exceptionContext;
    public RegisterResultBean.UserContext userContext;
    public String roleName;
    public String projectName;
    public String hiringManager;
    public String hiringManagerEmail;
    public String url;
    /**
     * Status and message are free text. Nothing here checks them against a fixed set, so code that
     * compares them must handle null and unexpected values.
     */
    public String responseMessage;
    public String responseStatus;
    public String webAPIName;
    /**
     * roleId and roleID are two independent fields whose names differ only in letter case.
     * getRoleId and setRoleId touch only roleId, and getRoleID and setRoleID touch only roleID, so
     * writing one leaves the other unchanged, possibly null.
     */
    public String roleId;

    public String roleID;
    public String userType;
    /**
     * Held as text, not as a number. Nothing here parses it, so a caller that needs a count must
     * parse it and handle null, blank or non-numeric text.
     */
    public String  numberOfPeopleNeed;

    /**
     * Primitive flags read false until set, so a value that was never supplied looks the same as
     * an explicit false.
     */
    public boolean isRoleInvited;
    public boolean isYourRole;

    /**
     * The list is kept by reference: the setter stores the caller's list and the getter returns
     * that same object. A change made through either side is seen by both.
     */
    public ArrayList<ProcessStep> processOverview;
    public RoleDetail roleDetail;
    /**
     * EventDetail is a non-static inner class. A new one must be made through an existing
     * ManageRoleDetail, as in detail.new EventDetail(), and it keeps a hidden reference to that
     * outer object.
     */
    public EventDetail eventDetail;
    public boolean favorite;
    /**
     * Shared by reference like the other lists. An empty list and a null field are separate
     * states, and a reader has to handle both.
     */
    public ArrayList<String> ruleViolations;


    public EventDetail getEventDetail() {
        return eventDetail;
    }

    public RegisterResultBean.ExceptionContext getExceptionContext() {
        return exceptionContext;
    }

    public String getHiringManager() {
        return hiringManager;
    }

    public String getHiringManagerEmail() {
        return hiringManagerEmail;
    }

    public String getNumberOfPeopleNeed() {
        return numberOfPeopleNeed;
    }

    public ArrayList<ProcessStep> getProcessOverview() {
        return processOverview;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public RoleDetail getRoleDetail() {
        return roleDetail;
    }
    public String getRoleID() {
        return  roleID;
    }
    public String getRoleId() {
        return roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public ArrayList<String> getRuleViolations() {
        return ruleViolations;
    }
    public String getUrl() {
        return url;
    }
    public RegisterResultBean.UserContext getUserContext() {
        return userContext;
    }
    public String getUserType() {
        return userType;
    }
    public String getWebAPIName() {
        return webAPIName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isRoleInvited() {
        return isRoleInvited;
    }

    public boolean isYourRole() {
        return isYourRole;
    }

    public void setEventDetail(EventDetail eventDetail) {
        this.eventDetail = eventDetail;
    }

    public void setExceptionContext(RegisterResultBean.ExceptionContext exceptionContext) {
        this.exceptionContext = exceptionContext;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setHiringManager(String hiringManager) {
        this.hiringManager = hiringManager;
    }

    public void setHiringManagerEmail(String hiringManagerEmail) {
        this.hiringManagerEmail = hiringManagerEmail;
    }

    /**
     * The setter name keeps the field's is prefix, while the matching getter is isRoleInvited().
     * Code that looks up accessors by name must use these exact names. The same pattern holds for
     * setIsYourRole and isYourRole below.
     */
    public void setIsRoleInvited(boolean isRoleInvited) {
        this.isRoleInvited = isRoleInvited;
    }

    public void setIsYourRole(boolean isYourRole) {
        this.isYourRole = isYourRole;
    }

    public void setNumberOfPeopleNeed(String numberOfPeopleNeed) {
        this.numberOfPeopleNeed = numberOfPeopleNeed;
    }

    /**
     * Assigns the reference directly with no defensive copy. A caller that later clears or edits
     * its own list also changes what getProcessOverview returns.
     */
    public void setProcessOverview(ArrayList<ProcessStep> processOverview) {
        this.processOverview = processOverview;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setRoleDetail(RoleDetail roleDetail) {
        this.roleDetail = roleDetail;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Passing null here clears the field. A later getRuleViolations then returns null, not an
     * empty list.
     */
    public void setRuleViolations(ArrayList<String> ruleViolations) {
        this.ruleViolations = ruleViolations;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserContext(RegisterResultBean.UserContext userContext) {
        this.userContext = userContext;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWebAPIName(String webAPIName) {
        this.webAPIName = webAPIName;
    }

    /**
     * Static nested, so it can be created without an outer instance. Besides its status strings it
     * links four sub-holders and an activity list whose element type comes from
     * DashboardActivityBean.
     */
    public static class RoleDetail implements Serializable {
        public String roleType;
        public String visibility;
        public String roleStatus;
        public String visibilityDescription;
        /**
         * Nothing ties this flag to matchingEvent. Either one can be set without the other, so a
         * reader should not assume matchingEvent is non-null when the flag is true, or null when
         * it is false.
         */
        public boolean hasMatchingEvent;
        public String matchingEvent;
        public InformationBean information;
        public ClassificationBean classification;
        public RequirementBean requirement;
        public RoutingAndReporting routingAndReporting;
        /**
         * Like every list here, it is shared by reference through its accessors and stays null
         * until set.
         */
        public ArrayList<DashboardActivityBean.Activities> activities;


        public ArrayList<DashboardActivityBean.Activities> getActivities() {
            return activities;
        }

        public ClassificationBean getClassification() {
            return classification;
        }

        /**
         * A boolean exposed through a get-prefixed name instead of an is-prefixed one. It still
         * returns the primitive field, so an unset value reads false.
         */
        public boolean getHasMatchingEvent() {
            return hasMatchingEvent;
        }

        public InformationBean getInformation() {
            return information;
        }

        public String getMatchingEvent() {
            return matchingEvent;
        }

        public RequirementBean getRequirement() {
            return requirement;
        }

        public String getRoleStatus() {
            return roleStatus;
        }

        public String getRoleType() {
            return roleType;
        }

        public RoutingAndReporting getRoutingAndReporting() {
            return routingAndReporting;
        }

        public String getVisibility() {
            return visibility;
        }

        public String getVisibilityDescription() {
            return visibilityDescription;
        }

        public void setActivities(ArrayList<DashboardActivityBean.Activities> activities) {
            this.activities = activities;
        }

        public void setClassification(ClassificationBean classification) {
            this.classification = classification;
        }

        public void setHasMatchingEvent(boolean hasMatchingEvent) {
            this.hasMatchingEvent = hasMatchingEvent;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public void setMatchingEvent(String matchingEvent) {
            this.matchingEvent = matchingEvent;
        }

        public void setRequirement(RequirementBean requirement) {
            this.requirement = requirement;
        }

        public void setRoleStatus(String roleStatus) {
            this.roleStatus = roleStatus;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public void setRoutingAndReporting(RoutingAndReporting routingAndReporting) {
            this.routingAndReporting = routingAndReporting;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public void setVisibilityDescription(String visibilityDescription) {
            this.visibilityDescription = visibilityDescription;
        }

    }

    /**
     * Each routing attribute is kept as a separate name string and id string. The two halves of a
     * pair are set one at a time and nothing keeps them consistent, so updating an id without its
     * name leaves the pair mismatched.
     */
    public static class RoutingAndReporting implements Serializable {
        public String lineOfServiceName;
        public String lineOfServiceId;
        public String territoryName;
        public String territoryId;
        public String pwcOfficeLocationId;
        public String pwcOfficeLocationName;
        public String sectorName;
        public String sectorId;
        public String verticalName;
        public String verticalId;
        /**
         * The engagement leader and vertical HR leader are kept only as name/id text pairs, with
         * no link to any other holder in this file.
         */
        public String engagementLeaderName;
        public String engagementLeaderId;
        public String verticalHRLeaderName;
        public String verticalHRLeaderId;
        public String competencyName;
        public String competencyId;

        public String getCompetencyId() {
            return competencyId;
        }

        public String getCompetencyName() {
            return competencyName;
        }

        public String getEngagementLeaderId() {
            return engagementLeaderId;
        }

        public String getEngagementLeaderName() {
            return engagementLeaderName;
        }

        public String getLineOfServiceId() {
            return lineOfServiceId;
        }

        public String getLineOfServiceName() {
            return lineOfServiceName;
        }

        public String getPwcOfficeLocationId() {
            return pwcOfficeLocationId;
        }

        public String getPwcOfficeLocationName() {
            return pwcOfficeLocationName;
        }

        public String getSectorId() {
            return sectorId;
        }

        public String getSectorName() {
            return sectorName;
        }

        public String getTerritoryId() {
            return territoryId;
        }

        public String getTerritoryName() {
            return territoryName;
        }

        public String getVerticalHRLeaderId() {
            return verticalHRLeaderId;
        }

        public String getVerticalHRLeaderName() {
            return verticalHRLeaderName;
        }

        public String getVerticalId() {
            return verticalId;
        }

        public String getVerticalName() {
            return verticalName;
        }

        public void setCompetencyId(String competencyId) {
            this.competencyId = competencyId;
        }

        public void setCompetencyName(String competencyName) {
            this.competencyName = competencyName;
        }

        public void setEngagementLeaderId(String engagementLeaderId) {
            this.engagementLeaderId = engagementLeaderId;
        }

        public void setEngagementLeaderName(String engagementLeaderName) {
            this.engagementLeaderName = engagementLeaderName;
        }

        public void setLineOfServiceId(String lineOfServiceId) {
            this.lineOfServiceId = lineOfServiceId;
        }

        public void setLineOfServiceName(String lineOfServiceName) {
            this.lineOfServiceName = lineOfServiceName;
        }

        public void setPwcOfficeLocationId(String pwcOfficeLocationId) {
            this.pwcOfficeLocationId = pwcOfficeLocationId;
        }

        public void setPwcOfficeLocationName(String pwcOfficeLocationName) {
            this.pwcOfficeLocationName = pwcOfficeLocationName;
        }

        public void setSectorId(String sectorId) {
            this.sectorId = sectorId;
        }

        public void setSectorName(String sectorName) {
            this.sectorName = sectorName;
        }
        public void setTerritoryId(String territoryId) {
            this.territoryId = territoryId;
        }

        public void setTerritoryName(String territoryName) {
            this.territoryName = territoryName;
        }

        public void setVerticalHRLeaderId(String verticalHRLeaderId) {
            this.verticalHRLeaderId = verticalHRLeaderId;
        }

        public void setVerticalHRLeaderName(String verticalHRLeaderName) {
            this.verticalHRLeaderName = verticalHRLeaderName;
        }

        public void setVerticalId(String verticalId) {
            this.verticalId = verticalId;
        }

        public void setVerticalName(String verticalName) {
            this.verticalName = verticalName;
        }

    }

    /**
     * Travel, device, duration, date and work-location answers, mostly as name/id string pairs,
     * plus a link to a billing sub-holder.
     */
    public static class RequirementBean implements Serializable {
        /**
         * BillDetailBean is an inner class of the outer ManageRoleDetail, not of this static
         * holder. Building one therefore needs a ManageRoleDetail instance, as in outer.new
         * BillDetailBean(), even though the result is stored here.
         */
        public BillDetailBean billingDetail;
        public String internationalTravelRequiredName;
        public String internationalTravelRequired;
        public String travelName;
        public String travelId;
        public String travelPercentageName;
        public String travelPercentageId;
        /**
         * Both values are free text and are never parsed. Note the lower-case t in durationtype,
         * which getDurationtype and setDurationtype keep as well.
         */
        public String durationtype;
        public String duration;
        /**
         * Kept by reference. Duplicate entries are not removed and no order is imposed, so the
         * list holds exactly what the caller supplied.
         */
        public ArrayList<String> internationalCountriesTravelled;
        public String pwcLaptopRequiredId;
        public String pwcLaptopRequiredName;
        /**
         * Start and end dates are plain strings. No format is enforced and nothing checks that
         * endDate falls after startDate, so any comparison needs parsing by the caller.
         */
        public String startDate;
        public String endDate;
        /**
         * Held as text, so a code with leading zeros such as 02134 keeps them, which an int field
         * would drop.
         */
        public String worklocationZip;
        public String worklocationCity;
        public String worklocationStateName;
        public String worklocationStateId;

        public BillDetailBean getBillingDetail() {
            return billingDetail;
        }

        public String getDuration() {
            return duration;
        }

        public String getDurationtype() {
            return durationtype;
        }

        public String getEndDate() {
            return endDate;
        }

        public ArrayList<String> getInternationalCountriesTravelled() {
            return internationalCountriesTravelled;
        }

        public String getInternationalTravelRequired() {
            return internationalTravelRequired;
        }

        public String getInternationalTravelRequiredName() {
            return internationalTravelRequiredName;
        }

        public String getPwcLaptopRequiredId() {
            return pwcLaptopRequiredId;
        }

        public String getPwcLaptopRequiredName() {
            return pwcLaptopRequiredName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTravelId() {
            return travelId;
        }

        public String getTravelName() {
            return travelName;
        }

        public String getTravelPercentageId() {
            return travelPercentageId;
        }

        public String getTravelPercentageName() {
            return travelPercentageName;
        }

        public String getWorklocationCity() {
            return worklocationCity;
        }

        public String getWorklocationStateId() {
            return worklocationStateId;
        }

        public String getWorklocationStateName() {
            return worklocationStateName;
        }

        public String getWorklocationZip() {
            return worklocationZip;
        }

        public void setBillingDetail(BillDetailBean billingDetail) {
            this.billingDetail = billingDetail;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDurationtype(String durationtype) {
            this.durationtype = durationtype;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setInternationalCountriesTravelled(ArrayList<String> internationalCountriesTravelled) {
            this.internationalCountriesTravelled = internationalCountriesTravelled;
        }

        public void setInternationalTravelRequired(String internationalTravelRequired) {
            this.internationalTravelRequired = internationalTravelRequired;
        }

        public void setInternationalTravelRequiredName(String internationalTravelRequiredName) {
            this.internationalTravelRequiredName = internationalTravelRequiredName;
        }

        public void setPwcLaptopRequiredId(String pwcLaptopRequiredId) {
            this.pwcLaptopRequiredId = pwcLaptopRequiredId;
        }

        public void setPwcLaptopRequiredName(String pwcLaptopRequiredName) {
            this.pwcLaptopRequiredName = pwcLaptopRequiredName;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setTravelId(String travelId) {
            this.travelId = travelId;
        }

        public void setTravelName(String travelName) {
            this.travelName = travelName;
        }

        public void setTravelPercentageId(String travelPercentageId) {
            this.travelPercentageId = travelPercentageId;
        }

        public void setTravelPercentageName(String travelPercentageName) {
            this.travelPercentageName = travelPercentageName;
        }

        public void setWorklocationCity(String worklocationCity) {
            this.worklocationCity = worklocationCity;
        }

        public void setWorklocationStateId(String worklocationStateId) {
            this.worklocationStateId = worklocationStateId;
        }

        public void setWorklocationStateName(String worklocationStateName) {
            this.worklocationStateName = worklocationStateName;
        }

        public void setWorklocationZip(String worklocationZip) {
            this.worklocationZip = worklocationZip;
        }

    }

    /**
     * A classification id/name pair plus five yes/no answers held as primitive booleans, each
     * reading false until set.
     */
    public static class ClassificationBean implements Serializable {
        public String workClassificationId;
        public boolean isWorkTypeAlreadyPartOfPwC;
        public boolean isPwCDeliveryResponsible;
        public boolean isSignOffPwCDeliverable;
        public boolean hasPwCRightToControl;
        public boolean isPwCFunctionalEquivalent;
        public String workClassificationName;

        public String getWorkClassificationId() {
            return workClassificationId;
        }

        public String getWorkClassificationName() {
            return workClassificationName;
        }

        /**
         * This getter is formed from is plus the whole field name, while the four getters below
         * reuse a field name that already starts with is. Setter names are inconsistent in the
         * same way, so accessor names must be used exactly as written.
         */
        public boolean isHasPwCRightToControl() {
            return hasPwCRightToControl;
        }

        public boolean isPwCDeliveryResponsible() {
            return isPwCDeliveryResponsible;
        }

        public boolean isPwCFunctionalEquivalent() {
            return isPwCFunctionalEquivalent;
        }

        public boolean isSignOffPwCDeliverable() {
            return isSignOffPwCDeliverable;
        }

        public boolean isWorkTypeAlreadyPartOfPwC() {
            return isWorkTypeAlreadyPartOfPwC;
        }

        public void setHasPwCRightToControl(boolean hasPwCRightToControl) {
            this.hasPwCRightToControl = hasPwCRightToControl;
        }

        /**
         * The parameter name differs from the field name, so the unqualified assignment writes the
         * field. Renaming the parameter to match the field would turn this into a self-assignment
         * and silently drop the value. The same holds for the three setters that follow.
         */
        public void setIsPwCDeliveryResponsible(boolean PwCDeliveryResponsible) {
            isPwCDeliveryResponsible = PwCDeliveryResponsible;
        }

        public void setIsPwCFunctionalEquivalent(boolean PwCFunctionalEquivalent) {
            isPwCFunctionalEquivalent = PwCFunctionalEquivalent;
        }
        public void setIsSignOffPwCDeliverable(boolean signOffPwCDeliverable) {
            isSignOffPwCDeliverable = signOffPwCDeliverable;
        }

        public void setIsWorkTypeAlreadyPartOfPwC(boolean workTypeAlreadyPartOfPwC) {
            isWorkTypeAlreadyPartOfPwC = workTypeAlreadyPartOfPwC;
        }

        public void setWorkClassificationId(String workClassificationId) {
            this.workClassificationId = workClassificationId;
        }

        public void setWorkClassificationName(String workClassificationName) {
            this.workClassificationName = workClassificationName;
        }

    }

    /**
     * Client, coding, descriptive text and experience answers for the role, plus a required-skills
     * list and a list of attached document records.
     */
    public static class InformationBean implements Serializable {
        public String clientName;
        public String clientIndustry;
        public String clientRestrictedEntityId;
        public String clientRestrictedEntityName;
        public String wbsCodeMappingId;
        /**
         * wBSCode and wbsCodeMappingId are separate fields, and setting one does not update the
         * other. The accessors for this one are spelled getwBSCode and setwBSCode, with a
         * lower-case w.
         */
        public String wBSCode;
        public String roleSummary;
        public String roleDescription;
        public String keyDifferentiators;
        public String yearsOfRelevantExperienceId;
        public String yearsOfRelevantExperienceName;
        public ArrayList<String> requiredSkills;
        /**
         * Documents is an inner class of InformationBean. Each element is created through an
         * InformationBean instance, as in info.new Documents(), and holds a hidden reference to
         * it.
         */
        public ArrayList<Documents> documents;

        public String getClientIndustry() {
            return clientIndustry;
        }

        public String getClientName() {
            return clientName;
        }

        public String getClientRestrictedEntityId() {
            return clientRestrictedEntityId;
        }

        public String getClientRestrictedEntityName() {
            return clientRestrictedEntityName;
        }

        public ArrayList<Documents> getDocuments() {
            return documents;
        }

        public String getKeyDifferentiators() {
            return keyDifferentiators;
        }

        public ArrayList<String> getRequiredSkills() {
            return requiredSkills;
        }

        public String getRoleDescription() {
            return roleDescription;
        }

        public String getRoleSummary() {
            return roleSummary;
        }

        public String getWbsCodeMappingId() {
            return wbsCodeMappingId;
        }

        public String getYearsOfRelevantExperienceId() {
            return yearsOfRelevantExperienceId;
        }

        public String getYearsOfRelevantExperienceName() {
            return yearsOfRelevantExperienceName;
        }

        public String getwBSCode() {
            return wBSCode;
        }

        public void setClientIndustry(String clientIndustry) {
            this.clientIndustry = clientIndustry;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setClientRestrictedEntityId(String clientRestrictedEntityId) {
            this.clientRestrictedEntityId = clientRestrictedEntityId;
        }

        public void setClientRestrictedEntityName(String clientRestrictedEntityName) {
            this.clientRestrictedEntityName = clientRestrictedEntityName;
        }

        /**
         * Stores the given list as is. Elements made from a different InformationBean keep that
         * other object as their hidden enclosing reference.
         */
        public void setDocuments(ArrayList<Documents> documents) {
            this.documents = documents;
        }

        public void setKeyDifferentiators(String keyDifferentiators) {
            this.keyDifferentiators = keyDifferentiators;
        }

        public void setRequiredSkills(ArrayList<String> requiredSkills) {
            this.requiredSkills = requiredSkills;
        }

        public void setRoleDescription(String roleDescription) {
            this.roleDescription = roleDescription;
        }

        public void setRoleSummary(String roleSummary) {
            this.roleSummary = roleSummary;
        }

        public void setWbsCodeMappingId(String wbsCodeMappingId) {
            this.wbsCodeMappingId = wbsCodeMappingId;
        }

        public void setYearsOfRelevantExperienceId(String yearsOfRelevantExperienceId) {
            this.yearsOfRelevantExperienceId = yearsOfRelevantExperienceId;
        }

        public void setYearsOfRelevantExperienceName(String yearsOfRelevantExperienceName) {
            this.yearsOfRelevantExperienceName = yearsOfRelevantExperienceName;
        }

        public void setwBSCode(String wBSCode) {
            this.wBSCode = wBSCode;
        }


        /**
         * Unlike the other holders, its fields are private, so the accessors are the only way in.
         * The int ids read 0 until set, so a real id of 0 cannot be told apart from an unset one.
         */
        public class Documents {

            private int id;
            private String name;
            private int profileId;
            private int projectId;
            /**
             * Kept as an unparsed string. Ordering documents by this value compares text, not
             * time.
             */
            private String updateDate;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getProfileId() {
                return profileId;
            }

            public int getProjectId() {
                return projectId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProfileId(int profileId) {
                this.profileId = profileId;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }
        }

    }

    /**
     * An inner class, not a static one, so each instance needs an enclosing ManageRoleDetail. It
     * holds the event's description, dates, status, rate bounds and decrement as text, plus
     * invitation and selected-profile lists.
     */
    public class EventDetail implements Serializable {

        public String pricingEventDescription;
        public String pricingStartDate;
        public String pricingEndDate;
        /**
         * The accepted, pending and declined lists are independent. Nothing here moves an entry
         * between them or stops the same entry from appearing in more than one list.
         */
        public ArrayList<String> acceptedInvitations;
        public ArrayList<String> pendingInvitations;
        public ArrayList<String> declinedInvitations;
        /**
         * Decrement and both rates are text. No check that minRate is below maxRate happens here,
         * so a caller doing arithmetic must parse each value and handle null or non-numeric input.
         */
        public String decrement;
        public String pricingEventStatus;
        /**
         * Separate from the keyDifferentiators field of InformationBean. The two are never
         * synchronized, and either can be set while the other is null.
         */
        public String keyDifferentiators;
        public String maxRate;
        public String pricingEventId;
        public String minRate;
        /**
         * A stored string, not computed from pricingEndDate. It keeps whatever was last set,
         * however much time has passed since.
         */
        public String timeRemaining;
        /**
         * Shared by reference through its accessors, like the invitation lists. Nothing relates
         * its entries to those lists.
         */
        public ArrayList<String> selectedProfileInEvent;

        public ArrayList<String> getAcceptedInvitations() {
            return acceptedInvitations;
        }

        public ArrayList<String> getDeclinedInvitations() {
            return declinedInvitations;
        }

        public String getDecrement() {
            return decrement;
        }

        public String getKeyDifferentiators() {
            return keyDifferentiators;
        }

        public String getMaxRate() {
            return maxRate;
        }

        public String getMinRate() {
            return minRate;
        }

        public ArrayList<String> getPendingInvitations() {
            return pendingInvitations;
        }

        public String getPricingEndDate() {
            return pricingEndDate;
        }

        public String getPricingEventDescription() {
            return pricingEventDescription;
        }

        public String getPricingEventId() {
            return pricingEventId;
        }

        public String getPricingEventStatus() {
            return pricingEventStatus;
        }

        public String getPricingStartDate() {
            return pricingStartDate;
        }

        public ArrayList<String> getSelectedProfileInEvent() {
            return selectedProfileInEvent;
        }

        public String getTimeRemaining() {
            return timeRemaining;
        }

        public void setAcceptedInvitations(ArrayList<String> acceptedInvitations) {
            this.acceptedInvitations = acceptedInvitations;
        }

        public void setDeclinedInvitations(ArrayList<String> declinedInvitations) {
            this.declinedInvitations = declinedInvitations;
        }

        public void setDecrement(String decrement) {
            this.decrement = decrement;
        }

        public void setKeyDifferentiators(String keyDifferentiators) {
            this.keyDifferentiators = keyDifferentiators;
        }

        public void setMaxRate(String maxRate) {
            this.maxRate = maxRate;
        }

        public void setMinRate(String minRate) {
            this.minRate = minRate;
        }

        public void setPendingInvitations(ArrayList<String> pendingInvitations) {
            this.pendingInvitations = pendingInvitations;
        }

        public void setPricingEndDate(String pricingEndDate) {
            this.pricingEndDate = pricingEndDate;
        }

        public void setPricingEventDescription(String pricingEventDescription) {
            this.pricingEventDescription = pricingEventDescription;
        }

        public void setPricingEventId(String pricingEventId) {
            this.pricingEventId = pricingEventId;
        }

        public void setPricingEventStatus(String pricingEventStatus) {
            this.pricingEventStatus = pricingEventStatus;
        }

        public void setPricingStartDate(String pricingStartDate) {
            this.pricingStartDate = pricingStartDate;
        }

        public void setSelectedProfileInEvent(ArrayList<String> selectedProfileInEvent) {
            this.selectedProfileInEvent = selectedProfileInEvent;
        }

        public void setTimeRemaining(String timeRemaining) {
            this.timeRemaining = timeRemaining;
        }
    }

    /**
     * One entry of the outer processOverview list: an id, a display name and a current-step flag.
     * Its position in that list is the only ordering, since no sequence number is stored.
     */
    public static class ProcessStep implements Serializable {

        public String id;
        public String name;
        /**
         * No code in this class or in the outer holder makes sure exactly one step in a list has
         * this flag set. A list may have none or several.
         */
        public boolean isCurrentStatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCurrentStatus() {
            return isCurrentStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The parameter name differs from the field name, so the unqualified assignment reaches
         * the field. Giving the parameter the field's name would make it a self-assignment that
         * leaves the flag unchanged.
         */
        public void setIsCurrentStatus(boolean currentStatus) {
            isCurrentStatus = currentStatus;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
    /**
     * An inner class of ManageRoleDetail, used as the billing sub-holder of RequirementBean. It
     * holds bill-rate bounds and the part-time, payment, expense and overtime choices as text.
     */
    public class BillDetailBean {
        /**
         * The minimum and maximum bill rates are strings. Nothing checks their order or parses
         * them, so the minimum may exceed the maximum or be non-numeric.
         */
        public String minBillRate;
        public String partTimeRoleName;
        public String maxBillRate;
        public String expenseTypeName;
        public String partTimeRoleId;
        public String paymentTypeName;
        /**
         * expenseType and expenseTypeName are independent fields, as are overTime and
         * overTimeName. Each accessor touches only its own field, so the values in a pair can
         * disagree.
         */
        public String expenseType;
        public String paymentTypeId;
        public String overTime;
        public String overTimeName;

        public String getExpenseType() {
            return expenseType;
        }

        public String getExpenseTypeName() {
            return expenseTypeName;
        }

        public String getMaxBillRate() {
            return maxBillRate;
        }

        public String getMinBillRate() {
            return minBillRate;
        }

        public String getOverTime() {
            return overTime;
        }

        public String getOverTimeName() {
            return overTimeName;
        }

        public String getPartTimeRoleId() {
            return partTimeRoleId;
        }

        public String getPartTimeRoleName() {
            return partTimeRoleName;
        }

        public String getPaymentTypeId() {
            return paymentTypeId;
        }

        public String getPaymentTypeName() {
            return paymentTypeName;
        }

        public void setExpenseType(String expenseType) {
            this.expenseType = expenseType;
        }
        public void setExpenseTypeName(String expenseTypeName) {
            this.expenseTypeName = expenseTypeName;
        }

        public void setMaxBillRate(String maxBillRate) {
            this.maxBillRate = maxBillRate;
        }

        public void setMinBillRate(String minBillRate) {
            this.minBillRate = minBillRate;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public void setOverTimeName(String overTimeName) {
            this.overTimeName = overTimeName;
        }

        public void setPartTimeRoleId(String partTimeRoleId) {
            this.partTimeRoleId = partTimeRoleId;
        }

        public void setPartTimeRoleName(String partTimeRoleName) {
            this.partTimeRoleName = partTimeRoleName;
        }

        public void setPaymentTypeId(String paymentTypeId) {
            this.paymentTypeId = paymentTypeId;
        }

        public void setPaymentTypeName(String paymentTypeName) {
            this.paymentTypeName = paymentTypeName;
        }

    }
}
