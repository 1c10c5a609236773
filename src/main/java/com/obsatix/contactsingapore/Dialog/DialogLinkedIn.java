package com.obsatix.contactsingapore.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.LinkedInData;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Share.ShareOnLinkedIn;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Signs the user in to LinkedIn (OAuth 1.0a) in a WebView. When LinkedIn redirects to
 * ShareOnLinkedIn.OAUTH_CALLBACK_URL, the access token pair is stored with
 * SharePreferenceData.putLinkedInData, the member's profile is read, and popupCallback gets a
 * LinkedInData under the caller's processID (101). Every request goes through
 * Utility.toServerURL.
 */
public class DialogLinkedIn extends Dialog {

	private static final String CONSUMER_KEY = "YOUR_LINKEDIN_API_KEY";
	private static final String CONSUMER_SECRET = "YOUR_LINKEDIN_API_SECRET";
	private static final String REQUEST_TOKEN_URL = "https://api.linkedin.com/uas/oauth/requestToken";
	private static final String ACCESS_TOKEN_URL = "https://api.linkedin.com/uas/oauth/accessToken";
	private static final String AUTHORIZE_URL = "https://www.linkedin.com/uas/oauth/authenticate";
	private static final String PROFILE_URL = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,email-address)";

	private Context context;
	private ShareInfo shareInfo;
	private ProgressDialog progressDialog;
	private int processID;
	private PopupCallback popupCallback;

	private CommonsHttpOAuthConsumer consumer;
	private CommonsHttpOAuthProvider provider;
	private WebView webviewLinkedIn;
	/** The authorize page the WebView was sent to; null until the request token has come. */
	public String authUrl;
	/** The client that watches the redirects; kept so it can be reached from outside. */
	public WebViewClient webViewClient;
	private boolean verifierReceived = false;

	public DialogLinkedIn(Context context, ProgressDialog progressDialog, int processID, PopupCallback popupCallback) {
		this(null, context, progressDialog, processID, popupCallback);
	}

	/**
	 * shareInfo is only kept; the caller shares it once the callback arrives.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public DialogLinkedIn(ShareInfo shareInfo, Context context, ProgressDialog progressDialog, int processID, PopupCallback popupCallback) {
		super(context);
		this.context = context;
		this.shareInfo = shareInfo;
		this.progressDialog = progressDialog;
		this.processID = processID;
		this.popupCallback = popupCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_linkedin);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		webviewLinkedIn = (WebView) findViewById(R.id.webviewLinkedIn);
		webviewLinkedIn.getSettings().setJavaScriptEnabled(true);
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleUrl(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return handleUrl(request.getUrl().toString());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The user can sign in once the page is there.
				dismissProgress();
			}
		};
		webviewLinkedIn.setWebViewClient(webViewClient);

		// Closing the dialog by hand leaves no progress dialog behind.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissProgress();
			}
		});

		consumer = new CommonsHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		provider = new CommonsHttpOAuthProvider(
				Utility.toServerURL(REQUEST_TOKEN_URL + "?scope=" + ShareOnLinkedIn.SCOPE_PARAMS),
				Utility.toServerURL(ACCESS_TOKEN_URL),
				Utility.toServerURL(AUTHORIZE_URL));
		new RequestTokenTask().execute();
	}

	/**
	 * Returns false for every page but the callback. The callback's oauth_verifier starts the
	 * access token request; a callback without one (the user refused) closes the dialog.
	 */
	private boolean handleUrl(String url) {
		if (url == null || !url.startsWith(ShareOnLinkedIn.OAUTH_CALLBACK_URL)) {
			return false;
		}
		String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		if (verifier == null) {
			finish();
		} else if (!verifierReceived) {
			verifierReceived = true;
			new AccessTokenTask().execute(verifier);
		}
		return true;
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void finish() {
		dismissProgress();
		if (isShowing()) {
			dismiss();
		}
	}

	private void showError() {
		finish();
		new DialogOK(context, "Unable to connect to LinkedIn, please try again.").show();
	}

	/**
	 * Gets a request token and sends the WebView to the authorize page.
	 */
	private class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return provider.retrieveRequestToken(consumer, ShareOnLinkedIn.OAUTH_CALLBACK_URL);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			if (url == null) {
				showError();
				return;
			}
			authUrl = url;
			webviewLinkedIn.loadUrl(url);
		}
	}

	/**
	 * Trades the verifier for the access token, stores the pair and reads the profile.
	 */
	private class AccessTokenTask extends AsyncTask<String, Void, LinkedInData> {
		@Override
		protected LinkedInData doInBackground(String... params) {
			try {
				// LinkedIn speaks OAuth 1.0a, so the verifier is always sent.
				provider.setOAuth10a(true);
				provider.retrieveAccessToken(consumer, params[0]);
				SharePreferenceData.putLinkedInData(context, consumer.getToken(), consumer.getTokenSecret());

				HttpGet get = new HttpGet(Utility.toServerURL(PROFILE_URL));
				consumer.sign(get);
				HttpResponse response = new DefaultHttpClient().execute(get);
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				return parseProfile(body);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(LinkedInData linkedInData) {
			if (linkedInData == null) {
				showError();
				return;
			}
			finish();
			if (popupCallback != null) {
				popupCallback.popUpCallback(linkedInData, processID, 0);
			}
		}
	}

	/**
	 * Reads id, first name, last name and e-mail from a JSON reply (id, firstName, lastName,
	 * emailAddress) or an XML one (id, first-name, last-name, email-address). Missing fields are
	 * empty; a reply without an e-mail gives null.
	 */
	static LinkedInData parseProfile(String body) throws Exception {
		if (body == null) {
			return null;
		}
		body = body.trim();
		String id, firstName, lastName, email;
		if (body.startsWith("{")) {
			JSONObject json = new JSONObject(body);
			id = json.optString("id", "");
			firstName = json.optString("firstName", "");
			lastName = json.optString("lastName", "");
			email = json.optString("emailAddress", "");
		} else {
			id = xmlValue(body, "id");
			firstName = xmlValue(body, "first-name");
			lastName = xmlValue(body, "last-name");
			email = xmlValue(body, "email-address");
		}
		if (email.equals("")) {
			return null;
		}
		return new LinkedInData(id, firstName, lastName, email);
	}

	/**
	 * The text of the first element named tag, with the five XML entities decoded; "" if absent.
	 */
	private static String xmlValue(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		if (start < 0) {
			return "";
		}
		start += tag.length() + 2;
		int end = xml.indexOf("</" + tag + ">", start);
		if (end < 0) {
			return "";
		}
		return xml.substring(start, end).trim()
				.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
