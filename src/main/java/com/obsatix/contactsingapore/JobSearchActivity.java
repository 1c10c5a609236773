/*
 * Shows a job-search guide screen: onCreate creates a DownloadAsyncTask for process 11, then swaps
 * the job_search layout into the shared main container. The result comes back through
 * jsonCallback, which casts it to JobSearch101 and fills the title, one numbered row per point,
 * and an HTML description in a WebView. Tapping a row opens JobSearch101DetailActivity with that
 * point and its 1-based number. onDestroy cancels the task.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Parser.JobSearch101;
import com.obsatix.contactsingapore.Parser.JobSearchPoint;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class JobSearchActivity extends MainActivity {

	/**
	 * Kept in a field so onDestroy can cancel it.
	 */
	private DownloadAsyncTask jobSearchAsynTask;

	private JobSearch101 jobSearch101;
	private LinearLayout detailDataLayout;
	private RelativeLayout progressBarLayout;

	private View thisView;
	private LinearLayout mainCSLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadJobSearch101Data();

		initUI();

	}

	/**
	 * Load JobSearch101 Data
	 * 
	 */
	public void loadJobSearch101Data() {
		// The 11 here must match the process ID that jsonCallback tests before casting the result
		// to JobSearch101; changing one without the other leaves the result unhandled.
		jobSearchAsynTask = new DownloadAsyncTask(JobSearchActivity.this,
				"http://203.0.113.10:9114/api/JobSearch101",
				11, this, false);
	}

	/**
	 * Initiate UI Elements
	 */
	public void initUI() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then added to mainCSLayout, replacing whatever that container
		// held.
		thisView = inflater.inflate(R.layout.job_search, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);

		clickonMenu(CSLayout);

		Utility.getChangeFont(thisView, this);

		// Looked up only after thisView is attached, since findViewById searches the activity's
		// current view hierarchy.
		detailDataLayout = (LinearLayout) findViewById(R.id.detailDataLayout);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
	}

	@Override
	public void jsonCallback(Object data, int processID, int index) {
		// A null result goes to jsonError with an empty message and fills nothing.
		if (data == null) {
			jsonError("", processID);

		} else if (processID == 11 && data != null) {

			// The cast assumes results with process ID 11 are JobSearch101 objects; anything else
			// throws ClassCastException.
			jobSearch101 = (JobSearch101) data;

			if (jobSearch101 != null) {
				TextView lblTitle = (TextView) findViewById(R.id.lblTitleJobSearch);
				WebView lblDescription = (WebView) findViewById(R.id.lblDescription);
				lblDescription.setHorizontalScrollBarEnabled(false);
				LinearLayout jobsearchPoint1Layout = (LinearLayout) findViewById(R.id.jobsearchPoint1Layout);
				LinearLayout jobsearchPoint2Layout = (LinearLayout) findViewById(R.id.jobsearchPoint2Layout);

				lblTitle.setText(jobSearch101.getTitle());

				// Both point containers are emptied first, so a repeated callback does not append
				// duplicate rows.
				jobsearchPoint1Layout.removeAllViews();
				jobsearchPoint2Layout.removeAllViews();

				Utility.getChangeFontSemiBold(lblTitle, this);

				List<JobSearchPoint> points = jobSearch101.getPoints();

				if (points != null && points.size() > 0) {

					// Each point gets a newly inflated row, since null is passed as the view;
					// index i becomes row number i + 1.
					for (int i = 0; i < points.size(); i++) {
						jobsearchPoint2Layout.addView(getJobSearchPointView2(
								i, null, points.get(i)));
					}

					// The progress layout is hidden and the detail layout shown only when there is
					// at least one point; a null or empty list leaves both as they were.
					progressBarLayout.setVisibility(View.GONE);
					detailDataLayout.setVisibility(View.VISIBLE);
				}

				String description = jobSearch101.getDescription();
				// Wraps the description in a minimal HTML page; a null description concatenates as
				// the text null.
				String html = "<html><body>" + description + "</body></html>";
				String mime = "text/html";
				String encoding = "utf-8";
				
				// JavaScript is switched off before loading, and the page is loaded with a null
				// base URL and UTF-8 encoding.
				lblDescription.getSettings().setJavaScriptEnabled(false);
				lblDescription.loadDataWithBaseURL(null, html, mime, encoding,
						null);
			}
		}
	}

	/**
	 * Get job search View 2
	 * 
	 * @param position
	 * @param view
	 * @param jobPoint
	 * @return
	 */
	public View getJobSearchPointView2(final int position, View view,
			final JobSearchPoint jobPoint) {

		// Reuses a given view, otherwise inflates jobsearch101_list_detail without a parent.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.jobsearch101_list_detail, null);
		}
		Utility.getChangeFont(view, this);
		LinearLayout pointdetailLayout = (LinearLayout) view
				.findViewById(R.id.pointdetailLayout);
		TextView lblNo = (TextView) view.findViewById(R.id.lblNo);
		TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
		ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

		// The display number is 1-based: position 0 shows 1, position 4 shows 5.
		lblNo.setText((position + 1) + "");

		lblTitle.setText(jobPoint.getTitle());

		Utility.getChangeFontSemiBold(lblTitle, this);

		pointdetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position and jobPoint are final so this listener can capture them; the detail
				// screen receives the point under JOB_SEARCH_POINT and the same 1-based number
				// under integer, with no transition animation.
				Intent jobIntent = new Intent(JobSearchActivity.this,
						JobSearch101DetailActivity.class);
				jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle loadInfo = new Bundle();
				loadInfo.putSerializable("JOB_SEARCH_POINT", jobPoint);
				loadInfo.putInt("integer", position + 1);
				jobIntent.putExtras(loadInfo);
				startActivity(jobIntent);
			}
		});

		return view;
	}

	/**
	 * Get job Search View 1
	 * 
	 * @param position
	 * @param view
	 * @param jobPoint
	 * @return
	 */
	public View getJobSearchPointView1(int position, View view,
			JobSearchPoint jobPoint) {

		// Same reuse-or-inflate pattern, but with jobsearch_point_detail1, and only a title is
		// filled.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.jobsearch_point_detail1, null);
		}

		Utility.getChangeFont(view, this);

		TextView jobSearchPointTitle = (TextView) view
				.findViewById(R.id.jobSearchPointTitle);

		// Prefixes the title with a 1-based number and a parenthesis, so position 2 with title
		// Interview gives 3) Interview.
		jobSearchPointTitle.setText((position + 1) + ")" + " "
				+ jobPoint.getTitle());

		return view;
	}

	@Override
	public void onDestroy() {
		// The download is cancelled when the screen is destroyed, so its result is not handled after
		// the activity is gone.
		if (jobSearchAsynTask != null)
			jobSearchAsynTask.cancel(true);
		super.onDestroy();
	}
}
