/*
 * Lists industry insights and opens the detail screen for a tapped one. onCreate starts a download
 * under process ID 107 and builds the screen. jsonCallback, declared by a supertype and overridden
 * here, receives the list, sets the adapter and click handler, and swaps the progress layout for
 * the list. The tapped Industry is passed under INDUSTRIAL_INSIGT, the key
 * IndustrialInsightDetailActivity reads.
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

import com.obsatix.contactsingapore.Adaptor.IndustrialInsightListAdaptor;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Utility.Utility;

import java.io.Serializable;
import java.util.List;

public class IndustrialInsightListActivity extends MainActivity {

    private View thisView;
    private LinearLayout mainCSLayout;
    private DownloadAsyncTask industryAsyncTask;
    private RelativeLayout progressBarLayout;
    private List<Industry> industryList;
    private ListView listIndustrial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        initUI();
    }

    public void loadData() {
        industryAsyncTask = new DownloadAsyncTask(this, "http://203.0.113.28:9114/api/industryinsight", 107, this, false);
    }

    public void initUI() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.industrial_insight_list, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        Utility.getChangeFont(thisView, this);

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
        listIndustrial = (ListView) findViewById(R.id.listIndustrial);
    }

    @Override
    public void jsonCallback(Object data, int processID, int index) {
        if (data == null) {
            jsonError("", processID);
        } else {
            if (processID == 107) {
                // The reply is cast without a check, so data under ID 107 must be a List of
                // Industry.
                industryList = (List<Industry>) data;
                // A null or empty list leaves the progress layout showing and the list not made
                // visible.
                if (industryList != null && industryList.size() > 0) {
                    IndustrialInsightListAdaptor eventAdaptor = new IndustrialInsightListAdaptor(this, industryList);
                    listIndustrial.setAdapter(eventAdaptor);
                    listIndustrial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent industrialIntent = new Intent(IndustrialInsightListActivity.this, IndustrialInsightDetailActivity.class);
                            Bundle loadInfo = new Bundle();
                            // The entry is cast to Serializable, so Industry must implement it or
                            // the cast throws ClassCastException. The entry is read from
                            // industryList at tap time by the tapped position.
                            loadInfo.putSerializable("INDUSTRIAL_INSIGT", (Serializable) industryList.get(position));
                            industrialIntent.putExtras(loadInfo);
                            startActivity(industrialIntent);
                        }
                    });

                    progressBarLayout.setVisibility(View.GONE);
                    listIndustrial.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * cancel(true) stops the list fetch and allows a running one to be interrupted before
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (industryAsyncTask != null) {
            industryAsyncTask.cancel(true);
        }
        super.onDestroy();
    }
}
