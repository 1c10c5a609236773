/*
 * Posts the contents of a ShareInfo to LinkedIn's shares endpoint, using an OAuth token pair that
 * is already stored on the device. Constructing the object starts the flow at once through
 * loginLinkedin. If a stored token and secret both exist, a worker thread calls shareImageData or
 * shareData. Otherwise DialogLinkedIn is shown with this object as its callback, and popUpCallback
 * runs loginLinkedin again. Each share method signs a POST with the pair and sends an XML comment.
 * It reports the outcome through showResult, which needs the context to be an Activity.
 */
package com.obsatix.contactsingapore.Share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.obsatix.contactsingapore.Dialog.DialogLinkedIn;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Utility.Utility;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.impl.LinkedInApiXppClient;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.EnumSet;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShareOnLinkedIn implements PopupCallback {

    public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-linkedin";
    public static final String OAUTH_CALLBACK_HOST = "litestcalback";
    public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME + "://" + OAUTH_CALLBACK_HOST;
    public final static String SCOPE_PARAMS = "r_emailaddress+rw_nus+r_fullprofile";

    private static final String LINKED_IN_TOKEN = "LINKED_IN_TOKEN_CS";
    private static final String LINKED_IN_SECRET = "LINKED_INSECRET_CS";

    private ShareInfo shareInfo;
    private Context context;
    private int typeID;
    private PopupCallback popupCallback;

    @SuppressLint("NewApi")
    public ShareOnLinkedIn(Context context, ShareInfo shareInfo, PopupCallback popupCallback, int typeID) {

        this.context = context;
        this.shareInfo = shareInfo;
        this.popupCallback = popupCallback;

        // The share requests run on a worker thread (loginLinkedin). The thread policy is lifted as
        // well, and stays in force after this object is gone.
        if (Build.VERSION.SDK_INT > 9) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        // Called last, because loginLinkedin reads context and shareInfo, which must already be
        // assigned.
        loginLinkedin();
    }

    public void loginLinkedin() {

        // Reads the token and secret from the private CS_SHARE_PREFERENCE file. Either one missing
        // counts as not logged in.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CS_SHARE_PREFERENCE", context.MODE_PRIVATE);
        final String token = sharedPreferences.getString("KEY12", null);
        final String tokenSecret = sharedPreferences.getString("KEY13", null);

        if (token != null && tokenSecret != null) {

            // The share blocks on the network, so it runs on a worker thread; showResult brings
            // its outcome back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A ShareInfo type ID of 103 routes to shareImageData; any other value routes
                    // to shareData.
                    if (shareInfo.getTypeID() == 103) {
                        shareImageData(token, tokenSecret);
                    } else {
                        shareData(token, tokenSecret);
                    }
                }
            }, "ShareOnLinkedIn").start();
        } else {
            ProgressDialog progressDialog = new ProgressDialog(context);
            // Passes 101 as the process ID and this as the callback. When the dialog calls back,
            // loginLinkedin runs again and re-reads the stored pair.
            DialogLinkedIn msgDialog = new DialogLinkedIn(shareInfo, context, progressDialog, (101), this);
            msgDialog.show();
        }

    }

    /**
     * Posts the same comment as shareData. It differs in three ways: it uses the factory's default
     * client type, it fetches the current user's profile first, and it sends no content-type
     * header. The image goes only as its URL inside the comment text.
     */
    public void shareImageData(String token, String tokenSecret) {
        LinkedInAccessToken accessToken = new LinkedInAccessToken(token, tokenSecret);

        LinkedInApiClientFactory factory = LinkedInApiClientFactory.newInstance("YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_API_SECRET");
        LinkedInApiClient client = factory.createLinkedInApiClient(accessToken);
        // Runs before the try block, so an exception thrown here does not reach showResult.
        client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.FIRST_NAME, ProfileField.LAST_NAME, ProfileField.HEADLINE));
        OAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_API_SECRET");

        // Signs with the same stored pair that built the API client.
        consumer.setTokenWithSecret(accessToken.getToken(), accessToken.getTokenSecret());
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost post = new HttpPost(Utility.toServerURL("https://api.linkedin.com/v1/people/~/shares"));
        try {
            // Adds the OAuth Authorization header. The XML body attached later is not
            // form-encoded, so it plays no part in the signature.
            consumer.sign(post);
            String myEntity = "";
            StringBuffer buffer = new StringBuffer();
            if (shareInfo.getMessage() != null && !shareInfo.getMessage().equals("")) {
                buffer.append(shareInfo.getMessage());
                buffer.append("\r\n");
            }
            if (shareInfo.getTitle() != null && !shareInfo.getTitle().equals("")) {
                buffer.append(shareInfo.getTitle());
                buffer.append("\r\n");
            }
            if (shareInfo.getDescription() != null && !shareInfo.getDescription().equals("")) {
                buffer.append(shareInfo.getDescription());
                buffer.append("\r\n");
            }
            if (shareInfo.getImageURL() != null && !shareInfo.getImageURL().equals("")) {
                buffer.append(shareInfo.getImageURL());
                buffer.append("\r\n");
            }

            // Shared text is escaped so it cannot break the XML payload
            myEntity = "<share>" + "<comment>" + TextUtils.htmlEncode(buffer.toString()) + "</comment><visibility><code>anyone</code></visibility></share>";
            // Encodes the body as UTF-8 so that non-ASCII text is sent intact.
            StringEntity stringEntity = new StringEntity(myEntity, "UTF-8");
            post.setEntity(stringEntity);
            HttpResponse response = httpclient.execute(post);

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            StringBuffer strBfr = new StringBuffer();
            String line = null;
            // readLine strips line breaks, so the body lines are joined with nothing between them.
            while ((line = rd.readLine()) != null) {
                strBfr.append(line);
            }
            rd.close();
            httpclient.getConnectionManager().shutdown();

            // The outcome depends only on whether the body text contains "error" anywhere. The
            // HTTP status code is never read, so a reply such as "<error>…" counts as a failure.
            if (strBfr.toString().contains("error")) {
                showResult("Fail post to LinkedIn");
            } else {
                showResult("Successfully Posted to LinkedIn");
            }

        } catch (Exception ex) {
            showResult("Fail post to LinkedIn");
        }

    }

    /**
     * Builds the same CRLF-joined, HTML-encoded comment as shareImageData and posts it as XML. It
     * skips the profile fetch and sets an explicit content-type header.
     */
    public void shareData(String token, String tokenSecret) {
        LinkedInAccessToken accessToken = new LinkedInAccessToken(token, tokenSecret);
        LinkedInApiClientFactory factory = LinkedInApiClientFactory.newInstance("YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_API_SECRET");
        // The factory's default client needs JAXB, which Android lacks; the XmlPull client does not.
        factory.createLinkedInApiClient(LinkedInApiXppClient.class, accessToken);

        OAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_API_SECRET");

        consumer.setTokenWithSecret(accessToken.getToken(), accessToken.getTokenSecret());
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost post = new HttpPost(Utility.toServerURL("https://api.linkedin.com/v1/people/~/shares"));
        try {
            consumer.sign(post);
            String myEntity = "";
            StringBuffer buffer = new StringBuffer();
            if (shareInfo.getMessage() != null && !shareInfo.getMessage().equals("")) {
                buffer.append(shareInfo.getMessage());
                buffer.append("\r\n");
            }
            if (shareInfo.getTitle() != null && !shareInfo.getTitle().equals("")) {
                buffer.append(shareInfo.getTitle());
                buffer.append("\r\n");
            }
            if (shareInfo.getDescription() != null && !shareInfo.getDescription().equals("")) {
                buffer.append(shareInfo.getDescription());
                buffer.append("\r\n");
            }
            if (shareInfo.getImageURL() != null && !shareInfo.getImageURL().equals("")) {
                buffer.append(shareInfo.getImageURL());
                buffer.append("\r\n");
            }

            // Sets the header after signing; it is not part of the OAuth signature.
            post.setHeader("content-type", "text/XML");
            // Shared text is escaped so it cannot break the XML payload
            myEntity = "<share>" + "<comment>" + TextUtils.htmlEncode(buffer.toString()) + "</comment><visibility><code>anyone</code></visibility></share>";
            StringEntity stringEntity = new StringEntity(myEntity, "UTF-8");
            post.setEntity(stringEntity);
            HttpResponse response = httpclient.execute(post);

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            StringBuffer strBfr = new StringBuffer();
            String line = null;
            while ((line = rd.readLine()) != null) {
                strBfr.append(line);
            }
            rd.close();
            httpclient.getConnectionManager().shutdown();
            // Uses the same "error" substring test as shareImageData, with the branches swapped.
            if (!strBfr.toString().contains("error")) {
                showResult("Successfully Posted to LinkedIn");
            } else {
                showResult("Fail post to LinkedIn");
            }
        } catch (Exception e) {
            showResult("Fail post to LinkedIn");
        }
    }

    /** Shows the share's outcome in a DialogOK on the UI thread. */
    private void showResult(final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DialogOK(context, message).show();
            }
        });
    }


    @Override
    public void popUpCallback(Object data, int processID, int index) {

        // From LinkedIn Dialog
        loginLinkedin();
    }
}
