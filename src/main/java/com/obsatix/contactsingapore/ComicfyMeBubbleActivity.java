/*
 * Lets the user place a speech bubble over a downloaded photo, then captures the combined picture
 * and passes it on. The IMAGE_ARRAY extra supplies imageURL, which DownloadImageAsyncTask loads
 * into imgPhoto under id 104; jsonCallback then closes the progress dialog. Each bubble button
 * puts its drawable into selectedBubbleview and sets isChosen. Touches on that view go to scale,
 * rotate and move detectors, whose listeners change the shared fields mScaleFactor,
 * mRotationDegrees, mFocusX and mFocusY, and onTouch rebuilds the image matrix from them. Next
 * captures imageLayout and saves it under id 28; callback 28 opens the text-bubble screen and
 * deletes the file at imageURL.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Connection.DownloadImageAsyncTask;
import com.obsatix.contactsingapore.Connection.SavingBitmapAsyncTask;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.TouchImage.MoveGestureDetector;
import com.obsatix.contactsingapore.TouchImage.RotateGestureDetector;
import com.obsatix.contactsingapore.Utility.Utility;

public class ComicfyMeBubbleActivity extends Activity implements JsonCallback, View.OnTouchListener{



	private View thisView;
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	private boolean quadrantTouched[];
	private Matrix mMatrix = new Matrix();
	/**
	 * Starting scale for the bubble; ScaleListener keeps it between 0.1 and 10.
	 */
	private float mScaleFactor = .4f;
	private LinearLayout mainCSLayout;
	private ProgressDialog progressDialog;
	private String imageURL;
	private ImageView imgPhoto;
	/**
	 * Running rotation angle applied by onTouch about the center of the scaled bubble.
	 */
	private float mRotationDegrees = 0.f;
	/**
	 * mFocusX and mFocusY are the view coordinates where onTouch places the bubble's center;
	 * MoveListener shifts them by each finger delta.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	/**
	 * Width and height are read from speech1 only and serve as the center for whichever bubble is
	 * shown.
	 */
	private int mImageWidth;
	private int mImageHeight;
	private boolean allowRotating;
	private JsonCallback callback;
	private Matrix matrix;
	private RelativeLayout imageLayout;
	private GestureDetector detector;
	/**
	 * Set by any bubble button and never cleared; Next does nothing while it is false.
	 */
	private boolean isChosen = false;
	private Button btnLogo;
	private Button btnBack;
	private ImageView selectedBubbleview;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comicfy_confirm_bubble);
		callback = this;
		loadData();
		initUI();
	}

	public void loadData() {
		imageURL = getIntent().getExtras().getString("IMAGE_ARRAY");	
	}

	@SuppressLint("NewApi")
	public void initUI() {
		imageLayout = (RelativeLayout)findViewById(R.id.imageLayout);
		imgPhoto = (ImageView)findViewById(R.id.imgPhoto);
		selectedBubbleview = (ImageView)findViewById(R.id.imgSelectedBubble);
		Button btnPrevious = (Button)findViewById(R.id.btnPrevious);
		Button btnBubble1 = (Button)findViewById(R.id.btnBubble1);
		Button btnBubble2 = (Button)findViewById(R.id.btnBubble2);
		Button btnBubble3 = (Button)findViewById(R.id.btnBubble3);
		Button btnBubble4 = (Button)findViewById(R.id.btnBubble4);
		Button btnBubble5 = (Button)findViewById(R.id.btnBubble5);
		Button btnBubble6 = (Button)findViewById(R.id.btnBubble6);
		Button btnNext = (Button)findViewById(R.id.btnNext);
		selectedBubbleview.setOnTouchListener(this);
		btnLogo = (Button)findViewById(R.id.btnLogo);
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		progressDialog.setCancelable(true);

		// Before the first touch the matrix only scales about the top-left corner. With a 200 px
		// wide bubble its center sits at 40, and the first touch moves it to mFocusX, 100.
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// set init transient of bubble
		selectedBubbleview.setImageMatrix(mMatrix);
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

				// setY exists only from Honeycomb on, so older devices keep the layout position
				// and any error from the call is ignored.
				selectedBubbleview.setY(10);

			}
		}
		catch(NoSuchMethodError error){

		}catch(Exception e){

		}


		Drawable d = getResources().getDrawable(R.drawable.speech1);

		// Intrinsic size in pixels, used by onTouch to find the scaled bubble's center.
		mImageHeight = d.getIntrinsicHeight();
		mImageWidth = d.getIntrinsicWidth();
		// The first touch keeps the bubble's center where the unscaled image has it.
		mFocusX = mImageWidth / 2f;
		mFocusY = mImageHeight / 2f;
		Log.d("Log", "Image dimensions -> height: " + mImageHeight + "px, width: " + mImageWidth + "px");

		// Setup Gesture Detectors
		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
		mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());

		Button button = (Button)findViewById(R.id.btnCamera);
		btnBack = (Button)findViewById(R.id.btnBack);

		imgPhoto.setVisibility(View.VISIBLE);

		// Id 104 comes back to jsonCallback, which only closes the progress dialog.
		new DownloadImageAsyncTask(this, imgPhoto, imageURL, callback, 104);

		// Implement listeners

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isChosen){
					// Both buttons are hidden while the layout is captured; jsonCallback shows
					// them again when the save reports id 28.
					btnBack.setVisibility(View.GONE);
					btnLogo.setVisibility(View.GONE);
					imageLayout.buildDrawingCache(true);
					// The drawing cache is copied as an immutable RGB_565 bitmap, without alpha,
					// so the cache can be destroyed right after.
					Bitmap bitmap = imageLayout.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
					imageLayout.destroyDrawingCache();

					if(bitmap != null){
						// Id 28 routes the save result to jsonCallback, where the result's string
						// form becomes the next screen's IMAGE_ARRAY.
						new SavingBitmapAsyncTask(ComicfyMeBubbleActivity.this, bitmap, 28, callback, true);
					}
				}
			}
		});

		btnBubble1.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				isChosen = true;
				selectedBubbleview.setImageResource(R.drawable.speech1);
				selectedBubbleview.setVisibility(View.VISIBLE);	
			}
		});
		btnBubble2.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				isChosen = true;
				selectedBubbleview.setImageResource(R.drawable.speech2);
				selectedBubbleview.setVisibility(View.VISIBLE);
			}
		});
		btnBubble3.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				isChosen = true;
				selectedBubbleview.setImageResource(R.drawable.speech3);
				selectedBubbleview.setVisibility(View.VISIBLE);
			}
		});
		btnBubble4.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				isChosen = true;
				selectedBubbleview.setImageResource(R.drawable.speech4);
				selectedBubbleview.setVisibility(View.VISIBLE);
			}
		});
		btnBubble5.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				isChosen = true;
				selectedBubbleview.setImageResource(R.drawable.speech5);
				selectedBubbleview.setVisibility(View.VISIBLE);
			}
		});
		btnBubble6.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				isChosen = true;
				selectedBubbleview.setImageResource(R.drawable.speech6);
				selectedBubbleview.setVisibility(View.VISIBLE);
			}
		});

	}






	@Override
	public void jsonCallback(Object data, int processID, int index) {
		// Only ids 104 and 28 are handled; any other id is ignored.
		if(processID == 104){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		else if(processID == 28){
			btnBack.setVisibility(View.VISIBLE);
			btnLogo.setVisibility(View.VISIBLE);
			Intent comicfyMeIntent = new Intent(this, ComicfyMeTextBubbleActivity.class);
			Bundle loadInfo = new Bundle();
			// The save result's string form becomes the IMAGE_ARRAY extra for the text-bubble
			// screen.
			loadInfo.putString("IMAGE_ARRAY", data.toString());
			comicfyMeIntent.putExtras(loadInfo);
			startActivity(comicfyMeIntent);

			// delete file
			Utility.deleteFile(imageURL);

		}

	}

	@Override
	public void jsonError(String msg, int processID) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Let the ScaleGestureDetector inspect all events.
		mScaleDetector.onTouchEvent(event);
		// All three detectors see every event; each updates only its own field through its
		// listener.
		mRotateDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);

		// Center of the bubble after scaling, used both as the pivot for rotation and as the
		// offset that centers it on the focus point.
		final float scaledImageCenterX = (mImageWidth*mScaleFactor)/2;
		final float scaledImageCenterY = (mImageHeight*mScaleFactor)/2;

		// The matrix is rebuilt from scratch on each event, so steps never stack. It scales,
		// rotates about the scaled center, then shifts that center onto the focus: with a 200x100
		// bubble at scale 0.5 the center is (50,25), so a focus of (300,200) gives a shift of
		// (250,175).
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY);
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

		ImageView view1 = (ImageView) view;
		view1.setImageMatrix(mMatrix);

		// Returning true consumes the gesture, so the view keeps receiving the move and up events
		// the detectors need.
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// The per-event ratio is multiplied in and then clamped: 0.4 times 0.2 gives 0.08,
			// which becomes 0.1.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

			return true;
		}
	}

	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			// Each delta is subtracted from the running angle that onTouch passes to postRotate.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// Adding the finger's focus delta makes the bubble's center follow the gesture.
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;

			return true;
		}
	}

}
