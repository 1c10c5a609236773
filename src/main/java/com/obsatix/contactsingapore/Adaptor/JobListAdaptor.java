/*
 * Binds a list of JobTestingData items to job_list_detail rows, reading each row's item from the
 * constructor's list by position.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.JobTestingData;
import com.obsatix.contactsingapore.R;

import java.util.List;

public class JobListAdaptor extends BaseAdapter {

	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;
	private List<JobTestingData> favouriteJobs;
	Context context;

	/**
	 * The list reference is kept as given, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public JobListAdaptor(Context context, List<JobTestingData> favouriteJobs) {

		this.favouriteJobs = favouriteJobs;
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw NullPointerException.
		return this.favouriteJobs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; callers that need the JobTestingData must index the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Rows are recycled and only a missing view is inflated; all four labels are set again
		// below, so no text from an earlier position remains.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.job_list_detail, null);
		}

		JobTestingData favouriteJob = this.favouriteJobs.get(position);

		TextView lblIndustry = (TextView) convertView
				.findViewById(R.id.lblIndustry);
		TextView lblJobTitle = (TextView) convertView
				.findViewById(R.id.lblJobTitle);
		TextView lblDatePosted = (TextView) convertView
				.findViewById(R.id.lblDatePosted);
		TextView lblEmployee = (TextView) convertView
				.findViewById(R.id.lblEmployee);
		TextView btnRemove = (TextView) convertView
				.findViewById(R.id.btnRemove);
		TextView btnArrow = (TextView) convertView.findViewById(R.id.btnArrow);
		lblIndustry.setText(favouriteJob.getJobTitle());
		lblJobTitle.setText(favouriteJob.getJobTitle());
		lblDatePosted.setText(favouriteJob.getDate());
		lblEmployee.setText(favouriteJob.getEmployer());

		btnRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btnArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

}
