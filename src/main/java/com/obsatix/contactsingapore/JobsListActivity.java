/*
 * Shows a job list screen: initUI swaps the job_list layout into the shared main container and
 * fills a ListView through JobListAdaptor. The list holds five JobTestingData entries that all
 * carry the same three strings. Tapping an entry opens EventDetailActivity with that entry.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obsatix.contactsingapore.Adaptor.JobListAdaptor;
import com.obsatix.contactsingapore.Parser.JobTestingData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobsListActivity extends MainActivity {

	private View thisView;
	private LinearLayout mainCSLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
	}

	/**
	 * Initiate UI Elements
	 * 
	 */

	public void initUI() {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and placed into mainCSLayout after clearing it, so the
		// findViewById call for listJobs below can find it.
		thisView = inflater.inflate(R.layout.job_list, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);

		Utility.getChangeFont(thisView, this);

		ListView listJobs = (ListView) findViewById(R.id.listJobs);

		// Declared final so the click listener can read it; the adapter is built from this same
		// list, so a list position indexes it directly.
		final List<JobTestingData> jobs = new ArrayList<JobTestingData>();
		jobs.add(new JobTestingData("jobTitle", "Date", "employee"));
		jobs.add(new JobTestingData("jobTitle", "Date", "employee"));
		jobs.add(new JobTestingData("jobTitle", "Date", "employee"));
		jobs.add(new JobTestingData("jobTitle", "Date", "employee"));
		jobs.add(new JobTestingData("jobTitle", "Date", "employee"));

		JobListAdaptor jobAdaptor = new JobListAdaptor(this, jobs);

		listJobs.setAdapter(jobAdaptor);

		listJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent eventIntent = new Intent(JobsListActivity.this,
						EventDetailActivity.class);
				Bundle loadInfo = new Bundle();
				// The entry is passed under the key EVENT; the cast to Serializable throws
				// ClassCastException at tap time unless JobTestingData implements Serializable.
				loadInfo.putSerializable("EVENT", (Serializable) jobs.get(position));
				eventIntent.putExtras(loadInfo);
				startActivity(eventIntent);

			}
		});
	}
}
