/*
 * Shows a notification hub with three tiles, for jobs, events and news, each opening its own list
 * screen. Every launch puts FROM_SCREEN 5 in the extras, which NewsRoomActivity checks to fetch
 * the notification feed instead of the general one. The screen is built inside the shared main
 * layout and opens with its transition animation turned off.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatix.contactsingapore.Utility.Utility;

public class NotificationActivity extends MainActivity{

    private View thisView;
    private LinearLayout mainCSLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Passing zero for both animation resources turns off the open transition for this screen.
        overridePendingTransition(0, 0);
        initUI();
    }

    /**
     * The tile lookups use the activity's findViewById, so the inflated layout has to be added to
     * mainCSLayout first or they come back null.
     */
    public void initUI(){

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.notification, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }
        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);
        Utility.getChangeFont(thisView, this);

        LinearLayout jobLayout = (LinearLayout)findViewById(R.id.jobLayout);
        LinearLayout eventLayout = (LinearLayout)findViewById(R.id.eventLayout);
        LinearLayout newsRoomLayout = (LinearLayout)findViewById(R.id.newsRoomLayout);

        jobLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent jobIntent = new Intent(NotificationActivity.this, JobsIndustryListActivity.class );
                Bundle loadInfo = new Bundle();
                // 5 marks the request as coming from this screen; the same key and value go to all
                // three targets.
                loadInfo.putInt("FROM_SCREEN", 5);
                jobIntent.putExtras(loadInfo);
                startActivity(jobIntent);

            }
        });

        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent eventIntent = new Intent(NotificationActivity.this, EventListActivity.class );
                Bundle loadInfo = new Bundle();
                loadInfo.putInt("FROM_SCREEN", 5);
                eventIntent.putExtras(loadInfo);
                startActivity(eventIntent);

            }
        });

        newsRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent newsIntent = new Intent(NotificationActivity.this, NewsRoomActivity.class );
                Bundle loadInfo = new Bundle();
                loadInfo.putInt("FROM_SCREEN", 5);
                newsIntent.putExtras(loadInfo);
                startActivity(newsIntent);

            }
        });

        // Runs after the regular font pass over the same view, so the semi-bold setting is the one
        // applied last.
        Utility.getChangeFontSemiBold(thisView, this);
    }


}
