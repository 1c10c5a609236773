/*
 * Stand-in for the (unavailable) Facebook Android SDK's DialogError: the error a Facebook dialog
 * reports to its listener. A plain exception with a message.
 */
package com.facebook.android;

public class DialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
