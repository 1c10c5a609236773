/*
 * Tests the favourite jobs screen, reached from the subscribed jobs list, using helpers shared
 * from JobsTest. The favourites helper creates a profile, registers each given job id as a
 * favourite on the server, opens the jobs list and its favourites screen, and waits until one row
 * per id is laid out. The tests then delete rows and compare with the server's stored favourites,
 * or open a favourite's detail to apply and open its more-info page.
 */
package com.obsatix.contactsingapore;

import static com.obsatix.contactsingapore.JobsTest.dialogText;
import static com.obsatix.contactsingapore.JobsTest.favourite;
import static com.obsatix.contactsingapore.JobsTest.post;
import static com.obsatix.contactsingapore.JobsTest.profile;
import static com.obsatix.contactsingapore.JobsTest.subscribedList;
import static com.obsatix.contactsingapore.JobsTest.text;
import static com.obsatix.contactsingapore.TestSupport.nextStarted;
import static com.obsatix.contactsingapore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The favourites list from the jobs list, its delete and its detail. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * The field initializer starts the server before any test method runs.
	 */
	private final StandInServer server = TestSupport.server();

	/** The favourites screen of a profile holding these jobs, opened from the jobs list. */
	private static FavouriteJobListActivity favourites(String email, String... jobIds) throws Exception {
		// The favourites are stored on the server first, so the screen must load them rather than
		// build them locally.
		int id = profile(email, 4);
		for (String jobId : jobIds)
			post("/api/Job/Favourite/Register", favourite(id, jobId));
		JobsIndustryListActivity a = subscribedList(email, 4);
		a.findViewById(R.id.favouriteLayout).performClick();
		FavouriteJobListActivity f = nextStarted(a, FavouriteJobListActivity.class);
		ListView list = f.findViewById(R.id.listFavouriteList);
		// Waits for both the adapter and one laid-out row per job id; with no ids this ends as
		// soon as the adapter is set.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == jobIds.length);
		return f;
	}

	@Test
	public void favouritesListShowsAndDeletesTheSavedJobs() throws Exception {
		String email = "fav.list@example.com";
		FavouriteJobListActivity f = favourites(email, "101", "102");
		ListView list = f.findViewById(R.id.listFavouriteList);
		// Rows come back in the order the favourites were registered, 101 then 102.
		assertEquals("Software Engineer 1", ((TextView) list.getChildAt(0).findViewById(R.id.lblTitle)).getText().toString());
		assertEquals("Data Analyst 1", ((TextView) list.getChildAt(1).findViewById(R.id.lblTitle)).getText().toString());

		list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		// The confirmation is read at once after the click, before the list shrinks.
		assertEquals("Successfully Deleted", dialogText());
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		int id = server.getProfile(email).getInt("id");
		// The server must keep only 102, showing the delete reached it and not just the list.
		assertEquals(List.of("102"), server.getFavourites(id));
		assertEquals("Data Analyst 1", ((TextView) list.getChildAt(0).findViewById(R.id.lblTitle)).getText().toString());

		list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		// Deleting the last favourite swaps the list for the no-record label.
		waitFor(() -> f.findViewById(R.id.lblNoRecord).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(server.getFavourites(id).isEmpty());
	}

	@Test
	public void favouriteDetailAppliesAndOpensMoreInfo() throws Exception {
		String email = "fav.detail@example.com";
		FavouriteJobListActivity f = favourites(email, "105");
		ListView list = f.findViewById(R.id.listFavouriteList);
		list.performItemClick(list.getChildAt(0), 0, 0);
		FavouriteJobDetailActivity d = nextStarted(f, FavouriteJobDetailActivity.class);
		assertEquals("Network Specialist 1", text(d, R.id.lblPosition));
		assertEquals("Merlion Data", text(d, R.id.lblEmployer));

		d.findViewById(R.id.btnApplyNow).performClick();
		// Apply Now confirms by a dialog that says an e-mail was sent.
		assertTrue(dialogText().startsWith("An email has been sent to you"));
		boolean sent = false;
		// Any mail to this address for job 105 counts; the loop does not require it to be the only
		// one.
		for (StandInServer.Mail m : server.getMails())
			sent |= m.to().equals(email) && m.jobId().equals("105");
		assertTrue(sent);

		d.findViewById(R.id.btnMoreInfo).performClick();
		// More info hands the job page to an outside viewer through ACTION_VIEW instead of opening
		// a screen of the app.
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(server.getBaseUrl() + "/page/job-105", web.getDataString());
	}
}
