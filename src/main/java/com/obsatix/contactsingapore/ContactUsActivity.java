/*
 * Shows a list of contact entries downloaded from a remote API. onCreate starts a
 * DownloadAsyncTask with process id 9, then initUI inflates the list layout into mainCSLayout and
 * looks up the list and progress views. For id 9 with a non-empty result, jsonCallback binds a
 * ContactUsAdaptor, hides the progress bar and opens ContactUsDetailActivity for a tapped entry.
 * onDestroy cancels the download.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Adaptor.ContactUsAdaptor;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Parser.ContactUs;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.List;

/**
 * Builds on MainActivity's layout, which must contain mainCSLayout and CSLayout, since this class
 * calls no setContentView of its own.
 */
public class ContactUsActivity extends MainActivity {

	private View thisView;
	private LinearLayout mainCSLayout;
	private List<ContactUs> contactUsDatas;
	private ListView listContactUs;
	private RelativeLayout progressBarLayout;
	private DownloadAsyncTask contactUsAsynTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadContactUsData();
		initUI();
	}
	
	
	public void loadContactUsData(){
		// Id 9 ties the result to the branch in jsonCallback; the task is kept in a field so
		// onDestroy can cancel it.
		contactUsAsynTask = new DownloadAsyncTask(this, "http://203.0.113.28:9114/api/Contact", 9, this, false);
	}
	
	public void initUI(){
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = inflater.inflate(R.layout.contactus_list, null);
		if (thisView != null) {

			/* Add the inflated layout to mainCSLayout */
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);

			// Clears whatever the base layout held, so only the contact list is shown.
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);
		
		Utility.getChangeFont(thisView, this);
		listContactUs =(ListView)findViewById(R.id.listContactUs);
		progressBarLayout = (RelativeLayout)findViewById(R.id.progressBarLayout);
	}

	@Override
	public void jsonCallback(Object object, int processId, int Id) {
		// A null result is passed to jsonError instead.
		if (object == null) {
            jsonError("", processId);
        } else {
            if (processId == 9) {
            	contactUsDatas = (List<ContactUs>) object;

            	// An empty list leaves the progress bar shown and the list hidden.
            	if (contactUsDatas != null) {
            		if(contactUsDatas.size() > 0){
            			
						ContactUsAdaptor contactUsAdaptor = new ContactUsAdaptor(this,contactUsDatas);
		            	listContactUs.setAdapter(contactUsAdaptor);
		            	listContactUs.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		            		@Override
		            		public void onItemClick(AdapterView<?> parent,View view,int position, long id) {
		            			Intent contactusIntent = new Intent(ContactUsActivity.this,ContactUsDetailActivity.class);
		            			Bundle loadInfo = new Bundle();
		            	        // The entry is passed whole under CONTACTUS, so ContactUs must be
		            	        // Serializable for the cast to succeed.
		            	        loadInfo.putSerializable("CONTACTUS",(Serializable) contactUsDatas.get(position));
		            	        contactusIntent.putExtras(loadInfo);
		            			startActivity(contactusIntent);
		            		}
		            	});
		            	progressBarLayout.setVisibility(View.GONE);
		            	listContactUs.setVisibility(View.VISIBLE);
            		}
				}
            	
            }
	    }	
    }
	
	@Override
	public void onDestroy() {
	    /* Cancel the task when the Activity is destroyed, so it does not keep running after it is closed */
		if (contactUsAsynTask != null) {
			contactUsAsynTask.cancel(true);
		}
		
	    super.onDestroy();
	}
	
}
