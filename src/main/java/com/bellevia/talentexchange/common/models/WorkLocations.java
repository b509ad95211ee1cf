/*
 * Holds the data of a work-location form: the lists of states and travel percentages to choose
 * from, and one WorkLocation with the values chosen. State and TravelPercentages render as their
 * value text, so code that shows these objects through toString shows that text rather than ids or
 * codes.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class WorkLocations extends BaseBean {

	private ArrayList<State> state;
	private ArrayList<TravelPercentages> travelPercentages;
	private WorkLocation workLocation;


	public ArrayList<State> getState() {
		return state;
	}

	public ArrayList<TravelPercentages> getTravelPercentages() {
		return travelPercentages;
	}

	public WorkLocation getWorkLocation() {
		return workLocation;
	}

	public void setState(ArrayList<State> state) {
		this.state = state;
	}

	public void setTravelPercentages(ArrayList<TravelPercentages> travelPercentages) {
		this.travelPercentages = travelPercentages;
	}

	public void setWorkLocation(WorkLocation workLocation) {
		this.workLocation = workLocation;
	}

	/**
	 * A non-static inner class, as are State and TravelPercentages, so each instance is tied to an
	 * enclosing WorkLocations object.
	 */
	public class WorkLocation {

		private String city;
		private ArrayList<String> locations;
		private int profileId;
		/**
		 * The state here is an int, with its text kept apart in stateName.
		 */
		private int state;
		private String stateName;
		private int travelPercentageId;
		private String travelPreference;
		private String zip;


		public String getCity() {
			return city;
		}

		public ArrayList<String> getLocations() {
			return locations;
		}

		public int getProfileId() {
			return profileId;
		}

		public int getState() {
			return state;
		}

		public String getStateName() {
			return stateName;
		}

		public int getTravelPercentageId() {
			return travelPercentageId;
		}

		public String getTravelPreference() {
			return travelPreference;
		}

		public String getZip() {
			return zip;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setLocations(ArrayList<String> locations) {
			this.locations = locations;
		}

		public void setProfileId(int profileId) {
			this.profileId = profileId;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setStateName(String stateName) {
			this.stateName = stateName;
		}

		public void setTravelPercentageId(int travelPercentageId) {
			this.travelPercentageId = travelPercentageId;
		}

		public void setTravelPreference(String travelPreference) {
			this.travelPreference = travelPreference;
		}

		public void setZip(String zip) {
			this.zip = zip;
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

		@Override
		public String toString() {
			// Returns value passed through StringUtils.trimOrEmpty; the code and id are not part
			// of the text.
			return StringUtils.trimOrEmpty(value);
		}
	}

	public class TravelPercentages {

		private int id;
		private String value;


		public int getId() {
			return id;
		}

		public String getValue() {
			return value;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			// Same text form as State: only value, through StringUtils.trimOrEmpty, with the id
			// left out.
			return StringUtils.trimOrEmpty(value);
		}
	}
}
