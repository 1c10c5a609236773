package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.EventData;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

/**
 * Adapter for event rows showing the title, start date, country and city. The caption labels and
 * the title use the semi-bold font.
 */
public class EventListAdaptor extends BaseAdapter {
	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;

	private List<EventData> eventDatas;
	Context context;

	public EventListAdaptor(Context context, List<EventData> eventDatas) {
		this.eventDatas = eventDatas;
		this.context = context;
	}

	public int getCount() {
		return eventDatas.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, final ViewGroup parent) {

		if (view == null) {
			view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.event_list_detail, null);
		}
		// This font is applied to the whole row before the semi-bold calls below, so those calls
		// are the last to touch the captions and the title.
		Utility.getChangeFont(view, context);
		final EventData data = eventDatas.get(position);

		final TextView lblEventTile = (TextView) view.findViewById(R.id.lblEventTitle);
		final TextView lblDatePostedValue = (TextView) view.findViewById(R.id.lblDatePostedValue);
		// The names do not match the ids: lblEmployerValue holds the country and lblIndustryValue
		// holds the city.
		final TextView lblEmployerValue = (TextView) view.findViewById(R.id.lblCountryValue);
		final TextView lblIndustryValue = (TextView) view.findViewById(R.id.lblCityValue);

		final ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

		final TextView lblDatePosted = (TextView) view.findViewById(R.id.lblDatePosted);
		final TextView lblEmployer = (TextView) view.findViewById(R.id.lblCountry);
		final TextView lblIndustry = (TextView) view.findViewById(R.id.lblCity);

		lblEventTile.setText(data.getTitle());

		// The "date posted" slot shows the event's start date.
		lblDatePostedValue.setText(data.getStartDate());
		lblEmployerValue.setText(data.getCountry());
		lblIndustryValue.setText(data.getCity());

		Utility.getChangeFontSemiBold(lblDatePosted, context);
		Utility.getChangeFontSemiBold(lblEmployer, context);
		Utility.getChangeFontSemiBold(lblIndustry, context);
		Utility.getChangeFontSemiBold(lblEventTile, context);

		imgArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		return view;

	}

}
