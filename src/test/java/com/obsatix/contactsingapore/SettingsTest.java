/*
 * Drives SettingActivity under Robolectric against the test server, after the settings helper
 * seeds SharePreferenceData with a signed-in channel and profile. Each test clicks a settings
 * button and checks two things: which screen the app opens next, and what it leaves in shared
 * preferences (the notification flag, the channel ID and profile, or a stored token). The LinkedIn
 * redirect and finish-then-start checks use SignInTest's static helpers.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Settings (notifications, connecting and disconnecting accounts, signing out). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Settings for a user signed in by channel type (1 Facebook, 2 LinkedIn, 3 e-mail) as email. */
	static SettingActivity settings(int type, String email) {
		// The server is running before the activity is built, so any request the screen makes
		// while it is set up can be answered.
		TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		// Only the e-mail varies between callers; the chain below stores this one profile under
		// the record for type, and any type other than 1 or 2 falls to the e-mail record.
		PersonalInfo me = new PersonalInfo(90, false, email, "Me");
		SharePreferenceData.putTypeID(app, type);
		if (type == 1)
			SharePreferenceData.putRegisterviaFacebook(app, me);
		else if (type == 2)
			SharePreferenceData.putRegisterviaLinkedIn(app, me);
		else
			SharePreferenceData.putRegisterviaEmail(app, me);
		// setup() takes the activity through create, start and resume, so the screen lays itself
		// out from the preferences just written.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE; it throws NullPointerException if the screen has no
	 * view with id.
	 */
	static int visibility(SettingActivity s, int id) {
		return s.findViewById(id).getVisibility();
	}

	@Test
	public void notificationChoiceIsStored() {
		SettingActivity s = settings(3, "notify@settings.example.com");
		s.findViewById(R.id.btnOff).performClick();
		// Off must be persisted as 0 at once, not only shown on screen.
		assertEquals(0, SharePreferenceData.getNotification(s));
		// A second activity instance reads the flag back from preferences, so its Off label
		// showing proves the choice outlives the screen.
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, visibility(s, R.id.lblOff));
		s.findViewById(R.id.btnOn).performClick();
		assertEquals(1, SharePreferenceData.getNotification(s));
	}

	@Test
	public void connectLinkedInCreatesItsProfileOrSwitchesToIt() throws Exception {
		try {
			// The property sets the account the LinkedIn sign-in returns; the finally block clears
			// it so later tests start without it.
			System.setProperty("linkedin.email", "li.new@settings.example.com");
			SettingActivity s = settings(3, "li.own@settings.example.com");
			s.findViewById(R.id.btnlnConfigure).performClick();
			SignInTest.playLinkedIn();
			// A new LinkedIn address makes settings finish into CreateProfileActivity with type 2
			// and FROM_SCREEN 6, where the sign-in screens send 1.
			Intent next = SignInTest.startedOnFinish(s);
			SignInTest.assertStarts(CreateProfileActivity.class, next);
			assertEquals(2, SignInTest.registerData(next).getType());
			assertEquals(6, next.getIntExtra("FROM_SCREEN", 0));

			// An address the server already knows, so connecting switches the stored channel
			// instead of creating a profile.
			System.setProperty("linkedin.email", "known.user@example.com");
			s = Robolectric.buildActivity(SettingActivity.class).setup().get();
			s.findViewById(R.id.btnlnConfigure).performClick();
			SignInTest.playLinkedIn();
			// The switch completes asynchronously, so the test waits for type ID 2 before reading
			// the stored LinkedIn profile.
			TestSupport.waitFor(() -> SharePreferenceData.getTypeID(RuntimeEnvironment.getApplication()) == 2);
			assertEquals("known.user@example.com", SharePreferenceData.getRegisterviaLinkedIn(s).getEmail());
			assertEquals(View.VISIBLE, visibility(s, R.id.btnlnDisconnect));
			assertEquals(View.VISIBLE, visibility(s, R.id.btnEmailConfigure));
		} finally {
			System.clearProperty("linkedin.email");
		}
	}

	@Test
	public void connectEmailSignsInAndComesBackToSettings() {
		// Signed in with Facebook, type 1; connecting e-mail goes through AccessEmailActivity.
		SettingActivity s = settings(1, "fb.own@settings.example.com");
		s.findViewById(R.id.btnEmailConfigure).performClick();
		AccessEmailActivity email = TestSupport.nextStarted(s, AccessEmailActivity.class);
		SignInTest.submit(email, "known.user@example.com", "S1234567D");
		// From settings a known account returns to SettingActivity rather than HomeActivity, and
		// the channel becomes e-mail, type 3.
		SignInTest.assertStarts(SettingActivity.class, SignInTest.startedOnFinish(email));
		assertEquals(3, SharePreferenceData.getTypeID(email));
	}

	@Test
	public void disconnectSignsOutToTheSignInScreen() {
		SettingActivity s = settings(2, "li.out@settings.example.com");
		// A token pair is seeded so the check below can see disconnect remove KEY12.
		SharePreferenceData.putLinkedInData(s, "token", "secret");
		s.findViewById(R.id.btnlnDisconnect).performClick();
		AccessSocialMediaActivity signIn = TestSupport.nextStarted(s, AccessSocialMediaActivity.class);
		// Disconnect resets the channel ID to 0, the fresh-install value.
		assertEquals(0, SharePreferenceData.getTypeID(s));
		assertNull(s.getSharedPreferences("CS_SHARE_PREFERENCE", 0).getString("KEY12", null));

		// Same flow for Facebook: its token under access_token_cs in facebook_Keycs is gone, and
		// the sign-in screen shows its Facebook button.
		s = settings(1, "fb.out@settings.example.com");
		s.findViewById(R.id.btnfbDisconnect).performClick();
		signIn = TestSupport.nextStarted(s, AccessSocialMediaActivity.class);
		assertEquals(0, SharePreferenceData.getTypeID(s));
		assertNull(s.getSharedPreferences("facebook_Keycs", 0).getString("access_token_cs", null));
		assertNotNull(signIn.findViewById(R.id.btnFacebook101));
	}

	@Test
	public void signOutScreenOpensTheSignInScreenWithoutExtras() {
		// SignOutActivity is built with no stored profile; Done must still lead to the sign-in
		// screen.
		TestSupport.server();
		SignOutActivity out = Robolectric.buildActivity(SignOutActivity.class).setup().get();
		out.findViewById(R.id.btnDone).performClick();
		AccessSocialMediaActivity signIn = TestSupport.nextStarted(out, AccessSocialMediaActivity.class);
		((CheckBox) signIn.findViewById(R.id.chkTANDC)).setChecked(true);
		signIn.findViewById(R.id.btnEmail).performClick();
		AccessEmailActivity email = TestSupport.nextStarted(signIn, AccessEmailActivity.class);
		// FROM_SCREEN 1 here matches a fresh start, so the route from Done carries no extra that
		// changes the e-mail flow.
		assertEquals(1, email.getIntent().getIntExtra("FROM_SCREEN", 0));

		// CreateProfileNIRCActivity is only checked to build and to hold its NRIC field and submit
		// button.
		CreateProfileNIRCActivity nirc = Robolectric.buildActivity(CreateProfileNIRCActivity.class).setup().get();
		assertNotNull(nirc.findViewById(R.id.txtNRIC));
		assertNotNull(nirc.findViewById(R.id.btnSubmit));
	}
}
