package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

/**
 * A comic speech text.
 */
public class Comic implements Serializable {

	private String id;
	private String speech;

	public Comic(String id, String speech) {
		this.id = id;
		this.speech = speech;
	}
}
