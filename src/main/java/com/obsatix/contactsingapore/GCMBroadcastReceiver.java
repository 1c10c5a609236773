package com.obsatix.contactsingapore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives the push broadcast and hands it, extras and all, to GCMIntentService while holding a
 * partial wake lock. The service releases the lock with completeWakefulIntent when it is done;
 * otherwise the lock lapses after a minute.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_WAKE_LOCK_ID = "com.obsatix.contactsingapore.WAKE_LOCK_ID";
	private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

	private static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(new ComponentName(context.getPackageName(), GCMIntentService.class.getName()));

		synchronized (activeWakeLocks) {
			int id = nextId++;
			if (nextId <= 0) {
				nextId = 1;
			}
			service.putExtra(EXTRA_WAKE_LOCK_ID, id);
			if (context.startService(service) == null) {
				return;
			}
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "contactsingapore:gcm");
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(WAKE_LOCK_TIMEOUT);
			activeWakeLocks.put(id, wakeLock);
		}
		if (isOrderedBroadcast()) {
			setResultCode(Activity.RESULT_OK);
		}
	}

	/**
	 * Releases the wake lock taken for this intent. Returns false when the intent carries none or
	 * it was already released.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}
		synchronized (activeWakeLocks) {
			PowerManager.WakeLock wakeLock = activeWakeLocks.get(id);
			if (wakeLock == null) {
				return false;
			}
			wakeLock.release();
			activeWakeLocks.remove(id);
			return true;
		}
	}
}
