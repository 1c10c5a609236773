/*
 * Shows a photo loaded from a file path passed in the launching intent, captures the on-screen
 * image area as a bitmap, saves it, and then offers sharing. Saving and uploading run in async
 * tasks that report back through jsonCallback, keyed by request code: 28 returns the saved file
 * path and 106 returns the upload result. A save must finish first, because only the code-28
 * callback sets filePath and savingPath, which the two share buttons read. Sharing to the user's
 * own Facebook goes through ShareOnFacebook, whose dialogs come back through popUpCallback, and
 * showLoading blocks repeat taps until code 1000 arrives.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Connection.DownloadImageURlAsyncTask;
import com.obsatix.contactsingapore.Connection.SavingBitmapAsyncTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Share.ShareOnFacebook;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

import java.util.ArrayList;
import java.util.List;

public class ComicfyMeSaveAndShareActivity extends Activity implements JsonCallback,PopupCallback
{
	private ImageView imgPhoto;
	
	private Context context;
    private DialogOK okDialog;
    /**
     * savingPath is set only by a successful save callback and is the image that shareFacebook
     * sends.
     */
    private String imageURL, savingPath;
    
    private Button btnCSFacebook, btnFacebook, btnDone, btnBack, btnSaveAndShare;
    /**
     * Holds the same saved path as savingPath; it is read before an upload.
     */
    private String filePath;
    private int personalID;
    private LinearLayout shareLayout;
    private RelativeLayout loadingLayout;
	private RelativeLayout imageLayout;
	private JsonCallback callback;
	/**
	 * Set when the Facebook button starts a share and cleared only when popUpCallback receives
	 * code 1000.
	 */
	private boolean showLoading;
	/**
	 * Stores the URL returned by a successful upload (request code 106).
	 */
	private String imageShareUrl;
	private PopupCallback popupCallback;

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comicfy_me_saveandshare);
        // The activity keeps references to itself as its callbacks so the anonymous listeners and
        // async tasks can route results back to jsonCallback and popUpCallback.
        callback = this;
         context = this;
        popupCallback = this;
        
        // A type ID of 1 reads the Facebook registration, 3 the email one; any other value reads
        // the LinkedIn one. The resulting personalID is sent with the share upload.
        if (SharePreferenceData.getTypeID(ComicfyMeSaveAndShareActivity.this) == 1) 
		{	
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(ComicfyMeSaveAndShareActivity.this);
			personalID = personalInfo.getId();
		}
		else if (SharePreferenceData.getTypeID(ComicfyMeSaveAndShareActivity.this) == 3)
		{
			personalID = SharePreferenceData.getRegisterviaEmail(ComicfyMeSaveAndShareActivity.this).getId();
		}
		else
		{
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(ComicfyMeSaveAndShareActivity.this);
			personalID = personalInfo.getId();
		}

        // loadData must run before initUI, because initUI decodes the path it stores.
        loadData();
        initUI();
    }
	
	public void loadData()
	{
		// Under this activity, the "IMAGE_ARRAY" extra holds a file path string, not bytes, and it
		// is decoded with decodeFile in initUI.
		imageURL = getIntent().getExtras().getString("IMAGE_ARRAY");
	}
	
	
	public void initUI()
	{
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		
		btnCSFacebook = (Button) findViewById(R.id.btnCSFacebook);
		btnFacebook = (Button) findViewById(R.id.btnFacebook);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnSaveAndShare = (Button) findViewById(R.id.btnSaveAndShare);
		btnBack = (Button) findViewById(R.id.btnBack);
		
		btnDone.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				Intent homeIntent = new Intent(ComicfyMeSaveAndShareActivity.this,HomeActivity.class);				
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(homeIntent);
				
			}
		});     
		
		Bitmap bitmap = BitmapFactory.decodeFile(imageURL);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		imgPhoto.setImageBitmap(bitmap);
		imgPhoto.setVisibility(View.VISIBLE);
		
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		btnCSFacebook.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				// An upload is attempted only when a save has produced a non-empty path.
				if (!filePath.equals("")) 
				{
					List<String> imageUrl = new ArrayList<String>();
					imageUrl.add(filePath);
					// Request code 106 routes the server's reply to the upload branch of
					// jsonCallback; personalID from onCreate identifies the user.
					new DownloadImageURlAsyncTask(ComicfyMeSaveAndShareActivity.this, "http://203.0.113.10:9114/api/Comic/Share", imageUrl, callback, 106, true,personalID);
				}
				
			}

			
		}); 
		
		btnFacebook.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				// Ignores repeat taps while a share is in progress.
				if (!showLoading) 
				{
					showLoading = true;
					shareFacebook();
				}
				
			}

		});

		btnSaveAndShare.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				
				
				try
				{
					// Back stays hidden while the save runs. It is shown again by the code-28
					// callback or by the failure branch below.
					btnBack.setVisibility(View.GONE);
					imageLayout.buildDrawingCache(true);
					// Copies the drawing cache into an immutable RGB_565 bitmap, so the image
					// survives destroyDrawingCache on the next line.
					Bitmap imageBitmap = imageLayout.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
					imageLayout.destroyDrawingCache();
					if (imageBitmap != null)
					{
						// Request code 28 makes the saved path come back to the first branch of
						// jsonCallback.
						new SavingBitmapAsyncTask(ComicfyMeSaveAndShareActivity.this, imageBitmap, 28, callback, true);
					}
				}
				catch (Exception e)
				{
					btnBack.setVisibility(View.VISIBLE);
					new DialogOK(ComicfyMeSaveAndShareActivity.this, "Fail to save photo").show();
				}
			}
		});
		
	}
	
	
	 public void jsonCallback(Object object, int requestCode, int responseCode)
	 {
		 if (requestCode == 28)
			{
				String path = (String) object;
				// Only a path ending in "jpeg", such as "/pictures/comic.jpeg", counts as a saved
				// image. Any other result leaves the share controls hidden and Back hidden.
				if (path.endsWith("jpeg"))
				{
					shareLayout.setVisibility(View.VISIBLE);
					btnDone.setVisibility(View.VISIBLE);
					btnSaveAndShare.setVisibility(View.GONE);
					savingPath = (String) object;
					btnBack.setVisibility(View.VISIBLE);

			        filePath = object.toString();
			        
				}
			}
		 else if (requestCode == 106) 
		 {
			 String imageUrl = (String)object;
			 // A null or empty reply is reported as an upload error, and any other string is kept
			 // as the shared image URL.
			 if (imageUrl != null && !imageUrl.equals("")) 
	        {
				 imageShareUrl = imageUrl;
				 DialogOK msgDialog = new DialogOK(ComicfyMeSaveAndShareActivity.this,"Photo successfully uploaded to Example Agency's Facebook page");
				 msgDialog.show();
	        }
			 else
			 {
				 DialogOK msgDialog = new DialogOK(ComicfyMeSaveAndShareActivity.this,"Error in uploading Photo to Example Agency's Facebook page");
				 msgDialog.show();
			 }
		 }
		 
		 
	 }
	 public void jsonError(String massage, int requestCode)
	 {
	 }
	 

	 
	 @SuppressLint("NewApi")
		public void shareFacebook()
		{
			ShareInfo info = new ShareInfo(16);
			// savingPath is null unless a save has completed.
			info.setImageURL(savingPath); 
			new ShareOnFacebook(ComicfyMeSaveAndShareActivity.this, info,popupCallback);  
		}
	 
	 
	 public void popUpCallback(Object object, int requestCode, int responseCode)
	 {
		 // Code 14 carries a message string, and the dialog is given popupCallback so that closing
		 // it can report back.
		 if (requestCode == 14) // dialog Ok
		 {
			 okDialog = new DialogOK (ComicfyMeSaveAndShareActivity.this,(String)object,popupCallback);
             okDialog.show();	
		 }
		 else if (requestCode == 1000)
		 {
			 // Code 1000 assumes okDialog was created by an earlier code-14 message; it closes
			 // that dialog and re-enables the Facebook button.
			 okDialog.dismiss();
			 showLoading = false; 
		 }
	 }
	 
	 /**
	  * Shows a "Loading" progress dialog, sleeps for 8 seconds on a background thread, then closes
	  * the dialog on the UI thread.
	  */
	 private class DialogAsyncTask extends AsyncTask<String, Void, String>
		{
			ProgressDialog dialog;
		    
		
			@Override
			protected String doInBackground(String... params)
			{
				try 
				{
					Thread.sleep(8000);
				}
				catch (InterruptedException e)
				{
				
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onPostExecute(String result) 
			{
			      
			     if (dialog != null && dialog.isShowing())
			     {
			    	 dialog.dismiss();
			     }
			}
			protected void onPreExecute() 
			{ 
				// Uses the activity context saved in onCreate, so an instance must run only while
				// the activity is alive.
				dialog = new ProgressDialog(context);
				dialog.setMessage("Loading");
				dialog.show();
			}
			
			protected void onProgressUpdate(Void... progress) 
			{

			}
		
		}
}
