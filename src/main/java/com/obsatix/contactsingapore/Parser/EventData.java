package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * An event, as the events reply gives it.
 */
public class EventData implements Serializable {

	private String id;
	private String uri;
	private String title;
	private String postedDate;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	private String timeZone;
	private String city;
	private String country;
	private String industry;
	private String type;
	private String venue;
	private String description;

	public EventData(String id, String uri, String title, String postedDate, String startDate,
			String startTime, String endDate, String endTime, String timeZone, String city,
			String country, String industry, String type, String venue, String description) {
		this.id = id;
		this.uri = uri;
		this.title = title;
		this.postedDate = postedDate;
		this.startDate = startDate;
		this.startTime = startTime;
		this.endDate = endDate;
		this.endTime = endTime;
		this.timeZone = timeZone;
		this.city = city;
		this.country = country;
		this.industry = industry;
		this.type = type;
		this.venue = venue;
		this.description = description;
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getIndustry() {
		return industry;
	}

	public String getDescription() {
		return description;
	}
}
