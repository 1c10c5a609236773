package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A sample job row of the test screens.
 */
public class JobTestingData implements Serializable {

	private String jobTitle;
	private String date;
	private String employer;

	public JobTestingData(String jobTitle, String date, String employer) {
		this.jobTitle = jobTitle;
		this.date = date;
		this.employer = employer;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getDate() {
		return date;
	}

	public String getEmployer() {
		return employer;
	}
}
