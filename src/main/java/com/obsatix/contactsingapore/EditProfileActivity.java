/*
 * Lets a signed-in user view and update the industry and location on their profile. On creation it
 * builds the layout, then creates tasks for a country lookup (process ID 1), an industry lookup
 * (5) and a profile login request (15), all reporting back through jsonCallback, which routes each
 * result by process ID. Picks from a tick list come back through popUpCallback, which fills the
 * location text and the chosen Industry. Submit then posts a register request (6), and a
 * successful answer stores the returned profile in shared preferences under the account type.
 * onDestroy cancels each request task that was created.
 */
package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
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

import java.util.List;

import org.json.JSONObject;

public class EditProfileActivity extends MainActivity implements PopupCallback {

	private ProgressDialog progressDialog;
	private DownloadAsyncTask countryAsynTask;
	private DownloadAsyncTask industryAsyncTask;
	private LinearLayout mainCSLayout;
	private View thisView;
	private PopupCallback popupCallback;
	/**
	 * Number of country and industry lookup callbacks received so far; reaching 2 means both have
	 * answered, and it is then reset to 0.
	 */
	private int count;
	private List<Country> countryList;
	private List<Industry> industryList;
	/**
	 * Industry chosen in the picker or matched from the loaded profile; registerProfile reads its
	 * ID, so it must be set before submitting.
	 */
	private Industry industry;
	private TextView ddLocation;
	private CSData csData;
	private DownloadPostTask profileAsyncTask;
	private JsonCallback callback;
	private TextView ddIndustrial;
	/**
	 * Profile returned by the server in a process 15 or 6 response; registerProfile reads its NRIC
	 * and names from it.
	 */
	private PersonalInfo personalInfo;
	private DownloadPostTask profileAsyncTask1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.callback = this;
		this.popupCallback = this;

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading");

		initUI();

		loadData();
	}

	/**
	 * Without a connection only a message dialog is shown, and no task is created. With one, the
	 * loading dialog stays up until jsonCallback has counted both lookup answers.
	 */
	public void loadData() {
		if (Utility.isConnectionAvailable(this)) {
			progressDialog.show();
			countryAsynTask = new DownloadAsyncTask(this,
					"http://203.0.113.10:9114/api/country", 1, this, false);
			industryAsyncTask = new DownloadAsyncTask(this,
					"http://203.0.113.10:9114/api/jobIndustry", 5, this,
					false);

			// The profile request is sent right away as well, so it may answer before the industry
			// list exists; jsonCallback repeats it once both lookups are in.
			loadPersonalData();
		} else {
			DialogOK msgDialog = new DialogOK(this,
					"No internet Connection");
			msgDialog.show();
		}
	}

	public void loadPersonalData() {
		try {
			// The account type picks which stored profile supplies the email: 1, 2 and 3 read the
			// Facebook, LinkedIn and email records, and any other value sends the user to
			// registration instead.
			int typeID = SharePreferenceData.getTypeID(this);

			if (typeID == 1) {
				PersonalInfo personalInfo = SharePreferenceData
						.getRegisterviaFacebook(this);
				JSONObject jsonObj = new JSONObject();

				jsonObj.put("email", personalInfo.getEmail());
				jsonObj.put("tokenAndroid",
						SharePreferenceData.getGCMRegistrationId(this));
				// Process ID 15 routes the response to the profile-loading branch of jsonCallback.
				profileAsyncTask1 = new DownloadPostTask(this,
						"http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(),
						this, 15, false);
			} else if (typeID == 2) {
				PersonalInfo personalInfo = SharePreferenceData
						.getRegisterviaLinkedIn(this);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("email", personalInfo.getEmail());
				jsonObj.put("tokenAndroid",
						SharePreferenceData.getGCMRegistrationId(this));
				profileAsyncTask1 = new DownloadPostTask(this,
						"http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(),
						this, 15, false);
			} else if (typeID == 3) {
				PersonalInfo personalInfo = SharePreferenceData
						.getRegisterviaEmail(this);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("email", personalInfo.getEmail());
				jsonObj.put("tokenAndroid",
						SharePreferenceData.getGCMRegistrationId(this));
				profileAsyncTask1 = new DownloadPostTask(this,
						"http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(),
						this, 15, false);
			} else {
				HomeActivity.gotoRegistrationPage(EditProfileActivity.this);
			}
		} catch (Exception ex) {

		}

	}

	public void initUI() {
		LayoutInflater vi = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The edit-profile layout replaces whatever the base activity's mainCSLayout held, so the
		// findViewById calls below find its views.
		thisView = vi.inflate(R.layout.edit_profile, null);
		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}

		Utility.getChangeFont(thisView, this);
		
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);

		TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
		Button lblNeedIndustry = (Button) findViewById(R.id.lblNeedIndustry);
		Button lblNeedLocation = (Button) findViewById(R.id.lblNeedLocation);
		ddLocation = (TextView) findViewById(R.id.ddLocation);
		ddIndustrial = (TextView) findViewById(R.id.ddIndustrial);
		final Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

		lblTitle.setText(R.string.create_profile);

		lblNeedIndustry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(EditProfileActivity.this,
						"Please fill in your current industry to receive relevant industy news and career opportunities.");
				msgDialog.show();
			}
		});

		lblNeedLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(EditProfileActivity.this,
						"Please fill in your current location to receive information on CS events happening near you.");
				msgDialog.show();
			}
		});

		ddLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only after the country lookup has filled countryList, so a tap
				// before then does nothing. Type 1 tags the selection for popUpCallback.
				if (countryList != null && countryList.size() > 0) {
					DialogTickList msgDialog = new DialogTickList(
							EditProfileActivity.this, 1, popupCallback, "",
							countryList);
					msgDialog.show();
				}
			}
		});

		ddIndustrial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (industryList != null && industryList.size() > 0) {
					DialogTickList msgDialog = new DialogTickList(
							EditProfileActivity.this, 2, popupCallback, "",
							industryList);
					msgDialog.show();
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both pickers must show text before registering. The personalInfo field loaded by
				// the profile request is what gets passed along.
				if (ddIndustrial.getText().equals("")) {
					DialogOK msgDialog = new DialogOK(EditProfileActivity.this,
							"Please fill in your current industry to receive relevant industy news and career opportunities.");
					msgDialog.show();
				} else if (ddLocation.getText().equals("")) {
					DialogOK msgDialog = new DialogOK(EditProfileActivity.this,
							"Please fill in your current location to receive information on CS events happening near you.");
					msgDialog.show();
				} else {
					registerProfile(personalInfo);
				}
			}
		});

	}

	@Override
	public void popUpCallback(Object data, int processID, int index) {
		// A country selection only updates the text, which registerProfile sends as countryName.
		// An industry selection also keeps the object so that its ID can be sent.
		if (data != null) {
			if (processID == 1) {
				Country country = (Country) data;
				if (country != null) {
					ddLocation.setText(country.getCountryName());
				}
			} else if (processID == 2) {
				Industry tempindustry = (Industry) data;
				if (tempindustry != null) {
					industry = tempindustry;
					ddIndustrial.setText(industry.getIndustryType());
				}
			}
		}
	}

	@Override
	public void jsonCallback(Object data, int processID, int index) {
		// Trace: the country answer arrives and count becomes 1; the industry answer arrives and
		// count becomes 2, the dialog is dismissed, the profile is requested again and count goes
		// back to 0. Null results count too, so the dialog closes even when a lookup fails.
		if (processID == 1 || processID == 5) {
			count++;

			if (count == 2) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				loadPersonalData();
				count = 0;
			}
		}

		// Null data from any request goes to jsonError. The lists are stored only after the
		// counter check above has run.
		if (data == null) {
			this.jsonError("", processID);
		} else {
			if (processID == 1) {
				if (data != null) {
					countryList = (List<Country>) data;
				}
			} else if (processID == 5) {
				industryList = (List<Industry>) data;
			} else if (processID == 6) {
				RegisterationData registerationData = (RegisterationData) data;
				// Only return code "200" counts as success. The updated profile is saved under the
				// same account type it was read from.
				if (registerationData.getReturnCode().equals("200")) {

					personalInfo = registerationData.getPersonalInfo();
					if (personalInfo != null) {
						int typeID = SharePreferenceData
								.getTypeID(EditProfileActivity.this);
						if (typeID == 1) {
							SharePreferenceData.putRegisterviaFacebook(
									EditProfileActivity.this, personalInfo);

							DialogOK msgDialog = new DialogOK(
									EditProfileActivity.this,
									"Successfully updated");
							msgDialog.show();
						} else if (typeID == 2) {
							SharePreferenceData.putRegisterviaLinkedIn(
									EditProfileActivity.this, personalInfo);

							DialogOK msgDialog = new DialogOK(
									EditProfileActivity.this,
									"Successfully updated");
							msgDialog.show();
						} else if (typeID == 3) {
							SharePreferenceData.putRegisterviaEmail(
									EditProfileActivity.this, personalInfo);

							DialogOK msgDialog = new DialogOK(
									EditProfileActivity.this,
									"Successfully updated");
							msgDialog.show();
						} else {
							HomeActivity
									.gotoRegistrationPage(EditProfileActivity.this);
						}
					}
				}
			} else if (processID == 15) {
				RegisterationData registerationData = (RegisterationData) data;
				if (registerationData.getReturnCode().equals("200")) {

					this.personalInfo = registerationData.getPersonalInfo();
					// The industry name can be shown only if industryList is already loaded.
					// Otherwise industry keeps its previous value.
					ddLocation.setText(personalInfo.getCountryName());

					getIndustry(personalInfo.getIndustryId());
					if (industry != null) {
						ddIndustrial.setText(industry.getIndustryType());
					}
				}
			}

		}
	}

	/**
	 * Scans linearly for the first industry whose ID matches, ignoring case. For IDs "3" and "7"
	 * and an id of "7", it stops at index 1. With no match or no list, industry is left unchanged.
	 */
	public void getIndustry(String id) {
		boolean found = false;
		int i = 0;

		while (!found && industryList != null && i < industryList.size()) {
			if (industryList.get(i).getIndustryID().equalsIgnoreCase(id)) {
				industry = industryList.get(i);
				found = true;

			}
			i++;
		}
	}

	public void registerProfile(PersonalInfo personalinfo) {
		try {
			int typeID = SharePreferenceData.getTypeID(this);
			// The locals declared in these branches go out of scope at their closing braces, so
			// only the type check takes effect here. An unknown type redirects to registration and
			// returns without posting.
			if (typeID == 1) {
				PersonalInfo personalInfo = SharePreferenceData
						.getRegisterviaFacebook(this);
			} else if (typeID == 2) {
				PersonalInfo personalInfo = SharePreferenceData
						.getRegisterviaLinkedIn(this);
			} else if (typeID == 3) {
				PersonalInfo personalInfo = SharePreferenceData
						.getRegisterviaEmail(this);
			} else {
				HomeActivity.gotoRegistrationPage(EditProfileActivity.this);
				return;
			}

			JSONObject obj = new JSONObject();
			obj.put("type", typeID);
			// The nric comes from the personalInfo field and the other identity fields from the
			// parameter. If industry is null, the exception is caught below and nothing is posted.
			obj.put("nric", personalInfo.getNirc());
			obj.put("name", personalinfo.getName());
			obj.put("firstName", personalinfo.getFirstName());
			obj.put("lastName", personalinfo.getLastName());
			obj.put("email", personalinfo.getEmail());
			obj.put("industryId", industry.getIndustryID());
			obj.put("countryName", ddLocation.getText().toString());
			obj.put("tokenAndroid",
					SharePreferenceData.getGCMRegistrationId(this));
			// Process ID 6 sends the response to the branch of jsonCallback that saves the
			// profile.
			profileAsyncTask = new DownloadPostTask(this,
					"http://203.0.113.10:9114/api/Profile/Register", obj.toString(), this, 6,
					true);
		} catch (Exception ex) {

		}

	}

	public boolean isNircValid(String nirc) {
		return true;
	}

	@Override
	public void onDestroy() {
		// Each of the four request tasks is cancelled only if it was created.
		if (profileAsyncTask != null) {
			profileAsyncTask.cancel(true);
		}

		if (countryAsynTask != null) {
			countryAsynTask.cancel(true);
		}

		if (industryAsyncTask != null) {
			industryAsyncTask.cancel(true);
		}

		if (profileAsyncTask1 != null) {
			profileAsyncTask1.cancel(true);
		}

		super.onDestroy();
	}
}
