/*
 * Exercises push messaging against the local server. HomeActivity registers for pushes and sends
 * the registration ID with the profile, an incoming push broadcast becomes a notification whose
 * tap opens the matching list, and the Notifications hub opens those lists. A push is delivered by
 * broadcasting the receive intent, then building and running by hand the service that broadcast
 * starts, since Robolectric only records service starts. Started activities and posted
 * notifications are read back from Robolectric's shadows, whose start queue is drained so that
 * each check sees only the newest entry.
 */
package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;

import standin.StandInServer;

/** Push registration on Home, incoming pushes, and the Notifications hub. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The application context the helpers share. Its shadow holds the queues of started services
	 * and activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void startServer() {
		// Each test gets the server before anything talks to it.
		server = TestSupport.server();
	}

	@Test
	public void homeRegistersAndSendsTheIdWithLoginAndRegister() throws Exception {
		String email = "push.register@example.com";
		// A profile for the address is first created through the EmailAccess path. setDoOutput
		// makes this a POST, and the 200 response confirms the record exists before Home starts.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/Profile/Register/EmailAccess").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(new JSONObject().put("email", email).put("nric", "T0123456G").toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// The same address is then stored as a Facebook sign-in of type 1, the profile Home's
		// calls use.
		SharePreferenceData.putRegisterviaFacebook(app, new PersonalInfo(0, true, email, "Push User"));
		SharePreferenceData.putTypeID(app, 1);

		Robolectric.buildActivity(HomeActivity.class).setup();
		// Login finds the profile, Register stores it back as a Facebook one (type 1), each with the id.
		TestSupport.waitFor(() -> server.getProfile(email).optInt("type") == 1);
		// The ID Home stored must be non-empty and equal the tokenAndroid field the server saved.
		String id = SharePreferenceData.getGCMRegistrationId(app);
		assertFalse(id.isEmpty());
		assertEquals(id, server.getProfile(email).getString("tokenAndroid"));
	}

	/** The push as Play services broadcasts it, handled by the service the receiver starts (Android's part). */
	private void push(String type, String alert) {
		// The receive action, with the app's package as its category, reaches the app's receiver.
		// As the tests check, type chooses the list and alert becomes the notification title.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("badge", "1").putExtra("type", type).putExtra("alert", alert).putExtra("sound", "default"));
		// Idling lets the broadcast reach the receiver. The started service is only recorded, so
		// it is built from that same intent, given it through onHandleIntent, and then destroyed.
		TestSupport.idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		ServiceController<GCMIntentService> controller = Robolectric.buildService(GCMIntentService.class, service).create();
		controller.get().onHandleIntent(service);
		controller.destroy();
	}

	private Notification posted() {
		// Gives null when nothing was posted under the service's notification ID, which the
		// notifications-off test relies on.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GCMIntentService.NOTIFICATION_ID);
	}

	/** The activity started last (the list is newest first); forgets the others. */
	private Intent started() {
		// Drains every queued activity start so later calls see only new ones. The first intent
		// dequeued is returned as the newest, and null means none was started.
		Intent intent, first = null;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null)
			if (first == null)
				first = intent;
		return first;
	}

	@Test
	public void pushOfEachKindPostsNotificationOpeningItsList() throws Exception {
		// Each push type is paired with the list activity its notification must open.
		Object[][] kinds = { { "job", JobsIndustryListActivity.class }, { "event", EventListActivity.class },
				{ "news", NewsRoomActivity.class } };
		for (Object[] kind : kinds) {
			String alert = "New " + kind[0] + " for you";
			push((String) kind[0], alert);
			Notification notification = posted();
			assertEquals(alert, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// Starts left from the previous round are cleared before the notification's
			// PendingIntent is sent, so the next drain returns the activity the tap opened.
			started();
			notification.contentIntent.send();
			TestSupport.idle();
			Intent tapped = started();
			assertEquals(((Class<?>) kind[1]).getName(), tapped.getComponent().getClassName());
			// Lists opened from a notification carry FROM_SCREEN 5, the value the hub's rows pass
			// too.
			assertEquals(5, tapped.getIntExtra("FROM_SCREEN", 0));
			// Cancelling all notifications keeps one round's notification from being read in the
			// next round.
			app.getSystemService(NotificationManager.class).cancelAll();
		}
	}

	@Test
	public void pushWithNotificationsOffPostsNothing() {
		// With the notification setting stored as 0, a push posts no notification and starts no
		// activity.
		SharePreferenceData.putNotification(app, 0);
		push("job", "New job for you");
		assertNull(posted());
		assertNull(started());
		// The receiver's wake lock is released all the same.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void hubRowsOpenTheListsOfPushedItems() {
		SharePreferenceData.putRegisterviaEmail(app, new PersonalInfo(1, true, "known.user@example.com", "Known User"));
		SharePreferenceData.putTypeID(app, 3);
		// A known e-mail user of type 3 and a stored registration ID are set before Home is built.
		SharePreferenceData.storeGCMRegistrationId(app, "hub-test-id");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btnNotification).performClick();
		NotificationActivity hub = TestSupport.nextStarted(home, NotificationActivity.class);

		// The job row opens the industry list with FROM_SCREEN 5. The event and news rows open
		// lists filled from the server, so each waits for its rows before reading titles.
		hub.findViewById(R.id.jobLayout).performClick();
		assertEquals(5, TestSupport.nextStarted(hub, JobsIndustryListActivity.class).getIntent().getIntExtra("FROM_SCREEN", 0));

		hub.findViewById(R.id.eventLayout).performClick();
		EventListActivity events = TestSupport.nextStarted(hub, EventListActivity.class);
		// Event rows are children of listLayout and are read by child index. Just one event is
		// expected.
		ViewGroup eventRows = events.findViewById(R.id.listLayout);
		TestSupport.waitFor(() -> eventRows.getChildCount() > 0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < eventRows.getChildCount(); i++)
			titles.add(text(eventRows.getChildAt(i), R.id.lblEventTitle));
		assertEquals(Arrays.asList("Careers Evening in Sydney"), titles);

		hub.findViewById(R.id.newsRoomLayout).performClick();
		Activity news = TestSupport.nextStarted(hub, NewsRoomActivity.class);
		ListView newsList = news.findViewById(R.id.listNewRoom);
		// The wait is on the adapter being set. The hub's news list must then hold exactly these
		// two articles, in this order.
		TestSupport.waitFor(() -> newsList.getAdapter() != null);
		ListAdapter adapter = newsList.getAdapter();
		titles.clear();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(text(adapter.getView(i, null, newsList), R.id.lblTitle));
		assertEquals(Arrays.asList("More firms hire from abroad this year", "Finance jobs grow for a third year"), titles);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
