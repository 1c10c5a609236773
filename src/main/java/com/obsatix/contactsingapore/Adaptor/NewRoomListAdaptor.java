/*
 * Binds News items to rows showing the title and posted date, applying the base font to the whole
 * row and a semi-bold face to the title and its date caption.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.News;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class NewRoomListAdaptor extends BaseAdapter {

	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;
	private List<News> newsList;
	Context context;

	public NewRoomListAdaptor(Context context, List<News> newsList) {

		this.newsList = newsList;
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the News item; callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Only a missing row is inflated; a recycled row gets its title and date overwritten
		// below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.newroom_list_detail, null);
		}

		// The base font is set on the whole row before the semi-bold calls, so the title and date
		// caption end up semi-bold rather than reset.
		Utility.getChangeFont(convertView, context);

		News news = newsList.get(position);

		TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
		TextView lblDatePostedValue = (TextView) convertView
				.findViewById(R.id.lblDatePostedValue);
		ImageView imgArrow = (ImageView) convertView
				.findViewById(R.id.imgArrow);

		TextView lblDatePosted = (TextView) convertView
				.findViewById(R.id.lblDatePosted);

		lblTitle.setText(news.getTitle());
		lblDatePostedValue.setText(news.getPostedDate());

		Utility.getChangeFontSemiBold(lblTitle, context);
		Utility.getChangeFontSemiBold(lblDatePosted, context);

		imgArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

}
