/*
 * Shows the FAQ page by loading the URL from a string resource into a WebView. The back button
 * acts like the system Back key. On each configuration change, changeBackGround swaps the
 * container's background between the landscape and portrait drawables.
 */
package com.calrerix.ssmplus;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrerix.ssmplus.common.BaseActivity;

public class FAQ_Main_Activity extends BaseActivity {

	private Button btn_back;
	private WebView webView_FAQ;
	private String url;
	private LinearLayout linearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		btn_back = (Button) findViewById(R.id.btn_back);
		webView_FAQ = (WebView) findViewById(R.id.webView_FAQ);
		url = (String) getText(R.string.faq_url);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FAQ_Main_Activity.this.onBackPressed();
			}
		});
		webView_FAQ.loadUrl(url);

		// Looked up after the page starts loading; changeBackGround needs it before the first
		// configuration change.
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		changeBackGround();
	}

	@Override
	public void changeBackGround() {
		// Any orientation other than these two keeps the existing background.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

}
