/*
 * Displays a privacy and security page in a WebView, loading a URL taken from a string resource,
 * and offers a back button that behaves like the system back key. The root layout's background
 * follows the orientation, using the same two drawables in both onConfigurationChanged and
 * changeBackGround.
 */
package com.calrerix.ssmplus;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrerix.ssmplus.asynctask.WebViewTask;
import com.calrerix.ssmplus.common.BaseActivity;

public class PrivacySecurityActivity extends BaseActivity {
	
	private Button btn_back;
	private WebView webView_PrivacySecurity;
	private WebViewTask webViewTask;
	private String url;
	
	
	private LinearLayout linearLayout;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.privacy_security);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		webView_PrivacySecurity =  (WebView) findViewById(R.id.webView_PrivacySecurity);
		// The cast needs the resource to be plain text, since getText returns a CharSequence that
		// is not a String for styled text.
		url = (String) getText(R.string.privacy_Security_url);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				PrivacySecurityActivity.this.onBackPressed();
			}
		});
		
		
		webView_PrivacySecurity.loadUrl(url);
		
		// This is assigned last in onCreate, so onConfigurationChanged and changeBackGround work
		// only after onCreate has finished.
		linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation 
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		} 
		else if (newConfig.orientation 
				== android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
	
	/**
	 * Reads the current resource configuration instead of taking an argument, so a caller can
	 * refresh the background at any time after onCreate. A value other than landscape or portrait
	 * changes nothing.
	 */
	public void changeBackGround()
	{
		if (getResources().getConfiguration().orientation 
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		} 
		else if (getResources().getConfiguration().orientation 
				== android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

}
