/*
 * Tests the events list, an event's detail and its more-info page against the server from
 * TestSupport. Each test registers an e-mail profile of one country straight through
 * /api/Profile/Register, stores it as signed in, then opens the events list either from Home's
 * grid or from the notification screen. The list fills in the background, so rows or the no-data
 * label are awaited with waitFor; the country decides what the list holds, and the notification
 * route lists only pushed events. Detail fields are read from text views, and the description and
 * more-info page from the WebViews' last loads.
 */
package com.obsatix.contactsingapore;

import static com.obsatix.contactsingapore.TestSupport.nextStarted;
import static com.obsatix.contactsingapore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** The events of the profile's country, an event's detail and its more-info page. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Before
	public void setUp() {
		// Starts the server before any test builds a URL from its base address.
		TestSupport.server();
	}

	/**
	 * Creates an e-mail profile of the given country on the server and stores it as signed in, with
	 * no profile id yet, so the events screen signs in before it loads.
	 */
	private static void signIn(String email, String country) throws Exception {
		JSONObject body = new JSONObject().put("type", 3).put("nric", "T0123456G").put("name", "Event User")
				.put("email", email).put("industryId", "4").put("countryName", country);
		// Writing a body with setDoOutput makes this a POST; the profile must be accepted with 200
		// before the app is pointed at it.
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + "/api/Profile/Register")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// Type 3 and the e-mail PersonalInfo are what the app reads to know the user signed in by
		// e-mail; the id 0 leaves the events screen to sign in itself.
		SharePreferenceData.putTypeID(RuntimeEnvironment.getApplication(), 3);
		SharePreferenceData.putRegisterviaEmail(RuntimeEnvironment.getApplication(),
				new PersonalInfo(0, true, email, "Event User"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void countryEventsOpenDetailAndMoreInfoPage() throws Exception {
		signIn("events.uk@example.com", "United Kingdom");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		// Item 1 of Home's grid is clicked without a view; the test relies only on it starting
		// EventListActivity.
		grid.performItemClick(null, 1, 1);
		EventListActivity list = nextStarted(home, EventListActivity.class);

		LinearLayout rows = (LinearLayout) list.findViewById(R.id.listLayout);
		// Rows are added after the background load, so the test polls until the first one appears.
		waitFor(() -> rows.getChildCount() > 0);
		// Both events of the country, the one never pushed too: the list after sign-in is not the notification list.
		assertEquals(2, rows.getChildCount());
		assertEquals("Meet the Employers in London", text(rows.getChildAt(0), R.id.lblEventTitle));
		View manchester = rows.getChildAt(1);
		assertEquals("Engineering Forum in Manchester", text(manchester, R.id.lblEventTitle));
		assertEquals("United Kingdom", text(manchester, R.id.lblCountryValue));
		assertEquals("Manchester", text(manchester, R.id.lblCityValue));

		// The click goes to the row's eventLayout, the view that opens the detail, not to the row
		// itself.
		manchester.findViewById(R.id.eventLayout).performClick();
		EventDetailActivity detail = nextStarted(list, EventDetailActivity.class);
		View screen = detail.findViewById(R.id.mainCSLayout);
		assertEquals("Engineering Forum in Manchester", text(screen, R.id.lblEventTile));
		// The detail screen shows the event's date and time in these formats.
		assertEquals("12 Apr 2014", text(screen, R.id.lblDate));
		assertEquals("10:00 AM", text(screen, R.id.lblTime));
		assertEquals("United Kingdom", text(screen, R.id.lblCountry));
		assertEquals("Manchester", text(screen, R.id.lblCity));
		assertEquals("Engineering", text(screen, R.id.lblIndustry));
		// The description is rendered as HTML through loadDataWithBaseURL, so it is checked in the
		// loaded data rather than in a text view.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.lblDescription)).getLastLoadDataWithBaseURL().data
				.contains("Engineers share what building at home is like."));

		detail.findViewById(R.id.btnMoreInfo).performClick();
		EventMoreInfoActivity page = nextStarted(detail, EventMoreInfoActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webviewSite);
		// More info opens the server's page for the event, event-4, inside the app's own WebView.
		assertEquals(TestSupport.server().getBaseUrl() + "/page/event-4", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void notificationEventsAreThePushedOnesAfterSignIn() throws Exception {
		signIn("events.push@example.com", "United Kingdom");
		NotificationActivity hub = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		hub.findViewById(R.id.eventLayout).performClick();
		EventListActivity list = nextStarted(hub, EventListActivity.class);

		LinearLayout rows = (LinearLayout) list.findViewById(R.id.listLayout);
		waitFor(() -> rows.getChildCount() > 0);
		// From the notification screen only one of the country's two events is listed.
		assertEquals(1, rows.getChildCount());
		assertEquals("Meet the Employers in London", text(rows.getChildAt(0), R.id.lblEventTitle));
	}

	@Test
	public void noEventsShowTheNoDataLabel() throws Exception {
		// A profile in Canada gets no events, so the list must fall back to the no-data label.
		signIn("events.none@example.com", "Canada");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		EventListActivity list = nextStarted(home, EventListActivity.class);

		View noData = list.findViewById(R.id.lblNoData);
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		// With no data, both the progress bar and the list are hidden, leaving only the label.
		assertEquals(View.GONE, list.findViewById(R.id.progressBarLayout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listLayout).getVisibility());
	}
}
