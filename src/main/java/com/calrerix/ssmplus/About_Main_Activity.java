/*
 * Shows the about_main screen: a list whose first four positions share the app or open the
 * contact, guide and app-info screens through the parent BaseGroup, plus an optional promotion
 * banner at the bottom. onCreate builds the list and banner through initMember, then registers one
 * receiver for the LOGIN and FREETRY local broadcasts. That receiver rebuilds both, so the banner
 * follows the current Constant checks, and onDestroy removes it. Orientation changes swap the
 * background of linearLayout1.
 */
package com.calrerix.ssmplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calrerix.ssmplus.asynctask.GetPromotionMessage;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.AboutListViewAdapter;

public class About_Main_Activity extends BaseActivity {
	
	ListView listAbout;
	AboutListViewAdapter listItemAdapter; 
	private SharedPreferenceHelper sph;
	
	private Context ctx;
	
	private LinearLayout linearLayout1;
	
	private RelativeLayout bannerLayout;
	private ImageView img_banner;
	private WebView web_banner;
	private LinearLayout mLinearLayout;
	
	/**
	 * List labels from Free_Subject_About; their order must match the positions handled in the
	 * click switch below.
	 */
	String[] subjectAbout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.about_main);
		
		ctx = this.getApplicationContext();
		sph = new SharedPreferenceHelper(this);
		
		listAbout = (ListView)findViewById(R.id.list_about);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		listAbout.setSelector(R.drawable.transparent_background);
		
		// Must run after listAbout and mLinearLayout are found, since initMember sets the adapter
		// on the first and initBanner may resize the second.
		initMember();
		
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

		// The same receiver is registered under two filters; the single unregisterReceiver call in
		// onDestroy removes both registrations.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageLoginReceiver, new IntentFilter("com.calrerix.ssmplus.LOGIN"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageLoginReceiver, new IntentFilter("com.calrerix.ssmplus.FREETRY"));
	}
	@Override  
    protected void onResume() {  
        super.onResume();
        // Re-runs DataService setup with the application context whenever its static
        // updateTokenListener is null on return to this screen.
        if(DataService.updateTokenListener == null) {
			DataService.initial(ctx);
		}
    }
	
	
	private BroadcastReceiver mMessageLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If either Constant check is true, the banner shows the promotion; otherwise the
			// banner is collapsed.
			if (Constant.getAppVersion(About_Main_Activity.this) || Constant.isExpired(About_Main_Activity.this)) {
				initBanner(true);
			} else {
				initBanner(false);
			}
			initMember();
		}
	};	
	
	/**
	 * Each call rebuilds the adapter from the string array, decides the banner again and
	 * re-attaches the click handler, so it can safely run again after a broadcast.
	 */
	private void initMember()
	{
		subjectAbout = getResources().getStringArray(R.array.Free_Subject_About);
		listItemAdapter = new AboutListViewAdapter(this,subjectAbout);			
		listAbout.setAdapter(listItemAdapter);
		if (Constant.getAppVersion(About_Main_Activity.this) || Constant.isExpired(About_Main_Activity.this)) {
			initBanner(true);
		} else {
			initBanner(false);
		}
		listAbout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks that CommonUtils reports as a fast double click are dropped.
				if(!CommonUtils.isFastDoubleClick()){
					Intent i = new Intent();
					// Positions above 3 match no case and do nothing. Cases 1 to 3 switch screens
					// through the parent activity, which must be a BaseGroup or the cast fails.
					switch (position) {
					case 0: // Tell A Friend
						TellAFriend();
						break;
					case 1: // Contact Us
						i.setClass(About_Main_Activity.this,ContactUs_Activity.class);
						((BaseGroup)getParent()).switchActivity("ContactUs_Activity", i, R.anim.push_left_in,R.anim.push_left_out);
						break;
					case 2: // Guide & Help
						i.setClass(About_Main_Activity.this,Guide_Help_Activity.class);
						((BaseGroup)getParent()).switchActivity("Guide_Help_Activity", i, R.anim.push_left_in,R.anim.push_left_out);
						break;
					case 3: // About App
						i.setClass(About_Main_Activity.this,About_App_Activity.class);
						((BaseGroup)getParent()).switchActivity("About_App_Activity", i, R.anim.push_left_in,R.anim.push_left_out);	
						break;
					}					
				}
			}			
		});
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // Orientations other than landscape or portrait keep the current background.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
            linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  
            linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
        }  
    }  
	
	@Override
	public void changeBackGround() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}


	/**
	 * Sends the subject and the HTML-converted text through a chooser titled with this activity's
	 * title, so the user picks any app that accepts ACTION_SEND of this type.
	 */
	private void TellAFriend() {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("multipart/form-data");
		it.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.tell_a_friend_subject));
		it.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getText(R.string.tell_a_friend_content).toString()));
	    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(it, getTitle()));
	}
	
	/**
	 * Views are looked up again on every call. With true, the GetPromotionMessage task is started
	 * with the web view, the about banner tag and both layouts, and tapping the delete image
	 * collapses the banner. With false, the banner collapses at once.
	 */
	private void initBanner(Boolean flag) {
		img_banner = (ImageView) findViewById(R.id.banner_delete);
		web_banner = (WebView) findViewById(R.id.banner_webview);
		bannerLayout = (RelativeLayout) findViewById(R.id.bottombanner);
		
		if(flag){
			new GetPromotionMessage(About_Main_Activity.this, web_banner, getString(R.string.about_banner_tag), bannerLayout, mLinearLayout).execute();
			img_banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Collapsing makes the content layout fill its parent with zero margins and
					// removes the banner from layout with GONE. FrameLayout params assume
					// mLinearLayout sits in a FrameLayout.
					FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					parms.setMargins(0, 0, 0, 0);
					mLinearLayout.setLayoutParams(parms);
					bannerLayout.setVisibility(View.GONE);
				}
			});
		}else{
			FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			parms.setMargins(0, 0, 0, 0);
			mLinearLayout.setLayoutParams(parms);
			bannerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super so no broadcast reaches an activity that is being destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageLoginReceiver);
		super.onDestroy();
	}
}
