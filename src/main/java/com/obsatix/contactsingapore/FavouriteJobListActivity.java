/*
 * Lists the signed-in user's favourite jobs, fetched from the server, and lets the user open a job
 * or remove it from favourites. onCreate starts the fetch before initUI, so jsonCallback relies on
 * the views that initUI looks up being set by the time the result arrives. Results return through
 * jsonCallback with code 17 for the list and code 18 for a delete; a delete result shows a message
 * and fetches the list again. The list adapter receives this activity as its PopupCallback, and
 * popUpCallback turns code 19 with a Job into a delete request. onDestroy cancels any fetch or
 * delete still held.
 */
package com.obsatix.contactsingapore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Adaptor.FavouriteJobListAdaptor;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NewApi is suppressed for calls such as View.setBackground, which needs API level 16.
 */
@SuppressLint("NewApi")
public class FavouriteJobListActivity extends MainActivity {

    private View thisView;
    private LinearLayout mainCSLayout;

    private ListView listFavouriteList;
    private RelativeLayout progressBarLayout;
    private TextView lblNoRecord;
    private RelativeLayout totalLayout;

    /**
     * The most recent list from the server; the item click listener picks a job by its list
     * position, so this list and the adapter's rows must stay in the same order.
     */
    private List<Job> jobs;

    private PopupCallback popupCallback;
    /**
     * Created on the first delete and reused afterwards; it is dismissed when the refreshed list
     * arrives under code 17.
     */
    private ProgressDialog progressDialog = null;
    private DownloadAsyncTask jobAsynTask;
    private DownloadPostTask favDeleteAsyncTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupCallback = this;

        loadJobFavourite();
        initUI();
    }

    public void loadJobFavourite() {
        // The type ID maps to the stored profile the same way as on the detail screen (1 Facebook,
        // 2 LinkedIn, 3 email), and the fetch URL ends with that profile's id.
        int typeID = SharePreferenceData.getTypeID(FavouriteJobListActivity.this);
        if (typeID == 1) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(FavouriteJobListActivity.this);
            jobAsynTask = new DownloadAsyncTask(FavouriteJobListActivity.this, "http://203.0.113.10:9114/api/Job/Favourite/" + personalInfo.getId(), 17, this, false);

        } else
        if (typeID == 2) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(FavouriteJobListActivity.this);
            jobAsynTask = new DownloadAsyncTask(FavouriteJobListActivity.this, "http://203.0.113.10:9114/api/Job/Favourite/" + personalInfo.getId(), 17, this, false);

        }
        else
        if (typeID == 3) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(FavouriteJobListActivity.this);
            jobAsynTask = new DownloadAsyncTask(FavouriteJobListActivity.this, "http://203.0.113.10:9114/api/Job/Favourite/" + personalInfo.getId(), 17, this, false);

        }
        else {
            // With no known registration type, no fetch is started and the user is sent to
            // registration.
            HomeActivity.gotoRegistrationPage( FavouriteJobListActivity.this );
        }
    }

    /**
     * getDeviceId requires the READ_PHONE_STATE permission.
     */
    public String getIMEI() {
        TelephonyManager mngr = (TelephonyManager) getSystemService(FavouriteJobListActivity.TELEPHONY_SERVICE);
        return mngr.getDeviceId();
    }


    public void initUI() {

        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        thisView = vi.inflate( R.layout.favourite_job_list, null );
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById( R.id.mainCSLayout );
            mainCSLayout.removeAllViews();
            mainCSLayout.addView( thisView );
        }
        LinearLayout CSLayout = (LinearLayout) findViewById( R.id.CSLayout );
        clickonMenu( CSLayout );
        Utility.getChangeFont( thisView, FavouriteJobListActivity.this );
        Button btnRightMenu = (Button) findViewById( R.id.btnRightMenu );
        // INVISIBLE keeps the button's space in the toolbar layout while hiding it.
        btnRightMenu.setBackground( getResources().getDrawable( R.drawable.search ) );
        btnRightMenu.setVisibility( View.INVISIBLE );
        progressBarLayout = (RelativeLayout) findViewById( R.id.progressBarLayout );
        listFavouriteList = (ListView) findViewById( R.id.listFavouriteList );
        lblNoRecord = (TextView) findViewById( R.id.lblNoRecord );
        totalLayout = (RelativeLayout) findViewById( R.id.totalLayout );


        btnRightMenu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home is started first and the industry list second, with CONTACTUS set to 2, so
                // the industry list sits on top of home in the back stack.
                startActivity(new Intent(FavouriteJobListActivity.this, HomeActivity.class));
                Intent jobIntent;
                jobIntent = new Intent( FavouriteJobListActivity.this, IndustryListActivity.class);
                jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle loadInfo = new Bundle();
                loadInfo.putInt( "CONTACTUS", 2 );
                jobIntent.putExtras( loadInfo );
                startActivity(jobIntent);
            }
        } );


    }


    /**
     * Code 17 carries the favourites list and code 18 reports a finished delete; other codes are
     * ignored.
     */
    @Override
    public void jsonCallback(Object jsonObject, int jsonProcess, int popupID) {
        if (jsonProcess == 17) {

            // The result for code 17 is cast to List<Job>. A null or empty list shows the
            // no-record label and hides the list, and in both cases the progress spinner layout is
            // hidden.
            jobs = (List<Job>) jsonObject;
            if (jobs != null && jobs.size() > 0) {
                final FavouriteJobListAdaptor favouriteJobAdaptor = new FavouriteJobListAdaptor( FavouriteJobListActivity.this, jobs, lblNoRecord, totalLayout, popupCallback );
                listFavouriteList.setAdapter( favouriteJobAdaptor );

                listFavouriteList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent industrialIntent;

                        industrialIntent = new Intent( FavouriteJobListActivity.this, FavouriteJobDetailActivity.class );
                        Bundle loadInfo = new Bundle();
                        // The Job is passed as a Serializable under "JOB", the key the detail
                        // screen reads back.
                        loadInfo.putSerializable( "JOB", (Serializable) jobs.get( position ) );
                        industrialIntent.putExtras( loadInfo );
                        startActivity( industrialIntent );
                    }
                } );

                lblNoRecord.setVisibility( View.GONE );
                progressBarLayout.setVisibility( View.GONE );
                listFavouriteList.setVisibility( View.VISIBLE );
            } else {
                lblNoRecord.setVisibility( View.VISIBLE );
                progressBarLayout.setVisibility( View.GONE );
                listFavouriteList.setVisibility( View.GONE );
            }

            // The dialog is opened by a delete. Because a successful delete reloads the list, the
            // dialog stays up through delete, code 18, reload and code 17, and only then is
            // dismissed here.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        } else if ( jsonProcess == 18 ) {

            // The success message is shown for any code 18 result, and the list is fetched again
            // so the removed job disappears.
            DialogOK msgDialog = new DialogOK( FavouriteJobListActivity.this, "Successfully Deleted" );
            msgDialog.show();
            loadJobFavourite();
        }

    }

    /**
     * Cancels the list fetch and the delete request, if either was created, before the activity is
     * torn down.
     */
    @Override
    public void onDestroy() {
        if (jobAsynTask != null) {
            jobAsynTask.cancel( true );
        }
        if (favDeleteAsyncTask != null) {
            favDeleteAsyncTask.cancel( true );
        }
        super.onDestroy();
    }

    /**
     * Code 19 carries the Job to remove. Every code, including 19, is also passed on to the
     * parent's handler.
     */
    @Override
    public void popUpCallback(Object jsonObject, int jsonProcess, int popupID) {
        if (jsonProcess == 19) {
            loadDeleteFavourite((Job)jsonObject);
        }
        super.popUpCallback(jsonObject, jsonProcess, popupID);
    }

    /**
     * The progress dialog is shown only if it is not already visible and is cancelable, so the
     * user can dismiss it with back while the delete runs.
     */
    public void loadDeleteFavourite(Job job) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FavouriteJobListActivity.this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setCancelable(true);
        }

        try {
            JSONObject jsonObj = new JSONObject();
            int typeID = SharePreferenceData.getTypeID(FavouriteJobListActivity.this);
            if (typeID == 1) {
                jsonObj.put("profileId", SharePreferenceData.getRegisterviaFacebook(FavouriteJobListActivity.this).getId());
            } else
            if (typeID == 2) {
                jsonObj.put("profileId", SharePreferenceData.getRegisterviaLinkedIn(FavouriteJobListActivity.this).getId());
            }
            else
            if (typeID == 3) {
                jsonObj.put("profileId", SharePreferenceData.getRegisterviaEmail(FavouriteJobListActivity.this).getId());
            }
            else
            {
                HomeActivity.gotoRegistrationPage( FavouriteJobListActivity.this );
            }

            // The body has the form {"profileId": 42, "jobs": [{"jobId": 7}]}, with one job in the
            // array for each call.
            JSONArray jobArray = new JSONArray();
            JSONObject jobObj = new JSONObject();
            jobObj.put("jobId", job.getId());
            jobArray.put(jobObj);

            jsonObj.put("jobs", jobArray);
            String jsonStr = jsonObj.toString();

            // The request is given process code 18, which jsonCallback handles by confirming the
            // delete and reloading the list.
            favDeleteAsyncTask = new DownloadPostTask(FavouriteJobListActivity.this, "http://203.0.113.10:9114/api/Job/Favourite/Delete", jsonStr, this, 18, false);

        } catch (Exception e) {

        }
    }


}
