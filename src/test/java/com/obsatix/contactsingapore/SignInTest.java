package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.obsatix.contactsingapore.Dialog.DialogLinkedIn;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Signing in by e-mail and NRIC, with Facebook and with LinkedIn; the e-mail and NRIC checks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Compared exactly; every invalid input in the NRIC test must produce this one message.
	 */
	static final String NRIC_MESSAGE = "Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.";

	/** The sign-in screen StartUpActivity opens on a fresh install, terms ticked. */
	static AccessSocialMediaActivity signInScreen() {
		TestSupport.server();
		// With nothing stored, StartUpActivity starts the sign-in screen, which nextStarted builds
		// and returns.
		StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		AccessSocialMediaActivity signIn = TestSupport.nextStarted(start, AccessSocialMediaActivity.class);
		((CheckBox) signIn.findViewById(R.id.chkTANDC)).setChecked(true);
		return signIn;
	}

	/** The e-mail screen, reached from the sign-in screen. */
	static AccessEmailActivity emailScreen() {
		AccessSocialMediaActivity signIn = signInScreen();
		// signInScreen has already ticked the terms box before this click.
		signIn.findViewById(R.id.btnEmail).performClick();
		return TestSupport.nextStarted(signIn, AccessEmailActivity.class);
	}

	/**
	 * Fills both fields and submits; the outcome is a DialogOK message or a finished screen, which
	 * callers check.
	 */
	static void submit(Activity email, String address, String nric) {
		((EditText) email.findViewById(R.id.txtEmail)).setText(address);
		((EditText) email.findViewById(R.id.txtNRIC)).setText(nric);
		email.findViewById(R.id.btnSubmit).performClick();
	}

	/** The text of the DialogOK on screen last, which its label shows whole. */
	static String lastMessage() {
		TextView label = ShadowDialog.getLatestDialog().findViewById(R.id.lblOKMessage);
		// Runs pending layout so the label has measured its text before the height check.
		TestSupport.idle();
		// The laid-out text must fit inside the label's height less its padding, so a clipped
		// message fails.
		assertTrue(label.getLayout().getHeight() <= label.getHeight() - label.getTotalPaddingTop() - label.getTotalPaddingBottom());
		return label.getText().toString();
	}

	/** The next activity from is seen to start, once from has finished. */
	static Intent startedOnFinish(Activity from) {
		// Waits for finish because the route can depend on a server reply that arrives later.
		TestSupport.waitFor(from::isFinishing);
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// one or null.
		return shadowOf(from).getNextStartedActivity();
	}

	static void assertStarts(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/** The profile CreateProfileActivity is sent. */
	static PersonalInfo registerData(Intent intent) {
		// Throws if REGISTER_DATA is missing or is not a CSData.
		return ((CSData) intent.getSerializableExtra("REGISTER_DATA")).getPersonalInfo();
	}

	/** Plays the browser: the stand-in's authorize page redirects to the callback at once. */
	static void playLinkedIn() throws Exception {
		DialogLinkedIn dialog = (DialogLinkedIn) ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> dialog.authUrl != null);
		HttpURLConnection c = (HttpURLConnection) new URL(dialog.authUrl).openConnection();
		// The Location is read without following it, as a browser would see it before loading the
		// callback.
		c.setInstanceFollowRedirects(false);
		String location = c.getHeaderField("Location");
		c.disconnect();
		// The callback is handed straight to the client with a null WebView, and the client must
		// report the URL handled.
		assertTrue(dialog.webViewClient.shouldOverrideUrlLoading(null, location));
	}

	@Test
	public void emailSignInSendsNewUserToCreateProfileAndKnownUserHome() {
		AccessEmailActivity email = emailScreen();
		// A new address with a valid NRIC leads to profile creation with type 3, the NRIC carried
		// along, and FROM_SCREEN 1.
		submit(email, "email.new@signin.example.com", "T0123456G");
		Intent next = startedOnFinish(email);
		assertStarts(CreateProfileActivity.class, next);
		assertEquals(3, registerData(next).getType());
		assertEquals("T0123456G", registerData(next).getNirc());
		assertEquals(1, next.getIntExtra("FROM_SCREEN", 0));

		email = emailScreen();
		// The known account goes home and is stored as the e-mail channel, with id 1 as the server
		// returns it.
		submit(email, "known.user@example.com", "S1234567D");
		assertStarts(HomeActivity.class, startedOnFinish(email));
		assertEquals(3, SharePreferenceData.getTypeID(email));
		assertEquals(1, SharePreferenceData.getRegisterviaEmail(email).getId());
	}

	@Test
	public void emailCheckShowsItsMessages() {
		AccessEmailActivity email = emailScreen();
		// Empty e-mail and an address without @ each give their own message, and neither closes
		// the screen.
		submit(email, "", "S1234567D");
		assertEquals("Please fill in your email.", lastMessage());
		submit(email, "no-at-sign.example.com", "S1234567D");
		assertEquals("Email is invalid.", lastMessage());
		assertFalse(email.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the message's lines are real
	public void nricCheckPassesValidAndFlagsInvalid() {
		AccessEmailActivity email = emailScreen();
		// Built without setup, only to call IsNRIC, which both activities must answer the same
		// way.
		CreateProfileActivity copy = Robolectric.buildActivity(CreateProfileActivity.class).get();
		// empty, wrong check letter, a letter among the digits, too short, not S or T
		for (String bad : new String[] { "", "S1234567A", "S12A4567D", "S123456D", "X1234567D" }) {
			submit(email, "nric.check@signin.example.com", bad);
			// Each bad NRIC gets the same message even though the e-mail is valid.
			assertEquals(bad, NRIC_MESSAGE, lastMessage());
			assertFalse(bad, copy.IsNRIC(bad));
		}
		assertFalse(email.isFinishing());
		// Lower case passes both checks, for example s1234567d.
		for (String good : new String[] { "S1234567D", "T0123456G", "s1234567d" })
			assertTrue(good, copy.IsNRIC(good) && email.IsNRIC(good));
		// Submitting that lower-case NRIC reaches profile creation, so the check and the submit
		// path agree.
		submit(email, "nric.check@signin.example.com", "s1234567d");
		assertStarts(CreateProfileActivity.class, startedOnFinish(email));
	}

	@Test
	public void facebookSignInCreatesProfileForNewUserAndStoresKnownOne() {
		try {
			System.setProperty("facebook.email", "fb.new@signin.example.com");
			System.setProperty("facebook.name", "Fay Book");
			AccessSocialMediaActivity signIn = signInScreen();
			// A new Facebook account goes to profile creation with type 1 and the name and e-mail
			// from the properties.
			signIn.findViewById(R.id.btnFacebook101).performClick();
			Intent next = startedOnFinish(signIn);
			assertStarts(CreateProfileActivity.class, next);
			assertEquals(1, registerData(next).getType());
			assertEquals("Fay Book", registerData(next).getName());
			assertEquals("fb.new@signin.example.com", registerData(next).getEmail());

			// Switching to the known address sends the next sign-in home, with the profile stored
			// under Facebook.
			System.setProperty("facebook.email", "known.user@example.com");
			signIn = signInScreen();
			signIn.findViewById(R.id.btnFacebook101).performClick();
			assertStarts(HomeActivity.class, startedOnFinish(signIn));
			assertEquals(1, SharePreferenceData.getTypeID(signIn));
			assertEquals("known.user@example.com", SharePreferenceData.getRegisterviaFacebook(signIn).getEmail());
		} finally {
			System.clearProperty("facebook.email");
			System.clearProperty("facebook.name");
		}
	}

	@Test
	public void linkedInSignInCreatesProfileForNewUserAndStoresKnownOne() throws Exception {
		try {
			System.setProperty("linkedin.email", "li.new@signin.example.com");
			AccessSocialMediaActivity signIn = signInScreen();
			signIn.findViewById(R.id.btnLinkIn).performClick();
			// playLinkedIn must run after the click, once the LinkedIn dialog is the latest.
			playLinkedIn();
			Intent next = startedOnFinish(signIn);
			assertStarts(CreateProfileActivity.class, next);
			assertEquals(2, registerData(next).getType());
			assertEquals("li.new@signin.example.com", registerData(next).getEmail());

			// The known address goes home and is stored as channel 2 with its LinkedIn profile.
			System.setProperty("linkedin.email", "known.user@example.com");
			signIn = signInScreen();
			signIn.findViewById(R.id.btnLinkIn).performClick();
			playLinkedIn();
			assertStarts(HomeActivity.class, startedOnFinish(signIn));
			assertEquals(2, SharePreferenceData.getTypeID(signIn));
			assertEquals("known.user@example.com", SharePreferenceData.getRegisterviaLinkedIn(signIn).getEmail());
		} finally {
			System.clearProperty("linkedin.email");
		}
	}
}
