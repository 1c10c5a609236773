package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A profile reply: its code and message, and the profile (null unless the code is 200).
 */
public class RegisterationData implements Serializable {

	private String returnCode;
	private String message;
	private PersonalInfo personalInfo;

	public RegisterationData(String returnCode, String message, PersonalInfo personalInfo) {
		this.returnCode = returnCode;
		this.message = message;
		this.personalInfo = personalInfo;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public PersonalInfo getPersonalInfo() {
		return personalInfo;
	}
}
