/*
 * Holds the role, matching event, payment type, flag and event status of a confirmed interest, and
 * implements Parcelable so the values can travel inside an Android Parcel and be rebuilt through
 * CREATOR.
 */
package com.bellevia.talentexchange.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmInterestBean implements Parcelable {
	
	private int eventStatus;
	private int flag;
	private int matchingEventId;
	private int paymentTypeId;
	private int roleID;
	private String roleName;
	
	public ConfirmInterestBean() {
		
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: roleID, matchingEventId,
	 * paymentTypeId, roleName, flag, eventStatus. Adding or reordering a field on one side without
	 * the other shifts every later read onto the wrong value.
	 */
	protected ConfirmInterestBean(Parcel in) {
		roleID = in.readInt();
		matchingEventId = in.readInt();
		paymentTypeId = in.readInt();
		roleName = in.readString();
		flag = in.readInt();
		eventStatus = in.readInt();
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(roleID);
		parcel.writeInt(matchingEventId);
		parcel.writeInt(paymentTypeId);
		parcel.writeString(roleName);
		parcel.writeInt(flag);
		parcel.writeInt(eventStatus);
	}
	
	public static final Creator<ConfirmInterestBean> CREATOR = new Creator<ConfirmInterestBean>() {
		@Override
		public ConfirmInterestBean createFromParcel(Parcel in) {
			return new ConfirmInterestBean(in);
		}
		
		@Override
		public ConfirmInterestBean[] newArray(int size) {
			// Returns an array of the requested size with every slot null.
			return new ConfirmInterestBean[size];
		}
	};
	
	public int getEventStatus() {
		return eventStatus;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public int getMatchingEventId() {
		return matchingEventId;
	}
	
	public int getPaymentTypeId() {
		return paymentTypeId;
	}
	
	public int getRoleID() {
		return roleID;
	}
	
	public String getRoleName() {
		return roleName;
	}
	
	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setMatchingEventId(int matchingEventId) {
		this.matchingEventId = matchingEventId;
	}
	
	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}
	
	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
