package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * The LinkedIn profile of the signed-in user.
 */
public class LinkedInData implements Serializable {

	private String id;
	private String firstName;
	private String lastName;
	private String email;

	public LinkedInData(String id, String firstName, String lastName, String email) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}
}
