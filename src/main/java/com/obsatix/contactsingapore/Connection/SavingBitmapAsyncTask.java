/*
 * Writes a Bitmap to a timestamped JPEG file on a background thread, registers it with the media
 * scanner and reports the outcome through a JsonCallback. The constructor builds the dialog,
 * checks connectivity and starts the task. doInBackground picks the folder, compresses the bitmap
 * and calls scanFile, whose Client keeps the scanner connection open only until the scan
 * completes. onPostExecute then sends the saved path or a failure text.
 */
package com.obsatix.contactsingapore.Connection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class SavingBitmapAsyncTask extends AsyncTask<String, String, Object> {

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
	private Bitmap bitmap = null;
	private boolean showDialog;
	
	/**
	 * Set bitmap to save the image and also initialise the progress dialog.
	 * @param context
	 * @param bitmap
	 * @param processID
	 * @param callback
	 */
	public SavingBitmapAsyncTask(Context context, Bitmap bitmap, int processID, JsonCallback callback,boolean showdialog) 
	{
		this.context = context;
		this.processID = processID;
		this.callback = callback;
		this.bitmap=bitmap;
		this.showDialog = showdialog;
		// The dialog exists from construction on, so onPostExecute can dismiss it without a null
		// check.
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCancelable(true);
		
		if (Utility.isConnectionAvailable(context)) 
		{
			this.execute();
		} else 
		{
			if (progressDialog != null && showDialog) {
				progressDialog.dismiss();
			}
			if(callback!=null){
				callback.jsonError("No internet Connection",processID);
			}
		}
	}

	/**
	 * Done all the UI stuff here.
	 */
	@Override
	protected void onPreExecute() 
	{
		if(showDialog) 
		{
			progressDialog.setMessage("Please Wait....");
			progressDialog.show();
		}
		// A second connectivity check. It reports jsonError but does not cancel the task, so the
		// callback may later also receive the onPostExecute result.
		if (!isOnline()) 
		{
			if (progressDialog != null && showDialog) {
				progressDialog.dismiss();
			}
			callback.jsonError("NO INTERNET CONNECTION", processID);
		}
	}

	/**
	 * Checking the network connectivity.
	 * @return
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Hands the saved file to the media scanner.
	 * @param context
	 * @param filePath
	 * @param mime
	 */
	public static void scanFile(Context context, String filePath, String mime) 
	{
		final Client client = 
				new Client(filePath, mime);
		MediaScannerConnection connection =
				new MediaScannerConnection(context, client);
		// The connection is stored on the client before connect(), because onMediaScannerConnected
		// reads it and may fire as soon as the connection is made.
		client.connection = connection;
		connection.connect();
	}
	
	/**
	 * Reports the saved file path, or a failure message, to the callback.
	 */
	@Override
	protected void onPostExecute(Object result) 
	{
		progressDialog.dismiss();
		// Both outcomes go through jsonCallback: the absolute file path on success, or the fixed
		// text "Fail to save photo" when the path is null. Callers tell them apart by the string.
		if (errorString.equals("") && result!=null) {
			callback.jsonCallback((String)result, processID,0);
		} else {
			callback.jsonCallback("Fail to save photo",processID,0);
		}
	}

	/**
	 * Actually saves the bitmap to the file.
	 */
	@Override
	@SuppressLint("NewApi")
	protected Object doInBackground(String... arg0) 
	{
		String path = null;
		try 
		{
			StrictMode.ThreadPolicy policy = 
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			File FolderPat;
			// Without mounted external storage the file goes straight into the data directory.
			// Otherwise it goes into a ContactSg folder under external storage, which mkdirs
			// creates if missing.
			if(!isSDPresent) {
				FolderPat=Environment.getDataDirectory();
			}else {
				FolderPat = new File(Environment.getExternalStorageDirectory(), "ContactSg");
			}
			FolderPat.mkdirs();

			Calendar  calendar = Calendar.getInstance();
			// The name is CSg plus the current epoch milliseconds, e.g. 1500 gives CSg1500.jpeg.
			// The leading slash still resolves inside the folder.
			File photo = new File(FolderPat,"/CSg" +calendar.getTimeInMillis()+ ".jpeg");
			String filePath=photo.getAbsolutePath();

			FileOutputStream output = new FileOutputStream(photo);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);

			scanFile(context, filePath.toString(), null);
			// path is set only after compress and scanFile return, so any exception leaves it null
			// and onPostExecute reports failure.
			path = photo.getAbsolutePath();

			output.flush();
			output.close();
		} 
		catch(Exception e)
		{
			e.toString();
		}

		return path;
	}

	
	/**
	 * Scan file for the saved bitmap.
	 *
	 */
	private static final class Client implements MediaScannerConnection.MediaScannerConnectionClient {

		private final String path;
		private final String mimeType;
		MediaScannerConnection connection;
		public Client(String path, String mimeType) {
			this.path = path;
			this.mimeType = mimeType;
		}

		public void onMediaScannerConnected() {
			connection.scanFile(path, mimeType);
		}

		/**
		 * Disconnects after the single scan. Each scanFile call creates its own client and
		 * connection.
		 */
		public void onScanCompleted(String path, Uri uri) {
			connection.disconnect();
		}

	}

	@Override
	protected void onProgressUpdate(String... values) {
		
	}
}
