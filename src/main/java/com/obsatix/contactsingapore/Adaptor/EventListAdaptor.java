/*
 * Binds each EventData to a row of event_list_detail: title, start date, country and city go into
 * value labels, and the caption labels and title are passed to the semi-bold helper. Rows are
 * reused when the list view hands one back, so every label is rewritten on each call and the
 * adapter keeps no per-row state beyond the list it was built with.
 */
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
		// Returns the position, not the EventData; callers look the event up in the list
		// themselves.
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
		// Applied to the whole row first; the semi-bold calls further down run later, so on those
		// labels they take effect last.
		Utility.getChangeFont(view, context);
		final EventData data = eventDatas.get(position);

		final TextView lblEventTile = (TextView) view.findViewById(R.id.lblEventTitle);
		final TextView lblDatePostedValue = (TextView) view.findViewById(R.id.lblDatePostedValue);
		final TextView lblCountryValue = (TextView) view.findViewById(R.id.lblCountryValue);
		final TextView lblCityValue = (TextView) view.findViewById(R.id.lblCityValue);

		final ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

		final TextView lblDatePosted = (TextView) view.findViewById(R.id.lblDatePosted);
		final TextView lblCountry = (TextView) view.findViewById(R.id.lblCountry);
		final TextView lblCity = (TextView) view.findViewById(R.id.lblCity);

		lblEventTile.setText(data.getTitle());

		// The label named for the posted date gets the event's start date.
		lblDatePostedValue.setText(data.getStartDate());
		lblCountryValue.setText(data.getCountry());
		lblCityValue.setText(data.getCity());

		Utility.getChangeFontSemiBold(lblDatePosted, context);
		Utility.getChangeFontSemiBold(lblCountry, context);
		Utility.getChangeFontSemiBold(lblCity, context);
		Utility.getChangeFontSemiBold(lblEventTile, context);

		imgArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		return view;

	}

}
