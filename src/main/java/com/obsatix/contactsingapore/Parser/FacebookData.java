package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * The Facebook profile of the signed-in user.
 */
public class FacebookData implements Serializable {

	private int type;
	private String name;
	private String email;
	private String firstName;
	private String lastName;
	private String id;
	private String username;

	public FacebookData(int type, String name, String email, String firstName, String lastName,
			String id, String username) {
		this.type = type;
		this.name = name;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.id = id;
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
