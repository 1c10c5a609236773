/*
 * Shows one success story passed in by the list screen. Name, country, job title, company and
 * return-home text go into labels, and the quote is framed by quotation-mark images. The
 * description is rendered as HTML in a WebView, and the photo is downloaded when a URI is present.
 * loadDataFromPreviousPage must run before initUI, which reads successStory throughout.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadImage1AsyncTask;
import com.obsatix.contactsingapore.Parser.SuccessStory;
import com.obsatix.contactsingapore.Utility.Utility;

public class SuccessStoryDetailActivity extends MainActivity {

	private View thisView;
	private LinearLayout mainCSLayout;

	private SuccessStory successStory;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		loadDataFromPreviousPage();
		initUI();
	}

	public void loadDataFromPreviousPage() {

		// Reads the story the list screen stored under STORY.
		successStory = (SuccessStory) this.getIntent().getExtras()
				.get("STORY");
	}

	public void initUI() {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = inflater.inflate(R.layout.success_story_detail, null);

		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);
		Utility.getChangeFont(thisView, this);
		ImageView imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		TextView lblName = (TextView) findViewById(R.id.lblName);
		TextView lblCountry = (TextView) findViewById(R.id.lblCountry);
		TextView lblOccupation = (TextView) findViewById(R.id.lblOccupation);
		TextView lblOfficeAddress = (TextView) findViewById(R.id.lblOfficeAddress);
		TextView lblArriveSince = (TextView) findViewById(R.id.lblArriveSince);
		 WebView lblDescription=(WebView)findViewById(R.id.lblDescription); 
		
		TextView lblQuote = (TextView) findViewById(R.id.lblQuote);
		
		lblDescription.setHorizontalScrollBarEnabled(false);


		Button btnShare = (Button) findViewById(R.id.btnShare);
		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back behaves like the system back key.
				onBackPressed();

			}
		});

		// Without a usable URI, no download starts for the photo.
		if (successStory.getImageUri() != null
				&& !(successStory.getImageUri().equals(""))) {

			new DownloadImage1AsyncTask(this, imgPhoto,
					successStory.getImageUri());
		}

		// first and last characters are placeholders for the quotation mark images
		String description = " " + successStory.getQuote() + " ";
		// Example: the quote Hi gives ' Hi .', five characters long; the left image covers index 0
		// and the right image index 4, which is the appended period.
		description = description + ".";

		// A null or empty quote hides the quote label entirely.
		if (successStory.getQuote() != null && !successStory.getQuote().equals("")) {

			lblQuote.setText(description);

			int quoteLength = description.length();
			SpannableString ss = new SpannableString(description);

			Drawable dLeft = getResources().getDrawable(
					R.drawable.quotation_left_1);
			Drawable dRight = getResources().getDrawable(
					R.drawable.quotation_right_1);
			// ImageSpan draws each drawable within its bounds, so both are sized here to their
			// intrinsic dimensions.
			dLeft.setBounds(0, 0, dLeft.getIntrinsicWidth(),
					dLeft.getIntrinsicHeight());
			dRight.setBounds(0, 0, dRight.getIntrinsicWidth(),
					dRight.getIntrinsicHeight());

			ImageSpan spanLeft = new ImageSpan(dLeft, ImageSpan.ALIGN_BASELINE);
			ImageSpan spanRight = new ImageSpan(dRight,
					ImageSpan.ALIGN_BASELINE);

			ss.setSpan(spanLeft, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(spanRight, quoteLength - 1, quoteLength,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			lblQuote.setText(ss);

		} else {

			lblQuote.setVisibility(View.GONE);

		}
		
		
		// The description is wrapped as an HTML body and loaded with no base URL and JavaScript
		// turned off, so it renders as static markup.
		String html = "<html><body>" + successStory.getDescription() + "</body></html>";
        String mime = "text/html";
        String encoding = "utf-8";
        lblDescription.getSettings().setJavaScriptEnabled(false);

        lblDescription.loadDataWithBaseURL(null, html, mime, encoding, null);

		lblName.setText(successStory.getName());
		lblCountry.setText(successStory.getCountry());
		lblOccupation.setText(successStory.getJobTitle());
		lblOfficeAddress.setText(successStory.getCompany());

		lblArriveSince.setText(successStory.getReturnHome());
		
		Utility.getChangeFontExtraBold(lblName, this);
		Utility.getChangeFontSemiBold(lblCountry, this);
		Utility.getChangeFontSemiBold(lblOccupation, this);

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // shareData is inherited from MainActivity and receives the whole story.
				 shareData(successStory);
				
			}
		});

	}

}
