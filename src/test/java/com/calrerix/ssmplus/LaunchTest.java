/*
 * Checks where the launcher goes. With the server up it shows the server's push page in a web
 * view, and a tapped link opens the browser with time and installed parameters appended. Later
 * keeps the push page for the next launch while Close skips it. Without the server the launcher
 * goes straight to the free-port search.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void launcherShowsThePushMessageOfTheServer() {
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		Welcome_Webview_Activity push = startNext(Welcome_Webview_Activity.class);
		WebView page = (WebView) push.findViewById(R.id.welcome_webView);
		assertEquals("https://www.service-host.example/promo/welcome.htm", shadowOf(page).getLastLoadedUrl());

		// a link opens the browser
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.service-host.example/promo/offer.htm");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString(), browser.getDataString().matches(
				"https://www\\.service-host\\.example/promo/offer\\.htm\\?time=\\d+&installed=android"));

		// a new user goes on to choose the free-trial port
		push.findViewById(R.id.laterButton).performClick();
		startNext(Free_Port_Search_Activity.class);
	}

	@Test
	public void closeRemembersThePushMessageAndLaterDoesNot() {
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		startNext(Welcome_Webview_Activity.class).findViewById(R.id.laterButton).performClick();
		startNext(Free_Port_Search_Activity.class);

		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		startNext(Welcome_Webview_Activity.class).findViewById(R.id.closeButton).performClick();
		startNext(Free_Port_Search_Activity.class);

		// After Later the second launch still shows the push page; after Close this third launch
		// skips it.
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		startNext(Free_Port_Search_Activity.class);
	}

	@Test
	public void withoutAPushMessageTheLauncherRoutesAsThePushPage() {
		server.setAvailable(false);
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		startNext(Free_Port_Search_Activity.class);
		// The search screen is the only activity started.
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
	}
}
