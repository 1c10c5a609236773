/*
 * Shows Industry or Country items as single-line rows, with a tick on the row whose position
 * equals the static DialogTickList.selectIndex.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Dialog.DialogTickList;
import com.obsatix.contactsingapore.Parser.Country;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.JobTestingData;
import com.obsatix.contactsingapore.R;

import java.util.List;

public class StringListAdaptor extends BaseAdapter {

	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;
	private int selectIndex=-1;
	private List listData;
	Context context;

	public StringListAdaptor(Context context, List listData) {

		this.listData = listData;
		this.context = context;
		this.selectIndex=-1;

	}

	/**
	 * Typed for JobTestingData, but getView shows text only for Industry and Country entries, so
	 * any other entry gives a blank row.
	 */
	public StringListAdaptor(Context context,
			List<JobTestingData> favouriteJobs,int selectIndex) {

		this.listData = favouriteJobs;
		this.context = context;
		this.selectIndex=selectIndex;

	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.string_list_detail, null);
		}

		ImageView imgTick = (ImageView) convertView.findViewById(R.id.imgTick);

		Object object = listData.get(position);
		String text = "";
		// Industry shows its industry type and Country its country name; any other type, or null,
		// leaves the text empty.
		if (object instanceof Industry) {
			Industry industry = (Industry) object;
			text = industry.getIndustryType();
		} else if (object instanceof Country) {
			Country country = (Country) object;
			text = country.getCountryName();
		}

		TextView lblString = (TextView) convertView
				.findViewById(R.id.lblString);
		lblString.setText(text);
		// Visibility is set in both branches, so a recycled row does not keep a tick from its
		// earlier position; INVISIBLE still reserves the tick's space.
		if (position == DialogTickList.selectIndex) {
			imgTick.setVisibility(View.VISIBLE);
		} else {
			imgTick.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
