/*
 * Settings screen that lets the user switch notifications on or off and pick which of three stored
 * accounts (Facebook, LinkedIn or email) is current, or sign out of it. It inflates its layout
 * into a container found through this activity, then sets every connect and disconnect button from
 * the stored type ID and profile in SharePreferenceData. Choosing an account with no saved email
 * starts a Facebook or LinkedIn popup; its result arrives in popUpCallback, which sets the typeID
 * field and posts a login request. The reply comes to jsonCallback with ID 15, which saves the
 * profile under that field's type and calls checktype to redraw, so typeID must be set before
 * loadPersonalData runs.
 */
package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogLinkedIn;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.FacebookData;
import com.obsatix.contactsingapore.Parser.LinkedInData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Share.ShareOnFacebook;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import org.json.JSONObject;

/**
 * Overrides jsonCallback and popUpCallback from MainActivity and hands itself to the popups as
 * their PopupCallback, so network and popup results come back to this class.
 */
public class SettingActivity extends MainActivity {

	Button btnEmailConfigure;
	/**
	 * Each account kind has a configure and a disconnect button; every layout branch below shows
	 * exactly one of each pair.
	 */
	Button btnfbDisconnect,btnfbConfigure,btnlnConfigure ,btnlnDisconnect,btnEmailDisconnect; 
	TextView linkedinConnectedInfo,facebookConnectedInfo,emailConnectedInfo;
	private LinearLayout mainCSLayout;
	/**
	 * Settings layout inflated by initUI and placed into mainCSLayout.
	 */
	private View thisView;
	/**
	 * Shown before a Facebook or LinkedIn connect starts and dismissed in jsonCallback once the ID
	 * 15 login reply is handled; the LinkedIn dialog also receives it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds this activity; given to ShareOnFacebook and DialogLinkedIn so their results reach
	 * popUpCallback.
	 */
	private PopupCallback popupCallback;
	private  DownloadPostTask profileAsyncTask;
	/**
	 * Login request started by loadPersonalData; onStop cancels it if it exists.
	 */
	private  DownloadPostTask profileAsyncTask1;
	/**
	 * Logout request created by signout; onStop cancels it if it exists.
	 */
	private  DownloadPostTask signOutAsyncTask;
	/**
	 * Profile of the current account, reloaded from preferences by initUI and checktype; null
	 * until one of them finds a type of 1, 2 or 3.
	 */
	private PersonalInfo  personalInfo;
	// Account type being connected: 1 Facebook, 2 LinkedIn, 3 email
	private int typeID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initUI must run after super.onCreate, because it finds mainCSLayout and the other views
		// through this activity rather than through the inflated view.
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading");
		popupCallback =this;

		initUI();
	}


	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Builds the whole screen: inflates the layout, sets the notification toggle from preferences,
	 * draws the account buttons for the stored type and attaches every click listener.
	 */
	public void initUI(){
		LayoutInflater inflater = (LayoutInflater) this
				.getApplicationContext()
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then added by hand; removeAllViews first keeps a repeated
		// initUI call from stacking a second copy.
		thisView = inflater.inflate(R.layout.setting, null);
		if (thisView != null) {
			mainCSLayout = (LinearLayout) this.findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		Utility.getChangeFont(thisView, this);

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu (CSLayout);

		final TextView lblOn = (TextView)findViewById(R.id.lblOn);
		final TextView lblOff = (TextView)findViewById(R.id.lblOff);

		linkedinConnectedInfo = (TextView)findViewById(R.id.linkedinConnectedInfo);
		facebookConnectedInfo = (TextView)findViewById(R.id.facebookConnectedInfo);
		
		final Button btnOn = (Button)findViewById(R.id.btnOn);
		final Button btnOff = (Button)findViewById(R.id.btnOff);
		btnEmailDisconnect = (Button)findViewById(R.id.btnEmailDisconnect);
		btnEmailConfigure = (Button)findViewById(R.id.btnEmailConfigure);
		emailConnectedInfo = (TextView)findViewById(R.id.emailConnectedInfo);
		btnfbDisconnect = (Button)findViewById(R.id.btnfbDisconnect);
		btnfbConfigure = (Button)findViewById(R.id.btnfbConfigure);
		btnlnConfigure = (Button)findViewById(R.id.btnlnConfigure);
		btnlnDisconnect = (Button)findViewById(R.id.btnlnDisconnect);
		RelativeLayout profileLayout =(RelativeLayout)findViewById(R.id.profileLayout);
		
		// Stored value 1 means on: the on label and the off button show. Any other value shows the
		// off label and the on button.
		if(SharePreferenceData.getNotification(SettingActivity.this)==1){
			lblOn.setVisibility(View.VISIBLE);
			lblOff.setVisibility(View.GONE);
			btnOn.setVisibility(View.GONE);
			btnOff.setVisibility(View.VISIBLE);
		}else{
			lblOn.setVisibility(View.GONE);
			lblOff.setVisibility(View.VISIBLE);
			btnOn.setVisibility(View.VISIBLE);
			btnOff.setVisibility(View.GONE);
		}

		// In either state both visible views switch to the other state: in the on state, tapping
		// lblOn or btnOff stores 0; in the off state, tapping lblOff or btnOn stores 1.
		lblOn.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lblOn.setVisibility(View.GONE);
				lblOff.setVisibility(View.VISIBLE);
				btnOn.setVisibility(View.VISIBLE);
				btnOff.setVisibility(View.GONE);
				SharePreferenceData.putNotification(SettingActivity.this, 0);
			}
		});

		lblOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lblOn.setVisibility(View.VISIBLE);
				lblOff.setVisibility(View.GONE);
				btnOn.setVisibility(View.GONE);
				btnOff.setVisibility(View.VISIBLE);
				SharePreferenceData.putNotification(SettingActivity.this, 1);
			}
		});

		btnOn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lblOn.setVisibility(View.VISIBLE);
				lblOff.setVisibility(View.GONE);
				btnOn.setVisibility(View.GONE);
				btnOff.setVisibility(View.VISIBLE);
				SharePreferenceData.putNotification(SettingActivity.this, 1);
			}
		});

		btnOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lblOn.setVisibility(View.GONE);
				lblOff.setVisibility(View.VISIBLE);
				btnOn.setVisibility(View.VISIBLE);
				btnOff.setVisibility(View.GONE);
				SharePreferenceData.putNotification(SettingActivity.this, 0);
			}
		});
		// This local shadows the typeID field, so initUI reads the stored type only and leaves the
		// field unchanged.
		int typeID = SharePreferenceData.getTypeID(SettingActivity.this);
		if(typeID==1){	
			personalInfo = SharePreferenceData.getRegisterviaFacebook(SettingActivity.this);	
		}else if(typeID==2){		
			personalInfo = SharePreferenceData.getRegisterviaLinkedIn(SettingActivity.this);	
		}else if(typeID==3){		
			personalInfo = SharePreferenceData.getRegisterviaEmail(SettingActivity.this);	
		}else{
			HomeActivity.gotoRegistrationPage(SettingActivity.this);
		}
	
		// Same layout rules as checktype: the current type shows its disconnect button and a
		// "Logged in as" label when the name is not empty, and the other two kinds show their
		// configure buttons.
		if(personalInfo!=null){		
			if(typeID==1){
				btnfbDisconnect.setVisibility(View.VISIBLE);
				btnfbConfigure.setVisibility(View.GONE);
				btnlnConfigure.setVisibility(View.VISIBLE);
				btnlnDisconnect.setVisibility(View.GONE);
				linkedinConnectedInfo.setVisibility(View.GONE);
				emailConnectedInfo.setVisibility(View.GONE);
				btnEmailConfigure.setVisibility(View.VISIBLE);
				btnEmailDisconnect.setVisibility(View.GONE);
				if(!personalInfo.getName().equals("")){
					facebookConnectedInfo.setVisibility(View.VISIBLE);
					facebookConnectedInfo.setText("Logged in as "+personalInfo.getName());
				}else{
					facebookConnectedInfo.setVisibility(View.GONE);
				}
			}else if(typeID==2){
				btnfbDisconnect.setVisibility(View.GONE);
				btnfbConfigure.setVisibility(View.VISIBLE);
				btnlnConfigure.setVisibility(View.GONE);
				btnlnDisconnect.setVisibility(View.VISIBLE);
				btnEmailConfigure.setVisibility(View.VISIBLE);
				btnEmailDisconnect.setVisibility(View.GONE);
				emailConnectedInfo.setVisibility(View.GONE);
				facebookConnectedInfo.setVisibility(View.GONE);
				if(!personalInfo.getName().equals("")){
					linkedinConnectedInfo.setText("Logged in as "+personalInfo.getName());
					linkedinConnectedInfo.setVisibility(View.VISIBLE);
				}else{
					linkedinConnectedInfo.setVisibility(View.GONE);
				}
			}else if(typeID==3){
				btnEmailConfigure.setVisibility(View.GONE);
				btnEmailDisconnect.setVisibility(View.VISIBLE);
				btnfbDisconnect.setVisibility(View.GONE);
				btnfbConfigure.setVisibility(View.VISIBLE);
				btnlnConfigure.setVisibility(View.VISIBLE);
				btnlnDisconnect.setVisibility(View.GONE);
				facebookConnectedInfo.setVisibility(View.GONE);
				linkedinConnectedInfo.setVisibility(View.GONE);
				if(!personalInfo.getName().equals("")){
					emailConnectedInfo.setText("Logged in as "+personalInfo.getName());
					emailConnectedInfo.setVisibility(View.VISIBLE);
				}else{
					emailConnectedInfo.setVisibility(View.GONE);
				}
			}else{
				HomeActivity.gotoRegistrationPage(SettingActivity.this);
			}
		}else{
			// With no profile, Facebook and LinkedIn both show disconnect buttons and their labels
			// are hidden; the email views keep whatever they had.
			btnfbDisconnect.setVisibility(View.VISIBLE);
			btnfbConfigure.setVisibility(View.GONE);
			btnlnConfigure.setVisibility(View.GONE);
			btnlnDisconnect.setVisibility(View.VISIBLE);
			facebookConnectedInfo.setVisibility(View.GONE);
			linkedinConnectedInfo.setVisibility(View.GONE);
		}

		// All three disconnect buttons call gotoSignOut, which chooses the cleanup by the stored
		// type, not by which button was pressed.
		btnfbDisconnect.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {			
				gotoSignOut();			
			}
		});

		btnEmailDisconnect.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {			
				gotoSignOut();			
			}
		});

		btnlnDisconnect.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {			
				gotoSignOut();			
			}
		});
		// A stored Facebook profile with a non-empty email switches accounts without the network:
		// type 1 is stored and the buttons are redrawn here. Otherwise a connection is required,
		// and the progress dialog shows before the Facebook popup starts.
		btnfbConfigure.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(SettingActivity.this);
				if(!personalInfo.getEmail().equals("")){	
					SharePreferenceData.putTypeID(SettingActivity.this, 1);
					btnfbDisconnect.setVisibility(View.VISIBLE);
					btnfbConfigure.setVisibility(View.GONE);
					btnlnConfigure.setVisibility(View.VISIBLE);
					btnlnDisconnect.setVisibility(View.GONE);
					linkedinConnectedInfo.setVisibility(View.GONE);
					btnEmailDisconnect.setVisibility(View.GONE);
					btnEmailConfigure.setVisibility(View.VISIBLE);
					if(!personalInfo.getName().equals("")){
						facebookConnectedInfo.setText("Logged in as "+personalInfo.getName());
						facebookConnectedInfo.setVisibility(View.VISIBLE);
					}else{
						facebookConnectedInfo.setVisibility(View.GONE);
					}
				}else{
					if(Utility.isConnectionAvailable(SettingActivity.this)){
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						connectFacebook();
					}else{
						DialogOK msgDialog = new DialogOK(SettingActivity.this, "No internet Connection");
						msgDialog.show();	
					}
				}				
			
			
			}
		});

		// Same flow as the Facebook button for LinkedIn: a saved email stores type 2 locally;
		// otherwise connectLinkedIn opens the LinkedIn dialog.
		btnlnConfigure.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {				
				PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(SettingActivity.this);
				if(!personalInfo.getEmail().equals("")){	
					SharePreferenceData.putTypeID(SettingActivity.this, 2);
					btnfbDisconnect.setVisibility(View.GONE);
					btnfbConfigure.setVisibility(View.VISIBLE);
					btnlnConfigure.setVisibility(View.GONE);
					btnlnDisconnect.setVisibility(View.VISIBLE);
					btnEmailDisconnect.setVisibility(View.GONE);
					btnEmailConfigure.setVisibility(View.VISIBLE);
					facebookConnectedInfo.setVisibility(View.GONE);
					if(!personalInfo.getName().equals("")){
						linkedinConnectedInfo.setText("Logged in as "+personalInfo.getName());
						linkedinConnectedInfo.setVisibility(View.VISIBLE);
					}else{
						linkedinConnectedInfo.setVisibility(View.GONE);
					}
				}else{
					if(Utility.isConnectionAvailable(SettingActivity.this)){
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						connectLinkedIn();
					}else{
						DialogOK msgDialog = new DialogOK(SettingActivity.this, "No internet Connection");
						msgDialog.show();	
					}
				}				
			
			}
		});

		// Email has no popup: with no saved email it opens AccessEmailActivity with FROM_SCREEN 6
		// instead of posting a login.
		btnEmailConfigure.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(SettingActivity.this);
				if(!personalInfo.getEmail().equals("")){	
					SharePreferenceData.putTypeID(SettingActivity.this, 3);
					btnfbDisconnect.setVisibility(View.GONE);
					btnfbConfigure.setVisibility(View.VISIBLE);
					btnlnConfigure.setVisibility(View.VISIBLE);
					btnlnDisconnect.setVisibility(View.GONE);
					btnEmailConfigure.setVisibility(View.GONE);
					btnEmailDisconnect.setVisibility(View.VISIBLE);
					facebookConnectedInfo.setVisibility(View.GONE);
					linkedinConnectedInfo.setVisibility(View.GONE);
					if(!personalInfo.getName().equals("")){
						emailConnectedInfo.setText("Logged in as "+personalInfo.getName());
						emailConnectedInfo.setVisibility(View.VISIBLE);
					}else{
						emailConnectedInfo.setVisibility(View.GONE);
					}
				}else{
					Intent profileIntent = new Intent(SettingActivity.this,
							AccessEmailActivity.class);
					Bundle loadInfo = new Bundle();
					loadInfo.putInt("FROM_SCREEN", 6);
					profileIntent.putExtras(loadInfo);
					startActivity(profileIntent);
				}			
			
			}
		});
		// Tapping the profile row opens EditProfileActivity without finishing this screen.
		profileLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent editProfileIntent = new Intent(SettingActivity.this,
						EditProfileActivity.class);
				startActivity(editProfileIntent);
			}
		});

	}

	/**
	 * popUpCallback handles processID 15 by casting the result to FacebookData and posting a login
	 * with its email.
	 */
	public void connectFacebook(){		
		ShareInfo shareData = new ShareInfo(15);			
		new ShareOnFacebook(this,shareData,popupCallback);
	}

	/**
	 * The dialog gets the progress dialog and ID 101; popUpCallback treats processID 101 as
	 * LinkedInData.
	 */
	public void connectLinkedIn(){		

		DialogLinkedIn msgDialog = new DialogLinkedIn(this, progressDialog,101,popupCallback);
		msgDialog.show();
	}


	/**
	 * Opens AccessSocialMediaActivity with FROM_SCREEN 1 and finishes this screen. finish only
	 * schedules the end of the activity, so the cleanup below still runs.
	 */
	public void gotoSignOut(){
		Intent intent = new Intent(SettingActivity.this, AccessSocialMediaActivity.class);
		Bundle loadInfo = new Bundle();
		loadInfo.putInt("FROM_SCREEN", 1);
		intent.putExtras(loadInfo);
		startActivity(intent);
		finish();		
		// Must be read before the reset at the end of this method, which writes 0.
		int typeID = SharePreferenceData.getTypeID(SettingActivity.this);
		// Facebook accounts also get a ShareOnFacebook call with ShareInfo(18) when online;
		// LinkedIn accounts have their stored LinkedIn data cleared with nulls; email accounts get
		// only the type reset.
		if(typeID==1){
			if(Utility.isConnectionAvailable(SettingActivity.this)){			
				ShareInfo shareData = new ShareInfo(18);					
				new ShareOnFacebook(SettingActivity.this,shareData,popupCallback);
			}else{
				DialogOK msgDialog = new DialogOK(SettingActivity.this, "No internet Connection");
				msgDialog.show();	
			}
		}else if(typeID==2){
			SharePreferenceData.putLinkedInData(SettingActivity.this, null, null);
		}
		// Stored type 0 means no current account, so the next initUI or checktype sends the user
		// to the registration page.
		SharePreferenceData.putTypeID(SettingActivity.this, 0);
	}

	/**
	 * Handles two replies. 103 is the ID signout gives its DownloadPostTask, and 15 is the ID
	 * loadPersonalData gives the login request.
	 */
	@Override
	public void jsonCallback(Object data, int processID, int index) {
		if(processID == 103){

			// The logout reply arrives as a String; only "200" triggers the screen change and the
			// same cleanup that gotoSignOut performs.
			if(((String) data).equals("200")){
				startActivity(new Intent(SettingActivity.this,
						AccessSocialMediaActivity.class));
				finish();
				Intent signoutIntent = new Intent(SettingActivity.this,
						SignOutActivity.class);
				startActivity(signoutIntent);
				int typeID = SharePreferenceData.getTypeID(SettingActivity.this);
				if(typeID==1){
					if(Utility.isConnectionAvailable(SettingActivity.this)){			
						ShareInfo shareData = new ShareInfo(18);					
						new ShareOnFacebook(SettingActivity.this,shareData,popupCallback);
					}else{
						DialogOK msgDialog = new DialogOK(SettingActivity.this, "No internet Connection");
						msgDialog.show();	
					}
				}else if(typeID==2){
					SharePreferenceData.putLinkedInData(SettingActivity.this, null, null);
				}
				SharePreferenceData.putTypeID(SettingActivity.this, 0);
			}
		}else  if(processID == 15){
			// Only return code "200" is acted on; any other code just dismisses the progress
			// dialog below.
			RegisterationData registerationData =  (RegisterationData) data;
			if(registerationData.getReturnCode().equals("200")){
				PersonalInfo personalInfo = registerationData.getPersonalInfo();	
				// An empty Nirc sends the user to CreateProfileActivity with the profile wrapped
				// in CSData under REGISTER_DATA and FROM_SCREEN 6. Field typeID 1 marks the
				// profile type 1; every other value, including 3, marks it type 2.
				if(personalInfo.getNirc().equals("")){
					if(this.typeID==1){

						Intent profileIntent = new Intent(SettingActivity.this,
								CreateProfileActivity.class);
						profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						Bundle loadInfo = new Bundle();
						CSData csData = new CSData();
						personalInfo.setType(1);
						csData.setPersonalInfo(personalInfo);
						loadInfo.putSerializable("REGISTER_DATA", csData);
						loadInfo.putInt("FROM_SCREEN", 6);
						profileIntent.putExtras(loadInfo);
						startActivity(profileIntent);
						finish();

					}else{

						Intent profileIntent = new Intent(SettingActivity.this,
								CreateProfileActivity.class);
						profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						Bundle loadInfo = new Bundle();
						CSData csData = new CSData();
						personalInfo.setType(2);
						csData.setPersonalInfo(personalInfo);
						loadInfo.putSerializable("REGISTER_DATA", csData);
						loadInfo.putInt("FROM_SCREEN", 6);
						profileIntent.putExtras(loadInfo);
						startActivity(profileIntent);
						finish();
					}
				}else{
					// A non-empty Nirc means the profile can be used at once: it becomes the
					// current type and is saved under the kind set by popUpCallback. For example,
					// a LinkedIn result sets typeID 2, so putTypeID(2) and putRegisterviaLinkedIn
					// run and checktype shows the LinkedIn disconnect button and "Logged in as"
					// with the name.
					if(personalInfo!=null){
						SharePreferenceData.putTypeID(SettingActivity.this, this.typeID);
						if(this.typeID==1){
							SharePreferenceData.putRegisterviaFacebook(SettingActivity.this, personalInfo);
						}else if(this.typeID==2){
							SharePreferenceData.putRegisterviaLinkedIn(SettingActivity.this, personalInfo);
						}else if(this.typeID==3){
							SharePreferenceData.putRegisterviaEmail(SettingActivity.this, personalInfo);				}
					}
					int typeID = SharePreferenceData.getTypeID(SettingActivity.this);
					if(typeID==1){
						SharePreferenceData.getRegisterviaFacebook(SettingActivity.this);	
					}else if(typeID==2){
						SharePreferenceData.getRegisterviaLinkedIn(SettingActivity.this);	
					}else if(typeID==3){
						SharePreferenceData.getRegisterviaEmail(SettingActivity.this);	
					}else{
						HomeActivity.gotoRegistrationPage(SettingActivity.this);
					}
					checktype();
				}
			}	

			// Dismissed for every ID 15 reply, successful or not; the 103 branch does not touch
			// the dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	}

	/**
	 * Redraws the account section from the stored type and profile, repeating initUI's rules. The
	 * one exception is type 1 with an empty name, which leaves facebookConnectedInfo as it was
	 * instead of hiding it.
	 */
	public void checktype(){
		int typeID = SharePreferenceData.getTypeID(SettingActivity.this);
		if(typeID==1){	
			personalInfo = SharePreferenceData.getRegisterviaFacebook(SettingActivity.this);	
		}else if(typeID==2){		
			personalInfo = SharePreferenceData.getRegisterviaLinkedIn(SettingActivity.this);	
		}else if(typeID==3){		
			personalInfo = SharePreferenceData.getRegisterviaEmail(SettingActivity.this);	
		}else{
			HomeActivity.gotoRegistrationPage(SettingActivity.this);
		}
	
		// A null profile gets the same fallback as in initUI: Facebook and LinkedIn disconnect
		// buttons show, and the email views are not changed.
		if(personalInfo!=null){	
			if(typeID==1){
				btnfbDisconnect.setVisibility(View.VISIBLE);
				btnfbConfigure.setVisibility(View.GONE);
				btnlnConfigure.setVisibility(View.VISIBLE);
				btnlnDisconnect.setVisibility(View.GONE);
				linkedinConnectedInfo.setVisibility(View.GONE);
				emailConnectedInfo.setVisibility(View.GONE);
				btnEmailConfigure.setVisibility(View.VISIBLE);
				btnEmailDisconnect.setVisibility(View.GONE);
				if(!personalInfo.getName().equals("")){
					facebookConnectedInfo.setText("Logged in as "+personalInfo.getName());
					facebookConnectedInfo.setVisibility(View.VISIBLE);
				}
			}else if(typeID==2){
				btnfbDisconnect.setVisibility(View.GONE);
				btnfbConfigure.setVisibility(View.VISIBLE);
				btnlnConfigure.setVisibility(View.GONE);
				btnlnDisconnect.setVisibility(View.VISIBLE);
				btnEmailConfigure.setVisibility(View.VISIBLE);
				btnEmailDisconnect.setVisibility(View.GONE);
				emailConnectedInfo.setVisibility(View.GONE);
				facebookConnectedInfo.setVisibility(View.GONE);
				if(!personalInfo.getName().equals("")){
					linkedinConnectedInfo.setText("Logged in as "+personalInfo.getName());
					linkedinConnectedInfo.setVisibility(View.VISIBLE);
				}else{
					linkedinConnectedInfo.setVisibility(View.GONE);
				}
			}else if(typeID==3){
				btnEmailConfigure.setVisibility(View.GONE);
				btnEmailDisconnect.setVisibility(View.VISIBLE);
				btnfbDisconnect.setVisibility(View.GONE);
				btnfbConfigure.setVisibility(View.VISIBLE);
				btnlnConfigure.setVisibility(View.VISIBLE);
				btnlnDisconnect.setVisibility(View.GONE);
				facebookConnectedInfo.setVisibility(View.GONE);
				linkedinConnectedInfo.setVisibility(View.GONE);
				if(!personalInfo.getName().equals("")){
					emailConnectedInfo.setText("Logged in as "+personalInfo.getName());
					emailConnectedInfo.setVisibility(View.VISIBLE);
				}else{
					emailConnectedInfo.setVisibility(View.GONE);
				}
			}else{
				HomeActivity.gotoRegistrationPage(SettingActivity.this);
			}
		}else{
			btnfbDisconnect.setVisibility(View.VISIBLE);
			btnfbConfigure.setVisibility(View.GONE);
			btnlnConfigure.setVisibility(View.GONE);
			btnlnDisconnect.setVisibility(View.VISIBLE);
			facebookConnectedInfo.setVisibility(View.GONE);
			linkedinConnectedInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds {"email": ...} from the given profile and creates the logout task with ID 103, whose
	 * reply is handled by jsonCallback. If anything throws, including a null profile, the
	 * exception is swallowed, no task is created and signOutAsyncTask keeps its previous value.
	 */
	public void signout(PersonalInfo personalinfo, int typeID){
		try {
			JSONObject obj = new JSONObject();
			obj.put("email", personalinfo.getEmail());

			signOutAsyncTask = new DownloadPostTask(this, "http://203.0.113.10:9114/api/Profile/Logout",
					obj.toString(), this, 103, true);
		} catch (Exception ex) {
		}
	}

	@Override
	public void popUpCallback(Object data, int processID, int index){
		if(processID==15){
			typeID =1;
			FacebookData facebookData = (FacebookData) data;

			loadPersonalData(facebookData.getEmail());
		}else if(processID==101){
			typeID =2;
			LinkedInData linkedInData = (LinkedInData)data;
			loadPersonalData(linkedInData.getEmail());	
		}else if(processID==101){
			typeID =3;
			LinkedInData linkedInData = (LinkedInData)data;
			loadPersonalData(linkedInData.getEmail());	
		}
		checktype();
		super.popUpCallback(data,processID, index);
	}

	/**
	 * Posts {"email": emailAddress} as a login request with ID 15; the reply reaches jsonCallback.
	 * A JSON error is swallowed, and then no request is made and the progress dialog stays open.
	 */
	public void loadPersonalData(String emailAddress){

		try {

			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("email", emailAddress);
			profileAsyncTask1 = new DownloadPostTask(this, "http://203.0.113.10:9114/api/Profile/Login",
					jsonObj.toString(), this, 15, false);
		}catch (Exception ex) {
		}
	}
	@Override
	protected void onStop() {
		if (profileAsyncTask1 != null) {
			profileAsyncTask1.cancel(true);
		}
		if (signOutAsyncTask != null) {
			signOutAsyncTask.cancel(true);
		}
		super.onStop();
	}


}
