/*
 * Shows a list of industries for the stored user to pick from, with the ones already on the user's
 * profile marked. onCreate reads the stored email and posts it to the profile endpoint under
 * process ID 108. jsonCallback keeps that profile's industries, then requests the industry list
 * under ID 27. When the list arrives, checkRegisteredIndustries marks the matches, the adapter is
 * attached and the progress layout gives way to the detail layout. The CONTACTUS extra decides
 * whether Save or Done is shown, and callbackPreviousPage hands the chosen industries back to the
 * caller.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Adaptor.IndustryListAdaptor;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.Industires;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

import org.json.JSONObject;

public class IndustryListActivity extends MainActivity implements JsonCallback{

	private LinearLayout mainCSLayout, detailDataLayout;
	private View thisView;
	private DownloadAsyncTask industryAsyncTask;
	private DownloadPostTask profileAsyncTask1;
	public Button btnDone, btnSave;
	private ListView listIndustry;
	private List<Industry> industries, registeredIndustry;
	private RelativeLayout progressBarLayout;
	private JsonCallback callback;
	/**
	 * Taken from the CONTACTUS extra: 1 shows btnSave, and any other value shows btnDone.
	 */
	private int fromWhichScreen = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept as a field so that the adapter built inside jsonCallback gets this activity as its
		// callback.
		callback = this;
		loadPersonalData();
		initUI();
	}
	
	public void loadPersonalData(){
		try{
			// Each of the values 1, 2 and 3 reads its own stored PersonalInfo, but all three post
			// the same email body. Any other value goes to the registration page, and no request
			// is made.
			int typeID = SharePreferenceData.getTypeID(this);
			if(typeID == 1){
				PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(this);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("email", personalInfo.getEmail());
				
				// jsonCallback treats replies tagged 108 as RegisterationData.
				profileAsyncTask1 = new DownloadPostTask(this, "http://203.0.113.1:9114/api/Profile/Login",jsonObj.toString(), this,108, false);
			}else if(typeID == 2){
				PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(this);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("email", personalInfo.getEmail());	
				
				profileAsyncTask1 = new DownloadPostTask(this, "http://203.0.113.1:9114/api/Profile/Login",jsonObj.toString(), this,108, false);				
			}else if(typeID == 3){
				PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(this);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("email", personalInfo.getEmail());
				
				profileAsyncTask1 = new DownloadPostTask(this, "http://203.0.113.1:9114/api/Profile/Login",jsonObj.toString(), this,108, false);
			}else{
				HomeActivity.gotoRegistrationPage(this);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Called only from jsonCallback after the profile reply, so registeredIndustry is already set,
	 * or left null, before the list arrives.
	 */
	public void loadIndustryData(){
		industryAsyncTask = new DownloadAsyncTask(this, "http://203.0.113.1:9114/api/jobIndustry/", 27, this,
				false);
	}
	
	public void initUI(){
		thisView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.industry_list, null);
		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}	
		// getExtras() is dereferenced directly, so the activity must be started with extras.
		fromWhichScreen = getIntent().getExtras().getInt("CONTACTUS");
		detailDataLayout = (LinearLayout) findViewById(R.id.detailDataLayout);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		Utility.getChangeFont(thisView, this);

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);
		listIndustry = (ListView)findViewById(R.id.listIndustry);
		btnDone = (Button)findViewById(R.id.btnDone);
		btnSave = (Button)findViewById(R.id.btnSave);
		if( fromWhichScreen == 1 ){
			btnSave.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.GONE);
		}else{
			btnSave.setVisibility(View.GONE);
			btnDone.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Wraps the list in a serializable Industires under SELECT_INDUSTRIES and closes with
	 * RESULT_OK.
	 */
	public void callbackPreviousPage(List<Industry> industies){
		Intent resultIntent = new Intent(); 
        Bundle loadInfo = new Bundle();
        Industires industryArray = new Industires(industies);
        loadInfo.putSerializable("SELECT_INDUSTRIES", industryArray);
        resultIntent.putExtras(loadInfo);
        setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * If either list is null or empty, it returns early and leaves every show flag as it was.
	 */
	public void checkRegisteredIndustries(){
		if(industries == null || industries.size() <= 0)
			return;
		
		if(registeredIndustry == null || registeredIndustry.size() <= 0)
			return;
		
		boolean tempCheckall = true;
		// Each industry is compared against every registered one, case-insensitively by ID. For
		// example, with industries [item0, A, B] and registered [A], A is shown, B is not, and
		// tempCheckall becomes false.
		for(int i = 0; i < industries.size(); i++){
			boolean tempflag = false;
			for(int j = 0; j < registeredIndustry.size(); j++){
				
				String temp1 = industries.get(i).getIndustryID();
				String temp2 = registeredIndustry.get(j).getIndustryID();
				// An empty ID never matches, so that entry stays unshown.
				if(!industries.get(i).getIndustryID().equals(""))
					if(industries.get(i).getIndustryID().equalsIgnoreCase(registeredIndustry.get(j).getIndustryID())){
						tempflag = true;
					}

				if(tempflag)
					break;
			}
			if(tempflag ){
				industries.get(i).setShow(true);
			}else{
				industries.get(i).setShow(false);
				// Index 0 is excluded, so its own state never blocks check-all.
				if(i != 0)
					tempCheckall = false;
			}
		}
		
		// The first entry is the "check all" item, checked only when every other entry is registered
		if(tempCheckall){
			industries.get(0).setShow(true);
			IndustryListAdaptor.checkall = true;
		}else{
			industries.get(0).setShow(false);
			IndustryListAdaptor.checkall = false;
		}
	}

	@Override
	public void jsonCallback(Object data, int processID, int index) {
		
		// A null reply, for either request, goes to jsonError with an empty message, and the list
		// is not built.
		if (data == null) {
			jsonError("", processID);
		} else {
			if (processID == 108) {
				RegisterationData registerationData = (RegisterationData) data;
				// The return code is compared as the string "200". Either way the industry list is
				// still requested.
				if (registerationData.getReturnCode().equals("200")) {
					PersonalInfo personalInfo = registerationData.getPersonalInfo();
					registeredIndustry = personalInfo.getIndusries();
					loadIndustryData();
				} else {
					// Without the profile no industry is marked, but the list still loads.
					loadIndustryData();
				}
			}
			else if (processID == 27) {
				// jsonCallback treats replies tagged 27 as a List of Industry.
				industries = (List<Industry>) data;
				
				// This must run before the adapter is created, so that show flags and
				// IndustryListAdaptor.checkall are in place when the rows are drawn.
				checkRegisteredIndustries();
				
				IndustryListAdaptor industryAdaptor = new IndustryListAdaptor(IndustryListActivity.this, 
						industries, btnDone, btnSave, callback);
				listIndustry.setAdapter(industryAdaptor);				
				// The progress layout is hidden only once the adapter is set, so the detail view
				// never appears empty.
				progressBarLayout.setVisibility(View.GONE);
				detailDataLayout.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void onDestroy() {
		// Only the industry request is cancelled here, with interruption allowed.
		if (industryAsyncTask != null)
			industryAsyncTask.cancel(true);
		super.onDestroy();
	}
}
