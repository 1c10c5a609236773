/*
 * Shows the signed-in user's events as a list of inflated rows inside the shared main layout.
 * onCreate builds the view, then picks the notification or the regular event path from the
 * FROM_SCREEN extra and records the choice in processType. If the stored profile for the current
 * sign-up type has no id yet, a login post runs first. Its reply saves the returned profile and
 * reruns the same loader. The ids 3 and 15 passed to the tasks are the ones jsonCallback branches
 * on: 3 fills or empties the list, and 15 handles the login reply.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Parser.EventData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.RegisterationData;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

import org.json.JSONObject;

public class EventListActivity extends MainActivity {
    /**
     * Stays 0 until loadEventData runs; after that 1 means the notification path and 2 the regular
     * one, so that a login reply in jsonCallback reloads through the same path the screen started
     * with.
     */
    private int processType = 0;
    private View thisView;
    private RelativeLayout progressBarLayout;
    private TextView lblNoData;
    private LinearLayout mainCSLayout;
    private LinearLayout listLayout;

    /**
     * Kept so that onDestroy can cancel an event download that is still running.
     */
    private DownloadAsyncTask eventsAsynTask;
    private DownloadPostTask profileAsyncTask1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first, because jsonCallback uses listLayout, progressBarLayout and
        // lblNoData, which it looks up.
        initUI();
        loadEventData();
    }

    public void initUI() {

        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then placed into mainCSLayout below, replacing whatever that
        // layout held.
        thisView = inflater.inflate(R.layout.event_list,null);

        // Looked up on the inflated view itself, because it is not yet attached to the activity.
        listLayout = (LinearLayout) thisView.findViewById(R.id.listLayout);

        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);


        // Looked up through the activity after thisView has been attached above, so views from
        // either layout can be found.
        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
        lblNoData = (TextView) findViewById(R.id.lblNoData);
        Utility.getChangeFont(thisView,this);

    }
    /**
     * Posts the stored email and the push registration id to the login endpoint, choosing the
     * profile store by sign-up type 1, 2 or 3. Any other type sends the user to the registration
     * page instead.
     */
    public void loadPersonalData() {
        try {
            int typeID = SharePreferenceData.getTypeID(EventListActivity.this);
            if (typeID == 1) {
                PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(EventListActivity.this);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("email", personalInfo.getEmail());
                jsonObj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(EventListActivity.this));
                // The reply comes back to jsonCallback with process id 15.
                profileAsyncTask1 = new DownloadPostTask(EventListActivity.this, "http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(), this, 15, false);

            } else if (typeID == 2) {
                PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(EventListActivity.this);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("email", personalInfo.getEmail());
                jsonObj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(EventListActivity.this));
                profileAsyncTask1 = new DownloadPostTask(EventListActivity.this, "http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(), this, 15, false);

            } else if (typeID == 3) {
                PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(EventListActivity.this);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("email", personalInfo.getEmail());
                jsonObj.put("tokenAndroid", SharePreferenceData.getGCMRegistrationId(EventListActivity.this));
                profileAsyncTask1 = new DownloadPostTask(EventListActivity.this, "http://203.0.113.10:9114/api/Profile/Login", jsonObj.toString(), this, 15, false);
            } else {
                HomeActivity.gotoRegistrationPage(EventListActivity.this);
            }
        } catch (Exception e) {
        }
    }

    public void loadEventData(){
        // A screen code of 5 marks an arrival from a notification. getExtras() is used without a
        // null check, so this activity must be started with extras.
        if (this.getIntent().getExtras().getInt("FROM_SCREEN") == 5)
        {
            processType = 1;
            loadEventFromNotification();
        }
        else
        {
            processType = 2;
            loadEvent();

        }
    }
    /**
     * Requests the event list for the stored profile id under process id 3. For example, type 2
     * with stored id 42 requests the Event path with 42 appended. A missing profile or an id of 0
     * falls back to loadPersonalData, whose reply calls this method again.
     */
    public void loadEvent(){

        int typeID = SharePreferenceData.getTypeID(this);
        if (typeID == 1) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(this);
            if(personalInfo != null && personalInfo.getId() != 0) {
                eventsAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Event/" + personalInfo.getId(), 3, this, false);
            }else{
                loadPersonalData();
            }
        }
        else if (typeID == 2) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(this);
            if(personalInfo != null && personalInfo.getId() != 0) {
                eventsAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Event/" + personalInfo.getId(), 3, this, false);
            }else{

                loadPersonalData();
            }

        }
        else if (typeID == 3) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(this);
            if(personalInfo != null && personalInfo.getId() != 0) {
                eventsAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Event/" + personalInfo.getId(), 3, this, false);
            }else{

                loadPersonalData();
            }
        }
        else
        {
            HomeActivity.gotoRegistrationPage(this);
        }

    }

    /**
     * Dispatches network replies by process id. For 3 the data is a List of EventData: a non-empty
     * list replaces all rows and shows the list, while null or empty hides the list and shows
     * lblNoData. The spinner is hidden in both cases. For 15 the data is a RegisterationData, and
     * only a return code of "200" is acted on.
     */
    public void jsonCallback(Object data,int processID,int index){

        if (processID == 3)
        {
            List<EventData> eventDatas = (List<EventData>)data;
            if (eventDatas !=null && eventDatas.size() > 0) {
                // Old rows are cleared first so that a reload after login does not append
                // duplicates.
                listLayout.removeAllViews();
                for (int i = 0;i < eventDatas.size();i++){
                    listLayout.addView(getEventView(i,null,eventDatas.get(i)));
                }
                progressBarLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                lblNoData.setVisibility(View.GONE);
            }
            else{
                progressBarLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                lblNoData.setVisibility(View.VISIBLE);

            }
        }
        else if (processID == 15)
        {
            RegisterationData registerationData = (RegisterationData)data;
            if (registerationData.getReturnCode().equals("200")) {
                PersonalInfo personalInfo = registerationData.getPersonalInfo();
                int typeID = SharePreferenceData.getTypeID(this);
                SharePreferenceData.putTypeID(this, typeID);
                if (typeID == 1) {
                SharePreferenceData.putRegisterviaFacebook(this, personalInfo);
                } else if (typeID == 2) {
                    SharePreferenceData.putRegisterviaLinkedIn(this, personalInfo);
                } else if (typeID == 3) {
                    SharePreferenceData.putRegisterviaEmail(this, personalInfo);
                }
                // A returned id ends the cycle, because the loader now finds it in storage instead
                // of calling loadPersonalData again.
                if(personalInfo != null && personalInfo.getId() != 0) {
                    if (processType == 1) {
                        loadEventFromNotification();
                    } else {
                        loadEvent();
                    }
                }else{
                    // Without a profile id there is no event list to ask for.
                    jsonCallback(null, 3, 0);
                }
            }
        }
    }
    /**
     * Builds one row for an event, reusing convertView when one is given; the only call here
     * passes null, so a fresh event_list_detail row is inflated each time. Tapping the row opens
     * EventDetailActivity with the event stored under the EVENT key as a Serializable.
     */
    public View getEventView(int position, View convertView, final EventData eventData){
        LayoutInflater inflater = null;
        View view;
        if (convertView == null) {
            inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.event_list_detail,null);
        } else {
            view = convertView;
        }

            LinearLayout eventLayout = (LinearLayout) view.findViewById(R.id.eventLayout);
            eventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent eventIntent = new Intent(EventListActivity.this, EventDetailActivity.class);
                    Bundle loadInfo = new Bundle();
                    loadInfo.putSerializable("EVENT", eventData);
                    eventIntent.putExtras(loadInfo);
                    startActivity(eventIntent);
                }
            });

            TextView lblEventTile = (TextView) view.findViewById(R.id.lblEventTitle);
            TextView lblDate = (TextView) view.findViewById(R.id.lblDatePostedValue);
            TextView lblCountry = (TextView) view.findViewById(R.id.lblCountryValue);
            TextView lblCity = (TextView) view.findViewById(R.id.lblCityValue);
            ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);

            TextView lbl1 = (TextView) view.findViewById(R.id.lblDatePosted);
            TextView lbl2 = (TextView) view.findViewById(R.id.lblCountry);
            TextView lbl3 = (TextView) view.findViewById(R.id.lblCity);


            // Values are copied as they are, so the date shows in whatever format the server sent.
            lblEventTile.setText(eventData.getTitle());
            lblDate.setText(eventData.getStartDate());
            lblCountry.setText(eventData.getCountry());
            lblCity.setText(eventData.getCity());



            // Only the three caption labels and the title get the semibold font; the value labels
            // are left unchanged.
            Utility.getChangeFontSemiBold(lbl1, this);
            Utility.getChangeFontSemiBold(lbl2, this);
            Utility.getChangeFontSemiBold(lbl3, this);
            Utility.getChangeFontSemiBold(lblEventTile, this);

            imgArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a pending event download before the activity is torn down.
        if (eventsAsynTask != null) eventsAsynTask.cancel(true);

        super.onDestroy();
    }
    /**
     * Follows the same flow as loadEvent but asks the notification events path for the profile id.
     * The reply is also process 3, so it fills the same list.
     */
    private void loadEventFromNotification(){
        int typeID = SharePreferenceData.getTypeID(this);
        if (typeID == 1) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaFacebook(this);
            if(personalInfo != null && personalInfo.getId() != 0) {
                eventsAsynTask = new DownloadAsyncTask(this,"http://203.0.113.10:9114/api/Event/Notification/" + personalInfo.getId(),  3, this, false);
            }else{
                loadPersonalData();
            }
        } else if (typeID == 2) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaLinkedIn(this);
            if(personalInfo != null && personalInfo.getId() != 0) {
                eventsAsynTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Event/Notification/" + personalInfo.getId(), 3, this, false);
            }else{
                loadPersonalData();
            }
        } else if (typeID == 3) {
            PersonalInfo personalInfo = SharePreferenceData.getRegisterviaEmail(this);
            if(personalInfo != null && personalInfo.getId() != 0) {
                eventsAsynTask = new DownloadAsyncTask(this,"http://203.0.113.10:9114/api/Event/Notification/" + personalInfo.getId(),  3, this, false);
            }else{
                loadPersonalData();
            }
        } else {
            HomeActivity.gotoRegistrationPage(this);
        }
    }
}
