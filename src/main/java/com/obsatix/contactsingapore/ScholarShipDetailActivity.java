/*
 * Shows one scholarship: the title and description passed in by the caller appear at once, and its
 * HTML body, fetched by id, loads into a WebView. loadDataFromPreviousPage must run before initUI,
 * because initUI fills the labels from the scholarship it stores. The fetched result arrives
 * through jsonCallback with process id 34.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Parser.ScholarShip;
import com.obsatix.contactsingapore.Utility.Utility;

public class ScholarShipDetailActivity extends MainActivity{

    private View thisView;
    private LinearLayout mainCSLayout;
    TextView lblName, lblDescription;
    WebView lblHTML;
    private DownloadAsyncTask scholarShipAsyncTask;
    private ScholarShip scholarShip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDataFromPreviousPage();
        initUI();
    }

    public void loadDataFromPreviousPage(){

        scholarShip = (ScholarShip)getIntent().getExtras().get("SCHOLAR");
        // The request URL ends with the passed scholarship's id; process id 34 is what
        // jsonCallback matches on.
        scholarShipAsyncTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Scholarship/" + scholarShip.getId(), 34, this, true);

    }

    @Override
    public void jsonCallback(Object e, int processID, int requestID) {

        // This branch uses lblHTML, which initUI assigns after the request has been created, so it
        // relies on the reply being delivered after initUI; other process ids go to the base
        // class.
        if(processID == 34){
            if(e != null) {

                // The fetched object replaces the one passed in, so later reads of scholarShip see
                // the server copy.
                scholarShip = (ScholarShip)e;
                String mimeType = "text/html";
                String summary = "<html><body>"+ scholarShip.getHtml()+"</body></html>";
                String encoding = "utf-8";
                // Scripts stay off, and the HTML is wrapped in a body and loaded with no base URL
                // and no history URL.
                lblHTML.getSettings().setJavaScriptEnabled(false);

                lblHTML.loadDataWithBaseURL(null, summary, mimeType, encoding, null);
            }
        }else
            super.jsonCallback(e, processID, requestID);

    }


    public void initUI(){

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.scholarship_detail, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ScholarShipDetailActivity.this.onBackPressed();
            }
        });

        Utility.getChangeFont(thisView, this);

        lblName = (TextView)thisView.findViewById(R.id.lblName);
        lblDescription = (TextView)thisView.findViewById(R.id.lblDescription);
        lblHTML = (WebView)findViewById(R.id.lblHTML);

        if(scholarShip!=null) {

            lblName.setText(scholarShip.getTitle());
            lblDescription.setText(scholarShip.getDescription());

        }


    }

}
