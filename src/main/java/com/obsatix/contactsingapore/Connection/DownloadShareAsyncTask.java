/*
 * Shows a wait dialog and builds a ShareInfo from the share type and saved image path. It passes
 * that ShareInfo and the PopupCallback to ShareOnFacebook on the background thread, then keeps the
 * dialog up for about five seconds before dismissing it.
 */
package com.obsatix.contactsingapore.Connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Share.ShareOnFacebook;

public class DownloadShareAsyncTask extends AsyncTask<String, String, Object> {

	private Context context; 
	private String savingPath;
	private PopupCallback callback;
	private int shareType;
	private ProgressDialog progressDialog;
	
	public DownloadShareAsyncTask(Context context, int shareType, String savingPath, PopupCallback callback) {
		this.context = context;
		this.shareType = shareType;
		this.savingPath = savingPath;
		this.callback = callback;
		
		// Runs immediately from the constructor with no connectivity check, so it must be created
		// on the UI thread.
		this.execute();
	}
	
	@Override
	protected void onPreExecute() {
		if (progressDialog==null) {
			progressDialog = new ProgressDialog(this.context);
		}
		progressDialog.setMessage("Please Wait....");
		progressDialog.show();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if ( progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected Object doInBackground(String... params) {
		ShareInfo shareInfo = new ShareInfo(shareType);
		shareInfo.setImageURL(savingPath);
		
		new ShareOnFacebook(context, shareInfo, callback);
		
		try {
			// The result is always null. An interrupt cuts the five-second wait short, and the
			// dialog closes sooner.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
	}
	
}
