/*
 * Walks through creating a profile, both from e-mail sign-in and from Settings, and editing one.
 * It checks both the screens and the record the local server ends up holding. Static helpers do
 * the repeated work: pick and pickRow drive the DialogTickList that the country and industry
 * fields open, message reads the last DialogOK text, and register posts a profile straight to the
 * server so an edit has a record to load. Later tests cover the create screen being left while its
 * lists load, opening with no network, an industry lookup before the list arrives, and the pick
 * list on its own.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.obsatix.contactsingapore.Dialog.DialogTickList;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.Country;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Creating a profile and editing it; the pick list both rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks row index in the open pick list. */
	static void pickRow(int index) {
		// The list is found through the latest dialog Robolectric has shown, so the pick list must
		// be open and on top. getView builds the row so performItemClick has a view to pass with
		// the index.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listTick);
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
	}

	/** Opens the picker behind field once its list has come from the server, and picks row index. */
	static void pick(Activity screen, int field, int index) {
		// The click is repeated inside the wait because the field shows its DialogTickList only
		// once the list has come from the server. A single early click could open nothing.
		TestSupport.waitFor(() -> {
			screen.findViewById(field).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof DialogTickList && d.isShowing();
		});
		pickRow(index);
	}

	/** The DialogOK message on screen last, or null. */
	static String message() {
		// Both null checks matter: no dialog may have been shown yet, or the latest one may lack
		// lblOKMessage because it is not a DialogOK.
		View v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.lblOKMessage);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** A profile of the test's own, registered on the stand-in server as Register would. */
	static JSONObject register(JSONObject profile) throws Exception {
		// Posts the profile as JSON to the Register path and returns the reply's data object. A
		// reply without data makes getJSONObject throw, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + "/api/Profile/Register").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		// Closing the output stream before reading the input sends the whole body first.
		try (OutputStream out = c.getOutputStream()) {
			out.write(profile.toString().getBytes(StandardCharsets.UTF_8));
		}
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		return reply.getJSONObject("data");
	}

	@Test
	public void createProfileByEmailStoresTheRecordAndGoesHome() throws Exception {
		// An unknown address with an NRIC makes sign-in finish and start CreateProfileActivity.
		// Waiting on isFinishing means nextStarted looks only after that start.
		AccessEmailActivity email = SignInTest.emailScreen();
		SignInTest.submit(email, "create@profile.example.com", "T0123456G");
		TestSupport.waitFor(email::isFinishing);
		CreateProfileActivity create = TestSupport.nextStarted(email, CreateProfileActivity.class);
		// Row 2 of the country list is the United Kingdom, and row 3 of the industries is
		// Information Technology, which the server stores as industryId "4".
		pick(create, R.id.ddLocation, 2);
		assertEquals("United Kingdom", text(create, R.id.ddLocation));
		pick(create, R.id.ddIndustrial, 3);
		assertEquals("Information Technology", text(create, R.id.ddIndustrial));
		((EditText) create.findViewById(R.id.txtName)).setText("Cree Ate");
		create.findViewById(R.id.btnSubmit).performClick();

		// Submitting finishes the screen and starts Home. The stored profile keeps type ID 3 and
		// the typed name; the server record keeps the picked country, the industry ID and the NRIC
		// typed at sign-in.
		SignInTest.assertStarts(HomeActivity.class, SignInTest.startedOnFinish(create));
		assertEquals(3, SharePreferenceData.getTypeID(create));
		assertEquals("Cree Ate", SharePreferenceData.getRegisterviaEmail(create).getName());
		JSONObject record = TestSupport.server().getProfile("create@profile.example.com");
		assertEquals("United Kingdom", record.getString("countryName"));
		assertEquals("4", record.getString("industryId"));
		assertEquals("T0123456G", record.getString("nric"));
	}

	@Test
	public void createProfileFromSettingsShowsServersNricErrorThenReturnsToSettings() {
		// The body runs inside try/finally so the facebook.email property is cleared even when an
		// assertion fails, and so cannot reach later tests. Checked exceptions are rethrown as
		// AssertionError because the method declares none.
		try {
			System.setProperty("facebook.email", "fb.settings@profile.example.com");
			SettingActivity settings = SettingsTest.settings(3, "own.settings@profile.example.com");
			// Settings' Facebook configure button finishes Settings and opens
			// CreateProfileActivity for the address in the facebook.email property.
			settings.findViewById(R.id.btnfbConfigure).performClick();
			TestSupport.waitFor(settings::isFinishing);
			CreateProfileActivity create = TestSupport.nextStarted(settings, CreateProfileActivity.class);
			pick(create, R.id.ddLocation, 0);
			pick(create, R.id.ddIndustrial, 0);
			EditText txtNRIC = (EditText) create.findViewById(R.id.txtNRIC);
			// The server rejects S1234567A with INVALID_NIRC, shown in a DialogOK while the screen
			// stays open. S1234567D, the NRIC the other profiles here use, is then accepted.
			txtNRIC.setText("S1234567A");
			create.findViewById(R.id.btnSubmit).performClick();
			TestSupport.waitFor(() -> "INVALID_NIRC".equals(message()));
			assertFalse(create.isFinishing());

			txtNRIC.setText("S1234567D");
			create.findViewById(R.id.btnSubmit).performClick();
			// Coming from Settings, a successful submit returns to Settings instead of Home. It
			// stores type 1 and the Facebook profile; row 0 of the country list was Australia.
			SignInTest.assertStarts(SettingActivity.class, SignInTest.startedOnFinish(create));
			assertEquals(1, SharePreferenceData.getTypeID(create));
			assertEquals("fb.settings@profile.example.com", SharePreferenceData.getRegisterviaFacebook(create).getEmail());
			assertEquals("Australia", TestSupport.server().getProfile("fb.settings@profile.example.com").getString("countryName"));
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			System.clearProperty("facebook.email");
		}
	}

	@Test
	public void editProfileFromSettingsIsPrefilledAndUpdates() throws Exception {
		String address = "edit@profile.example.com";
		// The record is put on the server first so the edit screen has data to prefill. Its
		// industryId "2" is expected to show as Biomedical Sciences.
		register(new JSONObject().put("type", 3).put("nric", "S1234567D").put("name", "Eddie").put("email", address)
				.put("industryId", "2").put("countryName", "China"));
		SettingActivity settings = SettingsTest.settings(3, address);
		settings.findViewById(R.id.profileLayout).performClick();
		EditProfileActivity edit = TestSupport.nextStarted(settings, EditProfileActivity.class);
		// The wait is on the industry label, whose name comes from a server list. Once that shows,
		// the location is read directly.
		TestSupport.waitFor(() -> text(edit, R.id.ddIndustrial).equals("Biomedical Sciences"));
		assertEquals("China", text(edit, R.id.ddLocation));

		// Row 3 of the country list is the United States. Only the country changes, so the server
		// record must keep industry 2 and the name.
		pick(edit, R.id.ddLocation, 3);
		edit.findViewById(R.id.btnSubmit).performClick();
		TestSupport.waitFor(() -> "Successfully updated".equals(message()));
		JSONObject record = TestSupport.server().getProfile(address);
		assertEquals("United States", record.getString("countryName"));
		assertEquals("2", record.getString("industryId"));
		assertEquals("Eddie", record.getString("name"));
	}

	@Test
	public void createProfileLeftWhileItsListsLoadOrOpenedOfflineStillWorks() {
		// This class has no @Before, so the server is obtained here before the screen asks for its
		// lists.
		TestSupport.server();
		CSData csData = new CSData();
		// A PersonalInfo holding only an e-mail, under REGISTER_DATA with FROM_SCREEN 1, is what
		// CreateProfileActivity gets here. The same intent serves both halves of the test.
		csData.setPersonalInfo(new PersonalInfo(0, "", "away@profile.example.com", "", 3));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProfileActivity.class)
				.putExtra("REGISTER_DATA", csData).putExtra("FROM_SCREEN", 1);
		// Left before the country and industry lists arrive, then back: they still come.
		pick(TestSupport.leftAndBack(CreateProfileActivity.class, intent), R.id.ddIndustrial, 0);
		// After the return and the pick, no ProgressDialog among all those shown so far may still
		// be showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

		// Offline the screen still opens, and says so.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check see no network. The screen is then
		// built fresh from the same intent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CreateProfileActivity offline = Robolectric.buildActivity(CreateProfileActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.nameLayout).getVisibility());
		// Offline, the form is still laid out and the no-connection message is the last dialog
		// text.
		assertEquals("No internet Connection", message());
	}

	@Test
	public void editProfileFindsNoIndustryBeforeTheListArrives() {
		TestSupport.server();
		// The activity is built with no extras. getIndustry("2") before the industry list has
		// arrived must leave the label empty, and must not throw.
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		edit.getIndustry("2");
		assertEquals("", text(edit, R.id.ddIndustrial));
	}

	@Test
	public void tickListReportsThePickAndTicksIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<Object> got = new ArrayList<>();
		// The callback records its three arguments in order: the picked item, the request type
		// given to the constructor, and the row index.
		PopupCallback cb = (item, reqtype, index) -> got.addAll(Arrays.asList(item, reqtype, index));
		Country uk = new Country("3", "United Kingdom");
		// With request type 1 and a list of Country objects, picking row 1 must pass back the same
		// Country instance and report 1 and 1. It must also set the static selectIndex to 1 and
		// close the dialog.
		DialogTickList countries = new DialogTickList(a, 1, cb, "", Arrays.asList(new Country("1", "Australia"), uk));
		countries.show();
		pickRow(1);
		assertSame(uk, got.get(0));
		assertEquals(Arrays.asList(1, 1), got.subList(1, 3));
		assertEquals(1, DialogTickList.selectIndex);
		assertFalse(countries.isShowing());

		got.clear();
		// This list of plain strings with request type 7 is built while selectIndex is still 1.
		// Its row 1 is drawn ticked and row 2 is not, so the tick follows the static index, not a
		// pick made in this dialog.
		new DialogTickList(a, 7, cb, "", new String[] { "All", "Undergraduates", "Postgraduates" }).show();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listTick);
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imgTick).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.imgTick).getVisibility());
		// Picking row 2 passes the string itself and moves selectIndex to 2.
		pickRow(2);
		assertEquals(Arrays.asList("Postgraduates", 7, 2), got);
		assertEquals(2, DialogTickList.selectIndex);
	}
}
