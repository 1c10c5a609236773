/*
 * Shows the full details of one favourite job and lets the user open its link, ask for an
 * application email, share it, and expand or collapse the employer and job descriptions. onCreate
 * reads the Job from the launching intent in getData before initUI builds the screen, because
 * every label and listener reads the job field. The detail layout is inflated into the container
 * supplied by the parent activity, and the parent's menu handling is attached to it. Pressing
 * Apply posts the user's profile id and the job id to the server. The reply comes back through
 * jsonCallback under process code 10, and a confirmation dialog appears only when the reply text
 * is "200".
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;

import org.json.JSONObject;

public class FavouriteJobDetailActivity extends MainActivity
{

    /**
     * The job on display, read from the "JOB" extra; every label, the More Info link and the Apply
     * request body come from it.
     */
    private Job job;
    private View thisView;
    /**
     * Holds the most recent Apply request; each press of Apply replaces it with a new task.
     */
    private DownloadPostTask emailTask;
    private LinearLayout mainCSLayout;
    private PopupCallback popupCallback;

    private JsonCallback callback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Stored before initUI so the Apply listener can hand the activity to the request as its
        // JsonCallback; inside an anonymous listener a bare this would refer to the listener, not
        // the activity.
        callback = this;
        getData();
        initUI();
    }

    public void getData(){

        // getExtras returns null when the intent carries no extras, and this line would then
        // throw; the favourites list puts the Job under the key "JOB" before starting this screen.
        Bundle loadInfo = this.getIntent().getExtras();
        job = (Job) loadInfo.getSerializable( "JOB" );

    }


    public void initUI() {

        popupCallback = this;

        // The layout is inflated without a parent and then swapped into mainCSLayout after its old
        // children are removed; the findViewById calls below find these views only because the
        // layout is attached to the activity's hierarchy at that point.
        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        thisView = vi.inflate( R.layout.favourite_detail, null );
        if (thisView != null) {
            mainCSLayout = (LinearLayout) findViewById( R.id.mainCSLayout );
            mainCSLayout.removeAllViews();
            mainCSLayout.addView( thisView );
        }
        // Sets the font on the whole inflated tree first; the heading and read more or read less
        // labels are switched to extra bold further down, which overrides this for those views.
        Utility.getChangeFont( thisView, this );
        LinearLayout CSLayout = (LinearLayout) findViewById( R.id.CSLayout );
        clickonMenu( CSLayout );

        final Button btnBack = (Button) findViewById( R.id.btnBack );
        TextView lblPosition = (TextView) findViewById( R.id.lblPosition );
        TextView lblDatePosted = (TextView) findViewById( R.id.lblDatePosted );
        TextView lblEmployer = (TextView) findViewById( R.id.lblEmployer );
        TextView lblIndustry = (TextView) findViewById( R.id.lblIndustry );

        LinearLayout readLessLayout = (LinearLayout) findViewById( R.id.readLessLayout );
        final WebView lblEmployerDesShort = (WebView) findViewById( R.id.lblEmployerDesShort );
        final TextView lblReadMore = (TextView) findViewById( R.id.lblReadMore );
        final TextView lblReadLess = (TextView) findViewById( R.id.lblReadLess );
        final WebView lblEmployerDesLong = (WebView) findViewById( R.id.lblEmployerDesLong );

        TextView lblClosingDate = (TextView) findViewById( R.id.lblClosingDate );
        final WebView lblJobDesShort = (WebView) findViewById( R.id.lblJobDesShort );
        final TextView lblReadMore1 = (TextView) findViewById( R.id.lblReadMore1 );
        final TextView lblReadLess1 = (TextView) findViewById( R.id.lblReadLess1 );
        final WebView lblJobDesLong = (WebView) findViewById( R.id.lblJobDesLong1 );

        final Button btnMoreInfo = (Button) findViewById( R.id.btnMoreInfo );
        final Button btnApplyNow = (Button) findViewById( R.id.btnApplyNow );

        btnMoreInfo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty uri means the job has no link, so the press does nothing; otherwise
                // viewWeb adds a scheme if needed and opens a browser.
                if (!job.getUri().equals( "" )) {
                    viewWeb( job.getUri() );
                }
            }
        } );

        btnApplyNow.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The stored type ID selects the profile the user registered with: 1 for
                    // Facebook, 2 for LinkedIn, 3 for email, and any other value sends the user to
                    // the registration page instead. The three branches differ only in which
                    // stored profile is read.
                    int typeID = SharePreferenceData.getTypeID(FavouriteJobDetailActivity.this);
                    if (typeID == 1) {
                        PersonalInfo personalinfo = SharePreferenceData.getRegisterviaFacebook(FavouriteJobDetailActivity.this);
                        JSONObject jsonObj = new JSONObject();
                        // The body has the form {"profileId": 42, "jobId": 7}, with both values
                        // taken from the stored profile and the job on screen.
                        jsonObj.put("profileId", personalinfo.getId());
                        jsonObj.put("jobId", job.getId());

                        String jsonStr = jsonObj.toString();
                        // The task is given process code 10, the code jsonCallback checks for, so
                        // the server's reply is routed back to the confirmation dialog.
                        emailTask = new DownloadPostTask(FavouriteJobDetailActivity.this, "http://203.0.113.10:9114/api/Job/SendMail", jsonStr.toString(), callback, 10, true);
                    } else
                    if (typeID == 2) {
                        PersonalInfo personalinfo = SharePreferenceData.getRegisterviaLinkedIn(FavouriteJobDetailActivity.this);
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("profileId", personalinfo.getId());
                        jsonObj.put("jobId", job.getId());

                        String jsonStr = jsonObj.toString();
                        emailTask = new DownloadPostTask(FavouriteJobDetailActivity.this, "http://203.0.113.10:9114/api/Job/SendMail", jsonStr.toString(), callback, 10, true);
                    } else
                    if (typeID == 3) {
                        PersonalInfo personalinfo = SharePreferenceData.getRegisterviaEmail(FavouriteJobDetailActivity.this);
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("profileId", personalinfo.getId());
                        jsonObj.put("jobId", job.getId());

                        String jsonStr = jsonObj.toString();
                        emailTask = new DownloadPostTask(FavouriteJobDetailActivity.this, "http://203.0.113.10:9114/api/Job/SendMail", jsonStr.toString(), callback, 10, true);
                    }else {
                        HomeActivity.gotoRegistrationPage(FavouriteJobDetailActivity.this);
                    }
                } catch (Exception e) {

                }
            }
        } );


        LinearLayout shareJobLayout = (LinearLayout) findViewById( R.id.shareJobLayout );
        LinearLayout layout = (LinearLayout) findViewById( R.id.saveFavouriteLayout );

        // Plain text fields are copied straight from the job with no formatting applied.
        lblPosition.setText( job.getTitle() );
        lblDatePosted.setText( job.getPostedDate() );
        lblEmployer.setText( job.getEmployerName() );
        lblIndustry.setText( job.getIndustryName() );
        lblClosingDate.setText( job.getClosingDate() );

        TextView lbl1 = (TextView)findViewById( R.id.lbl1 );
        TextView lbl2 = (TextView)findViewById( R.id.lbl2 );
        TextView lbl3 = (TextView)findViewById( R.id.lbl3 );
        TextView lbl4 = (TextView)findViewById( R.id.lbl4 );
        TextView lbl5 = (TextView)findViewById( R.id.lbl5 );
        TextView lbl6 = (TextView)findViewById( R.id.lbl6 );
        TextView lbl7 = (TextView)findViewById( R.id.lbl7 );

        // The seven heading labels and the four read more or read less links get the extra bold
        // font, overriding the font set on the whole tree above.
        Utility.getChangeFontExtraBold( lbl1, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lbl2, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lbl3, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lbl4, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lbl5, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lbl6, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lbl7, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lblReadLess, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lblReadMore, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lblReadLess1, FavouriteJobDetailActivity.this);
        Utility.getChangeFontExtraBold( lblReadMore1, FavouriteJobDetailActivity.this);


        // The employer description is handled as a pair of WebViews. Read less hides the long view
        // and shows the short one, and Read more does the reverse, so only one link and one view
        // of the pair are visible after either tap.
        lblReadLess.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lblReadLess.setVisibility( View.GONE );
                lblReadMore.setVisibility( View.VISIBLE );
                lblEmployerDesLong.setVisibility( View.GONE );
                lblEmployerDesShort.setVisibility( View.VISIBLE );
            }
        } );

        lblReadMore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lblReadLess.setVisibility( View.VISIBLE );
                lblReadMore.setVisibility( View.GONE );
                lblEmployerDesLong.setVisibility( View.VISIBLE );
                lblEmployerDesShort.setVisibility( View.GONE );
            }
        } );

        // The job description uses the same show and hide swap as the employer pair, with its own
        // set of links and WebViews.
        lblReadLess1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lblReadLess1.setVisibility( View.GONE );
                lblReadMore1.setVisibility( View.VISIBLE );
                lblJobDesLong.setVisibility( View.GONE );
                lblJobDesShort.setVisibility( View.VISIBLE );
            }
        } );

        lblReadMore1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lblReadLess1.setVisibility( View.VISIBLE );
                lblReadMore1.setVisibility( View.GONE );
                lblJobDesLong.setVisibility( View.VISIBLE );
                lblJobDesShort.setVisibility( View.GONE );
            }
        } );

        btnBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        } );

        // The empty listener makes this layout clickable, so taps on its area are taken by it and
        // not passed to its parent.
        readLessLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        } );

        shareJobLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareData comes from the parent activity and receives the whole job.
                shareData(job);
            }
        } );

        {
            // Each block wraps a description in a minimal HTML page. The short and long views of a
            // pair load the same full text, because nothing is cut short here.
            String htmlBase ="<html><body>"+job.getEmployerDescription()+"</body></html>";
            String mime = "text/html";
            String encoding = "utf-8";

            lblEmployerDesShort.getSettings().setJavaScriptEnabled(false);
            // JavaScript is turned off before loading, so scripts in the description do not run. A
            // null base URL makes the page load as about:blank, so relative links in the
            // description do not resolve against any site.
            lblEmployerDesShort.loadDataWithBaseURL(null, htmlBase, mime, encoding, null);
        }
        {
            String htmlBase ="<html><body>"+job.getEmployerDescription()+"</body></html>";
            String mime = "text/html";
            String encoding = "utf-8";

            lblEmployerDesLong.getSettings().setJavaScriptEnabled(false);
            lblEmployerDesLong.loadDataWithBaseURL(null, htmlBase, mime, encoding, null);
        }
        {
            String htmlBase ="<html><body>"+job.getJobDescription()+"</body></html>";
            String mime = "text/html";
            String encoding = "utf-8";

            lblJobDesLong.getSettings().setJavaScriptEnabled(false);
            lblJobDesLong.loadDataWithBaseURL(null, htmlBase, mime, encoding, null);
        }
        {
            String htmlBase ="<html><body>"+job.getJobDescription()+"</body></html>";
            String mime = "text/html";
            String encoding = "utf-8";

            lblJobDesShort.getSettings().setJavaScriptEnabled(false);
            lblJobDesShort.loadDataWithBaseURL(null, htmlBase, mime, encoding, null);
        }
    }


    public void viewWeb(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Only process code 10, the Apply request, is handled. The reply is compared by its toString
     * form to "200", and any other reply shows nothing.
     */
    @Override
    public void jsonCallback(Object jsonObject, int jsonProcess, int popupID) {
        if (jsonProcess == 10) {
            if (jsonObject.toString().equals( "200" )) {
                DialogOK msgDialog = new DialogOK( FavouriteJobDetailActivity.this, "An email has been sent to you, please click on the link to apply for the job through our job portal." );
                msgDialog.show();
            }

        }
    }
}
