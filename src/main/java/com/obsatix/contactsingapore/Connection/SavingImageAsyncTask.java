/*
 * Downloads an image from a server URL, decodes it, and saves it as PNG under the URL's last path
 * segment. It also registers the file with the media scanner and tells a JsonCallback whether the
 * save worked. The constructor checks connectivity and starts the task, and doInBackground does
 * the network and file work. scanFile and Client run the scan, and onPostExecute turns the saved
 * path into one of two fixed messages.
 */
package com.obsatix.contactsingapore.Connection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SavingImageAsyncTask extends AsyncTask<String, String, Object> {

	private String errorString = "";
	private ProgressDialog progressDialog;
	private JsonCallback callback;
	private int processID;
	@SuppressWarnings("unused")
	private Object object;
	private Context context;
	private String savePath="";
	@SuppressWarnings("unused")
	private View view;
	private String url = "";
	private boolean showDialog;
	/**
	 * Starts itself from the constructor, so it must be built on the UI thread. Offline, only
	 * jsonError is called.
	 */
	public SavingImageAsyncTask(Context context, String url, int processID, JsonCallback callback,boolean showdialog) {
		this.context = context;
		this.processID = processID;
		this.callback = callback;
		this.url=url;
		this.showDialog = showdialog;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCancelable(true);
		
		if (Utility.isConnectionAvailable(context)) {
			this.execute();
		} else {
			if (progressDialog != null && showDialog) {
				progressDialog.dismiss();
			}
			if(callback!=null){
				callback.jsonError("No internet Connection",processID);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if(showDialog) {
			progressDialog.setMessage("Please Wait....");
			progressDialog.show();
		}
	}

	public static void scanFile(Context context, String path, String mime) {
		final Client client = 
				new Client(path, mime);
		MediaScannerConnection connection =
				new MediaScannerConnection(context, client);
		client.connection = connection;
		connection.connect();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The callback gets a fixed message, not the saved path. Success needs an empty
		// errorString and a non-null path.
		if (errorString.equals("") && result!=null) {
			callback.jsonCallback("Photo saved to photo album.", processID,0);
		} else {
			callback.jsonCallback("Fail to save photo",processID,0);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected Object doInBackground(String... arg0) {
		String path = null;
		try {
			StrictMode.ThreadPolicy policy = 
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// This first connection is only opened and its input stream closed. The bitmap comes
			// from a second request to the same URL below.
			URL imageLink = new URL(Utility.toServerURL(url));
			URLConnection urlConnection = imageLink.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.connect();

			Environment.getExternalStorageDirectory().getPath().toString();
			urlConnection.getInputStream().close();
			
			InputStream stream = new URL(Utility.toServerURL(url)).openStream();
			// decodeStream returns null for data it cannot decode. The compress call below then
			// throws, leaving path null.
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			
			Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			File FolderPat;
			if(!isSDPresent) {
				FolderPat=Environment.getDataDirectory();
			}else {
				FolderPat = new File(Environment.getExternalStorageDirectory(), "ContactSg");
			}
			FolderPat.mkdirs();

			// file name is the last segment of the URL
			int index = url.lastIndexOf("/");
			// For example, "images/user/pic.png" gives index 11 and name "pic.png". A url without
			// a slash is used whole.
			String name = url;
			if (index != -1)
			{
				name = url.substring(index + 1, url.length());
			}

			File photo = new File(FolderPat,name);
			String filePath=photo.getAbsolutePath();

			FileOutputStream output = new FileOutputStream(photo);
			try {
				// Always written as PNG whatever the name's extension. PNG is lossless, so the
				// quality value 50 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, output);

				scanFile(context, filePath.toString(), null);
				path = photo.getAbsolutePath();

				output.flush();
			} finally {
				// Closes the stream even when compress or scanFile throws. The exception then
				// reaches the outer catch, and null is returned.
				output.close();
			}
		} catch(Exception e)
		{

		}

		return path;
	}
	
	private static final class Client implements MediaScannerConnection.MediaScannerConnectionClient {

		private final String path;
		private final String mimeType;
		/**
		 * Set by scanFile before connect(), because onMediaScannerConnected reads it.
		 */
		MediaScannerConnection connection;
		public Client(String path, String mimeType) {
			this.path = path;
			this.mimeType = mimeType;
		}

		public void onMediaScannerConnected() {
			connection.scanFile(path, mimeType);
		}

		public void onScanCompleted(String path, Uri uri) {
			connection.disconnect();
		}

	}

	@Override
	protected void onProgressUpdate(String... values) {
		
	}
}
