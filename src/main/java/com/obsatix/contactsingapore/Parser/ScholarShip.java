package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A scholarship. The list reply has no html; the detail reply has it.
 */
public class ScholarShip implements Serializable {

	private String id;
	private String type;
	private String title;
	private String description;
	private String html;

	public ScholarShip(String id, String type, String title, String description) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.description = description;
	}

	public ScholarShip(String id, String type, String title, String description, String html) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.description = description;
		this.html = html;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getHtml() {
		return html;
	}
}
