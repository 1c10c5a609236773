/*
 * Obtains a Google Cloud Messaging registration ID on a background thread and reports it to a
 * JsonCallback. An ID already stored through SharePreferenceData is reused; only when the stored
 * value is empty does the task register with SENDER_ID and store the new ID. The constructor
 * starts the task when a connection is available, otherwise it calls jsonError at once. Play
 * Services are checked before anything else.
 */
package com.obsatix.contactsingapore.Connection;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadGCMAsyncTask extends AsyncTask<String, String, Object> {
	Context context;
	private JsonCallback callback;
	private String errorString = "";
	private int processID;
	private String gcmRegId = "";
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Sender ID of the GCM project.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static int typeID = 0;

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCM Demo";
	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();
	String regid;

	public DownloadGCMAsyncTask(Context context, int processID,
			JsonCallback callback) {
		this.context = context;
		this.processID = processID;
		this.callback = callback;
		if (Utility.isConnectionAvailable(context)) {
			execute();
		} else {
			if (callback != null)
				callback.jsonError("No internet Connection", processID);
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			if (checkPlayServices()) {
				gcm = GoogleCloudMessaging.getInstance(context);
				regid = SharePreferenceData.getGCMRegistrationId(context);

				// An empty stored ID is the signal to register; a non-empty one is returned
				// unchanged without contacting GCM.
				if (regid.equalsIgnoreCase("")) {
					try {
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(context);
						}

						regid = gcm.register(SENDER_ID);

						// Storing the new ID means later runs of this task take the cached path
						// above.
						SharePreferenceData.storeGCMRegistrationId(context,
								regid);

					} catch (IOException ex) {
						errorString = "Error :" + ex.getMessage();
					}

				}

			} else {
				// In this branch errorString stays empty and regid stays null, so onPostExecute
				// calls jsonCallback with a null result rather than jsonError.
				Log.i(TAG, "No valid Google Play Services APK found.");
			}

		} catch (Exception e2) {
			errorString = "Error :" + e2.getMessage();
		}
		// After a failed registration, regid still holds the empty string read from preferences,
		// but the non-empty errorString sends the call to jsonError instead.
		return regid;
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(Object result) {
		if (errorString.equals("")) {
			callback.jsonCallback(result, processID, 0);
		} else {
			callback.jsonError(errorString, processID);
		}
	}

	/**
	 * Returns true only when Play Services report SUCCESS. For a user-recoverable error it shows
	 * the resolution dialog with request code 9000 on the UI thread, which needs context to be an
	 * Activity.
	 */
	private boolean checkPlayServices() {
		final int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				final Activity activity = (Activity) context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GooglePlayServicesUtil.getErrorDialog(resultCode,
								activity, PLAY_SERVICES_RESOLUTION_REQUEST)
								.show();
					}
				});
			} else {
				Log.i(TAG, "This device is not supported.");
			}
			return false;
		}
		return true;
	}
}
