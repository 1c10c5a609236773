/*
 * Shows one news item's web page inside the sliding-menu frame from MainActivity. onCreate lets
 * MainActivity set activity_main, then initUI reads the News from the NEWS extra and swaps
 * newsroom_detail into mainCSLayout. It then wraps CSLayout through clickonMenu and loads the
 * item's URI in a WebView. A loading dialog stays up until a page finishes, and is closed again
 * when the activity is destroyed.
 */
package com.obsatix.contactsingapore;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Parser.News;
import com.obsatix.contactsingapore.Utility.Utility;

public class NewroomsDetailActivity extends MainActivity  {
	private  LinearLayout  mainCSLayout;
	private View thisView;
	private WebView  webviewSite;
	private News 	news;
	private Dialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		parseData();
	}
	public void parseData(){
		// Requires the launching intent to carry a News under the NEWS key.
		news = (News)this.getIntent().getExtras().getSerializable("NEWS");
	}
	public void initUI(){
		parseData();
		thisView =  ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.newsroom_detail, null);
		if (thisView != null){
			// Filled before clickonMenu, which takes CSLayout out of activity_main and into the
			// sliding scroll view.
			mainCSLayout = (LinearLayout)findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		Utility.getChangeFont(thisView,NewroomsDetailActivity.this);
		LinearLayout cs = (LinearLayout)findViewById(R.id.CSLayout);
		clickonMenu(cs);
		// Looked up after clickonMenu, so findViewById now searches the scroll view that holds the
		// content.
		webviewSite = (WebView)findViewById(R.id.lblDescription);
		Utility.getChangeFontSemiBold(thisView, NewroomsDetailActivity.this);
		 Button     btnBack = (Button) findViewById(R.id.btnBack);
		  btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NewroomsDetailActivity.this.onBackPressed();
				}
			});
		loadingDialog();
		// init settings web view
		 WebSettings webSettings = webviewSite.getSettings();
		 webSettings.setLoadWithOverviewMode(true);
		 webSettings.setJavaScriptEnabled(true);
		 webSettings.setDomStorageEnabled(true);
		 webSettings.setUseWideViewPort(true);
		 webSettings.setBuiltInZoomControls(true);
		 webSettings.setPluginState(WebSettings.PluginState.ON);
		 webviewSite.setWebViewClient(new WebViewClient() {
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // Returning false keeps link navigation inside this WebView instead of handing it
				 // to another app.
				 return false;
			 }
			 
			 @Override
			 public void onPageFinished(WebView view, String url) {
				 // The first finished page closes the loading dialog. Later pages find the field
				 // null and do nothing.
				 dismissDialog();
				 super.onPageFinished(view, url);
			 }
		 });
		 try {
			 webviewSite.loadUrl(news.getUri());
		 } catch (Exception e) {
			 
		 }
	}
	public void dismissDialog(){
		if (loadingDialog != null){
			if (loadingDialog.isShowing()){
				loadingDialog.dismiss();
				// Clearing the field lets loadingDialog() create a fresh dialog later.
				loadingDialog = null;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		finishWebview();
	}
	public void finishWebview(){
		dismissDialog();
		// Navigates the WebView away from the news page before finish().
		webviewSite.loadUrl("http://www.google.com");
		finish();
		
	}
	public void loadingDialog(){
		// Creates and shows a dialog only when none is held, so at most one is open at a time.
		if (loadingDialog == null){
			loadingDialog = Utility.showProgressDialog(this);
			loadingDialog.show();
		}
	}
}
