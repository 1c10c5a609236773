/*
 * Uploads an optional profile id and at most one local image file as a multipart POST on a
 * background thread, then hands the parsed server reply to a JsonCallback. Each constructor checks
 * connectivity and starts the task itself. doInBackground builds and sends the request and parses
 * the body through ParserHelper, and onPostExecute delivers the result and closes the optional
 * dialog. The static byPassSSL installs process-wide HTTPS defaults that forward every check to
 * the platform's own trust manager and host name verifier.
 */
package com.obsatix.contactsingapore.Connection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.ParserHelper;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DownloadImageURlAsyncTask extends AsyncTask<String, String, Object> {

	private String errorString = "";
	private ProgressDialog mProgressDialog;
	private int processID, profileID;
	private JsonCallback mCallback;
	private List<String> imageURLs;
	private Context context;
	private boolean showDialog;
	public String actionURL;

	/**
	 * Calls execute() from inside the constructor. It must therefore be built on the UI thread,
	 * and callers must not execute it again, which AsyncTask rejects with IllegalStateException.
	 */
	public DownloadImageURlAsyncTask(Context context,String actionURL,List<String> imageURL,JsonCallback callback,int processID,boolean showdialog) {
		this.actionURL=actionURL;
		this.mCallback=callback;
		this.processID=processID;
		this.imageURLs=imageURL;
		this.showDialog=showdialog;
		this.context=context;

		if (Utility.isConnectionAvailable(context)) {
			this.execute();
		} else {
			if (mProgressDialog != null && showDialog) {
				mProgressDialog.dismiss();
			}
			// Offline, the task never starts: the callback only gets jsonError with this
			// processID.
			if(mCallback!=null){
				mCallback.jsonError("No internet Connection",processID);
			}
		}
	}
	
	/**
	 * Same flow as the constructor above, but it also stores profileID. doInBackground adds it as
	 * a profileId form field unless it is 0, which is also its value with the other constructor.
	 */
	public DownloadImageURlAsyncTask(Context context,String actionURL,List<String> imageURL,JsonCallback callback,int processID,boolean showdialog, int profileID) {
		this.actionURL=actionURL;
		this.mCallback=callback;
		this.processID=processID;
		this.imageURLs=imageURL;
		this.showDialog=showdialog;
		this.context=context;
		this.profileID = profileID;

		if (Utility.isConnectionAvailable(context)) {
			this.execute();
		} else {
			if (mProgressDialog != null && showDialog) {
				mProgressDialog.dismiss();
			}
			if(mCallback!=null){
				mCallback.jsonError("No internet Connection", processID);
			}
		}
	}

	protected void onPreExecute() {
		if(showDialog){
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setCancelable(true);
			}
			mProgressDialog.setMessage("Please Wait....");
			mProgressDialog.show();
		}
	}

	/**
	 * Every outcome goes through jsonCallback with a last argument of 0. A failed request arrives
	 * here as a null result, not as jsonError.
	 */
	protected void onPostExecute(Object result) {
		mCallback.jsonCallback(result, processID, 0);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected Object doInBackground(String... arg0) {
		Object parsedResult;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			// The connect and socket read timeouts are both 30000 ms, so a silent server ends the
			// request after 30 seconds with a null result.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(Utility.toServerURL(actionURL));

			MultipartEntity entity = new MultipartEntity();
			File file1;

			int ln=0;
			
			if(imageURLs!=null){
				// The image part is added only when the list holds exactly one path, sent as
				// imageA with a fixed image/jpeg type. For a list of two paths, ln is 2, so only
				// profileId (if nonzero) is posted.
				ln=imageURLs.size();
				if(profileID != 0){
					entity.addPart("profileId", new StringBody(profileID + ""));
				}
				if (ln == 1){
					file1 = new File(imageURLs.get(0));
					entity.addPart("imageA", new FileBody(file1, "image/jpeg"));
				}
			}
			
			httppost.setEntity(entity);

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String jsonString = EntityUtils.toString(resEntity);
			ParserHelper helper = new ParserHelper();
			parsedResult = helper.parseData(jsonString, processID);

		} catch (Exception e) {
			
			// Any failure, from building the request to parsing the reply, ends here with a null
			// result.
			e.toString();
			parsedResult = null;
		}
		return parsedResult;
	}

	/**
	 * Changes JVM-wide state: it turns off the SNI extension property and replaces the default
	 * socket factory and host name verifier that every later HttpsURLConnection uses.
	 */
	public static void byPassSSL() {
		System.setProperty("jsse.enableSNIExtension", "false");
		// Certificates and host names are still checked by the platform's own trust manager and
		// host name verifier.
		final X509TrustManager platformTrust = DownloadPostTask.platformTrustManager();
		// The current default verifier is captured before the replacement is installed, so the new
		// verifier delegates to the previous one rather than to itself.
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
		// If the SSL context cannot be obtained or initialised, the exception is dropped and the
		// previous default socket factory stays in place. The host name verifier below is still
		// replaced.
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
}
