/*
 * Feeds a ProgressiveListView with jobs fetched page by page, acting as the JsonCallback of its
 * own downloads. Each round first asks url + "/Total"; the count result (processID 30) sets the
 * total label and, while the total exceeds the jobs held, starts a download of hit items at offset
 * page * hit (processID 2). The page result is handled on the UI thread: rows are appended, paging
 * is reopened or closed against the total, and the no-record label, list visibility and row click
 * handler are updated. onNextPageRequested starts the next round.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.CustomView.ProgressiveListAdapter;
import com.obsatix.contactsingapore.CustomView.ProgressiveListView;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.JobIndustrialDetailActivity;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobIndustrialListAdaptor1 extends ProgressiveListAdapter implements
		JsonCallback {

	private View progressView;
	private Context context;
	private List<Job> jobs = new ArrayList<Job>();
	private JsonCallback callback;
	private TextView lblNoRecord, lblTotalJobs;
	private String url, searchText, apiURL = "";
	private EditText txtSearch;
	private int processID;
	private int totalNoOfJob;

	/**
	 * Static, so one flag is shared by every instance; each page result sets it to whether the
	 * collected list is empty.
	 */
	private static boolean noRecord;
	private ProgressiveListView listJobs;
	private ProgressDialog progressDialog;

	// Paging
	private int page = 0, hit = 30;

	/**
	 * jobAsynTask is the page download and is the one cancelled by onNextPageRequested and
	 * onDestroy; jobTotalAsynTask is the count download.
	 */
	private DownloadAsyncTask jobAsynTask, jobTotalAsynTask;

	public JobIndustrialListAdaptor1() {
	}

	/**
	 * Swaps the backing list reference; it does not call notifyDataSetChanged itself.
	 */
	public void setJobs(List<Job> jobs) {
		this.jobs = jobs;
	}

	public JobIndustrialListAdaptor1(Context context, ProgressiveListView list,
			TextView lblNoRecord, String url, View progressView, String text,
			TextView lblTotalJobs, ProgressDialog progressDialog) {

		this.callback = this;
		this.context = context;
		this.url = url;
		this.lblTotalJobs = lblTotalJobs;
		this.lblNoRecord = lblNoRecord;
		this.searchText = text;
		this.listJobs = list;
		this.progressView = progressView;
		this.progressDialog = progressDialog;
		// progressDialog must be non-null here. It is dismissed when the first page result
		// arrives, when the total leaves no page to ask, or when a download fails.
		this.progressDialog.show();
		// Paging is closed and the page reset before the first download starts, and the list stays
		// hidden until a page result makes it visible.
		jobs = new ArrayList<Job>();
		list.setVisibility(View.GONE);
		notifyNoMorePages();
		resetPage();
		callingeAsyncTask();
	}

	// Requests the total job count first; the page itself is loaded once the count arrives
	public void callingeAsyncTask() {
		// The 30 passed here is the processID that the count branch of jsonCallback tests for.
		jobTotalAsynTask = new DownloadAsyncTask(context, url + "/Total",
				30, this, false);
	}

	public List<Job> getJobs() {
		return jobs;
	}

	public int getTotalNoOfJob() {
		return totalNoOfJob;
	}

	public void setTotalNoOfJob(int totalNoOfJob) {
		// Paging is reopened only when the new total is larger than the stored one, e.g. 60 after
		// 30; an equal or smaller total leaves paging as it is.
		if (totalNoOfJob > this.totalNoOfJob) // We have more pages
			notifyMayHaveMorePages();

		this.totalNoOfJob = totalNoOfJob;

	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	protected void onNextPageRequested(int page) {
		// The incoming page number is stored one lower as a zero-based index, e.g. 3 becomes 2,
		// which later gives the offset 2 * 30 = 60.
		this.page = page - 1;
		System.out.println("a - " + page);

		if (jobAsynTask != null)
			jobAsynTask.cancel(true);

		progressView.setVisibility(View.GONE);
		// Each round asks for the total again before the page, so the total label is refreshed as
		// well.
		callingeAsyncTask();
	}

	@Override
	public View getViewCell(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.job_industrial_list_detail,
					null);
		}
		// The base font goes on the whole row first, then the title and the three caption labels
		// are made semi-bold.
		Utility.getChangeFont(convertView, context);

		Job job = jobs.get(position);

		TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
		TextView lblDatePostedValue = (TextView) convertView
				.findViewById(R.id.lblDatePostedValue);
		TextView lblEmployerValue = (TextView) convertView
				.findViewById(R.id.lblEmployerValue);
		TextView lblIndustryValue = (TextView) convertView
				.findViewById(R.id.lblIndustryValue);
		ImageView imgArrow = (ImageView) convertView
				.findViewById(R.id.imgArrow);

		Utility.getChangeFontSemiBold(lblTitle, context);

		lblTitle.setText(job.getTitle());
		lblDatePostedValue.setText(job.getPostedDate());
		lblEmployerValue.setText(job.getEmployerName());
		lblIndustryValue.setText(job.getIndustryName());

		TextView lblDatePosted = (TextView) convertView
				.findViewById(R.id.lblDatePosted);
		TextView lblEmployer = (TextView) convertView
				.findViewById(R.id.lblEmployer);
		TextView lblIndustry = (TextView) convertView
				.findViewById(R.id.lblIndustry);

		Utility.getChangeFontSemiBold(lblTitle, context);
		Utility.getChangeFontSemiBold(lblDatePosted, context);
		Utility.getChangeFontSemiBold(lblEmployer, context);
		Utility.getChangeFontSemiBold(lblIndustry, context);

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Job; the click handler reads jobs by position
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void bindSectionHeader(View arg0, int arg1, boolean arg2) {

	}

	@Override
	public void configurePinnedHeader(View arg0, int arg1, int arg2) {

	}

	@Override
	public int getPositionForSection(int section) {
		return section;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return arg0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public void onDestroy() {
		if (jobAsynTask != null)
			jobAsynTask.cancel(true);
	}

	@Override
	public void jsonCallback(final Object data, int processID, int index) {
		// The context must be an Activity, or this cast throws ClassCastException; the view
		// changes below run on its main thread.
		if (processID == 2) {

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// data is null when the count branch found no page to ask, so that case
					// follows the same path as an empty page.
					List<Job> tempStores = (List<Job>) data;
					if (tempStores != null && tempStores.size() > 0) {
						lblNoRecord.setVisibility(View.GONE);
						jobs.addAll(tempStores);

						notifyDataSetChanged();
						progressView.setVisibility(View.GONE);

						// With a total of 75, more pages are announced after the first and second
						// pages (30 and 60 jobs); after the third, 75 is not greater than 75 and
						// paging closes.
						if (totalNoOfJob > jobs.size()) {
							nextPage();
							notifyMayHaveMorePages();
						} else
							notifyNoMorePages();
					} else
						notifyNoMorePages();

					if (tempStores == null || tempStores.size() == 0) {
						notifyNoMorePages();
					}

					// Checked against all collected jobs, not just this page, so an empty later
					// page keeps the earlier rows on screen.
					if (jobs == null || jobs.size() == 0) {
						lblNoRecord.setVisibility(View.VISIBLE);
						listJobs.setVisibility(View.INVISIBLE);
						notifyNoMorePages();
						noRecord = true;
						progressView.setVisibility(View.GONE);
					} else {
						lblNoRecord.setVisibility(View.GONE);
						listJobs.setVisibility(View.VISIBLE);
						noRecord = false;
					}

					if (jobs != null && jobs.size() > 0) {

						// The listener is set again after each non-empty page and looks jobs up at
						// click time, so a position maps to the list as it stands then.
						listJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								Intent industrialIntent = new Intent(context,
										JobIndustrialDetailActivity.class);
								industrialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle loadInfo = new Bundle();
								loadInfo.putSerializable("JOB", (Serializable) jobs
										.get(position));
								industrialIntent.putExtras(loadInfo);
								context.startActivity(industrialIntent);
							}
						});
						listJobs.setVisibility(View.VISIBLE);
						lblNoRecord.setVisibility(View.GONE);
					} else {
						lblNoRecord
								.setText("No available jobs in this industry at the moment. Please check back again soon.");
						lblNoRecord.setVisibility(View.VISIBLE);
						listJobs.setVisibility(View.GONE);
					}

				}
			});

		} else if (processID == 30) {
			// The count arrives as text; a value that is not an integer throws
			// NumberFormatException here.
			totalNoOfJob = (Integer.parseInt(data.toString()));
			if (progressDialog != null && !progressDialog.isShowing())
				progressDialog.show();

			lblTotalJobs.setText(totalNoOfJob + "");

			if (totalNoOfJob > jobs.size()) {
				// Asks for hit items starting at page * hit, e.g. page 1 gives url + "/30/30".
				jobAsynTask = new DownloadAsyncTask(context, url + "/"
						+ (page * hit) + "/" + hit,
						2, this, false);
			} else
				jsonCallback(null, 2, 0); // no page to ask: handled as an empty one
		}
	}

	@Override
	public void jsonError(String msg, int processID) {
		// Any failure closes the dialog; a message box appears only when the message is non-null
		// and non-empty.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (msg != null && !msg.equals("")) {
			DialogOK msgDialog = new DialogOK(context, msg);
			msgDialog.show();
		}
	}
}
