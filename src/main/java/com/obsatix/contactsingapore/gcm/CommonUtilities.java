package com.obsatix.contactsingapore.gcm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class CommonUtilities
{

  // give your server registration url here
  public static final String SERVER_URL1 = "http://gcm.example:8080/Home/RegisterGCMToken";

  // Google project id
  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

  /**
   * Tag used on log messages.
   */
  static final String TAG = "Contac_SG_GCM";

  /**
   * Receivers must register for this exact action string to get the broadcasts sent by
   * displayMessage.
   */
  public static final String DISPLAY_MESSAGE_ACTION = "com.obsatix.contactsingapore.DISPLAY_MESSAGE";

  public static final String EXTRA_MESSAGE = "message";

  /**
   * Notifies UI to display a message.
   * 
   * @param context application's context.
   * @param message message to be displayed.
   */
  public static void displayMessage(Context context, String message)
  {
    Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
    // The text travels under EXTRA_MESSAGE, and receivers must read it with that key.
    intent.putExtra(EXTRA_MESSAGE, message);
    context.sendBroadcast(intent);
  }

  public static void showGCMAuthenticationFailedDialog(Context _context)
  {
    // The context must be able to host a window, such as an Activity, for show() to work.
    final AlertDialog alertDialog = new AlertDialog.Builder(_context)
      .create();
    alertDialog.setMessage("Please sign in your Google Account before using this apps");
    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // alertDialog is final so the anonymous listener can capture it and close the dialog.
        alertDialog.dismiss();
      }
    });
    alertDialog.show();
  }
}
