package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * What to share and how: typeID picks the action (14 a post, 15 the profile, 16 a photo, 18 log
 * out). The message is never null.
 */
public class ShareInfo implements Serializable {

	private int typeID;
	private String message = "";
	private String title;
	private String description;
	private String imageURL;

	public ShareInfo(int typeID) {
		this.typeID = typeID;
	}

	public ShareInfo(int typeID, String message, String title, String description, String imageURL) {
		this.typeID = typeID;
		this.message = message == null ? "" : message;
		this.title = title;
		this.description = description;
		this.imageURL = imageURL;
	}

	public int getTypeID() {
		return typeID;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
