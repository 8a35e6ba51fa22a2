/*
 * Shows a password-recovery web page: onCreate binds the WebView and sets the address, then
 * initMember loads it.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class Forget_Password_Activity extends Activity
{
	private WebView forget_password_webView;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_password_webview);
		forget_password_webView = (WebView) findViewById(R.id.forget_password_webView);
		url = "https://www.portal.example/en/solutions/ssmplus-forget.htm";
		// Must run after url is assigned, since initMember reads it.
		initMember();
	}

	private void initMember()
	{
		if (url.length() > 0)
		{
			forget_password_webView.loadUrl(url);
			forget_password_webView.getSettings().setJavaScriptEnabled(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back always closes the screen instead of stepping back through the WebView's page
			// history.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
