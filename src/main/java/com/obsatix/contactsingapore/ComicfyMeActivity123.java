/*
 * Shows a flipper of image panels and fills two of its images from the camera or the gallery.
 * Tapping the first image opens the detail activity, while tapping either image of the second
 * panel opens an upload dialog tagged 4 or 5. The dialog answers through popUpCallback, which
 * stores that tag in currentImg and starts either the camera or a gallery chooser.
 * onActivityResult then dispatches on the request code, and both handlers use currentImg to choose
 * the ImageView that gets the picture. Both arrow buttons advance the flipper and differ only in
 * their slide animations, whose callbacks just log.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.obsatix.contactsingapore.Dialog.DialogUploadingPhoto;
import com.obsatix.contactsingapore.Interface.PopupCallback;

public class ComicfyMeActivity123 extends Activity implements Animation.AnimationListener, PopupCallback{
	ViewFlipper mFlipper;
	Animation in;
	Animation out;
	private ImageView imgOneView;
	private ImageView imgTwoView1;
	private ImageView imgTwoView2;
	private PopupCallback popupCallback;
	private int currentImg;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comicfy);
        // Anonymous listeners cannot use `this` for the activity, so the callback is kept in a
        // field and handed to each dialog.
        popupCallback = this;
        mFlipper = (ViewFlipper)findViewById(R.id.flipper);
        imgOneView = (ImageView)findViewById(R.id.imgOneView);
        imgTwoView1 = (ImageView)findViewById(R.id.imgTwoView1);
        imgTwoView2 = (ImageView)findViewById(R.id.imgTwoView2);
        Button btnRightButton = (Button)findViewById(R.id.btnRightButton);
        Button btnLeftButton = (Button)findViewById(R.id.btnLeftButton);
        imgOneView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent comicfyMeIntent = new Intent(ComicfyMeActivity123.this, ComicfyMeDetailActivity.class);
				Bundle loadInfo = new Bundle();
				// The detail activity receives 1 under COMICFY_VIEW; no result comes back to this
				// activity.
				loadInfo.putInt("COMICFY_VIEW", 1);
				comicfyMeIntent.putExtras(loadInfo);
				startActivity(comicfyMeIntent);
			}
		});
        imgTwoView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tag 4 returns as processID in popUpCallback, so a picture chosen from this
                // dialog ends up in imgTwoView1.
                DialogUploadingPhoto msgDialog = new DialogUploadingPhoto(ComicfyMeActivity123.this,4,popupCallback);
                msgDialog.show();

            }
        });
        imgTwoView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tag 5 routes the chosen picture to imgTwoView2 by the same path.
                DialogUploadingPhoto msgDialog = new DialogUploadingPhoto(ComicfyMeActivity123.this,5, popupCallback);
                msgDialog.show();

            }
        });
        // A final local copy lets the click listeners below register the activity as the listener
        // for each new animation.
        final Animation.AnimationListener animationListener = this;
        btnLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = ComicfyMeActivity123.this;
				int nextLayout = mFlipper.getCurrentView().getId();

				in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
				out = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
				
				// in and out are replaced on every click, so the log callbacks compare against the
				// most recent in animation.
				in.setAnimationListener(animationListener);
				out.setAnimationListener(animationListener);

				mFlipper.setInAnimation(in);
				mFlipper.setOutAnimation(out);
				mFlipper.showNext();
			}
		});
        btnRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = ComicfyMeActivity123.this;
				int nextLayout = mFlipper.getCurrentView().getId();
			
				in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
				out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
				
				in.setAnimationListener(animationListener);
				out.setAnimationListener(animationListener);

				mFlipper.setInAnimation(in);
				mFlipper.setOutAnimation(out);
				mFlipper.showNext();
			}
		});
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// The check is by identity with the current in field, so any other animation, including an
		// in animation from an earlier click, logs as "out".
		System.out.println("onAnimationEnd " + (in==animation?"in":"out"));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		System.out.println("onAnimationRepeat " + (in==animation?"in":"out"));
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("onAnimationStart " + (in==animation?"in":"out"));
		
	}

	@Override
	public void popUpCallback(Object data, int processID, int index) {

	    // The dialog's id (3, 4 or 5) names the image; set before either picker starts so
	    // onActivityResult can route the picture.
	    currentImg = processID;
		if(index == 2){
			// Request code 2 selects imageFromCamera in onActivityResult; with no output URI
			// given, the camera returns its picture as a small Bitmap in the "data" extra.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 

			startActivityForResult(intent, 2);
		}else if(index == 1){
			// Request code 1 selects imageFromGallery, which turns the returned content Uri into a
			// file path.
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			photoPickerIntent.setType("image/*");

			startActivityForResult(Intent.createChooser(photoPickerIntent,
					"Escolha uma Foto"), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker changes no image, and currentImg keeps its value until the
        // next dialog callback.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
            case 1:
                imageFromGallery(resultCode, data);
                break;
            case 2:
                imageFromCamera(resultCode, data);
                break;
            default:
                break;
            }
        }
	}
	
	private void imageFromCamera(int resultCode, Intent data) {

		if(currentImg == 3){
			// Reads the Bitmap from the "data" extra; a currentImg other than 3, 4 or 5 leaves
			// every view unchanged.
			Bitmap image = (Bitmap) data.getExtras().get("data");
			imgOneView.setImageBitmap(image);
		}
		else if(currentImg == 4){
			Bitmap image = (Bitmap) data.getExtras().get("data");
			imgTwoView1.setImageBitmap(image);
		}
		else if(currentImg == 5){
			Bitmap image = (Bitmap) data.getExtras().get("data");
			imgTwoView2.setImageBitmap(image);
		}
	}

	private void imageFromGallery(int resultCode, Intent data) {

		// The Uri is resolved through the media DATA column into a file path that BitmapFactory
		// can read directly.
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// Get the cursor
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		// Move to first row. A provider with no rows or no DATA column gives no path: the image
		// stays as it is.
		if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
			if (cursor != null)
				cursor.close();
			return;
		}

		// The lookup repeats the check above, which already ensured the column exists, so the
		// index is not negative here.
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = cursor.getString(columnIndex);
		cursor.close();
		if(currentImg == 3){
		    // decodeFile reads the image at full size into memory before the view shows it.
		    imgOneView.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}
		else if(currentImg == 4){
		    imgTwoView1.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}
		else if(currentImg == 5){
		    imgTwoView2.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}
	}

}
