package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;
import java.util.List;

/**
 * A list of industries, wrapped to pass it in a Bundle.
 */
public class Industires implements Serializable {

	private List<Industry> industries;

	public Industires(List<Industry> industries) {
		this.industries = industries;
	}
}
