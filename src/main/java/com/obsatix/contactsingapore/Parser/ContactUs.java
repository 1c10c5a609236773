package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A contact office: a country entry of the list, or one contact person of a country. The getters
 * never return null (callers test them with equals("")).
 */
public class ContactUs implements Serializable {

	private String id = "";
	private String country = "";
	private String personName = "";
	private String personStatus = "";
	private String personImage = "";
	private String description = "";
	private String address = "";
	private String telephone = "";
	private String email = "";
	private String fax = "";

	/**
	 * Country-list form; the person fields stay "".
	 */
	public ContactUs(String id, String country) {
		this.id = text(id);
		this.country = text(country);
	}

	public ContactUs(String id, String country, String personName, String personStatus, String personImage,
			String description, String address, String telephone, String email, String fax) {
		this.id = text(id);
		this.country = text(country);
		this.personName = text(personName);
		this.personStatus = text(personStatus);
		this.personImage = text(personImage);
		this.description = text(description);
		this.address = text(address);
		this.telephone = text(telephone);
		this.email = text(email);
		this.fax = text(fax);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	public String getCountry() {
		return country;
	}

	public String getPersonName() {
		return personName;
	}

	public String getPersonStatus() {
		return personStatus;
	}

	public String getPersonImage() {
		return personImage;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}
}
