/*
 * Availability data on top of BaseBean: an available date and a project end date kept as strings,
 * plus two flags. The flags read false and the dates null until set.
 */
package com.bellevia.talentexchange.common.models;

public class AvailableBean extends BaseBean{

    /**
     * The getter keeps the field name, isOnDailyWeekly, while the setter drops the "is",
     * setOnDailyWeekly.
     */
    private boolean isOnDailyWeekly;
    private String availableDate;
    private String projectEndDate;
    private boolean hasSelectedAvailability;

    public String getAvailableDate() {
        return availableDate;
    }

    public String getProjectEndDate() {
        return projectEndDate;
    }

    /**
     * The getter adds "is" before the field name, giving isHasSelectedAvailability.
     */
    public boolean isHasSelectedAvailability() {
        return hasSelectedAvailability;
    }

    public boolean isOnDailyWeekly() {
        return isOnDailyWeekly;
    }

    public void setAvailableDate(String availableDate) {
        this.availableDate = availableDate;
    }

    public void setHasSelectedAvailability(boolean hasSelectedAvailability) {
        this.hasSelectedAvailability = hasSelectedAvailability;
    }

    public void setOnDailyWeekly(boolean onDailyWeekly) {
        isOnDailyWeekly = onDailyWeekly;
    }

    public void setProjectEndDate(String projectEndDate) {
        this.projectEndDate = projectEndDate;
    }
}
