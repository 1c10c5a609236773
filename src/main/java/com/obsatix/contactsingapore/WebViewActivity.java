/*
 * Shows the web page named by the WEB_URL intent extra inside a WebView placed in the parent
 * activity's container. onCreate reads the URL in loadData before initUI loads it, and a progress
 * dialog is shown before loading and closed when a page finishes. Pausing, going back and being
 * destroyed all go through finishWebview, which closes the dialog, swaps the page for a fixed URL
 * and finishes the activity.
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
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Utility.Utility;

public class WebViewActivity extends MainActivity {

    private View thisView;
    private LinearLayout mainCSLayout;
    private WebView webviewSite;
    private String url;
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        initUI();
    }


    public void loadData() {
        // Requires extras with a WEB_URL entry; if there are no extras, getExtras returns null and
        // this line throws.
        url = getIntent().getExtras().get("WEB_URL").toString();

    }


    public void initUI() {
        LayoutInflater thisLayout = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = thisLayout.inflate(R.layout.webview, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        Utility.getChangeFont(thisView, WebViewActivity.this);

        loadingDialog();
        webviewSite = (WebView) findViewById(R.id.webviewSite);
        WebSettings webSettings = webviewSite.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Returning false from shouldOverrideUrlLoading lets tapped links load inside this WebView
        // instead of being handed to another app.
        webviewSite.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page, including later link loads, calls this; after the first one
                // the dialog is already gone and dismissDialog does nothing.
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
            // Clearing the field lets loadingDialog create a fresh dialog the next time it is
            // called.
            loadingDialog = null;
        }
    }

    public void loadingDialog() {
        // The null check stops a second dialog from being stacked while one is still open.
        if (loadingDialog == null) {
            loadingDialog = Utility.showProgressDialog(WebViewActivity.this);
            loadingDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the screen closes whenever it leaves the foreground.
        finishWebview();
    }

    public void finishWebview() {
        dismissDialog();
        webviewSite.loadUrl("http://www.google.com");
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishWebview loads a URL, so it must run before destroy, which releases the WebView.
        finishWebview();
        webviewSite.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWebview();
    }
}
