package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obsatix.contactsingapore.Constants.Constants;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

/** Start-up routing, the terms link, and Home's tiles, page buttons and slide menu. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	/** The screen each section opens, in the order of Constants.MENU_ITMES. */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] { JobsIndustryListActivity.class, EventListActivity.class,
			IndustrialInsightListActivity.class, SuccessStoriesActivity.class, JobSearchActivity.class,
			ScholarshipHomeActivity.class, NewsRoomActivity.class, ContactUsActivity.class, ComicfyMeStartupActivity.class };
	private static final int[] PICTURES = { R.drawable.landpage1, R.drawable.landpage2, R.drawable.landpage3,
			R.drawable.landpage4, R.drawable.landpage5, R.drawable.landpage9, R.drawable.landpage7, R.drawable.landpage8 };

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		TestSupport.server();
	}

	/** Starts the app as Android does: the package's launcher intent. */
	private StartUpActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get();
	}

	/** The activity started last (the list is newest first), as a class name; forgets the others. */
	private static String opened() {
		Intent intent, first = null;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (first == null)
				first = intent;
		return first == null ? null : first.getComponent().getClassName();
	}

	/** Lets time pass and draws one frame, as the display would (animated scrolls move on draw). */
	private static void frame(Activity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = activity.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void startUpOpensSignInOnFreshInstallAndHomeWithStoredProfile() {
		StartUpActivity start = launch();
		assertTrue(start.isFinishing());
		AccessSocialMediaActivity signIn = TestSupport.nextStarted(start, AccessSocialMediaActivity.class);
		assertEquals(1, signIn.getIntent().getIntExtra("FROM_SCREEN", 0));
		for (int type = 1; type <= 3; type++) {
			SharePreferenceData.putTypeID(app, type);
			assertTrue(launch().isFinishing());
			assertEquals(HomeActivity.class.getName(), opened());
		}
	}

	@Test
	public void termsLinkOnSignInOpensTheTerms() {
		AccessSocialMediaActivity signIn = TestSupport.nextStarted(launch(), AccessSocialMediaActivity.class);
		TextView lblTANDC = signIn.findViewById(R.id.lblTANDC);
		// The link is the label from index 11 on ("the Terms and Conditions"); a tap on it runs its span.
		Spanned label = (Spanned) lblTANDC.getText();
		assertEquals(0, label.getSpans(10, 10, ClickableSpan.class).length);
		ClickableSpan link = label.getSpans(11, 11, ClickableSpan.class)[0];
		assertEquals(lblTANDC.length(), label.getSpanEnd(link));
		link.onClick(lblTANDC);
		TermAndConditionActivity terms = TestSupport.nextStarted(signIn, TermAndConditionActivity.class);
		TextView tc1 = terms.findViewById(R.id.tc1);
		assertEquals(View.VISIBLE, tc1.getVisibility());
		assertTrue(tc1.getText().length() > 0);
		// The agency's name is bolded twice in tc7, the second span taking two characters more.
		Spanned tc7 = (Spanned) ((TextView) terms.findViewById(R.id.tc7)).getText();
		StyleSpan[] bold = tc7.getSpans(0, tc7.length(), StyleSpan.class);
		assertEquals(2, bold.length);
		String first = tc7.subSequence(tc7.getSpanStart(bold[0]), tc7.getSpanEnd(bold[0])).toString();
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertTrue(tc7.toString().substring(tc7.getSpanStart(bold[1])).startsWith(first));
		assertEquals(first.length() + 2, tc7.getSpanEnd(bold[1]) - tc7.getSpanStart(bold[1]));
		// Where a bold span takes two characters more, they end the word: no bold runs into the next one.
		for (int id : new int[] { R.id.tc7, R.id.tc9, R.id.tc11, R.id.tc14, R.id.tc31, R.id.tc54 }) {
			Spanned text = (Spanned) ((TextView) terms.findViewById(id)).getText();
			for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class))
				assertTrue(text.toString(), !Character.isLetter(text.charAt(text.getSpanEnd(span))));
		}
	}

	@Test
	public void homeTilesPagesAndMenuOpenTheirScreens() {
		SharePreferenceData.putRegisterviaEmail(app, new PersonalInfo(0, true, "home.user@example.com", "Home User"));
		SharePreferenceData.putTypeID(app, 3);
		HomeActivity home = TestSupport.nextStarted(launch(), HomeActivity.class);

		// The menu slides in, then out again; each row and button opens its screen.
		View scroller = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup rows = home.findViewById(R.id.menuItemLayout1);
		frame(home);
		assertTrue(scroller.getScrollX() > 0);
		home.btnMenu.performClick();
		frame(home);
		assertEquals(0, scroller.getScrollX());
		home.btnMenu.performClick();
		frame(home);
		assertEquals(((View) rows.getParent().getParent()).getWidth(), scroller.getScrollX());
		assertEquals(9, rows.getChildCount());
		for (int i = 0; i < 9; i++) {
			View row = rows.getChildAt(i);
			assertEquals(Constants.MENU_ITMES[i], ((TextView) row.findViewById(R.id.txtMenuItem)).getText().toString());
			row.performClick();
			assertEquals(SCREENS[i].getName(), opened());
		}
		home.findViewById(R.id.btnSetting).performClick();
		assertEquals(SettingActivity.class.getName(), opened());
		home.findViewById(R.id.btnNotification).performClick();
		assertEquals(NotificationActivity.class.getName(), opened());
		home.findViewById(R.id.btnHome).performClick();
		assertEquals(HomeActivity.class.getName(), opened());
		assertPage(home, R.id.btnFacebookMenu, "https://www.facebook.com/");
		assertPage(home, R.id.btnLinkedInMenu, "http://www.linkedin.com/company/");

		// The tiles: title, picture, and the screen each opens.
		GridView grid = home.findViewById(R.id.gridView);
		ListAdapter tiles = grid.getAdapter();
		assertEquals(9, tiles.getCount());
		for (int i = 0; i < 9; i++) {
			View tile = tiles.getView(i, null, grid);
			assertEquals(Constants.MENU_ITMES[i], ((TextView) tile.findViewById(R.id.lblTitleNameHome)).getText().toString());
			if (i < PICTURES.length) {
				Bitmap picture = ((BitmapDrawable) tile.findViewById(R.id.shopLayout).getBackground()).getBitmap();
				assertTrue(Constants.MENU_ITMES[i], picture.sameAs(BitmapFactory.decodeResource(app.getResources(), PICTURES[i])));
			}
			grid.performItemClick(tile, i, i);
			TestSupport.nextStarted(home, SCREENS[i]);
		}
		assertPage(home, R.id.btnFacebookHome, "https://www.facebook.com/");
		assertPage(home, R.id.btnLinkedInHome, "http://www.linkedin.com/company/");
	}

	/** The button opens the in-app web view, which loads a page under site. */
	private static void assertPage(Activity from, int button, String site) {
		from.findViewById(button).performClick();
		WebViewActivity web = TestSupport.nextStarted(from, WebViewActivity.class);
		String url = web.getIntent().getStringExtra("WEB_URL");
		assertTrue(url, url.startsWith(site));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webviewSite)).getLastLoadedUrl());
	}
}
