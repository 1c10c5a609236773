/*
 * Shows a sign-out confirmation inside the shared content area inherited from MainActivity and
 * hides the menu button. Pressing Done sends the user to the home screen with the social media
 * access screen on top, then closes this screen.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Utility.Utility;

public class SignOutActivity extends MainActivity {

	private View thisView;
	private LinearLayout mainCSLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initUI();
	}

	public void initUI() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the host layout just below.
		thisView = inflater.inflate(R.layout.signout_cs, null);

		mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
		mainCSLayout.removeAllViews();
		mainCSLayout.addView(thisView);

		Button btnDone = (Button) findViewById(R.id.btnDone);

		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
		btnMenu = (Button) findViewById(R.id.btnMenu);
		// btnMenu is the inherited field, looked up again here and hidden so no menu can be opened
		// from this screen.
		btnMenu.setVisibility(View.GONE);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Home is started first and the social media screen second, so the latter lands
				// above Home in the back stack; finish() then removes this screen from the stack.
				startActivity(new Intent(SignOutActivity.this,
						HomeActivity.class));

				Intent socialMediaIntent = new Intent(SignOutActivity.this,
						AccessSocialMediaActivity.class);
				socialMediaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(socialMediaIntent);

				finish();
			}
		});

		Utility.getChangeFont(thisView, this);

	}
}
