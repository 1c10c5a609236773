/*
 * Downloads success stories and their industries, lists each story as a tappable row, and lets the
 * user narrow the list by industry through a tick-list dialog. Both downloads report to
 * jsonCallback, which tells them apart by process ID: 7 fills allsuccessStories and builds the
 * rows, and 29 fills industryList and closes the loading dialog. A chosen industry arrives in
 * popUpCallback, which rebuilds successStories from allsuccessStories and redraws the rows.
 * Tapping a row opens the detail screen with that story attached.
 */
package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadImage1AsyncTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Dialog.DialogTickList;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.SuccessStory;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class SuccessStoriesActivity extends MainActivity {

	private ProgressDialog progressDialog;

	private DownloadAsyncTask storyAsynTask;
	private DownloadAsyncTask industryAsyncTask;

	/**
	 * The list currently shown; it is either the same object as allsuccessStories or a filtered
	 * copy of it.
	 */
	private List<SuccessStory> successStories;
	private List<SuccessStory> allsuccessStories;
	private List<Industry> industryList;

	private View thisView;
	private LinearLayout mainCSLayout;

	private TextView txtSearch;
	private TextView lblNoData;

	private LinearLayout listLayout;
	private RelativeLayout progressBarLayout;
	private PopupCallback popupCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Created before loadSuccessStoryData, which shows it when a connection is available.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading");
		loadSuccessStoryData();
		popupCallback = this;
		initUI();

	}

	public void loadSuccessStoryData() {

		if (Utility.isConnectionAvailable(this)) {
			progressDialog.show();
			// Each task gets this activity as its callback and a process ID, 29 for industries and
			// 7 for stories, which jsonCallback switches on.
			industryAsyncTask = new DownloadAsyncTask(this,
					"http://203.0.113.10:9114/api/storyIndustry/",
					29, this, false);

			storyAsynTask = new DownloadAsyncTask(this,
					"http://203.0.113.10:9114/api/Story",
					7, this, false);

		} else {
			// Offline, no download is created, so jsonCallback is never reached and industryList
			// stays null.
			DialogOK msgDialog = new DialogOK(this,
					"No internet Connection");
			msgDialog.show();
		}
	}

	public void initUI() {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = inflater.inflate(R.layout.success_story_list, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);

		txtSearch = (TextView) findViewById(R.id.txtSearch);
		lblNoData = (TextView) findViewById(R.id.lblNoData);

		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);

		txtSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Does nothing until the industry list has arrived and holds at least one entry;
				// process ID 2 routes the chosen Industry back to popUpCallback.
				if (industryList != null && industryList.size() > 0) {
					DialogTickList msgDialog = new DialogTickList(SuccessStoriesActivity.this, 
							2, popupCallback, "", industryList);
					msgDialog.show();
				}

			}
		});

		Utility.getChangeFont(thisView, this);

	}

	@Override
	public void jsonCallback(Object data, int processID, int index) {

		// A null result from either download goes to jsonError with its process ID.
		if (data == null) {
			jsonError("", processID);
		} else if (processID == 7) {

			// Both fields point at the same list, so the unfiltered set is what shows first.
			allsuccessStories = (List<SuccessStory>) data;
			successStories = allsuccessStories;
			if (allsuccessStories != null) {

				if (allsuccessStories != null && allsuccessStories.size() > 0) {

					listLayout.removeAllViews();

					for (int i = 0; i < allsuccessStories.size(); i++) {
						listLayout.addView(getSuccessStoryView(i, null,
								allsuccessStories.get(i)));
					}

					progressBarLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
				} else {
					progressBarLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					// An empty story list still hides the spinner, but the no-data label is shown
					// in place of rows.
					lblNoData.setVisibility(View.VISIBLE);
				}
			}

		} else if (processID == 29) {
			industryList = (List<Industry>) data;
			// The loading dialog is closed only by the industry result, not by the story result.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}

	}

	/**
	 * Builds one row for a story; every caller here passes null for view, so a fresh row is
	 * inflated each time, and position is not read.
	 */
	public View getSuccessStoryView(int position, View view,
			final SuccessStory successStory) {

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.success_story_list_detail, null);

		}

		Utility.getChangeFont(view, this);

		LinearLayout storylistDetailLayout = (LinearLayout) view
				.findViewById(R.id.storylistDetailLayout);

		ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
		TextView lblName = (TextView) view.findViewById(R.id.lblName);
		TextView lblCountry = (TextView) view.findViewById(R.id.lblCountry);
		TextView lblOccupation = (TextView) view
				.findViewById(R.id.lblOccupation);
		TextView lblOfficeAddress = (TextView) view
				.findViewById(R.id.lblOfficeAddress);

		lblName.setText(successStory.getName());
		lblOccupation.setText(successStory.getJobTitle());
		lblCountry.setText(successStory.getCountry());
		lblOfficeAddress.setText(successStory.getCompany());

		// Clears any image first, so the row shows nothing until a download, if one starts, fills
		// imgPhoto.
		imgPhoto.setImageResource(0);
		imgPhoto.setImageBitmap(null);

		storylistDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent successStoryIntent = new Intent(
						SuccessStoriesActivity.this,
						SuccessStoryDetailActivity.class);
				Bundle loadInfo = new Bundle();
				// The story travels as a Serializable under STORY, the key
				// SuccessStoryDetailActivity reads back.
				loadInfo.putSerializable("STORY",
						successStory);
				successStoryIntent.putExtras(loadInfo);

				startActivity(successStoryIntent);

			}
		});

		// A null or empty image URI leaves the photo blank.
		if (successStory.getImageUri() != null
				&& !(successStory.getImageUri().equals(""))) {

			new DownloadImage1AsyncTask(this, imgPhoto,
					successStory.getImageUri());
		}

		Utility.getChangeFontSemiBold(lblName, this);
		Utility.getChangeFontSemiBold(lblCountry, this);

		return view;
	}

	@Override
	public void onDestroy() {

		// Both downloads are cancelled and the loading dialog is dismissed before super.onDestroy,
		// so the dialog's window does not outlive this activity.
		if (storyAsynTask != null) {
			storyAsynTask.cancel(true);
		}
		if (industryAsyncTask != null) {
			industryAsyncTask.cancel(true);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void popUpCallback(Object data, int processID, int index) {

		// Process ID 2 matches the one given to DialogTickList in the search listener.
		if (processID == 2) {

			Industry industry = (Industry) data;
			if (industry != null) {

				txtSearch.setText(industry.getIndustryType());
				// The entry named See all Industries, matched ignoring case, restores the full
				// list and tints the search text.
				if (industry.getIndustryType().equalsIgnoreCase(
						"See all Industries")) {
					successStories = null;
					successStories = allsuccessStories;

					txtSearch.setTextColor(getResources().getColor(
							R.color.yelloworange));

				} else {
					successStories = null;
					successStories = new ArrayList<SuccessStory>();

					// Before the stories arrive there is nothing to filter.
					for (int i = 0; allsuccessStories != null && i < allsuccessStories.size(); i++) {

						// Keeps the stories whose industry name equals the chosen type, ignoring
						// case; for example, five stories with two tagged Finance give a two-row
						// list when Finance is picked.
						if (allsuccessStories
								.get(i)
								.getIndustryName()
								.equalsIgnoreCase(industry.getIndustryType())) {

							successStories.add(allsuccessStories.get(i));
						}
					}
				}

				// An empty filter result hides the list and shows the no-data label.
				if (successStories != null && successStories.size() > 0) {
					lblNoData.setVisibility(View.GONE);
					listLayout.removeAllViews();

					for (int i = 0; i < successStories.size(); i++) {

						listLayout.addView(getSuccessStoryView(i, null,
								successStories.get(i)));
					}

					progressBarLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);

				} else {
					listLayout.setVisibility(View.GONE);
					lblNoData.setVisibility(View.VISIBLE);
				}

			}

		}
	}

}
