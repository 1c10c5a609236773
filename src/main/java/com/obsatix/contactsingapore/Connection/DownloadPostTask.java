/*
 * Posts a JSON string to a server action on a background thread and passes either the parsed reply
 * or an error message to a JsonCallback. The constructor checks connectivity and starts the task
 * itself. doInBackground sends the bytes, parses the reply through ParserHelper and records any
 * failure in errorString, which onPostExecute reads to choose between jsonCallback and jsonError.
 * byPassSSL and platformTrustManager set process-wide HTTPS defaults that defer to the platform's
 * trust checks; the image upload task reuses platformTrustManager.
 */
package com.obsatix.contactsingapore.Connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.ParserHelper;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DownloadPostTask extends AsyncTask<String, String, Object> {

	/**
	 * Empty means success. doInBackground sets it on any failure, and AsyncTask makes that
	 * background write visible to onPostExecute on the UI thread.
	 */
	private String errorString = "";
	private ProgressDialog mProgressDialog;
	private int processID;
	private JsonCallback mCallback;
	private Context context;
	private boolean showDialog;
	public String actionURL;
	private String jsonData;

	/**
	 * Starts itself with execute(), so it must be built on the UI thread and never executed again.
	 * Offline, only jsonError is called.
	 */
	public DownloadPostTask(Context context, String actionURL, String jsonData,JsonCallback callback, int processID, boolean showdialog) {
		this.actionURL = actionURL;
		this.mCallback = callback;
		this.processID = processID;
		this.jsonData = jsonData;
		this.context = context;
		this.showDialog = showdialog;
		
		if (Utility.isConnectionAvailable(context)) {
			this.execute();
		} else {

			if (mCallback != null) {
				mCallback.jsonError("No internet Connection", processID);
			}

		}
	}

	@Override
	protected void onPreExecute() {
		if(showDialog){
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(context);
			}
			mProgressDialog.setMessage("Please Wait....");
			mProgressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Success is judged by errorString alone, so a reply that parses to null still reaches
		// jsonCallback with a null result.
		if (errorString.equals("")) {
			mCallback.jsonCallback(result, processID,
					0);
		} else {
			mCallback.jsonError(errorString, processID);
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected Object doInBackground(String... arg0) {
		// the reader is never opened, so the cleanup below never runs
		boolean error = false;
		BufferedReader br = null;

		try {

			HttpPost httppost = new HttpPost(Utility.toServerURL(actionURL));

			// jsonData is encoded as UTF-8 bytes. A null jsonData throws here and is reported with
			// the same timeout message as any other failure.
			ByteArrayEntity baEntity = new ByteArrayEntity(
					jsonData.getBytes("UTF8"));
			baEntity.setContentEncoding(new BasicHeader("Content-Type",
					"application/json"));

			httppost.setEntity(baEntity);

			HttpParams httpParameters = new BasicHttpParams();
			// The connect and read timeouts are both 30000 ms, that is 30 seconds each.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String jsonString = EntityUtils.toString(resEntity);
			ParserHelper helper = new ParserHelper();
			return helper.parseData(jsonString, processID);

		} catch (IOException e) {
			// Both catch branches store the same message, so a parse error and a network failure
			// look identical to the callback.
			errorString = "Connection Time out.Please Try again";
		} catch (Exception e2) {
			errorString = "Connection Time out.Please Try again";
		} finally {
			if (error) {
				try {
					System.gc();
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;

	}

	/**
	 * Disables the SNI property and installs a JVM-wide default socket factory and host name
	 * verifier for every later HttpsURLConnection.
	 */
	public static void byPassSSL() {
		System.setProperty("jsse.enableSNIExtension", "false");
		// Certificates and host names are still checked by the platform's own trust manager and
		// host name verifier.
		final X509TrustManager platformTrust = platformTrustManager();
		// Captured before the replacement is installed, so the new verifier delegates to the
		// previous default and not to itself.
		final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		TrustManager[] platformTrustManagers = new TrustManager[] { new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return platformTrust.getAcceptedIssuers();
			}

			public void checkClientTrusted(
					X509Certificate[] certs, String authType) throws CertificateException {
				platformTrust.checkClientTrusted(certs, authType);
			}

			public void checkServerTrusted(
					X509Certificate[] certs, String authType) throws CertificateException {
				platformTrust.checkServerTrusted(certs, authType);
			}

		} };
		// An SSL context failure is dropped, leaving the previous default socket factory in place
		// while the verifier is still replaced.
		try {
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, platformTrustManagers, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
		}

		HostnameVerifier platformHostnameVerifier = new HostnameVerifier() {

			@Override
			public boolean verify(String hostname, SSLSession session) {
				return platformVerifier.verify(hostname, session);
			}
		};
		HttpsURLConnection.setDefaultHostnameVerifier(platformHostnameVerifier);
	}

	/** The platform's default trust manager, which accepts only chains to a trusted root. */
	static X509TrustManager platformTrustManager() {
		try {
			// Initialising with a null KeyStore makes the factory load the system's default trust
			// store.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Only the first manager the factory returns is used. It is cast to X509TrustManager,
			// so any other type would throw ClassCastException.
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			// Checked security errors become an unchecked IllegalStateException, so byPassSSL in
			// either task stops before installing its socket factory or verifier.
			throw new IllegalStateException(e);
		}
	}

}
