/*
 * Shows an array of strings in a list, one row per entry, each row with its text and a tick image.
 * Which row is ticked comes from the static selectIndex of DialogTickList, not from this adapter,
 * so changing that value and refreshing the list moves the tick.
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
import com.obsatix.contactsingapore.R;

public class StringListAdaptor1 extends BaseAdapter {
	private String[] listData;
	Context context;
	private int selectedPos = -1;
	int resource = 0;
	ViewGroup viewGroup;
	View convertView;	
	private int selectIndex =-1;
	public StringListAdaptor1 (Context context, String[] listData) {
		this.listData = listData;
		
		this.context = context;
		selectIndex =-1;
	}

	@Override
	public int getCount() {
		return listData.length;
	}

	@Override
	public Object getItem(int position) {	
		// Returns the row index, not the string; callers needing the text must read listData
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.string_list_detail, null);

		}
		ImageView imgTick  = (ImageView)convertView.findViewById(R.id.imgTick);		
		String type = listData[position];
		TextView lblString = (TextView) convertView.findViewById(R.id.lblString);	
		lblString.setText(type);
		// Visibility is set on both branches because a recycled row may still show the previous
		// row's tick; when selectIndex is -1, no row is ticked.
		if(position == DialogTickList.selectIndex){		
			imgTick.setVisibility(View.VISIBLE);			
		}else{
			imgTick.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
