/*
 * Downloads one image from a server URL in the background and puts it into a view. An ImageView
 * gets it as its bitmap; a LinearLayout or RelativeLayout gets it as its background. The
 * constructor starts the download itself when a connection is available and does nothing
 * otherwise. There is no callback, and a failure leaves the view as it was.
 */
package com.obsatix.contactsingapore.Connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Utility.Utility;

import java.io.InputStream;
import java.net.URL;

public class DownloadImage1AsyncTask extends AsyncTask<String, String, Bitmap> {
	
	private int processID;
	private String url;	
	private ProgressBar imageProgressBar;
	private View view;		
	private Animation animation ;
	private Context context;
	private int position;
	
	public DownloadImage1AsyncTask(Context context, View view, String url) {
		this.url = url;		
		this.view = view;
		this.context =context;
		
		if (Utility.isConnectionAvailable(context)) {
			execute();
		}
	}
	
	/**
	 * A task stopped with cancel(true) never reaches this method, which is how
	 * SuccessStoryListAdaptor keeps an old download from filling a reused row.
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		try {

			if (imageProgressBar != null) {
				imageProgressBar.setVisibility(View.GONE);
			}
			// A null bitmap, from a failed download or undecodable data, changes nothing, so the
			// view keeps what it showed before.
			if (result != null) {
				if (view instanceof ImageView) {
					ImageView image = (ImageView) view;
					image.setImageBitmap(result);
					image.setVisibility(View.VISIBLE);
					if (animation != null) {
						image.startAnimation(animation);
					}
				} else if (view instanceof LinearLayout) {
					LinearLayout lLayout_bg = (LinearLayout) view;
					BitmapDrawable background = new BitmapDrawable(result);
					lLayout_bg.setBackgroundDrawable(background);

				} else if (view instanceof RelativeLayout) {
					RelativeLayout lLayout_bg = (RelativeLayout) view;
					BitmapDrawable background = new BitmapDrawable(result);
					lLayout_bg.setBackgroundDrawable(background);
				}
			}
		} catch (Exception ex) {
			System.out.print(ex.toString());
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm = null;
		try {
			// The url stored by the constructor is turned into a full address by
			// Utility.toServerURL; params are ignored, since execute is called with none.
			URL aURL = new URL(Utility.toServerURL(url));
			bm = BitmapFactory.decodeStream(aURL.openStream());

		}
		catch (Exception e) {
			
		}
		return bm;
	}

	@Override
	protected void onProgressUpdate(String... values) {

	}
}
