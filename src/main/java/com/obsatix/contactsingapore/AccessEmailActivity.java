/*
 * Lets a user sign in with an NRIC and email address by checking both fields on the device,
 * posting them to the server, and routing on the reply. The submit click validates the input,
 * calls registerViaEmail and shows a progress dialog. The server's answer comes back through
 * jsonCallback under process id 32. A new user goes to CreateProfileActivity with a prefilled
 * PersonalInfo. An existing user is saved to shared preferences and sent to the home or settings
 * screen, chosen by the FROM_SCREEN value read in loadFromPrevious.
 */
package com.obsatix.contactsingapore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import org.json.JSONObject;

public class AccessEmailActivity extends MainActivity implements JsonCallback {

    private LinearLayout mainCSLayout;
    private View thisView;
    private JsonCallback callback;
    private EditText txtNRIC, txtEmail;

    private DownloadPostTask profileAsyncTask1;
    private ProgressDialog progressDialog;
    private DownloadPostTask registerAsyncTask;
    /**
     * Screen id passed in by the caller; jsonCallback forwards it to CreateProfileActivity and
     * compares it with 6 to pick the next screen.
     */
    private int previousScreen;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is its own JsonCallback, so server replies come back to jsonCallback below.
        callback = this;
        // Reads the caller's extras before initUI, so previousScreen is set before any request can
        // be sent.
        loadFromPrevious();
        initUI();
    }

    public void loadFromPrevious() {
        Bundle bundle = getIntent().getExtras();
        previousScreen = bundle.getInt("FROM_SCREEN");
    }

    public void initUI() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the email form and puts it in place of whatever the shared mainCSLayout
        // container held, so this screen reuses the parent activity's frame.
        thisView = inflater.inflate(R.layout.email_register, null);

        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        //Change THe font
        Utility.getChangeFont(thisView, AccessEmailActivity.this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.CSLayout);

        // btnMenu is inherited from MainActivity; hiding it removes the menu on this screen.
        btnMenu = (Button) findViewById(R.id.btnMenu);
        btnMenu.setVisibility(View.GONE);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        Button lblNeedNRIC = (Button) findViewById(R.id.lblNeedNRIC);

        txtNRIC = (EditText) findViewById(R.id.txtNRIC);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        lblTitle.setText(R.string.access_email);


        lblNeedNRIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogOK msgDialog = new DialogOK(AccessEmailActivity.this, "Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.");
                msgDialog.show();
            }
        });


        // Checks run in a fixed order (email empty, email format, NRIC empty, NRIC checksum) and
        // only the first failing check shows a dialog; the request is sent only when all four
        // pass.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nric = txtNRIC.getText().toString();

                //check email
                if (txtEmail.getText().toString().equals("")) {
                    DialogOK msgDialog = new DialogOK(AccessEmailActivity.this, "Please fill in your email.");
                    msgDialog.show();
                } else if (!Utility.IsvalidEmail(txtEmail.getText().toString())) {
                    DialogOK msgDialog = new DialogOK(AccessEmailActivity.this, "Email is invalid.");
                    msgDialog.show();
                } else if (txtNRIC.getText().toString().equals("")) {
                    DialogOK msgDialog = new DialogOK(AccessEmailActivity.this, "Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.");
                    msgDialog.show();
                } else if (!IsNRIC(txtNRIC.getText().toString())) {
                    DialogOK msgDialog = new DialogOK(AccessEmailActivity.this, "Please fill in your NRIC to help us verify that you are a Singapore citizen or a Singapore Permanent Resident.");
                    msgDialog.show();
                } else {


                    registerViaEmail();
                    // The progress dialog is created once and reused on later submits; the
                    // isShowing check keeps repeated taps from calling show twice.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AccessEmailActivity.this);
                        progressDialog.setMessage("Please  Wait");
                    }
                    if(!progressDialog.isShowing())
                        progressDialog.show();

                }

            }
        });


    }

    @Override
    public void jsonCallback(Object data, int processID, int index) {

        if (processID == 32) {
            RegisterationData registerationData = (RegisterationData) data;

                if (registerationData.getReturnCode().equals("200")) {
                    PersonalInfo personalInfo = registerationData.getPersonalInfo();
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                    //New user: complete the profile
                    if (personalInfo.isNew()) {

                        Intent profileIntent = new Intent(AccessEmailActivity.this, CreateProfileActivity.class);
                        profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        Bundle loadInfo = new Bundle();
                        CSData csData = new CSData();
                        personalInfo.setType(3);
                        personalInfo.setNirc(txtNRIC.getText().toString());
                        personalInfo.setEmail(txtEmail.getText().toString());
                        csData.setPersonalInfo(personalInfo);
                        loadInfo.putSerializable("REGISTER_DATA", csData);
                        loadInfo.putInt("FROM_SCREEN", previousScreen);
                        profileIntent.putExtras(loadInfo);
                        startActivity(profileIntent);

                        SharePreferenceData.putRegisterviaEmail(AccessEmailActivity.this, personalInfo);
                        AccessEmailActivity.this.finish();
                        //Existing user
                    } else {
                        if (personalInfo != null) {
                            SharePreferenceData.putTypeID(AccessEmailActivity.this,3);
                            SharePreferenceData.putRegisterviaEmail(AccessEmailActivity.this, personalInfo);
                        }
                        // Existing users go back to SettingActivity when they came from screen 6
                        // and to HomeActivity otherwise; in both cases this activity finishes so
                        // Back does not return to the form.
                        if (previousScreen != 6) {
                            Intent homeIntent = new Intent(AccessEmailActivity.this, HomeActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(homeIntent);
                        } else {
                            Intent settingIntent = new Intent(AccessEmailActivity.this, SettingActivity.class);
                            settingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(settingIntent);
                        }
                        AccessEmailActivity.this.finish();
                    }

                } else {
                    // Only the "error:9004" message is mapped to text; any other failure shows a
                    // dialog with an empty message.
                    String errorMessage = "";
                    if (registerationData.getMessage().equals("error:9004")) {
                        errorMessage = "Invalid NIRC";
                    }
                    DialogOK okDialog = new DialogOK(AccessEmailActivity.this, errorMessage);
                    okDialog.show();
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                }

        }


    }


    public boolean isNircValid(String nirc){
        boolean bResult = true;

        return bResult;
    }

    @Override
    public void onStop() {
        // Cancels any request task still held when the activity stops.
        if (profileAsyncTask1 != null)
            profileAsyncTask1.cancel(true);
        if (registerAsyncTask != null)
            registerAsyncTask.cancel(true);
        super.onStop();
    }

    public boolean isNumberStrng(String str) {
        // The pattern needs at least one digit, so an empty string returns false.
        return str.matches("[0-9]+");
    }

    /**
     * Builds a JSON body with "nric" and "email" from the two fields and hands it to
     * DownloadPostTask with this activity as callback and 32 as the process id.
     */
    public void registerViaEmail() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("nric", txtNRIC.getText().toString());
            obj.put("email", txtEmail.getText().toString());
            registerAsyncTask = new DownloadPostTask(this, "http://203.0.113.10:9114/api/Profile/Register/EmailAccess", obj.toString(), this, 32, false);
        } catch (Exception ex) {

        }
    }

    /**
     * Accepts 9 characters: S or T (either case), seven digits, then a check letter. The digits
     * are weighted 2,7,6,5,4,3,2 and summed, 4 is added for T, and 11 minus (sum mod 11) picks a
     * letter from characterArray. Example "S1234567D": 2+14+18+20+20+18+14 = 106, 106 mod 11 = 7,
     * 11-7 = 4, and characterArray[3] is 'D', so it is valid.
     */
    public boolean IsNRIC(String strIn) {
        boolean flags = false;
        // Only positions 1 to 7 are checked for digits; the first character and the check letter
        // are tested separately below.
        if (strIn.equals("") || strIn.length() != 9 || !isNumberStrng(strIn.substring(1, 8)))
        {
            return false;
        } else {
            if (!strIn.toUpperCase().startsWith("S") &&
                    !strIn.toUpperCase().startsWith("T")) return false;

            char[] characterArray = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'Z', 'J'};
            int iCheckSum = 0;
            int NricCheckSum = 11;


            iCheckSum = 2 * Integer.parseInt(strIn.substring(1, 2)) + 7 * Integer.parseInt(strIn.substring(2, 3)) + 6 * Integer.parseInt(strIn.substring(3, 4)) +
                    5 * Integer.parseInt(strIn.substring(4, 5)) + 4 * Integer.parseInt(strIn.substring(5, 6)) + 3 * Integer.parseInt(strIn.substring(6, 7)) + 2 * Integer.parseInt(strIn.substring(7, 8));
            if (strIn.substring(0, 1).toUpperCase().equals("T")) {
                iCheckSum = iCheckSum + 4;
            }

            //get remainder
            int remainder = iCheckSum % NricCheckSum;

            //deduct remainder from 11
            int valueToCheck = NricCheckSum - remainder;

            try {
                if (strIn.substring(8, 9).toUpperCase().equalsIgnoreCase(String.valueOf(characterArray[valueToCheck - 1])))
                    flags = true;
                else
                    flags = false;
            } catch (Exception exp) {

            }
        }
        return flags;
    }
}
