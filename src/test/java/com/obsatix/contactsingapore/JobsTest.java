/*
 * Exercises the Jobs flow under Robolectric against the shared test server, whose state the
 * helpers set over HTTP: profile logs an e-mail in and registers its industry subscriptions
 * through post, and signIn stores the same id and e-mail on the device so the screens act as that
 * profile. subscribedList and openJob chain these with a tap on the Home Jobs tile to reach the
 * loaded job list or a job's detail, and paged unwraps the list's header adapter to reach
 * JobIndustrialListAdaptor1. The cases cover picking industries, paging, search and clear, detail
 * and read-more, the apply mail, favourites, downloads with no server, and editing preferences.
 */
package com.obsatix.contactsingapore;

import static com.obsatix.contactsingapore.TestSupport.idle;
import static com.obsatix.contactsingapore.TestSupport.nextStarted;
import static com.obsatix.contactsingapore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.obsatix.contactsingapore.Adaptor.JobIndustrialListAdaptor1;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

import standin.StandInServer;

/** Jobs: subscribe, the paged list, search, detail, apply, favourite. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * The shared server, kept so tests can read back the profiles, mails and favourites it
	 * recorded.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void jobsTileWithoutSubscriptionPicksIndustriesAndSubscribes() throws Exception {
		String email = "jobs.pick@example.com";
		// With jobRegister false the Jobs tile leads to the industry picker rather than the job
		// list.
		signIn(profile(email), email, false);
		IndustryListActivity pick = nextStarted(jobsTile(), IndustryListActivity.class);
		ListView list = pick.findViewById(R.id.listIndustry);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Six industries are offered; saving with none ticked gives the error dialog.
		assertEquals(6, list.getAdapter().getCount());
		pick.btnSave.performClick();
		assertEquals("Please select at least one industry", dialogText());

		// Ticking row 2 subscribes to industry 2, as the server check below confirms.
		checkBox(list, 2).performClick();
		// On the white rows the ticked box is drawn dark, and apart from an unticked one.
		CheckBox ticked = checkBox(list, 2), unticked = checkBox(list, 3);
		// The tint is resolved for each box's own drawable state, so ticked and unticked colours
		// come from the state list; luminance under 0.3 counts as dark.
		int tickColor = ticked.getButtonTintList().getColorForState(ticked.getDrawableState(), 0);
		assertTrue(Color.luminance(tickColor) < 0.3f);
		assertNotEquals(tickColor, unticked.getButtonTintList().getColorForState(unticked.getDrawableState(), 0));
		pick.btnSave.performClick();
		Intent intent = shadowOf(pick).getNextStartedActivity();
		// The next screen is built by hand from the started intent so its controller can pause and
		// resume it later.
		ActivityController<JobsIndustryListActivity> c = Robolectric.buildActivity(JobsIndustryListActivity.class, intent).setup();
		ListView jobs = c.get().findViewById(R.id.listJobIndustrial);
		// Industry 2 holds two jobs; paged unwraps the header adapter to count them.
		waitFor(() -> jobs.getAdapter() != null && paged(jobs).getCount() == 2);
		assertEquals("2", text(c.get(), R.id.lblTotalJobs));
		assertEquals(2, server.getProfile(email).getJSONArray("industrySubscription").getJSONObject(0).getInt("industryId"));

		// back on the list after more jobs came in: the new total reaches the list in use
		profile(email, 2, 1);
		// Registering industries 2 and 1 changes the server's total; pause and resume must carry
		// the new total of 4 into the adaptor already on the list.
		c.pause().resume();
		waitFor(() -> paged(jobs).getTotalNoOfJob() == 4);
		assertEquals("4", text(c.get(), R.id.lblTotalJobs));
	}

	@Test
	public void pagedListLoadsThirtyAtATimeOnScrolling() throws Exception {
		// Industry 4 holds 35 jobs, of which the first page shows 30.
		JobsIndustryListActivity a = subscribedList("jobs.paged@example.com", 4);
		ListView list = a.findViewById(R.id.listJobIndustrial);
		assertEquals("35", text(a, R.id.lblTotalJobs));
		assertEquals(30, paged(list).getCount());
		assertFalse(a.progressDialog.isShowing());

		// Reaching the end loads the remaining 5; a second scroll must neither load more nor
		// repeat a page.
		scrollToEnd(list);
		waitFor(() -> paged(list).getCount() == 35);
		scrollToEnd(list);
		idle();
		// Distinct ids prove no page was added twice: 35 ids for 35 rows.
		Set<String> ids = new HashSet<>();
		for (Job j : paged(list).getJobs())
			ids.add(j.getId());
		assertEquals(35, ids.size());
		assertEquals(35, paged(list).getCount());
	}

	@Test
	public void noJobsInTheSubscribedIndustriesSaysSoAndDropsTheWaitDialog() throws Exception {
		String email = "jobs.none@example.com";
		// jobRegister true with no industries goes straight to a list that turns out empty.
		signIn(profile(email), email, true);
		JobsIndustryListActivity a = nextStarted(jobsTile(), JobsIndustryListActivity.class);
		TextView lblNoData = a.findViewById(R.id.lblNoData);
		waitFor(() -> lblNoData.getVisibility() == View.VISIBLE);
		assertTrue(lblNoData.getText().toString().startsWith("No available jobs"));
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void failedDownloadsDropTheirWaitAndTheNextSearchAsksAgain() throws Exception {
		String email = "jobs.offline@example.com";
		signIn(profile(email, 4), email, true);
		String serverUrl = System.getProperty("server.url");
		// Port 1 on the loopback address refuses connections, so downloads fail; finally restores
		// the original value even when an assertion fails.
		System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens there
		try {
			JobsIndustryListActivity a = nextStarted(jobsTile(), JobsIndustryListActivity.class);
			// The failed list download must still close its wait dialog.
			waitFor(() -> !a.progressDialog.isShowing());
			a.findViewById(R.id.btnRightMenu).performClick();
			((EditText) a.findViewById(R.id.txtSearch)).setText("data analyst");
			// The failed search must hide its progress bar as well.
			waitFor(() -> a.findViewById(R.id.progressBarLayout).getVisibility() == View.GONE);
			System.setProperty("server.url", serverUrl);
			((EditText) a.findViewById(R.id.txtSearch)).setText("data analys");
			ListView listJob = a.findViewById(R.id.listJob);
			waitFor(() -> listJob.getAdapter() != null && listJob.getAdapter().getCount() == 7);
		} finally {
			System.setProperty("server.url", serverUrl);
		}
	}

	@Test
	public void searchFiltersLoadedJobsByTitleAndClearReturnsToPagedList() throws Exception {
		JobsIndustryListActivity a = subscribedList("jobs.search@example.com", 4);
		a.findViewById(R.id.btnRightMenu).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchLayout).getVisibility());
		EditText txtSearch = a.findViewById(R.id.txtSearch);
		ListView listJob = a.findViewById(R.id.listJob);
		txtSearch.setText("data analyst");
		assertTrue(Color.luminance(txtSearch.getCurrentTextColor()) < 0.3f); // dark on the white field
		// Search results go to listJob, a separate list, while the paged listJobIndustrial is
		// hidden.
		waitFor(() -> listJob.getVisibility() == View.VISIBLE && listJob.getAdapter() != null);
		assertEquals(7, listJob.getAdapter().getCount());
		// During a search the total label shows the match count.
		assertEquals("7", text(a, R.id.lblTotalJobs));
		assertEquals(View.GONE, a.findViewById(R.id.listJobIndustrial).getVisibility());

		txtSearch.setText("Nurse");
		waitFor(() -> a.findViewById(R.id.lblNoData).getVisibility() == View.VISIBLE);
		// A query with no match hides listJob and shows this message.
		assertEquals("Your search returned no results.", text(a, R.id.lblNoData));
		assertEquals(View.GONE, listJob.getVisibility());

		// Clear returns to the first page of 30 with the full total of 35, hiding the search list
		// and the clear button.
		a.findViewById(R.id.btnClear).performClick();
		ListView list = a.findViewById(R.id.listJobIndustrial);
		waitFor(() -> list.getVisibility() == View.VISIBLE && paged(list).getCount() == 30);
		assertEquals("35", text(a, R.id.lblTotalJobs));
		assertEquals(View.GONE, listJob.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btnClear).getVisibility());
	}

	@Test
	public void jobDetailShowsTheJobReadsMoreAndOpensMoreInfo() throws Exception {
		String email = "jobs.detail@example.com";
		int id = profile(email, 4);
		// Job 102 is registered as a favourite before opening, so the detail must show it marked;
		// row 1 of industry 4 is job 102.
		post("/api/Job/Favourite/Register", favourite(id, "102"));
		JobIndustrialDetailActivity d = openJob(email, 1);
		assertEquals("Data Analyst 1", text(d, R.id.lblPosition));
		assertEquals("Merlion Data", text(d, R.id.lblEmployer));
		assertEquals("Information Technology", text(d, R.id.lblIndustry));
		// Dates are shown as day, short month and year.
		assertEquals("5 Mar 2014", text(d, R.id.lblDatePosted));
		assertEquals("4 Apr 2014", text(d, R.id.lblClosingDate));
		// already a favourite: marked
		View fav = d.findViewById(R.id.saveFavouriteLayout);
		// The marked state is a gray2_transparent ColorDrawable background that appears after
		// loading, hence the wait.
		waitFor(() -> fav.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) fav.getBackground()).getColor() == d.getResources().getColor(R.color.gray2_transparent));

		// Read more swaps the short employer text for the long one and read less swaps back; the
		// job description has its own pair.
		d.findViewById(R.id.lblReadMore).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.lblEmployerDesLong).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.lblEmployerDesShort).getVisibility());
		d.findViewById(R.id.lblReadLess).performClick();
		assertEquals(View.GONE, d.findViewById(R.id.lblEmployerDesLong).getVisibility());
		d.findViewById(R.id.lblReadMore1).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.lblJobDesLong1).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.lblJobDesShort).getVisibility());

		d.findViewById(R.id.btnMoreInfo).performClick();
		JobMoreInfoActivity more = nextStarted(d, JobMoreInfoActivity.class);
		// More info loads the job's page, built on the server's base URL, into a WebView screen.
		assertEquals(server.getBaseUrl() + "/page/job-102",
				shadowOf((WebView) more.findViewById(R.id.webviewSite)).getLastLoadedUrl());
	}

	@Test
	public void applySendsTheMail() throws Exception {
		String email = "jobs.apply@example.com";
		// Row 2 is job 103; the server must have recorded a mail to this e-mail naming that job.
		JobIndustrialDetailActivity d = openJob(email, 2);
		d.findViewById(R.id.btnApplyNow).performClick();
		assertTrue(dialogText().startsWith("An email has been sent to you"));
		boolean sent = false;
		for (StandInServer.Mail m : server.getMails())
			sent |= m.to().equals(email) && m.jobId().equals("103");
		assertTrue(sent);
	}

	@Test
	public void saveAsFavourite() throws Exception {
		String email = "jobs.fav@example.com";
		int id = profile(email, 4);
		JobIndustrialDetailActivity d = openJob(email, 3);
		d.findViewById(R.id.saveFavouriteLayout).performClick();
		assertEquals("Saved to My Favourite Jobs", dialogText());
		// The server now holds exactly job 104 as this profile's favourite.
		assertEquals(java.util.List.of("104"), server.getFavourites(id));

		// A profile the server does not know: the save fails, and says so.
		JobIndustrialDetailActivity other = openJob(email, 4);
		// The id is swapped after the detail opened, so it is the save, not the opening, that
		// meets the unknown profile.
		signIn(999999, email, true);
		other.findViewById(R.id.saveFavouriteLayout).performClick();
		waitFor(() -> "Failed to save to My Favourite Jobs".equals(dialogText()));
		// After the failure the favourite background stays unset.
		assertFalse(other.findViewById(R.id.saveFavouriteLayout).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void jobsMenuRowBeforeSignInOpensTheIndustryPicker() {
		// No sign-in is stored in this test, so the first menu row, Jobs, must lead to the picker.
		JobsListActivity screen = Robolectric.buildActivity(JobsListActivity.class).setup().get();
		View row = ((android.view.ViewGroup) screen.findViewById(R.id.menuItemLayout1)).getChildAt(0);
		assertEquals("Jobs", ((TextView) row.findViewById(R.id.txtMenuItem)).getText().toString());
		row.performClick();
		nextStarted(screen, IndustryListActivity.class);
	}

	@Test
	public void editPreferencesReopensThePickerWithTheSubscriptionTicked() throws Exception {
		String email = "jobs.edit@example.com";
		JobsIndustryListActivity a = subscribedList(email, 4);
		a.findViewById(R.id.editPreferenceLayout).performClick();
		IndustryListActivity pick = nextStarted(a, IndustryListActivity.class);
		ListView list = pick.findViewById(R.id.listIndustry);
		// Editing preferences opens the picker with btnDone shown and only industry 4 ticked.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 6);
		assertEquals(View.VISIBLE, pick.btnDone.getVisibility());
		for (int i = 0; i < 6; i++)
			assertEquals(i == 4, checkBox(list, i).isChecked());

		// Ticking row 0 ticks every row once the posted work has run.
		checkBox(list, 0).performClick();
		idle();
		for (int i = 0; i < 6; i++)
			assertTrue(checkBox(list, i).isChecked());
		pick.btnDone.performClick();
		JobsIndustryListActivity all = nextStarted(pick, JobsIndustryListActivity.class);
		// All subscribed industries together hold 41 jobs; the server records five subscriptions
		// from the six ticked rows.
		waitFor(() -> "41".equals(text(all, R.id.lblTotalJobs)));
		assertEquals(5, server.getProfile(email).getJSONArray("industrySubscription").length());
	}

	@Test
	public void jobsListOpensWithItsLayout() {
		JobsListActivity a = Robolectric.buildActivity(JobsListActivity.class).setup().get();
		// Five menu entries are listed.
		assertEquals(5, ((ListView) a.findViewById(R.id.listJobs)).getAdapter().getCount());
	}

	// ---- helpers

	/** Signed in, subscribed to the industries, through the Jobs tile to the loaded list. */
	static JobsIndustryListActivity subscribedList(String email, int... industries) throws Exception {
		signIn(profile(email, industries), email, true);
		JobsIndustryListActivity a = nextStarted(jobsTile(), JobsIndustryListActivity.class);
		ListView list = a.findViewById(R.id.listJobIndustrial);
		// Waits for the first page and a closed wait dialog, so callers start from a settled list.
		waitFor(() -> list.getAdapter() != null && paged(list).getCount() > 0 && !a.progressDialog.isShowing());
		return a;
	}

	/** The detail of the row at position in the subscribed list of industry 4. */
	static JobIndustrialDetailActivity openJob(String email, int position) throws Exception {
		JobsIndustryListActivity a = subscribedList(email, 4);
		ListView list = a.findViewById(R.id.listJobIndustrial);
		// Passes the laid out child as the clicked view, as a real tap would.
		list.performItemClick(list.getChildAt(position), position, position);
		return nextStarted(a, JobIndustrialDetailActivity.class);
	}

	static JSONObject favourite(int id, String jobId) throws Exception {
		// Body for favourite registration: the profile id with one job under jobs.
		return new JSONObject().put("profileId", id).put("jobs", new JSONArray().put(new JSONObject().put("jobId", jobId)));
	}

	static JobIndustrialListAdaptor1 paged(ListView list) {
		// The ListView wraps its own adapter in a HeaderViewListAdapter when headers or footers
		// are added; the cast fails if the list has none.
		return (JobIndustrialListAdaptor1) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static CheckBox checkBox(ListView list, int row) {
		// Only rows currently laid out are children, so row must be on screen.
		return (CheckBox) list.getChildAt(row).findViewById(R.id.chkCheck);
	}

	/** Shows the last row, as scrolling to the end does. */
	static void scrollToEnd(ListView list) {
		// setSelection alone does not lay the rows out; measuring and laying out at 480 by 800
		// shows the last row as after a real scroll.
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** Home with the Jobs tile tapped. */
	static HomeActivity jobsTile() {
		// Position 0 of the grid is the Jobs tile.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		return home;
	}

	/** Stores an e-mail sign-in the way the app does. */
	static void signIn(int id, String email, boolean jobRegister) {
		// Type ID 3 and a PersonalInfo of id, jobRegister flag, e-mail and name; jobRegister
		// decides whether the Jobs tile opens the picker or the list, as the first tests show.
		SharePreferenceData.putTypeID(RuntimeEnvironment.getApplication(), 3);
		SharePreferenceData.putRegisterviaEmail(RuntimeEnvironment.getApplication(), new PersonalInfo(id, jobRegister, email, "Tester"));
	}

	/** A profile on the stand-in (made if new), subscribed to the industries given; its id. */
	static int profile(String email, int... industries) throws Exception {
		// Login answers with the profile under data.id, for a new e-mail as well as a known one.
		int id = new JSONObject(post("/api/Profile/Login", new JSONObject().put("email", email))).getJSONObject("data").getInt("id");
		JSONArray subs = new JSONArray();
		for (int i : industries)
			subs.put(new JSONObject().put("IndustryId", i));
		// Each industry id goes under the key IndustryId; with no industries the list sent is
		// empty.
		post("/api/Job/Subscription/Register", new JSONObject().put("profileId", id).put("selectedAll", false).put("industries", subs));
		return id;
	}

	static String post(String path, JSONObject body) throws Exception {
		// A plain JSON POST; getInputStream throws an IOException on an error status, so a failed
		// call fails the test.
		HttpURLConnection con = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static String dialogText() {
		// Waits for a dialog holding lblOKMessage, since several dialogs appear only after a
		// server reply.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lblOKMessage) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblOKMessage)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		// Same reading as the other files' text helper, taken straight from the activity.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
