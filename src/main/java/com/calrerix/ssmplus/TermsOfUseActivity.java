/*
 * Shows the terms of use page in a WebView, loading a URL taken from a string resource, and offers
 * a back button. When the orientation changes, it swaps the layout background between a landscape
 * image and a portrait image.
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

public class TermsOfUseActivity extends BaseActivity
{
	private Button btn_back;
	private String url;
	private WebViewTask webViewTask;
	private WebView webView_TermsOfUse;
	private LinearLayout linearLayout;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsofuse);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		webView_TermsOfUse = (WebView)findViewById(R.id.webView_termsOfUse);
		// getText returns a CharSequence, so this cast assumes the resource is plain, unstyled
		// text.
		url = (String)getText(R.string.termsOfUse_url);
		
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		webView_TermsOfUse.loadUrl(url);
		
		// linearLayout is assigned only here, so onConfigurationChanged and changeBackGround must
		// not run before onCreate finishes.
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{ 
		super.onConfigurationChanged(newConfig);
		// Any orientation other than landscape or portrait leaves the background unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
	
	/**
	 * Makes the same image choice as onConfigurationChanged, but reads the current configuration
	 * instead of receiving a new one.
	 */
	public void changeBackGround()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}	
	}
}
