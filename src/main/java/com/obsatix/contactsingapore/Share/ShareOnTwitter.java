/*
 * Tweets text, or a single media file, through twitter4j, using an access token stored in shared
 * preferences. Clients, request token, auth dialog, preferences and callback are static, so all
 * instances share them. If no token is saved, tweet only starts authorization: askOAuth fetches a
 * request token and shows DialogTwitterAuth. Once verifier is set, saveToken exchanges it for an
 * access token and stores it. The tweet must then be sent again. Results go to popupCallback with
 * process ID 22.
 */
package com.obsatix.contactsingapore.Share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.Toast;

import com.obsatix.contactsingapore.Constants.Constants;
import com.obsatix.contactsingapore.Dialog.DialogTwitterAuth;
import com.obsatix.contactsingapore.Interface.PopupCallback;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

@SuppressLint("NewApi")
public class ShareOnTwitter implements PopupCallback {

    /**
     * askOAuth sets twitter and requestToken, and saveToken reads them later, possibly from
     * another instance. Each constructor overwrites mSharedPreferences.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    public static DialogTwitterAuth twitter_auth;
    private static SharedPreferences mSharedPreferences;


    private Context context;
    /**
     * Static, yet set through this in the constructor, so the most recently built instance decides
     * where every result goes.
     */
    public static PopupCallback popupCallback;
    private String message;
    private String image;

    public Boolean isAuth = false;

    public ShareOnTwitter(Context context, PopupCallback popupCallback) {
        this.context = context;
        this.popupCallback = popupCallback;
        mSharedPreferences = this.context.getSharedPreferences(Constants.PREFERENCE_NAME, (Context.MODE_PRIVATE));
        // tweet and askOAuth make network calls on the calling thread. permitAll stops StrictMode
        // from rejecting them when that thread is the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Must be assigned before saveToken is called.
     */
    public String verifier;

    /**
     * Needs askOAuth to have run first, since it uses the static twitter and requestToken. Any
     * failure is swallowed, nothing is stored, and isConnected stays false.
     */
    public void saveToken() {
        try {

            AccessToken at = twitter.getOAuthAccessToken(requestToken, verifier);
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString("oauth_token", at.getToken());
            e.putString("oauth_token_secret", at.getTokenSecret());
            e.commit();
        } catch (Exception e) {

        }
    }

    private boolean isConnected() {
        // Checks only the token; the secret is assumed to have been saved with it.
        return mSharedPreferences.getString("oauth_token", null) != null;
    }

    private Twitter getTwitterConnection() {
        // The "" defaults are not reached through tweet, because isConnected has already confirmed
        // the token exists.
        String oauthAccessToken = mSharedPreferences.getString("oauth_token", "");
        String oAuthAccessTokenSecret = mSharedPreferences.getString("oauth_token_secret", "");

        ConfigurationBuilder confbuilder = new ConfigurationBuilder();
        Configuration conf = confbuilder
                .setOAuthConsumerKey(Constants.CONSUMER_KEY)
                .setOAuthConsumerSecret(Constants.CONSUMER_SECRET)
                .setOAuthAccessToken(oauthAccessToken)
                .setOAuthAccessTokenSecret(oAuthAccessTokenSecret)
                .build();

        return new TwitterFactory(conf).getInstance();
    }

    /**
     * Returns true once the dialog is shown and false on any exception. tweet ignores the return
     * value.
     */
    private boolean askOAuth() {
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        configurationBuilder.setOAuthConsumerKey(Constants.CONSUMER_KEY);
        configurationBuilder.setOAuthConsumerSecret(Constants.CONSUMER_SECRET);
        Configuration configuration = configurationBuilder.build();
        twitter = new TwitterFactory(configuration).getInstance();

        try {
            requestToken = twitter.getOAuthRequestToken("oauth://t4jclub21");
            String urlData = Uri.parse(requestToken.getAuthenticationURL()).toString();
            // Passes this as the dialog's callback, but popUpCallback is empty here.
            twitter_auth = new DialogTwitterAuth(context, urlData, this);
            twitter_auth.show();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public String getMessage() {
        return message;
    }

    public void tweet(String message) {
        this.message = message;

        // When no token is stored, the message is only kept for getMessage and is not posted. The
        // caller must tweet again after saveToken.
        if (!isConnected()) {
            askOAuth();
            return;
        }
        twitter = getTwitterConnection();

        try {
            twitter.updateStatus(message);
            popupCallback.popUpCallback("Tweet posted.", 22, 0);
        } catch (TwitterException e) {
            // Only a TwitterException whose text contains "187" is reported, as a duplicate. Any
            // other TwitterException produces no callback and no toast.
            if (e.toString().contains("187")) {
                popupCallback.popUpCallback("Tweet Message is duplicate.", 22, 0);
            }
        } catch (Exception e) {
            e.toString();
            Toast.makeText(context, "Twitted fail, please try again!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * The status text is the empty string, so only the file at the media path is posted. message
     * is stored for getMessage.
     */
    public void tweet(String media, String message) {
        this.message = message;

        if (!isConnected()) {
            askOAuth();
            return;
        }
        twitter = getTwitterConnection();

        try {
            File file = new File(media);
            StatusUpdate statusUpdate = new StatusUpdate("");
            statusUpdate.setMedia(file);
            twitter.updateStatus(statusUpdate);
            popupCallback.popUpCallback("Tweet posted.", 22, 0);

        } catch (TwitterException e) {
            if (e.toString().contains("187")) {
                popupCallback.popUpCallback("Tweet Message is duplicate.", 22, 0);
            }
        } catch (Exception e) {
            e.toString();
            Toast.makeText(context, "Twitted fail, please try again!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    @Override
    public void popUpCallback(Object data, int processID, int index) {
    }
}
