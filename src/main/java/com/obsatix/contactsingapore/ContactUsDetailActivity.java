/*
 * Shows the contact details for one country. The ContactUs passed in the intent under "CONTACTUS"
 * supplies the country, which forms the request path of a download task, and its results come back
 * through jsonCallback. initUI inflates the screen into mainCSLayout and finds the progress and
 * data layouts that jsonCallback later swaps. Each returned record becomes one row from
 * getContactDetailView: an HTML address in a WebView, plus phone and e-mail texts that open the
 * dialer or an e-mail app. onDestroy cancels the task.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Connection.DownloadAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadImage1AsyncTask;
import com.obsatix.contactsingapore.Parser.ContactUs;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class ContactUsDetailActivity extends MainActivity 
{

	private LinearLayout detailDataLayout,mainCSLayout;
	private RelativeLayout progressBarLayout,detailLayoutContact;
	private DownloadAsyncTask contactUsDetailAsynTask;
	/**
	 * Holds the last list delivered for process id 13; each element is drawn as one row.
	 */
	private List<ContactUs> contactUsDatas;
	private View thisView;
	/**
	 * The record passed in from the previous screen, used only to build the request path.
	 */
	private ContactUs contactUsData1;
	/**
	 * Reassigned for every row built, so it always refers to the client of the most recently built
	 * WebView.
	 */
	WebViewClient mWebClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		loadContactUsData();
		initUI();
	
	}
	
	public void loadContactUsData()
	{
		// A missing "CONTACTUS" extra leaves contactUsDetailAsynTask null, so no request is made
		// and onDestroy skips the cancel.
		contactUsData1 = (ContactUs) getIntent().getExtras().get("CONTACTUS");
		if (contactUsData1 != null) 
		{
			// spaces in the country name are escaped for the request path
			String dataStr=contactUsData1.getCountry().replaceAll(" ", "%20");
            // With country "New Zealand" the path ends "Contact/New%20Zealand". The id 13 passed
            // here is what jsonCallback matches to recognise this response.
            contactUsDetailAsynTask = new DownloadAsyncTask(this,"http://203.0.113.28:9114/api/Contact/"+dataStr, 13, this, false);
		}
	}
	
	
	public void initUI() 
	{
		LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added to mainCSLayout after its old children are
		// removed, so the detail screen replaces whatever was shown there.
		thisView=mInflater.inflate(R.layout.contactus_detail, null);
        if (thisView !=null) 
		{
        	mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
        	mainCSLayout.removeAllViews();
        	mainCSLayout.addView(thisView);
		}
        // These lookups run on the activity after the inflated view is attached, so views from
        // contactus_detail can be found here.
        final Button btnBack = (Button) findViewById(R.id.btnBack);
		Utility.getChangeFont(thisView, this);
        LinearLayout CSLayout=(LinearLayout)findViewById(R.id.CSLayout);
		clickonMenu(CSLayout);
		detailDataLayout=(LinearLayout)findViewById(R.id.detailDataLayout);
		progressBarLayout=(RelativeLayout)findViewById(R.id.progressBarLayout);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void jsonCallback(Object data, int processID, int index) 
	{
		if(data == null)
		{
			// A null result is reported through jsonError with the same process id, and the
			// progress layout stays visible.
			jsonError("", processID);
		}
		else if(processID == 13)
		{
			contactUsDatas=(List<ContactUs>) data;
			// An empty list changes nothing, so the progress layout stays visible.
			if(contactUsDatas!=null && contactUsDatas.size()>0)
			{
				// Cleared first so a repeated callback replaces the rows instead of appending to
				// them.
				detailDataLayout.removeAllViews();
				for (int i = 0; i < contactUsDatas.size(); i++) 
				{
				 detailDataLayout.addView(getContactDetailView(i,null,contactUsDatas.get(i)));
				}
				progressBarLayout.setVisibility(View.GONE);
				detailDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	public View getContactDetailView(int position, View convertView, final ContactUs contactUsData) 
	{
		// jsonCallback always passes null here, so every row is freshly inflated.
		View vi=convertView;
		if(vi==null)
		{
			LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi=mInflater.inflate(R.layout.contact_detail, null);
		}
		TextView lblCountry=(TextView)vi.findViewById(R.id.lblCountry);
		TextView lblPosition=(TextView)vi.findViewById(R.id.lblPosition);	
		ImageView imgPhoto=(ImageView)vi.findViewById(R.id.imgPhoto);
		TextView lblDescription=(TextView)vi.findViewById(R.id.lblDescription);
		WebView lblAddress1=(WebView)vi.findViewById(R.id.lblAddress1);
		lblAddress1.setHorizontalScrollBarEnabled(false);
		final TextView lblAddress2=(TextView)vi.findViewById(R.id.lblAddress2);
		TextView lblAddress3=(TextView)vi.findViewById(R.id.lblAddress3);
		TextView lblAddress4=(TextView)vi.findViewById(R.id.lblAddress4);
		TextView lblName=(TextView)vi.findViewById(R.id.lblName);
		TextView lbl1=(TextView)vi.findViewById(R.id.lbl1);
		TextView lblPhone=(TextView)vi.findViewById(R.id.lblPhone);
		TextView lblFax=(TextView)vi.findViewById(R.id.lblFax);
		TextView lblEmail=(TextView)vi.findViewById(R.id.lblEmail);
		
		lblPosition.setText(contactUsData.getPersonStatus());
		lblCountry.setText(contactUsData.getCountry());
		lblDescription.setVisibility(View.GONE);
	
	    // The address is inserted as raw HTML, so any markup or mailto links in it render and are
	    // handled by mWebClient below.
	    String html ="<html><body>"+contactUsData.getAddress()+"</body></html>";
		String mime = "text/html";
		String encoding = "utf-8";
		mWebClient = new WebViewClient()
		   {
		        @Override
		        public boolean shouldOverrideUrlLoading (WebView view, String url) 
		        {
		      	     // Returning true for every URL keeps navigation inside this code. A mailto
		      	     // link becomes a send intent and the page is reloaded to stay on the address;
		      	     // any other URL loads inside the same WebView.
		      	     if(MailTo.isMailTo(url))
                     {
		      	    	 MailTo mt=MailTo.parse(url);
		      	    	 Intent i=newEmailIntent(ContactUsDetailActivity.this, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
		      	    	 startActivity(i);
		      	    	 view.reload();
                     }
		      	     else
		      	     {
		      	    	 view.loadUrl(url);
		      	     }		      	       
		      	return true;    
		        }
		   };   
	    lblAddress1.setWebViewClient(mWebClient);
	    lblAddress1.getSettings().setJavaScriptEnabled(false);
	    lblAddress1.loadDataWithBaseURL(null, html, mime, encoding,null);
		
        // Only an empty string hides a field together with its label; the telephone, e-mail and
        // fax values are expected to be non-null, since equals is called on them directly.
        if (contactUsData.getTelephone().equals("")) 
		{
        	lblAddress2.setVisibility(View.GONE);
        	lblPhone.setVisibility(View.GONE);
		}
        else 
		{
			lblAddress2.setText(contactUsData.getTelephone());
		}

        if (contactUsData.getEmail().equals("")) 
		{
        	lblEmail.setVisibility(View.GONE);
        	lblAddress3.setVisibility(View.GONE);
		}
        else 
		{
			lblAddress3.setText(contactUsData.getEmail());
		}
		
        detailLayoutContact=(RelativeLayout)vi.findViewById(R.id.detailLayoutContact);
        if (contactUsData.getFax().equals("")) 
		{
        	lblAddress4.setVisibility(View.GONE);
        	lblFax.setVisibility(View.GONE);
		}
        else 
		{
			lblAddress4.setText(contactUsData.getFax());
		}
		lblName.setText(contactUsData.getPersonName());
		// The match ignores case, so "SINGAPORE" or "singapore" also hide detailLayoutContact for
		// that row.
		if (contactUsData.getCountry().equalsIgnoreCase("Singapore")) 
		{
			detailLayoutContact.setVisibility(View.GONE);
		}
        
		
		// Without an image path, imgPhoto keeps whatever the layout gives it.
		if (contactUsData.getPersonImage()!=null && !contactUsData.getPersonImage().equals("")) 
		{
		    new DownloadImage1AsyncTask(this,imgPhoto,contactUsData.getPersonImage());
		}

		// The movement method must be set before the cast on the next line: setting it makes the
		// TextView store its text as Spannable, which the cast relies on.
		lblAddress2.setMovementMethod(LinkMovementMethod.getInstance());
		Spannable mySpannable =(Spannable)lblAddress2.getText();
		ClickableSpan myClickableSpan1 =new ClickableSpan()
		{     
			@Override
			public void onClick(View widget) 
			{
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + contactUsData.getTelephone()));
				startActivity(callIntent);
			}
		};

		lblAddress3.setMovementMethod(LinkMovementMethod.getInstance());
		Spannable mySpannable1 =(Spannable)lblAddress3.getText();
		ClickableSpan myClickableSpan2 =new ClickableSpan()
		{     
			@Override
			public void onClick(View widget) 
			{
               sendingEmail(contactUsData.getEmail());
			}
		};

		// Each span covers the whole text; for a phone "6123 4567" it runs from 0 to 9. A hidden
		// empty field gets a zero-length span.
		mySpannable.setSpan(myClickableSpan1, 0, lblAddress2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable1.setSpan(myClickableSpan2, 0, lblAddress3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Utility.getChangeFontSemiBold(lblName, this);
		Utility.getChangeFontExtraBold(lblCountry, this);
		Utility.getChangeFontSemiBold(lbl1, this);
		Utility.getChangeFontSemiBold(lblEmail, this);
		Utility.getChangeFontSemiBold(lblFax, this);
		Utility.getChangeFontSemiBold(lblPhone, this);
		
		return vi;
	}
	
	
	/**
	 * Builds a plain send intent; cc is stored as one string rather than an array, and the rfc822
	 * type limits matches to apps that accept e-mail.
	 */
	public static Intent newEmailIntent(Context context, String address, String subject,
			   String body, String cc) 
	{
			   Intent intent = new Intent(Intent.ACTION_SEND);
			   intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
			   intent.putExtra(Intent.EXTRA_TEXT, body);
			   intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			   intent.putExtra(Intent.EXTRA_CC, cc);
			   intent.setType("message/rfc822");
			   return intent;
	   }
	
	
	public void sendingEmail(String emailAddress)
	{
		// Any exception, including when no activity can handle the intent, is caught and ignored,
		// so the tap simply does nothing.
		try 
		{		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] To = {emailAddress};
		emailIntent.putExtra(Intent.EXTRA_EMAIL, To);
		// without a type no e-mail app matches, and the tap does nothing
		emailIntent.setType("message/rfc822");
		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// prefer an activity whose name looks like an e-mail client
		for (ResolveInfo info : matches)
		{
			// The last matching activity wins: if two names contain "email", the later one in the
			// query order is chosen.
			if (info.activityInfo.name.toLowerCase().contains("email")) 
			{
				best = info;
			}
		}
		
		// With no match the intent stays implicit and the system picks or offers a handler.
		if (best != null)
		{
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		}
		startActivity(emailIntent);
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	@Override
	public void onDestroy() 
	{

		// Null when the intent carried no ContactUs, because loadContactUsData then never creates
		// the task.
		if(contactUsDetailAsynTask != null)
		{
			contactUsDetailAsynTask.cancel(true);
		}
		super.onDestroy();
	}
	
}
