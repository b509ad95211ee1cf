/*
 * Holds a profile's contact details, contact preferences, next availability and state list, on top
 * of the reply fields inherited from BaseBean. ContactPreferences and State are both code, id and
 * value entries; State's toString gives its value through StringUtils.trimOrEmpty.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class ContactAndAvailability extends BaseBean {

	private ContactInfoBean contactInfo;
	/**
	 * A single int, separate from the contactPreferences list; nothing in this class keeps the two
	 * in step.
	 */
	private int contactPreference;
	private ArrayList<ContactPreferences> contactPreferences;
	private String nextAvailability;
	private String profileId;
	private String saveSectionName;
	private ArrayList<State> state;

	/**
	 * Builds a shallow copy: the new object shares the same ContactInfoBean and the same two lists
	 * with this one, so editing a list through either object changes both. Only the fields
	 * declared in this class are copied, so the inherited reply fields, such as status and
	 * message, stay at their defaults in the copy. super.clone is not called, so no
	 * CloneNotSupportedException can arise.
	 */
	@Override
	protected Object clone() {
		ContactAndAvailability contactAndAvailability = new ContactAndAvailability();
		contactAndAvailability.contactInfo = contactInfo;
		contactAndAvailability.contactPreference = contactPreference;
		contactAndAvailability.contactPreferences = contactPreferences;
		contactAndAvailability.nextAvailability = nextAvailability;
		contactAndAvailability.profileId = profileId;
		contactAndAvailability.saveSectionName = saveSectionName;
		contactAndAvailability.state = state;
		return contactAndAvailability;
	}

	public ContactInfoBean getContactInfo() {
		return contactInfo;
	}

	public int getContactPreference() {
		return contactPreference;
	}

	public ArrayList<ContactPreferences> getContactPreferences() {
		return contactPreferences;
	}

	public String getNextAvailability() {
		return nextAvailability;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getSaveSectionName() {
		return saveSectionName;
	}

	public ArrayList<State> getState() {
		return state;
	}

	public void setContactInfo(ContactInfoBean contactInfo) {
		this.contactInfo = contactInfo;
	}

	public void setContactPreference(int contactPreference) {
		this.contactPreference = contactPreference;
	}

	public void setContactPreferences(ArrayList<ContactPreferences> contactPreferences) {
		this.contactPreferences = contactPreferences;
	}

	public void setNextAvailability(String nextAvailability) {
		this.nextAvailability = nextAvailability;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setSaveSectionName(String saveSectionName) {
		this.saveSectionName = saveSectionName;
	}

	public void setState(ArrayList<State> state) {
		this.state = state;
	}

	public class ContactPreferences {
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

	}

	public class State {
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
		 * Lets a State be shown as text by its value alone, without its code or id.
		 */
		@Override
		public String toString() {
			return StringUtils.trimOrEmpty(value);
		}
	}

}
