/*
 * Lists scholarships of one type and lets the user switch type from a picker. The caller's
 * SCHOLAR_TYPE sets the starting type and the label in txtSearch. loadScholarData then requests
 * the list for scholarShipType, and jsonCallback with process id 33 shows either the list or a
 * no-data label. Choosing a type in the tick-list dialog comes back through popUpCallback with
 * process id 7, which maps the label to a type, cancels the earlier request and loads again.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Adaptor.ScholarshipAdapter;
import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Dialog.DialogTickList;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.ScholarShip;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class ScholarShipListActivity extends MainActivity{

    private View thisView;
    private LinearLayout mainCSLayout;
    private ListView listScholar;
    private RelativeLayout progressBarLayout;
    private TextView lblNoData;

    private List<ScholarShip> scholarShips;
    private DownloadAsyncTask scholarShipAsyncTask;
    private PopupCallback popupCallback;
    private List<Industry> industryList;
    private TextView txtSearch;
    private String scholarShipType;
    /**
     * Labels offered by the picker; popUpCallback maps them back to the types used in the request
     * URL.
     */
    private String[] scholarShipList = {"All", "Undergraduates Scholarship Programmes", "Postgraduates Scholarship Programmes"};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initUI must come first because loadFromPrevious writes to txtSearch, and
        // loadFromPrevious must precede loadScholarData, whose URL uses scholarShipType;
        // popupCallback is only read when txtSearch is clicked, so setting it last is enough.
        initUI();
        loadFromPrevious();
        loadScholarData();
        popupCallback = this;
    }

    public void loadFromPrevious(){
        scholarShipType = (String)getIntent().getExtras().get("SCHOLAR_TYPE");

        // Any value other than postgrad, in any case, shows the undergraduate label, while
        // scholarShipType keeps the value as passed.
        if(scholarShipType.equalsIgnoreCase("postgrad"))
            txtSearch.setText("Postgraduates Scholarship Programmes");
        else
            txtSearch.setText("Undergraduates Scholarship Programmes");


        txtSearch.setTextColor(getResources().getColor(R.color.green));


    }

    public void loadScholarData(){

        // When offline, no task is created and scholarShipAsyncTask keeps its earlier value, so
        // the list and the progress bar stay as they were.
        if(Utility.isConnectionAvailable(this)){

            scholarShipAsyncTask = new DownloadAsyncTask(this, "http://203.0.113.10:9114/api/Scholarship/" + scholarShipType, 33, this, false);

        }else{

            DialogOK msgDialog = new DialogOK(this, "No internet Connection");
            msgDialog.show();

        }

    }

    public void initUI(){

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.scholar_list_view, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        txtSearch = (TextView)findViewById(R.id.txtSearch);
        lblNoData = (TextView)findViewById(R.id.lblNoData);
        listScholar = (ListView)findViewById(R.id.listScholar);
        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (scholarShipList != null && scholarShipList.length > 0) {
                    DialogTickList msgDialog = new DialogTickList(ScholarShipListActivity.this, 7, popupCallback, "", scholarShipList);
                    msgDialog.show();
                }

            }
        });

        Utility.getChangeFont(thisView, this);
    }


    /**
     * A null result for any other process id goes to jsonError with an empty message; a non-null
     * one for those ids is ignored.
     */
    @Override
    public void jsonCallback(Object e, int processId, int requestid) {

        // An empty reply parses to null: it shows the no-data label below.
        if(e == null && processId != 33) jsonError("", processId);
        else if (processId == 33) {

            scholarShips = (List<ScholarShip>)e;

            // Both branches hide the progress bar; only the list or the no-data label ends up
            // visible.
            if(scholarShips != null && scholarShips.size() > 0) {

                ScholarshipAdapter adapter = new ScholarshipAdapter(this, scholarShips);
                listScholar.setAdapter(adapter);
                progressBarLayout.setVisibility(View.GONE);
                listScholar.setVisibility(View.VISIBLE);
                lblNoData.setVisibility(View.GONE);
            }else{
                progressBarLayout.setVisibility(View.GONE);
                listScholar.setVisibility(View.GONE);
                lblNoData.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDestroy() {

        if(scholarShipAsyncTask != null)
            scholarShipAsyncTask.cancel(true);
        super.onDestroy();
    }


    @Override
    public void popUpCallback(Object e, int processId, int requestId) {

        if(processId == 7){

            String type = (String)e;
            // An empty or missing choice returns before the label or the type changes, so nothing
            // reloads.
            if(type == null || type.equals(""))
                return;

            txtSearch.setText(type);
            txtSearch.setTextColor(getResources().getColor(R.color.green));

            // The match is on the whole label, ignoring case: picking Postgraduates Scholarship
            // Programmes falls to the last branch and gives postgrad, so the next request ends in
            // /api/Scholarship/postgrad.
            if(type.equalsIgnoreCase("Undergraduates Scholarship Programmes"))
                scholarShipType = "undergrad";
            else if(type.equalsIgnoreCase("all"))
                scholarShipType = "all";
            else
                scholarShipType = "postgrad";

            // The earlier request is cancelled before the new one is started, and loadScholarData
            // then reassigns the field when online.
            if(scholarShipAsyncTask != null)
                scholarShipAsyncTask.cancel(true);
            loadScholarData();

        }

    }
}
