/*
 * Shows a push page from a stored URL in a WebView with JavaScript off, and sends each link tap to
 * an outside viewer instead of loading it in place. Two buttons leave the page, and both go
 * through startNextActivity, which picks the next screen from Constant's version and expiry checks
 * and from stored preferences, then finishes the calling activity. The close button first saves a
 * flag saying the push page was closed; the later button does not. The static instance field lets
 * other screens reach the running activity, and onConfigurationChanged swaps the background image
 * when the orientation changes.
 */
package com.calrerix.ssmplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.util.Date;

public class Welcome_Webview_Activity extends Activity {
	/**
	 * Set to the newest activity in onCreate; nothing in this class resets it.
	 */
	public static Welcome_Webview_Activity instance = null;
	private Button btnClose = null;
	private Button btnLater = null;
	private LinearLayout linearLayout;
	private SharedPreferenceHelper sph;
	private String url;
	private WebView welcome_webView;
	private Context ctx;
	private String sessionToken;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_webview);
		instance = this;
		sph = new SharedPreferenceHelper(this);
		ctx = getApplicationContext();
		btnClose = (Button) findViewById(R.id.closeButton);
		btnLater = (Button) findViewById(R.id.laterButton);
		linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
		sessionToken = sph.getSessionToken();
		// initMember reads the push URL through sph, so it must run after sph is created;
		// setListener needs both buttons already found.
		initMember();
		setListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initMember() {
		welcome_webView = (WebView) findViewById(R.id.welcome_webView);
		url = sph.getPushUrl();
		// An empty stored URL leaves the WebView blank with no client attached, while both buttons
		// still work.
		if (url.length() > 0) {
			welcome_webView.loadUrl(url);
			welcome_webView.getSettings().setJavaScriptEnabled(false);
			welcome_webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url+(url.contains("?")?"&":"?")+"time="+new Date().getTime()+"&installed=android");
					intent.setData(content_url);
					// Starts the viewer in a new task, separate from this app's back stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// Returning true stops the WebView from loading the link itself, so every link
					// tapped on the push page leaves the app.
					return true;
				}
			});		
		}
	}

	private void setListener() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the close button records that the push page was closed.
				saveSharedPreference(true);
				startNextActivity(Welcome_Webview_Activity.this);
			}
		});
		btnLater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startNextActivity(Welcome_Webview_Activity.this);
			}
		});
	}

	/**
	 * Opens the screen that follows the push page: for a free or expired user the free
	 * port search, the capture form or the main tabs; for a paid user the main tabs.
	 */
	static void startNextActivity(Activity activity) {
		Context ctx = activity.getApplicationContext();
		SharedPreferenceHelper sph = new SharedPreferenceHelper(activity);
		Intent intent = new Intent();
		// A true version check or an expired account takes the restricted route; every other case
		// goes straight to the main tabs.
		if (Constant.getAppVersion(ctx) || Constant.isExpired(ctx)) {
			// A null or empty free port setting code sends the user to the port search first.
			if (sph.getFreePortSettingCode() == null
					|| sph.getFreePortSettingCode().length() == 0) {
				intent.setClass(activity, Free_Port_Search_Activity.class);
			} else {
				if (!sph.isSkipCapturePage()) {
					intent.setClass(activity, Capture_Information_Activity.class);
				} else {
					//  remove  from Capture_Thanks_Activity if user clicked skip Capture form
					if(Capture_Thanks_Activity.instance != null){
						// Finishing the thanks screen here removes it from the back stack before
						// the main tabs open.
						Capture_Thanks_Activity.instance.finish();
					}
					intent.setClass(activity, SSMPLUS_Main_Activity.class);
				}
			}
		} else {
			if(Capture_Thanks_Activity.instance != null){
				Capture_Thanks_Activity.instance.finish();
			}
			intent.setClass(activity, SSMPLUS_Main_Activity.class);
		}
		Bundle bundle = new Bundle();
		// The extra tells the next screen it was launched from this flow.
		bundle.putString("coming_activity", "Welcome_Activity");
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Finishing the caller means Back does not return to the push page.
		activity.finish();
	}

	private void saveSharedPreference(Boolean isClosePushPage) {
		sph.setClosePushNewsPage(isClosePushPage);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than landscape and portrait leave the current background unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
}
