/*
 * Displays a methodology page in a web view, loading a URL from a string resource. The back button
 * follows the normal back behavior, and the root layout's background depends on orientation.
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

public class Methodology_Active extends BaseActivity {

	private Button btn_back;
	private WebView webView_Methodology;
	private String url;
	private WebViewTask webViewTask;
	private LinearLayout linearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.methodology);
		btn_back = (Button) findViewById(R.id.btn_back);
		webView_Methodology = (WebView) findViewById(R.id.webView_Methodology);
		// getText returns a CharSequence, and this cast holds for plain, unstyled string
		// resources, which come back as String.
		url = (String) getText(R.string.methodology_url);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Methodology_Active.this.onBackPressed();
			}
		});
		webView_Methodology.loadUrl(url);

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}

	}

	/**
	 * Uses the same landscape and portrait mapping as onConfigurationChanged but reads the current
	 * configuration, so it works at any time after onCreate has set linearLayout.
	 */
	@Override
	public void changeBackGround() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout.setBackgroundResource(R.drawable.welcome_screen);
		}

	}

}
