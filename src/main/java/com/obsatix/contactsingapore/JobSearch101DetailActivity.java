/*
 * Shows one job-search tip handed over by the previous screen: a numbered title and an HTML
 * description drawn with JavaScript off. loadDataFromPreviousPage has to run before initUI, which
 * reads point and position.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.JobSearchPoint;
import com.obsatix.contactsingapore.Utility.Utility;

public class JobSearch101DetailActivity extends MainActivity {

	private JobSearchPoint point;
	private int position;
	private View thisView = null;
	private LinearLayout mainCSLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadDataFromPreviousPage();
		initUI();
	}

	public void loadDataFromPreviousPage() {
		Bundle bundle = this.getIntent().getExtras();
		point = (JobSearchPoint) bundle.get("JOB_SEARCH_POINT");
		// Parsing the extra's toString accepts either an Integer or a numeric String; a missing
		// extra or a non-numeric value throws.
		position = Integer.parseInt(bundle.get("integer").toString());
	}

	public void initUI() {
		LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = vi.inflate(R.layout.jobsearch_point_detail, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);

		clickonMenu(CSLayout);
		Utility.getChangeFont(thisView, this);

		TextView lblTitle = (TextView) findViewById(R.id.lblTitleJob);
		WebView lblDescription = (WebView) findViewById(R.id.lblDescription);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		lblDescription.setHorizontalScrollBarEnabled(false);
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				JobSearch101DetailActivity.this.onBackPressed();
			}
		});
       String html="<html><body>"+ point.getDescription()+"</body></html>";
       String mime = "text/html";
       String encoding = "utf-8"; 
       lblDescription.getSettings().setJavaScriptEnabled(false);
       lblDescription.loadDataWithBaseURL(null, html, mime, encoding, null);
		
		// Position 3 with title "Tips" shows as "3) Tips".
		lblTitle.setText(position + ") " + point.getTitle());
		
		Utility.getChangeFontSemiBold(lblTitle, this);

	}
}
