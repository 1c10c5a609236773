/*
 * Opens the address from the WEB_URL extra in a WebView with JavaScript, DOM storage, wide
 * viewport, zoom and plugins enabled, and keeps a progress dialog up until a page finishes
 * loading. Pausing, going back and being destroyed each run finishWebview, so the screen closes as
 * soon as it leaves the foreground.
 */
package com.obsatix.contactsingapore;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Utility.Utility;

public class JobMoreInfoActivity extends MainActivity {

	private WebView webviewSite;
	private Dialog loadingDialog;
	private View thisView = null;
	private LinearLayout mainCSLayout;
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadData();
		initUI();
	}
	
	public void loadData(){
		Bundle loadInfo = this.getIntent().getExtras();
		// Throws if WEB_URL is missing, because toString is called on the result directly.
		url = loadInfo.get("WEB_URL").toString();
	}
	
	
	public void initUI(){
		LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = vi.inflate(R.layout.job_web, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		Utility.getChangeFont(thisView, this);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				JobMoreInfoActivity.this.onBackPressed();
			}
		});
		
		loadingDialog();

		webviewSite = (WebView) findViewById(R.id.webviewSite);

		WebSettings webSettings = webviewSite.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(PluginState.ON);
		webviewSite.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every followed link inside this WebView instead of handing
				// it to another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once per load; dismissDialog only acts while a
				// dialog is showing, so later calls do nothing.
				dismissDialog();
				super.onPageFinished(view, url);

			}
		});

		try {

			webviewSite.loadUrl(url);
		} catch (Exception e) {
		}
	}
	
	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// Cleared so that loadingDialog can build a fresh dialog next time.
			loadingDialog = null;
		}
	}

	public void loadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = Utility.showProgressDialog(this);
			loadingDialog.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		finishWebview();
	}

	/**
	 * Can run more than once, such as from onPause and again from onDestroy; it swaps the job page
	 * for a fixed page before finishing the activity.
	 */
	public void finishWebview() {
		dismissDialog();
		webviewSite.loadUrl("http://www.google.com");
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finishWebview();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWebview();
	}
}
