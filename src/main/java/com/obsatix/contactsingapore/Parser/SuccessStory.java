package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A success story, as the stories reply gives it.
 */
public class SuccessStory implements Serializable {

	private String id;
	private String industryName;
	private String name;
	private String imageUri;
	private String country;
	private String jobTitle;
	private String company;
	private String description;
	private String returnHome;
	private String quote;

	public SuccessStory(String id, String industryName, String name, String imageUri,
			String country, String jobTitle, String company, String description, String returnHome,
			String quote) {
		this.id = id;
		this.industryName = industryName;
		this.name = name;
		this.imageUri = imageUri;
		this.country = country;
		this.jobTitle = jobTitle;
		this.company = company;
		this.description = description;
		this.returnHome = returnHome;
		this.quote = quote;
	}

	public String getIndustryName() {
		return industryName;
	}

	public String getName() {
		return name;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getCountry() {
		return country;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getCompany() {
		return company;
	}

	public String getDescription() {
		return description;
	}

	public String getReturnHome() {
		return returnHome;
	}

	public String getQuote() {
		return quote;
	}
}
