/*
 * Routes the app at launch by the stored type ID. Zero sends the user to the social media access
 * screen with FROM_SCREEN set to 1, and any other value opens the home screen without animation.
 * This activity finishes in both cases, so it never stays in the back stack.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Utility.SharePreferenceData;

public class StartUpActivity extends Activity {

	private View thisView;
	private LinearLayout mainCSLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		checkStartUpPage();
	}

	public void checkStartUpPage() {

		int typeID = SharePreferenceData.getTypeID(this);
		if (typeID == 0) {

			Intent socialMediaIntent = new Intent(StartUpActivity.this,
					AccessSocialMediaActivity.class);
			Bundle loadInfo = new Bundle();
			loadInfo.putInt("FROM_SCREEN", 1);
			socialMediaIntent.putExtras(loadInfo);
			startActivity(socialMediaIntent);

		} else {
			Intent homeIntent = new Intent(StartUpActivity.this,
					HomeActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(homeIntent);
		}
		finish();
	}
}
