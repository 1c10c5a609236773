/*
 * Stand-in for the (unavailable) Facebook Android SDK's Facebook class. No registry serves that SDK,
 * so this plain class does the sign-in locally: authorize completes at once with a generated access
 * token, request("me") answers the stand-in user's profile (read from system properties), and a
 * POST to a Graph path answers a generated id and is recorded in POSTS. Nothing goes to the network.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	/** Lifetime of a generated token, in seconds (sent as expires_in). */
	private static final long EXPIRES_IN = 60L * 24 * 60 * 60;

	/**
	 * Every POST answered with an id, oldest first: a copy of its parameters plus "path", the
	 * Graph path it was sent to. Tests read it.
	 */
	public static final List<Bundle> POSTS = Collections.synchronizedList(new ArrayList<Bundle>());

	private String accessToken;
	private long accessExpires;

	/** Callbacks of authorize and dialog. */
	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	/** The app id is not needed by the stand-in. */
	public Facebook(String appId) {
	}

	/**
	 * Signs the stand-in user in: makes a token, sets it and its expiry on this object and passes
	 * access_token and expires_in to listener.onComplete.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		String token = "stand-in-" + UUID.randomUUID().toString().replace("-", "");
		setAccessToken(token);
		setAccessExpires(System.currentTimeMillis() + EXPIRES_IN * 1000);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/** The stand-in has no dialog to show: the listener is told it was cancelled. */
	public void dialog(Context context, String action, DialogListener listener) {
		listener.onCancel();
	}

	/** A GET of the Graph path: "me" answers the stand-in user's profile. */
	public String request(String graphPath) {
		if (!isSessionValid())
			return error("An active access token must be used to query information about the current user.");
		if (!"me".equals(graphPath))
			return error("Unknown path: " + graphPath);
		try {
			JSONObject profile = new JSONObject();
			profile.put("id", System.getProperty("facebook.id", "100000000000001"));
			profile.put("name", System.getProperty("facebook.name", "Facebook User"));
			profile.put("email", System.getProperty("facebook.email", "fb.user@example.com"));
			profile.put("first_name", System.getProperty("facebook.first_name", "Facebook"));
			profile.put("last_name", System.getProperty("facebook.last_name", "User"));
			profile.put("username", System.getProperty("facebook.username", "fb.user"));
			return profile.toString();
		} catch (JSONException e) {
			return error(e.getMessage());
		}
	}

	/** A request with parameters: a POST is recorded in POSTS and answered with a generated id. */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (!"POST".equals(httpMethod))
			return request(graphPath);
		if (!isSessionValid())
			return error("An active access token must be used.");
		Bundle post = new Bundle(parameters);
		post.putString("path", graphPath);
		POSTS.add(post);
		String id = UUID.randomUUID().toString().replace("-", "");
		return "{\"id\":\"" + id + "\"}";
	}

	private static String error(String message) {
		try {
			JSONObject error = new JSONObject();
			error.put("message", message);
			error.put("type", "OAuthException");
			return new JSONObject().put("error", error).toString();
		} catch (JSONException e) {
			return "{\"error\":{}}";
		}
	}

	/** True while a token is set and its expiry is still ahead. */
	public boolean isSessionValid() {
		return accessToken != null && accessExpires > System.currentTimeMillis();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}
}
