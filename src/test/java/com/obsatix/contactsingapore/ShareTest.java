/*
 * Opens job, event and success-story detail screens with an item parsed from the test server's own
 * response, then shares it through the share chooser to Facebook, Twitter and LinkedIn. Results
 * are checked where they are recorded: Facebook.POSTS and the server's tweet and LinkedIn share
 * lists, each measured against a size taken before the click. Twitter and LinkedIn need sign-in
 * first. redirectOf fetches the authorize URL without following it and hands the redirect to the
 * dialog's WebViewClient, in place of a browser. The outcome shows in a DialogOK, and okMessage
 * waits for it because some posts finish off the main thread.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.facebook.android.Facebook;
import com.obsatix.contactsingapore.Dialog.DialogLinkedIn;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Dialog.DialogShare;
import com.obsatix.contactsingapore.Dialog.DialogShareTwitter;
import com.obsatix.contactsingapore.Dialog.DialogTwitterAuth;
import com.obsatix.contactsingapore.Parser.EventData;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.ParserHelper;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Parser.SuccessStory;
import com.obsatix.contactsingapore.Share.ShareOnLinkedIn;
import com.obsatix.contactsingapore.Share.ShareOnTwitter;

import standin.StandInServer;

/**
 * A detail screen's share button opens DialogShare, and each of its choices reaches its
 * service's stand-in and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Set in setUp for each test; served reads from its base URL, and its recorded tweets and
	 * shares are what the assertions compare.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void facebookPostsJobToFeed() throws Exception {
		// ParserHelper is given processID 2 for this response, and the first item is cast to Job.
		Job job = (Job) served("/api/job/subscription/1/0/30", 2);
		Activity detail = open(JobIndustrialDetailActivity.class, "JOB", job);
		// POSTS is a static list and may already hold earlier posts, so every later count is
		// relative to before.
		int before = Facebook.POSTS.size();

		detail.findViewById(R.id.shareJobLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnShareFacebook).performClick();
		// The post runs off the main thread: its outcome waits for the main looper.
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogOK);
		// The post and its result dialog arrive at different moments, so the wait needs both.
		TestSupport.waitFor(() -> Facebook.POSTS.size() > before && ShadowDialog.getLatestDialog() instanceof DialogOK);

		assertEquals(before + 1, Facebook.POSTS.size());
		// The new post sits at index before: path me/feed, name the job title, and a description
		// holding the employer's name.
		Bundle post = Facebook.POSTS.get(before);
		assertEquals("me/feed", post.getString("path"));
		assertEquals(job.getTitle(), post.getString("name"));
		assertTrue(post.getString("description").contains(job.getEmployerName()));
		assertEquals("Message posted to your facebook wall!", okMessage());
	}

	@Test
	public void twitterAuthorisesOnceThenTweets() throws Exception {
		// processID 3 parses the event list; the tweet box is prefilled with text that contains
		// the event title.
		EventData event = (EventData) served("/api/Event/1", 3);
		Activity detail = open(EventDetailActivity.class, "EVENT", event);
		int before = server.getTweets().size();

		// No token yet: the tweet waits for the sign-in page's redirect.
		DialogShareTwitter tweetDialog = tweetDialog(detail);
		String text = ((EditText) tweetDialog.findViewById(R.id.txtTweet)).getText().toString();
		assertTrue(text.contains(event.getTitle()));
		tweetDialog.findViewById(R.id.btnTweetSend).performClick();
		// twitter_auth is a static field on ShareOnTwitter, the only way the test reaches the
		// sign-in dialog.
		DialogTwitterAuth auth = ShareOnTwitter.twitter_auth;
		assertTrue(auth.isShowing());
		assertEquals(before, server.getTweets().size());
		WebView web = (WebView) auth.findViewById(R.id.webviewTwitterAuth);
		// Handing the server's redirect to the client finishes sign-in; true means the dialog
		// handled the URL itself.
		assertTrue(auth.webViewClient.shouldOverrideUrlLoading(web, redirectOf(shadowOf(web).getLastLoadedUrl())));

		assertFalse(auth.isShowing());
		// The pending tweet goes out with exactly the text shown in the field.
		assertEquals(text, server.getTweets().get(before).text());
		assertEquals("Tweet posted.", okMessage());

		// The stored token sends the next tweet at once.
		tweetDialog(detail).findViewById(R.id.btnTweetSend).performClick();
		// Two tweets now in all, and the static field still holds the first auth dialog, so no new
		// sign-in was opened.
		assertEquals(before + 2, server.getTweets().size());
		assertTrue(ShareOnTwitter.twitter_auth == auth);
		assertEquals("Tweet posted.", okMessage());
	}

	@Test
	public void linkedInAuthorisesThenSharesStory() throws Exception {
		// processID 7 for /api/Story yields SuccessStory items.
		SuccessStory story = (SuccessStory) served("/api/Story", 7);
		Activity detail = open(SuccessStoryDetailActivity.class, "STORY", story);
		int before = server.getLinkedInShares().size();

		detail.findViewById(R.id.btnShare).performClick();
		choose(R.id.btnShareLinkedIn);
		DialogLinkedIn dialog = (DialogLinkedIn) ShadowDialog.getLatestDialog();
		// authUrl is filled in after the dialog opens, so the test waits before following it.
		TestSupport.waitFor(() -> dialog.authUrl != null);
		WebView web = (WebView) dialog.findViewById(R.id.webviewLinkedIn);
		assertTrue(dialog.webViewClient.shouldOverrideUrlLoading(web, redirectOf(dialog.authUrl)));
		// The share is sent off the main thread after the callback, hence the wait on the server's
		// list.
		TestSupport.waitFor(() -> server.getLinkedInShares().size() > before);

		String comment = server.getLinkedInShares().get(before);
		assertTrue(comment.contains(story.getQuote()));
		assertTrue(comment.contains(story.getCompany()));
		assertEquals("Successfully Posted to LinkedIn", okMessage());

		// With the token stored the next share goes out at once, off the main thread, and its text
		// keeps characters outside Latin-1.
		Dialog shown = ShadowDialog.getLatestDialog();
		// The constructor starts the share itself; the text holds ü and a CJK character to check
		// they reach the server intact.
		new ShareOnLinkedIn(detail, new ShareInfo(14, "Zurück nach 家", "", "", null), null, 102);
		// Just after the constructor returns, no new dialog has appeared, showing the post did not
		// finish synchronously.
		assertTrue(ShadowDialog.getLatestDialog() == shown);
		TestSupport.waitFor(() -> server.getLinkedInShares().size() > before + 1 && ShadowDialog.getLatestDialog() != shown);
		assertTrue(server.getLinkedInShares().get(before + 1).contains("Zurück nach 家"));
		assertEquals("Successfully Posted to LinkedIn", okMessage());
	}

	@Test
	public void refusedSignInClosesWithoutPosting() throws Exception {
		Activity detail = open(SuccessStoryDetailActivity.class, "STORY", (SuccessStory) served("/api/Story", 7));
		// Counts taken first, so the last two checks show neither refusal posted anything.
		int tweets = server.getTweets().size(), shares = server.getLinkedInShares().size();

		tweetDialog(detail).findViewById(R.id.btnTweetSend).performClick();
		DialogTwitterAuth auth = ShareOnTwitter.twitter_auth;
		WebView web = (WebView) auth.findViewById(R.id.webviewTwitterAuth);
		// A callback carrying denied= instead of a verifier is still handled by the dialog, which
		// then closes.
		assertTrue(auth.webViewClient.shouldOverrideUrlLoading(web, DialogTwitterAuth.CALLBACK_URL + "?denied=tw-req1"));
		assertFalse(auth.isShowing());
		assertTrue(ShareOnTwitter.twitter_auth == auth);

		detail.findViewById(R.id.btnShare).performClick();
		choose(R.id.btnShareLinkedIn);
		DialogLinkedIn dialog = (DialogLinkedIn) ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> dialog.authUrl != null);
		web = (WebView) dialog.findViewById(R.id.webviewLinkedIn);
		// LinkedIn's refusal arrives as oauth_problem=user_refused on its callback URL.
		assertTrue(dialog.webViewClient.shouldOverrideUrlLoading(web, ShareOnLinkedIn.OAUTH_CALLBACK_URL + "?oauth_problem=user_refused"));
		// Runs the main looper so the dismissal has happened before the checks.
		TestSupport.idle();
		assertFalse(dialog.isShowing());
		// No result dialog follows a refusal: the LinkedIn dialog is still the latest.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);

		assertEquals(tweets, server.getTweets().size());
		assertEquals(shares, server.getLinkedInShares().size());
	}

	/** The first item of a list the stand-in serves at path, parsed as the app parses it. */
	private Object served(String path, int processID) throws Exception {
		// The response is fetched directly, not through the app, then parsed as the app would
		// parse the same path.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			// The body is decoded as UTF-8 and the first item returned, so an empty list throws
			// IndexOutOfBoundsException.
			List<?> items = (List<?>) new ParserHelper().parseData(new String(in.readAllBytes(), StandardCharsets.UTF_8), processID);
			return items.get(0);
		}
	}

	private static Activity open(Class<? extends Activity> cls, String key, Serializable item) {
		// The detail screen reads its item from the extra named key, for example JOB, EVENT or
		// STORY.
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(key, item);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Pending main-looper work runs so anything started during setup finishes before the test
		// clicks.
		TestSupport.idle();
		return activity;
	}

	/** Clicks one button of the share chooser that is showing. */
	private static void choose(int buttonId) {
		Dialog chooser = ShadowDialog.getLatestDialog();
		// Fails at once if the chooser is not the dialog on top.
		assertTrue(chooser instanceof DialogShare);
		chooser.findViewById(buttonId).performClick();
		TestSupport.idle();
	}

	private static DialogShareTwitter tweetDialog(Activity detail) {
		// Opens the chooser and picks Twitter; the latest dialog is then the tweet composer.
		detail.findViewById(R.id.btnShare).performClick();
		choose(R.id.btnShareTwitter);
		return (DialogShareTwitter) ShadowDialog.getLatestDialog();
	}

	/** The result dialog's message, once it shows (the Facebook and LinkedIn posts report from a worker thread). */
	private static String okMessage() {
		// Polls until the top dialog is a DialogOK; Twitter's result is already there, so for it
		// the wait returns at once.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.lblOKMessage)).getText().toString();
	}

	/** Plays the browser: the redirect the sign-in page at url answers. */
	private static String redirectOf(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With redirects not followed, the Location header can be read: the callback URL a WebView
		// would have been sent to.
		c.setInstanceFollowRedirects(false);
		// The sign-in page must answer with a 302; anything else fails here before the dialog is
		// touched.
		assertEquals(302, c.getResponseCode());
		String location = c.getHeaderField("Location");
		assertNotNull(location);
		return location;
	}
}
