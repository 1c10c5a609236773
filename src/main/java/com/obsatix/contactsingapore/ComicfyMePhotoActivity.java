package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadImageURlAsyncTask;
import com.obsatix.contactsingapore.Connection.SavingBitmapAsyncTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Dialog.DialogUploadingPhoto;
import com.obsatix.contactsingapore.Utility.Utility;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes or picks the ComicfyMe photo, saves it as a JPEG (28), uploads it (20) and asks the
 * cartoon service to make a cartoon of the uploaded image. The request id of that task goes to
 * ComicfyMeConfirmActivity as IMAGE_ARRAY; Confirm polls for the result.
 */
public class ComicfyMePhotoActivity extends MainActivity {

	/** Slot given to DialogUploadingPhoto; it comes back as the processID. */
	private static final int PHOTO_SLOT = 3;
	private LinearLayout mainCSLayout;
	private View thisView;
	private ImageView imgPhoto;
	private int comicfyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadData();
		initUI();
	}

	/**
	 * COMICFY_VIEW is 1 for the one-picture layout and 2 for the two-picture one.
	 */
	public void loadData() {
		comicfyView = getIntent().getExtras().getInt("COMICFY_VIEW");
	}

	public void initUI() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = inflater.inflate(R.layout.comicfyme_photo, null);
		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		Utility.getChangeFont(thisView, this);

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);

		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		TextView lblComicfyTitle = (TextView) findViewById(R.id.lblComicfyTitle);
		Button btnPhoto = (Button) findViewById(R.id.btnPhoto);
		Button btnBack = (Button) findViewById(R.id.btnBack);

		lblComicfyTitle.setText(comicfyView == 2 ? "Your photo: two pictures" : "Your photo: one picture");
		Utility.getChangeFontSemiBold(lblComicfyTitle, this);

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DialogUploadingPhoto(ComicfyMePhotoActivity.this, PHOTO_SLOT, ComicfyMePhotoActivity.this).show();
			}
		});
	}

	/**
	 * From DialogUploadingPhoto: index 1 opens the gallery (request 1), index 2 the camera
	 * (request 2). Anything else goes to MainActivity.
	 */
	@Override
	public void popUpCallback(Object data, int processID, int index) {
		if (processID == PHOTO_SLOT && index == 1) {
			Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			galleryIntent.setType("image/*");
			startActivityForResult(galleryIntent, 1);
		} else if (processID == PHOTO_SLOT && index == 2) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, 2);
		} else {
			super.popUpCallback(data, processID, index);
		}
	}

	/**
	 * The gallery gives a Uri, the camera a small Bitmap in the "data" extra. Either is shown and
	 * saved as a JPEG by SavingBitmapAsyncTask, which reports the file path as 28.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == 1 && data.getData() != null) {
				InputStream input = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} else if (requestCode == 2 && data.getExtras() != null) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			bitmap = null;
		}
		if (bitmap == null) {
			new DialogOK(this, "Could not read the photo, please try again").show();
			return;
		}
		imgPhoto.setImageBitmap(bitmap);
		new SavingBitmapAsyncTask(this, bitmap, 28, this, true);
	}

	@Override
	public void jsonCallback(Object data, int processID, int index) {
		if (processID == 28) {
			String path = (String) data;
			// Only a path ending in "jpeg" is a saved file; anything else is the failure text.
			if (path != null && path.endsWith("jpeg")) {
				List<String> imageUrl = new ArrayList<String>();
				imageUrl.add(path);
				new DownloadImageURlAsyncTask(this, "http://203.0.113.10:9114/api/Comic/Share", imageUrl, this, 20, true);
			} else {
				new DialogOK(this, "Fail to save photo").show();
			}
		} else if (processID == 20) {
			String imageUrl = (String) data;
			if (imageUrl != null && !imageUrl.equals("")) {
				new AddTaskAsyncTask().execute(imageUrl);
			} else {
				new DialogOK(this, "Error in uploading Photo, please try again").show();
			}
		}
	}

	/**
	 * Starts the cartoon step; Confirm polls getresult with this request id.
	 */
	public void gotoConfirm(String requestID) {
		Intent comicfyMeIntent = new Intent(this, ComicfyMeConfirmActivity.class);
		Bundle loadInfo = new Bundle();
		loadInfo.putString("IMAGE_ARRAY", requestID);
		comicfyMeIntent.putExtras(loadInfo);
		startActivity(comicfyMeIntent);
	}

	/**
	 * Asks the cartoon service to add a task for the uploaded image. The reply is
	 * &lt;image_process_response&gt;&lt;request_id&gt;ID&lt;/request_id&gt;&lt;status&gt;OK&lt;/status&gt;&lt;/image_process_response&gt;;
	 * the result is the request id, or null when the status is not OK or the call fails.
	 */
	private class AddTaskAsyncTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ComicfyMePhotoActivity.this);
			progressDialog.setMessage("Please Wait....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... imageUrls) {
			HttpURLConnection connection = null;
			try {
				String url = "http://opeapi.ws.pho.to/addtask?image_url=" + URLEncoder.encode(imageUrls[0], "UTF-8");
				connection = (HttpURLConnection) new URL(Utility.toServerURL(url)).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(connection.getInputStream(), null);
				String tag = "";
				String requestID = "";
				String status = "";
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG) {
						tag = parser.getName();
					} else if (event == XmlPullParser.END_TAG) {
						tag = "";
					} else if (event == XmlPullParser.TEXT && tag.equals("request_id")) {
						requestID = parser.getText().trim();
					} else if (event == XmlPullParser.TEXT && tag.equals("status")) {
						status = parser.getText().trim();
					}
				}
				if (status.equals("OK") && !requestID.equals("")) {
					return requestID;
				}
			} catch (Exception e) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String requestID) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (requestID != null) {
				gotoConfirm(requestID);
			} else {
				new DialogOK(ComicfyMePhotoActivity.this, "Could not make the cartoon, please try again").show();
			}
		}
	}
}
