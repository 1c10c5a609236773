package com.obsatix.contactsingapore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * What every job test needs: the stand-in server (started once, on a free port, with server.url and
 * twitter4j's properties pointing at it), idling the main looper, waiting for background work, and
 * following the activity a screen starts.
 */
public class TestSupport {

	private static StandInServer server;

	/**
	 * The shared stand-in server; the first call starts it. Each call points the system properties at
	 * it: Robolectric loads this class once per sandbox (graphics mode), each with its own server.
	 */
	public static synchronized StandInServer server() {
		if (server == null)
			server = StandInServer.start(0);
		System.setProperty("server.url", server.getBaseUrl());
		StandInServer.configureTwitter4j(server.getBaseUrl());
		return server;
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until cond holds (AsyncTasks run on real threads); fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 10 s");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Builds the next activity of class cls that was started (from this activity or the application),
	 * skipping intents for other classes.
	 */
	public static <T extends Activity> T nextStarted(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, startedIntent(from, cls)).setup().get();
	}

	/** The next intent for cls that was started (from this activity or the application), skipping the others. */
	public static Intent startedIntent(Activity from, Class<? extends Activity> cls) {
		StringBuilder seen = new StringBuilder();
		Intent intent;
		while ((intent = next(from)) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()))
				return intent;
			seen.append(' ').append(intent);
		}
		throw new AssertionError("no started " + cls.getSimpleName() + "; seen:" + seen);
	}

	/**
	 * Builds cls from intent, then leaves it before its downloads can answer (the stand-in answers
	 * under its lock) and comes back, as a user switching apps does.
	 */
	public static <T extends Activity> T leftAndBack(Class<T> cls, Intent intent) {
		ActivityController<T> screen;
		synchronized (server()) {
			screen = Robolectric.buildActivity(cls, intent).setup().pause().stop();
		}
		return screen.restart().start().resume().get();
	}

	private static Intent next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A touch event with one pointer per (x, y) pair, pointer ids 0, 1, … */
	static MotionEvent touchEvent(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
