/*
 * Shows a preview screen for a comic image, with the chosen speech-bubble text drawn in an
 * extra-bold italic font. The image arrives as encoded bytes in the launching intent and is
 * decoded in getData. getData must run before initUI, which hands the decoded bitmap to the
 * ImageView. Back returns to the previous screen, and Done opens HomeActivity.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Utility.Utility;

public class ComicfyMeShareActivity extends Activity
{
	private LinearLayout mainCSLayout;
    private View thisView; 
    private String selectedText;
    private Bitmap bitmapImage;
    private String imagePath;
    private int bubbleType;
	
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comicfy_me_share);
        
        getData();
        initUI();
    }
	
	public void getData()
	{
		Bundle bundle = getIntent().getExtras();
		// bubbleType and imagePath are read from the extras, but only selectedText and the decoded
		// bitmap are used by initUI.
		bubbleType = bundle.getInt("BUBBLE");
		selectedText = bundle.getString("BUBBLE_TEXT");
		imagePath = bundle.getString("IMAGE_PATH");
		getIntent().getExtras();
		// Here "IMAGE_ARRAY" holds encoded image bytes, and the whole array, from offset 0 to its
		// length, is decoded into a bitmap.
		byte[] movieBytes = getIntent().getExtras().getByteArray("IMAGE_ARRAY");
		bitmapImage = BitmapFactory.decodeByteArray(movieBytes, 0, movieBytes.length);
		
	}
	
	public void initUI()
	{
		Button btnBack = (Button) findViewById(R.id.btnBack);
		ImageView imgPhotoShare = (ImageView) findViewById(R.id.imgPhoto);
		imgPhotoShare.setImageBitmap(bitmapImage);
		Button btnCSFacebook = (Button) findViewById(R.id.btnCSFacebook);
		Button btnFacebook = (Button) findViewById(R.id.btnFacebook);
		Button btnTwitter = (Button) findViewById(R.id.btnTwitter);
		Button btnLinkedIn = (Button) findViewById(R.id.btnLinkedIn);
		Button btnDone = (Button) findViewById(R.id.btnDone);
		RelativeLayout imgSelectedBubble = (RelativeLayout) findViewById(R.id.imgSelectedBubble);
		TextView txtBubbleText = (TextView) findViewById(R.id.txtBubbleText);
		txtBubbleText.setText(selectedText);
		// Applies the extra-bold italic font to the bubble text after its text is set.
		Utility.getChangeFontExtraBoldItalic(txtBubbleText, this);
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
				
			}
		}); 
		
		btnFacebook.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				
			}
		}); 
		
		btnTwitter.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				
			}
		}); 
		
		btnLinkedIn.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				
			}
		}); 
		
		btnDone.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				Intent homeIntent = new Intent(ComicfyMeShareActivity.this,HomeActivity.class);				
				// Unlike the save-and-share screen, this start of HomeActivity adds no animation
				// flag.
				startActivity(homeIntent);
				
			}
		}); 
	}
    
}
