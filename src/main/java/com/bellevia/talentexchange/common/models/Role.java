/*
 * Holds the display data for one role: name, area, description, dates, location, duration, score,
 * status and travel details, plus a numeric id and a favourite flag. Every value except id and the
 * flag is a plain string. Each setter stores its argument as given, except setRoleTravelLocation,
 * which cuts the value to at most six characters. The class implements Serializable, and all its
 * fields are Strings or primitives.
 */
package com.bellevia.talentexchange.common.models;

import java.io.Serializable;

public class Role implements Serializable {

    /**
     * startDate and endDate are raw strings. Nothing here parses them or checks that the end
     * follows the start.
     */
    private String endDate;
    private int id;
    private String roleArea;
    private String roleDescription;
    private String roleDuration;
    private String roleLocation;
    private String roleName;
    /**
     * roleScore and roleScoreColor are strings; no numeric or colour parsing happens in this
     * class.
     */
    private String roleScore;
    private String roleScoreColor;
    private String roleTravelLocation;
    private String roleTravelPercentage;
    private String roleStatus;
    private String startDate;
    /**
     * Read and written through getIsRoleFavoriated and setIsRoleFavoriated. It defaults to false.
     */
    private boolean isRoleFavoriated;
    /**
     * Leaves every string null, id at 0 and the favourite flag false until setters are called.
     */
    public Role() {
    }



    public String getEndDate() {
        return endDate;
    }


    public int getId() {
        return id;
    }


    public boolean getIsRoleFavoriated() {
        return isRoleFavoriated;
    }

    public String getRoleArea() {
        return roleArea;
    }


    public String getRoleDescription() {
        return roleDescription;
    }

    public String getRoleDuration() {
        return roleDuration;
    }

    public String getRoleLocation() {
        return roleLocation;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleScore() {
        return roleScore;
    }

    public String getRoleScoreColor() {
        return roleScoreColor;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public String getRoleTravelLocation() {
        return roleTravelLocation;
    }

    public String getRoleTravelPercentage() {
        return roleTravelPercentage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRoleFavoriated(boolean roleFavoriated) {
        isRoleFavoriated = roleFavoriated;
    }

    public void setRoleArea(String roleArea) {
        this.roleArea = roleArea;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public void setRoleDuration(String roleDuration) {
        this.roleDuration = roleDuration;
    }

    public void setRoleLocation(String roleLocation) {
        this.roleLocation = roleLocation;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleScore(String roleScore) {
        this.roleScore = roleScore;
    }

    public void setRoleScoreColor(String roleScoreColor) {
        this.roleScoreColor = roleScoreColor;
    }

    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public void setRoleTravelLocation(String roleTravelLocation) {
        // Keeps at most the first six characters. "Worldwide" (9 characters) is stored as
        // "Worldw", while "London" (exactly 6) and shorter values are stored whole. The argument
        // must not be null, since length() is called on it first.
        if(roleTravelLocation.length() >  6 ){
            this.roleTravelLocation = roleTravelLocation.substring(0,6);
        } else {
            this.roleTravelLocation = roleTravelLocation;
        }

    }

    public void setRoleTravelPercentage(String roleTravelPercentage) {
        this.roleTravelPercentage = roleTravelPercentage;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
