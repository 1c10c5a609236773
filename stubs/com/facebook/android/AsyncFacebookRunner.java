/*
 * Stand-in for the (unavailable) Facebook Android SDK's AsyncFacebookRunner. It runs a Facebook
 * request on a background thread and hands the answer to a RequestListener; logout clears the
 * session of the Facebook object it wraps.
 */
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	/** Callbacks of a request: the answer, or what went wrong. */
	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/** Runs facebook.request(graphPath) on a background thread; the answer goes to onComplete there. */
	public void request(final String graphPath, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(facebook.request(graphPath), null);
			}
		}, "AsyncFacebookRunner").start();
	}

	/** Clears the session (token and expiry) and calls onComplete("true", null). */
	public void logout(Context context, RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		listener.onComplete("true", null);
	}
}
