package com.obsatix.contactsingapore.Utility;

import java.io.File;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared helpers: fonts, network state, e-mail check, the wait dialog, files and the server address.
 */
public class Utility {

	/**
	 * Sets the regular typeface on the view, or on every TextView inside it.
	 */
	public static void getChangeFont(View view, Context context) {
		setTypeface(view, Typeface.DEFAULT);
	}

	/**
	 * Sets the bold typeface on the view, or on every TextView inside it.
	 */
	public static void getChangeFontSemiBold(View view, Context context) {
		setTypeface(view, Typeface.DEFAULT_BOLD);
	}

	public static void getChangeFontExtraBold(TextView textView, Context context) {
		setTypeface(textView, Typeface.DEFAULT_BOLD);
	}

	public static void getChangeFontExtraBoldItalic(TextView textView, Context context) {
		setTypeface(textView, Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
	}

	private static void setTypeface(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTypeface(group.getChildAt(i), typeface);
			}
		}
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isConnectionAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean IsvalidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * A "Please Wait...." dialog, not shown yet.
	 */
	public static Dialog showProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Please Wait....");
		dialog.setIndeterminate(true);
		return dialog;
	}

	/**
	 * Deletes the file at path, if there is one.
	 */
	public static void deleteFile(String path) {
		if (path == null)
			return;
		File file = new File(path);
		if (file.isFile())
			file.delete();
	}

	/**
	 * The one server setting: when the system property server.url is set (for example
	 * http://127.0.0.1:9114), returns url with its scheme, host and port replaced by it, path and
	 * query kept. Unset, or for a url that is not http(s), returns url unchanged.
	 */
	public static String toServerURL(String url) {
		String server = System.getProperty("server.url");
		if (server == null || server.trim().equals("") || url == null)
			return url;
		String lower = url.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://"))
			return url;
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.length();
		for (int i = hostStart; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				pathStart = i;
				break;
			}
		}
		server = server.trim();
		if (server.endsWith("/"))
			server = server.substring(0, server.length() - 1);
		return server + url.substring(pathStart);
	}
}
