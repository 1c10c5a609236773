/*
 * Shows one industry insight fetched by ID. onCreate reads the Industry passed under the
 * INDUSTRIAL_INSIGT extra, starts a download for its ID under process ID 12, then builds the
 * screen with the detail layout hidden. When jsonCallback receives the fetched Industry, it fills
 * the title and an HTML description and swaps the progress layout for the detail layout. It also
 * hides the download and find-out-more buttons whose URI is an empty string. The buttons then act
 * on the fetched industry field: share it, open its PDF URI, or open its web link.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Utility.Utility;

public class IndustrialInsightDetailActivity extends MainActivity implements JsonCallback {

    private JsonCallback callback;

    private View thisView;
    private LinearLayout mainCSLayout, detailLayout;
    private DownloadAsyncTask industryAsyncTask;
    private Industry industry;
    private Button btnDownload, btnFindoutMore;
    private WebView lblDescription;
    private TextView lblIndustryTile;
    private RelativeLayout progressBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = this;
        loadData();
        initUI();
    }

    public void loadData() {
        // Needs the extras to hold an Industry under the key INDUSTRIAL_INSIGT, as
        // IndustrialInsightListActivity puts it. Only its ID is used, and the screen's content
        // comes from the fetch; for ID 7 the request path ends in Industry/7.
        Industry selectedIndustry = (Industry) getIntent().getExtras().get("INDUSTRIAL_INSIGT");
        industryAsyncTask = new DownloadAsyncTask(this, "http://203.0.113.28:9114/api/Industry/" + selectedIndustry.getIndustryID(), 12, this, false);
    }

    public void initUI() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.industry_insight_detail, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }
        Utility.getChangeFont(thisView, this);
        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
        btnDownload = (Button) findViewById(R.id.btnDownload);
        btnFindoutMore = (Button) findViewById(R.id.btnFindoutMore);
        Button btnShare = (Button) findViewById(R.id.btnShare);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        lblIndustryTile = (TextView) findViewById(R.id.lblIndustryTile);
        lblDescription = (WebView) findViewById(R.id.lblDescription);
        lblDescription.setHorizontalScrollBarEnabled(false);

        Utility.getChangeFontSemiBold(lblIndustryTile, this);
        // Kept hidden until jsonCallback fills it with the 12 reply.
        detailLayout.setVisibility(View.GONE);

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IndustrialInsightDetailActivity.this.shareData(industry);
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the PDF URI with ACTION_VIEW and then leaves this screen through
                // onBackPressed. An empty URI does nothing here, and jsonCallback hides the button
                // in that case.
                if (!industry.getPdfUri().equals("")) {
                    String urlFile = industry.getPdfUri();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlFile)));
                    onBackPressed();
                }
            }
        });

        btnFindoutMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!industry.getFindoutMoreUri().equals("")) {
                    viewWeb(industry.getFindoutMoreUri());
                }
            }
        });
    }

    public void viewWeb(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void jsonCallback(Object data, int processID, int index) {
        // A null reply goes to the inherited jsonError for any process ID.
        if (data == null) {
            jsonError("", processID);
        } else {
            if (processID == 12) {
                industry = (Industry) data;
                if (industry != null) {
                    lblIndustryTile.setText(industry.getIndustryType());

                    // The description is treated as HTML and wrapped in html and body tags.
                    // JavaScript is turned off before loading, and the null base URL gives
                    // relative links no base.
                    String html = "<html><body>" + industry.getDescription() + "</body></html>";
                    String mime = "text/html";
                    String encoding = "utf-8";
                    lblDescription.getSettings().setJavaScriptEnabled(false);
                    lblDescription.loadDataWithBaseURL(null, html, mime, encoding, null);

                    progressBarLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    if (industry.getPdfUri().equals("")) {
                        btnDownload.setVisibility(View.GONE);
                    }
                    if (industry.getFindoutMoreUri().equals("")) {
                        btnFindoutMore.setVisibility(View.GONE);
                    }
                }
            } else if (processID == 120) {
                DialogOK msgDialog = new DialogOK(this, (String) data);
                msgDialog.show();
            }
        }
    }

    /**
     * cancel(true) stops the fetch and allows a running one to be interrupted before the activity
     * is torn down.
     */
    @Override
    public void onDestroy() {
        if (industryAsyncTask != null) {
            industryAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

}
