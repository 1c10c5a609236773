/*
 * Drives an industry picker: each row pairs a checkbox with an Industry whose show flag is the
 * selection, and row 0 may be a "Select all" header that sets or clears every flag. Done and Save
 * both run processParseIndusties, which opens JobsIndustryListActivity with the whole list or only
 * the ticked rows and then finishes the current Activity. Clicks write the flags and getView reads
 * them back, so the model, not the recycled views, holds the selection.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.JobsIndustryListActivity;
import com.obsatix.contactsingapore.Parser.CSData;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class IndustryListAdaptor extends BaseAdapter {

    View convertView;
    ViewGroup viewGroup;

    private int selectedPos = -1;

    int resource = 0;

    private IndustryListAdaptor listAdaptor = this;
    private JsonCallback callback;

    public static boolean checkall;


    public List<Industry> industries;
    Context context;

    /**
     * Both buttons run the same handler, so Done and Save behave alike; neither view may be null.
     */
    public IndustryListAdaptor(Context context, List<Industry> industries, View btnDone, View btnSave, JsonCallback callback) {
        this.callback = callback;
        this.industries = industries;
        this.context = context;

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processParseIndusties();

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processParseIndusties();

            }
        });


    }

    /**
     * Returns a new list of the ticked rows after the first; for [Select all, A ticked, B not, C
     * ticked] it gives [A, C], and a list of size 0 or 1 gives an empty one.
     */
    public List<Industry> filterCheck() {

        // index 0 is the "Select all" row and is skipped
        List<Industry> selectedIndustry = new ArrayList<>();

        for (int i = 1; i < this.industries.size(); i++) {
            if (this.industries.get(i).isShow()) {
                selectedIndustry.add(this.industries.get(i));
            }
        }
        return selectedIndustry;
    }


    public int getCount() {
        return industries.size();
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
                    .inflate(R.layout.industry_list_detail, null);
        }

        Utility.getChangeFontSemiBold(view, context);
        final CheckBox chkCheck = (CheckBox) view.findViewById(R.id.chkCheck);
        final TextView lblIndustryName = (TextView) view.findViewById(R.id.lblIndustryName);
        final Industry industry = industries.get(position);

        // Row 0 gets header behaviour only when its type reads "Select all" ignoring case;
        // otherwise it is drawn and clicked like any other row.
        if (position == 0 && industry.getIndustryType().equalsIgnoreCase("Select all")) {
            lblIndustryName.setText(industry.getIndustryType());
            lblIndustryName.setTextColor(context.getResources().getColor(R.color.orange));
            if (industry.isShow()) {
                industry.setShow(true);
                chkCheck.setChecked(true);
            } else {
                industry.setShow(false);
                chkCheck.setChecked(false);
            }
            chkCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The new state is read from the box the user just ticked or cleared. Every
                    // flag, row 0 included, is then set to match, and the list is redrawn.
                    checkall = ((CheckBox) arg0).isChecked();
                    if (checkall) {

                        checkAll();
                    } else {
                        unCheckAll();

                    }
                    listAdaptor.notifyDataSetChanged();
                }
            });
        } else {

            lblIndustryName.setTextColor(context.getResources().getColor(R.color.black));
            if (industry.isShow()) {
                industry.setShow(true);
                chkCheck.setChecked(true);
            } else {
                industry.setShow(false);
                chkCheck.setChecked(false);
            }

            lblIndustryName.setText(industry.getIndustryType());

            // Replaced on each bind and closing over this call's industry and checkbox, so a click
            // on a recycled row changes the item now shown in it.
            chkCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {

                    final CheckBox cb = (CheckBox) arg0;
                    // Android toggles the box before calling onClick, so isChecked is already the
                    // new state. Ticking sets only this flag; the header stays clear even when
                    // every other row ends up ticked.
                    if (chkCheck.isChecked()) {
                        industry.setShow(true);
                        chkCheck.setChecked(true);
                    } else {
                        // Unticking any row clears the first element's flag and checkall so the
                        // header box redraws empty; the redraw runs on a later layout pass, so
                        // setting this row's flag after the call still shows.
                        if (industries != null && industries.size() > 0) {
                            Industry in = industries.get(0);
                            in.setShow(false);
                            checkall = false;
                            listAdaptor.notifyDataSetChanged();
                        }
                        industry.setShow(false);
                        chkCheck.setChecked(false);
                    }

                }
            });
        }

        return view;
    }

    /**
     * Needs a non-empty list and an Activity context: get(0) throws on an empty list, and the cast
     * before finish fails for any other Context.
     */
    public void processParseIndusties() {

        // here check for check all
        if (industries.get(0).isShow()) {

            // With the first flag set, the whole list, row 0 included, goes out wrapped in a
            // CSData under SELECT_INDUSTRIES with SHOW_ALL true.
            Intent i = new Intent(context, JobsIndustryListActivity.class);
            Bundle b = new Bundle();

            CSData csData = new CSData();
            csData.setIndustries(industries);

            b.putInt("FROM_SCREEN", 2);
            b.putBoolean("SHOW_ALL",true);
            b.putSerializable("SELECT_INDUSTRIES", csData);
            i.putExtras(b);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            ((Activity) context).finish();

        } else {
            // here check for single 
            if (filterCheck().size() > 0) {

                // Otherwise only ticked rows after the first are sent, with SHOW_ALL false; header
                // clear and only B ticked sends [B]. With none ticked, a dialog asks for one and
                // the screen stays open.
                List<Industry> listSingle = filterCheck();
                if (listSingle != null && listSingle.size() > 0) {

                    CSData csData = new CSData();
                    csData.setIndustries(listSingle);
                    Intent i = new Intent(context, JobsIndustryListActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    b.putBoolean("SHOW_ALL",false);
                    b.putInt("FROM_SCREEN", 2);
                    b.putSerializable("SELECT_INDUSTRIES", csData);
                    i.putExtras(b);
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            } else {
                DialogOK msgDialog = new DialogOK(context, "Please select at least one industry");
                msgDialog.show();
            }
        }
    }

    /**
     * Sets every flag, row 0 included, so the header box also shows ticked on the next redraw; a
     * null or empty list is left as is.
     */
    public void checkAll() {
        if (industries != null && industries.size() > 0) {
            for (int i = 0; i < industries.size(); i++) {
                Industry in = industries.get(i);
                in.setShow(true);
            }
        }
    }

    /**
     * Clears every flag, row 0 included; a null or empty list is left as is.
     */
    public void unCheckAll() {
        if (industries != null && industries.size() > 0) {
            for (int i = 0; i < industries.size(); i++) {
                Industry in = industries.get(i);
                in.setShow(false);
            }
        }
    }
}
