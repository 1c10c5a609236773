/*
 * Shows the jobs that match the user's subscription, either as a paged server list built by
 * JobIndustrialListAdaptor1 or as a title-filtered list built on the device. onCreate builds the
 * views and then branches on the FROM_SCREEN extra: screens 1 and 5 open the subscription list,
 * and screen 2 first registers the chosen industries. Every server reply comes back through
 * jsonCallback with a process ID (2 full job list, 15 profile login, 16 subscription registration,
 * 30 total count), and that ID picks the next step. When no profile id is stored, a login is sent
 * first, and processType decides what its reply does. The search box swaps listJob in for
 * listJobIndustrial, downloading allJobs once and filtering it on a background thread.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Adaptor.JobIndustrialListAdaptor;
import com.obsatix.contactsingapore.Adaptor.JobIndustrialListAdaptor1;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.CustomView.ProgressiveListView;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobsIndustryListActivity extends MainActivity{
	/**
	 * Industries chosen on the previous screen; processIndustryData turns their ids into the
	 * registration body.
	 */
	private List<Industry> industries;
	JobIndustrialListAdaptor1 jobsAdaptor;
	/**
	 * allJobs holds the full subscription list from the process-2 download and is the source that
	 * every search filters; jobs holds the latest filtered result, which the item click handler
	 * indexes by position.
	 */
	private List<Job> jobs,allJobs;
	private View thisView,progressView;
	RelativeLayout searchLayout;
	private RelativeLayout progressBarLayout;
	private LinearLayout mainCSLayout;
	private TextView lblNoData;
	private ListView listJob;
	private TextView lblTotalJobs;
	private ProgressiveListView listJobIndustrial;
	EditText txtSearch;
	Button btnClear;
	private boolean loadingAllJob;
	/**
	 * Set to 1 or 2 by loadDataFromPreviousPage; the process-15 login reply reads it to choose
	 * between opening the list directly (1) and registering industries first (2).
	 */
	private int processType = 0;
	/**
	 * Taken from the SHOW_ALL extra; chooses the selectedAll branch in processIndustryData.
	 */
	private boolean showAll;
	private JsonCallback callback;
	/**
	 * Kept so that onStop can cancel a registration request that is still pending.
	 */
	private DownloadPostTask jobRegisterTask;
	private DownloadPostTask profileAsyncTask1;
	/**
	 * Non-null while a full-list download for search is outstanding, so searchText starts no
	 * second one; the process-2 reply and jsonError both clear it.
	 */
	private  DownloadAsyncTask jobAsynTask;
	/**
	 * The latest filter task; each new search cancels it first, so an older filter result cannot
	 * overwrite a newer one.
	 */
	private SearchAsyncTask searchAsyncTask;
	/**
	 * Created once in onCreate and handed to every paged adapter this screen builds.
	 */
	ProgressDialog progressDialog = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		            
		callback=this;  
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait");
		
		// initUI must run first, because loadDataFromPreviousPage sets visibility and adapters on
		// the list views that initUI looks up.
		initUI();
		
		loadDataFromPreviousPage();
		
	}
	
	/**
	 * Sends a login request with the stored email and push token when the registration type is 1,
	 * 2 or 3; the three branches differ only in which stored profile supplies the email. The
	 * request is tagged 15, so jsonCallback stores the returned profile and continues according to
	 * processType. Any other type sends the user to registration. Exceptions, such as from JSON
	 * building, are caught and ignored, and no request is made then.
	 */
	public void loadPersonalData(){
		try{
		int typeID = SharePreferenceData.getTypeID(this);

		if(typeID==1){
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("email",personalInfo.getEmail());
			jsonObj.put("tokenAndroid",SharePreferenceData.getGCMRegistrationId(JobsIndustryListActivity.this));
			profileAsyncTask1=new  DownloadPostTask(JobsIndustryListActivity.this,"http://203.0.113.10:9114/api/Profile/Login",jsonObj.toString(),JobsIndustryListActivity.this,15,false);

		}else if(typeID==2){
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("email",personalInfo.getEmail());
			jsonObj.put("tokenAndroid",SharePreferenceData.getGCMRegistrationId(JobsIndustryListActivity.this));
			profileAsyncTask1=new  DownloadPostTask(JobsIndustryListActivity.this,"http://203.0.113.10:9114/api/Profile/Login",jsonObj.toString(),JobsIndustryListActivity.this,15,false);
		}else if (typeID == 3) {
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("email",personalInfo.getEmail());
			jsonObj.put("tokenAndroid",SharePreferenceData.getGCMRegistrationId(JobsIndustryListActivity.this));
			profileAsyncTask1=new  DownloadPostTask(JobsIndustryListActivity.this,"http://203.0.113.10:9114/api/Profile/Login",jsonObj.toString(),JobsIndustryListActivity.this,15,false);
		}else{
			HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
		}
		
		}catch (Exception e) {
			

		}

	}

	/**
	 * Reads FROM_SCREEN from the launching intent's extras. Example: FROM_SCREEN 2 with SHOW_ALL
	 * false and a CSData holding two industries sets processType to 2 and calls loadData, which
	 * registers those two industries. Values other than 1, 2 and 5 set up neither list.
	 */
	public void loadDataFromPreviousPage(){
		Bundle bundle = this.getIntent().getExtras();
		
		int previousScreen = bundle.getInt("FROM_SCREEN");
		if(previousScreen==1){//Get info and load the data from link
			processType = 1;
			int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

			PersonalInfo personalInfo = null;
			// Type 0 goes to registration. A type outside 1 to 3 leaves personalInfo null and
			// falls through to loadPersonalData, which then sends the user to registration.
			if(typeID==0){
				HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
			}else{
				if(typeID==1){
					personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);
				}else if(typeID==2){
					personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
				}else if (typeID == 3) {
					personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
				}
			

				// A profile id of 0 counts as not logged in; the process-15 reply then builds this
				// same adapter because processType is 1.
				if(personalInfo!=null&&personalInfo.getId()!=0){
					listJobIndustrial.setVisibility(ListView.VISIBLE);
					listJob.setVisibility(ListView.GONE);
					// The adapter gets the subscription URL built from the profile id and does its
					// own paging, using progressView as the footer and updating lblTotalJobs and
					// lblNoData.
					jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
					listJobIndustrial.setAdapter(jobsAdaptor);
				}else{
					loadPersonalData();
				}
			}

		}else if(previousScreen==2){//List of jobs from industries (industries and showAll)
			CSData csdata = (CSData) bundle.getSerializable("SELECT_INDUSTRIES");

			showAll = bundle.getBoolean("SHOW_ALL");
			industries = csdata.getIndustries();
			processType = 2;

			loadData();
		}else if(previousScreen==5){
			loadDataAndAdaptor();
		}

	}

	/**
	 * Screen-5 path: opens the paged subscription list from the stored profile of types 1 to 3.
	 * Unlike screen 1, it does not check for a non-zero id or log in first.
	 */
	public void loadDataAndAdaptor(){
		int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

		if(typeID==1){ 
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);

		
			listJobIndustrial.setVisibility(ListView.VISIBLE);
			listJob.setVisibility(ListView.GONE);
			jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
			listJobIndustrial.setAdapter(jobsAdaptor);

		}else if(typeID==2){ 
			listJobIndustrial.setVisibility(ListView.VISIBLE);
			listJob.setVisibility(ListView.GONE);
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
			jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
			listJobIndustrial.setAdapter(jobsAdaptor);

		}else if (typeID == 3) {
			listJobIndustrial.setVisibility(ListView.VISIBLE);
			listJob.setVisibility(ListView.GONE);
			PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
			jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
			listJobIndustrial.setAdapter(jobsAdaptor);
		}else{
			HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
		}

	}

	/**
	 * Screen-2 path: when a stored profile has a non-zero id, the industries are registered at
	 * once. Otherwise it logs in first, and the process-15 reply calls processIndustryData because
	 * processType is 2.
	 */
	public void loadData(){
		try {
			JSONObject jsonObj = new JSONObject();
			

			int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

			PersonalInfo personalInfo = null;
			if(typeID==1){
				personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);
				
			}else if(typeID==2){
				personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
			}else if (typeID == 3) {
				personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
			}else{
				HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
				return;
			}

	

			if(personalInfo!=null&&personalInfo.getId()!=0){
				processIndustryData();
			}else{
				loadPersonalData();
				// The login reply is handled later in jsonCallback, which reads processType then,
				// so it only has to equal 2 by that time.
				processType = 2;
			}
		}catch(Exception ex){

		}

	}

	/**
	 * Inflates job_industrial_list into mainCSLayout, then looks up the views and wires the
	 * search, clear, menu and navigation handlers.
	 */
	@SuppressLint("NewApi")
	public void initUI(){
		LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		thisView = layoutInflater.inflate(R.layout.job_industrial_list, null);
		progressView = layoutInflater.inflate(R.layout.loading_view, null);

		if(thisView!=null){
			mainCSLayout=(LinearLayout)findViewById(R.id.mainCSLayout);
			// Emptying the shared container first leaves this screen's layout as its only child.
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);  
		}  
		lblTotalJobs = (TextView)findViewById(R.id.lblTotalJobs);
		lblNoData = (TextView)findViewById(R.id.lblNoData);
		searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);
		txtSearch = (EditText)findViewById(R.id.txtSearch);
		btnClear=(Button)findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setText("") fires afterTextChanged, which calls searchText; with empty text that
				// rebuilds the paged list through loadProgressiveJob. It also makes the clear
				// button visible again, which is why hiding it comes last.
				txtSearch.setText("");
				jobs=allJobs;
				btnClear.setVisibility(View.GONE);
			}
		});
		
		LinearLayout CSLayout = (LinearLayout)findViewById(R.id.CSLayout);
	    clickonMenu(CSLayout);
		// Taken from thisView and kept hidden until a search download starts.
		progressBarLayout = (RelativeLayout)thisView.findViewById(R.id.progressBarLayout);
		progressBarLayout.setVisibility(View.GONE);
		
		 Utility.getChangeFont(thisView, this);
		Button btnRightMenu = (Button)findViewById(R.id.btnRightMenu); 
		
        // View.setBackground needs API 16, which the NewApi suppression on initUI covers.
        btnRightMenu.setBackground(getResources().getDrawable(R.drawable.search));
		btnRightMenu.setVisibility(View.VISIBLE);
		btnRightMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only reveals the search box; searching starts when the text changes.
				searchLayout.setVisibility(View.VISIBLE);
			}
		});

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Runs on every edit, including programmatic setText, and reruns searchText on the
			// whole current text.
			@Override
			public void afterTextChanged(Editable edt) {
				   String text = String.valueOf(edt.toString());
				   btnClear.setVisibility(View.VISIBLE);
				   String sText=txtSearch.getText().toString();
				   Log.e("555555", text+"  ,  "+sText);
				   searchText();
				
			}

		});


		listJob =(ListView)findViewById(R.id.listJob);   
		listJobIndustrial =(ProgressiveListView)findViewById(R.id.listJobIndustrial); 
	
		
		// The footer is added before any adapter is set, which older ListView versions require;
		// the same view is passed to each paged adapter.
		listJobIndustrial.addFooterView(progressView);   
		LinearLayout favouriteLayout = (LinearLayout) findViewById(R.id.favouriteLayout); 
		
		LinearLayout editPreferenceLayout = (LinearLayout) findViewById(R.id.editPreferenceLayout); 
		editPreferenceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// HomeActivity is started first and IndustryListActivity second, with CONTACTUS
				// set to 2, so the industry list is the one shown on top.
				startActivity(new Intent(JobsIndustryListActivity.this, HomeActivity.class));
				Intent jobIntent = new Intent(JobsIndustryListActivity.this, IndustryListActivity.class);
				jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle loadInfo = new Bundle();
				loadInfo.putInt("CONTACTUS",2);
				jobIntent.putExtras(loadInfo);
				JobsIndustryListActivity.this.startActivity(jobIntent);
				
			}
		});
		favouriteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A failure to start the favourites screen is caught and ignored.
				try
				{
				Intent jobFavouriteIntent = new Intent(JobsIndustryListActivity.this, FavouriteJobListActivity.class);
				jobFavouriteIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				JobsIndustryListActivity.this.startActivity(jobFavouriteIntent);
				}catch(Exception ex)
				{
					
				}
			}
		});

	}
	/**
	 * Case-insensitive substring match on titles, keeping allJobs order. Example: the text "eng"
	 * becomes "ENG", which is found in "SENIOR ENGINEER", so that job is kept. Callers start it
	 * only once allJobs is non-null, and searchText never runs it with empty text.
	 */
	public List<Job> processSearch(){
		String searchText=txtSearch.getText().toString();
	    List<Job> tempJobs=new ArrayList<Job>();
		for(int i=0;i<allJobs.size();i++){
			Job job=allJobs.get(i);
			if(job.getTitle().toUpperCase().contains(searchText.toUpperCase()))
			{
				tempJobs.add(job);
			}
		}
		return tempJobs;
	}
	/**
	 * Non-empty text shows listJob. If allJobs is loaded it filters at once; otherwise it
	 * downloads the full subscription list (process 2) behind the progress bar, and that reply
	 * starts the filter. Empty text returns to the paged list.
	 */
	public void searchText(){
		   String str=txtSearch.getText().toString();
		   Log.e("33333", str);
		   if(!txtSearch.getText().toString().equals(""))
		   {
			   listJob.setVisibility(View.VISIBLE);
			   listJobIndustrial.setVisibility(View.GONE);
			   if(allJobs!=null){
				    if(searchAsyncTask!=null){
				    	searchAsyncTask.cancel(true);
				    }
					searchAsyncTask = new SearchAsyncTask();
					searchAsyncTask.execute();
					
				}else{
				
					int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

					PersonalInfo personalInfo = null;
					if(typeID==1){
						personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);

					}else if(typeID==2){
						personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
					}else if (typeID == 3) {
						personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
					}else{
						HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
						return;
					}

					if(personalInfo!=null&&personalInfo.getId()!=0){
						// Keystrokes typed during the download start no second request; because
						// processSearch reads the box when it runs, the reply filters on whatever
						// text is there by then.
						if(jobAsynTask==null){
							progressBarLayout.setVisibility(RelativeLayout.VISIBLE);
							if(typeID==1){
								SharePreferenceData.putFBRegisterJob(JobsIndustryListActivity.this,true);
								jobAsynTask = new DownloadAsyncTask(JobsIndustryListActivity.this, "http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId() , 2,JobsIndustryListActivity.this,false);
							}else if(typeID==2){
								SharePreferenceData.putLinkedInRegisterJob(JobsIndustryListActivity.this,true);
								jobAsynTask = new DownloadAsyncTask(JobsIndustryListActivity.this, "http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId()  , 2,JobsIndustryListActivity.this,false);

							}else if (typeID == 3) {
								SharePreferenceData.putEmailRegisterJob(JobsIndustryListActivity.this,true);
								jobAsynTask = new DownloadAsyncTask(JobsIndustryListActivity.this, "http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(), 2,JobsIndustryListActivity.this,false);
							}
						}
					}
				
			}
		   }else
		   {
		   loadProgressiveJob();
		   }
	   }
	/**
	 * On each resume with a logged-in profile, the total job count is requested (process 30), so
	 * the label refreshes after returning from other screens.
	 */
	@Override
	protected void onResume() {
		int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

		PersonalInfo personalInfo = null;
		if(typeID==1){
			personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);

		}else if(typeID==2){
			personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
		}else if (typeID == 3) {
			personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
		}
				
		if(personalInfo!=null&&personalInfo.getId()!=0){
			

			if(typeID==1){
				SharePreferenceData.putFBRegisterJob(JobsIndustryListActivity.this,true);
				new DownloadAsyncTask(JobsIndustryListActivity.this, "http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId()+"/Total", 30,JobsIndustryListActivity.this,false);
			}else if(typeID==2){
				SharePreferenceData.putLinkedInRegisterJob(JobsIndustryListActivity.this,true);
				new DownloadAsyncTask(JobsIndustryListActivity.this, "http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId()+"/Total", 30,JobsIndustryListActivity.this,false);

			}else if (typeID == 3) {
				SharePreferenceData.putEmailRegisterJob(JobsIndustryListActivity.this,true);
				new DownloadAsyncTask(JobsIndustryListActivity.this, "http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId()+"/Total", 30,JobsIndustryListActivity.this,false);
			}
		}
		super.onResume();
	}

	/**
	 * Builds a fresh paged adapter, so leaving a search restarts paging from the server instead of
	 * reusing the previous adapter. A profile id of 0 leaves the screen unchanged.
	 */
	public void loadProgressiveJob(){
		
		Log.e("666666", "66666666");
		int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

		PersonalInfo personalInfo = null;
		if(typeID==1){
			personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);

		}else if(typeID==2){
			personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
		}else if (typeID == 3) {
			personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
		}else{
			HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
			return;
		}

		

		if(personalInfo!=null&&personalInfo.getId()!=0){
			if(typeID==1){
				listJobIndustrial.setVisibility(ListView.VISIBLE);
				listJob.setVisibility(ListView.GONE);
				SharePreferenceData.putFBRegisterJob(JobsIndustryListActivity.this,true);
				jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
				listJobIndustrial.setAdapter(jobsAdaptor);
			}else if(typeID==2){
				listJobIndustrial.setVisibility(ListView.VISIBLE);
				listJob.setVisibility(ListView.GONE);
				SharePreferenceData.putLinkedInRegisterJob(JobsIndustryListActivity.this,true);
				jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
				listJobIndustrial.setAdapter(jobsAdaptor);

			}else if (typeID == 3) {
				listJobIndustrial.setVisibility(ListView.VISIBLE);
				listJob.setVisibility(ListView.GONE);
				SharePreferenceData.putEmailRegisterJob(JobsIndustryListActivity.this,true);
				jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
				listJobIndustrial.setAdapter(jobsAdaptor);
			}
		}
	}
	@Override
	public void jsonCallback(Object data,int processID,int indexID){
		// A null reply goes to jsonError, which, for the search download, also ends the wait.
		if(data==null){ 
			jsonError("", processID);	
	    }else 
		if(processID==16){
			String result = (String)data;
			// Only the result "200" from the registration opens the list; any other result leaves
			// the screen as it is.
			if(result.equals("200")){
				
			loadProgressiveJob();
			}
		}
		else if(processID==2){
			// An empty list still makes allJobs non-null, so later searches filter it without
			// downloading again and show the no-results message.
			allJobs = (List<Job>)data;
			if(allJobs!=null&&allJobs.size()>0){
				if(searchAsyncTask!=null){
					searchAsyncTask.cancel(true);
				}
				searchAsyncTask = new SearchAsyncTask();
				searchAsyncTask.execute();
				
			}else{
				progressBarLayout.setVisibility(View.GONE);
				listJob.setVisibility(View.GONE);
				listJobIndustrial.setVisibility(View.GONE);
				lblNoData.setText("Your search returned no results.");
				lblNoData.setVisibility(TextView.VISIBLE);
			}
			// Clearing the field lets a later search start a new download.
			if(jobAsynTask!=null){
				jobAsynTask.cancel(true);
				jobAsynTask=null;
			}
		}else if(processID==15){
			
			RegisterationData registerationData = (RegisterationData)data;
			String code = registerationData.getReturnCode();

			// Only return code 200 with a non-zero profile id continues; anything else leaves the
			// screen as it is.
			if(code.equals("200")){
				PersonalInfo personalInfo = registerationData.getPersonalInfo();

				if(personalInfo!=null&&personalInfo.getId()!=0){
					if(processType==1){
						// The type just read is written back unchanged, and the returned profile
						// replaces the stored one for that type.
						int typeID =SharePreferenceData.getTypeID(JobsIndustryListActivity.this);
						SharePreferenceData.putTypeID(JobsIndustryListActivity.this, typeID);

						if(typeID==1){
							SharePreferenceData.putRegisterviaFacebook(JobsIndustryListActivity.this,personalInfo);
								
						}else if(typeID==2){
							SharePreferenceData.putRegisterviaLinkedIn(JobsIndustryListActivity.this, personalInfo);
						}else if (typeID == 3) {
							SharePreferenceData.putRegisterviaEmail(JobsIndustryListActivity.this, personalInfo);

						}
						
							listJobIndustrial.setVisibility(ListView.VISIBLE);
							listJob.setVisibility(ListView.GONE);
							jobsAdaptor = new JobIndustrialListAdaptor1(JobsIndustryListActivity.this, listJobIndustrial,lblNoData,"http://203.0.113.10:9114/api/job/subscription/"+personalInfo.getId(),progressView,"",lblTotalJobs,progressDialog);
							listJobIndustrial.setAdapter(jobsAdaptor);
						
					}else{
						int typeID =SharePreferenceData.getTypeID(JobsIndustryListActivity.this);
						SharePreferenceData.putTypeID(JobsIndustryListActivity.this, typeID);

						if(typeID==1){
							SharePreferenceData.putRegisterviaFacebook(JobsIndustryListActivity.this,personalInfo);
								
						}else if(typeID==2){
							SharePreferenceData.putRegisterviaLinkedIn(JobsIndustryListActivity.this, personalInfo);
						}else if (typeID == 3) {
							SharePreferenceData.putRegisterviaEmail(JobsIndustryListActivity.this, personalInfo);
						}
						// processIndustryData reads the profile from preferences again, so it must
						// be stored before this call.
						processIndustryData();
					}
				}
			}
		}else if(processID==30){
			 // The reply must be decimal text; for example, "42" sets the label to 42 and the
			 // adapter's total.
			 int totalNoOfJob = Integer.parseInt(data.toString());
			 	lblTotalJobs.setText(String.valueOf(totalNoOfJob));
			 	// The count can arrive before any paged adapter exists; then only the label
			 	// changes.
			 	if(jobsAdaptor!=null) 
				jobsAdaptor.setTotalNoOfJob(totalNoOfJob);
			 
		}
		
	}
	@Override
	public void jsonError(String clientError, int processID) {
		// A failed search download ends its wait, and the next search asks again.
		if(processID==2){
			progressBarLayout.setVisibility(View.GONE);
			jobAsynTask=null;
		}
		// Every process ID also gets the base handling.
		super.jsonError(clientError, processID);
	}





	@Override
	public void onStop() {
		// Only the registration request is cancelled here; the login, search download and count
		// requests are not.
		if(jobRegisterTask!=null){
			jobRegisterTask.cancel(true);
		}

		super.onStop();
	}

	

	/**
	 * Builds the registration body from the stored profile id and the chosen industries, then
	 * posts it tagged 16; a "200" reply opens the paged list. Example: showAll false with industry
	 * ids 4 and 7 sends profileId, selectedAll false and industries
	 * [{"IndustryId":4},{"IndustryId":7}]. Exceptions are caught and ignored, and nothing is
	 * posted then.
	 */
	public void processIndustryData(){
		try {
			JSONObject jsonObj = new JSONObject();

			int typeID = SharePreferenceData.getTypeID(JobsIndustryListActivity.this);

			PersonalInfo personalInfo = null;
			if(typeID==1){
				personalInfo = SharePreferenceData.getRegisterviaFacebook(JobsIndustryListActivity.this);
			}else if(typeID==2){
				personalInfo = SharePreferenceData.getRegisterviaLinkedIn(JobsIndustryListActivity.this);
			}else if (typeID == 3) {
				personalInfo = SharePreferenceData.getRegisterviaEmail(JobsIndustryListActivity.this);
			}else{
				HomeActivity.gotoRegistrationPage(JobsIndustryListActivity.this);
				return;
			}


			jsonObj.put("profileId",personalInfo.getId());

			if(showAll){
				jsonObj.put("selectedAll",true);
				JSONArray industriesArray = new JSONArray();
				if(industries!=null&&industries.size()>0){
					for(int i=0;i<industries.size();i++){
						JSONObject industryObj = new JSONObject();
						industryObj.put("IndustryId",industries.get(i).getIndustryID());
						industriesArray.put(industryObj);
					}
				}
				// With showAll true, selectedAll is true and the industries field carries an empty
				// string instead of the list.
				jsonObj.put("industries","");

			}else{
				jsonObj.put("selectedAll",false);
				JSONArray industriesArray = new JSONArray();
				if(industries!=null&&industries.size()>0){
					for(int i=0;i<industries.size();i++){
						JSONObject industryObj = new JSONObject();
						industryObj.put("IndustryId",industries.get(i).getIndustryID());
						industriesArray.put(industryObj);
					}
				}
				jsonObj.put("industries",industriesArray);

			}

			String jsonStr = jsonObj.toString();
			jobRegisterTask = new DownloadPostTask(JobsIndustryListActivity.this,"http://203.0.113.10:9114/api/Job/Subscription/Register",jsonStr.toString(),JobsIndustryListActivity.this,16,false);

		}catch (Exception e) {
		}
	}

	
	/**
	 * Runs processSearch on a background thread and shows its result on the UI thread; the URL
	 * parameters are not used.
	 */
	private class SearchAsyncTask extends AsyncTask<String, Void, List<Job>> {
		@Override
		protected List<Job> doInBackground(String... urls) {
			return processSearch();
		}

		@Override
		protected void onPostExecute(List<Job> result) {
			// Each result replaces jobs, and the click handler reads it when tapped, so the
			// position always indexes the list being shown.
			jobs = result;
			if(jobs!=null&&jobs.size()>0){
				progressBarLayout.setVisibility(View.GONE);
				listJob.setVisibility(View.VISIBLE);
				listJobIndustrial.setVisibility(View.GONE);
				lblNoData.setVisibility(TextView.GONE);
				// The count label shows the number of matches, not the subscription total.
				lblTotalJobs.setText(String.valueOf(jobs.size()));
				// A plain list adapter over the filtered jobs; it does no paging, unlike
				// JobIndustrialListAdaptor1.
				JobIndustrialListAdaptor jobsAdaptor = new JobIndustrialListAdaptor(JobsIndustryListActivity.this, jobs);
				listJob.setAdapter(jobsAdaptor);
				listJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent industrialIntent = new Intent(JobsIndustryListActivity.this, JobIndustrialDetailActivity.class);
						Bundle loadInfo = new Bundle();
						// The tapped Job is passed whole to the detail screen as a serializable
						// extra under JOB.
						loadInfo.putSerializable("JOB", (Serializable) jobs.get(position));
						industrialIntent.putExtras(loadInfo);
						JobsIndustryListActivity.this.startActivity(industrialIntent); 
					}
				});
			}else{
				// No match resets the count to 0 and hides both lists behind the no-results
				// message.
				lblTotalJobs.setText("0");
				progressBarLayout.setVisibility(View.GONE);
				listJob.setVisibility(View.GONE);
				listJobIndustrial.setVisibility(View.GONE);
				lblNoData.setText("Your search returned no results.");
				lblNoData.setVisibility(TextView.VISIBLE);
				
			}



		}
	}

}
