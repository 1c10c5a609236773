package com.obsatix.contactsingapore.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Share.ShareOnTwitter;

/**
 * Opens Twitter's authentication page. When the page redirects to oauth://t4jclub21, the
 * verifier goes to ShareOnTwitter, the token is saved and the pending tweet is sent again.
 */
public class DialogTwitterAuth extends Dialog {

	public static final String CALLBACK_URL = "oauth://t4jclub21";

	private ShareOnTwitter shareOnTwitter;
	private WebView webviewTwitterAuth;
	/** The client that watches the redirects; kept so it can be reached from outside. */
	public WebViewClient webViewClient;

	@SuppressLint("SetJavaScriptEnabled")
	public DialogTwitterAuth(Context context, String url, ShareOnTwitter shareOnTwitter) {
		super(context);
		this.shareOnTwitter = shareOnTwitter;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_twitter_auth);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		webviewTwitterAuth = (WebView) findViewById(R.id.webviewTwitterAuth);
		webviewTwitterAuth.getSettings().setJavaScriptEnabled(true);
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleUrl(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return handleUrl(request.getUrl().toString());
			}
		};
		webviewTwitterAuth.setWebViewClient(webViewClient);
		webviewTwitterAuth.loadUrl(url);
	}

	/**
	 * Returns false for every page but the callback, which the WebView then loads itself. A
	 * callback without a verifier (the user refused) only closes the dialog.
	 */
	private boolean handleUrl(String url) {
		if (url == null || !url.startsWith(CALLBACK_URL)) {
			return false;
		}
		dismiss();
		String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		if (verifier != null) {
			// ShareOnTwitter works on the calling thread and reports to its callback from here.
			shareOnTwitter.verifier = verifier;
			shareOnTwitter.saveToken();
			shareOnTwitter.tweet(shareOnTwitter.getMessage());
		}
		return true;
	}
}
