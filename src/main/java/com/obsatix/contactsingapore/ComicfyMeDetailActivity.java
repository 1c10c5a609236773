/*
 * Shows a detail screen inside the layout inherited from MainActivity and lets the user put a
 * photo into an image view. Tapping imgOneView opens DialogUploadingPhoto with this activity as
 * its callback. popUpCallback turns the user's choice into a camera or gallery request.
 * onActivityResult then sends the result to imageFromCamera or imageFromGallery according to the
 * request code. currentImg is set before the request starts and read when the result comes back,
 * and it decides which ImageView is updated.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Dialog.DialogUploadingPhoto;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Utility.Utility;

public class ComicfyMeDetailActivity extends MainActivity implements PopupCallback{
	
	/**
	 * Holds this activity so the anonymous click listener can hand it to the dialog as the
	 * callback.
	 */
	private PopupCallback popupCallback;
	private LinearLayout mainCSLayout;
	private View thisView;
	private ImageView imgOneView;
	private ImageView imgTwoView1;
	private ImageView imgTwoView2;
	/**
	 * Target for the next returned image: 3 means imgOneView, 4 means imgTwoView1 and 5 means
	 * imgTwoView2; any other value updates no view.
	 */
	private int currentImg;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// initUI looks up views with findViewById, so it runs only after super.onCreate has set up
		// the activity.
		initUI();
    }
	
	public void initUI(){
		popupCallback = this;
		
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		thisView = inflater.inflate(R.layout.comicfyme_detail, null);
		if(thisView!=null){
			mainCSLayout = (LinearLayout)findViewById(R.id.mainCSLayout);
			// Clearing first means mainCSLayout holds only the inflated detail view, even if it
			// already had children.
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		
		/**
		 * Setting Font to be used
		 */
		Utility.getChangeFont(thisView, this);
		
		/**
		 * Set up clickLisntener onClick
		 */
		LinearLayout CSLayout = (LinearLayout)findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);
		
		imgOneView = (ImageView)findViewById(R.id.imgOneView);
		imgTwoView1 = (ImageView)findViewById(R.id.imgTwoView1);
		imgTwoView2 = (ImageView)findViewById(R.id.imgTwoView2);
		
		imgOneView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog reports the user's choice back through popUpCallback on this
				// activity.
				DialogUploadingPhoto msgDialog = new DialogUploadingPhoto(ComicfyMeDetailActivity.this, 3, popupCallback);
				msgDialog.show();
			}
		});
		
		imgTwoView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		imgTwoView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

	@Override
	public void popUpCallback(Object data, int processID, int index) {
		// Set before either request starts, so a returned photo always lands in imgOneView.
		currentImg = 3;
		// The request codes match the cases in onActivityResult: index 2 starts the camera with
		// code 2, index 1 starts the gallery with code 1, and any other index starts nothing.
		if(index==2){
			//Open Camera
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); 
			startActivityForResult(cameraIntent, 2);
		}else if(index==1){
			//Open Phone Gallery
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			galleryIntent.setType("image/*");
			startActivityForResult(Intent.createChooser(galleryIntent,"Escolha uma Foto"), 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the current images stay as they are.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					imageFromGallery(resultCode, data);
					break;
				case 2:
					imageFromCamera(resultCode, data);
					break;
			}
		}
	};
	
	/**
	 * The camera returns a small Bitmap in the "data" extra, which is shown directly without being
	 * saved.
	 */
	private void imageFromCamera(int resultCode, Intent data) {
		if(currentImg==(3)){
			imgOneView.setImageBitmap((Bitmap)data.getExtras().get("data"));
		}else if(currentImg==(4)){
			imgTwoView1.setImageBitmap((Bitmap)data.getExtras().get("data"));
		}else if(currentImg==(5)){
			imgTwoView2.setImageBitmap((Bitmap)data.getExtras().get("data"));
		}
	}
	
	/**
	 * Resolves the picked content URI to a file path through the DATA column, then decodes that
	 * file.
	 */
	private void imageFromGallery(int resultCode, Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		// A provider with no rows or no DATA column gives no path: the image stays as it is.
		if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
			if (cursor != null)
				cursor.close();
			return;
		}
	
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = cursor.getString(columnIndex);
		// The cursor is closed as soon as the path is read, before any decoding.
		cursor.close();
		
		if(currentImg==(3)){
			imgOneView.setImageBitmap(null);
			imgOneView.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}else if(currentImg==(4)){
			imgTwoView1.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}else if(currentImg==(5)){
			imgTwoView2.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}
	}
}
