/*
 * Holds a country's name and phone code, both fixed at construction since there are no setters.
 */
package com.bellevia.talentexchange.common.models;

/**
 * The country information, including country phone code and its name
 */
public class CountryInfo {
	private String countryName;
	private String countryPhoneCode;

	public CountryInfo(String countryName, String countryPhoneCode) {
		this.countryName = countryName;
		this.countryPhoneCode = countryPhoneCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountryPhoneCode() {
		return countryPhoneCode;
	}

	/**
	 * Returns only the name, so text rendering leaves out the phone code.
	 */
	@Override
	public String toString() {
		return countryName;
	}
}
