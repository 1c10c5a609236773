/*
 * Builds the home grid cells from MenuData: each cell gets a tinted detail panel chosen by its
 * position and a background picture chosen by matching its title against the entries of
 * Constants.MENU_ITMES. The colour depends only on position and the picture only on title, so
 * reordering the menu list shifts the colours but keeps each picture with its item. Cells are
 * recycled, so both backgrounds are set again on each call.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Constants.Constants;
import com.obsatix.contactsingapore.Parser.MenuData;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class HomeAdaptor extends BaseAdapter {
	View convertView;
	ViewGroup viewGroup;

	private int selectedPos = -1;

	int resource = 0;

	private List<MenuData> menuDatas;
	Context context;

	public HomeAdaptor(Context context, List<MenuData> menuDatas) {
		this.menuDatas = menuDatas;
		this.context = context;
	}

	public int getCount() {
		return menuDatas.size();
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
					.inflate(R.layout.home_grid_detail, null);
		}
		Utility.getChangeFont(view, context);
		RelativeLayout shopLayout = (RelativeLayout) view.findViewById(R.id.shopLayout);
		RelativeLayout detailLayout = (RelativeLayout) view.findViewById(R.id.detailLayout);
		// The tint cycles through four colours by position: position 5 gives 5 % 4 = 1, green;
		// position 8 gives 0, orange. List positions are never negative, so one branch always
		// matches.
		if(position%4 == 0){

			detailLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_transparent));
		}else if(position%4 == 1){
			detailLayout.setBackgroundColor(context.getResources().getColor(R.color.green_transparent));
		}else if(position%4 == 2){
			detailLayout.setBackgroundColor(context.getResources().getColor(R.color.bluesky_transparent));
		}else if(position%4 == 3){
			detailLayout.setBackgroundColor(context.getResources().getColor(R.color.yelloworange_transparent));
		}

		final MenuData data = menuDatas.get(position);

		// Any exception while choosing or decoding the picture, including one from a null title,
		// is swallowed here, so the cell is still returned with its tint and label.
		try {
			Bitmap bMap = null;


			// Titles are compared with equals in index order, so the first matching entry wins;
			// index 5 maps to landpage9 and index 6 to landpage7.
			if (data.getTitle().equals(Constants.MENU_ITMES[0])) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage1);
			}else if (data.getTitle().equals(Constants.MENU_ITMES[1])) {

				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage2);
			} else if (data.getTitle().equals(Constants.MENU_ITMES[2])) {

				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage3);
			} else if (data.getTitle().equals(Constants.MENU_ITMES[3])) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage4);
			} else if (data.getTitle().equals(Constants.MENU_ITMES[4])) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage5);
			} else if (data.getTitle().equals(Constants.MENU_ITMES[5])) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage9);
				
			}else if (data.getTitle().equals(Constants.MENU_ITMES[6])) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage7);
				
			}else if (data.getTitle().equals(Constants.MENU_ITMES[7])) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.landpage8);
			}
			// When the title matches none of the eight entries, bMap stays null and the cell keeps
			// the background it was inflated or recycled with.
			if (bMap != null) {
				BitmapDrawable bd = new BitmapDrawable(bMap);
				shopLayout.setBackgroundDrawable(null);
				shopLayout.setBackgroundDrawable(bd);
			}
		} catch (Exception e) {
		}
		final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		final TextView lblTitle = (TextView) view.findViewById(R.id.lblTitleNameHome);
		lblTitle.setText(data.getTitle());
		return view;
	}
}
