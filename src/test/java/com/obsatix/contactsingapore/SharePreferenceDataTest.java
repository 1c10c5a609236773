/*
 * Checks SharePreferenceData on the application context alone, with no activity. Robolectric gives
 * each test a fresh application, so the first test sees install defaults. The others write values
 * and read them back: one PersonalInfo record per sign-in channel kept apart, the channel ID, the
 * notification flag, and the LinkedIn token pair. The token pair is checked by its raw keys.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Per-channel records in SharePreferenceData. */
@RunWith(RobolectricTestRunner.class)
public class SharePreferenceDataTest {

	/**
	 * JUnit makes a new instance for each test, so this is always the current test's application.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void freshInstallHasNoChannelAndNotificationsOn() {
		// With nothing stored: channel 0, notifications 1, and an e-mail record that is not null
		// but holds id 0, an empty address and jobRegister false.
		assertEquals(0, SharePreferenceData.getTypeID(ctx));
		assertEquals(1, SharePreferenceData.getNotification(ctx));
		PersonalInfo email = SharePreferenceData.getRegisterviaEmail(ctx);
		assertEquals(0, email.getId());
		assertEquals("", email.getEmail());
		assertFalse(email.isJobRegister());
	}

	@Test
	public void eachChannelKeepsItsOwnRegistration() {
		SharePreferenceData.putRegisterviaFacebook(ctx, new PersonalInfo(1, true, "fb@example.com", "Fb"));
		SharePreferenceData.putRegisterviaLinkedIn(ctx, new PersonalInfo(2, false, "li@example.com", "Li"));
		SharePreferenceData.putRegisterviaEmail(ctx, new PersonalInfo(3, true, "em@example.com", "Em"));
		// Setting the channel to 2 must leave all three records intact; each reads back its own
		// id, e-mail or name and job flag.
		SharePreferenceData.putTypeID(ctx, 2);

		assertEquals(2, SharePreferenceData.getTypeID(ctx));
		PersonalInfo fb = SharePreferenceData.getRegisterviaFacebook(ctx);
		PersonalInfo li = SharePreferenceData.getRegisterviaLinkedIn(ctx);
		PersonalInfo em = SharePreferenceData.getRegisterviaEmail(ctx);
		assertEquals(1, fb.getId());
		assertEquals("fb@example.com", fb.getEmail());
		assertTrue(fb.isJobRegister());
		assertEquals(2, li.getId());
		assertEquals("Li", li.getName());
		assertFalse(li.isJobRegister());
		assertEquals(3, em.getId());
		assertEquals("em@example.com", em.getEmail());
		assertTrue(em.isJobRegister());
	}

	@Test
	public void notificationFlagIsStored() {
		// Writing 0 before 1 shows both values round-trip, not just the default 1.
		SharePreferenceData.putNotification(ctx, 0);
		assertEquals(0, SharePreferenceData.getNotification(ctx));
		SharePreferenceData.putNotification(ctx, 1);
		assertEquals(1, SharePreferenceData.getNotification(ctx));
	}

	@Test
	public void linkedInTokenPairIsStoredAndClearedOnDisconnect() {
		// ShareOnLinkedIn reads the pair straight from these keys
		SharedPreferences prefs = ctx.getSharedPreferences("CS_SHARE_PREFERENCE", Context.MODE_PRIVATE);
		// Token and secret land under KEY12 and KEY13 in the CS_SHARE_PREFERENCE file, the same
		// file and keys read directly here.
		SharePreferenceData.putLinkedInData(ctx, "tok", "sec");
		assertEquals("tok", prefs.getString("KEY12", null));
		assertEquals("sec", prefs.getString("KEY13", null));
		// Passing null for both removes the entries, so getString falls back to its null default
		// rather than returning a stored value.
		SharePreferenceData.putLinkedInData(ctx, null, null);
		assertNull(prefs.getString("KEY12", null));
		assertNull(prefs.getString("KEY13", null));
	}
}
