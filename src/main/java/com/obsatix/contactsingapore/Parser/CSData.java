package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a profile or a choice of industries from one screen to the next in a Bundle.
 */
public class CSData implements Serializable {

	private PersonalInfo personalInfo;
	private List<Industry> industries;

	public CSData() {
	}

	public PersonalInfo getPersonalInfo() {
		return personalInfo;
	}

	public void setPersonalInfo(PersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
	}

	public List<Industry> getIndustries() {
		return industries;
	}

	public void setIndustries(List<Industry> industries) {
		this.industries = industries;
	}
}
