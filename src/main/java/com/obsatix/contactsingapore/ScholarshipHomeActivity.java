/*
 * Shows the scholarship home screen with two tiles, each opening ScholarShipListActivity for one
 * programme type. The first tile sends SCHOLAR_TYPE undergrad and the second sends postgrad; the
 * list screen reads that string to pick its label and request URL. The layout is inflated into the
 * shared main layout before the tiles are looked up inside it.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsatix.contactsingapore.Utility.Utility;

public class ScholarshipHomeActivity extends MainActivity {

    private View thisView;
    private LinearLayout mainCSLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    public void initUI(){

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thisView = inflater.inflate(R.layout.scholarship_list, null);
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
            mainCSLayout.removeAllViews();
            mainCSLayout.addView(thisView);
        }

        LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);
        clickonMenu(CSLayout);

        // Looked up in thisView rather than the whole activity, so both tiles must be part of the
        // inflated scholarship_list layout.
        RelativeLayout grad1Layout = (RelativeLayout)thisView.findViewById(R.id.grad1Layout);
        RelativeLayout grad2Layout = (RelativeLayout)thisView.findViewById(R.id.grad2Layout);

        Utility.getChangeFont(thisView, this);

        grad1Layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent scholarShipIntent = new Intent(ScholarshipHomeActivity.this, ScholarShipListActivity.class);
                Bundle loadInfo = new Bundle();
                // Stored with putSerializable as a String; the list screen reads it with get and
                // casts it back to String.
                loadInfo.putSerializable("SCHOLAR_TYPE", "undergrad");
                scholarShipIntent.putExtras(loadInfo);
                startActivity(scholarShipIntent);
            }
        });

        grad2Layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent scholarShipIntent = new Intent(ScholarshipHomeActivity.this, ScholarShipListActivity.class);
                Bundle loadInfo = new Bundle();
                // postgrad is the one value the list screen checks for to show the postgraduate
                // label.
                loadInfo.putSerializable("SCHOLAR_TYPE", "postgrad");
                scholarShipIntent.putExtras(loadInfo);
                startActivity(scholarShipIntent);
            }
        });

    }


}
