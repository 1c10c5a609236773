/*
 * Shows saved jobs, one favourite_job_list_detail row per Job with title, posted date, employer
 * and industry, and routes each row's delete button to the PopupCallback given at construction.
 * The adapter removes nothing itself: it hands the row's Job and two codes to the callback and
 * leaves the rest to its owner. The list is held by reference, so after the owner changes it the
 * adapter needs notifyDataSetChanged to redraw.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class FavouriteJobListAdaptor extends BaseAdapter {

    View convertView;
    ViewGroup viewGroup;

    private int selectedPos = -1;

    int resource = 0;
    FavouriteJobListAdaptor listAdaptor = this;
    TextView lblNoRecord;
    RelativeLayout totalLayout;


    private List<Job> jobs;
    Context context;
    PopupCallback popupCallback;

    /**
     * Stores references only. A null callback makes the delete click throw inside its try block,
     * where it is caught, so the tap does nothing.
     */
    public FavouriteJobListAdaptor(Context context, List<Job> jobs,
                                   TextView lblNOrecord, RelativeLayout totalLayout, PopupCallback callback) {
        this.jobs = jobs;
        this.context = context;
        this.popupCallback = callback;
        this.totalLayout = totalLayout;
        this.lblNoRecord = lblNOrecord;


    }


    public int getCount() {
        return jobs.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View view, final ViewGroup parent) {

        if (view == null) {
            view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.favourite_job_list_detail, null);
        }
        // Position indexes the list directly; rows are recycled, so each label below is rewritten
        // on every call.
        final Job job = jobs.get(position);

        final TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        final TextView lblDatePostedValue = (TextView) view.findViewById(R.id.lblDatePostedValue);
        final TextView lblEmployerValue = (TextView) view.findViewById(R.id.lblEmployerValue);
        final TextView lblIndustryValue = (TextView) view.findViewById(R.id.lblIndustryValue);

        final ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
        final TextView btnDelete = (TextView) view.findViewById(R.id.btnDelete);

        Utility.getChangeFont(view, context);
        Utility.getChangeFontSemiBold(lblTitle, context);

        lblTitle.setText(job.getTitle());
        lblDatePostedValue.setText(job.getPostedDate());
        lblEmployerValue.setText(job.getEmployerName());
        lblIndustryValue.setText(job.getIndustryName());

        TextView lblDatePosted = (TextView) view.findViewById(R.id.lblDatePosted);
        TextView lblEmployer = (TextView) view.findViewById(R.id.lblEmployer);
        TextView lblIndustry = (TextView) view.findViewById(R.id.lblIndustry);


        Utility.getChangeFontSemiBold(lblTitle, context);
        Utility.getChangeFontSemiBold(lblDatePosted, context);
        Utility.getChangeFontSemiBold(lblEmployer, context);
        Utility.getChangeFontSemiBold(lblIndustry, context);

        // A new listener replaces the old one on each bind and captures this call's job, so a
        // recycled row deletes the job now shown in it rather than the one it showed before.
        btnDelete.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View arg0) {

            // Any exception thrown by the callback is caught and dropped here, so it never reaches
            // the list view's click handling.
            try{
                // 19 / 0: delete-favourite message id and case
                popupCallback.popUpCallback(job, 19, 0);
            } catch (Exception e){

            }
        }});

        return view;

    }

}
