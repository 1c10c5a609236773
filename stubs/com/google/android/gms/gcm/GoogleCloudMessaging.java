/*
 * Stand-in for the (unavailable) Google Play services GoogleCloudMessaging. register answers a
 * registration id generated once per process; getMessageType reads the push intent's
 * "message_type" extra, a regular message when it has none. Nothing goes to the network.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;

	private String registrationId;

	/** The one instance of the process. */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	/** The registration id of this device, made on the first call. */
	public synchronized String register(String... senderIds) throws IOException {
		if (registrationId == null)
			registrationId = "stand-in-" + UUID.randomUUID().toString().replace("-", "");
		return registrationId;
	}

	/** The intent's "message_type" extra, or MESSAGE_TYPE_MESSAGE when it has none. */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
