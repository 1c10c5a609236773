/*
 * Drives the industry-insight and success-story screens under Robolectric against the shared test
 * server, starting each case from a Home screen built after a type-3 e-mail sign-in is stored.
 * Insight cases tap the third Home tile, wait for the four-row list, open a row and check the
 * detail's title, its find-out-more and PDF intents, and a hidden download button for a row
 * without a PDF. Story cases tap the fourth tile, wait for five rows and their photos, narrow them
 * with the industry dialog and open a detail. One case drives the story list adaptor directly to
 * check that a recycled row never shows an earlier row's photo.
 */
package com.obsatix.contactsingapore;

import static com.obsatix.contactsingapore.TestSupport.nextStarted;
import static com.obsatix.contactsingapore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.obsatix.contactsingapore.Adaptor.SuccessStoryListAdaptor;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.ParserHelper;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.SuccessStory;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Industry insights (detail, PDF, find out more) and success stories (photos, filter, detail). */
@RunWith(RobolectricTestRunner.class)
public class InsightsAndStoriesTest {

	/**
	 * Built fresh in setUp for every test; the helpers and cases tap its grid to reach the screens
	 * under test.
	 */
	private HomeActivity home;

	@Before
	public void setUp() {
		// Touches the shared test server before any screen is built; the returned server is not
		// needed here.
		TestSupport.server();
		// The type ID and e-mail sign-in are stored before Home is built, so the screen starts
		// already signed in.
		SharePreferenceData.putTypeID(RuntimeEnvironment.getApplication(), 3);
		SharePreferenceData.putRegisterviaEmail(RuntimeEnvironment.getApplication(),
				new PersonalInfo(0, true, "insights.reader@example.com", "Insight Reader"));
		// setup() runs create, start and resume, so the grid is laid out when the tests tap it.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Reads a TextView under parent as a plain String; a ClassCastException results if id names
	 * some other kind of view.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** From Home, opens Industry Insights and the insight at row. */
	private IndustrialInsightDetailActivity openInsight(int row) {
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
		// Position 2 of the Home grid is the insights tile; nextStarted hands back the screen that
		// tap launched.
		IndustrialInsightListActivity list = nextStarted(home, IndustrialInsightListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listIndustrial);
		// The list is filled after a download, so reading the count before an adapter exists would
		// fail.
		waitFor(() -> rows.getAdapter() != null);
		// Four insights are offered; the cases open rows 0 and 2.
		assertEquals(4, rows.getAdapter().getCount());
		rows.performItemClick(null, row, row);
		IndustrialInsightDetailActivity detail = nextStarted(list, IndustrialInsightDetailActivity.class);
		// detailLayout's visibility is the signal that the downloaded detail has been shown, so
		// labels can be read after it.
		waitFor(() -> detail.findViewById(R.id.detailLayout).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void insightDetailOpensFindOutMoreAndThePdf() {
		IndustrialInsightDetailActivity detail = openInsight(0);
		String base = TestSupport.server().getBaseUrl();
		// Row 0 has both a page and a PDF, so both buttons are checked on it.
		assertEquals("Banking and Finance", text(detail.findViewById(R.id.mainCSLayout), R.id.lblIndustryTile));

		detail.findViewById(R.id.btnFindoutMore).performClick();
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The page URL is built on the server's base URL, for example base + "/page/insight-1".
		assertEquals(base + "/page/insight-1", page.getDataString());

		detail.findViewById(R.id.btnDownload).performClick();
		Intent pdf = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals(base + "/api/upload/Pdf/finance.pdf", pdf.getDataString());
		// Tapping download also finishes the detail screen, unlike find out more.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void insightWithoutPdfHidesDownload() {
		// Row 2 has no PDF, so download is GONE while find out more stays.
		IndustrialInsightDetailActivity detail = openInsight(2);
		assertEquals("Engineering", text(detail.findViewById(R.id.mainCSLayout), R.id.lblIndustryTile));
		assertEquals(View.GONE, detail.findViewById(R.id.btnDownload).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnFindoutMore).getVisibility());
	}

	@Test
	public void insightDetailLeftWhileLoadingShowsOnReturn() {
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
		IndustrialInsightListActivity list = nextStarted(home, IndustrialInsightListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listIndustrial);
		waitFor(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		// Same path as openInsight, but the detail is started through leftAndBack, so its data
		// must still appear after the screen is left and returned to during loading.
		IndustrialInsightDetailActivity detail = TestSupport.leftAndBack(IndustrialInsightDetailActivity.class,
				TestSupport.startedIntent(list, IndustrialInsightDetailActivity.class));
		waitFor(() -> detail.findViewById(R.id.detailLayout).getVisibility() == View.VISIBLE);
	}

	/** Whether the imgPhoto under parent shows a downloaded bitmap. */
	private static boolean hasPhoto(View parent) {
		// A missing drawable or a non-bitmap placeholder both count as no photo.
		Drawable photo = ((ImageView) parent.findViewById(R.id.imgPhoto)).getDrawable();
		return photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap() != null;
	}

	/** Picks the row at index of the industry filter opened from txtSearch. */
	private static void pickIndustry(SuccessStoriesActivity stories, int index) {
		// Tapping txtSearch opens the industry dialog; ShadowDialog gives the latest one shown.
		stories.findViewById(R.id.txtSearch).performClick();
		ListView picks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listTick);
		picks.performItemClick(null, index, index);
	}

	@Test
	public void storiesWithPhotosFilterByIndustryAndOpenOne() {
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
		SuccessStoriesActivity stories = nextStarted(home, SuccessStoriesActivity.class);
		LinearLayout rows = (LinearLayout) stories.findViewById(R.id.listLayout);
		// Photos arrive by separate downloads after the rows, hence the second wait.
		waitFor(() -> rows.getChildCount() == 5);
		waitFor(() -> hasPhoto(rows.getChildAt(0)) && hasPhoto(rows.getChildAt(3)));
		assertEquals("Marcus Ong", text(rows.getChildAt(3), R.id.lblName));
		// The fifth story has no photo, so its row never gets a bitmap.
		assertFalse(hasPhoto(rows.getChildAt(4)));

		// The filter: See all Industries, then the four industries by name.
		pickIndustry(stories, 4);
		// The filter is checked with no wait, so it works on the stories already loaded; txtSearch
		// then shows the picked industry.
		assertEquals("Information Technology", text(stories.findViewById(R.id.mainCSLayout), R.id.txtSearch));
		// Index 4 is the fourth industry after the See all Industries row; two stories belong to
		// it.
		assertEquals(2, rows.getChildCount());
		assertEquals("Marcus Ong", text(rows.getChildAt(0), R.id.lblName));
		assertEquals("Siti Rahman", text(rows.getChildAt(1), R.id.lblName));
		// Index 0, See all Industries, brings back all five rows.
		pickIndustry(stories, 0);
		assertEquals(5, rows.getChildCount());

		// After the reset, row 0 is the first story again.
		rows.getChildAt(0).findViewById(R.id.storylistDetailLayout).performClick();
		SuccessStoryDetailActivity detail = nextStarted(stories, SuccessStoryDetailActivity.class);
		View screen = detail.findViewById(R.id.mainCSLayout);
		assertEquals("Grace Tan", text(screen, R.id.lblName));
		assertEquals("Portfolio Manager", text(screen, R.id.lblOccupation));
		assertEquals("Harbour Bank", text(screen, R.id.lblOfficeAddress));
		assertEquals("Australia", text(screen, R.id.lblCountry));
		assertEquals("2012", text(screen, R.id.lblArriveSince));
		assertTrue(text(screen, R.id.lblQuote).contains("Coming home was the best move for my family."));
		// The photo and the WebView description come separately from the labels; for the HTML only
		// that loadDataWithBaseURL was called is checked.
		waitFor(() -> hasPhoto(screen));
		assertNotNull(shadowOf((android.webkit.WebView) screen.findViewById(R.id.lblDescription)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void industryPickedBeforeTheStoriesArriveFindsNone() {
		synchronized (TestSupport.server()) { // no story can come meanwhile
			SuccessStoriesActivity stories = Robolectric.buildActivity(SuccessStoriesActivity.class).setup().get();
			// The industry is picked while no stories are loaded, so the filter runs on an empty
			// list and lblNoData shows.
			stories.popUpCallback(new Industry("Information Technology", "4", true), 2, 0);
			assertEquals(View.VISIBLE, stories.findViewById(R.id.lblNoData).getVisibility());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void recycledStoryRowKeepsNoEarlierPhoto() throws Exception {
		List<SuccessStory> all;
		try (InputStream in = new URL(TestSupport.server().getBaseUrl() + "/api/Story").openStream()) {
			// Parses the raw story list with ParserHelper into SuccessStory objects; the cast is
			// unchecked, hence the annotation.
			all = (List<SuccessStory>) new ParserHelper().parseData(new String(in.readAllBytes(), StandardCharsets.UTF_8), 7);
		}
		// The first story has a photo, the last none.
		SuccessStoryListAdaptor adaptor = new SuccessStoryListAdaptor(home, Arrays.asList(all.get(0), all.get(4)));
		// Binding row to story 0 starts that story's photo download.
		View row = adaptor.getView(0, null, null);
		// Rebinding row to story 4, which has no photo, must cancel or ignore story 0's pending
		// photo for that view.
		adaptor.getView(1, row, null); // recycled before the first photo came
		View control = adaptor.getView(0, null, null);
		waitFor(() -> hasPhoto(control)); // the downloads run one after another: the first has ended too
		// idle() runs any work posted by the finished download, so a late write to row would show
		// in the check below.
		TestSupport.idle();
		assertFalse(hasPhoto(row));
	}
}
