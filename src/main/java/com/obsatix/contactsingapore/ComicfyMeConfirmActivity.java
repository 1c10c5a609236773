package com.obsatix.contactsingapore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadImageAsyncTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ComicfyMeConfirmActivity extends Activity implements JsonCallback, PopupCallback {

	private View thisView;
	private String tokenURl;
	private ProgressDialog progressDialog;
	private LinearLayout mainCSLayout;
	private JsonCallback callback;
	private String dateFormat;
	private PopupCallback popupCallback;
	private ImageView imgPhoto;
	private boolean downloaded = false;
	private ImageView imgPhoto1;
	private ImageView imgPhoto2;
	DownloadAsyncTask imageTask;
	private String imageUrl;
	private boolean isErrorMessageShowed = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comicfy_me_confirm);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait....");
		// The dialog cannot be cancelled, so it stays until jsonCallback or jsonError closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		callback = this;
		popupCallback = this;

		loadData();
		initUI();
	}

	public void loadData() {
		tokenURl = getIntent().getExtras().getString("IMAGE_ARRAY");
	}


	/**
	 * Returns the current local time as 14 digits, year first; it also stores the value in
	 * dateFormat.
	 */
	public String callCurrentTime(){

		Calendar c = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		dateFormat = df.format(c.getTime());

		return dateFormat;
	}


	public void initUI() {
		Button btnCamera = (Button)findViewById(R.id.btnCamera);
		Button btnNext = (Button)findViewById(R.id.btnNext);
		Button btnBack = (Button)findViewById(R.id.btnBack);
		imgPhoto = (ImageView)findViewById(R.id.imgPhoto);
		imgPhoto1 = (ImageView)findViewById(R.id.imgPhoto1);
		imgPhoto2 = (ImageView)findViewById(R.id.imgPhoto2);

		imgPhoto.setVisibility(View.VISIBLE);

		// Id 109 routes the reply to jsonCallback; the fresh timestamp makes each request URL
		// differ.
		new DownloadAsyncTask(this, "http://opeapi.ws.pho.to/getresult?request_id="+tokenURl+"&timestamp="+callCurrentTime(),
				109, callback,false);

		// callCurrentTime is called a second time here, so the logged timestamp can differ from
		// the one sent.
		Log.e("link", "http://opeapi.ws.pho.to/getresult?request_id="+tokenURl+"&timestamp="+callCurrentTime());



		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent comicfyMeIntent = new Intent(ComicfyMeConfirmActivity.this, ComicfyMeBubbleActivity.class);
				Bundle loadInfo = new Bundle();
				// imageUrl stays null until a 109 reply gives a link, and is passed on as it is.
				loadInfo.putString("IMAGE_ARRAY", imageUrl);
				comicfyMeIntent.putExtras(loadInfo);
				startActivity(comicfyMeIntent);
			}
		});


	}



	@Override
	public void jsonCallback(Object data, int processID, int index) {
		if(processID == 109){
			String result = (String)data;
			if(result.startsWith("http://")){
				imageUrl = result;
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				// Id 104 is not handled in this class, so the finished download changes nothing
				// here.
				new DownloadImageAsyncTask(this, imgPhoto, result, callback, 104, true);
				downloaded = true;
				Log.e("111111111111111", imageUrl);
			}
			else if(result.contains("InProgress")){
				// result not ready yet, poll again
				new DownloadAsyncTask(this, "http://opeapi.ws.pho.to/getresult?request_id="+tokenURl+"&timestamp="+callCurrentTime(),
						109, callback,false);
				Log.e("222222222222222", result);

			}else{
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// When the user presses OK, popUpCallback receives "OK" and leaves the screen.
				new DialogOK(this, "Request Time Out,Please try again", popupCallback).show();
				isErrorMessageShowed = true;
				Log.e("3333333333", result);

			}
		}
	}




	@Override
	public void jsonError(String msg, int processID) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Errors from any request end the same way: the dialog closes and a message offers to go
		// back.
		new DialogOK(this, msg, popupCallback).show();
	}

	@Override
	protected void onDestroy() {
		// Dropping the bitmaps releases the views' references to them before the activity is
		// destroyed.
		if(imgPhoto != null){
			imgPhoto.setImageBitmap(null);
		}
		if(imgPhoto1 != null){
			imgPhoto1.setImageBitmap(null);
		}
		if(imgPhoto2 != null){
			imgPhoto2.setImageBitmap(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void popUpCallback(Object data, int processID, int index) {
		// Only the "OK" answer leaves the screen; data must not be null here.
		if(data.equals("OK")){
			onBackPressed();
		}
	}
}
