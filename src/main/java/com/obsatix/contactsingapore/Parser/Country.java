package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A country of the country picker.
 */
public class Country implements Serializable {

	private String countryID;
	private String countryName;

	public Country(String countryID, String countryName) {
		this.countryID = countryID;
		this.countryName = countryName;
	}

	public String getCountryName() {
		return countryName;
	}
}
