/*
 * Renders jobs for an industry listing, one job_industrial_list_detail row per Job with title,
 * posted date, employer name and industry name. It keeps a reference to the list it was given and
 * reads it on each call, so callers change the list and then ask the adapter to redraw.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class JobIndustrialListAdaptor extends BaseAdapter {
	View convertView;
	ViewGroup viewGroup;

	private int selectedPos = -1;

	int resource = 0;

	private List<Job> jobs;
	Context context;

	public JobIndustrialListAdaptor(Context context, List<Job> jobs) {
		this.jobs = jobs;
		this.context = context;
	}

	public int getCount() {
		return jobs.size();
	}

	public Object getItem(int position) {
		// Returns the position itself; the Job is found by indexing the list with it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}



	public View getView(final int position, View view, final ViewGroup parent) {

		if (view == null) {
			view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.job_industrial_list_detail, null);
		}
		// Applied to the whole row before the caption labels get the semi-bold helper, so the
		// later calls are the last to set those labels.
		Utility.getChangeFont(view, context);
		final Job job = jobs.get(position);

		final TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
		final TextView lblDatePostedValue = (TextView) view.findViewById(R.id.lblDatePostedValue);
		final TextView lblEmployerValue = (TextView) view.findViewById(R.id.lblEmployerValue);
		final TextView lblIndustryValue = (TextView) view.findViewById(R.id.lblIndustryValue);

		final ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

		final TextView lblDatePosted = (TextView) view.findViewById(R.id.lblDatePosted);
		final TextView lblEmployer = (TextView) view.findViewById(R.id.lblEmployer);
		final TextView lblIndustry = (TextView) view.findViewById(R.id.lblIndustry);

		Utility.getChangeFontSemiBold(lblTitle, context);
		Utility.getChangeFontSemiBold(lblDatePosted, context);
		Utility.getChangeFontSemiBold(lblEmployer, context);
		Utility.getChangeFontSemiBold(lblIndustry, context);

		// Text is set on every bind because the row may be a recycled one still showing another
		// job.
		lblTitle.setText(job.getTitle());
		lblDatePostedValue.setText(job.getPostedDate());
		lblEmployerValue.setText(job.getEmployerName());
		lblIndustryValue.setText(job.getIndustryName());

		return view;
	}

}
