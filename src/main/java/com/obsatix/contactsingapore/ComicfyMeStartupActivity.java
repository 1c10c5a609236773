/*
 * Builds a start screen by inflating its own layout into the mainCSLayout container supplied by
 * MainActivity, replacing whatever that container held. It applies the app font and wires the
 * shared menu, and its Start button opens ComicfyMeOptionActivity without a transition animation.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Utility.Utility;

public class ComicfyMeStartupActivity extends MainActivity
{
	private LinearLayout mainCSLayout;
    private View thisView;
	
    public void onCreate(Bundle savedInstanceState) 
    {
        // super.onCreate must run first, since initUI looks up mainCSLayout and CSLayout in the
        // layout that the superclass sets.
        super.onCreate(savedInstanceState);
        initUI();
    }
    
   
	
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		
		
	}
   
	public void initUI()
	{
    	LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root layout parameters in comicfyme_startup are
        // not applied until addView attaches the view.
        thisView = vi.inflate(R.layout.comicfyme_startup, null);
		if (thisView != null) 
		 {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			 mainCSLayout.removeAllViews();
			 mainCSLayout.addView(thisView);
		 }
		Utility.getChangeFont(thisView, this);
		
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		// clickonMenu is inherited from MainActivity and receives the menu container found in the
		// current view tree.
		clickonMenu(CSLayout);
		
		Button btnStartUp = (Button)findViewById(R.id.btnStartUp);
		btnStartUp.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				
				Intent comicfyMeIntent = new Intent(ComicfyMeStartupActivity.this,ComicfyMeOptionActivity.class);				
				comicfyMeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(comicfyMeIntent);
				
			}
		});  
	}
}
