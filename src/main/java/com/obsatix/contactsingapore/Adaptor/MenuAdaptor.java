/*
 * Binds MenuData titles and descriptions to menu rows and colours each title by its position in a
 * repeating four-colour cycle.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.MenuData;
import com.obsatix.contactsingapore.R;

import java.util.List;

public class MenuAdaptor extends BaseAdapter {

	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;
	private List<MenuData> menuItems;
	Context context;

	public MenuAdaptor(Context context, List<MenuData> menuItems) {

		this.menuItems = menuItems;
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MenuData; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Only a missing row is inflated; a recycled one gets new text and a new colour below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_list_detail, null);
		}

		TextView txtMenuItem = (TextView) convertView
				.findViewById(R.id.txtMenuItem);
		TextView txtDescription = (TextView) convertView
				.findViewById(R.id.txtDescription);

		txtMenuItem.setText(menuItems.get(position).getTitle());
		txtDescription.setText(menuItems.get(position).getDescription());

		// position % 4 picks the colour: 0 orange, 1 green, 2 bluesky, 3 yelloworange, so position
		// 6 gives 2 and bluesky. Positions are non-negative, so one branch always runs and a
		// recycled row never keeps its old colour.
		if (position % 4 == 0) {
			txtMenuItem.setTextColor(context.getResources().getColor(
					R.color.orange));
		} else if (position % 4 == 1) {
			txtMenuItem.setTextColor(context.getResources().getColor(
					R.color.green));
		} else if (position % 4 == 2) {
			txtMenuItem.setTextColor(context.getResources().getColor(
					R.color.bluesky));
		} else if (position % 4 == 3) {
			txtMenuItem.setTextColor(context.getResources().getColor(
					R.color.yelloworange));
		}
		return convertView;
	}

}
