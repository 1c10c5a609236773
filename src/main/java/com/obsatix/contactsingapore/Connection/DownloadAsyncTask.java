/*
 * Fetches text from a server URL on a background thread, hands it to ParserHelper with a process
 * ID, and reports either the parsed object or an error message to a JsonCallback. The constructor
 * starts the task itself when a connection is available; otherwise it reports "No internet
 * Connection" at once without running. An optional progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute. processID travels from the constructor to the parser and to both
 * callback methods, so one callback can tell requests apart.
 */
package com.obsatix.contactsingapore.Connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.ParserHelper;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadAsyncTask extends AsyncTask<String, String, Object> {
	private Context context;
	private JsonCallback callback;
	private String errorString = "";
	private int processID;
	private String url;
	private boolean showProgressBar;
	private ProgressDialog progressDialog;

	/**
	 * Construction already calls execute, so callers must not execute the task again, since
	 * AsyncTask allows one run per instance; it must also be created on the UI thread, as execute
	 * requires.
	 */
	public DownloadAsyncTask(Context context, String url, int processID,
			JsonCallback callback, boolean showProgressBar) {
		this.context = context;
		this.processID = processID;
		this.callback = callback;
		this.url = url;
		this.showProgressBar = showProgressBar;
		if (Utility.isConnectionAvailable(context)) {
			execute();
		} else {
			if (progressDialog != null && showProgressBar)
				progressDialog.dismiss();
			if (callback != null)
				callback.jsonError("No internet Connection", processID);
		}
	}

	@Override
	protected void onPreExecute() {
		if (showProgressBar) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setMessage("Please Wait....");
			progressDialog.show();
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		BufferedReader reader = null;
		HttpResponse response = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 30000 ms, i.e. 30 seconds; either timeout arrives
			// as an IOException below.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet();
			request.setURI(new URI(Utility.toServerURL(url)));
			Log.e("111111 Job url", url);
			response = client.execute(request);
			reader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = reader.readLine()) != null) {
				sb.append(line + NL);
			}
			reader.close();
			String data = sb.toString();
			Log.e("2222 data ", data);

			ParserHelper parser = new ParserHelper();
			return parser.parseData(data, processID);

		} catch (IOException e1) {
			// Any IOException, timeout or not, maps to this message. Every other failure,
			// including a bad URI or a parser exception, maps to the no-connection message below.
			errorString = "Connection Time out.Please Try again";

		} catch (Exception e2) {
			errorString = "No internet Connection";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {

	}

	@Override
	protected void onPostExecute(Object result) {
		// Success is decided only by errorString being empty, so a null result from the parser
		// still goes to jsonCallback.
		if (errorString.equals("")) {
			callback.jsonCallback(result, processID, 0);
		} else {
			callback.jsonError(errorString, processID);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
