/*
 * Shows the home grid of nine menu entries and, on first start, links the stored sign-up record to
 * the server. onCreate reads the stored push registration ID. When that ID is null or empty, it
 * starts the task with process ID 105, whose reply in jsonCallback leads to loadPersonalData.
 * loadPersonalData posts a login with the stored email and token under process ID 15. A 15 reply
 * with return code "200" hands the returned PersonalInfo to registerProfile, which posts the full
 * profile under process ID 6. The stored type ID (1, 2 or 3) picks which stored record to read,
 * and in both requests any other value sends the user to registration instead.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Adaptor.HomeAdaptor;
import com.obsatix.contactsingapore.Connection.DownloadGCMAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Constants.Constants;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.MenuData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends MainActivity implements JsonCallback {
    /**
     * Set to the most recently created instance in onCreate.
     */
    private static HomeActivity homeActivity;

    private Context context;
    /**
     * Push registration ID: onCreate loads it from preferences, and a non-null 105 reply replaces
     * it. Both requests read the ID from preferences again, not from this field.
     */
    private String regID;

    private View thisView;
    private LinearLayout mainCSLayout;
    private JsonCallback callback;
    private PopupCallback popupCallback;
    private String TAG = "Example Agency";
    private AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Holds the latest POST task; loadPersonalData and registerProfile each replace it.
     */
    private DownloadPostTask profileAsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = this;
        popupCallback = this;
        callback = this;
        context = getApplicationContext();
        regID = SharePreferenceData.getGCMRegistrationId(this);
        // A null or empty stored ID is the only case that starts the 105 task, so within this
        // class the login and register chain runs only on this path.
        if (regID == null || regID.equals("")) {
            new DownloadGCMAsyncTask(context, 105, callback);
        }
        // Builds the screen right after starting the task, whether or not a task was started.
        initUI();
    }

    /**
     * Posts a login body of two fields, email and tokenAndroid, built from the stored record
     * chosen by type ID: 1, 2 and 3 read getRegisterviaFacebook, getRegisterviaLinkedIn and
     * getRegisterviaEmail. The three branches differ only in that record and all post to the same
     * login endpoint under process ID 15 with the final flag false. An exception thrown while
     * building the body is caught and dropped, so no request is made and profileAsyncTask stays
     * unchanged.
     */
    public void loadPersonalData() {
        try {
            int typeID = SharePreferenceData.getTypeID(this);
            if (typeID == 1) {
                PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(this);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("email", personalInfo.getEmail());
                jsonObj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(this));
                profileAsyncTask = new DownloadPostTask(this,
                        "http://203.0.113.28:9114/api/Profile/Login", jsonObj.toString(),
                        this, 15, false);

            } else if (typeID == 2) {
                PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(this);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("email", personalInfo.getEmail());
                jsonObj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(this));
                profileAsyncTask = new DownloadPostTask(this,
                        "http://203.0.113.28:9114/api/Profile/Login",  jsonObj.toString(),
                        this, 15, false);

            } else if (typeID == 3) {
                PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(this);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("email", personalInfo.getEmail());
                jsonObj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(this));
                profileAsyncTask = new DownloadPostTask(this,
                        "http://203.0.113.28:9114/api/Profile/Login",  jsonObj.toString(),
                        this, 15, false);
            } else {
                // Any type ID outside 1 to 3 posts nothing and routes to registration.
                gotoRegistrationPage(this);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * A stored type ID of 0 closes this screen, and the check repeats on every return to it.
     * finish only requests the close, so super.onResume still runs afterwards.
     */
    @Override
    protected void onResume() {
        int typeID = SharePreferenceData.getTypeID(context);
        if (typeID == 0) {
            finish();
        }
        super.onResume();
    }

    /**
     * Returns TelephonyManager.getDeviceId; the platform throws SecurityException when the
     * READ_PHONE_STATE permission is not granted.
     */
    public String getIMEI() {
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return mngr.getDeviceId();
    }

    /**
     * Inflates home_list into mainCSLayout and replaces whatever it held, so later findViewById
     * calls on the activity resolve views of that layout; the button and grid lookups below depend
     * on this running first. It then wires the two social buttons and fills the grid from nine
     * MenuData entries.
     */
    public void initUI() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.home_list, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        Utility.getChangeFont(thisView, this);

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        GridView gridView = (GridView) findViewById(R.id.gridView);
        Button btnFacebook = (Button) findViewById(R.id.btnFacebookHome);
        Button btnLinkedIn = (Button) findViewById(R.id.btnLinkedInHome);
        Button btnGCM = (Button) findViewById(R.id.btnGCM);
        // Both social buttons open WebViewActivity with the page address under the WEB_URL extra
        // and no transition animation.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent webIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle loadInfo = new Bundle();
                loadInfo.putString("WEB_URL", "https://www.facebook.com/examplepage");
                webIntent.putExtras(loadInfo);
                startActivity(webIntent);
            }
        });
        btnLinkedIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent webIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle loadInfo = new Bundle();
                loadInfo.putString("WEB_URL", "http://www.linkedin.com/company/example-company");
                webIntent.putExtras(loadInfo);
                startActivity(webIntent);
            }
        });
        // Titles come from Constants.MENU_ITMES indexes 0 to 8 in order, so that array needs at
        // least nine entries; each title is paired with a fixed description and empty third
        // argument. The list is final because the click listener reads titles from it by grid
        // position.
        final List<MenuData> menuDatas = new ArrayList<>();
        menuDatas.add(new MenuData(Constants.MENU_ITMES[0], "Explore the available jobs back home", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[1], "Find career and networking events in your country", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[2], "Read about the key growth industries back home", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[3], "Hear from those who returned home to a successful career", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[4], "Tips on getting the job you want", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[5], "Maximise your potential and enhance your career", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[6], "Get the latest industry news", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[7], "Get in touch with our officers around the world", "", null));
        menuDatas.add(new MenuData(Constants.MENU_ITMES[8], "Turn your photo into a cartoon and share it", "", null));
        HomeAdaptor eventAdaptor = new HomeAdaptor(this,  menuDatas);
        gridView.setAdapter(eventAdaptor);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped title is matched case-insensitively against fixed labels, so "jobs"
                // and "Jobs" both match. A title in MENU_ITMES that matches none of the labels
                // makes the tap do nothing.
                String menuItemStr = menuDatas.get(position).getTitle();
                // Each entry relaunches the home screen first, then opens the selected screen on top of it
                if (menuItemStr.equalsIgnoreCase("Jobs")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    PersonalInfo personalInfo = null;
                    // Picks the stored record by type ID the same way loadPersonalData does, using
                    // 1, 2 or 3.
                    int typeID = SharePreferenceData.getTypeID(HomeActivity.this);
                    if (typeID == 1) {
                        personalInfo = SharePreferenceData.getRegisterviaFacebook(HomeActivity.this);
                    } else if (typeID == 2) {
                        personalInfo = SharePreferenceData.getRegisterviaLinkedIn(HomeActivity.this);
                    } else if (typeID == 3) {
                        personalInfo = SharePreferenceData.getRegisterviaEmail(HomeActivity.this);
                    }
                    // A user whose record has isJobRegister true goes to JobsIndustryListActivity
                    // with FROM_SCREEN set to 1; otherwise IndustryListActivity opens with
                    // CONTACTUS set to 1.
                    if (personalInfo.isJobRegister()) {
                        Intent jobIntent = new Intent(HomeActivity.this, JobsIndustryListActivity.class);
                        jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        Bundle loadInfo = new Bundle();
                        loadInfo.putInt("FROM_SCREEN", 1);
                        jobIntent.putExtras(loadInfo);
                        startActivity(jobIntent);
                    } else {
                        Intent jobIntent = new Intent(HomeActivity.this, IndustryListActivity.class);
                        jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        Bundle loadInfo = new Bundle();
                        loadInfo.putInt("CONTACTUS", 1);
                        jobIntent.putExtras(loadInfo);
                        startActivity(jobIntent);
                    }
                } else if (menuItemStr.equalsIgnoreCase("Scholarship Programmes")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    // Scholarship Programmes, Events and Newsroom pass FROM_SCREEN set to 1, while
                    // the remaining entries start their screen with no extras.
                    Intent intent = new Intent(HomeActivity.this, ScholarshipHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle loadInfo = new Bundle();
                    loadInfo.putInt("FROM_SCREEN", 1);
                    intent.putExtras(loadInfo);
                    startActivity(intent);
                } else if (menuItemStr.equalsIgnoreCase("Events")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent eventIntent = new Intent(HomeActivity.this, EventListActivity.class);
                    eventIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle loadInfo = new Bundle();
                    loadInfo.putInt("FROM_SCREEN", 1);
                    eventIntent.putExtras(loadInfo);
                    startActivity(eventIntent);
                } else if (menuItemStr.equalsIgnoreCase("Industry Insights")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent industryInsightIntent = new Intent(HomeActivity.this, IndustrialInsightListActivity.class);
                    industryInsightIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(industryInsightIntent);
                } else if (menuItemStr.equalsIgnoreCase("Success Stories")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent storyIntent = new Intent(HomeActivity.this, SuccessStoriesActivity.class);
                    storyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(storyIntent);
                } else if (menuItemStr.equalsIgnoreCase("Job Search 101")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent jobsearchIntent = new Intent(HomeActivity.this, JobSearchActivity.class);
                    jobsearchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(jobsearchIntent);
                } else if (menuItemStr.equalsIgnoreCase("Newsroom")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent newsRoomIntent = new Intent(HomeActivity.this, NewsRoomActivity.class);
                    newsRoomIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle loadInfo = new Bundle();
                    loadInfo.putInt("FROM_SCREEN", 1);
                    newsRoomIntent.putExtras(loadInfo);
                    startActivity(newsRoomIntent);
                } else if (menuItemStr.equalsIgnoreCase("ComicfyMe")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent comicfymeIntent = new Intent(HomeActivity.this, ComicfyMeStartupActivity.class);
                    comicfymeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(comicfymeIntent);
                } else if (menuItemStr.equalsIgnoreCase("Contact Us")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent contactusIntent = new Intent(HomeActivity.this, ContactUsActivity.class);
                    contactusIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(contactusIntent);
                } else if (menuItemStr.equalsIgnoreCase("Notifications")) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                    Intent notificationIntent = new Intent(HomeActivity.this, NotificationActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(notificationIntent);
                }
            }
        });
    }

    /**
     * Routes replies by process ID. Under 105, a non-null string becomes regID, and
     * loadPersonalData runs even when data is null. Under 15, the chain continues to
     * registerProfile only for a RegisterationData whose return code is "200". After either
     * branch, null data calls jsonError for any ID, so a null 105 reply both starts the login and
     * reports the error. Non-null replies under other IDs, such as the 6 used by registerProfile,
     * get no handling here.
     */
    @Override
    public void jsonCallback(Object data, int processID, int index) {
        if (processID == 105) {
            if (data != null) {
                regID = (String) data;
            }
            loadPersonalData();
        } else if (processID == 15) {
            if (data != null) {
                RegisterationData registerationData = (RegisterationData) data;
                // The return code is compared as a string, so "200" continues while "201" or an
                // empty code stops here with no error call.
                if (registerationData.getReturnCode().equals("200")) {
                    PersonalInfo personalInfo = registerationData.getPersonalInfo();
                    registerProfile(personalInfo);
                }
            }
        }
        if (data == null) {
            jsonError("", processID);
        }
    }

    /**
     * Posts the profile under process ID 6 with eight fields copied from the personalInfo argument
     * plus the stored token; the type ID is both checked and sent as the type field. Type IDs
     * outside 1 to 3 route to registration and return before any body is built.
     */
    public void registerProfile(PersonalInfo personalInfo) {
        try {
            int typeID = SharePreferenceData.getTypeID(this);
            if (typeID == 1) {
                SharePreferenceData.getRegisterviaFacebook(this);
            } else if (typeID == 2) {
                SharePreferenceData.getRegisterviaLinkedIn(this);
            } else if (typeID == 3) {
                SharePreferenceData.getRegisterviaEmail(this);
            } else {
                gotoRegistrationPage(this);
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("type", typeID);
            obj.put("nric", personalInfo.getNirc());
            obj.put("name", personalInfo.getName());
            obj.put("firstName", personalInfo.getFirstName());
            obj.put("lastName", personalInfo.getLastName());
            obj.put("email", personalInfo.getEmail());
            obj.put("industryId", personalInfo.getIndustryId());
            obj.put("countryName", personalInfo.getCountryName());
            // Reads the token from preferences again, as the login request does.
            obj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(this));
            profileAsyncTask = new DownloadPostTask(this,
                    "http://203.0.113.28:9114/api/Profile/Register", obj.toString(),
                    this, 6, false);
        } catch (Exception ex) {

        }
    }

    public void sendRegistrationIdToBackend() {
    }

    /**
     * Starts a HomeActivity and then AccessSocialMediaActivity from the given context, so the
     * registration screen opens on top of a fresh home screen. It is static, so callers need only
     * a Context rather than a HomeActivity instance.
     */
    public static void gotoRegistrationPage(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
        Intent socialMediaIntent = new Intent(context, AccessSocialMediaActivity.class);
        context.startActivity(socialMediaIntent);
    }

    /**
     * Cancels the held registration task, if any, before teardown; cancel(true) also allows a
     * running task to be interrupted.
     */
    @Override
    public void onDestroy() {
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        super.onDestroy();
    }

}
