package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A job posting, as the job list and favourites replies give it.
 */
public class Job implements Serializable {

	private String id;
	private String uri;
	private String title;
	private String postedDate;
	private String closingDate;
	private String employerName;
	private String employerDescription;
	private String industryId;
	private String industryName;
	private String jobDescription;

	public Job(String id, String uri, String title, String postedDate, String closingDate,
			String employerName, String employerDescription, String industryId,
			String industryName, String jobDescription) {
		this.id = id;
		this.uri = uri;
		this.title = title;
		this.postedDate = postedDate;
		this.closingDate = closingDate;
		this.employerName = employerName;
		this.employerDescription = employerDescription;
		this.industryId = industryId;
		this.industryName = industryName;
		this.jobDescription = jobDescription;
	}

	public String getId() {
		return id;
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	public String getPostedDate() {
		return postedDate;
	}

	public String getClosingDate() {
		return closingDate;
	}

	public String getEmployerName() {
		return employerName;
	}

	public String getEmployerDescription() {
		return employerDescription;
	}

	public String getIndustryName() {
		return industryName;
	}

	public String getJobDescription() {
		return jobDescription;
	}
}
