/*
 * Turns a roles-match response into shared in-memory state and into Role objects for display.
 * responseSuccessfully reads responseStatus from the raw JSON, and only when it equals 1 does it
 * have Gson build a fresh RolesMatchesBean from the same text. It then passes that bean to
 * recordRolesMatches, which copies every field into the single instance from getInstance and
 * rebuilds mapInsRoleIdtoPosition and mapInsPositiontoRoleId from its role list. Separately,
 * generateSpecificRoles filters a Roles list by favourite flag, maps each entry to a Role and
 * rebuilds the two mapLv maps. The four maps and the instance are static state that these calls
 * overwrite.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.Gson;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RolesMatchesBean extends RegisterResultBean {

    /**
     * Keys for generateSpecificRoles: RECOMMENDED drops favourites and FAVOURITE keeps only
     * favourites. ALL is never tested; it works because any key other than 1 or 2 keeps every
     * role.
     */
    public static final int FIND_ROLES_RECOMMENDED = 1;
    public static final int FIND_ROLES_FAVOURITE = 2;
    public static final int FIND_ROLES_ALL = 3;

    private static final String TAG = "RolesMatchesBean";

    /**
     * Null on the getInstance object until the first successful response. recordRolesMatches swaps
     * in an empty list when the parsed response has none.
     */
    private ArrayList<Roles> roles;
    private int rolesMatchCount;
    private int pageSize;
    private int pageIndex;
    private int totalNumberOfRecords;
    private int sort;

    /**
     * Maps each role id to its position in the last list returned by generateSpecificRoles, so
     * positions count only entries that passed its filter. If an id repeats, the last position
     * wins.
     */
    public static Map<Integer, Integer> mapLvRoleIdtoPosition = new HashMap<>();
    /**
     * Inverse of the map above. It keeps every position even when ids repeat, so the two maps can
     * differ in size.
     */
    public static Map<Integer, Integer> mapLvPositiontoRoleId = new HashMap<>();
    /**
     * Same pairing as the Lv maps, but here positions index the full, unfiltered roles list that
     * recordRolesMatches stores on the shared instance. Example: for roles with ids 7, 9 and 4
     * where 9 is a favourite, 9 is at position 1 here, while a RECOMMENDED list puts 4 at position
     * 1 in the Lv maps.
     */
    public static Map<Integer, Integer> mapInsRoleIdtoPosition = new HashMap<>();
    public static Map<Integer, Integer> mapInsPositiontoRoleId = new HashMap<>();

    /**
     * Holder class: the JVM creates the shared instance when this class is first initialized,
     * which happens on the first getInstance call, and class initialization runs once even with
     * concurrent callers.
     */
    private static class RolesMatchesObject {
        private static RolesMatchesBean rolesMatchesHolder = new RolesMatchesBean();
    }

    /**
     * Non-static inner class that Gson fills from the response. new Gson() with default settings
     * matches JSON keys to these field names exactly as spelled, so keys such as favourite and
     * talentDesignaiton must be written the same way.
     */
    public class Roles {
        private String billRate;
        private String clientName;
        private String createdDate;
        private String distance;
        private String documentId;
        private String duration;
        private String durationType;
        /**
         * Drives the filtering in generateSpecificRoles. As a primitive it stays false when the
         * response omits it, so such a role counts as recommended rather than favourite.
         */
        private boolean favourite;
        private String fitScore;
        private String industry;
        private String jobDescription;
        private String jobEndDate;
        private String jobGuid;
        private String jobLocation;
        private String jobOwnerGuid;
        private String jobStartDate;
        private String match;
        private int profileId;
        private ProjectFit projectFit;
        private String relevanceScore;
        private String roleDetailUrl;
        /**
         * roleId is the key for all four position maps; if the response omits it, the field stays
         * 0.
         */
        private int roleId;
        private String roleName;
        private String roleStatus;
        private String sector;
        private String supervisorName;
        private String supervisorTitle;
        private String talentDesignaiton;
        private String talentName;
        private String title;
        private String travelPercentage;
        private String travelRequired;
        private String wasEvent;
        private String wbsCode;

        /**
         * Four yes/no fit flags. The class is private, so code outside RolesMatchesBean can't name
         * the type that getProjectFit returns.
         */
        private class ProjectFit {
            private boolean billRateRange;
            private boolean experience;
            private boolean location;
            private boolean skills;

            public boolean getBillRateRange() {
                return billRateRange;
            }

            public boolean getExperience() {
                return experience;
            }

            public boolean getLocation() {
                return location;
            }

            public boolean getSkills() {
                return skills;
            }

            public void setBillRateRange(boolean billRateRange) {
                this.billRateRange = billRateRange;
            }

            public void setExperience(boolean experience) {
                this.experience = experience;
            }

            public void setLocation(boolean location) {
                this.location = location;
            }

            public void setSkills(boolean skills) {
                this.skills = skills;
            }
        }

        public String getBillRate() {
            return billRate;
        }

        public String getClientName() {
            return clientName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDistance() {
            return distance;
        }

        public String getDocumentId() {
            return documentId;
        }

        public String getDuration() {
            return duration;
        }

        public String getDurationType() {
            return durationType;
        }

        public boolean getFavourite() {
            return favourite;
        }

        public String getFitScore() {
            return fitScore;
        }

        public String getIndustry() {
            return industry;
        }

        public String getJobDescription() {
            return jobDescription;
        }

        public String getJobEndDate() {
            return jobEndDate;
        }

        public String getJobGuid() {
            return jobGuid;
        }

        public String getJobLocation() {
            return jobLocation;
        }

        public String getJobOwnerGuid() {
            return jobOwnerGuid;
        }

        public String getJobStartDate() {
            return jobStartDate;
        }

        public String getMatch() {
            return match;
        }

        public int getProfileId() {
            return profileId;
        }

        public ProjectFit getProjectFit() {
            return projectFit;
        }

        public String getRelevanceScore() {
            return relevanceScore;
        }

        public String getRoleDetailUrl() {
            return roleDetailUrl;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleStatus() {
            return roleStatus;
        }

        public String getSector() {
            return sector;
        }

        public String getSupervisorName() {
            return supervisorName;
        }

        public String getSupervisorTitle() {
            return supervisorTitle;
        }

        public String getTalentDesignaiton() {
            return talentDesignaiton;
        }

        public String getTalentName() {
            return talentName;
        }

        public String getTitle() {
            return title;
        }

        public String getTravelPercentage() {
            return travelPercentage;
        }

        public String getTravelRequired() {
            return travelRequired;
        }

        public String getWasEvent() {
            return wasEvent;
        }

        public String getWbsCode() {
            return wbsCode;
        }

        public void setBillRate(String billRate) {
            this.billRate = billRate;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDurationType(String durationType) {
            this.durationType = durationType;
        }

        public void setFavourite(boolean favourite) {
            this.favourite = favourite;
        }

        public void setFitScore(String fitScore) {
            this.fitScore = fitScore;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setJobDescription(String jobDescription) {
            this.jobDescription = jobDescription;
        }

        public void setJobEndDate(String jobEndDate) {
            this.jobEndDate = jobEndDate;
        }

        public void setJobGuid(String jobGuid) {
            this.jobGuid = jobGuid;
        }

        public void setJobLocation(String jobLocation) {
            this.jobLocation = jobLocation;
        }

        public void setJobOwnerGuid(String jobOwnerGuid) {
            this.jobOwnerGuid = jobOwnerGuid;
        }

        public void setJobStartDate(String jobStartDate) {
            this.jobStartDate = jobStartDate;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public void setProjectFit(ProjectFit projectFit) {
            this.projectFit = projectFit;
        }

        public void setRelevanceScore(String relevanceScore) {
            this.relevanceScore = relevanceScore;
        }

        public void setRoleDetailUrl(String roleDetailUrl) {
            this.roleDetailUrl = roleDetailUrl;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleStatus(String roleStatus) {
            this.roleStatus = roleStatus;
        }

        public void setSector(String sector) {
            this.sector = sector;
        }

        public void setSupervisorName(String supervisorName) {
            this.supervisorName = supervisorName;
        }

        public void setSupervisorTitle(String supervisorTitle) {
            this.supervisorTitle = supervisorTitle;
        }

        public void setTalentDesignaiton(String talentDesignaiton) {
            this.talentDesignaiton = talentDesignaiton;
        }

        public void setTalentName(String talentName) {
            this.talentName = talentName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTravelPercentage(String travelPercentage) {
            this.travelPercentage = travelPercentage;
        }

        public void setTravelRequired(String travelRequired) {
            this.travelRequired = travelRequired;
        }

        public void setWasEvent(String wasEvent) {
            this.wasEvent = wasEvent;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }
    }

    /**
     * Private, so instances come only from the holder or from reflective builders such as the Gson
     * call in responseSuccessfully.
     */
    private RolesMatchesBean() {
    }

    /**
     * Builds the display list and refreshes the two mapLv maps. arraySource and each of its
     * elements must be non-null; an empty source yields an empty list and empty maps. The returned
     * list and the maps use the same indexing, so position i means the same entry in each.
     */
    public static List<Role> generateSpecificRoles(ArrayList<RolesMatchesBean.Roles> arraySource, int key) {
        List<Role> arrayDist = new ArrayList<>();
        Role role;
        for (int i = 0; i < arraySource.size(); i++) {
            // Filters by key: RECOMMENDED skips a favourite, FAVOURITE skips a non-favourite, and
            // any other key lets every role through.
            if ((key == FIND_ROLES_RECOMMENDED && arraySource.get(i).favourite == true) ||
                    (key == FIND_ROLES_FAVOURITE && arraySource.get(i).favourite == false)) {
                continue;
            }
            role = new Role();
            role.setId(arraySource.get(i).getRoleId());
            role.setRoleName(arraySource.get(i).getRoleName());
            role.setIsRoleFavoriated(arraySource.get(i).getFavourite());
            role.setRoleArea(arraySource.get(i).getSector());
            role.setRoleDuration(arraySource.get(i).getDuration());
            // Appends a percent sign to the raw score text; for example, "85" becomes "85%".
            role.setRoleScore(arraySource.get(i).getFitScore() + "%");
            role.setRoleScoreColor(arraySource.get(i).getRelevanceScore());
            role.setRoleLocation(arraySource.get(i).getJobLocation());
            role.setRoleTravelLocation(arraySource.get(i).getJobLocation());
            // Prefixes the raw travel percentage text; for example, "25" becomes "Offsite 25".
            role.setRoleTravelPercentage("Offsite " + arraySource.get(i).getTravelPercentage());
            role.setRoleDescription(arraySource.get(i).getJobDescription());
            // Only the start date goes through parseData; the end date on the next line is passed
            // on as received.
            role.setStartDate(parseData(arraySource.get(i).getJobStartDate()));
            role.setEndDate(arraySource.get(i).getJobEndDate());
            role.setRoleScoreColor("#7DC145");
            arrayDist.add(role);
        }

        // Cleared before refilling so no entry from an earlier call survives. This also runs when
        // nothing passed the filter, leaving both maps empty.
        mapLvRoleIdtoPosition.clear();
        mapLvPositiontoRoleId.clear();

        for (int i = 0; i < arrayDist.size(); i++) {
            mapLvRoleIdtoPosition.put(arrayDist.get(i).getId(), i);
            mapLvPositiontoRoleId.put(i, arrayDist.get(i).getId());
        }

        return arrayDist;
    }

    /**
     * Always returns the same object. Its fields hold whatever the last successful response
     * recorded, and roles is null before the first one.
     */
    public static RolesMatchesBean getInstance() {
        return RolesMatchesObject.rolesMatchesHolder;
    }

    // Converts a "year-month-day" date into "month/day/year"
    private static String parseData(String src) {
        String result = "";
        String year = "", month = "", day = "";

        // Null input returns "0/0/0" rather than failing.
        if (src == null)
            return "0/0/0";

        String[] substr;
        substr = src.split("-");
        // Only input that splits into exactly three pieces fills the parts. Anything else leaves
        // them empty and yields "//", as with "abc", an empty string, or "a-b-", where split drops
        // the trailing empty piece.
        if (substr.length == 3) {
            year = substr[0];
            month = substr[1];
            day = substr[2];
        }
        // Digits and ranges aren't checked: "a-b-c" becomes "b/c/a", and extra text after the day,
        // if it holds no dash, stays attached to the day.
        result = month + "/" + day + "/" + year;

        return result;
    }

    /**
     * Copies a freshly parsed response into the shared instance field by field, inherited response
     * fields included, then rebuilds the mapIns maps from its roles. The roles list is shared by
     * reference rather than copied, so the parsed bean and the instance point to the same list.
     */
    private static void recordRolesMatches(RolesMatchesBean rolesMatchesBean) {
        // Replacing a missing list with an empty one keeps the instance's roles non-null after any
        // recorded response and keeps the loop below from failing.
        if (rolesMatchesBean.getRoles() == null) {
            rolesMatchesBean.setRoles(new ArrayList<Roles>());
        }
        getInstance().setRoles(rolesMatchesBean.getRoles());
        getInstance().setRolesMatchCount(rolesMatchesBean.getRolesMatchCount());
        getInstance().setPageSize(rolesMatchesBean.getPageSize());
        getInstance().setPageIndex(rolesMatchesBean.getPageIndex());
        getInstance().setTotalNumberOfRecords(rolesMatchesBean.getTotalNumberOfRecords());
        getInstance().setSort(rolesMatchesBean.getSort());
        getInstance().setResponseStatus(rolesMatchesBean.getResponseStatus());
        getInstance().setResponseMessage(rolesMatchesBean.getResponseMessage());
        getInstance().setExceptionContextBean(rolesMatchesBean.getExceptionContextBean());
        getInstance().setWebAPIName(rolesMatchesBean.getWebAPIName());
        getInstance().setUrl(rolesMatchesBean.getUrl());
        getInstance().setRuleViolations(rolesMatchesBean.getRuleViolations());
        getInstance().setUserContextBean(rolesMatchesBean.getUserContextBean());

        // Cleared first so ids from an earlier response don't linger; positions then match the new
        // list on the instance.
        mapInsRoleIdtoPosition.clear();
        mapInsPositiontoRoleId.clear();

        for (int i = 0; i < rolesMatchesBean.getRoles().size(); i++) {
            mapInsRoleIdtoPosition.put(rolesMatchesBean.getRoles().get(i).getRoleId(), i);
            mapInsPositiontoRoleId.put(i, rolesMatchesBean.getRoles().get(i).getRoleId());
        }

    }

    /**
     * Returns true only when the JSON's responseStatus is 1 and the response has been recorded
     * into the shared instance. Any other status, including a missing one that optInt reads as 0,
     * leaves the instance and maps untouched and returns false.
     */
    public static boolean responseSuccessfully(String responseData) {
        boolean isRequestSuccessful = false;

        try {
            // Parsed once only to read the status; Gson builds the full object from the same text
            // below.
            JSONObject responseObj = new JSONObject(responseData);
            int responseStatus = responseObj.optInt("responseStatus");
            if (responseStatus == 1) {
                // generate an instance of parsed object
                RolesMatchesBean parsedRequest = new Gson().fromJson(responseData, RolesMatchesBean.class);
                // record the new one
                recordRolesMatches(parsedRequest);
                isRequestSuccessful = true;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, and the method falls through to return false, leaving the
            // earlier shared state in place.
            LogUtils.logException(TAG, e);
        }

        return isRequestSuccessful;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<Roles> getRoles() {
        return roles;
    }

    public int getRolesMatchCount() {
        return rolesMatchCount;
    }

    public int getSort() {
        return sort;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Stores the list reference as given. On the shared instance this changes what getRoles
     * returns, but not the mapIns maps, which only recordRolesMatches rebuilds.
     */
    public void setRoles(ArrayList<Roles> roles) {
        this.roles = roles;
    }

    public void setRolesMatchCount(int rolesMatchCount) {
        this.rolesMatchCount = rolesMatchCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }
}
