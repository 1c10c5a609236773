/*
 * Collects the remaining profile details (an NRIC or a name, a country and an industry) for a user
 * whose registration data arrives in the launching Intent, then posts them to the profile register
 * endpoint. On creation it reads the Intent extras, fetches the country and industry lists
 * together under one progress dialog, and requests a GCM registration ID if none is stored. Picker
 * choices come back through popUpCallback. Every network result comes back through jsonCallback,
 * keyed by process ID: 1 for countries, 5 for industries, 6 for registration and 105 for the GCM
 * ID. A successful registration saves the returned personal info under its registration type and
 * moves on to the home or settings screen.
 */
package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadGCMAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Dialog.DialogTickList;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.Country;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CreateProfileActivity extends MainActivity implements
		PopupCallback {
	public static final String EXTRA_MESSAGE = "message";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	static final String TAG1 = "GCM Demo";
	private String TAG = "GCM";
	private String gcmRegId = "";
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private TextView ddLocation, ddIndustrial;
	 GoogleCloudMessaging gcm;
	 AtomicInteger msgId = new AtomicInteger();
	 String regID;
	private List<Country> countryList;
	private List<Industry> industryList;
	private LinearLayout mainCSLayout;
	/**
	 * The last industry chosen in the picker; registerProfile sends its ID, not the displayed
	 * text.
	 */
	private Industry industry;
	private View thisView;
	private PopupCallback popupCallback;
	private ProgressDialog progressDialog;
	private JsonCallback callback;
	/**
	 * Counts how many list downloads (process IDs 1 and 5) have returned, so the shared progress
	 * dialog is dismissed only after both have arrived.
	 */
	private int count;
	/**
	 * Static, so it is shared by every instance. It is written from the registration type just
	 * before the profile post and read back in jsonCallback to pick which stored-preference slot
	 * receives the returned info.
	 */
	private static int typeID=0;
	private DownloadAsyncTask countryAsynTask,industryAsyncTask;
	private PersonalInfo personalInfo;
	private DownloadPostTask profileAsyncTask;
	/**
	 * Holds the FROM_SCREEN extra. After a successful registration, 1 leads to HomeActivity and
	 * any other value leads to SettingActivity.
	 */
	private int fromScreen;
	private CSData csData;
	private EditText txtNRIC;
	EditText txtName;
	LinearLayout nircLayout,nameLayout;
	/**
	 * Order matters here. The progress dialog must exist before loadCountryData shows it, and
	 * loadCountryData (through loadData) fills csData, which initUI reads to choose between the
	 * NRIC and name fields.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback=this;
		popupCallback = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading");
		progressDialog.setCancelable(false);
		loadCountryData();
		regID = SharePreferenceData.getGCMRegistrationId(this);
		// With no stored GCM ID, a background request is started; its result returns as process
		// 105 in jsonCallback and replaces regID.
		if (regID == null || regID.equals("")) {
			new DownloadGCMAsyncTask(this, 105, callback);
        }
		initUI();

	}

	/**
	 * The launching Intent must carry extras, with a serialized CSData under REGISTER_DATA and an
	 * int under FROM_SCREEN. If FROM_SCREEN is absent, getInt gives 0, which jsonCallback treats
	 * like any value other than 1.
	 */
	public void loadData() {
		Bundle mBundle = getIntent().getExtras();
		csData = (CSData) mBundle.getSerializable("REGISTER_DATA");
		fromScreen = mBundle.getInt("FROM_SCREEN");
	}

	/**
	 * Both list downloads start together and report to jsonCallback as process IDs 1 and 5. When
	 * offline, only a message is shown, the lists stay null and the pickers ignore taps.
	 */
	public void loadCountryData() {
		loadData();
		if (Utility.isConnectionAvailable(this)) {
			progressDialog.show();
			countryAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/country",
					1, this,false);
			industryAsyncTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/jobIndustry",
					5, this,false);
		} else {
			DialogOK msgDialog = new DialogOK(this, "No internet Connection");
			msgDialog.show();
		}
	}

	/**
	 * Inflates create_profile into mainCSLayout, replacing whatever the container held, then finds
	 * the widgets through the activity so the inflated copy is the one found.
	 */
	public void initUI() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = inflater.inflate(R.layout.create_profile, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		Utility.getChangeFont(thisView, this);
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		nircLayout= (LinearLayout) findViewById(R.id.nircLayout);
		nameLayout= (LinearLayout) findViewById(R.id.nameLayout);
		txtName = (EditText) findViewById(R.id.txtName);
		btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setVisibility(View.GONE);
		TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
		final Button lblNeedNRIC = (Button) findViewById(R.id.lblNeedNRIC);
		txtNRIC = (EditText) findViewById(R.id.txtNRIC);
		final Button lblNeedIndustry = (Button) findViewById(R.id.lblNeedIndustry);
		final Button lblNeedLocation = (Button) findViewById(R.id.lblNeedLocation);
		ddLocation = (TextView) findViewById(R.id.ddLocation);
		ddIndustrial = (TextView) findViewById(R.id.ddIndustrial);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

		lblTitle.setText(R.string.create_profile);
		lblNeedNRIC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,
						"Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.");
				msgDialog.show();

			}
		});

		lblNeedIndustry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,
						"Please fill in your current industry to receive relevant industy news and career opportunities.");
				msgDialog.show();

			}
		});

		lblNeedLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,
						"Please fill in your current location to receive information on CS events happening near you.");
				msgDialog.show();

			}
		});

		ddLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens only once the country list has loaded and is non-empty.
				// Selection ID 1 routes the choice back to popUpCallback as a country.
				if (countryList != null && countryList.size() > 0) {
					DialogTickList msgDialog = new DialogTickList(
							CreateProfileActivity.this,
							1, popupCallback, "",
							countryList);
					msgDialog.show();
				}
			}
		});
		ddIndustrial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Works the same way for industries, using selection ID 2.
				if (industryList != null && industryList.size() > 0) {
					DialogTickList msgDialog = new DialogTickList(
							CreateProfileActivity.this,
							2, popupCallback, "",
							industryList);
					msgDialog.show();
				}
					
			}
		});
		
		// Email registrations (type 3) ask for a name, the others for an NRIC
		if(csData.getPersonalInfo().getType()==3){
			txtName.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.VISIBLE);
		}else{
			txtNRIC.setVisibility(View.VISIBLE);
			nircLayout.setVisibility(View.VISIBLE);
	}

		// Checks the fields in a fixed order (name or NRIC depending on registration type, then
		// location, then industry) and stops at the first empty one with its message. Only when
		// all are filled does it show the progress dialog and post the profile.
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String nric=txtNRIC.getText().toString();
				if( csData.getPersonalInfo().getType()==3){
					if(txtName.getText().toString().equals("")){
						DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,"Please fill in your name");
						msgDialog.show();
						return;
					}
				}else{
				if(txtNRIC.getText().toString().equals("")){
					DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,
							"Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.");
					msgDialog.show();
					return;
				}
				}
				if(ddLocation.getText().toString().equals("")){
					DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,
							"Please fill in your current location to receive information on CS events happening near you.");
					msgDialog.show();
					return;
				}else if(ddIndustrial.getText().toString().equals("")){
					DialogOK msgDialog = new DialogOK(CreateProfileActivity.this,
							"Please fill in your current industry to receive relevant industy news and career opportunities.");
					msgDialog.show();
					return;
				}
				else{
					if(progressDialog==null){
						progressDialog = new ProgressDialog(CreateProfileActivity.this);
					}
					if(!progressDialog.isShowing()){
						progressDialog.show();
					}
					
					if (csData != null) {
						PersonalInfo personalInfo=csData.getPersonalInfo();
						// Stored in the static typeID so that jsonCallback can later tell which
						// registration source to save under.
						typeID=personalInfo.getType();
						registerProfile(personalInfo);
					}
				}

			}
		});

	}

	/**
	 * Casts data according to the selection ID: 1 fills the location text with the country name,
	 * and 2 keeps the Industry object and shows its type. Null data is ignored.
	 */
	public void popUpCallback(Object data, int processID, int index) {
		if (data != null) {
			if (processID == 1) {
				Country country = (Country) data;
				if (country != null) {
					ddLocation.setText(country.getCountryName());
				}
			} else if (processID == 2) {
				industry = (Industry) data;
				if (industry != null) {
					ddIndustrial.setText(industry.getIndustryType());
				}
			}

		}

	}

	/**
	 * Any result for process 1 or 5 counts toward the pair, even a null one, so the dialog still
	 * closes when a download fails.
	 */
	public void jsonCallback(Object data, int processID, int index) {
		// Hide the progress dialog once both the country and industry lists have arrived
		if(processID==1||processID==5){
			count++;
			// Resetting the count to 0 lets a later pair of list downloads be counted again.
			if(count==2){
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				count=0;
			}
		}
		
		if (processID == 1 && data != null) {
			countryList = (List<Country>) data;
		} else if(processID == 5 && data != null){
			industryList = (List<Industry>) data;
		} else if(processID == 6 && data != null){
			RegisterationData registerationData = (RegisterationData) data;
			// A return code of "200" means success. The returned info is saved under the type
			// chosen at submit (types 1, 2 and 3; any other type stores only the type ID), then
			// this screen is replaced by the next one.
			if (registerationData.getReturnCode().equals("200")) {
				personalInfo = registerationData.getPersonalInfo();
				if (personalInfo != null) {
					SharePreferenceData.putTypeID(this,  typeID);
					if(typeID==1){
					SharePreferenceData.putRegisterviaFacebook(this, personalInfo);
					}else if(typeID==2){
						SharePreferenceData.putRegisterviaLinkedIn(this, personalInfo);	
					}else if(typeID==3){
						SharePreferenceData.putRegisterviaEmail(this, personalInfo);
							}

				}
				if(fromScreen==1){
					Intent homeIntent = new Intent(this,
							HomeActivity.class);
					startActivity(homeIntent);
				}else{
				Intent settingIntent = new Intent(this,
						SettingActivity.class);
				startActivity(settingIntent);
				}
				finish();
				progressDialog.dismiss();
				
			}else if (registerationData.getMessage().equals("error:9004")) {
				DialogOK msgDialog = new DialogOK(this, "INVALID_NIRC");
				msgDialog.show();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} else {
				DialogOK msgDialog = new DialogOK(this, "Error in Registration");
				msgDialog.show();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

			}
		}else if (processID == 105 && data != null) {
			String str = (String) data;
			regID=str;
		}
		// Null data for any process ID is passed to jsonError with an empty message, after the
		// branches above have skipped their work.
		if (data == null) {
			jsonError("", processID);
		}

	}
	
	/**
	 * Builds the JSON body from the registration data and the form. Type 3 takes the NRIC from the
	 * stored personal info and the name from the typed field; other types do the reverse. The
	 * request result arrives in jsonCallback as process 6.
	 */
	public void registerProfile(PersonalInfo personalinfo ){
		try{
			JSONObject typeObj = new JSONObject();
				typeObj.put("type", personalinfo.getType());
				String nric="";
				 if(csData.getPersonalInfo().getType()==3){
					 nric=personalinfo.getNirc();
				 }else{
				nric=txtNRIC.getText().toString();
				 }
				String name="";
				if(csData.getPersonalInfo().getType()==3){
					name=txtName.getText().toString();
				}else{
					name=personalinfo.getName();
				}
				typeObj.put("nric",nric );
				typeObj.put("name",name);
				typeObj.put("firstName", personalinfo.getFirstName());
				typeObj.put("lastName",personalinfo.getLastName());
				typeObj.put("email", personalinfo.getEmail());
				// industry is set only when an industry is picked in popUpCallback. The country is
				// sent by its displayed name rather than an ID.
				typeObj.put("industryId", industry.getIndustryID());
				typeObj.put("countryName", ddLocation.getText().toString());
				typeObj.put("tokenAndroid", regID);
			profileAsyncTask = new DownloadPostTask(this, "http://203.0.113.10:9114/api/Profile/Register",
					typeObj.toString(), this, 6,false);
		}catch (Exception e) {
		}
	}
	
	
	
	public boolean isNircValid(String nric) {
		boolean isValidNric=true;
		return isValidNric;
	}
	/**
	 * Cancels whichever of the three requests were started before the activity goes away.
	 */
	@Override
    public void onDestroy(){
		if(profileAsyncTask!=null ){
        	profileAsyncTask.cancel(true);
        }
		if(countryAsynTask!=null){
			countryAsynTask.cancel(true);
		}if(industryAsyncTask!=null){
			industryAsyncTask.cancel(true);
		}
        super.onDestroy();
        }
	/**
	 * True only for a non-empty string made entirely of ASCII digits 0-9, because + needs at least
	 * one digit and matches must cover the whole string.
	 */
	public  boolean isNumberStrng(String value){
		return value.matches("[0-9]+");
		}
	
	//Validating NRIC
		public boolean IsNRIC(String strIn)
		{
			// Accepts a nine-character ID made of an S or T prefix (in either case), seven digits
			// and a check letter. Wrong length or non-digits are rejected before any parsing, so
			// the parseInt calls below cannot fail.
			boolean result =false;
			if (strIn.equals("") == true || strIn.length() !=9 || !isNumberStrng(strIn.substring(1, 8)))
			{
				return false;
			}
			if (!strIn.toUpperCase().startsWith("S") && !strIn.toUpperCase().startsWith("T")) // ensure that the starting character is S or T
			{
			    result=false;
			}
			else
			{
			    char[] characterArray =  { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'Z', 'J' };
			    int NricCheckSum = 11;
			    int iCheckSum;
			    // The weights 2, 7, 6, 5, 4, 3, 2 apply to the seven digits in order, and a T
			    // prefix adds 4. For example, S1234567? gives 2+14+18+20+20+18+14 = 106, and 106 %
			    // 11 = 7, so key = 4 and characterArray[3] = 'D'; S1234567D therefore passes.
			    iCheckSum = Integer.parseInt(strIn.substring(1, 2)) * 2 
			        + Integer.parseInt(strIn.substring(2, 3)) * 7 
			        + Integer.parseInt(strIn.substring(3, 4)) * 6 
			        + Integer.parseInt(strIn.substring(4, 5)) * 5 
			        + Integer.parseInt(strIn.substring(5, 6)) * 4 
			        + Integer.parseInt(strIn.substring(6, 7)) * 3 
			        + Integer.parseInt(strIn.substring(7, 8)) * 2;
			    if (strIn.substring(0, 1).toUpperCase().equals("T")) iCheckSum += 4;
			    int reminder =  iCheckSum % NricCheckSum;
			    // key runs from 1 (remainder 10) to 11 (remainder 0), so key-1 always falls within
			    // the 11 letters. For example, T1234567? gives 106+4 = 110, which leaves remainder
			    // 0 and needs 'J'.
			    int key = NricCheckSum - reminder;
			    try{
			    	if (strIn.substring(8, 9).toUpperCase().equalsIgnoreCase(String.valueOf(characterArray[key-1])))
					{
						result=true;
					}
			    }catch(Exception e){}
			   
			}
			return result;
			
		}
}
