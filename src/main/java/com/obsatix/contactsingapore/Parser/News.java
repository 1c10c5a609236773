package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A newsroom article.
 */
public class News implements Serializable {

	private String id;
	private String title;
	private String postedDate;
	private String uri;

	public News(String id, String title, String postedDate, String uri) {
		this.id = id;
		this.title = title;
		this.postedDate = postedDate;
		this.uri = uri;
	}

	public String getTitle() {
		return title;
	}

	public String getPostedDate() {
		return postedDate;
	}

	public String getUri() {
		return uri;
	}
}
