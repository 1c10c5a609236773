/*
 * Shows JobSearchPoint items as numbered rows with a title and description, binding each row by
 * its list position.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.JobSearchPoint;
import com.obsatix.contactsingapore.R;

import java.util.List;

public class JobSearchPointAdaptor extends BaseAdapter {

	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;
	private List<JobSearchPoint> jobPoints;
	Context context;

	/**
	 * Keeps the given list reference; getCount throws NullPointerException if it is null.
	 */
	public JobSearchPointAdaptor(Context context, List<JobSearchPoint> jobs) {

		this.jobPoints = jobs;
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.jobPoints.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the JobSearchPoint; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A recycled row is reused as is; its number, title and description are all overwritten
		// below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.jobsearch_point_detail,
					null);
		}

		JobSearchPoint jobPoint = this.jobPoints.get(position);

		TextView lblNo = (TextView) convertView.findViewById(R.id.lblNo);
		TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
		TextView lblDescription = (TextView) convertView
				.findViewById(R.id.lblDescription);
		ImageView imgArrow = (ImageView) convertView
				.findViewById(R.id.imgArrow);

		// Numbers are one-based from the position: position 0 shows "1", position 4 shows "5".
		lblNo.setText((position + 1) + "");
		lblTitle.setText(jobPoint.getTitle());
		lblDescription.setText(jobPoint.getDescription());

		imgArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

}
