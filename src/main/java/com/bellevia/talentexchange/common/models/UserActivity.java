/*
 * Holds one user activity record with its id, name, description, status and creation date; the
 * date and status are plain strings and the id a long, and the class has only getters and setters
 * with no checks or logic.
 */
package com.bellevia.talentexchange.common.models;

public class UserActivity {

	private String activityCreatedDate;
	private String activityDescription;
	private long activityId;
	private String activityName;
	private String activityStatus;
	
	public String getActivityCreatedDate() {
		return activityCreatedDate;
	}
	public String getActivityDescription() {
		return activityDescription;
	}
	public long getActivityId() {
		return activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public String getActivityStatus() {
		return activityStatus;
	}

	public void setActivityCreatedDate(String activityCreatedDate) {
		this.activityCreatedDate = activityCreatedDate;
	}
	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}
}
