/*
 * Stand-in for the (unavailable) Facebook SDK's AppEventsLogger. activateApp would report the app's
 * launch to Facebook; the stand-in does nothing.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	/** Does nothing: there is no Facebook to report to. */
	public static void activateApp(Context context, String applicationId) {
	}
}
