package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;
import java.util.List;

/**
 * The Job Search 101 page; points is null when the reply has none.
 */
public class JobSearch101 implements Serializable {

	private String id;
	private String title;
	private String description;
	private List<JobSearchPoint> points;

	public JobSearch101(String id, String title, String description, List<JobSearchPoint> points) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.points = points;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public List<JobSearchPoint> getPoints() {
		return points;
	}
}
