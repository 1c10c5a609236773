/*
 * Handles an incoming GCM message in the background and turns it into a notification that opens
 * the jobs, events or news screen depending on the message's type text. onHandleIntent runs on the
 * IntentService worker thread and does anything only when the stored notification setting is 1. It
 * sorts the message by its GCM message type and passes the alert and type text to
 * sendNotification. On every path that returns normally it then calls completeWakefulIntent, which
 * releases the wake lock held by the receiver.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
* This {@code IntentService} does the actual handling of the GCM message.
* {@code GCMBroadcastReceiver} holds a wake lock for this service while the service does its work.
*/
public class GCMIntentService extends IntentService {

    /**
     * Every notification is posted under this single ID, so each new message replaces the one
     * before it.
     */
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;

    public static final String TAG = "GCM Demo";


    @SuppressLint("NewApi")
    public GCMIntentService() {
        super("GcmIntentService");

        if (Build.VERSION.SDK_INT > 9) {
            // The permit-all policy turns off StrictMode checks for the thread that constructs the
            // service.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Any value other than 1 skips the message, but the wake lock is still released below.
        if(SharePreferenceData.getNotification(this) == 1) {
            String messageType = gcm.getMessageType(intent);
            if (!extras.isEmpty())  // has effect of unparcelling Bundle
            {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    // Error and deleted-message cases pass an empty type. An empty string contains
                    // neither "job" nor "event", so these notifications open the news screen.
                    sendNotification("", "", "Send error: " + extras.toString(), "");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    sendNotification("", "", "Deleted messages on server: " + extras.toString(), "");
                    // If it's a regular GCM message, do some work.
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // This loop represents the service doing some work.
                    for (int i = 0; i < 5; i++) {
                        Log.i(TAG, "Working... " + (i + 1)
                                + "/5 @ " + SystemClock.elapsedRealtime());
                        try {
                            // Five passes of a 5000 ms sleep hold each regular message for about
                            // 25 seconds before it is posted. This happens on the worker thread,
                            // so the UI is not blocked.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                    }
                    Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                    // Post notification of received message.
                    String badge = extras.getString("badge");
                    // The type and alert strings drive the notification: alert becomes the title,
                    // and type is both the body text and the value used to choose the target
                    // screen.
                    String type = extras.getString("type");
                    String alert = extras.getString("alert");
                    String sound = extras.getString("sound");

                    sendNotification(badge, type, alert, sound);
                    Log.i(TAG, "Received: " + extras.toString());
                }
            }
        }
        // Release the wake lock provided by the receiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);

    }

    // Put the message into a notification and post it.
    private void sendNotification(String badge, String type, String alert, String sound){
        // The type is matched by substring and "job" is checked first, so a type such as
        // "job_event" opens the jobs screen. Only the jobs branch also starts its activity at
        // once, and it needs FLAG_ACTIVITY_NEW_TASK because it is started from a service.
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = null;

        if(type.contains("job")) {
            Intent jobIntent;
            jobIntent = new Intent( this, JobsIndustryListActivity.class);
            Bundle loadInfo = new Bundle();
            loadInfo.putInt( "FROM_SCREEN", 5);
            jobIntent.putExtras( loadInfo );
            jobIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(jobIntent);
            // All three branches use request code 0 and no flags, and each target screen receives
            // FROM_SCREEN set to 5.
            contentIntent = PendingIntent.getActivity(this, 0, jobIntent, 0);
        }
        else if(type.contains("event")) {
            Intent eventIntent = new Intent( this, EventListActivity.class);
            Bundle loadInfo = new Bundle();
            loadInfo.putInt( "FROM_SCREEN", 5);
            eventIntent.putExtras( loadInfo );
            contentIntent = PendingIntent.getActivity(this, 0, eventIntent, 0);
        }
        else {
            Intent newsIntent = new Intent( this, NewsRoomActivity.class);
            Bundle loadInfo = new Bundle();
            loadInfo.putInt( "FROM_SCREEN", 5);
            newsIntent.putExtras( loadInfo );
            contentIntent = PendingIntent.getActivity(this, 0, newsIntent, 0);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon( R.drawable.cs_app_icon)
                        .setContentTitle(alert)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(type))
                        .setContentText(type)
                        .setContentIntent(contentIntent);

        Log.e("ppppppppp", type);

        // Posting under the fixed ID replaces any notification already shown from this service.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

}
