/*
 * Offers sign-in through Facebook, LinkedIn or email, each allowed only when the terms checkbox is
 * ticked and a connection is available. The email button opens AccessEmailActivity. Facebook and
 * LinkedIn hand off to ShareOnFacebook and DialogLinkedIn, which report back through
 * popUpCallback. That callback records which network was used in typeID and posts the returned
 * email to the login endpoint. jsonCallback then sends users with no NRIC to CreateProfileActivity
 * and saves users who have one to preferences before opening HomeActivity. One progress dialog is
 * shared by all three buttons and dismissed in onResume.
 */
package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogLinkedIn;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.FacebookData;
import com.obsatix.contactsingapore.Parser.LinkedInData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Share.ShareOnFacebook;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;
import com.facebook.AppEventsLogger;

import org.json.JSONObject;

public class AccessSocialMediaActivity extends MainActivity implements JsonCallback, PopupCallback {

    private PopupCallback popupCallback;
    private LinearLayout mainCSLayout;
    private View thisView;

    /**
     * Set in popUpCallback to 1 for Facebook or 2 for LinkedIn; jsonCallback reads it to pick
     * which social data fills the profile and which preference store gets the user.
     */
    private int typeID;

    private CheckBox chkTANDC;

    /**
     * Hold the social login result between popUpCallback and the later jsonCallback that needs the
     * name and email.
     */
    private FacebookData facebookData;
    private LinkedInData linkedInData;

    private DownloadPostTask profileAsyncTask1;
    private ProgressDialog progressDialog;
    /**
     * Defaults to 1 when the caller sent no FROM_SCREEN; it is forwarded only on the email path.
     */
    private int fromScreen;

    private JsonCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupCallback = this;
        callback = this;

        // Created once here and shared by every button; it is cancelable so the user can dismiss
        // it while a login is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(true);
        loadFromPrevious();

        initUI();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void loadFromPrevious() {
        fromScreen = getIntent().getIntExtra("FROM_SCREEN", 1);
    }


    public void initUI() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.access_using_social_media, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }


        //Change THe font
        Utility.getChangeFont(thisView, AccessSocialMediaActivity.this);


        Button menuButton = (Button) findViewById(R.id.btnMenu);
        menuButton.setVisibility(View.GONE);

        Utility.getChangeFont(thisView, AccessSocialMediaActivity.this);
        chkTANDC = (CheckBox) findViewById(R.id.chkTANDC);
        TextView lblTANDC = (TextView) findViewById(R.id.lblTANDC);
        // setMovementMethod runs before the cast so the TextView holds its text as a Spannable,
        // which the cast and the clickable span need; it also makes the span react to taps.
        lblTANDC.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable mySpannable = (Spannable) lblTANDC.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termAndConditionIntent = new Intent(AccessSocialMediaActivity.this, TermAndConditionActivity.class);
                termAndConditionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(termAndConditionIntent);
            }
        };
        // Text from index 11 to the end becomes a link to TermAndConditionActivity, so the label
        // must be at least 11 characters long.
        mySpannable.setSpan(myClickableSpan, 11, lblTANDC.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Button btnFacebook = (Button) findViewById(R.id.btnFacebook101);
        Button btnLinkIn = (Button) findViewById(R.id.btnLinkIn);
        Button btnEmail = (Button) findViewById(R.id.btnEmail);


        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is checked before connectivity, so an offline user who has not
                // accepted the terms sees the terms message.
                if (chkTANDC.isChecked()) {
                    if (Utility.isConnectionAvailable(AccessSocialMediaActivity.this)) {
                        // The dialog stays up while the email screen opens and is dismissed in
                        // onResume when the user comes back.
                        if (progressDialog != null && !progressDialog.isShowing())
                            progressDialog.show();
                        Intent profileIntent = new Intent(AccessSocialMediaActivity.this, AccessEmailActivity.class);
                        Bundle loadInfo = new Bundle();
                        CSData csData = new CSData();
                        loadInfo.putInt("FROM_SCREEN", fromScreen);
                        profileIntent.putExtras(loadInfo);
                        startActivity(profileIntent);
                    } else {
                        DialogOK msgDialog = new DialogOK(AccessSocialMediaActivity.this, "No internet Connection");
                        msgDialog.show();
                    }
                } else {
                    DialogOK msgDialog = new DialogOK(AccessSocialMediaActivity.this, "Please read and accept our terms and conditions.");
                    msgDialog.show();
                }
            }
        });


        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkTANDC.isChecked()) {
                    if (Utility.isConnectionAvailable(AccessSocialMediaActivity.this)) {
                        if (progressDialog != null && !progressDialog.isShowing())
                            progressDialog.show();
                        connectFacebook();
                    } else {
                        DialogOK msgDialog = new DialogOK(AccessSocialMediaActivity.this, "No internet Connection");
                        msgDialog.show();
                    }
                } else {
                    DialogOK msgDialog = new DialogOK(AccessSocialMediaActivity.this, "Please read and accept our terms and conditions.");
                    msgDialog.show();
                }

            }
        });


        btnLinkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkTANDC.isChecked()) {
                    if (Utility.isConnectionAvailable(AccessSocialMediaActivity.this)) {
                        if (progressDialog != null && !progressDialog.isShowing())
                            progressDialog.show();
                        // Passes the shared progress dialog, process id 101 and the popup
                        // callback; a LinkedIn result comes back to popUpCallback under 101.
                        DialogLinkedIn msgDialog = new DialogLinkedIn(AccessSocialMediaActivity.this, progressDialog, 101, popupCallback);
                        msgDialog.show();
                    } else {
                        DialogOK msgDialog = new DialogOK(AccessSocialMediaActivity.this, "No internet Connection");
                        msgDialog.show();
                    }
                } else {
                    DialogOK msgDialog = new DialogOK(AccessSocialMediaActivity.this, "Please read and accept our terms and conditions.");
                    msgDialog.show();
                }
            }
        });


    }

    public void connectFacebook() {

        // Uses id 15, which popUpCallback treats as the Facebook result.
        ShareInfo shareData = new ShareInfo(15);

        ShareOnFacebook shareOnFacebook = new ShareOnFacebook(AccessSocialMediaActivity.this, shareData, popupCallback);

    }

    /**
     * Posts only the email to the login endpoint with process id 15, so the reply lands in
     * jsonCallback's 15 branch.
     */
    public void loadPersonalData(String emailAddress) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("email", emailAddress);
            profileAsyncTask1 = new DownloadPostTask(this, "http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(), this, 15, false);

        } catch (Exception e) {

        }
    }

    @Override
    public void popUpCallback(Object data, int processID, int index) {
        if (processID == 15) // Facebook
        {
            typeID = 1;
            facebookData = (FacebookData) data;
            loadPersonalData(facebookData.getEmail());

        } else if (processID == 101) {
            typeID = 2;
            linkedInData = (LinkedInData) data;
            loadPersonalData(linkedInData.getEmail());
        }


    }

    @Override
    public void jsonCallback(Object data, int processID, int index) {

        if (processID == 15) {
            RegisterationData registerationData = (RegisterationData) data;


            if (registerationData.getReturnCode().equals("200")) {
                PersonalInfo personalInfo = registerationData.getPersonalInfo();

                //If NRIC is empty
                if (personalInfo.getNirc().equals("")) {
                    // typeID 1 uses the Facebook data; any other value uses the LinkedIn data.
                    // First and last name are joined with nothing between them, for example "Ann"
                    // and "Lee" give "AnnLee". FROM_SCREEN is always 1 on this path.
                    if (typeID == 1) {
                        Intent profileIntent = new Intent(AccessSocialMediaActivity.this, CreateProfileActivity.class);
                        profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        Bundle loadInfo = new Bundle();
                        CSData csData = new CSData();
                        personalInfo.setType(1);
                        personalInfo.setName(facebookData.getName());
                        personalInfo.setEmail(facebookData.getEmail());
                        csData.setPersonalInfo(personalInfo);
                        loadInfo.putSerializable("REGISTER_DATA", csData);
                        loadInfo.putInt("FROM_SCREEN", 1);
                        profileIntent.putExtras(loadInfo);
                        startActivity(profileIntent);
                        AccessSocialMediaActivity.this.finish();
                    } else {
                        Intent profileIntent = new Intent(AccessSocialMediaActivity.this, CreateProfileActivity.class);
                        profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        Bundle loadInfo = new Bundle();
                        CSData csData = new CSData();
                        personalInfo.setType(2);
                        personalInfo.setName(linkedInData.getFirstName() + linkedInData.getLastName());
                        personalInfo.setEmail(linkedInData.getEmail());
                        csData.setPersonalInfo(personalInfo);
                        loadInfo.putSerializable("REGISTER_DATA", csData);
                        loadInfo.putInt("FROM_SCREEN", 1);
                        profileIntent.putExtras(loadInfo);
                        startActivity(profileIntent);
                        AccessSocialMediaActivity.this.finish();
                    }

                    //If NRIC Exist
                } else {
                    // Existing users are saved under the preference matching typeID and always go
                    // to HomeActivity, whatever fromScreen holds.
                    if (personalInfo != null) {
                        SharePreferenceData.putTypeID(AccessSocialMediaActivity.this,typeID);
                        if (typeID == 1)
                            SharePreferenceData.putRegisterviaFacebook(AccessSocialMediaActivity.this, personalInfo);
                        else if (typeID == 2)
                            SharePreferenceData.putRegisterviaLinkedIn(AccessSocialMediaActivity.this, personalInfo);
                    }
                    Intent homeIntent = new Intent(AccessSocialMediaActivity.this, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    AccessSocialMediaActivity.this.finish();
                }

            }


        }
        super.jsonCallback(data, processID, index);
    }


    @Override
    protected void onResume() {
        // Dismisses a progress dialog left showing by a button press once this screen is visible
        // again, for example after Back from the email screen.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Records an app activation event with the Facebook SDK each time the screen resumes.
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Cancels the login request if the activity stops before the reply arrives.
        if (profileAsyncTask1 != null)
            profileAsyncTask1.cancel(true);
        super.onStop();
    }
}
