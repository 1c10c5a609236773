/*
 * Stand-in for the (unavailable) Facebook Android SDK's FacebookError: the error a Facebook call
 * reports to its listener. A plain exception with a message.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
