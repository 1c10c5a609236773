/*
 * Shows a list of news items fetched from a remote service and opens a detail screen for the one
 * tapped. onCreate builds the screen inside the shared main layout, then starts a download whose
 * result comes back through jsonCallback with process id 4. That callback fills the list, wires
 * item taps and swaps the progress bar for the list. The pending download is cancelled in
 * onDestroy.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Adaptor.NewRoomListAdaptor;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Parser.News;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.List;

public class NewsRoomActivity extends MainActivity{

    private View thisView;
    private LinearLayout mainCSLayout;
    /**
     * Kept so onDestroy can cancel the request; it is set once, in loadNewsData.
     */
    private DownloadAsyncTask newsAsynTask;
    private RelativeLayout progressBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        initUI();
        loadNewsData();

    }

    /**
     * Replaces whatever is inside mainCSLayout with the inflated news layout, so the later
     * findViewById calls for the list and the progress bar resolve inside it; it must run before
     * loadNewsData and before any reply arrives.
     */
    public void initUI(){

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.newroom_list, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }
        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);
        Utility.getChangeFont(thisView, this);

        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);

    }

    public void loadNewsData(){

        String URL_News = "http://203.0.113.10:9114/api/News";
        // A FROM_SCREEN of 5, as NotificationActivity sends, switches to the notification feed;
        // both branches use process id 4, so jsonCallback treats either reply the same way.
        if(getIntent().getExtras().getInt("FROM_SCREEN") == 5){
            URL_News = "http://203.0.113.10:9114/api/News/Notification";
            newsAsynTask = new DownloadAsyncTask(this, URL_News, 4, this, false);
        } else
            newsAsynTask = new DownloadAsyncTask(this, URL_News, 4, this, false);
    }

    @Override
    public void jsonCallback(Object e, int processId, int requestid) {
        // A null result leaves the progress bar showing and the list hidden, since nothing else
        // here reacts to it.
        if (processId == 4) {
            if(e != null) {
                final List<News> newsList = (List<News>) e;
                ListView listNewRoom = (ListView) findViewById(R.id.listNewRoom);
                NewRoomListAdaptor newsAdaptor = new NewRoomListAdaptor(this, newsList);
                listNewRoom.setAdapter(newsAdaptor);


                listNewRoom.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent newsIntent = new Intent(NewsRoomActivity.this, NewroomsDetailActivity.class);
                        Bundle loadInfo = new Bundle();
                        // newsList is final so the listener can reach the item at the tapped
                        // position; each item must be Serializable at run time or this cast fails.
                        loadInfo.putSerializable("NEWS", (Serializable)newsList.get(position));
                        newsIntent.putExtras(loadInfo);
                        startActivity(newsIntent);

                    }

                });

                progressBarLayout.setVisibility(View.GONE);
                listNewRoom.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroy() {

        if(newsAsynTask != null)
            newsAsynTask.cancel(true);
        super.onDestroy();
    }

}
