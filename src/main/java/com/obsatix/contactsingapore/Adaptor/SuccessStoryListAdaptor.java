/*
 * Binds a list of SuccessStory objects to rows showing a photo, name, country, job title and
 * company. Each row starts its own photo download through DownloadImage1AsyncTask and keeps that
 * task in the image view's tag. When a row is recycled, the adapter finds the earlier task there
 * and cancels it before starting the next one.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadImage1AsyncTask;
import com.obsatix.contactsingapore.Parser.SuccessStory;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class SuccessStoryListAdaptor extends BaseAdapter {
	private List<SuccessStory> successStories;
	Context context;
	private int selectedPos = -1;
	int resource = 0;
	ViewGroup viewGroup;
	View convertView;	

	public SuccessStoryListAdaptor (Context context, List<SuccessStory> successStories) {
		this.successStories = successStories;
		
		this.context = context;

	}

	@Override
	public int getCount() {
		return successStories.size();
	}

	@Override
	public Object getItem(int position) {	
		// Returns the position, not the SuccessStory; the story is reachable only through the list
		// given to the constructor.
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
			convertView = vi.inflate(R.layout.success_story_list_detail, null);

		}
		// The row-wide font call runs before the semi-bold calls on name and country at the end,
		// so those two labels get their font last.
		Utility.getChangeFont(convertView, context);
		SuccessStory successStory =successStories.get(position);	
		ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
		TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
		TextView lblCountry = (TextView) convertView.findViewById(R.id.lblCountry);
		TextView lblOccupation = (TextView) convertView.findViewById(R.id.lblOccupation);
		TextView lblOfficeAddress = (TextView) convertView.findViewById(R.id.lblOfficeAddress);			
		
		lblName.setText(successStory.getName());
		lblOccupation.setText(successStory.getJobTitle());
		lblCountry.setText(successStory.getCountry());		
		lblOfficeAddress.setText(successStory.getCompany());		
	
		// The old image is cleared so a reused row shows no photo from another story while its own
		// download runs, or when the story has no image.
		imgPhoto.setImageResource(0);		
		imgPhoto.setImageBitmap(null);
		// A recycled row's earlier download is cancelled, so it cannot overwrite this story's photo.
		if (imgPhoto.getTag() instanceof DownloadImage1AsyncTask)
			((DownloadImage1AsyncTask) imgPhoto.getTag()).cancel(true);
		imgPhoto.setTag(null);
		// A null or empty image URI leaves the tag null and the photo blank. Otherwise the new
		// task starts downloading from its own constructor when a connection is available.
		if (successStory.getImageUri() != null && !successStory.getImageUri().equals("")) {
			imgPhoto.setTag(new DownloadImage1AsyncTask(context, imgPhoto, successStory.getImageUri()));
		}
		Utility.getChangeFontSemiBold(lblName, context);	
		Utility.getChangeFontSemiBold(lblCountry, context);	
		
		return convertView;
	}
	
}
