/*
 * Stand-in for the (unavailable) Google Play services GooglePlayServicesUtil. The stand-in services
 * are always there: isGooglePlayServicesAvailable answers ConnectionResult.SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	/** Always ConnectionResult.SUCCESS. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** The stand-in knows no error the user could fix. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A plain dialog on the activity; there is nothing to offer in it. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new Dialog(activity);
	}
}
