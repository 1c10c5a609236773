package com.obsatix.contactsingapore.Parser;

import android.graphics.Bitmap;

/**
 * One entry of the home grid and the slide menu.
 */
public class MenuData {

	private String title;
	private String description;
	private String iconUri;
	private Bitmap icon;

	public MenuData(String title, String description, String iconUri, Bitmap icon) {
		this.title = title;
		this.description = description;
		this.iconUri = iconUri;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
