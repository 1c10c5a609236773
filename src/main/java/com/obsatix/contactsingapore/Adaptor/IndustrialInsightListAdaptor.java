/*
 * Lists industry insights, one industrial_insight_list_detail row per Industry, showing only the
 * industry type text while the row's picture is hidden. Positions index the list directly, and
 * recycled rows have their label rewritten on each call.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class IndustrialInsightListAdaptor extends BaseAdapter {
	View convertView;
	ViewGroup viewGroup;

	private int selectedPos = -1;

	int resource = 0;

	private List<Industry> industries;
	Context context;

	public IndustrialInsightListAdaptor(Context context, List<Industry> industrialInsights) {
		this.industries = industrialInsights;
		this.context = context;
	}

	public int getCount() {
		return industries.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the Industry, so callers read the list by index.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}



	public View getView(final int position, View view, final ViewGroup parent) {

		if (view == null) {
			view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.industrial_insight_list_detail, null);
		}
		Utility.getChangeFont(view, context);
		final Industry data = industries.get(position);
		final ImageView imgIndustrial = (ImageView) view.findViewById(R.id.imgIndustrial);
		final TextView lblIndustrialInsight = (TextView) view.findViewById(R.id.lblIndustrialInsight);
		final ImageView btnArrow = (ImageView) view.findViewById(R.id.btnArrow);
		// Hidden on each bind, so a recycled row cannot show it either; showing it for some rows
		// would need the visibility set on every path.
		imgIndustrial.setVisibility(View.GONE);
		lblIndustrialInsight.setText(data.getIndustryType());

		btnArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		return view;
	}

}
