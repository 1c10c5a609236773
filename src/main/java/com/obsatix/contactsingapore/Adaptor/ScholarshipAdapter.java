/*
 * Binds ScholarShip items to rows showing a name and description, and makes each row's detail area
 * open ScholarShipDetailActivity for that item.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.ScholarShip;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.ScholarShipDetailActivity;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.List;

public class ScholarshipAdapter extends BaseAdapter {

	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;
	private List<ScholarShip> scholarShips;
	Context context;

	public ScholarshipAdapter(Context context, List<ScholarShip> scholarShips) {

		this.scholarShips = scholarShips;
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.scholarShips.size();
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.scholar_list_detail, null);
		}
		
		LinearLayout detailLayout=(LinearLayout)convertView.findViewById(R.id.detailLayout);
		
		ScholarShip scholar = this.scholarShips.get(position);
		Utility.getChangeFont(convertView, context);
		TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
		TextView lblDescription = (TextView) convertView
				.findViewById(R.id.lblDescription);

		// A null entry leaves the labels unchanged, so a recycled row keeps the previous item's
		// text.
		if (scholar != null) {
			lblName.setText(scholar.getTitle());
			lblDescription.setText(scholar.getDescription());
			
			Utility.getChangeFontSemiBold(lblName, context);
			Utility.getChangeFont(lblDescription, context);
		}
		
		
		// A new listener is attached on every bind, replacing the one left from the row's previous
		// position.
		detailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ScholarShipDetailActivity.class);
				Bundle loadInfo = new Bundle();
				// The item is read from the list at click time and stored under "SCHOLAR"; the
				// cast throws ClassCastException if ScholarShip is not Serializable.
				loadInfo.putSerializable("SCHOLAR", (Serializable)scholarShips.get(position));
				intent.putExtras(loadInfo);
				// Starting an activity from a Context that is not an Activity requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			}
		});

		return convertView;
	}

}
