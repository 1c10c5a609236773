/*
 * Downloads one image from a server URL in the background and either places it in a view or, when
 * no view is given, passes the bitmap to a JsonCallback. Both constructors start the task
 * themselves when a connection is available; the second can also show a progress dialog from
 * onPreExecute. At the end of onPostExecute the callback also receives "1" with the process ID,
 * whether or not an image arrived. A cancelled task runs onCancelled instead and reports nothing.
 */
package com.obsatix.contactsingapore.Connection;

import android.app.ProgressDialog;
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

import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageAsyncTask extends AsyncTask<String, String, Bitmap> {
	private ProgressDialog progressDialog;
	private int processID;
	private String url;
	private ProgressBar imageProgressBar;
	private View view;
	private boolean showProgressBar;
	private JsonCallback callback;
	private Animation animation;
	private Context context;
	private int position;
	private boolean actionCancel;

	public DownloadImageAsyncTask(Context context, View view, String url,
			JsonCallback callback, int processID) {
		this.url = url;
		this.processID = processID;
		this.imageProgressBar = imageProgressBar;
		this.view = view;
		this.callback = callback;
		this.context = context;
		if (Utility.isConnectionAvailable(context)) {
			execute();
		}

	}

	public DownloadImageAsyncTask(Context context, View view, String url,
			JsonCallback callback, int processID, boolean showProgressBar) {
		this.url = url;
		this.processID = processID;
		this.imageProgressBar = imageProgressBar;
		this.view = view;
		this.callback = callback;
		this.context = context;
		this.showProgressBar = showProgressBar;
		if (Utility.isConnectionAvailable(context)) {
			execute();
		}
	}

	@Override
	protected void onPreExecute() {
		if (showProgressBar) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setMessage("Please Wait....");
			progressDialog.show();
		}
	}

	/**
	 * Requests cancellation with interruption of the running download, then records it in
	 * actionCancel, which onPostExecute also checks.
	 */
	public void cancel() {
		cancel(true);
		actionCancel = true;
	}

	/** A cancelled task gets no onPostExecute, so its dialog is closed here. */
	@Override
	protected void onCancelled() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (imageProgressBar != null) {
				imageProgressBar.setVisibility(View.GONE);
			}
			// Only a non-null bitmap from a task not marked cancelled is used. A null view routes
			// the bitmap to the callback with position, which stays 0 because nothing here assigns
			// it.
			if (result != null && !actionCancel) {
				if (view == null) {
					callback.jsonCallback(result, processID, position);
				} else if (view instanceof ImageView) {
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
			} else {
				// Otherwise any bitmap is recycled to free its pixels, and the target view is set
				// to GONE, so a failed download removes the view from the layout rather than
				// leaving an empty space.
				if (result != null) {
					result.recycle();
				}
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
			// Sent on both branches, after any bitmap callback above, so the callback learns the
			// request finished even when no image arrived.
			callback.jsonCallback("1", processID, 0);
		} catch (Exception ex) {
			System.out.print(ex.toString());
		}
	}

	private Bitmap decodeFile(Bitmap b1) {
		Bitmap b = null;
		try {

			// Decode image size

			BitmapFactory.Options o = new BitmapFactory.Options();

			o.inJustDecodeBounds = true;

			final int REQUIRED_SIZE = 120;

			int scale = 1;

			// Power-of-two sample size that brings the larger side down to REQUIRED_SIZE
			if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {

				// The exponent is log(120/max)/log(0.5), rounded. For example, a 480-pixel side
				// gives log(0.25)/log(0.5) = 2 and scale 4, while 300 gives about 1.32, rounded to
				// 1, so scale 2.
				scale = (int) Math.pow(2.0,
						(int) Math.round(Math.log((double) REQUIRED_SIZE
								/ Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));

			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();

			o2.inSampleSize = scale;

			b = BitmapFactory.decodeByteArray(b1.getNinePatchChunk(), 0,
					b1.getNinePatchChunk().length);

		} catch (Exception ex) {
			b = null;
		}

		return b;

	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm = null;
		try {
			// params are ignored; the url from the constructor is resolved through
			// Utility.toServerURL, and any failure leaves the returned bitmap null.
			URL aURL = new URL(Utility.toServerURL(url));
			bm = BitmapFactory.decodeStream(aURL.openStream());

		} catch (Exception e) {

		}
		return bm;
	}

	@Override
	protected void onProgressUpdate(String... values) {

	}
}
