/*
 * Shows the same create_profile form as the other profile screen inside mainCSLayout, with a title
 * and three help buttons. Each button opens a DialogOK explaining why the NRIC, industry or
 * location is asked for. The location, industry and submit listeners have empty bodies, so those
 * taps change nothing. Picker results come back through popUpCallback, where selection ID 1 puts a
 * job title into the location field.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.JobTestingData;
import com.obsatix.contactsingapore.Utility.Utility;

public class CreateProfileNIRCActivity extends MainActivity implements
		PopupCallback {
	private TextView ddLocation;
	private LinearLayout mainCSLayout;
	private View thisView;
	private PopupCallback popupCallback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		popupCallback = this;
		initUI();

	}

	/**
	 * Inflates create_profile into mainCSLayout, replacing its children. It passes CSLayout to the
	 * inherited clickonMenu before the buttons are wired.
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
		clickonMenu(CSLayout);

		TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
		final Button lblNeedNRIC = (Button) findViewById(R.id.lblNeedNRIC);
		final EditText txtNRIC = (EditText) findViewById(R.id.txtNRIC);
		final Button lblNeedIndustry = (Button) findViewById(R.id.lblNeedIndustry);
		final Button lblNeedLocation = (Button) findViewById(R.id.lblNeedLocation);
		ddLocation = (TextView) findViewById(R.id.ddLocation);
		TextView ddIndustrial = (TextView) findViewById(R.id.ddIndustrial);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

		lblTitle.setText(R.string.create_profile);
		lblNeedNRIC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(CreateProfileNIRCActivity.this,
						"Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.");
				msgDialog.show();

			}
		});

		lblNeedIndustry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(CreateProfileNIRCActivity.this,
						"Please fill in your current industry to receive relevant industy news and career opportunities.");
				msgDialog.show();

			}
		});

		lblNeedLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogOK msgDialog = new DialogOK(CreateProfileNIRCActivity.this,
						"Please fill in your current location to receive information on CS events happening near you.");
				msgDialog.show();

			}
		});

		ddLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		ddIndustrial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Only selection ID 1 is handled: data must then be a non-null JobTestingData, whose job title
	 * is shown in ddLocation. Any other ID is ignored.
	 */
	public void popUpCallback(Object data, int processID, int index) {
		if (processID == 1) {
			JobTestingData job = (JobTestingData) data;
			ddLocation.setText(job.getJobTitle());
		}
	}

}
