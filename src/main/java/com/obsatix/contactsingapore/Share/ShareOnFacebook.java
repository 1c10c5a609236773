/*
 * Shares content to Facebook and fetches or clears the user's login through the
 * com.facebook.android SDK. Either constructor wraps the caller's PopupCallback so replies land on
 * the UI thread and restores a saved token from SharedPreferences. It then either opens the login
 * dialog or calls processFacebook straight away; after a successful login, LoginDialogListener
 * saves the token and calls processFacebook itself. processFacebook picks one action by the
 * ShareInfo type ID. Most outcomes reach the caller as popUpCallback(message, 14, 0), the profile
 * as (FacebookData, 15, 0), and doNotShare as ("", 8, 0).
 */
package com.obsatix.contactsingapore.Share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.FacebookData;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOnFacebook {

	/**
	 * Must be an Activity: onUiThread, authorize and the profile callback all cast it.
	 */
	private Context context;
	private ShareInfo shareInfo;

	/**
	 * Scopes requested at login.
	 */
	private static final String[] PERMISSIONS =
		         new String[] {"publish_stream", "email", "user_about_me"};


	/**
	 * Preference names: KEY names the private preferences file, while TOKEN and EXPIRES hold the
	 * saved token and its expiry.
	 */
	private static final String TOKEN = "access_token_cs";
	private static final String EXPIRES = "expires_in_cs";
	private static final String KEY = "facebook_Keycs";

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Graph path prefix for the page photo posts; for example 12345 gives 12345/photos. The
	 * four-argument constructor replaces it; otherwise it holds APP_ID.
	 */
	private String userID = APP_ID;

	private PopupCallback popupCallback;
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;


	@SuppressLint("NewApi")
	public ShareOnFacebook(Context context, ShareInfo facebookInfo, PopupCallback popupCallback) {
		this.context = context;
		shareInfo = facebookInfo;
		// Wrapped before any action starts, since processFacebook below may already trigger a
		// reply.
		this.popupCallback = onUiThread(popupCallback);


		// The post methods call facebook.request synchronously; processFacebook runs them on a
		// worker thread. The thread policy is lifted as well.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy =
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);


		// Loads the saved token and expiry into the new Facebook object; without this the check
		// below would see no token and ask for login every time.
		isValidSession(facebook);

		// Login is asynchronous: the share itself then happens in LoginDialogListener.onComplete.
		if(!facebook.isSessionValid()){
			loginAndPostToWall();
		}
		else{
			processFacebook();
		}


	}

	/**
	 * Same flow as the first constructor, but page photo posts go to the given userID.
	 */
	@SuppressLint("NewApi")
	public ShareOnFacebook(Context context, ShareInfo facebookInfo, PopupCallback popupCallback, String userID) {
		this.context = context;
		shareInfo = facebookInfo;
		this.popupCallback = onUiThread(popupCallback);
		this.userID = userID;

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy =
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);

		isValidSession(facebook);

		if(!facebook.isSessionValid()){
			loginAndPostToWall();
		}
		else{
			processFacebook();
		}

	}

	// Dispatches on the share type: 16 own wall photo, 14 wall post, 15 profile info, 18 logout, 21 page photo.
	// The posts (16, 14, 21) block on the network, so they run on a worker thread.
	public void processFacebook(){

		// A type ID outside these five does nothing and sends no callback.
		if(shareInfo.getTypeID() == 16){
			inBackground(new Runnable() {
				@Override
				public void run() {
					postToWallImage();
				}
			});
		}
		else if(shareInfo.getTypeID() == 14){
			inBackground(new Runnable() {
				@Override
				public void run() {
					postToWall();
				}
			});
		}
		else if(shareInfo.getTypeID() == 15){
			// Not wrapped in inBackground, because the async runner does its own threading and
			// calls back later.
			getProfileInformation();
		}
		else if(shareInfo.getTypeID() == 18){
			logoutFromFacebook();
		}
		else if(shareInfo.getTypeID() == 21){
			inBackground(new Runnable() {
				@Override
				public void run() {
					postToCSWallImage();
				}
			});
		}

	}

	/**
	 * Each call starts a new, unpooled thread; the post methods must not touch views directly,
	 * which is why their replies go through popupCallback.
	 */
	private static void inBackground(Runnable post) {
		new Thread(post, "ShareOnFacebook").start();
	}

	/** Hands every outcome to callback on the UI thread, whichever thread reports it. */
	private PopupCallback onUiThread(final PopupCallback callback) {
		return new PopupCallback() {
			@Override
			public void popUpCallback(final Object data, final int processID, final int index) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.popUpCallback(data, processID, index);
					}
				});
			}
		};
	}


	/**
	 * Persists the current token and expiry with commit, which writes synchronously and returns
	 * whether it succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	@SuppressWarnings("UnusedReturnValue")
	public boolean isValidSession(Facebook facebook) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	public void doNotShare(@SuppressWarnings("UnusedParameters") View v){
		 // Replies with an empty message and processID 8 without contacting Facebook; the View
		 // argument is not used.
		 popupCallback.popUpCallback("", 8, 0);
	}

	public void loginAndPostToWall() {
		// Passing -1 as the activity code makes the SDK use its dialog-based login rather than
		// single sign-on, so no onActivityResult hand-off is needed.
		facebook.authorize((Activity)context, PERMISSIONS, -1, new LoginDialogListener());
	}

	public void postOnFacebook() {
		// Opens a Facebook dialog; results are shown as toasts rather than sent to popupCallback,
		// and cancelling shows nothing.
		facebook.dialog(context, "Testing123", new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(DialogError e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Bundle values) {
				Toast.makeText(context, "posted to wall", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Posts the image URL to the user's feed as both picture and link; the message is added only
	 * when not empty.
	 */
	public void postToWallImageURL()  {

		Bundle parameters = new Bundle();
		if(!shareInfo.getMessage().equals(""))
			parameters.putString("message", shareInfo.getMessage());
		String imageurl = shareInfo.getImageURL();
		parameters.putString("picture", imageurl);
		parameters.putString("description", "www.talentportal.example");
		parameters.putString("name", "Talent Portal");
		parameters.putString("link", imageurl);


		try {
			String flag = facebook.request("me/feed", parameters, "POST");

			// Success means a non-null reply without the text error. A failing reply containing
			// 506 is reported as a duplicate, and anything else as a failed post.
			if (flag!=null && !flag.contains("error")){
				popupCallback.popUpCallback("Photo successfully uploaded to your Facebook account", 14, 0);
			}
			else{
				if(flag.contains("506"))
					popupCallback.popUpCallback("Duplicate status Message!", 14, 0);
				else
					popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
			}
		}
		catch(Exception  e){
			popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
		}
	 }

	/**
	 * Uploads the local file named by getImageURL() as JPEG bytes to the user's photos. Failures
	 * before the request, such as a file that cannot be decoded, land in the outer catch, which
	 * reports the failed post.
	 */
	public void postToWallImage() {


		 try{

			 Bundle parameters = new Bundle();
			 if(!shareInfo.getMessage().equals(""))
				 parameters.putString("message", shareInfo.getMessage());

			 Bitmap bi = BitmapFactory.decodeFile(shareInfo.getImageURL());
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 // Re-encodes the decoded file as JPEG at quality 100, the highest setting, so the
			 // uploaded bytes can be larger than the source file.
			 bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			 byte[] data = baos.toByteArray();
			 // Sent as bytes under picture, unlike the URL variants, which pass a link string.
			 parameters.putByteArray("picture", data);


			 try {
				 // Goes to me/photos, the user's own albums, with the same reply checks as
				 // postToWallImageURL.
				 String flag = facebook.request("me/photos", parameters, "POST");

				 if (flag!=null && !flag.contains("error")){
					 popupCallback.popUpCallback("Photo successfully uploaded to your Facebook account", 14, 0);
				 }
				 else{
					 if(flag.contains("506"))
						 popupCallback.popUpCallback("Duplicate status Message!", 14, 0);
					 else
						 popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
				 }
			 }
			 catch(Exception  e){

				 popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
			 }


		 }	 catch(Exception  e){
			 popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
		 }
	}

	/**
	 * URL variant of postToCSWallImage, sending the link to userID/photos.
	 */
	public void postToCSWallImageURL() {


		 try{

			 Bundle parameters = new Bundle();
			 if(!shareInfo.getMessage().equals(""))
				 parameters.putString("message", shareInfo.getMessage());
			 String imageurl = shareInfo.getImageURL();
			 parameters.putString("picture", imageurl);
			 parameters.putString("link", imageurl);


			 try {
				 // The reply checks match the other posts, but the duplicate case reports
				 // Duplicate Photo!.
				 String flag = facebook.request(userID +"/photos", parameters, "POST");

				 if (flag!=null && !flag.contains("error")){
					 popupCallback.popUpCallback("Photo successfully uploaded to Talent Portal's Facebook page", 14, 0);
				 }
				 else{
					 if(flag.contains("506"))
						 popupCallback.popUpCallback("Duplicate Photo!", 14, 0);
					 else
						 popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
				 }
			 }
			 catch(Exception  e){

				 popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
			 }


		 }	 catch(Exception  e){
			 popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
		 }
	}

	/**
	 * Type 21: decodes the local file at getImageURL(), re-encodes it as JPEG and uploads it to
	 * userID/photos instead of the user's albums.
	 */
	public void postToCSWallImage() {


		try{

			Bundle parameters = new Bundle();
			if(!shareInfo.getMessage().equals(""))
				parameters.putString("message", shareInfo.getMessage());

			Bitmap bi = BitmapFactory.decodeFile(shareInfo.getImageURL());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();
			parameters.putByteArray("picture", data);


			try {
				String flag = facebook.request(userID +"/photos", parameters, "POST");

				if (flag!=null && !flag.contains("error")){
					popupCallback.popUpCallback("Photo successfully uploaded to Talent Portal's Facebook page", 14, 0);
				}
				else{
					if(flag.contains("506"))
						popupCallback.popUpCallback("Duplicate status Message!", 14, 0);
					else
						popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
				}
			}
			catch(Exception  e){

				popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
			}


		}	 catch(Exception  e){
			popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
		}
	}


	/**
	 * Type 14: builds a feed post from ShareInfo, adding each text field only when it is non-null
	 * and not blank after trimming; for example, a title of two spaces leaves name out. The image
	 * URL becomes the post's link, while the picture is a fixed icon.
	 */
	public void postToWall() {
		Bundle parameters = new Bundle();
		if(shareInfo.getMessage() != null && !shareInfo.getMessage().trim().equals(""))
			parameters.putString("message", shareInfo.getMessage());

		if(shareInfo.getTitle() != null && !shareInfo.getTitle().trim().equals(""))
			parameters.putString("name", shareInfo.getTitle());

		if(shareInfo.getImageURL() != null && !shareInfo.getImageURL().trim().equals(""))
			parameters.putString("link", shareInfo.getImageURL());

		if(shareInfo.getDescription() != null && !shareInfo.getDescription().trim().equals(""))
			parameters.putString("description", shareInfo.getDescription());

		parameters.putString("picture", "http://203.0.113.28:9114/api/upload/Icon/iContactSG.png");


		try {
			// Same reply checks as the photo posts, with its own success message.
			String flag = facebook.request("me/feed", parameters, "POST");

			if (flag!=null && !flag.contains("error")){
				popupCallback.popUpCallback("Message posted to your facebook wall!", 14, 0);
			}
			else{
				if(flag.contains("506"))
					popupCallback.popUpCallback("Duplicate status Message!", 14, 0);
				else
					popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
			}
		}
		catch(Exception  e){

			popupCallback.popUpCallback("Failed to post to wall!", 14, 0);
		}
	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asynchronous profile fetch. If any of the five keys is missing, getString throws; that and
	 * every request error are reported as processID 14 with a message.
	 */
	public void getProfileInformation() {
		
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {
				popupCallback.popUpCallback("Failed to get your Facebook profile!", 14, 0);
			}
			
			@Override
			public void onIOException(IOException e, Object state) {
				popupCallback.popUpCallback("Failed to get your Facebook profile!", 14, 0);
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {    
				popupCallback.popUpCallback("Failed to get your Facebook profile!", 14, 0);
			}
			
			@Override
			public void onFacebookError(FacebookError e, Object state) {
				popupCallback.popUpCallback("Failed to get your Facebook profile!", 14, 0);
			}
			@Override
			public void onComplete(String response, Object state) {
				
				try {
					JSONObject profile = new JSONObject(response);
					// getting name of the user
					String name = profile.getString("name");
					// getting email of the user
					String email = profile.getString("email");
					String firstName = profile.getString("first_name");
					String lastName = profile.getString("last_name");
					String username = profile.getString("username");
					
					// Final so the Runnable below can capture it; popupCallback also re-posts to
					// the UI thread on its own.
					final FacebookData data = new FacebookData(1, name,
							email, firstName, lastName, "", username);
					((Activity)context).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							popupCallback.popUpCallback(data, 15, 0);

						}
					});

				} catch (JSONException e) {
					popupCallback.popUpCallback("Failed to get your Facebook profile!", 14, 0);
				}
			}
		});

	}

	public void logoutFromFacebook() {
		// Ends the session through the SDK. On failure every listener method is empty, so the
		// saved token stays and no callback is sent.
		mAsyncRunner.logout(context, new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {
			}
			
			@Override
			public void onIOException(IOException e, Object state) {
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {
			}
			
			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
			
			@Override
			public void onComplete(String response, Object state) {

				// parseBoolean is true only for true in any letter case, so any other reply skips
				// the toast.
				if(Boolean.parseBoolean(response)) {
					Toast.makeText(context, "log out", Toast.LENGTH_SHORT).show();
				}
				
				// Clears the saved token on every completed reply, whatever its text, so the next
				// constructor will ask for login again.
				SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		        editor.putString(TOKEN, null);
				editor.putLong(EXPIRES, 0);
		        editor.commit();
		       
			}
		});
	}


	class LoginDialogListener implements Facebook.DialogListener {

		@Override
        public void onComplete(Bundle values) {
            // Saves before dispatching so a later ShareOnFacebook can reuse the token without
            // logging in again.
            saveCredentials(facebook);
			processFacebook();
        }

        /**
         * Login errors and cancellation only show a toast; popupCallback gets no reply, so callers
         * waiting on it hear nothing.
         */
        public void onFacebookError(FacebookError error) {
			showToast(error.toString());
        }

        public void onError(DialogError error) {
			showToast(error.toString());
        }

        public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
        }
    }
}
