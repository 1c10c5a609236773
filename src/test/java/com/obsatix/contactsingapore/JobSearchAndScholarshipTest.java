/*
 * Checks the Job Search 101 and scholarship screens under Robolectric, reaching them through the
 * Home grid after signIn stores a type-3 e-mail profile. fromHomeTile builds Home, taps a grid
 * position and returns the screen that tap starts; html reads the data a WebView was last given
 * through loadDataWithBaseURL. The cases cover the numbered points and their detail, the
 * scholarship list by type with its filter dialog and detail, screens left and resumed while
 * loading, and the label shown for an empty reply.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Job Search 101 and the scholarships, from the Home tiles against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchAndScholarshipTest {

	@Before
	public void signIn() {
		// Touches the shared test server before any screen loads.
		TestSupport.server();
		SharePreferenceData.putRegisterviaEmail(RuntimeEnvironment.getApplication(),
				new PersonalInfo(0, false, "content.reader20@example.com", "Reader"));
		SharePreferenceData.putTypeID(RuntimeEnvironment.getApplication(), 3);
	}

	/** Opens Home and taps its tile at position; returns the screen it starts. */
	static <T extends Activity> T fromHomeTile(int position, Class<T> cls) {
		// A new Home per call, so every tap starts from a fresh grid.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		grid.performItemClick(null, position, position);
		return TestSupport.nextStarted(home, cls);
	}

	private static String html(Activity a, int id) {
		WebView web = (WebView) a.findViewById(id);
		// Gives an empty string while nothing is loaded, so callers can test with contains inside
		// waitFor without a null check.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void jobSearch101ShowsNumberedPointsAndOpensOne() {
		// Position 4 of the grid is the Job Search 101 tile.
		JobSearchActivity screen = fromHomeTile(4, JobSearchActivity.class);
		View detail = screen.findViewById(R.id.detailDataLayout);
		// The detail layout shows once the content has loaded; by then the progress bar must be
		// GONE.
		TestSupport.waitFor(() -> detail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.progressBarLayout).getVisibility());
		assertEquals("Job Search 101", ((TextView) screen.findViewById(R.id.lblTitleJobSearch)).getText().toString());
		assertTrue(html(screen, R.id.lblDescription).contains("look for work at home"));

		LinearLayout points = (LinearLayout) screen.findViewById(R.id.jobsearchPoint2Layout);
		// Five points; the second shows number 2 in lblNo.
		assertEquals(5, points.getChildCount());
		View second = points.getChildAt(1);
		assertEquals("2", ((TextView) second.findViewById(R.id.lblNo)).getText().toString());
		assertEquals("Update your CV", ((TextView) second.findViewById(R.id.lblTitle)).getText().toString());

		second.findViewById(R.id.pointdetailLayout).performClick();
		JobSearch101DetailActivity point = TestSupport.nextStarted(screen, JobSearch101DetailActivity.class);
		// The point detail title joins the number and the title, as "2) Update your CV".
		assertEquals("2) Update your CV", ((TextView) point.findViewById(R.id.lblTitleJob)).getText().toString());
		assertTrue(html(point, R.id.lblDescription).contains("two pages"));
	}

	@Test
	public void scholarshipsByTypeFilterAndDetail() {
		// Position 5 is the scholarships tile; grad2Layout opens the postgraduate list.
		ScholarshipHomeActivity home = fromHomeTile(5, ScholarshipHomeActivity.class);
		home.findViewById(R.id.grad2Layout).performClick();
		ScholarShipListActivity list = TestSupport.nextStarted(home, ScholarShipListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listScholar);
		TestSupport.waitFor(() -> rows.getAdapter() != null);
		// txtSearch names the chosen type, and two scholarships belong to it.
		assertEquals("Postgraduates Scholarship Programmes", ((TextView) list.findViewById(R.id.txtSearch)).getText().toString());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals("Research Fellowship", title(rows, 0));

		// The type filter: "All" lists every scholarship
		list.findViewById(R.id.txtSearch).performClick();
		ListView picks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listTick);
		picks.performItemClick(null, 0, 0);
		// Row 0 of the dialog is All; the list is reloaded by a download, so the count of 4 is
		// waited on.
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 4);
		assertEquals("All", ((TextView) list.findViewById(R.id.txtSearch)).getText().toString());
		assertEquals("Overseas Merit Award", title(rows, 0));

		// Row 2's view is built straight from the adapter, so no layout of the list is needed
		// before tapping its detailLayout.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.detailLayout).performClick();
		ScholarShipDetailActivity detail = TestSupport.nextStarted(list, ScholarShipDetailActivity.class);
		assertEquals("Research Fellowship", ((TextView) detail.findViewById(R.id.lblName)).getText().toString());
		// The detail HTML comes from its own download, so it is waited on.
		TestSupport.waitFor(() -> html(detail, R.id.lblHTML).contains("Funds a doctorate abroad"));
	}

	@Test
	public void screensLeftWhileLoadingShowTheirDataOnReturn() {
		JobSearchActivity search = TestSupport.leftAndBack(JobSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobSearchActivity.class));
		View detail = search.findViewById(R.id.detailDataLayout);
		TestSupport.waitFor(() -> detail.getVisibility() == View.VISIBLE);

		ScholarShipListActivity list = TestSupport.leftAndBack(ScholarShipListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScholarShipListActivity.class).putExtra("SCHOLAR_TYPE", "postgrad"));
		ListView rows = (ListView) list.findViewById(R.id.listScholar);
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
	}

	private static String title(ListView rows, int i) {
		return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.lblName)).getText().toString();
	}

	/** A type with no scholarships gives an empty reply: the no-data label replaces the waiting bar. */
	@Test
	public void emptyScholarshipReplyShowsNoDataLabel() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScholarShipListActivity.class)
				.putExtra("SCHOLAR_TYPE", "diploma");
		ScholarShipListActivity list = Robolectric.buildActivity(ScholarShipListActivity.class, intent).setup().get();
		View noData = list.findViewById(R.id.lblNoData);
		TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		// With no data, both the progress bar and the list are hidden and only lblNoData shows.
		assertEquals(View.GONE, list.findViewById(R.id.progressBarLayout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listScholar).getVisibility());
	}
}
