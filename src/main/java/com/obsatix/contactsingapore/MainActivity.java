/*
 * Base activity that other screens extend, such as NewroomsDetailActivity, to get a sliding side
 * menu and shared social sharing. clickonMenu takes the caller's content out of activity_main and
 * builds a menu of nine rows plus fixed buttons. It places the menu and the content side by side
 * in a MyHorizontalScrollView, and btnMenu toggles its scroll position. Each menu row opens a
 * screen chosen by matching its title text. shareData turns a Job, EventData, SuccessStory or
 * Industry into a ShareInfo kept in a field, then opens DialogShare. Later popUpCallback calls,
 * keyed by process ID, use that stored ShareInfo to share through Facebook, LinkedIn or Twitter
 * and report the outcome in a DialogOK.
 */
package com.obsatix.contactsingapore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsatix.contactsingapore.Constants.Constants;
import com.obsatix.contactsingapore.CustomView.MyHorizontalScrollView;
import com.obsatix.contactsingapore.Dialog.DialogOK;
import com.obsatix.contactsingapore.Dialog.DialogShare;
import com.obsatix.contactsingapore.Dialog.DialogShareFacebook;
import com.obsatix.contactsingapore.Dialog.DialogShareTwitter;
import com.obsatix.contactsingapore.Interface.JsonCallback;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.EventData;
import com.obsatix.contactsingapore.Parser.Industry;
import com.obsatix.contactsingapore.Parser.Job;
import com.obsatix.contactsingapore.Parser.MenuData;
import com.obsatix.contactsingapore.Parser.PersonalInfo;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.Parser.SuccessStory;
import com.obsatix.contactsingapore.Share.ShareOnFacebook;
import com.obsatix.contactsingapore.Share.ShareOnLinkedIn;
import com.obsatix.contactsingapore.Utility.SharePreferenceData;
import com.obsatix.contactsingapore.Utility.Utility;
import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity implements JsonCallback,PopupCallback{
	public Button btnMenu;
	/**
	 * True while the menu is slid into view. It starts false because initViews first scrolls to
	 * the content child, not the menu.
	 */
	boolean menuOut = false;
	private MyHorizontalScrollView scrollView;
	private View menu;
	private LinearLayout CSLayout;
	private RelativeLayout menuButtonLayout;
	private DialogShareTwitter twitterDialog;
	private DialogShareFacebook facebookshareDialog;
	private ProgressDialog processDialog;
	/**
	 * Last object handed to shareData, whatever its type.
	 */
	private Object shareDataObject;
	/**
	 * ShareInfo that every share path in popUpCallback sends. It keeps its previous value, or
	 * null, when shareData gets an object of an unmatched type.
	 */
	private ShareInfo shareData;
	/**
	 * Set to this in onCreate and passed to the share helpers and dialogs, so their results come
	 * back through popUpCallback.
	 */
	private PopupCallback popupCallback;
	
	private static SharedPreferences mSharedPreferences;
	String TWITTER_CONSUMER_KEY = Constants.CONSUMER_KEY; // place your cosumer key here
	String TWITTER_CONSUMER_SECRET = Constants.CONSUMER_SECRET; // place your consumer secret here
	// Preference Constants
	String PREFERENCE_NAME = "twitter_oauth";
	String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	String TWITTER_CALLBACK_URL = "oauth://t4jsample";
	// Twitter oauth urls
	String URL_TWITTER_AUTH = "auth_url";
	String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which happens just after super. Android rejects window
		// features requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//Loading Progress Dialog  
        processDialog = new ProgressDialog(this);  
        // Cancellable "Loading" dialog. popUpCallback shows it for a Facebook share (ID 8) and
        // closes it when ID 14 arrives.
        processDialog.setCancelable(true);  
        processDialog.setMessage("Loading");  
        popupCallback = this;
		setContentView(R.layout.activity_main);
		// Passing 0 for both animations suppresses the transition into this screen.
		overridePendingTransition(0, 0);
	}
	@Override
	protected void onResume()
	{
		// Reports an app activation to the Facebook SDK's event logger on every resume.
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		super.onResume();
	}
	/**
	 * Wraps view, the caller's already filled content, together with a freshly built menu in a
	 * horizontal scroll view, and wires every menu button.
	 */
	public void clickonMenu(View view){
		// These lookups must run before setContentView(scrollView). After that, findViewById
		// searches the new, still empty content and would not find these views.
		btnMenu = (Button) findViewById(R.id.btnMenu);
		CSLayout = (LinearLayout)findViewById(R.id.CSLayout);
		menuButtonLayout = (RelativeLayout) findViewById(R.id.menuLayout123);
		RelativeLayout titleTxtLayout = (RelativeLayout) findViewById(R.id.menuTitleLayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);
		menu = inflater.inflate(R.layout.menu, null);
		// Both social buttons open WebViewActivity with the page address passed in the WEB_URL
		// extra and no animation.
		Button btnFacebook = (Button) menu.findViewById(R.id.btnFacebookMenu);
		Button btnLinkedInMenu = (Button) menu.findViewById(R.id.btnLinkedInMenu);
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  webIntent = new Intent(MainActivity.this,WebViewActivity.class);
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle  loadInfo = new Bundle();
				loadInfo.putString("WEB_URL", "https://www.facebook.com/example.page");
				webIntent.putExtras(loadInfo);
				MainActivity.this.startActivity(webIntent);
			}
		});
		btnLinkedInMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  webIntent = new Intent(MainActivity.this,WebViewActivity.class);
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle  loadInfo = new Bundle();
				loadInfo.putString("WEB_URL", "http://www.linkedin.com/company/example-company");
				webIntent.putExtras(loadInfo);
				MainActivity.this.startActivity(webIntent);
			}
		});

		// Font applied to the menu tree before rows are added. Each row gets its own font call in
		// getMenuView.
		Utility.getChangeFont(menu,MainActivity.this);
		LinearLayout menuItemLayout = (LinearLayout)menu.findViewById(R.id.menuItemLayout1);
		// Clears the rows defined in the layout so only the nine built here are shown.
		menuItemLayout.removeAllViews();
		
		List<MenuData> menuDatas = new ArrayList<MenuData>();
		menuDatas.add(new MenuData(Constants.MENU_ITMES[0],"Explore the available jobs back home","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[1],"Find career and networking events in your country","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[2],"Read about the key growth industries back home","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[3],"Hear from those who returned home to a successful career","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[4],"Tips on getting the job you want","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[5],"Maximise your potential and enhance your career","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[6],"Get the latest industry news","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[7],"Get in touch with our officers around the world","",null));
		menuDatas.add(new MenuData(Constants.MENU_ITMES[8],"Turn your photo into a cartoon and share it","",null));
		
		// add views to first 
	    if (menuDatas != null && menuDatas.size() > 0)
	    {
	    	// The index i is passed as the position that drives the title colour cycle in
	    	// getMenuView.
	    	for (int i = 0; i < menuDatas.size(); i++) {
		    	menuItemLayout.addView(getMenuView(i,null,menuDatas.get(i)));
		    }
	    }
	    // Settings, notifications and home buttons each open their own activity with no animation.
	    Button btnSetting = (Button) menu.findViewById(R.id.btnSetting);
	    Button btnNotification = (Button) menu.findViewById(R.id.btnNotification);
	    Button btnHome = (Button) menu.findViewById(R.id.btnHome);
	    
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  settingIntent = new Intent(MainActivity.this,SettingActivity.class);
				settingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				MainActivity.this.startActivity(settingIntent);
			}
		});
		btnNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  notificationIntent = new Intent(MainActivity.this,NotificationActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				MainActivity.this.startActivity(notificationIntent);
			}
		});
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  homeIntent = new Intent(MainActivity.this,HomeActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				MainActivity.this.startActivity(homeIntent);
			}
		});
	    btnMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			 menu.getContext();
			 String text = "Slide "+new Date();

			System.out.println(text);
			 
			// Measured width of the menu child, used as the scroll offset that hides it.
			int menuWidth = menu.getMeasuredWidth();

			 menu.setVisibility(View.VISIBLE);

			 // Scroll to 0 to reveal menu
			 int left = 0;
			 // Closed menu: scroll to x=0 to show it. Open menu: scroll by its width so only the
			 // content shows. For example, a 420 px menu gives smoothScrollTo(420, 0).
			 if (!menuOut) {
			  left = 0;
			  scrollView.smoothScrollTo(left, 0);
			 } else {
			  left = menuWidth;
			  scrollView.smoothScrollTo(left, 0);
			 }

			 // Flip the state after each scroll so the next tap does the opposite.
			 menuOut = !menuOut;
			}
		});

		// The menu is child 0 and the caller's content is child 1. Starting at index 1 shows the
		// content with the menu off screen, which matches menuOut being false.
		View[] children = new View[] { menu, view };
		int scrollToViewIdx = 1;
		// SizeCallbackForMenu measures menuButtonLayout so the menu child can be made narrower
		// than the screen.
		scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(menuButtonLayout));
	}
	/**
	 * Builds one menu row, inflating menu_list_detail when no view is given, and wires a click on
	 * the row to the screen that matches the row's title.
	 */
	public View getMenuView(int position, View view, final MenuData menuData){
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view= vi.inflate(R.layout.menu_list_detail, null);
		}
		LinearLayout menuItemDetailLayout = (LinearLayout)view.findViewById(R.id.menuItemDetailLayout);
		TextView txtMenuItem =(TextView) view.findViewById(R.id.txtMenuItem);
		TextView txtDescription =(TextView) view.findViewById(R.id.txtDescription);
		
		txtMenuItem.setText(menuData.getTitle());
		txtDescription.setText(menuData.getDescription());
		Utility.getChangeFont(view,MainActivity.this);
		
		// Title colour cycles with position mod 4: orange, green, sky blue, then yellow-orange.
		// For example, position 5 gives 5 % 4 = 1, so green.
		if (position % 4 == 0){
			txtMenuItem.setTextColor(getResources().getColor(R.color.orange));
		}
		else if (position % 4 == 1){
			txtMenuItem.setTextColor(getResources().getColor(R.color.green));
		}
		else if (position % 4 == 2){
			txtMenuItem.setTextColor(getResources().getColor(R.color.bluesky));
		}
		else if (position % 4 == 3){
			txtMenuItem.setTextColor(getResources().getColor(R.color.yelloworange));
		}
		
		// Captured as final for the listener. Titles are compared ignoring case, and a title
		// matching no branch does nothing on click.
		final String menuItemStr = menuData.getTitle() ;
		menuItemDetailLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every branch starts HomeActivity first and then the target, so the target opens
				// on top of Home and Back returns to Home.
				if (menuItemStr.equalsIgnoreCase("Jobs")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					
					// typeID selects which stored registration to read: 1 Facebook, 2 LinkedIn, 3
					// email. Any other value leaves personalInfo null.
					int typeID =  SharePreferenceData.getTypeID(MainActivity.this);
					PersonalInfo  personalInfo = null ;
					if (typeID == 1){
						personalInfo = SharePreferenceData.getRegisterviaFacebook(MainActivity.this);
					}
					else if (typeID == 2){
						personalInfo = SharePreferenceData.getRegisterviaLinkedIn(MainActivity.this);
					}
					else if (typeID == 3){
						personalInfo = SharePreferenceData.getRegisterviaEmail(MainActivity.this);
					}
					// Users registered for jobs get JobsIndustryListActivity with FROM_SCREEN 1.
					// Everyone else, including users with no stored profile, gets
					// IndustryListActivity with CONTACTUS 1.
					if (personalInfo != null && personalInfo.isJobRegister()){
							Intent  jobIntent = new Intent(MainActivity.this,JobsIndustryListActivity.class);
							jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							Bundle  loadInfo = new Bundle();
							loadInfo.putInt("FROM_SCREEN", 1);
							jobIntent.putExtras(loadInfo);
							MainActivity.this.startActivity(jobIntent);
					}
					else {
							Intent  jobIntent = new Intent(MainActivity.this,IndustryListActivity.class);
							jobIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							Bundle  loadInfo = new Bundle();
							loadInfo.putInt("CONTACTUS", 1);
							jobIntent.putExtras(loadInfo);
							MainActivity.this.startActivity(jobIntent);
					}
				}
				else if (menuItemStr.equalsIgnoreCase("Events")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  intent = new Intent(MainActivity.this,EventListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					Bundle  loadInfo = new Bundle();
					// FROM_SCREEN 1 is passed here and to the newsroom, as on the registered-jobs
					// path.
					loadInfo.putInt("FROM_SCREEN", 1);
					intent.putExtras(loadInfo);
					MainActivity.this.startActivity(intent);
				}
				else if (menuItemStr.equalsIgnoreCase("Industry Insights")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  industryInsightIntent = new Intent(MainActivity.this,IndustrialInsightListActivity.class);

					industryInsightIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(industryInsightIntent);
				}
				else if (menuItemStr.equalsIgnoreCase("Success Stories")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  intent = new Intent(MainActivity.this,SuccessStoriesActivity.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(intent);
				}
				else if (menuItemStr.equalsIgnoreCase("Job Search 101")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  jobsearchIntent = new Intent(MainActivity.this,JobSearchActivity.class);

					jobsearchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(jobsearchIntent);
				}
				else if (menuItemStr.equalsIgnoreCase("Scholarship Programmes")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  intent = new Intent(MainActivity.this,ScholarshipHomeActivity.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(intent);
				}
				else if (menuItemStr.equalsIgnoreCase("Newsroom")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  newsRoomIntent = new Intent(MainActivity.this,NewsRoomActivity.class);
					newsRoomIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					Bundle  loadInfo = new Bundle();
					loadInfo.putInt("FROM_SCREEN", 1);
					newsRoomIntent.putExtras(loadInfo);
					MainActivity.this.startActivity(newsRoomIntent);
				}
				else if (menuItemStr.equalsIgnoreCase("ComicfyMe")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  comicfymeIntent = new Intent(MainActivity.this,ComicfyMeStartupActivity.class);

					comicfymeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(comicfymeIntent);
				}
				else if (menuItemStr.equalsIgnoreCase("Contact Us")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  contactusIntent = new Intent(MainActivity.this,ContactUsActivity.class);

					contactusIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(contactusIntent);
				}
				else if (menuItemStr.equalsIgnoreCase("Notifications")){
					MainActivity.this.startActivity(new Intent(MainActivity.this,HomeActivity.class));
					Intent  notificationIntent =  new Intent(MainActivity.this,NotificationActivity.class);
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					MainActivity.this.startActivity(notificationIntent);
				}
			}
		});
		Utility.getChangeFontSemiBold(txtMenuItem,MainActivity.this);
		return view;
	}
	/**
	 * Tells MyHorizontalScrollView how large to make each child: the full w by h, except the menu
	 * at index 0, which is btnWidth narrower.
	 */
	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		View btnSlide;
		int btnWidth;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		/**
		 * Records the slide button layout's width after layout. btnWidth stays 0 until this runs,
		 * and until then getViewSize leaves the menu at full width.
		 */
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();

			System.out.println("btnWidth=" + btnWidth);
		}

		/**
		 * Example: w=480 and btnWidth=60 give dims {420, h} for index 0 and {480, h} for any other
		 * index.
		 */
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				dims[0] = w - btnWidth;
			}
		}
	}

	/**
	 * Standalone version of the toggle in clickonMenu that also shows a toast with the slide time.
	 * It keeps its own menuOut, separate from the activity's.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		View menu;
		/**
		 * Menu must NOT be out/shown to start with.
		 */
		boolean menuOut = false;

		public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			Context context = menu.getContext();
			String text = "Slide "+new Date();


			int duration = 1000;
			Toast toast = Toast.makeText(context,text, duration);
			toast.show();
			System.out.println(text);
			 
			int menuWidth = menu.getMeasuredWidth();

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			if (!menuOut) {
				// Scroll to 0 to reveal menu
				int left = 0;
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			menuOut = !menuOut;
		}
	}
	/**
	 * Returns true without adding any items, so the options menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void jsonCallback(Object result, int processID, int newState) {
	}

	@Override
	public void jsonError(String clientError, int processID) {
		// Null or empty error text shows no dialog.
		if (clientError != null && !clientError.equals("")) {
			DialogOK msgDialog = new DialogOK(MainActivity.this, clientError);
			msgDialog.show();
		}
	}
	
	/**
	 * Stores the object and builds shareData from it. Text fields are "label: value" pairs, each
	 * ending in CRLF; a job, for example, gives three lines: Date Posted, Employer Name and
	 * Industry Name.
	 */
	public void shareData(Object dataObject){
		shareDataObject = dataObject;
		if  (shareDataObject instanceof Job){
			Job job = (Job)shareDataObject;
			if (job != null){
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append("Date Posted:     ");
				strBuffer.append(job.getPostedDate());
				strBuffer.append("\r\n");
				strBuffer.append("Employer Name:   ");
				strBuffer.append(job.getEmployerName());
				strBuffer.append("\r\n");
				strBuffer.append("Industry Name:   ");
				strBuffer.append(job.getIndustryName());
				strBuffer.append("\r\n");
				shareData = new ShareInfo(14,"",job.getTitle(),strBuffer.toString(),null);
			}
		}
		else if (shareDataObject instanceof EventData){
			EventData event = (EventData)shareDataObject;
			if (event != null){
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append("Date:       ");
				strBuffer.append(event.getStartDate());
				strBuffer.append("\r\n");
				strBuffer.append("Country:     ");
				strBuffer.append(event.getCountry());
				strBuffer.append("\r\n");
				strBuffer.append("City:   ");
				strBuffer.append(event.getCity());
				strBuffer.append("\r\n");
				shareData = new ShareInfo(14,"",event.getTitle(),strBuffer.toString(),null);
			}
		}
		else if (shareDataObject instanceof SuccessStory){
			SuccessStory story = (SuccessStory)shareDataObject;
			if (story != null){
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append("Returned home statement:   ");
				strBuffer.append(story.getReturnHome());
				strBuffer.append("\r\n");
				// A story passes its quote and company where jobs and events pass an empty string
				// and their title.
				shareData = new ShareInfo(14,story.getQuote(),story.getCompany(),strBuffer.toString(),null);
			}
		}
		else if (shareDataObject instanceof Industry){
			Industry industryInsight = (Industry)shareDataObject;
			if (industryInsight != null){
				// An industry passes empty text plus its find-out-more URI as the last argument.
				shareData = new ShareInfo(14,"",industryInsight.getIndustryType(),"",industryInsight.getFindoutMoreUri());
			}
		}
		// The share dialog opens for any object, even one whose type matched no branch above.
		DialogShare msgDialog = new DialogShare(MainActivity.this, MainActivity.this);
		msgDialog.show();
	}
	/**
	 * Routes by processID. 8 shows progress and shares to Facebook; 13 shares to Facebook without
	 * progress; 10 shares to LinkedIn with reply ID 102; 9 opens a Twitter dialog that replies as
	 * 22. 14, 17 and 22 show the result text in a DialogOK, with 14 first closing the progress
	 * dialog and 22 first closing the Twitter dialog.
	 */
	@Override
	public void popUpCallback(Object result, int processID, int newState) {
		MainActivity parentActivity = MainActivity.this;
		
		if  (processID == 8){
			if (processDialog != null){
				if (!processDialog.isShowing()){
					processDialog.show();
				}
			}
			shareFacebook();
		}
		else if (processID == 10){
			new ShareOnLinkedIn(parentActivity,shareData,popupCallback,102);
		}
		else if (processID == 9){
			// Any Twitter dialog still showing is closed before being replaced, so only one is on
			// screen.
			if (twitterDialog != null){
				if (twitterDialog.isShowing()){
					twitterDialog.dismiss();
				}
			}
			twitterDialog = new DialogShareTwitter(parentActivity,shareData,popupCallback, 22, 1);
			twitterDialog.show();
		}
		else if (processID == 13){
			shareFacebook();
		}
		else if (processID == 14){
			if (processDialog != null){
				if (processDialog.isShowing()){
					processDialog.dismiss();
				}
			}
			DialogOK msgDialog = new DialogOK(MainActivity.this, result.toString());
			msgDialog.show();
		}
		else if (processID == 17){
			DialogOK msgDialog = new DialogOK(MainActivity.this, result.toString());
			msgDialog.show();
		}
		else if (processID == 22){
			if (twitterDialog != null){
				if (twitterDialog.isShowing()){
					twitterDialog.dismiss();
				}
			}
			DialogOK msgDialog = new DialogOK(MainActivity.this, result.toString());
			msgDialog.show();
		}
		
	}
	/**
	 * Shares the ShareInfo stored by the last shareData call, with results reported back to
	 * popUpCallback.
	 */
	public void shareFacebook(){
		new ShareOnFacebook(this,shareData,popupCallback);
	}
}
