/*
 * Shows a menu of two pictures that both open ComicfyMePhotoActivity. Tapping a picture passes the
 * integer extra "COMICFY_VIEW" so the next screen knows which one was chosen. The back button
 * behaves like the system back key.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ComicfyMeOptionActivity extends Activity {
	
	private LinearLayout mainCSLayout;
	private View thisView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comicfyme_option);
		
		initUI();
    }
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	public void initUI(){
		
		// These lookups need the layout set in onCreate, which is why initUI is called after
		// setContentView.
		Button btnBack = (Button)findViewById(R.id.btnBack);
		ImageView imgPicture1 = (ImageView)findViewById(R.id.imgPicture1);
		ImageView imgPicture2 = (ImageView)findViewById(R.id.imgPicture2);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onBackPressed is not overridden here, so this closes the screen as the system
				// back key would.
				onBackPressed();
			}
		});
		
		imgPicture1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent comicfyMeIntent = new Intent(ComicfyMeOptionActivity.this, ComicfyMePhotoActivity.class);
				Bundle loadInfo = new Bundle();
				// imgPicture1 sends 1 and imgPicture2 sends 2; the two listeners differ only in
				// this value.
				loadInfo.putInt("COMICFY_VIEW", 1);
				comicfyMeIntent.putExtras(loadInfo);
				startActivity(comicfyMeIntent);
			}
		});
		
		imgPicture2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent comicfyMeIntent = new Intent(ComicfyMeOptionActivity.this, ComicfyMePhotoActivity.class);
				Bundle loadInfo = new Bundle();
				loadInfo.putInt("COMICFY_VIEW", 2);
				comicfyMeIntent.putExtras(loadInfo);
				startActivity(comicfyMeIntent);
			}
		});
	}
}
