/*
 * Shows one event passed in the intent as a Serializable EventData under "EVENT": its title, date,
 * time, place and industry as text, and its description as HTML in a WebView. The back button
 * returns, Share hands the event to shareData, and More info opens EventMoreInfoActivity with the
 * event's URI. viewWeb opens an address in an external browser and adds a scheme when one is
 * missing.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.EventData;
import com.obsatix.contactsingapore.Utility.Utility;

public class EventDetailActivity extends MainActivity {

	private View thisView;
	private LinearLayout mainCSLayout;
	private EventData eventData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
		parseData();
	}

	public void parseData() {
		// Throws if the intent carries no extras; the cast assumes the extra is an EventData.
		eventData = (EventData) getIntent().getExtras().getSerializable("EVENT");
	}

	public void initUI() {
		// eventData must be set before the views below are filled, so it is read here, ahead of
		// the layout.
		parseData();
		
		LayoutInflater vi = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The event layout replaces the contents of the base activity's mainCSLayout, so the
		// lookups below resolve to its views.
		thisView = vi.inflate(R.layout.event_detail, null);
		if (thisView != null) {
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		
		Utility.getChangeFont(thisView, this);
		
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);
		
		TextView lblEventTile = (TextView) findViewById(R.id.lblEventTile);
		TextView lblDate = (TextView) findViewById(R.id.lblDate);
		TextView lblTime = (TextView) findViewById(R.id.lblTime);
		TextView lblCountry = (TextView) findViewById(R.id.lblCountry);
		TextView lblCity = (TextView) findViewById(R.id.lblCity);
		TextView lblIndustry = (TextView) findViewById(R.id.lblIndustry);
		WebView lblDescription = (WebView) findViewById(R.id.lblDescription);
		Button btnMoreInfo = (Button) findViewById(R.id.btnMoreInfo);
		Button btnShare = (Button) findViewById(R.id.btnShare);
		TextView lbl1 = (TextView) findViewById(R.id.lbl1);
		TextView lbl2 = (TextView) findViewById(R.id.lbl2);
		TextView lbl3 = (TextView) findViewById(R.id.lbl3);
		TextView lbl4 = (TextView) findViewById(R.id.lbl4);
		TextView lbl5 = (TextView) findViewById(R.id.lbl5);
		
		Utility.getChangeFontSemiBold(lbl1, this);
		Utility.getChangeFontSemiBold(lbl2, this);
		Utility.getChangeFontSemiBold(lbl3, this);
		Utility.getChangeFontSemiBold(lbl4, this);
		Utility.getChangeFontSemiBold(lbl5, this);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareData(eventData);
			}
		});
		
		lblEventTile.setText(eventData.getTitle());
		lblDate.setText(eventData.getStartDate());
		lblTime.setText(eventData.getStartTime());
		lblCountry.setText(eventData.getCountry());
		lblCity.setText(eventData.getCity());
		lblIndustry.setText(eventData.getIndustry());
		Utility.getChangeFontSemiBold(lblEventTile, this);
		
		// The description is inserted as raw HTML inside a minimal document and loaded with no
		// base URL.
		String html = "<html><body>" + eventData.getDescription() + "</body></html>";
		String mime = "text/html";
		String encoding = "utf-8";
		
		lblDescription.getSettings().setJavaScriptEnabled(true);
		lblDescription.loadDataWithBaseURL(null, html, mime, encoding, null);

		
		btnMoreInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty URI leaves the button with no effect. Otherwise the URI travels under
				// "WEB_URL", and the new screen opens without animation.
				if (!eventData.getUri().equals("")) {
					Intent moreInfoIntent = new Intent(EventDetailActivity.this,
							EventMoreInfoActivity.class);
					moreInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					Bundle loadInfo = new Bundle();
					loadInfo.putString("WEB_URL", eventData.getUri());
					moreInfoIntent.putExtras(loadInfo);
					startActivity(moreInfoIntent);
				}
			}
		});

		// setOnClickListener replaces the listener set earlier on btnShare; both listeners call
		// shareData with the same event.
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareData(eventData);
			}
		});
	}

	public void viewWeb(String url) {
		String webUrl;
		if (url.startsWith("http://")
				|| url.startsWith("https://")) {
			webUrl = url;
		} else {
			webUrl = "http://" + url;
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(webUrl));
		startActivity(browserIntent);
	}
}
