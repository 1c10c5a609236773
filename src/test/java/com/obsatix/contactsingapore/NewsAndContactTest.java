/*
 * Drives the newsroom and Contact us screens as a user would, opening each from a Home tile and
 * checking what the local test server's data puts on screen. Before every test, a signed-in e-mail
 * user is stored in shared preferences, so screens that read the stored profile find one. Each
 * test waits for a list to become visible before reading its adapter. It then clicks a row and
 * picks up the activity that click started, to check the next screen: the article's loaded page,
 * the people of a country, and the dial and e-mail intents their links send.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** The newsroom and Contact us, from the Home tiles against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndContactTest {

	@Before
	public void signIn() {
		// The server is obtained before the profile is stored. Type ID 3 goes alongside the e-mail
		// profile, the same value ProfileTest expects after a profile is created by e-mail.
		TestSupport.server();
		SharePreferenceData.putRegisterviaEmail(RuntimeEnvironment.getApplication(),
				new PersonalInfo(0, false, "content.reader22@example.com", "Reader"));
		SharePreferenceData.putTypeID(RuntimeEnvironment.getApplication(), 3);
	}

	@Test
	public void newsroomListOpensTheArticlePage() {
		NewsRoomActivity news = JobSearchAndScholarshipTest.fromHomeTile(6, NewsRoomActivity.class);
		ListView rows = (ListView) news.findViewById(R.id.listNewRoom);
		// The test waits on the list's visibility instead of a fixed pause. It then expects the
		// progress layout gone and five rows in the adapter.
		TestSupport.waitFor(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, news.findViewById(R.id.progressBarLayout).getVisibility());
		assertEquals(5, rows.getAdapter().getCount());
		// getView builds the row at position 2, the third article, straight from the adapter, so
		// its labels can be read without laying out the list.
		View row = rows.getAdapter().getView(2, null, rows);
		assertEquals("Finance jobs grow for a third year", ((TextView) row.findViewById(R.id.lblTitle)).getText().toString());
		assertEquals("24 Feb 2014", ((TextView) row.findViewById(R.id.lblDatePostedValue)).getText().toString());

		// Clicking position 2 must open that same article: the detail screen's WebView is expected
		// to have loaded the server page ending news-3.
		rows.performItemClick(row, 2, 2);
		NewroomsDetailActivity article = TestSupport.nextStarted(news, NewroomsDetailActivity.class);
		WebView page = (WebView) article.findViewById(R.id.lblDescription);
		assertEquals(TestSupport.server().getBaseUrl() + "/page/news-3", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void contactUsCountryPeopleDialAndEmail() throws Exception {
		// An e-mail app on the phone, as its manifest would declare it
		ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.ComposeEmailActivity");
		// Robolectric resolves intents only against activities its package manager knows. A mail
		// activity with an ACTION_SEND filter for message/rfc822 is therefore registered first,
		// and the e-mail link's intent is later expected to name exactly this component.
		ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		apps.addActivityIfNotPresent(mailApp);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("message/rfc822");
		apps.addIntentFilterForActivity(mailApp, send);

		// Tile 7 opens Contact us. Three countries are expected, with the United Kingdom at
		// position 1.
		ContactUsActivity countries = JobSearchAndScholarshipTest.fromHomeTile(7, ContactUsActivity.class);
		ListView rows = (ListView) countries.findViewById(R.id.listContactUs);
		TestSupport.waitFor(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals(3, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("United Kingdom", ((TextView) row.findViewById(R.id.lblContactCountry)).getText().toString());

		// The click opens the United Kingdom's people. They sit as child views of a LinearLayout,
		// so they are read by child index: two people, the second being Clara.
		rows.performItemClick(row, 1, 1);
		ContactUsDetailActivity people = TestSupport.nextStarted(countries, ContactUsDetailActivity.class);
		LinearLayout list = (LinearLayout) people.findViewById(R.id.detailDataLayout);
		TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getChildCount());
		View clara = list.getChildAt(1);
		assertEquals("Clara Wee", ((TextView) clara.findViewById(R.id.lblName)).getText().toString());
		assertEquals("United Kingdom", ((TextView) clara.findViewById(R.id.lblCountry)).getText().toString());
		// Clara's record has no fourth address line, so that label is expected hidden.
		assertEquals(View.GONE, clara.findViewById(R.id.lblAddress4).getVisibility());

		// The second address label holds the phone number as a link. Tapping it must start
		// ACTION_DIAL with a tel: URI that keeps the number's spaces.
		tap((TextView) clara.findViewById(R.id.lblAddress2));
		Intent dial = shadowOf(people).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+44 20 5550 0202", dial.getDataString());

		// The third label is the e-mail link. Its ACTION_SEND intent must be aimed at the
		// registered mail app and carry the address in EXTRA_EMAIL as a one-element array.
		tap((TextView) clara.findViewById(R.id.lblAddress3));
		Intent mail = shadowOf(people).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(mailApp, mail.getComponent());
		assertArrayEquals(new String[] { "clara@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void contactPeopleLeftWhileLoadingShowOnReturn() {
		// The same United Kingdom screen is opened, then left and brought back while its people
		// are still loading. The list must still fill, so a reply that lands while the screen is
		// away still shows.
		ContactUsActivity countries = JobSearchAndScholarshipTest.fromHomeTile(7, ContactUsActivity.class);
		ListView rows = (ListView) countries.findViewById(R.id.listContactUs);
		TestSupport.waitFor(() -> rows.getVisibility() == View.VISIBLE);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		ContactUsDetailActivity people = TestSupport.leftAndBack(ContactUsDetailActivity.class,
				TestSupport.startedIntent(countries, ContactUsDetailActivity.class));
		LinearLayout list = (LinearLayout) people.findViewById(R.id.detailDataLayout);
		// The child count is part of the wait, not a later assertion, so the rows may be added
		// after the layout is already visible.
		TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
	}

	/** Taps the link that covers the label's text. */
	private static void tap(TextView label) {
		// The label's text must be a Spannable with exactly one ClickableSpan over its length.
		// Calling that span's onClick directly does what a touch on the link would, without layout
		// or touch events.
		ClickableSpan[] links = ((Spannable) label.getText()).getSpans(0, label.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(label);
	}
}
