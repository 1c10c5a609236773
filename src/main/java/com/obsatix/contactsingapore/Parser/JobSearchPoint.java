package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * One tip of Job Search 101.
 */
public class JobSearchPoint implements Serializable {

	private String title;
	private String description;

	public JobSearchPoint(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
