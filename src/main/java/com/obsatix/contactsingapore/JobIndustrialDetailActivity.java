/*
 * Shows one job passed in the "JOB" extra and lets a signed-in user ask for an application email,
 * save the job as a favourite, share it, or open its web page in the app. getData runs first and
 * builds the favourites-list request, then initUI fills the views and wires the listeners. All
 * three server requests report back through jsonCallback, told apart by process ids 10, 17 and 19.
 * The signed-in profile is picked by SharePreferenceData.getTypeID: 1, 2 and 3 read different
 * stored profiles, while any other value makes no request and the apply and favourite taps send
 * the user to registration instead. isSaveFavourite is shared state, set by either the favourites
 * list or a successful save, and once set it stops further save requests.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobIndustrialDetailActivity extends MainActivity {

	private View thisView = null;
	private LinearLayout mainCSLayout;
	private Job job;
	private DownloadPostTask emailTask, favouriteAsyncTask;
	private JsonCallback callback;
	private PopupCallback popupCallback;
	/**
	 * False until the favourites list (process 17) holds this job or a save (process 19) answers
	 * 200; once true it stays true for this activity and the favourite tap sends nothing.
	 */
	private boolean isSaveFavourite;
	private LinearLayout saveFavouriteLayout;
	/**
	 * Only created in getData when typeID is 1, 2 or 3; otherwise it stays null, which onStop
	 * checks for.
	 */
	private DownloadAsyncTask jobAsynTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field so the anonymous click listeners can pass this activity as the
		// JsonCallback for their post tasks.
		callback = this;

		getData();
		initUI();
	}

	public void getData() {
		// The extras must exist and hold a Job under "JOB"; nothing checks for null, so opening
		// this screen without it throws here.
		job = (Job) this.getIntent().getExtras().getSerializable("JOB");
		int typeID = SharePreferenceData.getTypeID(this);

		// Every branch builds the same favourites URL from the stored profile id; process id 17 is
		// the case jsonCallback uses to find out whether this job is already saved.
		if (typeID == 1) {
			PersonalInfo user = SharePreferenceData.getRegisterviaFacebook(this);
			jobAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Job/Favourite/" + user.getId(), 17,
					this, false);
		} else if (typeID == 2) {
			PersonalInfo user = SharePreferenceData.getRegisterviaLinkedIn(this);
			jobAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Job/Favourite/" + user.getId(), 17,
					this, false);
		} else if (typeID == 3) {
			PersonalInfo user = SharePreferenceData.getRegisterviaEmail(this);
			jobAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Job/Favourite/" + user.getId(), 17,
					this, false);
		}

	}

	public void initUI() {
		popupCallback = this;

		LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then put into mainCSLayout in place of whatever it held, so
		// the findViewById calls below reach the detail views through the activity.
		thisView = vi.inflate(R.layout.job_industrial_detail, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		Utility.getChangeFont(thisView, this);

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);

		clickonMenu(CSLayout);

		Button btnBack = (Button) findViewById(R.id.btnBack);

		final TextView lblPosition = (TextView) findViewById(R.id.lblPosition);
		final TextView lblDatePosted = (TextView) findViewById(R.id.lblDatePosted);
		final TextView lblEmployer = (TextView) findViewById(R.id.lblEmployer);
		final TextView lblIndustry = (TextView) findViewById(R.id.lblIndustry);
		LinearLayout readLessLayout = (LinearLayout) findViewById(R.id.readLessLayout);
		final WebView lblEmployerDesShort = (WebView) findViewById(R.id.lblEmployerDesShort);
		final TextView lblReadMore = (TextView) findViewById(R.id.lblReadMore);
		final TextView lblReadLess = (TextView) findViewById(R.id.lblReadLess);
		final WebView lblEmployerDesLong = (WebView) findViewById(R.id.lblEmployerDesLong);
		final TextView lblClosingDate = (TextView) findViewById(R.id.lblClosingDate);
		final WebView lblJobDesShort = (WebView) findViewById(R.id.lblJobDesShort);
		final TextView lblReadMore1 = (TextView) findViewById(R.id.lblReadMore1);
		final TextView lblReadLess1 = (TextView) findViewById(R.id.lblReadLess1);
		final WebView lblJobDesLong = (WebView) findViewById(R.id.lblJobDesLong1);
		Button btnMoreInfo = (Button) findViewById(R.id.btnMoreInfo);
		Button btnApplyNow = (Button) findViewById(R.id.btnApplyNow);

		lblEmployerDesShort.setHorizontalScrollBarEnabled(false);
		lblEmployerDesLong.setHorizontalScrollBarEnabled(false);
		lblJobDesShort.setHorizontalScrollBarEnabled(false);
		lblJobDesLong.setHorizontalScrollBarEnabled(false);
		
		btnMoreInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the in-app page viewer only for a non-empty uri; getUri() must not return
				// null, since this check is outside any try block.
				if (!job.getUri().equals("") && !job.getUri().equals(""))
				{
					Intent jobIntent = new Intent(JobIndustrialDetailActivity.this, JobMoreInfoActivity.class);
					jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					Bundle loadInfo = new Bundle();
					loadInfo.putString("WEB_URL", job.getUri());
					jobIntent.putExtras(loadInfo);
					startActivity(jobIntent);
				}
			}
		});
		
		
		
		btnApplyNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exceptions from building the JSON or from a missing stored profile are caught
				// and dropped, so a failure here shows the user nothing.
				try {
					int typeID = SharePreferenceData.getTypeID(JobIndustrialDetailActivity.this);
					if (typeID == 1) {
						PersonalInfo user = SharePreferenceData.getRegisterviaFacebook(JobIndustrialDetailActivity.this);
						// Posts a body of the form {"profileId":<user id>,"jobId":<job id>} with
						// process id 10; the reply is handled in jsonCallback.
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("profileId", user.getId());
						jsonObj.put("jobId", job.getId());
						String jsonStr = jsonObj.toString();
						emailTask = new DownloadPostTask(JobIndustrialDetailActivity.this, "http://203.0.113.10:9114/api/Job/SendMail",
								jsonStr.toString(), callback, 10, true);
					} else if (typeID == 2) {
						PersonalInfo user = SharePreferenceData.getRegisterviaLinkedIn(JobIndustrialDetailActivity.this);
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("profileId", user.getId());
						jsonObj.put("jobId", job.getId());
						String jsonStr = jsonObj.toString();
						emailTask = new DownloadPostTask(JobIndustrialDetailActivity.this, "http://203.0.113.10:9114/api/Job/SendMail",
								jsonStr.toString(), callback, 10, true);
					} else if (typeID == 3) {
						PersonalInfo user = SharePreferenceData.getRegisterviaEmail(JobIndustrialDetailActivity.this);
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("profileId", user.getId());
						jsonObj.put("jobId", job.getId());
						String jsonStr = jsonObj.toString();
						emailTask = new DownloadPostTask(JobIndustrialDetailActivity.this, "http://203.0.113.10:9114/api/Job/SendMail",
								jsonStr.toString(), callback, 10, true);
					} else {
						HomeActivity.gotoRegistrationPage(JobIndustrialDetailActivity.this);
					}
				} catch (Exception e) {
				}
			}
		});

		LinearLayout shareJobLayout = (LinearLayout) findViewById(R.id.shareJobLayout);
		saveFavouriteLayout = (LinearLayout) findViewById(R.id.saveFavouriteLayout);

		lblPosition.setText(job.getTitle());
		lblDatePosted.setText(job.getPostedDate());
		lblEmployer.setText(job.getEmployerName());
		lblIndustry.setText(job.getIndustryName());
		lblClosingDate.setText(job.getClosingDate());

		// Both employer views get the same HTML with JavaScript off and a null base URL; the read
		// more and read less labels only switch which view of the pair is visible.
		String html = "<html><body>" + job.getEmployerDescription() + "</body></html>";
		String mime = "text/html";
		String encoding = "utf-8";
		lblEmployerDesShort.getSettings().setJavaScriptEnabled(false);
		lblEmployerDesShort.loadDataWithBaseURL(null, html, mime, encoding, null);

		html = "<html><body>" + job.getEmployerDescription() + "</body></html>";
		mime = "text/html";
		encoding = "utf-8";
		lblEmployerDesLong.getSettings().setJavaScriptEnabled(false);
		lblEmployerDesLong.loadDataWithBaseURL(null, html, mime, encoding, null);

		// The job description is loaded the same way into its long and short views.
		html = "<html><body>" + job.getJobDescription() + "</body></html>";
		mime = "text/html";
		encoding = "utf-8";
		lblJobDesLong.getSettings().setJavaScriptEnabled(false);
		lblJobDesLong.loadDataWithBaseURL(null, html, mime, encoding, null);

		html = "<html><body>" + job.getJobDescription() + "</body></html>";
		mime = "text/html";
		encoding = "utf-8";
		lblJobDesShort.getSettings().setJavaScriptEnabled(false);
		lblJobDesShort.loadDataWithBaseURL(null, html, mime, encoding, null);

		final TextView lbl1 = (TextView) findViewById(R.id.lbl1);
		final TextView lbl2 = (TextView) findViewById(R.id.lbl2);
		final TextView lbl3 = (TextView) findViewById(R.id.lbl3);
		final TextView lbl4 = (TextView) findViewById(R.id.lbl4);
		final TextView lbl5 = (TextView) findViewById(R.id.lbl5);
		final TextView lbl6 = (TextView) findViewById(R.id.lbl6);
		final TextView lbl7 = (TextView) findViewById(R.id.lbl7);

		Utility.getChangeFontExtraBold(lbl1, this);
		Utility.getChangeFontExtraBold(lbl2, this);
		Utility.getChangeFontExtraBold(lbl3, this);
		Utility.getChangeFontExtraBold(lbl4, this);
		Utility.getChangeFontExtraBold(lbl5, this);
		Utility.getChangeFontExtraBold(lbl6, this);
		Utility.getChangeFontExtraBold(lbl7, this);
		Utility.getChangeFontExtraBold(lblReadLess, this);
		Utility.getChangeFontExtraBold(lblReadMore, this);
		Utility.getChangeFontExtraBold(lblReadLess1, this);
		Utility.getChangeFontExtraBold(lblReadMore1, this);

		// Each handler of a read-less/read-more pair sets all four visibilities, so after any tap
		// exactly one label and one description view of that pair are shown.
		lblReadLess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lblReadLess.setVisibility(View.GONE);
				lblReadMore.setVisibility(View.VISIBLE);
				lblEmployerDesLong.setVisibility(View.GONE);
				lblEmployerDesShort.setVisibility(View.VISIBLE);
			}
		});

		lblReadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lblReadLess.setVisibility(View.VISIBLE);
				lblReadMore.setVisibility(View.GONE);
				lblEmployerDesLong.setVisibility(View.VISIBLE);
				lblEmployerDesShort.setVisibility(View.GONE);
			}
		});

		lblReadLess1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lblReadLess1.setVisibility(View.GONE);
				lblReadMore1.setVisibility(View.VISIBLE);
				lblJobDesLong.setVisibility(View.GONE);
				lblJobDesShort.setVisibility(View.VISIBLE);
			}
		});

		lblReadMore1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lblReadLess1.setVisibility(View.VISIBLE);
				lblReadMore1.setVisibility(View.GONE);
				lblJobDesLong.setVisibility(View.VISIBLE);
				lblJobDesShort.setVisibility(View.GONE);
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JobIndustrialDetailActivity.this.onBackPressed();
			}
		});

		// Consumes taps so they do not reach the views underneath
		readLessLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		shareJobLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				shareData(job);
			}
		});
		saveFavouriteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// Skipped once the job is known to be saved, so repeated taps send no second
					// request.
					if (!isSaveFavourite) {
						int typeID = SharePreferenceData.getTypeID(JobIndustrialDetailActivity.this);
						PersonalInfo user = null;
						if (typeID == 1) {
							user = SharePreferenceData.getRegisterviaFacebook(JobIndustrialDetailActivity.this);

						} else if (typeID == 2) {
							user = SharePreferenceData.getRegisterviaLinkedIn(JobIndustrialDetailActivity.this);

						} else if (typeID == 3) {
							user = SharePreferenceData.getRegisterviaEmail(JobIndustrialDetailActivity.this);

						} else {
							// Unregistered users go to registration, and the return keeps user,
							// which would still be null, from being used below.
							HomeActivity.gotoRegistrationPage(JobIndustrialDetailActivity.this);
							return;
						}
						// Builds {"profileId":<user id>,"jobs":[{"jobId":<job id>}]}, a list of
						// one job; the reply comes back to jsonCallback under process id 19.
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("profileId", user.getId());
						JSONArray jobArray = new JSONArray();
						JSONObject jobObj = new JSONObject();
						jobObj.put("jobId", job.getId());
						jobArray.put(jobObj);

						jsonObj.put("jobs", jobArray);

						String jsonStr = jsonObj.toString();
						favouriteAsyncTask = new DownloadPostTask(JobIndustrialDetailActivity.this,
								"http://203.0.113.10:9114/api/Job/Favourite/Register", jsonStr.toString(), callback, 19, true);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Bolds the text between each "<B>" and the next "</B>" by putting StyleSpans on the
	 * TextView's current text, which must already be a Spannable or the cast throws. The search
	 * goes on after each closing tag and stops when no further opening tag, or no closing tag
	 * after it, is found. For "a<B>bc</B>" the span covers indices 1 to 6, that is "<B>bc".
	 */
	public void setBold(TextView lblTextView) {
		lblTextView.setMovementMethod(LinkMovementMethod.getInstance());
		int index = 0;
		int boldStart = 0;
		int end = 0;
		boolean check = false;
		String str = "";
		Spannable mySpannable = (Spannable) lblTextView.getText();

		do {
			str = lblTextView.getText().toString();
			boldStart = str.indexOf("<B>", index);
			if (boldStart != -1) {
				end = str.indexOf("</B>", boldStart);
				if (end != -1) {
					str.substring(boldStart, end);
					mySpannable.setSpan(new StyleSpan(Typeface.BOLD), boldStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					index = end + 5;
				} else
					check = true;
			} else
				check = true;

		} while (!check);
		str.replaceAll("<B>", "");
		str.replaceAll("</B>", "");
	}

	/**
	 * NewApi is suppressed for setBackground(Drawable), which needs API level 16.
	 */
	@Override
	@SuppressLint("NewApi")
	public void jsonCallback(Object data, int processID, int index) {
		String result = "";

		// Process id 10 is the application email, 19 the favourite save and 17 the favourites
		// list; any other id is ignored.
		if (processID == 10) {
			result = data.toString();
			// Only a result of exactly "200" shows the dialog; any other result is ignored without
			// telling the user.
			if (result.equals("200")) {
				DialogOK msgDialog = new DialogOK(this,
						"An email has been sent to you, please click on the link to apply for the job through our job portal.");
				msgDialog.show();
			}
		} else if (processID == 19) {
			// data must be a String here or the cast throws; success greys the favourite button
			// and sets the flag that blocks further saves.
			if (((String) data).equalsIgnoreCase("200")) {
				isSaveFavourite = true;
				saveFavouriteLayout.setBackgroundColor(getResources().getColor(R.color.gray2_transparent));
				DialogOK msgDialog = new DialogOK(this, "Saved to My Favourite Jobs");
				msgDialog.show();
				saveFavouriteLayout.setBackground(getResources().getDrawable(R.color.gray2_transparent));
			} else {
				DialogOK msgDialog = new DialogOK(this, "Failed to save to My Favourite Jobs");
				msgDialog.show();
			}
		} else if (processID == 17) {
			// Linear scan that stops at the first id match, compared ignoring case; with three
			// saved jobs matching at index 1, it checks indices 0 and 1 and then exits. The size
			// check above keeps the do-while from reading an empty list.
			List<Job> jobs = (List<Job>) data;
			if (jobs != null && jobs.size() > 0) {
				int jobsize = jobs.size();
				int i = 0;
				do {
					if (job.getId().equalsIgnoreCase(jobs.get(i).getId())) {
						isSaveFavourite = true;
					}
					i++;
				} while (!isSaveFavourite && i < jobsize);
				if (isSaveFavourite) {
					saveFavouriteLayout.setBackground(getResources().getDrawable(R.color.gray2_transparent));
				}
			}
		}

	}

	public void viewWeb(String url) {

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	@Override
	public void onStop() {
		// Each task field is null when its request was never created, for example when the user
		// never tapped that button or typeID was outside 1 to 3.
		if (favouriteAsyncTask != null) {
			favouriteAsyncTask.cancel(true);
		}
		if (emailTask != null) {
			emailTask.cancel(true);
		}
		if (jobAsynTask != null) {
			jobAsynTask.cancel(true);
		}

		super.onStop();
	}

}
